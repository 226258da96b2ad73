package com.ralvelor.swtools.utils.storage;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;

/**
 * Provides the PreferenceStorage for a specific tool id.
 *
 */
public interface IStorageFactory {
    /**
     * Does nothing by default; implementations may override to track the session index and UUID,
     * which may be null.
     */
    default void setSessionInfo(final int sessionIndex, @Nullable final String sessionUUID) {
        // intentionally left empty
    }

    /** returns an IPreferenceStorage for the given toolId */
    IPreferenceStorage getPreferenceStorage(int toolId);

    /** default implementation relies on getPreferenceStorage(int toolId) implementation */
    default IPreferenceStorage getPreferenceStorage() {
        // The no-argument form always asks for tool id 4, so overriding only the int variant
        // changes both forms.
        return getPreferenceStorage(4);
    }

    /** returns an ISessionStorage for the given toolId */
    ISessionStorage getSessionStorage(int toolId);

    /** default implementation relies on getSessionStorage(int toolId) implementation */
    default ISessionStorage getSessionStorage() {
        // Same as above: always tool id 4.
        return getSessionStorage(4);
    }
}
