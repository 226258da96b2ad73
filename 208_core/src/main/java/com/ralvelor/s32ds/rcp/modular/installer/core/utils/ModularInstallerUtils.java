/*
 * Helpers for the installer UI and p2 provisioning. They cover button-state checks on the selected
 * packs, install and uninstall jobs whose results are collected into a MultiStatus, a progress
 * title chosen from the operation type, and pack lookups by name or selection. resolveDependencies
 * walks a pack's third-party ids through an MIPackAgregatorRegistry, adding installed matches
 * directly and recursing into matches that can be downloaded. Both job methods schedule a
 * ProvisioningJob and block in join until it ends.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core.utils;

import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.Messages;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorRegistry;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.exception.ModularException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.p2.operations.InstallOperation;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.UninstallOperation;
import org.eclipse.equinox.p2.operations.UpdateOperation;

public final class ModularInstallerUtils {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.modular.installer.core"; //$NON-NLS-1$
	/**
	 * Suffix p2 gives feature group ids; availableFromNet also matches ids written without it.
	 */
	public static final String FEATURE_SUFFIX = ".feature.group";

	private ModularInstallerUtils() {
	}

	/**
	 * True only when at least one pack is selected, every selected pack is in installCollect, and
	 * each is uninstallable; a selected installed pack that is not uninstallable returns false at
	 * once. Example: two selected packs, one of them not installed: the count stays 1 ≠ 2, so the
	 * result is false.
	 */
	public static boolean configureUnistallButton(Collection<ModularPack> installCollect,
			Collection<ModularPack> selectedModularObjects) {
		if (installCollect == null || selectedModularObjects == null) {
			return false;
		}
		int countInstalledObject = 0;
		for (ModularPack modularPack : installCollect) {
			if (selectedModularObjects.contains(modularPack)) {
				if (modularPack.isUninstallable()) {
					countInstalledObject++;
				} else {
					return false;
				}
			}
		}

		if (countInstalledObject != 0 && countInstalledObject == selectedModularObjects.size()) {
			return true;
		}

		return false;
	}

	/**
	 * Install ModularPack with resolutionStatus at least pass. If install goes
	 * fail installationStatus will be notify.
	 * 
	 * @param toShow             the title for progress bar (need it for
	 *                           progressMonitor)
	 */
	public static IStatus installJob(ModularOperationStatus resolutionStatus, MultiStatus installationStatus,
			String toShow, IProgressMonitor monitor) {
		try {
			// Any non-null status proceeds whatever its severity. With no status or no
			// provisioning job, nothing runs and OK is returned.
			if (resolutionStatus.getStatus() != null) {
				monitor.beginTask(toShow, IProgressMonitor.UNKNOWN);
				ProfileChangeOperation operation = resolutionStatus.getExecutableOperation();
				ProvisioningJob provisioningJob = operation.getProvisioningJob(null);
				if (provisioningJob != null) {
					// The job's own result reaches the caller only through installationStatus; the
					// returned status reports interruption alone.
					provisioningJob.addJobChangeListener(new JobChangeAdapter() {
						@Override
						public void done(IJobChangeEvent event) {
							installationStatus.add(event.getResult());
						}
					});
					provisioningJob.schedule();
					// Blocks the calling thread until the provisioning job ends.
					provisioningJob.join();
				}
			}
		} catch (InterruptedException e) {
			return ModularInstallerActivator.getInstance()
					.createError(Messages.ModularInstallerUtils_InstallInterrupted, e);
		} finally {
			// Runs on every path, including interruption.
			monitor.done();
		}
		return Status.OK_STATUS;

	}

	/**
	 * An OK uninstall resolution is run as a job registered with its provisioning session, with
	 * its result added to status. Otherwise the resolution's messages are merged into status, and
	 * status is returned as the result.
	 */
	public static IStatus unistallJob(Set<ModularPack> unit, ModularInstallerService service, MultiStatus status,
			IProgressMonitor monitor) {

		ModularOperationStatus resolutionStatusForUninstall = service.getResolutionStatusForUninstall(unit, monitor);
		if (resolutionStatusForUninstall.getStatus().isOK()) {
			ProfileChangeOperation operation = resolutionStatusForUninstall.getExecutableOperation();
			try {
				ProvisioningJob provisioningJob = operation.getProvisioningJob(null);
				resolutionStatusForUninstall.getProvisioningSession().rememberJob(provisioningJob);
				provisioningJob.addJobChangeListener(new JobChangeAdapter() {
					@Override
					public void done(IJobChangeEvent event) {
						status.add(event.getResult());
					}
				});
				provisioningJob.schedule();
				provisioningJob.join();
			} catch (InterruptedException e) {
				return ModularInstallerActivator.getInstance()
						.createError(Messages.ModularInstallerUtils_UninstallInterrupted, e);
			} finally {
				monitor.done();
			}
			return Status.OK_STATUS;
		} else {
			extractNestedStatus(status, resolutionStatusForUninstall);
			return status;
		}
	}

	/**
	 * Each child of the resolution status is merged, and the top status is merged too unless
	 * status's message already contains its message.
	 */
	private static void extractNestedStatus(MultiStatus status,
			ModularOperationStatus resolutionStatusForUninstall) {
		for (IStatus iStatus : resolutionStatusForUninstall.getStatus().getChildren()) {
			status.merge(iStatus);
		}
		if (!status.getMessage().contains(resolutionStatusForUninstall.getStatus().getMessage())) {
			status.merge(resolutionStatusForUninstall.getStatus());
		}
	}


	/**
	 * Method returns string which represent provisining opertions.
	 */
	public static String getDialogTitleByModularOperationStatus(ModularOperationStatus resolutionStatus) {
		String dialogStr = Messages.Proccess_step_proceeding;
		if (resolutionStatus.getStatus() != null) {
			ProfileChangeOperation operation = resolutionStatus.getExecutableOperation();
			if (operation instanceof InstallOperation) {
				dialogStr = Messages.Proccess_step_installing;
			} else if (operation instanceof UninstallOperation) {
				dialogStr = Messages.Proccess_step_uninstalling;
			} else if (operation instanceof UpdateOperation) {
				dialogStr = Messages.Proccess_step_updating;
			}
		}
		return dialogStr;
	}

	/**
	 * Compares by name: a pack is listed when no aggregator's repository pack has the same name.
	 * Every aggregator needs a repository pack, because its name is read unconditionally.
	 */
	public static final Collection<String> getNotAvailablePacksName(Set<ModularPack> units,
			Collection<MIPackAgregator> availableFromRepositoryModularPack) {

		Collection<String> notAvailable = new ArrayList<>();
		final Collection<String> availableNames = availableFromRepositoryModularPack.stream()
				.map(pack -> pack.getAvailablePackFromRepository().getName()).collect(Collectors.toList());
		Collection<String> toReinstallNames = units.stream().map(pack -> pack.getName()).collect(Collectors.toList());
		for (String string : toReinstallNames) {
			if (!availableNames.contains(string)) {
				notAvailable.add(string);
			}
		}
		return notAvailable;
	}

	/**
	 * Keeps installed packs of the model that are also selected and uninstallable. A null
	 * selection gives an empty set.
	 */
	public static Set<ModularPack> getUninstalledPacks(Collection<MIPackAgregator> modelObject,
			Collection<ModularPack> selectedModularObjects) {
		Set<ModularPack> units = new HashSet<>();
		if (selectedModularObjects == null) {
			return units;
		}
		List<ModularPack> collect = modelObject.stream().map(mObject -> mObject.getInstalledPack())
				.collect(Collectors.toList());
		for (ModularPack modularPack : collect) {
			if (selectedModularObjects.contains(modularPack)) {
				if (modularPack.isUninstallable()) {
					units.add(modularPack);
				}
			}
		}
		return units;
	}

	/**
	 * Configure "Reinstall Micro Module" button . In order to Reinstall button to
	 * be enable You must check that all selected objects can be Uninstalled (see
	 * {@link ModularInstallerUtils#configureUnistallButton(Collection, Collection)}
	 * and selected objects count is at most 1;
	 * 
	 * @param installCollect         - installed packs
	 * @param selectedModularObjects - selected object from Modular Installer
	 * @return - true if all selected objects can be uninstalled
	 */
	public static boolean configureReistallButton(Collection<ModularPack> installCollect,
			Collection<ModularPack> selectedModularObjects) {
		// At most one selection is allowed, and configureUnistallButton then rejects an empty one,
		// so this is true only for exactly one installed, uninstallable pack.
		if (selectedModularObjects != null && selectedModularObjects.size() <= 1) {
			return configureUnistallButton(installCollect, selectedModularObjects);
		}
		return false;
	}

	/**
	 * Depth-first walk. The item goes into resolvedSet first, and an aggregator already in the set
	 * is not visited again, which ends cycles. Ids matched by an installed or update pack id are
	 * added directly and not followed; the rest are matched to downloadable aggregators and
	 * recursed into; unmatched ids are skipped. Example: A needs x (installed as B) and y
	 * (available as C), so the set holds A, B, C and C's own dependencies.
	 */
	public static void resolveDependencies(MIPackAgregatorRegistry registry, MIPackAgregator processingItem, 
			Set<MIPackAgregator> resolvedSet) throws ModularException {
		resolvedSet.add(processingItem);
		// Copied so the removeIf below leaves the pack's own id collection untouched.
		final Set<String> thirdPartyIds = new HashSet<>(processingItem.getPack().getThirdPartyIds());
		if (thirdPartyIds.isEmpty()) {
			return;
		}
		MIPackAgregator aggregator;
		Optional<MIPackAgregator> opt;
		// Besides filtering, the helper adds each installed match to resolvedSet.
		thirdPartyIds.removeIf(id -> addAlreadyInstalledPackToContainer(id, registry, resolvedSet).isPresent());
		for(final String thirdPartyId : thirdPartyIds) {
			opt = availableFromNet(thirdPartyId, registry);
			if (!opt.isPresent()) {
				continue;
			}
			aggregator = opt.get();
			if (!resolvedSet.contains(aggregator)) {
				resolveDependencies(registry, aggregator, resolvedSet);
			}
		}
	}

	/**
	 * A candidate must be available or have an update, and must have a feature id. The id matches
	 * that feature id exactly or with the suffix removed, and the first match in registry order
	 * wins.
	 */
	private static Optional<MIPackAgregator> availableFromNet(final String thirdPartyId, final MIPackAgregatorRegistry registry) {
		return registry.getPackAgregatorList().stream()
		.filter(pack -> pack.getAvailablePack() != null || pack.hasUpdatePack())
		.filter(p -> p.getPack().getP2featureId() != null)
		.filter(pack -> thirdPartyId.equals(pack.getPack().getP2featureId())
		|| thirdPartyId.equals(pack.getPack().getP2featureId().replace(FEATURE_SUFFIX, ""))) //$NON-NLS-1$
		.findFirst();
	}

	/**
	 * Matches installed or update pack ids, not feature ids. The first hit is added to resolvedSet
	 * and also returned, so the caller can drop that id.
	 */
	private static Optional<MIPackAgregator> addAlreadyInstalledPackToContainer(final String id, 
			final MIPackAgregatorRegistry registry,
			final Set<MIPackAgregator> resolvedSet) {
		final Optional<MIPackAgregator> findFirst = registry.getPackAgregatorList().stream()
			.filter(pack -> (pack.getInstalledPack() != null && pack.getInstalledPack().getId().equals(id)) 
				|| (pack.getUpdatePack() != null && pack.getUpdatePack().getId().equals(id)))
				.findFirst();
		findFirst.ifPresent(resolvedSet::add);
		return findFirst;
	}

}
