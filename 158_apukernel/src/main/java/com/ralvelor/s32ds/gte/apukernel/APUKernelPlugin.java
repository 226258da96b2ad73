package com.ralvelor.s32ds.gte.apukernel;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.gte.apukernel.validation.Apex2KernelModelValidator;
import com.ralvelor.s32ds.gte.apukernel.validation.Apex2KernelModelValidatorProvider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * EMF plugin singleton; resource lookups fall back to the Ecore plugin's locator.
 */
public class APUKernelPlugin extends EMFPlugin {
	/**
	 * Keep track of the singleton.
	 */
	public static final APUKernelPlugin INSTANCE = new APUKernelPlugin();
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.gte.apukernel";
	
	/**
	 * Keep track of the singleton.
	 */
	private static Implementation plugin;

	/**
	 * Create the instance.
	 */
	public APUKernelPlugin() {
		super(new ResourceLocator[] { EcorePlugin.INSTANCE });
	}

	/**
	 * Returns the singleton instance of the Eclipse plugin.
	 */
	public ResourceLocator getPluginResourceLocator() {
		// Null until Eclipse constructs Implementation, which assigns the static field.
		return plugin;
	}

	/**
	 * Actual implementation of the Eclipse plugin.
	 */
	public static class Implementation extends EclipsePlugin {
		
		private static final String	VALIDATOR_ID	=	"kernelModelValidator";
		private static final String	ELEMENT		=	"client";
		private static final String	ATTRIBUTE		=	"class";
		/**
		 * Creates the singleton instance.
		 */
		public Implementation() {
			super();

			// Remember the static instance.
			plugin = this;
			
			// Looks up the contributed validator class through the "client" element's "class"
			// attribute of this bundle's kernelModelValidator extension point.
			Apex2KernelModelValidator validator = Extensions.createImplementation(
					BUNDLE_ID,
					VALIDATOR_ID,
					ELEMENT,
					ATTRIBUTE,
					Apex2KernelModelValidator.class);
			
			// Runs once, when Eclipse starts the plugin.
			Apex2KernelModelValidatorProvider.INSTANCE.setValidator(validator);
		}
	}
}
