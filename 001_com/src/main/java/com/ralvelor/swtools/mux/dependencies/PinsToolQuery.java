/*
 * Answers dependency queries from a shared configuration about pin-tool resources: signals, pins,
 * peripherals and unified peripheral signals. query() first makes sure the selected pins project
 * matches the configuration, reloading it when the UUID, package or SDK data differ, and then
 * answers once per stored pins function. For routing features it tries up to two lookups in order:
 * the hardware allocation state (findResourceRouted) or the component's inspector pin settings
 * (findResourceRoutedInRoutedPins), then the processor's default initialization routing
 * (findResourceRoutedByDefault). If neither gives an answer, it checks whether the resource exists
 * in the hardware model and reports a partial answer. Every lookup reads the project selected in
 * the shared FoldableMUXViewCreator instance, so the answers depend on that project being loaded
 * and validated first.
 */
package com.ralvelor.swtools.mux.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutableSignal;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutedPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageRoutedPin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Declares each resource type this query serves and the feature names it accepts for that type;
 * query() branches on these same literal strings, so a name added here needs a matching branch
 * there.
 */
@DependencyQueryAnnotation(
        resources = {
                @DependencyResourceAnotation(resourceType = "PinSignal", features = {"exists", "routed", "routedToPinNr", "routedToPins", "direction"}),
                @DependencyResourceAnotation(resourceType = "PinName", features = {"exists", "routed", "routedToPinNr", "routedToSignal", "hasSignal", "electricalProperty"}),
                @DependencyResourceAnotation(resourceType = "PinNumber", features = {"exists", "routed", "routedToPinNr", "hasSignal", "electricalProperty"}),
                @DependencyResourceAnotation(resourceType = "Peripheral", features = {"exists", "routed", "configured", "routableSignals", "routedUnifiedSignals"}),
                @DependencyResourceAnotation(resourceType = "PeripheralUnifiedSignal", features = {"exists", "routed", "routedToPinNr", "routedToPins", "direction", "features"})
})
public class PinsToolQuery implements IDependencyQuery {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(PinsToolQuery.class);

    // The returned instance is not kept; every method below fetches the shared view creator again
    // through getInstance().
    public PinsToolQuery() {
        FoldableMUXViewCreator.getInstance();
    }

