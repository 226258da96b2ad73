/*
 * Holds the stored setting values inside a resource table's data element, as one ordered
 * collection that mixes four storage setting kinds. Simple XML fills the collection from inline
 * elements of those kinds. find scans it by name. getSettings gives a read-only view, while the
 * add methods and setSettings change or replace it. setSettings keeps the caller's list object
 * itself, so later changes the caller makes to that list show up here.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class ResourceTableData {

	@ElementListUnion({
			// Elements of all four kinds sit directly under data and are gathered into this one
			// collection.
			@ElementList(type=StoragePeriphsScalarSetting.class, inline=true, required=false),
			@ElementList(type=StoragePeriphsStructSetting.class, inline=true, required=false),
			@ElementList(type=StoragePeriphsSetSetting.class, inline=true, required=false),
			@ElementList(type=StoragePeriphsArraySetting.class, inline=true, required=false)
	})
	private @NonNull Collection<@NonNull AStoragePeriphsSetting> settings = new ArrayList<>();
	
	/**
	 * Protected, so ResourceTable in the same package can create the empty block.
	 */
	protected ResourceTableData() {
	}

	@Deprecated
	public void addSetting(@NonNull AStoragePeriphsSetting newSett) {
		settings.add(newSett);
	}
	
	@Deprecated
	public void addSettings(@NonNull Collection<@NonNull AStoragePeriphsSetting> newSett) {
		settings.addAll(newSett);
	}
	
	/**
	 * Searches and returns storage periphs setting with id equals to <b>dataId</b>
	 * @param dataId - id of the searched data 
	 * @return the data from the list with the given id or null if such data was not found
	 */
	public @Nullable AStoragePeriphsSetting find(@NonNull String dataId) {
		// Linear scan matching getName, not an id. With duplicate names the first in collection
		// order wins; a null dataId matches nothing and gives null.
		for(AStoragePeriphsSetting data : settings) {
			if(data.getName().equals(dataId)) {
				return data;
			}
		}
		return null;
	}
	
	public @NonNull Collection<@NonNull AStoragePeriphsSetting> getSettings() {
		return CollectionsUtils.unmodifiableCollection(settings);
	}

	@Deprecated
	public void setSettings(@NonNull ArrayList<@NonNull AStoragePeriphsSetting> settings) {
		// Stores the given list by reference, not as a copy.
		this.settings = settings;
	}

	@Override
	@SuppressWarnings("nls")
	public String toString() {
		// Only the first three settings are printed.
		return getClass().getSimpleName() + " [" + "settings(fst " + 3 + ")="
				+ CollectionsUtils.firstN(settings, 3)
				+ "]";
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only ArrayList instances are stored here, so equality and hash depend on order: the same
		// settings in a different order are not equal.
		result = prime * result + settings.hashCode();
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResourceTableData other = (ResourceTableData)obj;
		if (!settings.equals(other.settings))
			return false;
		return true;
	}
}
