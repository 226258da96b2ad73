package com.ralvelor.swtools.provider.configuration.storage.tee;

import org.simpleframework.xml.Root;

/**
 * The configuration related to peripheral related from sc_ahb.
 *
 */
@Root(strict=false)
public class StorageTeeAhbPeripheralConfig extends StorageTeeAhbMasterSlaveConfig
{
	private static final String PERIPHERAL = "peripheral";
	public StorageTeeAhbPeripheralConfig()
	{
		super();
	}
	
	
	/**
	 * Constructs new peripheral configuration.
	 * @param id peripheral id
	 * @param securityLevel security level associated to peripheral
	 */
	public StorageTeeAhbPeripheralConfig(String id, String securityLevel) {
		super(id, securityLevel);
	}

	/**
	 * "peripheral" keeps these entries apart from "master" ones. updateFromYamlStorable returns
	 * false for the other key.
	 */
	@Override
	protected String getYamlId() {
		return PERIPHERAL;
	}
	
}
