/*
 * Shows a modal dialog that lists each expected license feature with its version and status text.
 * From it the user can open an activation window or a details window for the selected row. Once
 * the dialog closes, the workbench shuts down if a required feature is still not enabled, or if
 * any feature's lookup fails. createDialogArea builds the table and fills it through updateTable,
 * which stores each feature as its row's data. The selection, activate and details handlers read
 * that data back through getSelectedItem and getSelectedFeature. getStatus caches nothing, so
 * every row refresh and button update asks the license service again.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.core.LicenseCoreActivator;
import com.ralvelor.s32ds.rcp.license.core.LicenseException;
import com.ralvelor.s32ds.rcp.license.core.LicenseService;
import com.ralvelor.s32ds.rcp.license.core.LicenseStatus;
import com.ralvelor.s32ds.rcp.license.ui.internal.ExpectedLicenses;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class LicenseWindow extends TitleAreaDialog {
	private Table m_table;
	private Button btnActivate;
	private Button btnDetails;

	/**
	 * Parents the dialog on the active workbench window's shell when there is one, and passes null
	 * otherwise. Application-modal style together with blocking open makes open() return only
	 * after the user closes the dialog.
	 */
	private LicenseWindow() {
		super(PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null ? PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell()
				: null);
		setShellStyle(SWT.SHELL_TRIM | SWT.BORDER | SWT.APPLICATION_MODAL | getDefaultOrientation());
		setHelpAvailable(false);
		setBlockOnOpen(true);
	}
	
	/**
	 * Opens the dialog and waits, then checks every expected feature again. A required feature
	 * that is not enabled, or any feature whose lookup throws, closes the whole workbench. For
	 * example, an optional disabled feature plus a required enabled one leaves the workbench
	 * running.
	 */
	public static void block() {
		LicenseWindow window = new LicenseWindow();
		// open() blocks here because of setBlockOnOpen(true), so the checks below see any
		// activation the user made in the dialog.
		window.open();
		LicenseService service = LicenseUIActivator.getService();
		for (ExpectedFeature f : ExpectedLicenses.list()) {
			try {
				LicenseStatus status = service.fetchLicenseFeature(f).getStatus();
				if (f.isRequired() && !status.isEnabled()) {
					PlatformUI.getWorkbench().close();
				}
			} catch (LicenseException e) {
				LicenseCoreActivator.log(IStatus.ERROR, e.getMessage());
				PlatformUI.getWorkbench().close();
			}
		}
	}

	/**
	 * Turns a lookup failure into an error status instead of throwing, so table filling and button
	 * updates always receive a status object.
	 */
	private static LicenseStatus getStatus(ExpectedFeature feature) {
		try {
			return LicenseUIActivator.getService().fetchLicenseFeature(feature).getStatus();
		} catch (LicenseException e) {
			return LicenseStatus.error(e);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// After activation, the listener rebuilds the table and restores the selection, because
		// updateTable removes every item and the selection with them.
		btnActivate = createButton(parent, IDialogConstants.CLIENT_ID + 5, Messages.getString("LicenseWindow_activate", null), false);
		btnActivate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				activate();
				// The index is read before the rebuild. It points to the same feature afterwards
				// only while ExpectedLicenses.list() returns the features in the same order.
				int index = m_table.getSelectionIndex();
				updateTable();
				m_table.setSelection(index);
			}
		});
		btnDetails = createButton(parent, IDialogConstants.CLIENT_ID + 4, Messages.getString("LicenseWindow_details", null), false);
		btnDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				details();
			}
		});

		// This empty label fills the spare width and pushes Close to the right. It is not made
		// through createButton, so the button bar's column count is raised here by hand.
		Label l = new Label(parent, SWT.NONE);
		l.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// increase the number of columns in the button bar
		GridLayout layout = (GridLayout) parent.getLayout();
		layout.numColumns++;
		layout.makeColumnsEqualWidth = false;

		Button closeButton = createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
		// Buttons exist only once the button bar is built, and JFace builds that after the dialog
		// area, so the first button update happens here.
		updateButtons();
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The feature table
		m_table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION);
		// On a user selection, the row's status text is refreshed first and then the button
		// states.
		m_table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateSelection();
				updateButtons();
			}
		});

		GridData data = new GridData(GridData.FILL_BOTH);
		// Sizes the table to show about three rows before the dialog is resized.
		data.heightHint = m_table.getItemHeight() * 3;
		data.horizontalSpan = 5;
		m_table.setLayoutData(data);
		m_table.setLinesVisible(true);

		// table columns
		TableColumn column = new TableColumn(m_table, SWT.LEFT);
		column.setText(Messages.getString("LicenseWindow_product", null));
		column.setWidth(260);

		column = new TableColumn(m_table, SWT.LEFT);
		column.setText(Messages.getString("LicenseWindow_version", null));
		column.setWidth(80);

		column = new TableColumn(m_table, SWT.LEFT);
		column.setText(Messages.getString("LicenseWindow_status", null));
		column.setWidth(160);

		((GridData) m_table.getLayoutData()).horizontalSpan = 3;
		m_table.setHeaderVisible(true);

		setTitle(Messages.getString("LicenseWindow_fslLicense", null));
		setMessage(Messages.getString("LicenseWindow_viewLicense", null));

		// now get the list of expected features and add them in the widget
		updateTable();

		// if any feature is present, select the first one
		if (m_table.getItemCount() > 0) {
			// Selecting a row from code sends no selection event, so the row refresh is called
			// directly. The buttons are updated later, in createButtonsForButtonBar.
			m_table.setSelection(0);
			updateSelection();
		}
		return composite;
	}

	/**
	 * Rebuilds one row per expected feature, in list order, and fetches each feature's status
	 * once.
	 */
	private void updateTable() {
		m_table.removeAll();
		for (ExpectedFeature feature : ExpectedLicenses.list()) {
			TableItem item = new TableItem(m_table, SWT.NULL);
			fillItemInfo(feature, item);
		}
	}

	/**
	 * Skips null input. Stores the feature as the row's data so that later handlers can recover
	 * it, and fills label, version and current status text.
	 */
	private static void fillItemInfo(ExpectedFeature feature, TableItem item) {
		if (item == null || feature == null) {
			return;
		}
		item.setData(feature);
		item.setText(0, feature.getLabel());
		item.setText(1, feature.getVersion());
		item.setText(2, getStatus(feature).getStatusText());
	}

	/**
	 * Refreshes only the selected row, so a status change shows up without rebuilding the whole
	 * table.
	 */
	private void updateSelection() {
		TableItem item = getSelectedItem(); // see selected item
		if (item != null) {
			Object data = item.getData();
			if (data instanceof ExpectedFeature)
				fillItemInfo((ExpectedFeature) data, item);
		}
	}

	/**
	 * SWT reports -1 when nothing is selected, and this method maps that to null.
	 */
	private TableItem getSelectedItem() {
		int index = m_table.getSelectionIndex();
		if (index == -1)
			return null;
		return m_table.getItem(index);
	}

	/**
	 * With a row selected, both buttons are enabled. Activate is then turned off for an
	 * initialization error, or relabelled "activate" or "open" depending on whether the feature is
	 * enabled. With no selection, both buttons are disabled.
	 */
	private void updateButtons() {
		TableItem item = getSelectedItem(); // see selected item
		if (item != null) {
			LicenseStatus status = getStatus((ExpectedFeature) item.getData());
			btnActivate.setEnabled(true);
			btnDetails.setEnabled(true);
			if (LicenseStatus.LicenseStatusType.INITIALIZATION_ERROR.equals(status.getType())) {
				btnActivate.setEnabled(false);
			} else if (!status.isEnabled()) {
				btnActivate.setText(Messages.getString("LicenseWindow_activate", null));
			} else {
				btnActivate.setText(Messages.getString("LicenseWindow_open", null));
			}
		} else {
			btnDetails.setEnabled(false);
			btnActivate.setEnabled(false);
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString("LicenseWindow_prodLicenses", null));
	}

	private ExpectedFeature getSelectedFeature() {
		TableItem selectedItem = getSelectedItem();
		if (selectedItem != null)
			return (ExpectedFeature) selectedItem.getData();
		return null;
	}

	/**
	 * Tells ActivateWindow whether the feature is currently not enabled. The window opens over
	 * this dialog's parent shell, not over the dialog itself.
	 */
	private void activate() {
		ExpectedFeature selectedFeature = getSelectedFeature();
		if (selectedFeature != null)
			new ActivateWindow(getParentShell(), selectedFeature, !getStatus(selectedFeature).isEnabled()).open();
	}

	private void details() {
		new DetailsWindow(getShell(), getDetails()).open();
	}

	/**
	 * Builds the details text: label, a blank line, then a section chosen by status type.
	 * Initialization error adds the reason, expired adds prolongation help, and missed adds
	 * activation help. Activated or evaluation adds activation id, days left, version and status.
	 * Any other type gives just the label, and no selection gives an empty string.
	 */
	private String getDetails() {
		StringBuilder sb = new StringBuilder();
		ExpectedFeature feature = getSelectedFeature();
		if (feature != null) {
			sb.append(feature.getLabel());
			sb.append("\n\n");
			LicenseStatus status = getStatus(feature);
			//add reason if status is 'INITIALIZATION_ERROR'
			if (LicenseStatus.LicenseStatusType.INITIALIZATION_ERROR.equals(status.getType())) {
				sb.append(status.getStatusText());
			}
			if (LicenseStatus.LicenseStatusType.EXPIRED.equals(status.getType())) {
				sb.append(feature.getHowToProlonge());
			}
			if (LicenseStatus.LicenseStatusType.MISSED.equals(status.getType())) {
				// When the feature has no activation help text, the status text is shown instead.
				if (!feature.getHowToActivate().isEmpty()) {
					sb.append(feature.getHowToActivate());
				} else {
					sb.append(status.getStatusText());
				}
			}
			if (LicenseStatus.LicenseStatusType.ACTIVATED.equals(status.getType()) || LicenseStatus.LicenseStatusType.EVALUATION.equals(status.getType())) {
				String actId;
				try {
					// Fetches the feature a second time to get its activation id. A failure is
					// logged and shown as "error" rather than leaving the details empty.
					actId = LicenseUIActivator.getService().fetchLicenseFeature(feature).getActivationId();
				} catch (LicenseException e) {
					LicenseCoreActivator.log(IStatus.ERROR, e.getMessage());
					actId = "error"; //$NON-NLS-1$
				}
				sb.append("ActivationId: "); //$NON-NLS-1$
				sb.append(actId);
				sb.append("\nEvaluation Days: "); //$NON-NLS-1$
				sb.append(status.getDaysLeft());
				sb.append("\nFeature Version: "); //$NON-NLS-1$
				sb.append(feature.getVersion());
				sb.append("\nFeature Status: "); //$NON-NLS-1$
				sb.append(status);
			}
		}
		return sb.toString();
	}
}
