package com.ralvelor.swtools.tee.model.scripting.api;

/**
 * Joins an index with the memory region getters so scripts can address regions by position.
 */
public interface IScriptIndexableRegionConfig extends IScriptIndexable, IScriptMemoryRegionConfig{}
