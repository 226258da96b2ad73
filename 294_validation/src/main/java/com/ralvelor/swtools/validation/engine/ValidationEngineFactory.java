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
import com.ralvelor.swtools.provider.query.FrameworkTool;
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
 * Factory for the validation engine.
 */
public class ValidationEngineFactory {
	/**
	 * Each subclass below is a distinct class, so getSingletonInstance keeps one collection per
	 * kind. The CopyOnWriteArrayList lets iteration run while other code adds or removes problems
	 * or listeners.
	 */
	static class Ref<T extends Object> {
    	private Collection<@NonNull T> collection;
    	Ref() {
    		this.collection = new CopyOnWriteArrayList<>();
    	}
    	public Collection<T> get() {
    		return this.collection;
    	}
    }
	
	/** Problems collection wrappers */
    public static class ProblemsCollectionRef extends Ref<IBaseProblem> {}
	/** Validation problems collection wrappers */
    public static class ValidationProblemsCollectionRef extends Ref<IValidationProblem> {}
    /** Listener collection wrapper */ 
    public static class ListenerCollectionRef extends Ref<IValidationProblemListener> {}

    static final Logger LOGGER = LogManager.getLogger(ValidationEngineFactory.class); 
    
    public static final String VIEW_ID = "com.ralvelor.swtools.validation.problems.view";

