/*
 * One snapshot of the shared configuration, kept as a main XML document with the tools removed
 * plus one XML document per configurable tool, all tracked in a ToolFiles object. Saving runs in
 * two phases: prepareSave serializes into memory only the entries not already present, and
 * saveFiles later writes that content to temporary files and replaces it with file paths.
 * parseFiles rebuilds a configuration by loading the main document and setting each tool
 * deserialized from its own file. areAllToolsSaved reports whether every recorded file exists,
 * which callers check before restoring.
 */
package com.ralvelor.swtools.utils.undo;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@NonNullByDefault
public class ConfigPoint {

    /** Logger instance for problem logging */
    private static final Logger LOGGER = LogManager.getLogger(ConfigOperation.class);

    /** Prefix used for names of temporary files for tools configuration */
    private static final String OPERATION_FILE_PREFIX = "oper"; //$NON-NLS-1$

    /**
     * May start as a copy of an earlier point's entries, whose existing files are then reused
     * instead of being written again.
     */
    private ToolFiles toolFiles;

    public ConfigPoint(ToolFiles toolFiles) {
        this.toolFiles = toolFiles;
    }

    public ConfigPoint() {
        this.toolFiles = new ToolFiles();
    }
    
    public ToolFiles getToolFiles() {
        return toolFiles;
    }

    /**
     * Load files to create shared configuration
     * @return null when error or new shared configuration
     */
    public @Nullable ISharedConfiguration parseFiles() {
        ISharedConfiguration sharedConfig;

        try {
            try (InputStream inputStream = new FileInputStream(UtilsText.safeString(toolFiles.getMainFile()))) {
                sharedConfig = SharedConfigurationFactory.loadSharedConfigurationFromXml(inputStream);

                StorageTools tools = sharedConfig.getTools();

                for (ToolFiles.ToolFile fileEntry : toolFiles.getToolFiles()) {
                    String toolContent = UtilsFile.readFileToString(UtilsText.safeString(fileEntry.getFile()),
                            StandardCharsets.UTF_8);
                    // One unreadable tool file aborts the whole parse with null rather than
                    // returning a configuration missing that tool.
                    if ( null != toolContent)
                    {
                        StorageTool storageTool = (StorageTool) SharedConfigurationFactory.fromXmlString(toolContent,
                            fileEntry.getToolClass());
                        tools.setTool(storageTool);
                    }
                    else
                    {
                        LOGGER.severe("Could not load file for the " + fileEntry.getToolId()); //$NON-NLS-1$
                        return null;
                    }
                }
                
            }
        } catch (Exception e) {
            // Any failure, including a missing main file, yields null instead of a partial
            // configuration.
            LOGGER.severe(e.getMessage());
            return null;
        }
        return sharedConfig;
    }
    
    
    public boolean saveFiles(File folder) {

        // Null when the main document was already written, or is reused from an earlier point.
        byte[] mainFileContent = toolFiles.getMainFileContent();
        
        if ( null != mainFileContent )
        {
            String mainFile = saveToTempFile(OPERATION_FILE_PREFIX, folder, mainFileContent);
            if (null == mainFile) {
                return false;
            }
            
            toolFiles.setMainFile(mainFile);
            // Clearing the bytes marks the main document as written and frees the memory.
            toolFiles.setMainFileContent(null);
        }

        // Written entries are collected first and added after the loop, so the list being iterated
        // is not changed while it is walked.
        List<ToolFiles.ToolFile> newTools = new ArrayList<>();
        for (ToolFiles.ToolFile tool : toolFiles.getToolFiles()) {
            String fileContent = tool.getFileContent();
            if (fileContent != null) {
                // The tool id in the prefix makes the temporary file names show which tool they
                // hold.
                String prefix = OPERATION_FILE_PREFIX + '_' + tool.getToolId();
                String filePath = saveToTempFile(prefix, folder, fileContent.getBytes(StandardCharsets.UTF_8));
                if (null == filePath) {
                    return false;
                }
                // The re-added entry carries the file path and no content, so a later saveFiles
                // skips it.
                newTools.add(new ToolFiles.ToolFile(filePath, null, tool.getToolClass(), tool.getToolId()));
            }
        }

        newTools.forEach(toolFiles::addToolFile);
        return true;
    }

    private static @Nullable String saveToTempFile(String fileNamePrefix, File folder, byte[] fileContent) {
        try {
            // A null suffix makes File.createTempFile use ".tmp"; the file is also marked for
            // deletion when the JVM exits.
            File file = File.createTempFile(fileNamePrefix, null, folder);
            file.deleteOnExit();
            String filePath = file.getAbsolutePath();
            // A failed write returns null, and saveFiles then stops and reports false.
            if (UtilsFile.writeFile(filePath, fileContent)) {
                return filePath;
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, e, () -> "Cannot create file in: " + folder.getAbsolutePath()); //$NON-NLS-1$
        }
        return null;
    }

    public boolean prepareSave(ISharedConfiguration sharedConfig) {

        // Find details required for file save only
        ISharedConfiguration sharedConfigCopy = SharedConfigurationFactory.createShallowCopy(sharedConfig);
        
        // The tool list is collected before the copy's storage tools are cleared, so the main XML
        // excludes the tools while they are still serialized one by one.
        Collection<@NonNull StorageTool> allTools = sharedConfigCopy.getTools().getConfigurableTools().collect(Collectors.toList());
        SharedConfigurationFactory.clearStorageTools(sharedConfigCopy, ConfigChangeReason.UNKNOWN);
        
        // Skipped when a main file is already recorded, which happens when an incremental point
        // reuses the previous main document.
        if ( toolFiles.getMainFile() == null ) {
        
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                SharedConfigurationFactory.saveSharedConfigurationToXml(sharedConfigCopy, out);
                toolFiles.setMainFileContent(out.toByteArray());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e, ()-> "Cannot save shared configuraion"); //$NON-NLS-1$
                return false;
            }
        }
        // Save modified tools to temp files, keep unmodified
        for (StorageTool tool : allTools) {
            // Tools that already have an entry are kept as they are; only missing tools, such as
            // the one an incremental point dropped, are serialized again.
            ToolFiles.ToolFile toolFile = toolFiles.getToolFile(tool.getName());
            if ( null == toolFile )
            {
                try {
                    toolFiles.addToolFile(tool.getName(), 
                            SharedConfigurationFactory.toXmlString(tool),
                            tool.getClass());
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e, () -> "Cannot save configuraion of " + tool.getName()); //$NON-NLS-1$
                    return false;
                }
            }
        }
        
        return true;
    }
    
    public boolean areAllToolsSaved() {
        // An empty file list counts as all saved, since allMatch on an empty stream is true.
        return toolFiles.getAllFiles().stream().allMatch(fileName -> new File(UtilsText.safeString(fileName)).exists());
    }
}
