package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.jobs.ValidationJob;
import com.ralvelor.swtools.mem.validation.model.ARunResultsUpdaterListener;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.ValidationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RunningCellHighlightRunnable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.MainView;
import com.ralvelor.swtools.mem.validation.utils.FileUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.validation.engine.GenericProblemWithShowProblemDetails;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.IProgressConstants;
import org.eclipse.ui.progress.UIJob;

public class ValidationPresentationModel {
	public static final String USER_SCRIPT_ID = "USER_SCRIPT_ID"; //$NON-NLS-1$
	public static final String USER_SCRIPT_NAME = "USER_SCRIPT_NAME"; //$NON-NLS-1$
	public static final String NEW_TEST_NAME_PREFIX = "Test "; //$NON-NLS-1$
	public static final String NEW_TEST_SCRIPT_PREFIX = "user_script_"; //$NON-NLS-1$
	public static final String NEW_TEST_INPUT_SUFFIX = ".json"; //$NON-NLS-1$
	public static final String CUSTOM_USER_SCRIPT_LABEL = "Custom user script";
	/**
	 * These are sentinel timeouts for cancelJob; any other value is a limit in milliseconds.
	 */
	public static final int DONT_WAIT = 0;
	public static final int WAIT_INDEFINITELY = -1;

	private static final Logger LOGGER = LogManager.getLogger(ValidationPresentationModel.class);

	/**
	 * Trace messages are logged at warning level.
	 */
	private static void trace(String message) {
		LOGGER.warning(message);
	}

	/**
	 * Enumeration used for framework to identify currently selected tool.
	 */
	public enum SelectionToolType {
		SELECT_REGION, SELECT_CELL
	}
	


	/*************************************************************
	 * Fields
	 *************************************************************/
	private VPresentationModel parent;
	private ValidationModel model;
	private VStagePresentation @Nullable [] stages;
	private @Nullable VStagePresentation selectedStage;

	/**
	 * this is flag that is internally set/reset when validation are running and
	 * scenarios are selected
	 */
	private boolean autoSelected;

	/**
	 * Possible values - true- checking of scenarios and tests is enabled - false
	 * -checking of scenarios and test is disabled, but we can still use the
	 * checking to show automatic selections
	 */
	private boolean changeEnabled;

	/**
	 * True if user scripts are added or removed during the validation session.
	 */
	private boolean userScriptsChanged;

	private boolean highlight;
	private HashMap<VScriptConfig, Set<String>> invalidScriptConfigs = new HashMap<>();
	private ValidationJob validationJob;
	private boolean configErrors;

	private boolean cellErrorColoringEnabled = true;

	private Map<SelectionToolType, ScenarioDrawTool> toolMap = new EnumMap<>(SelectionToolType.class);
	private SelectionToolType activeToolType = SelectionToolType.SELECT_CELL;
	private @Nullable RunningCellHighlightRunnable highlightRunnable;

	private @Nullable Cursor backupCursor;

	/*************************************************************
	 * Constructor
	 *************************************************************/
	public ValidationPresentationModel(VPresentationModel parent) {
		this.parent = parent;
		// Construction throws NullPointerException if the parent has no model.
		this.model = Objects.requireNonNull(parent.getModel()).getValidationModel();
		this.changeEnabled = true;
		this.cellErrorColoringEnabled = true;

		this.toolMap.put(SelectionToolType.SELECT_CELL, new SelectCellDrawTool());
		this.toolMap.put(SelectionToolType.SELECT_REGION, new SelectCellRegionDrawTool());

		if (!parent.isViewDisposed()) {
			Canvas canvas = parent.getView().getScenarioView().getCanvas();
			if (canvas != null && !canvas.isDisposed()) {
				// The canvas cursor is saved before any tool changes it; SELECT_CELL restores it.
				// If the view is already disposed, both backupCursor and highlightRunnable stay
				// null, and resetView, startHighlight and stopHighlight only log.
				this.backupCursor = canvas.getCursor();
			}
			this.highlightRunnable = new RunningCellHighlightRunnable(this);
		}
		this.validationJob = new ValidationJob(parent);

		this.validationJob.setPriority(Job.LONG);
		// As a system job it also stays out of the progress view, and the property below keeps it
		// out of the progress dialog.
		this.validationJob.setSystem(true); // Does not appear in any job UI (like progress view)
		this.validationJob.setProperty(IProgressConstants.PROPERTY_IN_DIALOG, Boolean.FALSE);
	}

