/*
 * Declares the storage contract for a peripherals tool: a profile, a list of functional groups and
 * a list of components, each with a getter, an Internal getter and a setter that concrete
 * subclasses implement. Both constructors only pass their arguments, an id and version or a source
 * tool, up to StorageTool.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent class for Periphs tool storage.
 *
 */
@NonNullByDefault
public abstract class AStoragePeriphsTool extends StorageTool {

	protected AStoragePeriphsTool(String toolId, String version) {
		super(toolId, version);
	}

	protected AStoragePeriphsTool(AStoragePeriphsTool original) {
		super(original);
	}

	public abstract StoragePeriphsProfile getPeriphsProfile();

	public abstract StoragePeriphsProfile getPeriphsProfileInternal();

	public abstract void setPeriphsProfile(StoragePeriphsProfile periphsProfile);

	public abstract List<StoragePeriphsFuncGroup> getFuncGroups();

	public abstract List<StoragePeriphsFuncGroup> getFuncGroupsInternal();

	public abstract void setFuncGroups(List<StoragePeriphsFuncGroup> funcGroups);

	public abstract ArrayList<StoragePeriphsComponent> getComponents();

	public abstract ArrayList<StoragePeriphsComponent> getComponentsInternal();

	public abstract void setComponents(ArrayList<StoragePeriphsComponent> components);
}
