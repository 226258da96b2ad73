/*
 * Counts the validation problems that belong to one tool, or to one function of a tool, and turns
 * the totals into a tooltip and an optional toolbar button that opens the problems view. Each
 * static factory builds an instance whose constructor sets up two match predicates. It then
 * streams the generic problems and the validation problems from ValidationEngineFactory through
 * those predicates into countProblems, which adds to counters held by the instance.
 * getProblemsDescription reads those counters, and createProblemsButtonIfNeeded builds a button
 * only when that description is non-null. mergeWith adds another instance's counters into a
 * tool-wide instance.
 */
package com.ralvelor.swtools.dashboard.internal;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.dashboard.Messages;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.ProblemsViewIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Class filters problems from problems collection from validation engine and can create button to show problems view with details.
 */
class FilteredProblems {

	@NonNull
	final String toolId;

	@Nullable
	final String functionName;

	@Nullable
	final ITool toolToSwitchPerspective;

	/**
	 * Count number of problems for the given tool (id) and its function (name).
	 * 
	 * @param toolId
	 * @param functionName
	 * @param toolToSwitchPerspective
	 *            - optional tool, which will be asked about the perspective to switch to (after click on problems' button)
	 */
	static @NonNull FilteredProblems countNumberOfProblemsForFunction(@NonNull String toolId, @NonNull String functionName, //
			@Nullable ITool toolToSwitchPerspective) {
		FilteredProblems result = new FilteredProblems(toolId, functionName, toolToSwitchPerspective);

		Collection<@NonNull IBaseProblem> problems = ValidationEngineFactory.getProblemsCollection();
		// Entries that are not IGenericProblem are mapped to null and then dropped, so only
		// generic problems reach the source predicate here.
		Stream<@NonNull IGenericProblem> funcProblems = problems.stream().map(p -> p instanceof IGenericProblem ? (IGenericProblem) p : null)//
				.filter(Objects::nonNull)//
				.filter(result.filterGenericProblems);

		assert funcProblems != null;
		result.countProblems(funcProblems);

		Collection<@NonNull IValidationProblem> validationProblems = ValidationEngineFactory.getValidationProblemsCollection();

		Stream<@NonNull IValidationProblem> funcValidationProblems = validationProblems.stream()//
				.filter(result.filterValidationProblems);

		assert funcValidationProblems != null;
		result.countProblems(funcValidationProblems);
		return result;
	}

	static @NonNull FilteredProblems countNumberOfProblemsForTool(@NonNull ITool tool) {
		// With a null function name, isProblemSourceMatch accepts any function of the tool, and
		// the tool itself is used for the perspective switch.
		FilteredProblems result = new FilteredProblems(tool.getToolId(), null, tool);

		Collection<@NonNull IBaseProblem> problems = ValidationEngineFactory.getProblemsCollection();
		Stream<@NonNull IGenericProblem> toolProblems = problems.stream().map(p -> p instanceof IGenericProblem ? (IGenericProblem) p : null)//
				.filter(Objects::nonNull)//
				.filter(result.filterGenericProblems);

		assert toolProblems != null;
		result.countProblems(toolProblems);

		Collection<@NonNull IValidationProblem> validationProblems = ValidationEngineFactory.getValidationProblemsCollection();

		Stream<@NonNull IValidationProblem> funcValidationProblems = validationProblems.stream()//
				.filter(result.filterValidationProblems);

		assert funcValidationProblems != null;
		result.countProblems(funcValidationProblems);

		return result;
	}

	/**
	 * A value of -1 means nothing has been counted; countProblems raises it to the highest level
	 * seen, and getProblemsDescription returns null while it stays negative.
	 */
	int highestLevel = -1;
	int numErrors = 0;
	int numWarnings = 0;
	int numInfo = 0;

	final Predicate<@NonNull IValidationProblem> filterValidationProblems;
	final Predicate<@NonNull IGenericProblem> filterGenericProblems;

	private FilteredProblems(@NonNull String toolId, @Nullable String functionName, @Nullable ITool toolToSwitchPerspective) {
		this.toolId = toolId;
		this.toolToSwitchPerspective = toolToSwitchPerspective;
		this.functionName = functionName;
		// Because && binds tighter than ||, a problem matches when both its tool name and
		// configuration name equal toolId and functionName, or else when its dependency source
		// matches. For a tool-wide instance, Objects.equals requires a null configuration name.
		filterValidationProblems = p -> toolId.equals(p.getTool().getName()) && Objects.equals(functionName, p.getConfiguration().getConfigurationName())//
				|| isProblemSourceMatch(p.getDependency().getSource());
		filterGenericProblems = p -> isProblemSourceMatch(p.getSource());
	}

