/*
 * Defines a value-holding setting read from a "variable" XML element. All of its state and
 * behaviour comes from AValueSetting. fromReference builds a copy that keeps this variable's value
 * expression and merges ref's identity, conditions, options and validation into it.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import org.simpleframework.xml.Root;

@Root(name = "variable", strict = false)
public class VariableSetting extends AValueSetting{
	
	/**
	 * Public no-arg form used by the XML deserializer; "" keeps the non-null value parameter
	 * satisfied until fields are injected.
	 */
	@SuppressWarnings("unused")
    @Deprecated
    public VariableSetting() {
        this("", null, null, "", null, null, null, null, null);
    }
	
	public VariableSetting( @NonNull String id,
					  		 @Nullable String uiName,
					  		 @Nullable String description,
        					 @NonNull String value,
        					 @Nullable String availableCond,
							 @Nullable String enableCond,
							 @Nullable String publicCond,
							 @Nullable String options,
							 @Nullable OptionsExpr optionsExpr )
	{
		super(id, uiName, description, value, availableCond, enableCond, publicCond, options, optionsExpr);
	}

	@Override
	public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + "]";
	}

	@Override
	@NonNull
	public ISetting fromReference(@NonNull ReferenceSetting ref) {
		// The new variable takes ref's id and UI name but keeps this variable's value expression
		// text; conditions and options are combined with ref's values passed first, and validation
		// is merged after construction.
		VariableSetting variableSetting = new VariableSetting(
				ref.getId(), ref.getUIName(), getDescription(ref.getDescription()), getValueExpression(),
				andConditions(ref.getConditionString(), getConditionString()),
				andConditions(ref.getEnableCondition(), getEnableCondition()),
				andConditions(ref.getPublicCondition(), getPublicCondition()),
				mergeOptions(ref.getOptions(), getOptions()),
				mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression())
				);
		variableSetting.setValidation(mergeValidations(ref.getValidation(), getValidation()));
		return variableSetting;
	}

}
