package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;

import java.util.List;

/**
 * Provides helper methods for updating the storage availability of settings.
 */
public class ChildStorageHelper {

    /**
     * Updates available/unavailable storages list.
     * 
     * @param storages list to be filled with the storage settings of the storable settings
     * @param settings root settings
     */
    public static void updateStorageAvailability(List<? super AStoragePeriphsSetting> storages, List<? extends ISettingConfig> settings) {
        // Cleared first, so afterwards it holds exactly the storage settings of storable entries
        // that are available or may be stored while unavailable, in input order. Descendants are
        // not visited.
        storages.clear();
        for (ISettingConfig child : settings) {
            if (!child.isStorable()) {
                continue;
            }
            if (child.canBeStoredUnavailable() || child.isAvailable()) {
                storages.add(child.getStorageSetting());
                child.updateStorageAvailability();
            }
        }
    }

}
