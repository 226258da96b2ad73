/*
 * Holds the C and header template paths read from the c_file and h_file elements, handed out as a
 * two-element list with the C path first.
 */
package com.ralvelor.swtools.dcd.model.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

public class DCDSourceTemplates {
	@Element(name = "c_file")
	private String cFilePath;

	@Element(name = "h_file")
	private String hFilePath;

	public DCDSourceTemplates(String cFilePath, String hFilePath) {
		this.cFilePath = cFilePath;
		this.hFilePath = hFilePath;
	}

	public DCDSourceTemplates() {
		this("", "");
	}

	public List<String> getTemplateFilePaths() {
		// Built fresh on every call, so callers may change it.
		final ArrayList<String> result = new ArrayList<>();
		result.add(this.cFilePath);
		result.add(this.hFilePath);
		return result;
	}
}
