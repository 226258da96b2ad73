/*
 * Handles a press of the reinstall control. It collects the packs for the current model and
 * selection, asks the user to confirm, and warns when some of them are not offered by the
 * repository. It then closes the window and runs the reinstall job through
 * MIWizardUtil.runInBackground. The activator's installation-job flag is set on entry and cleared
 * on each early return and after the job call, before the wizard container is closed on the UI
 * thread.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.adapters;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.ModularInstallerUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardDataProvider;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.ModularInstallerUIUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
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
import org.eclipse.ui.PlatformUI;

public class ReinstallSelectionAdapter extends SelectionAdapter {

	private final MIWizardDataProvider dataProvider;
	private final Shell wizardPageShell;
	private final IWizard wizard;
	/**
	 * Window closed just before the job starts; the wizard's own container is looked up separately
	 * at the end.
	 */
	private final MIWindowDialog dialog;

	public ReinstallSelectionAdapter(MIWizardDataProvider dataProvider, Shell wizardPageShell, IWizard wizard,
			MIWindowDialog dialog) {
		this.dataProvider = dataProvider;
		this.wizardPageShell = wizardPageShell;
		this.wizard = wizard;
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		// Set before any dialog opens, so the activator reports a running job while the user
		// decides; each return path below clears it again.
		ModularInstallerUIActivator.getInstance().setHasInstallationJob(true);

		Set<ModularPack> units  = ModularInstallerUtils.getUninstalledPacks(dataProvider.getModelObject(),
				dataProvider.getSelectedModularObjects());


		// Packs named A and B give "A,B"; an empty set joins to an empty string and falls back to
		// a placeholder name.
		String packages = units.stream().map(p -> p.getName())
				.collect(Collectors.joining(",")).toString();
		if(packages.isEmpty()) {
			packages = MIMessages.Uninstall_noname;
		}

		// The plural wording is used only when more than one pack is affected, so zero or one pack
		// gets the singular message.
		MessageDialog diag = createPackageReinstallDialog(packages, units.size()>1, wizardPageShell);
		int result = diag.open();

		// OK is button index 0, which equals OK_ID; Cancel gives 1 and closing the dialog another
		// value, and both abort without starting a job.
		if(result != IDialogConstants.OK_ID) {
			ModularInstallerUIActivator.getInstance().setHasInstallationJob(false);
			return;
		}

		Collection<String> notAvailable =  ModularInstallerUtils.getNotAvailablePacksName(units,
				dataProvider.getAvailableFromRepositoryModularPack());


		// The extra question appears only when some names are missing from the repository list;
		// answering No aborts like a cancel.
		if(!notAvailable.isEmpty() && !askUserAboutReinstaletion(notAvailable)) {
			ModularInstallerUIActivator.getInstance().setHasInstallationJob(false);
			return;
		}

		this.dialog.close();

		// The runnable captures the same pack set that was confirmed, so the job reinstalls
		// exactly what the user approved.
		IRunnableWithProgress initOperation = monitor -> ModularInstallerUIUtils.runReinstallJob(monitor, units, dataProvider);

		try {
			// Failures are logged and reported to the user; the flag is still reset and the
			// container is still closed afterwards.
			MIWizardUtil.runInBackground(initOperation, new NullProgressMonitor());
		} catch (InvocationTargetException | InterruptedException e1) {
			ModularInstallerUIUtils.reportBackgroundFailure(e1, MIMessages.Proccess_step_reinstalling);
		}

		ModularInstallerUIActivator.getInstance().setHasInstallationJob(false);

		// This local variable shadows the field and holds the wizard's container, not the window
		// closed earlier.
		MIWindowDialog dialog = getWindowDialog();

		// syncExec runs the close on the UI thread and waits for it to finish.
		if(dialog != null)
			Display.getDefault().syncExec(() -> dialog.close());
	}

	/**
	 * Returns true only when the user answers Yes to the warning that lists the unavailable pack
	 * names, joined by commas.
	 */
	boolean askUserAboutReinstaletion(Collection<String> notAvailable){
		String text = NLS.bind(MIMessages.Reinstall_warning,
				notAvailable.stream().collect(Collectors.joining(",")));

		return MessageDialog.openQuestion(
				PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(),
				MIMessages.ApplicationInRestartDialog_title,
				text);
	}

	private MessageDialog createPackageReinstallDialog(String toReinstall, Boolean multi, Shell shell) {
		String text;
		if(!multi) {
			text = NLS.bind(MIMessages.Reinstall_confirm_one, toReinstall);
		}else {
			text = NLS.bind(MIMessages.Reinstall_confirm_multi, toReinstall);
		}

		// OK is placed first, at index 0, and is also the default button, so pressing Enter
		// confirms.
		MessageDialog result = new MessageDialog(shell,
				MIMessages.Proccess_step_reinstalling,
				null, text, MessageDialog.QUESTION,
				0, IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL) {

			@Override
			protected int getShellStyle() {
				// Adding SWT.SHEET makes the dialog a sheet attached to its parent shell on
				// platforms that support sheets.
				return super.getShellStyle() | SWT.SHEET;
			}
		};

		return result;
	}

	/**
	 * Returns null when the container is not an MIWindowDialog, which includes a wizard with no
	 * container.
	 */
	private MIWindowDialog getWindowDialog() {

		IWizardContainer container = wizard.getContainer();

		if(container instanceof MIWindowDialog) {
			return (MIWindowDialog) container;
		}

		return null;
	}
}
