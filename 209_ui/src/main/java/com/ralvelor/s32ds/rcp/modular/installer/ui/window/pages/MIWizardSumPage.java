/*
 * Builds the confirmation step of the installer wizard: each time the page is shown it has the
 * data provider resolve the installation of the selected packs, then rebuilds a scrolled panel
 * with a block of packs that will be installed and a block of packs that cannot be, plus a reason
 * text. createControl builds the fixed skeleton once; setVisible drives fillPage, which empties
 * both blocks and picks a branch from the resolution severity and from the remediation result
 * computed by getPacksWhatWillBeInstalled. The licenses page given through setAcceptLicensesPage
 * is updated on the paths that create confirmed rows, so it has to be set before the page is
 * shown. Completion needs both the WizardPage flag and isPageCompleted, which fillPage recomputes
 * on every visit.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages;

import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridDataFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridLayoutFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardDataProvider;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.RemediationOperation;
import org.eclipse.equinox.p2.operations.Remedy;
import org.eclipse.equinox.p2.ui.AcceptLicensesWizardPage;
import org.eclipse.equinox.p2.ui.LoadMetadataRepositoryJob;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class MIWizardSumPage extends WizardPage {

	/**
	 * Scrolled root; its minimum size is recomputed from confirmCmps' preferred height at the
	 * current client width so the vertical scrollbar tracks the rebuilt content.
	 */
	private ScrolledComposite cmpsMainPart;
	private Composite confirmCmps;
	/**
	 * Holds the "will be installed" title and one row per confirmed pack; emptied by
	 * clearConfirmItems on every fill.
	 */
	private Composite modalInstallCmps;
	/**
	 * Holds the "cannot be installed" title, one row per rejected pack and the reason block, in
	 * that order.
	 */
	private Composite modalErrorCmps;
	private Label separatorInstall;
	private Label separatorError;
	private MIWizardDataProvider dataProvider;
	private AcceptLicensesWizardPage licensesPage;
	/**
	 * Result of the latest resolution check; getPacksWhatWillBeInstalled reads it, so fillPage
	 * must assign it before calling that method.
	 */
	private ModularOperationStatus resolutionStatus;
	/**
	 * Page-specific completion flag combined with the WizardPage flag in isPageComplete; reset to
	 * false at the start of each fill.
	 */
	private boolean isPageCompleted;
	/**
	 * At most one artifact-loading job is kept: a new one cancels the previous, and dispose
	 * cancels the current one.
	 */
	private Job artifactFetchingJob;
	

	/**
	 * Only stores the provider; no widgets exist until createControl runs, and no resolution
	 * happens until the page becomes visible.
	 */
	public MIWizardSumPage(String pageName, MIWizardDataProvider dataProvider) {
		super(pageName);
		this.dataProvider = dataProvider;
	}

	/**
	 * Children of confirmCmps sit in a one-column grid, so their vertical order is their creation
	 * order: title, text, install block, separator, error block, separator.
	 */
	@Override
	public void createControl(Composite parent) {

		cmpsMainPart = new ScrolledComposite(parent, SWT.VERTICAL);
		cmpsMainPart.setExpandVertical(true);
		cmpsMainPart.setExpandHorizontal(true);
		confirmCmps = new Composite(cmpsMainPart, SWT.NONE);
		cmpsMainPart.setContent(confirmCmps);
		confirmCmps.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		confirmCmps.setLayoutData(MIGridDataFactory.createDefaulData());
		confirmCmps.setBackground(MIWizardUtil.CLR_BG_WHITE);
		cmpsMainPart.setExpandVertical(true);

		CLabel lblModelfTitle = new CLabel(confirmCmps, SWT.NONE);
		lblModelfTitle.setLayoutData(MIGridDataFactory.createVerticalData());
		lblModelfTitle.setText(MIMessages.Installation_info_confirm_title);
		lblModelfTitle.setBackground(MIWizardUtil.CLR_BG_WHITE);
		MIWizardUtil.setLabelFont(lblModelfTitle, 12, SWT.BOLD);

		CLabel lblModelfTitleText = new CLabel(confirmCmps, SWT.NONE);
		lblModelfTitleText.setLayoutData(MIGridDataFactory.createVerticalData());
		lblModelfTitleText.setText(MIMessages.Installation_info_confirm_text);
		lblModelfTitleText.setBackground(MIWizardUtil.CLR_BG_WHITE);

		modalInstallCmps = new Composite(confirmCmps, SWT.NONE);
		modalInstallCmps.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		modalInstallCmps.setLayoutData(MIGridDataFactory.createVerticalData());
		modalInstallCmps.setBackground(MIWizardUtil.CLR_BG_WHITE);

		separatorInstall = new Label(confirmCmps, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorInstall.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		modalErrorCmps = new Composite(confirmCmps, SWT.NONE);
		modalErrorCmps.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		modalErrorCmps.setLayoutData(MIGridDataFactory.createVerticalData());
		modalErrorCmps.setBackground(MIWizardUtil.CLR_BG_WHITE);

		separatorError = new Label(confirmCmps, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorError.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		cmpsMainPart.addControlListener(new ControlAdapter() {
			// Recomputes the scroll minimum at the viewport width so wrapped content gets its real
			// height; e.g. a 500-pixel-wide viewport showing content 800 pixels tall at that width
			// scrolls, while content 300 pixels tall just expands to fill.
			public void controlResized(ControlEvent e) {
				Rectangle r = cmpsMainPart.getClientArea();
				cmpsMainPart.setMinSize(confirmCmps.computeSize(r.width, SWT.DEFAULT));
			}
		});
		
		
		setControl(cmpsMainPart);
	
	}
	
	/**
	 * OK or INFO confirms every selected pack and completes the page. Otherwise, with a detail
	 * entry, packs the remediation still installs are shown; if they cover the whole selection the
	 * page looks fully confirmed, else the rest become error rows with a reason, and the page
	 * completes either way. If none are installable only the detail entry's pack is shown as
	 * failing and the page stays incomplete; with no detail entry, or a null status, nothing is
	 * shown.
	 */
	private void fillPage() throws InvocationTargetException, InterruptedException {	
		// Reset before the check so that a check which throws leaves the page incomplete and both
		// blocks empty.
		isPageCompleted = false;
		clearConfirmItems();
		// Its InvocationTargetException or InterruptedException propagates to setVisible, which
		// only logs it.
		resolutionStatus = dataProvider.checkIntallationResolution(getContainer());
		
		if (resolutionStatus != null) {
			if (resolutionStatus.getStatus().isOK() || resolutionStatus.getStatus().getSeverity() == IStatus.INFO) {
				createAllConfirmItem();
				isPageCompleted = true;
			} else {		
				Map.Entry<ModularPack, String> detailStatus = resolutionStatus.getDetailStatus();
				if (detailStatus != null) {
					ModularInstallerUIActivator.getInstance().log(new Status (resolutionStatus.getStatus().getSeverity(), "com.ralvelor.s32ds.rcp.modular.installer.ui", detailStatus.getValue())); //$NON-NLS-1$
					Collection<ModularPack> packsWhatWillBeInstalled = getPacksWhatWillBeInstalled();
					if (!packsWhatWillBeInstalled.isEmpty()) {
						if (packsWhatWillBeInstalled.containsAll(dataProvider.getSelectedModularObjects())) {
							createAllConfirmItem();
						} else {						
							// The pack's own error message takes precedence; the detail entry's
							// value is used only when that message is null.
							String iterStatus = detailStatus.getKey().getErrorMessage() != null? detailStatus.getKey().getErrorMessage() : detailStatus.getValue();
							packsWhatWillBeInstalled.forEach(this::createConfirmItem);		
							
							licensesPage.update(dataProvider.getIInstallableUnits(), resolutionStatus.getExecutableOperation());
							licensesPage.update(dataProvider.getIInstallableUnits(), resolutionStatus.getRemediationOperation());

							// Every selected pack missing from the installable list gets an error
							// row, all showing the same reason text.
							dataProvider.getSelectedModularObjects().stream()
							.filter(x -> !packsWhatWillBeInstalled.contains(x))
							.forEach(x -> createUnConfirmItem(x, iterStatus));
							// Called after the error rows so the reason block lands below them
							// inside modalErrorCmps.
							createErrorBlock(iterStatus);
							modalInstallCmps.layout();
						}					
						// Completed even when some packs are dropped, because the remaining subset
						// can still be installed.
						isPageCompleted = true;					
					} else {
						// Only the pack named by the detail entry is shown, even if more were
						// selected; isPageCompleted stays false.
						String iterStatus = detailStatus.getKey().getErrorMessage() != null? detailStatus.getKey().getErrorMessage() : detailStatus.getValue();
						// Must precede createErrorBlock: the error title is only added while
						// modalErrorCmps has no children, so the reverse order would skip it.
						createUnConfirmItem(detailStatus.getKey(), iterStatus);
						createErrorBlock(iterStatus);
					}
				} else {
					// No detail status available: log a summary of the selected packs
					String packsErrorSummary = dataProvider.getSelectedModularObjects().stream()
							.map(pack -> String.join(" ", String.valueOf(pack.getName()), String.valueOf(pack.getId()), String.valueOf(pack.getVersion())))
							.collect(Collectors.joining(","));
					// Logged as ERROR whatever the resolution severity; two packs give a summary
					// like "A a 1.0,B b 2.0", and String.valueOf turns null fields into "null".
					ModularInstallerUIActivator.getInstance().log(new Status(IStatus.ERROR, 
                            "com.ralvelor.s32ds.rcp.modular.installer.ui", //$NON-NLS-1$
                            MIMessages.bind(MIMessages.MIWizardSumPage_NullDetailStatus, packsErrorSummary)));
				}
			}
		}
		// A synthetic Resize event runs the listener from createControl so the scroll minimum
		// matches the content just built.
		cmpsMainPart.notifyListeners(SWT.Resize, new Event ());
	}

	/**
	 * Adds a bold red reason title and a read-only wrapping text whose height hint is fixed at 70
	 * pixels, so a long message scrolls inside the text instead of stretching the page.
	 */
	private void createErrorBlock(String iterStatus) {

		CLabel lblTitle = new CLabel(modalErrorCmps, SWT.NONE);
		lblTitle.setLayoutData(MIGridDataFactory.createVerticalData());
		lblTitle.setBackground(MIWizardUtil.CLR_BG_ITEM);
		lblTitle.setText(MIMessages.MIWizardSumPage_Reason);
		lblTitle.setForeground(MIWizardUtil.CLR_ERROR);
		MIWizardUtil.setLabelFont(lblTitle, 11, SWT.BOLD);

		Text txtDescription = new Text(modalErrorCmps, SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);

		GridData dt = MIGridDataFactory.createVerticalData(1);

		final int hideDescriptionSize = 70;
		dt.heightHint = hideDescriptionSize;
		txtDescription.setText(iterStatus);

		txtDescription.setLayoutData(dt);
		txtDescription.setEditable(false);
		txtDescription.setBackground(MIWizardUtil.CLR_BG_ITEM);
		modalErrorCmps.layout();
		confirmCmps.layout();

	}

	/**
	 * Builds rows for all selected packs and collects their requirement units into a set, so a
	 * unit shared by several packs reaches the licenses page once; then resizes the scroll area
	 * and replaces the background artifact job.
	 */
	private void createAllConfirmItem() {
		Set<IInstallableUnit> requirementsUnit = new HashSet<>();

		for (ModularPack modularPack : dataProvider.getSelectedModularObjects()) {
			createConfirmItem(modularPack);
			requirementsUnit.addAll(modularPack.getRequirementUnits());
		}
		
		// The array order follows the HashSet and is therefore unspecified.
		final IInstallableUnit[] theIUs = new IInstallableUnit[requirementsUnit.size()];
		requirementsUnit.toArray(theIUs);
		licensesPage.updateForPlan(theIUs, null);
		cmpsMainPart.setMinSize(confirmCmps.computeSize(confirmCmps.getClientArea().width, SWT.DEFAULT));
		
		// Cancelling the previous job keeps repeated visits from leaving several loaders running.
		if (artifactFetchingJob != null)
			artifactFetchingJob.cancel();
		artifactFetchingJob = new Job(MIMessages.ArtifactFetchingJob_name) {
	        // Reads the data provider's resolution status when it runs rather than this page's
	        // field; it reports CANCEL only if the monitor was cancelled by the time loading
	        // returns.
	        protected IStatus run(IProgressMonitor monitor) {
	        	// Load the artifact repositories of the executable operation in the background
	        	dataProvider.getResolutionStatus().getExecutableOperation().getProvisioningContext().getArtifactRepositories(monitor);
	            if (monitor.isCanceled())
	                return Status.CANCEL_STATUS;
	            return Status.OK_STATUS;
	        }
	    };
	    // Runs as a system job, not a user job, and carries the property that suppresses the
	    // authentication job during repository loading.
	    artifactFetchingJob.setUser(false);
	    artifactFetchingJob.setSystem(true);
	    artifactFetchingJob.setProperty(LoadMetadataRepositoryJob.SUPPRESS_AUTHENTICATION_JOB_MARKER,  Boolean.toString(true)); //$NON-NLS-1$
	    artifactFetchingJob.schedule();
		// Sets only the WizardPage flag; isPageComplete also needs isPageCompleted, which fillPage
		// sets after this returns.
		setPageComplete(true);
	}
	
	/**
	 * The job is cancelled and dropped before the widgets are disposed.
	 */
	@Override
	public void dispose() {
		if (artifactFetchingJob != null) {
	        artifactFetchingJob.cancel();
	        artifactFetchingJob = null;
		}
		super.dispose();
	}

	/**
	 * Adds one confirmed row: pack image looked up by id, a name group with an empty status label,
	 * bold name and version, and an optional license label.
	 */
	private void createConfirmItem(ModularPack unit) {

		// The title is added only while the block is empty, so it appears once per fill because
		// clearConfirmItems disposes it each time.
		if (modalInstallCmps.getChildren().length == 0) {
			CLabel lblTitle = new CLabel(modalInstallCmps, SWT.NONE);
			lblTitle.setLayoutData(MIGridDataFactory.createVerticalData());
			lblTitle.setBackground(MIWizardUtil.CLR_BG_ITEM);
			lblTitle.setText(MIMessages.Installation_info_success);
			MIWizardUtil.setLabelFont(lblTitle, 11, SWT.BOLD);
		}

		Composite cmpsItemRoot = new Composite(modalInstallCmps, SWT.NONE);
		cmpsItemRoot.setLayoutData(MIGridDataFactory.createVerticalData());
		cmpsItemRoot.setLayout(MIGridLayoutFactory.createGridlayout(5, 5, 1, false));
		cmpsItemRoot.setBackground(MIWizardUtil.CLR_BG_ITEM);

		Composite cmpsItem = new Composite(cmpsItemRoot, SWT.NONE);
		cmpsItem.setLayoutData(MIGridDataFactory.createPackItemData());
		cmpsItem.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 3, false));
		cmpsItem.setBackground(MIWizardUtil.CLR_BG_ITEM);

		CLabel imgLbl = new CLabel(cmpsItem, SWT.NONE);
		Image image = ModularInstallerUIActivator.getInstance().getImage(unit.getId());

		imgLbl.setImage(image);
		imgLbl.setLayoutData(MIGridDataFactory.createPackItemImgDataSingle());
		imgLbl.setBackground(MIWizardUtil.CLR_BG_ITEM);

		Composite cmpsNameGroup = new Composite(cmpsItem, SWT.NONE);
		GridData cmpsNameGroupData = MIGridDataFactory.createVerticalData();
		cmpsNameGroupData.minimumWidth = 200;
		cmpsNameGroup.setLayoutData(cmpsNameGroupData);
		cmpsNameGroup.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));

		CLabel lblStatus = new CLabel(cmpsNameGroup, SWT.NONE);
		lblStatus.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblStatus.setBackground(MIWizardUtil.CLR_BG_ITEM);

		CLabel lblName = new CLabel(cmpsNameGroup, SWT.NONE);
		lblName.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblName.setText(unit.getName());
		lblName.setBackground(MIWizardUtil.CLR_BG_ITEM);
		MIWizardUtil.setLabelFont(lblName, 10, SWT.BOLD);

		CLabel lblVersion = new CLabel(cmpsNameGroup, SWT.NONE);
		lblVersion.setLayoutData(MIGridDataFactory.createPackSubItemData());
		String version = NLS.bind(MIMessages.Installation_info_version, unit.getVersion());
		lblVersion.setText(version);
		lblVersion.setBackground(MIWizardUtil.CLR_BG_ITEM);

		ModularPack modularObject = unit;
		// Features are collected into a set, so duplicates vanish and their order is unspecified;
		// features "x", "x", "y" give "x,y" or "y,x".
		if (modularObject.getLicenseData().size() > 0) {
			CLabel lblLicense = new CLabel(cmpsItem, SWT.NONE);
			lblLicense.setLayoutData(MIGridDataFactory.createPackSubItemData());
			Set<String> collect = modularObject.getLicenseData().stream()
					.map(licenseData -> licenseData.getFeature()).collect(Collectors.toSet());
			lblLicense.setText(NLS.bind(MIMessages.Installation_info_license, String.join(",", collect)));
			lblLicense.setBackground(MIWizardUtil.CLR_BG_ITEM);
		}

		MIWizardUtil.setStyleForItemUnitVersion(lblVersion);

		modalInstallCmps.layout();
		confirmCmps.layout();
	}

	/**
	 * Mirrors createConfirmItem for the error block but accepts any ModularObject, marks the row
	 * with the error decorator image and error status text, and has no license label.
	 */
	private void createUnConfirmItem(ModularObject unit, String operationStatus) {

		// Same once-per-fill rule as the install title, with the error wording and colour.
		if (modalErrorCmps.getChildren().length == 0) {
			CLabel lblTitle = new CLabel(modalErrorCmps, SWT.NONE);
			lblTitle.setLayoutData(MIGridDataFactory.createVerticalData());
			lblTitle.setBackground(MIWizardUtil.CLR_BG_ITEM);
			lblTitle.setText(MIMessages.Installation_info_error);
			lblTitle.setForeground(MIWizardUtil.CLR_ERROR);
			MIWizardUtil.setLabelFont(lblTitle, 11, SWT.BOLD);
		}

		Composite cmpsItemRoot = new Composite(modalErrorCmps, SWT.NONE);
		cmpsItemRoot.setLayoutData(MIGridDataFactory.createVerticalData());
		cmpsItemRoot.setLayout(MIGridLayoutFactory.createGridlayout(5, 5, 1, false));
		cmpsItemRoot.setBackground(MIWizardUtil.CLR_BG_ITEM);

		Composite cmpsItem = new Composite(cmpsItemRoot, SWT.NONE);
		cmpsItem.setLayoutData(MIGridDataFactory.createVerticalData());
		cmpsItem.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 3, false));
		cmpsItem.setBackground(MIWizardUtil.CLR_BG_ITEM);

		CLabel lblImage = new CLabel(cmpsItem, SWT.NONE);
		Image image = ModularInstallerUIActivator.getInstance().getImage(unit.getId());

		lblImage.setImage(image);
		lblImage.setLayoutData(MIGridDataFactory.createPackItemImgDataSingle());
		lblImage.setBackground(MIWizardUtil.CLR_BG_ITEM);

		Composite cmpsNameGroup = new Composite(cmpsItem, SWT.NONE);
		GridData cmpsNameGroupData = MIGridDataFactory.createVerticalData();
		cmpsNameGroupData.minimumWidth = 200;
		cmpsNameGroup.setLayoutData(cmpsNameGroupData);
		cmpsNameGroup.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));

		CLabel lblStatus = new CLabel(cmpsNameGroup, SWT.NONE);
		lblStatus.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblStatus.setBackground(MIWizardUtil.CLR_BG_ITEM);
		lblStatus.setImage(ModularInstallerUIActivator.getInstance().getImage("decorator-error.png")); //$NON-NLS-1$
		lblStatus.setText(MIMessages.Installation_status_error);
		MIWizardUtil.setStyleForItemUnitStatus(lblStatus);

		CLabel lblName = new CLabel(cmpsNameGroup, SWT.NONE);
		lblName.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblName.setText(unit.getName());
		lblName.setBackground(MIWizardUtil.CLR_BG_ITEM);
		MIWizardUtil.setStyleForItemUnitName(lblName);

		CLabel lblVersion = new CLabel(cmpsNameGroup, SWT.NONE);
		lblVersion.setLayoutData(MIGridDataFactory.createPackSubItemData());
		String version = NLS.bind(MIMessages.Installation_info_version, unit.getVersion());
		lblVersion.setText(version);
		lblVersion.setBackground(MIWizardUtil.CLR_BG_ITEM);

		MIWizardUtil.setStyleForItemUnitVersion(lblVersion);

		cmpsItem.layout();
		modalErrorCmps.layout();
		confirmCmps.layout();
	}

	/**
	 * Disposes the titles as well as the rows, which is what lets the once-only title checks fire
	 * again on the next fill.
	 */
	private void clearConfirmItems() {
		for (Control iter : modalInstallCmps.getChildren()) {
			iter.dispose();
		}

		for (Control iter : modalErrorCmps.getChildren()) {
			iter.dispose();
		}
	}

	/**
	 * Every time the page is shown, resolution is re-run and both blocks are rebuilt; a failing
	 * check is logged by message only and leaves the page incomplete.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			try {
				fillPage();
			} catch (InvocationTargetException e) {
				ModularInstallerUIActivator.getInstance().logError(e.getMessage());
			} catch (InterruptedException e) {
				ModularInstallerUIActivator.getInstance().logError(e.getMessage());
			}
			
			IWizardPage previousPage = getPreviousPage();
			// Action buttons on the preceding pack page are disposed once the summary is shown.
			if (previousPage instanceof MIWizardPackPage) {
				MIWizardPackPage miWizardPackPage = (MIWizardPackPage) previousPage;
				miWizardPackPage.disposeActionButtons();
			}
			
			// The help context id is the bundle id followed by ".SumPage".
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getWizard().getContainer().getShell(), 
					(new StringBuilder(String.valueOf(ModularInstallerUIActivator.getInstance().getBundleId()))).append(".SumPage").toString()); //$NON-NLS-1$
		}
	}

	public void setAcceptLicensesPage(AcceptLicensesWizardPage pageLicense) {
		this.licensesPage = pageLicense;
	}

	/**
	 * Both the WizardPage flag and isPageCompleted have to be true.
	 */
	@Override
	public boolean isPageComplete() {
		if (super.isPageComplete() && isPageCompleted) {
			return true;
		}

		return false;
	}
	
	// Determines which selected packs can still be installed according to the remediation operation
	private Collection<ModularPack> getPacksWhatWillBeInstalled() {
		// Prefers a remedy that changes what is installed and falls back to one that changes the
		// request; an absent remediation, an unresolved operation, or a missing remedy or request
		// yields an empty list.
		if (resolutionStatus.getRemediationOperation() != null) {
			RemediationOperation remediationOperation = resolutionStatus.getRemediationOperation();
			Remedy remedy = remediationOperation.bestSolutionChangingWhatIsInstalled();
			if (remedy == null) {
				remedy = remediationOperation.bestSolutionChangingTheRequest();
			}
			
			if (remediationOperation.hasResolved() && remedy != null && remedy.getRequest() != null) {
				
				// Maps each selected pack to its installable unit; Collectors.toMap throws
				// IllegalStateException if the same pack appears twice in the selection.
				Map<ModularPack, IInstallableUnit> collect = dataProvider.getSelectedModularObjects().stream()
						.collect(Collectors.toMap(x -> x, x -> x.getInstallableUnit()));
				Collection<IInstallableUnit> additions = remedy.getRequest().getAdditions(); 
				// When none of the selected units are among the remedy's additions, nothing will
				// be installed.
				if (java.util.Collections.disjoint(collect.values(), additions)) {
					//It means the modular objects are filtered out
					return Collections.emptyList();
				} else if (remediationOperation != null && remediationOperation.getResolutionResult().isOK()) {
					// A clean result keeps only packs whose unit is an addition; selecting A, B
					// and C with additions holding A's and C's units returns [A, C].
					return collect.entrySet().stream()
							.filter(entry -> additions.contains(entry.getValue()))
							.map(entry -> entry.getKey()).collect(Collectors.toList());
				} else {
					// CANCEL or ERROR yields an empty list; any other severity returns the whole
					// selection unchanged.
					int sev = remediationOperation.getResolutionResult().getSeverity();
					if (sev == IStatus.CANCEL || sev ==  IStatus.ERROR) {
						return Collections.emptyList();
					} else {
						return dataProvider.getSelectedModularObjects();
					}
				}
			}
		}
		return Collections.emptyList();
	}
}
