package com.ralvelor.swtools.mem.validation.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One option element of the custom configuration file: a name and the value it is set to.
 */
@Root(name = "option", strict = false)
public class CustomConfigOption {

	@Attribute(name = "name")
	private String name = ""; //$NON-NLS-1$

	@Attribute(name = "value")
	private String value = ""; //$NON-NLS-1$

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
