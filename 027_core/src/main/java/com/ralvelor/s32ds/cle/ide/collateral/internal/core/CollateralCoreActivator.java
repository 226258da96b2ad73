package com.ralvelor.s32ds.cle.ide.collateral.internal.core;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralService;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Class is responsible for start and stop of the collateral core bundle
 *
 */

public class CollateralCoreActivator extends RcpBundle {


	/**
	 * Also used as the configuration-scope preference node name, so changing it orphans stored
	 * checksums.
	 */
	private final static String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.collateral.core";
	/**
	 * Tracker for the collateral service
	 */
	private ServiceTracker<CollateralService, CollateralService> collateralServiceTracker;
	
	/**
	 * Registry for loaded system collateral data
	 */
	private CollateralRegistry collateralRegistry;
	
	/**
	 * Collateral service
	 */
	private CollateralService service;
	private Preferences preferenceStore;
	private static CollateralCoreActivator instance;
	
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getInstance returns this from here until stop. It is null before start and after stop.
		instance = this;	
		String collateralRegistryClassName = CollateralService.class.getName();
		collateralServiceTracker = new ServiceTracker<CollateralService, CollateralService>(context,  collateralRegistryClassName, null);
		// Markers left from an earlier session are removed before the service is looked up.
		this.clearOldMarkers();
		collateralServiceTracker.open();
		// The service registered at this moment is kept. getService returns null if none is yet.
		// The tracker stays open so a service registered later is found on first registry request.
		service = collateralServiceTracker.getService();
	}
	
	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}
	
	public static CollateralCoreActivator getInstance() {
		return instance;
	}

	public static CollateralCoreActivator getDefault() {
		return instance;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cached references are dropped so that a restart fetches the registry from the service
		// found then.
		collateralRegistry = null;
		service = null;
		collateralServiceTracker.close();		
		collateralServiceTracker = null;
		instance = null;
	}
	
	/**
	 * Clear all old markers 
	 */
	private void clearOldMarkers() {
		try {
			// Searches only the workspace root and its direct children, and only this exact marker
			// type, not its subtypes.
			IMarker[] findMarkers = ResourcesPlugin.getWorkspace().getRoot()
					.findMarkers("com.ralvelor.s32ds.cle.ide.software.manager.collateral.marker", //$NON-NLS-1$
							false, IResource.DEPTH_ONE);
			if (findMarkers != null && findMarkers.length > 0) {
				for (IMarker iMarker : findMarkers) {
					iMarker.delete();
				}
			}
		} catch (CoreException e) {
			this.logError(e.getMessage());
		}
	}
	
	/**
	 * Get collateral registry
	 * 
	 */
	public CollateralRegistry getCollateralRegistry() {
		// Fetched from the service on first call and cached until stop. Needs the service to be
		// registered.
		if (service == null && collateralServiceTracker != null) {
			service = collateralServiceTracker.getService();
		}
		if (collateralRegistry == null) {
			// If collateral registry does not exits, we try to link registry from 
			// collateral service;
			collateralRegistry = service.getCollateralRegistry();
		}
		return collateralRegistry;
	}
	
	public Preferences getPreferenceForSoftwareManager() {
		// The configuration scope is shared by every workspace started from the same configuration
		// area. The node is looked up once and cached.
		if (preferenceStore == null) {
			preferenceStore = ConfigurationScope.INSTANCE.getNode(BUNDLE_ID);
		}
		return preferenceStore;
	}
	
	public void savePreferences() {
		// Does nothing if the preferences were never requested. Flush failures are logged, not
		// thrown.
		if (preferenceStore != null) {
			try {
				preferenceStore.flush();
			} catch (BackingStoreException e) {
				this.logError(e.getMessage());
			}
		}
	}
}
