/*
 * Builds an extension provider over the cloning extension point's cloneExample elements, reading
 * each element's class attribute, and returns the ICloneExampleProject instances it yields.
 * Callers get the whole collection and choose which cloner to use.
 */
package com.ralvelor.swtools.provider.configuration.sources;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;

import java.util.Collection;
import java.util.logging.Logger;

public class CloneExampleProjectFactory {

	/**
	 * Extension point id and element name that contributions must use to be found as cloners.
	 */
	private static final String EXTENSION_NAME = "com.ralvelor.swtools.sharedconfiguration.cloning";
	private static final String ELEMENT_NAME = "cloneExample";

	/** Instance of Logger */
	static final Logger LOGGER = LogManager.getLogger(CloneExampleProjectFactory.class);

	/**
	 * Method which returns class capable to clone example project.
	 *
	 * Returns instances of ICloneExampleProject
	 */
	public static Collection<ICloneExampleProject> getClonerInstances() {
		ExecutableExtensionProvider<ICloneExampleProject> extensionProvider = new ExecutableExtensionProvider<ICloneExampleProject>(EXTENSION_NAME, ELEMENT_NAME, "class");

		return extensionProvider.getExtensions();
	}
}
