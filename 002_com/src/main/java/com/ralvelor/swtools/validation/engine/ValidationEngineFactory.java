package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ErrorLevels;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;
import com.ralvelor.swtools.validation.engine.internal.ValidationEngineImpl;
import com.ralvelor.swtools.validation.engine.internal.ValidationProblemImpl;
import com.ralvelor.swtools.validation.engine.internal.ValidationService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;

/**
 * Static factory class to provide various validation instances and utility methods to handle problems.
 * 
 * <p>
 * This factory provides:
 * <ul>
 * <li>{@link IValidationService}: the validation service used to start validation / resolution of problems</li>
 * <li>{@link IValidationEngine}: the validation engine used to compute validation problems</li>
 * <li>problems management: the factory to add, remove problems, notify when those change, ...</li>
 * </ul>
 * 
 *
 */
public class ValidationEngineFactory {

    /** current class logger */
    static final Logger LOGGER = LogManager.getLogger(ValidationEngineFactory.class);

    /** Id of the problems view */
    public static final String VIEW_ID = "com.ralvelor.swtools.validation.problems.view"; //$NON-NLS-1$

    /**
     * Return the validation service instance (singleton)
     * 
     * @return the validation service (not <code>null</code>)
     */
    public static IValidationService getValidationService() {
        // Must run on the UI thread unless headless; the assert only checks this when assertions
        // are enabled.
        try {
            assert SWToolsProperties.isHeadlessOn() || Display.getCurrent() != null;
            // Every call returns the same ValidationService held by SWTFactoryProxy. An
            // instantiation failure is logged, then rethrown unchecked, so callers never receive
            // null.
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationService.class);
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.log(Level.SEVERE, "cannot start validation service", e); //$NON-NLS-1$
            throw new IllegalStateException("Cannot instantiate validation service");
        }
    }

    /**
     * Allocate a new {@link IValidationEngine} engine to evaluate problems between selected configuration.
     * 
     * <p>
     * The evaluation time may take time: it should NOT be called from the main thread (to avoid blocking it)
     * 
     * @param configuration
     *            the current tool configuration (must not be <code>null</code>)
     * @param queryEngine
     *            the dependency query engine (must not be <code>null</code>)
     * @param resultsCollector
     *            the validation results collector, result holder (must not be <code>null</code>)
     * @param validationConfiguration
     *            a configuration to check selected dependencies, targets, ... (must not be <code>null</code>)
     * @return the new <code>IValidationEngine</code> instance (not <code>null</code>)
     */
    public static IValidationEngine getValidationEngine(ISharedConfiguration configuration,
            IDependencyQuery queryEngine, IValidationResultsCollector resultsCollector,
            IValidationConfiguration validationConfiguration) {
        // Each call builds a new engine; nothing is cached or shared between calls.
        return new ValidationEngineImpl(configuration, queryEngine, resultsCollector, validationConfiguration);
    }

    /**
     * Creates a validation problem
     * 
     * @param dependency
     *            the initial tool related dependency issue (must not be <code>null</code>)
     * @param feature
     *            the target feature related to the dependency (must not be <code>null</code>)
     * @param sourceTool
     *            the source tool of the dependency (must not be <code>null</code>)
     * @param currentSelectedConfiguration
     *            the currently selected configuration in GUI (can be <code>null</code>)
     * @param currentValueOfSrcParam
     *            current resolved value of parameter constraint, <code>null</code> if N/A or no value available
     * @return the new created validation problem representing the problem / dependency issue (not <code>null</code>)
     */
    public static IValidationProblem createValidationProblem(IDependency dependency, IDependencyFeature feature,
            INamedTool sourceTool, IDependenciesConfiguration currentSelectedConfiguration,
            @Nullable Object currentValueOfSrcParam) {
        return new ValidationProblemImpl(dependency, feature, sourceTool, currentSelectedConfiguration,
                currentValueOfSrcParam);
    }

    /**
     * Problems collection reference to use with {@link SWTFactoryProxy}
     * 
     *
     */
    public static class ProblemsCollectionRef extends Ref<IBaseProblem> {

    }

    /**
     * Validation problems collection reference to use with {@link SWTFactoryProxy}
     * 
     *
     */
    public static class ValidationProblemsCollectionRef extends Ref<IValidationProblem> {

    }

    /**
     * Validation problem listeners collection reference to use with {@link SWTFactoryProxy}
     * 
     *
     */
    public static class ListenerCollectionRef extends Ref<IValidationProblemListener> {

    }

    /**
     * Holds any collection
     * 
     *
     * @param <T>
     */
    static class Ref<T> {

        /**
         * CopyOnWriteArrayList lets readers and listeners iterate over a snapshot while other code
         * adds or removes entries. Each write copies the whole array, so writes are costly but
         * never disturb an ongoing iteration.
         */
        private Collection<@NonNull T> collection = new CopyOnWriteArrayList<>();

        public Collection<T> get() {
            return collection;
        }
    }

    /**
     * Returns the modifiable collection of problems that are attached to the selected validation IDE tool.
     * 
     * <p>
     * Be careful to call {@link #fireToolProblemsChanged()} in order to update the referenced problems view.
     * 
     * @return the current collection of problems (not <code>null</code>)
     */
    public static Collection<@NonNull IBaseProblem> getProblemsCollection() {
        // This only logs; the call still goes ahead off the UI thread.
        if (!SWToolsProperties.isHeadlessOn() && Display.getCurrent() == null) {
            LOGGER.log(Level.SEVERE, "[TOOL] Not called from main thread, might not work in RAP");
        }

        ProblemsCollectionRef ref = null;
        try {
            ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ProblemsCollectionRef.class);
            assert ref != null;

            Collection<@NonNull IBaseProblem> probCollection = ref.get();
            assert probCollection != null;
            return probCollection;
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.log(Level.SEVERE, "Not called from main thread?", e);
            assert false;
            return new CopyOnWriteArrayList<>();
        }

    }

    /**
     * Returns the modifiable collection of validation problems issued from last <b>non-aborted</b> validation process
     * (by GUI action or other)
     * 
     * <p>
     * Callers outside this class get a read-only view through {@link #getValidationProblemsCollection()}; content is
     * set/cleared with {@link #addValidationProblemsCollection(Collection, boolean)} or
     * {@link #deleteAllValidationProblems()}.
     * 
     * @return the current modifiable collection of validation problems (not <code>null</code>)
     */
    static private Collection<IValidationProblem> getValidationProblemsModifiableCollection() {
        ValidationProblemsCollectionRef ref = null;
        try {
            ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationProblemsCollectionRef.class);
            assert ref != null;
            Collection<@NonNull IValidationProblem> probCollection = ref.get();
            assert probCollection != null;
            return probCollection;
        } catch (InstantiationException | IllegalAccessException e) {
            // Same fallback as getProblemsCollection: a detached empty list, and the assert fails
            // when assertions are enabled.
            LOGGER.log(Level.SEVERE, "Not called from main thread?", e);
            assert false;
            return new CopyOnWriteArrayList<>();
        }

    }

    /**
     * Returns the read-only collection of validation problems issued from last <b>non-aborted</b> validation process
     * (by GUI action or other)
     * 
     * <p>
     * The collection is read only to allow safe multi-thread access. The only way to set/clear content is done with
     * {@link #addValidationProblemsCollection(Collection, boolean)} or {@link #deleteAllValidationProblems()}.
     * 
     * @return the current collection of validation problems, <b>can't be modified</b> (not <code>null</code>)
     */
    public static Collection<@NonNull IValidationProblem> getValidationProblemsCollection() {
        // Callers cannot change content through this wrapper, so every change goes through the
        // add/delete methods that fire events.
        return CollectionsUtils.unmodifiableCollection(getValidationProblemsModifiableCollection());
    }

    /**
     * Returns the collection holding the active listeners
     * 
     * @return the collection of listeners (not <code>null</code>)
     */
    private static Collection<@NonNull IValidationProblemListener> getListenerCollection() {
        try {
            ListenerCollectionRef ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ListenerCollectionRef.class);
            assert ref != null;
            Collection<@NonNull IValidationProblemListener> listenerCollection = ref.get();
            assert listenerCollection != null;
            return listenerCollection;
        } catch (InstantiationException | IllegalAccessException e) {
            // The detached empty list means listeners added in this case are never notified.
            LOGGER.log(Level.SEVERE, "Not called from main thread?", e);
            assert false;
            return new CopyOnWriteArrayList<>();
        }

    }

    /**
     * Create a new generic problem with the given attributes
     * 
     * @param toolId
     *            the id of the tool that generates the problem
     * @param problemLevel
     *            the level to represent the problem
     * @param message
     *            the message for the problem
     * @param source
     *            the source of the problem
     * @param resource
     *            the involved resource
     * @param tooltip
     *            the tooltip to add at the problem / resource creation
     * @return the new <code>IGenericProblem</code> instance (not <code>null</code>)
     */
    public static IGenericProblem createProblem(String toolId, int problemLevel, String message, String source,
            String resource, String tooltip) {
        return new GenericProblem(toolId, problemLevel, message, source, resource, tooltip);
    }

    /**
     * Delete and add problems at once, this reduced the number of events fired when problems are changed.
     * 
     * <p>
     * Nothing is done if no problem is added or removed.
     * 
     * @param toolId
     *            the id of the tool to delete previous problems with the given id, can be <code>null</code>
     * @param toBeDeleted
     *            the collection of old problems to be deleted (applied after toolId removal), can be
     *            <code>null</code> if nothing has to be removed
     * @param toBeAdded
     *            the collection of new problems to be added, can be <code>null</code> if nothing must be added
     */
    public static void addAndRemoveProblems(@Nullable String toolId,
            @Nullable Collection<@NonNull ? extends IBaseProblem> toBeDeleted,
            @Nullable Collection<@NonNull ? extends IBaseProblem> toBeAdded) {

        Collection<@NonNull IBaseProblem> problems = getProblemsCollection();

        boolean problemChanged = false;

        if (toolId != null) {
            // The order matters. Tool-id removal runs first, then explicit removal, then addition.
            // A problem that is both in toBeDeleted and toBeAdded, or that carries toolId,
            // therefore ends up present.
            problemChanged = deleteToolProblemsNoEvents(toolId);
        }
        if (toBeDeleted != null) {
            // The call sits left of the || so removeAll always runs; putting problemChanged first
            // would skip it once a change was already seen.
            problemChanged = problems.removeAll(toBeDeleted) || problemChanged;
        }
        if (toBeAdded != null) {
            problemChanged = problems.addAll(toBeAdded) || problemChanged;
        }

        // At most one event fires for all three steps. If all arguments are null, or nothing
        // matched, no event fires.
        if (problemChanged) {
            fireToolProblemsChanged();
        }
    }

    /**
     * Add the generated <code>problem</code> to problems view with the given settings.
     * 
     * <p>
     * Use this method to add a problem from a tool to the problems view.
     * 
     * @param problem
     *            the new tool problem generated
     * @return the given <code>IGenericProblem</code> instance for the problem
     */
    public static IGenericProblem addProblem(IGenericProblem problem) {
        // Duplicates are kept: adding the same problem twice lists it twice. The event fires on
        // every call.
        getProblemsCollection().add(problem);
        fireToolProblemsChanged();
        return problem;
    }

    /**
     * Delete a problem from the problems collection.
     * 
     * @param problem
     *            the problem to delete (must not be <code>null</code>)
     */
    public static void deleteProblem(IBaseProblem problem) {
        // Only the first matching occurrence is removed. The event fires even when the problem was
        // not present.
        getProblemsCollection().remove(problem);
        fireToolProblemsChanged();
    }

    /**
     * Delete all the problems added by a given tool id.
     * 
     * @param toolId
     *            the toolId to delete (must not be <code>null</code>)
     * @return <code>true</code> if at least one problem has been deleted for that tool, <code>false</code> elsewhere
     */
    public static boolean deleteToolProblems(String toolId) {

        boolean problemChanged = deleteToolProblemsNoEvents(toolId);
        if (problemChanged) {
            fireToolProblemsChanged();
        }

        return problemChanged;
    }

    /**
     * Same than {@link #deleteToolProblems(String)} except that no event is fired when problem is changed.
     * 
     * @param toolId
     *            the tool Id to delete
     * @return <code>true</code> at least one problem has been deleted
     */
    static boolean deleteToolProblemsNoEvents(String toolId) {
        // Only IGenericProblem entries whose tool id equals toolId are removed; validation
        // problems and other IBaseProblem kinds stay. A problem with a null tool id never matches.
        return getProblemsCollection()
                .removeIf(p -> (p instanceof IGenericProblem) && toolId.equals(((IGenericProblem) p).getToolId()));
    }

    /**
     * Delete all problems from the problems collection that respect the given predicate condition.
     * 
     * @param predicate
     *            the condition to select if problem should be deleted
     */
    public static void deleteProblemsIf(Predicate<? super IBaseProblem> predicate) {
        // Unlike deleteAllProblems, the event fires only when something was actually removed.
        boolean problemChanged = getProblemsCollection().removeIf(predicate);
        if (problemChanged) {
            fireToolProblemsChanged();
        }
    }

    /**
     * Delete all generated tool problems.
     */
    public static void deleteAllProblems() {
        // The event fires even if the collection was already empty.
        getProblemsCollection().clear();
        fireToolProblemsChanged();
    }

    /**
     * Add the generated <code>validation problems</code> to the problems view.
     * 
     * <p>
     * Use this method to add all the issues detected by {@link IValidationEngine} to the problems view that will be
     * displayed to user
     * 
     * @param validationProblems
     *            the new collection of validation problems to be displayed to user
     * @param deleteExistingProblems
     *            <code>true</code> to replace existing problems with the given collection, <code>false</code> to append
     *            all new problems to existing list
     */
    public static void addValidationProblemsCollection(Collection<IValidationProblem> validationProblems,
            boolean deleteExistingProblems) {
        boolean fireChange = false;
        Collection<IValidationProblem> probCollection = getValidationProblemsModifiableCollection();
        // The isEmpty check stops clearing an empty list from counting as a change. For example,
        // an empty existing list plus an empty input fires no event.
        if (deleteExistingProblems && !probCollection.isEmpty()) {
            probCollection.clear();
            fireChange = true;
        }
        // addAll sits left of the || so it always runs; it returns false only for an empty input.
        fireChange = probCollection.addAll(validationProblems) || fireChange;

        if (fireChange) {
            fireValidationProblemsChanged();
        }
    }

    /**
     * Delete all validation problems that are detected by {@link IValidationEngine} and that have been previously added
     * to the problems view by a call to {@link #addValidationProblemsCollection(Collection, boolean)}.
     */
    public static void deleteAllValidationProblems() {
        // No event fires when there was nothing to clear.
        Collection<@NonNull IValidationProblem> probCollection = getValidationProblemsModifiableCollection();
        if (!probCollection.isEmpty()) {
            probCollection.clear();
            fireValidationProblemsChanged();
        }
    }

    /**
     * Notify all listeners that the validation problems collection has now been modified (after some add or deletions).
     * 
     * <p>
     * The collection of problems can be taken from {@link #getValidationProblemsCollection()}
     * 
     * @see IValidationProblemListener#validationProblemsChanged(Collection)
     */
    static void fireValidationProblemsChanged() {
        // Listeners are iterated over a copy, so a listener added or removed during notification
        // takes effect from the next event only. Each listener is handed a read-only view.
        ArrayList<IValidationProblemListener> tmp = new ArrayList<>(getListenerCollection());
        tmp.forEach(l -> l.validationProblemsChanged(getValidationProblemsCollection()));
    }

    /**
     * Notify all listeners that the problems collection has now been modified (after some add or deletions).
     * 
     * <p>
     * The collection of problems can be taken from {@link #getProblemsCollection()}
     * 
     * @see IValidationProblemListener#toolProblemsChanged(Collection)
     */
    static void fireToolProblemsChanged() {
        ArrayList<IValidationProblemListener> tmp = new ArrayList<>(getListenerCollection());
        // Each listener gets a read-only view, so listeners cannot change problems without the
        // change firing an event.
        tmp.forEach(l -> l.toolProblemsChanged(CollectionsUtils.unmodifiableCollection(getProblemsCollection())));
    }

    /**
     * Add a new problem listener
     * <p>
     * Adding twice the same listener will register it twice. It's better to call {@link #removeListener(IValidationProblemListener)}
     * before adding a listener more that once.
     * 
     * @param listener
     *            the listener to add (not <code>null</code>)
     * @see #removeListener(IValidationProblemListener)
     */
    public static void addListener(IValidationProblemListener listener) {
        // No duplicate check: a listener added twice is notified twice per event.
        getListenerCollection().add(listener);
    }

    /**
     * Remove a previously added listener
     * 
     * <p>
     * Removing a listener more that once does nothing if not previously registered once.
     * 
     * @param listener
     *            the listener to be removed (not <code>null</code>)
     * @see #addListener(IValidationProblemListener)
     */
    public static void removeListener(IValidationProblemListener listener) {
        // Removes one registration only; a listener added twice stays registered once.
        getListenerCollection().remove(listener);
    }

    /**
     * Dump the given problems to the logger.
     * 
     * <p>
     * This method should be called only when the service is not busy anymore.
     * 
     * @param logger
     *            the logger to use for dumping (not <code>null</code>)
     * @param minErrorLevel
     *            the minimum problem level
     * @param problemsFilter
     *            the filter to to aply to problems to be dumped, can be <code>null</code> to dump all problems
     * @param problems
     *            the collection of problems to dump (not <code>null</code>)
     * @param optionalPrologue
     *            the optional prologue to be added, can be <code>null</code>
     * @see #problemToOneLineString(IBaseProblem)
     */
    static <T extends IBaseProblem> void dumpProblems(Logger logger, final int minErrorLevel,
            @Nullable Predicate<IBaseProblem> problemsFilter, Collection<T> problems,
            @Nullable String optionalPrologue) {

        // A null or empty prologue gives no prefix; otherwise the prologue is followed by one
        // space. Example: "Init" gives "Init From Problems view: Tool problem issue: ...".
        String dumpPrefix = optionalPrologue != null && !UtilsText.isEmpty(optionalPrologue) ? optionalPrologue + " " //$NON-NLS-1$
                : ""; //$NON-NLS-1$

        String msgPrefix = dumpPrefix + "From Problems view: "; //$NON-NLS-1$
        // minErrorLevel is inclusive. A null problemsFilter lets every problem through.
        problems.stream().filter(p -> p.getProblemLevel() >= minErrorLevel).filter(p -> {
            return problemsFilter == null || problemsFilter.test(p);
        }).forEach(p -> {
            final Level lvl = ErrorLevels.problemLevelToLoggingLevel(p.getProblemLevel());
            // The supplier builds the line only if the logger accepts lvl, so filtered-out levels
            // cost no formatting.
            logger.log(lvl, () -> msgPrefix + problemToOneLineString(p));
        });
    }

    /**
     * Translate a problem into one {@link String} line that can be used to log message attached to problem.
     * <p>
     * This method can be useful for logging informations for problems in a way that additionnal informations are
     * appened.
     * 
     * @param problem
     *            the problem to transform to one line {@link String} (not <code>null</code>)
     * @return the one line {@link String} that represents the problem (not <code>null</code>)
     */
    static @Nullable String problemToOneLineString(IBaseProblem problem) {
        // IValidationProblem is checked first, so a problem implementing both interfaces uses the
        // validation format.
        if (problem instanceof IValidationProblem) {
            IValidationProblem vp = (IValidationProblem) problem;
            return MessageFormat.format("Validation problem issue: \"{0}\", origin: {1}, target: {2}, resource: {3}", //$NON-NLS-1$
                    vp.getDependency().getDescription(), vp.getDependency().getSource(), vp.getTool().getName(),
                    vp.getDependency().getResourceId());
        } else if (problem instanceof IGenericProblem) {
            IGenericProblem gp = (IGenericProblem) problem;
            return MessageFormat.format("Tool problem issue: \"{0}\", origin: {1}, target: {2}, resource: {3} " //$NON-NLS-1$
                    , gp.getMessage(), gp.getSource(), gp.getToolId(), gp.getResource());
        } else {
            // Other problem types fall back to their toString(), or "null" for a null reference.
            return String.valueOf(problem);
        }
    }

    /**
     * Dump all validation and generic problems that are added on problems view.
     * 
     * <p>
     * This dump is done after validation job have finished. (The method is blocking until validation job is terminated)
     * 
     * @param logger
     *            the logger to use for dumping (not <code>null</code>)
     * @param minErrorLevel
     *            the minimum level to get
     * @param problemsFilter
     *            the filter to to aply to problems to be dumped, can be <code>null</code> to dump all problems
     * @param optionalPrologue
     *            the optional prologue to be added, can be <code>null</code>
     * @see #problemToOneLineString(IBaseProblem)
     * @see IValidationService#waitJobFinished(boolean)
     */
    public static void dumpProblems(Logger logger, int minErrorLevel,
            @Nullable Predicate<@NonNull IBaseProblem> problemsFilter, @Nullable String optionalPrologue) {

        // Blocks until the validation job ends, so the validation collection dumped below is
        // complete.
        getValidationService().waitJobFinished(false);

        // Generic tool problems are logged first, then validation problems, both with the same
        // level threshold, filter and prologue.
        dumpProblems(logger, minErrorLevel, problemsFilter, getProblemsCollection(), optionalPrologue);

        dumpProblems(logger, minErrorLevel, problemsFilter, getValidationProblemsCollection(), optionalPrologue);
    }
}
