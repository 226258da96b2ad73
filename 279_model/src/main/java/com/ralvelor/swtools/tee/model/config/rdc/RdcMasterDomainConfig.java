package com.ralvelor.swtools.tee.model.config.rdc;

import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MasterConfigBase;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.MpuChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Configuration of {@link RdcMaster} for specific domain.
 */
public class RdcMasterDomainConfig extends MasterConfigBase {
	/**
	 * Configurable security states ({@link ISecurityLevel states}) of RDC Masters.
	 */
	public static final List<ISecurityLevel> CONFIGURABLE_STATES = new ArrayList<>(Arrays.asList(MpuChecker.USER,
			MpuChecker.PRIV));
	
	/**
	 * Constructor.
	 * @param master {@link MasterBase master} corresponding to this object.
	 * @param securityLevel {@link ISecurityLevel State} of the {@link MasterBase master} corresponding to this object.
	 * @param securityPeripheralConfig Configuration of the security peripheral.
	 */
	public RdcMasterDomainConfig(MasterBase master, ISecurityLevel securityLevel,
								 ISecurityPeripheralConfig securityPeripheralConfig) {
		// Every instance shares the same CONFIGURABLE_STATES list, USER then PRIV, as its allowed
		// levels. The factory's default uses index 0.
		super(master, securityLevel, CONFIGURABLE_STATES, securityPeripheralConfig);
	}
	
	@Override
	public RdcMaster getMaster() {
		// The cast holds only when the master passed in was an RdcMaster.
		return (RdcMaster) super.getMaster();
	}
}
