/*
 * Builds a script-facing view of a set of global options. The constructor wraps each supported
 * option in its typed API object and stores it by ID; the lookup methods only read that map
 * afterwards. Options of an unsupported type are logged and left out, so they are absent both from
 * the ID list and from lookups.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.globaloptions.IGlobalOption;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionBool;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnum;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionString;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionAPI;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionsAPI;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Internal implementation class for the global options API for processor, command etc.
 */
public class GlobalOptionsAPI implements IGlobalOptionsAPI {

	private static final Logger LOGGER = LogManager.getLogger(GlobalOptionsAPI.class);

	/**
	 * LinkedHashMap keeps insertion order, so IDs come back in the order the options were
	 * supplied; a duplicate ID replaces the earlier wrapper but keeps its original position.
	 */
	private Map<String, IGlobalOptionAPI> optionsMap;

	public GlobalOptionsAPI(@Nullable IGlobalOptions globalOptions) {
		// A null options holder is treated as an empty set, giving an empty map and an empty ID
		// array.
		Collection<@NonNull IGlobalOption<?>> options = globalOptions != null ? globalOptions.getOptions()
				: Collections.emptyList();

		optionsMap = new LinkedHashMap<>();
		for (IGlobalOption<?> option : options) {
			// The instanceof checks run in order, so an option implementing several interfaces is
			// wrapped as bool first, then string, then enum.
			if (option instanceof IGlobalOptionBool) {
				optionsMap.put(option.getId(), new GlobalOptionBoolAPI((IGlobalOptionBool) option));
			} else if (option instanceof IGlobalOptionString) {
				optionsMap.put(option.getId(), new GlobalOptionStringAPI((IGlobalOptionString) option));
			} else if (option instanceof IGlobalOptionEnum) {
				optionsMap.put(option.getId(), new GlobalOptionEnumAPI((IGlobalOptionEnum) option));
			} else {
				LOGGER.severe("Unsupported global option type: " + option.getClass());
			}
		}
	}

	@Override
	public @NonNull String @NonNull [] getOptionsIds() {
		// Sized from the map rather than the source collection, so duplicate or skipped options
		// leave no null slots.
		String[] ids = new String[optionsMap.size()];
		int i = 0;
		for (Map.Entry<String, IGlobalOptionAPI> mapEntry : optionsMap.entrySet()) {
			ids[i++] = mapEntry.getKey();
		}
		return ids;
	}

	@Override
	public @Nullable IGlobalOptionAPI getOption(@NonNull String id) {
		// Returns null for an ID that was never stored, including skipped unsupported options.
		return optionsMap.get(id);
	}
}
