package com.ralvelor.swtools.utils.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;

/**
 * Factory interface to assembly storage instances
 */
public interface IStorageFactory {
    /**
     * Creates a new {@link IPreferenceStorage} instance for the generic tool
     *
     * @return the newly created {@link IPreferenceStorage} instance. It cannot be {@code null}.
     */
    @NonNull
    default IPreferenceStorage getPreferenceStorage() {
        // Both no-argument getters pass the same fixed tool id, so the default preference and
        // session storages always belong to the same tool. Change the two values together.
        return getPreferenceStorage(4);
    }

    /**
     * Creates a new {@link IPreferenceStorage} instance for the specified tool.
     *
     * @param tool_id
     *        The tool id to create a preferences instance for.
     * @return the newly created {@link IPreferenceStorage} instance. It cannot be {@code null}.
     */
    @NonNull
    IPreferenceStorage getPreferenceStorage(int tool_id);

    /**
     * Creates a new {@link ISessionStorage} instance for the generic tool.
     *
     * @return the newly created {@link ISessionStorage} instance. It cannot be {@code null}.
     */
    @NonNull
    default ISessionStorage getSessionStorage() {
        // This uses the same fixed tool id as getPreferenceStorage(). Implementations only have to
        // supply the tool-id overloads.
        return getSessionStorage(4);
    }

    /**
     * Creates a new {@link ISessionStorage} instance for the specified tool.
     *
     * @param tool_id
     *        The tool id to create a session instance for.
     * @return the newly created {@link ISessionStorage} instance. It cannot be {@code null}.
     */
    @NonNull
    ISessionStorage getSessionStorage(int tool_id);

    /**
     * Sets the session index and uuid to return (if existing) the proper storages
     *
     * @param index
     *        the session index that is associated to the storage
     * @param uuid
     *        the unique uuid associated the session
     */
    default void setSessionInfo(int index, @Nullable String uuid) {
        // Not every storage factory needs the session info; if it is not implemented, it is safe to ignore it.
    }
}
