/*
 * Eclipse command handler that opens one of two import dialogs, chosen by the id of the command
 * that fired it. It is enabled only while the DDR data model has a current component. execute
 * needs an active workbench window, its shell and a non-null event; if any is missing, no dialog
 * opens. The target-import path passes this handler's one configProvider instance to each dialog
 * it creates.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.mem.validation.integration.ddr.MemValDDRConfigProvider;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.text.TextBoxHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ImportDDRConfigHandler extends AbstractHandler {

	/**
	 * Created once per handler and handed to every target-import dialog opened from it.
	 */
	MemValDDRConfigProvider configProvider = new MemValDDRConfigProvider();

	public final static String IMPORT_FROM_TARGET_COMMAND_ID = "com.ralvelor.swtools.mem.validation.integration.ddr.importFromTargetDDRConfig";

	@Override
	public @Nullable Object execute(@Nullable ExecutionEvent event) throws ExecutionException {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		if (workbenchWindow != null) {
			Shell shell = workbenchWindow.getShell();
			if (shell != null) {
				if (event != null) {
					final String commandId = event.getCommand().getId();
					// Any other command id takes the else branch and opens ImportDDRConfigDialog
					// instead.
					if (commandId.equals(IMPORT_FROM_TARGET_COMMAND_ID)) {
						ImportTargetDDRConfigDialog dialog = new ImportTargetDDRConfigDialog(shell, configProvider);
						dialog.open();
					}
					else {
						ImportDDRConfigDialog dialog = new ImportDDRConfigDialog(shell);
						dialog.open();
					}
				}
			}
		}
		// Returned whether or not a dialog was opened.
		return TextBoxHelper.Status.OK;
	}

	/**
	 * Enabled only when a DDR configuration component is currently selected
	 */
	@Override
	public boolean isEnabled() {

		// A null result disables the command without consulting the base class.
		IComponentInstanceConfig currentComponent = getCurrentDDRConfiguration();
		if (currentComponent == null) {
			return false;
		}

		return super.isEnabled();
	}

	/**
	 * Unwraps the second element of the data model's current-component pair; returns null when
	 * there is no current component.
	 */
	private static @Nullable IComponentInstanceConfig getCurrentDDRConfiguration() {

		DDRController ddrController = DDRController.getInstance();
		DDRDataModel ddrDataModel = ddrController.getDataModel();

		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = ddrDataModel.getCurrentComponent();
		if (currentComponent != null)
			return currentComponent.getSecond();
		return null;
	}
}
