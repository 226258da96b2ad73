package com.ralvelor.swtools.core.commonsignaltypes;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.commonsignaltypes.definition.CommonSignalTypes;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalRef;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Represents set of common signal types defined in parametric definitions;
 * It provides access to the defined signal types.
 */
public class CommonSignalTypesDefinition {
    /**
     * Singleton.
     */
    @Nullable
    private static CommonSignalTypesDefinition commonSignalTypesDefinition = null;
    private static final Logger LOGGER = LogManager.getLogger(CommonSignalTypesDefinition.class);
    /**
     * The file is read from <dataDir>/expansion_headers/signal_types/common_signal_types.xml.
     */
    private static final String SIGNAL_TYPES_SUBDIR = "expansion_headers" + File.separator + "signal_types"; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String COMMON_SIGNAL_TYPES_FILE_NAME = "common_signal_types.xml"; //$NON-NLS-1$

    /**
     * Signal types XML object representation (the content of the <code>common_signal_types.xml</code> parametric definitions)
     */
    @SuppressWarnings("null")
    @Nullable
    private CommonSignalTypes commonSignalTypes;

    /**
     * Constructor
     * 
     * @param swToolsDataDir Path to SW Tools data directory
     */
    @SuppressWarnings("null")
    private CommonSignalTypesDefinition(String swToolsDataDir) {
        File commonSignalTypesFile = new File(swToolsDataDir + File.separator + SIGNAL_TYPES_SUBDIR, COMMON_SIGNAL_TYPES_FILE_NAME);
        this.commonSignalTypes = loadCommonSignalTypes(commonSignalTypesFile);
    }

    /**
     * Loads Signal types XML file and create object representation.
     * 
     * @param signalTypesFile Signal types XML file
     * @return The XML object representation of Signal types file
     */
    private static @Nullable CommonSignalTypes loadCommonSignalTypes(File signalTypesFile) {
        @Nullable
        CommonSignalTypes commonSigTypes = null;
        // A missing file returns null without logging. A file that fails to parse is logged and
        // also gives null.
        if (signalTypesFile.exists()) {
            try {
                Serializer serializer = new Persister();
                commonSigTypes = serializer.read(CommonSignalTypes.class, signalTypesFile);
            } catch (Exception ex) {
                LOGGER.severe(MessageFormat.format("Cannot load the {0} file with the Common signal types {1}", signalTypesFile.getAbsolutePath(), ex.getMessage())); //$NON-NLS-1$
                return null;
            }
        }

        return commonSigTypes;
    }

    /**
     * Gets Common signal types
     * 
     * @return Common signal types
     */
    @SuppressWarnings("null")
    public static @Nullable CommonSignalTypes getCommonSignalTypes() {
        CommonSignalTypesDefinition commonSigTypesDefs = commonSignalTypesDefinition;
        // While the static field is null, every call builds a new instance and reads the file
        // again.
        if (commonSigTypesDefs == null) {
            commonSigTypesDefs = new CommonSignalTypesDefinition(DataDirectoryUtils.getDataDir());
        }
        return commonSigTypesDefs.commonSignalTypes;
    }

    /**
     * Gets Common signal types available for given family and processor
     * 
     * @param processorFamily The family of the processor
     * @param processorName The name of the processor
     * @return List of signal types
     */
    public static List<SignalType> getCommonSignalTypes(String processorFamily, String processorName) {
        // Stays empty when the definitions cannot be loaded.
        List<SignalType> types = new ArrayList<>();
        CommonSignalTypes commonSigTypes = getCommonSignalTypes();
        if (commonSigTypes != null) {
            for (SignalType sigTypeDef : commonSigTypes.getSignalTypes()) {
                // A new SignalType per call, so filtering its refs leaves the loaded definition
                // unchanged. The SignalRef objects are shared, not copied.
                SignalType sigType = new SignalType(sigTypeDef.getName(), sigTypeDef.getDescription());
                ArrayList<SignalRef> signalRefs = new ArrayList<>();
                for (SignalRef signalRefDef : sigTypeDef.getSignalRefs()) {
                    String family = signalRefDef.getFamily();
                    // A ref with no family matches every family. Family names are compared
                    // case-insensitively.
                    if ((family != null) && !processorFamily.equalsIgnoreCase(family)) {
                        // The family does not correspond to the processor family
                        continue;
                    }
                    Pattern processorPatern = signalRefDef.getProcessorPatern();
                    // find() accepts a match anywhere in the name, so an unanchored pattern "K6"
                    // accepts "MK64F".
                    if ((processorPatern != null) && !processorPatern.matcher(processorName).find()) {
                        continue;
                    }
                    signalRefs.add(signalRefDef);
                }
                // A type with no matching refs is still listed, with null refs rather than an
                // empty list.
                sigType.setSignalRefs(signalRefs.isEmpty() ? null : signalRefs);
                types.add(sigType);
            }
        } else {
            return types;
        }
        return types;
    }

}
