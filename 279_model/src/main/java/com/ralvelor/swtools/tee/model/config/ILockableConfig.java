/*
 * Boolean config flag that can also be marked locked or unlocked.
 */
package com.ralvelor.swtools.tee.model.config;

public interface ILockableConfig extends IBooleanConfig {
    boolean isLocked();

    void setLocked(boolean locked);
}
