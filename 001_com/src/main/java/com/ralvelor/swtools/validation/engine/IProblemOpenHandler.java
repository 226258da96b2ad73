package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.text.MessageFormat;

/***
 * Defines an interface for problems that could be opened or the solution could be shown on the tool.
 */
public interface IProblemOpenHandler {

	/**
	 * Notifies the handler to open the related problem
	 *
	 * @param problem The original problem
	 */
	public void openProblem(IBaseProblem problem);

	/** Returns the label describing the action */
    default String getOpenProblemLabel(IBaseProblem problem) {
    	// The message field is declared nullable, hence the safeString wrap.
    	return UtilsText.safeString(Messages.get().IProblemOpenHandler_ShowProblemDefaultLabel);
    }

	/***
	 * Generic method to return label for showing some tool defined by it's <code>toolId</code>
	 *
	 * @param toolId The tooId
	 * @return Tool specific open problem label
	 */
    default String getOpenLabelToolSpecificLabel(String toolId) {
    	// toolId must name a registered product. With assertions disabled, an unknown id makes
    	// getProductName throw a NullPointerException.
    	SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
    	assert tool != null;
    	return MessageFormat.format(UtilsText.safeString(Messages.get().IProblemOpenHandler_ShowProblemToolSpecificLabel),
    			tool.getProductName());
    }

	/***
	 * Generic method to open tool based on it's <code>toolId</code>.
	 *
	 * @param toolId The toolId
	 */
    default void openTool(String toolId) {
    	SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
    	// Same precondition as the label method. With assertions disabled, an unknown id passes
    	// null to setSelectedTool.
    	assert tool != null;
    	SWToolsPlatform.setSelectedTool(tool);
    }

	/***
	 * Returns the target tool id or <code>null</code>, if not applicable for this handler.
	 *
	 * @return The tool id string
	 */
	public @Nullable String getTargetToolId();
}
