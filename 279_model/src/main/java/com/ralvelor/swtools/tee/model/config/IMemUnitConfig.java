/*
 * Memory unit config exposing its region config set and whether encryption and locking are
 * supported.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IMemUnitConfig {

    MemConfig<? extends MemRegionConfig> getMemConfig();

    boolean isEncryptEnableable();

    boolean isLockable();
}
