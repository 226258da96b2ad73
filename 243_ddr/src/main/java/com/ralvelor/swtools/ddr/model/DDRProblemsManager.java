package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.controller.PeripheralsProblem;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.periphs.model.config.IChild;
import com.ralvelor.swtools.periphs.model.config.IChildProvidable;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.Mode;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.ProblemsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The Class DDR ProblemsManager that collects problems for settings of the DDR
 * Data model<br>
 * <b> Important : This class gathers problems by hierarchy, the settings in the
 * hierarchy must be accordingly added</b>
 */
public class DDRProblemsManager extends ProblemsManager<GenericProblem> {

	/** The problems buffer. */
	private List<DDRProblem> problemsBuffer = new ArrayList<>();

	/**
	 * Instantiates a new DDR problems manager.
	 */
	public DDRProblemsManager() {
		// Listener registration is handed to JobsHelper as a job instead of being done in the
		// constructor body.
		JobsHelper.runjob("Add listeners to the problems manager",
				() -> {
					DDRController.getInstance().addListener(4,
							(ToolEvent e) -> this.resetProblems());
					DDRController.getInstance().addListener(40,
							(ToolEvent e) -> this.updateProblems());
					DDRController.getInstance().addListener(2, (ToolEvent e) -> {
						// Problems are cleared only when the controller reports it is off; turning
						// back on waits for a later update or reset event.
						if (!DDRController.getInstance().isOn()) 
							clearAllProblems();
					});
				});
	}

	/**
	 * Reset all the problems for ddr source, and calls an update
	 */
	public void resetProblems() {
		// Clearing first empties the published list, so the following update reports every
		// collected problem as new.
		clearAllProblems();
		update();
	}

	/**
	 * Update the problems on the GUI thread
	 */
	public void updateProblems() {
		// update runs inside a UI job, not on the caller's thread.
		UIJobHelper.runUIJob(() -> update(), "refresh problems", false);
	}

	/**
	 * Update the problem manager according to the DDR Controller data model
	 */
	private void update() {
		// When RAP is active nothing is collected, and the published problems stay as they are.
		if (!Rap.isActive()) {
			collectProblems();

			// This uses the same lock that guards problemsBuffer in collectProblemsOf and
			// clearAllProblems.
			synchronized (this) {
				List<GenericProblem> problemsToAdd = new ArrayList<>();
				problemsToAdd.addAll(problemsBuffer);
				// Only buffered problems not yet published are added, as decided by equals.
				// Example: published {A,B} and buffer {B,C} give add {C}, remove {A}, result
				// {B,C}.
				problemsToAdd.removeAll(problems);
				// Mixed-mode problems never enter the buffer. Each update removes the previous
				// ones and adds the current ones without comparing them.
				problemsToAdd.addAll(getExtraProblems());
				List<GenericProblem> problemsToRemove = new ArrayList<>();
				problemsToRemove.addAll(problems);
				problemsToRemove.removeAll(problemsBuffer);
				problems.removeAll(problemsToRemove);
				problems.addAll(problemsToAdd);

				// The engine gets the removed problems and the whole current list, not only the
				// added ones.
				ValidationEngineFactory.addAndRemoveProblems("DDR", problemsToRemove, problems);
				// Emptying the buffer makes the next update start from a fresh collection.
				problemsBuffer.clear();
			}
		}
	}

	/**
	 * Collects all problems in the DDR data model and adds them to the Buffer.
	 */
	private void collectProblems() {
		final Collection<ComponentInstanceConfig> values = DDRController.getInstance().getDataModel()
				.getDdrComponentManager().getComponents().values();
		values.forEach(x -> {
			List<@Nullable ConfigSetConfig> configs = new ArrayList<>(x.getConfigSets().values());
			collectAll(configs, "DDR", x);
		});
	}

	/**
	 * Recursively adds the problems for the DDR model children through cast To IChild
	 * interface in configs sets
	 * 
	 * @param collections the configset's children to be checked
	 * @param source      the source String
	 * @param sourceComponent the component the children belong to
	 */
	void collectAll(Collection<@Nullable ? extends @Nullable IChild> collections, String source,
			@Nullable ComponentInstanceConfig sourceComponent) {
		for (final IChild child : collections) {
			if (child != null) {
				// An unavailable or disabled child is skipped together with its whole subtree.
				if (!child.isAvailable() || !child.isEnabled())
					continue;

				collectProblemsOf(child, sourceComponent);
				if (child instanceof IChildProvidable) {
					final List<? extends IChild> grandChildren = ((IChildProvidable) child).getChildren();
					collectAll(grandChildren, source, sourceComponent);
				}
			}
		}
	}

