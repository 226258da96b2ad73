/*
 * Keeps an ordered list of child settings for settings that hold other settings, and adds that
 * list to the parent's name-based string, hash and equality. Simple XML reads each child from an
 * inline element and picks one of four concrete classes by the element's type, so children may
 * themselves be structured settings that nest further. The list is a CopyOnWriteArrayList, so code
 * iterating it while another thread adds entries sees a snapshot instead of failing.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * Base class for struct, set and array setting
 *
 */
public abstract class AStoragePeriphsStructuredSetting extends AStoragePeriphsSetting {

	@ElementListUnion({ @ElementList(type = StoragePeriphsScalarSetting.class, inline = true, required = false),
		@ElementList(type = StoragePeriphsStructSetting.class, inline = true, required = false),
		@ElementList(type = StoragePeriphsSetSetting.class, inline = true, required = false),
		@ElementList(type = StoragePeriphsArraySetting.class, inline = true, required = false) })
	@NonNull
	private CopyOnWriteArrayList<@NonNull AStoragePeriphsSetting> settings = new CopyOnWriteArrayList<>();

	public void addSetting(@NonNull AStoragePeriphsSetting newSett) {
		this.settings.add(newSett);
	}

	public void addSettings(@NonNull Collection<@NonNull AStoragePeriphsSetting> newSetts) {
		this.settings.addAll(newSetts);
	}

	public @NonNull CopyOnWriteArrayList<@NonNull AStoragePeriphsSetting> getSettings() {
		return settings;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setSettings(@NonNull CopyOnWriteArrayList<@NonNull AStoragePeriphsSetting> settings) {
		this.settings = settings;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [name=" + getName() + ", settings=" + settings + "]";
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// List hashing depends on order, so the same children in another order give a different
		// hash and also fail equals.
		result = 31 * result + settings.hashCode();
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
		if (!super.equals(obj))
			return false;
		AStoragePeriphsStructuredSetting other = (AStoragePeriphsStructuredSetting) obj;
		if (!settings.equals(other.settings))
			return false;
		return true;
	}
}
