package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.model.utils.EfuseXmlSettingsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class that manages the reading of the types in the fuses XML file, from the
 * field xml_settings. The XML will contain, for each type, its corresponding
 * XML settings tag This class will hold different types of eFuse settings.
 */
@Root(name = "types", strict = false)
public class ComponentTypes {

	/**
	 * Each list is inline and optional, so a type with no tags in the XML keeps the empty list
	 * from the constructor.
	 */
	@ElementList(inline = true, required = false)
	private List<EfuseBoolSetting> boolTypes;

	@ElementList(inline = true, required = false)
	private List<EfuseEnumSetting> enumTypes;

	@ElementList(inline = true, required = false)
	private List<EfuseIntegerSetting> integerTypes;

	@ElementList(inline = true, required = false)
	private List<EfuseBitsSetting> bitsTypes;

	@ElementList(inline = true, required = false)
	private List<EfuseStructSetting> structTypes;

	public ComponentTypes() {
		this.boolTypes = new ArrayList<>();
		this.enumTypes = new ArrayList<>();
		this.integerTypes = new ArrayList<>();
		this.bitsTypes = new ArrayList<>();
		this.structTypes = new ArrayList<>();
	}

	/**
	 * Returns the defined component types
	 * @return boolean setting types
	 */
	public List<EfuseBoolSetting> getBoolTypes() {
		// Returns the stored list itself, so changes made by the caller change these types.
		return this.boolTypes;
	}

	/**
	 * Exact ID match within bool types only; returns null when absent.
	 */
	public @Nullable EfuseBoolSetting getBoolTypeById(final String id) {
		return EfuseXmlSettingsUtils.getBoolSettingById(this.boolTypes, id);
	}

	/**
	 * Returns the defined component types
	 * @return enum setting types
	 */
	public List<EfuseEnumSetting> getEnumTypes() {
		return this.enumTypes;
	}

	public @Nullable EfuseEnumSetting getEnumTypeById(final String id) {
		return EfuseXmlSettingsUtils.getEnumSettingById(this.enumTypes, id);
	}

	/**
	 * Returns the defined component types
	 * @return integer setting types
	 */
	public List<EfuseIntegerSetting> getIntegerTypes() {
		return this.integerTypes;
	}

	public @Nullable EfuseIntegerSetting getIntegerTypeById(final String id) {
		return EfuseXmlSettingsUtils.getIntegerSettingById(this.integerTypes, id);
	}

	/**
	 * Returns the defined component types
	 * @return bits setting types
	 */
	public List<EfuseBitsSetting> getBitsTypes() {
		return this.bitsTypes;
	}

	public @Nullable EfuseBitsSetting getBitsTypeById(final String id) {
		return EfuseXmlSettingsUtils.getBitsSettingById(this.bitsTypes, id);
	}

	public List<EfuseStructSetting> getStructTypes() {
		return this.structTypes;
	}

	public @Nullable EfuseStructSetting getStructTypeById(final String id) {
		return EfuseXmlSettingsUtils.getStructSettingById(this.structTypes, id);
	}

	/**
	 * Method used to return all types of components from corresponding lists
	 * @return {@link ArrayList} containing types of {@link ABaseUIComponentSetting}
	 */
	public List<ABaseUIComponentSetting> getAllComponentsTypes() {
		// A new list is built on every call, in the fixed order bool, enum, integer, bits, struct.
		// Changing it does not affect the stored lists.
		final List<ABaseUIComponentSetting> componentsTypes = new ArrayList<>();
		this.boolTypes.forEach(setting -> componentsTypes.add(setting));
		this.enumTypes.forEach(setting -> componentsTypes.add(setting));
		this.integerTypes.forEach(setting -> componentsTypes.add(setting));
		this.bitsTypes.forEach(setting -> componentsTypes.add(setting));
		this.structTypes.forEach(setting -> componentsTypes.add(setting));
		return componentsTypes;
	}

	/**
	 * Method that returns the component type with the corresponding ID
	 * @param id {@link String} ID of component type
	 * @return {@link ABaseUIComponentSetting} with the corresponding type ID;
	 * <code>null</code> if the type doesn't exist
	 */
	public @Nullable ABaseUIComponentSetting getComponentTypeById(final String id) {
		// Rebuilds the combined list on every lookup. If two types share an ID, the one earlier in
		// the order bool, enum, integer, bits, struct wins.
		for (final ABaseUIComponentSetting scalarSetting : this.getAllComponentsTypes()) {
			if (scalarSetting.getId().equals(id)) {
				return scalarSetting;
			}
		}

		return null;
	}

}
