/*
 * A problem that is also its own open handler: opening it shows its tooltip text in an information
 * dialog, under a localized command label. Its target tool is the tool id it was created with,
 * except for MCU configuration problems, which report no target.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.jface.dialogs.MessageDialog;

/**
* Defines a generic problem that has the "show problem details" available.
 */
public class GenericProblemWithShowProblemDetails extends GenericProblem implements IProblemOpenHandler {

	public GenericProblemWithShowProblemDetails(@NonNull String toolId, int level, @NonNull String message,
			@NonNull String source, @NonNull String resource, @NonNull String tooltip) {
		super(toolId, level, message, source, resource, tooltip);
		// The tooltip is the text openProblem shows, so an empty one would give an empty details
		// dialog; the check only runs with assertions enabled.
		assert !tooltip.isEmpty();
	}

	@Override
	public @NonNull String getOpenProblemLabel(@NonNull IBaseProblem problem) {
		return UtilsText.safeString(Messages.get().IProblemOpenHandler_ShowProblemDetails_CommandLabel);
	}

	@Override
	public void openProblem(@NonNull IBaseProblem problem) {
		// The problem argument is not used; the dialog has no parent shell and shows this object's
		// own tooltip, whichever problem is passed.
		MessageDialog.openInformation(null, Messages.get().IProblemOpenHandler_ProblemDetailsTitle, getTooltip());
	}

	@Override
	public @Nullable String getTargetToolId() {
		String toolId = getToolId();
		// The literal comes first, so a null tool id skips this branch and is returned as null
		// below.
		if ("McuConfiguration".equals(toolId)) {
			// problems of the MCU configuration do not refer to any target tool
			return null;
		}
		return toolId;
	}

}
