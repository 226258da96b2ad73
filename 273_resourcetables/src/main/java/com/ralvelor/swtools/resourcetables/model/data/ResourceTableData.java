/*
 * Holds a growable collection of periph storage settings that Simple XML fills from inline
 * elements of four setting kinds. Callers add settings one at a time or in bulk, look one up by
 * name, or read a read-only view. Equality and hash depend only on that collection.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * This class represents data for periphs defined in resource table
 */

public class ResourceTableData {

	/**
	 * The union lets one inline list mix scalar, struct, set and array elements, and every entry
	 * is optional, so a table with none of them still parses.
	 */
	@ElementListUnion({
			@ElementList(type = StoragePeriphsScalarSetting.class, inline = true, required = false),
			@ElementList(type = StoragePeriphsStructSetting.class, inline = true, required = false),
			@ElementList(type = StoragePeriphsSetSetting.class, inline = true, required = false),
			@ElementList(type = StoragePeriphsArraySetting.class, inline = true, required = false) })
	private Collection<AStoragePeriphsSetting> settings;

	/**
	 * Constructor
	 */
	public ResourceTableData() {
		// Starting with an empty list lets add, find, hashCode and equals work on a freshly built
		// instance.
		this.settings = new ArrayList<>();
	}

	public void addSetting(AStoragePeriphsSetting newSett) {
		settings.add(newSett);
	}

	public void addSettings(Collection<AStoragePeriphsSetting> newSett) {
		settings.addAll(newSett);
	}

	/**
	 * Linear scan in iteration order: the first setting whose name equals dataId exactly, case
	 * included, wins, so later duplicates are never returned; null when nothing matches.
	 */
	public @Nullable AStoragePeriphsSetting find(String dataId) {
		for (AStoragePeriphsSetting data : settings) {
			if (data.getName().equals(dataId)) {
				return data;
			}
		}
		return null;
	}

	/**
	 * @return the settings
	 */
	public Collection<AStoragePeriphsSetting> getSettings() {
		// Callers get a read-only view, so changes must go through the add methods or setSettings.
		return CollectionsUtils.unmodifiableCollection(settings);
	}

	/**
	 * @param settings the settings to set
	 */
	public void setSettings(ArrayList<AStoragePeriphsSetting> settings) {
		// The caller's list itself becomes the backing store, so later changes to that list show
		// up here.
		this.settings = settings;
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append(getClass().getSimpleName())
				.append(" [")
				.append("settings(fst ").append(3).append(")=").append(CollectionsUtils.firstN(settings, 3))
				.append("]")
				.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built from settings alone, matching what equals compares.
		result = prime * result + settings.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final ResourceTableData other = (ResourceTableData) obj;
		// When both collections are lists, the same settings in a different order make the objects
		// unequal.
		if (!settings.equals(other.settings)) return false;
		return true;
	}
}
