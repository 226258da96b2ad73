/*
 * Cache-related attributes for scripts: an id plus cacheable, write-back, read-allocate,
 * write-allocate and transient flags.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

public interface IScriptMpuSharedAttributes {
    public String getId();
    public boolean isCacheable();
    public boolean isWriteBacked();
    public boolean isReadAllocated();
    public boolean isWriteAllocated();
    public boolean isTransient();
}
