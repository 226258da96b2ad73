/*
 * Custom pointer XML entry: the common pointer elements plus two optional text attributes that
 * default to empty strings when absent.
 */
package com.ralvelor.swtools.ivt.model.setting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "custom_pointer", strict = false)
public class CustomPointerSetting extends APointerSetting
{

	@Attribute(name = "no_instances", required = false)
	private String noInstances = "";
	@Attribute(name = "image_component", required = false)
	private String imageComponent = "";

	public String getNoInstances()
	{
		return noInstances;
	}

	public String getImageComponent()
	{
		return imageComponent;
	}

}
