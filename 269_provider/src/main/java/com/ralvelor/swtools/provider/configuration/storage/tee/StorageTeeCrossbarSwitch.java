/*
 * Top level of the crossbar configuration: three lists of masters, slaves and slave priorities,
 * which Simple XML reads from their own wrapper elements. fillYamlStorable nests one
 * "crossbar_switch" list holding "masters", "slaves" and "priorities" lists, and each element
 * appends its own YAML child to the matching list. updateFromYamlStorable does the reverse. It
 * builds every element with its no-argument constructor and its own updateFromYamlStorable, then
 * replaces all three lists together. equals and hashCode compare the lists element by element in
 * order.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = StorageTeeCrossbarSwitch.CROSSBAR_NODE, strict = false)
public class StorageTeeCrossbarSwitch implements IYamlConvertible {

	/**
	 * The XML element name here is a literal with the same text as MASTERS_NODE, which the YAML
	 * path uses.
	 */
	@ElementList(name = "masters", entry = "master", inline = false, type = StorageTeeCrossbarMaster.class, required = true)
	private ArrayList<StorageTeeCrossbarMaster> masters;
	@ElementList(name = SLAVES_NODE, entry = StorageTeeCrossbarSlave.CROSSBAR_NODE, inline = false, type = StorageTeeCrossbarSlave.class, required = true)
	private ArrayList<StorageTeeCrossbarSlave> slaves;

	@ElementList(name = PRIORITY_NODE, entry = StorageTeeCrossbarSlavePriority.PRIORITY_NODE, inline = false, type = StorageTeeCrossbarSlavePriority.class, required = true)
	private ArrayList<StorageTeeCrossbarSlavePriority> priorities;

	// Constant value used for the generation of the software tools config file (Yaml)
	private static final String MASTERS_NODE = "masters";
	private static final String SLAVES_NODE = "slaves";
	private static final String PRIORITY_NODE = "priorities";
	static final String CROSSBAR_NODE = "crossbar_switch";

	/**
	 * All three lists start empty so that fillYamlStorable, hashCode and equals work on a switch
	 * that was never loaded.
	 */
	public StorageTeeCrossbarSwitch() {
		masters = new ArrayList<StorageTeeCrossbarMaster>();
		slaves = new ArrayList<StorageTeeCrossbarSlave>();
		priorities = new ArrayList<StorageTeeCrossbarSlavePriority>();
	}

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		// The order masters, slaves, priorities below sets the order of the children in the
		// output. Reading matches children by key, not by position.
		YamlStorableList<IYamlStorable> crossbarSwitchYaml = new YamlStorableList<IYamlStorable>(CROSSBAR_NODE, true);

		YamlStorableList<IYamlStorable> crossbarMastersYaml = new YamlStorableList<IYamlStorable>(MASTERS_NODE, true);
		masters.forEach(master -> master.fillYamlStorable(crossbarMastersYaml));
		crossbarSwitchYaml.addYamlChild(crossbarMastersYaml);

		YamlStorableList<IYamlStorable> crossbarSlavesYaml = new YamlStorableList<IYamlStorable>(SLAVES_NODE, true);
		slaves.forEach(slave -> slave.fillYamlStorable(crossbarSlavesYaml));
		crossbarSwitchYaml.addYamlChild(crossbarSlavesYaml);

		YamlStorableList<IYamlStorable> crossbarPrioritiesYaml = new YamlStorableList<IYamlStorable>(PRIORITY_NODE, true);
		priorities.forEach(priority -> priority.fillYamlStorable(crossbarPrioritiesYaml));
		crossbarSwitchYaml.addYamlChild(crossbarPrioritiesYaml);

		yaml.addYamlChild(crossbarSwitchYaml);
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		// Results collect in fresh lists and are set only after the loop. A section absent from
		// the YAML therefore ends as an empty list rather than keeping old entries, unlike the
		// field-by-field update in StorageTeeCrossbarSlave.
		ArrayList<StorageTeeCrossbarMaster> mastersFromYaml = new ArrayList<StorageTeeCrossbarMaster>();
		ArrayList<StorageTeeCrossbarSlave> slavesFromYaml = new ArrayList<StorageTeeCrossbarSlave>();
		ArrayList<StorageTeeCrossbarSlavePriority> prioritiesFromYaml = new ArrayList<StorageTeeCrossbarSlavePriority>();
		Collection<IYamlStorable> childrenYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
		// Children with any other key are ignored. If a section key appears twice, entries from
		// both occurrences are appended to the same list.
		for (IYamlStorable childYaml : childrenYaml) {
			String childYamlId = childYaml.getYamlId();
			if (childYamlId.equals(MASTERS_NODE)) {
				Collection<IYamlStorable> mastersYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml);
				for (IYamlStorable masterYaml : mastersYaml) {
					StorageTeeCrossbarMaster masterFromYaml = new StorageTeeCrossbarMaster();
					// An entry whose update returns false is skipped rather than added
					// half-filled.
					if (masterFromYaml.updateFromYamlStorable(masterYaml)) {
						mastersFromYaml.add(masterFromYaml);
					}
				}
			} else if (childYamlId.equals(SLAVES_NODE)) {
				Collection<IYamlStorable> slavesYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml);
				for (IYamlStorable slaveYaml : slavesYaml) {
					StorageTeeCrossbarSlave slaveFromYaml = new StorageTeeCrossbarSlave();
					if (slaveFromYaml.updateFromYamlStorable(slaveYaml)) {
						slavesFromYaml.add(slaveFromYaml);
					}
				}
			}else if (childYamlId.equals(PRIORITY_NODE)) {
				Collection<IYamlStorable> prioritiesYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml);
				for (IYamlStorable priorityYaml : prioritiesYaml) {
					StorageTeeCrossbarSlavePriority slavePriorityFromYaml = new StorageTeeCrossbarSlavePriority();
					if (slavePriorityFromYaml.updateFromYamlStorable(priorityYaml)) {
						prioritiesFromYaml.add(slavePriorityFromYaml);
					}
				}
			}
		}
		setMasters(mastersFromYaml);
		setSlaves(slavesFromYaml);
		setPriorities(prioritiesFromYaml);
		
		// An exception from an element's update, such as a non-numeric slave value, propagates
		// before any setter runs, leaving this switch unchanged.
		return true;
	}

	/**
	 * Getters return the live lists and setters store the given list as is, so the caller and this
	 * object share the same list.
	 */
	public ArrayList<StorageTeeCrossbarMaster> getMasters() {
		return masters;
	}

	public void setMasters(ArrayList<StorageTeeCrossbarMaster> masters) {
		this.masters = masters;
	}

	public ArrayList<StorageTeeCrossbarSlave> getSlaves() {
		return slaves;
	}

	public void setSlaves(ArrayList<StorageTeeCrossbarSlave> slaves) {
		this.slaves = slaves;
	}

	public ArrayList<StorageTeeCrossbarSlavePriority> getPriorities() {
		return priorities;
	}

	public void setPriorities(ArrayList<StorageTeeCrossbarSlavePriority> priorities) {
		this.priorities = priorities;
	}

	@Override
	public int hashCode()
	{
		// Because List.equals is order-sensitive, the same elements in another order compare
		// unequal.
		return Objects.hash(masters, priorities, slaves);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof StorageTeeCrossbarSwitch))
			return false;
		StorageTeeCrossbarSwitch other = (StorageTeeCrossbarSwitch) obj;
		if (Objects.equals(masters, other.masters) && Objects.equals(priorities, other.priorities)
				&& Objects.equals(slaves, other.slaves))
			return true;
		return false;
	}
	


}
