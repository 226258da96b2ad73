/*
 * Container component that nests child components of each kind, read as inline XML lists, plus an
 * optional layout element and a flag for showing the binary configuration. Lookups by ID delegate
 * to EfuseXmlSettingsUtils for structs, bools, enums, integers and bits, and scan the list
 * directly for buttons, arrays and text. The copying constructor produces a struct under a new ID,
 * and getChildrenComponents flattens the child lists into a single list for traversal.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.model.utils.EfuseXmlSettingsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "struct", strict = false)
public class StructSetting extends ABaseUIComponentSetting {

	@Element(name = "layout", required = false)
	private LayoutSetting layoutSetting;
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
	private List<ArraySetting> arraySettings;
	@ElementList(inline = true, required = false)
	private List<TextSetting> textSettings;
	@Attribute(name = "showBinaryConfiguration", required = false)
	private boolean showBinaryConfiguration;

	/**
	 * All lists start empty and the layout starts with an empty type, so a struct lacking the
	 * optional XML elements still returns non-null lists and a NONE layout type.
	 */
	public StructSetting() {
		layoutSetting = new LayoutSetting();
		structSettings = new ArrayList<>();
		boolSettings = new ArrayList<>();
		enumSettings = new ArrayList<>();
		integerSettings = new ArrayList<>();
		bitsSettings = new ArrayList<>();
		buttonSettings = new ArrayList<>();
		arraySettings = new ArrayList<>();
		textSettings = new ArrayList<>();
		showBinaryConfiguration = false;
	}

	/**
	 * Copies to different depths. The struct list is a new list holding the same child structs,
	 * and each enum and integer child becomes a new instance. The bool, bits, button, array and
	 * text lists and the layout are shared with the source, so changes to those shared objects
	 * show through both structs.
	 */
	public StructSetting(final String id, final StructSetting settings) {
		super(id, settings);
		this.layoutSetting = settings.layoutSetting;
		// Only the list is new: adding or removing children on the copy leaves the source's list
		// alone, but the child structs themselves are the same objects.
		this.structSettings = new ArrayList<>(settings.structSettings);
		this.boolSettings = settings.boolSettings;
		this.enumSettings = new ArrayList<>();
		for (int i = 0; i < settings.enumSettings.size(); i++) {
			// Each copied enum gets this new struct as its parent, so parent lookups from the copy
			// lead back to the copy rather than the source.
			EnumSetting enumS = new EnumSetting(settings.enumSettings.get(i), this);
			this.enumSettings.add(enumS);
		}
		this.integerSettings = new ArrayList<>();
		for (int i = 0; i < settings.integerSettings.size(); i++) {
			// New integer instances keep their size and XML attributes but start with an empty
			// current value, so values set on the copy leave the source's integers unchanged.
			IntegerSetting intS = new IntegerSetting(settings.integerSettings.get(i));
			this.integerSettings.add(intS);
		}
		this.bitsSettings = settings.bitsSettings;
		this.buttonSettings = settings.buttonSettings;
		this.arraySettings = settings.arraySettings;
		this.textSettings = settings.textSettings;
		this.showBinaryConfiguration = settings.showBinaryConfiguration;
	}

	public LayoutSetting getLayoutSetting() {
		return layoutSetting;
	}

	public List<StructSetting> getStructSettings() {
		return structSettings;
	}

    @Nullable
	public StructSetting getStructSettingById(final String id) {
		return EfuseXmlSettingsUtils.getStructSettingById(structSettings, id);
	}

	public List<BoolSetting> getBoolSettings() {
		return boolSettings;
	}

    @Nullable
	public BoolSetting getBoolSettingById(final String id) {
		return EfuseXmlSettingsUtils.getBoolSettingById(boolSettings, id);
	}

	public List<EnumSetting> getEnumSettings() {
		return enumSettings;
	}

    @Nullable
	public EnumSetting getEnumSettingById(final String id) {
		return EfuseXmlSettingsUtils.getEnumSettingById(enumSettings, id);
	}

	public List<IntegerSetting> getIntegerSettings() {
		return integerSettings;
	}

    @Nullable
	public IntegerSetting getIntegerSettingById(final String id) {
		return EfuseXmlSettingsUtils.getIntegerSettingById(integerSettings, id);
	}

	public List<BitsSetting> getBitsSettings() {
		return bitsSettings;
	}

    @Nullable
	public BitsSetting getBitsSettingById(final String id) {
		return EfuseXmlSettingsUtils.getBitsSettingById(bitsSettings, id);
	}

	public List<ButtonSetting> getButtonSettings() {
		return buttonSettings;
	}

	/**
	 * @param id represents the ID of the item
	 * @return the first item whose ID matches ignoring case, or {@code null} if there is none
	 */
    @Nullable
	public ButtonSetting getButtonSettingById(String id) {
		for (ButtonSetting button : buttonSettings) {
			if (id.equalsIgnoreCase(button.getId())) {
				return button;
			}
		}
		return null;
	}

	public List<ArraySetting> getArraySettings() {
		return arraySettings;
	}

	/**
	 * @param id represents the ID of the item
	 * @return the first item whose ID matches ignoring case, or {@code null} if there is none
	 */
    @Nullable
	public ArraySetting getArraySettingById(String id) {
		for (ArraySetting array : arraySettings) {
			if (id.equalsIgnoreCase(array.getId())) {
				return array;
			}
		}
		return null;
	}

	public List<TextSetting> getTextSettings() {
		return textSettings;
	}

	/**
	 * @param id represents the ID of the item
	 * @return the first item whose ID matches ignoring case, or {@code null} if there is none
	 */
    @Nullable
	public TextSetting getTextSettingById(String id) {
		for (TextSetting text : textSettings) {
			if (id.equalsIgnoreCase(text.getId())) {
				return text;
			}
		}
		return null;
	}

	public LayoutType getLayoutType() {
		return layoutSetting.getType();
	}

	public List<ABaseUIComponentSetting> getChildrenComponents() {
		final List<ABaseUIComponentSetting> scalarComponents = new ArrayList<>();

		// Order is structs, bools, enums, integers, bits, arrays, then text. Button settings are
		// not added, and nested structs appear as single entries without their own children.
		structSettings.forEach(setting -> scalarComponents.add(setting));
		boolSettings.forEach(setting -> scalarComponents.add(setting));
		enumSettings.forEach(setting -> scalarComponents.add(setting));
		integerSettings.forEach(setting -> scalarComponents.add(setting));
		bitsSettings.forEach(setting -> scalarComponents.add(setting));
		arraySettings.forEach(setting -> scalarComponents.add(setting));
		textSettings.forEach(setting -> scalarComponents.add(setting));

		return scalarComponents;
	}

	@Override
	public long getValueToWrite() {
		// Returns -1 whatever the children hold; a struct does not combine its children's values.
		return -1;
	}

	public boolean shouldShowBinaryConfiguration() {
		return showBinaryConfiguration;
	}
}
