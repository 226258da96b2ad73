/*
 * Loads and saves int, boolean, string and int-array preferences for one tool id, encoding every
 * value as a string. The values go to the preference storage obtained from the workbench's
 * IStorageFactory service. When the workbench is not running, or the service lookup gives null,
 * saves are dropped and loads return the caller's default.
 */
package com.ralvelor.swtools.utils.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;

import org.eclipse.ui.PlatformUI;

public class StorageHelper {
    /**
     * Passed to getPreferenceStorage on every load and save; the storage is fetched again on each
     * call rather than cached.
     */
    private final int toolId;

    public StorageHelper(int toolId) {
        this.toolId = toolId;
    }

    private static @Nullable IStorageFactory getStorageFactory(){
        if (PlatformUI.isWorkbenchRunning()) {
            return PlatformUI.getWorkbench().getService(IStorageFactory.class);
        }
        return null;
    }

    public int loadInt(@NonNull final String id, final int defaultValue) {
        final String defaultString = UtilsText.safeString(Integer.toString(defaultValue));
        final String valueString = loadString(id, defaultString);
        // Stored text that is not a decimal int makes parseInt throw NumberFormatException; the
        // default only stands in when no text comes back.
        return Integer.parseInt(valueString);
    }

    public boolean loadBool(@NonNull final String id, final boolean defaultValue) {
        final String defaultString = Boolean.toString(defaultValue);
        final String valueString = loadString(id, defaultString);
        return Boolean.parseBoolean(valueString);
    }

    public void saveInt(@NonNull final String id, final int value) {
        saveString(id, UtilsText.safeString(Integer.toString(value)));
    }

    public void saveBool(@NonNull final String id, final boolean value) {
        saveString(id, Boolean.toString(value));
    }

    public void saveString(@NonNull final String id, @NonNull final String value) {
        final IStorageFactory storage = getStorageFactory();
        if (storage != null) {
            storage.getPreferenceStorage(toolId).writePreference(id, value);
        }
    }

    public @NonNull String loadString(@NonNull final String id, @NonNull final String defaultValue) {
        final IStorageFactory storage = getStorageFactory();
        if (storage != null) {
            final String prefValue = storage.getPreferenceStorage(toolId).readPreference(id, defaultValue);
            // Guards against the storage returning null despite the non-null fallback, so the
            // result is never null.
            if (prefValue != null) {
                return prefValue;
            }
        }
        return defaultValue;
    }

    public int[] loadIntArray(@NonNull final String id, final int[] defaultValue) {
        int[] result = defaultValue;
        final IStorageFactory storage = getStorageFactory();
        if (storage != null) {
            final String prefValue = storage.getPreferenceStorage(toolId).readPreference(id, null);
            if (prefValue != null) {
                // Stored in the format produced by Arrays.toString
                final String[] splitted = prefValue.replace("[", "").replace("]", "").split(", ");
                // Example: "[4, 7]" strips to "4, 7" and splits into two ints, while "[]" strips
                // to "", which split returns as one empty element, so an empty array is returned.
                if (splitted[0].isEmpty()) {
                    return new int[0];
                }
                result = new int[splitted.length];

                for (int i = 0; i < splitted.length; i++) {
                    result[i] = Integer.parseInt(splitted[i]);
                }

                return result;
            }
        }
        // Without a factory or a stored value, the caller's array itself is returned, not a copy.
        return result;
    }

    public void saveIntArray(@NonNull final String id, final int[] value) {
        saveString(id, Arrays.toString(value));
    }
}
