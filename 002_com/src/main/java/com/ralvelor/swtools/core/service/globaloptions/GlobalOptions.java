/*
 * Keeps the global options shown in the UI together with the storage entries that hold their
 * values, matched by option ID. The constructor builds two built-in boolean options and adds a
 * fresh storage entry for each ID not already stored. It then walks the loaded entries, attaches
 * each one to the option with the same ID, and checks enum values against the allowed items. Later
 * calls to add, removeOption and orderGlobalOptions change the option list, and add and
 * removeOption change the storage list too. getStorage returns that live storage object.
 */
package com.ralvelor.swtools.core.service.globaloptions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.globaloptions.IGlobalOption;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.provider.configuration.storage.pins.AStorageGlobalOption;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionBool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionString;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Holder for global options.
 */
class GlobalOptions implements IGlobalOptions {

	private static final Logger LOGGER = LogManager.getLogger(GlobalOptions.class);

	/**
	 * Global options which shall be shown in the UI.
	 */
	protected List<IGlobalOption<?>> options = new ArrayList<>();

	/**
	 * Storage of global options. Stored to XML.
	 */
	private StorageGlobalOptions optionsStorage = new StorageGlobalOptions();

	/**
	 * Creates the hardcoded options and connects them with the given stored options.
	 */
	GlobalOptions(final StorageGlobalOptions storageOptions, boolean isZephyrProject) {
		// This must happen before createHardcodedOptions, because isStored searches this object to
		// decide whether a built-in entry is needed.
		optionsStorage = storageOptions;

		createHardcodedOptions(isZephyrProject);

		// This is a copy taken right after the built-ins are created, so the loop below matches
		// stored entries against exactly these two options.
		final Collection<IGlobalOption<?>> hardcodedOptions = getOptions();

		/* Connect stored options with hardcoded ones */
		final Iterator<AStorageGlobalOption> storageOptionsIt = storageOptions.getOptions().iterator();
		// A hardcoded storage is in this list only when no loaded entry has its ID. A loaded entry
		// with the same ID becomes the option's storage.
		while (storageOptionsIt.hasNext()) {
			final AStorageGlobalOption storageOption = storageOptionsIt.next();

			final String storageId = storageOption.getId();

			for (final IGlobalOption<?> hardcodedOption : hardcodedOptions) {
				if (hardcodedOption.getId().equals(storageId)) {
					// The option's runtime type picks which setStorage is called, and the loaded
					// entry is cast to the matching storage class.
					if (hardcodedOption instanceof GlobalOptionBool) {
						((GlobalOptionBool) hardcodedOption).setStorage((StorageGlobalOptionBool) storageOption);
					} else if (hardcodedOption instanceof GlobalOptionString) {
						final StorageGlobalOptionString storageOptionString = (StorageGlobalOptionString) storageOption;
						((GlobalOptionString) hardcodedOption).setStorage(storageOptionString);
					} else if (hardcodedOption instanceof GlobalOptionEnum) {
						final StorageGlobalOptionString storageOptionString = (StorageGlobalOptionString) storageOption;
						((GlobalOptionEnum) hardcodedOption).setStorage(storageOptionString);
						// Only enum options are checked: a loaded value that is not among the
						// option's items is replaced by its default.
						GlobalOptions.verifyEnumValue(storageOptionString.getValue(), ((GlobalOptionEnum) hardcodedOption));
					} else {
						LOGGER.severe(MessageFormat.format("Type of global option storage {0} is not compatible with model type {1} for ID: {2}", //
								storageOption.getClass(), //
								hardcodedOption.getClass(), //
								storageOption.getId()));
						// The mismatched entry is dropped from the storage list through the
						// iterator, so it is left out of getStorage; the option keeps the storage
						// it was built with.
						storageOptionsIt.remove();
					}
				}

			}
		}
	}

	private void createHardcodedOptions(boolean isZephyrProject) {
		/* Corresponds to option id="automaticPropertyValueSelection" */
		final StorageGlobalOptionBool autoselectionStorage = new StorageGlobalOptionBool();
		autoselectionStorage.setId("automaticPropertyValueSelection");
		String text = Messages.get().GlobalOption_AutoselectProperties;
		String description = Messages.get().GlobalOption_AutoselectPropertiesTooltip;
		// Each built-in is inserted at index 0, so after both calls extendedInformation is first
		// and autoselection second. Autoselection defaults to true only for Zephyr projects.
		options.add(0, new GlobalOptionBool(autoselectionStorage, text, Boolean.valueOf(isZephyrProject), description, null));
		if (!isStored(autoselectionStorage.getId())) {
			optionsStorage.getOptions().add(0, autoselectionStorage);
		}

		/* Corresponds to option id="generateExtendedInformation" */
		final StorageGlobalOptionBool extendedInfoStorage = new StorageGlobalOptionBool();
		extendedInfoStorage.setId("generateExtendedInformation");
		text = Messages.get().GlobalOption_GenerateExtendedInformation;
		// The label text is passed again as the description, since this option has no separate
		// tooltip.
		options.add(0, new GlobalOptionBool(extendedInfoStorage, text, Boolean.FALSE, text, null));
		if (!isStored(extendedInfoStorage.getId())) {
			optionsStorage.getOptions().add(0, extendedInfoStorage);
		}
	}

