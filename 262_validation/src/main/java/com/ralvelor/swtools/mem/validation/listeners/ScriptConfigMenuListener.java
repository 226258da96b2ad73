/*
 * Adds a remove-script action to the scripts table's context menu when the validation model allows
 * changes and the selected scripts may be deleted. Each time the menu opens, it reads the
 * validation model, then the scenario options view's table selection. Several rows are checked as
 * one list and a single row on its own, and at most one action is added per opening.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

public class ScriptConfigMenuListener implements IMenuListener {


	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/* constructor ***************************************************************/
	
	public ScriptConfigMenuListener(VPresentationModel _data) {
		data = _data;
	}

	/* interface methods *********************************************************/
	
	@Override
	public void menuAboutToShow(@Nullable IMenuManager manager) {
		ValidationPresentationModel vModel = data.getValidationModel();
		if (vModel != null) {
			boolean changeEnabled = vModel.isChangedEnabled();
			VScenarioOptionsView scenarioOptView = data.getView().getScenarioOptionsView();
			if(scenarioOptView != null) {
				TableViewer viewer = scenarioOptView.getScriptsTableViewer();
				TableItem[] selectedItems = viewer.getTable().getSelection();
				// With no selection, or with changes disabled, the menu gets no entry.
				if (selectedItems.length == 0 || !changeEnabled) {
					return;
				}
				if (selectedItems.length > 1) {
					// Rows with no data are skipped, so only scripts behind real rows go to the
					// safety check.
					List<VScript> scList = new ArrayList<>();
					for (TableItem item : selectedItems) {
						VScriptConfig sc = (VScriptConfig)item.getData();
						if (sc != null) {
							scList.add(sc.getScript());
						}
					}
					if (vModel.checkSafeToDelete(scList)) {
						if(manager != null) {
							manager.add(new RemoveScriptAction(data));
						}
					}
					// Returning here keeps the single-row check below from also running for a
					// multi-row selection.
					return;
				}
				// With exactly one row, checkSafeToDelete is called with that one script rather
				// than a list.
				VScriptConfig sc = (VScriptConfig)selectedItems[0].getData();
				if (sc != null && vModel.checkSafeToDelete(sc.getScript())) {
					if(manager != null) {
						manager.add(new RemoveScriptAction(data));
					}
				}
			}
		}
	}
}
