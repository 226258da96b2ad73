/*
 * Holds one set of normal-memory attributes under an ID, as five mutable boolean flags.
 * createDefault gives a set with every flag false. updateFromStorage copies the ID and all five
 * flags from a storage object. applyToStorage writes the ID and only those flags whose attribute
 * appears in the given available-attribute list.
 */
package com.ralvelor.swtools.tee.model.config.mpu;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuSharedAttributes;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuNormalMemoryAttr;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuSharedAttributes;

import java.util.List;

public class MpuSharedAttributes implements IScriptMpuSharedAttributes {

	/**
	 * The ID of the shared attributes. Has to be unique within their
	 * respective collection instance.
	 */
	private String id;

	private boolean cacheable;

	private boolean writeBacked;

	private boolean readAllocated;

	private boolean writeAllocated;

	private boolean transientAttr;

	/**
	 * Only the ID is supplied; cacheable, write-back, both allocation flags and transient all
	 * start false.
	 */
	public static MpuSharedAttributes createDefault(String id) {
		return new MpuSharedAttributes(id, false, false, false, false, false);
	}
	
	public MpuSharedAttributes(String id, boolean cacheable, boolean writeBacked, boolean readAllocated, boolean writeAllocated, boolean transientAttr) {
		this.id = id;
		this.cacheable = cacheable;
		this.writeBacked = writeBacked;
		this.readAllocated = readAllocated;
		this.writeAllocated = writeAllocated;
		this.transientAttr = transientAttr;
	}

	/**
	 * Copies every flag, whatever attributes the model offers. A flag that applyToStorage skipped
	 * is read back as whatever the storage object holds for it.
	 */
	public void updateFromStorage(StorageTeeMpuSharedAttributes storageSharedAttr) {
		this.setId(storageSharedAttr.getId());
		this.setCacheable(storageSharedAttr.isCacheable());
		this.setWriteBacked(storageSharedAttr.isWriteBacked());
		this.setReadAllocated(storageSharedAttr.isReadAllocated());
		this.setWriteAllocated(storageSharedAttr.isWriteAllocated());
		this.setTransient(storageSharedAttr.isTransientAttr());
	}

	// Available Normal Memory Attributes for Mpu with Multiple attributes support 
	public void applyToStorage(StorageTeeMpuSharedAttributes storage, List<MpuNormalMemoryAttr> availAttrs) {
		storage.setId(id);

		if (availAttrs.contains(MpuNormalMemoryAttr.CACHEABILITY)) {
			storage.setCacheable(cacheable);
		}
		if (availAttrs.contains(MpuNormalMemoryAttr.CACHE_WRITE_POLICY)) {
			storage.setWriteBacked(writeBacked);
		}
		// readAllocated is written only here. writeAllocated is written here or under
		// WRITE_ALLOCTION_HINT below; if both are present it is set twice to the same value.
		if (availAttrs.contains(MpuNormalMemoryAttr.ALLOCATION_HINTS)) {
			storage.setReadAllocated(readAllocated);
			storage.setWriteAllocated(writeAllocated);
		}
		if (availAttrs.contains(MpuNormalMemoryAttr.WRITE_ALLOCTION_HINT)) {
			storage.setWriteAllocated(writeAllocated);
		}
		if (availAttrs.contains(MpuNormalMemoryAttr.TRANSIENTNESS)) {
			storage.setTransientAttr(transientAttr);
		}
	}


	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public void setWriteBacked(boolean writeBacked) {
		this.writeBacked = writeBacked;
	}

	public void setReadAllocated(boolean readAllocated) {
		this.readAllocated = readAllocated;
	}

	public void setWriteAllocated(boolean writeAllocated) {
		this.writeAllocated = writeAllocated;
	}

	public void setTransient(boolean transientAttr) {
		this.transientAttr = transientAttr;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean isCacheable() {
		return cacheable;
	}

	@Override
	public boolean isWriteBacked() {
		return writeBacked;
	}

	@Override
	public boolean isReadAllocated() {
		return readAllocated;
	}

	@Override
	public boolean isWriteAllocated() {
		return writeAllocated;
	}

	@Override
	public boolean isTransient() {
		return transientAttr;
	}
}
