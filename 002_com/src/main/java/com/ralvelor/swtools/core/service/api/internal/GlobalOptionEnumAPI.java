/*
 * Exposes an enumeration global option to scripts. The constructor indexes the option's items by
 * ID once, and the current value is read live from the option, so a value description is found by
 * looking up the selected ID in that index.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnum;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnumItem;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionEnumAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

@NonNullByDefault
public class GlobalOptionEnumAPI extends AGlobalOptionAPI<IGlobalOptionEnum> implements IGlobalOptionEnumAPI {
	private static final Logger LOGGER = LogManager.getLogger(GlobalOptionEnumAPI.class);
	/**
	 * Snapshot of the items taken at construction; items added to the option afterwards are not
	 * seen, and a later item with a duplicate ID replaces the earlier one.
	 */
	private Map<String, IGlobalOptionEnumItem> itemsMap;

	/**
	 * constructor
	 * 
	 * @param option of type {@link IGlobalOptionEnum}
	 */
	public GlobalOptionEnumAPI(IGlobalOptionEnum option) {
		super(option);
		List<IGlobalOptionEnumItem> items = option.getItems();
		itemsMap = new HashMap<>();
		for (IGlobalOptionEnumItem item : items) {
			itemsMap.put(item.getId(), item);
		}
	}

	@Override
	public @NonNull String getValue() {
		return option.getValue();
	}

	@Override
	public @NonNull String getEnumItemId() {
		// The selected value of an enum option is itself the ID of the chosen item.
		return getValue();
	}

	@Override
	public @Nullable String getValueDescription() {
		// Looks up the item for the current value, for example value "fast" finds the item whose
		// ID is "fast".
		IGlobalOptionEnumItem item = itemsMap.get(getValue());
		if (item != null) {
			return item.getDescription();
		}
		// A value with no matching item is logged as severe and yields null instead of a
		// description.
		LOGGER.severe("Unknown selected global option enum ID" + getValue());
		return null;
	}

	@Override
	public String getType() {
		return "enum"; // $NON-NLS-N$
	}
}
