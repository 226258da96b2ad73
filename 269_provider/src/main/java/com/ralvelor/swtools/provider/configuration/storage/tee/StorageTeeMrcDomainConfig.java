/*
 * Holds a list of disableable memory region configs, mapped to XML as inline elements and
 * converted to and from a YAML tree. Writing attaches one "domain" list node, forced to a
 * sequence, to the parent, and each region then writes itself into that node. Reading rebuilds the
 * list from the node's children and keeps only regions whose own update reports success, then
 * replaces the field through the copying setter. Equality and hash depend only on the region list.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeeMrcDomainConfig implements IYamlConvertible {
	@ElementList(inline = true, required = false, type = StorageTeeDisableableMemoryRegionConfig.class)
	private ArrayList<StorageTeeDisableableMemoryRegionConfig> storageRegionConfigs = new ArrayList<>();

	@Override
	public int hashCode() {
		return Objects.hash(this.storageRegionConfigs);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final StorageTeeMrcDomainConfig other = (StorageTeeMrcDomainConfig) obj;
		return Objects.equals(this.storageRegionConfigs, other.storageRegionConfigs);
	}

	public List<StorageTeeDisableableMemoryRegionConfig> getStorageRegionConfigs() {
		// Returns the live list, so changes made by a caller alter this config directly.
		return this.storageRegionConfigs;
	}

	public void setStorageRegionConfigs(List<StorageTeeDisableableMemoryRegionConfig> storageRegionConfigs) {
		// Copies into a new ArrayList, so later changes to the caller's list do not reach this
		// config; a null argument throws NullPointerException from the ArrayList constructor.
		this.storageRegionConfigs = new ArrayList<>(storageRegionConfigs);
	}

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		// the list must be forced to be written as a YAML sequence
		final YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>("domain", Boolean.FALSE);
		yamlStorable.setForceSequence(true);
		yaml.addYamlChild(yamlStorable);
		// Regions are written in list order into the node that is already attached to the parent.
		this.storageRegionConfigs.forEach(each -> each.fillYamlStorable(yamlStorable));
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		List<StorageTeeDisableableMemoryRegionConfig> storageRegionConfigsLoc = new ArrayList<>();
		for (IYamlStorable regionYaml : CollectionsUtils.safeCollection(yaml.getYamlChildren())) {
			// sequence items are wrapped in a map layer that has to be skipped
			if (regionYaml instanceof YamlStorableList) {
				regionYaml = YamlStorableHelper.skipMapLayer((YamlStorableList) regionYaml, "region");
			}
			final StorageTeeDisableableMemoryRegionConfig config = new StorageTeeDisableableMemoryRegionConfig();
			// A region whose update returns false is dropped without notice, and the remaining
			// regions keep their order.
			if (config.updateFromYamlStorable(regionYaml)) {
				storageRegionConfigsLoc.add(config);
			}
		}
		setStorageRegionConfigs(storageRegionConfigsLoc);
		// Always reports success; if no child parses, the list simply ends up empty.
		return true;
	}
}
