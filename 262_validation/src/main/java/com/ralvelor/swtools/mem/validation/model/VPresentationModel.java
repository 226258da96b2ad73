/*
 * Connects one main view to the validation model, the stage and execution presentation models, and
 * the running session. The constructor builds the view, attaches content and label providers and
 * listeners, and queues a refresh. setInput then builds the model, the stage presentations, the
 * execution presentation and the report generators. The many on* callbacks take validation
 * lifecycle events (start, cell start and finish, table finish, cancel, errors, end), update model
 * state and queue UI work through updateUI, which wraps each updater in a system UIJob that is
 * dropped once the view is disposed. Many methods call Objects.requireNonNull on validation,
 * execution, model or session, so they throw until setInput or a scheduled job has created those
 * objects. The class also opens script files in text editors, keeps the shared configuration in
 * sync with them, and checks size, address and pattern script parameters.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.controller.DirtyRequest;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ConfigManager;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.cproviders.ScriptConfigContentProvider;
import com.ralvelor.swtools.mem.validation.cproviders.StageTreeContentProvider;
import com.ralvelor.swtools.mem.validation.cproviders.TestRunResultContentLazyProvider;
import com.ralvelor.swtools.mem.validation.cproviders.TestRunResultContentProvider;
import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.listeners.AutoReportSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.BoolParamSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.DecIntegerParamKeyListener;
import com.ralvelor.swtools.mem.validation.listeners.DecSizeIntegerParamKeyListener;
import com.ralvelor.swtools.mem.validation.listeners.FileBoolParamListener;
import com.ralvelor.swtools.mem.validation.listeners.FilePathParamListener;
import com.ralvelor.swtools.mem.validation.listeners.HexIntegerParamKeyListener;
import com.ralvelor.swtools.mem.validation.listeners.InvertCellSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.MultiOptParamSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.PatternParamModifyListener;
import com.ralvelor.swtools.mem.validation.listeners.ReportSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.RestoreComponentPropertiesListener;
import com.ralvelor.swtools.mem.validation.listeners.ScenarioCanvasApplyConfigListener;
import com.ralvelor.swtools.mem.validation.listeners.ScenarioCanvasMenuDetectListener;
import com.ralvelor.swtools.mem.validation.listeners.ScenarioCanvasMouseListener;
import com.ralvelor.swtools.mem.validation.listeners.ScenarioCanvasMouseMoveListener;
import com.ralvelor.swtools.mem.validation.listeners.ScenarioCanvasOnMenuShowListener;
import com.ralvelor.swtools.mem.validation.listeners.ScenarioPaintListener;
import com.ralvelor.swtools.mem.validation.listeners.ScenarioSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.ScriptConfigAddCustomTestListener;
import com.ralvelor.swtools.mem.validation.listeners.ScriptConfigCountEditingSupport;
import com.ralvelor.swtools.mem.validation.listeners.ScriptConfigDoubleClickListener;
import com.ralvelor.swtools.mem.validation.listeners.ScriptConfigMenuListener;
import com.ralvelor.swtools.mem.validation.listeners.ScriptConfigSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.ScriptConfigSyncOptionListener;
import com.ralvelor.swtools.mem.validation.listeners.SelectAllCellsListener;
import com.ralvelor.swtools.mem.validation.listeners.SelectCellRegionListener;
import com.ralvelor.swtools.mem.validation.listeners.StageSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.TestLogsComboSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.TestRunResultsSelectionListener;
import com.ralvelor.swtools.mem.validation.listeners.TimeParamListener;
import com.ralvelor.swtools.mem.validation.listeners.ToggleCellErrorColoringListener;
import com.ralvelor.swtools.mem.validation.listeners.ValidationButtonListener;
import com.ralvelor.swtools.mem.validation.lproviders.HintColumnLabelProvider;
import com.ralvelor.swtools.mem.validation.lproviders.ScriptConfigColumnLabelProvider;
import com.ralvelor.swtools.mem.validation.lproviders.StageTreeLabelProvider;
import com.ralvelor.swtools.mem.validation.lproviders.TestRunResultsComboLabelProvider;
import com.ralvelor.swtools.mem.validation.lproviders.TestRunResultsLabelProvider;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.IConditionChangeListener;
import com.ralvelor.swtools.mem.validation.model.presenter.IDisplayFigure;
import com.ralvelor.swtools.mem.validation.model.presenter.SelectCellRegionDrawTool;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.AddressRange;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptFileParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.presenter.updaters.AUIRunnable;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ConnectionLostUIUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ErrorStateChangeUIUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ExecutionStageDisabler;
import com.ralvelor.swtools.mem.validation.presenter.updaters.LogViewUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RealTimeUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RefreshRestoreTool;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RefreshUIRunnable;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RunResultsUiUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ScenarioFinishUiUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.TableFigureRefreshUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.TableFinishUiUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.TimeoutReachedUiUpdater;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ValidationStartUiUpdater;
import com.ralvelor.swtools.mem.validation.reports.CsvReportGenerator;
import com.ralvelor.swtools.mem.validation.reports.HtmlReportGenerator;
import com.ralvelor.swtools.mem.validation.reports.IReportGenerator;
import com.ralvelor.swtools.mem.validation.reports.ImageReportGenerator;
import com.ralvelor.swtools.mem.validation.reports.LogReportGenerator;
import com.ralvelor.swtools.mem.validation.reports.XlsReportGenerator;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.CellLogsView;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;
import com.ralvelor.swtools.mem.validation.ui.CellSummaryView;
import com.ralvelor.swtools.mem.validation.ui.CustomText;
import com.ralvelor.swtools.mem.validation.ui.MainView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;
import com.ralvelor.swtools.mem.validation.ui.VScriptParamsView;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.progress.UIJob;

/**
 * Presentation model for the view.
 * 
 * Contains a reference to the view and centralizes the input for the content
 * and label providers.
 */

public class VPresentationModel {
  /**
   * Shared by the static trace helpers and by the error paths in report generation and editor
   * handling.
   */
  private static final Logger LOGGER = LogManager.getLogger(VPresentationModel.class);

  /**
   * The message texts are read once, when the class loads, and are handed to
   * ScenarioFinishUiUpdater as the error text for lock, unlock, config, code generation and server
   * timeout failures.
   */
  private static final String LOCK_TARGET_FAIL_MSG = Messages.ddrv_presentation_model_target_fail;
  private static final String UNLOCK_TARGET_FAIL_MSG = Messages.ddrv_presentation_model_unable_to_unlock;
  private static final String CONFIG_ERRORS_MSG = Messages.ddrv_presentation_model_config_errors;
  private static final String CODEGEN_ERRORS_MSG = Messages.ddrv_presentation_model_err_code_generation;
  private static final String SERVER_TIMEOUT_ERROR_MSG = Messages.ddrv_presentation_model_connection_timed_out;

  /* input data for the whole MVC */
  private @Nullable VModel model;
  private @Nullable String id;
  /* presentation models */
  protected @Nullable ValidationPresentationModel validation;
  /**
   * Built by createExecutionPresentation right after the validation model, so it can read the
   * selected stage.
   */
  protected @Nullable ExecutionPresentationModel execution;
  /* validation runtime data */
  private @Nullable VSessionModel session;
  /* stand-alone data */
  protected TableSelector standardSelector = new TableSelector();
  /**
   * Settings read by generateAutoReport: the enabled flag, the repeat mode, the repeat count and
   * the report type whose generator is looked up in repGenMap.
   */
  private IReportGenerator.AutoReportData autoReportData = new IReportGenerator.AutoReportData();
  /**
   * Settings for reports started by the user. generateReport passes this object and its report
   * type to the chosen generator.
   */
  private IReportGenerator.ReportData reportData = new IReportGenerator.ReportData();
  /**
   * setInput fills this map with one generator per report type and replaces old entries on each
   * call. Both report methods wrap the lookup in requireNonNull, so asking for a type that has no
   * entry throws NullPointerException.
   */
  private Map<IReportGenerator.ReportType, IReportGenerator> repGenMap = new EnumMap<>(
      IReportGenerator.ReportType.class);
  /**
   * Kept as a field because setProgressIndicator forwards to it, and because attachLabelProviders
   * hands the same instance to the stage tree again after resetView.
   */
  private StageTreeLabelProvider stageTreeLabelProvider;
  /* main view */
  private MainView view;
  /**
   * Holds only the value passed to setSkipSync for callers that use getSkipSync. No other method
   * of this class reads it.
   */
  private boolean skipSync;

  /**
   * Field initializers run in declaration order, so this singleton is set before the two listeners
   * below are built from it.
   */
  ISharedConfiguration currentSharedConfig = SharedConfigurationFactory
      .getSharedConfigurationSingleton();
  /**
   * One property listener per presentation model. The part listener adds it to the active editor
   * and removes it again.
   */
  IPropertyListener sharedConfigPropertyListener = getPropertyListener(currentSharedConfig);
  /**
   * Registered on each page opened through openFileInEditor and removed from that page in
   * closeEditor.
   */
  IPartListener partListener = getPartListener();
  /**
   * Keeps one shared-configuration listener per workbench page, so openFileInEditor reuses the
   * same instance and its remove-then-add step can actually remove the earlier registration.
   */
  HashMap<IWorkbenchPage, ISharedConfigurationListener> pageListeners = new HashMap<>();

  /**
   * Reports whether the validation engine holds a level-2 generic problem whose resource matches
   * the current component instance name, ignoring case. Other problem types and other levels are
   * ignored.
   */
  private static boolean componentHasErrors() {
    Collection<@NonNull IBaseProblem> pCollection = ValidationEngineFactory.getProblemsCollection();

    // An empty problem collection answers false right away, before the config controller is
    // consulted.
    if (pCollection.isEmpty()) {
      return false;
    }

    // Starts empty so that a missing config controller falls into the empty-name branch below.
    String componentId = "";

    IConfigProvider prov = ValidationContext.getInstance().getConfigController();
    if (prov != null) {
      componentId = prov.getCurrentInstanceName();
    }

    // With no instance name nothing can be matched, so the method logs and reports errors. The
    // start button then stays disabled instead of being enabled on unknown state.
    if (componentId.isEmpty()) {
      LOGGER.severe("Error retrieving component instance name");
      return true;
    }

    for (IBaseProblem problem : pCollection) {
      if (problem instanceof IGenericProblem) {
        if (problem.getProblemLevel() == 2) {
          // A problem counts only when its resource equals the instance name, ignoring case. For
          // example, an instance named "Mem0" matches a problem on resource "MEM0".
          if (componentId.equalsIgnoreCase(((IGenericProblem) problem).getResource())) {
            return true;
          }
        }
      }

    }

    return false;
  }

  /**
   * Runs the full componentHasErrors check again and returns an empty string when there are no
   * errors. updateExecutionPresentationModel uses it as the text of the start button decorator.
   */
  private static String getComponentErrors() {
    if (!componentHasErrors()) {
      return "";
    }

    return Messages.ERR_CONFIG_MSG;
  }

  /** Create and initialize the model. */
  static public VPresentationModel newInstance(Composite parentView) throws Exception {
    if (!Activator.getDefault().getConfigManager().createValidationSpecificFolders()) {
      throw new Exception("Validation specific folders could not be created in location: ");
    }
    return new VPresentationModel(parentView);
  }

  /**
   * Logs at INFO. The two-argument form lets an updater choose its own level.
   */
  static void trace(String message) {
    LOGGER.info(message);
  }

  static void trace(Level logLevel, String message) {
    // Level.OFF works as a switch: an updater that reports OFF writes no trace line at all.
    if (!Level.OFF.equals(logLevel)) {
      LOGGER.log(logLevel, message);
    }
  }

  /** Initialize the model. */
  private VPresentationModel(Composite parentView) {
    // The view must exist before attachUIListeners runs, because every attach method dereferences
    // this.view and its sub-views.
    this.view = new MainView(parentView);
    this.stageTreeLabelProvider = new StageTreeLabelProvider();
    // Providers and listeners are attached before the refresh job is queued, so the job renders
    // with them in place. The job itself runs later on the UI thread.
    attachUIListeners();
    // At this point model, validation and execution are still null. This first refresh runs with
    // no input, and setInput queues another one.
    updateUI(new RefreshUIRunnable(this), JobName.REFRESH_UI_ON_MODEL_CREATION.name);
  }

  /**
   * Only the stages view is used without a null check. The summary, logs and scenario options
   * views are optional and are skipped when the main view has not created them.
   */
  private void attachContentProviders() {
    this.view.getStagesView().setStageTreeContentProvider(new StageTreeContentProvider());

    CellSummaryView summaryViewLoc = this.view.getCellSummaryView();
    if (summaryViewLoc != null) {
      // Test run results get a lazy provider, while hints use a plain array provider.
      summaryViewLoc.setTestResultsContentProvider(new TestRunResultContentLazyProvider());
      summaryViewLoc.setHintContentProvider(new ArrayContentProvider());
    }

    CellLogsView logsViewLoc = this.view.getCellLogsView();
    if (logsViewLoc != null) {
      logsViewLoc.setCellTestContentProvider(new TestRunResultContentProvider());
    }

    VScenarioOptionsView scenarioOptionsViewLoc = this.view.getScenarioOptionsView();
    if (scenarioOptionsViewLoc != null) {
      scenarioOptionsViewLoc.setScriptConfigContentProvider(new ScriptConfigContentProvider());
    }
  }