	/**
	 * Get the validation service. The returned service is kept in form of a singleton.
	 *
	 * @return the service
	 */
	public static IValidationService getValidationService() {
		try {
			// Outside headless mode the caller is expected to be on a display thread. This is
			// checked only when assertions are enabled.
			assert SWToolsProperties.isHeadlessOn() || Display.getCurrent() != null;
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationService.class);
		} catch (InstantiationException | IllegalAccessException e) {
			LOGGER.log(Level.SEVERE, "cannot start validation service", e);
		}
		// Reached only after the instantiation failure has been logged, so callers never get null.
		throw new IllegalStateException("Cannot instantiate validation service");
	}

	/**
	 * Obtain a new validation engine.
	 *
	 * @param configuration
	 * @param queryEngine
	 * @param collector
	 * @param validationConfiguration wrapper with validation context properties
	 */
	public static IValidationEngine getValidationEngine(ISharedConfiguration configuration,
			IDependencyQuery queryEngine, IValidationResultsCollector collector, IValidationConfiguration validationConfiguration) {
		// A new engine is created on every call, unlike the validation service, which is a
		// singleton.
		return new ValidationEngineImpl(configuration, queryEngine, collector, validationConfiguration);
	}

    /**
     * Get validation problem.
     *
     * @param dependency the dependency
     * @param feature the feature
     * @param sourceTool the source tool
     * @param toolConfiguration the tool configuration
     * @param currentValue the current value
     * @return the validation problem
     */
    public static IValidationProblem createValidationProblem(IDependency dependency,
            IDependencyFeature feature, INamedTool sourceTool, IDependenciesConfiguration toolConfiguration,
            @Nullable Object currentValue, Collection<IDependenciesConfiguration> nonDefaultConfigurationsWithFix) {
        return new ValidationProblemImpl(dependency, feature, sourceTool, toolConfiguration, currentValue, nonDefaultConfigurationsWithFix);
    }

    public static IValidationProblem createValidationProblemNoBootInit(final IDependency dependency, IDependencyFeature feature, Collection<IDependenciesConfiguration> nonDefaultConfigurationsWithFix) {
        // This special case problem is attached to the global framework tool,
        //  actual main source tool is not relevant since this problem will never change to subset or fail w.r.t. source tool:
        // "source tool" notion is relevant solely w.r.t. the case when we have multiple source tools pushing same value to a destination resource
        return new ValidationProblemImpl(dependency, feature, FrameworkTool.getInstance(), FrameworkTool.getInstance().getGlobalConfiguration(), null, nonDefaultConfigurationsWithFix) {
        	// The message is built from the dependency description and does not depend on a source
        	// tool. currentValue is passed as null for this problem.
        	@Override
        	public String getMessage() {
        		return MessageFormat.format(
					com.ralvelor.swtools.validation.engine.Messages.get()
						.ValidationEngineFactory_NoConfigAsBootInit,
						dependency.getDescription());
        	};
        };
    }

	/**
	 * Get tool problems
	 *
     * @return the ref to the problems collection
	 */
    @SuppressWarnings("ucd")
	public static Collection<IBaseProblem> getProblemsCollection() {
    	// TODO : do we really need this restriction ?
    	if (!SWToolsProperties.isHeadlessOn()) {
    		// Called from main RAP/Eclipse UI thread?
    		if (Display.getCurrent() == null) {
    			// This only logs; execution still goes on to fetch the singleton.
    			LOGGER.log(Level.SEVERE, "[TOOL] Not called from main thread, might not work in RAP"); //$NON-NLS-1$
    		}
		}
    	try {
    		ProblemsCollectionRef ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ProblemsCollectionRef.class);
    		assert ref != null;
    		Collection<IBaseProblem> collection = ref.get();
    		assert collection != null;
    		return collection;
    	} catch (InstantiationException | IllegalAccessException e) {
    		// we should never arrive here.. if we do, it means that the creation of the ProblemsCollectionRef failed
    		// the fact, that we arrive here might be because the function was not called
    		// from the UI thread, which in RAP case avoided proper tool problems display
    		LOGGER.log(Level.SEVERE, "Not called from main thread?", e); //$NON-NLS-1$
    		// With assertions disabled, execution continues. The returned list is a fresh one, not
    		// the shared singleton. Anything added to it is not seen by listeners or later
    		// callers.
    		assert false;
			// return a temporary new collection just to avoid returning a null
			return new CopyOnWriteArrayList<>();
    	}
    }

    private static Collection<IValidationProblem> getValidationProblemsModifiableCollection() {
    	try {
    		ValidationProblemsCollectionRef ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationProblemsCollectionRef.class);
    		assert ref != null;
    		Collection<IValidationProblem> collection = ref.get();
    		assert collection != null;
    		return collection;
    	} catch (InstantiationException | IllegalAccessException e) {
    		// we should never arrive here..if we do, it means that the creation of the ValidationProblemsCollectionRef failed
    		// the fact, that we arrive here might be because the function was not called
    		// from the UI thread, which in RAP case avoided proper tool problems display
    		LOGGER.log(Level.SEVERE, "Not called from main thread?", e); //$NON-NLS-1$
    		// Same fallback as above: the fresh list is not the shared validation problems
    		// collection.
    		assert false;
			// return a temporary new collection just to avoid returning a null
			return new CopyOnWriteArrayList<>();
    	}
    }

    /**
     * Get validation problems collection
     *
     * @return the ref to the validation problems collection
     */
    //TODO: rename to getValidationProblems
    public static Collection<IValidationProblem> getValidationProblemsCollection() {
    	// Outside code gets a read-only view. Changes must go through this factory so that
    	// listeners are notified.
    	return CollectionsUtils.unmodifiableCollection(getValidationProblemsModifiableCollection());
    }

    private static Collection<IValidationProblemListener> getListenerCollection() {
    	try {
    		ListenerCollectionRef ref = SWTFactoryProxy.INSTANCE.getSingletonInstance(ListenerCollectionRef.class);
    		assert ref != null;
    		Collection<IValidationProblemListener> collection = ref.get();
    		assert collection != null;
    		return collection;
    	} catch (InstantiationException | IllegalAccessException e) {
    		// we should never arrive here..if we do, it means that the creation of the ListenerCollection failed
    		// the fact, that we arrive here might be because the function was not called
    		// from the UI thread, which in RAP case avoided proper tool problems display
    		LOGGER.log(Level.SEVERE, "Not called from main thread?", e); //$NON-NLS-1$
    		// Same fallback as above: listeners added to this fresh list are never notified.
    		assert false;
			// return a temporary new collection just to avoid returning a null
			return new CopyOnWriteArrayList<>();
    	}
    }

    public static IGenericProblem createProblem(String toolId, int problemLevel, String message, String source,
            String locationUri, String toCopy) {
        return new GenericProblem(toolId, problemLevel, message, source, locationUri, toCopy);
    }

	/**
	 * Synch. remove and add problems
	 * @param toolIdToDelete
	 * @param toBeRemoved
	 * @param toBeAdded
	 */
	public static void addAndRemoveProblems(@Nullable String toolIdToDelete, @Nullable Collection<@NonNull ? extends IBaseProblem> toBeRemoved,
			@Nullable Collection<@NonNull ? extends IBaseProblem> toBeAdded) {

		Collection<IBaseProblem> collection = getProblemsCollection();
		boolean changed = false;
		if (toolIdToDelete != null) {
			// The call is placed before "|| changed" on purpose. The reversed order would
			// short-circuit and skip the deletion once changed is true. The NoEvents variant is
			// used so that at most one event is fired for the whole update.
			changed = deleteToolProblemsNoEvents(toolIdToDelete) || changed;
		}
		if (toBeRemoved != null) {
			// Same ordering rule as above: removeAll must always run.
			changed = collection.removeAll(toBeRemoved) || changed;
		}
		if (toBeAdded != null) {
			// Same ordering rule: addAll must always run. An empty toBeAdded returns false and
			// does not mark a change.
			changed = collection.addAll(toBeAdded) || changed;
		}
		if (changed) {
			fireToolProblemsChanged();
		}
	}

    /**
     * Add a problem to the problems view
     *
     * @param prblmToAdd the problem to add
     */
    public static IGenericProblem addProblem(IGenericProblem prblmToAdd) {
        ValidationEngineFactory.getProblemsCollection().add(prblmToAdd);
        // The event is fired even if the problem was already present.
        fireToolProblemsChanged();
        return prblmToAdd;
    }

    /**
     * Delete a problem.
     *
     * @param prblmToRemove the problem to delete
     */
    public static void deleteProblem(IBaseProblem prblmToRemove) {
        ValidationEngineFactory.getProblemsCollection().remove(prblmToRemove);
        // The event is fired even if the problem was not in the collection.
        fireToolProblemsChanged();
    }

    /**
     * Delete problems from the specified tool.
     *
     * @param toolId the tool id to delete
     * @return true, if successful
     */
    public static boolean deleteToolProblems(String toolId) {
    	boolean changed = deleteToolProblemsNoEvents(toolId);
    	if (changed) {
    		fireToolProblemsChanged();
    	}
    	return changed;
    }
    /** internal function : do not use it if you do not know what you are doing !!! */
    static boolean deleteToolProblemsNoEvents(String toolId) {
        // Only IGenericProblem entries with a matching tool id are removed. Validation problems
        // and other problem types are never touched. toolId must be non-null whenever a generic
        // problem is present.
        return ValidationEngineFactory.getProblemsCollection().removeIf(
                p -> p instanceof IGenericProblem && toolId.equals(((IGenericProblem)p).getToolId()));
    }

    public static void deleteProblemsIf(Predicate<? super IBaseProblem> predicate) {
    	// An event is fired only if the predicate removed at least one problem.
    	boolean changed = ValidationEngineFactory.getProblemsCollection().removeIf(predicate);
    	if (changed) {
    		fireToolProblemsChanged();
    	}
    }

    /**
     * Delete all problems.
     */
    public static void deleteAllProblems() {
        ValidationEngineFactory.getProblemsCollection().clear();
        // The event is fired even when the collection was already empty.
        fireToolProblemsChanged();
    }

    /**
     * Add all validation problems
     *
     * @param prblms validation problems list
     * @param replace replace the current problems
     */
    public static void addValidationProblemsCollection(Collection<IValidationProblem> prblms, boolean replace) {
    	boolean fireChange = false;
    	Collection<IValidationProblem> validationProblems = getValidationProblemsModifiableCollection();
    	// Clearing counts as a change only if something was there. Replacing an empty collection
    	// with an empty one fires nothing.
    	if (replace && !validationProblems.isEmpty()) {
    		validationProblems.clear();
    		fireChange = true;
    	}
    	fireChange = validationProblems.addAll(prblms) || fireChange;
        if (fireChange) {
            fireValidationProblemsChanged();
        }
    }

    /**
     * Delete all validation problem
     */
    public static void deleteAllValidationProblems() {
    	final Collection<IValidationProblem> problems = getValidationProblemsModifiableCollection();
    	// The check avoids firing an event when there was nothing to delete.
    	if (!problems.isEmpty()) {
    		problems.clear();
    		fireValidationProblemsChanged();
    	}
    }

    static void fireValidationProblemsChanged() {
        // Listeners are copied first, so listeners added or removed during this notification do
        // not affect the current round.
        ArrayList<IValidationProblemListener> listeners = new ArrayList<>(ValidationEngineFactory.getListenerCollection());
        listeners.forEach(l -> l.validationProblemsChanged(getValidationProblemsCollection()));
    }

    static void fireToolProblemsChanged() {
        ArrayList<IValidationProblemListener> listeners = new ArrayList<>(ValidationEngineFactory.getListenerCollection());
        // Listeners receive a read-only view of the shared tool problems collection.
        listeners.forEach(l -> l.toolProblemsChanged(CollectionsUtils.unmodifiableCollection(getProblemsCollection())));
    }

    /**
     * Add a listener to be notified when the validation problems or the tool problems change.
     *
     * @param listener the listener
     */
    public static void addListener(IValidationProblemListener listener) {
        ValidationEngineFactory.getListenerCollection().add(listener);
    }

    /**
     * Removes the listener from the internal list.
     *
     * @param listener the listener
     */
    public static void removeListener(IValidationProblemListener listener) {
        ValidationEngineFactory.getListenerCollection().remove(listener);
    }

    /**
     * Dump (log with {@code logger}) problems with configured minimal error level,
     * that meet the custom predicate {@code prblmFilter} optionally associated with specified tool {@code tool};
     * prepend resulting log messages with an optional prefix {@code msgPrefix}.
     */
	static <T extends IBaseProblem> void dumpProblems(Logger logger, int problemLevelMin, @Nullable Predicate<IBaseProblem> prblmFilter, Collection<T> problems, @Nullable String msgPrefix,
			@Nullable String tool) {
		// With msgPrefix "Init", every message starts with "Init From Problems view: ". Null or
		// empty gives "From Problems view: ".
		String msg = (UtilsText.isEmpty(msgPrefix) ? "" : msgPrefix + " ") + "From Problems view: "; //$NON-NLS-1$ //$NON-NLS-2$
		// Only problems at or above problemLevelMin are logged, each at the logging level mapped
		// from its own problem level.
		problems.stream()
		.filter(p -> p.getProblemLevel() >= problemLevelMin)
		.filter(p -> prblmFilter == null || prblmFilter.test(p))
		.forEach(p -> {
			String problemMessage = problemToOneLineString(p, tool);
			// Null means the tool filter excluded the problem, so nothing is logged for it.
			if (problemMessage != null){
				problemMessage = msg + problemMessage;
				logger.log(ErrorLevels.problemLevelToLoggingLevel(p.getProblemLevel()), problemMessage);
			}
		});
	}

	static @Nullable String problemToOneLineString(IBaseProblem problem, @Nullable String tool) {
		if (problem instanceof IValidationProblem) {
			IValidationProblem validationProblem = (IValidationProblem)problem;
			// For validation problems the tool filter is compared with the tool's name. For
			// generic problems it is compared with the tool id.
			if (tool == null || tool.equals(validationProblem.getTool().getName())) {
				return MessageFormat.format("Validation problem issue: \"{0}\", origin: {1}, target: {2}, resource: {3}",  //$NON-NLS-1$
						validationProblem.getDependency().getDescription(),
						validationProblem.getDependency().getSource(),
						validationProblem.getTool().getName(),
						validationProblem.getDependency().getResourceId());
			}
		} else if (problem instanceof IGenericProblem) {
			IGenericProblem genProblem = (IGenericProblem)problem;
			if (tool == null || tool.equals(genProblem.getToolId())) {
				return MessageFormat.format("Tool problem issue: \"{0}\", origin: {1}, target: {2}, resource: {3} ",  //$NON-NLS-1$
						genProblem.getMessage(),
						genProblem.getSource(),
						genProblem.getToolId(),
						genProblem.getResource()
						);
			}
		}
		// Problems of an unknown type are dropped when a tool filter is given, since they cannot
		// be matched to a tool. Without a filter they are logged via String.valueOf.
		if (tool != null) {
			return null;
		}
		// dumb handling of unknown problem.
		return String.valueOf(problem);
	}

	/**
	 * Dump (log with {@code logger}) problems with configured minimal error level,
	 * that meet the custom predicate {@code prblmFilter} optionally associated with specified tool {@code tool};
	 * prepend resulting log messages with an optional prefix {@code msgPrefix}.
	 */
	public static void dumpProblems(Logger logger, int problemLevelMin, @Nullable Predicate<IBaseProblem> prblmFilter, @Nullable String msgPrefix,
			@Nullable String tool) {
		// Waiting for the validation job first lets the dump include the results of a validation
		// still in progress. Tool problems are dumped before validation problems.
		getValidationService().waitJobFinished(false);
		dumpProblems(logger, problemLevelMin, prblmFilter, getProblemsCollection(), msgPrefix, tool);
		dumpProblems(logger, problemLevelMin, prblmFilter, getValidationProblemsCollection(), msgPrefix, tool);
	}
}
