/*
 * Builds a summary wizard page that resolves the selected installation each time it is shown and
 * lists the outcome. createControl lays out a white scrolling column with a title, a text line,
 * and install, update and error sections split by separators. setVisible then runs fillPage, which
 * clears the sections, stores the resolution status and adds a card per pack through
 * createConfirmItem or createUnConfirmItem. The stored status is shared with isPageComplete and
 * isResolvedremediationOperation, which decide whether the wizard may finish. fillPage also pushes
 * a p2 operation into the licenses page, so setAcceptLicensesPage must be called before the page
 * is shown.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.ui.Activator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIRegistryImages;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.operations.RemediationOperation;
import org.eclipse.equinox.p2.ui.AcceptLicensesWizardPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class MIWizardSumPage extends WizardPage {

	/**
	 * Outer vertical scroller; its minimum size is recomputed after cards are added so the
	 * scrollbar covers the whole content.
	 */
	private ScrolledComposite cmpsMainPart;
	/**
	 * Single-column content of the scroller holding the title labels, then the three sections,
	 * each followed by its separator.
	 */
	private Composite confirmCmps;
	/**
	 * Section for packs shown as confirmed; it is emptied on every refill and gets its heading
	 * back with the first card.
	 */
	private Composite modalInstallCmps;
	private Composite modalUpdateCmps;
	/**
	 * Section for packs shown as failed, filled by createUnConfirmItem.
	 */
	private Composite modalErrorCmps;
	private Label separatorInstall;
	private Label separatorUpdate;
	private Label separatorError;
	/**
	 * Second title line; when resolution fails with no pack detail, fillPage replaces its text
	 * with the first child message of the status.
	 */
	private CLabel lblModelfTitleText;
	private MIWizardDataProvider dataProvider;
	/**
	 * Licenses page that fillPage updates with the installable units and an operation; fillPage
	 * calls it directly, so it has to be set before the page is shown.
	 */
	private AcceptLicensesWizardPage licensesPage;
	/**
	 * Result of the latest resolution, null until the page is first filled; while null,
	 * isPageComplete relies only on the flag set through setPageComplete.
	 */
	private ModularOperationStatus resolutionStatus;

	/**
	 * Keeps the provider that performs the resolution and supplies the installable units; no
	 * controls exist until createControl runs.
	 */
	protected MIWizardSumPage(String pageName, MIWizardDataProvider input) {
		super(pageName);
		this.dataProvider = input;
	}

	@Override
	public void createControl(Composite parent) {
		// Expanding both ways makes the content fill the viewport; only vertical scrolling is
		// offered, so the width follows the page.
		cmpsMainPart = new ScrolledComposite(parent, SWT.V_SCROLL);
		cmpsMainPart.setExpandVertical(true);
		cmpsMainPart.setExpandHorizontal(true);

		confirmCmps = new Composite(cmpsMainPart, SWT.NONE);
		cmpsMainPart.setContent(confirmCmps);
		confirmCmps.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		confirmCmps.setLayoutData(MIGridDataFactory.createDefaulData());
		confirmCmps.setBackground(MIWizardUtil.CLR_BG_WHITE);

		CLabel lblModelfTitle = new CLabel(confirmCmps, SWT.NONE);
		lblModelfTitle.setLayoutData(MIGridDataFactory.createVerticalData());
		lblModelfTitle.setText(MIMessages.Installation_info_confirm_title);
		lblModelfTitle.setBackground(MIWizardUtil.CLR_BG_WHITE);
		MIWizardUtil.setFontHeghtLabel(lblModelfTitle, 12, SWT.BOLD);

		lblModelfTitleText = new CLabel(confirmCmps, SWT.NONE);
		lblModelfTitleText.setLayoutData(MIGridDataFactory.createVerticalData());
		lblModelfTitleText.setText(MIMessages.Installation_info_confirm_text);
		lblModelfTitleText.setBackground(MIWizardUtil.CLR_BG_WHITE);

		modalInstallCmps = new Composite(confirmCmps, SWT.NONE);
		modalInstallCmps.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		modalInstallCmps.setLayoutData(MIGridDataFactory.createVerticalData());
		modalInstallCmps.setBackground(MIWizardUtil.CLR_BG_WHITE);

		separatorInstall = new Label(confirmCmps, SWT.HORIZONTAL | SWT.SEPARATOR);
		separatorInstall.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		modalUpdateCmps = new Composite(confirmCmps, SWT.NONE);
		modalUpdateCmps.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		modalUpdateCmps.setLayoutData(MIGridDataFactory.createVerticalData());
		modalUpdateCmps.setBackground(MIWizardUtil.CLR_BG_WHITE);

		separatorUpdate = new Label(confirmCmps, SWT.HORIZONTAL | SWT.SEPARATOR);
		separatorUpdate.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		modalErrorCmps = new Composite(confirmCmps, SWT.NONE);
		modalErrorCmps.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));
		modalErrorCmps.setLayoutData(MIGridDataFactory.createVerticalData());
		modalErrorCmps.setBackground(MIWizardUtil.CLR_BG_WHITE);

		separatorError = new Label(confirmCmps, SWT.HORIZONTAL | SWT.SEPARATOR);
		separatorError.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Starts incomplete so the wizard cannot finish before fillPage has resolved the
		// selection.
		setPageComplete(false);
		setControl(cmpsMainPart);
	}

	private void fillPage () throws InvocationTargetException, InterruptedException 	{

		// fillPage runs on every showing, so old cards are disposed first to avoid duplicates.
		clearConfirmItems();

		resolutionStatus = dataProvider.checkIntallationResolution(getContainer());
		if (resolutionStatus != null) {
			// The status pairs one pack with a message; it is shown as that pack's status, with
			// the overall severity.
			Map.Entry<ModularPack, String> detailEntry = resolutionStatus.getDetailStatus();
			// Map.of gives at most one entry here; with no detail the map is empty and no cards
			// are made.
			Map<ModularObject, IStatus> detailStatus = detailEntry == null ? Map.of()
					: Map.of(detailEntry.getKey(), new Status(resolutionStatus.getStatus().getSeverity(),
							"com.ralvelor.s32ds.rcp.modular.installer.ui", detailEntry.getValue())); //$NON-NLS-1$

			MultiStatus multiStatus = resolutionStatus.getStatus();
			List<IStatus> errorPacksStatus = detailStatus.values().stream().filter(detail -> !detail.isOK()).collect(Collectors.toList());

			// Because the detail copies the overall severity, this branch is taken when the status
			// is OK or INFO, or when a detail pack exists; for example, an ERROR status with a
			// detail pack still lists that pack.
			if ((multiStatus.isOK() || (multiStatus.getSeverity() == IStatus.INFO) ||
					!errorPacksStatus.isEmpty()) ) {
				// A remediation that resolved without error or cancel shows every pack as
				// confirmed, and the licenses page gets the remediation operation.
				if (isResolvedremediationOperation()) {

					for (ModularObject iter : detailStatus.keySet()) {
						createConfirmItem(iter);
						licensesPage.update(dataProvider.getIInstallableUnits(), resolutionStatus.getRemediationOperation() );
		                cmpsMainPart.setMinSize(confirmCmps.computeSize(confirmCmps.getClientArea().width, SWT.DEFAULT));
		                setPageComplete(true);
					}
				} else {
					// Otherwise each pack is shown as confirmed or failed by its own status; the
					// licenses page gets the executable operation per pack, then the remediation
					// operation after the loop, which is the one it keeps.
					for (Map.Entry<ModularObject, IStatus> iter : detailStatus.entrySet()) {

						IStatus iterStatus = iter.getValue();
						if (iterStatus == null) {
							IStatus status = new Status(IStatus.WARNING, "com.ralvelor.s32ds.rcp.modular.installer.ui", "Received undefined status for item");
							Activator.log(status);
							continue;
						}

						if (iterStatus.isOK()) {
							createConfirmItem(iter.getKey());
						} else {
							createUnConfirmItem(iter.getKey(), iterStatus);
						}

						licensesPage.update(dataProvider.getIInstallableUnits(), resolutionStatus.getExecutableOperation() );
						setPageComplete(true);
					}

					licensesPage.update(dataProvider.getIInstallableUnits(), resolutionStatus.getRemediationOperation());

	                // Computing the size at the current client width tells the scroller the new
	                // content height.
	                cmpsMainPart.setMinSize(confirmCmps.computeSize(confirmCmps.getClientArea().width, SWT.DEFAULT));
	                // The wizard still asks isPageComplete, which also checks the stored status.
	                setPageComplete(true);
				}
	         } else {
	        	 // Reached for a status that is neither OK nor INFO and has no pack detail; it
	        	 // reads the first child, so the status needs at least one child.
	        	 clearConfirmItems();

	        	 int firstChild = 0;
	        	 lblModelfTitleText.setText(multiStatus.getChildren()[firstChild].getMessage());
	         }
         }
	}

	private void createConfirmItem(ModularObject unit) {
		// The heading is added only with the first card, since clearConfirmItems disposes it along
		// with the cards.
		if (modalInstallCmps.getChildren().length == 0) {
			CLabel lblTitle = new CLabel(modalInstallCmps, SWT.NONE);
			lblTitle.setLayoutData(MIGridDataFactory.createVerticalData());
			lblTitle.setBackground(MIWizardUtil.CLR_BG_ITEM);
			lblTitle.setText(MIMessages.Installation_info_success);
			MIWizardUtil.setFontHeghtLabel(lblTitle, 11, SWT.BOLD);
		}

		Composite cmpsItemRoot = new Composite(modalInstallCmps, SWT.NONE);
		cmpsItemRoot.setLayoutData(MIGridDataFactory.createVerticalData());
		cmpsItemRoot.setLayout(MIGridLayoutFactory.createGridlayout(5, 5, 1, false));
		cmpsItemRoot.setBackground(MIWizardUtil.CLR_BG_ITEM);

		Composite cmpsItem = new Composite(cmpsItemRoot, SWT.NONE);
		cmpsItem.setLayoutData(MIGridDataFactory.createPackItemData());
		cmpsItem.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 2, false));
		cmpsItem.setBackground(MIWizardUtil.CLR_BG_ITEM);

		CLabel imgLbl = new CLabel(cmpsItem, SWT.NONE);
		// Icons are looked up in the plug-in image registry by unit id; an unregistered id gives a
		// null image and a label without an icon.
		Image image = Activator.getDefault().getImageRegistry().get(unit.getId());
		imgLbl.setImage(image);
		imgLbl.setLayoutData(MIGridDataFactory.createPackItemImgDataSingle());
		imgLbl.setBackground(MIWizardUtil.CLR_BG_ITEM);

		Composite cmpsNameGroup = new Composite(cmpsItem, SWT.NONE);
		GridData cmpsNameGroupData = MIGridDataFactory.createVerticalData();
		// A 200 pixel minimum keeps the name column from collapsing beside the icon.
		cmpsNameGroupData.minimumWidth = 200;
		cmpsNameGroup.setLayoutData(cmpsNameGroupData);
		cmpsNameGroup.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 1, false));

		// Left empty for confirmed packs; failed cards put the error decorator and text here.
		CLabel lblStatus = new CLabel(cmpsNameGroup, SWT.NONE);
		lblStatus.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblStatus.setBackground(MIWizardUtil.CLR_BG_ITEM);

		CLabel lblName = new CLabel(cmpsNameGroup, SWT.NONE);
		lblName.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblName.setText(unit.getName());
		lblName.setBackground(MIWizardUtil.CLR_BG_ITEM);
		MIWizardUtil.setFontHeghtLabel(lblName, 10, SWT.BOLD);

		CLabel lblVersion = new CLabel(cmpsNameGroup, SWT.NONE);
		lblVersion.setLayoutData(MIGridDataFactory.createPackSubItemData());
		String version = NLS.bind(MIMessages.Installation_info_version, unit.getVersion());
		lblVersion.setText(version);
		lblVersion.setBackground(MIWizardUtil.CLR_BG_ITEM);
		MIWizardUtil.setStyleForItemUnitVersion(lblVersion);

		// Both the section and the content column are relaid so the new card takes space at once.
		modalInstallCmps.layout();
		confirmCmps.layout();
	}

	/**
	 * Adds a failed-pack card to the error section, with three columns: the icon, the name group
	 * with error status, name and version, and a read-only wrapping box holding the text gathered
	 * from the status.
	 */
	private void createUnConfirmItem(ModularObject unit, IStatus operationStatus) {
		if (modalErrorCmps.getChildren().length == 0) {
			CLabel lblTitle = new CLabel(modalErrorCmps, SWT.NONE);
			lblTitle.setLayoutData(MIGridDataFactory.createVerticalData());
			lblTitle.setBackground(MIWizardUtil.CLR_BG_ITEM);
			lblTitle.setText(MIMessages.Installation_info_error);
			lblTitle.setForeground(MIWizardUtil.CLR_ERROR);
			MIWizardUtil.setFontHeghtLabel(lblTitle, 11, SWT.BOLD);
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
		Image image =  Activator.getDefault().getImageRegistry().get(unit.getId());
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
		lblStatus.setImage(Activator.getDefault().getImageRegistry().get(MIRegistryImages.IMG_DECORATOR_ERROR));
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

		Text txtDescription = new Text(cmpsItem, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		// The 50 pixel height hint keeps long messages inside a small scrolling box.
		GridData dt = MIGridDataFactory.createVerticalData(1);
		dt.heightHint = 50;
		txtDescription.setLayoutData(dt);
		txtDescription.setEditable(false);
		txtDescription.setBackground(MIWizardUtil.CLR_BG_ITEM);
		String details = "";
		// Starting from an empty string means an OK status gives an empty description.
		details = getDescriptionFromStatus(operationStatus, details);
		txtDescription.setText(details);

		cmpsItem.layout();
		modalErrorCmps.layout();
		confirmCmps.layout();
	}

	/**
	 * Flattens a status into text: an OK status returns the given text, and a leaf returns its own
	 * message. A status with children appends each child as ". message" and a newline, recursing
	 * into children that have children of their own. Example: an error with leaf children A and B
	 * yields ". A" and ". B", each ending in a newline.
	 */
	private String getDescriptionFromStatus(IStatus status, String details) {

		if (status.isOK()) {
			return details;
		}

		if (status.getChildren().length == 0) {
			return status.getMessage();
		}

		for (IStatus childStatus: status.getChildren()) {
			if (childStatus.getChildren().length > 0) {
				// The nested call starts from the text gathered so far, and its result is appended
				// after another ". " separator.
				details += ". " + getDescriptionFromStatus(childStatus, details);
			} else {
				details += ". " + childStatus.getMessage() + "\n";
			}
		}
		return details;
	}

	/**
	 * Disposes every card and heading in the three sections; the title labels and separators stay.
	 */
	private void clearConfirmItems() {

		for (Control iter : modalInstallCmps.getChildren()) {
			iter.dispose();
		}

		for (Control iter : modalUpdateCmps.getChildren()) {
			iter.dispose();
		}

		for (Control iter : modalErrorCmps.getChildren()) {
			iter.dispose();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// On each showing the page is refilled from a new resolution.
		if (visible) {

			try {
				// Resolution failures are only logged: the cards are already cleared, and the
				// stored status and completion flag keep their earlier values.
				fillPage();
			} catch (InvocationTargetException e) {
				IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.ui", e.getMessage());
				Activator.getDefault().getLog().log(status);
			} catch (InterruptedException e) {
				IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.ui", e.getMessage());
				Activator.getDefault().getLog().log(status);
			}

			IWizardPage previousPage = this.getPreviousPage();
			// Action buttons of the pack page are disposed once the summary is showing.
			if (previousPage instanceof MIWizardPackPage) {
				MIWizardPackPage miWizardPackPage = (MIWizardPackPage)previousPage;
				miWizardPackPage.disposeActionButtons();
			}

			PlatformUI.getWorkbench().getHelpSystem().setHelp(getWizard().getContainer().getShell(), "com.ralvelor.s32ds.rcp.modular.installer.ui.SumPage");
		}
	}

	/**
	 * Must be called before the page is first shown, because fillPage updates this page.
	 */
	public void setAcceptLicensesPage(AcceptLicensesWizardPage pageLicense) {
		this.licensesPage = pageLicense;
	}

	@Override
	public boolean isPageComplete() {

		boolean result = true;
		if (resolutionStatus != null) {
			result = (resolutionStatus.getStatus().isOK() || resolutionStatus.getStatus().getSeverity() == IStatus.INFO);
			if (!result) {

				if (resolutionStatus.getRemediationOperation() != null) {
					result = isResolvedremediationOperation();
				}
			}
		}

		if (super.isPageComplete() && result) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when a remediation operation is present and has resolved, and its resolution
	 * severity is neither CANCEL nor ERROR; OK, INFO and WARNING pass.
	 */
	private boolean isResolvedremediationOperation() {
		if (resolutionStatus.getRemediationOperation() != null) {
			RemediationOperation remediationOperation = resolutionStatus.getRemediationOperation();
			if (remediationOperation.hasResolved()) {

				int sev =  remediationOperation.getResolutionResult().getSeverity();
				return ((sev != IStatus.CANCEL) && (sev != IStatus.ERROR));
			}
		}

		return false;
	}


}
