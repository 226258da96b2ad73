/*
 * Handles a press of the uninstall control. It builds the pack set from the model and the current
 * selection, shows a confirmation naming those packs, and on OK closes the window. It then runs
 * the uninstall job through MIWizardUtil.runInBackground and finally closes the wizard container
 * on the UI thread. Unlike reinstall, it touches no installation-job flag and does not check
 * repository availability.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.adapters;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.ModularInstallerUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardDataProvider;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.ModularInstallerUIUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class UninstallSelectionAdapter extends SelectionAdapter {

	private final MIWizardDataProvider dataProvider;
	private final Shell wizardPageShell;
	private final IWizard wizard;
	/**
	 * Window closed right after confirmation; it is distinct from the container found through the
	 * wizard at the end.
	 */
	private final MIWindowDialog dialog;

	public UninstallSelectionAdapter(MIWizardDataProvider dataProvider, Shell wizardPageShell, IWizard wizard,
			MIWindowDialog dialog) {
		this.dataProvider = dataProvider;
		this.wizardPageShell = wizardPageShell;
		this.wizard = wizard;
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		Set<ModularPack> units  = ModularInstallerUtils.getUninstalledPacks(dataProvider.getModelObject(),
				dataProvider.getSelectedModularObjects());

			 
		// Selecting packs A and B gives "A,B"; no packs give an empty string, which is replaced by
		// a placeholder name.
		String packages = units.stream().map(pack -> pack.getName())
				.collect(Collectors.joining(","));
		
		if(packages.isEmpty()) {
			packages = MIMessages.Uninstall_noname;
		}
		
		// The plural message is chosen only for two or more packs.
		MessageDialog diag = createPackageUninstallDialog(packages, units.size()>1, wizardPageShell);
		int result = diag.open();
		
		// Only the OK button at index 0 matches OK_ID; Cancel or closing the dialog returns early,
		// and nothing is closed or run.
		if(result != IDialogConstants.OK_ID) {
			return;
		}
		
		this.dialog.close();

		// The same confirmed set is handed to the job, so later selection changes do not affect
		// it.
		IRunnableWithProgress initOperation = monitor -> ModularInstallerUIUtils.runUninstallJob(monitor, units, dataProvider);

		try {
			// Failures are logged and reported to the user; the container is still closed
			// afterwards.
			MIWizardUtil.runInBackground(initOperation, new NullProgressMonitor());
		} catch (InvocationTargetException | InterruptedException e1) {
			ModularInstallerUIUtils.reportBackgroundFailure(e1, MIMessages.Proccess_step_uninstalling);
		}

		// This local variable shadows the field; it holds the wizard's container, closed
		// synchronously on the UI thread.
		MIWindowDialog dialog = getWindowDialog();
		
		if(dialog != null)
			Display.getDefault().syncExec(() -> dialog.close());
	}
	
	private MessageDialog createPackageUninstallDialog(String toDelete, Boolean multi, Shell shell) {
		String text;
		if(!multi) {
			text = NLS.bind(MIMessages.Uninstall_confirm_one, toDelete);
		}else {
			text = NLS.bind(MIMessages.Uninstall_confirm_multi, toDelete);
		}
		
		// OK comes first at index 0 and is the default button.
		MessageDialog result = new MessageDialog(shell, 
				MIMessages.Proccess_step_uninstalling, 
				null, text, MessageDialog.QUESTION,
				0, IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL) {
			
			@Override
			protected int getShellStyle() {
				return super.getShellStyle() | SWT.SHEET;
			}
		};
			
		return result;
	}
	
	/**
	 * Null means the wizard has no container or has one of another type, in which case nothing is
	 * closed.
	 */
	private MIWindowDialog getWindowDialog() {
		
		IWizardContainer container = wizard.getContainer();
		
		if(container instanceof MIWindowDialog) {
			return (MIWindowDialog) container;
		}
		
		return null;
	}
	
	
}
