package com.ralvelor.swtools.clocks.resources;

import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

/**
 * The client's <code>data</code> directory with logging capabilities.
 *
 */
@NonNullByDefault
public class DataDirectory {
    /** The logger */
    private static final Logger LOGGER = LogManager.getLogger(DataDirectory.class);

    /**
     * Returns the path of the Clocks JavaScript directory for the specified {@link IMcuDescriptor}.
     *
     */
    public static String getClocksJavaScriptDir(final IMcuDescriptor mcuDescriptor) {
        // Only the ID, part number and SDK version reach the filter lookup. The result is relative
        // and is joined to the data directory with the platform separator.
        final IMcuIdentification mcu = convertMcuDesctiptorToMcuIdentification(mcuDescriptor);
        return getDataDir() + File.separator + ProcessorFilterForClocksTool.getDbFileClockScripts(mcu);
    }

    /**
     * Returns the path of the Peripheral Signals Configuration file for the specified {@link IMcuDescriptor}.
     *
     */
    public static String getPeripheralSignalsFile(final IMcuDescriptor mcuDescriptor) {
        final IMcuIdentification mcu = convertMcuDesctiptorToMcuIdentification(mcuDescriptor);
        return getDataDir() + File.separator + ProcessorFilterForClocksTool.getDbFileClockModuls(mcu);
    }

    /**
     * Returns the path of the Clock model File for the specified {@link IMcuDescriptor}.
     *
     */
    public static String getMcuRelFile(final IMcuDescriptor mcuDescriptor) {
        final IMcuIdentification mcu = convertMcuDesctiptorToMcuIdentification(mcuDescriptor);
        // Unlike the other getters, this returns the path without the data directory prefix.
        // getClocksDataDir adds that prefix itself.
        return ProcessorFilterForClocksTool.getDbFileClockModel(mcu);
    }

    /**
     * Returns the directory containing the Clock model file for the specified {@link IMcuDescriptor}, or an empty
     * string if it cannot be determined.
     *
     */
    public static String getClocksDataDir(final IMcuDescriptor mcuDescriptor) {
        final File f = new File(getDataDir() + File.separator + getMcuRelFile(mcuDescriptor));
        // A null parent is logged and turned into an empty string, so callers never receive null
        // from this method.
        String parent = f.getParent();
        if (parent == null) {
            LOGGER.warning(() -> new StringBuilder("File '").append(f).append("' does not have a parent.").toString());
            parent = "";
        }
        return parent;
    }

    /**
     * Converts {@link IMcuDescriptor} to {@link IMcuIdentification}
     *
     */
    protected static IMcuIdentification convertMcuDesctiptorToMcuIdentification(final IMcuDescriptor mcuDescriptor) {
        // The last two identification fields are always empty strings. Lookups keyed by them
        // cannot match anything more specific.
        return new McuIdentification(mcuDescriptor.getID(), mcuDescriptor.getPartNumber(),
                mcuDescriptor.getSDKVersion(), "", "");
    }

    /**
     * Returns path of {@link File} where fonts of MCU components are stored.
     *
     */
    public static String getFontsDirectory() {
        // When the platform is not running, the path stays relative ("resources/fonts") and
        // resolves against the working directory. With a system directory "/sys" on a '/' platform
        // it becomes "/sys/resources/fonts".
        return new StringBuilder(Platform.isRunning() ? PEConfiguration.getSystemDirectory() + File.separator : "")
                .append("resources").append(File.separator).append("fonts").toString();
    }

    /**
     * Every data path built in this class starts from this value.
     */
    public static String getDataDir() {
        return DataDirectoryUtils.getDataDir();
    }

    /**
     * Not instantiable; all members are static.
     */
    private DataDirectory() {
    }
}
