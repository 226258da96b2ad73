package com.ralvelor.swtools.resourcetables.model.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for storing the status of the current loading for a thread.
 */
public class ComponentLoadingStatus {

	/** Map of instance per Thread. */
	private static final Map<Object, ComponentLoadingStatus> INSTANCES = new HashMap<>();

	/** Folder of the currently loading component. */
	private String currentlyLoadingComponent = "";

	/**
	 * Global method to get {@link #INSTANCES}
	 * 
	 * @param key
	 *          : Key the instance is bound to
	 * 
	 * @return instance
	 */
	private static final synchronized ComponentLoadingStatus getInstance(final Object key) {
		// Synchronized because the map is a shared HashMap. Entries are never removed, so there is
		// one per thread that ever asked.
		ComponentLoadingStatus instance = INSTANCES.get(key);
		if (instance == null) {
			instance = new ComponentLoadingStatus();
			INSTANCES.put(key, instance);
		}
		return instance;
	}

	/**
	 * Obtain an instance bound to current thread.
	 * 
	 * @return Instance
	 */
	public static final ComponentLoadingStatus getInstanceForCurrentThread() {
		// Keyed by the Thread object, so each thread gets its own status, independent of other
		// threads.
		return getInstance(Thread.currentThread());
	}

	/**
	 * Sets the name of the component being loaded. If this is a file inside a folder, only the name of its parent folder is stored,
	 * otherwise the absolute path is stored.
	 * 
	 * @param component
	 *          name
	 */
	public void setCurrentlyLoadingComponent(final File component) {
		currentlyLoadingComponent = getFolder(component);
	}

	/**
	 * Clears the current component name. The method must be called when the active component is completely loaded and there is no new
	 * component being loaded
	 */
	public void clearCurrentlyLoadingComponent() {
		// The empty string means no component is loading.
		currentlyLoadingComponent = "";
	}

	/**
	 * @return Current component name
	 */
	public String getCurrentlyLoadingComponent() {
		return currentlyLoadingComponent;
	}

	/**
	 * @param file
	 *          File or folder
	 * @return If a file inside a folder, the name of the direct parent folder; otherwise the absolute path.
	 */
	private static String getFolder(final File file) {
		// Only an existing regular file inside an existing directory yields a folder name. For
		// example, a file comp/data.xml gives comp. Directories and missing paths give the
		// absolute path.
		if (file.isFile()) {
			final File componentFolder = file.getParentFile();
			if (componentFolder != null && componentFolder.isDirectory()) {
				return componentFolder.getName();
			}
		}
		return file.getAbsolutePath();
	}

}
