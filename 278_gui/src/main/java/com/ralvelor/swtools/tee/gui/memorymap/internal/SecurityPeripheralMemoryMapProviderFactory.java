/*
 * Chooses the memory map provider for a TEE profile from the trust model's security type, the
 * visibility of its domains, and whether generic RDC is in use. The two entry points apply the
 * same selection and differ only in the provider they return for the AHB case.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.trust_model.Domains;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityType;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

public class SecurityPeripheralMemoryMapProviderFactory {

	/**
	 * Only static factory methods are offered.
	 */
	private SecurityPeripheralMemoryMapProviderFactory() {
		// not to be instantiated
	}

	public static ISecurityPeripheralMemoryMapProvider create(TeeProfile teeProfile) {

		ISecurityPeripheralConfig securityPeripheralConfig = teeProfile.getSecurityPeripheralConfig();
		TrustModel trustModel = securityPeripheralConfig.getTrustModel();

		// Root means the trust model's security type is ROOT; this drives both generic RDC
		// branches below.
		boolean root = trustModel.getSecurityType() == SecurityType.ROOT;
		Domains domains = trustModel.getDomains();

		// A root model whose domains exist but are hidden gets the generic RDC provider with the
		// OCRAM controller flag set; if domains are null, the next branch handles it.
		if (root && domains != null && !domains.isVisible()) {
			boolean ocramController = true;
			return new GenericRdcMemoryMapProvider(securityPeripheralConfig, ocramController);
		}
		// For example, a non-root profile with generic RDC in use gets the plain generic RDC
		// provider, and a non-root profile without it gets the AHB provider built with the
		// smart-masters capability.
		if (root || teeProfile.isGenericRdcInUse()) {
			return new GenericRdcMemoryMapProvider(securityPeripheralConfig);
		} else {
			return new AhbMemoryMapProvider(trustModel.isSmartMastersCapable());
		}
	}

	/**
	 * @param teeProfile TEE profile to create the memory map provider for
	 * @return Memory map creation for TEE profile overview is handled differently, does not handle AHB tabs.
	 */
	public static ISecurityPeripheralMemoryMapProvider createForOverview(TeeProfile teeProfile) {
		// Same selection as in create(), only the AHB provider differs
		ISecurityPeripheralConfig securityPeripheralConfig = teeProfile.getSecurityPeripheralConfig();
		TrustModel trustModel = securityPeripheralConfig.getTrustModel();

		boolean root = trustModel.getSecurityType() == SecurityType.ROOT;
		Domains domains = trustModel.getDomains();

		if (root && domains != null && !domains.isVisible()) {
			boolean ocramController = true;
			return new GenericRdcMemoryMapProvider(securityPeripheralConfig, ocramController);
		}
		if (root || teeProfile.isGenericRdcInUse()) {
			return new GenericRdcMemoryMapProvider(securityPeripheralConfig);
		} else {
			// Same arguments as the AHB provider in create(), but the no-tabs variant is used for
			// the overview.
			return new AhbMemoryMapNoTabsProvider(trustModel.isSmartMastersCapable());
		}
	}

}
