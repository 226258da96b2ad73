/*
 * Creates and caches one preference storage and one session storage per tool ID. Each storage
 * lives in a folder made of the tool's base directory plus a fixed relative path, and that folder
 * is created on first request. Callers obtain the factory through getSingletonInstance, which
 * delegates to SWTFactoryProxy. The two maps are the only state and are filled lazily, so a
 * storage is built once and reused on every later call with the same ID.
 */
package com.ralvelor.swtools.utils.storages;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;
import com.ralvelor.swtools.kex.preferences.PreferenceStorageFactory;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;
import com.ralvelor.swtools.kex.sessions.SessionStorageFactory;
import com.ralvelor.swtools.utils.storage.IStorageFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Factory of preference and session storages.
 */
public class StorageFactory implements IStorageFactory {

    /** Path for the preferences storage. */
    private static final String PREFERENCES_REL_DIR = "preferences";

    /**
     * Relative path appended to each tool's base directory, joined with the platform separator,
     * for example ".nxp/<product dir>/15.0/preferences" on Unix.
     */
    private static final String PREFERENCES_DIR = ".nxp" + File.separator + SWToolsProperties.getProductDirName() + File.separator + "15.0" + File.separator
        + PREFERENCES_REL_DIR;


    /** The Preference storage list. */
    @NonNull
    private HashMap<@NonNull Integer, IPreferenceStorage> preferenceStorage;

    /** Index for session creation */
    private static final int sessionIndex = 1;

    /**
     * Session storages keyed by tool ID, kept apart from the preference map even though both use
     * the same relative folder.
     */
    @NonNull
    private HashMap<@NonNull Integer, ISessionStorage> sessionStorage;

    /**
     * Private constructor to avoid anybody to instantiate it
     */
    private StorageFactory() {
        // Both caches start empty and are only filled by the getters.
        preferenceStorage = new HashMap<>();
        sessionStorage = new HashMap<>();
    }

    /**
     * @return the instance object
     */
    public static @NonNull IStorageFactory getSingletonInstance() {

        IStorageFactory singletonInstance = null;
        // If the proxy throws, the stack trace is printed and the variable stays null before the
        // assertion.
        try {
            singletonInstance = (IStorageFactory) SWTFactoryProxy.INSTANCE.getSingletonInstance(StorageFactory.class);
        }
        catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        assert singletonInstance != null;
        return singletonInstance;
    }

    /**
     * Returns the preference storage associated to the given tool ID.
     *
     * @param toolID
     *            the tool ID
     *
     * @return the preference storage
     */
    @Override
    public IPreferenceStorage getPreferenceStorage(int toolID) {
        // A cache hit returns the stored instance without touching the file system.
        IPreferenceStorage storageLoc = preferenceStorage.get(toolID);

        if (storageLoc == null) {
            String dir = PreferenceStorageFactory.getBaseToolPreferenceDir(toolID) + File.separator + PREFERENCES_DIR;

            File dirF = new File(dir);

            // The isDirectory check comes first because mkdirs also returns false when the folder
            // already exists, which would otherwise be reported as a failure.
            if (!dirF.isDirectory()) {
                if (!dirF.mkdirs()) {
                    throw new RuntimeException(MessageFormat.format("Settings folder({0}) can't be created", dir));
                }
            }

            storageLoc = PreferenceStorageFactory.createLocalStorage(toolID, dir);
            // The storage is cached only after the folder exists, so a failed mkdirs throws,
            // caches nothing, and the next call retries.
            preferenceStorage.put(toolID, storageLoc);
        }

        return storageLoc;
    }

    /**
     * Returns the session storage associated to the given tool ID.
     *
     * @param toolID - the tool ID
     *
     * @return the session storage
     */
    @Override
    public ISessionStorage getSessionStorage(int toolID) {
        ISessionStorage storageLoc = sessionStorage.get(toolID);

        if (storageLoc == null) {
            // The base directory comes from SessionStorageFactory, but the same relative
            // preferences path is appended.
            String dir = SessionStorageFactory.getBaseToolPreferenceDir(toolID) + File.separator + PREFERENCES_DIR;

            File dirF = new File(dir);

            if (!dirF.isDirectory()) {
                if (!dirF.mkdirs()) {
                    throw new RuntimeException(MessageFormat.format("Settings folder({0}) can't be created", dir));
                }
            }

            // The fixed index means each tool ID maps to exactly one session storage.
            storageLoc = SessionStorageFactory.createLocalStorage(toolID, sessionIndex, dir);
            sessionStorage.put(toolID, storageLoc);
        }

        return storageLoc;
    }
}
