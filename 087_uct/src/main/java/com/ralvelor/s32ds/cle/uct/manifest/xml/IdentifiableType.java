package com.ralvelor.s32ds.cle.uct.manifest.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * An element of an SDK manifest that has an identifier: its id, short and full names and version,
 * as the manifest gives them.
 */
public class IdentifiableType {

	protected String id;
	protected String name;
	protected String fullName;
	protected String version;
	protected String category;
	protected String brief;
	protected String description;
	protected List<Element> metadata;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getFullName() {
		return fullName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * @return the category path the element is listed under, e.g. "drivers/uart", or null
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String value) {
		this.category = value;
	}

	/**
	 * @return the one-line description of the element, or null
	 */
	public String getBrief() {
		return brief;
	}

	/**
	 * @return the full description of the element, or null
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * The metadata elements of the manifest entry (e.g. an "html" element with a longer text), as
	 * read from the XML; the live list, created empty on first use.
	 */
	public List<Element> getMetadata() {
		if (metadata == null) {
			metadata = new ArrayList<Element>();
		}
		return metadata;
	}
}
