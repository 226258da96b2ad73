/*
 * Debounces validation requests, runs the validation engine on the SWT UI thread and pushes the
 * collected problems to registered listeners. recheck() asks a DelayedExecution to fire later; it
 * calls the inner DelayedExecutor, which cancels any earlier UIJob and schedules a new one that
 * calls executeValidation(). executeValidation() builds an engine from the shared configuration
 * singleton and a fresh results collector, whose stop callback forwards the problems to
 * ValidationEngineFactory and every listener. Nothing is validated until the shared-configuration
 * listener's callback has enabled validations, and in headless mode recheck() does nothing, so
 * validation runs only through direct calls such as waitJobFinished(true).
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
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

public class ValidationService implements IValidationService {

    
    /**
     * Single instance handed to every engine; it reads treshold on each call, so a later change to
     * the field applies to the next validation.
     */
    private ValidationConfiguration validationConfiguration = new ValidationConfiguration();
    
    /**
     * Severity threshold reported through getValidationConfiguration(); it starts at 0, nothing in
     * this class changes it, and being protected it can be set by subclasses.
     */
    protected int treshold = 0;
    
    /**
     * Replaced by the ConfigListener in registerListeners(), which the constructor calls;
     * unregisterListeners() removes whatever instance is held here.
     */
    private SharedConfigurationAdapter sharedConfigurationListener = new SharedConfigurationAdapter();
    /**
     * Created in the constructor with a delay of 200 around the executor; recheck() requests it
     * and waitJobFinished() waits on it.
     */
    DelayedExecution validationJob;
    
    private DelayedExecutor executor;
    /**
     * Iteration in the collector works on a snapshot, so listeners added or removed during a
     * notification do not raise ConcurrentModificationException.
     */
    CopyOnWriteArrayList<IValidationServiceListener> listeners = new CopyOnWriteArrayList<>();
    
    /**
     * Stays false until the shared-configuration callback runs, so executeValidation() does
     * nothing before then.
     */
    private boolean validationsEnabled = false;
    
    
    static final Logger LOGGER = LogManager.getLogger(ValidationService.class);

    
    public ValidationService() {
        // Display.getCurrent() returns null off the UI thread, so in GUI mode the constructor must
        // run on the UI thread or the executor's assertion and runAction() see no display.
        final Display display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();
        executor = new DelayedExecutor(display);
        validationJob = new DelayedExecution("UI refresh", executor, 200);
        registerListeners();
    }
    
    protected void enableValidations(boolean f) {
        validationsEnabled = f;
    }

    protected void registerListeners() {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // The runnable switches validations on and requests a recheck; until it first runs, every
        // validation request is a no-op.
        sharedConfigurationListener = new ConfigListener(()->{ enableValidations(true); recheck();});
        config.addListener(sharedConfigurationListener);
    }
    
    protected void unregisterListeners() {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        config.removeListener(sharedConfigurationListener);
    }

    @Override
    public void recheck() {
        // Headless mode has no display to run the UI job on, so requests are ignored there.
        if (!SWToolsProperties.isHeadlessOn())
            validationJob.requestExecution();
    }

    
    
    /**
     * Action run by validationJob when its delay expires: each run replaces currentJob with a new
     * UIJob that calls executeValidation().
     */
    class DelayedExecutor extends DelayedActionExecutorAdapter {

        /**
         * Last scheduled UI job; methods copy it to a local first because cancelPrevJob() and
         * executionDone_ApplyChanges() can set it to null.
         */
        @Nullable
        UIJob currentJob;
        
        @Nullable
        private final Display display;
        
        public DelayedExecutor(@Nullable Display display) {
            assert (SWToolsProperties.isHeadlessOn() || display != null);
            this.display = display;
        }
        

        public void waitJobFinished(int timeoutSec) {
            final UIJob jobtmp = currentJob;
            if (jobtmp != null) {
                try {
                    // Job.join takes milliseconds, so a timeout of 5 becomes 5000.
                    jobtmp.join(timeoutSec*1000, null);
                } catch (OperationCanceledException | InterruptedException e) {
                    LOGGER.log(Level.WARNING, "waitJobFinisghed", e);
                }
            }
        }
        
        
        @Override
        public void runAction() {
            
            final Display displayLoc = display;
            // Without a display no UI job can be scheduled; expected in headless mode, logged as
            // an error otherwise.
            if (displayLoc == null) {
                if (! SWToolsProperties.isHeadlessOn())
                    LOGGER.severe("Validation service: Display not defined for GUI app");
                return;
            }
            
            if (displayLoc.isDisposed())
                return;
            
            // Cancelling first lets a newer request supersede a job that has not run yet, so a
            // burst of requests leads to one validation.
            cancelPrevJob();
            
            currentJob = UIJobHelper.runUIJob(
                    () -> {
                        // Checked again inside the job because the display can be disposed between
                        // scheduling and running.
                        if (displayLoc.isDisposed()) {
                            LOGGER.warning("Validation executed when display was disposed. Skipping the validation");
                            return;
                        }
                        executeValidation();
                    },"UI refresh",
                    true, displayLoc, 50);
        
        }
        
        @Override
        public void cancelAction() {
            cancelPrevJob();
        }
        
        private void cancelPrevJob() {
            final UIJob jobtmp = currentJob;
            if (jobtmp != null) {
                // The cancel is routed to the job's own display before the reference is dropped.
                UIJobHelper.runNowOrInJob(() -> jobtmp.cancel(), "UI refresh", jobtmp.getDisplay());
                currentJob = null;
            }
        }

        @Override
        public void executionDone_ApplyChanges() {
            final UIJob jobtmp = currentJob;
            // The reference is kept while the job is still scheduled or running (state other than
            // Job.NONE), so waitJobFinished() can still join it.
            if (jobtmp != null && jobtmp.getState() == Job.NONE)
                currentJob = null;
        }
    }
    
    @Override
    public void cancelValidation() {
        executor.cancelAction();
    }
    
    @Override
    public void executeValidation() {
        if (validationsEnabled) {
            // A new collector per run keeps problems from separate runs out of one buffer.
            IValidationResultsCollector collector = getResultsCollector();
            
            ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
            IDependencyQuery queryEngine =  DependencyQueryFactory.getQueryInstance(configuration);
            IValidationEngine engine = ValidationEngineFactory.getValidationEngine(
                    configuration, 
                    queryEngine, 
                    collector,
                    this.getValidationConfiguration()
                    );
            // Runs without progress reporting; results reach listeners only through the collector
            // given to the engine.
            engine.validate(new NullProgressMonitor());
        }
    }

    
    class ValidationConfiguration implements IValidationConfiguration {


        @Override
        public int getSeverityTreshold() {
            return treshold;
        }
        
        
    }

    @Override
    public IValidationConfiguration getValidationConfiguration() {
        return validationConfiguration;
    }
    
    
    @Override
    public void waitJobFinished(boolean executeCheck) {
        // Headless runs validate synchronously on the calling thread, while GUI runs only queue a
        // delayed recheck that the waits below cover.
        if (executeCheck) {
            if (SWToolsProperties.isHeadlessOn())
                executeValidation();
            else
                recheck();
        }
        
        // Order matters: the UI job only exists after the delayed request has fired, so waiting on
        // the executor first could find no job yet.
        validationJob.waitUntilExecuted(5);
        executor.waitJobFinished(5);
        
    }
    
    @Override
    public @NonNull IValidationResultsCollector getResultsCollector() {
        // Buffers problems until collection stops, hands them to ValidationEngineFactory and to
        // each listener as a new session, then clears the buffer so a reused collector does not
        // resend them.
        return new ValidationResultsCollectorAdapter() {
            
            private List<IValidationProblem> collectedProblems = new ArrayList<>();
            
            @Override
            public void collectingValidationProblemsStopped() {
                ValidationEngineFactory.addValidationProblemsCollection(collectedProblems, true);
                for (IValidationServiceListener listener : listeners) {
                    // Each listener is cleared and then receives a full start, add, stop sequence,
                    // so it sees one complete replacement result per run.
                    listener.clear();
                    listener.collectingValidationProblemsStarted();
                    listener.addValidationProblems(collectedProblems);
                    listener.collectingValidationProblemsStopped();
                }
                collectedProblems.clear();
            }
            
            public void addValidationProblems(Collection<IValidationProblem> problems) {
                collectedProblems.addAll(problems);
            }
        };
    }

    @Override
    public void addListener(@NonNull IValidationServiceListener listener) {
        // Duplicates are not checked, so adding the same listener twice makes it notified twice
        // per run.
        listeners.add(listener);
        
    }
    
    @Override
    public void removeListener(@NonNull IValidationServiceListener listener) {
        listeners.remove(listener);
    }
    
}
