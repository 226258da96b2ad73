/*
 * Carries out the modular installer service by handing each call to helper objects built once in
 * the constructor. The constructor gets the planner and profile registry from the activator's
 * provisioning agent and the session from the p2 UI. It also builds one metadata reader, shared by
 * the install, update, uninstall and reinstall operations, plus an update checker. Callers first
 * compute a ModularOperationStatus, then pass it to install or update, which run only the
 * ProfileChangeOperation it carries. Compute and reinstall results with ERROR severity are logged
 * before they are returned. With no provisioning agent, every field stays null.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;
import com.ralvelor.s32ds.rcp.modular.ModularFactory;
import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.internal.core.operations.InstallModularOperation;
import com.ralvelor.s32ds.rcp.modular.internal.core.operations.ReinstallOperation;
import com.ralvelor.s32ds.rcp.modular.internal.core.operations.UninstallModularOperation;
import com.ralvelor.s32ds.rcp.modular.internal.core.operations.UpdateModularOperation;

import java.net.URI;
import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.internal.p2.ui.ProvUIActivator;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.operations.InstallOperation;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.planner.IPlanner;

/**
 * Bundle main API , this is the API exposed to other bundles (implementing the
 * {@link ModularInstallerService} service )
 *
 */
public class ModularInstallerServiceImplementation extends BaseRegistry implements ModularInstallerService {

	private InstallModularOperation installModularOperation;
	private UpdateModularOperation updateModularOperation;
	private UninstallModularOperation uninstallModularOperation;
	private ReinstallOperation reinstallOperation;
	private ModularMetaModelReader metaModelReader;
	private ProvisioningSession provisioningSession;
	private IPlanner planner;
	private IProfileRegistry profileRegistry;
	private UpdateChecker updateChecker;

	/**
	 * Default constructor, setup {@link UninstallModularOperation},
	 * {@link InstallModularOperation}, {@link UpdateModularOperation},
	 * {@link ModularMetaModelReader} and {@link UpdateChecker}.
	 */
	public ModularInstallerServiceImplementation() {
		// Every helper depends on this agent, so none is created when it is null.
		IProvisioningAgent provisioningAgent = ModularInstallerActivator.getInstance().getProvisionAgent();
		if (provisioningAgent != null) {
			planner = (IPlanner) provisioningAgent.getService(IPlanner.SERVICE_NAME);
			profileRegistry = (IProfileRegistry) provisioningAgent.getService(IProfileRegistry.SERVICE_NAME);
			// A missing planner or registry is only logged: construction goes on, and the update
			// checker gets the null value.
			if (planner == null || profileRegistry == null) {
				ModularInstallerActivator.getInstance()
						.logError(ModularMessages.ModularInstallerServiceImplementation_ErrorServerInitialization);
			}
			// The operations use the session of the p2 provisioning UI, not one built from the
			// agent above.
			provisioningSession = ProvUIActivator.getDefault().getProvisioningUI().getSession();
			// One reader instance is shared by all four operations, so they read installed units
			// and repositories the same way.
			metaModelReader = new ModularMetaModelReader(provisioningSession);
			installModularOperation = new InstallModularOperation(provisioningSession, metaModelReader);
			updateModularOperation = new UpdateModularOperation(provisioningSession, metaModelReader);
			uninstallModularOperation = new UninstallModularOperation(provisioningSession, metaModelReader);
			reinstallOperation = new ReinstallOperation(provisioningSession, metaModelReader);
			updateChecker = new UpdateChecker(provisioningAgent, profileRegistry, planner);
		}
	}

	@Override
	public Set<ModularPack> getPacksFromRepository(Collection<URI> uris, IProgressMonitor progressMonitor)
			throws OperationCanceledException {
		// The agent is fetched again at call time. The reader returns an empty set for a null
		// agent or null URIs.
		return metaModelReader.getLastedPackfromUri(uris, ModularInstallerActivator.getInstance().getProvisionAgent(),
				progressMonitor);
	}

