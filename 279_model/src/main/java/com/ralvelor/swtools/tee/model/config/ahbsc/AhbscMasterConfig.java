/*
 * Holds the editable security configuration of an AHBSC master and keeps its selected levels in
 * step with the master's strict mode. Both setters call updateSelectedSecurityStates after the
 * base update, so the non-secure counterparts of the secure levels are recomputed from the new
 * selection and never left stale.
 */
package com.ralvelor.swtools.tee.model.config.ahbsc;

import com.ralvelor.swtools.tee.model.config.AMasterConfigFactoryBase;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MasterConfigBase;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;

import java.util.List;

/**
 * Standard AHBSC Master configuration
 * --> Note: this master security configuration can be modified
 */
public class AhbscMasterConfig extends MasterConfigBase implements IScriptMasterConfig {
	protected AhbscMasterConfig(final AhbscMaster master, final ISecurityLevel securityLevel, final List<ISecurityLevel> configurableStates, ISecurityPeripheralConfig securityPeripheralConfig) {
		super(master, securityLevel, configurableStates, securityPeripheralConfig);
	}

	@Override
	public AhbscMaster getMaster() {
		return (AhbscMaster) super.getMaster();
	}

	@Override
	public void setSecurityLevel(ISecurityLevel securityLevel) {
		super.setSecurityLevel(securityLevel);
		updateSelectedSecurityStates();
	}

	@Override
	public void setSecurityLevels(final List<ISecurityLevel> states) {
		super.setSecurityLevels(states);
		updateSelectedSecurityStates();
	}

	/**
	 * Updates selected security states with respect to master security level
	 */
	public void updateSelectedSecurityStates() {
		boolean isMasterStrictOnly = securityPeripheralConfig.isInStrictMode(master);
		// The inherited selection list is edited in place, so no new list is stored or returned.
		List<ISecurityLevel> levels = this.selectedSecurityLevels;
		// Outside strict mode each selected secure level pulls in its non-secure twin: a selection
		// of only S_P becomes S_P and NS_P, and an existing twin is not added twice.
		if (!isMasterStrictOnly) {
			if (levels.contains(AMasterConfigFactoryBase.S_P) && !levels.contains(AMasterConfigFactoryBase.NS_P)) {
				levels.add(AMasterConfigFactoryBase.NS_P);
			}
			if (levels.contains(AMasterConfigFactoryBase.S_NP) && !levels.contains(AMasterConfigFactoryBase.NS_NP)) {
				levels.add(AMasterConfigFactoryBase.NS_NP);
			}
		} else {
			// In strict mode the twin is dropped instead: a selection of S_NP and NS_NP leaves
			// only S_NP, while NS levels without their secure partner stay.
			if (levels.contains(AMasterConfigFactoryBase.S_P)) {
				levels.remove(AMasterConfigFactoryBase.NS_P);
			}
			if (levels.contains(AMasterConfigFactoryBase.S_NP)) {
				levels.remove(AMasterConfigFactoryBase.NS_NP);
			}
		}
	}
}
