package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class to load data structures from list of files.
 */
public class ResourceTablesProvider {
    /**
	 * the logger to use
	 */
	private static final Logger LOGGER = LogManager.getLogger(ResourceTablesProvider.class);

	/**
	 * Plain tables end in .xml and component tables in .resource. Both are loaded and wrapped the
	 * same way.
	 */
	private static final String RESOURCE_TABLE_EXTENSION = "xml";
    public static final String RESOURCE_TABLE_COMPONENT_EXTENSION = "resource";

    /**
     * Static helper only; no instances.
     */
    private ResourceTablesProvider(){

    }

	/**
	 * Finds resource table files in directory and loads them
	 *
	 * @param rootDir - root directory of resource table file/s
	 * @return - Collection of Resource table info's based on files in directory
	 */
	public static Collection<ResourceTableInfo> getResourceTables(String rootDir) {
		String absolutePath = UtilsFile.newFile(File.separator, rootDir).getAbsolutePath();
		List<String> fileNames = UtilsFile.findFilesByExtension(absolutePath,RESOURCE_TABLE_EXTENSION);

		Collection<ResourceTableInfo> infos  = new ArrayList<>();
		for (String fileName : fileNames) {
			File f = new File(fileName);
			ResourceTable loadedTable = ResourceTable.loadResourceFromFile(f);
			// A file that fails to load gives null and is skipped, so one bad file does not stop
			// the rest.
			if (loadedTable != null) {
				try {
					infos.add(new ResourceTableInfo(loadedTable, f.getAbsolutePath()));
				}catch (SecurityException e) {
					LOGGER.log(Level.SEVERE, String.format("[TOOL] internal error: %1s", e.getMessage()));
				}
			}
		}

		// Returns a new list, which is empty when no file matches or none loads.
		return new ArrayList<>(infos);
	}

	/**
	 * Finds component resource table files in directory and loads them
	 *
	 * @param rootDir - root directory of resource table file/s
	 * @return - Collection of Resource table info's based on files in directory
	 */
	public static Collection<ResourceTableInfo> getResourceTablesOfComponent(String rootDir) {
		Collection<ResourceTableInfo> infos  = new ArrayList<>();
		String absolutePath = UtilsFile.newFile(File.separator, rootDir).getAbsolutePath();
		List<String> fileNames = UtilsFile.findFilesByExtension(absolutePath, RESOURCE_TABLE_COMPONENT_EXTENSION);

		for (String fileName : fileNames) {
			File f = new File(fileName);
			ResourceTable loadedTable = ResourceTable.loadResourceFromFile(f);
			// Same skip and log rules as getResourceTables.
			if (loadedTable != null) {
				try {
					infos.add(new ResourceTableInfo(loadedTable, f.getAbsolutePath()));
				}catch (SecurityException e) {
					LOGGER.log(Level.SEVERE, String.format("[TOOL] internal error: %1s", e.getMessage()));
				}
			}
		}

		return new ArrayList<>(infos);
	}

}