  private void attachLabelProviders() {
    // Reuses the field instance so that progress indicators set through setProgressIndicator stay
    // attached to the tree shown.
    this.view.getStagesView().setStageTreeLabelProvider(this.stageTreeLabelProvider);

    CellLogsView logsViewLoc = this.view.getCellLogsView();
    if (logsViewLoc != null) {
      logsViewLoc.setCellTestLabelProvider(new TestRunResultsComboLabelProvider());
    }

    CellSummaryView summaryViewLoc = this.view.getCellSummaryView();
    if (summaryViewLoc != null) {
      // The integer picks the column each provider renders, in the order the setters show: 0
      // script, 1 run, 2 elapsed time, 3 status, 4 fail reason.
      summaryViewLoc
          .setTestResultsScriptLabelProvider(new TestRunResultsLabelProvider(0));
      summaryViewLoc.setTestResultsRunLabelProvider(new TestRunResultsLabelProvider(1));
      summaryViewLoc.setTestResultsElapsedLabelProvider(
          new TestRunResultsLabelProvider(2));
      summaryViewLoc.setTestResultsStatusLabelProvider(
          new TestRunResultsLabelProvider(3));
      summaryViewLoc.setTestResultsFailReasonProvider(
          new TestRunResultsLabelProvider(4));
      // The same column scheme for the hint table: 0 symptom, 1 cause.
      summaryViewLoc.setHintSymptomLabelProvider(new HintColumnLabelProvider(0));
      summaryViewLoc.setHintCauseLabelProvider(new HintColumnLabelProvider(1));
    }

    VScenarioOptionsView scenarioOptionsViewLoc = this.view.getScenarioOptionsView();
    if (scenarioOptionsViewLoc != null) {
      // Both script-config column providers receive this model. Column 0 is the script name and
      // column 1 the count.
      scenarioOptionsViewLoc
          .setScriptNameLabelProvider(new ScriptConfigColumnLabelProvider(this, 0));
      scenarioOptionsViewLoc.setScriptCountLabelProvider(
          new ScriptConfigColumnLabelProvider(this, 1));
    }
  }

  /**
   * Both canvas mouse listeners receive this model. The public onScenarioCanvasMouse* methods
   * below are the handlers that take press and move events.
   */
  private void attachMouseListeners() {
    this.view.getScenarioView().setScenarioCanvasMouseListener(
        new ScenarioCanvasMouseListener(this));
    this.view.getScenarioView().setScenarioCanvasMouseMoveListener(
        new ScenarioCanvasMouseMoveListener(this));
  }

  /**
   * Menu detection, apply-configuration and menu-show listeners for the scenario canvas, each
   * built with this model.
   */
  private void attachMenuListeners() {
    this.view.getScenarioView().setScenarioCanvasMenuDetectListener(
        new ScenarioCanvasMenuDetectListener(this));
    this.view.getScenarioView().setScenarioCanvasApplyConfigListener(
        new ScenarioCanvasApplyConfigListener(this));
    this.view.getScenarioView().setScenarioCanvasMenuShowListener(
        new ScenarioCanvasOnMenuShowListener(this));
  }

  private void attachPaintListeners() {
    this.view.getScenarioView().setScenarioPaintListener(new ScenarioPaintListener(this));

  }

