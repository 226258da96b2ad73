/*
 * Bundle activator that, on start, finds the build tool registry service through an OSGi
 * ServiceTracker and fills it with one descriptor per buildToolExtension element contributed to
 * this bundle's extension point. The registry it finds is kept, along with the activator itself in
 * a static field, so the static helpers can reach both. Stop closes the tracker and clears every
 * reference, so the registry is only reachable between start and stop.
 */
package com.ralvelor.s32ds.ext.cdt.build.tools.extension;

import com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry.BuildToolDescriptor;
import com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry.BuildToolRegistry;
import com.ralvelor.s32ds.ext.cdt.build.tools.internal.extension.BuildToolExtensionDescriptorImpl;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class BuildToolsExtensionActivator extends RcpBundle {
	
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.cdt.build.tools.extension";
	
	private static final String EXTENSION_POINT = "buildToolsExtension";
	private static final String EXTENSION_POINT_ELEMENT = "buildToolExtension";

	private ServiceTracker<BuildToolRegistry, BuildToolRegistry> registryServiceTracker;
	private BuildToolRegistry registry;

	private static BuildToolsExtensionActivator INSTANCE;
	
	public BuildToolsExtensionActivator() {
	}
	
	public static BuildToolsExtensionActivator getInstance(){
		return INSTANCE;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);

		// Published before the registry lookup, so during the rest of start getInstance works but
		// getRegistry still returns null.
		INSTANCE = this;

		String registryClassName = BuildToolRegistry.class.getName();
		// A null customizer keeps the tracker's default behaviour of tracking services registered
		// under the registry interface name.
		this.registryServiceTracker = new ServiceTracker<BuildToolRegistry, BuildToolRegistry>(bundleContext, registryClassName, null);
		this.registryServiceTracker.open();

		// Takes the service registered at this moment only; getService yields null when none is
		// tracked, so a registry service must already be registered when this bundle starts.
		this.registry = this.registryServiceTracker.getService();

		registerBuildToolsExtensions(registry);
	}

	private static void registerBuildToolsExtensions(BuildToolRegistry registry) {
		// Each matching element becomes its own descriptor, added in the order the elements are
		// returned; duplicates are passed on unchanged.
		List<IConfigurationElement> elements = Extensions.getConfigrationElements(BUNDLE_ID, EXTENSION_POINT, EXTENSION_POINT_ELEMENT);
		for (IConfigurationElement element : elements) {
			BuildToolDescriptor buildToolOptionDescriptor = new BuildToolExtensionDescriptorImpl(element);
			registry.addBuildToolDescriptor(buildToolOptionDescriptor);
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);

		// The tracker is closed before its fields are cleared, and INSTANCE is reset last so
		// getInstance returns null after stop.
		this.registryServiceTracker.close();
		this.registryServiceTracker = null;
		this.registry = null;

		INSTANCE = null;
	}

	public BuildToolRegistry getRegistry() {
		return registry;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}

}