	/**
	 * Linear scan of the storage list, comparing IDs only.
	 */
	private boolean isStored(final String id) {
		return optionsStorage.getOptions().stream().anyMatch(s -> id.equals(s.getId()));
	}

	/**
	 * Add new global option to holder.
	 *
	 * @param option Option to add
	 */
	void add(final IGlobalOption<?> option) {
		final ArrayList<AStorageGlobalOption> optionsStorages = optionsStorage.getOptions();

		// Check presence of option in storage
		if (optionsStorages.stream().filter(s -> s.getId().equals(option.getId())).findAny().isEmpty()) {
			if (option instanceof AGlobalOption) {
				optionsStorages.add(((AGlobalOption<?, ?>) option).getStorage());
			}
		}

		// The option is appended even if an option with the same ID is already listed.
		options.add(option);
	};

	@Override
	public Collection<IGlobalOption<?>> getOptions() {
		// Callers get a copy, so changing the returned collection does not change the holder.
		return new ArrayList<>(options);
	};

	/**
	 * Change order of global options with new one.
	 * @param orderedIDs IDs of the global options
	 */
	void orderGlobalOptions(List<String> orderedIDs) {
		// The size check does not catch unknown or repeated IDs; those are handled below.
		if (orderedIDs.size() != options.size()) {
			LOGGER.severe("Cannot order global otpions. Size of ordered IDs does not match");
			return;
		}

		IGlobalOption<?>[] orderedOptionsArray = new IGlobalOption[options.size()];
		options.forEach(option -> {
			// Each option goes to the slot of its ID. For example, options [a, b, c] with IDs [c,
			// a, b] give a slot 1, b slot 2 and c slot 0, which makes [c, a, b].
			int index = orderedIDs.indexOf(option.getId());
			if (index == -1) {
				LOGGER.severe(new StringBuilder("Cannot order global option. Unknown order for option ").append(option.getId()).toString());
			} else {
				orderedOptionsArray[orderedIDs.indexOf(option.getId())] = option;
			}
		});

		// List.of rejects null elements. If any slot stayed empty because of an unknown or
		// repeated ID, this throws NullPointerException and options keeps its old order.
		options = new ArrayList<>(List.of(orderedOptionsArray));
	};

	/**
	 * Remove global option by ID
	 *
	 * @param storageToRemove Storage of existing global option to remove
	 */
	void removeOption(final AStorageGlobalOption storageToRemove) {
		final ArrayList<AStorageGlobalOption> storageOptionsLoc = optionsStorage.getOptions();
		if (storageOptionsLoc != null) {
			final Iterator<AStorageGlobalOption> storageIterator = storageOptionsLoc.iterator();
			while (storageIterator.hasNext()) {
				final AStorageGlobalOption storage = storageIterator.next();
				// Entries match by ID, not by identity, and only the first match is removed.
				if (storage.getId().equals(storageToRemove.getId())) {
					storageIterator.remove();
					break;
				}

			}
		}

		// The option with the same ID is removed even if no storage entry matched.
		final Iterator<IGlobalOption<?>> optionIterator = options.iterator();
		while (optionIterator.hasNext()) {
			final IGlobalOption<?> option = optionIterator.next();
			if (option.getId().equals(storageToRemove.getId())) {
				optionIterator.remove();
				break;
			}
		}

	};

	static void verifyEnumValue(final @Nullable String value, GlobalOptionEnum option) {
		// A missing stored value is accepted and nothing is checked.
		if (value == null) {
			return;
		}

		if (option.getItems().stream().filter(v -> value.equals(v.getId())).findAny().isEmpty()) {
			final String replacement = option.getDefault();

			LOGGER.severe(UtilsText.format("Stored global option {0} contains invalid value {1}. The default value {2} will be used instead.", option.getId(), value, replacement));
			// For example, with items x and y, a stored value z is logged and replaced by the
			// option's default.
			option.setValue(replacement);
		}
	}

	/**
	 * This returns the holder's own object, including the built-in entries added during
	 * construction.
	 */
	StorageGlobalOptions getStorage() {
		return optionsStorage;
	}

}
