/*
 * Fills a pack registry from an installation service with installed packs, then packs from every
 * available repository, then updates, and registers icons for installed and available packs. Packs
 * that fail the product name and version check stay out of the registry and are gathered in
 * unsuitablePacks. Callers use initPackRegistryOperation, which resets the shared state and runs
 * run either through a background helper or inside a cancelable ProgressMonitorDialog. It then may
 * show the unsuitable packs and returns a status. run and its caller share only the fields
 * operationStatus, returnCode and unsuitablePacks, so overlapping runs on one instance would share
 * them.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorRegistry;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIUnsuitablePacksDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.Preferences;

public class InitPackRegistryOperation implements IRunnableWithProgress {

	private MIPackAgregatorRegistry packRegistry;
	private ModularInstallerService service;

	/**
	 * Result of the last run: OK, or an ERROR status when the service is missing or no repository
	 * is available. It is returned unless the run was cancelled.
	 */
	private IStatus operationStatus = Status.OK_STATUS;
	/**
	 * Holds Dialog.CANCEL after an interrupted run, which makes initPackRegistryOperation return a
	 * CANCEL status instead of operationStatus.
	 */
	private AtomicInteger returnCode = new AtomicInteger(Dialog.OK);
	
	/**
	 * Gathers unsuitable packs from both the repository and the update phases, so the dialog lists
	 * both. It is cleared before each run that has a shell.
	 */
	private final Set<ModularPack> unsuitablePacks = new HashSet<>();

	public InitPackRegistryOperation(MIPackAgregatorRegistry packRegistry,
			ModularInstallerService service) {

		this.packRegistry = packRegistry;
		this.service = service;
	}

	@Override
	public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		// Clearing happens before validation, so a missing service leaves the registry empty
		// rather than holding earlier results.
		packRegistry.clearRegister();
	
		final SubMonitor convert = SubMonitor.convert(monitor);
		// Of the 100 units, the steps below claim 1 + 1 + 10 + 50 + 10 = 72, and done() reports
		// the remainder.
		convert.beginTask(MIMessages.Validation_installation_service_error, 100);

		operationStatus = validateInstallationService();
		if (!operationStatus.isOK()) {
			return;
		}

		// split also checks for cancellation and throws OperationCanceledException once the user
		// has cancelled.
		convert.split(1);
		SubMonitor child = convert.newChild(1);
		child.setTaskName(MIMessages.Proccess_step_get_intalled);

		String productName = ModularInstallerUIActivator.getInstance().getProductName();
		String productVersion = ModularInstallerUIActivator.getInstance().getProductVersion();

		// Only ModularPack instances are kept, and collecting into a Set collapses packs that are
		// equal.
		Set<ModularPack> installedUnits = service.getInstalledUnit(child).stream().filter(ModularPack.class::isInstance)
				.map(ModularPack.class::cast).collect(Collectors.toSet());
		for (ModularPack iter : installedUnits) {
			packRegistry.addInstalledModularPack(iter);
			MIWizardUtil.regImageForPack(iter.getId(), iter.getIcon());
		}

		child = convert.newChild(10);
		child.setTaskName(MIMessages.Proccess_step_check_available);
		Collection<URI> avaliableSite = service.getAllAvailableRepository();

		// With no repositories the run stops with an ERROR status. Installed packs already
		// registered stay, but nothing is added as available or as an update.
		if ((avaliableSite == null) || avaliableSite.isEmpty()) {
			operationStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.ui", MIMessages.AvailableSiteIsEmpty);
			return;
		}

		try {

			child = convert.newChild(50);
			child.setTaskName(MIMessages.Proccess_step_check_available);
			Collection<ModularPack> availableUnits = service.getPacksFromRepository(avaliableSite, child).stream()
					.collect(Collectors.toSet());

			// A pack is unsuitable when isSuitablePackage rejects the product name and version
			// taken from the activator.
			unsuitablePacks.addAll(availableUnits.stream()
					.filter(pack -> !pack.isSuitablePackage(productName, productVersion))
					.collect(Collectors.toSet()));
			
			// Suitable packs are registered twice, first here as coming from a repository, then in
			// the next loop as available, where their icons are also registered.
			for (ModularPack iter : availableUnits) {
				if (!unsuitablePacks.contains(iter)) {
					packRegistry.addAvailableFromRepositoryModularPack(iter);
				}
			}
			
			for (ModularPack iter : availableUnits) {
				if (!unsuitablePacks.contains(iter)) {
					packRegistry.addAvailableModularPack(iter);
					MIWizardUtil.regImageForPack(iter.getId(), iter.getIcon());
				}
			}

			child = convert.newChild(10);
			child.setTaskName(MIMessages.Proccess_step_get_update);
			Collection<ModularPack> updateUnits = service.checkForUpdate(avaliableSite, child).stream()
					.filter(ModularPack.class::isInstance).map(ModularPack.class::cast).collect(Collectors.toSet());

			// Updates pass the same suitability check, and rejected ones join the dialog list
			// instead of being registered as updates.
			unsuitablePacks.addAll(updateUnits.stream()
					.filter(pack -> !pack.isSuitablePackage(productName, productVersion))
					.collect(Collectors.toSet()));
			
			for (ModularPack iter : updateUnits) {
				if (!unsuitablePacks.contains(iter)) {
					packRegistry.addUpdateModularPack(iter);
				}
			}
		} finally {
			// Runs even if a service call throws, so progress reporting is closed.
			convert.done();
		}
	}

	private void showInfoDialog(final Shell shell) {
		
		MIUnsuitablePacksDialog dialog = new MIUnsuitablePacksDialog(shell, unsuitablePacks);
		dialog.open();
	}

	private IStatus validateInstallationService() {
		if (service == null) {
			return new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.ui", MIMessages.Validation_installation_service_error);
		}

		return Status.OK_STATUS;
	}

	public IStatus initPackRegistryOperation(final Shell shell)
			throws InvocationTargetException, InterruptedException {
		// Runs in the foreground inside a ProgressMonitorDialog, so the NullProgressMonitor passed
		// along is not used on that path.
		return initPackRegistryOperation(shell, false, new NullProgressMonitor());
	}

	public IStatus initPackRegistryOperation(final Shell shell, boolean background, IProgressMonitor progressMonitor)
			throws InvocationTargetException, InterruptedException {

		// With a null shell nothing runs, the registry is untouched, and the result left by the
		// previous call is returned (OK on a fresh instance).
		if (shell != null) {
			unsuitablePacks.clear();
			returnCode.set(Dialog.OK);
			try {
				if (background) {
					MIWizardUtil.runInBackground(this, progressMonitor);
				} else {
					// fork true runs this operation off the UI thread and cancelable true offers a
					// Cancel button. Exceptions from run arrive wrapped in
					// InvocationTargetException and propagate to the caller.
					new ProgressMonitorDialog(shell).run(true, true, this);
				}
			} catch (InterruptedException e) {
				// Cancellation arrives as InterruptedException and is turned into a CANCEL status
				// below rather than rethrown.
				returnCode.set(Dialog.CANCEL);
			}

			// The dialog can appear even after cancellation, listing the unsuitable packs found up
			// to that point.
			if (!unsuitablePacks.isEmpty() && isShouldShow()) {
				showInfoDialog(shell);
			}
		}
		
		if((Dialog.CANCEL) == returnCode.get()) {
			return new Status(IStatus.CANCEL, "com.ralvelor.s32ds.rcp.modular.installer.ui",MIMessages.MIWizardDataProvider_InitialOperationOfModularInstallerCanceled);
		}

		return operationStatus;
	}
	
	private boolean isShouldShow() {
		Preferences pref = ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage();
		// The dialog shows unless this preference is false, and a missing key counts as true.
		return pref.getBoolean("showUnsuitablePacksDialod", true);
	}

	/**
	 * Reruns the whole operation in the foreground, clearing and refilling the registry.
	 */
	public void refresh(Shell shell) throws InvocationTargetException, InterruptedException {
		initPackRegistryOperation(shell);
	}

}
