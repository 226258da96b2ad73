/*
 * Ties one global option, found by id, to a new check box in a CheckGroup. A click passes the new
 * state to the TeeController singleton, the updater copies the value from the given config back
 * into the box, and problems come from the controller's profile. An id with no config adds no box.
 */
package com.ralvelor.swtools.tee.gui.widgets;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.IOptionConfig;
import com.ralvelor.swtools.validation.engine.IGenericProblem;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Provides functionality to add a check button to a {@link CheckGroup} for a specified global option.
 */
public class CheckGroupButtonCreator {

	private CheckGroupButtonCreator() {
		super();
	}

	public static void addButton(final CheckGroup checkGroup, final String optionId, final GlobalOptionsConfig globalOptionsConfig) {
		final Map<String, IOptionConfig> globalOptionConfigMap = globalOptionsConfig.getGlobalOptionConfigMap();
		final IOptionConfig optionConfig = globalOptionConfigMap.get(optionId);
		// An unknown optionId returns silently without creating any widget.
		if (optionConfig != null) {
			final TeeController controller = TeeController.getInstance();

			final Consumer<Boolean> checkChangeListener = state -> {
				controller.setGlobalOptionAsBoolean(optionId, state);
			};
			// Reads from the globalOptionsConfig passed in, and runs only when the group's
			// updateCheckBoxes is called.
			final Consumer<Button> checkBoxUpdater = button -> {
				button.setSelection(globalOptionsConfig.getOptionValue(optionId));
			};
			Supplier<@Nullable IGenericProblem> problemProvider = null;
			// Only the first problem reported for this option is shown; no problems gives null and
			// a hidden decoration.
			problemProvider = () -> {
				return CollectionsUtils.firstOrNull(controller.getProfile().getProblems().getProblemsFor(optionConfig));
			};

			final Button checkBox = checkGroup.addCheckBox(optionConfig.getLabelText(),
					checkChangeListener,
					checkBoxUpdater,
					problemProvider);

			// The tooltip is set at creation and reapplied after every click, so the current
			// getTooltip text is shown after each change.
			final Runnable tooltipRefreshListener = () -> {
				SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, optionConfig.getTooltip());
			};
			checkBox.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(final SelectionEvent e) {
					tooltipRefreshListener.run();
				}
			});

			SWTFactoryProxy.INSTANCE.setTestId(checkBox, "com.ralvelor.swtools.tee.GlobalOptionBtn_" + optionId);
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, optionConfig.getTooltip());
		}
	}
}
