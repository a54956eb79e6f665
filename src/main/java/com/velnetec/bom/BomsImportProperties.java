/*
 * Carries the data for one imported row: its row number, the resolved parent and child items and
 * revisions, lists of replacement items and revisions, a string property map, a view type and the
 * input file. The item and revision types come from the Teamcenter rich client kernel. Each field
 * is set and read through a plain getter and setter with no validation. Object fields stay null
 * and row stays 0 until set. Lists and the map are stored by reference, so a caller that changes
 * them after setting also changes what the getters return.
 */
package com.velnetec.bom;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BomsImportProperties {

	private int row;
	private TCComponentItem parentItem;
	private TCComponentItem childItem;
	/**
	 * A list, so one row can name several replacement items; replaceRevision holds their revisions
	 * in a separate list.
	 */
	private List<TCComponentItem> replaceItem;
	/**
	 * Spelled parant, and its getter and setter keep that spelling.
	 */
	private TCComponentItemRevision parantRevision;
	private TCComponentItemRevision childRevision;
	private List<TCComponentItemRevision> replaceRevision;
	/**
	 * String keys to string values; no key or value is checked here.
	 */
	private Map<String, String> properties;
	private String viewType;
	/**
	 * The file the row was read from.
	 */
	private File input;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public TCComponentItem getParentItem() {
		return parentItem;
	}

	public void setParentItem(TCComponentItem parentItem) {
		this.parentItem = parentItem;
	}

	public TCComponentItem getChildItem() {
		return childItem;
	}

	public void setChildItem(TCComponentItem childItem) {
		this.childItem = childItem;
	}

	public TCComponentItemRevision getParantRevision() {
		return parantRevision;
	}

	public void setParantRevision(TCComponentItemRevision parantRevision) {
		this.parantRevision = parantRevision;
	}

	public TCComponentItemRevision getChildRevision() {
		return childRevision;
	}

	public void setChildRevision(TCComponentItemRevision childRevision) {
		this.childRevision = childRevision;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public File getInput() {
		return input;
	}

	public void setInput(File input) {
		this.input = input;
	}

	public List<TCComponentItem> getReplaceItem() {
		return replaceItem;
	}

	public void setReplaceItem(List<TCComponentItem> replaceItem) {
		this.replaceItem = replaceItem;
	}

	public List<TCComponentItemRevision> getReplaceRevision() {
		return replaceRevision;
	}

	public void setReplaceRevision(List<TCComponentItemRevision> replaceRevision) {
		this.replaceRevision = replaceRevision;
	}
}
