/*
 * Drives a multi-page install wizard for modular packs. The constructor gets a provisioning UI and
 * a data provider, init fills the data provider's pack registry, and addPages shows either a
 * single empty page or the pack list, confirmation, remediation and license pages. getNextPage
 * resolves a p2 profile change operation the first time the remediation page is reached, computes
 * a remediation operation when that result is missing or an error, and re-resolves the remediation
 * with the chosen remedy before the license page. performFinish only marks the wizard done and
 * checks each selected pack's licenses. The install itself happens later in runInstaller, which
 * passes the operation and remediationOperation fields, the state shared by these steps, to
 * InstallationJob and then clears them.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.license.core.FNOId;
import com.ralvelor.s32ds.rcp.license.core.LicenseException;
import com.ralvelor.s32ds.rcp.license.ui.LicenseUiUtils;
import com.ralvelor.s32ds.rcp.modular.ModularLicense;
import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages.MIWizardEmptyPage;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages.MIWizardPackPage;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages.MIWizardRemediationPage;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages.MIWizardSumPage;
import com.ralvelor.s32ds.rcp.modular.internal.ModularPackImplementation;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.equinox.internal.p2.ui.ProvUI;
import org.eclipse.equinox.internal.p2.ui.model.AvailableIUElement;
import org.eclipse.equinox.internal.p2.ui.model.ElementUtils;
import org.eclipse.equinox.internal.p2.ui.model.IUElementListRoot;
import org.eclipse.equinox.p2.engine.ProvisioningContext;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.InstallOperation;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.RemediationOperation;
import org.eclipse.equinox.p2.operations.RemedyConfig;
import org.eclipse.equinox.p2.ui.AcceptLicensesWizardPage;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

public class MIWizard extends Wizard implements INewWizard {

	private AcceptLicensesWizardPage pageLicense;
	private MIWizardPackPage pagePackList;
	private MIWizardSumPage pageConfirm;
	private MIWizardRemediationPage pageRemediation;
	private MIWizardEmptyPage pageEmpty;

	private MIWizardDataProvider dataProvider;
	private ProvisioningUI ui;
	private InitPackRegistryOperation initPackRegistryOperation;

	/**
	 * Cleared by init when loading the pack registry fails or throws. Callers read it through
	 * canShowDialog() to decide whether to open the wizard.
	 */
	private boolean canShowDialog = true;
	/**
	 * Set only by performFinish; runInstaller does nothing until it is true.
	 */
	private boolean done = false;
	/**
	 * Built in computeRemediationOperation during recomputePlan, then re-resolved with the picked
	 * remedy before the license page is shown.
	 */
	private RemediationOperation remediationOperation;

	/**
	 * Resolved lazily when the remediation page is proposed. It is reset to null when leaving the
	 * pack list and after installing, so the next pass resolves a fresh plan.
	 */
	private ProfileChangeOperation operation;

	public MIWizard() {
		super();
		ui = ModularInstallerUIActivator.getInstance().getProvisionUI();
		dataProvider = new MIWizardDataProvider();
		// Shares the data provider's registry and service, so the registry that init fills is the
		// same one the pages read.
		this.initPackRegistryOperation = new InitPackRegistryOperation(dataProvider.getRegistry(), dataProvider.getService());

		this.pagePackList = new MIWizardPackPage(MIMessages.PagePackList_title, dataProvider);
		pageConfirm = new MIWizardSumPage(MIMessages.PageConfirm_title, dataProvider);
		// The page starts with an empty unit array and is handed to the confirmation page. Its
		// hasLicensesToAccept decides in getNextPage whether the page is shown at all.
		pageLicense = new AcceptLicensesWizardPage(ui.getLicenseManager(), new IInstallableUnit[0], null);
		pageConfirm.setAcceptLicensesPage(pageLicense);
		pageRemediation = new MIWizardRemediationPage(MIMessages.PageRemediation_title);
		pageEmpty = new MIWizardEmptyPage(MIMessages.PageEmpty_title);
	}

	@Override
	public boolean canFinish() {

		// Finish is never offered while the pack list is the current page, even if that page is
		// complete. Past it, the pack list and all three later pages must report complete.
		if (pagePackList.isPageComplete() && getContainer().getCurrentPage() != pagePackList) {
			if (pageRemediation.isPageComplete() && pageConfirm.isPageComplete() && pageLicense.isPageComplete()) {
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	public boolean canShowDialog() {
		return canShowDialog;
	}

	@Override
	public boolean performFinish() {
		// done is set before the license checks, so it stays true even when this method returns
		// false.
		this.setDone(true);
		boolean allLicenses = true;
		for (ModularObject mo : dataProvider.getSelectedModularObjects()) {
			// There is no early exit, so every license of every selected pack is requested and
			// each refusal is logged.
			for (ModularLicense ml : ((ModularPack) mo).getLicenseData()) {
				if (!askLicense(ml)) {
					allLicenses = false;
				}
			}
		}
		return allLicenses;
	}

	public void runInstaller() {
		// Installs only when the data provider's last check recorded no error, such as an empty
		// selection, and performFinish has run.
		if (dataProvider.getStatus().isOK()) {
			if (isDone()) {
				InstallationJob.installSelectedUnit(operation, remediationOperation, dataProvider.getResolutionStatus(), this);
				// Clearing both forces getNextPage to resolve a new plan on the next pass.
				operation = null;
				remediationOperation = null;
			}
		}
	}

	public Collection<ModularPack> getInstallUpdatePacks() {
		return dataProvider.getSelectedModularObjectsForInstallUpdate();
	}

	@Override
	public void addPages() {
		// With an empty registry model only the empty page is added, so the page-flow logic in
		// getNextPage is never reached.
		if (dataProvider.getModelObject().isEmpty()) {
			this.addPage(pageEmpty);
		} else {
			this.addPage(pagePackList);
			this.addPage(pageConfirm);
			this.addPage(pageRemediation);
			this.addPage(pageLicense);
		}
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Workbench entry point: loads the registry in the foreground with a monitor that reports
		// nothing.
		init(workbench, selection, false, new NullProgressMonitor());
	}

	public void init(IWorkbench workbench, IStructuredSelection selection, boolean background, IProgressMonitor progressMonitor) {

		// The pages run long resolution tasks through the container, which needs a progress
		// monitor.
		this.setNeedsProgressMonitor(true);
		try {
			IWorkbenchWindow win = workbench.getActiveWorkbenchWindow();
			if (win != null) {
				Shell shell = win.getShell();
				if (shell != null) {
					// Skipped when there is no active window or shell, which leaves canShowDialog
					// true.
					IStatus initStatus = this.initPackRegistryOperation.initPackRegistryOperation(shell, background, progressMonitor);

					// An empty available site is not treated as a failure: it neither blocks the
					// dialog nor gets logged.
					if (!initStatus.isOK() && !MIMessages.AvailableSiteIsEmpty.equals(initStatus.getMessage())) {
						canShowDialog = false;
						ModularInstallerUIActivator.getInstance().log(initStatus);
					}

				}
			}

		} catch (InvocationTargetException | InterruptedException e) {
			canShowDialog = false;
			ModularInstallerUIActivator.getInstance().logError(e.getMessage());
		}
	}

	private boolean askLicense(ModularLicense licenseData) {
		try {
			// The license id is built from the pack license's product, feature and version. A
			// LicenseException counts as a refusal and is logged.
			LicenseUiUtils.requireLicense(new FNOId(licenseData.getProduct(), licenseData.getFeature(), licenseData.getVersion()));
		} catch (LicenseException e) {
			ModularInstallerUIActivator.getInstance().logError(e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public boolean needsPreviousAndNextButtons() {
		return true;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// The superclass proposes the next page in addPages order: pack list, confirm,
		// remediation, license.
		IWizardPage proposedPage = super.getNextPage(page);
		if (proposedPage == pageLicense && pageLicense != null) {
			// With no licenses to accept, null means there is no further page. Otherwise the
			// remediation is re-resolved, in a forked and cancellable task, with the remedy
			// currently picked on the remediation page.
			if (!pageLicense.hasLicensesToAccept()) {
				proposedPage = null;
			} else {
				proposedPage = pageLicense;
				try {
					getContainer().run(true, true, monitor -> {
						remediationOperation.setCurrentRemedy(pageRemediation.getRemediationGroup().getCurrentRemedy());
						remediationOperation.resolveModal(monitor);
					});
				} catch (InterruptedException e) {
					// Restores the interrupt flag so callers can still see the cancellation.
					Thread.currentThread().interrupt();
				} catch (InvocationTargetException e) {
					ModularInstallerUIActivator.getInstance().logError(e.getMessage());
				}
				// Runs after the task whether it succeeded or failed, so the page reflects
				// whatever state the operations are in.
				pageRemediation.updateStatus(operation, remediationOperation);
			}
		} else if (proposedPage == pageRemediation) {
			// The plan is resolved only once per selection, because operation is nulled whenever
			// the user leaves the pack list.
			if (operation == null) {
				recomputePlan(true);
			}
			// The remediation page is shown only when remediation is needed and the remediation
			// resolved to exactly OK_STATUS, compared by identity. If there is exactly one remedy
			// config, the page is skipped by recursing to the page after it. Zero or several
			// configs show the page.
			if (shouldRemediate(operation.getResolutionResult()) && remediationOperation != null
					&& remediationOperation.getResolutionResult() == Status.OK_STATUS) {
				if (remediationOperation.getRemedyConfigs().length != 1) {
					pageRemediation.updateStatus(operation, remediationOperation);
					return pageRemediation;
				} else {
					return getNextPage(pageRemediation);
				}
			} else if (pageRemediation != null) {
				// No remediation was needed, so the page is marked complete and canFinish is not
				// blocked by it.
				pageRemediation.setPageComplete(true);
			}
			// Jumps straight to the license page, bypassing the remediation page and the
			// hasLicensesToAccept check made for it above.
			proposedPage = pageLicense;
		} else {
			// On any other step, leaving the pack list throws away the resolved operation so a
			// changed selection is resolved again.
			if (getContainer().getCurrentPage() == pagePackList) {
				operation = null;
			}
		}
		return proposedPage;
	}

	private void recomputePlan(boolean withRemediation) {
		// Cleared first so a remediation from an earlier selection is never reused.
		remediationOperation = null;
		Object[] selectedEl = initializeResolutionModelElements(dataProvider.getSelectedModularObjects().toArray());

		// With nothing selected it returns early and leaves operation as it was.
		if (dataProvider.getSelectedModularObjects().toArray().length == 0) {
			ModularInstallerUIActivator.getInstance().logError(MIMessages.MIWizardRemediationPage_NoSelections);
			return;
		}
		operation = getProfileChangeOperation(selectedEl);
		try {
			// Resolution runs forked and can be cancelled. Remediation is computed in the same
			// task only when requested and the result is missing or an error.
			getContainer().run(true, true, monitor -> {
				operation.resolveModal(monitor);
				if (withRemediation && shouldRemediate(operation.getResolutionResult())) {
					computeRemediationOperation(operation, ui, monitor);
				}
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			ModularInstallerUIActivator.getInstance().logError(e.getMessage());
		}
	}

	private ProfileChangeOperation getProfileChangeOperation(Object[] selectedElements) {
		// Reuses the executable operation from the data provider's last dependency check when
		// there is one. Otherwise it builds an InstallOperation for the selected IUs against the
		// UI's profile.
		ProfileChangeOperation executableOperation = dataProvider.getResolutionStatus().getExecutableOperation();
		if (executableOperation != null) {
			return executableOperation;
		} else {
			// convert selection to ius
			ProvisioningContext provisioningContext = new ProvisioningContext(ui.getSession().getProvisioningAgent());
			InstallOperation installOperation = new InstallOperation(ui.getSession(), ElementUtils.elementsToIUs(selectedElements));
			installOperation.setProfileId(ui.getProfileId());
			installOperation.setProvisioningContext(provisioningContext);
			return installOperation;
		}
	}

	private void computeRemediationOperation(ProfileChangeOperation op, ProvisioningUI ui, IProgressMonitor monitor) {

		// The sub-monitor is sized by the number of all remedy configs, though resolveModal below
		// receives the outer monitor.
		SubMonitor sub = SubMonitor.convert(monitor, MIMessages.MIWizardRemediationPage_ComputeRemediationOp, RemedyConfig.getAllRemedyConfigs().length);

		monitor.setTaskName(MIMessages.MIWizardRemediationPage_ComputeRemediationOp);
		// Prefers a remediation already held by the resolution status. Only otherwise does it
		// build one from the failing operation's change request and resolve it.
		RemediationOperation remediation = dataProvider.getResolutionStatus().getRemediationOperation();
		if (remediation != null) {
			remediationOperation = remediation;
		} else {
			remediationOperation = new RemediationOperation(dataProvider.getResolutionStatus().getProvisioningSession(), op.getProfileChangeRequest());
			remediationOperation.resolveModal(monitor);
			sub.done();
		}
	}

	private boolean shouldRemediate(IStatus status) {
		// True when the status is null or has ERROR severity. For example, a WARNING result gives
		// false, so warnings proceed without remediation.
		return !(status != null && status.getSeverity() != IStatus.ERROR);
	}

	private Object[] initializeResolutionModelElements(Object[] selectedElements) {

		if (selectedElements == null) {
			ModularInstallerUIActivator.getInstance().logError(MIMessages.MIWizardRemediationPage_NoSelections);
			return new Object[0];
		}

		IUElementListRoot root = new IUElementListRoot(ui);

		// If there was a resolution error, base the elements on the latest
		// resolved solution
		if (operation instanceof RemediationOperation) {
			// A remediation operation supplies its elements from the current remedy's request
			// instead of from the selection.
			AvailableIUElement[] elements = ElementUtils.requestToElement(((RemediationOperation) operation).getCurrentRemedy(), true);
			root.setChildren(elements);
			return elements;
		}

		// Only ModularPackImplementation objects with a non-null installable unit become elements.
		// Anything else is dropped silently, so the result can be shorter than the input.
		List<AvailableIUElement> selections = Arrays.stream(selectedElements).filter(ModularPackImplementation.class::isInstance)
				.map(el -> (ModularPackImplementation) el).map(ModularPackImplementation::getInstallableUnit).filter(iu -> iu != null)
				.map(ae -> new AvailableIUElement(root, ae, ui.getProfileId(), shouldShowProvisioningPlanChildren())).collect(Collectors.toList());

		root.setChildren(selections.toArray());
		return selections.toArray();
	}

	/**
	 *
	 * @return whether this operation should show the children of plans
	 */
	protected boolean shouldShowProvisioningPlanChildren() {
		return ProvUI.getQueryContext(ui.getPolicy()).getShowProvisioningPlanChildren();
	}

	public void refreshData() {
		if (dataProvider != null) {
			try {
				// Reloads the registry using the wizard's shell, then redraws the pack list. An
				// interruption is logged and the interrupt flag is restored.
				this.initPackRegistryOperation.refresh(this.getShell());
				this.pagePackList.refresh();
			} catch (InvocationTargetException e) {
				ModularInstallerUIActivator.getInstance().logError(e.getMessage());
			} catch (InterruptedException e) {
				ModularInstallerUIActivator.getInstance().logError(e.getMessage());
				Thread.currentThread().interrupt();
			}

		}

	}

	private void setDone(boolean value) {
		this.done = value;
	}

	private boolean isDone() {
		return this.done;
	}

}
