/*
 * Bundle activator that publishes itself as a static instance on start and takes one snapshot of
 * the license service through an OSGi service tracker. The snapshot is read right after the
 * tracker opens, so getLicenseService returns whatever was registered at that moment. Stop clears
 * the instance, closes the tracker and drops the stored service.
 */
package com.ralvelor.s32ds.platform.ide.product.internal.configuration;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.rcp.license.core.LicenseService;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class ProductConfigurationActivator extends RcpBundle {

	private ServiceTracker<LicenseService, LicenseService> licenseServiceTracker;

	private LicenseService licenseService;

	private static ProductConfigurationActivator instance;

	public ProductConfigurationActivator() {
	}

	@Override
	protected String getBundleId() {
		return "com.ralvelor.s32ds.platform.ide.product.configuration"; //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("unchecked")
	public void start(BundleContext context) throws Exception {
		super.start(context);

		instance = this;

		licenseServiceTracker = new ServiceTracker<LicenseService, LicenseService>(context, LicenseService.class, null);
		licenseServiceTracker.open();
		// The tracker's getService returns null when no license service is registered yet, and
		// that null is what getLicenseService hands out.
		licenseService = licenseServiceTracker.getService();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);

		instance = null;

		licenseServiceTracker.close();
		licenseServiceTracker = null;
		licenseService = null;
	}

	public static ProductConfigurationActivator getInstance() {
		return instance;
	}

	public LicenseService getLicenseService() {
		return licenseService;
	}
}
