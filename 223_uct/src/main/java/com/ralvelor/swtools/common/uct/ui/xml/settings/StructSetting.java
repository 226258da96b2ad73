/*
 * Maps a "struct" XML element to a settings node that holds an optional layout, optional refs and
 * one typed list for each kind of child, including nested structs, so the settings form a tree.
 * Simple XML fills the fields when it reads the document. The copy constructors build a new node
 * from an existing one under a new id: some children are rebuilt and others are shared. Lookups by
 * id either go to UctXmlSettingsUtils or scan the list case-insensitively. getChildrenComponents
 * flattens most child kinds into a single list.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements and attributes in the XML that no field maps are ignored, so
 * reading does not fail on them.
 */
@Root(name = "struct", strict = false)
public class StructSetting extends ABaseUIComponentSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@Element(name = "layout", required = false)
	private LayoutSetting layoutSetting;

	/**
	 * Both layout and refs are optional. When Simple XML builds the object through the no-arg
	 * constructor, an absent element leaves the default instance made there.
	 */
	@Element(name = "refs", required = false)
	private RefsSetting refsSetting;

	/**
	 * The inline lists have no entry name, so each item is matched by the element name of its
	 * type; nested "struct" elements go into this list, which makes the tree recursive.
	 */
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

	public StructSetting() {
		// Construct Layout Setting
		layoutSetting = new LayoutSetting();

		// Construct references
		structSettings = new ArrayList<StructSetting>();
		// Every list starts empty, not null, so the getters, lookups and copy constructors can
		// iterate without null checks when the XML has no children of a kind.
		boolSettings = new ArrayList<BoolSetting>();
		enumSettings = new ArrayList<EnumSetting>();
		integerSettings = new ArrayList<IntegerSetting>();
		bitsSettings = new ArrayList<BitsSetting>();
		buttonSettings = new ArrayList<ButtonSetting>();
		textSettings = new ArrayList<TextSetting>();
		treeStructSettings = new ArrayList<TreeStructSetting>();
		refsSetting = new RefsSetting();
	}

	/**
	 * Copies the source under a new id, with mixed depth. The struct and tree-struct lists are new
	 * lists that hold the same children. Bool, enum and integer children are copied one by one. The
	 * bits, button and text lists, the layout and the refs are shared with the source, so
	 * changing them affects both structs.
	 */
	public StructSetting(String id, StructSetting structSetting) {
		super(id, structSetting);

		// Construct Layout Setting
		this.layoutSetting = structSetting.layoutSetting;

		// Construct references
		this.structSettings = new ArrayList<StructSetting>(structSetting.structSettings);
		// Copy all booleans
		this.boolSettings = new ArrayList<BoolSetting>();
		// Each bool child is rebuilt with this new struct as the second argument, so the copy is
		// tied to the new parent and not to the source.
		for (int i = 0; i < structSetting.boolSettings.size(); i++) {
			BoolSetting newBoolSetting = new BoolSetting(structSetting.boolSettings.get(i), this);
			this.boolSettings.add(newBoolSetting);
		}
		this.enumSettings = new ArrayList<EnumSetting>();
		// Enum children are rebuilt the same way, each with this struct passed in.
		for (int i = 0; i < structSetting.enumSettings.size(); i++) {
			EnumSetting enumS = new EnumSetting(structSetting.enumSettings.get(i), this);
			this.enumSettings.add(enumS);
		}
		this.integerSettings = new ArrayList<IntegerSetting>();
		for (int i = 0; i < structSetting.integerSettings.size(); i++) {
			// Integer children are copied from the source item alone; no parent is passed.
			IntegerSetting intS = new IntegerSetting(structSetting.integerSettings.get(i));
			this.integerSettings.add(intS);
		}
		this.bitsSettings = structSetting.bitsSettings;
		this.buttonSettings = structSetting.buttonSettings;
		this.textSettings = structSetting.textSettings;
		// Adding or removing entries in this list does not change the source's list, but a change
		// to a shared child shows in both structs.
		this.treeStructSettings = new ArrayList<TreeStructSetting>(structSetting.treeStructSettings);
		this.refsSetting = structSetting.refsSetting;
	}

	/**
	 * Like the id-only copy, with the label also handed to the base class. Layout, bits, button,
	 * text and refs stay shared with the source.
	 */
	public StructSetting(String id, String label, StructSetting structSetting) {
		super(id, label, structSetting);

		// Construct Layout Setting
		this.layoutSetting = structSetting.layoutSetting;

		// Construct references
		this.structSettings = new ArrayList<StructSetting>(structSetting.getStructSettings());
		this.boolSettings = new ArrayList<BoolSetting>();

		// Copy all booleans
		for (int i = 0; i < structSetting.boolSettings.size(); i++) {
			// The getter returns the same list as the field, so this reads the source's bool
			// children just as the loop condition does.
			BoolSetting newBoolSetting = new BoolSetting(structSetting.getBoolSettings().get(i), this);
			this.boolSettings.add(newBoolSetting);
		}

		// Copy all enums
		this.enumSettings = new ArrayList<EnumSetting>();
		for (int i = 0; i < structSetting.enumSettings.size(); i++) {
			EnumSetting enumS = new EnumSetting(structSetting.enumSettings.get(i), this);
			this.enumSettings.add(enumS);
		}

		this.integerSettings = new ArrayList<IntegerSetting>();
		for (int i = 0; i < structSetting.integerSettings.size(); i++) {
			IntegerSetting intS = new IntegerSetting(structSetting.integerSettings.get(i));
			this.integerSettings.add(intS);
		}
		this.bitsSettings = structSetting.bitsSettings;
		this.buttonSettings = structSetting.buttonSettings;
		this.textSettings = structSetting.textSettings;
		this.treeStructSettings = new ArrayList<TreeStructSetting>(structSetting.treeStructSettings);
		this.refsSetting = structSetting.refsSetting;
	}

	/**
	 * Copies with the same depth rules as the id-only copy and also hands the constraint ref to
	 * the base class.
	 */
	public StructSetting(String id, String label, String constraintRef, StructSetting structSetting) {
		super(id, label, constraintRef, structSetting);

		// Construct Layout Setting
		this.layoutSetting = structSetting.layoutSetting;

		// Construct references
		this.structSettings = new ArrayList<StructSetting>(structSetting.getStructSettings());
		this.boolSettings = new ArrayList<BoolSetting>();
		for (int i = 0; i < structSetting.boolSettings.size(); i++) {
			BoolSetting newBoolSetting = new BoolSetting(structSetting.getBoolSettings().get(i), this);
			this.boolSettings.add(newBoolSetting);
		}

		this.enumSettings = new ArrayList<EnumSetting>();
		for (int i = 0; i < structSetting.enumSettings.size(); i++) {
			EnumSetting enumS = new EnumSetting(structSetting.enumSettings.get(i), this);
			this.enumSettings.add(enumS);
		}

		this.integerSettings = new ArrayList<IntegerSetting>();
		for (int i = 0; i < structSetting.integerSettings.size(); i++) {
			IntegerSetting intS = new IntegerSetting(structSetting.integerSettings.get(i));
			this.integerSettings.add(intS);
		}
		this.bitsSettings = structSetting.bitsSettings;
		this.buttonSettings = structSetting.buttonSettings;
		this.textSettings = structSetting.textSettings;
		this.treeStructSettings = new ArrayList<TreeStructSetting>(structSetting.treeStructSettings);
		this.refsSetting = structSetting.refsSetting;
	}

	/**
	 * Copies with the same depth rules and also hands the row and column strings to the base
	 * class.
	 */
	public StructSetting(String id, String label, String constraintRef, StructSetting structSetting, String row, String column) {
		super(id, label, constraintRef, structSetting, row, column);

		// Construct Layout Setting
		this.layoutSetting = structSetting.layoutSetting;

		// Construct references
		this.structSettings = new ArrayList<StructSetting>(structSetting.getStructSettings());
		this.boolSettings = new ArrayList<BoolSetting>();
		for (int i = 0; i < structSetting.boolSettings.size(); i++) {
			BoolSetting newBoolSetting = new BoolSetting(structSetting.getBoolSettings().get(i), this);
			this.boolSettings.add(newBoolSetting);
		}

		this.enumSettings = new ArrayList<EnumSetting>();
		for (int i = 0; i < structSetting.enumSettings.size(); i++) {
			EnumSetting enumS = new EnumSetting(structSetting.enumSettings.get(i), this);
			this.enumSettings.add(enumS);
		}

		this.integerSettings = new ArrayList<IntegerSetting>();
		for (int i = 0; i < structSetting.integerSettings.size(); i++) {
			IntegerSetting intS = new IntegerSetting(structSetting.integerSettings.get(i));
			this.integerSettings.add(intS);
		}
		this.bitsSettings = structSetting.bitsSettings;
		this.buttonSettings = structSetting.buttonSettings;
		this.textSettings = structSetting.textSettings;
		this.treeStructSettings = new ArrayList<TreeStructSetting>(structSetting.treeStructSettings);
		this.refsSetting = structSetting.refsSetting;
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	public LayoutSetting getLayoutSetting() {
		return layoutSetting;
	}

	/**
	 * The copy constructors share the layout object, so calling this on a struct replaces its
	 * layout only; a copy made earlier keeps the old object.
	 */
	public void setLayoutSetting(LayoutSetting layoutSetting) {
		this.layoutSetting = layoutSetting;
	}

	/**
	 * Returns the refs object itself, which a copy may share with its source.
	 */
	public RefsSetting getRefs() {
		return refsSetting;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this struct and, for shared
	 * lists, any struct copied from it.
	 */
	public List<StructSetting> getStructSettings() {
		return structSettings;
	}

	/**
	 * The search is delegated to UctXmlSettingsUtils; the result is null when no child matches.
	 */
	public @Nullable StructSetting getStructSettingById(String id) {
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

	/**
	 * Goes through the list in order and returns the first button whose id matches ignoring case,
	 * so "Ok" finds "OK". An empty list gives null, and a null id throws NullPointerException on
	 * the first item.
	 */
	public @Nullable ButtonSetting getButtonSettingById(String id) {
		for (ButtonSetting buttonSetting : buttonSettings) {
			if (id.equalsIgnoreCase(buttonSetting.getId()))
				return buttonSetting;
		}
		return null;
	}

	public List<TextSetting> getTextSettings() {
		return textSettings;
	}

	public @Nullable TextSetting getTextSettingById(String id) {
		// Text lookup matches the same way as the button lookup: first case-insensitive match,
		// else null.
		for (TextSetting textSetting : textSettings) {
			if (id.equalsIgnoreCase(textSetting.getId()))
				return textSetting;
		}
		return null;
	}

	/**
	 * Requires a non-null layout; it reads the type from the layout object, which is shared across
	 * copies.
	 */
	public LayoutType getLayoutType() {
		return layoutSetting.getType();
	}

	/**
	 * Returns children components. That is from type Struct, Bool, Enum, Integer, Bits, Text.
	 *
	 * @return child settings of this struct
	 */
	public List<ABaseUIComponentSetting> getChildrenComponents() {
		// Children are added in the fixed order struct, bool, enum, integer, bits, text. For
		// example, one struct and two bools give a list of three with the struct first. Button and
		// tree-struct children are not included.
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
		return scalarComponents;
	}

	@Override
	public long getValueToWrite() {
		// A struct has no value to write, so -1 is returned
		return -1;
	}
}
