package com.ralvelor.swtools.bootimage.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The attribute string is compared exactly and case-sensitively by AttributesValuesTable.
 */
@Root(name="attribute_value", strict=false)
public class AttributeValueSetting extends ABaseComponentSetting {
	
	/** Attribute this value belongs to (offset, size or value) */
	@Attribute(name = "attribute", required = true)
	private String attribute = "";

	public String getAttribute() {
		return attribute;
	}
}
