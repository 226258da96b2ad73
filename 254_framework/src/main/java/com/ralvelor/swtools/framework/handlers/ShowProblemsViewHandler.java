/*
 * Opens the validation problems view on demand and keeps the command's UI element icon and tooltip
 * in step with the current problems. The constructor registers a listener with
 * ValidationEngineFactory, and every validation or tool problem change calls refreshCommand.
 * refreshCommand asks the active window's command service to refresh elements of the show-problems
 * command, so the workbench can call updateElement, which recounts problems and rebuilds the icon
 * and tooltip. dispose unregisters the listener added in the constructor.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.validation.engine.FilteredProblems;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblemListener;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Handler for showing problems view.
 */
public class ShowProblemsViewHandler extends AbstractHandler implements IElementUpdater {

	/**
	 * Kept in a field so dispose can remove exactly the instance the constructor registered.
	 */
	private final IValidationProblemListener problemListener;

	public ShowProblemsViewHandler() {
		problemListener = new IValidationProblemListener() {
			@Override
			public void validationProblemsChanged(@NonNull Collection<@NonNull IValidationProblem> problems) {
				refreshCommand();
			}
			@Override
			public void toolProblemsChanged(@NonNull Collection<@NonNull IBaseProblem> problems) {
				refreshCommand();
			}
		};
		ValidationEngineFactory.addListener(problemListener);
	}

	@Override
	public void dispose() {
		ValidationEngineFactory.removeListener(problemListener);
		super.dispose();
	}
	
	@Override
	public @Nullable Object execute(@NonNull ExecutionEvent event) throws ExecutionException {
		PerspectivesHelper.showView("com.ralvelor.swtools.validation.problems.view");
		return Boolean.TRUE;
	}

	void refreshCommand() {
		// The active window can be null, for example when none is active or the call is not on the
		// UI thread; then nothing is refreshed.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ICommandService commandService = (window != null) ? window.getService(ICommandService.class) : null;
		if (commandService != null) {
			commandService.refreshElements("com.ralvelor.swtools.framework.showProblemsView", null);
		}
	}

	@Override
	public void updateElement(UIElement element, Map parameters) {
		// Validation problems and tool problems are merged into one list so the counts and icon
		// reflect both sources.
		List<@NonNull IBaseProblem> problems = new ArrayList<>(ValidationEngineFactory.getValidationProblemsCollection());
		problems.addAll(ValidationEngineFactory.getProblemsCollection());

		// Level 2 or above counts as an error and exactly 1 as a warning, so other levels such as
		// 0 count as neither; levels 0, 1, 1, 3 give 1 error and 2 warnings.
		long numErrors = problems.stream().filter(p -> p.getProblemLevel() >= 2).count();
		long numWarnings = problems.stream().filter(p -> p.getProblemLevel() == 1).count();

		// Errors take precedence over warnings, so the example above shows the red icon; the plain
		// icon appears only when both counts are zero.
		if (numErrors > 0) {
			element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/problems_red.png"));
		} else if (numWarnings > 0) {
			element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/problems_yellow.png"));
		} else {
			element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/problems.png"));
		}

		// Counts are passed as strings so MessageFormat inserts them verbatim rather than applying
		// locale number grouping to a Long.
		StringBuilder tooltipBuilder = new StringBuilder(MessageFormat.format(Messages.get().ShowProblemsView_Tooltip, String.valueOf(numErrors), String.valueOf(numWarnings)));

		// get problems statistics per tool
		List<FilteredProblems> toolProblems = Tools.getTools().stream().map(FilteredProblems::countNumberOfProblemsForTool).filter(p -> p.getHighestLevel() >= 1).sorted()
				.collect(CollectorsUtils.toList());
		// The per-tool list keeps only tools whose highest level is at least 1, in
		// FilteredProblems' natural order; with none, the tooltip holds only the totals line.
		if (!toolProblems.isEmpty()) {
			// fill list of tools in tooltip
			tooltipBuilder.append("\n").append(Messages.get().ShowProblemsView_ToolsWithProblems);

			// requireNonNull throws if a tool id has no registered product, which aborts the
			// update before the tooltip is set.
			toolProblems.forEach(p -> tooltipBuilder.append("\n").append(MessageFormat.format(Messages.get().ShowProblemsView_ToolContainsNumProblems,
					Objects.requireNonNull(SwToolsProductConfiguration.getRegisteredProduct(p.getToolId())).getProductName(), Objects.requireNonNull(p.getProblemsCount(1)))));
		}
		element.setTooltip(tooltipBuilder.toString());
	}
	
}
