/*
 * Chooses and builds an ISessionStorage backend. The backend is a database one when the servlet
 * context holds a data source, a properties file plus blob files under a directory, or a purely
 * in-memory one. Each method is static and returns a fresh instance, so nothing is shared between
 * calls.
 */
package com.ralvelor.swtools.kex.sessions;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.MfactConstants;
import com.ralvelor.swtools.kex.preferences.PreferenceStorageFactory;
import com.ralvelor.swtools.kex.sessions.local.SessionLocalBackend;
import com.ralvelor.swtools.kex.sessions.local.SessionLocalMemory;
import com.ralvelor.swtools.kex.sessions.sql.SessionSQLBackend;

import java.io.File;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

/**
 * This class is used to instantiate a session storage for a user and tool with a specific session index.
 *
 */
public class SessionStorageFactory {

	public static @Nullable ISessionStorage createRemoteStorage(final int toolId, final int sessionIndex, @NonNull String sessionUUID, @NonNull final String userId, @NonNull final ServletContext context) {
		/* Look up the data source registered in the servlet context */
		final DataSource ds = (DataSource) context.getAttribute(MfactConstants.SQL_DATA_SOURCE_ATTR);
		// A missing data-source attribute yields null instead of an exception, so callers must
		// fall back to another backend.
		if (ds == null) {
			return null;
		}
		return new SessionSQLBackend(ds, toolId, sessionIndex, sessionUUID, userId);
	}

	public static @NonNull String getBaseToolPreferenceDir(final int toolId) {
		return PreferenceStorageFactory.getBaseToolPreferenceDir(toolId);
	}

	public static @NonNull ISessionStorage createLocalStorage(final int toolId, final int sessionIndex, @NonNull final String baseDir) {
		// For example baseDir "/p", sessionIndex 2 and toolId 7 give the name "/p" plus separator
		// plus ".session.storage2-7.properties", which keeps each index and tool pair in its own
		// file.
		final File storageFile = new File(baseDir + File.separator + ".session.storage" + String.valueOf(sessionIndex) + "-" + String.valueOf(toolId)
				+ ".properties", "");
		return new SessionLocalBackend(new File(baseDir), storageFile, sessionIndex);
	}

	public static @NonNull ISessionStorage createMemoryStorage(final int toolId, final int sessionIndex) {
		// The toolId argument is not passed on, so memory sessions differ only by index.
		return new SessionLocalMemory(sessionIndex);
	}

}
