package com.ralvelor.swtools.utils.resources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.expert.processordb.IProcessorDbLink;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;

import java.io.File;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

/**
 * The Class DataDirectoryUtils.
 */
public class DataDirectoryUtils {
    
    /** The Constant LOGGER. */
    @NonNull static final Logger LOGGER = LogManager.getLogger(DataDirectoryUtils.class);
    
    /**
     * Gets the database file from data library.
     *
     * @param mcu the microcontroller parameters, derivative name  and SDK version.
     * @param fileType the file type
     * @return the file name from database
     */
    @NonNull
    public static String getDbFile(@NonNull IMcuIdentification mcu, @NonNull String fileType) {
        String file = null;
        
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        String sdkVersion = mcu.getSdkVersion();
        // The processor entry is found by MCU name and SDK version. The package then selects the
        // file within that entry.
        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), sdkVersion);
        String partNum = mcu.getPackage();
        
        if (info != null) {
            file = derivatives.getDbFileName(info, partNum, fileType, 1, 0);
        } else {
            LOGGER.severe("Cannot get DB file of type: " + fileType); //$NON-NLS-N$
        }
        
        // Never returns null. An empty string covers both an unknown processor (logged as severe)
        // and a missing file of this type (not logged).
        return file == null ? "" : file; //$NON-NLS-N$
    }

    /**
     * Gets file system link to data provided by processor database.
     *
     * @param mcu the microcontroller parameters, derivative name  and SDK version.
     * @param fileType the file type
     * @return the db link
     */
    @NonNull
    public static String getDbLink(@NonNull IMcuIdentification mcu, @NonNull String fileType) {
        IProcessorDbLink link = null;
        
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        String sdkVersion = mcu.getSdkVersion();
        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), sdkVersion);
        String partNum = mcu.getPackage();
        
        if (info != null) {
            link = derivatives.getDbLink(info, partNum, fileType, 1, 0);
            
        } else {
            LOGGER.severe("Cannot get DB file of type: " + fileType); //$NON-NLS-N$
        }
        
        // Only the relative path of the link is returned. An empty string means either no
        // processor entry or no link of this type.
        return link == null ? "" : link.getRelPath(); //$NON-NLS-N$
    }
    
    /**
     * Gets the data directory of the supported derivatives.
     *
     * @return the data directory
     */
    @NonNull
    public static String getDataDir() {
        return SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir();
    }
    
    /**
     * Return directory with fonts.
     * 
     * @return relative path to fonts directory.
     */
    public static @NonNull String getFontsDirectory() {
        // When the platform is not running, this gives the relative path resources/fonts, which
        // Java resolves against the working directory. Otherwise the path is placed under the
        // system directory.
        return (Platform.isRunning() ? PEConfiguration.getSystemDirectory() + File.separator : "") +
                        "resources" + File.separator + "fonts";
    }
}
