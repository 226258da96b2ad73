/*
 * Reads a "layout" element whose required type attribute picks the container kind, with an
 * optional label and an optional properties child.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = LayoutSetting.LABEL, strict = false)
public class LayoutSetting  {

	public static final String LABEL = "layout";

	private static final String LABEL_LABEL = "label";

	@Attribute(name = "type", required = true)
	private String type;

	@Attribute(name=LABEL_LABEL, required=false)
	private String label;
	
	@Element(name = PropertiesSetting.LABEL, required = false)
	@Nullable
	private PropertiesSetting properties;

	public LayoutSetting(String type, String label) {
		this.type = type;
		this.label = label;
	}

	public LayoutSetting() {
		this.type = "";
		this.label = "";
	}

	/**
	 * Matching is exact and case-sensitive. Any type other than these two makes both isVBox and
	 * isTitledPane false.
	 */
	public boolean isVBox() {
		return type.equals("vbox");
	}

	public boolean isTitledPane() {
		return type.equals("titled_pane");
	}

	public String getLabel() {
		return label;
	}
	
	/**
	 * Null when the XML has no properties element.
	 */
	@Nullable
	public PropertiesSetting getProperties() {
		return properties;
	}
}
