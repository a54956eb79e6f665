/*
 * Serializable mapping from one spreadsheet column, by index and title, to a tcAttribute name.
 * Fields are set in the constructor and changed through setters. Equality and hash use tcAttribute
 * alone, so two mappings on different columns with the same attribute are treated as one in sets
 * and map keys.
 */
package com.velnetec.impclasses;

import java.io.Serializable;

public class MappingAttribute implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int columnIndex;
	private String columnTitle;
	private String tcAttribute;
	
	public MappingAttribute( int columnIndex , String columnTitle , String tcAttribute ) {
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
	 * Any instance, subclasses included, matches when its tcAttribute field is equal; a null
	 * tcAttribute throws NullPointerException.
	 */
	public boolean equals( Object obj ) {
		if(!(obj instanceof MappingAttribute)) return false;
		MappingAttribute at = (MappingAttribute)obj;
		return tcAttribute.equals(at.tcAttribute);
	}

	/**
	 * Follows equals: mappings to the same tcAttribute hash alike.
	 */
	public int hashCode() {
		return tcAttribute.hashCode();
	}
	
	/**
	 * Gives "(column)title => attribute", for example (0)Name => object_name.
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
