package com.ralvelor.swtools.asr.configurationClasses;

import java.util.Collections;

/**
 * Empty implementation of {@link ConfigTimeSupportXmlElement} that can be used when no config class information is
 * available.
 *
 */
public class DummyConfigTimeSupportXmlElement extends ConfigTimeSupportXmlElement {

	/**
	 * Create new instance of element
	 */
	public DummyConfigTimeSupportXmlElement() {
		// The checker tests for this type to disable checks; it holds no data.
		super(Collections.emptyList(), null, null);
	}

}