  private void attachSelectionListeners() {
    // Stage and scenario selection in the tree are handled by separate listeners.
    this.view.getStagesView().setScenarioSelectionListener(new ScenarioSelectionListener(this));
    this.view.getStagesView().setStageSelectionListener(new StageSelectionListener(this));

    CellLogsView logsViewLoc = this.view.getCellLogsView();
    if (logsViewLoc != null) {
      logsViewLoc.setLogsSelectionListener(new TestLogsComboSelectionListener(this));
    }

    CellSummaryView summaryViewLoc = this.view.getCellSummaryView();
    if (summaryViewLoc != null) {
      summaryViewLoc.setTestResultsSelectionListener(new TestRunResultsSelectionListener(this));
    }

    VScenarioOptionsView scenarioOptionsViewLoc = this.view.getScenarioOptionsView();
    if (scenarioOptionsViewLoc != null) {
      // The double-click listener on script configs is left out for the product that isUctProduct
      // detects. All other script-config listeners are attached in every case.
      if (!SwToolsProduct.isUctProduct()) {
        scenarioOptionsViewLoc.setDoubleClickListener(new ScriptConfigDoubleClickListener(this));
      }
      scenarioOptionsViewLoc.setSelectionListener(new ScriptConfigSelectionListener(this));
      scenarioOptionsViewLoc.setSyncOptionListener(new ScriptConfigSyncOptionListener(this));
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.BOOL,
          new BoolParamSelectionListener(this));
      // One instance serves both hex pattern parameter types, so the two share any state that
      // listener keeps.
      PatternParamModifyListener patternParamModifyListener = new PatternParamModifyListener(this);
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.BYTE_PATTERN_HEX,
          patternParamModifyListener);
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.INT_PATTERN_HEX,
          patternParamModifyListener);
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.INT_DEC,
          new DecIntegerParamKeyListener(this));
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.INT_HEX,
          new HexIntegerParamKeyListener(this));
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.INT_SIZE_DEC,
          new DecSizeIntegerParamKeyListener(this));
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.MULTI_OPT,
          new MultiOptParamSelectionListener(this));
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.TIME,
          new TimeParamListener(this));
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.FILE,
          new FileBoolParamListener(this));
      scenarioOptionsViewLoc.addScriptParamListener(VScriptParam.VScriptParamType.FILE_PATH,
          new FilePathParamListener(this));
      // The count column's editing support needs the scripts table viewer, so it is created after
      // the options view is known to exist.
      scenarioOptionsViewLoc.setScriptCountEditingSupport(new ScriptConfigCountEditingSupport(this,
          scenarioOptionsViewLoc.getScriptsTableViewer()));
    }

    this.view.getExecutionView().setVButtonSelectionListener(new ValidationButtonListener(this));
    this.view.getScenarioView().setRestoreComponentListener(
        new RestoreComponentPropertiesListener(this));
    this.view.getScenarioView().setAutoReportSelectionListener(
        new AutoReportSelectionListener(this));
    // The same listener class with two report types: the report action makes a JPG image and the
    // export action makes a LOG report.
    this.view.getScenarioView().setReportSelectionListener(
        new ReportSelectionListener(this, IReportGenerator.ReportType.JPG));
    this.view.getScenarioView().setExportLogSelectionListener(
        new ReportSelectionListener(this, IReportGenerator.ReportType.LOG));
    this.view.getScenarioView().setSelectAllCellsListener(new SelectAllCellsListener(this));
    this.view.getScenarioView().setSelectCellRegionListener(new SelectCellRegionListener(this));
    this.view.getScenarioView().setInvertCellSelectionListener(
        new InvertCellSelectionListener(this));
    this.view.getScenarioView().setToggleCellErrorColoringListener(
        new ToggleCellErrorColoringListener(this));
  }

  /**
   * Not part of attachUIListeners, so it must be called on its own. resetView does not call it
   * again on the rebuilt view.
   */
  public void setMenuListener() {
    VScenarioOptionsView scenarioOptionsViewLoc = this.view.getScenarioOptionsView();
    if (scenarioOptionsViewLoc != null) {
      scenarioOptionsViewLoc.setScriptMenuListener(new ScriptConfigMenuListener(this));
      scenarioOptionsViewLoc.setAddScriptListener(new ScriptConfigAddCustomTestListener(this));
    }
  }

  /**
   * Called by the constructor and by resetView. Content providers come before label providers and
   * event listeners, so viewers have their input handling in place before events can arrive.
   */
  private void attachUIListeners() {
    attachContentProviders();
    attachLabelProviders();
    attachSelectionListeners();
    attachPaintListeners();
    attachMouseListeners();
    attachMenuListeners();
  }

  /**
   * Called from setInput right after createValidationPresentation.
   * updateExecutionPresentationModel(true) then resets the execution data a second time with its
   * fuller start-button check whenever a stage and scenario are selected.
   */
  private void createExecutionPresentation() {
    this.execution = new ExecutionPresentationModel(this);
    VStagePresentation selectedStage = getSelectedStage();
    // Validation may start only when the selected stage has selections and the component has no
    // level-2 problems.
    boolean enableV = selectedStage != null && selectedStage.hasSelections()
        && !componentHasErrors();

    if (this.execution != null) {
      this.execution.resetUiData(enableV);
    }
    updateExecutionPresentationModel(true);
  }

  /**
   * Builds one stage presentation per model stage, in model order. A null stage in the array makes
   * requireNonNull throw. Scenarios are cleaned only after setStages and setConfigErrors have run
   * on the new validation model.
   */
  private void createValidationPresentation() {
    if (this.model != null) {
      VStage[] modelStages = this.model.getValidationModel().getValidationStages();
      this.validation = new ValidationPresentationModel(this);
      // A local copy lets the loop and the calls below use a non-null reference.
      ValidationPresentationModel validationLoc = this.validation;
      VStagePresentation[] stages = new VStagePresentation[modelStages.length];
      for (int i = 0; i < modelStages.length; i++) {
        stages[i] = new VStagePresentation(validationLoc, Objects.requireNonNull(modelStages[i]));
      }
      validationLoc.setStages(stages);
      validationLoc.setConfigErrors(componentHasErrors());
      for (VStagePresentation stage : stages) {
        stage.cleanupAllScenarios();
      }
    }
  }

  /**
   * Disposing an already disposed view is skipped.
   */
  public void disposeView() {
    if (!this.view.isDisposed()) {
      this.view.dispose();
    }
  }

  /**
   * Generate an automatic report depending on the values provided by the user.
   * @param numExecTests The number of tests that are executed until now in the
   * current sesion.
   * @param startTime The start time of the entire stage.
   * @param endTime The current time.
   * @param forceGenerate Flag that triggers forced generation. Set to true when
   * generating a report in the end of a session.
   * @return True if everything went fine, otherwise it returns false.
   */
  public boolean generateAutoReport(long numExecTests, long startTime, long endTime,
      boolean forceGenerate) {
    // With auto reporting turned off, no mode or time check runs and the result is false.
    if (!this.autoReportData.enabled) {
      return false;
    }

    boolean shouldGenerate = false;

    // A forced report, for example one at the end of a session, skips the mode checks below.
    if (forceGenerate) {
      shouldGenerate = true;
    }
    else {
      switch (this.autoReportData.autoReportMode) {
        case SCRIPT:
          // SCRIPT mode reports each time the test count is a positive multiple of the repetition.
          // For example, repetition 5 reports at 5, 10 and 15 tests, and never at 0.
          if (numExecTests > 0 && numExecTests % this.autoReportData.autoReportRepetition == 0) {
            shouldGenerate = true;
          }
        break;
        case SECOND:
          // Times are in milliseconds and integer division drops the remainder. For example, 90500
          // ms gives 90 s, which meets a repetition of 60. The check is >= against the elapsed
          // time since startTime, so it holds on every call once the threshold has passed.
          long numSeconds = (endTime - startTime) / 1000;
          if (numSeconds >= this.autoReportData.autoReportRepetition) {
            shouldGenerate = true;
          }
        break;
        case MINUTE:
          // For example, 150000 ms gives 150 s and then 2 minutes, so a repetition of 2 reports
          // and a repetition of 3 does not.
          long numMinutes = ((endTime - startTime) / 1000) / 60;
          if (numMinutes >= this.autoReportData.autoReportRepetition) {
            shouldGenerate = true;
          }
        break;
        case HOUR:
          // For example, 7200000 ms gives 2 hours. Anything under 3600000 ms gives 0.
          long numHours = ((((endTime - startTime) / 1000) / 60) / 60);
          if (numHours >= this.autoReportData.autoReportRepetition) {
            shouldGenerate = true;
          }
        break;
      }
    }

    if (!shouldGenerate) {
      return false;
    }

    try {
      if (this.session != null) {
        VStage stage = this.session.getStage();
        if (stage != null) {
          // Only tables that have started or finished go into the report: CANCELLED, FAILED,
          // PASSED or RUNNING, taken from each visible scenario's selected tables. Tables in any
          // other state are left out.
          VScenario[] scenarios = stage.getVisibleScenarios();
          List<VTable> reportTableList = new ArrayList<>();
          for (VScenario scenario : scenarios) {
            for (VTable table : scenario.getSelectedTables()) {
              if (table != null) {
                VTable.TableState state = table.getState();
                if (state == VTable.TableState.CANCELLED || state == VTable.TableState.FAILED
                    || state == VTable.TableState.PASSED || state == VTable.TableState.RUNNING) {
                  reportTableList.add(table);
                }
              }
            }
          }
          // With no table in a reportable state, nothing is generated and the method returns
          // false.
          if (reportTableList.size() > 0) {
            VTable[] reportTables = reportTableList.toArray(new VTable[reportTableList.size()]);
            return Objects.requireNonNull(this.repGenMap
                .get(this.autoReportData.getReportType())).generateReport(reportTables,
                    this.autoReportData);
          }
        }
      }
    }
    catch (SecurityException se) {
      // A SecurityException raised while writing the report is logged, and the method falls
      // through to return false.
      LOGGER.severe(se.getMessage());
    }

    return false;
  }

  /**
   * Generates a report based on the selected tables and report type.
   * @param tables The selected tables.
   * @return True if everything went fine, otherwise it returns false.
   */
  public boolean generateReport(VTable[] tables) {
    // An empty selection returns false without touching any generator. Otherwise the generator for
    // the user's chosen report type decides the result.
    if (tables.length > 0) {
      return Objects.requireNonNull(this.repGenMap.get(this.reportData.getReportType())
          ).generateReport(tables, this.reportData);
    }
    return false;
  }

  public IReportGenerator.AutoReportData getAutoReportData() {
    return this.autoReportData;
  }

  /** @return the execution. */
  public @Nullable ExecutionPresentationModel getExecution() {
    return this.execution;
  }

  /** @return the id. */
  public String getId() {
    // Routes the stored id through UtilsText.safeString instead of returning the raw field.
    return UtilsText.safeString(this.id);
  }

  /** @return the model. */
  public @Nullable VModel getModel() {
    return this.model;
  }

  public IReportGenerator.ReportData getReportData() {
    return this.reportData;
  }

  public boolean getSkipSync() {
    return this.skipSync;
  }

  public void setSkipSync(boolean prevSync) {
    this.skipSync = prevSync;
  }

  /**
   * Goes through the validation model's underlying model and throws if setInput has not built the
   * validation model yet.
   */
  public Scripts getScripts() {
    return Objects.requireNonNull(this.validation).getModel().getScripts();
  }

  /** @return the selectedCell. */
  public @Nullable VParamVariation getSelectedCell() {
    // Follows the chain validation, selected stage, selected scenario, selected cell. A null at
    // any step yields null.
    VScenarioPresentation selScenario = getSelectedScenario();
    if (selScenario != null) {
      return selScenario.getSelectedCell();
    }
    return null;
  }

  /** @return the currently selected scenario presentation. */
  public @Nullable VScenarioPresentation getSelectedScenario() {
    // Null when there is no validation model, no selected stage, or no selected scenario in that
    // stage.
    if (this.validation != null) {
      VStagePresentation selStage = this.validation.getSelectedStage();
      if (selStage != null) {
        return selStage.getSelectedScenario();
      }
    }

    return null;
  }

  /**
   * Looks the scenario up by name in the currently selected stage, not in the stage that owns the
   * scenario. A scenario from another stage can therefore resolve to null or to a same-named
   * entry.
   */
  public @Nullable VScenarioPresentation getScenarioPresentation(VScenario stageScenario) {
    if (this.validation != null) {
      VStagePresentation selStage = this.validation.getSelectedStage();
      if (selStage != null) {
        return selStage.getScenarioPresentation(stageScenario.getName());
      }
    }

    return null;
  }

  /** @return the selectedScenario. */
  public @Nullable VScenario getSelectedScenarioModel() {
    VScenarioPresentation selScenario = getSelectedScenario();
    return selScenario == null ? null : selScenario.getModel();
  }

  /**
   * Finished tables (CANCELLED, FAILED, PASSED) are always returned. PAUSED tables are added only
   * when filterUnfinished is false. RUNNING and all other states are never returned, and null
   * entries are skipped.
   */
  public VTable[] getSelectedScenarioTerminatedTables(boolean filterUnfinished) {
    VScenario scenarioModel = getSelectedScenarioModel();

    // With no selected scenario the result is an empty array rather than null.
    if (scenarioModel == null) {
      return new VTable[0];
    }

    VTable[] allTables = scenarioModel.getSelectedTables();
    List<VTable> tableList = new ArrayList<>();
    for (VTable table : allTables) {
      if (table != null) {
        VTable.TableState state = table.getState();
        if (state == VTable.TableState.CANCELLED || state == VTable.TableState.FAILED
            || state == VTable.TableState.PASSED) {
          tableList.add(table);
        }
        else if (!filterUnfinished && state == VTable.TableState.PAUSED) {
          tableList.add(table);
        }
      }
    }

    return tableList.toArray(new VTable[tableList.size()]);
  }

  /** @return the selected script config. */
  public @Nullable VScriptConfig getSelectedScriptConfigSnapshot() {
    VScenarioPresentation selScenario = getSelectedScenario();
    if (selScenario != null) {
      return selScenario.getSelectedScriptConfigSnapshot();
    }

    return null;
  }

  /** @return the selectedStage. */
  public @Nullable VStagePresentation getSelectedStage() {
    // Null until setInput has built the validation model.
    return this.validation != null ? this.validation.getSelectedStage() : null;
  }

  /** @return the selected displayed table. */
  public @Nullable IDisplayFigure getSelectedTable() {
    VScenarioPresentation selScenario = getSelectedScenario();
    if (selScenario != null) {
      return selScenario.getSelectedTable();
    }

    return null;
  }

  /**
   * Get the selected test run of the selected scenario.
   * @return the selected run result, or null if no scenario is selected.
   */
  public @Nullable VRunResult getSelectedTestRun() {
    VScenarioPresentation selScenario = getSelectedScenario();
    if (selScenario != null) {
      return selScenario.getSelectedRunResult();
    }

    return null;
  }

  /** @return the session. */
  public @Nullable VSessionModel getSession() {
    return this.session;
  }

  /** @return the validation. */
  public @Nullable ValidationPresentationModel getValidationModel() {
    return this.validation;
  }

  /** @return the view. */
  public MainView getView() {
    return this.view;
  }

  /** @return true if a validation job is in progress, false otherwise. */
  public boolean isValidationInProgress() {
    // False before the validation model exists.
    if (this.validation != null && this.validation.isAnyJobRunning()) {
      return true;
    }

    return false;
  }

  /**
   * A view that is null counts as disposed, just like one that is actually disposed.
   */
  public boolean isViewDisposed() {
    if (this.view != null && !this.view.isDisposed()) {
      return false;
    }

    return true;
  }

  /** Handle change of the target selection. */
  public void onChangeSelectedTarget() {
  }

  public void onCleanup() {
  }

  /**
   * Access-type changes return here, before the context is touched or any job is cancelled. Every
   * other change type cancels a running job, updates the model and queues a full refresh.
   */
  public void onConditionChange(IConditionChangeListener.ChangeType type, Object data) {
    if (IConditionChangeListener.ChangeType.ACCESS_TYPE == type) {
      return;
    }

    ValidationContext vContext = ValidationContext.getInstance();
    // Registers this model in the shared ValidationContext, and that same context is then passed
    // to model.update.
    vContext.setModel(this);

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      // cancel validation
      if (validationLoc.isAnyJobRunning()) {
        // cancelJob(0) gives no grace period, unlike the 10 * 500 passed in onViewDispose.
        validationLoc.cancelJob(0);
      }
      // update model and view
      boolean repopulateRegisters = false;
      // Validation and model are both set by setInput when the model is non-null, so the model is
      // expected here whenever validation exists.
      Objects.requireNonNull(this.model).update(vContext, repopulateRegisters);
      validationLoc.onUpdateTableVisibility();
      // Types without a case keep null here, and safeString turns that into the job name passed to
      // updateUI.
      String jobName = null;
      switch (type) {
        case PEX_PROPERTY:
          jobName = JobName.REFRESH_UI_ON_PEX_PROPERTY_CHANGE.name;
        break;
        case ACTIVE_CPU:
          jobName = JobName.REFRESH_UI_ON_ACTIVE_CPU_CHANGE.name;
        break;
        case ACCESS_TYPE:
          jobName = JobName.REFRESH_UI_ON_ACCESS_TYPE_CHANGE.name;
        break;
        case PROBE_TYPE:
          jobName = JobName.REFRESH_UI_ON_PROBE_CHANGE.name;
        break;
        default:
        break;
      }

      updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.ALL, false),
          UtilsText.safeString(jobName));
    }
  }

  /**
   * Disables start and shows the disconnected warning first. Then it cancels any running job,
   * stops highlighting and queues the connection-lost updater, all of which needs the validation
   * model.
   */
  public void onConnectionLost() {
    ExecutionPresentationModel executionLoc = this.execution;
    if (executionLoc != null) {
      executionLoc.resetUiData(false);
      executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.WARNING,
          Messages.WARN_DISCONNECTED);
    }

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      if (validationLoc.isAnyJobRunning()) {
        validationLoc.cancelJob(0);
      }
      validationLoc.stopHighlight();
      updateUI(new ConnectionLostUIUpdater(this),
          JobName.REFRESH_UI_ON_VALIDATION_SERVICE_CONNECTION_LOST.name);
    }

  }

  /**
   * Stores the new error flag, recomputes the start button with a data reset, then queues a
   * refresh. The job name differs depending on whether errors appeared or went away.
   */
  public void onErrorStateChange(boolean hasErrors) {
    Objects.requireNonNull(this.validation).setConfigErrors(hasErrors);
    updateExecutionPresentationModel(true);
    String jobName = hasErrors
        ? JobName.REFRESH_UI_ON_COMPONENT_ERRORS_APPEAR.name
        : JobName.REFRESH_UI_ON_COMPONENT_ERRORS_DISAPPEAR.name;
    updateUI(new ErrorStateChangeUIUpdater(this), jobName);
  }

  /**
   * Invert the cell selection of the selected scenario and refresh its tables.
   */
  public void onInvertCellSelection() {
    // Inverts the cell selection in the model, rebuilds the table contents and recomputes the
    // start button, because the selections it depends on changed. Then the figures are redrawn.
    VScenarioPresentation scenario = getSelectedScenario();
    if (scenario != null) {
      scenario.getModel().invertCellSelection();
      scenario.updateTableContents();
      updateExecutionPresentationModel(true);
      updateUI(new TableFigureRefreshUpdater(this, true),
          JobName.REFRESH_UI_ON_INVERT_CELL_SELECTIONS.name);
    }
  }

  /**
   * Restore initial values for the elements from the component page.
   */
  public void onRestoreComponentProperties() {
    updateUI(new RefreshRestoreTool(this, false),
        JobName.REFRESH_UI_ON_RESTORE_COMPONENT_PROPERTIES.name);
  }

  /**
   * Does something only while the region tool is active. A left-button press (button 1) starts a
   * new region with start and end at the click point. Any other button drops back to single-cell
   * selection and switches the region tool off.
   */
  public void onScenarioCanvasMouseDown(@Nullable MouseEvent e) {
    if (getSelectedScenario() == null || e == null) {
      return;
    }

    ValidationPresentationModel validationLoc = this.validation;

    if (validationLoc != null) {
      ValidationPresentationModel.SelectionToolType selType = validationLoc.getActiveToolType();
      SelectCellRegionDrawTool cellRegionTool = validationLoc.getSelectCellRegionTool();
      if (cellRegionTool != null && selType == ValidationPresentationModel.SelectionToolType.SELECT_REGION) {
        if (e.button == 1) {
          cellRegionTool.setStart(new Point(e.x, e.y));
          cellRegionTool.setEnd(new Point(e.x, e.y));
          cellRegionTool.setActive(true);
        }
        else {
          // reset the selected tool type to SELECT CELL
          validationLoc.setActiveToolType(ValidationPresentationModel.SelectionToolType.SELECT_CELL);
          // reset the selected region tool to inactive state
          cellRegionTool.setActive(false);
        }
        updateUI(new TableFigureRefreshUpdater(this, true),
            JobName.REFRESH_UI_ON_SCENARIO_CANVAS_MOUSE_DOWN.name);
      }
    }
  }

  /**
   * While a region is being dragged, each move sets the region end to the pointer position and
   * redraws. In single-cell mode moves are ignored.
   */
  public void onScenarioCanvasMouseMove(@Nullable MouseEvent e) {
    if (getSelectedScenario() == null || e == null) {
      return;
    }

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      ValidationPresentationModel.SelectionToolType selType = validationLoc.getActiveToolType();
      if (selType == ValidationPresentationModel.SelectionToolType.SELECT_REGION) {
        SelectCellRegionDrawTool tool = validationLoc.getSelectCellRegionTool();
        if (tool != null) {
          tool.setEnd(new Point(e.x, e.y));
        }
        updateUI(new TableFigureRefreshUpdater(this, false),
            JobName.REFRESH_UI_ON_SCENARIO_CANVAS_MOUSE_MOVE.name);
      }
    }

  }

  /**
   * requireNonNull on validation runs before the event null check, so a scenario selection without
   * a validation model throws here. Region mode ends the region and passes the CTRL state. Cell
   * mode selects a single cell without applying its configuration.
   */
  public void onScenarioCanvasMouseUp(@Nullable MouseEvent e) {
    if (getSelectedScenario() == null) {
      return;
    }

    ValidationPresentationModel.SelectionToolType activeTool = Objects.requireNonNull(this.validation)
        .getActiveToolType();
    if (e != null) {
      switch (activeTool) {
        case SELECT_REGION:
          // CTRL held during release extends the current selection instead of replacing it.
          boolean ctrlPressed = (e.stateMask & SWT.CTRL) != 0;
          onSelectCellRegionEnd(new Point(e.x, e.y), ctrlPressed);
        break;
        case SELECT_CELL:
          onSelectCell(new Point(e.x, e.y), false);
        break;
        default:
        break;
      }
    }
  }

  /**
   * Select all the cells from the currently selected scenario and refresh the
   * tables influenced by the current scenario.
   */
  public void onSelectAllCells() {
    VScenarioPresentation scenario = getSelectedScenario();
    if (scenario != null) {
      scenario.getModel().selectAllCells();
      updateExecutionPresentationModel(true);
      scenario.updateTableContents();
      updateUI(new TableFigureRefreshUpdater(this, true),
          JobName.REFRESH_UI_ON_SELECT_ALL_CELL.name);
    }
  }

  /**
   * Selection goes first through the validation model, and a rejected click stops here. While a
   * job runs, only a refresh is queued. Otherwise a passed cell in a finished table may become the
   * user's chosen variation.
   */
  public void onSelectCell(Point clickPoint, boolean applyConfiguration) {
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      boolean selectionOk = validationLoc.onSelectCell(clickPoint);
      if (!selectionOk) {
        return;
      }
      if (validationLoc.isAnyJobRunning()) {
        updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.SELECT_CELL, false),
            JobName.REFRESH_UI_ON_CELL_SELECTION_DURING_VALIDATION.name);
        return;
      }
      VParamVariation selCell = getSelectedCell();
      if (selCell == null) {
        return;
      }
      VTable selTable = selCell.getParent();

      // A user variation is allowed only when the table options permit it, the table finished as
      // PASSED or CANCELLED, the cell PASSED, and the table has no script parameter.
      if (selTable.getOptions().allowUserVariation()
          && (selTable.getState() == VTable.TableState.PASSED
              || selTable.getState() == VTable.TableState.CANCELLED)
          && selCell.getState() == VParamVariation.VState.PASSED
          && !selTable.hasScriptParam()) {
        // Clicking the golden cell clears the user variation and applies the golden one. Clicking
        // any other cell stores it as the user variation and applies that. For example, with
        // golden cell G, clicking G gives userCell null and applyCell G.
        VParamVariation userCell = selCell != selTable.getGoldenVariation() ? selCell : null;
        VParamVariation applyCell = userCell == null ? selTable.getGoldenVariation() : userCell;
        selTable.setUserVariation(userCell);
        // Mouse-up selection passes false here, so a plain click records the variation without
        // applying its configuration.
        if (applyCell != null && applyConfiguration) {
          applyCell.applyConfiguration(true, false);
        }
      }

      updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.SELECT_CELL, false),
          JobName.REFRESH_UI_ON_CELL_SELECTION_DURING_VALIDATION.name);
    }
  }

  /**
   * Switch to select cell region option.
   */
  public void onSelectCellRegion() {
    // Switching to region selection is refused while a validation job runs.
    ValidationPresentationModel validationLoc =  this.validation;
    if (validationLoc != null) {
      if (validationLoc.isAnyJobRunning()) {
        return;
      }
      validationLoc.setActiveToolType(ValidationPresentationModel.SelectionToolType.SELECT_REGION);
    }
  }

  /**
   * Update the selected cell region with the new modifications.
   * @param p The position of the pointer when user ended the selection of the
   * cell region. It is needed to set the last point of the region.
   * @param ctr Flag for CTRL key. If pressed the current selection will be
   * extended otherwise it will be replaced.
   */
  public void onSelectCellRegionEnd(Point p, boolean ctr) {
    // Throws if the validation model is missing. The start button is recomputed because the cell
    // selections changed.
    Objects.requireNonNull(this.validation).onSelectCellRegionEnd(p, ctr);
    updateExecutionPresentationModel(true);
    updateUI(new TableFigureRefreshUpdater(this, true),
        JobName.REFRESH_UI_ON_SCENARIO_CANVAS_MOUSE_UP.name);
  }

  public void onSelectedTargetVerificationComplete() {
    // Recomputes the start button without resetting execution data, then refreshes only the stage
    // tree, and only while the view is alive.
    updateExecutionPresentationModel(false);
    // Update the stage tree - update decorators
    if (!isViewDisposed()) {
      updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.SELECT_STAGE, false),
          JobName.REFRESH_UI_ON_TARGET_CONNECTIVITY_CHECK_FINISHED.name);
    }
  }

  public void onSelectedTargetVerificationInit() {
    // Same as the completion handler, but refreshes the whole view so old decorators are cleared.
    updateExecutionPresentationModel(false);

    // update complete view to clear decorators
    if (!isViewDisposed()) {
      updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.ALL, false),
          JobName.REFRESH_UI_ON_TARGET_CONNECTIVITY_CHECK_STARTED.name);
    }
  }

  /**
   * Uses the first table's parent's parent as the scenario for all the tables given. It finds that
   * scenario's figure in the first stage that has one, redraws each non-null table and marks the
   * figure as not computed. A full refresh is queued even when no figure was found.
   */
  public void onTablesRuntimeUpdate(VTable[] tables) {
    // An empty batch returns early and queues no refresh.
    if (tables.length == 0) {
      return;
    }
    VTable firstTable = tables[0];
    IScenarioElement parent = firstTable.getParent();
    if (parent != null) {
      IScenarioElement firstTableScenario = parent.getParent();
      VScenarioPresentation scenData = null;
      ValidationPresentationModel validationLoc = this.validation;
      if (validationLoc != null) {
        VStagePresentation[] stages = validationLoc.getStages();
        if (stages != null) {
          for (VStagePresentation stage : stages) {
            scenData = stage.getFigure(firstTableScenario);
            if (scenData != null) {
              break;
            }
          }
          if (scenData != null) {
            for (VTable table : tables) {
              if (table != null) {
                scenData.refreshTableFigure(table);
              }
            }
            scenData.setComputed(false);
          }
        }
      }
    }

    updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.ALL, false),
        JobName.REFRESH_UI_ON_WRITE_MARGIN_DYNAMIC_TABLE_UPDATES.name);
  }

  /**
   * Toggle the cell error coloring settings and update the UI accordingly.
   */

  public void onToggleCellErrorColoring() {
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      // Update the button status. Colored -> Normal and visa versa
      boolean enabled = !validationLoc.isCellErrorColoringEnabled();
      validationLoc.enableCellErrorColoring(enabled);
      // Update the legend
      this.view.getScenarioView().updateLegend();
    }
    updateUI(new TableFigureRefreshUpdater(this, false),
        JobName.REFRESH_UI_ON_TOGGLE_CELL_ERROR_COLOURING.name);
  }

  /**
   * Disable the execution view and cancel the running validation job.
   */
  public void onValidationCancel() {
    updateUI(new ExecutionStageDisabler(this),
        JobName.DISABLE_EXECUTION_VIEW_ON_VALIDATION_CANCEL.name);

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null && validationLoc.isAnyJobRunning()) {
      validationLoc.cancelJob(0);
    }
  }

  /**
   * Event generated by the API call when the validation was cancelled. Reports
   * results, updates the table and scenario final state based on the cell, if
   * table is not finished yet.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param tables - the tables
   * @param tableIdx - index of the table that was running and to stop
   * @param cell - the current cell, can be null
   * @param unlockSuccess - true if unlock was successful at the end
   */
  public void onValidationCancelled(VStage stage, VScenario scenario, VTable[] tables, int tableIdx,
      @Nullable VParamVariation cell, boolean unlockSuccess) {
    // Without a current cell, skipping starts at cell (0, 0) of tables[0], whatever tableIdx is.
    if (cell == null) {
      cell = tables[0].getParamVariation(new Point(0, 0));
    }
    VParamVariation firstCellSkip = cell;
    // Only the table at tableIdx is skipped from the given cell. Each later table receives null.
    // For example, with three tables and tableIdx 1, table 1 skips from cell, table 2 skips from
    // null, and both become CANCELLED.
    for (int i = tableIdx; i < tables.length; i++) {
      tables[i].skipFrom(firstCellSkip); // skip remaining cells
      tables[i].setState(VTable.TableState.CANCELLED);
      // Tables whose options enable config restore get their initial component configuration back
      // after being cancelled.
      if (tables[i].getOptions().restoreConfigEn()) {
        tables[i].restoreInitialComponentConfig();
      }
      firstCellSkip = null;
    }

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      // Marks changes as enabled again, the opposite of the false set in onValidationStart. The
      // same index pattern as above hands the cell only to the table at tableIdx.
      validationLoc.setChangedEnabled(true);
      firstCellSkip = cell;
      for (int i = tableIdx; i < tables.length; i++) {
        validationLoc.onValidationTableFinish(stage, scenario, tables[i], true, firstCellSkip);
        firstCellSkip = null;
      }
      // The start mode goes back to VALIDATE only when a session and an execution model exist.
      if (this.session != null && this.execution != null) {
        this.execution.setStartMode(ExecutionPresentationModel.StartValidationMode.VALIDATE);
      }

      // The finish updater is queued only after this wait returns, and only if the view is still
      // alive.
      validationLoc.waitForAnyJobToFinish();

      if (!isViewDisposed()) {
        // A failed unlock shows the unlock error. Otherwise the default finish updater is used.
        if (!unlockSuccess) {
          updateUI(
              new ScenarioFinishUiUpdater(this, true, UNLOCK_TARGET_FAIL_MSG),
              JobName.REFRESH_UI_ON_VALIDATION_CANCELLED.name);
        }
        else {
          updateUI(new ScenarioFinishUiUpdater(this), JobName.REFRESH_UI_ON_VALIDATION_CANCELLED.name);
        }
      }
      // Highlighting stops even when the view was disposed and no updater was queued.
      validationLoc.stopHighlight();
    }
  }

  /**
   * Event generated by the API when a cell or set of cells have finished. Just
   * updates final state of cell(s), does no reporting because the tables are
   * still executing. When the tables have finished or are killed, the reporting
   * is done.
   * @param event - the event that contains the cells to store data in
   */
  public void onValidationCellFinish(VSessionModel.VEvent event, boolean updateUI) {
    // When the event names a primary cell that is non-null, only that cell is finished. For
    // example, cells [a, b, c] with primary index 1 process only b. Index -1 or a null primary
    // processes every non-null cell, and each one needs a session.
    VParamVariation.StateUpdatePolicy updatePolicy = VParamVariation.StateUpdatePolicy
        .createDefaultPolicy();
    VScenario scenario = event.getScenario();
    @Nullable VParamVariation[] cells = event.getCells();

    int primaryCellIndex = event.getPrimaryCellIndex();
    if (primaryCellIndex != -1 && cells != null) {
      @Nullable VParamVariation primaryCell = cells[primaryCellIndex];
      if (primaryCell != null) {
        cells = new VParamVariation[] {primaryCell};
      }
    }

    if (cells != null) {
      for (VParamVariation cell : cells) {
        if (cell != null) {
          onValidationCellFinish(Objects.requireNonNull(this.session).getStage(), scenario,
              cell, updatePolicy, updateUI);
        }
      }
    }
  }

  /**
   * Queues a log view update that appends to or replaces the log text, as the flag says.
   */
  public void onLogUpdate(String log, boolean append) {
    updateUI(new LogViewUpdater(this, log, append), JobName.REFRESH_UI_ON_NEW_LOG.name);
  }

  /**
   * Queues one real-time refresh of the view per call.
   */
  public void onPeriodicUpdate() {
    updateUI(new RealTimeUpdater(this), JobName.REFRESH_UI_PERIODICALLY.name);
  }

  /**
   * Event generated by the API call when a cell has finished. Just updates final
   * state of cell, does no reporting because the table is still executing. When
   * the table has finished or is killed, the reporting is done.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param cell - the current cell
   */

  public void onValidationCellFinish(VStage stage, VScenario scenario, VParamVariation cell,
      VParamVariation.StateUpdatePolicy updatePolicy) {
    // This overload always asks for a UI update of the run results.
    onValidationCellFinish(stage, scenario, cell, updatePolicy, true);
  }

  /**
   * The cell's state is derived from its run results before the validation model is told about it.
   * A null stage skips that step. The timeout updater is queued every time, but the run-results
   * view is refreshed only when updateUI is set and the scenario is the selected one, compared by
   * identity.
   */
  public void onValidationCellFinish(@Nullable VStage stage, VScenario scenario,
      VParamVariation cell, VParamVariation.StateUpdatePolicy updatePolicy, boolean updateUI) {
    cell.updateStateFromRunResults(updatePolicy);
    if (stage != null) {
      Objects.requireNonNull(this.validation).onValidationCellFinished(stage, scenario, cell);
    }
    updateUI(new TimeoutReachedUiUpdater(this, Messages.CloseExecTimeoutMsg),
        JobName.REFRESH_UI_ON_NEW_CELL_VALIDATION_FINISH.name);

    if (updateUI && scenario == getSelectedScenarioModel()) {
      updateUI(new RunResultsUiUpdater(this, cell),
          JobName.REFRESH_UI_ON_NEW_CELL_VALIDATION_FINISH.name);
    }
  }

  /**
   * Event generated by the API call when a cell was skipped. Skips the remaining
   * runs of the cell and updates its final state.
   *
   * @param stage - the stage
   * @param scenario - the scenario
   * @param table - the current table
   * @param cell - the current cell
   */
  public void onValidationCellSkip(VStagePresentation stage, VScenario scenario, VTable table,
      VParamVariation cell, VParamVariation.StateUpdatePolicy cellStatePolicy) {
    // The remaining runs are skipped before the state is derived, so the state reflects the
    // skipped runs.
    cell.skipRemainingRuns();
    cell.updateStateFromRunResults(cellStatePolicy);
    Objects.requireNonNull(this.validation).onValidationCellSkip(stage, scenario, table, cell);
    if (scenario == getSelectedScenarioModel()) {
      updateUI(new RunResultsUiUpdater(this, cell),
          JobName.REFRESH_UI_ON_NEW_CELL_SKIPPED.name);
    }
  }

  /**
   * Update of tables to running state - needed by GUI. run before cell
   * execution.
   * @param event - the event
   */
  public void onValidationCellStart(VSessionModel.VEvent event, boolean updateUI) {
    // Tables and cells are parallel arrays matched by index. The cells array must be at least as
    // long as the tables array, and null cells skip their table.
    VTable[] tables = event.getTables();
    VStage stageLoc = Objects.requireNonNull(this.session).getStage();
    @Nullable VParamVariation[] cells = event.getCells();

    if (stageLoc != null && cells != null) {
      int tablesLength = tables.length;
      for (int i = 0; i < tablesLength; i++) {
        VTable ti = tables[i];
        VParamVariation ci = cells[i];

        if (ci != null) {
          Objects.requireNonNull(this.validation).onUpdateRunningCell(stageLoc, event.getScenario(),
              ti, ci);
        }
      }
    }

    // Only the selected scenario's figures are redrawn, and only when the caller asks for it.
    if (updateUI && event.getScenario() == getSelectedScenarioModel()) {
      updateUI(new TableFigureRefreshUpdater(this, false),
          JobName.REFRESH_UI_ON_NEW_CELL_VALIDATION.name);
    }
  }

  /**
   * Update of a table to running state - needed by GUI. run before cell
   * execution.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param table - the table
   * @param cell - the current cell
   */
  public void onValidationCellStart(VStage stage, VScenario scenario, VTable table,
      VParamVariation cell, boolean updateUI) {
    // Throws if the validation model is missing. Redraws only when requested and when the scenario
    // is the selected one.
    Objects.requireNonNull(this.validation).onUpdateRunningCell(stage, scenario, table, cell);
    if (updateUI && scenario == getSelectedScenarioModel()) {
      updateUI(new TableFigureRefreshUpdater(this, false),
          JobName.REFRESH_UI_ON_NEW_CELL_VALIDATION.name);
    }
  }

  /**
   * Event generated by the API call when an exception appeared in code
   * generation (write to PEX). Handle partial tables. Similar to previous.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param tables - the tables
   * @param tableIdx - index of the table that was running and to stop
   * @param cell - the current cell
   * @param targetUnlockSuccess - true if unlock was successful at the end
   */
  public void onValidationCodegenError(VStage stage, VScenario scenario, VTable[] tables,
      int tableIdx, VParamVariation cell, boolean targetUnlockSuccess) {
    // Same skip pattern as onValidationCancelled. The table at tableIdx skips from the failing
    // cell and later tables from null, then the failing cell is marked ERR_CODEGEN after its table
    // was skipped.
    VParamVariation firstCellSkip = cell;
    for (int i = tableIdx; i < tables.length; i++) {
      tables[i].skipFrom(firstCellSkip); // skip remaining cells
      tables[i].setState(VTable.TableState.CANCELLED);
      firstCellSkip = null;
    }
    cell.setState(VParamVariation.VState.ERR_CODEGEN);

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      for (int i = tableIdx; i < tables.length; i++) {
        validationLoc.onValidationTableFinish(stage, scenario, tables[i]);
      }

      ExecutionPresentationModel executionLoc = this.execution;
      // Start is disabled only when the error happened in the session's first scenario.
      // requireNonNull makes a missing session throw.
      if (executionLoc != null && Objects.requireNonNull(this.session).isFirstScenario()) {
        executionLoc.resetUiData(false);
      }
      // The execution view is disabled before waiting for the job to end.
      updateUI(new ExecutionStageDisabler(this), JobName.DISABLE_UI_ON_CGEN_EXCEPTION.name);

      validationLoc.waitForAnyJobToFinish();
    }

    // Runs even without a validation model. The message is the code generation error when the
    // unlock succeeded, otherwise the unlock failure.
    updateUI(new ScenarioFinishUiUpdater(this, true,
        targetUnlockSuccess ? CODEGEN_ERRORS_MSG : UNLOCK_TARGET_FAIL_MSG),
        JobName.REFRESH_UI_ON_VALIDATION_CGEN_EXCEPTION.name);
  }

  /**
   * Event generated by the API call when errors appeared after running the
   * config scripts. Handle partial tables and reset the UI stage state. Similar
   * to previous.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param tables - the tables
   * @param tableIdx - index of the table that was running and to stop
   * @param cell - the current cell
   * @param unlockTargetSuccess - true if unlock was successful at the end
   */
  public void onValidationConfigError(VStage stage, VScenario scenario, VTable[] tables,
      int tableIdx, VParamVariation cell, boolean unlockTargetSuccess) {
    // Mirrors onValidationCodegenError, but marks the failing cell ERR_CONFIG and reports the
    // config error message.
    VParamVariation firstCellSkip = cell;
    for (int i = tableIdx; i < tables.length; i++) {
      tables[i].skipFrom(firstCellSkip); // skip remaining cells
      tables[i].setState(VTable.TableState.CANCELLED);
      firstCellSkip = null;
    }
    cell.setState(VParamVariation.VState.ERR_CONFIG);

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      for (int i = tableIdx; i < tables.length; i++) {
        validationLoc.onValidationTableFinish(stage, scenario, tables[i]);
      }

      ExecutionPresentationModel executionLoc = this.execution;
      // As in the code generation path, start is disabled only when the first scenario failed.
      if (executionLoc != null && Objects.requireNonNull(this.session).isFirstScenario()) {
        executionLoc.resetUiData(false);
      }
      updateUI(new ExecutionStageDisabler(this), JobName.DISABLE_EXECUTION_VIEW_ON_CONFIG_ERRORS.name);

      validationLoc.waitForAnyJobToFinish();
    }
    // The config error text is used only when the target unlocked. An unlock failure takes
    // precedence.
    updateUI(
        new ScenarioFinishUiUpdater(this, true, unlockTargetSuccess ? CONFIG_ERRORS_MSG
            : UNLOCK_TARGET_FAIL_MSG), JobName.REFRESH_UI_ON_CONFIG_ERRORS_DURING_VALIDATION.name);
  }

  /**
   * Event generated by the API call when validation ends. Implies all cells
   * were run. Report results for all cells and remaining tables. This should be
   * the last call for scenario if execution is passing - when stages are all
   * executed.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param targetUnlockSuccess - true if unlock was successful at the end
   */
  public void onValidationEnd(VStage stage, VScenario scenario, boolean targetUnlockSuccess) {
    // If the stage has no presentation and more scenarios remain, the view is disabled and the
    // next step starts. Otherwise the stage is marked finished. A last scenario re-enables start
    // through a full update. An earlier scenario that PASSED switches start to NEXT_STEP mode.
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      VStagePresentation stagePres = validationLoc.getStage(stage.getName());
      trace(String.format(
          "DDRVPresentationModel.onValidationEnd(stage=%s, scenario=%s, targetUnlockSuccess=%b)",
          stage.getName(), scenario.getName(), targetUnlockSuccess));
      // Throws if the session is missing. That holds in every branch, since the else path also
      // reads it.
      if (stagePres == null && !Objects.requireNonNull(this.session).isLastScenario()) {
        updateUI(new ExecutionStageDisabler(this),
            JobName.DISABLE_EXECUTION_VIEW_ON_VALIDATION_END.name);
        validationLoc.waitForAnyJobToFinish();
        validationLoc.stopHighlight();
        this.onValidationNextStep();
      }
      else {
        validationLoc.setChangedEnabled(true);

        VStagePresentation stagePresentation = validationLoc.getStage(stage.getName());
        if (stagePresentation != null) {
          // Clears the auto-selection that onValidationResume turned on for this stage.
          stagePresentation.setScenarioAutoSelected(false);
        }

        if (Objects.requireNonNull(this.session).isLastScenario()) {
          updateExecutionPresentationModel(true);
        }
        else {
          ExecutionPresentationModel executionLoc = this.execution;
          if (executionLoc != null) {
            // Resets execution data with start enabled. The update just below then leaves that
            // data as it is.
            executionLoc.resetUiData(true);
            if (scenario.getCompoundState() == VTable.TableState.PASSED) {
              executionLoc.setStartMode(ExecutionPresentationModel.StartValidationMode.NEXT_STEP);
            }
          }
          updateExecutionPresentationModel(false);

        }

        validationLoc.waitForAnyJobToFinish();

        // A successful unlock gives a finish with no error and no message. A failed one shows the
        // unlock failure as an error.
        updateUI(
            new ScenarioFinishUiUpdater(this, !targetUnlockSuccess,
                targetUnlockSuccess ? null : UNLOCK_TARGET_FAIL_MSG),
            JobName.REFRESH_UI_ON_VALIDATION_END.name);
        validationLoc.stopHighlight();
      }
    }
  }

  /**
   * Event generated by the API call when resource is busy, either validation or
   * stage failed to lock-target. Update UI accordingly.
   * @param stage - the stage
   */
  public void onValidationLockTargetFail(VStage stage) {
    ExecutionPresentationModel executionLoc = this.execution;
    // Start is disabled only when the lock failed on the session's first scenario.
    if (executionLoc != null && Objects.requireNonNull(this.session).isFirstScenario()) {
      executionLoc.resetUiData(true);
    }
    updateUI(new ScenarioFinishUiUpdater(this, true, LOCK_TARGET_FAIL_MSG),
        JobName.REFRESH_UI_ON_VALIDATION_LOCK_FAILS.name);
  }

  /**
   * Continues the session with its own stage, resolved by name, as a resume, so the standard
   * branch of scheduleValidationJob keeps the current session. Both the start updater and the
   * highlight refresh run even when no stage was found.
   */
  public void onValidationNextStep() {
    VStage stage = Objects.requireNonNull(this.session).getStage();
    if (stage != null) {
      VStagePresentation stagePresentation = Objects.requireNonNull(this.validation).getStage(stage.getName());
      if (stagePresentation != null) {
        scheduleValidationJob(stagePresentation, true);
      }
    }
    updateUI(new ValidationStartUiUpdater(this),
        JobName.REFRESH_UI_ON_VALIDATION_NEXT_STEP.name);
    updateCellHighlighting();
  }

  /**
   * Prepare the model and the view for a resume event.
   */
  public void onValidationResume() {
    // Puts the resume event's tables back to RUNNING, reselects its stage and scenario, marks the
    // scenario as auto-selected, and schedules a resume job. With no event, only the refresh and
    // the highlight update run.
    VSessionModel.VEvent event;
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      event = validationLoc.getResumeEvent();
      if (event != null) {
        VTable[] tables = event.getTables();
        for (VTable table : tables) {
          if (table != null) {
            table.setState(VTable.TableState.RUNNING);
          }
        }
        VStage stage = Objects.requireNonNull(this.session).getStage();
        if (stage != null) {
          VStagePresentation stagePresentation = validationLoc.getStage(stage.getName());
          if (stagePresentation != null) {
            // refreshBlink is false because updateCellHighlighting runs at the end of this method
            // anyway.
            setSelectedStage(stagePresentation, false);
            stagePresentation.setSelectedScenarioElement(event.getScenario());
            stagePresentation.setScenarioAutoSelected(true);
            scheduleValidationJob(stagePresentation, true);
          }
        }
      }
    }

    updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.RESUMED, false),
        JobName.REFRESH_UI_ON_VALIDATION_RESUME.name);
    updateCellHighlighting();
  }

  public void onValidationRunResults(VStage stage, VScenario scenario, VRunResult result) {
    // This overload always refreshes the UI.
    onValidationRunResults(stage, scenario, result, true);
  }

  /**
   * Add new validation run results and update the model.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param result - the result
   */
  public void onValidationRunResults(VStage stage, VScenario scenario, VRunResult result,
      boolean refreshUI) {
    // Adds the result to the validation model. The view is refreshed only when the result's stage
    // is the selected stage, compared by identity.
    Objects.requireNonNull(this.validation).onValidationRunResults(stage, scenario, result);
    VStagePresentation stageLoc = getSelectedStage();
    if (stageLoc != null && refreshUI && stage == stageLoc.getModel()) {
      updateUI(new RunResultsUiUpdater(this, result.getParamVariation()),
          JobName.REFRESH_UI_ON_NEW_TEST_RESULTS.name);
    }
  }

  public void onValidationRunResults(VStage stage, VScenario scenario, VRunResult[] results) {
    // This overload always refreshes the UI.
    onValidationRunResults(stage, scenario, results, true);
  }

  /**
   * Add new validation run results and update the model; update the view only
   * once if the stage is in focus.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param results - the results array
   */
  public void onValidationRunResults(VStage stage, VScenario scenario, VRunResult[] results,
      boolean refreshUI) {
    // Every result is stored first, then at most one refresh is queued covering all their cells.
    // With refreshUI false the model still receives every result.
    for (VRunResult result : results) {
      Objects.requireNonNull(this.validation).onValidationRunResults(stage, scenario, result);
    }
    VStagePresentation stageLoc = getSelectedStage();
    if (stageLoc != null && stage == stageLoc.getModel()) {
      VParamVariation[] cells = new VParamVariation[results.length];
      for (int i = 0; i < results.length; i++) {
        cells[i] = results[i].getParamVariation();
      }
      if (refreshUI) {
        updateUI(new RunResultsUiUpdater(this, cells), JobName.REFRESH_UI_ON_NEW_TEST_RESULTS.name);
      }
    }
  }

  /**
   * Event generated by the API when the server has timed out fast sending
   * messages. Handle partial tables.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param tables - the tables
   * @param tableIdx - index of the table that was running and to stop
   * @param cell - the current cell
   * @param targetUnlockSuccess - true if unlock was successful at the end
   */
  public void onValidationServerTimeout(VStage stage, VScenario scenario, VTable[] tables,
      int tableIdx, @Nullable VParamVariation cell, boolean targetUnlockSuccess) {
    // Same cancel pattern as the other error paths. The table at tableIdx skips from the current
    // cell, which may be null here, and later tables skip from null.
    VParamVariation firstCellSkip = cell;
    for (int i = tableIdx; i < tables.length; i++) {
      tables[i].skipFrom(firstCellSkip); // skip remaining cells
      tables[i].setState(VTable.TableState.CANCELLED);
      firstCellSkip = null;
    }

    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      validationLoc.setChangedEnabled(true);
      for (int i = tableIdx; i < tables.length; i++) {
        validationLoc.onValidationTableFinish(stage, scenario, tables[i]);
      }

      VSessionModel sessionLoc = this.session;
      ExecutionPresentationModel executionLoc = this.execution;
      // Unlike the config and code generation paths, start is re-enabled here, and only when the
      // timeout happened in the session's last scenario.
      if (sessionLoc != null && executionLoc != null && sessionLoc.isLastScenario()) {
        executionLoc.resetUiData(true);
      }

      updateUI(new ExecutionStageDisabler(this), JobName.DISABLE_UI_ON_VSERVER_TIMEOUT.name);

      validationLoc.waitForAnyJobToFinish();

      // The timeout message is shown only for the selected scenario. The unlock failure message is
      // shown regardless of selection.
      if (targetUnlockSuccess) {
        if (scenario == getSelectedScenarioModel()) {
          updateUI(new ScenarioFinishUiUpdater(this, false, SERVER_TIMEOUT_ERROR_MSG),
              JobName.REFRESH_UI_ON_VSERVER_TIMEOUT.name);
        }
      }
      else {
        // issue only fail message about unlock, not server timeout
        updateUI(new ScenarioFinishUiUpdater(this, false, UNLOCK_TARGET_FAIL_MSG),
            JobName.REFRESH_UI_ON_VSERVER_TIMEOUT.name);
      }
    }
  }

  /**
   * Needs both presentation models and a selected stage, otherwise nothing happens. Scenario
   * results are cleared but selections are kept. Changes are locked, the start button turns into
   * cancel, and a fresh non-resume job is scheduled before the start updater and highlighting.
   */
  public void onValidationStart() {
    ValidationPresentationModel validationLoc = this.validation;
    ExecutionPresentationModel executionLoc = this.execution;
    if (validationLoc != null && executionLoc != null) {
      VStagePresentation stage = validationLoc.getSelectedStage();
      if (stage != null) {
        // clean up... but keep selections for Validate button
        stage.cleanupSelectedScenarios();
        stage.resetSelectedScenarios();
        stage.selectFirstRunningCell();
        validationLoc.setChangedEnabled(false);
        executionLoc.setStartMode(ExecutionPresentationModel.StartValidationMode.CANCEL);
        scheduleValidationJob(stage, false);
        updateUI(new ValidationStartUiUpdater(this), JobName.REFRESH_UI_ON_VALIDATION_START.name);
        validationLoc.startHighlight();
      }
    }
  }

  /**
   * Event generated by the API call when a set of tables have finished. Report
   * results and update the cell, table and scenario full state.
   * @param event - the event
   */
  public void onValidationTableFinish(VSessionModel.VEvent event) {
    // Tables and cells are parallel arrays. Each non-null cell finishes its table through the
    // four-argument overload, and a missing session throws.
    VScenario scenario = event.getScenario();
    VTable[] tables = event.getTables();
    @Nullable VParamVariation[] cells = event.getCells();
    VStage stageLoc = Objects.requireNonNull(this.session).getStage();

    if (stageLoc != null && cells != null) {
      int tablesLength = tables.length;
      for (int i = 0; i < tablesLength; i++) {
        VTable table = tables[i];
        VParamVariation cell = cells[i];

        if (cell != null) {
          onValidationTableFinish(stageLoc, scenario, table, cell);
        }
      }
    }
  }

  /**
   * Finish the table. No cell changes occur here.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param table - the table to finish
   * @param passed - mark table with this state
   */
  public void onValidationTableFinish(VStage stage, VScenario scenario, VTable table,
      boolean passed) {
    // The state comes from the caller's flag, not from the cells. A golden cell is searched only
    // for tables without a script parameter whose options ask for it, and selectGoldenCell ignores
    // tables that are not PASSED.
    table.setState(passed ? VTable.TableState.PASSED : VTable.TableState.FAILED);
    if (!table.hasScriptParam() && table.getOptions().precomputeGoldenVariation()) {
      selectGoldenCell(table, false);
    }
    Objects.requireNonNull(this.validation).onValidationTableFinish(stage, scenario, table);

    if (scenario == getSelectedScenarioModel()) {
      updateUI(new TableFinishUiUpdater(this, table),
          JobName.REFRESH_UI_ON_VTABLE_CUSTOM_FINISHED.name);
    }
  }

  public void onValidationTableFinish(VStage stage, VScenario scenario, VTable table,
      VParamVariation cell) {
    // The cell is finished first, with a UI update, so TablePassedVerifier sees its final state
    // when it decides whether the table passed.
    onValidationCellFinish(stage, scenario, cell, VParamVariation.StateUpdatePolicy.createDefaultPolicy());
    boolean passed = TablePassedVerifier.verify(table);
    table.setState(passed ? VTable.TableState.PASSED : VTable.TableState.FAILED);
    if (!table.hasScriptParam() && table.getOptions().precomputeGoldenVariation()) {
      selectGoldenCell(table, false);
    }
    Objects.requireNonNull(this.validation).onValidationTableFinish(stage, scenario, table);
    if (scenario == getSelectedScenarioModel()) {
      updateUI(new TableFinishUiUpdater(this, table), JobName.REFRESH_UI_ON_VTABLE_FINISHED.name);
    }
  }

  /**
   * Event generated by the API call when a table was skipped. Just updates the
   * table state and does reporting, because the table is last thing still
   * executing.
   * @param stage - the stage
   * @param scenario - the scenario
   * @param table - the current table
   * @param cell - the table start cell
   */
  public void onValidationTableSkip(VStage stage, VScenario scenario, VTable table,
      VParamVariation cell) {
    // The table skips from the given cell before the validation model is told, so that model sees
    // the skipped cells.
    table.skipFrom(cell);
    Objects.requireNonNull(this.validation).onValidationTableSkip(stage, scenario, table, cell);

    if (scenario == getSelectedScenarioModel()) {
      updateUI(new RunResultsUiUpdater(this, cell),
          JobName.REFRESH_UI_ON_VTABLE_SKIP.name);
    }
  }

  public void onValidationTargetError(VStage stage) {
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      // Unlocks changes, recomputes the start button with a reset, and ends the scenario with the
      // target connection failure message.
      trace(String.format("DDRVPresentationModel.onValidationEnd(stage=%s)",
          stage.getName()));
      validationLoc.setChangedEnabled(true);
      updateExecutionPresentationModel(true);
      updateUI(new ScenarioFinishUiUpdater(this, true, Messages.TargetConnectionFailed_0),
          JobName.REFRESH_UI_ON_VALIDATION_END.name);
      validationLoc.stopHighlight();
    }
  }

  public void onValidationUnlockTargetFail(VStagePresentation stage) {
    // Throws if the execution model is missing. Start is re-enabled before the unlock failure is
    // shown.
    Objects.requireNonNull(this.execution).resetUiData(true);
    updateUI(new ScenarioFinishUiUpdater(this, true, UNLOCK_TARGET_FAIL_MSG),
        JobName.REFRESH_UI_ON_VALIDATION_UNLOCK_FAILS.name);
  }

  /**
   * Highlighting stops and the view is disposed before cancelJob is given up to 5000 ms. Without a
   * validation model none of this runs, and the view is not disposed here.
   */
  public void onViewDispose() {
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      validationLoc.stopHighlight();
      disposeView();
      validationLoc.cancelJob(10 * 500); // allow 5 seconds for the job to cancel
    }
  }

  // listeners keeping the shared configuration in sync with opened editors

  private static IPropertyListener getPropertyListener(ISharedConfiguration sharedConfig) {
    // Any property change from a non-null source marks the shared configuration dirty with a fixed
    // category and description. propId is ignored, so every property change of the editor counts.
    return new IPropertyListener() {
      @Override
      public void propertyChanged(@Nullable Object source, int propId) {
        if (source != null) {
          DirtyRequest request = new DirtyRequest(sharedConfig, "Peripherals",
              source, "Custom user test was modified",
              IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
          request.setDirty();
        }
      }
    };
  }

  /**
   * openFileInEditor creates one of these per page and keeps it in pageListeners.
   */
  private static ISharedConfigurationListener getPageListener(IWorkbenchPage page) {
    return new ISharedConfigurationListener() {

      @Override
      public void dirtyChanged(ISharedConfiguration sharedConfiguration) {
        // When the shared configuration becomes dirty, the page's active editor is saved with no
        // progress monitor, if it is a local file editor such as the script editor. The other
        // callbacks do nothing.
        IEditorPart activeEditor = page.getActiveEditor();
        if (activeEditor != null && activeEditor.getEditorInput() instanceof FileStoreEditorInput) {
          activeEditor.doSave(null);
        }
      }

      @Override
      public void configurationChanged(ISharedConfiguration sharedConfiguration,
          IConfigChangeContext changeContext) {
      }

      @Override
      public void configurationReloaded(ISharedConfiguration sharedConfig,
          ConfigChangeReason reason) {
      }

      @Override
      public void commonConfigurationChanged(ISharedConfiguration sharedConfig) {
      }
    };
  }

  /**
   * Activating a part attaches the shared property listener to its page's active editor, and
   * deactivating removes it again. Removal hits whichever editor is active at deactivation time,
   * which may differ from the one that got the listener.
   */
  private IPartListener getPartListener() {
    return new IPartListener() {
      @Override
      public void partActivated(@Nullable IWorkbenchPart part) {
        if (part != null) {
          IWorkbenchPartSite site = part.getSite();
          if (site != null) {
            IEditorPart activeEditor = site.getPage().getActiveEditor();
            if (activeEditor != null) {
              activeEditor.addPropertyListener(sharedConfigPropertyListener);
            }
          }
        }
      }

      @Override
      public void partBroughtToTop(@Nullable IWorkbenchPart part) {
      }

      @Override
      public void partClosed(@Nullable IWorkbenchPart part) {
      }

      @Override
      public void partDeactivated(@Nullable IWorkbenchPart part) {
        if (part != null) {
          IWorkbenchPartSite site = part.getSite();
          if (site != null) {
            IEditorPart activeEditor = site.getPage().getActiveEditor();
            if (activeEditor != null) {
              activeEditor.removePropertyListener(sharedConfigPropertyListener);
            }
          }
        }
      }

      @Override
      public void partOpened(@Nullable IWorkbenchPart part) {
      }
    };
  }

  /**
   * Missing paths and directories are ignored. The file is wrapped as a local file-store input,
   * the page's configuration and part listeners are re-registered, and the file opens in the
   * default text editor. An open failure is logged and not rethrown.
   */
  public void openFileInEditor(@Nullable File file) {
    if (file == null || !file.exists() || !file.isFile()) {
      return;
    }
    IFileStore fileOnLocalDisk = EFS.getLocalFileSystem().getStore(file.toURI());
    FileStoreEditorInput editorInput = new FileStoreEditorInput(fileOnLocalDisk);

    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    if (window != null) {
      IWorkbenchPage page = window.getActivePage();
      if (page != null) {
        // A page seen before gets its stored listener back, so the remove call below can drop the
        // earlier registration.
        ISharedConfigurationListener listener = pageListeners.containsKey(page)
            ? pageListeners.get(page) : getPageListener(page);
        pageListeners.put(page, listener);
        // remove and add to avoid dupes
        currentSharedConfig.removeListener(listener);
        currentSharedConfig.addListener(listener);
        page.removePartListener(partListener);
        // The part listener is removed and added again for the same reason as the configuration
        // listener.
        page.addPartListener(partListener);

        try {
          page.openEditor(editorInput,
              "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
        }
        catch (PartInitException e) {
          LOGGER.severe(e.getMessage());
        }
      }
    }
  }

  /**
   * Matches editors by part name against the file's plain name, not its full path, so only the
   * first editor with that name is closed. It closes with save set to true and then drops this
   * page's listeners. A file with no open editor changes nothing.
   */
  public void closeEditor(@Nullable File file) {
    if (file == null || !file.exists() || !file.isFile()) {
      return;
    }

    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    if (window != null) {
      IWorkbenchPage page = window.getActivePage();
      if (page != null) {
        IEditorReference[] eds = page.getEditorReferences();
        for (IEditorReference editor : eds) {
          if (editor.getPartName().equals(file.getName())) {
            page.closeEditor(editor.getEditor(false), true);
            currentSharedConfig.removeListener(pageListeners.get(page));
            page.removePartListener(partListener);
            return;
          }
        }
      }
    }
  }

  /**
   * Registers this model in the context, then opens only the first template. The loop breaks after
   * one pass, and a script with no templates opens nothing.
   */
  public void openScriptInEditor(VScript script) {
    VScript.VScriptTemplate[] templates = script.getTemplates();
    ValidationContext vContext = ValidationContext.getInstance();
    vContext.setModel(this);
    VScript.VScriptTemplate activeTemplate = null;
    for (VScript.VScriptTemplate template : templates) {
      activeTemplate = template;
      break;
    }

    if (activeTemplate != null) {
      openFileInEditor(new File(activeTemplate.getFilePath()));
    }
  }

  /**
   * Disposes every child of the parent and builds a new main view, adding the extra debug view
   * when the config controller is enabled. It then lays the parent out again, reattaches providers
   * and listeners, and resets and refreshes the validation model. setMenuListener is not called
   * again here.
   */
  public void resetView(Composite parentView) {
    for (Control contr : parentView.getChildren()) {
      if (!contr.isDisposed()) {
        contr.dispose();
      }
    }

    this.view = new MainView(parentView);
    CellResultsMainView cellView = this.view.getCellResultsMainView();
    IConfigProvider controller = ValidationContext.getInstance().getConfigController();
    if (cellView != null && controller != null && controller.isEnabled()) {
      cellView.createPhyDebugView();
    }
    parentView.pack();
    // re-layout parent, to update size of observed.
    Composite parentComposite = parentView.getParent();
    if (parentComposite != null) {
      parentComposite.layout(true);
    }
    attachUIListeners();
    if (this.validation != null) {
      this.validation.resetView();
    }

    updateUI(new RefreshUIRunnable(this), JobName.REFRESH_UI_ON_RESET_VIEW.name);
  }

  /**
   * Find if session will be validate-stage or diags.
   * @param stage The stage to validate (or resume)
   * @param resume Flag that is set to true if resume is issued.
   */
  private void scheduleValidationJob(VStagePresentation stage, boolean resume) {
    // Chooses the session and result handler for the job. A selected diagnostic RX or TX eye in
    // CLEAN state takes the eye branch. A CA bus or CA eye in CLEAN state takes the image-eye
    // branch. A jitter script checked on a scenario whose name contains "Lane" takes the jitter
    // branch. Everything else takes the standard branch. A selected eye scenario that is no longer
    // CLEAN, for example RUNNING, falls through to the later branches.
    ARunResultsUpdaterListener handler;
    VScenario diagsTxEye = stage.getModel().getScenario(VScenario.ScenarioType.DIAG_TX_EYE);
    VScenario diagsRxEye = stage.getModel().getScenario(VScenario.ScenarioType.DIAG_RX_EYE);
    VScenario caBusEye = stage.getModel().getScenario(VScenario.ScenarioType.CA_BUS);
    VScenario caEye = stage.getModel().getScenario(VScenario.ScenarioType.CA_EYE);    
    VScenarioPresentation scen = stage.getSelectedScenario();
    String script = null;
    if (scen != null) {
      // The checked script name is compared with the two jitter scenario type names below.
      script = scen.getCheckedScript();
    }
        
    if ((diagsRxEye != null && diagsRxEye.isSelected()
        && diagsRxEye.getCompoundState() == VTable.TableState.CLEAN)
        || (diagsTxEye != null && diagsTxEye.isSelected()
            && diagsTxEye.getCompoundState() == VTable.TableState.CLEAN)) {
      // Each special branch always builds a fresh session with the flag set to true, even on
      // resume.
      this.session = new VSessionModel(stage.getModel(), true);
      boolean useImageEye = false;
      if (this.model != null) {
        // The custom option is read as text. Boolean.parseBoolean makes only "true", in any case,
        // choose the image handler, and an absent option keeps the diagnostic eye handler.
        String useImageEyeOption = this.model.getCustomOption("useImageEye");
        if (useImageEyeOption != null) {
          useImageEye = Boolean.parseBoolean(useImageEyeOption);
        }
      }
      if (useImageEye) {
        handler = new ImageEyeResultHandler(this);
      }
      else {
        handler = new DiagsEyeResultHandler(this);
      }
      // In the special branches the handler drives the stage tree progress. In the standard branch
      // the session does.
      setProgressIndicator(handler);

    }
    else if ((caBusEye != null && caBusEye.isSelected()
        && caBusEye.getCompoundState() == VTable.TableState.CLEAN)
        || (caEye != null && caEye.isSelected()
            && caEye.getCompoundState() == VTable.TableState.CLEAN)) {
      this.session = new VSessionModel(stage.getModel(), true);
      handler = new ImageEyeResultHandler(this);
      setProgressIndicator(handler);

    }
    // Jitter eye
    else if (script != null && scen != null && scen.getModel().getName().contains("Lane") &&
        (script.equals(VScenario.ScenarioType.JITTER_SCOPE.name) ||
            script.equals(VScenario.ScenarioType.PATTERN_INDEP_JITTER_SCOPE.name))) {
  
      this.session = new VSessionModel(stage.getModel(), true);      
      handler = new JitterEyeResultHandler(this);
      setProgressIndicator(handler);
    }
    else {
      // On resume the existing session and progress indicator are kept. A new session is created
      // only for a fresh start.
      if (!resume) {
        this.session = new VSessionModel(stage.getModel(), false);
        this.setProgressIndicator(this.session);
      }
      handler = new RunResultsUpdaterListener(this);
    }
    // Throws if the validation model is missing. Otherwise the job is scheduled with the chosen
    // handler and the resume flag.
    Objects.requireNonNull(this.validation).scheduleJob(stage, handler, resume);
  }

  /**
   * Only PASSED tables that are neither write-margin nor read-margin tables get a golden cell. The
   * standard selector picks it from the table's cell grid. A null choice leaves the current golden
   * cell unchanged, and applyCell also applies its configuration.
   */
  public void selectGoldenCell(VTable table, boolean applyCell) {
    if (table.getState() != VTable.TableState.PASSED
        || table.isWriteMargins() || table.isReadMargins()) {
      return;
    }
    String tableId = table.getId();
    VParamVariation[][] cells = table.getParamVariations();
    VParamVariation goldCell = null;
    // Use the selector to pick the golden cell.
    goldCell = this.standardSelector.selectBestOption(cells, tableId);
    if (goldCell != null) {
      table.setGoldenVariation(goldCell);
      if (applyCell) {
        goldCell.applyConfiguration(true, false);
      }
    }
  }

  /** Set input for the modules. */
  public void setInput(@Nullable ConfigManager configManager, ValidationContext vContext) {
    // A new model rebuilds the validation and execution presentations, in that order because the
    // execution side reads the selected stage, and replaces every report generator. A null config
    // manager clears only the model and leaves the old presentations and generators in place.
    if (configManager != null) {
      this.model = VModel.newInstance(vContext, configManager);
      if (this.model != null) {
        createValidationPresentation();
        createExecutionPresentation();
        this.repGenMap.put(IReportGenerator.ReportType.HTML, new HtmlReportGenerator(this));
        this.repGenMap.put(IReportGenerator.ReportType.CSV, new CsvReportGenerator());
        this.repGenMap.put(IReportGenerator.ReportType.EXCEL, new XlsReportGenerator());
        this.repGenMap.put(IReportGenerator.ReportType.JPG, new ImageReportGenerator(this, IReportGenerator.ReportType.JPG));
        this.repGenMap.put(IReportGenerator.ReportType.PNG, new ImageReportGenerator(this, IReportGenerator.ReportType.PNG));
        this.repGenMap.put(IReportGenerator.ReportType.LOG, new LogReportGenerator(this, IReportGenerator.ReportType.LOG));
      }
    }
    else {
      this.model = null;
    }

    // The refresh is queued in both cases, including when the model was cleared.
    updateUI(new RefreshUIRunnable(this), JobName.REFRESH_UI_ON_MODEL_CREATION.name);
  }

  /**
   * Forwards the indicator to the stage tree label provider. scheduleValidationJob sets it to
   * either the session or the result handler.
   */
  public void setProgressIndicator(IProgressIndicator progressIndicator) {
    this.stageTreeLabelProvider.setProgressIndicator(progressIndicator);
  }

  /**
   * Select the scenario element. Called when clicking on a scenario.
   * @param elem The new element.
   * @param updateChecked Flag that specifies if the checked state of the element is updated.
   * @param isChecked The checked state of the element.
   */
  public void setSelectedScenario(IScenarioElement elem, boolean updateChecked, boolean isChecked) {
    // Does nothing if either presentation model is missing or the validation model rejects the
    // selection. A successful selection resets the tool to single-cell mode and refreshes the
    // scenario view. The highlight is recomputed only for a plain selection, not for a checkbox
    // change.
    ValidationPresentationModel validationLoc = this.validation;
    ExecutionPresentationModel executionLoc = this.execution;
    if (validationLoc != null && executionLoc != null) {
      if (!validationLoc.setSelectedScenario(elem, updateChecked, isChecked)) {
        return;
      }
      validationLoc.setActiveToolType(ValidationPresentationModel.SelectionToolType.SELECT_CELL);
      // The start button is recomputed when a checkbox changes during a running stage, and also
      // whenever nothing is running.
      if (updateChecked && executionLoc.hasStageInProgress()) {
        updateExecutionPresentationModel(true);
      }
      if (!validationLoc.isAnyJobRunning()
          && !executionLoc.hasStageInProgress()) {
        updateExecutionPresentationModel(true);
      }
      updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.SELECT_SCENARIO, updateChecked), JobName.REFRESH_UI_ON_VSCENARIO_SELECTION.name);
      if (!updateChecked) {
        updateCellHighlighting();
      }
    }

  }

  /**
   * Execution data is reset only when no job runs and no stage is in progress, so switching stages
   * during a run keeps the running state visible.
   */
  public void setSelectedStage(VStagePresentation selectedStage, boolean refreshBlink) {
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      validationLoc.setSelectedStage(selectedStage);
      validationLoc.setActiveToolType(ValidationPresentationModel.SelectionToolType.SELECT_CELL);
      boolean resetData = !validationLoc.isAnyJobRunning()
          && !Objects.requireNonNull(this.execution).hasStageInProgress();
      updateExecutionPresentationModel(resetData);
      updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.SELECT_STAGE, false),
          JobName.REFRESH_UI_ON_VSTAGE_SELECTION.name);
      if (refreshBlink) {
        updateCellHighlighting();
      }
    }
  }

  /**
   * Turn blinking on/off based on the selected scenario. Sets blinking ON if
   * scenario is RUNNING. Blinking remains OFF in other cases (including when
   * blinking was triggered by another currently selectable scenario)
   */
  public void updateCellHighlighting() {
    // Highlighting runs only while the selected scenario's compound state is RUNNING. Any other
    // state, or no selected scenario, stops it.
    VScenario scenarioLoc = getSelectedScenarioModel();
    ValidationPresentationModel validationLoc = this.validation;
    if (validationLoc != null) {
      if (scenarioLoc != null && scenarioLoc.getCompoundState() == VTable.TableState.RUNNING) {
        validationLoc.startHighlight();
      }
      else {
        validationLoc.stopHighlight();
      }
    }
  }

  /**
   * Recomputes the start button and its decorator. It returns at once unless both presentation
   * models, a selected stage and a selected scenario exist. Start is allowed when the stage has
   * selections and there are no component, connection or script-config errors. While a stage runs,
   * only that stage's own selection keeps start enabled.
   */
  public void updateExecutionPresentationModel(boolean resetData) {
    ValidationPresentationModel validationLoc = this.validation;
    ExecutionPresentationModel executionLoc = this.execution;
    VStagePresentation selectedStage = getSelectedStage();
    VScenarioPresentation selectedScenario = getSelectedScenario();

    if (validationLoc == null || executionLoc == null || selectedStage == null
        || selectedScenario == null) {
      return;
    }

    boolean hasSelections = selectedStage.hasSelections();
    boolean configErrors = componentHasErrors();
    boolean connectionErrors = executionLoc.hasConnectionErrors();
    boolean checkedScriptConfigErrors = false;
    VScenarioPresentation scenarioPresentation;
    boolean isTestRunning = false;

    scenarioPresentation = null;
    // Checks only selected scenarios, resolved by name in the selected stage, and stops at the
    // first one with script-config errors.
    for (VScenario stageScenario : selectedStage.getModel().getScenarios()) {
      if (stageScenario.isSelected()) {
        scenarioPresentation = getScenarioPresentation(stageScenario);
        if (scenarioPresentation != null) {
          checkedScriptConfigErrors = validationLoc.hasScriptConfigErrors(scenarioPresentation);
        }
        if (checkedScriptConfigErrors) {
          break;
        }
      }
    }

    boolean enableStartButton = hasSelections && !configErrors && !connectionErrors
        && !checkedScriptConfigErrors;
    // Callers pass false when they want to keep the current execution data, such as the start
    // mode, and only refresh the button state.
    if (resetData) {
      executionLoc.resetUiData(enableStartButton);
    }

    if (this.session != null) {
      VStage stage = this.session.getStage();
      if (stage != null && executionLoc.hasStageInProgress()) {
        isTestRunning = true;
        // Stages are compared by name. Selecting any other stage during a run disables start and
        // shows an error decorator about the other running job.
        if (!selectedStage.getModel().getName().equals(stage.getName())) {
          // the selected stage is not running a test.
          executionLoc.setStartEnabled(false);
          executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.ERROR,
              UtilsText.safeString(Messages.WARN_ANOTHER_JOB_RUNNING_MSG));
        }
        else {
          executionLoc.setStartEnabled(true);
          executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.NONE, "");
        }
      }
    }

    if (!isTestRunning) {
      if (enableStartButton) {
        executionLoc.setStartEnabled(true);
        executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.NONE, "");
      }
      else {
        executionLoc.setStartEnabled(false);
        // The decorator reports a single cause, in this order: no selection as a warning, then
        // component errors, then connection errors, then invalid script configs.
        if (!hasSelections) {
          executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.WARNING,
              UtilsText.safeString(Messages.WARN_SELECT_SCENARIO_MSG));
        }
        else if (configErrors) {
          executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.ERROR, getComponentErrors());
        }
        else if (connectionErrors) {
          executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.ERROR,
              executionLoc.getConnectionErrors());
        }
        else {
          // Arrays.toString lists the invalid configs in brackets, for example "[a, b]", before
          // the list goes into the message.
          String invalidScriptConfigsStr = Arrays.toString(validationLoc.getInvalidScriptConfigs());
          executionLoc.updateStartDecorator(ExecutionPresentationModel.DecoratorType.ERROR,
              UtilsText.safeString(NLS.bind(Messages.ERR_SCRIPT_CONFIG_MSG, invalidScriptConfigsStr)));
        }
      }
    }
  }

  public void updateSelectedCell() {
    VScenarioPresentation selScenario = getSelectedScenario();
    if (selScenario != null) {
      selScenario.updateSelectedCell();
    }
  }

  /**
   * Schedules the updater as a system UIJob, hidden from progress views. It returns at once when
   * the view is null or disposed. The view captured here is checked again when the job runs, so an
   * updater queued before resetView or disposal does nothing if that view is gone by then. The job
   * always reports OK.
   */
  public void updateUI(AUIRunnable uiUpdater, String jobName) {
    final MainView currentView = this.view;
    if (currentView == null || currentView.isDisposed()) {
      return;
    }

    UIJob job = new UIJob(jobName) {
      @Override
      public IStatus runInUIThread(@Nullable IProgressMonitor monitor) {
        // Tracing uses the updater's own log level, so updaters that report Level.OFF leave no log
        // line.
        trace(uiUpdater.getLogLevel(),
            String.format("Running DDRv UI updater: %s", uiUpdater.toString()));
        if (!currentView.isDisposed()) {
          uiUpdater.run();
        }
        return Status.OK_STATUS;
      }
    };
    job.setSystem(true);
    job.schedule();
  }

  /**
   * The selected scenario is captured when the method is called, and requireNonNull throws if
   * there is no validation model or selected stage. The job refreshes the execution, connection
   * and scenario option views only while the start mode is VALIDATE.
   */
  public void validateSelectedScriptConfig() {
    final MainView currentView = this.view;
    final VScenarioPresentation scenario = Objects.requireNonNull(Objects.requireNonNull(
        this.validation).getSelectedStage()).getSelectedScenario();

    UIJob job = new UIJob("Update DDRv presentation model - validate scripts") { //$NON-NLS-1$
      @Override
      public IStatus runInUIThread(@Nullable IProgressMonitor monitor) {
        trace("Running DDRv UI updater: Validate selected script config"); //$NON-NLS-1$
        ValidationPresentationModel validationLoc = VPresentationModel.this.validation;

        // Reads the current view at run time, while the dispose check uses the view captured at
        // scheduling time.
        VScenarioOptionsView scenOptView = getView().getScenarioOptionsView();

        if (validationLoc == null || currentView.isDisposed() || scenario == null
            || scenOptView == null) {
          return Status.OK_STATUS;
        }

        ExecutionPresentationModel executionLoc = VPresentationModel.this.execution;
        if (executionLoc == null || !executionLoc.getStartMode().equals(ExecutionPresentationModel.StartValidationMode.VALIDATE)) {
          // only refresh while no validation is running
          return Status.OK_STATUS;
        }
        // Update the start button decorators
        updateExecutionPresentationModel(false);
        // The start button was recomputed just above without a reset, so both views show the
        // current decorator.
        getView().getExecutionView().setInput(executionLoc); // update Execution view
        getView().getConnView().setInput(executionLoc); // update Connection view
        scenOptView.setInput(scenario, false); // update Scenario View
        return Status.OK_STATUS;
      }
    };
    job.setSystem(true);
    job.schedule();
  }

  public void updatePresentation(ValidationContext vContext) {
    Objects.requireNonNull(this.model).update(vContext, false);
    updateUI(new RefreshUIRunnable(this, RefreshUIRunnable.RefreshMode.ALL, false),
        JobName.REFRESH_UI_ON_PEX_PROPERTY_CHANGE.name);
  }

  /**
   * Finds the size and start-address controls in the selected script's parameter view and reads
   * the parameter values stored on them. It validates the given script config and records the
   * result in the validation model's invalid list under each parameter's name. Controls are
   * decorated only when that config is the selected one.
   */
  public void validateScript(VScriptConfig script) {
    ValidationPresentationModel validationLoc = this.validation;

    VScriptConfig selectedScriptConfig = this.getSelectedScriptConfig();
    VScriptParamsView paramView = this.getParamView();
    VScriptParamValue sizeParamValue = null;
    VScriptParamValue addressParamValue = null;
    String sizeParamName;
    String addressParamName;
    if (validationLoc != null && paramView != null) {

      // The controls come from the selected config's view, while validateSize and validateAddress
      // read the values from the script argument.
      Control sizeText = paramView.getControlByParamId("app.test_params.size"); //$NON-NLS-1$
      if (sizeText != null) {
        sizeParamValue = (VScriptParamValue) sizeText.getData("qcs.validation.ddr.model"); //$NON-NLS-1$
        if (sizeParamValue != null) {
          sizeParamName = sizeParamValue.getParam().getName();
          String errorMessage = validateSize(script);

          if (errorMessage == null) {
            validationLoc.removeInvalidScriptConfig(script, sizeParamName);
          }
          else {
            validationLoc.addInvalidScriptConfig(script, sizeParamName);
          }

          if (script.equals(selectedScriptConfig)) {
            if (sizeText instanceof CustomText) {
              // The size control is a CustomText, so the decoration goes on its inner Text. The
              // address control below is decorated directly.
              Text text = ((CustomText) sizeText).getText();
              updateDecoration(text, errorMessage);
            }
          }
        }
      }

      Control addressText = paramView.getControlByParamId("app.test_params.start_addr"); //$NON-NLS-1$
      if (addressText != null) {
        addressParamValue = (VScriptParamValue) addressText.getData("qcs.validation.ddr.model"); //$NON-NLS-1$
        // The address is checked only when the size value was found too, because the address check
        // needs the size.
        if (addressParamValue != null && sizeParamValue != null) {
          addressParamName = addressParamValue.getParam().getName();
          String errorMessage = validateAddress(script);

          if (errorMessage == null) {
            validationLoc.removeInvalidScriptConfig(script, addressParamName);
          }
          else {
            validationLoc.addInvalidScriptConfig(script, addressParamName);
          }

          if (script.equals(selectedScriptConfig)) {
            updateDecoration(addressText, errorMessage);
          }
        }
      }
    }
  }

  /**
   * Validate the size parameter of the script config against the minimum size
   * and the available memory.
   * @param script The script config to validate.
   * @return The error message, or null if the size is valid.
   */
  public @Nullable String validateSize(VScriptConfig script) {

    // Scans for the size parameter. An available memory of 0 means no upper limit. Memory overflow
    // wins over too small. For example, available 1024 and size 2048 gives SizeTooBig with 1024,
    // and minimum 64 with size 32 gives SizeTooSmall with 64. A size that is not numeric makes
    // Long.valueOf throw NumberFormatException.
    boolean overFlowMemory = false;
    long sizeValue = 0L;
    long minSize = 1L;
    long availableMemory = 0L;
    VScriptParamValue[] scriptParamValues = script.getParamValues();
    for (VScriptParamValue scriptParamValue : scriptParamValues) {
      if (scriptParamValue.getParam().getId().equals("app.test_params.size")) { //$NON-NLS-1$
        availableMemory = this.getAvailableMemory(scriptParamValue);
        minSize = this.getMinSize(scriptParamValue);
        Object value = scriptParamValue.getValue();
        sizeValue = Long.valueOf(value.toString());

        if (availableMemory > 0 && sizeValue > availableMemory) {
          overFlowMemory = true;
        }

        if (sizeValue < minSize || overFlowMemory) {
          if (overFlowMemory) {
            return MessageFormat.format(Messages.SizeTooBig, Long.valueOf(availableMemory));
          }
          else {
            return MessageFormat.format(Messages.SizeTooSmall, Long.valueOf(minSize));
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns null when the size or start parameter, or the address range, is missing. Otherwise the
   * start must lie in the 32-bit range or in a positive extended range, and start + size - 1 must
   * stay inside whichever range it lies in.
   */
  public @Nullable String validateAddress(VScriptConfig script) {
    VScriptParamValue sizeParamValue = script.getParamValue("app.test_params.size"); //$NON-NLS-1$
    if (sizeParamValue != null) {
      long availableMemory = this.getAvailableMemory(sizeParamValue);
      Object value = sizeParamValue.getValue();
      long sizeValue = Long.valueOf(value.toString());

      VScriptParamValue startAddress = script.getParamValue("app.test_params.start_addr"); //$NON-NLS-1$
      if (startAddress != null) {
        Object startAddressValue = startAddress.getValue();
        long startAddrValue = Long.valueOf(startAddressValue.toString());

        // Check if parameters are in start address range of the script
        AddressRange minStartAddress = startAddress.getParam().getMinStartAddress();

        if (minStartAddress != null) {
          long minRange = minStartAddress.getMin();
          long maxRange32bits = minStartAddress.getMax(availableMemory);
          long extendedMinRange = minStartAddress.getExtendedMin();
          long extendedMaxRange = minStartAddress.getExtendedMax(availableMemory);

          // For example, min 0 and max 1000 with start 2000 goes to the extended range. With
          // extended min 1500 and max 5000, a size of 4000 gives 2000 + 3999 = 5999 > 5000, so
          // ParamsOutOfMemory. An extended min of 0 or less means there is no extended range, so
          // AddressOutOfRange.
          if (startAddrValue < minRange || startAddrValue > maxRange32bits) {
            // outside the 32 bit range, check the extended range
            if (extendedMinRange <= 0 || startAddrValue < extendedMinRange
                || startAddrValue > extendedMaxRange) {
              return Messages.AddressOutOfRange;
            }
            else if (startAddrValue + sizeValue - 1 > extendedMaxRange) {
              return Messages.ParamsOutOfMemory;
            }
          }
          else {
            // start address in 32 bit range
            if (startAddrValue + sizeValue - 1 > maxRange32bits) {
              return Messages.ParamsOutOf32BitRange;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Changes the background and tooltip of the Text control
   * @param text The Text Control
   * @param message The Tooltip message
   */
  public void updateDecoration(Control text, @Nullable String message) {
    // A null message clears the tooltip and passes null to setBackground, which in SWT restores
    // the default background.
    text.setBackground(message != null ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG") : null); //$NON-NLS-1$
    text.setToolTipText(message);
  }

  /**
   * Among the selected table's script configs that contain this parameter value, takes the largest
   * minimum size of any BOOL parameter set to true. For example, enabled BOOL params with minimums
   * 64 and 256 give 256. With none enabled, or no selected scenario or table, the result is 1.
   */
  public long getMinSize(VScriptParamValue scriptParamValue) {
    VScenarioPresentation vsp = this.getSelectedScenario();
    if (vsp != null) {
      IDisplayFigure selectedTable = vsp.getSelectedTable();
      if (selectedTable != null) {
        List<VScriptConfig> scriptConfigs = selectedTable.getModel().getScriptsConfig();
        long minSize = scriptConfigs.stream()
            .filter(sc -> Arrays.asList(sc.getParamValues()).contains(scriptParamValue))
            .map(VScriptConfig::getParamValues)
            .flatMap(Arrays::stream)
            .filter(pv -> VScriptParam.VScriptParamType.BOOL.equals(pv.getParam().getType()))
            .filter(pv -> Boolean.valueOf(pv.getValue().toString()))
            .map(pv -> pv.getParam().getMinSize())
            .max(Long::compare)
            .orElse(1L);

        return minSize;
      }
    }

    return 1;
  }

  /**
   * Reads the parameter's memory property from the configured component instances and uses the
   * first non-empty value. Double quotes are removed before parsing, so a quoted number parses to
   * the number inside. With no property id, no controller or no value the result is 0, which
   * validateSize treats as no limit.
   */
  public long getAvailableMemory(VScriptParamValue sizeParamValue) {
    long availableMemory = 0;
    VScriptParam param = sizeParamValue.getParam();
    String availableMemoryId = param.getAvailableMemoryId();
    IConfigProvider controllerLoc = ValidationContext.getInstance().getConfigController();
    if (controllerLoc != null && availableMemoryId != null) {
      List<String> instances = controllerLoc.getConfiguredComponentInstances();
      for (String instance : instances) {
        String memoryValue = controllerLoc.getPropertyValue(instance, availableMemoryId);
        if (memoryValue != null && !memoryValue.isEmpty()) {
          availableMemory = Long.parseLong(memoryValue.replaceAll("\"", "")); //$NON-NLS-1$ //$NON-NLS-2$
          break;
        }
      }
    }

    return availableMemory;
  }

  /**
   * Null when no script config is selected or the options view is absent. Otherwise the view is
   * looked up by the selected script's id.
   */
  public @Nullable VScriptParamsView getParamView() {
    VScriptParamsView paramView = null;
    VScriptConfig selectedScriptConfig = this.getSelectedScriptConfig();

    if (selectedScriptConfig != null) {
      String scriptId = selectedScriptConfig.getScript().getId();
      VScenarioOptionsView scenarioView = this.getView().getScenarioOptionsView();
      if (scenarioView != null) {
        paramView = scenarioView.getParamViews().get(scriptId);
      }
    }

    return paramView;
  }

  /**
   * Follows validation, selected stage, selected scenario, selected config. A null at any step
   * gives null.
   */
  public @Nullable VScriptConfig getSelectedScriptConfig() {
    ValidationPresentationModel validationLoc = this.validation;
    VScriptConfig selectedScriptConfig = null;
    if (validationLoc != null) {
      VStagePresentation selectedStage = validationLoc.getSelectedStage();
      if (selectedStage != null) {
        VScenarioPresentation selectedScenario = selectedStage.getSelectedScenario();
        if (selectedScenario != null) {
          selectedScriptConfig = selectedScenario.getSelectedScriptConfig();
        }
      }
    }
    return selectedScriptConfig;
  }

  /**
   * Each comma-separated pattern element, trimmed and with its first two characters dropped, must
   * hold twice as many characters as the access type number. For example, access type 4 accepts
   * "0x12345678" and rejects "0x1234". An enabled input file makes the pattern valid regardless. A
   * missing control or access type returns true without changing anything.
   */
  public boolean validatePattern() {
    ValidationPresentationModel validationLoc = this.validation;
    VScriptParamsView paramView = this.getParamView();
    String paramName;
    VScriptConfig scriptConfig = this.getSelectedScriptConfig();

    String memAccessTypeValue = null;
    String patternValue;
    boolean validPattern = true;
    boolean enabledCheckbox = false;

    if (paramView != null && validationLoc != null && scriptConfig != null) {

      Control memoryAccessType = paramView.getControlByParamId("app.test_params.access_type"); //$NON-NLS-1$
      if (memoryAccessType != null) {
        // Every parameter control carries its model value under the same data key, which this
        // class reads for size, address, access type, input file and pattern.
        Object accessTypeData = memoryAccessType.getData("qcs.validation.ddr.model"); //$NON-NLS-1$
        if (accessTypeData instanceof VScriptParamValue) {
          VScriptParamValue scriptParamValue = (VScriptParamValue) accessTypeData;
          memAccessTypeValue = scriptParamValue.getValue().toString();
        }
      }

      Control fileControl = paramView.getControlByParamId("app.test_params.input_file"); //$NON-NLS-1$
      if (fileControl != null) {
        Object useInputFile = fileControl.getData("qcs.validation.ddr.model"); //$NON-NLS-1$
        if (useInputFile instanceof VScriptFileParamValue) {
          enabledCheckbox = ((VScriptFileParamValue) useInputFile).isEnabled();
        }
      }

      Control pattern = paramView.getControlByParamId("app.test_params.params"); //$NON-NLS-1$
      if (memAccessTypeValue != null && pattern != null) {
        Object patternData = pattern.getData("qcs.validation.ddr.model"); //$NON-NLS-1$
        if (pattern instanceof Text && patternData instanceof VScriptParamValue) {
          VScriptParamValue patternScriptParamValue = (VScriptParamValue) patternData;
          Text patternText = (Text) pattern;
          paramName = patternScriptParamValue.getParam().getName();
          patternValue = patternScriptParamValue.getValue().toString();
          String[] patternArray = patternValue.split(","); //$NON-NLS-1$
          for (String elem : patternArray) {
            // Each element needs at least two characters, or substring throws.
            String value = elem.strip().substring(2);
            // The access type value must parse as an int, or Integer.parseInt throws.
            if (value.length() != Integer.parseInt(memAccessTypeValue.toString()) * 2) {
              validPattern = false;
              break;
            }
          }

          // An invalid pattern is flagged only when no input file is enabled. Otherwise the
          // decoration and the invalid entry are both cleared.
          if (!validPattern && !enabledCheckbox) {
            updateDecoration(patternText, Messages.InvalidPattern);
            validationLoc.addInvalidScriptConfig(scriptConfig, paramName);
          }
          else {
            updateDecoration(patternText, null);
            validationLoc.removeInvalidScriptConfig(scriptConfig, paramName);
            // Forces the result to true when the input file checkbox is enabled, even if an
            // element failed the length check.
            validPattern |= enabledCheckbox;
          }

        }
      }
    }
    return validPattern;
  }
}
