/*
 * Checks a header pin that is wired directly to a processor pin or to external signal types. After
 * the inherited pin-id check, a pin that sets both signals and processor pin fields keeps only its
 * signals. The processor fields are cleared on the stored pin itself. When both the processor pin
 * name and the coordinates are present, validatePinNameAndCoordinates resolves them against the
 * pins model. An exact name match or the best fuzzy match among processorPins rewrites the pin's
 * stored fields. The signal list is checked by the base class unless it contains "*".
 */
package com.ralvelor.swtools.core.service.expansionsvalidation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;

import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Logger;

@NonNullByDefault
public class HeaderPinToMcuPinValidator extends AConnectorPinValidator {

    
    private static final Logger LOGGER = LogManager.getLogger(HeaderPinToMcuPinValidator.class);
    
    /**
     * Used for exact lookup of a processor pin by name.
     */
    IPinsModel pinsModel;
    /**
     * Candidates scanned, in list order, when an exact name lookup fails.
     */
    List<IPinModel> processorPins;
    
    public HeaderPinToMcuPinValidator(IPinsModel pinsModel, List<IPinModel> processorPins,
            List<String> signalTypeNames) {
        super(signalTypeNames);
        this.pinsModel = pinsModel;
        this.processorPins = processorPins;
    }
    
    @Override
    public boolean validate(StorageConnectorPin pin, final String pinTag, ConnectorDefinition connectorDef) {
        final int pinId = pin.getId();
        String procPinId = pin.getProcPinId();
        String procPinCoords = pin.getProcPinCoords();
        List<@NonNull String> externalSignalTypes = pin.getExternalSignalTypesList();
        boolean isValid = true;

        isValid &= validatePinId(pinId, pinTag, connectorDef);

        // Use either external_signal_types or pin_num, pin_signal.

        if (externalSignalTypes != null && (procPinId != null || procPinCoords != null)) {
            LOGGER.severe(MessageFormat.format(
                    "Expansion header pin ''{0}'' has both external_signal_types ''{1}'' and pin_num ''{2}'', pin_signal ''{3}'' specified - only the external_signal_types were kept.",
                    pinTag, externalSignalTypes, procPinCoords, procPinId));
            // Clearing the locals skips the name and coordinate check below. Clearing the stored
            // pin keeps the dropped values from persisting.
            procPinId = null;
            procPinCoords = null;
            pin.setProcPinId(null);
            pin.setProcPinCoords(null);
        }

        if (procPinId != null && procPinCoords != null) {
            isValid = isValid && validatePinNameAndCoordinates(pin, pinTag);
        }
        
        // A list that contains "*" skips the per-signal check entirely.
        if(externalSignalTypes != null && !externalSignalTypes.contains("*")) {
            isValid = isValid && validateConnectorPinExternalSignals(pin, pinTag);
        }
        return isValid;
    }
    
    /**
     * Precondition: both processor fields are non-null. The asserts only fire when assertions are
     * enabled.
     */
    protected boolean validatePinNameAndCoordinates(StorageConnectorPin pin, final String pinTag) {
        boolean isValid = true;
        String procPinId = pin.getProcPinId();
        String procPinCoords = pin.getProcPinCoords();
        assert procPinId != null;
        assert procPinCoords != null;

        boolean found = false;
        // On an exact name hit, the configured coordinates are overwritten with the model's
        // coordinate label.
        IPinModel pinInfo = pinsModel.getPinInfo(procPinId);
        if (pinInfo == null) {
            IPinModel bestPin = null;
            int bestMatch = 0;
            // Each candidate scores 1 if its coordinate label equals the configured coordinates.
            // It adds the value ArraysUtils.compareArraysElements returns for the "/"-separated
            // name parts.
            final @NonNull String @NonNull [] pinPatterns = procPinId.split("/");
            for (IPinModel currentProcPin : processorPins) {
                int currentMatch = 0;
                if (procPinCoords.equals(currentProcPin.getPinCoordinatesLabel())) {
                    currentMatch++;
                }
                final @NonNull String @NonNull [] currentPatterns = currentProcPin.getName().split("/");
                currentMatch += ArraysUtils.compareArraysElements(pinPatterns, currentPatterns);
                // The comparison is strict, so ties keep the earliest candidate. A score of 0
                // never wins, so a pin matching only by coordinates (score 1) beats all unmatched
                // pins.
                if (currentMatch > bestMatch) {
                    bestPin = currentProcPin;
                    bestMatch = currentMatch;
                }
            }
            if (bestPin != null) {
                // The fallback is logged as a warning, not an error. The pin counts as valid and
                // is rewired to the chosen pin's name and coordinates.
                LOGGER.warning(MessageFormat.format(
                        "Couldn''t connect expansion header pin ''{0}'' to processor pin {1} - connected to the nearest ({2})",
                        pinTag, procPinId, bestPin.getName()));
                pin.setProcPinId(bestPin.getName());
                pin.setProcPinCoords(bestPin.getPinCoordinatesLabel());
                found = true;
            }
        } else {
            pin.setProcPinCoords(pinInfo.getPinCoordinatesLabel());
            found = true;
        }
        // Reached only when the exact lookup failed and no candidate scored above zero.
        if (!found) {
            LOGGER.severe(MessageFormat.format("Couldn''t connect expansion header pin ''{0}'' to pin {1} - no such pin",
                    pinTag, procPinId));
            isValid = false;
        }
        return isValid;
    }
    

    
}
