package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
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
 * Static entry point to the validation service and engine, and to the shared collections of tool
 * problems, validation problems and listeners. Most methods expect the SWT thread or headless
 * mode.
 */
public class ValidationEngineFactory
{

    final static Logger LOGGER = LogManager.getLogger(ValidationEngineFactory.class);

    public final static String VIEW_ID = "com.ralvelor.swtools.validation.problems.view";

    /**
     * Each collection has its own subclass so that getSingletonInstance is given a different
     * class, and so looks up a different holder, for each of the three collections.
     */
    public static class ProblemsCollectionRef extends Ref<IBaseProblem>
    {
    }

    public static class ListenerCollectionRef extends Ref<IValidationProblemListener>
    {
    }

    public static class ValidationProblemsCollectionRef extends Ref<IValidationProblem>
    {
    }

    public static IValidationService getValidationService()
    {
        try
        {
            // Only checked when assertions are enabled. Otherwise a call from a non-UI thread goes
            // straight on to the lookup.
            assert SWToolsProperties.isHeadlessOn() || Display.getCurrent() != null; // check we are on SWT thread or in headless mode
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationService.class);
        } catch (InstantiationException | IllegalAccessException exc)
        {
            LOGGER.log(Level.SEVERE, "cannot start validation service", exc);
            throw new IllegalStateException("Cannot instantiate validation service");
        }
    }

    public static IValidationEngine getValidationEngine(ISharedConfiguration configuration,
            IDependencyQuery queryEngine,
            IValidationResultsCollector collector,
            IValidationConfiguration defaultValidationConfiguration)
    {
        return new ValidationEngineImpl(configuration, queryEngine, collector, defaultValidationConfiguration);
    }

    public static IValidationProblem createValidationProblem(IDependency dependency,
            IDependencyFeature feature,
            INamedTool sourceTool,
            IDependenciesConfiguration toolConfiguration,
            @Nullable Object currentValue)
    {
        return new ValidationProblemImpl(dependency, feature, sourceTool, toolConfiguration, currentValue);
    }

    /**
     * Holder of a thread-safe collection
     */
    static class Ref<T>
    {
        /**
         * A copy-on-write list lets listeners and readers iterate while another call modifies it,
         * without ConcurrentModificationException. Duplicates are kept: adding the same problem
         * twice stores two entries.
         */
        private Collection<@NonNull T> collection = new CopyOnWriteArrayList<>();

        public Collection<T> get()
        {
            return collection;
        }
    }

    /**
     * Should not be called from non-swt thread (an error is logged otherwise)
     * @return the global list of tool problems (read-write)
     */
    public static Collection<@NonNull IBaseProblem> getProblemsCollection()
    {
        // A wrong thread is only logged. The lookup still runs.
        if (!SWToolsProperties.isHeadlessOn() && Display.getCurrent() == null)
        {
            LOGGER.log(Level.SEVERE, "[TOOL] Not called from main thread, might not work in RAP");
        }
        try
        {
            ProblemsCollectionRef ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ProblemsCollectionRef.class);
            assert ref != null;
            final Collection<@NonNull IBaseProblem> collection = ref.get();
            assert collection != null;
            return collection;
        } catch (InstantiationException | IllegalAccessException exc)
        {
            LOGGER.log(Level.SEVERE, "Not called from main thread?", exc);
            // With assertions disabled, execution falls through and returns a new, unshared empty
            // list. Anything added to it is lost and no listener ever sees it.
            assert false;
        }
        return new CopyOnWriteArrayList<>();
    }

    /**
     * Never call from non-swt thread
     * @return the global list of validation problems (read-write)
     */
    private static Collection<IValidationProblem> getValidationProblemsModifiableCollection()
    {
        try
        {
            ValidationProblemsCollectionRef ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationProblemsCollectionRef.class);
            assert ref != null;
            final Collection<@NonNull IValidationProblem> collection = ref.get();
            assert collection != null;
            return collection;
        } catch (InstantiationException | IllegalAccessException exc)
        {
            LOGGER.log(Level.SEVERE, "Not called from main thread?", exc);
            assert false;
        }
        // Fallback list not shared with anyone, used only when the lookup failed and assertions
        // are off.
        return new CopyOnWriteArrayList<>();
    }

    /**
     * Never call from non-swt thread
     * @return unmodifiable view of the global list of validation problems (read-only)
     */
    public static Collection<@NonNull IValidationProblem> getValidationProblemsCollection()
    {
        return CollectionsUtils.unmodifiableCollection(getValidationProblemsModifiableCollection());
    }

    /**
     * access to the listener collection
     * @return the list of all listeners (read-write)
     */
    private static Collection<@NonNull IValidationProblemListener> getListenerCollection()
    {
        try
        {
            ListenerCollectionRef ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ListenerCollectionRef.class);
            assert ref != null;
            final Collection<@NonNull IValidationProblemListener> collection = ref.get();
            assert collection != null;
            return collection;
        } catch (InstantiationException | IllegalAccessException exc)
        {
            LOGGER.log(Level.SEVERE, "Not called from main thread?", exc);
            assert false;
        }
        // Fallback list not shared with anyone. Listeners added to it never receive events.
        return new CopyOnWriteArrayList<>();
    }

    /**
     * Create a generic tool problem. The problem is not added to the problems list.
     * 
     * @param toolId id of the tool the problem belongs to
     * @param level of problem
     * @param message describing the issue
     * @param typeDisplayedInOrigin as the general type description
     * @param originDisplayed for the origin of the problem
     * @param tooltipForDescription of the problem
     */
    public static IGenericProblem createProblem(String toolId, int level, String message, String typeDisplayedInOrigin, String originDisplayed,
            String tooltipForDescription)
    {
        return new com.ralvelor.swtools.validation.engine.GenericProblem(toolId, level, message, typeDisplayedInOrigin, originDisplayed,
                tooltipForDescription);
    }

    /**
     * Procedure to remove and add a set of problems with a single change event.<br>
     * Problems of the given tool and the problems to be removed are removed before the new problems are added.
     * 
     * @param toolIdToDelete id of the tool whose problems are deleted, may be null
     * @param toBeRemoved problems to remove, may be null
     * @param toBeAdded problems to add, may be null
     */
    public static void addAndRemoveProblems(@Nullable String toolIdToDelete, @Nullable Collection<@NonNull ? extends IBaseProblem> toBeRemoved,
            @Nullable Collection<@NonNull ? extends IBaseProblem> toBeAdded)
    {
        // Order matters: the tool's problems and toBeRemoved are dropped before toBeAdded is
        // inserted. A new problem for the same tool therefore survives the tool-wide delete.
        Collection<@NonNull IBaseProblem> collection = getProblemsCollection();
        boolean changed = false;
        if (toolIdToDelete != null)
        {
            // The call comes before "|| changed" so short-circuiting never skips it.
            changed = deleteToolProblemsNoEvents(toolIdToDelete) || changed;
        }
        if (toBeRemoved != null)
        {
            changed = collection.removeAll(toBeRemoved) || changed;
        }
        if (toBeAdded != null)
        {
            changed = collection.addAll(toBeAdded) || changed;
        }
        // At most one event for the whole procedure, and none when nothing changed, for example
        // when all three arguments are null.
        if (changed)
        {
            fireToolProblemsChanged();
        }
    }

    /**
     * Simply add this problem to the problems list (no add/remove procedure).<br>
     * MUST be called from main thread.
     */
    public static IGenericProblem addProblem(IGenericProblem problem)
    {
        // No event is fired here. Listeners learn of the problem only at the next
        // fireToolProblemsChanged.
        getProblemsCollection().add(problem);
        return problem;
    }

    /**
     * Possibility to delete a specific problem (e.g. to avoid clearing all category)
     */
    public static void deleteProblem(IBaseProblem problem)
    {
        // Removes only the first equal entry and fires no event.
        getProblemsCollection().remove(problem);
    }

    /**
     * Simply delete all problems for this tool. MUST be called from main thread.
     */
    public static boolean deleteToolProblems(String toolId)
    {
        boolean changed = deleteToolProblemsNoEvents(toolId);
        if (changed)
        {
            fireToolProblemsChanged();
        }
        return changed;
    }

    /**
     * without fire for performance reasons
     */
    /*package*/static boolean deleteToolProblemsNoEvents(String toolId)
    {
        // Only IGenericProblem entries whose tool id equals toolId are removed. A null toolId
        // throws NullPointerException.
        return getProblemsCollection().removeIf(p -> p instanceof IGenericProblem && toolId.equals(((IGenericProblem) p).getToolId()));
    }

    /**
     * Sample: ValidationEngineFactory.deleteProblemsIf(p -> p instanceof MyCustomTool && ((MyCustomTool)p).getComesFromFile().equals(iprogressinfo));
     */
    public static void deleteProblemsIf(Predicate<? super IBaseProblem> predicate)
    {
        boolean changed = getProblemsCollection().removeIf(predicate);
        if (changed)
        {
            fireToolProblemsChanged();
        }
    }

    /**
     * Simply delete all problems (use carefully)
     */
    public static void deleteAllProblems()
    {
        // Fires even when the collection was already empty.
        getProblemsCollection().clear();
        fireToolProblemsChanged();
    }

    /**
     * Add validation problems to the collection, fire a ValidationProblemsChanged event if the collection changed.
     * 
     * @param problems to add to the collection
     * @param replace previous collection of validation problems instead of adding content
     */
    public static void addValidationProblemsCollection(Collection<IValidationProblem> problems, boolean replace)
    {
        boolean fireChange = false;
        Collection<IValidationProblem> validationProblems = getValidationProblemsModifiableCollection();
        if (replace)
        {
            // Clearing an empty collection does not count as a change. If the collection held
            // entries and "problems" is empty, the event still fires.
            if (!validationProblems.isEmpty())
            {
                validationProblems.clear();
                fireChange = true;
            }
        }
        // addAll is called before "||" so it always runs. It returns false for an empty argument.
        fireChange = validationProblems.addAll(problems) || fireChange;

        if (fireChange)
        {
            fireValidationProblemsChanged();
        }
    }

    /**
     * Delete all validation problems
     */
    public static void deleteAllValidationProblems()
    {
        Collection<@NonNull IValidationProblem> problems = getValidationProblemsModifiableCollection();
        if (!problems.isEmpty())
        {
            problems.clear();
            fireValidationProblemsChanged();
        }
    }

    /**
     * Fire the event to indicate set of instance of validation problems has changed
     */
    /*package protected*/static void fireValidationProblemsChanged()
    {
        // to avoid concurrency issues
        ArrayList<IValidationProblemListener> listeners = new ArrayList<>(getListenerCollection());
        // Each listener receives a read-only view, fetched again for every listener.
        listeners.forEach(l -> l.validationProblemsChanged(getValidationProblemsCollection()));
    }

    /**
     * Fire the event to indicate set of instance of problems has changed
     */
    /*package protected*/static void fireToolProblemsChanged()
    {
        // to avoid concurrency issues
        ArrayList<IValidationProblemListener> listeners = new ArrayList<>(getListenerCollection());
        // Listeners get a read-only view, so they cannot change the shared list through the event
        // argument.
        listeners.forEach(l -> l.toolProblemsChanged(CollectionsUtils.unmodifiableCollection(getProblemsCollection())));
    }

    /**
     * Can only be called from Main thread (due to internal {@link #getListenerCollection()} access rule)
     */
    public static void addListener(IValidationProblemListener listener)
    {
        getListenerCollection().add(listener);
    }

    /**
     * Can only be called from Main thread (due to internal {@link #getListenerCollection()} access rule)
     */
    public static void removeListener(IValidationProblemListener listener)
    {
        getListenerCollection().remove(listener);
    }

    /**
     * Must be visible from other classes in package
     */
    /*package*/static Level problemLevelToLoggingLevel(int level)
    {
        Level thisLevel;
        // Mapping: 0 is INFO, 1 is WARNING, 2 and 3 are both SEVERE.
        switch (level)
        {
            case 0:
                thisLevel = Level.INFO;
                break;
            case 1:
                thisLevel = Level.WARNING;
                break;
            case 2:
                thisLevel = Level.SEVERE;
                break;
            case 3:
                thisLevel = Level.SEVERE;
                break;
            default:
                // With assertions disabled, an unknown level is logged as SEVERE rather than
                // failing.
                assert false : "Unsuported problem level";
                thisLevel = Level.SEVERE;
        }
        return thisLevel;
    }

    static <T extends IBaseProblem> void dumpProblems(Logger logger, int minLevel, @Nullable Predicate<IBaseProblem> prblmFilter, Collection<T> problems)
    {
        // minLevel is inclusive. A null filter lets every problem through.
        problems.stream().filter(p -> p.getProblemLevel() >= minLevel).filter(p -> prblmFilter == null || prblmFilter.test(p))
                .forEach(p -> logger.log(problemLevelToLoggingLevel(p.getProblemLevel()), "[SDK] From Problems view: " + problemToOneLineString(p)));
    }

    /**
     * Give some information on a problem that will be shown in a log one-liner
     */
    static @Nullable String problemToOneLineString(IBaseProblem problem)
    {
        String msg = null;
        if (problem instanceof IValidationProblem)
        {
            IValidationProblem vp = (IValidationProblem) problem;
            // Validation problems get a structured line built from their dependency and target
            // tool. Other problems use their toString.
            msg = MessageFormat.format("Validation problem issue: \"{0}\", origin: {1}, target: {2}, resource: {3}", vp.getDependency().getDescription(),
                    vp.getDependency().getSource(), vp.getTool().getName(), vp.getDependency().getResourceId());
        } else
        {
            msg = String.valueOf(problem);
        }
        return msg;
    }

    /**
     * 
     * @param logger to be used for the dump problems output
     * @param minLevel is included in the output
     * @param prblmFilter to filter out unwanted problems
     */
    public static void dumpProblems(Logger logger, int minLevel, @Nullable Predicate<@NonNull IBaseProblem> prblmFilter)
    {
        // Waits for the validation job before dumping, so the output includes the results of a run
        // still in progress.
        getValidationService().waitJobFinished(false);
        dumpProblems(logger, minLevel, prblmFilter, getProblemsCollection());
        // Tool problems are logged first, then validation problems, each filtered the same way.
        dumpProblems(logger, minLevel, prblmFilter, getValidationProblemsCollection());
    }
}
