package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A boot_config_pane: a set of structs plus one byte order meant to apply to all of them.
 */
@Root(name = "boot_config_pane", strict = false)
public class IVTBootConfigSetting extends ABaseComponentSetting {

	/**
	 * Inline list: struct elements sit directly under boot_config_pane.
	 */
	@ElementList(inline = true, required = false)
	private List<@NonNull StructSetting> structSettingList;

	/**
	 * Optional in the XML. When the attribute is absent, the "be" set by the constructor stays.
	 */
	@Attribute(name = "byte_order", required = false)
	private String byteOrder;

	/**
	 * Constructor for the IVT boot config setting.
	 * @param id The id of the IVT boot config.
	 * @param label The label of the IVT boot config.
	 * @param description The description of the IVT boot config.
	 * @param options The options of the IVT boot config.
	 * @param messages The messages of the IVT boot config.
	 */
	public IVTBootConfigSetting(String id, String label, @Nullable Description description, String options,
			@Nullable MessagesSetting messages) {

		super(id, label, description, "", options, messages, -1L, "");
		this.byteOrder = "be";
		this.structSettingList = new ArrayList<>();
	}

	/**
	 * Constructor for the IVT boot config setting.
	 * @param id The id of the IVT boot config.
	 * @param label The label of the IVT boot config.
	 * @param description The description of the IVT boot config.
	 * @param byteOrder The byte order of the IVT boot config.
	 * @param options The options of the IVT boot config.
	 * @param messages The messages of the IVT boot config.
	 */
	public IVTBootConfigSetting(String id, @Nullable String label, @Nullable Description description,
			String byteOrder, String options, @Nullable MessagesSetting messages) {

		super(id, label, description, "", options, messages, -1L, "");
		this.byteOrder = "be";
		this.structSettingList = new ArrayList<>();
		// Replaces the "be" set above with the caller's value.
		this.byteOrder = byteOrder;
	}

	/**
	 * Constructor for the class.
	 */
	public IVTBootConfigSetting() {

		this.byteOrder = "be";
		this.structSettingList = new ArrayList<>();
	}

	/**
	 * Method that get the list of @{link StructSetting} objects.
	 * @return The list of @{link StructSetting} objects.
	 */
	public List<StructSetting> getStructSettingList() {

		return this.structSettingList;
	}

	/**
	 * Method that returns the byte order of the boo config.
	 * @return The byte order of the boot config.
	 */
	public String getByteOrder() {

		return this.byteOrder;
	}

	/**
	 * Method that applies the byte order of the boot config to all its structures.
	 */
	public void setByteOrderToStructures() {

		// Overwrites each struct's own byte order with the pane's. Structs added to the list after
		// this call are not updated.
		for (StructSetting structSetting : this.structSettingList) {
			structSetting.setByteOrder(this.byteOrder);
		}
	}
}
