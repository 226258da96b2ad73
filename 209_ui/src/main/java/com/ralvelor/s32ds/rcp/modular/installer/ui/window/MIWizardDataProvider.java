/*
 * Keeps the wizard's selected pack aggregators and turns them into a p2 install resolution. Wizard
 * pages add and remove aggregators in one shared set. checkIntallationResolution runs a
 * cancellable task in the wizard container. That task adds resolved dependencies to the selection
 * and asks the modular service to compute an install operation. The resolution status and its
 * installable units are read back through getters, so they mean something only after a run.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorRegistry;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAlphabetComparator;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.ModularInstallerUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.exception.ModularException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.InstallOperation;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Display;

public class MIWizardDataProvider {

	private ModularInstallerService service;

	/**
	 * Starts as OK and becomes an error only when a run finds the selection empty; nothing shown
	 * sets it back to OK.
	 */
	private IStatus operationStatus = Status.OK_STATUS;
	/**
	 * Stays null until a run computes an operation, and keeps its previous value when a run stops
	 * early on an empty selection.
	 */
	private ModularOperationStatus resolutionStatus;

	private MIPackAgregatorRegistry packRegistry;
	/**
	 * A set, so adding an aggregator equal to one already held keeps a single entry, by the
	 * aggregators' equals and hashCode.
	 */
	private Set<MIPackAgregator> selectedDataObject;

	public MIWizardDataProvider() {
		selectedDataObject = new HashSet<>();
		service = ModularInstallerUIActivator.getInstance().getModularService();
		packRegistry = MIPackAgregatorRegistry.getINSTANCE();
	}

	public MIPackAgregatorRegistry getRegistry() {
		return packRegistry;
	}

	public ModularInstallerService getService() {
		return service;
	}

	public ModularOperationStatus checkIntallationResolution(IWizardContainer wContainer) throws InvocationTargetException, InterruptedException {
		// With fork and cancelable both true, the lambda runs off the UI thread and this call
		// waits for it to finish, so the status returned below reflects that run.
		wContainer.run(true, true, monitor -> run(monitor, wContainer));
		return this.resolutionStatus;
	}

	private void run(IProgressMonitor monitor, IWizardContainer wContainer) {
		monitor.beginTask(MIMessages.Validation_status_check_selected_msg, -1);
		// An empty selection records an error status and leaves resolutionStatus untouched.
		if (selectedDataObject.isEmpty()) {
			operationStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.ui", MIMessages.Validation_status_not_selected_units_msg);
			monitor.done();
			return;
		}
		// add selected dependencies;
		HashSet<MIPackAgregator> dependencies = new HashSet<MIPackAgregator>();
		// The dependencies of every selected aggregator go into one shared set; a ModularException
		// for one pack shows an error and the loop moves on to the rest.
		for (MIPackAgregator iter : selectedDataObject) {
			try {
				ModularInstallerUtils.resolveDependencies(this.packRegistry, iter, dependencies);
			} catch (ModularException e) {
				// The task runs on a worker thread, so the dialog is opened through syncExec on
				// the UI thread, and the worker waits until it is closed.
				Display.getDefault().syncExec(() -> MessageDialog.openError(wContainer.getShell(), MIMessages.MIWizardDataProvider_TitleError, e.getMessage()));
			}
		}
		// Adds the resolved dependencies to the selection, so later selection getters include
		// them.
		dependencies.stream().filter(mi -> !selectedDataObject.contains(mi)).forEach(mi -> selectedDataObject.add(mi));
		// The operation is computed from the dependency set alone, not from the selection set.
		resolutionStatus = this.service.computeInstallOperation(dependencies.stream().map(agr -> agr.getPack()).collect(Collectors.toSet()), monitor);

	}

	public void clearData() {
		selectedDataObject.clear();
	}

	public void addSelectionObject(MIPackAgregator obj) {
		selectedDataObject.add(obj);
	}

	public void removeSelectionObject(MIPackAgregator obj) {
		selectedDataObject.remove(obj);
	}

	/**
	 * Order follows the hash set's iteration, not any sorting.
	 */
	public Collection<ModularPack> getSelectedModularObjects() {
		Collection<ModularPack> collection = new ArrayList<>();
		for (MIPackAgregator iter : selectedDataObject) {
			collection.add(iter.getPack());
		}
		return collection;
	}

	/**
	 * Returns a new list, so changing it does not change the selection.
	 */
	public Collection<MIPackAgregator> getSelectedPackAgregators() {
		Collection<MIPackAgregator> collection = new ArrayList<>();
		for (MIPackAgregator iter : this.selectedDataObject) {
			collection.add(iter);
		}
		return collection;
	}

	public Collection<ModularPack> getSelectedModularObjectsForInstallUpdate() {
		Collection<ModularPack> collection = new ArrayList<>();
		for (MIPackAgregator iter : selectedDataObject) {
			// A pack with an update contributes its own pack; otherwise its available pack is
			// used, and a pack with neither is skipped.
			if (iter.hasUpdatePack()) {
				collection.add(iter.getPack());
			} else if (iter.getAvailablePack() != null) {
				collection.add(iter.getAvailablePack());
			}
		}
		return collection;
	}

	public Collection<ModularObject> getSelectedModularObjectsForUninstall() {
		Collection<ModularObject> collection = new ArrayList<>();
		for (MIPackAgregator iter : selectedDataObject) {
			// Only packs with no available pack that also report themselves uninstallable are
			// offered for removal.
			if (iter.getAvailablePack() == null && iter.getPack().isUninstallable()) {
				collection.add(iter.getPack());
			}
		}
		return collection;
	}

	public IInstallableUnit[] getIInstallableUnits() {
		Collection<IInstallableUnit> units = new ArrayList<>();

		// With no resolution yet, or an operation that is not an InstallOperation, the result is
		// an empty array.
		if (resolutionStatus == null) {
			return new IInstallableUnit[0];
		}

		ProfileChangeOperation operationObject = this.resolutionStatus.getExecutableOperation();
		if (operationObject instanceof InstallOperation) {
			InstallOperation installOp;
			installOp = (InstallOperation) operationObject;
			units.addAll(installOp.getProfileChangeRequest().getAdditions());
			return units.toArray(new IInstallableUnit[units.size()]);
		} else {
			return units.toArray(new IInstallableUnit[units.size()]);
		}
	}

	public TreeSet<MIPackAgregator> getModelObject() {
		return packRegistry.getPackAgregatorList();
	}

	public Map<Integer, TreeSet<MIPackAgregator>> getModelObjectWithErrors() {
		return packRegistry.getPackAgregatorListWithError();
	}

	public Collection<MIPackAgregator> getAvailableFromRepositoryModularPack() {
		return packRegistry.getAvailableFromRepositoryModularPacks();
	}

	public TreeSet<MIPackAgregator> filterListItemsByKey(TreeSet<MIPackAgregator> listElements, String text) {

		// Empty text returns the same set instance, not a copy.
		if (text.isEmpty()) {
			return listElements;
		}

		String matchText = text.toLowerCase();

		// Case-insensitive substring match on name, description or version, so "Gcc" matches a
		// pack named "gcc-arm"; matches go into a new set sorted alphabetically.
		TreeSet<MIPackAgregator> result = listElements.stream().filter(pack -> {
			ModularPack curPack = pack.getPack();
			if (!curPack.getName().toLowerCase().contains(matchText) && !curPack.getDescription().toLowerCase().contains(matchText)
					&& !curPack.getVersion().toLowerCase().contains(matchText)) {
				return false;
			}
			return true;
		}).collect(Collectors.toCollection(() -> new TreeSet<MIPackAgregator>(MIPackAlphabetComparator.ALPHABET_COMPARATOR_DIRECT)));

		return result;
	}

	public ModularOperationStatus getResolutionStatus() {
		return resolutionStatus;
	}

	public IStatus getStatus() {
		return operationStatus;
	}

}
