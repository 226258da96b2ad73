/*
 * Builds p2 install operations for a set of modular packs. computeOperation resolves the packs to
 * installable units through the meta-model reader and the session's provisioning agent. It then
 * hands them to the shared computeModularOperation, which calls back getProfileChangeOperation to
 * create the InstallOperation and resolves it against the packs' repositories.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core.operations;

import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularMetaModelReader;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularOperationStatusImpl;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularUtils;

import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.InstallOperation;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningSession;

public class InstallModularOperation extends ModularOperation {
	public InstallModularOperation(ProvisioningSession provisioningSession, ModularMetaModelReader reader) {
		super(provisioningSession, reader);
	}

	/**
	 * Uses the shared provisioning context of the base class; computeModularOperation sets the
	 * same context again after filling its repository lists.
	 */
	@Override
	ProfileChangeOperation getProfileChangeOperation(Collection<IInstallableUnit> units, String profileId,
			ProvisioningSession session) {
		InstallOperation profileChangeOperation = new InstallOperation(session, units);
		profileChangeOperation.setProfileId(profileId);
		profileChangeOperation.setProvisioningContext(getProvisioningContext());
		return profileChangeOperation;
	}

	/**
	 * Does not throw: a failed unit lookup and the empty-units ProvisionException from
	 * computeModularOperation are both logged. They come back as an ERROR status with the
	 * exception's message and no executable or remediation operation.
	 */
	@Override
	public ModularOperationStatus computeOperation(Set<ModularPack> modularObjects,
			IProgressMonitor progressMonitor) {
		Collection<IInstallableUnit> installUnits;
		try {
			installUnits = ModularUtils.getInstallUnitByURI(modularObjects, progressMonitor,
					getModularMetaModelReader(), getProvisioningSession().getProvisioningAgent());
			return computeModularOperation(installUnits, modularObjects, progressMonitor);
		} catch (ProvisionException e) {
			Status status = new Status(IStatus.ERROR,
					ModularInstallerActivator.getContext().getBundle().getSymbolicName(), e.getMessage());
			ModularInstallerActivator.getInstance().logError("Can't compute installation operation", e); //$NON-NLS-1$
			return new ModularOperationStatusImpl(status, null, null, modularObjects, getProvisioningSession());
		}
	}



}
