/*
 * Reads the optional expand attribute of a "properties" element. It defaults to "true", and only
 * the exact lowercase text "true" counts as expanded.
 */
package com.ralvelor.swtools.bootimage.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = PropertiesSetting.LABEL, strict = false)
public class PropertiesSetting {

	public static final String LABEL = "properties";
	
	@Attribute(name ="expand", required = false)
	private String expand;

	public PropertiesSetting() {
		this.expand = "true";
	}
	
	public boolean getExpandProperty() {
		return expand.equals("true");
	}
}
