package com.ralvelor.swtools.mux.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.lang.MethodAndInstance;
import com.ralvelor.swtools.common.utils.lang.ReflectionUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mux.export.ExportHelper;
import com.ralvelor.swtools.mux.wizards.importWizard.PinsSourcesImporter;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SimpleDestinationPathProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Command line application: import, export and internal development commands
 * <ul>
 * <li> import .PE file: -ImportPE [.pe_file]
 * <li> import dtsi files: -ImportDTSI [.dtsi [.dtsi [...]]]
 * <li> export: -ExportAll, -ExportSrc, -ExportMcuTemplate, -ExportCSV, -ExportHTML, -ExportRegisters [output_folder]
 * <li> validate MCU project data: -ValidateNPI
 * <li> generate configurations from the internal plugin: -GenerateAllPins [folder], -GenerateTestConfigs [folder]
 * </ul>
 */
public class CmdApplication implements ICmdApplication {
	
    /** class logger */
    @NonNull
    public static final Logger LOGGER = LogManager.getLogger(CmdApplication.class);
    
	/** name of CSV file */
	@NonNull
	public static final String CSV_FILE_NAME = "csv_output";
	
	/** CSV extension */
	@NonNull
	public static final String EXT_CSV = ".csv";
	
	/** name of internal development plugin -> contains [ValidateDataHandler, SaveDownloadAllPinsConfiguration, ...] */
	@NonNull
	private static final String INTERNAL_BUNDLE_NAME = "com.ralvelor.swtools.mux.internal_development";
	
	/** handler package from internal development plugin -> contains [ValidateDataHandler, SaveDownloadAllPinsConfiguration, ...] */
	@NonNull
	private static final String HANDLER_PACKAGE_NAME = "handlers";
	
	/** class name in handler package -> check if a MCU project file consists data to generate correct C files */
	@NonNull
	private static final String VALIDATE_DATA_HANDLER_CLASS = "ValidateDataHandler";
	
	/** method name in ValidateData handler class -> check if a MCU project file consists data to generate correct C files */
	@NonNull
	private static final String VALIDATE_DATA_METHOD = "validateData";
	
	/** name of .imx plugin */
	@NonNull
	private static final String IMX_BUNDLE_NAME = "com.ralvelor.swtools.extras.imx";
	
	/** class package name in .imx plugin -> contains [ImportHelper, ...] */
	@NonNull
	private static final String IMX_PACKAGE_NAME = "importHelper";

	/** class name in importHelper package */
	@NonNull
	private static final String IMX_IMPORT_PE_CLASS = "ImportHelper";

	/** load file method for import .PE project */
	@NonNull
	private static final String IMX_IMPORT_PE_METHOD = "loadFile";
	
	/** class name in handler package -> contains [SaveDownloadAllPinsConfiguration, ...] */
	@NonNull
	private static final String SAVE_PINS_CONFIG_HANDLER_CLASS = "SaveDownloadAllPinsConfiguration";
	
	/** method name in SaveDownloadAllPinsConfiguration class -> returns generated files mapped by file name */
	@NonNull
	private static final String SAVE_PINS_CONFIG_METHOD = "getFiles";
	
