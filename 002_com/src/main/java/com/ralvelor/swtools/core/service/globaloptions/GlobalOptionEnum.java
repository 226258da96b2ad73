package com.ralvelor.swtools.core.service.globaloptions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnum;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnumItem;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionString;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * Enumeration of options from which the user can select only one value at a time.
 *
 */
class GlobalOptionEnum extends AGlobalOption<String, StorageGlobalOptionString> implements IGlobalOptionEnum {

	private final static Logger LOGGER = LogManager.getLogger(GlobalOptionEnum.class);
	private List<GlobalOptionEnumItem> values;

	/**
	 * Create new enum global option with externalized storage. Provide the group name for GUI display.
	 *
	 * @param value Reference to the externalized value for the option (where the value is stored insode the XML export)
	 * @param label Label shown inside the GUI
	 * @param defaultValue Default value when the global option is reseted
	 * @param values List of possible values
	 * @param description Tooltip (optional)
	 * @param groupName Name of the GUI group (optional)
	 */
	public GlobalOptionEnum(StorageGlobalOptionString value, String label, String defaultValue, Collection<GlobalOptionEnumItem> values, @Nullable String description, @Nullable String groupName) {
		super(value, label, defaultValue, description, groupName);
		// The given collection is copied, so the caller's later changes do not alter the allowed
		// items.
		this.values = new ArrayList<>(values);
	}

	@Override
	public List<IGlobalOptionEnumItem> getItems() {
		// A fresh copy is returned on each call, so callers cannot change the allowed items.
		return new ArrayList<>(values);
	}

	@Override
	public void setValue(String itemId) {
		// Search for a known value.
		for (IGlobalOptionEnumItem optionItem : getItems()) {
			// Only IDs of listed items are accepted. An unknown ID is logged and leaves the stored
			// value unchanged.
			if (itemId.equals(optionItem.getId())) {
				// If set to default, keep it in storage as null so no default value is remembered
				if (getDefault().equals(itemId))
					storage.setValue(null);
				else
					storage.setValue(itemId);
				return;
			}
		}

		LOGGER.severe(MessageFormat.format("Failed to set unknown value {0} to global option {1}", itemId, getId()));
	}

	/**
	 * Set value by its display label
	 *
	 * @param itemLabel Label of the value to set
	 */
	public void setValueWithLabel(String itemLabel) {
		// Search for a known value.
		for (IGlobalOptionEnumItem optionItem : getItems()) {
			// Labels are matched exactly. If two items share a label, the first in list order
			// wins. The item's ID, not its label, is stored.
			if (itemLabel.equals(optionItem.getLabel())) {
				// If set to default, keep it in storage as null so no default value is remembered
				if (getDefault().equals(optionItem.getId()))
					storage.setValue(null);
				else
					storage.setValue(optionItem.getId());
				return;
			}
		}

		LOGGER.severe(MessageFormat.format("Failed to set unknown value label {0} to global option {1}", itemLabel, getId()));
	}

	/**
	 * Holding information about the enumeration item
	 *
	 */
	public static class GlobalOptionEnumItem implements IGlobalOptionEnumItem {
		/** Id of the enumeration item */
		String id;
		/** Label (caption) of the item */
		String label;
		/** Tooltip for the item. */
		@Nullable
		String description;

		public GlobalOptionEnumItem(String id, String label, @Nullable String description) {
			this.id = id;
			this.label = label;
			this.description = description;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getLabel() {
			return label;
		}

		@Override
		public @Nullable String getDescription() {
			return description;
		}
	}

	@Override
	public String getId() {
		return storage.getId();
	}

	/**
	 * A stored value is not checked against the items here. GlobalOptions.verifyEnumValue does
	 * that when stored options are connected.
	 */
	@Override
	public String getValue() {
		final String storedValue = storage.getValue();

		if (storedValue == null)
			return getDefault();
		else
			return storedValue;
	}
}
