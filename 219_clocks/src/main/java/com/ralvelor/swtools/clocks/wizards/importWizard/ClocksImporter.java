/*
 * Imports clock settings from a clock_config source stream by extracting its embedded YAML, trying
 * the current format first and the legacy one second, and wraps the result in a shared
 * configuration that carries a new clocks storage tool. It also merges two clocks storages into a
 * fresh one, and passes bit-field state to the UI controller. The two bit-field overloads share
 * one helper, which reads whether locked values may be overridden from the optional settings map.
 */
package com.ralvelor.swtools.clocks.wizards.importWizard;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.script.ClocksProfileInfo;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;

public class ClocksImporter implements IToolImporter {

    /**
     * Prefix used both in the importable-file pattern and in the file name handed to extractYaml
     * on each parse attempt.
     */
    private final static String CLOCK_CONFIG = "clock_config";

    //matches clock_config*.c source files
    private static final List<Pattern> FILES_REGEX = CollectionsUtils.unmodifiableList(CollectionsUtils.asList(
            Pattern.compile(CLOCK_CONFIG + ".*\\.c")
            ));

    private static final Logger LOGGER = LogManager.getLogger(ClocksImporter.class);



    @Override
    public @NonNull String getToolId() {
        return "Clocks"; //$NON-NLS-1$
    }