	/**
	 * Collects the problems of IChild setting
	 * 
	 * @param child a IChild setting
	 * @param sourceComponent the component the child belongs to
	 */
	@SuppressWarnings("unchecked")
	void collectProblemsOf(IChild child, @Nullable ComponentInstanceConfig sourceComponent) {
		// Every level is queried; a null or empty array adds nothing.
		for (final Level level : Level.values()) {
			final String[] problemsArray = child.getOwnProblems(level);
			if (!Objects.isNull(problemsArray)) {
				List<String> ownProblems = Arrays.stream(problemsArray).collect(Collectors.toList());

				if (ownProblems.isEmpty())
					continue;

				synchronized (this) {
					for (final String ownProblem : ownProblems)
						if (sourceComponent != null) {
							// With no source component, the texts are dropped and no problem is
							// created. The same text is used as both message and description.
							final ComponentInstanceConfig synchronizingFlagloc = sourceComponent;
							final DDRProblem problem = new DDRProblem("DDR",
									PeripheralsProblem.getIntLevel(level), UtilsText.safeString(ownProblem),
									UtilsText.safeString(ownProblem), (IChild) child, synchronizingFlagloc);
							problemsBuffer.add(problem);
						}
				}
			}
		}
	}

	/**
	 * Collects the problems related to configured components that use a mode
	 * different from the one of the current component.
	 * 
	 * @return a list of all such problems as DDRProblem
	 */
	public List<DDRProblem> getExtraProblems() {
		List<DDRProblem> problemsList = new ArrayList<>();

		final DDRController controller = DDRController.getInstance();
		List<@Nullable ComponentInstanceConfig> configuredComponents = new ArrayList<>(
				controller.getDataModel().getDdrComponentManager().getComponents().values());

		final CollectionsUtils.Pair<String, ComponentInstanceConfig> crtComponent = controller.getDataModel().getCurrentComponent();
		// With no current component, the first non-null configured one is the reference, so the
		// map's iteration order decides which.
		final ComponentInstanceConfig targetComponent = crtComponent == null
				? configuredComponents.stream().filter(Objects::nonNull).findFirst().orElse(null)
				: (ComponentInstanceConfig) crtComponent.getSecond();
		if (targetComponent != null) {
			final Mode mode = targetComponent.getMode();
			
			// The reference is removed so it is not compared with itself; only its first
			// occurrence is removed.
			configuredComponents.remove(targetComponent);
			// adding problems for configurations with a different mode
			for (final ComponentInstanceConfig component : configuredComponents) {
				if (component != null && !component.getMode().equals(mode)) {
					final String problemMessage = Objects.requireNonNull(Messages.Error_MixedConfigurations);
					// One problem is added per component whose mode differs, and each is attached
					// to the reference component's first config set. An empty config-set map makes
					// next() throw.
					problemsList.add(new DDRProblem("DDR", 2,
							problemMessage, problemMessage,
							(IChild) Objects.requireNonNull(targetComponent.getConfigSets().values().iterator().next()),
							(ComponentInstanceConfig) targetComponent));
				}
			}
			return problemsList;
		}
		return problemsList;
	}

	/**
	 * Clear all problems from the problem manager for the DDR source
	 */
	public void clearAllProblems() {
		// The engine is told about every current problem before the local list is cleared.
		ValidationEngineFactory.addAndRemoveProblems("DDR", problems, null);
		problems.clear();
		synchronized (this) {
			problemsBuffer.clear();
		}
	}

	/**
	 * These overrides do nothing; this manager's problems change only through update and
	 * clearAllProblems.
	 */
	protected void clearProblemsForObject(Object problemObject) {
	}

	protected void clearProblems(List<GenericProblem> toBeRemoved) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.validation.utils.ProblemsManager#addProblem(java.lang.Object)
	 */
	@Override
	protected void addProblem(GenericProblem problem) {
	}

	protected void clearProblemsOfType(Object type) {
	}
}
