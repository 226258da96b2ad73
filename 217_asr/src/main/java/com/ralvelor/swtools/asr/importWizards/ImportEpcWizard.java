/*
 * Drives an Eclipse import wizard for an EPC file, whose single page gathers the input and
 * performs the actual import. The wizard fetches the shared configuration singleton and hands it
 * to that page. On finish, when importing as new, it first checks tool support and lets the user
 * save an unsaved configuration. It then runs the page's import off the UI thread with a progress
 * monitor, maps the returned result to an error dialog, and closes only on success.
 */
package com.ralvelor.swtools.asr.importWizards;

import com.ralvelor.swtools.asr.convertor.ImportEpcResultEnum;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportEpcWizard extends KExWizard implements IImportWizard {

	static final Logger LOGGER = LogManager.getLogger(ImportEpcWizard.class);
	ImportEpcWizardPage mainPage;
	ISharedConfiguration targetConfig;

	public ImportEpcWizard() {
		super();
		setNeedsProgressMonitor(true);
		targetConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// The page receives the same configuration object that performFinish later checks for
		// unsaved changes.
		mainPage = new ImportEpcWizardPage(targetConfig);
	}

	@Override
	public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) {
		setWindowTitle(Messages.get().ImportWizardTitle);
		setNeedsProgressMonitor(true);
		mainPage.setTitle(mainPage.getTitle());
	}

	@Override
	public void addPages() {
		super.addPages();
		addPage(mainPage);
	}

	@Override
	public boolean canFinish() {
		if (!mainPage.isPageComplete()) {
			return false;
		}
		return super.canFinish();
	}

	@Override
	public boolean performFinish() {
		if (!mainPage.isPageComplete()) {
			return false;
		}

		if (mainPage.importAsNew) {
			// check if DA tool is supported
			if (!mainPage.isToolSupported()) {
				return false;
			}
			// if it's possible to import AUTOSAR Export as new then we should store the old
			// configuration in case it's unsaved
			if (targetConfig.isDirty() && !targetConfig.isEmpty()) {
				Shell shell = getShell();
				assert shell != null;
				// Only a dirty, non-empty configuration prompts a save; any answer other than
				// SWT.CANCEL lets the import continue, while cancel keeps the wizard open.
				int res = ConfigurationUtils.saveDirtyConfiguration(shell, null, null, true);
				switch (res) {
				case SWT.CANCEL:
					return false;
				default:
					break;
				}
			}
		}

		// The AtomicReference lets the anonymous runnable, which runs on another thread because
		// fork is true, hand its result back. The FAIL_NO_MODULES default stays if the monitor is
		// null and the page import is never called.
		AtomicReference<ImportEpcResultEnum> result = new AtomicReference<>(ImportEpcResultEnum.FAIL_NO_MODULES);
		try {
			getContainer().run(true, true, new IRunnableWithProgress() {
				@Override
				public void run(@Nullable IProgressMonitor monitor) {
					if (monitor != null) {
						monitor.beginTask(Messages.get().ImportTaskCaption, 2);
						result.set(mainPage.performFinish());
						monitor.done();
					}
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			// Interruption or an exception from the page import both become FAIL, which shows the
			// generic failure dialog below.
			result.set(ImportEpcResultEnum.FAIL);
			// log exception only in internal log
			LOGGER.severe(e.getMessage());
		}
		ImportEpcResultEnum finishResult = result.get();

		switch (finishResult) {
		case FAIL_NO_VARIANTS:
			openErrorMessageDialog(Messages.get().ErrorDialogNoVariantsMessage);
			break;
		case FAIL_NO_MODULES:
			openErrorMessageDialog(Messages.get().ErrorDialogMessage);
			break;
		case FAIL_CHECK_ECUC_MODULE_DEF:
			openErrorMessageDialog(Messages.get().ErrorDialogModuleCheckDefMessage);
			break;
		case FAIL:
			openErrorMessageDialog(Messages.get().ErrorDialogFailMessage);
			break;
		default:
			break;
		}

		// Returning false keeps the wizard open; any result other than SUCCESS does so, including
		// values that have no dialog in the switch.
		return finishResult.equals(ImportEpcResultEnum.SUCCESS);
	}

	/**
	 * Display the error dialog or just log message depending on if this is test
	 * mode or not.
	 *
	 * @param message message described error state that occurred
	 */
	private void openErrorMessageDialog(String message) {
		LOGGER.log(Level.SEVERE, "Configuration couldn't be imported."); //$NON-NLS-1$

		// The dialog is skipped when the silent-mode test property is set or the platform runs
		// headless, leaving only the log entry above.
		if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") //$NON-NLS-1$
				&& !SWToolsProperties.isHeadlessOn()) {
			MessageDialog.openError(getShell(), Messages.get().ErrorDialogTitle, message);
		}
	}

}
