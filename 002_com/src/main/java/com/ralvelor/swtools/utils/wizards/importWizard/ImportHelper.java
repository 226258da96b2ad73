package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;
import com.ralvelor.swtools.utils.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Utility class with common routines used in importers.
 *
 */
public class ImportHelper {
    
    /**
     * Logger
     */
    public static final Logger LOGGER = LogManager.getLogger(ImportHelper.class);

    /** Mex file extension */
    public static final String EXT_MEX = ".mex";
    
    /**
     * Checks if given list if files have allowed extension.
     * 
     * @param filePathList
     *            list of file names to check
     * @param allowFileExts
     *            allowed extension
     * @return @c true if all extensions are ok, @c false otherwise
     */
    public static boolean checkFiles(String[] filePathList, String allowFileExts) {

        return checkFiles(filePathList, new String[] {allowFileExts});
    }
    
    /**
     * Checks if given list if files have allowed extension.
     * 
     * @param names
     *            list of file names to check
     * @param allowFileExts
     *            allowed extension
     * @return @c true if all extensions are ok, @c false otherwise
     */
    public static boolean checkFiles(Collection<String> names, String allowFileExts) {

        return checkFiles(names.toArray(new String[names.size()]), allowFileExts);
    }

    /**
     * Checks if given list if files have allowed extensions.
     * 
     * @param fileNamesToCheck
     *            list of file names to check
     * @param allowFileExts
     *            array of allowed extensions
     * @return @c true if all extensions are ok, @c false otherwise
     */
    public static boolean checkFiles(String[] fileNamesToCheck, String[] allowFileExts)
    {
        // An empty list is rejected. Only the file name is lower-cased, so extensions must be
        // given in lower case. For example, "A.MEX" matches ".mex" but never ".MEX".
        if (fileNamesToCheck.length == 0)
            return false;
        
        for (String fileName : fileNamesToCheck)
        {
            boolean allowedFileExtFound = false;
            // look if file extension is in allowed file extensions:
            for(String ext : allowFileExts)
            {
                if ( fileName.toLowerCase().endsWith(ext) )
                {
                    allowedFileExtFound = true;
                    break;
                }
            }
            if (!allowedFileExtFound)
                return false;
        }
        
        // Check the existence of source files and folders:
        if(Rap.isActive() == false)
        {
            for(String fileName : fileNamesToCheck)
            {
                if(new File(fileName).exists() == false)
                    return false;
            }
        }
        
        return true;
    }
    
