/*
 * On bundle start, stores the activator as the shared instance and looks up the LicenseService
 * once through a ServiceTracker. getService returns that cached reference, which is null if no
 * service was registered at start or after stop.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.core.LicenseService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class LicenseUIActivator implements BundleActivator {

    // The shared instance.
    private static LicenseUIActivator instance = null;

    private ServiceTracker<LicenseService,LicenseService> licenseServiceTracker;
    
    private LicenseService licenseService = null;

    public void start(BundleContext context) throws Exception {
        instance = this;
        
        licenseServiceTracker = new ServiceTracker<LicenseService, LicenseService>(context, LicenseService.class, null);
        		
        licenseServiceTracker.open();
        
        // Read once; services registered later are not picked up by the cached field.
        licenseService = licenseServiceTracker.getService();
    }

    public void stop(BundleContext context) throws Exception {
    	
    	licenseServiceTracker.close();
    	licenseServiceTracker = null;
    	// After stop, getService returns null, while getInstance still returns this object.
    	licenseService = null;
    }

    public static LicenseService getService() {
        return getInstance().licenseService;
    }

    public static LicenseUIActivator getInstance() {
        return LicenseUIActivator.instance;
    }
}