	@Override
	public IStatus install(ModularOperationStatus modularOperationStatus, IProgressMonitor progressMonitor) {
		// The bundle's symbolic name is the plugin id on the error status built below.
		String symbolicName = ModularInstallerActivator.getContext().getBundle().getSymbolicName();
		ProfileChangeOperation operation = modularOperationStatus.getExecutableOperation();
		// Only an InstallOperation, as produced by computeInstallOperation, is run. A null or
		// other operation type yields an ERROR status without changing anything.
		if (operation != null && operation instanceof InstallOperation) {
			InstallOperation changeOperation = (InstallOperation) operation;
			return installModularOperation.executeOperation(changeOperation, progressMonitor);
		} else {
			return new Status(IStatus.ERROR, symbolicName,
					ModularMessages.ModularInstallerServiceImplementation_EmptyOrNullInstallOperation);
		}
	}

	@Override
	public IStatus update(ModularOperationStatus modularOperationStatus, IProgressMonitor progressMonitor) {
		String symbolicName = ModularInstallerActivator.getContext().getBundle().getSymbolicName();
		ProfileChangeOperation operation = modularOperationStatus.getExecutableOperation();
		// Same check as install, but it needs an UpdateOperation from
		// getResolutionStatusForUpdate.
		if (operation != null && operation instanceof UpdateOperation) {
			UpdateOperation changeOperation = (UpdateOperation) operation;
			return updateModularOperation.executeOperation(changeOperation, progressMonitor);
		} else {
			return new Status(IStatus.ERROR, symbolicName,
					ModularMessages.ModularInstallerServiceImplementation_EmptyOrNullInstallOperation);
		}
	}

	@Override
	public Collection<URI> getAllAvailableRepository() {
		// These come from the stored repositories preference in configuration scope, not from the
		// p2 repository manager.
		return metaModelReader.getEnabledRepositories();
	}

	@Override
	public Collection<ModularPack> getInstalledUnit(IProgressMonitor progressMonitor) {
		return metaModelReader.getInstalledUnit(progressMonitor);
	}

	@Override
	public ModularOperationStatus computeInstallOperation(Set<ModularPack> modularObjects,
			IProgressMonitor progressMonitor) {
		ModularOperationStatus resolutionStatus = installModularOperation.computeOperation(modularObjects,
				progressMonitor);
		// Only ERROR severity is logged here. Warnings are returned unlogged, and the status is
		// returned either way, so callers must check it before executing.
		if (resolutionStatus.getStatus().getSeverity() == IStatus.ERROR) {
			ModularInstallerActivator.getInstance().log(resolutionStatus.getStatus());
		}
		return resolutionStatus;
	}

	@Override
	public ModularOperationStatus getResolutionStatusForUpdate(Set<ModularPack> modularObjects,
			IProgressMonitor progressMonitor) {
		ModularOperationStatus resolutionStatus = updateModularOperation.computeOperation(modularObjects,
				progressMonitor);
		if (resolutionStatus.getStatus().getSeverity() == IStatus.ERROR) {
			ModularInstallerActivator.getInstance().log(resolutionStatus.getStatus());
		}
		return resolutionStatus;
	}

	@Override
	public IProfileRegistry getProfileRegistry() {
		// The registry is looked up again from the session's agent instead of returning the one
		// cached in the constructor.
		return (IProfileRegistry) provisioningSession.getProvisioningAgent()
				.getService(IProfileRegistry.SERVICE_NAME);
	}

	@Override
	public Collection<ModularPack> checkForUpdate(Collection<URI> uris, IProgressMonitor progressMonitor)
			throws OperationCanceledException {
		// Uses the checker built from the constructor's agent, planner and registry.
		return updateChecker.checkForUpdate(uris, progressMonitor);
	}

	@Override
	public ModularOperationStatus getResolutionStatusForUninstall(Set<ModularPack> modularObjects,
			IProgressMonitor progressMonitor) {
		ModularOperationStatus resolutionStatus = uninstallModularOperation.computeOperation(modularObjects,
				progressMonitor);
		if (resolutionStatus.getStatus().getSeverity() == IStatus.ERROR) {
			ModularInstallerActivator.getInstance().log(resolutionStatus.getStatus());
		}
		return resolutionStatus;
	}

	@Override
	public IStatus reinstall(Set<ModularPack> modularObjects, IProgressMonitor progressMonitor) {
		// Reinstall has no separate compute step: it resolves and runs in one call on the given
		// packs.
		IStatus status = reinstallOperation.execute(modularObjects, progressMonitor);
		if (status.getSeverity() == IStatus.ERROR) {
			ModularInstallerActivator.getInstance().log(status);
		}
		return status;
	}

	@Override
	public ModularFactory getModularFactory() {
		// Every caller gets the same static factory instance.
		return ModularFactory.FACTORY;
	}

}
