/*
 * Provides the EMF plug-in runtime for the ISP program model, with INSTANCEPROGRAMM as the static
 * singleton. When the nested Implementation is constructed as the Eclipse plug-in class, it stores
 * itself in the shared static field that getPluginResourceLocator returns. It then installs the
 * model validator contributed through the extension point into IspModelValidatorProvider. Before
 * that construction, getPluginResourceLocator returns null.
 */
package com.ralvelor.s32ds.gte.internal.isp;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.gte.isp.validation.IspModelValidator;
import com.ralvelor.s32ds.gte.isp.validation.IspModelValidatorProvider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

public class IspProgramPlugin extends EMFPlugin {

	/**
	 * The instance of the plug-in runtime class for the ISP program model.
	 */
	public static final IspProgramPlugin INSTANCEPROGRAMM = new IspProgramPlugin();

	private static Implementation plugin;

	/**
	 * Create the instance.
	 */
	public IspProgramPlugin() {
		// No delegate locators are passed, so resource lookups go only through this plug-in's own
		// locator.
		super(new ResourceLocator[] {});
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	/**
	 * The actual implementation of the Eclipse <b>Plugin</b>.
	 */
	public static class Implementation extends EclipsePlugin {

		private static final String VALIDATOR_ID = "modelValidator";
		private static final String ELEMENT = "client";
		private static final String ATTRIBURE = "class";

		/**
		 * Creates an instance.
		 */
		public Implementation() {
			plugin = this;
			// The validator class is found from extension contributions keyed by bundle id,
			// extension id, element name and attribute name, and it must implement
			// IspModelValidator.
			IspModelValidatorProvider.INSTANCE.setValidator(Extensions.createImplementation(BUNDLE_ID, VALIDATOR_ID, ELEMENT, ATTRIBURE, IspModelValidator.class));
		}

	}

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.gte.isp";

}
