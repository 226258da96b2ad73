/*
 * Builds a p2 uninstall for a set of modular packs. computeOperation looks up the current profile
 * in the session's profile registry and collects installable units through
 * ModularUtils.getInstallUnit. It hands them to the inherited computeModularOperation, which
 * obtains the p2 UninstallOperation from getProfileChangeOperation. A missing profile or a
 * ProvisionException comes back as a ModularOperationStatusImpl rather than as an exception.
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
import org.eclipse.equinox.p2.operations.UninstallOperation;
import org.eclipse.equinox.p2.query.IQueryable;
import org.eclipse.equinox.p2.query.QueryUtil;

/**
 * This operation compute and perform the uninstall operation.
 */
public class UninstallModularOperation extends ModularOperation {

	
	public UninstallModularOperation(ProvisioningSession provisioningSession,ModularMetaModelReader metaModelReader) {
		super(provisioningSession,metaModelReader);
	}

	@Override
	ProfileChangeOperation getProfileChangeOperation(Collection<IInstallableUnit> elements,String profileId,ProvisioningSession provisioningSession) {
		UninstallOperation op = new UninstallOperation(getProvisioningSession(), elements);
		// Sets the profile id so p2 resolves the removal against the same profile that
		// computeOperation queried.
		op.setProfileId(getProfileId());
		return op;
	}

	@Override
	public ModularOperationStatus computeOperation(Set<ModularPack> modularObjects,IProgressMonitor progressMonitor) {
		Collection<IInstallableUnit> updateUnits = new ArrayList<>();
		
		// The registry is fetched from the session's provisioning agent on every call, so the
		// profile reflects its state at computation time.
		IProfileRegistry profileRegistry = (IProfileRegistry) getProvisioningSession().getProvisioningAgent().getService(IProfileRegistry.SERVICE_NAME);
		String id = getProfileId();
		IProfile profile = profileRegistry.getProfile(id);
		
		// A missing profile skips the query and is reported as an error status, with the two
		// middle constructor arguments left null.
		if(profile != null){
			
			IQueryable<IInstallableUnit> queryResult = profile.query(QueryUtil.ALL_UNITS, progressMonitor);
			// The empty updateUnits list is passed with the packs and the profile query. Whatever
			// the list holds afterwards is what computeModularOperation is asked to uninstall.
			ModularUtils.getInstallUnit(modularObjects,updateUnits,queryResult,progressMonitor);
			try {
				return computeModularOperation(updateUnits, modularObjects, progressMonitor);
			}	catch (ProvisionException e) {
				// A ProvisionException becomes an ERROR MultiStatus under this bundle's symbolic
				// name, carrying the exception's message and cause, so callers receive a status
				// instead of a throw.
				MultiStatus status = new MultiStatus(ModularInstallerActivator.getContext().getBundle().getSymbolicName(), IStatus.ERROR,e.getMessage(),e);
				return new ModularOperationStatusImpl(status, null, null, modularObjects, getProvisioningSession());
			}
		}
		else{
			// The same null-profile message is both returned as the status and written to the log.
			IStatus iStatus = ModularInstallerActivator.getInstance().createError(ModularMessages.ModularOperation_NullProfile);
			ModularInstallerActivator.getInstance().logError(ModularMessages.ModularOperation_NullProfile);
			return new ModularOperationStatusImpl(iStatus, null, null, modularObjects, getProvisioningSession());			
		}
	}

	
}
