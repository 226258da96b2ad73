package com.ralvelor.swtools.tee.model.config.rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcMasterDomainAssignment;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcDomainAssignment;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Configuration of the domain assignment of {@link RdcMaster}.
 */
public class RdcMasterDomainAssignmentConfig extends AGenericRdcMasterDomainAssignmentConfig {
	
	/**
	 * Constructor.
	 * @param domainAssignment Used {@link RdcDomainAssignment}.
	 * @param masterConfig Configuration of the {@link MasterBase master} for which the assignment is used.
	 * @param locked Whether the assignment should be locked.
	 * @param domainId Default domain id for the {@link RdcMaster}.
	 */
	public RdcMasterDomainAssignmentConfig(MasterAssignment domainAssignment, IMasterConfig masterConfig, boolean locked,
										   int domainId) {
		// Every RDC assignment passes the same fixed true, null and PrivilegedSelect.BYPASS to the
		// base. Only locked and domainId vary between instances.
		super(domainAssignment, masterConfig, true, locked, domainId, null, PrivilegedSelect.BYPASS);
	}
	
	@Override
	public RdcDomainAssignment getDomainAssignment() {
		// The constructor accepts any MasterAssignment, but this cast throws ClassCastException
		// unless an RdcDomainAssignment was passed in.
		return (RdcDomainAssignment) super.getDomainAssignment();
	}
	/**
	 * Creates an assignment configuration using specified storage data.
	 * @param storage Storage data of assignment.
	 * @param assignment {@link RdcDomainAssignment} of the {@link RdcMaster master}.
	 * @param masterConfig Configuration of the {@link RdcMaster master}.
	 * @return New assignment configuration using the specified parameters.
	 */
	public static RdcMasterDomainAssignmentConfig createFromStorage(StorageTeeRdcMasterDomainAssignment storage, RdcDomainAssignment assignment, IMasterConfig masterConfig) {
		// Restores the locked flag and domain id written by
		// RdcMasterConfigFactory.createStorageMasterDomainAssignment.
		return new RdcMasterDomainAssignmentConfig(assignment, masterConfig, storage.isLocked(), storage.getDomainId());
	}
	
	@Override
	protected Collection<ProblemResolution> getResultingDomainIdResolutions(DomainsConfig domainsConfig, @Nullable Set<Integer> allResultDids) {
		// No problem resolutions are offered for RDC domain ids.
		return Collections.emptyList();
	}
}