    /**
     * Import all C files by registered tool importers.
     *
     * @param files C files to import
     */
    public static void importCFiles( List<String> files, String toolToParse ) {
        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

        for(String filePathToImport : files)
        {            
            boolean isImportible = false;
            boolean wasImported = false;

            ParserResult parserResult = parse( filePathToImport, IToolImporter.ParseMode.IMPORT_TO_CURRENT, toolToParse );
            ISharedConfiguration parsedConfig = parserResult.parsedConfig;
            if(parsedConfig != null) {
                isImportible = true;

                boolean wasEmpty = false;
                ISharedConfiguration set_mcu_init_needed = null;

                // When the shared configuration is empty, the parsed configuration becomes its
                // base. Its processor data must be complete before any tool is stored.
                if ( sharedConfig.isEmpty() ) {
                    wasEmpty = true;
                    
                    if ( parsedConfig.isEmpty() ) {
                        LOGGER.severe( "[SDK] The file: \"" + filePathToImport + "\" does not contain valid info about processor" );
                        continue;
                    }
                    
                    ICommonConfig parsetCommonCfg = parsedConfig.getCommonConfig();

                    // check package info (is missing - parsed .c/.h don't contain it)
                    if ( parsetCommonCfg.getPackage().isEmpty() ) {

                        final String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor( parsetCommonCfg.getMcu() );

                        // ensure that processor is downloaded
                        KExProcessorsProvider.checkOrDownloadProcessor( parsetCommonCfg.getMcu(), sdkVersion, true);

                        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
                        IProcessorMasterToolInfo procMastTool = derivatives.getProcessorMasterToolInfo( parsetCommonCfg.getMcu(), sdkVersion );
                        if ( procMastTool == null ) {
                            LOGGER.severe( "[SDK] Failed to find default part-number for processor: \"" + parsetCommonCfg.getMcu() + '"' );
                            continue;
                        }
                        McuIdentification idfic = new McuIdentification(
                                parsetCommonCfg.getMcu(), procMastTool.getDefaultPartNumber(), sdkVersion, parsetCommonCfg.getBoard(), parsetCommonCfg.getKit()
                        ); 
                        parsedConfig.setMcuIdentification( idfic );
                    }

                    // call MCU init later (according to new processor definition)
                    set_mcu_init_needed = parsedConfig;
                }

                // Every parsed tool ends up in the shared configuration. It is merged with the
                // existing tool only when the shared configuration was not empty and both an
                // importer and an existing tool are found. Otherwise it replaces that tool as
                // parsed.
                for(StorageTool storageTool : parsedConfig.getTools().getTools())
                {
                    IToolImporter importer = getImporter(storageTool.getName());
                    StorageTool tool = storageTool;

                    if ( !wasEmpty ) {
                        StorageTool sharedTool = sharedConfig.getTools().getTool( storageTool.getName() );
                        if(importer != null && sharedTool != null)
                            tool = importer.mergeStorageTools(sharedTool, storageTool, true);
                    }

                    sharedConfig.getTools().setTool(tool);
                    wasImported = true;
                }

                // Starting from empty, the MCU identification is copied last. Without a
                // peripherals tool, unconfigured tools are disabled first and all tools are stored
                // again.
                if ( set_mcu_init_needed != null ) { // information has been from nothing - so initialize the MCU itself
                    
                    if ( set_mcu_init_needed.getTools().getPeripherals() == null ) {
                        Tools.disableUnconfiguredTools( set_mcu_init_needed );
                        set_mcu_init_needed.getTools().getTools().forEach( t -> sharedConfig.getTools().setTool(t) );
                    }
                    sharedConfig.setMcuIdentification(set_mcu_init_needed.getCommonConfig());
                }
            }
            
            if(wasImported)
                SharedConfigurationFactory.applyNewConfig(sharedConfig, sharedConfig, ConfigChangeReason.RELOAD);

            // A file that parsed but gave no tool is logged with the parser's reason. A file that
            // did not parse is logged as missing or as having no capable tool.
            if(isImportible)
            {
                if(wasImported == false)
                    LOGGER.severe( "[TOOL] The file: \"" + filePathToImport + "\" could not be imported; reason: " + UtilsText.safeString( parserResult.message ) );
            }
            else 
            {
                if ( !new File(filePathToImport).isFile() )
                    LOGGER.severe( "[SDK] File not found: " + filePathToImport );
                else
                    LOGGER.severe("[SDK] No tool is able to import the " + filePathToImport ); 
            }
        }
    }
    
    /**
     * Parse options
     * @param filepath - path of .h or .c file to be parsed.
     * @param mode - parse mode
     * @param toolToParse - if empty all tools are used for parsing; otherwise specified tool is used for parsing.
     * @return Parser result with the message and the parsed shared configuration; the configuration is null if
     *         it could not be prepared at all.
     */
    public static ParserResult parse(String filepath, IToolImporter.ParseMode mode, String toolToParse) {
        StringJoiner errorSumMsg = new StringJoiner("\n");
        
        boolean toolFound = false;
        boolean checkAllTools = toolToParse.isEmpty();        
        for (IToolImporter toolImporter : ImportHelper.getImporters()) {
            if ( !checkAllTools && !toolImporter.getToolId().equals( toolToParse) ) 
                continue; // continue looking for intended tool
            
            toolFound = true;
            try(InputStream is = new FileInputStream(filepath)) {
                StringBuffer errorMsg = new StringBuffer();
                ISharedConfiguration result = toolImporter.parse( is, errorMsg, mode, null, null);                    
                String msg = errorMsg.toString();
                // With an empty toolToParse, the first non-null result wins and the other messages
                // are joined by newlines. With a named tool, the first matching importer's result
                // is returned even when it is null.
                if(result != null || !checkAllTools) {
                    return new ParserResult( msg, result );
                }
                
                if(!msg.isEmpty())
                    errorSumMsg.add(msg);
            } catch (IOException | YamlNotFoundException e) {
                errorSumMsg.add( e.getLocalizedMessage() );
            }
                    
        }
        
        // This is reached without a match only when no registered importer has the requested ID,
        // or when no importers are registered at all.
        if ( !toolFound ) {
            if ( checkAllTools ) {
                errorSumMsg.add("It was not possible to parse the file because there is no tool capable of parsing C files.");
            } else {
                errorSumMsg.add("It was not possible to parse the file because no tool with the given ID was found: " + toolToParse);
            }
        }
        return new ParserResult( errorSumMsg.toString(), null );
    }


