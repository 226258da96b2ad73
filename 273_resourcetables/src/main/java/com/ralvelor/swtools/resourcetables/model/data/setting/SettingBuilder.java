/*
 * Fluent builder that produces only StringSetting objects. create fixes the id, label and
 * validationExpression may be set, and every other constructor argument stays null. Each
 * createStringSetting call builds a new object from the current fields, so the builder can be
 * reused.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

public class SettingBuilder {

	private String id;
	@Nullable private String label;
	@Nullable private String labelExpr;
	@Nullable private Description description;
	@Nullable private String availableCondition;
	@Nullable private String enableCondition;
	@Nullable private String publicCondition;
	@Nullable private String options;
	@Nullable private OptionsExpr optionsExpression;
	@Nullable private String validationExpression;

	public SettingBuilder label(String label) {
		this.label = label;
		return this;
	}

	public SettingBuilder validationExpression(String expression) {
		this.validationExpression = expression;
		return this;
	}

	public StringSetting createStringSetting() {
		return new StringSetting(
				id,
				label,
				labelExpr,
				description,
				availableCondition,
				enableCondition,
				publicCondition,
				options,
				optionsExpression,
				validationExpression);
	}

	public static SettingBuilder create(String id) {
		return new SettingBuilder(id);
	}

	/**
	 * Private so that create(id) is the only way to get a builder and the id is always supplied.
	 */
	private SettingBuilder(String id) {
		this.id = id;
	}

}
