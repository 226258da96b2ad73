// Stand-in for the licence server's client (no registry serves it), which registers the
// LicenseService that the licence plug-ins look up: it reaches no server, so it knows no licence
// and refuses every activation, return and refresh. Nothing changes that. It implements the
// program's own interface, so it compiles with the parts (bundle/), not in the stubs module.
package com.ralvelor.s32ds.rcp.license.standin;

import com.ralvelor.s32ds.rcp.license.core.FNOId;
import com.ralvelor.s32ds.rcp.license.core.LicenseChangeRequest;
import com.ralvelor.s32ds.rcp.license.core.LicenseException;
import com.ralvelor.s32ds.rcp.license.core.LicenseFeature;
import com.ralvelor.s32ds.rcp.license.core.LicenseService;
import com.ralvelor.s32ds.rcp.license.core.LicenseStatus;

import org.osgi.service.component.annotations.Component;

@Component
public final class RefusingLicenseService implements LicenseService {

	private static final String NO_SERVER = "No license server is available"; //$NON-NLS-1$

	@Override
	public LicenseFeature fetchLicenseFeature(FNOId id) {
		return new LicenseFeature(id, new LicenseStatus(LicenseStatus.LicenseStatusType.MISSED, 0, NO_SERVER), ""); //$NON-NLS-1$
	}

	@Override
	public void activate(LicenseChangeRequest request) throws LicenseException {
		throw new LicenseException(NO_SERVER);
	}

	@Override
	public void returnLicense(LicenseChangeRequest request) throws LicenseException {
		throw new LicenseException(NO_SERVER);
	}

	@Override
	public void refresh(String activationId) throws LicenseException {
		throw new LicenseException(NO_SERVER);
	}
}
