/*
 * Keeps the global options of a pins profile; each is a Boolean or a string option, told apart by
 * its XML entry name. Simple XML reads and writes them through the getStoredOptions and
 * setStoredOptions pair. Writing keeps only options whose value is set and yields null when none
 * are. Reading installs the list, and verify then drops any repeated ID. Code outside
 * serialization works on the full list from getOptions.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.core.Commit;

public class StorageGlobalOptions {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(StorageGlobalOptions.class);

	/**
	 * Starts empty, so getOptions and replaceOption work before any document is read.
	 */
	@NonNull
	ArrayList<@NonNull AStorageGlobalOption> options = new ArrayList<@NonNull AStorageGlobalOption>(0);

	@ElementListUnion({
			@ElementList(type = StorageGlobalOptionBool.class, entry = "option_bool", required = false, inline = true),
			@ElementList(type = StorageGlobalOptionString.class, entry = "option_string", required = false, inline = true) })
	@Nullable
	public ArrayList<@NonNull AStorageGlobalOption> getStoredOptions() {
		// Builds a new filtered list: options a (set) and b (unset) give [a], and a list where
		// every option is unset gives null.
		final ArrayList<@NonNull AStorageGlobalOption> filteredOptions = new ArrayList<>();
		for (final AStorageGlobalOption option : CollectionsUtils.safeCollection(this.options)) {
			if (option.isValueSet()) {
				filteredOptions.add(option);
			}
		}
		if (filteredOptions.isEmpty()) {
			return null;
		}
		return filteredOptions;
	}

	@NonNull
	public ArrayList<@NonNull AStorageGlobalOption> getOptions() {
		return this.options;
	}

	@ElementListUnion({
			@ElementList(type = StorageGlobalOptionBool.class, entry = "option_bool", required = false, inline = true),
			@ElementList(type = StorageGlobalOptionString.class, entry = "option_string", required = false, inline = true) })
	public void setStoredOptions(final ArrayList<@NonNull AStorageGlobalOption> options) {
		this.options = options;
	}

	/**
	 * Finds the first option with the same ID. When none matches, i ends equal to the list size:
	 * with IDs [a, b] and new ID c, i is 2, an error is logged and the option is not added.
	 */
	public void replaceOption(@NonNull final AStorageGlobalOption newStorage) {
		int i = 0;
		for (final AStorageGlobalOption oldStorage : this.options) {
			if (oldStorage.getId().equals(newStorage.getId())) {
				break;
			}
			i++;
		}
		if (i < this.options.size()) {
			this.options.set(i, newStorage);
		} else {
			LOGGER.severe("Failed to replace global option storage with ID: " + newStorage.getId()); // $NON-NLS-1$
		}
	}

	@Commit
	private void verify() {
		final Set<String> usedIds = new HashSet<>();
		final Iterator<@NonNull AStorageGlobalOption> iterator = this.options.iterator();
		while (iterator.hasNext()) {
			final AStorageGlobalOption option = iterator.next();
			final String id = option.getId();
			if (!usedIds.add(id)) {
				LOGGER.severe("Duplicate global option storage ID: " + id); // $NON-NLS-1$
				iterator.remove();
			}
		}
	}
}