	/**
	 * Accepts sources of the form "tool: func" or "tool:func". With toolId "Pins" and function
	 * "A", the source "Pins: A" leaves "A" and matches, while "Pins:B" leaves "B" and fails. With
	 * no function, "Pins" itself matches, and so does any "Pins:..." suffix.
	 */
	boolean isProblemSourceMatch(@NonNull String source) {
		if (source.isEmpty() && toolId.equals("McuConfiguration")) //$NON-NLS-1$
			return true;// some problems have set empty string instead real source

		String expFuncName;
		if (functionName != null) {
			expFuncName = functionName;
		} else {
			if (toolId.equals(source))//source is only tool's name, function name is missing
				return true;
			expFuncName = ""; //$NON-NLS-1$
		}

		String realFuncName;
		// The form with a space is tested first; otherwise "tool: func" would pass the colon test
		// and leave " func", whose leading space would not equal the expected name.
		if (source.startsWith(toolId + ": ")) { //$NON-NLS-1$
			realFuncName = source.substring(toolId.length() + ": ".length()); //$NON-NLS-1$
		} else {
			if (source.startsWith(toolId + ':')) {
				realFuncName = source.substring(toolId.length() + 1);
			} else {
				return false;
			}
		}

		// An empty expected name, used in the tool-wide case, accepts any suffix, including an
		// empty one.
		if (!expFuncName.equals(realFuncName) && !expFuncName.isEmpty())
			return false;
		return true;
	}

	@Nullable
	String getProblemsDescription() {
		if (highestLevel < 0) {
			return null;
		}

		// Each nonzero count becomes one entry, such as the count followed by the localized label
		// for errors. The entries are joined with ", " and put into the tooltip template.
		List<@NonNull String> prblmList = new ArrayList<>();
		if (numErrors > 0)
			prblmList.add(numErrors + Messages.get().FilteredProblems_Errors);
		if (numWarnings > 0)
			prblmList.add(numWarnings + Messages.get().FilteredProblems_Warnings);
		if (numInfo > 0)
			prblmList.add(numInfo + Messages.get().FilteredProblems_InfoMsgs);

		// A problem whose level is above 3 raises highestLevel without touching any counter, so
		// this list can still be empty; then null is returned once the assertion is passed or
		// disabled.
		if (prblmList.isEmpty()) {
			assert false;
			return null;
		}

		return String.format(Messages.get().Dashboard_ProblemsTooltip, //
				CollectionsUtils.formatList(prblmList, ", ", null)); //$NON-NLS-1$
	}

	/**
	 * forEach consumes the stream, and the counters keep adding up across calls, which is how the
	 * factories combine both collections. Levels 2 and 3 both count as errors, and other levels
	 * affect only highestLevel.
	 */
	void countProblems(@NonNull Stream<? extends @NonNull IBaseProblem> problems) {
		problems.forEach(p -> {
			highestLevel = Integer.max(p.getProblemLevel(), highestLevel);
			switch (p.getProblemLevel()) {
				case 0:
					++numInfo;
					break;
				case 1:
					++numWarnings;
					break;
				case 2:
				case 3:
					++numErrors;
					break;
				default:
					break;
			}
		});

	}

	/**
	 * Creates button (if needed) which opens problems view. Button is created only if some problems are counted for tool or function.
	 * 
	 * @param parent
	 * @param selectProblemSource
	 *            - optional action which is run before problems view is shown.
	 * @param endModalAction
	 *            - optional action called after end of modal loop (clicking problems button causes end of modal loop of page).
	 */
	@Nullable
	Control createProblemsButtonIfNeeded(@NonNull Composite parent, @Nullable Runnable selectProblemSource, @Nullable Runnable endModalAction) {

		String tooltip = getProblemsDescription();
		if (tooltip == null)
			return null;

		// A toolbar holding a single push item serves as the button, and its icon is chosen from
		// highestLevel.
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
		ToolItem prblmBtn = new ToolItem(toolBar, SWT.PUSH);
		prblmBtn.setImage(ProblemsViewIcons.getIcon(highestLevel));
		// On click, the perspective is switched first, then the selection action runs, and then
		// the problems view is shown, so the view opens in the perspective that was switched to.
		DashboardUiUtils.assignActionToWidget(prblmBtn, DashboardUiUtils.endModalAndRun(endModalAction, () -> {
			if (toolToSwitchPerspective != null)
				DashboardUiUtils.switchPerspective(toolToSwitchPerspective);

			if (selectProblemSource != null)
				selectProblemSource.run();

			PerspectivesHelper.showView("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
		}));

		// The tooltip is attached to the toolbar, and the toolbar is the control returned for the
		// caller to lay out.
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(toolBar, tooltip);
		return toolBar;
	}

	public void mergeWith(@NonNull FilteredProblems filtProblems) {
		assert this.functionName == null : "this is expected to call only for instance without any function"; //$NON-NLS-1$
		assert this.toolToSwitchPerspective == filtProblems.toolToSwitchPerspective //
				: "expected to be called for the same tool"; //$NON-NLS-1$

		// Merging keeps the higher level and sums each count, while this instance's tool, function
		// and predicates stay unchanged.
		this.highestLevel = Integer.max(this.highestLevel, filtProblems.highestLevel);
		this.numErrors += filtProblems.numErrors;
		this.numWarnings += filtProblems.numWarnings;
		this.numInfo += filtProblems.numInfo;
	}

}
