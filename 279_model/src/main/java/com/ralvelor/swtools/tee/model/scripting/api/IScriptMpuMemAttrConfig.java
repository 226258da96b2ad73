package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.memorymap.DeviceMemoryAttributes;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryType;

import java.util.List;

/**
 * Attribute config selected by MPU regions, carrying an index and an id. For Device memory the
 * inner and outer attributes are null and getAttributes is empty, so check getMemoryType before
 * reading them.
 */
public interface IScriptMpuMemAttrConfig extends IScriptIndexable, IScriptId {
	public MemoryType getMemoryType();
	public DeviceMemoryAttributes getDeviceAttributes();
	/**
	 * Get the outer attributes, returns null when memory type is Device 
	 * @return outer attributes or null if memory type is device
	 */
	public @Nullable IScriptMpuSharedAttributes getOuterAttributes();
	/**
	 * Get the inner attributes, returns null when memory type is Device 
	 * @return inner attributes or null if memory type is device
	 */
	public @Nullable IScriptMpuSharedAttributes getInnerAttributes();
	
	/**
	 * Get List with inner (first) and outer(second) attributes<br/>
	 * <b>Important Note:</b> This List only contains values, if the MemoryType is not Device. Otherwise the List will contain no entries.
	 * @return the inner and outer attributes, always in the same order
	 */
	public List<? extends IScriptMpuSharedAttributes> getAttributes();
}
