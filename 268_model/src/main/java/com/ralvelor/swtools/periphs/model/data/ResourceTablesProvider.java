/*
 * Builds the list of resource tables found under a root directory. It finds files with the xml
 * extension, loads each through ResourceTable.loadResourceFromFile, and wraps each success with
 * its absolute path. Files that fail to load are skipped; the failure is logged by the loader.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceTablesProvider {
	
	@NonNull private static final Logger LOGGER = LogManager.getLogger(ResourceTablesProvider.class);
	@NonNull private static final String RESOURCE_TABLE_EXTENSION = "xml";
	
	/**
	 * Private constructor, since the class is used only through its static method.
	 */
	private ResourceTablesProvider() {}

	public static @NonNull Collection<@NonNull ResourceTableInfo> getResourceTables(@NonNull String rootDir) {
		// The search root is made from File.separator and rootDir with UtilsFile.newFile, and its
		// absolute path is searched.
		List<String> fileNames = UtilsFile.findFilesByExtension(UtilsFile.newFile(File.separator, rootDir).getAbsolutePath(), RESOURCE_TABLE_EXTENSION); 
		Collection<@NonNull ResourceTableInfo> infos = new ArrayList<>();
		for (String fileName : fileNames) {
			File f = new File(fileName);
			ResourceTable loadedTable = ResourceTable.loadResourceFromFile(f);
			// Null means loading failed and was already logged, so the file is left out.
			if (loadedTable != null) {
				try {
					infos.add(new ResourceTableInfo(loadedTable, f.getAbsolutePath()));
				} catch (SecurityException e) {
					LOGGER.log(Level.SEVERE, String.format("internal error: %1s", e.getMessage())); //$NON-NLS-1$
				}
			}
		}
		// Returns a new list, so the caller gets its own copy.
		return new ArrayList<>(infos);
	}

}