    // Returns a list of results, usually one per pins function, for the given resource and
    // feature. A result whose value is null means "no answer from this function". An empty string,
    // false or an empty list means the resource is known but has no routing data. The early exits
    // return an empty list rather than null.
    @Override
    public @NonNull Collection<@NonNull IDependencyQueryResult> query(@NonNull ISharedConfiguration configuration, @NonNull String resourceType, @NonNull String resourceId, @NonNull String featureName) {
        ArrayList<@NonNull IDependencyQueryResult> result = new ArrayList<>();
        // May be null; that case is only rejected after the project load step below, so a
        // mismatched project is still reloaded even when the configuration has no pins data.
        StoragePinsTool pinsSettings = configuration.getTools().getPins();
        @NonNull ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();

        boolean loadProject = false;
        // A disabled pins tool or a project that is being closed gives an empty answer without
        // touching project data.
        if ((pinsSettings != null && !pinsSettings.isEnabled()) || pinsProject.isProjectClosing()) {
            return result;
        }
        // The active CPU must be a ProcessorForPinsTool or null; any other CPU type would make
        // this cast throw ClassCastException.
        @Nullable ProcessorForPinsTool activeCpu = (ProcessorForPinsTool) pinsProject.getActiveCpu();
        // The package and SDK comparison is skipped while the project is loading or after a failed
        // load, so no reload is forced from half-loaded processor data.
        if (activeCpu != null && !(pinsProject.isProjectLoading() || pinsProject.isLoadingFailed())) {
            IMcuIdentification mcuIdent = configuration.getCommonConfig().getMcuIdentification();
            // A processor part name that does not contain the configured package name means a
            // different device is open, so the project must be reloaded from the configuration.
            if (!activeCpu.getProcessorPartName().contains(mcuIdent.getPackage())) {
                loadProject = true;
            } else {
                if (!activeCpu.getSwToolsDataID().equals(mcuIdent.getSdkVersion())) {
                    loadProject = true;
                }
            }
        }

        // Objects.equals treats two null UUIDs as equal, so only a real mismatch or a device/SDK
        // mismatch triggers the reload.
        if ( !Objects.equals(pinsProject.getUUID(), configuration.getUUID()) || loadProject) {
            if ( !FoldableMUXViewCreator.getInstance().loadProjectFromConfiguration(configuration, null, new NullProgressMonitor()) ) {
                LOGGER.severe("Could not load pins configuration");
                return result;
            }
            // Blocks until the reloaded project is validated, so that the component, pin and
            // status lookups below see the new data and not a partly built model.
            pinsProject.waitUntilValidated();
        }

        if (pinsSettings == null) {
            LOGGER.warning("No pins tool data in PinsToolQuery");
            return result;
        }

        // For "routed" queries the functions come back ordered by relevance to the resource;
        // otherwise the stored order is kept.
        List<@NonNull StoragePinsFunction> functions = getSortedFunctions(pinsSettings.getFunctions(), resourceType, resourceId, featureName);

        for (StoragePinsFunction f : functions) {
            // Set when every routing lookup for this function found nothing, so the code falls
            // through to the existence check and reports a partial answer instead of no entry.
            boolean checkIfExists = false;
            if ("routed".equalsIgnoreCase(featureName)
                    || "routedToPinNr".equalsIgnoreCase(featureName)
                    || "routedToSignal".equalsIgnoreCase(featureName)
                    || "configured".equalsIgnoreCase(featureName)
                    || "routedToPins".equalsIgnoreCase(featureName)
                    || "direction".equalsIgnoreCase(featureName)) {

                IDependencyQueryResult queryResult = null;
                // A signal's routed state and its pin list are read from the hardware allocation
                // state. All other routing features, and "routed" on other resource types, are
                // read from the inspector pin settings.
                if (("routedToPins".equalsIgnoreCase(featureName) && "PinSignal".equals(resourceType))
                        || ("routed".equalsIgnoreCase(featureName)
                            && ("PeripheralUnifiedSignal".equals(resourceType) || "PinSignal".equals(resourceType)))){
                    // needs to verify also HW algorithms used to initialize pins
                    queryResult  = findResourceRouted(f, pinsSettings, resourceType, resourceId, featureName);

                }else {
                    queryResult = findResourceRoutedInRoutedPins(f, pinsSettings, resourceType, resourceId, featureName);
                }
                // A non-null result, even one whose value is null, ends the work for this
                // function; the default-routing lookup is only tried when the first lookup
                // returned null.
                if (queryResult != null) {
                    result.add(queryResult);
                    continue;
                }
                // find in incomplete data
                queryResult = findResourceRoutedByDefault(f, pinsSettings, resourceType, resourceId, featureName);
                if (queryResult != null) {
                    result.add(queryResult);
                    continue;
                }
                checkIfExists = true;
            }
            // Reached either by the existence features themselves or by a failed routing lookup.
            // In the second case the hardware model only decides whether the resource is known at
            // all.
            if (checkIfExists
                    || "exists".equalsIgnoreCase(featureName)
                    || "electricalProperty".equalsIgnoreCase(featureName)
                    || "hasSignal".equalsIgnoreCase(featureName)
                    || "routableSignals".equalsIgnoreCase(featureName)
                    || "routedUnifiedSignals".equalsIgnoreCase(featureName)
                    || "features".equalsIgnoreCase(featureName)) {

                // Without a hardware proxy, found stays false and every feature below answers with
                // a null value or false.
                ICpuHWProxy proxy = pinsProject.getHWProxy();
                boolean found = false;
                if (proxy != null) {
                    if ("Peripheral".equals(resourceType)) {
                        ICPUPeripheral peripheral = proxy.getPeriphery(resourceId);
                        found = (peripheral != null);
                        // This branch returns from query(), so only the first function in the list
                        // ever contributes routable signals.
                        if ("routableSignals".equalsIgnoreCase(featureName)) {
                            if (peripheral != null) {
                                IDependencyQueryResult queryResult = getPeripheralRoutableSignals(f, pinsSettings, peripheral);
                                result.add(queryResult);
                                return result;
                            } else { // no data for evaluation => do continue in other segments
                                result.add(new DependencyQueryResult( null, pinsSettings, f));
                                return result;
                            }
                        }
                        if ("routedUnifiedSignals".equalsIgnoreCase(featureName) && peripheral != null) {
                            IDependencyQueryResult queryResult = getPeripheralRoutedSignals(f, pinsSettings, peripheral);
                            result.add(queryResult);
                        }
                    } else if ("PinSignal".equals(resourceType)) {
                        // The peripheral is taken from the first dot segment of the id. A signal
                        // matches when its id, with ", " turned into ".", prefixed by the
                        // peripheral id equals the resource id; for example, peripheral "UART0"
                        // with signal "CH, 1" matches "UART0.CH.1".
                        ICPUPeripheral peripheral = getPeripheral(pinsProject, resourceId);
                        if (peripheral != null) {
                            Collection<IProcessorRoutableDevice> signals = peripheral.getRoutableSignals();
                            for (IProcessorRoutableDevice signal : signals) {
                                String signalID = signal.getId().replace(", ", ".");
                                if ((peripheral.getId() + "." + signalID).equals(resourceId)) {
                                    found = true;
                                    break; // found
                                }
                            }
                        }
                    } else if ("PeripheralUnifiedSignal".equals(resourceType)) {
                        // The loop stops at the first signal whose unified id matches; only that
                        // signal's feature ids are collected.
                        ICPUPeripheral peripheral = getPeripheral(pinsProject, resourceId);
                        if (peripheral != null) {
                            Set<String> features = new HashSet<>();
                            Collection<@NonNull IProcessorRoutableDevice> signals = peripheral.getRoutableSignals();
                            for (IProcessorRoutableDevice signal : signals) {
                                if (hasUnifiedId(signal, resourceId)) {
                                    found = true;
                                    List<String> featureIds = signal.getSignalFeatureIds();
                                    if (featureIds != null) {
                                        features.addAll(signal.getSignalFeatureIds());
                                    }
                                    break;
                                }
                            }
                            // The feature set is added even when no signal matched. In that case
                            // the result holds an empty set, and the null-valued entry added
                            // further below follows it for the same function.
                            if ("features".equalsIgnoreCase(featureName)) {
                                result.add(new DependencyQueryResult(features, pinsSettings, f));
                            }
                        }
                    } else if ("PinName".equals(resourceType) || "PinNumber".equals(resourceType)) {
                        // Each pin is matched by its id for "PinName" and by its coordinates for
                        // "PinNumber". The first match ends the scan.
                        Collection<ICpuPin> pinsList = proxy.getPins(0);
                        if (pinsList != null) {
                            for (ICpuPin pin : pinsList) {
                                String pinID = pin.getId();
                                if ((pinID.equals(resourceId) && "PinName".equals(resourceType))
                                        || ((pin.getCoords().equals(resourceId)) && "PinNumber".equals(resourceType))) {
                                    // In the fallback from a failed routing lookup only existence
                                    // matters, so no property or signal set is built.
                                    if ("exists".equalsIgnoreCase(featureName) || checkIfExists) {
                                        found = true;
                                        break;
                                    } else if ("electricalProperty".equalsIgnoreCase(featureName)) {
                                        Collection<@NonNull String> functionalProperties = pin.getFunctionalProperties();
                                        Set<String> properties = new HashSet<>();
                                        for (String funcProperty : functionalProperties) {
                                            assert funcProperty != null;
                                            properties.add(funcProperty);
                                        }
                                        result.add(new DependencyQueryResult(properties, pinsSettings, f));
                                        found = true;
                                        break;
                                    } else if ("hasSignal".equalsIgnoreCase(featureName)) {
                                        Collection<String> periperalTypes = pin.getRoutablePeriperalTypes();
                                        Set<String> properties = new HashSet<>();
                                        if (periperalTypes != null) {
                                            for (String periphType : periperalTypes) {
                                                assert periphType != null;
                                                Collection<IProcessorRoutableDevice> signals = pin.getPeriperalSignals(periphType);
                                                for (IProcessorRoutableDevice signal : signals) {
                                                    String signalId = periphType + "." + signal.getId().replace(", ", ".");
                                                    properties.add(signalId);
                                                }
                                            }
                                            result.add(new DependencyQueryResult(properties, pinsSettings, f));
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // "exists" always gets an explicit true or false, never a null value.
                if ("exists".equalsIgnoreCase(featureName)) {
                    if (found) {
                        result.add(new DependencyQueryResult(true, pinsSettings, f));
                    } else {
                        result.add(new DependencyQueryResult(false, pinsSettings, f));
                    }
                    continue;
                }
                // A known resource gets an empty string, which the caller sees as known but not
                // routed; an unknown resource gets a null value, meaning no answer.
                if ("routedToPinNr".equalsIgnoreCase(featureName) || "routedToSignal".equalsIgnoreCase(featureName)) {
                    if (found) { // pin data are wrong, force incomplete answer
                        result.add(new DependencyQueryResult("", pinsSettings, f));
                    } else {
                        result.add(new DependencyQueryResult(null, pinsSettings, f));
                    }
                    continue;
                }
                // Same rule for boolean features: false for a known resource without routing data,
                // null for an unknown one.
                if ("routed".equalsIgnoreCase(featureName) || "configured".equalsIgnoreCase(featureName)) {
                    if (found) { // pin data are wrong, force incomplete answer (no destination data)
                        result.add(new DependencyQueryResult(false, pinsSettings, f));
                    } else {
                        result.add(new DependencyQueryResult(null, pinsSettings, f));
                    }
                    continue;
                }
                // A known signal with no routed pins gets an empty list; an unknown one gets a
                // null value.
                if ("routedToPins".equalsIgnoreCase(featureName)) { // we checked routedPins resource type and no result => no routing
                    if (found) {
                        result.add(new DependencyQueryResult(CollectionsUtils.emptyList(), pinsSettings, f));
                    } else {
                        result.add(new DependencyQueryResult(null, pinsSettings, f));
                    }
                    continue;
                }
                if ("direction".equalsIgnoreCase(featureName)) {
                    // we do not know if direction data exists for resource => do not answer
                    result.add(new DependencyQueryResult(null, pinsSettings, f));
                    continue;
                }
                // The remaining features either added their value above when found, or get a null
                // value here so every function still answers.
                if (!found) {
                    result.add(new DependencyQueryResult(null, pinsSettings, f));
                }
                continue;
            }
            // Only a feature name missing from both lists gets here. With assertions disabled the
            // function is skipped and contributes no result.
            assert false;
        }
        return result;
    }
    /**
     * compute relevance for pins tool functions depending on used resource type and feature
     * @param functions
     * @param resourceType
     * @param resourceId
     * @param featureName
     * @return
     */
    private static @NonNull List<@NonNull StoragePinsFunction> getSortedFunctions(@NonNull List<@NonNull StoragePinsFunction> functions,
                @NonNull String resourceType, @NonNull String resourceId, @NonNull String featureName) {

        // Reordering only applies to "routed" on signal and peripheral resources; all other
        // queries keep the stored function order.
        if ("routed".equalsIgnoreCase(featureName)
                && ("PeripheralUnifiedSignal".equals(resourceType) || "PinSignal".equals(resourceType) || "Peripheral".equals(resourceType))) {

            // resourceId is split on every dot, so the first segment is the peripheral instance
            // and the second the signal. Any channel segment after that is ignored for scoring. An
            // id made only of dots gives an empty array and the list is returned unchanged.
            String[] parts = resourceId.split("\\."); //$NON-NLS-1$

            if (parts.length > 0) {
                String prphInst = UtilsText.safeString(parts[0]);
                String signalId = parts.length > 1 ? UtilsText.safeString(parts[1]) : null;
                Map<@NonNull StoragePinsFunction, Integer> functionsMap = new LinkedHashMap<>();
                // algorithm : parse tool functions and compute their relevance
                ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
                ICpuHWProxy proxy = pinsProject.getHWProxy();
                // Without a proxy or a known peripheral, prphType stays null and only exact
                // instance matches score points.
                ICPUPeripheral peripheral = proxy != null ? proxy.getPeriphery(prphInst) : null;
                String prphType = peripheral != null ? peripheral.getPeripheralTypeId() : null;

                // Score per routed pin: +2 when its peripheral equals the instance, +1 when it
                // only starts with the peripheral type, plus 1 if the peripheral matched and the
                // signal equals the requested one. For "UART1.TX" with type "UART", pins UART1/TX
                // and UART0/RX score 3 and 1, so the total is 4.
                for (StoragePinsFunction f : functions) {
                    // compute relevance
                    int relevance = 0;
                    for (StorageRoutedPin pin : f.getPinsList()) {
                        boolean isPrphMatch = false;

                        if(prphInst.equals(pin.peripheral)) {
                            relevance += 2;
                            isPrphMatch = true;
                        } else if(prphType != null && pin.peripheral.startsWith(prphType)) {
                            relevance += 1;
                            isPrphMatch = true;
                        }
                        // signal relevance bonus
                        if (isPrphMatch && signalId != null && signalId.equals(pin.signal)) {
                            relevance += 1;
                        }
                    }
                    functionsMap.put(f, relevance);
                }

                // sort functions by their relevance descending
                return functionsMap.entrySet().stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .map((e) -> e.getKey())
                        .collect(Collectors.toList());
            }
        }

        // Returns the caller's own list instance, not a copy.
        return functions;
    }

    /**
     * Try to find resource state in routed pins.
     *
     * @param functionSettings
     * @param pinsSettings
     * @param resourceType
     * @param resourceId
     * @param featureName
     * @return
     */
    private static @Nullable IDependencyQueryResult findResourceRoutedInRoutedPins(@NonNull StoragePinsFunction functionSettings,
            @NonNull StoragePinsTool pinsSettings,
            @NonNull String resourceType, @NonNull String resourceId, @NonNull String featureName) {

        // Scans each inspector pin-setting group of the component that implements this function,
        // works out which ids the group routes, and takes the feature value from the first group
        // that matches resourceId. For "routedToPins" it collects from all matching groups. It
        // returns null when nothing usable matched, which lets query() try the default routing.
        Object resultValue = null;
        Collection<RoutedPin> routedPins = null;
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        Bean component = pinsProject.getCompByFunctionName(functionSettings.getName());
        // A function with no component in the project cannot be evaluated here; null makes the
        // caller fall back to default routing.
        if (component == null) {
            return null;
        }
        for (IPEInspectorGroupItem pinSetting : component.getPinSettings()) {
            // find resource settings for proc pin
            TPinRoutingParamItem peripheralItem = null;
            TPinNumItem pinItem = null;
            String peripheral = null;
            String signal = null;
            Collection<@NonNull String> unifiedSignalIds = null;
            String pinName = null;
            String pinCoord = null;
            Collection<@NonNull String> desiredIds = null;

            //find fragment for selected pin
            InspItem item = pinSetting.findChildByBaseSymbol("peripheral");
            peripheralItem = (item instanceof TPinRoutingParamItem) ? (TPinRoutingParamItem) item : null;
            if (peripheralItem != null) {
                peripheral = peripheralItem.getText();
                TPinRoutingParamItem signalItem = peripheralItem.getSecondParamLink();// link to signal
                // The signal name is only taken when the second parameter really is a peripheral
                // signal/channel; otherwise signal stays null and a PinSignal group can only match
                // by an empty id.
                if (signalItem != null  && IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(signalItem.getRoutingParamType()) ) {
                    signal = signalItem.getText().replace(", ", ".");
                    unifiedSignalIds = signalItem.getSelectedPeripheralSignalUnifiedIds();
                    // A signal with no unified ids is matched by its own dot-notation name, so
                    // PeripheralUnifiedSignal lookups still work for it.
                    if (unifiedSignalIds == null || unifiedSignalIds.isEmpty()) {
                        unifiedSignalIds = CollectionsUtils.asList(signal);
                    }
                }
                pinItem = peripheralItem.getPinLink();
                pinName = (pinItem != null) ? pinItem.getText() : null;
                TPinCoordsItem coordsItem = (pinItem != null) ? pinItem.getPinCoordsLink() : null;
                pinCoord = (coordsItem != null) ? coordsItem.getText() : null;
            }

            // The id forms are built to match query ids. "PinSignal" uses "<peripheral>.<signal>".
            // "PeripheralUnifiedSignal" uses one "<peripheral>.<unified id>" per unified id, with
            // commas turned into dots. The other types use the peripheral, pin coordinates or pin
            // name alone.
            if ("PinSignal".equals(resourceType)) {
                if (peripheral != null && signal != null) {
                    desiredIds = CollectionsUtils.asList(String.valueOf(peripheral) + "." + String.valueOf(signal));
                } else {
                    desiredIds = CollectionsUtils.asList(UtilsText.safeString(signal));
                }
            } else if ("PeripheralUnifiedSignal".equals(resourceType)) {
                // Without a peripheral or unified ids, desiredIds stays null and this group cannot
                // match.
                if (peripheral != null && unifiedSignalIds != null && !unifiedSignalIds.isEmpty()) {
                    desiredIds = new ArrayList<>();
                    for (String unifiedSignalId : unifiedSignalIds) {
                        desiredIds.add(peripheral + "." + unifiedSignalId.replace(", ", "."));
                    }
                }
            } else if ("Peripheral".equals(resourceType)) {
                desiredIds = CollectionsUtils.asList(UtilsText.safeString(peripheral));
            } else if ("PinNumber".equals(resourceType)) {
                desiredIds = CollectionsUtils.asList(UtilsText.safeString(pinCoord));
            } else if ("PinName".equals(resourceType)) {
                desiredIds = CollectionsUtils.asList(UtilsText.safeString(pinName));
            } else {
                assert (false) : "IDependencyQuery#query : unknown reource type";
            }

            if (desiredIds != null && !desiredIds.isEmpty() && desiredIds.contains(resourceId)) {
                // For a boolean routing feature one matching group is enough, so the scan stops at
                // once.
                if ("routed".equalsIgnoreCase(featureName) || "configured".equalsIgnoreCase(featureName)) {
                    resultValue = true;
                    break;
                }

                if ("routedToPinNr".equalsIgnoreCase(featureName)) {
                    // A matching group without the needed detail is skipped with continue, so a
                    // later group for the same resource can still provide the value.
                    if (pinCoord == null) {
                        continue;
                    }
                    resultValue = pinCoord;
                } else if ("routedToSignal".equalsIgnoreCase(featureName)) {
                    if (signal == null) {
                        continue;
                    }
                    // A missing peripheral is shown as "*" in the "<peripheral>.<signal>" answer.
                    if (peripheral == null) {
                        peripheral = "*";
                    }
                    String resultText = peripheral + "." + signal;
                    resultText = resultText.replace(", ", ".");
                    resultValue = resultText;

                }else if("routedToPins".equalsIgnoreCase(featureName)) {
                    // Pins are collected from every matching group via continue, never break, so a
                    // signal routed to several pins lists them all.
                    if (pinItem == null || pinName == null || pinName.isEmpty()) {
                        continue;
                    }
                    ICpuHWProxy proxy = pinsProject.getHWProxy();
                    ICpuPin pin = proxy != null ? proxy.getPinFromDefaultName(pinName) : null;
                    // A pin known to the hardware proxy gets the "[coords] label" caption;
                    // otherwise the inspector's UI text is used.
                    String pinCaption = pin != null ? getPinLabel(pin, component) : pinItem.getUI_Text();

                    // The list is created at the first matching pin and shared with resultValue,
                    // so later additions are part of the returned value. With no pins, the result
                    // stays null.
                    if(routedPins == null) {
                        routedPins = new ArrayList<>();
                        resultValue = routedPins;
                    }
                    RoutedPin routedPin = new RoutedPin(resourceId, pinName, pinCaption, "");
                    routedPins.add(routedPin);
                    continue;
                }else if("direction".equalsIgnoreCase(featureName)) {
                    // get signal direction and decide if it is IN or OUT
                    if(UtilsText.isEmpty(pinName)) { // no configuration model for analyzed function
                        continue;
                    }
                    TPinRouteDirectionItem item1 = (pinItem != null) ? pinItem.getPinsModel_RouteDirectionLink() : null;
                    if(item1 == null) {
                        continue;
                    }
                    String direction = ((InspItem)item1).getTextValue();
                    // When the user left the direction empty, a PinSignal falls back to the
                    // automatically chosen direction, turned into its string id; "n/a" or an
                    // unknown text skips the group.
                    if(direction.isEmpty() && "PinSignal".equals(resourceType)) {
                        String autoSelectedDir = ((InspItem)item1).getAutoSelectedText(); // i.e. LPUART RX => Input
                        if("n/a".equals(autoSelectedDir)) {
                            continue;
                        }
                        SignalDirection signalDirection = SignalDirection.findByUserText(autoSelectedDir);
                        direction = (signalDirection != null) ? signalDirection.getStrId() : "";
                    }
                    if(direction.isEmpty()) {
                        continue;
                    }
                    resultValue = direction;
                }
                break;   // results are collected in a loop, break when resource found in tool
            }
        }

        // The result wraps the value together with the settings and function it came from.
        return (resultValue != null) ? new DependencyQueryResult(resultValue, pinsSettings, functionSettings) : null;

    }

    /**
     * Look at project data and verify if pins tool resource is routed
     *
     * @param functionSettings
     * @param pinsSettings
     * @param resourceType
     * @param resourceId
     * @param featureName
     * @return
     */
    private static @Nullable IDependencyQueryResult findResourceRouted(@NonNull StoragePinsFunction functionSettings,
            @NonNull StoragePinsTool pinsSettings,
            @NonNull String resourceType,
            @NonNull String resourceId,
            @NonNull String featureName) {

        // Answers "routedToPins" and "routed" for signals from the hardware allocation state, per
        // component. A null return means "try the default routing". A result holding a null value
        // means the signal is unknown, which stops further lookups for this function.
        Object resultValue = null;
        ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();
        PeripheralsPinsConfiguration conf = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
        Bean component = project.getCompByFunctionName(functionSettings.getName());
        ICpuHWProxy proxy = project.getHWProxy();

        // A missing component or proxy returns null, so query() goes on to the default-routing
        // lookup.
        if( component == null || proxy == null) {
            return null; // no component data for evaluation => do continue in other segments
        }
        if ("routedToPins".equalsIgnoreCase(featureName)) {
            if ("PinSignal".equals(resourceType)) {
                Collection<RoutedPin> routedPins = null;
                ICPUDeviceWithImage device = null;
                // Only the first dot separates the instance from the signal. The rest is turned
                // back into the model's ", " form, so "UART0.CH.1" looks up signal "CH, 1" on
                // "UART0".
                String[] parts = resourceId.split("\\.", 2); //$NON-NLS-1$
                if (parts.length > 1) {
                    String prphInst = UtilsText.safeString(parts[0]);
                    String prphSignal = UtilsText.safeString(parts[1]).replace(".", ", "); //$NON-NLS-1$  //$NON-NLS-2$
                    device = conf.getDeviceByName(prphSignal, prphInst, PeripheralsPinsConfiguration.ItemType.SIGNAL);
                }
                // A device that is missing or cannot be routed gives a result holding a null value
                // rather than null, so query() neither tries default routing nor falls back to the
                // existence check for this function.
                if (device instanceof IProcessorRoutableDevice) {
                    // get the signal
                    @NonNull
                    Collection<@NonNull String> pins = ((IProcessorRoutableDevice) device).getAllocatedPins(component.getIDInt());

                    for (@NonNull String pinName : pins) {
                        ICpuPin pin = proxy.getPinFromDefaultName(pinName);
                        String pinCaption = pin != null ? getPinLabel(pin, component) : ""; //$NON-NLS-1$
                        if (routedPins == null) {
                            routedPins = new ArrayList<>();
                            resultValue = routedPins;
                        }
                        RoutedPin routedPin = new RoutedPin(resourceId, pinName, pinCaption, ""); //$NON-NLS-1$
                        routedPins.add(routedPin);
                    }
                } else {
                    return new DependencyQueryResult(null, pinsSettings, functionSettings);
                }
            }
        } else if ("routed".equalsIgnoreCase(featureName)) {
            if ("PeripheralUnifiedSignal".equals(resourceType) || "PinSignal".equals(resourceType)) {
                final String[] parts = resourceId.split("\\.", 2); //$NON-NLS-1$
                // An id without a signal part cannot name a signal; null lets default routing try.
                if(parts.length < 2) {
                    return null;
                }
                String prphInst = UtilsText.safeString(parts[0]);
                String signalId = UtilsText.safeString(parts[1]).replace(".", ", "); //$NON-NLS-1$  //$NON-NLS-2$
                ICPUPeripheral peripheral = proxy.getPeriphery(prphInst);
                Collection<@NonNull IProcessorRoutableDevice> routingSignals = peripheral != null ? peripheral.getRoutableSignals() : null;
                IProcessorRoutableDevice signal = null;
                if(routingSignals != null) {
                    for(IProcessorRoutableDevice routingSignal : routingSignals) {
                        // Unified-signal ids are matched through their unified ids, while plain
                        // signal ids are compared with the model id in ", " form.
                        if("PeripheralUnifiedSignal".equals(resourceType)) {
                            if(hasUnifiedId(routingSignal, resourceId)) {
                                signal = routingSignal;
                                break;
                            }
                        }else {
                            if(routingSignal.getId().equals(signalId)) {
                                signal = routingSignal;
                                break;
                            }
                        }
                    }
                }
                if(signal != null) {
                    // check if routed by component
                    if (signal.getStatus(component.getIDInt()).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0){
                        resultValue = true; // routed is enough
                    }
                } else {
                    // The signal is not on this peripheral, so the function answers with a null
                    // value and no further lookup runs.
                    return new DependencyQueryResult(null, pinsSettings, functionSettings);
                }
            }
        }

        return (resultValue != null) ? new DependencyQueryResult(resultValue, pinsSettings, functionSettings) : null;
    }

    /**
     * Uses Initialization algorithms to search for routed pins.
     * @param functionSettings
     * @param pinsSettings
     * @param resourceType
     * @param resourceId
     * @param featureName
     * @return
     */
    private static @Nullable IDependencyQueryResult findResourceRoutedByDefault(@NonNull StoragePinsFunction functionSettings,
            @NonNull StoragePinsTool pinsSettings,
            @NonNull String resourceType,
            @NonNull String resourceId,
            @NonNull String featureName) {
        // Asks the processor which pins the component's initialization routes the resource to by
        // default, for features whose stored data may be incomplete.
        IDependencyQueryResult result = null;
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        CPU cpu = pinsProject.getActiveCpu();
        // Default routing needs a processor component; any other CPU type ends the lookup with
        // null.
        IProjectProcessorComponent processor = (cpu instanceof IProjectProcessorComponent) ? (IProjectProcessorComponent) cpu : null;
        if(processor == null) {
            return null;
        }
        Bean component = pinsProject.getCompByFunctionName(functionSettings.getName());
        if(component == null) {
            return null;
        }

        // Only these three features can be answered from default routing; any other feature
        // returns null.
        if ("routed".equalsIgnoreCase(featureName)
                || "configured".equalsIgnoreCase(featureName)
                || "routedToPins".equalsIgnoreCase(featureName)) {

            Collection<String> pinSignals = getPinSignalsRoutedByDefault(component, resourceType, resourceId);
            if ("routedToPins".equalsIgnoreCase(featureName)) {
                ICpuHWProxy proxy = pinsProject.getHWProxy();
                if (pinSignals != null && !pinSignals.isEmpty() && proxy != null) {
                    ArrayList<RoutedPin> routedPins = new ArrayList<>();
                    for (String pinSignal : pinSignals) {
                        if (pinSignal != null) {
                            // A name that is not a pin is shown through its signal route name when
                            // one exists, or as the raw string otherwise.
                            ICpuPin pin = proxy.getPinFromDefaultName(pinSignal);
                            RoutedPin routedPin;
                            if (pin != null) {
                                routedPin = new RoutedPin(resourceId, pin.getId(), getPinLabel(pin, component), "");
                            } else {
                                ICpuSignalRoute signalRoute = proxy.getSignalRoute(pinSignal);
                                String label = (signalRoute != null) ? signalRoute.getName() : pinSignal;
                                routedPin = new RoutedPin(resourceId, pinSignal, label, "");
                            }
                            routedPins.add(routedPin);
                        }
                    }
                    // No usable pins leaves the result null, so query() goes on to the existence
                    // check.
                    if (!routedPins.isEmpty()) {
                        result = new DependencyQueryResult(routedPins, pinsSettings, functionSettings);
                    }
                }

            } else if ("PinSignal".equals(resourceType)) {
                if(pinSignals != null && !pinSignals.isEmpty()) {
                    result = new DependencyQueryResult(true, pinsSettings, functionSettings);
                }else {
                    return result;
                }
            }
        }

        return result;
    }

    // Uses the pin label, then the component-specific pin name, then the pin id, whichever is
    // first non-empty, and prefixes the coordinates. For example, coordinates "A1" with only the
    // id "PTA1" set give "[A1] PTA1".
    static @NonNull String getPinLabel(@NonNull ICpuPin pin, @NonNull IComponent component) {
        String label = pin.getLabel();
        if(label.isEmpty()){
            label = pin.getName(component.getIDInt());
        }
        if(label.isEmpty()){
            label = pin.getId();
        }
        label = "[" + pin.getCoords() + "] " + label;
        return label;
    }

    /**
     *
     * @param component
     * @param resourceType
     * @param resourceId
     * @return routed pins signals
     */
    static @Nullable Collection<String> getPinSignalsRoutedByDefault(@NonNull Bean component, @NonNull String resourceType, @NonNull String resourceId) {
        // Turns a query id into instance, signal and optional channel and asks the processor for
        // that function's default routing. Returns null when there is no processor or proxy, the
        // id is too short, or no unified signal matches.
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        CPU cpu = pinsProject.getActiveCpu();
        IProjectProcessorComponent processor = (cpu instanceof IProjectProcessorComponent) ? (IProjectProcessorComponent) cpu : null;
        ICpuHWProxy proxy = pinsProject.getHWProxy();
        if(processor != null && proxy != null) {
            if ("PinSignal".equals(resourceType)) { //$NON-NLS-1$
                // Every dot splits, so "UART0.CH.1" gives instance "UART0", signal "CH", channel
                // "1"; segments after the third are ignored.
                String[] parts = resourceId.split("\\."); //$NON-NLS-1$
                if(parts.length < 2) {
                    return null;
                }
                String prphInst = UtilsText.safeString(parts[0]);
                String prphSignal = UtilsText.safeString(parts[1]);
                String channel = (parts.length > 2) ? parts[2] : null;

                return processor.getPinSignalsRoutedByDefault(component.getFunctionName(), prphInst, prphSignal, channel,  null);
            } else if ("PeripheralUnifiedSignal".equals(resourceType)) {
                // Unified ids do not carry the model's signal name, so the matching routable
                // signal is found first and its own id supplies signal and channel.
                final String[] parts = resourceId.split("\\.", 2); //$NON-NLS-1$
                if(parts.length < 2) {
                    return null;
                }
                String prphInst = UtilsText.safeString(parts[0]);
                ICPUPeripheral peripheral = proxy.getPeriphery(prphInst);
                Collection<@NonNull IProcessorRoutableDevice> routingSignals = peripheral != null ? peripheral.getRoutableSignals() : null;
                IProcessorRoutableDevice signal = null;
                if(routingSignals != null) {
                    for(IProcessorRoutableDevice routingSignal : routingSignals) {
                        if(hasUnifiedId(routingSignal, resourceId)) {
                            signal = routingSignal;
                            break;
                        }
                    }
                }
                if(signal != null) {
                    String id = signal.getId();
                    // The model id separates the signal from the channel with ", ", for example
                    // "CH, 1" gives signal "CH" and channel "1"; an id without a comma gives no
                    // channel.
                    String[] idParts = id.split("\\, "); //$NON-NLS-1$
                    if(idParts.length < 1) {
                        return null;
                    }
                    String prphSignal = UtilsText.safeString(idParts[0]);
                    String channel = (idParts.length > 1) ? idParts[1] : null;
                    return processor.getPinSignalsRoutedByDefault(component.getFunctionName(), prphInst, prphSignal, channel,  null);
                }
            }
            return null;
        }
        return null;
    }

    /**
     *
     * @param f
     * @param pinsSettings
     * @param peripheral
     * @return peripheral signals routable on any processor pin
     */
    private static @NonNull IDependencyQueryResult getPeripheralRoutableSignals(@NonNull StoragePinsFunction f, @NonNull StoragePinsTool pinsSettings, @NonNull ICPUPeripheral peripheral) {
        // Builds one RoutableSignal per routable signal of the peripheral, with the native and
        // unified ids in dot notation. A signal without unified ids passes null for them.
        Collection<@NonNull RoutableSignal> signals = new ArrayList<>();
        Collection<@NonNull IProcessorRoutableDevice> routingSignals = peripheral.getRoutableSignals();

        for(IProcessorRoutableDevice routingSignal : routingSignals) {
            //TODO implement also through processor for partitioning devs
            String idDotNotation = routingSignal.getId().replaceAll(", ", ".");
            Collection<@NonNull String> unifiedIds = routingSignal.getUnifiedIds();
            Collection<@NonNull String> unifiedIdsDotNotation = unifiedIds == null ? null : unifiedIds.stream().map((i) -> i.replaceAll(", ", ".")).collect(Collectors.toList());
            RoutableSignal routableSignal = new RoutableSignal(peripheral.getId(), unifiedIdsDotNotation, idDotNotation, routingSignal.getName(), routingSignal.getHint());
            signals.add(routableSignal);
        }

        return new DependencyQueryResult(signals, pinsSettings, f);
    }

    private static @NonNull IDependencyQueryResult getPeripheralRoutedSignals(@NonNull StoragePinsFunction f, @NonNull StoragePinsTool pinsSettings, @NonNull ICPUPeripheral peripheral) {
        Collection<@NonNull String> signalIds = new HashSet<>();
        // A function with no component yields a result holding an empty set.
        Bean component = FoldableMUXViewCreator.getInstance().getSelectedProject().getCompByFunctionName(f.getName());
        if(component != null) {
            int compId = component.getCompID();
            Collection<@NonNull IProcessorRoutableDevice> routingSignals = peripheral.getRoutableSignals();
            for(IProcessorRoutableDevice routingSignal : routingSignals) {
                // Only a status ranked above DEDICATED counts as routed here.
                if(routingSignal.getStatus(compId).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED) > 0) {
                    //TODO implement also through processor for partitioning devs
                    Collection<@NonNull String> unifiedIds = routingSignal.getUnifiedIds();
                    // Unified ids are prefixed with the peripheral id; a signal without unified
                    // ids contributes its native id in the same "<peripheral>.<id>" form. The set
                    // removes duplicates.
                    Collection<@NonNull String> unifiedIdsDotNotation = unifiedIds == null ? null : unifiedIds.stream().map((i) -> peripheral.getId() + "." +i.replaceAll(", ", ".")).collect(Collectors.toList());
                    if(unifiedIds != null) {
                        signalIds.addAll(unifiedIdsDotNotation);
                    } else {
                        String idDotNotation = peripheral.getId() + "." + routingSignal.getId().replaceAll(", ", ".");
                        signalIds.add(idDotNotation);
                    }
                }
            }
        }
        return new DependencyQueryResult(signalIds, pinsSettings, f);
    }

    // Looks up the peripheral named by the first dot segment of resourceId. Returns null without a
    // proxy, or when the id holds only dots and split gives no segments.
    private static @Nullable ICPUPeripheral getPeripheral(@NonNull ProjectPE project, @NonNull String resourceId) {
        ICPUPeripheral peripheral = null;
        ICpuHWProxy proxy = project.getHWProxy();
        if(proxy != null) {
            // find Peripheral by ID (resourceId is not fully qualified name now)
            String[] parts = resourceId.split("\\.");
            if(parts.length < 1) {
                return null;
            }
            String prphId = UtilsText.safeString(parts[0]);
            peripheral = proxy.getPeriphery(prphId);
        }
        return peripheral;
    }

    /**
     * finds if signal has unified signal with this id
     * @param signalDevice
     * @param resourceId
     * @return
     */
    static boolean hasUnifiedId(@NonNull IProcessorRoutableDevice signalDevice, @NonNull String resourceId) {
        // A signal without unified ids is matched by its native id. Each candidate is compared as
        // "<parent device id>.<id with commas as dots>"; for example, parent "UART0" with "TX, 1"
        // matches "UART0.TX.1".
        Collection<@NonNull String> unifiedIds = signalDevice.getUnifiedIds();
        unifiedIds = unifiedIds == null ? CollectionsUtils.asList(signalDevice.getId()) : unifiedIds;
        for(@NonNull String unifiedId : unifiedIds) {
            String id = unifiedId.replace(", ", ".");
            id = signalDevice.getParentDevice().getId() + "." + id;
            if(id.equals(resourceId)) {
                return true;
            }
        }
        return false;
    }
}
