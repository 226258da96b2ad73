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
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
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
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageRoutedPin;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 *
 * The query class for Pins tool dependencies. It has to be annotated by {@link DependencyQueryAnnotation} which describes resources (and its features)
 * that this query supports.
 *
 */
@DependencyQueryAnnotation(resources = { @DependencyResourceAnotation(resourceType = "PinSignal", features = { "exists", "routed", "routedToPinNr", "routedToPins", "direction",
    "electricalPropertyExists", "configuredValue", "funcGroupProperty", "configuredUIValue", "assignedBitfieldValue" }),

    @DependencyResourceAnotation(resourceType = "PinName", features = { "exists", "routed", "routedToPinNr", "routedToSignal", "hasSignal", "electricalProperty",
        "electricalPropertyExists", "configuredValue", "funcGroupProperty", "configuredUIValue", "assignedBitfieldValue" }),

    @DependencyResourceAnotation(resourceType = "PinNumber", features = { "exists", "routed", "routedToPinNr", "hasSignal", "electricalProperty",
        "electricalPropertyExists", "configuredValue", "funcGroupProperty", "configuredUIValue", "assignedBitfieldValue" }),

    @DependencyResourceAnotation(resourceType = "Peripheral", features = { "exists", "routed", "configured", "routableSignals", "routedUnifiedSignals",
        "electricalPropertyExists", "configuredValue", "funcGroupProperty", "configuredUIValue", "assignedBitfieldValue" }),

    @DependencyResourceAnotation(resourceType = "PeripheralUnifiedSignal", features = { "exists", "routed", "routedToPinNr", "routedToPins", "direction", "features",
        "electricalPropertyExists", "configuredValue", "funcGroupProperty", "configuredUIValue", "assignedBitfieldValue", "routableToPins" }),

    // 'Resources' is a special resource
    @DependencyResourceAnotation(resourceType = "Resources", features = { "RoutedPins", "RoutedPinsConfigRegisters" }) })
public class PinsToolQuery implements IDependencyQuery {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(PinsToolQuery.class);

    private static final String RESOURCE_PARAM_DELIMITER = ":";

    /** Comparator for sorting RoutedPin(s) labels */
    private static final Comparator<@NonNull RoutedPin> ROUTED_PIN_LABEL_COMPARATOR = new Comparator<@NonNull RoutedPin>() {
        @Override
        public int compare(RoutedPin routedPin1, RoutedPin routedPin2) {
            // Labels are ordered by String.compareTo: lexicographic and case-sensitive.
            return routedPin1.getLabel().compareTo(routedPin2.getLabel());
        }
    };

    /**
     * Creates instance of this dependency query.
     */
    public PinsToolQuery() {
        // create Pins project if not created yet
        FoldableMUXViewCreator.getInstance();
    }

    @Override
    public boolean isToolEnabled(@NonNull ISharedConfiguration configuration) {
        // check if config contains Pins tool data and is enabled
        StoragePinsTool pinsSettings = configuration.getTools().getPins();
        if ((pinsSettings != null) && pinsSettings.isEnabled()) {
            return true;
        }

        return false;
    }

