package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeUserDomainAccessConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerItemConfigBase;

import java.util.List;

/**
 * Access of the domains of one security peripheral to a user memory region, one item per domain.
 * The owning region keys it by the domain path of the security peripheral.
 */
public class UserDomainAccessConfig extends CheckerItemConfigBase<UserCheckerSlaveDomainConfig> {

	private final ISecurityPeripheralConfig securityPeripheralConfig;

	public UserDomainAccessConfig(List<UserCheckerSlaveDomainConfig> itemDomains,
			ISecurityPeripheralConfig securityPeripheralConfig) {
		super(itemDomains);
		this.securityPeripheralConfig = securityPeripheralConfig;
	}

	/**
	 * @return the security peripheral whose domains this access holds
	 */
	public ISecurityPeripheralConfig getsecurityPeripheralConfig() {
		return securityPeripheralConfig;
	}

	/**
	 * Writes the domain path key and the per-domain items to the storage.
	 */
	public void applyToStorage(String domainPath, StorageTeeUserDomainAccessConfig storage) {
		storage.setDomain(domainPath);
		applyToStorage(storage);
	}

}
