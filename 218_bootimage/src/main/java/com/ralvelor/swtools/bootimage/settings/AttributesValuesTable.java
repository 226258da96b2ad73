/*
 * Holds the attribute_value entries of an attributes_values element and splits them by their
 * attribute text. Each filter builds a new list on every call, keeping the original order and
 * matching exactly and case-sensitively against "offset", "size" or "value". Entries with any
 * other attribute text appear only in the full list.
 */
package com.ralvelor.swtools.bootimage.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "attributes_values", strict=false)
public class AttributesValuesTable {
	
	@ElementList(inline=true, required = true)
	private List<AttributeValueSetting> attributesValues;

	public AttributesValuesTable() {
		attributesValues = new ArrayList<AttributeValueSetting>();
	}
	
	/** Return the list of all attribute values */
	public List<AttributeValueSetting> getAllAttributesValues() {
		// Returns the list itself, so changes made through it show up in later filtered calls.
		return attributesValues;
	}
	
	/** Return only the attribute values for the offset attribute */
	public List<AttributeValueSetting> getAllOffsetAttributeValues() {
		List<AttributeValueSetting> offsetAttrValues = new ArrayList<AttributeValueSetting>();
		for (AttributeValueSetting attributeValueSetting : attributesValues) {
			// Calling equals on the literal avoids a NullPointerException if getAttribute returns
			// null. Text such as "Offset" does not match.
			if ("offset".equals(attributeValueSetting.getAttribute())) {
				offsetAttrValues.add(attributeValueSetting);
			}
		}
		return offsetAttrValues;
	}
	
	/** Return only the attribute values for the size attribute */
	public List<AttributeValueSetting> getAllSizeAttributeValues() {
		List<AttributeValueSetting> sizeAttrValues = new ArrayList<AttributeValueSetting>();
		for (AttributeValueSetting attributeValueSetting : attributesValues) {
			if ("size".equals(attributeValueSetting.getAttribute())) {
				sizeAttrValues.add(attributeValueSetting);
			}
		}
		return sizeAttrValues;
	}
	
	/** Return only the attribute values for the value attribute */
	public List<AttributeValueSetting> getAllValueAttributeValues() {
		List<AttributeValueSetting> valueAttrValues = new ArrayList<AttributeValueSetting>();
		for (AttributeValueSetting attributeValueSetting : attributesValues) {
			if ("value".equals(attributeValueSetting.getAttribute())) {
				valueAttrValues.add(attributeValueSetting);
			}
		}
		return valueAttrValues;
	}
}
