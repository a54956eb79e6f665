/*
 * Holds the attribute mappings for an objects import as a serializable bean on top of the settings
 * inherited from ImportSettings. It has the same mapping fields as the BOM variant, typed as
 * MappingAttribute, plus a dataset relation string. Setters store the exact references they
 * receive and getters return them unchanged, so arrays are shared rather than copied. Unset fields
 * stay null and the flag stays false.
 */
package com.velnetec.ob;

import com.velnetec.impclasses.ImportSettings;
import com.velnetec.impclasses.MappingAttribute;

import java.io.Serializable;

public class ObjectsImportSettings extends ImportSettings implements Serializable {

	/**
	 * Java serialization compares this value when reading an instance back, so a stream written
	 * with a different value is rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Multi-attribute mappings, each of which may be null or of any length because no setter
	 * checks it.
	 */
	private MappingAttribute[] itemMapping;
	private MappingAttribute[] revMapping;
	private MappingAttribute[] revFormMapping;
	private MappingAttribute[] datasetMapping;
	private MappingAttribute[] classMapping;
	/**
	 * One attribute each, null until set.
	 */
	private MappingAttribute classIdMapping;
	private MappingAttribute classMatMapping;
	private MappingAttribute folderMapping;
	private MappingAttribute matItemidMapping;
	private MappingAttribute matRevidMapping;
	private String itemType;
	/**
	 * Stored exactly as given by setDatasetRelation, with no check or default applied here.
	 */
	private String datasetRelation;
	/**
	 * Reads false until setExistedRefreshed(true) is called.
	 */
	private boolean existedRefreshed;
	
	public MappingAttribute getMatItemidMapping() {
		return matItemidMapping;
	}

	public void setDatasetRelation(String relation) {
		this.datasetRelation = relation;
	}
	
	public String getDatasetRelation() {
		return datasetRelation;
	}
	
	public void setMatItemidMapping(MappingAttribute matItemidMapping) {
		this.matItemidMapping = matItemidMapping;
	}

	public MappingAttribute getMatRevidMapping() {
		return matRevidMapping;
	}

	public void setMatRevidMapping(MappingAttribute matRevidMapping) {
		this.matRevidMapping = matRevidMapping;
	}

	public MappingAttribute getFolderMapping() {
		return folderMapping;
	}

	public void setFolderMapping(MappingAttribute folderMapping) {
		this.folderMapping = folderMapping;
	}

	public MappingAttribute getClassMatMapping() {
		return classMatMapping;
	}

	public void setClassMatMapping(MappingAttribute classMatMapping) {
		this.classMatMapping = classMatMapping;
	}

	public MappingAttribute getClassIdMapping() {
		return classIdMapping;
	}

	public void setClassIdMapping(MappingAttribute classIdMapping) {
		this.classIdMapping = classIdMapping;
	}

	public MappingAttribute[] getItemMapping() {
		return itemMapping;
	}

	/**
	 * Stores the caller's array itself, so later edits to it show through getItemMapping.
	 */
	public void setItemMapping(MappingAttribute[] itemMapping) {
		this.itemMapping = itemMapping;
	}

	public MappingAttribute[] getRevMapping() {
		return revMapping;
	}

	public void setRevMapping(MappingAttribute[] revMapping) {
		this.revMapping = revMapping;
	}

	public MappingAttribute[] getRevFormMapping() {
		return revFormMapping;
	}

	public void setRevFormMapping(MappingAttribute[] revFormMapping) {
		this.revFormMapping = revFormMapping;
	}

	public MappingAttribute[] getDatasetMapping() {
		return datasetMapping;
	}

	public void setDatasetMapping(MappingAttribute[] datasetMapping) {
		this.datasetMapping = datasetMapping;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemType() {
		return itemType;
	}

	public void setExistedRefreshed(boolean existedRefreshed) {
		this.existedRefreshed = existedRefreshed;
	}

	public boolean isExistedRefreshed() {
		return existedRefreshed;
	}

	public MappingAttribute[] getClassMapping() {
		return classMapping;
	}

	public void setClassMapping(MappingAttribute[] classMapping) {
		this.classMapping = classMapping;
	}

}
