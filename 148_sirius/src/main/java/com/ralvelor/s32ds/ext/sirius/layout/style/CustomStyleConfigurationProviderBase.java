package com.ralvelor.s32ds.ext.sirius.layout.style;

/**
 * Base of the style configuration providers that place the border items of diagram elements with
 * a custom locator. A subclass tells which domain classes, named "package.Class" as in the
 * viewpoint description, it is enabled for, and gives the producer of their locators; the other
 * border items keep the default locator.
 */
public abstract class CustomStyleConfigurationProviderBase {

	/**
	 * @param domainClassName the domain class name, "package.Class"
	 * @return whether the custom locators apply to the elements of that class
	 */
	protected abstract boolean isEnabled(String domainClassName);

	/**
	 * @return the producer of the custom border item locators
	 */
	protected abstract DBorderItemLocatorProducer createDBorderItemLocatorProducer();
}
