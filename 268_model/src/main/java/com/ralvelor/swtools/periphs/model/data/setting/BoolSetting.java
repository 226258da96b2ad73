/*
 * Boolean setting read from "bool" XML elements; it adds nothing to ASetting beyond its text form
 * and copying from a reference.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import org.simpleframework.xml.Root;

@Root(name = "bool", strict = false)
public class BoolSetting extends ASetting {
	
	public BoolSetting(
			@NonNull String id, 
			@Nullable String uiName,
			@Nullable String description,
			@Nullable String availableCond,
			@Nullable String enableCond,
			@Nullable String publicCond,
			@Nullable String options,
			@Nullable OptionsExpr optionsExpr){
		super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpr);
	}
		
	@Deprecated
	protected BoolSetting(){
		super();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + super.toString() + "]";
	}

	/**
	 * The copy takes its id and UI name from the reference and its description via getDescription.
	 * Each of the three conditions is ANDed from the reference and this setting, the options and
	 * option expressions are merged, and the validations are merged with the reference's
	 * constraints first.
	 */
	@Override
	public BoolSetting fromReference(@NonNull ReferenceSetting ref) {
		BoolSetting boolSetting = new  BoolSetting(
				ref.getId(),
				ref.getUIName(),
				getDescription(ref.getDescription()),
				andConditions(ref.getConditionString(), this.getConditionString()),
				andConditions(ref.getEnableCondition(), this.getEnableCondition()),				
				andConditions(ref.getPublicCondition(), this.getPublicCondition()),
				mergeOptions(ref.getOptions(), this.getOptions()),
				mergeOptionExpr(ref.getOptionsExpression(), this.getOptionsExpression()));
		
		//concatenates validations
		boolSetting.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));
		
		return boolSetting;
	}
}
