/*
 * Builds a config element that lets a clock init module pick the processor core it is configured
 * for. Its items come from the option IDs passed in. An ID found among the shared configuration's
 * cores becomes an item named after that core, and "all" or "both" become a shared all-cores or
 * both-cores item. Any other ID is logged and dropped. The element's ID and name are derived from
 * the module, and the first accepted option becomes the default.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.expression.DefaultContext;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Logger;

/**
 * Config element representing processor cores.
 */
public class CoreSelectConfigElement extends ConfigElement {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(CoreSelectConfigElement.class);

	@NonNull
	private static final String MSG_WRONG_CORE = "[DATA] Configure core config element contains coreId {0} in clock init module {1}, but only folloing cores are available: {2}.";
	@NonNull
	private static final String MSG_ONLY_ONE_ALL = "[DATA] Configure core config element in clock init module {0} can have only 1 all/both cores option, but multiple were defined.";
	public static final String ID_SUFFIX = "_CPU_Core_Config";
	@NonNull
	private static final String NAME_FORMAT = Messages.get().CoreConfiguration_Label;
	@NonNull
	private static final String ALL = "all";
	@NonNull
	private static final String BOTH = "both";
	/**
	 * Shared by every instance; it has no assigns or conditions, so choosing it writes no bit
	 * fields.
	 */
	@NonNull
	private static final ConfigElementItem ALL_CORES = new ConfigElementItem(ALL,
			Messages.get().CoreConfiguration_AllCoresItem_Label, Collections.emptyMap(), Collections.emptyMap(),
			Messages.get().CoreConfiguration_AllCoresItem_Description);
	@NonNull
	private static final ConfigElementItem BOTH_CORES = new ConfigElementItem(BOTH,
			Messages.get().CoreConfiguration_BothCoresItem_Label, Collections.emptyMap(), Collections.emptyMap(),
			Messages.get().CoreConfiguration_BothCoresItem_Description);

	private ClockInitModule module;

	public CoreSelectConfigElement(@NonNull String[] options, @NonNull String description,
			@NonNull ClockInitModule module) {
		// The element ID is the module ID followed by ID_SUFFIX, and the name format is filled
		// with the module's name.
		super(module.getId() + ID_SUFFIX, MessageFormat.format(NAME_FORMAT, module.getName()), description,
				Collections.emptyMap(), "", true, new ArrayList<>(),
				new ArrayList<>(), "true", true, false, DefaultContext.getInstance(),
				null, false, null, false);
		this.module = module;
		// The superclass gets an empty item map, which is replaced here once the module is known.
		items = constructItems(options, module);
		if (items.size() > 0) {
			// Items come from a LinkedHashMap, so the default is the first accepted option in the
			// order given.
			defaultItem = UtilsText.safeString(items.keySet().iterator().next());
		}
	}

	private static @NonNull Map<@NonNull String, @NonNull IConfigElementItem> constructItems(
			@NonNull String[] options, @NonNull ClockInitModule module) {
		var items = new LinkedHashMap<@NonNull String, @NonNull IConfigElementItem>();
		var coresList = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getCores();
		// A LinkedHashMap keeps the cores in shared-configuration order, so the list of available
		// IDs in the error message follows that order.
		var cores = new LinkedHashMap<@NonNull String, @NonNull ProcessorCore>();
		for (var core : coresList) {
			cores.put(core.getID(), core);
		}

		var allOptionUsed = false;
		for (var id : options) {
			var core = cores.get(id);
			if (core != null) {
				// A repeated core ID replaces the earlier item under the same key, and the item
				// keeps its first position.
				items.put(id, new ConfigElementItem(id, core.getName(), Collections.emptyMap(),
						Collections.emptyMap(),
						MessageFormat.format(Messages.get().CoreConfiguration_Item_Description, core.getName())));
			} else if (ALL.equals(id) || BOTH.equals(id)) {
				// "all" and "both" share one flag, so only the first of them in the options is
				// kept, and any later one is only logged.
				if (allOptionUsed) {
					LOGGER.severe(() -> MessageFormat.format(MSG_ONLY_ONE_ALL, module.getId()));
				} else {
					items.put(id, ALL.equals(id) ? ALL_CORES : BOTH_CORES);
					allOptionUsed = true;
				}
			} else {
				// The error names every available core ID, joined with commas, and the unknown
				// option adds no item.
				var joiner = new StringJoiner(", ");
				coresList.forEach(mcuCore -> joiner.add(mcuCore.getID()));
				LOGGER.severe(() -> MessageFormat.format(MSG_WRONG_CORE, id, module.getId(), joiner.toString()));
			}
		}
		return items;
	}

	/**
	 * Get the clock init module this config element belongs to.
	 *
	 * @return The clock init module.
	 */
	public ClockInitModule getModule() {
		return module;
	}

}
