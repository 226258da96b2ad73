/*
 * Updates the validation UI from the presentation model when run, with a RefreshMode choosing
 * which views are reloaded. The constructor caches the main view and its sub-views once, so run
 * works on the views that existed at construction. It also registers a settings-changed listener
 * on the config controller. That listener works through static state: it is added once per
 * controller and refreshes the views of the most recently constructed runnable, revalidating the
 * selected scenario's visible scripts and reloading the execution view.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.ui.ConnectionView;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;
import com.ralvelor.swtools.mem.validation.ui.ExecutionView;
import com.ralvelor.swtools.mem.validation.ui.MainView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioView;
import com.ralvelor.swtools.mem.validation.views.VStagesView;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.util.logging.Logger;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;

/** In case UI needs to be refreshed - cells selected or tab selected */
public class RefreshUIRunnable extends AUIRunnable {
    private final static Logger LOGGER = LogManager.getLogger(RefreshUIRunnable.class);

    private static void trace(final String message) {
        LOGGER.warning(message);
    }

    /**
     * Picked at construction and read by the switch in run; SELECT_TEST_RUN and
     * SELECT_SCRIPT_CONFIG have no case there, so they reach the default and get only the
     * restore-tool update done before the switch.
     */
    public enum RefreshMode {
        /** refresh everything */
        ALL,
        /** refresh everything for the new stage */
        SELECT_STAGE,
        /** refresh just the values that are related to selecting another scenario */
        SELECT_SCENARIO,
        /** refresh just the values that are related to selecting another cell */
        SELECT_CELL,
        /** refresh values when selecting another test run */
        SELECT_TEST_RUN,
        /** refresh values when selecting another script config */
        SELECT_SCRIPT_CONFIG,
        RESUMED,
        SV_BUTTON_STATE
    }
    
	
	/**
	 * Read on each run; the view fields below are copied from its main view in the constructor and
	 * stay null if that view was already disposed.
	 */
	protected VPresentationModel model;
	@Nullable
	private MainView view;
	@Nullable
	private VStagesView stagesView;
	@Nullable
	private VScenarioView scenarioView;
	@Nullable
	private VScenarioOptionsView scenarioOptionsView;
	@Nullable
	protected ExecutionView execView;
	@Nullable
	private ConnectionView connView;
	@Nullable
	private CellResultsMainView cellsView;
	
	private RefreshMode mode;
	/**
	 * Used only by SELECT_SCENARIO, where true also refreshes the stages' checked state and the
	 * execution and connection views.
	 */
	private boolean updateChecked;
    
    /**
     * Registered on the controller's settings-changed event. It reads the execView and model of the
     * most recently built runnable when the event fires, and does nothing once that view is null or disposed.
     */
    IEventListener execViewRefreshListener = event -> {
		// Read from the static field rather than from this instance, so a listener registered by
		// an earlier runnable still refreshes the latest runnable's views and model.
		final RefreshUIRunnable target = listenerTarget;
		final VPresentationModel model = target.model;
		final ExecutionView execViewLoc = target.execView;
		if (execViewLoc != null && !execViewLoc.isDisposed()) {
			final IConfigProvider provider = ValidationContext.getInstance().getConfigController();
			if (provider != null) {
				// Revalidates every visible script config of the selected scenario before giving
				// the options view its input; the options view is still updated when the selected
				// scenario is null.
				UIJobHelper.runNowOrInJob(() -> {
					final VStagePresentation selectedStage = model.getSelectedStage();
					final VScenarioOptionsView paramView =
							model.getView().getScenarioOptionsView();
					if (selectedStage != null && paramView != null) {
						final VScenarioPresentation selectedScenario = selectedStage
								.getSelectedScenario();
						if (selectedScenario != null) {

							final VScriptConfig[] scripts = selectedScenario.getVisibleScriptConfigs();
							for (final VScriptConfig script : scripts) {
								model.validateScript(script);
							}
						}
						// refresh the parameters view
						paramView.setInput(selectedScenario, false);
					}
				}, Messages.ExecViewRefreshMsg, Display.getCurrent());
			}

			// Runs whether or not a config provider exists; it reloads the execution view and then
			// asks the execution model's parent to update it, passing false.
			final ExecutionPresentationModel execModel = model.getExecution();
			if (execModel != null) {
				UIJobHelper.runNowOrInJob(() -> {
					execViewLoc.setInput(execModel);

					execModel.getParent().updateExecutionPresentationModel(false);
				}, Messages.ExecViewRefreshMsg, null);
			}
		}
	};
	
	/** Latest runnable whose views the settings listener refreshes. */
	private static volatile RefreshUIRunnable listenerTarget;
	/** Controller the settings listener has been added to. */
	private static Object listenerController;

	public RefreshUIRunnable(VPresentationModel _model) {
		this(_model, RefreshMode.ALL, false);
		
	}

	public RefreshUIRunnable(VPresentationModel _model, RefreshMode _mode, boolean _updateChecked) {
		super();
		this.model = _model;

		if (!model.isViewDisposed()) {
			view = model.getView();
			MainView viewLoc = view;
			stagesView = viewLoc.getStagesView();
			scenarioView = viewLoc.getScenarioView();
			scenarioOptionsView = viewLoc.getScenarioOptionsView();
			execView = viewLoc.getExecutionView();
			connView = viewLoc.getConnView();

			cellsView = viewLoc.getCellResultsMainView();

			// add a listener to refresh Execution view when settings
			// are changed
			IConfigProvider provider = ValidationContext.getInstance().getConfigController();
			if (provider != null) {
				// Set before the controller check, so even when no new listener is added, the one
				// already registered targets this instance.
				listenerTarget = this;
				final APeriphController controller = provider.getControllerWrapper().getController();
				if (controller != listenerController) {
					listenerController = controller;
					controller.addListener(controller.getSettingsChangedEvent(), execViewRefreshListener);
				}
			}
		} else {
			trace(UtilsText.safeString(Messages.RefreshUIRunnable_0)); // UI is
																	// disposed
		}

		this.mode = _mode;
		this.updateChecked = _updateChecked;
	}

