/*
 * A problem that is also its own open handler: opening it shows the stored tooltip in an
 * information dialog. The label comes from the message bundle. A target tool id is reported unless
 * the tool is the MCU configuration one.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.jface.dialogs.MessageDialog;

public class GenericProblemWithShowProblemDetails extends GenericProblem implements IProblemOpenHandler {

    public GenericProblemWithShowProblemDetails(@NonNull String toolId, int level, @NonNull String message, @NonNull String source,
            @NonNull String resource, @NonNull String tooltip) {
        super(toolId, level, message, source, resource, tooltip);
        // The dialog body is the tooltip, so an empty tooltip would show a blank dialog; this
        // check only runs when assertions are enabled.
        assert !tooltip.isEmpty();
    }

    @Override
    public @NonNull String getOpenProblemLabel(@NonNull IBaseProblem problem) {
        return UtilsText.safeString(Messages.get().IProblemOpenHandler_ShowProblemDetails_CommandLabel);
    }

    @Override
    public void openProblem(@NonNull IBaseProblem problem) {
        // The passed problem is ignored and this object's own tooltip is shown, with no parent
        // shell.
        MessageDialog.openInformation(null, Messages.get().IProblemOpenHandler_ProblemDetailsTitle, getTooltip());
    }

    @Override
    public @Nullable String getTargetToolId() {
        String toolId = getToolId();

        // Returning null here makes the handler fall back to generic handling, with no
        // tool-specific action.
        if ("McuConfiguration".equals(toolId)) { //$NON-NLS-1$
            return null;
        }

        return toolId;
    }
}
