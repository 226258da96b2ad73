/*
 * Computes a p2 update for a set of modular packs against the session's profile. computeOperation
 * fetches the profile from the agent's profile registry and collects the packs' installable units
 * from the profile's installed units. It then drops every unit that is not a root or is locked
 * against update, and passes the rest to the inherited computeModularOperation.
 * getProfileChangeOperation is the override that yields an UpdateOperation bound to the profile id
 * and provisioning context. A missing profile or a ProvisionException comes back as an error
 * status carrying the original packs, not as a thrown exception.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core.operations;

import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularMessages;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularMetaModelReader;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularOperationStatusImpl;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.query.IQueryable;
import org.eclipse.equinox.p2.query.QueryUtil;

/**
 * This operation compute and perform the update operation.
 */
public class  UpdateModularOperation extends ModularOperation {

	public UpdateModularOperation(ProvisioningSession provisioningSession,ModularMetaModelReader metaModelReader) {
		super(provisioningSession,metaModelReader);
	}
	
	@Override
	ProfileChangeOperation getProfileChangeOperation(Collection<IInstallableUnit> elements,String profileId, ProvisioningSession provisioningSession) {
		// The profile id and provisioning context are set here so the update resolves against the
		// same profile and context as the rest of this modular operation.
		ProfileChangeOperation op = new UpdateOperation(provisioningSession, elements);
		op.setProfileId(profileId);
		op.setProvisioningContext(getProvisioningContext());
		return op;
	}

	@Override
	public ModularOperationStatus computeOperation(Set<ModularPack> modularObjects,IProgressMonitor progressMonitor) {
		Collection<IInstallableUnit> updateUnits = new ArrayList<>();
		// The registry comes from the session's provisioning agent, so the profile found is the
		// one that agent manages.
		IProfileRegistry profileRegistry = (IProfileRegistry) getProvisioningSession().getProvisioningAgent().getService(IProfileRegistry.SERVICE_NAME);
		IProfile profile = profileRegistry.getProfile(getProfileId());
		// Without a profile there is nothing to query, so the error is both logged and returned,
		// with null in the status's two middle arguments.
		if (profile == null) {
			IStatus iStatus = ModularInstallerActivator.getInstance().createError(ModularMessages.ModularOperation_NullProfile);
			ModularInstallerActivator.getInstance().logError(ModularMessages.ModularOperation_NullProfile);
			return new ModularOperationStatusImpl(iStatus, null, null, modularObjects, getProvisioningSession());
		}
		
		// Queries every unit installed in the profile; this result is what the next call receives
		// to find the packs' units.
		IQueryable<IInstallableUnit> queryResult = profile.query(QueryUtil.ALL_UNITS, progressMonitor);
		ModularUtils.getInstallUnit(modularObjects, updateUnits, queryResult, progressMonitor);
		// Filtering must happen before computing, because updateUnits is passed on as it stands; a
		// unit installed only as a dependency, with no root property, is removed here.
		validateIusToUpdate(updateUnits,profile);
		try {
			return computeModularOperation(updateUnits, modularObjects,progressMonitor);
		}	
		catch(ProvisionException e){
			ModularInstallerActivator.getInstance().logError("Can't compute update operation",e);
			MultiStatus status = new MultiStatus(ModularInstallerActivator.getContext().getBundle().getSymbolicName(), IStatus.ERROR,e.getMessage(),e);
			return new ModularOperationStatusImpl(status, null, null, modularObjects, getProvisioningSession());
		}
	}
	
	/**
	 * Filters the caller's collection in place rather than returning a new one; an empty input
	 * stays empty.
	 */
	private void validateIusToUpdate(Collection<IInstallableUnit> ius, IProfile profile) {
		ArrayList<IInstallableUnit> list = new ArrayList<IInstallableUnit>(ius.size());
		for(IInstallableUnit iu : ius) {
			if (validToUpdate(profile, iu)) {
				list.add(iu);
			}
		}
		// keep only the units that may be updated
		ius.clear();
		ius.addAll(list);
	}
	
	/**
	 * A unit qualifies only if the profile marks it as a root and its lock flags lack LOCK_UPDATE;
	 * a missing lock property counts as 0 and a missing root property as not root.
	 */
	private boolean validToUpdate(IProfile profile, IInstallableUnit iu) {
		int lock = 0;
		boolean isRoot = false;
		try {
			String value = (profile.getInstallableUnitProperty(iu, IProfile.PROP_PROFILE_LOCKED_IU));
			if( value != null ) {
				// The lock is a bit mask, so a value with the LOCK_UPDATE bit set makes the test
				// in the return condition nonzero and rejects the unit.
				lock = Integer.parseInt(value);
			}
			value = (profile.getInstallableUnitProperty(iu, IProfile.PROP_PROFILE_ROOT_IU));
			isRoot = (value == null ? false : Boolean.parseBoolean(value));
		}
		catch(NumberFormatException e) {
			ModularInstallerActivator.getInstance().logError("Can't get profile instalation units state",e);
		}
		if (isRoot && ((lock & IProfile.LOCK_UPDATE) == 0)) {
			return true;
		}
		return false;
	}

}