    /**
     * Pairs the parser message with the parsed configuration. parsedConfig is null when no
     * importer produced one.
     */
    private static class ParserResult {
        String message;
        @Nullable
        ISharedConfiguration parsedConfig;

        protected ParserResult(String msg, @Nullable ISharedConfiguration result) {
            this.message = msg;
            this.parsedConfig = result;
        }

    }

    
    /**
     * Find importer using the tool ID.
     * @param toolId ID of the required tool
     * @return Corresponding importer or @c null if there is no such importer
     */
    public static @Nullable IToolImporter getImporter(String toolId) {
        // The first importer with an equal tool ID wins. The list is fetched through a new
        // provider on each call.
        for ( IToolImporter importer : getImporters() ) {
            if ( importer.getToolId().equals(toolId) )
                return importer;
        }
        return null;
    }
    
    /**
     * Finds the importer for a given file.
     * 
     * @param filePath the file path
     * @return the matching importer or @c null if there is no such importer
     */
    public static @Nullable IToolImporter findImporterForFile( String filePath ) {
        for ( IToolImporter importer : getImporters() ) {
            for ( Pattern p : importer.getImportibleFilesRegexes() ) {
                // matches() requires the whole path to match the pattern, not just a part of it.
                // The first importer with a matching pattern is returned.
                if ( p.matcher( filePath ).matches() )
                    return importer;
            }
        }
        return null;
    }
    
    /**
     * Provides list of registered importers.
     * 
     * @return importers
     */
    public static Collection<@NonNull IToolImporter> getImporters() {
        // The importer list comes from extensions registered under this extension point, with the
        // importer class given by its "class" attribute.
        final String extensionName = "com.ralvelor.swtools.sharedconfiguration.import";
        final String extensionPointName = "importer";
        final String extensionPointInterface = "class";
        ExecutableExtensionProvider<@NonNull IToolImporter> extensionProvider = new ExecutableExtensionProvider<>(extensionName, extensionPointName, extensionPointInterface);
        return extensionProvider.getExtensions();
    }
    
    /**
     * Provides list of registered specific settings for tools. This should update GUI for each tool when
     * importing registers
     * 
     * @return importers settings
     */
    public static Collection<@NonNull IToolSpecificRegistersImportSettings> getToolSpecificRegistersImportSettings() {
        final String extensionName = "com.ralvelor.swtools.ui.specificImportRegistersSettings";
        final String extensionPointName = "specificSettings";
        final String extensionPointInterface = "class";
        ExecutableExtensionProvider<@NonNull IToolSpecificRegistersImportSettings> extensionProvider = new ExecutableExtensionProvider<>(extensionName, extensionPointName, extensionPointInterface);
        return extensionProvider.getExtensions();
    } 
    
    /**
     * Checks if processor, board and Kit are present, if not they will be downloaded before any update
     * of tools will occur.
     * 
     * @param <P>
     *            the generic type
     * @param <F>
     *            the generic type
     * @param yaml
     *            the yaml
     */
    public static <P extends ProfileInfo, F> void checkOrDownloadDevice(FileYamlContent<@NonNull P, @NonNull F> yaml) {

        // The processor is always checked. A kit takes precedence over a board, and only one of
        // them is checked. Problems with the kit or board are reported at warning level.
        String processor = yaml.getProfileInfo().getProcessor();
        String sdkVersion = yaml.getProfileInfo().getMcu_data();
        String board = yaml.getProfileInfo().getBoard();
        String kit = yaml.getProfileInfo().getKit();

        KExProcessorsProvider.checkOrDownloadProcessor(processor, sdkVersion, true);
        if (kit != null)
            KExProcessorsProvider.checkOrDownloadKit(kit, sdkVersion, Level.WARNING);
        else if (board != null)
            KExProcessorsProvider.checkOrDownloadBoard(board, sdkVersion, Level.WARNING);
    }

}
