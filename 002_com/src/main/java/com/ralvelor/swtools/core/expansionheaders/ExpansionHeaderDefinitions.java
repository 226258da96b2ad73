/*
 * Loads expansion header definitions from the XML files in a subdirectory of the data directory
 * and keeps them in one instance that is created on first use. getHeaders builds that instance,
 * and its constructor runs loadHeaderDefinitions. That method deserializes each file, removes pin
 * signal types that CommonSignalTypesDefinition does not define, and drops any definition whose id
 * or label repeats an earlier one. A file that fails to parse is logged and skipped, and loading
 * continues with the next file.
 */
package com.ralvelor.swtools.core.expansionheaders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.commonsignaltypes.CommonSignalTypesDefinition;
import com.ralvelor.swtools.core.commonsignaltypes.definition.CommonSignalTypes;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderPinoutDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.PinoutConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.PinoutConnectorPinDefinition;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ExpansionHeaderDefinitions {

    /**
     * Holds null until the first getHeaders call, and nothing resets it afterwards, so files added
     * to the directory later are not picked up.
     */
    @Nullable
    private static ExpansionHeaderDefinitions expansionHeaderDefinitions = null;

    private static final Logger LOGGER = LogManager.getLogger(ExpansionHeaderDefinitions.class);

    public static final String EXPANSION_HEADER_DEFINITIONS_SUBDIR = "expansion_headers";

    /**
     * File extension of expansion header definition files - XML.
     */
    public static final String DEFINITION_FILE_EXTENSION = ".xml";

    private File headersDirFile;

    private List<ExpansionHeaderDefinition> headerDefinitions = new ArrayList<>();

    private ExpansionHeaderDefinitions(String swToolsDataDir) {
        this.headersDirFile = new File(swToolsDataDir, EXPANSION_HEADER_DEFINITIONS_SUBDIR);
        this.headerDefinitions = loadHeaderDefinitions(this.headersDirFile);
    }

    /**
     * Returns an empty list when the directory does not exist or cannot be listed, because
     * listFiles returns null for a non-directory or an I/O error. Files are handled in the order
     * listFiles gives, which the platform does not fix, so when two files share an id or label,
     * which one survives is not fixed either.
     */
    private static List<ExpansionHeaderDefinition> loadHeaderDefinitions(File headersDirFile) {
        List<ExpansionHeaderDefinition> headerDefs = new ArrayList<>();
        if (headersDirFile.exists()) {
            // The name is lowercased before the extension check, so "Board.XML" matches as well as
            // "board.xml"; directories are skipped.
            File[] headerDefinitionFiles = //
                    headersDirFile.listFiles((File file) -> file.isFile() && file.getName().toLowerCase().endsWith(DEFINITION_FILE_EXTENSION));
            if (headerDefinitionFiles != null) {
                for (File definitionFile : headerDefinitionFiles) {
                    ExpansionHeaderDefinition headerDefinition = loadExpansionHeaderDefinition(definitionFile);
                    if (headerDefinition != null) {
                        // Validation changes the pins of the definition in place and runs before
                        // the uniqueness check, so it also runs on definitions that are then
                        // dropped.
                        validateExpansionHeaderDefinition(headerDefinition);
                        if (isExpasionHeaderUnique(headerDefinition, headerDefs)) {
                            headerDefs.add(headerDefinition);
                        }
                    }
                    else {
                        LOGGER.severe("Expansion header definition could not be loaded: " + definitionFile.getAbsolutePath());
                    }
                }
            }
        }
        return CollectionsUtils.unmodifiableList(headerDefs);
    }

    /**
     * Rewrites each pin's external signal types so that only names defined in the common signal
     * types, or the literal "*", remain, and logs each dropped name with a "label connector[pin]"
     * tag. For example, "A, B" with only A defined becomes "A", and "B" alone becomes null. A list
     * with no unknown names keeps its original text. The whole check is skipped when the header
     * has no pinout or no common signal types are loaded.
     */
    private static void validateExpansionHeaderDefinition(ExpansionHeaderDefinition headerDefinition) {
        ExpansionHeaderPinoutDefinition pinout = headerDefinition.getPinout();
        CommonSignalTypes commonSignalTypes = CommonSignalTypesDefinition.getCommonSignalTypes();
        if (pinout == null || commonSignalTypes == null) {
            return;
        }
        List<@NonNull String> signalTypeNames = commonSignalTypes.getSignalTypes().stream().map(SignalType::getName).collect(Collectors.toList());
        for (PinoutConnectorDefinition connector : pinout.getConnectors()) {
            for (PinoutConnectorPinDefinition pin : connector.getPins()) {
                List<String> externalSignalTypes = pin.getExternalSignalTypesList();
                if (externalSignalTypes != null) {
                    List<@NonNull String> validExternalSignalTypes = new ArrayList<>();
                    boolean hasUndefinedType = false;
                    for (String externalSignalType : externalSignalTypes) {
                        if (!signalTypeNames.contains(externalSignalType) && !"*".equals(externalSignalType)) {
                            hasUndefinedType = true;
                            String headerPinTag = MessageFormat.format("{0} {1}[{2}]", headerDefinition.getLabel(), connector.getId(), String.valueOf(pin.getId()));
                            LOGGER.warning(
                                    MessageFormat.format("Definition of expansion header pin ''{0}'' external signal type ''{1}'' - signal type not defined", headerPinTag, externalSignalType));
                        }
                        else {
                            validExternalSignalTypes.add(externalSignalType);
                        }
                    }
                    // An empty result also covers a pin whose list was empty to begin with, so
                    // that pin is cleared to null as well.
                    if (validExternalSignalTypes.isEmpty()) {
                        pin.setExternalSignalTypes(null);
                    }
                    else if (hasUndefinedType) {
                        // The text is only rewritten when a name was dropped; the kept names are
                        // joined with ", " in their original order.
                        pin.setExternalSignalTypes(String.join(", ", validExternalSignalTypes));
                    }
                }
            }
        }

    }

    /**
     * Returns false when any accepted definition has the same label or the same id; either match
     * alone is enough, and the definition accepted first stays.
     */
    private static boolean isExpasionHeaderUnique(ExpansionHeaderDefinition headerDef, List<ExpansionHeaderDefinition> headerDefs) {
        for (ExpansionHeaderDefinition def : headerDefs) {
            if (def.getLabel().equals(headerDef.getLabel()) || def.getId().equals(headerDef.getId())) {
                LOGGER.warning(MessageFormat.format("Expansion headers ''{0}' - '{1}'' and ''{2}' - '{3}'' have the same id or label. Only the first one extension header will be used",
                        def.getId(), def.getLabel(), headerDef.getId(), headerDef.getLabel()));
                return false;
            }
        }
        return true;
    }

    private static @Nullable ExpansionHeaderDefinition loadExpansionHeaderDefinition(File definitionFile) {
        try {
            // prepare deserializator with default XML format
            Serializer serializer = new Persister();
            return serializer.read(ExpansionHeaderDefinition.class, definitionFile);
        } catch (final Exception ex) {
            LOGGER.severe(MessageFormat.format("Cannot load the {0} file with the Expansion Header Definition {1}", definitionFile.getAbsolutePath(), ex.getMessage()));
            return null;
        }
    }

    /**
     * The data directory is read only on the first call, and later calls return the same list
     * built with CollectionsUtils.unmodifiableList.
     */
    public static List<ExpansionHeaderDefinition> getHeaders() {
        ExpansionHeaderDefinitions headerDefs = expansionHeaderDefinitions;
        if (headerDefs == null) {
            headerDefs = new ExpansionHeaderDefinitions(DataDirectoryUtils.getDataDir());
            expansionHeaderDefinitions = headerDefs;
        }

        return headerDefs.headerDefinitions;
    }

    /**
     * Searches getHeaders for an exact, case-sensitive id match; the result is nullable, and a
     * null headerId throws NullPointerException because equals is called on it.
     */
    public static @Nullable ExpansionHeaderDefinition getHeader(String headerId) {
        return CollectionsUtils.findAny(getHeaders(), h -> headerId.equals(h.getId()));
    }


}