    /**
     * Runs every recognised option in cmdSection and combines their outcomes with &=, so one
     * failed command makes the return value false but never stops the commands after it.
     */
    @Override
	public boolean run(@NonNull final CmdSection cmdSection) {
    	boolean result = true;
    	
        // internal section
        Bundle bundle = null;
        // check if internal command exists
        boolean internalCmd = cmdSection.hasOption("-ValidateNPI") || 
        					  cmdSection.hasOption("-GenerateAllPins") ||
        					  cmdSection.hasOption("-GenerateTestConfigs");
        // The internal bundle is looked up only when an internal option is present. If it is
        // missing, the failure is recorded here, bundle stays null, and the internal branches
        // below are skipped while import and export still run.
        if (internalCmd) {
        	bundle = Platform.getBundle(INTERNAL_BUNDLE_NAME);	// internal plugin
        	if (bundle == null) {
				LOGGER.log(Level.SEVERE, "Unable to get bundle: " + INTERNAL_BUNDLE_NAME);
				result = false;
			}
        }

        // get keys
        Set<String> keys = cmdSection.getCmdMap().keySet();
		// Commands run in the iteration order of the cmdMap key set, not in an order chosen here.
		// Keys that match no branch are ignored.
		for (String key: keys) {
			// Import
			if (key.equals("-ImportPE")) {
				// get .PE file path form option
				String filePath = cmdSection.getOptionValue("-ImportPE");
				// An empty value skips the import silently and leaves result unchanged.
				if (!filePath.isEmpty()) {
					// import .pe file
					result &= importPE(filePath);
				}
			}
			if (key.equals("-ImportDTSI")) {
				// check dtsi files path provided from command line
		        List<@NonNull String> filesPathsList = cmdSection.getOptionValues("-ImportDTSI");
		        // A null or empty file list is skipped without counting as a failure.
		        if (filesPathsList != null && filesPathsList.size() != 0) {
		        	@NonNull String[] filesPaths = filesPathsList.toArray(new String[0]);
		        	// load .dtsi from file system if it's correct extension and not empty
		        	result &= importSrcFiles(filesPaths, ".dtsi");
		        }
			}
			// Export
			if (key.equals("-ExportAll")) {
				// get folder path from option
				String path = cmdSection.getOptionValue("-ExportAll");
				if (!path.isEmpty()) {
					// export all possible ways
					result &= exportAll(path);
				}
			}
			if (key.equals("-ExportSrc")) {
				String path = cmdSection.getOptionValue("-ExportSrc");
				if (!path.isEmpty()) {
					// generate source files
					result &= exportSources(path, false);
				}
			}
			if (key.equals("-ExportMcuTemplate")) {
				String path = cmdSection.getOptionValue("-ExportMcuTemplate");
				if (!path.isEmpty()) {
					// generate MCU source template files
					result &= exportSources(path, true);
				}
			}
			if (key.equals("-ExportCSV")) {
				String path = cmdSection.getOptionValue("-ExportCSV");
				if (!path.isEmpty()) {
					// generate CSV files
					result &= exportCSV(path);
				}
			}
			if (key.equals("-ExportHTML")) {
				String path = cmdSection.getOptionValue("-ExportHTML");
				if (!path.isEmpty()) {
					// export HTML report
					result &= exportHTML(path);
				}
			}
			if (key.equals("-ExportRegisters")) {
				String path = cmdSection.getOptionValue("-ExportRegisters");
				if (!path.isEmpty()) {
					// export register configuration
					result &= exportRegisters(path);
				}
			}
		
			// Internal
			if (bundle != null) {
				if (key.equals("-ValidateNPI")) {
					// validate data
					if (cmdSection.hasOption("-ValidateNPI")) {
						// prepare values to log
						String validateResult = null;
						// call method from ValidateDataHandler.class
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(INTERNAL_BUNDLE_NAME);
						stringBuilder.append(".");
						stringBuilder.append(HANDLER_PACKAGE_NAME);
						stringBuilder.append(".");
						stringBuilder.append(VALIDATE_DATA_HANDLER_CLASS);
						// Builds the fully qualified class name
						// "com.ralvelor.swtools.mux.internal_development.handlers.ValidateDataHandler".
						// A null lookup result counts as a failure.
						MethodAndInstance methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle, stringBuilder.toString(), VALIDATE_DATA_METHOD, null);
						if (methodAndInstance == null) {
							result = false;
							// Skips only the rest of this key's handling. The loop continues with
							// the next option.
							continue;	// continue in next command argument
						}
						// validation instance found
						try {
							// get and invoke method
							validateResult = (String) methodAndInstance.getMethod().invoke(methodAndInstance.getInstance());
						} catch ( IllegalAccessException | IllegalArgumentException | InvocationTargetException e )
						{
							// A failed invocation leaves validateResult null, so the else branch
							// below also logs and sets false.
							LOGGER.log(Level.SEVERE, new StringBuilder("Unable to invoke instance of ").append(methodAndInstance.getMethod().getName()).toString(), e.getMessage());
							result = false;
						} 

						// Null means either the invocation threw or validateData itself returned
						// null. Both count as failure.
						if (validateResult != null) {
							LOGGER.info(new StringBuilder("Validate NPI data result: ").append(validateResult).toString());
						} 
						else {
							LOGGER.severe("Unable to validate data");
							result = false;
						}
					}
				}
				// generate configuration files from the internal plugin
				if (key.equals("-GenerateAllPins") || key.equals("-GenerateTestConfigs")) {
					// get folder path from switch
					String folderPath = cmdSection.getOptionValue(key);
					// The same option key is passed through, so -GenerateAllPins and
					// -GenerateTestConfigs share one code path. An empty folder skips generation
					// without failing.
					if (!UtilsText.isEmpty(folderPath)) {
						// call method from SaveDownloadAllPinsConfiguration.class
						Map<String, String> generatedSources = null;
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(INTERNAL_BUNDLE_NAME);
						stringBuilder.append(".");
						stringBuilder.append(HANDLER_PACKAGE_NAME);
						stringBuilder.append(".");
						stringBuilder.append(SAVE_PINS_CONFIG_HANDLER_CLASS);
						// The class name is built as for -ValidateNPI, but with
						// SaveDownloadAllPinsConfiguration and getFiles.
						MethodAndInstance methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle, stringBuilder.toString(), SAVE_PINS_CONFIG_METHOD, null);
						if (methodAndInstance == null) {
							result = false;
							continue;	// continue in next command argument
						}
					
						// ClassCastException is caught for the case where getFiles returns
						// something that is not a Map. Because of erasure, a Map with other key or
						// value types passes this cast unchecked. Exceptions thrown by
						// saveSourcesToFolder other than the listed ones propagate out of run.
						try {
							// get and invoke method
							generatedSources = (Map<String, String>) methodAndInstance.getMethod().invoke(methodAndInstance.getInstance());
							// save sources
							ExportHelper.saveSourcesToFolder(folderPath, generatedSources);
						} catch ( IllegalAccessException | IllegalArgumentException | InvocationTargetException | ClassCastException e )
						{
							LOGGER.log(Level.SEVERE, new StringBuilder("Unable to invoke instance of ").append(methodAndInstance.getMethod().getName()).toString(), e.getMessage());
							result = false;
						}
					}
				}
			}
		}
        return result;
    }

	/**
	 * Export all files to folder
	 * @param path - folder path
	 * @return true if OK
	 */
	private static boolean exportAll(@NonNull final String path) {
		// All four exports always run into the same folder, even after an earlier one fails. The
		// result is true only if every export succeeds.
		boolean result = true;
		// export source files
		result &= exportSources(path, false);
		// export csv file
		result &= exportCSV(path);
		// export HTML report
		result &= exportHTML(path);
		// export register structure
		result &= exportRegisters(path);
		LOGGER.fine(String.format("run export%n"));
		return result;
	}

	/**
	 * generate CSV file
	 * @param path - Path to folder where the file will be generated. 
	 * @return true if successful
	 */
	public static boolean exportCSV(@NonNull final String path) {
		// create collection of the generated source files
		Collection<@NonNull ISourceFile> files = new HashSet<>();
		// If the table cannot be generated, nothing is written and false is returned.
		if (ExportHelper.generateTableToSourceFile(null, files)) {
			return ExportUtils.exportToFolder(
					new SimpleDestinationPathProvider(Paths.get(path)),
					// pass the generated files
					files,
					FileAccessFactory.getFileSystemAccess(),
					KEPreferences.getLineEnding(),
					null,
					false);
		}
		return false;
	}

	/**
	 * Export HTML report to specified folder
	 * @param path - output folder
	 * @return true if successful
	 */
	private static boolean exportHTML(@NonNull final String path) {
		// create map with key - file name and value data
		Map<@NonNull String, @NonNull String> map = new HashMap<>();
		// Exactly one file is written: the HTML report under the name given by ExportHelper.
		map.put(ExportHelper.getHtmlFileName(), ExportHelper.generateHtmlReport());
		return ExportUtils.exportToFolder(
				new SimpleDestinationPathProvider(Paths.get(path)),
				// pass map as collection
				map,
				FileAccessFactory.getFileSystemAccess(),
				KEPreferences.getLineEnding(),
				null,
				false);
	}

	/**
	 * Export selected source files to folder
	 * @param path - output
	 * @param mcuTemplate - true to generate MCU template sources
	 * @return true if successful
	 */
	private static boolean exportSources(@NonNull final String path, final boolean mcuTemplate) {
		// Success is judged only by a non-null return from generateSourcesToFolder.
		if (ExportHelper.generateSourcesToFolder(path, mcuTemplate) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Export registers
	 * @param path - output
	 * @return true if successful
	 */
	private static boolean exportRegisters(@NonNull final String path) {
		return ExportHelper.generateAndExportRegisters(path);
	}
	
	/**
	 * Import PE file
	 * @param filePath - path to file
	 * @return true if OK
	 */
	private static boolean importPE(@NonNull final String filePath) {
    	// The import runs through reflection because the .imx bundle may be absent from the
    	// platform. A missing bundle or method counts as failure, not as an exception.
    	boolean result = false;
    	// get .imx bundle
    	Bundle bundle = Platform.getBundle(IMX_BUNDLE_NAME);
    	if (bundle == null) {
			LOGGER.log(Level.SEVERE, "Import .PE file is not available in this version");
			result = false;
		} else {
			// prepare return values to log
			Boolean invokeResult = null;
			// call method from ImportHelper.class from importHelper package
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(IMX_BUNDLE_NAME);
			stringBuilder.append(".");
			stringBuilder.append(IMX_PACKAGE_NAME);
			stringBuilder.append(".");
			stringBuilder.append(IMX_IMPORT_PE_CLASS);
			// These parameter types must match loadFile(String, boolean) for the lookup to
			// succeed. The invoke below passes filePath and false in the same order.
			Class<?>[] args = new Class<?>[] {String.class, boolean.class};
			MethodAndInstance methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle, stringBuilder.toString(), IMX_IMPORT_PE_METHOD, args);
			if (methodAndInstance == null) {
				result = false;
				return result;
			}
			// method and instance available
			try {
				// get and invoke method
				invokeResult = (Boolean) methodAndInstance.getMethod().invoke(methodAndInstance.getInstance(), filePath, false);
			} catch ( IllegalAccessException | IllegalArgumentException | InvocationTargetException e )
			{
				LOGGER.log(Level.SEVERE, 
						new StringBuilder("Unable to invoke instance of ").append(methodAndInstance.getMethod().getName()).toString(), e.getMessage());
				result = false;
			} 
			
			// invokeResult is null when the invocation threw, so the failure is logged both in the
			// catch and here. Otherwise the Boolean from loadFile becomes the result.
			if (invokeResult != null) {
				LOGGER.info(new StringBuilder("Import .PE file: ").append(invokeResult).toString());
				result = invokeResult;
			} 
			else {
				LOGGER.severe("Unable to import .PE file");
				result = false;
			}

		}
    	
		return result;
	}
    
    /**
     * Import source files
     * @param filesPaths - file paths as array of strings
     * @param extension - extension of a file (i.e. '.dtsi')
     * @return true if OK
     */
    private static boolean importSrcFiles(@NonNull final String @Nullable [] filesPaths, @NonNull final String extension) {
    	boolean result = true;
    	// A null array imports nothing and returns true.
    	if (filesPaths != null) {
	    	// check if all files provided are available
	        boolean allExists = ImportHelper.checkFiles(filesPaths, extension);
	        // Every path is checked before anything is loaded, so one unusable file aborts the
	        // whole import.
	        if (allExists) {
	        	PinsSourcesImporter pinsImport = new PinsSourcesImporter();
	            // One importer instance loads all the files in the given order. A file that fails
	            // to load is logged and marks failure, but the remaining files are still loaded.
	            for (String fileName : filesPaths) {
	            	// if loading of file failed
					if ( !pinsImport.loadFile(fileName) ) {
						LOGGER.warning(
								new StringBuilder("Unable to load file ").append(fileName).toString());
						result = false;
					}
				}
	        }
	        else {
	        	LOGGER.warning("Cannot import C file. It is not a C file or it does not exist");
	        	result = false;
	        }
    	}
    	return result;
    }

}
