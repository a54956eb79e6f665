/*
 * Holds the column-to-attribute mappings for a BOM import: parent, child, their revisions, view
 * type, replacement item and revision, and an array of BOM line mappings, on top of whatever
 * BOMImportSettings carries. Each mapping is a BOMMappingAttribute that pairs a spreadsheet column
 * index and title with a tcAttribute name. Every getter returns the reference its setter stored,
 * with no copy and no check, so each mapping is null until set. The view type setter is spelled
 * setviewTypeMapping, and callers must use that exact name.
 */
package com.velnetec.bom;

import com.velnetec.impclasses.BOMImportSettings;
import com.velnetec.impclasses.BOMMappingAttribute;

public class BOMBomsImportSettings extends BOMImportSettings {

	private static final long serialVersionUID = 1L;

	private BOMMappingAttribute parentMapping;
	private BOMMappingAttribute parentRevMapping;
	private BOMMappingAttribute childMapping;
	private BOMMappingAttribute childRevMapping;
	private BOMMappingAttribute viewTypeMapping;

	/**
	 * One mapping per BOM line column; the array keeps the order the caller built it in.
	 */
	private BOMMappingAttribute bomLineMapping[];
	/**
	 * Mapping for the replacement item column; paired with replaceRevMapping for its revision.
	 */
	private BOMMappingAttribute replaceMapping;
	private BOMMappingAttribute replaceRevMapping;
	
	public BOMBomsImportSettings() {
		super();
	}

	public BOMMappingAttribute getReplaceMapping() {
		return replaceMapping;
	}

	public void setReplaceMapping(BOMMappingAttribute replaceMapping) {
		this.replaceMapping = replaceMapping;
	}

	public BOMMappingAttribute getReplaceRevMapping() {
		return replaceRevMapping;
	}

	public void setReplaceRevMapping(BOMMappingAttribute replaceRevMapping) {
		this.replaceRevMapping = replaceRevMapping;
	}

	public BOMMappingAttribute getParentMapping() {
		return parentMapping;
	}

	public void setParentMapping(BOMMappingAttribute parentMapping) {
		this.parentMapping = parentMapping;
	}

	public BOMMappingAttribute getParentRevMapping() {
		return parentRevMapping;
	}

	public void setParentRevMapping(BOMMappingAttribute parentRevMapping) {
		this.parentRevMapping = parentRevMapping;
	}

	public BOMMappingAttribute getChildMapping() {
		return childMapping;
	}

	public void setChildMapping(BOMMappingAttribute childMapping) {
		this.childMapping = childMapping;
	}

	public BOMMappingAttribute getChildRevMapping() {
		return childRevMapping;
	}

	public void setChildRevMapping(BOMMappingAttribute childRevMapping) {
		this.childRevMapping = childRevMapping;
	}
	
	/**
	 * Stores the caller's array itself, so later changes to its elements by the caller show
	 * through getBomLineMapping.
	 */
	public void setBomLineMapping(BOMMappingAttribute bomLineMapping[]) {
		this.bomLineMapping=bomLineMapping;
	}

	public BOMMappingAttribute[] getBomLineMapping() {
		return bomLineMapping;	
	}
	

	public BOMMappingAttribute getViewTypeMapping() {
		return viewTypeMapping;
	}

	/**
	 * The lowercase v differs from the getter's name, so a lookup that pairs getViewTypeMapping
	 * with setViewTypeMapping finds no setter.
	 */
	public void setviewTypeMapping(BOMMappingAttribute viewTypeMapping) {
		this.viewTypeMapping = viewTypeMapping;
	}

}
