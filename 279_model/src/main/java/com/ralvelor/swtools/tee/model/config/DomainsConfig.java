package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDomainConfig;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.trust_model.Domain;
import com.ralvelor.swtools.tee.model.data.trust_model.Domains;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DomainsConfig {
	
	private final ISecurityPeripheralConfig securityPeripheralConfig;
	
	private final int domainsLimit;
	private List<DomainConfig> domainsConfigs;

	private boolean isConfigurable;
	
	private DomainsConfig(int domainsLimit, int initDomains, @Nullable List<@Nullable String> domainNames,
			ISecurityPeripheralConfig securityPeriphealConfig) {
		this.domainsLimit = domainsLimit;
		this.securityPeripheralConfig = securityPeriphealConfig;
		
		this.isConfigurable = securityPeriphealConfig.areDomainsConfigurable();
		
		List<DomainConfig> domainsConfigsInit = new ArrayList<>(); 
		// Names are taken by position. A position with a null name gets the default name built
		// from its index.
		int numOfDomainsToCreate = Math.min(domainsLimit, initDomains);
		for (int i = 0; i < numOfDomainsToCreate; i++) {
			String domainName = CollectionsUtils.safeGet(domainNames, i);
			appendNewDomain(domainsConfigsInit, domainName);
		}
		
		// A fixed list is wrapped as unmodifiable. Every method that adds or removes checks
		// isConfigurable first, so the wrapped list is never mutated.
		this.domainsConfigs = isConfigurable ? domainsConfigsInit :
			CollectionsUtils.unmodifiableList(domainsConfigsInit);
	}
	
	public static DomainsConfig createFromTrustModel(ISecurityPeripheralConfig securityPeripheralConfig) {
		boolean isConfigurable = securityPeripheralConfig.areDomainsConfigurable();
		
		Domains domains = securityPeripheralConfig.getTrustModel().getDomains();
		// Without domain support there is exactly one fixed domain.
		if (domains == null) {
			// No domain support
			return new DomainsConfig(1, 1, null, securityPeripheralConfig);
		}
		
		List<Domain> domainsList = domains.getDomains();
		if (!domainsList.isEmpty()) {
			// domain names provided, assuming these are available and exact 
			int size = domainsList.size();
			List<@Nullable String> names = domainsList.stream().map(Domain::getName).collect(CollectorsUtils.toList());
			// The limit equals the number of names, so the list starts full and can only shrink,
			// and only when configurable.
			return new DomainsConfig(size, size, names, securityPeripheralConfig);
		}

		// no names of domains are supplied
		// creates up to given number of domains
		// if configurable, creates only 1 domain in free mode  
		int domainsLimit = Math.max(domains.getNumber(), 1);
		int initDomains = isConfigurable ? 1 : domainsLimit;
		return new DomainsConfig(domainsLimit, initDomains, null, securityPeripheralConfig);
	}
	
	/**
	 * @return Maximum number of configurable domains for
	 * 			the current peripheral's trust model.
	 */
	public int getDomainsLimit() {
		return domainsLimit;
	}

	/**
	 * @return Current number of domains.
	 */
	public int getCount() {
		return domainsConfigs.size();
	}
	
	/**
     * @return Current names of domains.
     */
    public List<String> getDomainNames() {
        return domainsConfigs.stream().map(DomainConfig::getName).collect(Collectors.toList());
    }
	
	/**
	 * @return The current list of domains configs.
	 */
	public List<DomainConfig> getDomainsConfigs() {
		return CollectionsUtils.unmodifiableList(domainsConfigs);
	}

	/**
	 * @return <code>true</code> if number of domains may be 
	 * 		  appended or removed by the user. <code>false</code> 
	 * 		  otherwise.
	 */
	public boolean isConfigurable() {
		return isConfigurable;
	}
	
	/**
	 * @return <code>true</code> if current number of domains
	 * 			reached maximum limit, <code>false</code> otherwise.
	 */
	public boolean isFull() {
		if (domainsConfigs.size() == domainsLimit) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return <code>true</code> if the last domain may
	 * 			be removed, <code>false</code> otherwise.
	 */
	public boolean canRemoveLastDomain() {
		// At least one domain always remains. Together with construction creating at least one,
		// this keeps getLastDomainConfig from failing on an empty list.
		if (domainsConfigs.size() >= 2 && isConfigurable) {
			return true;
		}
		return false;
	}

	/**
	 * @return <code>true</code> if new domain config may
	 * 			be created and appended, <code>false</code> otherwise.
	 */
	public boolean canAppendNewDomain() {
		if (!isFull() && isConfigurable) {
			return true;
		}
		return false;
	}

	/**
	 * Creates and appends a new domain configuration to the current list.
	 * @return The new domain configuration or null if impossible.
	 */
	public @Nullable DomainConfig appendNewDomain() {
		if (canAppendNewDomain()) {
			return appendNewDomain(domainsConfigs);			
		} else {
			return null;
		}
	}
	
    /**
     * Creates and appends a new domain configuration to the current list.
     * @return The new domain configuration or null if impossible.
     */
    public @Nullable DomainConfig appendNewDomain(String name) {
        if (canAppendNewDomain()) {
            return appendNewDomain(domainsConfigs, name);            
        } else {
            return null;
        }
    }

	/**
	 * Removes last domain configuration if this ability was not
	 * limited by disabling configuration of domains.
	 * @return The removed configuration, or null if nothing was
	 * 		removed.
	 */
	public @Nullable DomainConfig removeLastDomain() {
		if (canRemoveLastDomain()) {
			DomainConfig lastDomainConfig = getLastDomainConfig();
			domainsConfigs.remove(lastDomainConfig);
			return lastDomainConfig;
		} else {
			return null;
		}
	}
	
	/**
	 * @return The last domain configuration in the
	 * 			current list of domains.
	 */
	public DomainConfig getLastDomainConfig() {
		return domainsConfigs.get(domainsConfigs.size() - 1);
	}
	
	private DomainConfig appendNewDomain(List<DomainConfig> listToAddInto) {
		return appendNewDomain(listToAddInto, null);
	}
	
	private DomainConfig appendNewDomain(List<DomainConfig> listToAddInto, @Nullable String name) {
		// The index is the current size. Indexes stay 0..n-1 only because domains are removed from
		// the end alone.
		int newDomainIdx = listToAddInto.size();
		
		DomainConfig parent = securityPeripheralConfig.getDomainConfig();

		DomainConfig newConfig;
		if (name != null) {
			newConfig = new DomainConfig(name, newDomainIdx, parent);
		} else {
			newConfig = new DomainConfig(newDomainIdx, parent);
		}
		
		// getting the child trust model based on domain idx
		TrustModel childTrustModel = CollectionsUtils.safeGet(securityPeripheralConfig.getTrustModel().getSubModels(), newDomainIdx);
		if (childTrustModel != null) {
			// getting the child trust model extender
			TrustModelExtender subModuleExtender = securityPeripheralConfig.getTrustModelExtender()
					.getSubModuleExtender(childTrustModel);
			if (subModuleExtender != null) {
				GlobalOptionsConfig globalOptionsConfig = securityPeripheralConfig.getGlobalOptionsConfig();
				// creates new security peripheral config for this domain from newly created module extender
				ISecurityPeripheralConfig subConfig = SecurityPeripheralConfigFactory.create(subModuleExtender, globalOptionsConfig, newConfig);
				newConfig.setSecurityPeripheralConfig(subConfig);
			}
		}
		listToAddInto.add(newConfig);
		return newConfig;
	}
	
	/**
	 * Updates current domains based on given storage config.
	 * @param domainStorages
	 */
	public void updateFromStorage(List<StorageTeeDomainConfig> domainStorages) {
		// Fixed domains and empty storage leave the current list untouched.
		if (!isConfigurable || domainStorages.isEmpty()) {
			return; 
		}
		
		// Rebuilding recreates every domain and its sub-configuration. Storage entries beyond the
		// limit are ignored.
		domainsConfigs.clear();
		
		int newSize = Math.min(domainsLimit, domainStorages.size());
		for (int i = 0; i < newSize; i++) {
			String newName = domainStorages.get(i).getName();
			appendNewDomain(newName);
		}
	}
	
	@Override
	public String toString() {
		return String.format("%s [isConfigurable=%s, domainsConfigs=%s]", getClass().getSimpleName(),
				isConfigurable, CollectionsUtils.firstN(domainsConfigs, 3));
	}

	
}
