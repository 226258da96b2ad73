/*
 * Bundle activator that keeps the single instance and the bundle context in static fields for the
 * rest of the plugin. start gets the p2 provisioning agent from a service tracker before it
 * creates ModularInstallerServiceImplementation. That constructor reads the agent through
 * getInstance, so instance and agent must be set first. start then registers the service and
 * deletes markers left by earlier runs, and stop clears every reference.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;

import org.eclipse.equinox.p2.core.IAgentLocation;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Plugin Bundle to install pack
 */
public class ModularInstallerActivator extends RcpBundle {

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.rcp.modular.core";

	private static BundleContext context = null;
	private static ModularInstallerActivator instance;

	private ServiceTracker<IProvisioningAgent, IProvisioningAgent> provisioningAgentServiceTracker;

	private ModularInstallerService modularInstallerService;

	private IProvisioningAgent agent;

	IProvisioningAgent getProvisionAgent() {
		return this.agent;
	}

	public static ModularInstallerActivator getInstance() {
		return instance;
	}

	public ModularInstallerService getModularInstallerService() {
		return modularInstallerService;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		ModularInstallerActivator.context = context;
		instance = this;

		String eventServiceName = IProvisioningAgent.class.getName();
		provisioningAgentServiceTracker = new ServiceTracker<IProvisioningAgent, IProvisioningAgent>(context,
				eventServiceName, null);
		provisioningAgentServiceTracker.open();
		// getService returns whatever agent is tracked at this moment, possibly null, and the
		// agent is not read again later.
		agent = provisioningAgentServiceTracker.getService();

		// Must stay after the assignments of instance and agent above, since the constructor reads
		// both.
		modularInstallerService = new ModularInstallerServiceImplementation();
		ModularInstallerActivator.context.registerService(ModularInstallerService.class.getName(), modularInstallerService, null);

		ModularInstallerMarker.removeAllMarkers();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		agent = null;
		provisioningAgentServiceTracker.close();
		provisioningAgentServiceTracker = null;
		modularInstallerService = null;
		ModularInstallerActivator.context = null;
		instance = null;
		super.stop(context);
	}

	/**
	 * To get the agent location service.
	 *
	 * @return the agent location, or null if no such service is registered.
	 */
	public IAgentLocation getAgentLocation() {
		// With no location service registered, the method returns null at once.
		ServiceReference<IAgentLocation> ref = getContext().getServiceReference(IAgentLocation.class);
		if (ref == null)
			return null;

		IAgentLocation location = getContext().getService(ref);
		getContext().ungetService(ref);
		return location;
	}

	public static BundleContext getContext() {
		return context;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}
}
