package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import lombok.SneakyThrows;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Helper for external data packages providing information about MCUs supported by some specific software tools
 *
 */
public class ExternalMcuDataHelper {

    private static final Logger LOGGER = LogManager.getLogger(ExternalMcuDataHelper.class);

    /**
     * Chosen once at class load. Test mode and development-without-data-update both use the system
     * directory; otherwise the data directory is used.
     */
    private static final String MCU_DATA_DIR = (SWToolsProperties.isTestOn()) ? PEConfiguration.getSystemDirectory()
            : (SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) ? PEConfiguration.getSystemDirectory()
                    : PEConfiguration.getDataDirectory();

    /**
     * Entries from all matched files accumulate in this static list. It is never cleared, so every
     * instance that runs loadExternalDataFile appends to it again.
     */
    private static List<ExternalMcuDataEntry> externalMcuDataEntries = new ArrayList<>();

    /**
     * The folder name declared by the file each entry was read from
     */
    private static final Map<ExternalMcuDataEntry, String> entryFolderNames = new IdentityHashMap<>();

    /**
     * Pattern of the external MCU data file names
     */
    private static final String EXTERNAL_MCU_DATA_FILE_REGEX = "external_mcu_data.*\\.xml";

    private static final String XML_FILE_EXTENSION = ".xml";

    public static final String CONFIGURATION_DATA_SUBDIR = "configuration";

    /**
     * Returns the external MCU data directory
     * 
     * @param folderName
     *        the name of the folder containing external MCU data, located next to {@link #MCU_DATA_DIR}
     * @return Returns <b>null</b> in case the <b>folderName</b> is null, or in case the data directory does not exist.
     */
    private static @Nullable String getExternalMcuDataDir(@Nullable String folderName) {
        // The external folder is a sibling of MCU_DATA_DIR. For example, "/opt/t/data" with folder
        // "ext" gives "/opt/t/ext". Null when the entry's file set no folder name or the data
        // directory does not exist.
        File dataDirFile = new File(MCU_DATA_DIR);
        if (folderName != null && dataDirFile.exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append(dataDirFile.getParent());
            sb.append(File.separator);
            sb.append(folderName);
            return sb.toString();
        }

        return null;
    }

    /**
     * Returns the external MCU data directory based on provided <b>processorId</b> and <b>sdkVersion</b> parameters.
     * 
     * @param processorId
     *            the MCU name to look up
     * @param sdkVersion
     *            the SDK version to look up
     * @return the external MCU data directory or null if no matching entry exists
     */
    public @Nullable String getExternalMcuDataDir(String processorId, String sdkVersion) {
        // The first entry matching both name and SDK version wins. Each entry uses the folder name
        // of the file it was read from.
        for (ExternalMcuDataEntry externalMcuDataEntry : externalMcuDataEntries) {
            if (externalMcuDataEntry.getMcuName().equals(processorId)
                    && externalMcuDataEntry.getSdkVersion().equals(sdkVersion)) {
                return getExternalMcuDataDir(entryFolderNames.get(externalMcuDataEntry));
            }
        }

        return null;
    }

    /**
     * Returns the external MCU data directory based on provided <b>processorId</b>, <b>sdkVersion</b> and <b>toolId</b>
     * parameters.
     * 
     * <p/>
     * Returns the MCU data directory in case that no <b>externalMcuDataEntry</b> entry exists for the
     * provided <b>processorId</b>, <b>sdkVersion</b> and <b>toolId</b> parameters values.
     * 
     * @param processorId
     *            the MCU name to look up
     * @param sdkVersion
     *            the SDK version to look up
     * @param toolId
     *            the tool that must be supported by the entry
     * @return the data directory to use
     */
    public String getExternalMcuDataDir(String processorId, String sdkVersion, String toolId) {
        for (ExternalMcuDataEntry externalMcuDataEntry : externalMcuDataEntries) {
            if (externalMcuDataEntry.getMcuName().equals(processorId)
                    && externalMcuDataEntry.getSdkVersion().equals(sdkVersion)
                    && externalMcuDataEntry.getSupportedToolsIds().contains(toolId)) {
                return getExternalMcuDataDir(entryFolderNames.get(externalMcuDataEntry));
            }
        }

        // The fallback applies only when no entry matches. A match can still return null when
        // MCU_DATA_DIR does not exist.
        return MCU_DATA_DIR;
    }

    public static ExternalMcuDataHelper getInstance() {
        // Under RAP a fresh instance is made on every call. Its override makes the constructor's
        // load call do nothing.
        if (Rap.isActive()) {
            // in RAP mode no external data file is loaded
            return new ExternalMcuDataHelper() {
                @Override
                void loadExternalDataFile() {
                    // nothing to load
                }
            };
        }

        try {
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(ExternalMcuDataHelper.class);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create instance of ExternalMcuDataHelper", e); //$NON-NLS-1$
        }
    }

    /** should not be created but go through factory */
    private ExternalMcuDataHelper() {
        // Calls an overridable method from the constructor. The RAP subclass depends on this
        // dispatch to skip loading.
        loadExternalDataFile();
    }

    public List<ExternalMcuDataEntry> getExternalMcuDataEntries() {
        return externalMcuDataEntries;
    }

    /**
     * Lets checked exceptions from listing the configuration directory escape without a throws
     * clause.
     */
    @SneakyThrows
    void loadExternalDataFile() {
        StringBuilder configurationDirNameBuilder = new StringBuilder();
        configurationDirNameBuilder.append(MCU_DATA_DIR);
        configurationDirNameBuilder.append(File.separator);
        configurationDirNameBuilder.append(CONFIGURATION_DATA_SUBDIR);
        String configurationDirName = configurationDirNameBuilder.toString();

        List<String> configurationDirFiles = UtilsFile.findFilesByExtension(configurationDirName, XML_FILE_EXTENSION,
                0);
        // Parse all files beginning with external_mcu_data and ending with .xml
        for (String filePath : configurationDirFiles) {
            final File file = new File(filePath);
            final String fileName = file.getName();
            // String.matches needs the whole name to match, for example "external_mcu_data_x.xml".
            if (fileName.matches(EXTERNAL_MCU_DATA_FILE_REGEX)) {
                try (InputStream configFileInStr = UtilsDecryption.getFileInputStream(file)) {
                    final Serializer serializer = new Persister();
                    final ExternalMcuData extMcuData = serializer.read(ExternalMcuData.class, configFileInStr);
                    // Each entry keeps the folder name of its own file.
                    for (ExternalMcuDataEntry entry : extMcuData.getExternalMcuDataEntries()) {
                        entryFolderNames.put(entry, extMcuData.getFolderName());
                    }
                    externalMcuDataEntries.addAll(extMcuData.getExternalMcuDataEntries());
                } catch (final Exception e) {
                    final String message = "[DATA] The following exception occured when trying to read the content of {0} file {1}."; //$NON-NLS-1$
                    LOGGER.warning(MessageFormat.format(message, fileName, e.getLocalizedMessage()));
                }
            }
        }
    }
}
