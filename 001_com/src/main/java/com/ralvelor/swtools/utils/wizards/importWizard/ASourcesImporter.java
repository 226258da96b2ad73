package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import java.io.InputStream;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Abstract import wizard class. It needs to be subclassed for different import
 * types.
 *
 */
public abstract class ASourcesImporter<P extends ProfileInfo, F> {

    /** Initialize LOGGER. */
    protected static final Logger LOGGER = LogManager.getLogger(ASourcesImporter.class);

    /**
     * Load Information from YAML file to general YAML structure.
     * 
     * @param yamlPath
     *            path to YAML file
     * @param monitor
     *            progress monitor
     * @return FileYamlContent<P
     *         extends ProfileInfo,F> general YAML file structure.
     */
    protected abstract @Nullable FileYamlContent<P, F> extractYaml(String yamlPath, IProgressMonitor monitor);

    /**
     * Extracts global information from a YAML file specified in the String
     * filename or given as an input stream.
     * 
     * @param filePath
     *            path to YAML file
     * @param inputStream
     *            containing YAML data (can be NULL)
     * @param monitor
     *            progress monitor
     * @return FileYamlContent<P
     *         extends ProfileInfo,F> general YAML file structure.
     */
    public abstract @Nullable FileYamlContent<P, F> extractYamlGlobalInfo(
        String filePath,
        InputStream inputStream,
        IProgressMonitor monitor);

    /**
     * Checks if the device is same as in YAML file.<br>
     * Sets the device from YAML if the device is unknown.<br>
     * 
     * @param targetConfig
     *            the targetConfig to set the device to
     * @param yamlStructure
     *            information about YAML file
     * @return true if the Mcu extracted from the project is the same on MEX
     */
    public boolean checkAndSetMcuIdentificationFromYaml(
        ISharedConfiguration targetConfig,
        FileYamlContent<P, F> yamlStructure) {
        // The MCU identification from the YAML profile is the reference value for both branches
        // below.
        IMcuIdentification mcuIdInfo = yamlStructure.getProfileInfo().getMcuIdentification();
        @NonNull ICommonConfig targetCfg = targetConfig.getCommonConfig();

        // An empty MCU name means the target has no device yet. Only then is the YAML
        // identification adopted.
        if (targetCfg.getMcu().isEmpty()) {
            // target (result of import), set MCU identification to YAML info
            // with device
            targetConfig.setMcuIdentification(mcuIdInfo);
        } else {
            // When a device is already set, the target is left unchanged and the result depends
            // only on whether the two identifications are equal.
            return targetCfg.getMcuIdentification().equals(mcuIdInfo);
        }

        // Reached only after the YAML device has been adopted, so a target with no device always
        // counts as matching.
        return true;
    }

}
