/*
 * Boolean config flag that also carries a separately settable encryption-enabled switch.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IEncryptDisableableConfig extends IBooleanConfig {
    boolean isEncryptEnabled();

    void setEncryptEnabled(boolean enabled);
}
