package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.text.MessageFormat;

/**
 * The interface of the problems none marked as resolvable providers that are opened by the {@link IProblemOpenProvider}
 * 
 * 
 */
public interface IProblemOpenHandler {
    /**
     * Open the problem (e.g. show documentation or other external location). Errors are handled inside the method.
     * 
     * @param problem the problem that is opened
     */
    void openProblem(@NonNull IBaseProblem problem);

    /**
     * @param problem - the corresponding problem
     * @return the action for execution (shouldn't be {@code null}).
     */
    @NonNull
    default String getOpenProblemLabel(@NonNull IBaseProblem problem) {
        return Messages.get().IProblemOpenHandler_ShowProblemDefaultLabel;
    }

    /**
     * @param toolId - the related tool ID.
     * @return the related label for the handler (shouldn't be {@code null}).
     */
    @NonNull
    default String getOpenLabelToolSpecificLabel(@NonNull String toolId) {
        // The tool ID must name a registered product. With assertions disabled, an unknown ID
        // leaves tool null and getProductName throws NullPointerException.
        SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
        assert tool != null;

        // The product name is substituted into the localized label pattern.
        return MessageFormat.format(Messages.get().IProblemOpenHandler_ShowProblemToolSpecificLabel, tool.getProductName());
    }

    /**
     * Activate the tool.
     *
     * @param toolId the tool ID
     */
    default void openTool(@NonNull String toolId) {
        // Same precondition as above: an unregistered ID reaches setSelectedTool as null when
        // assertions are disabled.
        SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
        assert tool != null;

        SWToolsPlatform.setSelectedTool(tool);
    }

    /**
     * Returns the target tool.
     * 
     * @return The Tool ID. If {@code null} the handler assumes generic tool handling and no action is provided realted to it.
     */
    @Nullable
    String getTargetToolId();
}
