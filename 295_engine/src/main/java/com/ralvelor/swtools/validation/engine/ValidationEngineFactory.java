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
 *
 * Provides access to main tool APIs
 *
 */
public class ValidationEngineFactory {

  static final Logger LOGGER = LogManager.getLogger(ValidationEngineFactory.class);
  public static final String VIEW_ID = "com.ralvelor.swtools.validation.problems.view";

  /**
   * The standard way to get access to the validation engine is using the getValidationService and addListener methods. See usage for example.
   *
   * @return The validation service.
   */
  public static IValidationService getValidationService() {
    try {
      // Requires the UI thread unless running headless. This is checked only with assertions
      // enabled.
      assert  SWToolsProperties.isHeadlessOn() || Display.getCurrent() != null;
      // Reflective creation failures are logged with their cause and rethrown unchecked.
      return (IValidationService) SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationService.class);
    } catch (InstantiationException | IllegalAccessException e) {
      LOGGER.log(Level.SEVERE, "cannot start validation service", e);
      throw new IllegalStateException("Cannot instantiate validation service");
    }
  }

  /**
   * Advanced users only. Internal use only.
   *
   * @param configuration
   *          project configuration
   * @param queryEngine
   *          query engine
   * @param collector
   *          validation problems collector
   * @param validationConfiguration
   *          validation configuration
   * @return the validation engine
   */
  public static IValidationEngine getValidationEngine(ISharedConfiguration configuration, IDependencyQuery queryEngine, IValidationResultsCollector collector, IValidationConfiguration validationConfiguration) {
    // Creates a new engine on each call, unlike the service, which is a shared singleton.
    return new ValidationEngineImpl(configuration, queryEngine, collector, validationConfiguration);
  }

  /**
   * Create a new validation problem
   *
   * @param dependency
   *          the underlying dependency
   * @param feature
   *          the target feature expression
   * @param sourceTool
   *          source tool
   * @param toolConfiguration
   *          the external tool configuration
   * @param currentValue
   *          the value observed in the properties
   * @return the validation problem
   */
  public static IValidationProblem createValidationProblem(IDependency dependency, IDependencyFeature feature, INamedTool sourceTool, IDependenciesConfiguration toolConfiguration, @Nullable Object currentValue) {
    return new ValidationProblemImpl(dependency, feature, sourceTool, toolConfiguration, currentValue);
  }
  
  /**
   * Each subclass is a distinct class given to the singleton lookup, so each kind of problem and
   * the listeners get their own shared collection.
   */
  static class Ref<T> {
    /**
     * A copy-on-write list lets other threads iterate without ConcurrentModificationException.
     * Each write copies the whole array, so bulk methods are cheaper than many single calls.
     */
    private Collection<@NonNull T> collection = new CopyOnWriteArrayList<>();
    public Collection<T> get() {
      return collection;
    }
  }
  public static class ProblemsCollectionRef extends Ref<IBaseProblem> {}
  /**
   * To be used by plugin tools to store the problems, mainly from build process, UpdateAll activities, AutoCode... 
   * From this Problems collection we will get:
   * <ul>
   * <li>The label decorations on project Navigator Explorer...</li>
   * <li>The count of problems on Navigator view tabs (Validation problems and/or Non resolved problems)</li>
   * </ul>
   * <p>
   *  This should be called from the main thread; a call from another thread is logged. The collection itself may be accessed from other threads.
   * </p>
   * @return the collection
   */
  public static Collection<@NonNull IBaseProblem> getProblemsCollection() {
    // A call from another thread is only logged, never refused.
    if (!SWToolsProperties.isHeadlessOn() && Display.getCurrent() == null) {
      LOGGER.log(Level.SEVERE, "[TOOL] Not called from main thread, might not work in RAP"); //$NON-NLS-1$
    }
    try {
      ProblemsCollectionRef ref = (ProblemsCollectionRef) SWTFactoryProxy.INSTANCE.getSingletonInstance(ProblemsCollectionRef.class);
      assert ref != null;
      Collection<@NonNull IBaseProblem> collection = ref.get();
      assert collection != null;
      return collection;
    } catch (InstantiationException | IllegalAccessException e) {
      LOGGER.log(Level.SEVERE, "Not called from main thread?", e);
      assert false;
      // This fallback is a fresh list shared with no one. Problems added to it are never seen by
      // listeners or by later calls.
      return new CopyOnWriteArrayList<>();
    }
  }
  public static class ValidationProblemsCollectionRef extends Ref<IValidationProblem> {}
  private static Collection<@NonNull IValidationProblem> getValidationProblemsModifiableCollection() {
    try {
      ValidationProblemsCollectionRef ref = (ValidationProblemsCollectionRef) SWTFactoryProxy.INSTANCE.getSingletonInstance(ValidationProblemsCollectionRef.class);
      assert ref != null;
      Collection<@NonNull IValidationProblem> collection = ref.get();
      assert collection != null;
      return collection;
    } catch (InstantiationException | IllegalAccessException e) {
      LOGGER.log(Level.SEVERE, "Not called from main thread?", e);
      assert false;
      return new CopyOnWriteArrayList<>();
    }
  }
  /**
   * 
   * @return The validation problems collection (for project, for all resources)
   */
  public static Collection<@NonNull IValidationProblem> getValidationProblemsCollection() {
    // A read-only view over the live collection, so later changes show through it.
    return CollectionsUtils.unmodifiableCollection(getValidationProblemsModifiableCollection());
  }
  public static class ListenerCollectionRef extends Ref<IValidationProblemListener> {}
  private static Collection<@NonNull IValidationProblemListener> getListenerCollection() {
    try {
      ListenerCollectionRef ref = (ListenerCollectionRef) SWTFactoryProxy.INSTANCE.getSingletonInstance(ListenerCollectionRef.class);
      assert ref != null;
      Collection<@NonNull IValidationProblemListener> collection = ref.get();
      assert collection != null;
      return collection;
    } catch (InstantiationException | IllegalAccessException e) {
      LOGGER.log(Level.SEVERE, "Not called from main thread?", e);
      assert false;
      return new CopyOnWriteArrayList<>();
    }
  }
  /**
   * Creates a generic tool problem; the problem is not added to the problems collection.
   * @param toolId Tool identifier
   * @param level Problem level
   * @param message Simple message
   * @param source Source entity (ideally resource which need attention)
   * @param resource Problem resource
   * @param tooltip Tooltip 
   * @return the generic problem created
   */
  public static IGenericProblem createProblem(final String toolId, final int level, final String message, final String source, final String resource, final String tooltip) {
    return new GenericProblem(toolId,level,message,source,resource,tooltip);
  }
  /**
   * Add and remove problems from/for the tool with its id. Listeners are notified only if the collection changed.
   * @param toolIdToDelete id of the tool whose problems are removed, or null
   * @param toBeRemoved problems to remove, or null
   * @param toBeAdded problems to add, or null
   */
  public static void addAndRemoveProblems(final @Nullable String toolIdToDelete, final @Nullable Collection<@NonNull ?extends IBaseProblem> toBeRemoved,
      final @Nullable Collection<@NonNull ?extends IBaseProblem> toBeAdded) {
    final Collection<@NonNull IBaseProblem> collection = getProblemsCollection();
    boolean changed = false;
    if (toolIdToDelete != null) {
      // The order is tool-id deletion, then removal, then addition. A problem that appears in both
      // toBeRemoved and toBeAdded therefore ends up present. `changed` comes after `||` so every
      // step runs even once a change is already known.
      changed = deleteToolProblemsNoEvents(toolIdToDelete) || changed;
    }
    if (toBeRemoved != null) {
      changed = collection.removeAll(toBeRemoved) || changed;
    }
    if (toBeAdded != null) {
      changed = collection.addAll(toBeAdded) || changed;
    }
    if (changed) {
      // One event covers all three steps, so listeners never see the half-updated state as a
      // separate notification.
      fireToolProblemsChanged();
    }
  }

  /**
   * Can be used by the tool implementation to add a problem to the problem list.<br/>
   * This method will trigger the toolProblemsChanged listener method after adding the problem.
   *
   * @param problem
   *          the tool problem
   * @return the added problem
   */
  public static IGenericProblem addProblem(final IGenericProblem problem) {
    // Listeners are notified on every call, even if an equal problem is already present, because
    // duplicates are kept.
    getProblemsCollection().add(problem);
    fireToolProblemsChanged();
    return problem;
  }

  /**
   * Can be used by the tool implementation to delete a problem from the problems list.<br/>
   * This method will trigger the toolProblemsChanged listener method after removing the problem.
   *
   * @param problem
   *          the tool problem to be deleted from the list
   */
  public static void deleteProblem(final IBaseProblem problem) {
    // Listeners are notified even when the problem was not in the collection.
    getProblemsCollection().remove(problem);
    fireToolProblemsChanged();
  }

  /**
   * Can be used by the tool implementation to remove all the problem created by the same tool. This can be used by tools which compute problems at regular frequency.<br/>
   * This method will trigger the toolProblemsChanged listener method if any problem was removed. The parameter tool id must not be null!
   *
   * @param toolId
   *          tool identifier
   * @return true if problems were deleted, false otherwise.
   */
  public static boolean deleteToolProblems(final String toolId) {
    boolean changed = deleteToolProblemsNoEvents(toolId);
    if (changed) {
      fireToolProblemsChanged();
    }
    return changed;
  }

  static boolean deleteToolProblemsNoEvents(final String toolId) {
    // Only generic problems with an equal tool id are removed; validation problems are never
    // touched. A null toolId throws NullPointerException as soon as a generic problem is tested.
    return getProblemsCollection().removeIf(p -> p instanceof IGenericProblem && toolId.equals(((IGenericProblem)p).getToolId()));
  }

  /**
   * Can be used by the tool implementation to remove all the problems matching the filter.
   *
   * @param predicate
   *          filter selecting the problems to remove
   */
  public static void deleteProblemsIf(final Predicate<? super IBaseProblem> predicate) {
    boolean changed = getProblemsCollection().removeIf(predicate);
    if (changed) {
      fireToolProblemsChanged();
    }
  }

  /**
   * Can be used by the tool implementation to remove all the problems managed by this factory. This can be used by tools which compute problems at regular frequency.<br/>
   * This method will trigger the toolProblemsChanged listener method.
   *
   */
  public static void deleteAllProblems() {
    getProblemsCollection().clear();
    // Fires even when the collection was already empty.
    fireToolProblemsChanged();
  }


  /**
   * Can be used by the tool implementation to add a validation problems collection. This collection of validation problems will be displayed in the Problems view.
   * <p>
   * <strong>Note:</strong> this method triggers the validationProblemsChanged listener method if the collection changed, you must not call this method within the listener method. Otherwise duplication can occur!
   * <p>
   *
   * @param problems
   *          the collection of validation problems
   * @param replace,
   *          true if the current list of problems must be replaced
   */
  public static void addValidationProblemsCollection(final Collection<IValidationProblem> problems, boolean replace) {
    boolean fireChange = false;
    Collection<IValidationProblem> validationProblems = getValidationProblemsModifiableCollection();
    // Clearing an empty list does not count as a change, so replacing nothing with nothing fires
    // no event. Clear and addAll are separate writes, so another thread may see the empty list in
    // between.
    if (replace && !validationProblems.isEmpty()) {
      validationProblems.clear();
      fireChange = true;
    }
    // `|=` always evaluates addAll. Any non-empty input counts as a change because duplicates are
    // kept.
    fireChange |= validationProblems.addAll(problems);
    if (fireChange) {
      fireValidationProblemsChanged();
    }
  }

  /**
   * Can be used by the tool implementation to remove all the validation problems. The method will trigger the validationProblemsChanged listener method only if the collection of validation problems is not empty!
   * <p>
   */
  public static void deleteAllValidationProblems() {
    Collection<@NonNull IValidationProblem> problems = getValidationProblemsModifiableCollection();
    if (!problems.isEmpty()) {
      problems.clear();
      fireValidationProblemsChanged();
    }
  }

  static void fireValidationProblemsChanged() {
    // Listeners are copied first, so a listener may add or remove listeners while being notified.
    ArrayList<IValidationProblemListener> listeners = new ArrayList<>(getListenerCollection());
    // Each listener gets a view of the live collection, not a snapshot. Changes made by an earlier
    // listener are visible to later ones.
    listeners.forEach(l -> l.validationProblemsChanged(ValidationEngineFactory.getValidationProblemsCollection()));
  }
  
  static void fireToolProblemsChanged() {
    ArrayList<IValidationProblemListener> listeners = new ArrayList<>(getListenerCollection());
    // Tool problems are passed read-only, so listeners cannot modify the shared collection through
    // this argument.
    listeners.forEach(l -> l.toolProblemsChanged(CollectionsUtils.unmodifiableCollection(ValidationEngineFactory.getProblemsCollection())));
  }
  
  /**
   * Add a problem listener
   *
   * @param listener
   *          the problem listener
   */
  public static void addListener(final IValidationProblemListener listener) {
    // The same listener added twice is notified twice. remove() drops one occurrence per call.
    getListenerCollection().add(listener);
  }

  /**
   * Removes a listener
   *
   * @param listener
   *          the listener
   */
  public static void removeListener(final IValidationProblemListener listener) {
    getListenerCollection().remove(listener);
  }

  static <T extends IBaseProblem> void dumpProblems(Logger logger, int minLevel, @Nullable Predicate<IBaseProblem> prblmFilter, Collection<T> problems, @Nullable String msgPrefix, @Nullable String tool) {
    // A prefix such as "Build" gives "Build From Problems view: ". A null or empty prefix gives
    // just "From Problems view: ".
    String msg = (UtilsText.isEmpty(msgPrefix) ? "" : msgPrefix + " ") + "From Problems view: ";
    // minLevel is inclusive. A null filter lets every problem through.
    problems.stream().filter(p -> p.getProblemLevel() >= minLevel).filter(p -> prblmFilter == null || prblmFilter.test(p)).forEach(p -> {
      String problemMessage = problemToOneLineString(p, tool);
      if (problemMessage != null) {
        problemMessage = msg + problemMessage;
        logger.log(ErrorLevels.problemLevelToLoggingLevel(p.getProblemLevel()), problemMessage);
      }
    });
  }

  static @Nullable String problemToOneLineString(final IBaseProblem problem, final @Nullable String tool) {
    if (problem instanceof IValidationProblem) {
      final IValidationProblem validationProblem = (IValidationProblem) problem;
      // For validation problems the tool is matched against the tool name; for generic problems it
      // is matched against the tool id.
      if (tool == null || tool.equals(validationProblem.getTool().getName())) {
        return MessageFormat.format("Validation problem issue: \"{0}\", origin: {1}, target: {2}, resource: {3}", validationProblem.getDependency().getDescription(), validationProblem.getDependency().getSource(),
            validationProblem.getTool().getName(), validationProblem.getDependency().getResourceId()); 
      }

    } else if (problem instanceof IGenericProblem) {
      final IGenericProblem genProblem = (IGenericProblem) problem;
      if (tool == null || tool.equals(genProblem.getToolId())) {
        return MessageFormat.format("Tool problem issue: \"{0}\", origin: {1}, target: {2}, resource: {3} ", genProblem.getMessage(), genProblem.getSource(), genProblem.getToolId(), genProblem.getResource());
      }
    }
    // Problems of any other type, or non-matching ones, are skipped when a tool is given.
    // Otherwise they are logged through their toString().
    if (tool != null) {
      return null; // Skip problems not associated with the given tool
    }
    return String.valueOf(problem);
  }

  public static void dumpProblems(Logger logger, int minLevel, final @Nullable Predicate<@NonNull IBaseProblem> prblmFilter, final @Nullable String msgPrefix, final @Nullable String tool) {
    // Waits for the validation job first, so the validation problems logged below are not from a
    // run still in progress.
    getValidationService().waitJobFinished(false);
    // Tool problems are logged before validation problems.
    dumpProblems(logger, minLevel, prblmFilter, getProblemsCollection(), msgPrefix, tool);
    dumpProblems(logger, minLevel, prblmFilter, getValidationProblemsCollection(), msgPrefix, tool);
  }
}
