/*
 * Shows the installer wizard as a modal dialog on the UI thread and starts the installation once
 * the user confirms. The dialog opens only if the wizard allows it and the workbench is not
 * shutting down. Preferences are saved after the dialog closes, whatever its result.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui;

import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class S32DSExtensionAndUpdatesJob extends UIJob
{
	private final static int DIALOG_HEIGTH = 500;
	private final static int DIALOG_WIDTH = 1200;	
	private MIWizard wizard;
	private Shell shell;
	/**
	 * A single object shared by every instance, so all these jobs form one family that callers can
	 * find or cancel through the job manager with getFamily().
	 */
	private static final Object family = new Object();
	
	public S32DSExtensionAndUpdatesJob(String name, MIWizard wizard, Shell shell)
	{
		super(name);
		this.wizard = wizard;
		this.shell = shell; 
	}
	
	@Override
	public IStatus runInUIThread(IProgressMonitor monitor)
	{
		monitor.beginTask(MIMessages.Extensions_title, IProgressMonitor.UNKNOWN);
	
		if (wizard.canShowDialog() && PlatformUI.getWorkbench().isClosing() == false) {
			wizard.setWindowTitle(MIMessages.Extensions_title);
			MIWindowDialog dialog = new MIWindowDialog(shell, wizard, MIMessages.Extensions_title);
			// With blocking on, open() returns only after the dialog closes, so its return code
			// shows whether OK was pressed.
			dialog.setBlockOnOpen(true);
			dialog.setPageSize(DIALOG_WIDTH, DIALOG_HEIGTH);
			
			if (dialog.open() == Dialog.OK) {
				wizard.runInstaller();
			}
			ModularInstallerUIActivator.getInstance().savePreferences();
			monitor.done();

			return Status.OK_STATUS;
		}

		return Status.OK_STATUS;
	}
	
	@Override
	public boolean belongsTo(Object familyObject) {
		return family.equals(familyObject);
	}
	
	public static Object getFamily() {
		return family;
	}

	
}
