/*
 * Validates the shared configuration, either right away in executeValidation or later through a
 * DelayedExecution that schedules an SWT UI job. A change to the shared configuration calls
 * recheck, which outside headless mode asks validationJob to run. The DelayedExecutor's runAction
 * then cancels any earlier UI job and schedules a new one that calls executeValidation.
 * executeValidation builds a dependency query and a validation engine from the shared
 * configuration singleton, the threshold-backed configuration and a new results collector. The
 * executor's currentJob is the state shared by scheduling, cancelling, completion and waiting.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.validation.engine.IValidationConfiguration;
import com.ralvelor.swtools.validation.engine.IValidationEngine;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationResultsCollector;
import com.ralvelor.swtools.validation.engine.IValidationService;
import com.ralvelor.swtools.validation.engine.IValidationServiceListener;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

/**
 * implementation providing async validation service
 * 
 */
public class ValidationService implements IValidationService {

  /**
   * Handed to every engine built in executeValidation; it reads treshold on each call, so a
   * changed treshold applies to the next run.
   */
  private ValidationConfiguration validationConfiguration = new ValidationConfiguration();

  /** validation treshold */
  protected int treshold = 0;

  /**
   * registerListeners replaces this adapter with a ConfigListener, and unregisterListeners removes
   * whatever the field then holds, so removal only matches after registerListeners has run.
   */
  private SharedConfigurationAdapter sharedConfigurationListener = new SharedConfigurationAdapter();;

  /** validation Job */
  DelayedExecution validationJob;

  private DelayedExecutor executor;

  /** listeners for the validation service */
  CopyOnWriteArrayList<IValidationServiceListener> listeners = new CopyOnWriteArrayList<IValidationServiceListener>();

  static final Logger LOGGER = LogManager.getLogger(ValidationService.class);

  /**
   * Constructor
   */
  public ValidationService() {

    /*
     * create delayed executor
     */
    Display display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();
    // In headless mode display is null and runAction returns without validating, so headless
    // callers must run executeValidation directly, as waitJobFinished does.
    executor = new DelayedExecutor(display);

    // recheck goes through this DelayedExecution rather than calling the executor, with 200 as its
    // delay argument.
    validationJob = new DelayedExecution("UI refresh", executor, 200);

    // listen to the shared config changes, we start a job
    registerListeners();
  }

  /**
   * Register listeners for change of the configuration
   */
  protected void registerListeners() {
    ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
    // Every configuration change ends in recheck, which does nothing in headless mode.
    sharedConfigurationListener = new ConfigListener(() -> recheck());
    config.addListener(sharedConfigurationListener);
  }

  /**
   * Remove listeners
   */
  protected void unregisterListeners() {
    ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
    config.removeListener(sharedConfigurationListener);
  }

  @Override
  public void recheck() {

    // Headless requests are dropped here; no job would run without a display anyway.
    if (!SWToolsProperties.isHeadlessOn()) {

      validationJob.requestExecution();
    }
  }

  @Override
  public void cancelValidation() {
    // Only cancels and forgets the tracked UI job through cancelPrevJob.
    executor.cancelAction();
  }

  /*
   * run the validation synchronously
   */
  @Override
  public void executeValidation() {
    // A new collector per run, so problem lists from separate runs never mix.
    IValidationResultsCollector collector = getResultsCollector();
    ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
    IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
    IValidationEngine engine = ValidationEngineFactory.getValidationEngine(configuration, queryEngine, collector, getValidationConfiguration());
    // The engine gets a monitor that reports progress nowhere.
    engine.validate(new NullProgressMonitor());
  }

  @Override
  public void waitJobFinished(boolean executeCheck) {

    // With executeCheck, headless mode validates synchronously before the waits below, while GUI
    // mode only requests a delayed run.
    if (executeCheck) {
      if (SWToolsProperties.isHeadlessOn()) {
        executeValidation();
      } else {
        recheck();
      }
    }
    // The delayed request is waited for first because currentJob is set only once runAction runs;
    // joining the executor's job first could find none. Both waits use a limit of 5, which the
    // executor turns into 5000 ms for join.
    validationJob.waitUntilExecuted(5);
    executor.waitJobFinished(5);
  }

  /**
   * validation configuration backed by the treshold of the service
   * 
   */
  class ValidationConfiguration implements IValidationConfiguration {
    @Override
    public int getSeverityTreshold() {
      return ValidationService.this.treshold;
    }

  }

