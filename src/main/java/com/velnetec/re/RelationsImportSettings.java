/*
 * Holds the settings for a relations import: a relation name, mapping attributes for a current
 * item's ID and revision and for a relative item's ID and revision, one property mapping, and an
 * integer selector whichRel. Every accessor just stores or returns its field, so unset mappings
 * read as null.
 */
package com.velnetec.re;

import com.velnetec.impclasses.ImportSettings;
import com.velnetec.impclasses.MappingAttribute;

public class RelationsImportSettings extends ImportSettings {

	private static final long serialVersionUID = 1L;
	private String relation;
	/**
	 * These four item mappings are independent, and nothing here requires them to be set together.
	 */
	private MappingAttribute currentItemID;
	private MappingAttribute currentItemRevision;
	private MappingAttribute relativeItemID;
	private MappingAttribute relativeItemRevision;
	private MappingAttribute property;
	/**
	 * Starts at 0 explicitly, and setWhichRel accepts any int without a range check.
	 */
	private int whichRel = 0;

	public int getWhichRel() {
		return whichRel;
	}

	public void setWhichRel(int whichRel) {
		this.whichRel = whichRel;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public MappingAttribute getCurrentItemID() {
		return currentItemID;
	}

	public void setCurrentItemID(MappingAttribute currentItemID) {
		this.currentItemID = currentItemID;
	}

	public MappingAttribute getCurrentItemRevision() {
		return currentItemRevision;
	}

	public void setCurrentItemRevision(MappingAttribute currentItemRevision) {
		this.currentItemRevision = currentItemRevision;
	}

	public MappingAttribute getRelativeItemID() {
		return relativeItemID;
	}

	public void setRelativeItemID(MappingAttribute relativeItemID) {
		this.relativeItemID = relativeItemID;
	}

	public MappingAttribute getRelativeItemRevision() {
		return relativeItemRevision;
	}

	public void setRelativeItemRevision(MappingAttribute relativeItemRevision) {
		this.relativeItemRevision = relativeItemRevision;
	}

	public MappingAttribute getProperty() {
		return property;
	}

	public void setProperty(MappingAttribute property) {
		this.property = property;
	}

}
