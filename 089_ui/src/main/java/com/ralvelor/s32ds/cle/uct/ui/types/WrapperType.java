package com.ralvelor.s32ds.cle.uct.ui.types;

import com.ralvelor.s32ds.cle.uct.manifest.xml.ExampleType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.IdentifiableType;

/**
 * Represents a wrapper for a XML based UCT object type. E.g. ExampleType,
 * ConfigurationType
 *
 */
public class WrapperType {

	private IdentifiableType element = null;
	private String xmlPath = null;
	private Category category;

	/**
	 * get the wrapped element
	 *
	 * @return element
	 */
	public IdentifiableType getElement() {
		return element;
	}

	/**
	 * set the element object
	 *
	 * @param element
	 */
	public void setElement(IdentifiableType element) {
		this.element = element;
	}

	/**
	 * get the Xml path where the element is situated
	 *
	 * @return xmlPath
	 */
	public String getXmlPath() {
		return xmlPath;
	}

	/**
	 * set the Xml path of the element
	 *
	 * @param xmlPath
	 */
	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	/**
	 * returns an object corresponding to the wrapped class Type
	 *
	 * @param element
	 * @param xmlPath
	 */
	public WrapperType(IdentifiableType element, String xmlPath) {
		// A null or empty xmlPath marks the element as not imported. See isExternal.
		this.element = element;
		this.xmlPath = xmlPath;
	}

	/**
	 * get the category the wrapper is associated with
	 *
	 * @return category
	 */
	public Category getCategory() {
		return category;
	}

	/**
	 * set the category that the wrapper is associated with
	 *
	 * @param category
	 */
	public void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * Check if the element is tagged external.
	 *
	 * @return true if it is tagged, false otherwise
	 */
	public boolean isExternal() {
		// if there is a path for the element then it was imported
		if (xmlPath != null && !xmlPath.isEmpty()) {
			return true;
		}
		// special case for examples tagged as external
		if (element instanceof ExampleType) {
			ExampleType example = (ExampleType) element;
			// Any non-null external value counts, whatever its content.
			if (example.getExternal() != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Requires a non-null element with a non-null id. Otherwise this throws
		// NullPointerException.
		String id = element.getId();
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is delegated to the wrapped element's equals. With a null element, only the
		// same instance is equal.
		if (obj instanceof WrapperType && element != null) {
			return element.equals(((WrapperType) obj).getElement());
		}
		return super.equals(obj);
	}
}
