package com.ralvelor.swtools.ui.targetcpu.views;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;

/**
 * Defines a changeable attribute of the CPU.
 */
class TgtCpuChangePlugin {
	// the extension id that defines this
	private String extensionId;
	// the id of this attr. from xml
	private String id;
	// the descriptive name
	private String name;
	private HashMap<String, String> attributes = new HashMap<>();
	private Object contributor;

	/**
	 * Constructor
	 * @param extensionID
	 *            - the xml def. where this is defined
	 * @param parameterID
	 *            - the reference from xml
	 * @param name
	 *            - the descriptive name
	 * @param contributor
	 *            - the object which declared this
	 */
	public TgtCpuChangePlugin(String extensionID, String parameterID, String name, Object contributor) {
		this.extensionId = extensionID;
		this.id = parameterID;
		this.name = name;
		this.contributor = contributor;
	}

	public void addAttribute(String attrName, String attributeValue) {
		// A later value for the same name replaces the earlier one.
		this.attributes.put(attrName, attributeValue);
	}

	/**
	 * it gets attribute by name
	 *
	 * @param attr
	 * @return null if no attribute with this name
	 */
	@Nullable
	public String getAttribute(String attr) {
		return this.attributes.get(attr);
	}

	public Object getContributor() {
		return contributor;
	}

	/**
	 * Checks whether an attribute has one of the given values
	 * @param attributeName
	 * @param possibleValues
	 * @return true if the attribute's value (empty if not set) equals one of the possible values
	 */
	public boolean hasAttribute(String attributeName, String[] possibleValues) {
		String val = this.attributes.get(attributeName);
		// A missing attribute counts as the empty string, so "" in possibleValues matches an unset
		// attribute. Null entries never match, and a null array throws.
		if (val == null) {
			val = "";
		}
		// Returns true on the first equal value. An empty array gives false.
		for (String testVal : possibleValues) {
			if (val.equals(testVal)) {
				return true;
			}
		}
		return false;
	}

	public String getExtensionId() {
		return extensionId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