	@Override
	public void run() {
		// Returns before touching any cached view; a model without data is logged with the same
		// message as a disposed view.
		if (model.isViewDisposed() || model.getModel() == null) {
			LOGGER.warning(Messages.RefreshUIRunnable_dataErrorTxt);
			return;
		}

		final ValidationPresentationModel stages = model.getValidationModel();
		final VStagePresentation stage = model.getSelectedStage();
		// Without a selected stage nothing is refreshed, not even the restore tool.
		if (stage == null) {
			return;
		}
		final VScenarioPresentation scenario = model.getSelectedScenario();
		final ExecutionPresentationModel execData = model.getExecution();
		final VScenarioView scenarioViewLoc = scenarioView;
		// Every mode needs both a scenario view and the validation model; if either is missing,
		// run does nothing further. The restore tool is set first here, and the RESUMED case later
		// turns it back off.
		if (scenarioViewLoc != null && stages != null) {
			// restore enabled only while no validation is in progress
			scenarioViewLoc.setRestorePropertiesEnabled(!model.isValidationInProgress());
			VParamVariation paramVariationLoc = model.getSelectedCell();
			switch (mode) {
			// ALL hands the whole model to the main view, updates the scroll size of its
			// connection view, then lays the view out again with both flags true.
			case ALL:
				final MainView viewLoc = view;
				if (viewLoc != null) {
					viewLoc.setInput(model);
					ScrolledCompositeHelper.updateScrollMinSize(viewLoc.getConnView());
					viewLoc.layout(true, true);
				}
				break;
			// SELECT_STAGE only works when a stages view exists. The cells, execution and
			// connection views are refreshed only when a scenario, an options view and a cells
			// view are all present.
			case SELECT_STAGE:
				if (stagesView != null) {
					stagesView.updateCheckedState(stages);
					if (scenarioView != null) {
						scenarioView.updateTabs(stage);
					}
					scenarioViewLoc.setInput(stage, false);

					final VScenarioOptionsView scenarioOptionsViewLoc = scenarioOptionsView;
					if (scenario != null && scenarioOptionsViewLoc != null) {
						scenarioOptionsViewLoc.setInput(scenario);
						scenarioOptionsViewLoc.enable(!stages.isAnyJobRunning());
						if (cellsView != null) {
							if (paramVariationLoc != null) {
								// Unlike SELECT_SCENARIO and SELECT_CELL, which pass null, this
								// passes the scenario's showAllLogs value.
								cellsView.setInput(paramVariationLoc, scenario.showAllLogs(), true);
							}
							if (execView != null && execData != null) {
								execView.setInput(execData);
							}
							if (connView != null && execData != null) {
								connView.setInput(execData);
							}
						}
					}
				}
				break;
			case SELECT_SCENARIO:
				// With updateChecked false, the stages, execution and connection views are left as
				// they are and only the scenario side is reloaded.
				if (updateChecked) {
					if (stagesView != null && execData != null) {
						stagesView.updateCheckedState(stages);
						if (execView != null) {
							execView.setInput(execData);
							if (connView != null) {
								connView.setInput(execData);
							}
						}
					}
				}

				scenarioViewLoc.setInput(stage, false);

				final VScenarioOptionsView scenarioOptionsViewLoc = scenarioOptionsView;
				if (scenario != null && scenarioOptionsViewLoc != null) {
					scenarioOptionsViewLoc.setInput(scenario);
					scenarioOptionsViewLoc.enable(!stages.isAnyJobRunning());
				}
				// set cell logs when selecting another scenario
				if (cellsView != null && scenario != null && paramVariationLoc != null) {
					cellsView.setInput(paramVariationLoc, null, true);
				}
				// update the model data in the tab
				CTabItem tabItemLoc = scenarioViewLoc.getResultsTab();
				if (tabItemLoc != null) {
					// The selected scenario, possibly null, is stored on the results tab under
					// this key, so readers of the tab data see the current selection.
					tabItemLoc.setData("qcs.validation.ddr.model", scenario);
				}
				break;
			case SELECT_CELL:
				trace(UtilsText.safeString(Messages.RefreshUIRunnable_2));

				// SELECT_CELL only redraws the scenario figure and reloads the cells view for the
				// selected cell, leaving the other views untouched.
				scenarioViewLoc.redrawScenarioFigure();
				if (cellsView != null && paramVariationLoc != null) {
					cellsView.setInput(paramVariationLoc, null, true);
				}
				break;

			case RESUMED:
				// disable the scenario view tools
				scenarioViewLoc.setRestorePropertiesEnabled(false);
				scenarioViewLoc.setReportToolsEnabled(false);
				scenarioViewLoc.setSelectionToolsEnabled(false);

				if (execView != null && execData != null) {
					execView.setInput(execData);
				}
				if (connView != null && execData != null) {
					connView.setInput(execData);
				}
				break;
				
             case SV_BUTTON_STATE:
                 // SV_BUTTON_STATE reloads only the execution view, and only when execution data
                 // exists.
                 if (execView != null && execData != null) {
                     execView.setInput(execData);
                 }
                 break;	
			
			default:
				break;
			}
		}
	}
}
