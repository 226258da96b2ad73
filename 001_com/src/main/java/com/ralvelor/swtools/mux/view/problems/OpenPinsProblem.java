/*
 * Opens a validation problem in the Pins tool by launching or switching to that tool, selecting
 * the problem's function in the foldable MUX view, then showing the routed pins view. A
 * PinsProblem supplies its own function name, and its first item is highlighted when present and
 * non-null. A generic validation problem supplies its configuration name instead. The label and
 * target tool id both key on the "Pins" product id.
 */
package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;
import java.util.List;

/**
 * Implementation of {@link IProblemOpenHandler} for opening Pins issues.
 */
public class OpenPinsProblem implements IProblemOpenHandler {

	@Override
	public void openProblem(@NonNull IBaseProblem problem) {
		openTool("Pins"); // launch MUX Tool or switch to it
		if (problem instanceof PinsProblem) {
			PinsProblem prob = (PinsProblem) problem;
			@Nullable List<InspItem> items = prob.getItems();
			FoldableMUXViewCreator.getInstance().switchToFunction(prob.getFunctionName(), this);
			if (items != null && !items.isEmpty()) {// Highlight first item
				InspItem item = items.get(0);
				if (item != null) {
					// Only the item at index 0 is highlighted, even when the list holds several.
					PeripheralsPinsConfiguration.getInstance().setDevicesHighlighting(new InspItem[] { item });
				}
			}
		}
		else if (problem instanceof IValidationProblem) {
			IValidationProblem prob = (IValidationProblem) problem;
			FoldableMUXViewCreator.getInstance().switchToFunction(prob.getConfiguration().getConfigurationName(), this);
		}
		else {
			// Any other problem type only trips the assertion when assertions are enabled, and
			// still reaches the routed pins view below.
			assert (false);
		}
		// Switch to the routed pins view
		PerspectivesHelper.showView("com.ralvelor.swtools.mux.RoutedPinsView");
	}

	@Override
	public @NonNull String getOpenProblemLabel(@NonNull IBaseProblem problem) {
		if (problem instanceof IValidationProblem) {
			IValidationProblem prob = (IValidationProblem) problem;
			SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct("Pins");
			// Falls back to the literal id when no product is registered under "Pins".
			String pinsName = tool != null ? tool.getProductName() : "Pins";
			return MessageFormat.format(Messages.get().OpenPinsValidationProblem_ShowRoutedPins, pinsName,
					prob.getConfiguration().getConfigurationName());
		}
		// Problems that are not validation problems get the interface's default label.
		return IProblemOpenHandler.super.getOpenProblemLabel(problem);
	}

	@Override
	public @Nullable String getTargetToolId() {
		return "Pins";
	}

}
