/*
 * Turns a DCDx YAML configuration stream into a shared configuration and supplies the import rules
 * for DCDx storage tools. Parsing converts the YAML and builds the configuration for the target
 * MCU. It then fills the first DCDx function's profile from the file's profile info before putting
 * that function into the tool set. Merging keeps or replaces whole tools rather than combining
 * groups, only IMPORT_REPLACE is offered, and bit-field state import is not supported.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxProfile;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Import logic for DCDx configuration.
 */
public class DCDxImporter implements IToolImporter {
    
    /**
     * Matched against a whole file name, this accepts names ending in "_dcd.c" or exactly "dcd.c":
     * "board_dcd.c" and "dcd.c" match, while "mydcd.c" does not.
     */
    public static final Pattern FILE_REGEX = Pattern.compile(".*_dcd\\.c|dcd\\.c");

    @Override
    public String getToolId() {
        return "DCDx"; //$NON-NLS-1$
    }

    @Override
    public @Nullable ISharedConfiguration parse(InputStream inputStream, StringBuffer outMessage, ParseMode mode,
            @Nullable IMcuIdentification targetMcu, @Nullable String coreId) throws IOException {
        DCDxYamlConverter converter = new DCDxYamlConverter();
        FileYamlContent<DCDxProfileInfo, StorageDCDxTool> parsedYaml = converter.parse(inputStream);
        // A null from the converter is returned unchanged, and no configuration is built.
        if (parsedYaml == null) {
            return null;
        }
        // In headless mode the device named in the file is checked or downloaded before the
        // configuration is built for it.
        if (SWToolsProperties.isHeadlessOn()) {
            ImportHelper.checkOrDownloadDevice(parsedYaml);
        }
        ISharedConfiguration result = parsedYaml.toConfiguration(targetMcu);
        List<StorageDCDxTool> functions = parsedYaml.getFunctions();
        // Only the first function is used and any further functions in the file are ignored; with
        // none, the result carries no DCDx tool.
        if (!functions.isEmpty()) {
            StorageDCDxTool storageTool = CollectionsUtils.first(functions);
            updateStorageProfile(storageTool.getDCDxProfile(), parsedYaml.getProfileInfo());
            result.getTools().setTool(storageTool);
        }
        return result;
    }
    
    private static void updateStorageProfile(StorageDCDxProfile storageProfile, DCDxProfileInfo profileInfo) {
        storageProfile.setProcessorVersion(profileInfo.getProcessor_version());
        String outputFormat = profileInfo.getOutput_format();
        // A missing output format falls back to the C array format id, and validate() then runs on
        // the filled profile.
        storageProfile.setOutputFormat((outputFormat != null) ? outputFormat : OutputFormatType.C_ARRAY.getId());
        storageProfile.validate();
    }

    @Override
    public StorageTool mergeStorageTools(StorageTool storageTool1, StorageTool storageTool2) {
        StorageTool result = storageTool1;
        List<? extends StorageToolBaseConfiguration> groups2 = storageTool2.getFunctionalGroups();
        if (groups2 != null && !groups2.isEmpty()) {
            result = storageTool2;
            result.setEnabled(storageTool1.isEnabled() || storageTool2.isEnabled());
        }
        return result;
    }

    @Override
    public List<Pattern> getImportibleFilesRegexes() {
        return CollectionsUtils.unmodifiableList(CollectionsUtils.asList(FILE_REGEX));
    }

    @Override
    public boolean importConfigurationFromBitFieldState(Collection<?> bitFieldInfos,
            @Nullable Map<String, String> specificSettings) {
        return false;
    }

    @Override
    public boolean importConfigurationFromBitFieldState(Collection<?> bitFieldInfos, String functionalGroupName,
            @Nullable Map<String, String> specificSettings) {
        return false;
    }

    @Override
    public List<MergeOption> getSupportedMergeOptions() {
        return Arrays.asList(MergeOption.IMPORT_REPLACE);
    }

    @Override
    public StorageTool mergeStorageTools(StorageTool storageTool1, StorageTool storageTool2,
            boolean mergeFcGrStorages) {
        return storageTool2;
    }
}
