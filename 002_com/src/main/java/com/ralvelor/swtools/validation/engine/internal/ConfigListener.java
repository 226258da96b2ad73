/*
 * Turns shared configuration events into one Runnable call. A change to a configuration, a change
 * to the common configuration, and a reload each run the same action immediately on the notifying
 * thread, and the event details are ignored.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;

/**
 * Runs the given recheck action whenever the shared configuration changes or is reloaded.
 */
public class ConfigListener extends SharedConfigurationAdapter {

    /**
     * Assigned only in the constructor.
     */
    @NonNull private Runnable consumer;

    public ConfigListener(@NonNull Runnable consumer) {
        this.consumer = consumer;
    }

    public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
            @NonNull IConfigChangeContext changeContext) {
        fireRecheck();
    }

    public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfig) {
        fireRecheck();
    }

    public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration) {
        fireRecheck();
    }

    /**
     * Reports the largest possible order value.
     */
    public int getListenerOrder() {
        return Integer.MAX_VALUE;
    }

    /**
     * The action runs synchronously, so any exception it throws reaches the code that sent the
     * configuration event.
     */
    private void fireRecheck() {
        consumer.run();
    }
}
