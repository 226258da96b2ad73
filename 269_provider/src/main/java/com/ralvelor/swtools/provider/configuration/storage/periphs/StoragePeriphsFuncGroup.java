/*
 * Stores a functional group of component instances as a functional_group XML element with uuid,
 * called_from_default_init, id_prefix and core attributes and an instances list; the YAML
 * annotations rename calledFromInit and ignore instances and dependencies. A new group gets a
 * random UUID. The copy constructor keeps name and UUID and deep-copies each instance, while
 * fillWithValues overwrites description, flags, core, prefix and instance list of an existing
 * group but keeps its own name and UUID. equals and hashCode add instances, prefix, core, UUID and
 * the init flag to the parent's.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "functional_group")
@YamlConfiguration(properties = { @YamlConfigProperty(name = "calledFromInit", renameTo = "called_from_default_init"),
		@YamlConfigProperty(name = "instances", ignore = true),
		@YamlConfigProperty(name = "dependencies", ignore = true) })
public class StoragePeriphsFuncGroup extends StorageToolBaseConfiguration {

	// Each new object starts with its own random UUID; setUUID and the copy constructor replace
	// it.
	@Attribute(name = "uuid", required = false)
	@NonNull
	private String uuid = UtilsText.safeString(UUID.randomUUID().toString());

	// Not annotated itself: the XML mapping for this list sits on getInstances and setInstances.
	@NonNull
	private ArrayList<@NonNull StoragePeriphsComponentInstance> instances = new ArrayList<>();

	@Attribute(name = "called_from_default_init", required = false)
	private boolean called_from_default_init;

	@Attribute(name = "id_prefix", required = false)
	@NonNull
	private String id_prefix = "";

	@Attribute(name = "core", required = false)
	@NonNull
	private String selectedCore = "";

	// ********************************************************
	// * Constructors(s)
	// ********************************************************

	public StoragePeriphsFuncGroup() {}

	/**
	 * Cloning constructor, makes a deep copy of the passed {@link StoragePeriphsFuncGroup}
	 *
	 * @param fnGroupToCopyFrom
	 */
	public StoragePeriphsFuncGroup(@NonNull StoragePeriphsFuncGroup fnGroupToCopyFrom) {
		// Keeps the source's UUID, which equals compares; the description is copied by
		// fillWithValues but not here.
		this.setName(fnGroupToCopyFrom.getName());
		this.setUUID(fnGroupToCopyFrom.getUUID());

		for (StoragePeriphsComponentInstance instanceStorage : fnGroupToCopyFrom.getInstances()) {
			// Each instance is copied through its copy constructor and appended in the source's
			// order, keeping the list order that equals depends on.
			this.addInstance(new StoragePeriphsComponentInstance(instanceStorage));
		}
		this.setCalledFromInit(fnGroupToCopyFrom.isCalledFromInit());
		this.setId_prefix(fnGroupToCopyFrom.getId_prefix());
		this.setSelectedCore(fnGroupToCopyFrom.getSelectedCore());
	}

	// ********************************************************
	// * Getters & Setters
	// ********************************************************

	@ElementList(name = "instances", entry = "instance", required = false)
	public @NonNull ArrayList<@NonNull StoragePeriphsComponentInstance> getInstances() {
		return instances;
	}

	public void setCalledFromInit(boolean called_from_default_init) {
		this.called_from_default_init = called_from_default_init;
	}

	public @NonNull String getId_prefix() {
		return id_prefix;
	}

	public void setId_prefix(@NonNull String id_prefix) {
		this.id_prefix = id_prefix;
	}

	public void setSelectedCore(@NonNull String newCore) {
		this.selectedCore = newCore;
	}

	public @NonNull String getSelectedCore() {
		return this.selectedCore;
	}

	// Simple XML maps a property through a matching annotated getter and setter pair, so this
	// annotation must stay in step with the one on getInstances.
	@ElementList(name = "instances", entry = "instance", required = false)
	public void setInstances(@NonNull ArrayList<@NonNull StoragePeriphsComponentInstance> components) {
		this.instances = components;
	}

	// Returns the result of ArrayList.add, which is true on each call.
	public boolean addInstance(@NonNull StoragePeriphsComponentInstance componentInstance) {
		return instances.add(componentInstance);
	}

	/**
	 * @return <code>true</code> if the group was called from the init function.
	 */
	@Override
	public boolean isCalledFromInit() {
		return this.called_from_default_init;
	}

	// ********************************************************
	// * Hashcode()/Equals() & toString()
	// ********************************************************

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the parent's hash and adds instances, prefix, core, UUID and the init flag
		// with prime 31; instance order changes the result.
		int result = super.hashCode();
		result = prime * result + this.instances.hashCode();
		result = prime * result + this.id_prefix.hashCode();
		result = prime * result + this.selectedCore.hashCode();
		result = prime * result + this.uuid.hashCode();
		result = prime * result + Boolean.hashCode(called_from_default_init);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Parent fields are compared first, and obj is dereferenced only after the parent has
		// returned true, which the assert takes to mean obj is non-null.
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null : "nonnull should be checked in parent class";
		if (getClass() != obj.getClass()) {
			return false;
		}
		StoragePeriphsFuncGroup other = (StoragePeriphsFuncGroup) obj;
		if (!this.instances.equals(other.instances))
			return false;

		if (!this.id_prefix.equals(other.id_prefix))
			return false;

		if (this.called_from_default_init != other.called_from_default_init)
			return false;

		if (!this.uuid.equals(other.uuid))
			return false;

		if (!Objects.equals(this.selectedCore, other.selectedCore))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Appends the instances' own string forms after the parent's text.
		return super.toString() + ": " + instances.toString();
	}

	// ********************************************************
	// * Function(s)
	// ********************************************************

	public @NonNull String getUUID() {
		return uuid;
	}

	public void setUUID(@NonNull String newUUID) {
		this.uuid = newUUID;
	}

	// Overwrites this group's settings in place from another group but keeps this group's name and
	// UUID. The new list holds the same instance objects as the source, so adding or removing
	// instances in either group leaves the other alone, while editing an instance shows up in
	// both.
	public void fillWithValues(@NonNull StoragePeriphsFuncGroup storageFuncGroup) {
		this.setDescription(storageFuncGroup.getDescription());
		this.setCalledFromInit(storageFuncGroup.isCalledFromInit());
		this.setSelectedCore(storageFuncGroup.getSelectedCore());
		this.setId_prefix(storageFuncGroup.getId_prefix());

		ArrayList<@NonNull StoragePeriphsComponentInstance> newInstances = new ArrayList<>(
				storageFuncGroup.getInstances());
		this.setInstances(newInstances);
	}
}
