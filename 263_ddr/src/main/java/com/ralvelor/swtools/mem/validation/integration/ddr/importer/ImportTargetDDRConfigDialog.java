/*
 * Handles OK for a DDR target import: it stores the JTAG connection picked in the connection view,
 * runs a memory import under a progress dialog, and reads the validation context's output for an
 * error. With no error it loads a data file from a temporary directory and applies it, and any
 * failure is shown in an error dialog. The inherited OK handling runs afterwards either way.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.JTAGConnection;
import com.ralvelor.swtools.mem.validation.connections.ui.JtagConnectionParamView;
import com.ralvelor.swtools.mem.validation.integration.ddr.Messages;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ImportTargetDDRConfigDialog extends ImportTargetConfigDialog {

	private static final String DS_FILE_NAME = "ddr_config.ds";
	/**
	 * Shared singleton that receives the loaded file and later applies it.
	 */
	RPAImportedData importedData = RPAImportedData.getInstance();

	public ImportTargetDDRConfigDialog(Shell parent, IConfigProvider configProvider) {
		super(parent, configProvider, DDRController.getInstance().getFileProvider());
		this.configProvider = configProvider;
	}

	@Override
	protected void okPressed() {

		// Without a connection view nothing is imported and only the inherited OK handling runs.
		if (this.connView != null) {
			final Control[] children = connView.getConnConfigComposite().getChildren();
			// Only the first child is checked; an empty composite gives null, so the current
			// connection is left unchanged.
			final Control conn = children.length > 0 ? children[0] : null;
			if (conn instanceof JtagConnectionParamView) {
				JTAGConnection data = ((JtagConnectionParamView) conn).getCurrentConnection();
				if (data != null) {
					ValidationContext.getInstance().setCurrentConnection(data);
				}
			}

			// Setup target file location
			File tmpDir = UtilsFile.createTempSubDirectory("mem_validation");
			// The file path that is read once the import reports no error.
			String dsName = new StringBuilder(tmpDir.getAbsolutePath()).append(File.separator).append(DS_FILE_NAME)
					.toString();

			try {
				// Run import
				Shell shell = this.getShell();
				ProgressMonitorDialog dlg = new ToolsProgressMonitorDialog(shell);
				// Runs in a forked thread and cannot be cancelled; exceptions thrown by the
				// runnable arrive wrapped in InvocationTargetException.
				dlg.run(true, false, new DdrImportMemoryRunnable(profileProvider, compiledScript, resourceFileProvider));
				String rawOutput = ValidationContext.getInstance().getOutput();
				String error = VLoggingUtils.extractErrorMessage(rawOutput);
				// Failure is found by parsing the logged output, not by an exception.
				if (!error.isEmpty()) {
					MessageDialog.openError(this.getShell(), Messages.ImportDDRTargetFailedTitle, error);
				} else {

					// Success => load data from file system
					boolean success = importedData.loadDataFromFile(dsName);
					if (!success) {
						MessageDialog.openError(this.getShell(), Messages.ImportDDRTargetFailedTitle,
								Messages.ImportDDRTargetFailed);
					} else {
						// apply data
						importedData.apply();
					}
				}
			} catch (InvocationTargetException ex) {
				MessageDialog.openError(this.getShell(), Messages.ImportDDRTargetFailedTitle, ex.getMessage());
			} catch (InterruptedException ex) {
				// An interrupted run still prefers the logged error and uses the exception message
				// only when none was logged.
				String rawOutput = ValidationContext.getInstance().getOutput();
				String error = VLoggingUtils.extractErrorMessage(rawOutput);
				if (!error.isEmpty()) {
					MessageDialog.openError(this.getShell(), Messages.ImportDDRTargetFailedTitle, error);
				} else {
					MessageDialog.openError(this.getShell(), Messages.ImportDDRTargetFailedTitle, ex.getMessage());
				}
			}
		}
		super.okPressed();
	}
}
