/*
 * Builds RDC-specific master configurations, domain assignments and their storage forms for the
 * generic RDC master handling, through a single shared INSTANCE behind a private constructor.
 * Assignment configs become locked when the trust-model assignment names no domain, and then take
 * their domain from the master. Storage objects mirror the locked flag and domain id of each
 * assignment config.
 */
package com.ralvelor.swtools.tee.model.config.rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcMasterDomainAssignment;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterConfigAbstractFactory;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcMaster;

import java.util.List;

/**
 * Factory used for creating objects associated with {@link RdcMaster} attributions.
 */
public class RdcMasterConfigFactory extends AGenericRdcMasterConfigAbstractFactory <RdcMaster, RdcDomainAssignment, RdcMasterDomainAssignmentConfig, StorageTeeRdcMasterDomainAssignment, StorageTeeRdcMasterConfig> {
	/**
	 * Singleton instance of the factory.
	 */
	public static final RdcMasterConfigFactory INSTANCE = new RdcMasterConfigFactory();
	
	/**
	 * Default constructor.
	 */
	private RdcMasterConfigFactory() {
	}
	
	@Override
	public RdcMasterDomainAssignmentConfig createMasterDomainAssignmentConfig(IMasterConfig masterConfig,
																						 RdcDomainAssignment domainAssignment) {
		// Defaults apply when the assignment already names a domain: the config is unlocked and
		// receives 0 here. Example: no domain id on the assignment and master input domain 3 give
		// a locked config on domain 3.
		int domainId = 0;
		boolean locked = false;
		if (domainAssignment.getDomainId() == null) {
			locked = true;
			MasterBase master = masterConfig.getMaster();
			Integer inputDomain = ((RdcMaster) master).getInputDomain();
			if (inputDomain != null) {
				domainId = inputDomain;
			} else if (master instanceof RdcMaster && ((RdcMaster) master).isAmbivalent()) {
				domainId = domainAssignment.getInputDomain();
			} else {
				// With assertions disabled this path yields a locked config on domain 0.
				assert false : "RDC master must have defined input domain or domain_id in domain_assignment";
			}
		}
		return new RdcMasterDomainAssignmentConfig(domainAssignment, masterConfig, locked, domainId);
	}
	
	@Override
	public IMasterConfig createMasterConfig(MasterBase master, ISecurityLevel securityLevel,
														  ISecurityPeripheralConfig securityPeripheralConfig) {
		return new RdcMasterDomainConfig(master, securityLevel, securityPeripheralConfig);
	}
	
	@Override
	public IMasterConfig createMasterConfig(MasterBase master,
														  ISecurityPeripheralConfig securityPeripheralConfig) {
		// The master starts in the first entry of CONFIGURABLE_STATES, and the whole list is set
		// as its selectable levels.
		RdcMasterDomainConfig rdcMasterDomainConfig = new RdcMasterDomainConfig(master, RdcMasterDomainConfig.CONFIGURABLE_STATES.get(0), securityPeripheralConfig);
		rdcMasterDomainConfig.setSecurityLevels(RdcMasterDomainConfig.CONFIGURABLE_STATES);
		return rdcMasterDomainConfig;
	}
	
	@Override
	public @Nullable RdcDomainAssignment createDefaultDomainAssignment(RdcMaster master) {
		return new RdcDomainAssignment();
	}
	
	@Override
	public @Nullable RdcDomainAssignment createDefaultDomainAssignment(RdcMaster master, int domainId) {
		return new RdcDomainAssignment(domainId);
	}

	@Override
	public StorageTeeRdcMasterDomainAssignment createStorageMasterDomainAssignment(RdcMasterDomainAssignmentConfig assignmentConfig) {
		return new StorageTeeRdcMasterDomainAssignment(assignmentConfig.isLocked(), assignmentConfig.getDomainId());
	}

	@Override
	public @Nullable StorageTeeRdcMasterConfig createStorageMasterConfig(String masterId, List<StorageTeeRdcMasterDomainAssignment> domainConfigs) {
		// With no assignments there is nothing to store, so null is returned instead of an empty
		// master entry.
		if (domainConfigs.isEmpty()) {
			return null;
		}
		return new StorageTeeRdcMasterConfig(masterId, domainConfigs);
	}
}
