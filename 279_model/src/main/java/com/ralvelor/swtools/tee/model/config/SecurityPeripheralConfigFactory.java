/*
 * Picks the security-peripheral configuration class that matches the trust model's security type
 * and passes it the model extender, the global options and the owning domain. Any type without a
 * case falls back to a shared empty configuration instead of null. The root path first builds a
 * root domain from the trust model, then builds the configuration for that domain, then stores the
 * configuration back into the domain, so the two refer to each other.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscRwxConfig;
import com.ralvelor.swtools.tee.model.config.rdc.RdcConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2Config;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;

public class SecurityPeripheralConfigFactory {
	
	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private SecurityPeripheralConfigFactory() {}
	
	public static ISecurityPeripheralConfig create(TrustModelExtender modelExt, GlobalOptionsConfig globalOptions, DomainConfig parentDomainConfig) {
		switch (modelExt.getTrustModel().getSecurityType()) {
			case TRDC: return new TrdcConfig(modelExt, globalOptions, parentDomainConfig);
			case XRDC2: return new Xrdc2Config(modelExt, globalOptions, parentDomainConfig);
			case AHBSC: return new AhbscConfig(modelExt, globalOptions, parentDomainConfig);
			case RDC: return new RdcConfig(modelExt, globalOptions, parentDomainConfig);
			case XTRDC: return new XtrdcConfig(modelExt, globalOptions, parentDomainConfig);
			case AHBSC_RWX: return new AhbscRwxConfig(modelExt, globalOptions, parentDomainConfig);
			case ROOT: return new RootConfig(modelExt, globalOptions, parentDomainConfig);
		}
		// Reached when the security type matches none of the seven cases; callers always get a
		// non-null object.
		return EmptySecurityPeripheralConfig.INSTANCE;
	}

	public static ISecurityPeripheralConfig createRoot(TrustModelExtender modelExt, GlobalOptionsConfig globalOptions) {
		DomainConfig domain = DomainConfig.createRoot(modelExt.getTrustModel());
		ISecurityPeripheralConfig rootConfig = SecurityPeripheralConfigFactory.create(modelExt, globalOptions, domain);
		// The domain has to exist before create so it can be passed as the parent. The
		// back-reference can only be set afterwards, because the configuration did not exist when
		// the domain was made.
		domain.setSecurityPeripheralConfig(rootConfig);
		return rootConfig;
	}
}
