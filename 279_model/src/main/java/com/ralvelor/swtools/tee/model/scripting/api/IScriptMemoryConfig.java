package com.ralvelor.swtools.tee.model.scripting.api;

import java.util.List;

/**
 * Interface to retrieve the MemoryConfig in order to get the configured MemoryRegions
 */
public interface IScriptMemoryConfig
{
    /**
     * Subtypes such as IScriptMpuMemoryConfig narrow the element type of this list.
     */
    public List<? extends IScriptMemoryRegionConfig> getRegionConfigs();
}
