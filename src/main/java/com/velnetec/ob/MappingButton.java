/*
 * A Swing button that remembers a property name and an optional MappingAttribute, and labels
 * itself with the attribute when one is set and with the property name otherwise.
 */
package com.velnetec.ob;

import com.velnetec.impclasses.MappingAttribute;

import javax.swing.JButton;

public class MappingButton extends JButton {
	
	private static final long serialVersionUID = 1L;
	private MappingAttribute mappingAttribute;
	private String propertyName;
	
	public MappingButton(String propertyName) {
		super(propertyName);
		this.propertyName = propertyName;
	}
				
	/**
	 * Passing null clears the mapping and restores the property-name label.
	 */
	public void setMappingAttribute(MappingAttribute mappingAttribute) {
		
		this.mappingAttribute = mappingAttribute;
		
		if (mappingAttribute != null) {
			this.setText(mappingAttribute.toString());
		}
		else {
			this.setText(propertyName);
		}
	}
	
	public MappingAttribute getMappingAttribute() {
		return mappingAttribute;
	}
	
	public String getPropertyName() {
		return this.propertyName;
	}

}