    @Override
    public @Nullable ISharedConfiguration parse(InputStream inputStream, StringBuffer outMessage, ParseMode mode,
            @Nullable IMcuIdentification targetMcuConfig, @Nullable String coreId) throws IOException, YamlNotFoundException {
        ISharedConfiguration result = null;
        FileYamlContent<ClocksProfileInfo, StorageClocksConfiguration> ymlContent;
        byte[] fileContent = null;
        try {
            // The stream is read fully into memory so it can be parsed twice, once per format. If
            // reading fails, the IOException is logged and passed on to the caller.
            fileContent = UtilsFile.readStreamToByteArray(inputStream);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "", e);
            throw e;
        }
        // If the read gives null instead of throwing, nothing is parsed and null is returned
        // without any text in outMessage.
        if (fileContent != null) {
            //first try the non-legacy format
            InputStream is =  new ByteArrayInputStream(fileContent);
            ymlContent = ClocksSrcImporter.extractYaml(CLOCK_CONFIG + ".c", is, new NullProgressMonitor(), false);
            if (ymlContent == null) {
                //fall back to the legacy format
                is =  new ByteArrayInputStream(fileContent);
                // A new stream over the same bytes starts again at the first byte, whatever the
                // first attempt consumed. The final true selects the legacy format.
                ymlContent = ClocksSrcImporter.extractYaml(CLOCK_CONFIG + ".c", is, new NullProgressMonitor(), true);
                }
            if (ymlContent == null) {
                //still nothing... something went wrong, so inform user
                outMessage.append(Messages.get().ClocksImporter_Error_ImportFailed);
                // On failure the caller gets null, and the reason is only in the message appended
                // to outMessage.
                return null;
            }
            // ImportHelper.checkOrDownloadDevice runs only in headless mode, and always before the
            // YAML is turned into a configuration.
            if (SWToolsProperties.isHeadlessOn()) {
                ImportHelper.checkOrDownloadDevice(ymlContent);
            }
            // targetMcuConfig may be null and is passed as is. The clocks tool in the result is
            // then replaced by the storage built below.
            result = ymlContent.toConfiguration(targetMcuConfig);
            StorageClocksTool storage = new StorageClocksTool();
            // The storage takes its processor version from the YAML profile info and its function
            // groups from the extracted functions.
            storage.getClocksProfile().setProcessorVersion(ymlContent.getProfileInfo().getProcessor_version());
            storage.setConfigurations(ymlContent.getFunctions());
            result.getTools().setTool(storage);
            ICommonConfig mcuSelection = result.getCommonConfig();
            //use MCU name when the configuration name is empty
            if (UtilsText.isEmpty(mcuSelection.getName())) {
                result.setConfigurationName(mcuSelection.getMcu());
            }
        }
        return result;
    }

    @Override
    public StorageTool mergeStorageTools(StorageTool storageTool1, StorageTool storageTool2,
            boolean mergeFcGrStorages) {
        // A new storage is returned on every path. When either input is not a clocks storage, it
        // comes back empty after the log. Assertions fail there only when they are enabled.
        StorageClocksTool result = new StorageClocksTool();
        if ((storageTool1 instanceof StorageClocksTool) && (storageTool2 instanceof StorageClocksTool)) {
			// Enabled is cleared only when both inputs are disabled. Otherwise the new tool keeps
			// its default.
			if (!storageTool1.isEnabled() && !storageTool2.isEnabled()) {
				result.setEnabled(false);
			}

			StorageClocksTool storageClocksTool1 = (StorageClocksTool) storageTool1;
			StorageClocksTool storageClocksTool2 = (StorageClocksTool) storageTool2;
			String processorVersion1 = storageClocksTool1.getClocksProfile().getProcessorVersion();
			String processorVersion2 = storageClocksTool2.getClocksProfile().getProcessorVersion();
			// A version mismatch only logs a warning and the merge goes on. Neither input's
			// version is copied into the result's profile.
			if (!processorVersion1.equals(processorVersion2)) {
				LOGGER.warning(() -> "Trying to merge clocks storages with different processor versions:" //$NON-NLS-1$
						+ processorVersion1 + "with" + processorVersion2); //$NON-NLS-1$
			}
			List<StorageClocksConfiguration> funcGroups1 = storageClocksTool1.getConfigurations();
			List<StorageClocksConfiguration> funcGroups2 = storageClocksTool2.getConfigurations();
            List<StorageClocksConfiguration> newList = IToolImporter.mergeFuncGroups(funcGroups1, funcGroups2);
            // Only the first group flagged as called from init keeps the flag, in merged-list
            // order. For example, groups A(init), B, C(init) become A(init), B, C, because skip(1)
            // passes over A and clears C.
            newList.stream().filter(StorageClocksConfiguration::isCalledFromInit).skip(1).forEach(fg -> fg.setCalledFromInit(false));
            result.setConfigurations(newList);
        } else {
            LOGGER.severe("Trying to merge clocks storages that are not instances of \"StorageClocksTool\""); //$NON-NLS-1$
            assert false;
        }
        return result;
    }

    @Override
    public List<Pattern> getImportibleFilesRegexes() {
        // The same unmodifiable list is returned on every call. It matches names such as
        // clock_config.c or clock_config_x.c.
        return FILES_REGEX;
    }

    @Override
    public boolean importConfigurationFromBitFieldState(Collection<?> bitFieldInfo,
            @Nullable Map<String, String> specificSettings) {
        //get locks override allowed setting, so Locks are not rejected
        boolean isOverrideLocksAllowed = getOverrideLocksSetting(specificSettings);
        // This overload passes null as the group name, while the overload below passes the
        // caller's name. Both return true whatever the controller does.
        UiController.getInstance().loadConfigurationFromBitFieldState((Collection) bitFieldInfo, null, isOverrideLocksAllowed);
        return true;
    }

    @Override
    public boolean importConfigurationFromBitFieldState(Collection<?> bitFieldInfo, String functionialGroupName,
            @Nullable Map<String, String> specificSettings) {
        //get locks override allowed setting, so Locks are not rejected
        boolean isOverrideLocksAllowed = getOverrideLocksSetting(specificSettings);
        UiController.getInstance().loadConfigurationFromBitFieldState((Collection) bitFieldInfo, functionialGroupName, isOverrideLocksAllowed);
        return true;
    }

    /**
     * Only the exact lowercase string "true" under clocks_override_locked_values gives true. A
     * null map, a missing key or "TRUE" all give false.
     */
    private static boolean getOverrideLocksSetting(@Nullable Map<String, String> specificSettings) {
        if (specificSettings != null) {
            String value = specificSettings.get("clocks_override_locked_values"); //$NON-NLS-1$
            if (Boolean.TRUE.toString().equals(value)) {
                return true;
            }
        }
        return false;
    }

}
