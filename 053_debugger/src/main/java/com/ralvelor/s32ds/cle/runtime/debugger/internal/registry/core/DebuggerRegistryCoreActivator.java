/*
 * OSGi bundle activator that, when started, obtains the DebuggerRegistry service through a
 * ServiceTracker and fills it from extension contributions. Debugger descriptors go in first, then
 * contributor objects that add their own entries, and finally configuration descriptors. The
 * activator publishes itself through a static instance, and stop releases the tracker and clears
 * every cached reference.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.Configuration;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerContributor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerRegistry;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.core.DebuggerRegistryCore;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

@SuppressWarnings("restriction")
public class DebuggerRegistryCoreActivator extends RcpBundle {
	private static DebuggerRegistryCoreActivator instance;

	@SuppressWarnings("unused")
	private static BundleContext context;

	private ServiceTracker<DebuggerRegistry, DebuggerRegistry> debuggerRegistryServiceTracker;

	private DebuggerRegistry debuggerRegistryService;

	/**
	 * Set in start and cleared in stop, so callers get null outside the bundle's active period.
	 */
	public static DebuggerRegistryCoreActivator getInstance() {
		return instance;
	}

	@Override
	public String getBundleId() {
		return DebuggerRegistryCore.BUNDLE_SYMBOLIC_NAME;
	}

	/**
	 * Needed because the tracker is built with the raw constructor that filters by class name.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void start(BundleContext bundleContext) throws Exception {

		DebuggerRegistryCoreActivator.context = bundleContext;
		DebuggerRegistryCoreActivator.instance = this;

		final String debuggerRegistryClassName = DebuggerRegistry.class.getName();
		debuggerRegistryServiceTracker = new ServiceTracker(DebuggerRegistryCoreActivator.context,
				debuggerRegistryClassName, null);
		debuggerRegistryServiceTracker.open();
		// The service is read once, right after open, and cached. A registry service registered
		// later is not picked up by this field.
		debuggerRegistryService = debuggerRegistryServiceTracker.getService();

		// Debuggers and contributors are registered before configurations, so the registry already
		// holds them when configuration descriptors arrive.
		registerDebuggers(debuggerRegistryService);
		registerDebuggerConfigurations(debuggerRegistryService);
	}

	private static void registerDebuggerConfigurations(DebuggerRegistry registry) {
		final String bundleSymbolicName = DebuggerRegistryCore.BUNDLE_SYMBOLIC_NAME;
		final String extensionPointName = DebuggerRegistryCore.DEBUGGER_CONFIGURATION_EXTENSION;
		final String configurationElementName = DebuggerRegistryCore.DEBUGGER_CONFIGURATION_ELEMENT;
		final List<IConfigurationElement> debuggerConfigurations = Extensions.getConfigrationElements(bundleSymbolicName,
				extensionPointName, configurationElementName);
		// Each matching configuration element becomes one descriptor. An empty list leaves the
		// registry unchanged.
		for (IConfigurationElement dc : debuggerConfigurations) {
			final DebuggerConfigurationDescriptor<Configuration> descriptor = new DebuggerConfigurationDescriptorImpl(
					dc);
			registry.addDebuggerConfigurationDescriptor(descriptor);
		}
	}

	private static void registerDebuggers(DebuggerRegistry registry) {
		final String bundleSymbolicName = DebuggerRegistryCore.BUNDLE_SYMBOLIC_NAME;

		final String extensionPointName = DebuggerRegistryCore.DEBUGGERS_EXTENSION_POINT;
		final String configurationElementName = DebuggerRegistryCore.DEBUGGER_ELEMENT;
		final String attributeName = DebuggerRegistryCore.DEBUGGER_ID_ATTRIBUTE;
		final List<IConfigurationElement> debuggerElements = Extensions.getConfigrationElements(bundleSymbolicName,
				extensionPointName, configurationElementName, attributeName);
		// One descriptor is added per debugger element, in the order the extension helper returns
		// them.
		for (IConfigurationElement element : debuggerElements) {
			final DebuggerDescriptor descriptor = new DebuggerDescriptorImplementation(element);
			registry.addDebuggerDescriptor(descriptor);
		}

		// The same extension point is read a second time, now for contributor elements whose class
		// attribute yields DebuggerContributor objects.
		final String configurationElementName2 = DebuggerRegistryCore.CONTRIBUTOR_ELEMENT;
		final String attributeName2 = DebuggerRegistryCore.CONTRIBUTOR_CLASS_ATTRIBUTE;
		final Class<DebuggerContributor> clazz = DebuggerContributor.class;
		final List<DebuggerContributor> executables = Extensions.createSimpleExecutableExtensions(bundleSymbolicName,
				extensionPointName, configurationElementName2, attributeName2, clazz);
		// Each contributor gets the live registry and may add entries directly.
		for (DebuggerContributor executable : executables) {
			executable.contribute(registry);
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// Closing the tracker releases its service reference. Nulling the fields afterwards makes
		// getDebuggerRegistry and getInstance return null after stop.
		debuggerRegistryServiceTracker.close();
		debuggerRegistryServiceTracker = null;
		debuggerRegistryService = null;

		instance = null;
		context = null;
	}

	public DebuggerRegistry getDebuggerRegistry() {
		return debuggerRegistryService;
	}
}
