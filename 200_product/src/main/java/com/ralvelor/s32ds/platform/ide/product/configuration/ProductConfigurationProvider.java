/*
 * At workbench startup, looks up the license feature for a fixed product and feature id, reads its
 * activation id and the running product's version, and sends them as a product data-collection
 * event. The license service is obtained through the activator's static instance. If that service
 * is absent, or the lookup throws a license exception, the error is logged and no event is sent.
 */
package com.ralvelor.s32ds.platform.ide.product.configuration;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;
import com.ralvelor.s32ds.platform.ide.product.internal.configuration.ProductConfigurationActivator;
import com.ralvelor.s32ds.rcp.license.core.FNOId;
import com.ralvelor.s32ds.rcp.license.core.LicenseException;
import com.ralvelor.s32ds.rcp.license.core.LicenseFeature;
import com.ralvelor.s32ds.rcp.license.core.LicenseService;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

public class ProductConfigurationProvider implements IStartup {

	private static final String UNKNOWN_VERSION = "unknown"; //$NON-NLS-1$
	private static final String productId = "SW32_S32DS_3.4"; //$NON-NLS-1$
	private static final String featureId = "Activated"; //$NON-NLS-1$

	public ProductConfigurationProvider() {
	}

	@Override
	public void earlyStartup() {
		FNOId fno = new FNOId(productId, featureId, ""); //$NON-NLS-1$
		try {
			LicenseService licenseService = ProductConfigurationActivator.getInstance().getLicenseService();
			if (licenseService == null) {
				ProductConfigurationActivator.getInstance().logError("License service not available");

				return;
			}
			LicenseFeature fetchLicenseFeature = licenseService.fetchLicenseFeature(fno);
			String actId = fetchLicenseFeature.getActivationId();
			// Falls back to "unknown" both when no product is defined and when the product has no
			// version property.
			String version = UNKNOWN_VERSION;
			IProduct product = Platform.getProduct();
			if (product != null) {
				version = product.getProperty("version"); //$NON-NLS-1$
				if (version == null) {
					version = UNKNOWN_VERSION;
				}
			}
			DataCollections.sendEventCollectProduct(actId, productId, version);
		} catch (LicenseException e) {
			ProductConfigurationActivator.getInstance().logError(e.getMessage());
		}
	}
}
