/*
 * Bundle activator that makes the example registry available to the IDE. On start it publishes
 * itself as the shared instance, opens a tracker for the ExampleRegistry service and keeps
 * whatever service is registered at that moment. It then adds one example descriptor to that
 * registry for each folder element declared under the folders extension. Stop releases the tracker
 * and clears both the registry and the shared instance.
 */
package com.ralvelor.s32ds.cle.ide.example.internal.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator of example registry service.
 */
public class ExampleRegistryActivator extends RcpBundle {

	//Example Registry IDE plug-in Id
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.ide.example.core"; //$NON-NLS-1$
	
	/**
	 * Attributes read from each folder element; elements lacking either one are skipped.
	 */
	private static final String MANIFEST_ATTRIBURE_PATH = "path";
	private static final String MANIFEST_ATTRIBURE_NAME = "name";
	private static final String MANIFEST_ID = "folders";
	private static final String MANIFEST_ELEMENT = "folder";

	/**
	 * File name of eclipse project file.
	 */
	public static final String PROJECT_FILE = ".project"; //$NON-NLS-1$

	/**
	 * Folder elements are looked up under this id, not under PLUGIN_ID.
	 */
	private static final String OLD_PLUGIN_ID = "com.ralvelor.s32ds.ext.ide.examples.core"; //$NON-NLS-1$

	private ServiceTracker<ExampleRegistry, ExampleRegistry> exampleServiceTracker;
	private ExampleRegistry exampleRegistry;
	
	private static ExampleRegistryActivator instance;

	/**
	 * The constructor
	 */
	public ExampleRegistryActivator() {
		super();
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set first so getInstance, which ExampleProjectLoader uses for logging, works during the
		// rest of start.
		ExampleRegistryActivator.instance = this;
		String exampleRegistryClassName = ExampleRegistry.class.getName();
		exampleServiceTracker = new ServiceTracker<ExampleRegistry, ExampleRegistry>(context, exampleRegistryClassName, null);
		exampleServiceTracker.open();
		
		// Taken once: if no registry is registered yet this is null, no descriptors are added, and
		// a later registration is not picked up.
		exampleRegistry = exampleServiceTracker.getService();
		
		// Look up for example folders defined in the plugin manifest
		final List<IConfigurationElement> configrationElements = Extensions.getConfigrationElements(OLD_PLUGIN_ID,
				MANIFEST_ID, MANIFEST_ELEMENT);
		for (IConfigurationElement configurationElement : configrationElements) {

			String name = configurationElement.getAttribute(MANIFEST_ATTRIBURE_NAME);
			String path = configurationElement.getAttribute(MANIFEST_ATTRIBURE_PATH);

			if (exampleRegistry != null && name != null && path != null) {
				// Load examples from extensions
				exampleRegistry.addExampleDescriptor(
							ExampleRegistryFactory.createExampleDescriptor(name + " " + path, name, path)); //$NON-NLS-1$
			}
		}
	}
	
	@Override
	protected String getBundleId() {
		return PLUGIN_ID;
	}
	
	public static ExampleRegistryActivator getInstance() {
		return instance;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		exampleRegistry = null;
		exampleServiceTracker.close();
		exampleServiceTracker = null;
		
		// Cleared last, so getInstance returns null once the bundle has stopped.
		ExampleRegistryActivator.instance = null;
	}	
	
	/**
	 * @return Example registry of Systems IDE.
	 */
	public ExampleRegistry getExampleRegistry() {
		return exampleRegistry;
	}
}
