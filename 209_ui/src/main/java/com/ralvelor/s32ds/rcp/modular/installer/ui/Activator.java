/*
 * Plug-in lifecycle hook. On start it records itself and the bundle context in statics, registers
 * images and fetches the modular installer service from the core activator; stop removes the
 * images and clears the statics. It builds a p2 ProvisioningUI on first request and looks up the
 * agent location when asked. It opens a configuration-scope preference node for the modular
 * preference page once, seeding defaults when a marker flag is absent. savePreferences flushes
 * that node, so it does nothing until the node has been requested. The static helpers log and
 * getContext only work between start and stop.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui;

import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.preferences.ModularPreferenceInitializer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.equinox.internal.p2.core.helpers.ServiceHelper;
import org.eclipse.equinox.internal.p2.ui.ProvUIActivator;
import org.eclipse.equinox.p2.core.IAgentLocation;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.ui.Policy;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.statushandlers.StatusManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.modular.installer.ui"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * Created by the first call to getPreferenceStoreForModularPreferencePage and null until then,
	 * which savePreferences checks before flushing.
	 */
	private Preferences preferenceStore;

	/**
	 * Static so getContext works without an instance; it is null before start and after stop.
	 */
	private static BundleContext context;

	private ModularInstallerService modularService;

	/**
	 * Built together with ui in getProvisionUI; stop does not reset it.
	 */
	private ProvisioningSession session;

	private ProvisioningUI ui;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.
	 * BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault, getContext and log read the statics set here.
		plugin = this;
		Activator.context = context;
		MIRegistryImages.init(this.getImageRegistry());
		// Needs the core bundle's activator to be running; the service is kept for the plug-in's
		// lifetime.
		modularService = ModularInstallerActivator.getInstance().getModularInstallerService();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
	 */
	protected void initializeImageRegistry(final ImageRegistry reg) {
		super.initializeImageRegistry(reg);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.Bundle
	 * Context)
	 */
	public void stop(BundleContext context) throws Exception {
		// Runs before super.stop, which disposes the image registry, so the registry is still
		// usable here.
		MIRegistryImages.deInit(this.getImageRegistry());
		plugin = null;
		Activator.context = null;
		// Clearing ui makes getProvisionUI build a fresh instance after a restart.
		ui = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
	
	public static BundleContext getContext() {
		return context;
	}

	/**
	 * Utility method for logging
	 *
	 * @param status a <code>IStatus</code>
	 * @return status
	 */
	public static IStatus log(IStatus status) {
		// getDefault returns null outside start..stop, so calling log then throws
		// NullPointerException.
		getDefault().getLog().log(status);
		return status;
	}
	

	public ModularInstallerService getModularService() {
		return modularService;
	}
	
	/**
	 * Returns the ProvisioningUI instance, creating it on first use.
	 * 
	 * @return the ProvisioningUI instance.
	 * 
	 */
	public ProvisioningUI getProvisionUI() {
		if (ui == null) {
			// The agent comes from this bundle's context, while the Policy comes from the p2 UI
			// bundle's context. A default Policy is used when none is registered.
			IProvisioningAgent agent = ServiceHelper.getService(getContext(), IProvisioningAgent.class);
			session = new ProvisioningSession(agent);
			Policy policy = ServiceHelper.getService(ProvUIActivator.getContext(), Policy.class);
			if (policy == null)
				policy = new Policy();
			// "_SELF_" is p2's identifier for the currently running profile.
			ui = new ProvisioningUI(session, "_SELF_", policy); //$NON-NLS-1$

		}
		return ui;
	}

	public IAgentLocation getAgentLocation() {
		final ServiceReference<IAgentLocation> sr = getContext().getServiceReference(IAgentLocation.class);
		// Returns null when no IAgentLocation service is registered.
		if (sr == null)
			return null;
		final IAgentLocation agentLocation = getContext().getService(sr);
		getContext().ungetService(sr);
		return agentLocation;
	}
	
	public Preferences getPreferenceStoreForModularPreferencePage() {
		if (this.preferenceStore == null) {
			// The node belongs to the core plug-in's namespace, so it is shared with that bundle.
			this.preferenceStore = ConfigurationScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core"); //$NON-NLS-1$
			// When "is-initialization" is missing or false, defaults are written into the node.
			// This happens at most once per activator instance, because the node is cached.
			boolean initialized = this.preferenceStore.getBoolean("is-initialization", false); //$NON-NLS-1$
			if(!initialized) {
				ModularPreferenceInitializer.setDefault(this.preferenceStore);
			}
		}
		return this.preferenceStore;
	}

	public void savePreferences() {
		if (this.preferenceStore != null) {
			try {
				// Persists pending changes. A failure is logged and shown to the user rather than
				// thrown.
				this.preferenceStore.flush();
			} catch (BackingStoreException e) {
				StatusManager.getManager()
						.handle(new Status(IStatus.ERROR, PLUGIN_ID, 0, e.getMessage(), e), StatusManager.LOG | StatusManager.SHOW);
			}
		}
	}
}