  /**
   * implements executing of the refresh action
   * 
   *
   */
  class DelayedExecutor extends DelayedActionExecutorAdapter {

    @Nullable
    UIJob currentJob;

    /** must be nullable for headless mode */
    @Nullable
    private final Display display;

    public DelayedExecutor(@Nullable Display display) {
      super();
      // A null display is accepted only in headless mode.
      assert SWToolsProperties.isHeadlessOn() || (display != null);
      this.display = display;
    }

    public void waitJobFinished(int timeoutSec) {
      // A local copy, so that cancelPrevJob nulling currentJob between the check and the join
      // cannot cause a null dereference.
      UIJob jobtmp = currentJob;
      if (jobtmp != null) {
        try {
          // A timeout is not reported: the result of join is ignored and the method simply
          // returns.
          jobtmp.join(timeoutSec * 1000, null);
        } catch (OperationCanceledException | InterruptedException e) {
          LOGGER.log(Level.WARNING, "waitJobFinisghed", e); //$NON-NLS-1$
        }
      }
    }

    @Override
    public void runAction() {

      Display displayLoc = display;

      if (displayLoc == null) {
        if (!SWToolsProperties.isHeadlessOn()) {
          LOGGER.severe("Validation service: Display not defined for GUI app"); //$NON-NLS-1$
        }
        return;
      }

      /*
       * we do no checks and UI modifications if the display is already disposed, so we return
       */
      if (displayLoc.isDisposed()) {
        return;
      }

      // Only one validation UI job is tracked at a time; a new request replaces the pending one.
      cancelPrevJob();
      // request execution of new job
      currentJob = UIJobHelper.runUIJob(() -> {
        // Checked again inside the job because the display can be disposed between scheduling and
        // running.
        if (displayLoc.isDisposed()) {
          LOGGER.warning("Validation executed when display was disposed. Skipping the validation"); //$NON-NLS-1$
        } else {
          executeValidation();
        }

      }, "UI refresh", true, displayLoc, 50); //$NON-NLS-1$

    }

    @Override
    public void cancelAction() {
      cancelPrevJob();
    }

    /**
     * Cancel previous job if there was one.
     */
    private void cancelPrevJob() {
      UIJob jobtmp = currentJob;
      if (jobtmp != null) {
        // cancel the job now or in a job on its display
        UIJobHelper.runNowOrInJob(() -> jobtmp.cancel(), "UI refresh", jobtmp.getDisplay()); //$NON-NLS-1$
        // Cleared at once, so a later waitJobFinished does not join a cancelled job.
        currentJob = null;
      }
    }

    @Override
    public void executionDone_ApplyChanges() {
      UIJob jobtmp = currentJob;
      if (jobtmp != null) {
        // The reference is dropped only once the job has finished (state NONE); a job that is
        // still scheduled or running stays joinable.
        if (jobtmp.getState() == UIJob.NONE) {
          currentJob = null;
        }
      }
    }

  }

  /**
   * @return the validation configuration
   */
  @Override
  public IValidationConfiguration getValidationConfiguration() {
    return validationConfiguration;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public @NonNull IValidationResultsCollector getResultsCollector() {
    // Each call returns a new collector with its own list. The stop hook hands the batch over with
    // true, tells the listeners to clear their old problems and clears the list, so one collector
    // can serve repeated runs.
    return new ValidationResultsCollectorAdapter() {

      // Owned by this collector alone; problems accumulate here until the stop hook.
      private List<IValidationProblem> collectedProblems = new ArrayList<>();

      @Override
      public void collectingValidationProblemsStopped() {
        ValidationEngineFactory.addValidationProblemsCollection(collectedProblems, true);
        listeners.forEach(IValidationServiceListener::clear);
        collectedProblems.clear();
      }

      @Override
      public void addValidationProblems(Collection<IValidationProblem> problems) {
        collectedProblems.addAll(problems);
      }
    };
  }

  @Override
  public void addListener(@NonNull IValidationServiceListener listener) {
    // CopyOnWriteArrayList lets the collector iterate with forEach while listeners are added or
    // removed. Duplicates are not rejected, so a listener added twice is cleared twice.
    listeners.add(listener);
  }

  @Override
  public void removeListener(@NonNull IValidationServiceListener listener) {
    listeners.remove(listener);
  }

}
