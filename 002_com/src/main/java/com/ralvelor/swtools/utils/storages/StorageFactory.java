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
 * class which generate the Storage corresponding to a tool
 */
public class StorageFactory implements IStorageFactory {
	
	/** Name of the directory used to store the preferences */
	private static final String PREFERENCES_REL_DIR = "preferences"; //$NON-NLS-1$	
	/** Directory path (relative to the base directory of the tool).*/
	private static final String PREFERENCES_DIR = MessageFormat.format(
				".nxp" + File.separator + "{0}" + File.separator + "{1}" + File.separator + PREFERENCES_REL_DIR, //$NON-NLS-1$ //$NON-NLS-2$
				SWToolsProperties.getProductDirName(), "25.06"); //$NON-NLS-1$
	
	/** linking of singleton generated for every ID stored */
	private @NonNull HashMap<@NonNull Integer, IPreferenceStorage> preferenceStorage;
	/** 
	 * linking of singleton for session storage generated for every ID stored 
	 */
	private @NonNull HashMap<@NonNull Integer, ISessionStorage> sessionStorage = new HashMap<Integer, ISessionStorage>();
	/** session index required for the storage of temporary information*/
	private final static int sessionIndex = 1;

	/**
	 * Instances are obtained only through getSingletonInstance, which asks SWTFactoryProxy for the
	 * shared instance of this class.
	 */
	private StorageFactory() {
		preferenceStorage = new HashMap<Integer, IPreferenceStorage>();
	}

	/**
	 * Return the unique instance of the StorageFactory
	 * @return the Storage file
	 */
	public static @NonNull IStorageFactory  getSingletonInstance() {
		IStorageFactory singletonInstance = null;
		try {
			singletonInstance = (IStorageFactory)SWTFactoryProxy.INSTANCE.getSingletonInstance(StorageFactory.class);
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		// If reflective creation fails, the stack trace is printed and the value stays null. The
		// assert catches that only when assertions are enabled.
		assert singletonInstance != null;
		return singletonInstance;
	}

	/**
	 * Storage is cached per tool ID. The first call creates the directory and the storage, and
	 * later calls return the cached object. Throws RuntimeException if the folder cannot be
	 * created.
	 */
	public IPreferenceStorage getPreferenceStorage(int toolID) {
		IPreferenceStorage storageLoc = preferenceStorage.get(toolID);
		if (storageLoc != null) {
			return storageLoc;
		}
		// first time an IStorage is asked for a toolID
		// create a String linked to the Tool ID
		String dir = PreferenceStorageFactory.getBaseToolPreferenceDir(toolID) + File.separator + PREFERENCES_DIR;

		final File dirF = new File(dir);
		// mkdirs returns false for a folder that already exists. Without this check, every
		// existing folder would end in the exception below.
		if (!dirF.isDirectory())
			if (!dirF.mkdirs()) { // Directory can't be created
				throw new RuntimeException(MessageFormat.format("Settings folder({0}) can't be created", dir)); //$NON-NLS-1$
			}

		storageLoc = PreferenceStorageFactory.createLocalStorage(toolID, dir);
		Integer toolKey = Integer.valueOf(toolID);
		preferenceStorage.put(toolKey, storageLoc);

		return storageLoc;
	}

	/**
	 * Same caching and folder rules as getPreferenceStorage, but rooted at the session base
	 * directory.
	 */
	public ISessionStorage getSessionStorage(int toolID) {
		ISessionStorage storageLoc = sessionStorage.get(toolID);
		if (storageLoc != null) {
			return storageLoc;
		}
		// first time an IStorage is asked for a toolID
		// create a String linked to the Tool ID
		String dir = SessionStorageFactory.getBaseToolPreferenceDir(toolID) + File.separator + PREFERENCES_DIR;

		final File dirF = new File(dir);
		if (!dirF.isDirectory())
			if (!dirF.mkdirs()) { // Directory can't be created
				throw new RuntimeException(MessageFormat.format("Settings folder({0}) can't be created", dir)); //$NON-NLS-1$
			}

		// Every tool gets session index 1; it does not vary per tool.
		storageLoc =  SessionStorageFactory.createLocalStorage(toolID, sessionIndex, dir);
		Integer toolKey = Integer.valueOf(toolID);
		sessionStorage.put(toolKey, storageLoc);

		return storageLoc;
	}
}
