package com.ralvelor.swtools.core.service.globaloptions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionBool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionBool;

/**
 * Represents a boolean global option. The storage is external, provided by XML storage.
 *
 */
class GlobalOptionBool extends AGlobalOption<Boolean, StorageGlobalOptionBool> implements IGlobalOptionBool {

	/**
	 * Create new boolean global option with externalized storage. Provide the group name for GUI display.
	 *
	 * @param value Reference to the externalized value for the option (where the value is stored insode the XML export)
	 * @param label Label shown inside the GUI
	 * @param defaultValue Default value when the global option is reseted
	 * @param description Tooltip (optional)
	 * @param groupName Name of the GUI group (optional)
	 */
	public GlobalOptionBool(StorageGlobalOptionBool value, String label, Boolean defaultValue, @Nullable String description, @Nullable String groupName) {
		super(value, label, defaultValue, description, groupName);
	}

	/**
	 * A null in storage means the option was never set or was reset, so the current default is
	 * returned.
	 */
	@Override
	public Boolean getValue() {
		final Boolean storedValue = (storage.getValue());

		if (storedValue == null) {
			return getDefault();
		} else {
			return storedValue;
		}
	}

	@Override
	public String getId() {
		return storage.getId();
	}

	/**
	 * Storing null for the default lets the value follow the default given at construction. For
	 * example, with default FALSE, setValue(FALSE) stores null. A null argument throws on equals.
	 */
	@Override
	public void setValue(Boolean value) {
		// If set to default, keep it in storage as null so no default value is remembered
		if (value.equals(getDefault()))
			storage.setValue(null);
		else
			storage.setValue(value);
	}

}
