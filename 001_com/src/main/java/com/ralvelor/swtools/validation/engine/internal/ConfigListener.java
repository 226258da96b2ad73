/*
 * Turns every shared-configuration notification into one run of the given Runnable. A
 * configuration change, a common-configuration change and a reload all go through fireRecheck,
 * which runs the consumer on the notifying thread.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;

/**
 * execute runnable in case the configuration changes
 * 
 *
 */
public class ConfigListener extends SharedConfigurationAdapter {

  private Runnable consumer;

  public ConfigListener(Runnable consumer) {
    this.consumer = consumer;

  }

  @Override
  public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration, @NonNull IConfigChangeContext changeContext) {
    fireRecheck();
  }

  @Override
  public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfig) {
    fireRecheck();
  }

  @Override
  public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration, @NonNull ConfigChangeReason reason) {
    fireRecheck();
  }

  /**
   * listener should be called the last of all
   */
  @Override
  public int getListenerOrder() {
    return Integer.MAX_VALUE;
  }

  private void fireRecheck() {
    // Runs synchronously. In ValidationService the consumer only requests a delayed validation, so
    // the notifying thread is not held for the whole check.
    consumer.run();
  }
}
