/*
 * Looks up and changes the pins part of the shared configuration while ECUC port parameters are
 * imported. It finds or creates pin functions by name and can clear them all. It pulls the mode,
 * PCR number and SIUL2 instance of a pin from its parameter values, matching each value by the
 * last segment of its definition reference. It also turns a foreign property value into a
 * routed-pin feature. Every lookup returns the first match and falls back to null or -1, and the
 * shared pins tool is the only state the code touches.
 */
package com.ralvelor.swtools.asr.convertor;

import com.ralvelor.swtools.asr.epc.model.EcucNumericalParamValue;
import com.ralvelor.swtools.asr.epc.model.EcucTextualParamValue;
import com.ralvelor.swtools.asr.epc.model.FunctionalProperty;
import com.ralvelor.swtools.asr.epc.model.PropertyValue;
import com.ralvelor.swtools.asr.epc.model.SreOption;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageRoutedPin;

import java.util.ArrayList;
import java.util.List;

public class PinsImporterHelper {

    /**
     * Acts only for the container id "PortContainer" and when the configuration has a pins tool;
     * otherwise it returns null and changes nothing. An existing function with the same name is
     * returned as is, so a name gets at most one function from here.
     */
    public static @Nullable StoragePinsFunction getOrCreateStoragePinsFunction(ISharedConfiguration sharedConfig,
            String containerId, String name) {
        if (containerId.equals("PortContainer")) {
            StoragePinsTool storagePins = sharedConfig.getTools().getPins();
            if (storagePins != null) {
                StoragePinsFunction function = storagePins.findFunctionByName(name);
                if (function != null) {
                    return function;
                }
                StoragePinsFunction newFunction = new StoragePinsFunction(name);
                // Adds the new function by building a fresh list from the current one and setting
                // it back, rather than appending to the list the tool returned.
                List<StoragePinsFunction> newFunctionsList = new ArrayList<>(storagePins.getFunctions());
                newFunctionsList.add(newFunction);
                storagePins.setFunctions(newFunctionsList);
                return newFunction;
            }
        }
        return null;
    }

    /**
     * Replaces the function list with an empty one and does nothing when there is no pins tool.
     */
    public static void clearPinsFunctions(ISharedConfiguration sharedCfg) {
        StoragePinsTool storagePinsTool = sharedCfg.getTools().getPins();
        if (storagePinsTool != null) {
            storagePinsTool.setFunctions(new ArrayList<>());
        }
    }

    /**
     * Keeps the text after the last '/', so "/Port/PortPinMode" gives "PortPinMode". Trailing
     * slashes are dropped by split, so "a/b/" gives "b". An empty reference comes back unchanged.
     */
    private static String getSettingId(String definitionRef) {
        if (definitionRef.isEmpty()) {
            return definitionRef;
        }

        String[] defRefVals = definitionRef.split("/");
        return defRefVals[defRefVals.length - 1];
    }

    /**
     * Returns the first textual value whose setting id is "PortPinMode", or null when there is
     * none.
     */
    public static @Nullable String getPinMode(List<EcucTextualParamValue> textualValues) {
        for (EcucTextualParamValue textualValue : textualValues) {
            String settingId = getSettingId(textualValue.getDefinitionRef().getValue());
            if (settingId.equals("PortPinMode")) {
                return textualValue.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the first "PortPinPcr" numerical value as an int. When there is none it returns -1,
     * and callers must tell that apart from a real PCR.
     */
    public static int getPinMscr(List<EcucNumericalParamValue> numericalValues) {
        for (EcucNumericalParamValue numericalValue : numericalValues) {
            String settingId = getSettingId(numericalValue.getDefinitionRef().getValue());
            if (settingId.equals("PortPinPcr")) {
                return Integer.valueOf(numericalValue.getValue());
            }
        }
        return -1;
    }

    /**
     * Same first-match lookup as above, for "PortPinSiul2Instance".
     */
    public static @Nullable String getPinSiul2Instance(List<EcucTextualParamValue> textualValues) {
        for (EcucTextualParamValue textualValue : textualValues) {
            String settingId = getSettingId(textualValue.getDefinitionRef().getValue());
            if (settingId.equals("PortPinSiul2Instance")) {
                return textualValue.getValue();
            }
        }
        return null;
    }

    /**
     * Maps the foreign value to its tool value by a case-insensitive match, taking the first hit,
     * so "pullup" matches a foreign value "PullUp". With no match the feature is still added, but
     * with an empty value.
     */
    public static void addPinFeatureFromProperty(StorageRoutedPin routedPin, FunctionalProperty property,
            String value) {
        String featureName = property.getCtId();
        String featureValue = "";
        for (PropertyValue propertyValue : property.getValues()) {
            if (propertyValue.getForeignValue().equalsIgnoreCase(value)) {
                featureValue = propertyValue.getCtValue();
                break;
            }
        }
        addPinFeature(routedPin, new StorageValue(featureName, featureValue));
    }

    /**
     * Same mapping as for a functional property, using the options of an SRE option.
     */
    public static void addPinFeatureFromSreOption(StorageRoutedPin routedPin, SreOption sreOption, String value) {
        String featureName = sreOption.getCtId();
        String featureValue = "";
        for (PropertyValue propertyValue : sreOption.getValues()) {
            if (propertyValue.getForeignValue().equalsIgnoreCase(value)) {
                featureValue = propertyValue.getCtValue();
                break;
            }
        }
        addPinFeature(routedPin, new StorageValue(featureName, featureValue));
    }

    /**
     * Creates the feature list on first use and appends after that. It never checks for
     * duplicates, so adding the same feature twice stores it twice.
     */
    private static void addPinFeature(StorageRoutedPin routedPin, StorageValue storageValue) {
        List<StorageValue> pinFeatures = routedPin.getPinFeatures();
        if (pinFeatures == null) {
            List<StorageValue> storageValues = new ArrayList<>();
            storageValues.add(storageValue);
            routedPin.setPinFeatures(storageValues);
        } else {
            pinFeatures.add(storageValue);
        }
    }

}
