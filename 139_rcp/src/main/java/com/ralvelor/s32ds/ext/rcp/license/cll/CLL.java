package com.ralvelor.s32ds.ext.rcp.license.cll;

import com.ralvelor.s32ds.rcp.license.core.FNOId;
import com.ralvelor.s32ds.rcp.license.core.LicenseException;
import com.ralvelor.s32ds.rcp.license.core.LicenseService;
import com.ralvelor.s32ds.rcp.license.core.LicenseStatus;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Loads the client license library, which answers license checks with the license service that
 * the licensing bundle registers.
 */
public final class CLL {

	private CLL() {
	}

	/**
	 * @return the license library
	 * @throws IllegalStateException when no license service is registered
	 */
	public static ICLL loadCLL() {
		Bundle bundle = FrameworkUtil.getBundle(CLL.class);
		BundleContext context = bundle == null ? null : bundle.getBundleContext();
		if (context == null) {
			throw new IllegalStateException("The license service cannot be reached outside a running platform"); //$NON-NLS-1$
		}
		ServiceReference<LicenseService> reference = context.getServiceReference(LicenseService.class);
		LicenseService service = reference == null ? null : context.getService(reference);
		if (service == null) {
			throw new IllegalStateException("No license service is registered"); //$NON-NLS-1$
		}
		return (productName, featureName, featureVersion) -> {
			LicenseStatus status;
			try {
				status = service.fetchLicenseFeature(new FNOId(productName, featureName, featureVersion)).getStatus();
			} catch (LicenseException e) {
				status = LicenseStatus.error(e);
			}
			return new CLLReason(!status.isEnabled(), status.getStatusText());
		};
	}
}
