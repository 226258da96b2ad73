/*
 * A port, identified by an id, that holds a list of pin masks; it maps to XML as an id attribute
 * plus inline "pin_mask" elements, and to YAML. getYamlStorable builds a list node keyed by the id
 * and lets each mask write itself into it, and fillYamlStorable attaches that node to a parent.
 * Reading takes the id from the node's key, skips a map wrapper around the children and rebuilds
 * the masks, keeping only those whose update succeeds.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeePort implements IYamlConvertible {
	@Attribute(name = "id", required = true)
	private String id = "";
	@ElementList(entry = "pin_mask", inline = true, required = false)
	private List<StorageTeePinMask> pinMasks = new ArrayList<>();

	public String getId() {
		return this.id;
	}

	public List<StorageTeePinMask> getPinMasks() {
		// Returns the live list, so changes made by a caller alter the port.
		return this.pinMasks;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPinMasks(List<StorageTeePinMask> pinMasks) {
		// Stores the given list as is, without copying, so the caller and the port share it
		// afterwards.
		this.pinMasks = pinMasks;
	}

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		yaml.addYamlChild(getYamlStorable());
	}

	public YamlStorableList<IYamlStorable> getYamlStorable() {
		final YamlStorableList<IYamlStorable> pinMasksYaml = new YamlStorableList<>(this.id, Boolean.TRUE);
		// Masks are written in list order, so reading the YAML back keeps the same order.
		this.pinMasks.forEach(each -> each.fillYamlStorable(pinMasksYaml));
		return pinMasksYaml;
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		// The id comes from the node key, so a port written by getYamlStorable reads back with the
		// same id.
		setId(yaml.getYamlId());
		final List<StorageTeePinMask> pinMasksLoc = new ArrayList<>();
		// children are wrapped in a map layer that has to be skipped
		final Collection<IYamlStorable> pinsMasksYamls = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
		for (final IYamlStorable pinMaskYaml : pinsMasksYamls) {
			final StorageTeePinMask mask = new StorageTeePinMask();
			// A mask whose update returns false is left out.
			if (mask.updateFromYamlStorable(pinMaskYaml)) {
				pinMasksLoc.add(mask);
			}
		}
		setPinMasks(pinMasksLoc);
		// Always returns true, whatever the id is and however many masks were read.
		return true;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.id, this.pinMasks);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final StorageTeePort other = (StorageTeePort) obj;
		return (Objects.equals(this.id, other.id) && Objects.equals(this.pinMasks, other.pinMasks));
	}
}
