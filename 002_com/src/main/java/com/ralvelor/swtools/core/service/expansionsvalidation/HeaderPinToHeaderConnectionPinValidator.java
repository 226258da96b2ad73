/*
 * Checks a header pin that is wired either to a pin on another header connection or to processor
 * external signals. The constructor supplies a map from connection connector name to that
 * connector's pin count, plus the signal names for the base class. validate always runs the
 * inherited pin-id check. It then runs only one of the reference check or the signal check, and
 * fails when the pin defines neither. A reference is parsed as "connector[number]", the connector
 * must be in the map, and the number must lie between 1 and that connector's pin count. Every
 * failure is logged as severe and returns false.
 */
package com.ralvelor.swtools.core.service.expansionsvalidation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

@NonNullByDefault
public class HeaderPinToHeaderConnectionPinValidator extends AConnectorPinValidator {
    

    private static final Logger LOGGER = LogManager.getLogger(HeaderPinToHeaderConnectionPinValidator.class);
    
    /**
     * Maps a connector name to its pin count. The constructor replaces the empty HashMap created
     * here with the map it is given.
     */
    Map<String, Integer> availableConnections = new HashMap<>();

    public HeaderPinToHeaderConnectionPinValidator(Map<String, Integer> availableConnections,
            List<String> avaliableExternalSignals) {
        super(avaliableExternalSignals);
        this.availableConnections = availableConnections;
    }

    @Override
    public boolean validate(StorageConnectorPin pin, final String pinTag, ConnectorDefinition connectorDef) {
        boolean isValid = true;
        // The &= runs the id check even on a pin that will fail later. A false result here makes
        // the && below skip the reference or signal check and its log messages.
        isValid &= validatePinId(pin.getId(), pinTag, connectorDef);

        // A pin can either reference a header pin or one or more processor external signals
        final @Nullable String referencedPin = pin.getProcPinCoords();
        final @Nullable List<String> referencedSignals = pin.getExternalSignalTypesList();

        // A processor pin reference takes precedence: if both are set, the external signals are
        // not checked at all.
        if (referencedPin != null) {
            isValid = isValid && validateRerefence(referencedPin, pinTag);
        } else if (referencedSignals != null) {
            isValid = isValid && validateConnectorPinExternalSignals(pin, pinTag);
        } else {
            isValid = false;
            LOGGER.severe(MessageFormat.format(
                    "Expansion header pin ''{0}'' does not define pin_num nor external_signal_types", pinTag));
        }
        return isValid;
    }
    
    /**
     * Returns false when the text cannot be parsed, names an unknown connector, or gives a pin
     * number outside 1..count.
     */
    protected boolean validateRerefence(String referencedPinCoords, final String pinTag) {
        // Pin reference has the format <header connector>[pin_number]
        final CollectionsUtils.@Nullable Pair<String, Integer> parsedReference = parseReferencedPin(referencedPinCoords);

        if(parsedReference == null) {
            LOGGER.severe(MessageFormat.format(
                    "Expansion header pin ''{0}'' has reference to header connection (''{1}'') that cannot be parsed.",
                    pinTag, referencedPinCoords));
            return false;
        }

        String connectorReference = parsedReference.getFirst();
        // Safe to unbox, because parseReferencedPin only returns pairs that hold a parsed Integer.
        int pinReference = parsedReference.getSecond();
        
        @Nullable
        Integer referencedConnectorPinCount = availableConnections.get(connectorReference);
        if( referencedConnectorPinCount == null) {
            LOGGER.severe(MessageFormat.format(
                    "Expansion header pin ''{0}'' has invalid reference to header connection connector (''{1}'').",
                    pinTag, connectorReference));
            return false;
        }

        // With a connector count of 40, "J5[40]" passes, while "J5[0]" and "J5[41]" are rejected.
        // A negative number parsed from "J5[-3]" is rejected here too.
        if( pinReference < 1 || pinReference > referencedConnectorPinCount) {
            LOGGER.severe(MessageFormat.format(
                    "Expansion header pin ''{0}'' has invalid reference to header connection pin ''{1}''. The pin number is out of range (1-{2}).",
                    pinTag, referencedPinCoords, referencedConnectorPinCount));
            return false;
        }
        
        return true;
    }
    
    /**
     * Splits the reference at the first '[' and the first ']' after it, and ignores any text after
     * ']'. For example, "J5[12]x" gives ("J5", 12).
     */
    protected CollectionsUtils.@Nullable Pair<String, Integer> parseReferencedPin(String reference) {
        int openingBracket = reference.indexOf("[");
        int closingBracket = reference.indexOf("]", openingBracket+1);
        
        // Either bracket missing means the reference cannot be parsed, and null is returned.
        if(openingBracket == -1 || closingBracket == -1) {
            return null;
        }
        
        try {
            // Integer parsing allows no spaces or empty text, so "J5[]" and "J5[ 1]" throw
            // NumberFormatException and yield null.
            return new CollectionsUtils.Pair<>(reference.substring(0, openingBracket), new Integer(reference.substring(openingBracket + 1, closingBracket)));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            return null;
        }
    }
}
