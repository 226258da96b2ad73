package com.ralvelor.swtools.provider.configuration.storage.tee;

import org.simpleframework.xml.Root;

/**
 * The configuration related to master related from sc_ahb.
 *
 */
@Root(strict=false)
public class StorageTeeAhbMasterConfig extends StorageTeeAhbMasterSlaveConfig {
	private static final String	MASTER			= "master";


	public StorageTeeAhbMasterConfig()
	{
		super();
	}
	
	
	/**
	 * Constructs new master configuration.
	 * @param id master id
	 * @param securityLevel security level associated to master
	 */
	public StorageTeeAhbMasterConfig(String id, String securityLevel) {
		super(id, securityLevel);
	}


	/**
	 * "master" is the key fillYamlStorable writes and updateFromYamlStorable requires, so
	 * peripheral entries are not read as masters.
	 */
	@Override
	protected String getYamlId() {
		return MASTER;
	}
	
}
