package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.AllowedAddressRanges;
import com.ralvelor.swtools.dcd.model.settings.DCDCommandsSetting;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.DCDModel;
import com.ralvelor.swtools.dcd.model.settings.DCDSourceTemplates;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.dcd.model.settings.RestrictedAddress;
import com.ralvelor.swtools.dcd.model.settings.SelfTestHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
 * Free Model implementation.
 */
@Root(name = "dcd_config", strict = false)
public class DCDCustomModel extends DCDModel {

	/**
	 * Optional element. It stays null when it is missing from the XML or when the object is built
	 * with either constructor.
	 */
	@Element(name = "custom_field", required = false)
	private CustomFieldSetting customField;

	/**
	 * Default constructor.
	 */
	public DCDCustomModel() {		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param dcdHeader
	 *            dcd header.
	 * @param selfDcdHeader
	 *            self dcd header.
	 * @param dcdCommands
	 *            list of commands.
	 * @param reservedSpace
	 *            reserved space.
	 * @param restrictedAddress
	 *            restricted address.
	 * @param sourceTemplates
	 *            source templates.
	 */
	public DCDCustomModel(DCDHeader dcdHeader, @Nullable SelfTestHeader selfDcdHeader, DCDCommandsSetting dcdCommands,
			@Nullable ReservedSpace reservedSpace, @Nullable RestrictedAddress restrictedAddress,
			@Nullable DCDSourceTemplates sourceTemplates, @Nullable AllowedAddressRanges allowedAddressRanges) {
		// customField is not set here and stays null.
		super(dcdHeader, selfDcdHeader, dcdCommands, reservedSpace, restrictedAddress, sourceTemplates, allowedAddressRanges);
	}

	/**
	 * Get custom field.
	 *
	 * @return the custom field.
	 */
	public CustomFieldSetting getCustomField() {
		// May return null; callers must check.
		return customField;
	}
}
