/*
 * Models an image address setting. Its numeric value comes from the init value, an optional enum
 * offers selectable values, and optional constraints_refs point at constraint settings by id. The
 * ref getters turn a missing constraints_refs into an empty list. getDefaultValuesSetting resolves
 * the default value refs against a ConstraintsSetting to get the actual settings.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "image_addr", strict = false)
public class ImageAddress extends ABaseComponentSetting {
	
	/**
	 * constraints_refs tags
	 */
	@Element(name = "constraints_refs", required = false)
	@Nullable
	private ConstraintsRefs constraintsRefs;
	
	@Element(name = "enum", required = false)
	@Nullable
	private EnumSetting imageValues;
	
	
	
	public ImageAddress(String id, String label, @Nullable Description description, String initValue, @Nullable ConstraintsRefs constraintsRefs,
			@Nullable EnumSetting imageValues, String options, @Nullable MessagesSetting messages) {
		super(id, label, description, initValue, options, messages, -1L, "");
		this.constraintsRefs = constraintsRefs;
		this.imageValues = imageValues;
	}
	
	/**
	 * Leaves imageValues unset, so getImageValues returns null unless the XML supplies an enum.
	 */
	public ImageAddress() {
		super();
		this.constraintsRefs = null;
	}

	/**
	 * When refs are present, the returned list is the live one inside ConstraintsRefs. Otherwise
	 * it is a fresh empty list, so adding to it changes nothing here.
	 */
	public List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefList() {
		if(constraintsRefs != null) {
			return constraintsRefs.getReservedValuesRefList();
		} 
		return new ArrayList<>();
	}
	
	/**
	 * Returns ConstraintsRefs align_to_value list of references.
	 */
	public List<ConstraintsRefs.AlignToValueRef> getAlignToValueRefs() {
		return constraintsRefs != null ? constraintsRefs.getAlignToValueRefList() : new ArrayList<ConstraintsRefs.AlignToValueRef>();
	}
	
	/**
	 * Returns ConstraintsRefs default_value list of references.
	 */
	public List<ConstraintsRefs.DefaultValueRef> getDefaultValueRefs() {
		return constraintsRefs != null ? constraintsRefs.getDefaultValueRefList() : new ArrayList<ConstraintsRefs.DefaultValueRef>();
	}
	
	/***
	 * Returns a list with all the resolved default_value settings
	 */
	public List<DefaultValueSetting> getDefaultValuesSetting(ConstraintsSetting constraintsSetting) {
		// Keeps the refs' order, drops refs with no matching id and keeps duplicates. For example,
		// refs "a", "x", "a" where only "a" exists give [a, a].
		List<DefaultValueSetting> defaultValueSettings = new ArrayList<DefaultValueSetting>();
		// get values refs
		List<ConstraintsRefs.DefaultValueRef> valuesRefs = getDefaultValueRefs();
		for(ConstraintsRefs.DefaultValueRef valueRef : valuesRefs) {
			// get setting from id ref
			DefaultValueSetting setting = constraintsSetting.getDefaultValueSettingById(valueRef.getDefaultValueRef());
			if(setting != null) {
				defaultValueSettings.add(setting);
			}
		}
		
		return defaultValueSettings;
	}
	
	@Nullable
	public EnumSetting getImageValues() {
		return imageValues;
	}
	
	/**
	 * Same parsing as DefaultValueSetting.getValue: hex, then decimal, otherwise 0.
	 */
	public long getValue() {
		long longValue = 0;
		if(NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
			longValue = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
		} else if(NumberFormatValidator.isValidDecimal(getInitValue())) {
			longValue = NumberFormatValidator.getLongFromStringDecimal(getInitValue());
		}
		return longValue;
	}
	
}
