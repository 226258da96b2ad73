/*
 * Text global option backed by a JavaScript option model. The text starts at the model's default,
 * is stored and returned as a raw string, and is checked against the model's regex validator only
 * when validate runs.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionJs;
import com.ralvelor.swtools.tee.model.data.trust_model.TextValidator;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

/**
 * Config text item option implementation for a JavaScript global option model
 */
public class GlobalTextJsOptionConfig extends AGlobalJsOptionConfig {

	private String textValue;

	protected GlobalTextJsOptionConfig(GlobalOptionJs optionModel, int value, String description, boolean enabled) {
		super(optionModel, value, description, enabled);
		// The int value argument goes only to the superclass; the text itself starts at the model
		// default.
		textValue = optionModel.getDefault();
	}

	@Override
	public String getValueAsString() {
		return textValue;
	}

	@Override
	public void setValue(String value) {
		// No check on assignment; a bad value shows up only through validate.
		textValue = value;
	}

	@Override
	public @Nullable TeeProblemWithResource validate() {
		TextValidator textValidator = getOptionModel().getTextValidator();
		// find() accepts a match anywhere in the text unless the regex is anchored. Without a
		// validator every value passes and null is returned.
		if (textValidator != null && !textValidator.getRegex().matcher(getValueAsString()).find()) {
			TeeGenericProblem problem = new TeeGenericProblem(textValidator.getProblemLevel(), TeeGenericProblem.TeeProblemType.GLOBAL_OPTION,
					getLabelText(), textValidator.getProblemMsg(), this, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
			return new TeeProblemWithResource(this, problem);
		} else {
			return null;
		}
	}
}
