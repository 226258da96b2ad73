package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="enum", strict = false)
public class EnumSetting extends SetSetting{

	/**
	 * Required attribute, so parsed enums always name their structure.
	 */
	@Attribute(name = "from")
	@NonNull
	private String cStructure = "";
	 
	@Attribute(name = "from_source", required = false)
	@Nullable
	private String source = "";
	
	public EnumSetting(
			@NonNull String id,
			@Nullable String uiName,
			@Nullable String description,
			@NonNull String fromStructure,
			@Nullable String fromSource,
			@Nullable String availableCond,
			@Nullable String enableCond,			
			@Nullable String publicCond,
			@Nullable String options,
			@Nullable OptionsExpr optionsExpr) {
		super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpr);
		// An empty or null source is stored as null. toString prints it as an empty string.
		this.source = UtilsText.isEmpty(fromSource)? null : fromSource;
		this.cStructure = fromStructure;
	}
	
	@Deprecated
	protected EnumSetting() {
		this("", null, null, "", null, null, null, null, null, null);
	}

	@NonNull
	public String getCStructure() {
		return cStructure;
	}
	
	@Nullable
	public String getSource() {
		return source;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + super.toString() + ", " + "from" + "=" + cStructure + ", " + "from_source" + "="
				+ (UtilsText.isEmpty(source) ? "" : source)
				+ "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Mixes in the same two fields that equals compares.
		result = prime * result + cStructure.hashCode();
		result = prime * result + Objects.hashCode(source);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		EnumSetting other = (EnumSetting) obj;
		
		if (!cStructure.equals(other.cStructure)) {
			return false;
		}
		
		if(!Objects.equals(source, other.source)) {
			return false;
		}
		
		return true;
	}

	/**
	 * The reference supplies id and UI name. Conditions and options are merged with the
	 * reference's part first. The structure and source are copied, and the source goes through the
	 * constructor's empty-to-null rule again.
	 */
	@Override
	@NonNull
	public EnumSetting fromReference(@NonNull ReferenceSetting ref) {
		
		//the resulted setting element will store the same data as the current element
		//but will contain the data provided by the reference element:
		//- id
		//- uiName
		//- description
		//
		//- the setting's conditions (available, enable and public) are concatenated (from the this element and the ref element)
		//- will store as reference the same cStructure
		//- will store as reference the same source 
		//
		//- the option_expr are concatenated (from the this element and the ref element)
		EnumSetting result = new EnumSetting(
				ref.getId(),
				ref.getUIName(),
				getDescription(ref.getDescription()),
				this.cStructure,
				this.source,
				andConditions(ref.getConditionString(), this.getConditionString()),
				andConditions(ref.getEnableCondition(), this.getEnableCondition()),				
				andConditions(ref.getPublicCondition(), this.getPublicCondition()),
				mergeOptions(ref.getOptions(), this.getOptions()),
				mergeOptionExpr(ref.getOptionsExpression(), this.getOptionsExpression()));
		
		//the resulted items
		result.items = this.items;
		
		//concatenates validations
		result.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));				
		// The result shares this element's items collection as the same object, not a copy.
		return result;
	}
}
