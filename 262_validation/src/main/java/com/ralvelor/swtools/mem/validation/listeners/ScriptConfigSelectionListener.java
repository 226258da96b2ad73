/*
 * Reacts to the scripts table, which has check boxes, in two ways. A check-box toggle writes the
 * new checked state into the selected stage and keeps at least one script checked by undoing the
 * last uncheck and warning. It then refreshes the scenario options and execution views and, if the
 * stage syncs parameters, syncs them and revalidates. Any other selection makes the first selected
 * row the scenario's current script configuration, with the model's skip-sync flag set meanwhile.
 * Both paths are ignored while the stage edits a run count.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ScenarioOptionsUiUpdater;
import com.ralvelor.swtools.mem.validation.ui.MainView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Selection listener for the class {@link Table}
 *
 */
public class ScriptConfigSelectionListener extends SelectionAdapter {

	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/**
	 * Counts checked rows as read after SWT has already applied the toggle being handled; for
	 * example, with rows A and B checked and A then unchecked, this returns 1.
	 */
	private static int getNumberCheckedItems(Table table) {
		int numSel = 0;
		for (TableItem item : table.getItems()) {
			if (item.getChecked()) {
				++numSel;
			}
		}
		return numSel;
	}

	
	/* constructor ***************************************************************/
	
	public ScriptConfigSelectionListener(VPresentationModel data) {
		this.data = data;
	}

	/* auxiliary methods *********************************************************/
	
	private void updateScriptConfigCheckedState(SelectionEvent e) {

		/* assertions */
		
		assert (Object)(e.item) instanceof TableItem : Messages.ScriptConfigSelectionListener_NotATableItem;
		// Assertions only run when enabled in the JVM; the casts below rely on the same
		// conditions.
		assert (e.item.getData()) instanceof VScriptConfig : Messages.ScriptConfigSelectionListener_NotAVScriptConfig;
		
		/* only react when changes to the model are enabled */
		ValidationPresentationModel vData = data.getValidationModel(); 
		// With no model or with changes disabled, the check state is not written back, but the UI
		// refresh at the end still runs.
		if(vData != null && vData.isChangedEnabled()) {
			final TableItem tableItem = (TableItem)(e.item);
			VScriptConfig scriptConfig = (VScriptConfig) tableItem.getData();
			int numSelected = getNumberCheckedItems(tableItem.getParent());

			// True when the toggled row is now checked or other rows are still checked; false only
			// when the user just unchecked the last checked row.
			if (tableItem.getChecked() || numSelected != 0) {

				/* at least one check box is selected */
				VStagePresentation stage = data.getSelectedStage();
				if(stage != null && scriptConfig != null) {
					// The stored value is the row's new check state, so checking and unchecking go
					// through the same call.
					stage.updateScriptConfig(scriptConfig, tableItem.getChecked());
				}
			}
			else {

				/* no check box is selected : warn the user */
				e.doit = false;
				// Cancels the event and re-checks the row so that at least one script stays
				// checked; the model is left unchanged.
				tableItem.setChecked(true);

				IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// The warning is only shown when an active workbench window supplies a parent
				// shell.
				if (workbenchWindow != null) {
					Shell shell = workbenchWindow.getShell();
					MessageBox notifyUserBox = new MessageBox(shell, SWT.APPLICATION_MODAL | SWT.OK | SWT.ICON_WARNING);
					notifyUserBox.setText(Messages.ScriptConfigSelectionListener_WarningText);
					notifyUserBox.setMessage(Messages.ScriptConfigSelectionListener_WarningMessage);
					notifyUserBox.open();
				}
				
			}
		}
		// Runs for every check event, whether or not the model was changed above.
		data.updateUI(new ScenarioOptionsUiUpdater(data), JobName.UPDATE_MODEL_ON_SCRIPT_SELECTION_CHANGE.name);
		ExecutionPresentationModel executionLoc = data.getExecution();
		if(executionLoc != null) {

			// Rebuilds the execution model, then sets the object fetched above as the execution
			// view's input.
			data.updateExecutionPresentationModel(false);
			data.getView().getExecutionView().setInput(executionLoc);

		}
	}

	private void updateScriptConfigSelectState(SelectionEvent e) {
		
		/* skip the selection event caused by an automatic script config selection */
		VScenarioPresentation scenario = data.getSelectedScenario();
		// The flag is consumed here, so only the first event after an automatic selection is
		// skipped.
		if (scenario != null && scenario.isScriptConfigAutoSelected()) {
			scenario.setScriptConfigAutoSelected(false);
			return;
		}

		/* ignore selection while the run count is being edited */
		VStagePresentation stage = data.getSelectedStage();
		// Row selections during count editing are dropped; ScriptConfigCountEditingSupport clears
		// the flag in setValue.
		if(stage != null && stage.isCountEditing()) {
			return;
		}
			
		/* selected changed to a new script config */
		Table table = (Table) e.getSource();
		TableItem[] selections = table.getSelection();
		if (selections == null || selections.length == 0) {
			return;
		}
		// Only the first selected row is used when several are selected.
		VScriptConfig sc = (VScriptConfig) selections[0].getData();
		ValidationPresentationModel vModel = data.getValidationModel();
		if (vModel != null) {
			// The stage comes from the validation model here, not from data.getSelectedStage()
			// used above.
			VStagePresentation vStage = vModel.getSelectedStage();
			if (vStage != null && sc != null) {
				VScenarioPresentation vscenario = vStage.getSelectedScenario();
				if (vscenario != null) {
					vscenario.setSelectedScriptConfig(sc);
				}
				MainView mView = data.getView();
				VScenarioOptionsView sView = mView.getScenarioOptionsView();
				if (sView != null) {
					sView.updateTestConfigurationUI(sc);
					// Validation only runs when the options view exists to show the updated
					// configuration.
					data.validateSelectedScriptConfig();
				}
			}
		}
		
	}

	/* public methods ************************************************************/
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		if (event == null) {
			return;
		}
		
		/* without a selected stage there is nothing to do */
		VStagePresentation stage = data.getSelectedStage();
		if (stage == null) {
			return;
		}
		
		if(stage.isCountEditing()) {
			return;
		}
		
		// SWT reports a check-box click with detail CHECK; a plain row click carries another
		// detail value.
		if (event.detail == SWT.CHECK) {

			updateScriptConfigCheckedState(event);
			// Syncing runs after the check state was stored and only when the row ended up
			// checked; a reverted last uncheck also ends checked, so it syncs too.
			if (((TableItem)(event.item)).getChecked() && stage.getSyncScriptConfig()) {
				stage.syncAllParams(true, data);
				data.validateSelectedScriptConfig();
			}

			
		}
		else {
			// skipSync stays true for the whole selection update and is cleared afterwards.
			data.setSkipSync(true);
			updateScriptConfigSelectState(event);
			data.setSkipSync(false);
		}

	}

}
