/*
 * Holds one node of the contents tree: a name and a file attribute, plus nested section elements
 * that Simple XML parses recursively into further Section objects. Missing attributes stay empty
 * strings and missing children leave an empty list, so neither is null.
 */
package com.ralvelor.swtools.resourcetables.model.data.documentation;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Data class representing Section from the secondary contents file.
 */
@Root(name = "section", strict = false)
public class Section implements ISectionsProvider {

	@Attribute(name = "name", required = false)
	private String				name		= ""; //$NON-NLS-1$
	@Attribute(name = "file", required = false)
	private String				file		= ""; //$NON-NLS-1$

	@ElementList(inline = true, required = false)
	private List<Section>		subsections	= new ArrayList<>();

	public String getName() {
		return name;
	}

	public String getFile() {
		return file;
	}

	@Override
	public List<Section> getSections() {
		return CollectionsUtils.unmodifiableList(subsections);
	}

	@Override
	public boolean hasSubSections() {
		// A false result marks a leaf section.
		return !subsections.isEmpty();
	}

	/**
	 * Nested sections are left out, e.g. "Section[name=Intro, file=intro.html]".
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(this.getClass().getSimpleName()).append("[");
		str.append("name=").append(getName()).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		str.append("file=").append(getFile()); //$NON-NLS-1$
		str.append("]");
		return str.toString();
	}
}
