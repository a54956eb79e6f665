/*
 * Holds the attribute mappings for a BOM objects import as a serializable bean layered on the
 * settings inherited from BOMImportSettings. The array fields carry several BOMMappingAttribute
 * entries per target, while the single fields carry one each. Every setter stores the exact
 * reference it receives and every getter hands that reference back, so mapping arrays are shared
 * with callers rather than copied. Anything never set stays null, and the flag defaults to false.
 */
package com.velnetec.ob;

import com.velnetec.impclasses.BOMImportSettings;
import com.velnetec.impclasses.BOMMappingAttribute;

import java.io.Serializable;

public class BOMObjectsImportSettings extends BOMImportSettings implements Serializable {

	/**
	 * Java serialization compares this value when reading an instance back, so a stream written
	 * with a different value is rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each of these arrays may be null or of any length, since nothing in this class checks
	 * either.
	 */
	private BOMMappingAttribute[] itemMapping;
	private BOMMappingAttribute[] revMapping;
	private BOMMappingAttribute[] revFormMapping;
	private BOMMappingAttribute[] datasetMapping;
	private BOMMappingAttribute[] classMapping;
	/**
	 * Single-attribute mappings, which like the arrays stay null until their setters run.
	 */
	private BOMMappingAttribute classIdMapping;
	private BOMMappingAttribute classMatMapping;
	private BOMMappingAttribute folderMapping;
	private BOMMappingAttribute matItemidMapping;
	private BOMMappingAttribute matRevidMapping;
	private String itemType;
	/**
	 * Primitive flag, so it reads false until setExistedRefreshed(true) is called.
	 */
	private boolean existedRefreshed;
	
	public BOMMappingAttribute getMatItemidMapping() {
		return matItemidMapping;
	}

	public void setMatItemidMapping(BOMMappingAttribute matItemidMapping) {
		this.matItemidMapping = matItemidMapping;
	}

	public BOMMappingAttribute getMatRevidMapping() {
		return matRevidMapping;
	}

	public void setMatRevidMapping(BOMMappingAttribute matRevidMapping) {
		this.matRevidMapping = matRevidMapping;
	}

	public BOMMappingAttribute getFolderMapping() {
		return folderMapping;
	}

	public void setFolderMapping(BOMMappingAttribute folderMapping) {
		this.folderMapping = folderMapping;
	}

	public BOMMappingAttribute getClassMatMapping() {
		return classMatMapping;
	}

	public void setClassMatMapping(BOMMappingAttribute classMatMapping) {
		this.classMatMapping = classMatMapping;
	}

	public BOMMappingAttribute getClassIdMapping() {
		return classIdMapping;
	}

	public void setClassIdMapping(BOMMappingAttribute classIdMapping) {
		this.classIdMapping = classIdMapping;
	}

	public BOMMappingAttribute[] getItemMapping() {
		return itemMapping;
	}

	/**
	 * Keeps the caller's array itself, so later edits to that array show through getItemMapping.
	 */
	public void setItemMapping(BOMMappingAttribute[] itemMapping) {
		this.itemMapping = itemMapping;
	}

	public BOMMappingAttribute[] getRevMapping() {
		return revMapping;
	}

	public void setRevMapping(BOMMappingAttribute[] revMapping) {
		this.revMapping = revMapping;
	}

	public BOMMappingAttribute[] getRevFormMapping() {
		return revFormMapping;
	}

	public void setRevFormMapping(BOMMappingAttribute[] revFormMapping) {
		this.revFormMapping = revFormMapping;
	}

	public BOMMappingAttribute[] getDatasetMapping() {
		return datasetMapping;
	}

	public void setDatasetMapping(BOMMappingAttribute[] datasetMapping) {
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

	public BOMMappingAttribute[] getClassMapping() {
		return classMapping;
	}

	public void setClassMapping(BOMMappingAttribute[] classMapping) {
		this.classMapping = classMapping;
	}
	
}
