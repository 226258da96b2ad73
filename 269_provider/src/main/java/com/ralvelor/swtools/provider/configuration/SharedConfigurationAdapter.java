/*
 * Gives a listener empty callbacks so a subclass overrides only the events it needs. It orders the
 * listener at ORDER_DEFAULT, after backend models with smaller order numbers.
 */
package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Adapter implementing {@link ISharedConfigurationListener} methods with blank implementations.
 */
public class SharedConfigurationAdapter implements ISharedConfigurationListener, ISharedConfigurationListenerOrder {

	@Override
	public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
	}
	
	@Override
	public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
	}	

	@Override
	public void dirtyChanged(@NonNull ISharedConfiguration sharedConfiguration) {
	}

    @Override
    public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) {
    }

    @Override
    public int getListenerOrder() {
        // A subclass that must run earlier, or last as UI refresh does, overrides this value.
        return ORDER_DEFAULT;
    }
}
