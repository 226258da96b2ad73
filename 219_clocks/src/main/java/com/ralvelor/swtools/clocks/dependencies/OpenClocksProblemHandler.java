/*
 * Opens the Clocks tool for a validation problem and shows its cause. It makes the configuration
 * named in the problem the active one, notifies listeners, shows the diagram view and then selects
 * the problem's resource. The selection comes last so that it applies to the config just made
 * active. Problems of other types are ignored.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;
import java.util.logging.Logger;

/**
 * Handler opening Clocks View and focus on specific Clocks element causing problem.
 */
public class OpenClocksProblemHandler implements IProblemOpenHandler {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(OpenClocksProblemHandler.class);

	@Override
	public @Nullable String getTargetToolId() {
		return "Clocks";
	}

	@Override
	public void openProblem(@NonNull IBaseProblem problem) {
		GuiController controller = GuiController.getInstance();
		if (problem instanceof IValidationProblem) {
			// The tool is opened before the config lookup, so it stays open even when the name
			// matches no config.
			openTool("Clocks");
			String configurationName = ((IValidationProblem) problem).getConfiguration().getConfigurationName();
			// we are switching to the profile configuration
			IClocksConfig config = controller.getProfile().getConfigByName(configurationName);
			if (config != null) {
				controller.getProfile().setActiveConfig(config);
				// Listeners hear about the config switch, with this handler as the originator,
				// before the view is shown and the element is selected.
				controller.fireListeners(new ToolEvent.Builder(32).setOriginator(this).build());
				PerspectivesHelper.showView("com.ralvelor.swtools.clocks.DiagramView");
				// then we are focusing on correct field in diagram
				controller.setSelectedElement(((IValidationProblem) problem).getDependency().getResourceId(), this);
			} else {
				// An unknown configuration name only logs a warning, and the active config stays
				// as it was.
				LOGGER.warning(configurationName + ": no such fuctional group found");
			}
		}
	}

	@Override
	public @NonNull String getOpenProblemLabel(@NonNull IBaseProblem problem) {
		if (problem instanceof IValidationProblem) {
			IValidationProblem prob = (IValidationProblem) problem;
			// Validation problems get a label that names their configuration; any other problem
			// falls back to the interface's default label.
			return MessageFormat.format(Messages.get().OpenClocksProblemHandler_ShowProblemInConfig, prob.getConfiguration().getConfigurationName());
		}
		return IProblemOpenHandler.super.getOpenProblemLabel(problem);
	}

}