	/*************************************************************
	 * Methods
	 *************************************************************/
	/**
	 * @param vScriptConfig the script that contains the parameter/argument
	 * @param param         name of the parameter that is invalid
	 */
	public void addInvalidScriptConfig(VScriptConfig vScriptConfig, String param) {
		// The source text has the form "scriptName: param", for example "ddr: freq".
		// removeInvalidScriptConfig builds the same text to find the problem again, so both places
		// must stay in the same format.
		String source = vScriptConfig.getScript().getName() + ": " + param; //$NON-NLS-1$
		String tooltip;
		Object owner = vScriptConfig.getOwner();
		if (owner != null) {
			tooltip = MessageFormat.format(UtilsText.safeString(Messages.InvalidScriptConfig_ProblemTooltip),
					owner.toString(), vScriptConfig.getScript().getName());
		} else {
			LOGGER.warning("Could not retrieve owner for invalid script config"); //$NON-NLS-1$
			tooltip = ""; //$NON-NLS-1$
		}
		String resource = UtilsText.safeString(Messages.ValidationProblemResource);
		String message = MessageFormat
				.format(UtilsText.safeString(Messages.InvalidParameterOfScriptConfig_ProblemMessage), param);

		// check if the invalid script config is already tracked
		if (invalidScriptConfigs.containsKey(vScriptConfig)) {
			boolean bNewInvalidParamForScript = invalidScriptConfigs.get(vScriptConfig).add(param);
			if (bNewInvalidParamForScript) {
				// add error to the model
				IGenericProblem problem = new GenericProblemWithShowProblemDetails("DDR", 2, //$NON-NLS-1$
						message, source, resource, tooltip);
				ValidationEngineFactory.addProblem(problem);
			}
		} else {
			HashSet<String> newInvalidParam = new HashSet<String>();
			newInvalidParam.add(param);
			invalidScriptConfigs.put(vScriptConfig, newInvalidParam);
			// add error to the model
			IGenericProblem problem = new GenericProblemWithShowProblemDetails("DDR", 2, //$NON-NLS-1$
					message, source, resource, tooltip);
			ValidationEngineFactory.addProblem(problem);
		}
	}

