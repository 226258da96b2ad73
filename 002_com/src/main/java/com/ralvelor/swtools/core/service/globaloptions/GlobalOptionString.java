package com.ralvelor.swtools.core.service.globaloptions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionString;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionString;

/**
 * Represents a string global option. The storage is external, provided by XML storage.
 *
 */
class GlobalOptionString extends AGlobalOption<String, StorageGlobalOptionString> implements IGlobalOptionString {

	/**
	 * Create new string global option with externalized storage. Provide the group name for GUI display.
	 *
	 * @param value Reference to the externalized value for the option (where the value is stored insode the XML export)
	 * @param label Label shown inside the GUI
	 * @param defaultValue Default value when the global option is reseted
	 * @param description Tooltip (optional)
	 * @param groupName Name of the GUI group (optional)
	 */
	public GlobalOptionString(StorageGlobalOptionString value, String label, String defaultValue, @Nullable String description, @Nullable String groupName) {
		super(value, label, defaultValue, description, groupName);
	}

	/**
	 * Null in storage means the option was never set or was reset, and the default is returned
	 * then.
	 */
	@Override
	public String getValue() {
		final String storedValue = storage.getValue();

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
	 * Unlike enum options, no check of the stored value follows the swap, so any string is
	 * accepted.
	 */
	@Override
	void setStorage(StorageGlobalOptionString storage) {
		this.storage = storage;

	}

	/**
	 * A null argument throws on equals. A value equal to the default is stored as null, so it
	 * follows the default.
	 */
	@Override
	public void setValue(final String value) {
		// If set to default, keep it in storage as null so no default value is remembered
		if (value.equals(getDefault()))
			storage.setValue(null);
		else
			storage.setValue(value);
	}

}
