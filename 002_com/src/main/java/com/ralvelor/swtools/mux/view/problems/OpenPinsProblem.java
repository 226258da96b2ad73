/*
 * Handles opening a validation problem in the Pins tool. It requests the Pins tool, switches the
 * pins view to the function the problem belongs to, optionally highlights the problem's first
 * item, and then shows the routed pins view. PinsProblem instances switch by their own function
 * name, while other IValidationProblem instances use their configuration name as the function
 * name. The label and the target tool id both refer to the same "Pins" id.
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
 * This class allows to Open Pins e.g. form validation problems, jump in ui to Pins to fix problem.
 *
 */
public class OpenPinsProblem implements IProblemOpenHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.validation.engine.IProblemOpenHandler#openProblem(com.ralvelor.swtools.validation.engine.IBaseProblem)
	 */
	@Override
	public void openProblem(@NonNull IBaseProblem problem) {
		// Same tool id that getTargetToolId reports, requested before any view switching below.
		openTool("Pins");
		if (problem instanceof PinsProblem prob) {
			@Nullable
			List<InspItem> items = prob.getItems();
			
			FoldableMUXViewCreator.getInstance().switchToFunction(prob.getFunctionName(), this);
			
			InspItem item;
			// The assignment inside the condition takes the first item. A null or empty list, or a
			// null first element, leaves highlighting unchanged, and only that first item is
			// highlighted.
			if (items != null && !items.isEmpty() && (item = items.get(0)) != null) {
				PeripheralsPinsConfiguration.getInstance().setDevicesHighlighting(new InspItem[] { item });
			}
		} else if (problem instanceof IValidationProblem validationProblem) {
			FoldableMUXViewCreator.getInstance().switchToFunction(
					validationProblem.getConfiguration().getConfigurationName(),
					this);
		} else {
			assert (false);
		}
		// Runs for every problem type after the function switch, so the routed pins view is shown
		// last.
		PerspectivesHelper.showView("com.ralvelor.swtools.mux.RoutedPinsView");
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.validation.engine.IProblemOpenHandler#getOpenProblemLabel(com.ralvelor.swtools.validation.engine.IBaseProblem)
	 */
	@Override
	public @NonNull String getOpenProblemLabel(@NonNull IBaseProblem problem) {
		if (problem instanceof IValidationProblem prob) {
			SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct("Pins");
			// Falls back to the plain tool id when no product is registered under "Pins".
			String pinsName = tool != null ? tool.getProductName() : "Pins";
			return MessageFormat.format(Messages.get().OpenPinsValidationProblem_ShowRoutedPins,
					pinsName,
					prob.getConfiguration().getConfigurationName());
		} else {
			return IProblemOpenHandler.super.getOpenProblemLabel(problem);
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.validation.engine.IProblemOpenHandler#getTargetToolId()
	 */
	@Override
	public @Nullable String getTargetToolId() {
		return "Pins";
	}
}