	void applyToolCursor() {
		MainView mainView = parent.getView();
		if (!mainView.isDisposed()) {
			Canvas scenCanvas = mainView.getScenarioView().getCanvas();
			if (scenCanvas != null && !scenCanvas.isDisposed()) {
				switch (activeToolType) {
				case SELECT_REGION:
					scenCanvas.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_CROSS));
					break;
				case SELECT_CELL:
					scenCanvas.setCursor(backupCursor);
					break;
				default: // do nothing
					break;
				}
			}
		}
	}

	/**
	 * Regardless of timeout, the job will be cancelled
	 * 
	 * @param timeout milliseconds to wait for the job to stop; DONT_WAIT returns
	 *                immediately, WAIT_INDEFINITELY waits without limit
	 * 
	 */
	public void cancelJob(int timeout) {
		// Cancellation is requested before any waiting. With DONT_WAIT the method returns at once
		// and the job may still be running.
		validationJob.cancel();
		if (timeout == DONT_WAIT) {
			return;
		}
		long startMs = System.currentTimeMillis();
		
		// The loop ends once the job leaves RUNNING, so WAITING or SLEEPING counts as stopped
		// here. The timeout is checked before each 100 ms sleep, so the wait can run up to about
		// 100 ms past it; for example, a timeout of 250 breaks at roughly 300 ms.
		while (!(validationJob.getState() != Job.RUNNING)) {
			if ((timeout!=WAIT_INDEFINITELY) && (System.currentTimeMillis()-startMs)>timeout) {
				LOGGER.warning("Timed out waiting for validation job to complete"); //$NON-NLS-1$
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				LOGGER.warning("Wait for cancelled job was interrupted " + e.getMessage()); //$NON-NLS-1$
				// An interrupt ends the wait early, and the job may still be running on return.
				break;
			}
		}
	}

	/**
	 * Check if all scripts are user scripts that are safe to delete from every stage
	 * 
	 */
	public boolean checkSafeToDelete(List<VScript> scripts) {
		// A selected stage is required even though the check covers every stage in the model. With
		// a stage selected, an empty list returns true.
		if (selectedStage == null) {
			return false;
		}
		for (VScript vScript : scripts) {
			if (!vScript.isUserScript()) {
				return false;
			}
		}

		// Check script config owners
		boolean safe = true;
		for (VScript vScript : scripts) {
			// Every stage must allow the deletion, not only the selected one.
			for (VStage stage : model.getValidationStages()) {
				safe = safe && stage.safeToDelete(vScript);
				if (!safe) {
					break;
				}
			}
		}
		return safe;
	}
	
	/**
	 * Check if the script is a user script that is safe to delete from the selected stage
	 * 
	 */
	public boolean checkSafeToDelete(VScript script) {
		if (selectedStage == null) {
			return false;
		}
		if (!script.isUserScript()) {
			return false;
		}
		// Only the selected stage is asked here, unlike the list overload.
		return (Objects.requireNonNull(selectedStage).getModel()).safeToDelete(script);
	}

	/**
	 * @param script
	 * @return true if operation is successful
	 */
	private boolean deleteScript(VScript script) {
		boolean bOperationOK = model.deleteScript(script);

		return bOperationOK;
	}

	/**
	 * @param scripts list of scripts (IDs) to be deleted
	 * @return true if all user scripts are deleted successfully
	 */
	public boolean deleteScripts(List<VScript> scripts) {
		if (selectedStage == null) {
			return false;
		}

		// Because && short-circuits, scripts after the first failed delete are not attempted.
		boolean bOperationOK = true;
		for (VScript script : scripts) {
			bOperationOK = bOperationOK && deleteScript(script);
		}

		// Re-validate whole stage
		ValidationContext context = ValidationContext.getInstance();
		context.setModel(this.parent);
		model.updateTables(context);

		return bOperationOK;
	}

	public void disableHighlight() {
		this.highlight = false;
	}

	/**
	 * Turn on and off table cell coloring, based on validation results,
	 * of the stage that was clicked on.
	 * 
	 * @param enabled - set to true for coloring to be enabled and false for it to be disabled
	 */
	public void enableCellErrorColoring(boolean enabled) {
		this.cellErrorColoringEnabled = enabled;

		// stages stays null until setStages is called, so before then this only records the flag.
		if (this.stages != null) {
			for (VStagePresentation stage : this.stages) {
				for (VTableScenarioPresentation scenData : stage.getScenarios()) {
					IDisplayFigure[][] tables = scenData.getTableFigures();
					// Scenarios whose table figures are null are skipped, and their contents are
					// not refreshed.
					if (tables != null) {
						for (IDisplayFigure[] tablesRow : tables) {
							if (tablesRow == null) {
								continue;
							}
							for (IDisplayFigure tableFigure : tablesRow) {
								if (tableFigure != null) {
									tableFigure.enableCellColoring(enabled);
								}
							}
						}
						scenData.updateTableContents();
					}
				}
			}
		}
	}

	public @Nullable ScenarioDrawTool getActiveTool() {
		return this.toolMap.get(activeToolType);
	}

	public SelectionToolType getActiveToolType() {
		return this.activeToolType;
	}

	private VParamVariation @Nullable [] getCellsInRegion(Point p1, Point p2) {
		if (selectedStage != null) {
			VScenarioPresentation selScen = selectedStage.getSelectedScenario();
			return selScen != null ? selScen.getCellsInRegion(p1, p2) : null;
		}
		return null;
	}

	public Collection<ScenarioDrawTool> getDrawTools() {
		return this.toolMap.values();
	}

	public @Nullable Set<String> getInvalidParamsForScript(VScriptConfig vsConfig) {
		return invalidScriptConfigs.get(vsConfig);
	}

	public VScriptConfig[] getInvalidScriptConfigs() {
		VScriptConfig[] vScriptConfigs = new VScriptConfig[invalidScriptConfigs.keySet().size()];
		return invalidScriptConfigs.keySet().toArray(vScriptConfigs);
	}

	public ValidationModel getModel() {
		return this.model;
	}

	public VPresentationModel getParent() {
		return this.parent;
	}

	public VSessionModel.@Nullable VEvent getResumeEvent() {
		return this.validationJob.getLastEvent();
	}

	public @Nullable SelectCellRegionDrawTool getSelectCellRegionTool() {
		// This cast holds because the constructor maps SELECT_REGION to a
		// SelectCellRegionDrawTool.
		return (SelectCellRegionDrawTool)this.toolMap.get(SelectionToolType.SELECT_REGION);
	}

	public @Nullable VStagePresentation getSelectedStage() {
		return this.selectedStage;
	}

	public @Nullable VStagePresentation getStage(String name) {
		if (this.stages != null) {
			for (VStagePresentation stage : this.stages) {
				if (stage.getModel().getName().equals(name)) {
					return stage;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public VStagePresentation @Nullable [] getStages() {
		// This is a shallow copy: callers cannot replace entries in the internal array, but they
		// share the stage objects.
		return (this.stages != null) ? this.stages.clone() : null;
	}

	public boolean getUserScriptsChanged() {
		return userScriptsChanged;
	}

	/**
	 * Usage: return this to the uiTree when we mark the resource with error icon
	 * (we use for invalid or missing scripts, variables, etc.)
	 * 
	 * @return - the resource name in the tree that corresponds to the app
	 */
	public static String getValidationProblemResourceName() {
		return Messages.ValidationProblemResource;
	}

	public boolean hasConfigErrors() {
		return this.configErrors;
	}

	/**
	 * @param selectedScenario
	 * @return true if any selected script config has errors otherwise false
	 */
	public boolean hasScriptConfigErrors(VScenarioPresentation selectedScenario) {
		for (VScriptConfig configScript : selectedScenario.getModel().getScriptsConfig()) {
			if (invalidScriptConfigs.containsKey(configScript)) {
				if (configScript.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isAnyJobRunning() {
		return isValidationJobRunning();
	}

	public boolean isAutoSelected() {
		return autoSelected;
	}

	/**
	 * @return the cellErrorColoringEnabled
	 */
	public boolean isCellErrorColoringEnabled() {
		return this.cellErrorColoringEnabled;
	}

	public boolean isChangedEnabled() {
		return changeEnabled;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public boolean isScriptConfigInvalid(VScriptConfig vsConfig) {
		return invalidScriptConfigs.containsKey(vsConfig);
	}

	private boolean isValidationJobRunning() {
		// WAITING counts as busy as well as RUNNING, so a scheduled job that has not started yet
		// is reported as running.
		if (validationJob.getState() == Job.RUNNING || validationJob.getState() == Job.WAITING) {
			return true;
		} else {
			return false;
		}
	}

	public void onCanvasMouseDown(Point p) {
	}

	@Nullable VParamVariation runningCell;

	/**
	 * Getter for runningCell
	 * @return runningCell
	 */
	public @Nullable VParamVariation getRunningCell() {
		return runningCell;
	}

	boolean bIsDarkTheme = ToolsColors.isDarkTheme();

	/**
	 * Notice the update of the ToolsColors pallette
	 * @param isDarkTheme
	 */
	public void updateTheme(boolean isDarkTheme) {
		if (this.stages == null) {
			return;
		}
		// update table themes
		for (VStagePresentation stage : this.stages) {
			for (VTableScenarioPresentation scenarioPresentation :  stage.getScenarios()) {
				for (IDisplayFigure figure: scenarioPresentation.getTables()) {
					if (figure instanceof VTableFigure) {
						VTableFigure table = (VTableFigure)figure;
						table.updateTheme(isDarkTheme);
					}
				}
			}
		}
	
	}
	
	public void onPaint(@Nullable PaintEvent e) {
		if (e != null) {
			if (e.gc.isDisposed()) {
				return;
			}
			
			boolean isDarkTheme = ToolsColors.isDarkTheme();
			// A theme change is detected on paint, and figures are updated before drawing so this
			// paint already uses the new colors.
			if (bIsDarkTheme!=isDarkTheme) {
				// dark mode has changed
				bIsDarkTheme = isDarkTheme;
				// notice to update the UI
				updateTheme(bIsDarkTheme);
			}

			if (selectedStage == null) {
				// no stage at the moment
				return;
			}
			VScenarioPresentation crtFigure = Objects.requireNonNull(selectedStage).getSelectedScenario();
			if (crtFigure != null) {
				e.gc.setAdvanced(true);
				e.gc.setAntialias(SWT.ON);

				crtFigure.draw(e, highlight);
				ScrolledComposite canvasPanel = parent.getView().getScenarioView().getCanvasPanel();
				if (canvasPanel != null) {
					int canvasXsize = canvasPanel.getMinWidth();
					int canvasYsize = canvasPanel.getMinHeight();
					// The panel minimum size is set only when it differs from the figure size.
					if (canvasXsize != crtFigure.getSize().x || canvasYsize != crtFigure.getSize().y) {
						canvasPanel.setMinSize(crtFigure.getSize());
					}
				}
			}
		}
	}

	/**
	 * Selects a cell at a specific point of the canvas
	 * 
	 * @param selectedCellPos
	 * @return true when selection did change. False otherwise
	 */
	public boolean onSelectCell(Point selectedCellPos) {
		if (selectedStage == null) {
			return false;
		}
		if (Objects.requireNonNull(selectedStage).getSelectedScenario() == null) {
			return false;
		}
		VScenarioPresentation scenFig = Objects.requireNonNull(selectedStage).getSelectedScenario();

		boolean selectionOk = false;

		if (scenFig != null) {
			selectionOk = scenFig.setSelection(selectedCellPos);
		}
		updateSelectCellTool();
		return selectionOk;
	}

	public void onSelectCellRegionEnd(Point p, boolean ctrlPressed) {
		SelectCellRegionDrawTool regionTool = getSelectCellRegionTool();
		if (regionTool != null) { // end of region selection
			regionTool.setEnd(p);
			regionTool.setActive(false);
			if (this.selectedStage != null) {
				VScenarioPresentation selScen = this.selectedStage.getSelectedScenario();
				if (selScen == null) {
					return;
				}

				VParamVariation[] selectedCells = getCellsInRegion(regionTool.getStart(), regionTool.getEnd());
				if (selectedCells != null) {
					for (VParamVariation cell : selectedCells) {
						// With cell skip, each cell in the region is toggled, and its table stays
						// selected if any of its cells is selected. With table skip, the table is
						// inverted once per cell in the region, so a region covering 2 cells of
						// one table leaves that table as it was.
						if (cell.getParent().getOptions().allowCellSkip()) {
							cell.setSelected(!cell.isSelected());
							// update scenario, update parent and stage to make sure skipping remains
							// consistent
							boolean selected = false;
							for (VParamVariation[] cellRow : cell.getParent().getParamVariations()) {
								for (VParamVariation cellR : cellRow) {
									selected |= cellR.isSelected();
								}
							}
							cell.getParent().setSelected(selected);
						} else if (cell.getParent().getOptions().allowTableSkip()) {
							// invert this value
							cell.getParent().invertCellSelection();
						}
					}
				}
				selScen.updateTableContents();
				// Holding Ctrl keeps the region tool active for another drag.
				if (!ctrlPressed) {
					setActiveToolType(SelectionToolType.SELECT_CELL);
				}
			}
		}
	}

	public void onSelectCells() {
		// Only the tool type changes here; the cursor is not updated, unlike in setActiveToolType.
		this.activeToolType = SelectionToolType.SELECT_REGION;
	}

	/**
	 * runningCell is updated only when the stage, the scenario and the table figure are all found.
	 */
	public void onUpdateRunningCell(VStage stageModel, VScenario scenarioModel, VTable table, VParamVariation cell) {
		VStagePresentation stagePres = getStage(stageModel.getName());
		if (stagePres != null) {
			VScenarioPresentation scenario = stagePres.getFigure(scenarioModel);
			if (scenario != null) {
				IDisplayFigure tableFig = scenario.getTableFigure(table);
				if (tableFig != null) {
					scenario.setRunningCell(table, cell);
					runningCell = cell;
				}
			}
		}
	}

	public void onUpdateTableVisibility() {
		if (this.stages != null) {
			for (VStagePresentation stage : this.stages) {
				if (stage.isVisible()) {
					stage.onUpdateTableVisibility();
				}
			}
		}
	}

	public void onValidationCellFinished(VStage stageModel, VScenario scenarioModel, VParamVariation cell) {
		VStagePresentation stagePres = getStage(stageModel.getName());
		if (stagePres != null) {
			VScenarioPresentation scenario = stagePres.getFigure(scenarioModel);
			if (scenario != null) {
				scenario.updateCellContents(cell);
			}
		}
	}

	public void onValidationCellSkip(VStagePresentation stage, VScenario scenarioModel, VTable table,
			VParamVariation cell) {
		VScenarioPresentation scenario = stage.getFigure(scenarioModel);
		if (scenario != null) {
			scenario.updateCellContents(cell);
		}
	}

	public void onValidationCellSkip(VStagePresentation stage, VScenario scenarioModel, VTable table,
			VParamVariation cell, int lastValidCol) {
		VScenarioPresentation scenario = stage.getFigure(scenarioModel);
		if (scenario != null) {
			scenario.updateCellContents(cell);
		}
	}

	public void onValidationRunResults(VStage stageModel, VScenario scenarioModel, VRunResult result) {
		VStagePresentation stagePres = getStage(stageModel.getName());
		if (stagePres != null) {
			VScenarioPresentation scenario = stagePres.getFigure(scenarioModel);
			VParamVariation cell = result.getParamVariation();
			if (scenario != null) {
				scenario.updateCellContents(cell);
			}
		}
	}

	public void onValidationStart(VStagePresentation stage, VScenario scenarioModel, VTable table, VParamVariation cell){
		VScenarioPresentation scenario = stage.getFigure(scenarioModel);
		if (scenario != null) {
			scenario.updateCellContents(cell);
		}
	}

	public void onValidationTableFinish(VStage stageModel, VScenario scenarioModel, VTable table) {
		onValidationTableFinish(stageModel, scenarioModel, table, false, null);
	}

	public void onValidationTableFinish(VStage stageModel, VScenario scenarioModel, VTable table, boolean isSkip,
			@Nullable VParamVariation calData) {

		VStagePresentation stagePres = getStage(stageModel.getName());
		if (stagePres != null) {
			VScenarioPresentation scenario = stagePres.getFigure(scenarioModel);
			if (scenario != null) {
				IDisplayFigure tableFig = scenario.getTableFigure(table);
				if (tableFig != null) {
					if (table.getOptions().precomputeGoldenVariation()) {
						VParamVariation goldCell = table.getGoldenVariation();
						if (goldCell != null) {
							tableFig.updateGoldenCellContents(goldCell);
						}
					}
					if (isSkip && calData != null) {
						tableFig.updateSkipTableContents(calData);
					}
				}
			}
		}

	}

	public void onValidationTableSkip(VStage stageModel, VScenario scenarioModel, VTable table, VParamVariation cell) {
		VStagePresentation stagePres = getStage(stageModel.getName());
		if (stagePres != null) {
			VScenarioPresentation scenario = stagePres.getFigure(scenarioModel);
			if (scenario != null) {
				IDisplayFigure tableFig = scenario.getTableFigure(table);
				if (tableFig != null) {
					tableFig.updateAllCellContents();
				}
			}
		}
	}

	public void removeInvalidScriptConfig(VScriptConfig vsConfig, String param) {
		Set<String> invalidParams = getInvalidParamsForScript(vsConfig);
		if (invalidParams != null) {
			// The problem is looked up only when the param was actually tracked. Only the first
			// problem with a matching source is deleted.
			boolean bParamRemovedFromTreeSet = invalidParams.remove(param);
			if (bParamRemovedFromTreeSet) {
				// The config is dropped once its last invalid param is gone, so
				// isScriptConfigInvalid and getInvalidScriptConfigs stop reporting it.
				if (invalidParams.isEmpty()) {
					invalidScriptConfigs.remove(vsConfig);
				}
				@SuppressWarnings("null")
				final String source = vsConfig.getScript().getName() + ": " + param; //$NON-NLS-1$
				Collection<@NonNull IBaseProblem> problems = ValidationEngineFactory.getProblemsCollection();
				for (IBaseProblem problem : problems) {
					// Every problem in the engine collection is cast to IGenericProblem. A problem
					// of another type here throws ClassCastException.
					if (((IGenericProblem) problem).getSource().equals(source)) {
						ValidationEngineFactory.deleteProblem(problem);
						break;
					}
				}
			}
		}
	}

	public void resetView() {
		if (this.highlightRunnable != null)
			highlightRunnable.refreshCanvas();
		else
			LOGGER.severe("reserView: highlightRunnable is null"); //$NON-NLS-1$
	}

	public void runOnCancelValidationJobUpdater() {
		this.validationJob.runOnCancelUpdater();
	}

	public void scheduleJob(VStagePresentation stage, ARunResultsUpdaterListener handler, boolean resumeLastValidation) {
		// Session reuse is only ever switched on here; this method never switches it off.
		if (resumeLastValidation) {
			this.validationJob.setReuseSession(true);
		}
		this.validationJob.setRunResultsUpdaterListener(handler);

		this.validationJob.schedule();
	}

	public void setActiveToolType(SelectionToolType activeToolType) {
		this.activeToolType = activeToolType;

		// The view is captured before the disposed check, and the UI job checks it again when it
		// runs, since the view may be disposed by then.
		MainView view = parent.getView(); // Local variable used for asynchronous access
		if (parent.isViewDisposed()) {
			ValidationPresentationModel.trace("Attempting to operate with an invalid UI"); //$NON-NLS-1$
			return;
		}
		// A non-null current display means this is the UI thread, so the cursor is applied now.
		// The UI job below applies it again later in every case.
		if (Display.getCurrent() != null) {
			applyToolCursor();
		}
		UIJob wjob = new UIJob(Display.getDefault(), "Updating mouse cursor...") { //$NON-NLS-1$
			@Override
			public IStatus runInUIThread(@Nullable IProgressMonitor monitor) {
				if (!view.isDisposed()) {
					applyToolCursor();
				}
				return Objects.requireNonNull(Status.OK_STATUS);
			}
		};
		wjob.setSystem(true);
		wjob.schedule(); // Start this job as part of SWT thread
	}

	public void setChangedEnabled(boolean ce) {
		changeEnabled = ce;
	}

	public void setConfigErrors(boolean configErrors) {
		this.configErrors = configErrors;
	}

	/**
	 * Updates the selection mechanism with the information from TreeItem(s) that
	 * were newly selected/deselected. This method notifies the presentation layer about
	 * whether or not the selection was successful <br>
	 * When updateChecked == true, this can also apply check/uncheck action to
	 * elements <br>
	 * <b>Important</b>: When updateChecked == true, <u>EVERY CHECK ACTION MUST BE
	 * CAUGHT by this method</u>.
	 * 
	 */
	public boolean setSelectedScenario(IScenarioElement elem, boolean updateChecked, boolean isChecked) {
		// While changes are disabled only check actions are refused; a plain selection
		// (updateChecked false) still goes through.
		if (updateChecked && changeEnabled == false) {
			return false;
		}

		if (selectedStage == null) {
			return false;
		}

		// The cascade runs down first, then up from the parent, so each ancestor is recomputed
		// from children that are already updated.
		if (updateChecked) {
			updateCheckStateCascadeDown(elem, isChecked);
			IScenarioElement elParent = elem.getParent();
			if (elParent != null) {
				updateCheckStateCascadeUp(elParent);
			}
		}

		// An auto-selected scenario uses up this one call: the flag is cleared and the selection
		// is left unchanged. Check-state changes made above still stay applied.
		if (Objects.requireNonNull(selectedStage).isAutoSelected()) {
			Objects.requireNonNull(selectedStage).setScenarioAutoSelected(false);
			return false;
		}

		Objects.requireNonNull(selectedStage).setSelectedScenarioElement(elem);
		return true;
	}

	public void setSelectedStage(VStagePresentation selectedStage) {
		// While autoSelected is set, the next call is swallowed and clears the flag, so exactly
		// one stage change is ignored.
		if (autoSelected) {
			// in this case do not select the new stage, and uncheck the flag.
			autoSelected = false;
			return;
		}
		this.selectedStage = selectedStage;
	}

	public void setStageAutoSelected(boolean value) {
		autoSelected = value;
	}

	/**
	 * Sets the "skeleton" structure of the stages. The contents of the stages are
	 * lazily loaded
	 * 
	 * @param stages
	 */
	public void setStages(VStagePresentation[] stages) {
		// The array is copied, so later changes to the caller's array do not reach this model. The
		// first visible stage becomes selected. If none is visible, selectedStage and autoSelected
		// keep their previous values.
		this.stages = stages.clone();
		for (VStagePresentation stage : stages) {
			stage.setParent(this);
			if (stage.isVisible()) {
				this.selectedStage = stage;
				autoSelected = false;
				break;
			}
		}
	}

	public void setUserScriptsChanged(boolean userScriptsChanged) {
		this.userScriptsChanged = userScriptsChanged;
	}

	public void startHighlight() {
		final RunningCellHighlightRunnable highlightRunnableLoc = this.highlightRunnable;

		if (highlightRunnableLoc != null) {
			if (!highlightRunnableLoc.isRunning()) {
				highlightRunnableLoc.setRunning(true);
				// The running flag is set before asyncExec, so a second call does not queue a
				// second runnable.
				Display.getDefault().asyncExec(highlightRunnableLoc);
			}
		} else {
			LOGGER.severe("startHighlight: highlightRunnable is null"); //$NON-NLS-1$
		}
	}

	public void stopHighlight() {
		final RunningCellHighlightRunnable highlightRunnableLoc = this.highlightRunnable;

		if (highlightRunnableLoc != null) {
			if (highlightRunnableLoc.isRunning()) {
				highlightRunnableLoc.setRunning(false);
			}
		} else {
			LOGGER.severe("stopHighlight: highlightRunnable is null"); //$NON-NLS-1$
		}
	}

	public void unpauseJob() {
		this.validationJob.setProperty(null, null);
	}

	private void updateCheckStateCascadeDown(IScenarioElement elem, boolean isChecked) {
		// The selection count changes only when this element's state really flips, so re-checking
		// an already checked element does not count twice.
		boolean prevChecked = elem.isSelected();
		elem.setSelected(isChecked);

		updateNumSelections(prevChecked, isChecked);

		for (IScenarioElement child : elem.getChildren()) {
			if (child instanceof VScenario) {
				if (((VScenario) child).isVisible()) {
					updateCheckStateCascadeDown(child, isChecked);
				}
			} else {
				updateCheckStateCascadeDown(child, isChecked);
			}

		}
	}

	private void updateCheckStateCascadeUp(IScenarioElement elem) {
		// An element with no children, or only hidden scenarios, becomes selected, because the
		// flag starts true. Hidden VScenario children never affect the parent's state.
		boolean allChildrenSelected = true;

		for (IScenarioElement child : elem.getChildren()) {
			if (child instanceof VScenario) {
				if (((VScenario) child).isVisible()) {
					allChildrenSelected = allChildrenSelected && child.isSelected();
				}
			} else {
				allChildrenSelected = allChildrenSelected && child.isSelected();
			}
		}

		boolean prevChecked = elem.isSelected();

		elem.setSelected(allChildrenSelected);
		updateNumSelections(prevChecked, allChildrenSelected);

		IScenarioElement elParent = elem.getParent();
		if (elParent != null) {
			updateCheckStateCascadeUp(elParent);
		}
	}

	public void updateHighlight() {
		highlight = !highlight;
	}

	/**
	 * This does nothing without a selected stage or when the state did not change. Otherwise the
	 * stage count moves by exactly one.
	 */
	private void updateNumSelections(boolean prevCheck, boolean crtCheck) {
		if (selectedStage == null) {
			return;
		}

		if (prevCheck == crtCheck) {
			return;
		}
		if (crtCheck) {
			Objects.requireNonNull(selectedStage).incrementNumSelections();
		} else {
			Objects.requireNonNull(selectedStage).decrementNumSelections();
		}
	}

	public void updateSelectCellTool() {
		if (selectedStage != null) {
			VScenarioPresentation scenFig = selectedStage.getSelectedScenario();
			if (scenFig != null) {
				VParamVariation cell = scenFig.getSelectedCell();
				if (cell != null) {
					IDisplayFigure tableFig = scenFig.getTableFigure(cell.getParent());
					SelectCellDrawTool selCellTool = (SelectCellDrawTool) toolMap.get(SelectionToolType.SELECT_CELL);
					if (selCellTool != null && tableFig != null) {
						Point cellPos = tableFig.getCellBoxPos(cell.getPos());
						Point cellSize = tableFig.getCellBoxSize(cell.getPos());
						if (cellPos != null && cellSize != null) {
							selCellTool.setCellPos(cellPos);
							selCellTool.setCellSize(cellSize);
						}
					}
				}
			}
		}
	}

	/**
	 * Create a user script file in the logs folder, using the 
	 * template file found in the templates folder
	 * 
	 * @param nextTestIndex used to create unique names/id for the test
	 * @return the new script, or null if the template file does not exist
	 */
	private static @Nullable VScript createUserScript(int nextTestIndex) {
		String userScriptTemplateDir = Activator.getDefault().getConfigManager().getTemplatesDir();
		String userScriptTemplatePath = userScriptTemplateDir + File.separator
				+ "custom_script_template.json"; //$NON-NLS-1$
		// A missing template returns null before any file is written.
		if (!new File(userScriptTemplatePath).exists()) {
			LOGGER.severe("User file template was not found! Path does not exist: " + userScriptTemplatePath);
			return null;
		}

		String scriptId = ValidationPresentationModel.NEW_TEST_SCRIPT_PREFIX + nextTestIndex;
		String scriptName = ValidationPresentationModel.NEW_TEST_NAME_PREFIX + nextTestIndex;
		String userScriptDir = Activator.getDefault().getConfigManager().getLogsFolder();
		String userScriptPath = userScriptDir + File.separator + scriptId
				+ ValidationPresentationModel.NEW_TEST_INPUT_SUFFIX;

		// Create a script from the template in the logs folder
		String scriptContents = FileUtils.readTextFile(userScriptTemplatePath);
		FileUtils.writeTextFile(userScriptPath, scriptContents);
		
		// Create a VScript
		return new VScript(scriptId, scriptName, true, CUSTOM_USER_SCRIPT_LABEL, new VScriptParam[] {}, true);
	}
	
	/**
	 * Add a test to the selected scenario of the current stage
	 * 
	 * Create a test file based on the script template.
	 * 
	 * @return - true if test added successfully, else false
	 */
	public boolean addUserScript() {
		if (selectedStage == null) {
			return false;
		}
		
		VStagePresentation selStage = selectedStage;
		VStage stage = selStage.getModel();
		VScenarioPresentation scen = selStage.getSelectedScenario();
		
		// The index starts at the current user script count plus one and moves past any index
		// whose script file already exists in the logs folder. For example, with 3 scripts and no
		// such file this gives id "user_script_4", name "Test 4" and file user_script_4.json.
		int nextTestIndex = model.getUserScriptListSize() + 1;
		String logsDir = Activator.getDefault().getConfigManager().getLogsFolder();
		while (new File(logsDir + File.separator + NEW_TEST_SCRIPT_PREFIX + nextTestIndex
				+ NEW_TEST_INPUT_SUFFIX).exists()) {
			nextTestIndex++;
		}
		
		VScript userScript = createUserScript(nextTestIndex);
		if (userScript == null) {
			return false;
		}
		
		// Adding to a scenario
		if (scen != null) {
			VScenario scenario = scen.getModel();
			boolean stageSync = selStage.getSyncScriptConfig();
			ValidationContext context = ValidationContext.getInstance();
			context.setModel(this.parent);
			model.addScript(userScript, stage, scenario, stageSync);
			model.updateTables(context);
		}
		
		// Notify the code generation manager about the new script
		Activator.getDefault().getCgenManager().onAddScript(userScript);
		
		return true;
	}
	

	/**
	 * Check if the validation job is currently running, if so wait for it to
	 * finish. Do nothing if the job is currently in some other state (i.e. not
	 * running).
	 */
	public void waitForAnyJobToFinish() {
		waitForJobToFinish();
	}

	private void waitForJobToFinish() {
		try {
			// Only RUNNING is waited on; a job that is WAITING lets this return at once.
			while (validationJob.getState() == Job.RUNNING) {
				Thread.sleep(100);
			}
		} catch (Exception e) {
			LOGGER.severe("Exception while waiting for the validation job to finish!" + e.getMessage()); //$NON-NLS-1$
		}
	}
}
