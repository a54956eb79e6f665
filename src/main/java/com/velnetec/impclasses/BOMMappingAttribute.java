/*
 * Column mapping for BOM imports that passes its three values to MappingAttribute's constructor
 * and also keeps its own copies. Its getters and setters read and write only these copies, so
 * after a setter call the superclass's private fields still hold the constructor values. Equality,
 * hashing and text come from tcAttribute and these copies alone.
 */
package com.velnetec.impclasses;

public class BOMMappingAttribute extends MappingAttribute{
	
	private static final long serialVersionUID = 1L;
	
	private int columnIndex;
	private String columnTitle;
	private String tcAttribute;
	
	/**
	 * Both this object and its superclass start with the same column index, title and tcAttribute.
	 */
	public BOMMappingAttribute(int columnIndex, String columnTitle, String tcAttribute) {
		super(columnIndex,columnTitle,tcAttribute);
		this.columnIndex = columnIndex;
		this.columnTitle = columnTitle;
		this.tcAttribute = tcAttribute;
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public String getColumnTitle() {
		return this.columnTitle;
	}

	public void setColumnTitle(String columnTitle) {
		this.columnTitle = columnTitle;
	}

	public String getTcAttribute() {
		return this.tcAttribute;
	}

	public void setTcAttribute(String tcAttribute) {
		this.tcAttribute = tcAttribute;
	}
	
	/**
	 * Compares only tcAttribute: mappings on columns 2 and 5 that both target the same attribute
	 * are equal, so a set keeps one. A plain MappingAttribute never matches here, and a null
	 * tcAttribute throws NullPointerException.
	 */
	public boolean equals( Object obj ) {
		if(!(obj instanceof BOMMappingAttribute)) return false;
		BOMMappingAttribute at = (BOMMappingAttribute)obj;
		return tcAttribute.equals(at.tcAttribute);
	}

	/**
	 * Follows equals: mappings to the same tcAttribute hash alike.
	 */
	public int hashCode() {
		return tcAttribute.hashCode();
	}
	
	/**
	 * Gives "(column)title => attribute", for example (3)Part No => item_id.
	 */
	public String toString() {
		return new StringBuilder("(")
		.append(this.columnIndex)
		.append(")")
		.append(this.columnTitle)
		.append(" => ")
		.append(this.tcAttribute)
		.toString();
	}
	
}
