package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDomainConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

public class DomainConfig implements IId, IName, IProblematicConfig, IIndexable {
	
	private static final String DOMAIN_PREFIX = "Domain ";
	
	private int index;
	private String id;
	private String name;
	@Nullable
	private ISecurityPeripheralConfig securityPeripheralConfig;
	@Nullable
	private final DomainConfig parent;
	@Nullable
	private DomainsConfig subDomainsConfig;

	/**
	 * Creates new instance of this configuration class
	 * with specified index. Name is derived from the index
	 * and ID is set to same value as index.
	 * @param index
	 * @param parent
	 */
	public DomainConfig(int index, @Nullable DomainConfig parent) {
		// Index 3 gives the name "Domain 3" and the id "3".
		this(DOMAIN_PREFIX + index, index, parent);
	}
	
	/**
	 * Creates new instance of this configuration class
	 * with specified name and index. ID is set to same
	 * value as index.
	 * @param name
	 * @param index
	 */
	public DomainConfig(String name, int index, @Nullable DomainConfig parent) {
		this(Integer.toString(index), name, index, parent);
	}
	
	/**
	 * Creates new configuration for domain with given
	 * values.
	 * @param id
	 * @param name
	 * @param index
	 */
	public DomainConfig(String id, String name, int index, @Nullable DomainConfig parent) {
		this.id = id;
		this.name = name;
		this.index = index;
		this.parent = parent;
	}
	
	public static DomainConfig createRoot(TrustModel trustModel) {
		// The root uses index -1 and no parent, so it cannot clash with child domains, which are
		// numbered from 0.
		return new DomainConfig("", trustModel.getSecurityTypeStr(), -1, null);
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public void setId(String id) {
		// The id is fixed once constructed, and every call throws.
		throw new UnsupportedOperationException("ID cannot be modified");
	}
	
	@Override
	public int getIndex() {
		return index;
	}
	
	@Override
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * @return This domain parent domain configuration.
	 */
	public @Nullable DomainConfig getParent() {
		return parent;
	}

	/**
	 * Sets the current security peripherals configuration 
	 * of this domain. Also creates a sub domains configuration.
	 * @param securityPeripheralConfig
	 */
	public void setSecurityPeripheralConfig(ISecurityPeripheralConfig securityPeripheralConfig) {
		this.securityPeripheralConfig = securityPeripheralConfig;
		// Each call builds a fresh sub-domain configuration, dropping any sub-domains created
		// before.
		this.subDomainsConfig = DomainsConfig.createFromTrustModel(securityPeripheralConfig);
	}
	
	/**
	 * @return The current security peripherals configuration 
	 * of this domain.
	 */
	public @Nullable ISecurityPeripheralConfig getSecurityPeripheralConfig() {
		return securityPeripheralConfig;
	}
	
	/**
	 * Applies this domain config to given storage.
	 * @param domainStorage
	 */
	public void applyToStorage(StorageTeeDomainConfig domainStorage) {
		// Only the name is written to storage.
		domainStorage.setName(getName());
	}
	
	/**
	 * @return This domain configuration for sub peripherals.
	 */
	@Nullable
	public DomainsConfig getSubDomainsConfig() {
		return subDomainsConfig;
	}
	
	@Override
	public String toString() {
		return String.format("%s [id=%s, parent=%s, subDomainsConfig=%s]", getClass().getSimpleName(), id,
			parent != null ? parent.getId() : null,
			subDomainsConfig != null ? subDomainsConfig.getCount() : null);
	}
}
