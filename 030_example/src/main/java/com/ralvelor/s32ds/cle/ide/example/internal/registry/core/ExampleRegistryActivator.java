package com.ralvelor.s32ds.cle.ide.example.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator class controls the plug-in life cycle
 */
public class ExampleRegistryActivator extends RcpBundle {

	// Constants.
	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.ide.example.core"; //$NON-NLS-1$

	/** Path attribute of folder element in manifest. */
	private static final String MANIFEST_ATTRIBURE_PATH = "path"; //$NON-NLS-1$

	/** Name attribute of folder element in manifest. */
	private static final String MANIFEST_ATTRIBURE_NAME = "name"; //$NON-NLS-1$

	/** The extension point id in manifest. */
	private static final String MANIFEST_ID = "folders"; //$NON-NLS-1$

	/** The folder element name in manifest. */
	private static final String MANIFEST_ELEMENT = "folder"; //$NON-NLS-1$

	/** Project first level identifier file. */
	public static final String PROJECT_FILE = ".project"; //$NON-NLS-1$

	/**
	 * Extensions contributed under this older plug-in id's "folders" point are still read and
	 * registered.
	 */
	private static final String OLD_PLUGIN_ID = "com.ralvelor.s32ds.ext.ide.examples.core";

	// Class Variables.
	/** Stores the service tracker for the Example Registery. */
	private ServiceTracker<ExampleRegistry, ExampleRegistry> exampleServiceTracker;

	// Variables.
	/** Stores the example registry. */
	private ExampleRegistry exampleRegistry;

	/**
	 * Instance of activator.
	 */
	private static ExampleRegistryActivator activator;

	// Constructor.
	/**
	 * The constructor.
	 */
	public ExampleRegistryActivator() {
		super();
	}

	/**
	 * This method is called upon plug-in activation.
	 * 
	 * @param context - the OSGi bundle context.
	 * @throws Exception in case of failure.
	 */
	@Override
	public void start(BundleContext context) throws Exception {

		super.start(context);
		// Set only after super.start, so getDefault returns null before start and after stop.
		activator = this;

		// Retrieves the name of the class of the example registry service.
		String exampleRegistryClassName = ExampleRegistry.class.getName();

		// Creates the service tracker for the example registry.
		@SuppressWarnings("unchecked")
		ServiceTracker<ExampleRegistry, ExampleRegistry> tmpTracker = new ServiceTracker<ExampleRegistry, ExampleRegistry>(
				context, exampleRegistryClassName, null);

		// Open the tracker.
		exampleServiceTracker = tmpTracker;
		exampleServiceTracker.open();

		// Returns the registry service tracked at this moment, or null. It does not wait for one
		// to appear.
		exampleRegistry = exampleServiceTracker.getService();

		List<IConfigurationElement> configrationElements = Extensions
				.getConfigrationElements(OLD_PLUGIN_ID, MANIFEST_ID, MANIFEST_ELEMENT);
		for (IConfigurationElement configurationElement : configrationElements) {

			String name = configurationElement.getAttribute(MANIFEST_ATTRIBURE_NAME);
			String path = configurationElement.getAttribute(MANIFEST_ATTRIBURE_PATH);
			// Elements lacking a name or a path are skipped. The id is name and path joined by a
			// space, e.g. "Demos ${x}/ex".
			if (name != null && path != null && exampleRegistry != null) {
				exampleRegistry.addExampleDescriptor(
						ExampleRegistryFactory.createExampleDescriptor(name + " " + path, name, path, null)); //$NON-NLS-1$
			}
		}
	}

	protected String getBundleId() {
		return PLUGIN_ID;
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return the shared instance.
	 */
	public static ExampleRegistryActivator getDefault() {
		return activator;
	}

	/**
	 * This method is called when the plug-in is stopped.
	 * 
	 * @param context - the OSGi bundle context.
	 * @throws Exception in case of failure.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {

		// Order: the bundle stops first, then the registry reference is cleared, then the tracker
		// is closed, releasing the service.
		super.stop(context);

		exampleRegistry = null;
		exampleServiceTracker.close();
		exampleServiceTracker = null;

		// After this, getDefault returns null until the next start.
		activator = null;
	}

	/**
	 * Returns an instance of ExampleRegistry.
	 * 
	 * @return an instance of example registry.
	 */
	public ExampleRegistry getExampleRegistry() {
		return exampleRegistry;
	}
}
