/*
 * Reinstalls a set of packs by computing and running an uninstall operation, then an install
 * operation, for the same packs. Both phases report into one MultiStatus that is returned instead
 * of throwing. The uninstall job is joined before the install is computed, so the install resolves
 * against the profile after removal. A missing uninstall operation or job, or an interruption,
 * returns early with the entries gathered so far, and the install is never attempted. Each phase
 * gets a fresh 100-tick budget on the caller's monitor: 20 to compute, 20 to build the job and 60
 * to run it.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core.operations;

import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularMetaModelReader;

import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;

public class ReinstallOperation {
	private final UninstallModularOperation uninstallModularOperation;
	private final InstallModularOperation installModularOperation;

	public ReinstallOperation(ProvisioningSession provisioningSession, ModularMetaModelReader metaModelReader) {
		uninstallModularOperation = new UninstallModularOperation(provisioningSession, metaModelReader);
		installModularOperation = new InstallModularOperation(provisioningSession, metaModelReader);

	}

	public MultiStatus execute(Set<ModularPack> modularPacks, IProgressMonitor progressMonitor) {
		// This collects error entries, runModal results and results reported by the job-change
		// listeners.
		MultiStatus status = ModularInstallerActivator.getInstance().createMultiStatus();
		ProvisioningJob provisioningJob = null;
		SubMonitor convert = SubMonitor.convert(progressMonitor, 100);
		ModularOperationStatus computeOperation = uninstallModularOperation.computeOperation(modularPacks,
				convert.split(20));
		ProfileChangeOperation operationObject = computeOperation.getExecutableOperation();
		// A null operation means the uninstall could not be resolved into something runnable, so
		// the method stops before any install.
		if (operationObject == null) {
			status.add(new Status(IStatus.ERROR, status.getPlugin(), "Uninstall operation could not be computed")); //$NON-NLS-1$
			return status;
		}
		try {
			provisioningJob = operationObject.getProvisioningJob(convert.split(20));
			if (provisioningJob == null) {
				status.add(new Status(IStatus.ERROR, status.getPlugin(), "Uninstall job could not be created")); //$NON-NLS-1$
				return status;
			}
			// The listener adds the job's result when it finishes. The same outcome can therefore
			// appear both here and from runModal.
			provisioningJob.addJobChangeListener(new JobChangeAdapter() {

				@Override
				public void done(IJobChangeEvent event) {
					status.add(event.getResult());
				}
			});
			status.add(provisioningJob.runModal(convert.split(60)));
			// This blocks until the job is neither running nor waiting, so the uninstall is
			// finished before the install is computed.
			provisioningJob.join();
		} catch (InterruptedException e) {
			// Interruption is logged as a warning, and the method returns without installing.
			ModularInstallerActivator.getInstance().logWarning("Reinstall Operation was interrupted", e); //$NON-NLS-1$
			return status;
		} finally {
			convert.done();
		}
		// The monitor is converted again because done() consumed the first budget. The install
		// phase gets its own 100 ticks.
		convert = SubMonitor.convert(progressMonitor, 100);
		computeOperation = installModularOperation.computeOperation(modularPacks, convert.split(20));
		operationObject = computeOperation.getExecutableOperation();
		// A failed install computation is recorded as an error after the uninstall has already
		// run.
		if (operationObject == null) {
			status.add(new Status(IStatus.ERROR, status.getPlugin(), "Install operation could not be computed")); //$NON-NLS-1$
			return status;
		}
		provisioningJob = operationObject.getProvisioningJob(convert.split(20));
		// Unlike the uninstall phase, a null install job adds no error entry, and the status is
		// returned as it stands.
		if (provisioningJob != null) {
			provisioningJob.addJobChangeListener(new JobChangeAdapter() {

				@Override
				public void done(IJobChangeEvent event) {
					status.add(event.getResult());
				}
			});
			status.add(provisioningJob.runModal(convert.split(60)));
			try {
				provisioningJob.join();
			} catch (InterruptedException e) {
				// Interruption while waiting for the install is logged the same way, and the
				// status so far is returned.
				ModularInstallerActivator.getInstance().logWarning("Reinstall Operation was interrupted", e); //$NON-NLS-1$
				return status;
			} finally {
				convert.done();
			}
		}
		return status;
	}
}
