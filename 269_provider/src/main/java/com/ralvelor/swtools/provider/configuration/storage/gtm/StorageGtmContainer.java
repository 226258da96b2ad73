/*
 * Models one GTM container as an id, a list of settings and a list of nested child containers,
 * forming a tree that the lookups search. getSettingById and getChildContainerById look one level
 * down, while getNestedSettingById searches the whole subtree. Equality and hashing cover the id,
 * the settings and the children recursively.
 */
package com.ralvelor.swtools.provider.configuration.storage.gtm;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@NonNullByDefault
@Root(name = "gtm_container", strict = false)
public class StorageGtmContainer {

	@Attribute(name = "id")
	private String id;

	@ElementList(name = "settings", entry = "setting", empty = false, required = false)
	private ArrayList<StorageGtmSetting> settings;

	@ElementList(name = "child_containers", required = false)
	private ArrayList<StorageGtmContainer> childContainers;

	/**
	 * Stores the given lists themselves, so the caller and this container share them; the first
	 * argument becomes the id.
	 */
	public StorageGtmContainer(String name, ArrayList<StorageGtmSetting> settings,
			ArrayList<StorageGtmContainer> childContainers) {
		this.id = name;
		this.settings = settings;
		this.childContainers = childContainers;
	}

	/**
	 * Gives an empty id and empty lists so that the lookups can iterate without null checks.
	 */
	public StorageGtmContainer() {
		this.id = "";
		this.settings = new ArrayList<StorageGtmSetting>();
		this.childContainers = new ArrayList<StorageGtmContainer>();
	}

	public String getId() {
		return id;
	}

	public ArrayList<StorageGtmSetting> getSettings() {
		return settings;
	}

	public ArrayList<StorageGtmContainer> getChildContainers() {
		return childContainers;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSettings(ArrayList<StorageGtmSetting> settings) {
		this.settings = settings;
	}

	public void setChildContainers(ArrayList<StorageGtmContainer> childContainers) {
		this.childContainers = childContainers;
	}

	public @Nullable StorageGtmContainer getChildContainerById(String contId) {
		// The first direct child with a matching id wins; grandchildren are not searched.
		for (StorageGtmContainer container : this.childContainers) {
			if (container.getId().equals(contId)) {
				return container;
			}
		}
		return null;
	}

	public @Nullable StorageGtmSetting getSettingById(String settingId) {
		for (StorageGtmSetting setting : this.settings) {
			if (setting.getId().equals(settingId)) {
				return setting;
			}
		}
		return null;
	}

	public @Nullable StorageGtmSetting getNestedSettingById(String settingId) {
		// Searches depth-first, pre-order: its own settings first, then each child subtree in list
		// order. For example, if setting s sits both in B (a child of child A) and in a later
		// child C, the one in B is returned.
		StorageGtmSetting storageSetting = getSettingById(settingId);
		if (storageSetting != null) {
			return storageSetting;
		}

		for (StorageGtmContainer container : getChildContainers()) {
			storageSetting = container.getNestedSettingById(settingId);
			if (storageSetting != null) {
				return storageSetting;
			}
		}
		return null;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, settings, childContainers);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageGtmContainer other = (StorageGtmContainer) obj;

		// Lists compare in order, so the same settings in another order make two containers
		// unequal.
		if (Objects.equals(id, other.id) && Objects.equals(settings, other.settings)
				&& Objects.equals(childContainers, other.childContainers)) {
			return true;
		}

		return false;

	}

}
