/*
 * Holds the settings that belong to one array entry, identified by an integer index. Boolean,
 * enum, integer and text settings each go in their own list, and limit-value and align-to-value
 * constraints go in two more. The getters return the live lists, so callers add to and read them
 * in place; the lists have no setters.
 */
package com.ralvelor.swtools.bootimage.model;

import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.TextSetting;

import java.util.ArrayList;
import java.util.List;

public class ArrayDataModel {
	/**
	 * Stored boxed, but assigned only from int parameters, so it is never null.
	 */
	private Integer index;

	/**
	 * Each list starts empty and is never reassigned, so its getter never returns null.
	 */
	private List<BoolSetting> boolSettings = new ArrayList<BoolSetting>();

	private List<EnumSetting> enumSettings = new ArrayList<EnumSetting>();

	private List<IntegerSetting> integerSettings = new ArrayList<IntegerSetting>();

	private List<TextSetting> textSettings = new ArrayList<TextSetting>();
	
	private List<LimitValuesSetting> limitValuesConstraints = new ArrayList<LimitValuesSetting>();
	
	private List<AlignToValueSetting> alignToValueConstraints = new ArrayList<AlignToValueSetting>();

	public ArrayDataModel(int index) {
		this.index = index;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<BoolSetting> getBoolSettings() {
		return boolSettings;
	}

	public List<EnumSetting> getEnumSettings() {
		return enumSettings;
	}

	public List<IntegerSetting> getIntegerSettings() {
		return integerSettings;
	}

	public List<TextSetting> getTextSettings() {
		return textSettings;
	}

	public List<LimitValuesSetting> getLimitValuesConstraints() {
		return limitValuesConstraints;
	}

	public List<AlignToValueSetting> getAlignToValueConstraints() {
		return alignToValueConstraints;
	}
}
