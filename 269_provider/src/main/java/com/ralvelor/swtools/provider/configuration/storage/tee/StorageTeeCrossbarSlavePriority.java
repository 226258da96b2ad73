/*
 * Holds the master priority list for one slave: an id plus StorageTeeCrossbarMasterPriority
 * entries, which Simple XML reads from inline "master_priority" elements. On write, the id and a
 * "slave_priority" list are wrapped under the slave node name shared with StorageTeeCrossbarSlave.
 * On read, only the id and "slave_priority" children of the given node are used. Each master
 * priority writes and reads itself, so this class only builds and collects them.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = StorageTeeCrossbarSlavePriority.PRIORITY_NODE, strict = false)
public class StorageTeeCrossbarSlavePriority implements IYamlConvertible {
	@Attribute(name = "id", required = true)
	private String id = "";

	@ElementList(entry = "master_priority", inline = true, type = StorageTeeCrossbarMasterPriority.class, required = true)
	private ArrayList<StorageTeeCrossbarMasterPriority> masterPriorities = new ArrayList<StorageTeeCrossbarMasterPriority>();

	// Constant value used for the generation of the software tools config file (Yaml)
	static final String PRIORITY_NODE = "slave_priority";
	private static final String ID = "id";

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		List<IYamlStorable> storable = new ArrayList<IYamlStorable>();
		storable.add(new YamlStorableValue(ID, getId()));
		// Each master priority appends its own YAML child to this list, so the output order
		// follows masterPriorities.
		YamlStorableList<IYamlStorable> crossbarMastersPriorityYaml = new YamlStorableList<IYamlStorable>(PRIORITY_NODE, true);
		masterPriorities.forEach(priority -> priority.fillYamlStorable(crossbarMastersPriorityYaml));
		storable.add(crossbarMastersPriorityYaml);
		// The outer key is StorageTeeCrossbarSlave.CROSSBAR_NODE, not PRIORITY_NODE.
		// updateFromYamlStorable never checks the key of the node it receives.
		yaml.addYamlChild(new YamlStorableList<IYamlStorable>(StorageTeeCrossbarSlave.CROSSBAR_NODE, storable, true));
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		Collection<IYamlStorable> childrenYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
		for (IYamlStorable childYaml : childrenYaml) {
			String yamlId = childYaml.getYamlId();
			if (yamlId.equals(ID)) {
				setId(childYaml.getYamlValue());
			} else if (yamlId.equals(PRIORITY_NODE)) {
				// A fresh list is built so that a master priority whose update returns false is
				// left out rather than added half-filled. The old list is replaced only when a
				// slave_priority child is present.
				ArrayList<StorageTeeCrossbarMasterPriority> masterPrioritiesFromYaml = new ArrayList<StorageTeeCrossbarMasterPriority>();
				Collection<IYamlStorable> mastersPriorityYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml);
				for (IYamlStorable masterPriorityYaml : mastersPriorityYaml) {
					StorageTeeCrossbarMasterPriority masterPriorityFromYaml = new StorageTeeCrossbarMasterPriority();
					if (masterPriorityFromYaml.updateFromYamlStorable(masterPriorityYaml)) {
						masterPrioritiesFromYaml.add(masterPriorityFromYaml);
					}
				}
				setMasterPriorities(masterPrioritiesFromYaml);
			}
		}
		// Without a slave_priority child the existing list stays as it was. An empty
		// slave_priority child yields an empty list.
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the live list, so changes made by the caller alter this object and its equality.
	 */
	public ArrayList<StorageTeeCrossbarMasterPriority> getMasterPriorities() {
		return masterPriorities;
	}

	public void setMasterPriorities(ArrayList<StorageTeeCrossbarMasterPriority> masterPriorities) {
		this.masterPriorities = masterPriorities;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, masterPriorities);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof StorageTeeCrossbarSlavePriority)) {
			return false;
		}
		StorageTeeCrossbarSlavePriority other = (StorageTeeCrossbarSlavePriority) obj;
		if (Objects.equals(id, other.id) && Objects.equals(masterPriorities, other.masterPriorities))
			return true;
		return false;
	}
}
