/*
 * Reads and writes typed preference values for one tool id through the IStorageFactory service of
 * the running workbench. Every value is stored as a string: ints via Integer.toString, booleans as
 * "true" or "false", and int arrays in Arrays.toString form such as "[0, 40]". The factory is
 * looked up again on each call. Without it, saves are dropped and loads return the given default.
 */
package com.ralvelor.swtools.utils.storage;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;

import org.eclipse.ui.PlatformUI;

public class StorageHelper {

    /**
     * Passed to getPreferenceStorage on every call, so all keys of one helper live in that tool's
     * storage.
     */
    private final int toolId;

    /**
     * @param toolId
     *            id of the tool whose preference storage is used
     */
    public StorageHelper(int toolId) {
        this.toolId = toolId;
    }

    private static @Nullable IStorageFactory getStorageFactory() {
        // When the workbench is not ready, the storage is not ready either.
        if (PlatformUI.isWorkbenchRunning()) {
            // getService returns null when no IStorageFactory is registered, and callers treat
            // that like a missing workbench.
            return PlatformUI.getWorkbench().getService(IStorageFactory.class);
        } else {
            return null;
        }
    }

    public int loadInt(String id, int defaultValue) {
        String defaultString = UtilsText.safeString(Integer.toString(defaultValue));
        String valueString = loadString(id, defaultString);
        // Stored text that is not a whole number makes parseInt throw NumberFormatException.
        return Integer.parseInt(valueString);
    }

    public boolean loadBool(String id, boolean defaultValue) {
        String defaultString = Boolean.toString(defaultValue);
        String valueString = loadString(id, defaultString);
        // Only a case-insensitive "true" reads as true; any other text reads as false.
        return Boolean.parseBoolean(valueString);
    }

    public void saveInt(String id, int value) {
        saveString(id, UtilsText.safeString(Integer.toString(value)));
    }

    public void saveBool(String id, boolean value) {
        saveString(id, Boolean.toString(value));
    }

    public void saveString(String id, String value) {
        IStorageFactory storage = getStorageFactory();
        if (storage != null) {
            storage.getPreferenceStorage(toolId).writePreference(id, value);
        }
    }

    public String loadString(String id, String defaultValue) {
        IStorageFactory storage = getStorageFactory();
        if (storage != null) {
            String prefValue = storage.getPreferenceStorage(toolId).readPreference(id, defaultValue);
            // A null from the storage also falls back to defaultValue.
            if (prefValue != null) {
                return prefValue;
            }
        }
        return defaultValue;
    }
    
    public int[] loadIntArray(String id, int[] defaultValue) {
        int[] result = defaultValue;
        IStorageFactory storage = getStorageFactory();
        if (storage != null) {
            String prefValue = storage.getPreferenceStorage(toolId).readPreference(id, null);
            // Reverses saveIntArray: "[0, 40]" loses its brackets to become "0, 40" and splits on
            // comma-space into {"0", "40"}, giving {0, 40}. "[]" becomes an empty text whose
            // single empty piece the check below catches.
            if (prefValue != null) {
                // Parse the string prefValue which has the Format
                // [0, 40, ....]
                String[] splitted = prefValue.replace("[","").replace("]", "").split(", ");
                // check if array is empty, if so return empty array:
                if(splitted[0].isEmpty()) {
                    return new int[0];
                } else {
                    result = new int[splitted.length];
                    for (int i = 0; i < splitted.length; i++) {
                        result[i] = Integer.parseInt(splitted[i]);
                    }
                }
            }
        }
        // When there is no storage or no stored value, the caller's default array object itself is
        // returned.
        return result;
    }

    public void saveIntArray(String id, int[] value) {
        // Writes the form loadIntArray parses, for example {0, 40} as "[0, 40]" and an empty array
        // as "[]".
        saveString(id, Arrays.toString(value));
    }

}