    // Returns one result per relevant function in most cases. Early returns give an empty list
    // when the tool is disabled, the project is closing, loading fails, the settings are missing
    // or the resource cannot be parsed.
    @Override
    public @NonNull Collection<@NonNull IDependencyQueryResult> query(@NonNull ISharedConfiguration configuration, @NonNull String resourceType,
        @NonNull String resourceId, @NonNull String featureName) {

        ArrayList<@NonNull IDependencyQueryResult> results = new ArrayList<>();

        // get Pins tool configuration
        StoragePinsTool pinsSettings = configuration.getTools().getPins();

        // get active Pins project
        @NonNull
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();

        // nothing to do for disabled pins tool or closing project
        if (((pinsSettings != null) && !pinsSettings.isEnabled()) || pinsProject.isProjectClosing()) {
            return results;
        }

        // initialise project active cpu data
        @Nullable
        ProcessorForPinsTool activeCpu = (ProcessorForPinsTool) pinsProject.getActiveCpu();
        IMcuIdentification mcuIdent = null;

        // if there is an active cpu and the project is neither loading nor failed to load, check if package and sdk of the loaded cpu are consistent with MCU ident data
        boolean loadProject = false;
        if ((activeCpu != null) && !pinsProject.isProjectLoading() && !pinsProject.isLoadingFailed()) {

            // initialize MCU identification only here when needed
            mcuIdent = configuration.getCommonConfig().getMcuIdentification();

            // check if package is available
            if (!activeCpu.getProcessorPartName().contains(mcuIdent.getPackage())) {
                loadProject = true;
            } else if (!activeCpu.getSwToolsDataID().equals(mcuIdent.getSdkVersion())) {
                // check if installed SDK is available
                loadProject = true;
            }
        }

        // initialize or reload pins data
        if (!Objects.equals(pinsProject.getUUID(), configuration.getUUID()) || loadProject) {
            if (!FoldableMUXViewCreator.getInstance().loadProjectFromConfiguration(configuration, null, new NullProgressMonitor())) {
                LOGGER.severe("Could not load pins configuration");
                return results;
            }
            // wait for the project to be loaded
            pinsProject.waitUntilValidated();
        }

        // Checked after loading so that the selected project follows the configuration even when
        // no pins data is stored.
        if (pinsSettings == null) {
            // there was some problem when storage was filled
            LOGGER.warning("No pins tool data in PinsToolQuery");
            return results;
        }

        // initalize resource and its parameter (ie PCR register name)
        SplitResource resource = null;
        try {
            resource = new SplitResource(resourceId, featureName);
        } catch (ParseException e) {
            LOGGER.severe(e.getMessage());
            return results;
        }
        // get only pin or peripheral ID as resource ID
        @NonNull
        final String resourceIdLoc = resource.getResourceId();

        // get all pins functions sorted by their relevance to the desired resource
        final List<@NonNull StoragePinsFunction> functions = getSortedFunctions(pinsSettings.getFunctions(), resourceType, resource, featureName);
        if (!"routableToPins".equals(featureName)) {
            for (StoragePinsFunction f : functions) {
                //@formatter:off
                boolean checkIfExists = false;
                if ("routed".equalsIgnoreCase(featureName)
                    || "routedToPinNr".equalsIgnoreCase(featureName)
                    || "routedToSignal".equalsIgnoreCase(featureName)
                    || "configured".equalsIgnoreCase(featureName)
                    || "routedToPins".equalsIgnoreCase(featureName)
                    || "direction".equalsIgnoreCase(featureName)
                    || "electricalPropertyExists".equalsIgnoreCase(featureName)
                    || "configuredValue".equalsIgnoreCase(featureName)
                    || "configuredUIValue".equalsIgnoreCase(featureName)
                    || "funcGroupProperty".equalsIgnoreCase(featureName)
                    || "assignedBitfieldValue".equalsIgnoreCase(featureName)) {

                    //@formatter:on
                    // find routing for requested resource in routed pins of the function
                    IDependencyQueryResult queryResult = null;
                    // Explicit routing ('routed' for signals, 'routedToPins' for PinSignal) is
                    // read from the signal's allocation status. Every other feature is read from
                    // the function's inspector pin settings.
                    if (("routedToPins".equalsIgnoreCase(featureName) && "PinSignal".equals(resourceType)) ||
                        ("routed".equalsIgnoreCase(featureName) && ("PeripheralUnifiedSignal".equals(resourceType)
                            || "PinSignal".equals(resourceType)))) {
                        // 'routed' means routed only explicitly
                        queryResult = findResourceRouted(f, pinsSettings, resourceType, resource, featureName);
                    } else {
                        queryResult = findResourceRoutedInRoutedPins(f, pinsSettings, resourceType, resource, featureName);
                    }
                    if (queryResult != null) {
                        results.add(queryResult);
                        // electricalPropertyExists stops at the first function that answers. The
                        // other features collect one result per function.
                        if ("electricalPropertyExists".equalsIgnoreCase(featureName)) {
                            break;
                        }
                        // A routed answer for this function skips both the default-routing lookup
                        // and the existence check.
                        continue;
                    }

                    // resource is not contained in function routed pins, so find default routing for requested resource
                    queryResult = findResourceRoutedByDefault(f, pinsSettings, resourceType, resourceIdLoc, featureName);
                    if (queryResult != null) {
                        results.add(queryResult);
                        continue;
                    }

                    // No routing, explicit or default, was found. Fall through to the existence
                    // check so that "exists but not routed" can be told apart from "does not
                    // exist".
                    checkIfExists = true;
                }

                if (checkIfExists || "exists".equalsIgnoreCase(featureName)
                    || "electricalProperty".equalsIgnoreCase(featureName)
                    || "hasSignal".equalsIgnoreCase(featureName)
                    || "routableSignals".equalsIgnoreCase(featureName)
                    || "routedUnifiedSignals".equalsIgnoreCase(featureName)
                    || "features".equalsIgnoreCase(featureName)) {

                    // resource has been routed neither by user nor by default, so use HWProxy to find project related device for requested resource
                    ICpuHWProxy proxy = pinsProject.getHWProxy();

                    // find out whether loaded MCU has any peripheral, pin or signal named like requested resourceId (do not care about routing)
                    boolean found = false;
                    if ("Peripheral".equals(resourceType)) {
                        ICPUPeripheral peripheral = proxy.getPeriphery(resourceIdLoc);
                        found = (peripheral != null);

                        if ("routableSignals".equalsIgnoreCase(featureName)) {

                            if (peripheral != null) {
                                IDependencyQueryResult queryResult = getPeripheralRoutableSignals(f, pinsSettings, peripheral);
                                results.add(queryResult);
                            } else {
                                results.add(new DependencyQueryResult(null, pinsSettings, f, null));
                            }
                            // Routable signals depend only on the peripheral and not on the
                            // function, so a single result is produced and the loop ends.
                            break;
                        } else if ("routedUnifiedSignals".equalsIgnoreCase(featureName)) {
                            if (peripheral != null) {
                                IDependencyQueryResult queryResult = getPeripheralRoutedSignals(f, pinsSettings, peripheral);
                                results.add(queryResult);
                            }
                        }

                    } else if ("PinSignal".equals(resourceType)) {
                        ICPUPeripheral peripheral = getPeripheral(pinsProject, resourceIdLoc);
                        if (peripheral != null) {
                            // get all signals of specified peripheral and check whether one has 'periphId.signalId' (id with dot) same as requested
                            Collection<IProcessorRoutableDevice> signals = peripheral.getRoutableSignals();
                            for (IProcessorRoutableDevice signal : signals) {
                                // Signal device IDs have the form "signalId, channelId". Converted
                                // to dots they compare with resources such as "UART0.TX.1".
                                String signalID = signal.getId().replace(", ", ".");
                                if ((peripheral.getId() + "." + signalID).equals(resourceIdLoc)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    } else if ("PeripheralUnifiedSignal".equals(resourceType)) {
                        ICPUPeripheral peripheral = getPeripheral(pinsProject, resourceIdLoc);
                        if (peripheral != null) {
                            // get all signals of specified peripheral, check if id is unified and equal to the resourceIdLoc
                            Collection<IProcessorRoutableDevice> signals = peripheral.getRoutableSignals();
                            Set<String> features = new HashSet<>();
                            for (IProcessorRoutableDevice signal : signals) {
                                if (hasUnifiedId(signal, resourceIdLoc)) {
                                    found = true;
                                    if ("features".equalsIgnoreCase(featureName)) {
                                        List<String> featureIds = signal.getSignalFeatureIds();
                                        if (featureIds != null) {
                                            features.addAll(featureIds);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            if ("features".equalsIgnoreCase(featureName)) {
                                results.add(new DependencyQueryResult(features, pinsSettings, f));
                            }
                        }
                    } else if ("PinName".equals(resourceType) || "PinNumber".equals(resourceType)) {
                        Collection<ICpuPin> pinsList = new ArrayList<>();
                        if ("PinNumber".equals(resourceType)) {
                            // PinNumber matches pins by coordinates and PinName by pin ID.
                            // checkNullResultsCorrectness passes the same argument to getPins for
                            // the same resource type.
                            pinsList.addAll(proxy.getPins(5));
                        } else {
                            pinsList.addAll(proxy.getPins(0));
                        }

                        if (pinsList != null) {
                            for (ICpuPin pin : pinsList) {
                                String pinID = pin.getId();
                                if ((pinID.equals(resourceIdLoc) && "PinName".equals(resourceType)) || (pin.getCoords().equals(resourceIdLoc)
                                    && "PinNumber".equals(resourceType))) {
                                    // When no routing was found (checkIfExists), only the pin's
                                    // existence matters, so the electricalProperty and hasSignal
                                    // branches are not reached.
                                    if ("exists".equalsIgnoreCase(featureName) || checkIfExists) {
                                        found = true;
                                        break;
                                    }
                                    if ("electricalProperty".equalsIgnoreCase(featureName)) {
                                        Collection<@NonNull String> functionalProperties = pin.getFunctionalProperties();
                                        Set<String> properties = new HashSet<>();

                                        for (String funcProperty : functionalProperties) {
                                            assert (funcProperty != null);
                                            properties.add(funcProperty);
                                        }
                                        results.add(new DependencyQueryResult(properties, pinsSettings, f));
                                        found = true;
                                        break;
                                    } else if ("hasSignal".equalsIgnoreCase(featureName)) {

                                        Collection<@NonNull String> periperalTypes = pin.getRoutablePeriperalTypes();
                                        Set<String> properties = new HashSet<>();
                                        // With no peripheral types, no result is added and 'found'
                                        // stays false, so the generic null result below is added
                                        // instead.
                                        if (periperalTypes != null) {
                                            for (@NonNull
                                            String periphType : periperalTypes) {
                                                Collection<IProcessorRoutableDevice> signals = pin.getPeriperalSignals(periphType);
                                                for (IProcessorRoutableDevice signal : signals) {
                                                    String signalId = periphType + "." + signal.getId().replace(", ", ".");
                                                    properties.add(signalId);
                                                }
                                            }
                                            results.add(new DependencyQueryResult(properties, pinsSettings, f));
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Results after the existence check depend on 'found'. When the resource
                    // exists but is not routed, routed and configured give FALSE, routedToPinNr
                    // and routedToSignal give "", and routedToPins gives an empty list. When it
                    // does not exist, the value is null with no error; the error is filled in
                    // later by checkNullResultsCorrectness.
                    if ("exists".equalsIgnoreCase(featureName)) {
                        if (found) {
                            results.add(new DependencyQueryResult(Boolean.TRUE, pinsSettings, f));
                        } else {
                            results.add(new DependencyQueryResult(Boolean.FALSE, pinsSettings, f));
                        }

                    } else if ("routedToPinNr".equalsIgnoreCase(featureName) || "routedToSignal".equalsIgnoreCase(featureName)) {
                        if (found) {
                            results.add(new DependencyQueryResult("", pinsSettings, f));
                        } else {
                            results.add(new DependencyQueryResult(null, pinsSettings, f, null));
                        }

                    } else if ("routed".equalsIgnoreCase(featureName) || "configured".equalsIgnoreCase(featureName)) {
                        if (found) {
                            results.add(new DependencyQueryResult(Boolean.FALSE, pinsSettings, f));
                        } else {
                            results.add(new DependencyQueryResult(null, pinsSettings, f, null));
                        }

                    } else if ("routedToPins".equalsIgnoreCase(featureName)) {
                        if (found) {
                            results.add(new DependencyQueryResult(Collections.emptyList(), pinsSettings, f));
                        } else {
                            results.add(new DependencyQueryResult(null, pinsSettings, f, null));
                        }
                    } else if ("direction".equalsIgnoreCase(featureName)) {

                        // When no routing was found, direction is always answered with a null
                        // value, whether or not the resource exists.
                        results.add(new DependencyQueryResult(null, pinsSettings, f, null));
                    } else {
                        // For the remaining features, results for found resources were already
                        // added in the branches above, so only the not-found case adds a null
                        // result here.
                        if (!found) {
                            results.add(new DependencyQueryResult(null, pinsSettings, f, null));
                        }
                    }
                } else if ("Resources".equals(resourceType)) {
                    // For 'Resources', the unsplit resource ID is the function name itself. Only
                    // the matching function contributes one result per routed pin.
                    if (f.getName().equals(resourceId)) {
                        List<TPinNumItem> routedPins = getRoutedPins(resourceId);
                        for (TPinNumItem routedPin : routedPins) {
                            if ("RoutedPins".equals(featureName)) {
                                // special resource to get pin coordinates of all routed pins of the function
                                results.add(new DependencyQueryResult(routedPin.getText(), pinsSettings, f));
                            } else if ("RoutedPinsConfigRegisters".equals(featureName)) {
                                // special resource to get PCR register names of all routed pins of the function
                                results.add(new DependencyQueryResult(routedPin.getPinConfigurationRegisters(), pinsSettings, f));
                            }
                        }
                    }
                } else {
                    assert (false);
                }
            }
        }
        // routableToPins is answered once, outside the per-function loop. The result is attached
        // to the first function in the list, which is the stored order because sorting applies
        // only to 'routed'.
        if ("routableToPins".equals(featureName)) {
            // handles both 'PeripheralUnifiedSignal' and 'PinSignal'
            Collection<RoutedPin> routableToPins = getRoutableToPins(resourceIdLoc, pinsProject);
            if (!routableToPins.isEmpty() && !functions.isEmpty()) {
                results.add(new DependencyQueryResult(routableToPins, pinsSettings, functions.get(0)));
            }
        }
        // set the reason for results without value and without null error
        checkNullResultsCorrectness(results, resourceType, resource, pinsProject);

        return results;
    }

    /**
     * Check whether results to be sent as "not found" have correct nullError defined (i.e. reason why it is not found), perform a null error recheck otherwise.
     *
     * @param results
     * @param resourceType
     * @param splitResource
     * @param pinsProject
     */
    private static void checkNullResultsCorrectness(ArrayList<@NonNull IDependencyQueryResult> results, @NonNull String resourceType, @NonNull SplitResource splitResource,
        @NonNull ProjectPE pinsProject) {
        String resourceId = splitResource.getResourceId();

        // Only results that have neither a value nor a reason are candidates for an error message.
        List<@NonNull IDependencyQueryResult> resultsToCheck = results.stream().filter(r -> r.getValue() == null && r.getNullError() == null)
            .collect(Collectors.toList());
        if (!resultsToCheck.isEmpty()) {
            @Nullable
            String errorMessage = null;
            // what resource was searched
            switch (resourceType) {

            case "PinName": {

                ICpuHWProxy proxy = pinsProject.getHWProxy();
                Collection<ICpuPin> pinsList = proxy.getPins(0);

                if (pinsList != null) {
                    if (!pinsList.stream().filter(p -> resourceId.equals(p.getId())).findAny().isPresent()) {
                        errorMessage = UtilsText.format("Pin name ''{0}'' does not exist", resourceId);
                    }
                }
                break;
            }
            case "PinNumber": {
                // get project related pin given by requested exist resource
                ICpuHWProxy proxy = pinsProject.getHWProxy();
                Collection<ICpuPin> pinsList = proxy.getPins(5);

                if (pinsList != null) {
                    if (!pinsList.stream().filter(p -> resourceId.equals(p.getCoords())).findAny().isPresent()) {
                        errorMessage = UtilsText.format("Pin coordinates ''{0}'' does not exist", resourceId);
                    }
                }
                break;
            }
            case "PinSignal": {
                String peripheral = splitResource.getFirst();
                String signal = splitResource.getSecondSpaceThird();
                @Nullable
                final IProcessorRoutableDevice foundDevice = (signal != null) ? findSignal(peripheral, signal) : null;
                if (foundDevice == null) {
                    errorMessage = UtilsText.format("Signal ''{0}'' does not exists for specified peripheral", resourceId);
                }
                break;
            }
            case "PeripheralUnifiedSignal": {
                String peripheral = splitResource.getFirst();
                String signal = splitResource.getSecondSpaceThird();

                IRegParentPeripheralAPI prphAPI = findPeripheralRegisterAPI(peripheral, pinsProject);
                if (prphAPI == null) {
                    errorMessage = UtilsText.format("Peripheral ''{0}'' does not exist.", resourceId);
                }
                @Nullable
                final IProcessorRoutableDevice foundDevice = (signal != null) ? findSignal(peripheral, signal) : null;
                if (foundDevice == null) {
                    // When both the peripheral and the signal are missing, the two messages are
                    // joined. When only the signal is missing, the message starts with a space.
                    errorMessage = ((errorMessage != null) ? errorMessage : "")
                        + UtilsText.format(" Signal ''{0}'' does not exists for specified peripheral.", resourceId);
                }
                break;
            }

            case "Peripheral": {
                String peripheral = splitResource.getFirst();
                IRegParentPeripheralAPI prphAPI = findPeripheralRegisterAPI(peripheral, pinsProject);
                if (prphAPI == null) {
                    errorMessage = UtilsText.format("Peripheral ''{0}'' does not exist", peripheral);
                }
                break;
            }
            default: {
                // no error message
                break;
            }
            }
            if (errorMessage != null) {
                final String errorMessageTmp = errorMessage;
                resultsToCheck.forEach(r -> r.setNullError(errorMessageTmp));
            }
        }
    }

    /**
     * @param peripheral
     * @param signal
     * @return the signal device or null
     */
    private static IProcessorRoutableDevice findSignal(String peripheral, @NonNull final String signal) {
        PeripheralsPinsConfiguration conf = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
        ICPUDeviceWithImage device = null;

        // The signal is expected in "signalId, channelId" form, as produced by
        // getSecondSpaceThird.
        device = conf.getDeviceByName(signal, peripheral, PeripheralsPinsConfiguration.ItemType.SIGNAL);
        if (device instanceof IProcessorRoutableDevice) {
            return (IProcessorRoutableDevice) device;
        }
        return null;
    }

    /**
     * @param peripheral a name of the peripheral to look for
     * @param project last selected project
     * @return the peripheral or null
     */
    private static IRegParentPeripheralAPI findPeripheralRegisterAPI(String peripheral, ProjectPE project) {
        IRegParentPeripheralAPI peripheralApi = null;
        // Only client projects expose a register database. For any other project the peripheral is
        // reported as missing.
        if ((peripheral != null) && (project instanceof ProjectPEclient)) {
            // get service project
            final ProjectPEclient clientProject = (ProjectPEclient) project;
            final TCpu targetProcessor = clientProject.getServiceProject().getTargetProcessor();
            if (targetProcessor != null) {
                IRegistersDatabaseAPI registersApi = targetProcessor.getRegistersDB();
                if (registersApi != null) {
                    peripheralApi = registersApi.getPeripheral(peripheral);
                }
            }
        }
        return peripheralApi;
    }

    /**
     * Finds and returns all pins that could route specified resource. <br>
     * Pins whose name differs from their ID are put to the collection first.
     *
     * @param resourceId routable resource ID (''peripheral.signal.channel'')
     * @param pinsProject
     * @return notnull collection of pins that can route given signal
     */
    private static Collection<RoutedPin> getRoutableToPins(@NonNull String resourceId, @NonNull ProjectPE pinsProject) {
        //@formatter:off
        List<@NonNull RoutedPin> routed = new ArrayList<>();
        List<@NonNull RoutedPin> notRouted = new ArrayList<>();

        ICpuHWProxy proxy = pinsProject.getHWProxy();
        Collection<ICpuPin> pinsList = proxy.getPins(0);
        if (pinsList != null) {
            for (ICpuPin pin : pinsList) {
                if (canPinRoute(pin, resourceId)) {
                    String name = pin.getName();
                    // Internal pins are labelled by name only. Other pins get coordinates in
                    // front, for example "[12] NAME".
                    String label = pin.isInternalPin() ? name
                        : "[" + pin.getCoords() + "]" + " " + name;

                    // if pin name is same as pin ID it means the pin is not routed
                    String pinId = pin.getId();
                    if (name.equals(pinId)) {
                        notRouted.add(new RoutedPin(resourceId, pinId, label, ""));
                    } else {
                        routed.add(new RoutedPin(resourceId, pinId, label, ""));
                    }
                }
            }
        }

        // Each group is sorted by label with String.compareTo, which is case-sensitive and
        // lexicographic, so "[10] X" sorts before "[9] X". Routed pins are placed ahead of
        // unrouted ones.
        Collections.sort(routed, ROUTED_PIN_LABEL_COMPARATOR);
        Collections.sort(notRouted, ROUTED_PIN_LABEL_COMPARATOR);

        // routed pins first
        routed.addAll(notRouted);
        //@formatter:on

        return routed;
    }

    /**
     * Determines whether the pin can route desired resource (''peripheral.signal.channel'').
     *
     * @param pin the pin to check
     * @param resourceId the desired resource ID
     * @return true if the pin can route the signal
     */
    private static boolean canPinRoute(ICpuPin pin, String resourceId) {

        //@formatter:off
        IRoutingVector routingVector = parseRoutingVector(resourceId);
        // At least a peripheral and a signal part are required. A bare peripheral can route no
        // pin.
        if (routingVector == null) {
            return false;
        }

        String requestedPeripheral = routingVector.getPeripheralInstanceId();
        String requestedSignal = routingVector.getPeripheralSignalId();
        String requestedChannel = routingVector.getChannelId();

        // get project
        @NonNull
        ProjectPEclient project = (ProjectPEclient) FoldableMUXViewCreator.getInstance().getSelectedProject();

        // Always reads the pins model of the service project's CPU at index 0.
        TCpu tCpu = project.getServiceProject().getCpu(0);
        assert (tCpu != null);

        // get CPU pins model
        IPinsModel pinsModel = tCpu.getPinsModel();
        if (pinsModel == null) {
            return false;
        }

        // get global peripheral type
        String peripheralTypeId = pinsModel.getPeripheralTypeId(requestedPeripheral);
        if (peripheralTypeId == null) {
            return false;
        }

        // find out whether the pin can connect with the requested peripheral signal
        Collection<@NonNull IProcessorRoutableDevice> signals = pin.getPeriperalSignals(peripheralTypeId);
        for (IProcessorRoutableDevice signal : signals) {
            // The peripheral instance must match exactly, while the signal is compared ignoring
            // case. A resource without a channel accepts every channel of the signal.
            if (requestedPeripheral.equals(signal.getPeripheralId())
                && requestedSignal.equalsIgnoreCase(signal.getPeripheralSignalId())) {
                if ((requestedChannel == null) || requestedChannel.equals(signal.getChannelId())) {
                    return true;
                }
            }
        }
        return false;
        //@formatter:on
    }

    /**
     * Get sorted functions from the list according of their relevance to requested resource.
     *
     * @param functions The pins functions.
     * @param resourceType The type of resource.
     * @param resource The split resource ID and its parameter.
     * @param featureName The feature name.
     * @return List of sorted functions from provider.
     */
    private static @NonNull List<@NonNull StoragePinsFunction> getSortedFunctions(@NonNull List<@NonNull StoragePinsFunction> functions,
        @NonNull String resourceType, @NonNull SplitResource resource, @NonNull String featureName) {
        // Relevance sorting applies only to the 'routed' feature on signal or peripheral
        // resources. Every other feature keeps the stored function order, and query then answers
        // in that order.
        if (("routed".equalsIgnoreCase(featureName))
            && ("PeripheralUnifiedSignal".equals(resourceType) || "PinSignal".equals(resourceType)
                || "Peripheral".equals(resourceType))) {

            String prphInst = UtilsText.safeString(resource.getFirst());
            // Only the second part is compared with the pin signal, so any channel in the resource
            // is ignored for relevance.
            String signalId = resource.getSecond();
            Map<@NonNull StoragePinsFunction, Integer> functionsMap = new LinkedHashMap<>();
            ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
            ICPUPeripheral peripheral = pinsProject.getHWProxy().getPeriphery(prphInst);
            String prphType = (peripheral != null) ? peripheral.getPeripheralTypeId() : null;
            for (StoragePinsFunction f : functions) {
                // An exact peripheral instance on a routed pin scores 2. A pin whose peripheral
                // starts with the requested peripheral type scores 1. A matching signal on such a
                // pin adds 1. Example: a request for UART0.TX of type UART, against a function
                // with pins UART0/TX and UART1/RX, scores (2+1)+1 = 4.
                int relevance = 0;
                // get relevance of the function
                for (StorageRoutedPin pin : f.getPinsList()) {
                    boolean isPrphMatch = false;
                    // directly consider the peripheral
                    if (prphInst.equals(pin.peripheral)) {
                        relevance += 2;
                        isPrphMatch = true;
                    } else {
                        if (prphType != null) {
                            // indirectly consider the peripheral by family
                            if (pin.peripheral.startsWith(prphType)) {
                                relevance += 1;
                                isPrphMatch = true;
                            }
                        }
                    }

                    // directly consider the signal
                    if (isPrphMatch && (signalId != null) && signalId.equals(pin.signal)) {
                        relevance += 1;
                    }
                }
                functionsMap.put(f, relevance);
            }
            //@formatter:off
            return functionsMap.entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .map(e -> e.getKey())
                .collect(Collectors.toList());
            //@formatter:on
        }
        return functions;
    }

    /**
     * Find the settings for the resource that are defined directly in the passed routed pins function.
     *
     * @param functionSettings The pins model pins function -> routed pins.
     * @param pinsSettings The pins model data -> it is needed for the creation of DependencyQueryResult.
     * @param resourceType The type of resource.
     * @param resource The split resource ID and its parameter.
     * @param featureName The feature name.
     * @return DependencyQueryResult Result of query otherwise null if not found.
     */
    private static @Nullable IDependencyQueryResult findResourceRoutedInRoutedPins(@NonNull StoragePinsFunction functionSettings, @NonNull StoragePinsTool pinsSettings,
        @NonNull String resourceType, @NonNull SplitResource resource, @NonNull String featureName) {
        // result value, after processed resource can also be a String, Collection<RoutedPin>, Direction, Boolean
        Object resultValue = null;

        // initialise object for resultItems
        Collection<RoutedPin> routedPins = null;

        Collection<String> itemValues = null;
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();

        Bean component = pinsProject.getCompByFunctionName(functionSettings.getName());
        if (component == null) {
            // function not related to processor of project
            return null;
        }

        // process each pin setting of the component
        for (IPEInspectorGroupItem pinSetting : component.getPinSettings()) {
            TPinRoutingParamItem peripheralItem = null;
            TPinNumItem pinItem = null;
            String peripheral = null;
            String signal = null;
            // NOTE: usually single IDs, could be list for Unified signals
            Collection<@NonNull String> unifiedSignalIds = null;
            String pinName = null;
            String pinCoord = null;
            Collection<@NonNull String> desiredIds = null;

            // obtain peripheral, signal
            InspItem item = pinSetting.findChildByBaseSymbol("peripheral");
            peripheralItem = (item instanceof TPinRoutingParamItem) ? (TPinRoutingParamItem) item : null;
            if (peripheralItem != null) {
                peripheral = peripheralItem.getText();

                TPinRoutingParamItem signalItem = peripheralItem.getSecondParamLink();
                if (signalItem != null
                    && IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(signalItem.getRoutingParamType())) {
                    // signal ID in dot notation
                    signal = signalItem.getText().replace(", ", ".");
                    unifiedSignalIds = signalItem.getSelectedPeripheralSignalUnifiedIds();
                    // A signal without unified IDs uses its own dotted ID as its only unified ID.
                    if ((unifiedSignalIds == null) || unifiedSignalIds.isEmpty()) {
                        unifiedSignalIds = CollectionsUtils.asList(signal);
                    }
                }

                // obtain pin name, number
                pinItem = peripheralItem.getPinLink();
                pinName = (pinItem != null) ? pinItem.getText() : null;

                TPinCoordsItem coordsItem = (pinItem != null) ? pinItem.getPinCoordsLink() : null;
                pinCoord = (coordsItem != null) ? coordsItem.getText() : null;
            }

            // process resource to find match among specific pin's features
            if ("PinSignal".equals(resourceType)) {

                if ((peripheral != null) && (signal != null)) {
                    desiredIds = CollectionsUtils.asList(peripheral + "." + signal);
                } else {
                    desiredIds = CollectionsUtils.asList(UtilsText.safeString(signal));
                }

            } else if ("PeripheralUnifiedSignal".equals(resourceType)) {

                if ((peripheral != null) && (unifiedSignalIds != null) && !unifiedSignalIds.isEmpty()) {
                    // in case of unified signal, there can be more than one unified ID for whole setting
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
                assert false : "IDependencyQuery#query : unknown reource type";
            }

            // skip if nothing requested or not found
            if ((desiredIds == null) || desiredIds.isEmpty() || !desiredIds.contains(resource.getResourceId())) {
                continue;
            }

            String resourceParam = resource.getParameter();

            // The first matching setting decides 'routed' and 'configured'.
            if ("routed".equalsIgnoreCase(featureName) || "configured".equalsIgnoreCase(featureName)) {
                resultValue = Boolean.TRUE;
                // setting is configured because it is used in configured UI, it does not mean it is configured to something particular

                break;
            } else if ("routedToPinNr".equalsIgnoreCase(featureName)) {
                // A matching setting without coordinates is skipped. The first one that has
                // coordinates ends the loop at the final break.
                if (pinCoord == null) {
                    continue;
                }
                resultValue = pinCoord;
            } else if ("routedToSignal".equalsIgnoreCase(featureName)) {

                if (signal == null) {
                    continue;
                }
                if (peripheral == null) {
                    peripheral = "*";
                }

                String resultText = peripheral + "." + signal;
                resultText = resultText.replace(", ", ".");

                resultValue = resultText;
            } else if ("routedToPins".equalsIgnoreCase(featureName)) {

                // Pins are collected from every matching setting. The list is created on first
                // use, so no match leaves the value null and no result is returned.
                if (pinItem != null) {
                    if ((pinName != null) && !pinName.isEmpty()) {
                        ICpuPin pin = pinsProject.getHWProxy().getPinFromDefaultName(pinName);
                        // prefer pin label (if exists) to the user text to get a unique label
                        String pinCaption = (pin != null) ? getPinLabel(pin, component) : pinItem.getUI_Text();
                        if (routedPins == null) {
                            routedPins = new ArrayList<>();
                            resultValue = routedPins;
                        }
                        // unused RoutedPin::peripheralSignal
                        RoutedPin routedPin = new RoutedPin(resource.getResourceId(), pinName, pinCaption, "");
                        routedPins.add(routedPin);
                    }
                }
                continue;
            } else if ("direction".equalsIgnoreCase(featureName)) {
                if (UtilsText.isEmpty(pinName)) {
                    continue;
                }
                InspItem pinDirectionItem = (pinItem != null) ? pinItem.getPinsModel_RouteDirectionLink() : null;
                if (pinDirectionItem == null) {
                    continue;
                }
                // direction can be an empty string when not selected explicitly
                String direction = pinDirectionItem.getTextValue();
                if (direction.isEmpty()) {
                    // use automatically selected direction if any
                    String autoSelectedDir = pinDirectionItem.getAutoSelectedText();
                    // "n/a" means no direction was selected automatically either.
                    if (!"n/a".equals(autoSelectedDir)) {
                        SignalDirection signalDirection = SignalDirection.findByUserText(autoSelectedDir);
                        direction = (signalDirection != null) ? signalDirection.getStrId() : "";
                    }
                }
                if (direction.isEmpty()) {
                    continue;
                }
                resultValue = direction;
            } else if ("electricalPropertyExists".equals(featureName)) {
                // Every matching setting is checked. Once TRUE, the value stays TRUE because later
                // misses only replace null. FALSE is returned only when no matching pin has the
                // property.
                if ((pinName != null) && !pinName.isEmpty() && (resourceParam != null)) {
                    @Nullable
                    ICpuPin pin = pinsProject.getHWProxy().getPinFromDefaultName(pinName);
                    if (pin != null) {
                        for (String funcProperty : pin.getFunctionalProperties()) {
                            if (funcProperty.equals(resourceParam)) {
                                resultValue = Boolean.TRUE;
                                // result found
                                break;
                            }
                        }
                        if (resultValue == null) {
                            // result not found
                            resultValue = Boolean.FALSE;
                        }
                    }
                }
                continue;
            } else if ("configuredValue".equals(featureName)) {
                resultValue = getConfiguredValue(pinSetting, resourceParam, resultValue, itemValues, false);
                itemValues = (resultValue instanceof Collection) ? (Collection<String>) resultValue : null;
                continue;

            } else if ("configuredUIValue".equals(featureName)) {
                resultValue = getConfiguredValue(pinSetting, resourceParam, resultValue, itemValues, true);
                itemValues = (resultValue instanceof Collection) ? (Collection<String>) resultValue : null;
                continue;

            } else if ("assignedBitfieldValue".equals(featureName)) {
                if (pinItem != null) {
                    // returns null if no value is assigned to the bitfield
                    BigInteger bitfieldValue = pinItem.getAssignedBitfieldValue(resourceParam);
                    if (bitfieldValue != null) {
                        resultValue = bitfieldValue;
                    }
                }
                continue;
            } else if ("funcGroupProperty".equals(featureName)) {
                for (StorageValue option : functionSettings.getOptions()) {
                    if (option.getKey().equals(resourceParam)) {
                        resultValue = option.getValue();
                        // found property
                        break;
                    }
                }
                // 'prefix' option is hidden default property
                if ((resultValue == null) && "prefix".equals(resourceParam)) {
                    // default prefix is the upper-case function name followed by underscore
                    resultValue = functionSettings.getName().toUpperCase() + "_";

                }
            } else {
                continue;
            }
            // Reached only by routedToPinNr, routedToSignal, direction and funcGroupProperty, so
            // the first matching setting that yields a value ends the search.
            break;
        }
        return (resultValue != null) ? new DependencyQueryResult(resultValue, pinsSettings, functionSettings) : null;
    }

    /**
     * Find the settings for the resource defined in the passed pins function.
     *
     * @param functionSettings The pins model pins function.
     * @param pinsSettings The pins model data -> it is needed for the creation of DependencyQueryResult.
     * @param resourceType The type of resource.
     * @param resource The split resource ID and its parameter.
     * @param featureName The feature name.
     * @return DependencyQueryResult Result of query otherwise null if not found.
     */

    private static @Nullable IDependencyQueryResult findResourceRouted(@NonNull StoragePinsFunction functionSettings, @NonNull StoragePinsTool pinsSettings,
        @NonNull String resourceType, @NonNull SplitResource resource, @NonNull String featureName) {
        // result value, after processed resource it can be a collection of routed pins or Boolean
        Object resultValue = null;

        ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();
        PeripheralsPinsConfiguration conf = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
        Bean component = project.getCompByFunctionName(functionSettings.getName());
        ICpuHWProxy proxy = project.getHWProxy();

        // get processor component for function
        if (component == null) {
            // function not in processor data model
            return null;
        }

        if ("routedToPins".equalsIgnoreCase(featureName)) {
            if ("PinSignal".equals(resourceType)) {
                Collection<RoutedPin> routedPins = null;
                ICPUDeviceWithImage device = null;

                if (resource.getSecond() != null) {
                    String prphInst = UtilsText.safeString(resource.getFirst());
                    String prphSignal = UtilsText.safeString(resource.getSecondSpaceThird());
                    device = conf.getDeviceByName(prphSignal, prphInst, PeripheralsPinsConfiguration.ItemType.SIGNAL);
                } // else periphery => no signals

                // not signal or no such signal for periphery
                if (!(device instanceof IProcessorRoutableDevice)) {
                    // Returns a non-null result with an error. query adds it and skips default
                    // routing and the existence check for this function.
                    return new DependencyQueryResult(null, pinsSettings, functionSettings,
                        UtilsText.format("No such signal for specified peripheral: ''{0}''", resource.getResourceId()));
                }

                // for given function get pins allocated to the signal
                Collection<@NonNull String> pinSignals = ((IProcessorRoutableDevice) device)
                    .getAllocatedPins(component.getIDInt());

                // create RoutedPin items to return pins routed to the requested device
                for (@NonNull
                String pinSignal : pinSignals) {
                    if (routedPins == null) {
                        routedPins = new ArrayList<>();
                        resultValue = routedPins;
                    }
                    String label = getPinSigLabel(pinSignal, component, proxy);
                    routedPins.add(new RoutedPin(resource.getResourceId(), pinSignal, label, ""));
                }
            }

        } else if ("routed".equalsIgnoreCase(featureName)) {
            if ("PeripheralUnifiedSignal".equals(resourceType) || "PinSignal".equals(resourceType)) {
                if (resource.getSecond() == null) {
                    // 'routed' is not applicable to peripherals
                    return null;
                }

                String prphInst = UtilsText.safeString(resource.getFirst());
                String signalId = UtilsText.safeString(resource.getSecondSpaceThird());
                ICPUPeripheral peripheral = proxy.getPeriphery(prphInst);
                Collection<@NonNull IProcessorRoutableDevice> routingSignals = (peripheral != null) ? peripheral.getRoutableSignals() : null;
                IProcessorRoutableDevice signal = null;
                if (routingSignals != null) {
                    for (IProcessorRoutableDevice routingSignal : routingSignals) {
                        if ("PeripheralUnifiedSignal".equals(resourceType)) {
                            if (hasUnifiedId(routingSignal, resource.getResourceId())) {
                                signal = routingSignal;
                                // For unified IDs, scanning continues until a matching signal with
                                // routed status is found. If none is routed, the last matching
                                // signal is kept.
                                if (signal.getStatus(component.getIDInt()).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0) {
                                    // routed signal found
                                    break;
                                }
                            }
                        } else {
                            // normal signals IDs are not unified => direct match
                            if (routingSignal.getId().equals(signalId)) {
                                signal = routingSignal;
                                break;
                            }
                        }
                    }
                }
                // signal was not found in signals of the peripheral (or the peripheral was not found)
                if (signal == null) {
                    // A null value without an error is still a non-null result, so query skips the
                    // default-routing lookup for this function. The reason is filled in later.
                    return new DependencyQueryResult(null, pinsSettings, functionSettings, null);
                }

                // signal is routed for the function
                if (signal.getStatus(component.getIDInt()).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0) {
                    resultValue = Boolean.TRUE;
                }
            }
        }
        return (resultValue != null) ? new DependencyQueryResult(resultValue, pinsSettings, functionSettings) : null;

    }

    /**
     * Find a pin routed by default to the ''resourceType:resourceId''.
     *
     * @param functionSettings The pins model pins function.
     * @param pinsSettings The pins model data -> it is needed for the creation of DependencyQueryResult.
     * @param resourceType The type of resource.
     * @param resourceId The requested resource ID
     * @param featureName The feature name.
     *
     * @return DependencyQueryResult Result of query otherwise null if not found.
     */
    private static @Nullable IDependencyQueryResult findResourceRoutedByDefault(@NonNull StoragePinsFunction functionSettings, @NonNull StoragePinsTool pinsSettings,
        @NonNull String resourceType, @NonNull String resourceId, @NonNull String featureName) {
        IDependencyQueryResult result = null;

        ProjectPEclient project = (ProjectPEclient) FoldableMUXViewCreator.getInstance().getSelectedProject();
        final CPU cpu = project.getActiveCpu();
        final IProjectProcessorComponent processor = (cpu instanceof IProjectProcessorComponent) ? ((IProjectProcessorComponent) cpu) : null;
        if (processor == null) {
            // active cpu is not a processor.
            return null;
        }

        // get processor component for function
        Bean component = project.getCompByFunctionName(functionSettings.getName());
        if (component == null) {
            // function not in processor data model
            return null;
        }

        //@formatter:off
        if ("routed".equalsIgnoreCase(featureName)
            || "configured".equalsIgnoreCase(featureName)
            || "routedToPins".equalsIgnoreCase(featureName)
            || "direction".equalsIgnoreCase(featureName)) {

            Collection<@NonNull String> pinSignals = getPinSignalsRoutedByDefault(component, resourceType, resourceId);
            if ("routedToPins".equalsIgnoreCase(featureName)) {
                ICpuHWProxy proxy = project.getHWProxy();
                // create routed pins
                if (!(pinSignals == null || pinSignals.isEmpty())) {
                    ArrayList<RoutedPin> routedPins = new ArrayList<>();
                    for (String pinSignal : pinSignals) {
                        String label = getPinSigLabel(pinSignal, component, proxy);
                        // unused RoutedPin::peripheralSignal
                        routedPins.add(new RoutedPin(resourceId, pinSignal, label, ""));
                    }
                    if (!routedPins.isEmpty()) {
                        result = new DependencyQueryResult(routedPins, pinsSettings, functionSettings, true);
                    }
                }
            } else if (("PinSignal".equals(resourceType) || "PeripheralUnifiedSignal".equals(resourceType))
                && !CollectionsUtils.isNullOrEmpty2(pinSignals)) {

                assert(pinSignals != null); // see condition on entry
                // get direction of signal
                if ("direction".equalsIgnoreCase(featureName)) {

                    IRoutingVector routingVector = null;
                    if ("PeripheralUnifiedSignal".equals(resourceType)) {
                        // A unified ID is first resolved to the real signal's routing vector. A
                        // PinSignal ID already is a routing vector.
                        routingVector = getRoutingVectorFromUnifiedId(resourceId);
                    } else {
                        routingVector = parseRoutingVector(resourceId);
                    }

                    String direction = findDirection(project, pinSignals, routingVector);

                    if (direction != null) {
                        result = new DependencyQueryResult(direction, pinsSettings, functionSettings, true);
                    }
                } else {
                    // A default routing answers 'routed' and 'configured' with TRUE, but only for
                    // signal resources.
                    result = new DependencyQueryResult(Boolean.TRUE, pinsSettings, functionSettings, true);
                }
            }
        }
        //@formatter:on
        return result;
    }

    /**
     * Investigates routing vector of the unified signal given by its ID in ''peripheral.signalId'' format.
     *
     * @param unifiedId the ID to find routing vector of
     * @return null or valid routing vector
     */
    protected static @Nullable IRoutingVector getRoutingVectorFromUnifiedId(@NonNull String unifiedId) {
        //@formatter:off
        IRoutingVector routingVector = parseRoutingVector(unifiedId);
        if (routingVector == null) {
            return null;
        }

        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        String peripheralId = routingVector.getPeripheralInstanceId();

        // look for given unified signal id in signals of the peripheral
        ICPUPeripheral peripheral = pinsProject.getHWProxy().getPeriphery(peripheralId);
        for (IProcessorRoutableDevice signal : peripheral.getRoutableSignals()) {

            if (hasUnifiedId(signal, unifiedId)) {
                return new RoutingVector(peripheralId, signal.getPeripheralSignalId(), signal.getChannelId());
            }
        }
        //@formatter:on
        return null;
    }

    /**
     * Finds and returns direction of the routing vector of specified pins model.
     *
     * @param project used models
     * @param pinSignals pins to check
     * @param routingVector desired routing vector, if null then ''null'' is returned
     * @return direction or null
     *
     */
    private static @Nullable String findDirection(ProjectPEclient project, Collection<@NonNull String> pinSignals, @Nullable IRoutingVector routingVector) {
        //@formatter:off
        if (routingVector == null) {
            return null;
        }

        TCpu tCpu = project.getServiceProject().getCpu(0);
        assert(tCpu != null);

        // get CPU pins model
        IPinsModel pinsModel = tCpu.getPinsModel();
        if (pinsModel == null) {
            return null;
        }

        for (String pinId : pinSignals) {
            // use the direction only when it is the single supported one
            @Nullable
            Collection<SignalDirection> directions = pinsModel.getSupportedPinSigRoutingDirections(pinId, routingVector.getPeripheralInstanceId(),
                routingVector.getPeripheralSignalId(), routingVector.getChannelId(), null);
            // A direction is returned only when exactly one is supported. The first pin that meets
            // this decides the answer.
            if ((directions != null) && directions.size() == 1) {
                return directions.iterator().next().getStrId();
            }
        }
        return null;
        //@formatter:on
    }

    /**
     * Returns label of the pin ready to presentation in UI.
     *
     * @param pin the pin to get label of
     * @param component mux component
     * @return notnull string
     */
    static @NonNull String getPinLabel(@NonNull ICpuPin pin, @NonNull IComponent component) {
        String label = pin.getLabel();
        // The label falls back in order: pin label, then pin name for the component, then pin ID.
        if (label.isEmpty()) {
            label = pin.getName(component.getIDInt());
        }
        if (label.isEmpty()) {
            label = pin.getId();
        }

        // check for ball
        if (pin.isInternalPin()) {
            // for internal pin just label
            return label;

        } else {
            return "[" + pin.getCoords() + "]" + " " + label;
        }
    }

    /**
     * Generates pin label displayed in routedPins selection in UI for a function. First of all it tries to represent the routed pin signal by pin label.
     * Fallbacks to signal route name or to the routed pin signal itself.
     *
     * @param pinSignal the ID of routed pin signal
     * @param component mux component
     * @param proxy proxy to get the pin according to signal name
     * @return notnull string
     */
    static @NonNull String getPinSigLabel(@NonNull String pinSignal, @NonNull IComponent component, @NonNull ICpuHWProxy proxy) {
        ICpuPin pin = proxy.getPinFromDefaultName(pinSignal);
        String label;
        if (pin != null) {
            label = getPinLabel(pin, component);
        } else {
            // use signal route if pin is not determinable
            ICpuSignalRoute signalRoute = proxy.getSignalRoute(pinSignal);
            // When no pin is known for the ID, the signal route name is used. If there is no route
            // either, the raw pin signal ID is returned.
            label = (signalRoute != null) ? signalRoute.getName() : pinSignal;

        }
        return label;
    }

    /**
     * Parse routing vector (i.e. ''peripheral.signal.channel'') encoded in given resource ID string.
     *
     * @param resource to parse
     * @return -) parsed resource, containing 2 or 3 string parts
     *         -) or null when parsing has failed (e.g. 0 or 1 parts obtained)
     */
    protected static @Nullable IRoutingVector parseRoutingVector(@NonNull String resource) {
        // Only the first three dot-separated parts are used. "UART0.TX" gives a null channel,
        // "UART0.TX.1" gives channel "1", and any further parts are ignored. A single part is
        // logged and yields null.
        String[] parts = resource.split("\\.");
        if (parts.length < 2) {
            LOGGER.severe(MessageFormat.format("Failed to parse resource: ''{0}''", resource));
            return null;
        }
        String peripheral = UtilsText.safeString(parts[0]);
        String signal = UtilsText.safeString(parts[1]);

        // get channel (usually there isn't any)

        String channel = (parts.length > 2) ? parts[2] : null;
        return new RoutingVector(peripheral, signal, channel);
    }

    /**
     * Find the pin signals routed by default for the requested resource of given component function.
     *
     * @param component The requested component.
     * @param resourceType The requested resource, can be "PinSignal" , "PeripheralUnifiedSignal".
     * @param resourceId The resource ID.
     * @return The signals or otherwise null.
     */
    static @Nullable Collection<@NonNull String> getPinSignalsRoutedByDefault(@NonNull Bean component, @NonNull String resourceType, @NonNull String resourceId) {
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        final CPU cpu = pinsProject.getActiveCpu();
        final IProjectProcessorComponent processor = (cpu instanceof IProjectProcessorComponent) ? ((IProjectProcessorComponent) cpu) : null;
        if (processor == null) {
            // active cpu is not a processor.
            return null;
        }

        if ("PinSignal".equals(resourceType)) {
            IRoutingVector parsedResource = parseRoutingVector(resourceId);
            if (parsedResource == null) {
                return null;
            }
            // process signal
            return processor.getPinSignalsRoutedByDefault(component.getFunctionName(), parsedResource.getPeripheralInstanceId(),
                parsedResource.getPeripheralSignalId(), parsedResource.getChannelId(), null);

        } else if ("PeripheralUnifiedSignal".equals(resourceType)) {
            // find unified signals
            IRoutingVector routingVector = parseRoutingVector(resourceId);
            if (routingVector == null) {
                return null;
            }
            String prphInst = routingVector.getPeripheralInstanceId();
            ICPUPeripheral peripheral = pinsProject.getHWProxy().getPeriphery(prphInst);
            final Collection<@NonNull IProcessorRoutableDevice> routingSignals = (peripheral != null) ? peripheral.getRoutableSignals() : null;
            //@formatter:off
            final List<@NonNull IProcessorRoutableDevice> signals = new ArrayList<>();
            if (routingSignals != null) {
                for (IProcessorRoutableDevice routingSignal : routingSignals) {
                    if (hasUnifiedId(routingSignal, resourceId)) {
                        signals.add(routingSignal);
                    }
                }
            }

            // process found unified signals
            if (!signals.isEmpty()) {
                // collect all pins
                Set<@NonNull String> result = new LinkedHashSet<>();
                for (IProcessorRoutableDevice signal : signals) {
                    String id = signal.getId(); // format: signalId, channelId
                    // Splitting "TX, 1" gives "TX" and channel "1". A string made only of the
                    // separator yields an empty array, and that signal is skipped.
                    String[] idParts = id.split("\\, ");
                    if (idParts.length < 1) {
                        continue;
                    }
                    String prphSignal = UtilsText.safeString(idParts[0]);
                    String channel = (idParts.length > 1) ? idParts[1] : null;

                    Collection<@NonNull String> defSignals = processor.getPinSignalsRoutedByDefault(component.getFunctionName(), prphInst, prphSignal, channel, null);
                    if (defSignals != null) {
                        result.addAll(defSignals);
                    }
                }
                // The set removes pins shared by several unified signals and keeps first-seen
                // order. An empty set becomes null, so callers treat it as not routed.
                return (result.isEmpty() ? null : result);
            }
            //@formatter:on
        }

        return null;
    }

    /**
     * Set routableSignals feature for given peripheral.
     *
     * @param f function
     * @param pinsSettings pins tool settings
     * @param peripheral peripheral to query
     * @return result containing routable signals of the peripheral
     */

    private static @NonNull IDependencyQueryResult getPeripheralRoutableSignals(@NonNull StoragePinsFunction f, @NonNull StoragePinsTool pinsSettings,
        @NonNull ICPUPeripheral peripheral) {
        Collection<@NonNull RoutableSignal> signals = new ArrayList<>();
        Collection<@NonNull IProcessorRoutableDevice> routingSignals = peripheral.getRoutableSignals();

        for (IProcessorRoutableDevice routingSignal : routingSignals) {
            String idDotNotation = routingSignal.getId().replaceAll(", ", ".");
            Collection<@NonNull String> unifiedIds = routingSignal.getUnifiedIds();
            Collection<@NonNull String> unifiedIdsDotNotation = (unifiedIds == null) ? null
                : unifiedIds.stream().map(i -> i.replaceAll(", ", "."))
                    .collect(Collectors.toList());
            // Unlike routedUnifiedSignals, the unified IDs here are not prefixed with the
            // peripheral ID.
            RoutableSignal routableSignal = new RoutableSignal(peripheral.getId(), unifiedIdsDotNotation, idDotNotation, routingSignal.getName(),
                routingSignal.getHint());
            signals.add(routableSignal);
        }
        return new DependencyQueryResult(signals, pinsSettings, f);
    }

    /**
     * Set routedSignals feature for given peripheral.
     *
     * @param f function
     * @param pinsSettings pins tool settings
     * @param peripheral peripheral to query
     * @return result containing IDs of routed signals of the peripheral
     */
    private static @NonNull IDependencyQueryResult getPeripheralRoutedSignals(@NonNull StoragePinsFunction f, @NonNull StoragePinsTool pinsSettings,
        @NonNull ICPUPeripheral peripheral) {
        Collection<@NonNull String> signalIds = new HashSet<>();
        //@formatter:off
        Bean component = FoldableMUXViewCreator.getInstance().getSelectedProject().getCompByFunctionName(f.getName());
        if (component != null) {
            int compId = component.getCompID();
            Collection<@NonNull IProcessorRoutableDevice> routingSignals = peripheral.getRoutableSignals();
    
            for (IProcessorRoutableDevice routingSignal : routingSignals) {
                // Relies on the status ordering: anything at or below DEDICATED is not counted as
                // routed.
                if (routingSignal.getStatus(compId).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED) <= 0) {
                    // dedicated, not-enabled devices are not active pins of the function
                    continue;
                }
    
                // change format from "signalId, channelId" to "signalId.channelId"
                Collection<@NonNull String> unifiedIds = routingSignal.getUnifiedIds();
                Collection<@NonNull String> unifiedIdsDotNotation = unifiedIds == null ? null
                    : unifiedIds.stream().map(i -> (peripheral.getId() + "." + i.replaceAll(", ", ".")))
                        .collect(Collectors.toList());
                // Unified IDs take precedence over the plain ID. Each is prefixed with the
                // peripheral ID, giving for example "UART0.TX.1". The set removes duplicates and
                // does not keep order.
                if (unifiedIds != null) {
                    signalIds.addAll(unifiedIdsDotNotation);
                } else {
                    String idDotNotation = (peripheral.getId() + "." + routingSignal.getId().replaceAll(", ", "."));
                    signalIds.add(idDotNotation);
                }
            }
        }
        //@formatter:on
        return new DependencyQueryResult(signalIds, pinsSettings, f);
    }

    /**
     * Find peripheral according to peripheral ID given by given resource.
     *
     * @param project used pins models
     * @param resourceId full or partial resource ID starting with the peripheral ID
     * @return peripheral or null if the resource ID does not define a peripheral
     */
    private static @Nullable ICPUPeripheral getPeripheral(@NonNull ProjectPE project, @NonNull String resourceId) {
        ICPUPeripheral peripheral = null;
        String[] parts = resourceId.split("\\.");
        // Splitting a string made only of dots gives an empty array, so there is no peripheral
        // part.
        if (parts.length < 1) {

            return null;
        }
        String prphId = UtilsText.safeString(parts[0]);
        peripheral = project.getHWProxy().getPeriphery(prphId);
        return peripheral;
    }

    /**
     * Determine whether given signal device has unified ID equal to given resource ID.
     *
     * @param signalDevice the device to check its unified IDs
     * @param resourceId the unified ID to look for
     * @return true means the device has the unified ID equal to resourceId
     */
    static boolean hasUnifiedId(@NonNull IProcessorRoutableDevice signalDevice, @NonNull String resourceId) {
        //@formatter:off
        Collection<@NonNull String> unifiedIds = signalDevice.getUnifiedIds();
        if (unifiedIds == null) {
            unifiedIds = CollectionsUtils.asList(signalDevice.getId());
        }
        for (@NonNull String unifiedId : unifiedIds) {
            String id = unifiedId.replace(", ", ".");
            // The match is against the parent device ID plus the dotted unified ID. For example,
            // parent "UART0" with unified ID "TX, 1" matches "UART0.TX.1". Without unified IDs the
            // device ID is used instead.
            if ((signalDevice.getParentDevice().getId() + "." + id).equals(resourceId)) {
                return true;
            }
        }
        //@formatter:on
        return false;
    }

    /**
     * @param pinSetting item group of current setting
     * @param resourceParam string that represents the UI item
     * @param resultValue object value to return
     * @param itemValues collection object that contain all settings values
     * @param isUI boolean that represents if the value is UI or original value
     * @return Object
     */

    private static Object getConfiguredValue(IPEInspectorGroupItem pinSetting, String resourceParam, Object resultValue, Collection<String> itemValues,
        boolean isUI) {
        Object resultValueLoc = resultValue;
        // Without a parameter, the incoming value is returned unchanged.
        if (resourceParam != null) {
            InspItem childItem = pinSetting.findChildByBaseSymbol(resourceParam);
            if (childItem != null) {
                String value = isUI ? childItem.getExtraText() : childItem.getTextValue();
                // When no list is passed in, a new one is created and returned in place of the
                // incoming value. Otherwise the value is appended and the incoming value is
                // returned.
                if (itemValues == null) {
                    itemValues = new ArrayList<>();
                    resultValueLoc = itemValues;
                }
                itemValues.add(value);

            }
        }
        return resultValueLoc;
    }

    /**
     * @param functionName name of the MUX function
     * @return List of routed pins defined by the function
     */
    private static List<TPinNumItem> getRoutedPins(@NonNull String functionName) {
        List<TPinNumItem> result = new ArrayList<>();
        ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();
        Bean component = project.getCompByFunctionName(functionName);
        if (component != null) {
            //@formatter:off
            for (IPEInspectorGroupItem pin : component.getPinSettings()) {
                // Only children whose base symbol is "pin_signal" and that are pin number items
                // are collected. An unknown function gives an empty list.
                InspItem item = pin.findChildByBaseSymbol("pin_signal");
                if (item instanceof TPinNumItem) {
                    result.add((TPinNumItem) item);
                }
            }
            //@formatter:on
            return result;
        } else {
            return result;
        }
    }

    /**
     * Help class for splitting pin/pad/signal resource by delimiter.
     */
    static class SplitResource {
        @NonNull
        private String first;
        private String second = null;
        private String third = null;
        @NonNull
        private String resourceId;
        private String parameter = null;

        /**
         * Splits the resource into ID, optional parameter and up to three dot-separated parts. It
         * throws when a feature that needs a parameter gets no delimiter.
         */
        SplitResource(@NonNull String resource, @NonNull String featureName) throws ParseException {
            CollectionsUtils.Pair<@NonNull String, String> resourcePair = SplitResource.splitResourceByDelimiter(resource, featureName);

            if (resourcePair == null) {
                // can not parse resource, it is probably in wrong syntax
                throw new ParseException("Failed to parse" + resource, 0);
            }

            this.resourceId = resourcePair.getFirst();
            this.parameter = resourcePair.getSecond();
            @NonNull
            final String[] parts = this.resourceId.split("\\.", 3);

            this.first = parts[0];
            if (parts.length > 1) {
                this.second = parts[1];
            }
            if (parts.length > 2) {
                this.third = parts[2];
            }
        }

        /**
         * Split resource ID by delimiter. Resource ID can have empty resource parameter part.
         *
         * @param resource
         * @param featureName
         * @return a pair of resourceId (i.e. without resourceParam) and resourceParam,
         *         null when parse error occures
         */
        private static CollectionsUtils.Pair<@NonNull String, String> splitResourceByDelimiter(@NonNull String resource, @NonNull String featureName) {

            String parameterLoc = null;
            @NonNull
            String id;
            // Only these features carry a parameter after the delimiter. "PORTA.PIN1:PCR" gives ID
            // "PORTA.PIN1" and parameter "PCR". For every other feature the whole string, colons
            // included, stays the resource ID.
            if ("electricalPropertyExists".equals(featureName) || "configuredValue".equals(featureName) || "funcGroupProperty".equals(featureName)
                || "configuredUIValue".equals(featureName) || "assignedBitfieldValue".equals(featureName)) {

                // Features that take a parameter need the delimiter. Without it, null makes the
                // constructor throw and query return no results.
                if (!resource.contains(RESOURCE_PARAM_DELIMITER)) {
                    LOGGER.severe("Delimiter ':' is required to separate resource ID and resource parameter of '" + resource + "'");
                    return null;
                }
                try {
                    // String.split treats the delimiter as a regular expression; ":" has no
                    // special meaning there. With "A:B:C" only "A" and "B" are kept and the rest
                    // is dropped.
                    final String[] tmp = resource.split(RESOURCE_PARAM_DELIMITER, -1);
                    if (tmp[0].isEmpty()) {
                        LOGGER.severe("Invalid resourceId: '" + resource + "'. The ID part is empty");
                        return null;
                    }
                    id = tmp[0];
                    parameterLoc = tmp[1];
                } catch (PatternSyntaxException e) {
                    LOGGER.severe("Failed to split resourceId: '" + resource + "' by the delimiter '" + RESOURCE_PARAM_DELIMITER + "'");
                    return null;
                }
            } else {
                id = resource;
            }
            return new CollectionsUtils.Pair<>(id, parameterLoc);
        }

        public @NonNull String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public String getThird() {
            return third;
        }

        /**
         * Rebuilds the device ID form "signalId, channelId" that signal devices use, so
         * "UART0.TX.1" gives "TX, 1". Without a third part the plain second part is returned, and
         * it is null when the resource has no dot.
         */
        public String getSecondSpaceThird() {
            if (third != null) {
                return second + ", " + third;
            } else {
                return second;
            }
        }

        public @NonNull String getResourceId() {
            return resourceId;
        }

        public String getParameter() {
            return parameter;
        }

    }
}
