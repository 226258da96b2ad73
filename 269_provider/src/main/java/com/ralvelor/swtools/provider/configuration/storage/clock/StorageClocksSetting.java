package com.ralvelor.swtools.provider.configuration.storage.clock;

/**
 * Empty subclass of {@link StorageClocksIdValue}.
 */
@Deprecated
public class StorageClocksSetting extends StorageClocksIdValue {
	// NOP						
}
