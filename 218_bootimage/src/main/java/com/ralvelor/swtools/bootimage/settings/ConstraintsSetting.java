/*
 * Holds the constraints element: four inline lists of reserved-value, align-to-value, limit-value
 * and default-value settings, each paired with a lookup by id. These lookups turn the string
 * references collected in ConstraintsRefs into the settings they name, for example when
 * ImageAddress gathers its default values. Each lookup scans its list in order, compares ids
 * ignoring case, and returns the first match or null.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "constraints", strict = false)
public class ConstraintsSetting extends ABaseComponentSetting {

	/**
	 * Both constructors create all four lists, so the getters and lookups start from empty lists
	 * rather than null before any XML is read.
	 */
	@ElementList(inline = true, required = false)
	private List<ReservedValuesSetting> reservedValuesList;
	
	@ElementList(inline = true, required = false)
	private List<AlignToValueSetting> alignToValueList;
	
	@ElementList(inline = true, required = false)
	private List<LimitValuesSetting> limitValuesList;
	
	@ElementList(inline = true, required = false)
	private List<DefaultValueSetting> defaultValueList;
	
	public ConstraintsSetting(String id, String label, @Nullable Description description,
			String options, @Nullable MessagesSetting messages) {
		super(id, label, description, "", options, messages, -1L, "");
		
		this.reservedValuesList = new ArrayList<ReservedValuesSetting>();
		this.alignToValueList = new ArrayList<AlignToValueSetting>();
		this.limitValuesList = new ArrayList<LimitValuesSetting>();
		this.defaultValueList = new ArrayList<DefaultValueSetting>();
	}
	
	public ConstraintsSetting() {
		super();
		this.reservedValuesList = new ArrayList<ReservedValuesSetting>();
		this.alignToValueList = new ArrayList<AlignToValueSetting>();
		this.limitValuesList = new ArrayList<LimitValuesSetting>();
		this.defaultValueList = new ArrayList<DefaultValueSetting>();
	}

	public List<ReservedValuesSetting> getReservedValues() {
		return reservedValuesList;
	}
	
	@Nullable
	public ReservedValuesSetting getReservedRangeById(String rangeRef) {
		for(ReservedValuesSetting reservedRange : reservedValuesList) {
			if(reservedRange.getId().equalsIgnoreCase(rangeRef)) {
				return reservedRange;
			}
		}
		return null;
	}
	
	public List<AlignToValueSetting> getAlignToValuesList() {
		return alignToValueList;
	}
	
	@Nullable
	public AlignToValueSetting getAlignToValueSettingById(String alignToValueSettingRef) {
		for(AlignToValueSetting alignToValueSetting : alignToValueList) {
			if(alignToValueSetting.getId().equalsIgnoreCase(alignToValueSettingRef)) {
				return alignToValueSetting;
			}
		}
		return null;
	}
	
	public List<LimitValuesSetting> getLimitValuesList() {
		return limitValuesList;
	}
	
	@Nullable
	public LimitValuesSetting getLimitValuesById(String limitValuesRef) {
		for(LimitValuesSetting limitValuesSetting : limitValuesList) {
			if(limitValuesSetting.getId().equalsIgnoreCase(limitValuesRef)) {
				return limitValuesSetting;
			}
		}
		return null;
	}
	
	public List<@NonNull DefaultValueSetting> getDefaultValuesList() {
		return defaultValueList;
	}
	
	/**
	 * ImageAddress.getDefaultValuesSetting calls this for each default_value_ref text. A null
	 * return there means the reference is skipped rather than reported.
	 */
	@Nullable
	public DefaultValueSetting getDefaultValueSettingById(String defaultValueRef) {
		for(DefaultValueSetting defaultValueSetting : defaultValueList) {
			if(defaultValueSetting.getId().equalsIgnoreCase(defaultValueRef)) {
				return defaultValueSetting;
			}
		}
		return null;
	}
	
}
