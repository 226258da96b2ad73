/*
 * Checks a stored expansion header against its definition and trims the stored connectors and pins
 * in place, keeping only the ones that pass. validate looks up the header definition by the stored
 * id and gives up with null if there is none. It then matches each stored connector to a connector
 * definition by id and drops connectors with no match. getValidHeaderConnectorPins filters each
 * kept connector's pins: it rejects repeated pin ids and hands every other pin to the injected
 * IConnectorPinValidator. The filtered lists are sorted and written back onto the storage objects,
 * or replaced by null when empty, before an ExpansionHeader is built from the storage and its
 * definition.
 */
package com.ralvelor.swtools.core.service.expansionsvalidation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderDefinitions;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.logging.Logger;

@NonNullByDefault
public class ExpansionHeaderValidator {
    
    private static final Logger LOGGER = LogManager.getLogger(ExpansionHeaderValidator.class);

    /**
     * Per-pin check used by getValidHeaderConnectorPins; it is set once by the constructor, so
     * header-to-MCU and header-to-header checks can share this class.
     */
    IConnectorPinValidator pinValidator;
    
    public ExpansionHeaderValidator(IConnectorPinValidator pinValidator) {
        this.pinValidator = pinValidator;
    }
    
    /**
     * Mutates the argument: its connector list and each connector's pin list are replaced. It
     * returns null only when the header definition is missing, and no connector is examined in
     * that case.
     */
    public @Nullable ExpansionHeader validate(StorageExpansionHeader expansionHeaderStorage) {
        ExpansionHeaderDefinition headerDefinition = ExpansionHeaderDefinitions.getHeader(expansionHeaderStorage.getId());
        if (headerDefinition == null) {
            LOGGER.severe(MessageFormat.format(
                    "Expansion header ''{0}'' is referencing header definition ''{1}'' which is not defined",
                    expansionHeaderStorage.getName(), expansionHeaderStorage.getId()));
            return null;        
        }
                

        // A connector that matched a definition is kept even if none of its pins survive; its pins
        // are then set to null.
        ArrayList<@NonNull StorageConnector> validConnectors = new ArrayList<>();
        for (StorageConnector connector : expansionHeaderStorage.getConnectors()) {
            final String conId = connector.getId();
            
            // A null result means no definition in this header has the same connector id, so the
            // connector is logged and skipped.
            ConnectorDefinition connectorDef = CollectionsUtils.findAny(
                    headerDefinition.getConnectors().stream(),
                    conDef -> conId.equals(conDef.getId()));
            if(connectorDef == null) {
                LOGGER.severe(MessageFormat.format(
                        "Expansion header connector ''{0} {1}'' is referencing connector definition ''{2}'' which is not defined",
                        expansionHeaderStorage.getName(), connector.getName(), conId));
                continue;
            }
            
            ArrayList<@NonNull StorageConnectorPin> validPins = getValidHeaderConnectorPins(connector, connectorDef,
                    expansionHeaderStorage.getName());
            // An empty list is stored as null, so consumers see a missing pin list rather than an
            // empty one.
            connector.setPins(validPins.isEmpty() ? null : validPins);
            validConnectors.add(connector);
        }
        // Connector ids are Strings, so the order is lexical: "J10" sorts before "J2".
        validConnectors.sort(Comparator.comparing(StorageConnector::getId));
        expansionHeaderStorage.setConnectors(validConnectors.isEmpty() ? null : validConnectors);
        return new ExpansionHeader(expansionHeaderStorage, headerDefinition);
    }

    /**
     * Pins are walked in stored order and the first valid pin with a given id wins; a later pin
     * with the same id is logged and dropped. The result is sorted by numeric pin id.
     */
    protected ArrayList<@NonNull StorageConnectorPin> getValidHeaderConnectorPins(
            StorageConnector headerConnector,
            ConnectorDefinition headerConnectorDef,
            String headerName) {
        
        ArrayList<@NonNull StorageConnectorPin> validPins = new ArrayList<>();
        for (StorageConnectorPin pin : headerConnector.getPins()) {
            boolean isValid = true;
            final int pinId = pin.getId();
            // String.valueOf keeps MessageFormat from applying locale number grouping, so pin 1000
            // reads "1000" and not "1,000". For example, header "H", connector "J1" and pin 3 give
            // "H J1[3]".
            final String pinTag = MessageFormat.format("{0} {1}[{2}]", headerName, headerConnector.getName(),
                    String.valueOf(pinId));
            // Only pins already accepted are searched. If an earlier pin with the same id failed
            // validation, it does not count as a duplicate here.
            StorageConnectorPin alreadyConnectedPin = CollectionsUtils.findFirst(validPins.stream(),
                    p -> p.getId() == pinId);
            if (alreadyConnectedPin != null) {
                LOGGER.severe(MessageFormat.format("Expansion header pin ''{0}'' is already configured - ''{1}''",
                        pinTag, alreadyConnectedPin.getConfigText()));
                isValid = false;
            }

            // Short-circuit: a duplicate pin is never passed to pinValidator, so it gets no
            // further log messages.
            isValid = isValid && pinValidator.validate(pin, pinTag, headerConnectorDef);
            if(isValid) {
                validPins.add(pin);
            }
        }
        validPins.sort(Comparator.comparing(StorageConnectorPin::getId));
        return validPins;
    }
}
