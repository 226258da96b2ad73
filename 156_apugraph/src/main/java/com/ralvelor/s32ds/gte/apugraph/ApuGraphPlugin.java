/*
 * Registers the graph model as an EMF plugin through a shared singleton. When the Eclipse runtime
 * constructs the nested Implementation class, it stores itself in a static field. The resource
 * locator reads that field, so it is null until an Implementation exists.
 */
package com.ralvelor.s32ds.gte.apugraph;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

public class ApuGraphPlugin extends EMFPlugin {

	public static final ApuGraphPlugin INSTANCE = new ApuGraphPlugin();

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.apugraph";

	private static Implementation plugin;

	public ApuGraphPlugin() {
		// No delegate locators are passed, so resources are looked up only through the plugin's
		// own locator.
		super(new ResourceLocator[] {});
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	public static class Implementation extends EclipsePlugin {

		public Implementation() {
			super();
			plugin = this;
		}
	}
}
