/*
 * Removes the user scripts selected in the scenario options scripts table when the action runs. It
 * collects the user scripts from the selected rows and closes any open editor on each one's JSON
 * file. It then asks the validation model to delete them, warns if that fails, marks user scripts
 * as changed and reloads the table from the selected scenario. Nothing happens when there is no
 * validation model, no options view or no selection.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** Removes the selected scripts from 'User script' list.  */
class RemoveScriptAction extends Action {
	/**
	 * Shared presentation model that supplies the validation model, the view, the selected
	 * scenario and editor closing.
	 */
	private VPresentationModel data;

	public RemoveScriptAction(VPresentationModel _data) {
		super(Messages.RemoveUserTest);
		data = _data;
	}

	@Override
	public void run() {
		ValidationPresentationModel vModel = data.getValidationModel();
		if (vModel != null) {
			VScenarioOptionsView scenarioOptView = data.getView().getScenarioOptionsView();
			if (scenarioOptView != null) {
				TableViewer viewer = scenarioOptView.getScriptsTableViewer();
				// Walks the table selection, the rows the context menu checked as safe to delete.
				// Only rows that hold a user script are removed.
				TableItem[] selectedItems = viewer.getTable().getSelection();

				// Returning here skips the changed flag and the table refresh.
				if (selectedItems.length == 0) {
					return;
				}

				List<VScript> scList = new ArrayList<VScript>();

				for (TableItem item : selectedItems) {
					// The cast assumes each table row's data is a VScriptConfig.
					VScriptConfig sc = (VScriptConfig) item.getData();
					if (sc != null && sc.getScript().isUserScript()) {
						scList.add(sc.getScript());

						// The script is about to be deleted. Close any open edit panels for it
						final String scriptDir = Activator.getDefault().getConfigManager().getLogsFolder();
						data.closeEditor(new File(scriptDir + File.separator + sc.getScript().getId() + ".json")); //$NON-NLS-N$
					}
				}

				// This is still called with an empty list when every selected row holds a non-user
				// script.
				boolean success = vModel.deleteScripts(scList);

				if (!success) {
					int style = SWT.ICON_WARNING | SWT.OK | SWT.APPLICATION_MODAL;
					IWorkbenchWindow activeWnd = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

					// Without an active workbench window, a failed delete shows no warning.
					if (activeWnd != null) {
						Shell shell = activeWnd.getShell();
						MessageBox box = new MessageBox(shell, style);
						box.setText(Messages.ScriptConfigSelectionListener_WarningText);
						box.setMessage(Messages.UserTestNotDeleted);
						box.open();
					}
				}

				// The flag is set and the table reloaded whether or not the delete succeeded.
				vModel.setUserScriptsChanged(true);
				final VScenarioPresentation scen = data.getSelectedScenario();
				if (scen != null) {
					scenarioOptView.setInput(scen);
				}
			}
		}
	}
}
