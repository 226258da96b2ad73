/*
 * Pairs a domain number with the security-peripheral configuration for that domain. Both are fixed
 * at construction, and toString shows only the domain.
 */
package com.ralvelor.swtools.tee.model.config;

public class SubModuleDomainWrapper {

	final int domain;
	final ISecurityPeripheralConfig securityPeripheralConfig;

	public SubModuleDomainWrapper(int domain, ISecurityPeripheralConfig securityPeripheralConfig) {
		this.domain = domain;
		this.securityPeripheralConfig = securityPeripheralConfig;
	}

	public int getDomain() {
		return domain;
	}

	public ISecurityPeripheralConfig getSecurityPeripheralConfig() {
		return securityPeripheralConfig;
	}

	@Override
	public String toString() {
		return String.format("%s [domain=%s]", getClass().getSimpleName(), domain);
	}
}
