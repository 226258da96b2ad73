/*
 * Models a GTM configuration as a list of containers plus a storage-version string, on top of the
 * common tool configuration's name, options, dependencies and description. XML reading and writing
 * go through StorageGtmConfigurationConverter, which also fills the version. Equality and hashing
 * add only the container list to the base class's.
 */
package com.ralvelor.swtools.provider.configuration.storage.gtm;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "gtm_configuration", strict = false)
@YamlConfiguration(properties = {
		@YamlConfigProperty(name = "dependencies", ignore = true),
		@YamlConfigProperty(name = "options", ignore = true),
		@YamlConfigProperty(name = "name", ignore = true),
		@YamlConfigProperty(name = "gtm_version", ignore = true)
})
@Convert(StorageGtmConfigurationConverter.class)
public class StorageGtmConfiguration extends StorageToolBaseConfiguration{

	@ElementList(name = "gtm_containers", entry = "gtm_container", empty = false, required = false)
	@NonNull private ArrayList<@NonNull StorageGtmContainer> containers = new ArrayList<StorageGtmContainer>();

	// This field has no XML annotation; the converter reads and writes it as the
	// gtm_storage_version attribute, with "1.0" as the default on both sides.
	@NonNull private String gtmStorageVersion = "1.0";

	public @NonNull ArrayList<@NonNull StorageGtmContainer> getContainers() {
		return containers;
	}

	public void setContainers(ArrayList<@NonNull StorageGtmContainer> containers) {
		// A null argument is ignored, so the list stays non-null.
		if (containers != null) {
			this.containers = containers;
		}
	}

	public @NonNull String getStorageVersion() {
		return gtmStorageVersion;
	}

	public void setStorageVersion(@NonNull String gtmStorageVersion) {
		this.gtmStorageVersion = gtmStorageVersion;
	}

	public @Nullable StorageGtmContainer getContainerById(String conainerId) {
		for (StorageGtmContainer container : this.containers) {
			// Returns the first top-level container with a matching id; child containers are not
			// searched.
			if (container.getId().equals(conainerId)) {
				return container;
			}
		}
		return null;
	}

	@SuppressWarnings("null")
	@Override
	public int hashCode() {
		// Objects.hash wraps the list in a one-element array, which gives 31 +
		// containers.hashCode(), added to 31 times the base hash.
		return 31 * super.hashCode() + Objects.hash(containers);
	}

	@SuppressWarnings("null")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj)) {
			return false;
		}
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StorageGtmConfiguration other = (StorageGtmConfiguration) obj;

		return Objects.equals(containers, other.containers);
	}
}
