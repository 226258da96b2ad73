package com.ralvelor.swtools.dashboard.ui;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dashboard.Messages;
import com.ralvelor.swtools.dashboard.internal.DashboardControlsProvider;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal dialog showing the dashboard of the configuration. Actions of the dashboard that switch to
 * a tool or show problems close the dialog first.
 */
public class DashboardDialog extends Dialog {

	/** Test ID of the dialog shell */
	public static final @NonNull String DIALOG_ID = "com.ralvelor.swtools.dashboard.DashboardDialog"; //$NON-NLS-1$

	@NonNull
	private final DashboardControlsProvider controlsProvider;

	/**
	 * @param parentShell parent shell of the dialog
	 * @param header message shown at the top of the dashboard, null for none
	 * @param shouldSelectPerspective whether the dashboard offers selection of the tool to switch to
	 */
	protected DashboardDialog(@NonNull Shell parentShell, @Nullable String header, boolean shouldSelectPerspective) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		// Each dashboard action ending the modal mode closes this dialog.
		this.controlsProvider = new DashboardControlsProvider(this::close, header, shouldSelectPerspective);
	}

	/**
	 * Creates the dashboard dialog and opens it; returns when the dialog is closed. Must be called
	 * in the UI thread.
	 * 
	 * @param shell parent shell, null to use the shell of the workbench window
	 * @param header message shown at the top of the dashboard, null for none
	 * @param shouldSelectPerspective whether the dashboard offers selection of the tool to switch to
	 * @return the return code of the dialog
	 */
	public static int createAndOpen(@Nullable Shell shell, @Nullable String header, boolean shouldSelectPerspective) {
		Shell parent = shell;
		if (parent == null || parent.isDisposed()) {
			Display display = Display.getCurrent();
			assert display != null : "must be called in the UI thread"; //$NON-NLS-1$
			parent = ShellProvider.getAnyShellParent(display);
		}
		DashboardDialog dialog = new DashboardDialog(parent, header, shouldSelectPerspective);
		return dialog.open();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().Dashboard_DialogTitle);
		SWTFactoryProxy.INSTANCE.setTestId(newShell, DIALOG_ID);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		area.setLayout(layout);
		controlsProvider.createDashboardControls(area);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CLOSE_ID) {
			close();
		} else {
			super.buttonPressed(buttonId);
		}
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
