/*
 * Collects the components nested in a refs element, with one list per component kind. Simple XML
 * fills each list from inline child elements. Lookups by id go to UctXmlSettingsUtils for most
 * kinds, while button and text lookups scan their lists here with a case-insensitive match.
 * getChildrenComponents merges six of the lists into one list of base settings, for code that
 * walks every child.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so unknown elements or attributes inside refs are skipped instead of failing the
 * parse.
 */
@Root(name = "refs", strict = false)
public class RefsSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@ElementList(inline = true, required = false)
	private List<StructSetting> structSettings;

	@ElementList(inline = true, required = false)
	private List<BoolSetting> boolSettings;

	@ElementList(inline = true, required = false)
	private List<EnumSetting> enumSettings;

	@ElementList(inline = true, required = false)
	private List<IntegerSetting> integerSettings;

	@ElementList(inline = true, required = false)
	private List<BitsSetting> bitsSettings;

	@ElementList(inline = true, required = false)
	private List<ButtonSetting> buttonSettings;

	@ElementList(inline = true, required = false)
	private List<TextSetting> textSettings;

	@ElementList(inline = true, required = false)
	private List<TreeStructSetting> treeStructSettings;

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	public RefsSetting() {
		// default constructor
		this.structSettings = new ArrayList<StructSetting>();
		// Every list starts empty. A refs element with no child of some kind then still gives an
		// empty list to getters, lookups and getChildrenComponents rather than null.
		this.boolSettings = new ArrayList<BoolSetting>();
		this.enumSettings = new ArrayList<EnumSetting>();
		this.integerSettings = new ArrayList<IntegerSetting>();
		this.bitsSettings = new ArrayList<BitsSetting>();
		this.buttonSettings = new ArrayList<ButtonSetting>();
		this.textSettings = new ArrayList<TextSetting>();
		this.treeStructSettings = new ArrayList<TreeStructSetting>();
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	public List<StructSetting> getStructSettings() {
		// Returns the live field, so changes a caller makes to it show up in later lookups and in
		// getChildrenComponents.
		return structSettings;
	}

	public @Nullable StructSetting getStructSettingById(String id) {
		// Returns null when no struct matches; the matching rule belongs to UctXmlSettingsUtils.
		return UctXmlSettingsUtils.getStructSettingById(structSettings, id);
	}

	public List<TreeStructSetting> getTreeStructSettings() {
		return treeStructSettings;
	}

	public @Nullable TreeStructSetting getTreeStructSettingById(String id) {
		return UctXmlSettingsUtils.getTreeStructSettingById(treeStructSettings, id);
	}

	public List<BoolSetting> getBoolSettings() {
		return boolSettings;
	}

	public @Nullable BoolSetting getBoolSettingById(String id) {
		return UctXmlSettingsUtils.getBoolSettingById(boolSettings, id);
	}

	public List<EnumSetting> getEnumSettings() {
		return enumSettings;
	}

	public @Nullable EnumSetting getEnumSettingById(String id) {
		return UctXmlSettingsUtils.getEnumSettingById(enumSettings, id);
	}

	public List<IntegerSetting> getIntegerSettings() {
		return integerSettings;
	}

	public @Nullable IntegerSetting getIntegerSettingById(String id) {
		return UctXmlSettingsUtils.getIntegerSettingById(integerSettings, id);
	}

	public List<BitsSetting> getBitsSettings() {
		return bitsSettings;
	}

	public @Nullable BitsSetting getBitsSettingById(String id) {
		return UctXmlSettingsUtils.getBitsSettingById(bitsSettings, id);
	}

	public List<ButtonSetting> getButtonSettings() {
		return buttonSettings;
	}

	public @Nullable ButtonSetting getButtonSettingById(String id) {
		// Linear scan that returns the first match, so with duplicate ids the earliest listed
		// button wins.
		for (ButtonSetting buttonSetting : buttonSettings) {
			// The match ignores case, so id "run" finds a button whose id is "RUN". The id is the
			// receiver of the call, so it must be non-null, as the package default requires.
			if (id.equalsIgnoreCase(buttonSetting.getId()))
				return buttonSetting;
		}
		// No button carries that id.
		return null;
	}

	public List<TextSetting> getTextSettings() {
		return textSettings;
	}

	public @Nullable TextSetting getTextSettingById(String id) {
		for (TextSetting textSetting : textSettings) {
			// Same case-insensitive, first-match scan as the button lookup, over the text list.
			if (id.equalsIgnoreCase(textSetting.getId()))
				return textSetting;
		}
		return null;
	}

	/**
	 * Returns children components. That is from type Struct, Bool, Enum, Integer, Bits, Text.
	 *
	 * @return references inside the refs tag
	 */
	public List<ABaseUIComponentSetting> getChildrenComponents() {
		// Result order is structs, bools, enums, integers, bits, then texts. Button and tree
		// struct settings are not included.
		List<ABaseUIComponentSetting> scalarComponents = new ArrayList<>();
		structSettings.forEach(e -> {
			scalarComponents.add(e);
		});
		boolSettings.forEach(e -> {
			scalarComponents.add(e);
		});
		enumSettings.forEach(e -> {
			scalarComponents.add(e);
		});
		integerSettings.forEach(e -> {
			scalarComponents.add(e);
		});
		bitsSettings.forEach(e -> {
			scalarComponents.add(e);
		});
		textSettings.forEach(e -> {
			scalarComponents.add(e);
		});
		// A new list on each call, so adding to or removing from it leaves this refs element
		// unchanged, though the elements are the same objects.
		return scalarComponents;
	}

}
