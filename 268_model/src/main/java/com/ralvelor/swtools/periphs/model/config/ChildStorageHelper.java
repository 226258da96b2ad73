/*
 * Rebuilds a storage list in place: it clears the list, then adds the storage of each child that
 * is both storable and available, in children order. Each child that is added refreshes its own
 * nested storage, so the rebuild spreads down the tree.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;

import java.util.List;

public class ChildStorageHelper {

    public static void updateStorageAvialability(@NonNull List<? super @NonNull AStoragePeriphsSetting> storages,
            @NonNull List<? extends @NonNull ISettingConfig> settings) {
        storages.clear();
        for (ISettingConfig child : settings) {
            if (child.isStorable() && child.isAvailable()) {
                storages.add(child.getStorageSetting());
                child.updateStorageAvailability();
            }
        }
    }
}
