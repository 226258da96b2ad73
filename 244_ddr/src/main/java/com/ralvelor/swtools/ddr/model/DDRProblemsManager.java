/*
 * Gathers DDR problems from the visible settings of every component in DDRController's data model
 * and keeps the inherited problems list and the validation engine in step with them. update runs
 * only while Rap is not active: collectProblems walks each component's config sets recursively and
 * fills problemsBuffer, then the buffer is compared with problems to find what to add and remove.
 * Validation-engine problems for the DDR resource are appended, the engine is told of the change,
 * the buffer is emptied and a tool event is fired. The buffer is guarded by the same lock as
 * problems. Controller events from the constructor reset or clear the lists on UI jobs.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.controller.PeripheralsProblem;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.AProblemsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Manager for {@link DDRProblem}
 */
public class DDRProblemsManager extends AProblemsManager<GenericProblem> {

	/**
	 * List of problems to be validated
	 */
	private List<DDRProblem> problemsBuffer;

	/**
	 * Creates new problem manager for DDR tool
	 * 
	 */
	public DDRProblemsManager(DDRController ddrController) {
		// CONFIGURATION_RELOADED clears the problems and collects them again. DATA_MODEL_CHANGED clears them only while
		// the controller reports not on. Both run as UI jobs.
		super();
		// Plain list filled by collectProblemsOf and addProblem and emptied by update and
		// clearAllProblems, each inside synchronized (problems).
		problemsBuffer = new ArrayList<>();
		ddrController.addListener(DDRController.CONFIGURATION_RELOADED, event -> {
			UIJobHelper.runUIJob(
					this::resetProblems,
					UtilsText.safeString(Messages.ConfigurationTreeView_ConfigurationReloaded_Job),
					false);
		});
		ddrController.addListener(DDRController.DATA_MODEL_CHANGED, event -> {
			UIJobHelper.runUIJob(() -> {
				// The on state is checked when the UI job runs, not when the event fires.
				if (!ddrController.isOn()) {
					clearAllProblems();
				}
			}, UtilsText.safeString(Messages.ConfigurationTreeView_UpdateDataModel_JobName), false);
		});
	}

	@Override
	public void resetProblems() {
		// Clearing first makes the diff in update start from an empty list, so every collected
		// problem is added anew.
		clearAllProblems();
		update();
	}

	@Override
	public void update() {
		// Under Rap nothing is collected or reconciled, and the buffer keeps whatever addProblem
		// put in it.
		if (!Rap.isActive()) {
			collectProblems();
			synchronized (problems) {
				// Diff by equals: with buffer {A, B} and problems {B, C}, A is added and C is
				// removed, while B stays.
				final List<GenericProblem> ddrProblemsToAdd = new ArrayList<>();
				ddrProblemsToAdd.addAll(problemsBuffer);
				ddrProblemsToAdd.removeAll(problems);

				final List<GenericProblem> ddrProblemsToRemove = new ArrayList<>();
				ddrProblemsToRemove.addAll(problems);
				ddrProblemsToRemove.removeAll(problemsBuffer);

				problems.removeAll(ddrProblemsToRemove);
				problems.addAll(ddrProblemsToAdd);
				// These are not in the buffer, so the next update puts them on the remove list and
				// then appends the current set again.
				problems.addAll(collectValidationProblems());

				// add new values to marker manager
				ValidationEngineFactory.addAndRemoveProblems("DDR", ddrProblemsToRemove, problems); //$NON-NLS-1$
				// Emptied so the next update collects from scratch.
				problemsBuffer.clear();

				final DDRController ddrController = DDRController.getInstance();
				// Fires a ToolEvent of type 8192 with this manager as originator.
				ddrController.fireListeners(new ToolEvent.Builder(8192).setOriginator(this).build());
			}
		}
	}

	private void collectProblems() {

		// gets all components
		final List<IComponentInstanceConfig> values = new CopyOnWriteArrayList<>(
				DDRController.getInstance().getDataModel().getAvailableComponents().values());

		values.forEach(x -> {
			// Config-set values may contain null; collectAll skips those entries.
			final List<@Nullable IConfigSetConfig> configs = new ArrayList<>(x.getConfigSets().values());
			collectAll(configs, "DDR", x); //$NON-NLS-1$
		});

	}

	/**
	 * Collects all Validation problems
	 * 
	 * @return
	 *             List of {@link GenericProblem}
	 */
	private static List<GenericProblem> collectValidationProblems() {
		final List<GenericProblem> validationProblems = new ArrayList<>();

		final List<IBaseProblem> allProblems = new ArrayList<>(ValidationEngineFactory.getProblemsCollection());

		for (IBaseProblem genericProblem : allProblems) {
			if (genericProblem instanceof IGenericProblem) {
				if (((IGenericProblem) genericProblem).getResource().equals(Messages.ValidationProblemResource)) {
					validationProblems.add((GenericProblem) genericProblem);
				}
			}
		}

		return validationProblems;
	}

	/**
	 * Collects all fields
	 * 
	 * @param children
	 *                            children to collect problems from
	 * @param sourceToolId
	 * @param sourceComponent
	 */
	void collectAll(
			Collection<@Nullable ? extends IChild> children, final String sourceToolId,
			final @Nullable IComponentInstanceConfig sourceComponent) {
		for (final IChild child : children) {
			// A null or hidden child is skipped together with its whole subtree.
			if (child != null && child.isSettingVisible()) {
				collectProblemsOf(child, sourceComponent);
				if (child instanceof IChildProvidable) {
					final List<? extends IChild> grandChildren = ((IChildProvidable) child).getChildren();
					collectAll(grandChildren, sourceToolId, sourceComponent);
				}
			}
		}

	}

	/**
	 * Get problems for given field and level and adds them to list of problems to be validated
	 * 
	 * @param child
	 * @param sourceComponent
	 */
	void collectProblemsOf(final IChild child, final @Nullable IComponentInstanceConfig sourceComponent) {
		// Every Level is queried; a null or empty array for a level adds nothing.
		for (final Level level : Level.values()) {
			final String[] problemsArray = child.getOwnProblems(level);
			if (Objects.isNull(problemsArray)) {
				continue;
			}
			final List<String> ownProblems = (List<String>) Arrays.stream(problemsArray).collect(Collectors.toList());
			if (ownProblems.isEmpty()) {
				continue;
			}
			synchronized (problems) {
				for (final String ownProblem : ownProblems) {
					// Without a source component no problem can be built, so the strings are
					// dropped.
					if (sourceComponent != null) {
						final IComponentInstanceConfig component = sourceComponent;
						// The same text serves as message and tooltip, and the level is turned
						// into the integer form by PeripheralsProblem.getIntLevel.
						final DDRProblem problem = new DDRProblem("DDR", PeripheralsProblem.getIntLevel(level), //$NON-NLS-1$
								UtilsText.safeString(ownProblem), UtilsText.safeString(ownProblem), child, component);
						problemsBuffer.add(problem);
					}
				}

			}
		}
	}

	@Override
	public void clearAllProblems() {
		synchronized (problems) {
			// The engine is told to drop the current problems before the list is cleared; cleared
			// first, it would receive an empty list.
			ValidationEngineFactory.addAndRemoveProblems("DDR", problems, null); //$NON-NLS-1$
			problems.clear();
			problemsBuffer.clear();
		}
	}

	@Override
	public void addProblem(GenericProblem problem) {
		// Problems of other types are ignored; DDR problems wait in the buffer until the next
		// update.
		if (!(problem instanceof DDRProblem)) {
			return;
		}
		synchronized (problems) {
			problemsBuffer.add((DDRProblem) problem);
		}
	}

}
