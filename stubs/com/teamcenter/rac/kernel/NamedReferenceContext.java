/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

/** A file template (e.g. "*.pdf") with the named reference its files go under. */
public class NamedReferenceContext {

	private final String fileTemplate;
	private final String namedReference;

	NamedReferenceContext(String fileTemplate, String namedReference) {
		this.fileTemplate = fileTemplate;
		this.namedReference = namedReference;
	}

	public String getFileTemplate() throws TCException {
		return fileTemplate;
	}

	public String getNamedReference() throws TCException {
		return namedReference;
	}
}
