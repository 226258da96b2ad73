/*
 * Holds the pin-to-peripheral mapping of the selected MCU package, as read from an XML file by the
 * Simple XML framework. A static loader builds the file path from the shared configuration and the
 * processor database, then deserializes the file. It hands the result to the importer helper
 * singleton, which is where the rest of the import reaches it. Instances answer lookups by MSCR
 * number, SIUL2 peripheral or foreign property id, and every lookup walks its list in order and
 * returns the first match.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.asr.convertor.AsrImporterHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "pins_mapping")
public class AsrPinsMapping {

    private static final Logger LOGGER = LogManager.getLogger(AsrPinsMapping.class);

    private static final String PERIPHERAL_PINS_MAPPING_FILE_NAME = "port_mapping.xml";

    /**
     * The list is inline, so pin mapping entries sit directly under pins_mapping with no wrapper
     * element.
     */
    @ElementList(type = PinMapping.class, required = true, inline = true)
    private List<PinMapping> pinMappings;

    @ElementList(name = "functional_properties",
            entry = "functional_property", empty = false, required = false)
    private List<FunctionalProperty> functionalProperties;

    protected AsrPinsMapping() {
        this(new ArrayList<>(), new ArrayList<>());
    }

    public AsrPinsMapping(List<PinMapping> pinMappings, List<FunctionalProperty> functionalProperties) {
        this.pinMappings = pinMappings;
        this.functionalProperties = functionalProperties;
    }

    /**
     * Reads the MCU and SDK version from the shared configuration singleton, so that configuration
     * must be set up before this is called.
     */
    public static void loadPinsPeripheralsMappingFile() {
        ICommonConfig commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
        String mcu = commonConfig.getMcu();
        String sdkVersion = commonConfig.getSdkVersion();

        IProcessorMasterToolInfo pinsMasterToolInfo = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools()
                .getProcessorMasterToolInfo(mcu, sdkVersion);

        // 1. Check if the pins peripherals mapping file for the selected MCU package
        // exists or not
        if (pinsMasterToolInfo != null) {
            String mcuDataDir = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir();
            String subDir = pinsMasterToolInfo.getSubDir();
            String selectedMcuPackage = commonConfig.getPackage();

            // Builds the path <dataDir>/<subDir>/<package>/port_mapping.xml from the processor
            // data directory, the derivative's sub-directory and the selected package.
            String pinsMappingFilePath = mcuDataDir + java.io.File.separator + subDir + java.io.File.separator
                    + selectedMcuPackage + java.io.File.separator + PERIPHERAL_PINS_MAPPING_FILE_NAME;

            File pinsPeripheralsMappingFile = new File(pinsMappingFilePath);
            // When there is no processor info or no such regular file, the method returns without
            // calling the setter, so any mapping already set on the helper is kept.
            if (pinsPeripheralsMappingFile.exists() && pinsPeripheralsMappingFile.isFile()) {
                // 2. Read the peripheral_pins mappings file and deserialize the content from
                // the xml file.
                try (InputStream fileInStr = UtilsDecryption.getFileInputStream(pinsPeripheralsMappingFile)) {
                    Serializer serializer = new Persister();
                    AsrPinsMapping pinsPeriphsMapppings = serializer.read(AsrPinsMapping.class, fileInStr);
                    AsrImporterHelper.getInstance().setPeripheralsPinsMapping(pinsPeriphsMapppings);
                } catch (Exception e) {
                    LOGGER.warning(MessageFormat.format(
                            "[DATA] The following exception occured when trying to read the content of {0} file {1}.",
                            PERIPHERAL_PINS_MAPPING_FILE_NAME, e.getLocalizedMessage()));
                }
            }
        }
    }

    /**
     * Matches the foreign id exactly and case-sensitively, and returns null when there is no
     * match.
     */
    public @Nullable FunctionalProperty findFunctionalPropertyByForeignId(String id) {
        for (FunctionalProperty property : functionalProperties) {
            if (property.getForeignId().equals(id)) {
                return property;
            }
        }
        return null;
    }

    /**
     * Several mappings may share an MSCR. A mapping counts only if one of its modes has this
     * peripheral, otherwise the search goes on: with two mappings of MSCR 5 whose modes name
     * peripherals A and B, asking for (5, B) returns the second one.
     */
    public @Nullable PinMapping getPinMappingByMscrAndSiul2Instance(int mscr, String siul2Instance) {
        for (PinMapping pinMapping : pinMappings) {
            if (pinMapping.getMSCR() == mscr) {
                for (PinMode pinMode : pinMapping.getPinModes()) {
                    if (pinMode.getCtPeripheral().equals(siul2Instance)) {
                        return pinMapping;
                    }
                }
            }
        }
        return null;
    }

    public List<PinMapping> getPinMappings() {
        return pinMappings;
    }

    /**
     * Returns the first mapping with this MSCR and ignores the peripheral instance, so with shared
     * MSCRs it may differ from the lookup above.
     */
    public @Nullable PinMapping getPinMappingByMscr(int mscr) {
        for (PinMapping pinMapping : pinMappings) {
            if (pinMapping.getMSCR() == mscr) {
                return pinMapping;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(functionalProperties, pinMappings);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        AsrPinsMapping other = (AsrPinsMapping) obj;
        return Objects.equals(functionalProperties, other.functionalProperties)
                && Objects.equals(pinMappings, other.pinMappings);
    }

}
