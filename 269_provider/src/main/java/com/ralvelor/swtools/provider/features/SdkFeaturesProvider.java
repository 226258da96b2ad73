/*
 * Gives callers the SdkFeatures for a selected MCU and SDK version, building it once and caching
 * it. getSdkFeatures resolves the derivative info and checks a soft-reference cache keyed by
 * McuDataId. On a miss it reads the main feature file, merges sibling sdk_features_*.xml files,
 * then merges the matching file from an external MCU data directory when one is given. All cache
 * access is synchronized on the class, and flushCache empties the cache so the next call rereads
 * the files.
 */
package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SdkFeaturesProvider {
    
    @NonNull
    private static final Logger                                          LOGGER = LogManager.getLogger(SdkFeaturesProvider.class);
    
    /**
     * Soft references let the garbage collector drop cached feature sets under memory pressure; a
     * cleared reference counts as a miss and is reloaded.
     */
    @NonNull
    private static final Map<@NonNull McuDataId, SoftReference<SdkFeatures>> FEATURES = new HashMap<>();
    
    /**
     * Matched against the whole file name: "sdk_features_usb.xml" matches, while
     * "sdk_features.xml" does not because the underscore after "features" is required.
     */
    @NonNull
    private static final String SDK_FEATURES_PATTERN = "sdk_features_.*\\.xml";
    
    private SdkFeaturesProvider() {
    }
    
    /**
     * Returns null when the derivative info is missing or no file could be read; null results are
     * not cached, so such a lookup repeats the work on every call.
     */
    public static @Nullable SdkFeatures getSdkFeatures(@NonNull ISupportedDerivativesForSwTools derivatives, @NonNull IMcuIdentification mcuSelection) {
        String mcu = mcuSelection.getMcu();
        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, mcuSelection.getSdkVersion());
        if (info == null) {
            LOGGER.severe(new StringBuilder("Mcu info not found: ").append(mcuSelection).toString());
            return null;
        }
        McuDataId mcuId = new McuDataId(mcu, info.getVersion(),mcuSelection.getSdkVersion());
        // Lookup and load happen under one lock, so two threads asking for the same id do not both
        // load it.
        synchronized (SdkFeaturesProvider.class) {
            SoftReference<SdkFeatures> softReference = FEATURES.get(mcuId);
            SdkFeatures result = softReference == null ? null : softReference.get();
            if (result == null) {
                String file = derivatives.getDbFileName(info, mcuSelection.getPackage(), AProcessorFilterForSwTools.DB_TYPE_SDK_FEATURES);
                if(file != null) {
                    Path derivativesPath = new File(derivatives.getDataDir()).toPath(); 
                    Path sdkFeaturesFile = derivativesPath.resolve(file);
                    // If the main file is missing, result stays null and the following
                    // readSdkFeaturesFromFile call does nothing.
                    if(sdkFeaturesFile.toFile().exists()) {
                        //read  main file
                        result = SdkFeatures.read(sdkFeaturesFile);
                    }
                    readSdkFeaturesFromFile(result, sdkFeaturesFile, derivativesPath);
                    
                    //check for external mcu and read features
                    String externalDataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcuSelection.getMcu(), mcuSelection.getSdkVersion());
                    if (externalDataDir != null) {
                        Path externalDataPath = new File(externalDataDir).toPath();
                        Path externalSdkFeaturesFile = externalDataPath.resolve(file);
                        Map<@NonNull String, @NonNull SdkFeatures> externalSdkFeatures = new HashMap<>();
                        if(externalSdkFeaturesFile.toFile().exists()) {
                            SdkFeatures extSdkFeatures = SdkFeatures.read(externalSdkFeaturesFile);
                            if (extSdkFeatures != null) {
                                // When only the external file was read, it becomes the result as
                                // is and its sibling files are not scanned; otherwise it is merged
                                // in and its siblings are merged after it.
                                if (result == null) {
                                    result = extSdkFeatures;
                                } else {
                                    externalSdkFeatures.put(externalSdkFeaturesFile.toFile().getName(), extSdkFeatures );
                                    result.mergeContent(externalSdkFeatures);
                                    //we want to be able also to merge automatically other sdk_features_X.xml  based on naming pattern for external also...
                                    readSdkFeaturesFromFile(result, externalSdkFeaturesFile, externalDataPath);
                                }
                            }
                        }
                    }
                }
                if (result != null) {
                    FEATURES.put(mcuId, new SoftReference<>(result));
                }
            }
            return result;
        }
    }

    /**
     * Merges into result every readable file in the same directory whose name matches
     * SDK_FEATURES_PATTERN, and does nothing when result is null or the file has no parent. Files
     * that fail to read are skipped because read returns null for them. The map is keyed by file
     * name, so merge order follows HashMap iteration rather than directory order.
     */
    private static void readSdkFeaturesFromFile(SdkFeatures result, Path sdkFeaturesFile, Path derivativesPath) {
        Path sdkFeaturesRoot = sdkFeaturesFile.getParent();
        if(sdkFeaturesRoot != null && result != null) {
            //check also for other files matching the format (names must start with sdk_features_...)
            List<@NonNull String> sdkFeaturesFiles = UtilsFile.findAllFiles(UtilsText.safeString(sdkFeaturesRoot.toString()), false);
            Map<@NonNull String, @NonNull SdkFeatures> foundSdkFeatures = new HashMap<>();
            for (String filePath : sdkFeaturesFiles) {
                File fileInst = new File(filePath);
                if (fileInst.exists() && fileInst.getName().matches(SDK_FEATURES_PATTERN)) {
                    SdkFeatures tempFeaturesFile = SdkFeatures.read(derivativesPath.resolve(filePath));
                    if (tempFeaturesFile != null) {
                        foundSdkFeatures.put(fileInst.getName(), tempFeaturesFile);
                    }
                }
            }
            if (!foundSdkFeatures.isEmpty()) {
                result.mergeContent(foundSdkFeatures);
            }
        }
    }
    
    /**
     * Clears every cached entry under the same lock that getSdkFeatures uses.
     */
    public static void flushCache() {
        synchronized (SdkFeaturesProvider.class) {
            FEATURES.clear();
        }
    }
}
