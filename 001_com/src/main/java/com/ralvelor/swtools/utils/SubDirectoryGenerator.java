package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.SimpleDestinationPathProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class responsible for generation of sub-directories with provided prefix and multiple text files content inside those directories.
 */
public class SubDirectoryGenerator {

	/** Logger. */
	@NonNull
	static final Logger LOGGER = LogManager.getLogger(SubDirectoryGenerator.class);
	
	/** Prefix of the sub-directory(ies). */
	@NonNull
	private String namePrefix;

	/** Path of base directory inside which the sub-directory(ies) will be created. */
	@NonNull
	private String baseDir;

	/** Bulk of files which need to be saved. The key of the map is the sub-directory where the content will be placed.
	 * In the value part are file names and contents of text files which wish to be placed into the appropriate directory.
	 */
	@NonNull
	private Map<String, Map<String, String>> filesToSave;

	/**
	 * Constructor.
	 * 
	 * @param parentFolder base directory inside which the sub-directory(ies) will be created.
	 * @param namePrefix Prefix of the sub-directory(ies).
	 */
	public SubDirectoryGenerator(@NonNull final File parentFolder, @NonNull final String namePrefix){
		// The absolute path keeps sub-directory locations independent of the working directory at
		// generate time.
		this(UtilsText.safeString(parentFolder.getAbsolutePath()), namePrefix);
	}
	
	/**
	 * Generator of sub directories with configuration and generated files.
	 * @param parentPath path of base directory inside which the sub-directory(ies) will be created.
	 * @param namePrefix sub directory name prefix
	 */
	public SubDirectoryGenerator(@NonNull final String parentPath, @NonNull final String namePrefix){
		this.baseDir = parentPath;
		this.namePrefix = namePrefix;
		this.filesToSave = new HashMap<>();
	}
	
	/**
	 * Method which appends the files which are to be saved in the sub-directory (using namePrefix and baseDir - defined in constructor).
	 * @param code - map with file names and contents.
	 * @param addConfig - whether the current configuration is added too.
	 */
	public void append(@NonNull final Map<String, String> code, boolean addConfig){
		// The suffix is the number of entries so far. Example: baseDir "/out" with prefix "test"
		// gives "/out/test0", then "/out/test1". After generate clears the map, numbering restarts
		// at 0 and reuses the same directories.
		final int counter = filesToSave.size();
		// The copy keeps config.mex out of the caller's map, and it means later changes to the
		// caller's map are not saved.
		final Map<String, String> filesCopy = new HashMap<>(code);
		filesToSave.put(baseDir + File.separator +  namePrefix + counter, filesCopy);
		
		if(addConfig) {
			// This is added after the put, which still works because the stored map is this same
			// copy. If saving fails, the directory gets the code files without config.mex.
			try {
				filesCopy.put("config.mex", //$NON-NLS-1$
						SharedConfigurationFactory.saveSharedConfigurationToString(SharedConfigurationFactory.getSharedConfigurationSingleton()));
			} catch (final Exception e) {
				LOGGER.log(Level.WARNING, "Configuration was not saved properly. See exception:", e);
			}
		}
	}
	
	/**
	 * Method which appends the files which are to be saved in the sub-directory (using namePrefix and baseDir - defined in constructor).
	 * @param code - map with code which filename and content. Adds also current configuration.
	 */
	public void append(@NonNull final Map<String, String> code){
		this.append(code, true);
	}
	
	/**
	 * Method which creates the directory structure and save the files mentioned in 'append()' method.
	 */
	public void generate(){
		// HashMap order means directories are written in no particular order, not in append order.
		filesToSave.forEach((x,y) -> {
			final File subDir = new File(x);
			if(!subDir.exists()){
				// A failed mkdirs is only logged. The export is still attempted.
				if(subDir.mkdirs() != true){
					LOGGER.log(Level.WARNING, "Failed to create: " + x);
				}
			}
			Path targetPath = Paths.get(x);
			assert targetPath != null;
			if(ExportUtils.exportToFolder(new SimpleDestinationPathProvider(targetPath), 
					y, FileAccessFactory.getFileSystemAccess(), KEPreferences.getLineEnding(), null, true)){
				LOGGER.info("Test configuration generation was successfull"); //$NON-NLS-1$
			} 
			else {
				LOGGER.info("Test configuration generation finished with error"); //$NON-NLS-1$
			}
		});
		
		//clear
		filesToSave = new HashMap<>();
	}
}
