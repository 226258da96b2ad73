package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PinsModelQuery implements IPinsModel {
    /** JAXB signal configuration model */
    @NonNull
    private final ISignalConfigurationType model;
    /** Quick control access to pins and pins signals */
    private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> pinsMap; // The Pins Map, by key names of pins
    private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> externalPinsMap; // The External Pins Map, by key names of pins
    private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> internalPinsMap; // The Internal Pins Map, by key names of pins

    private volatile HashMap<String, ConfiguredSignalRoute> signalsMap; // The Signal Routes Map, by key names of inter-peripheral
    /**
     * Also serves as the lock object for the lazy builds of the pin and signal-route maps.
     */
    private RegisterConfigurations registersConfigurations;

    /** Set when any connection depends on the direction */
    private boolean dependentOnDirection = false;

    /**
     * Mapping of EAR_SIG<n> signal to the correspondent pin(s).
     * One EAR_SIG<n> signal can be routed on more than one pin (typically depending on gpio direction).
     */
    private ConcurrentHashMap<String, List<ConfiguredPin>> periphSignalToPinsMap =
                    new ConcurrentHashMap<String, List<ConfiguredPin>>();

    /**
     * Mapping of the EAR_SIG<n> signal to the correspondent signal route(s).
     * One EAR_SIG<n> signal can be routed on more than one signal route.
     */
    private ConcurrentHashMap<String, List<ConfiguredSignalRoute>> periphSignalToInterPeriphSignalMap =
                    new ConcurrentHashMap<String, List<ConfiguredSignalRoute>>();
    /**
     * Mapping of NonPeripheralPinFunction name to list of the correspondent pin(s) signal(s).
     * One NonPeripheralPinFunction can be routed on more than one pin signal.
     */
    private ConcurrentHashMap<String, Map<ConfiguredPin, IPeripheralConnection>> nonPeriphFuncToPinToConnectionMap =
                    new ConcurrentHashMap<String, Map<ConfiguredPin, IPeripheralConnection>>();

    /**
     * Mapping of NonPeripheralPinFunction name to list of the correspondent pin(s) signal(s).
     * One NonPeripheralPinFunction can be routed on more than one pin signal.
     */
    private ConcurrentHashMap<String, Map<ConfiguredSignalRoute, IPeripheralConnection>> nonPeriphFuncToInterPeriphSignalToConnectionMap =
                    new ConcurrentHashMap<String, Map<ConfiguredSignalRoute, IPeripheralConnection>>();

    /**
     * Mapping of UnroutedPinFunction name to list of the correspondent pin(s).
     * One UnroutedPinFunction name can be routed on more than one pin.
     */
    private ConcurrentHashMap<String, List<ConfiguredPin>> unroutedPinFuncToPinsMap = new ConcurrentHashMap<String, List<ConfiguredPin>>();

    /**
     * Mapping of peripheral signal to cores that configure the peripheral signal
     */
    @NonNull
    private Map<@NonNull RoutingVector, @Nullable Set<@NonNull String>> coresConfiguringPeripheralSignals = new HashMap<>();

    /**
     * Rebuilds the map of which cores configure each peripheral signal. The two map getters run
     * first so that every connection already carries its merged configured-by-core list before it
     * is read here. A signal left with no entry after this runs is either not connected or
     * configured by all cores.
     */
    private void initializeCoresConfiguringPeripheralSignals() {
        getPinsMap();
        getPinSignalsMap();
        // Clearing first lets this method be called again to rebuild the map from the current
        // model.
        coresConfiguringPeripheralSignals.clear();

        Set<@NonNull RoutingVector> configuredByAllCores = new HashSet<>();
        for (IPinType pin : getAllPins()) {
            for (IPinConnection pinConnection : CollectionsUtils.safeList(pin.getConnections())) {
                addConnectionsCoresToCoresConfiguringPeripheralSignals(pinConnection.getConnections(), configuredByAllCores);
            }
        }
        for (ISignalRouteType signalRoute : getAllSignalRouteTypes()) {
            IConnectionsType signalRouteConnections = signalRoute.getConnections();
            if (signalRouteConnections != null) {
                addConnectionsCoresToCoresConfiguringPeripheralSignals(signalRouteConnections.getConnections(), configuredByAllCores);
            }
        }
    }

    private void addConnectionsCoresToCoresConfiguringPeripheralSignals(
            @Nullable List<IPeripheralConnection> peripheralConnections,
            Set<@NonNull RoutingVector> configuredByAllCores) {

        for (IPeripheralConnection connection : CollectionsUtils.safeList(peripheralConnections)) {
            IPeripheralSignalRefType peripheralSignalRef = connection.getPeripheralSignalRef();
            if (peripheralSignalRef != null) {
                RoutingVector routingVector = new RoutingVector(
                                peripheralSignalRef.getPeripheral(),
                                peripheralSignalRef.getSignal(),
                                peripheralSignalRef.getChannel());

                // A null core list means all cores configure the signal. Any explicit set
                // collected so far for it is dropped, and the signal is recorded as all-cores. For
                // example, cores {a} followed by null ends with no entry.
                List<String> connectionCores = connection.getConfiguredByCore();
                if (connectionCores == null) {
                    coresConfiguringPeripheralSignals.remove(routingVector);
                    configuredByAllCores.add(routingVector);
                } else if (!configuredByAllCores.contains(routingVector)) {
                    Set<@NonNull String> signalCores = coresConfiguringPeripheralSignals.get(routingVector);
                    if (signalCores == null) {
                        signalCores = new HashSet<>();
                        coresConfiguringPeripheralSignals.put(routingVector, signalCores);
                    }
                    signalCores.addAll(connectionCores);
                }
            }
        }
    }

    /**
     * Triggers the shared lazy build if needed. Returns an empty map rather than null when the
     * field is still unset.
     */
    protected @NonNull Map<@NonNull String, @NonNull ConfiguredPin> getInternalPinsMap() {
        if (internalPinsMap == null) {
            getPinsMap();
        }
        if (internalPinsMap != null) {
            return internalPinsMap;
        }
        return Collections.emptyMap();
    }

    /**
     * Triggers the shared lazy build if needed. Returns an empty map rather than null when the
     * field is still unset.
     */
    protected @NonNull Map<@NonNull String, @NonNull ConfiguredPin> getExnternalPinsMap() {
        if (externalPinsMap == null) {
            getPinsMap();
        }
        if (externalPinsMap != null) {
            return externalPinsMap;
        }
        return Collections.emptyMap();
    }

    /**
     * Returns the pins map, initializing it (together with the signal routes map) on first use.
     *
     * @return map of pins by pin name
     */

    protected HashMap<@NonNull String, @NonNull ConfiguredPin> getPinsMap() {

        // Double-checked lazy initialization; the field is volatile so the second check sees
        // another thread's assignment. Both map getters lock on the same object, so the pin and
        // signal-route builds never run at the same time.
        if (pinsMap == null) {
            synchronized (registersConfigurations) {
                if (pinsMap == null) {
                    pinsMap = new HashMap<String, ConfiguredPin>();
                    externalPinsMap = new HashMap<String, ConfiguredPin>();
                    internalPinsMap = new HashMap<String, ConfiguredPin>();

                    // Runs before the loop because getPeripheralsConfiguredByCore is queried for
                    // every peripheral connection below.
                    initializePeripheralsConfiguredByCoreMap();
                    List<IPinType> pins = getAllPins();

                    for (IPinType pin : pins) {
                        ConfiguredPin configuredPin = new ConfiguredPin(pin, this);
                        // A null pin name becomes the key from safeString. A later pin with the
                        // same name replaces the earlier one in these maps.
                        String pinName = UtilsText.safeString(pin.getName());
                        pinsMap.put(pinName, configuredPin);
                        // Pins without coordinates count as internal, all others as external;
                        // every pin is in exactly one of the two maps.
                        if (pin.getCoords() == null) {
                            internalPinsMap.put(pinName, configuredPin);
                        } else {
                            externalPinsMap.put(pinName, configuredPin);
                        }

                        for (IPinConnection pinConnection : pin.getConnections()) {
                            // Configured-by-core lists are merged from the outside in: pin, then
                            // pin connection, then peripheral connection, and finally the
                            // peripheral's own cores. Each level therefore includes the lists of
                            // its enclosing levels.
                            pinConnection.setConfiguredByCore(mergeConfiguredByCore(pin.getConfiguredByCore(), pinConnection.getConfiguredByCore()));
                            for (IPeripheralConnection connection : pinConnection.getConnections()) {
                                assert (connection != null);
                                connection.setConfiguredByCore(
                                                mergeConfiguredByCore(pinConnection.getConfiguredByCore(), connection.getConfiguredByCore()));

                                INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
                                IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
                                IUnroutedPinFunctionRefType unroutedPinFunc = connection.getUnroutedPinFunctionRef();

                                boolean isConnectionOk = true;
                                if (periphRef != null) {
                                    // The lookup is keyed by signal name only, so equal signal
                                    // names on different peripherals share one pin list.
                                    List<ConfiguredPin> pinsList = periphSignalToPinsMap.get(periphRef.getSignal());
                                    IPeripheralType peripheral = getPeripheral(UtilsText.safeString(periphRef.getPeripheral()));
                                    IPeripheralSignalType periphSignalType = null;
                                    IPeripheralTypeType peripheralType = null;

                                    if (peripheral != null) {
                                        connection.setConfiguredByCore(
                                                        mergeConfiguredByCore(getPeripheralsConfiguredByCore(peripheral.getId()), connection.getConfiguredByCore()));

                                        peripheralType = getPeripheralType(UtilsText.safeString(peripheral.getPeripheralType()));
                                        if (peripheralType != null) {
                                            periphSignalType = peripheralType.getPeripheralSignal(periphRef.getSignal());
                                        }
                                    }

                                    // An unresolved peripheral, peripheral type or signal is
                                    // logged, and continue skips the rest of the body for this
                                    // connection. It then gets no connection mapping, does not set
                                    // the direction flag, and its configurations are not updated.
                                    if (periphSignalType == null) {
                                        String message = "Invalid XML model signal_configuration.xml: ";
                                        isConnectionOk = false;
                                        if (peripheral == null) {
                                            message += String.format("peripheral instance \"%s\" is not defined.", periphRef.getPeripheral());
                                        } else if (peripheralType == null) {
                                            message += String.format("peripheral type \"%s\" is not defined.", peripheral.getPeripheralType());
                                        } else {
                                            message += String.format("signal \"%s\" is not defined for peripheral type %s.", periphRef.getSignal(),
                                                            peripheralType.getId());
                                        }
                                        Utils_Console.logConsoleError_Internal(message);
                                        continue;
                                    } else {
                                        if (pinsList == null) {
                                            pinsList = new ArrayList<ConfiguredPin>();
                                            periphSignalToPinsMap.put(periphRef.getSignal(), pinsList);
                                        }
                                        // The contains check keeps each pin once per signal even
                                        // when the pin has several connections to that signal.
                                        if (!pinsList.contains(configuredPin)) {
                                            pinsList.add(configuredPin);
                                        }
                                    }
                                } else if (nonPeriphRef != null) {
                                    Map<ConfiguredPin, IPeripheralConnection> pinToConnectionMap = nonPeriphFuncToPinToConnectionMap
                                                    .get(nonPeriphRef.getId());
                                    if (pinToConnectionMap == null) {
                                        pinToConnectionMap = new HashMap<ConfiguredPin, IPeripheralConnection>();
                                        nonPeriphFuncToPinToConnectionMap.put(nonPeriphRef.getId(), pinToConnectionMap);
                                    }
                                    // If one pin has several connections to the same
                                    // non-peripheral function, the last one replaces the earlier
                                    // ones.
                                    pinToConnectionMap.put(configuredPin, connection);
                                } else if (unroutedPinFunc != null) {
                                    List<ConfiguredPin> pinsList = unroutedPinFuncToPinsMap.get(unroutedPinFunc.getId());
                                    if (pinsList == null) {
                                        pinsList = new ArrayList<ConfiguredPin>();
                                        unroutedPinFuncToPinsMap.put(unroutedPinFunc.getId(), pinsList);
                                    }
                                    if (!pinsList.contains(configuredPin)) {
                                        pinsList.add(configuredPin);
                                    }
                                }
                                if (isConnectionOk) {
                                    initConnectionMapping(configuredPin.getModel(), connection);
                                }

                                // The flag is only ever set to true here and never reset, so one
                                // direction-dependent connection anywhere marks the whole model.
                                if (connection.isDependentOnDirection()) {
                                    dependentOnDirection = true;
                                }
                                updateConfiguredByCoreForConfigurations(connection);
                            }
                        }

                        updateConfigiredByCoreForFunctionalProperties(pin);
                    }
                } // if pinsMap == null (double check)
            } // synchronized
            // The nested call to getPinsMap from getPinSignalsMap returns at once because pinsMap
            // is already assigned, so the two getters do not recurse endlessly.
            getPinSignalsMap(); // for signal list initialization
        }
        return pinsMap;
    }

    protected HashMap<String, ConfiguredSignalRoute> getPinSignalsMap() {

        if (signalsMap == null) {
            synchronized (registersConfigurations) {
                if (signalsMap == null) {
                    signalsMap = new HashMap<String, ConfiguredSignalRoute>();
                    ISignalRoutesType sigRoutes = this.model.getSignalRoutes();

                    if (sigRoutes != null) {

                        for (ISignalRouteType sigRoute : sigRoutes.getSignalRoute()) {
                            ConfiguredSignalRoute configuredSignalRoute = new ConfiguredSignalRoute(sigRoute, this);
                            // A later route with the same id replaces the earlier one in the map.
                            signalsMap.put(sigRoute.getId(), configuredSignalRoute);

                            IConnectionsType connectionsType = sigRoute.getConnections();
                            Collection<IPeripheralConnection> connections = null;
                            if (connectionsType != null) {
                                connections = connectionsType.getConnections();
                            }
                            // A route without connections stays in signalsMap but is logged and
                            // contributes nothing to the signal lookup maps.
                            if (connections == null) {
                                ServiceActivator.logAppend(4, String.format("Signal route %s has no connection!", sigRoute.getId()));
                                continue;
                            }

                            for (IPeripheralConnection connection : connections) {
                                assert (connection != null);

                                // The route's cores are merged into each connection, then the
                                // peripheral's cores if the peripheral resolves.
                                connection.setConfiguredByCore(mergeConfiguredByCore(sigRoute.getConfiguredByCore(), connection.getConfiguredByCore()));

                                INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
                                IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
                                boolean isConnectionOk = true;
                                // This checks the non-peripheral reference before the peripheral
                                // one, the reverse of the pin loop. A connection carrying both is
                                // treated as a peripheral connection on a pin and as a
                                // non-peripheral one on a route.
                                if (nonPeriphRef != null) {
                                    Map<ConfiguredSignalRoute, IPeripheralConnection> interPeriphSignalToConnectionMap = nonPeriphFuncToInterPeriphSignalToConnectionMap
                                                    .get(nonPeriphRef.getId());
                                    if (interPeriphSignalToConnectionMap == null) {
                                        interPeriphSignalToConnectionMap = new HashMap<ConfiguredSignalRoute, IPeripheralConnection>();
                                        nonPeriphFuncToInterPeriphSignalToConnectionMap.put(nonPeriphRef.getId(), interPeriphSignalToConnectionMap);
                                    }
                                    interPeriphSignalToConnectionMap.put(configuredSignalRoute, connection);
                                } else if (periphRef != null) {
                                    List<ConfiguredSignalRoute> interPeriphsSignalsList = periphSignalToInterPeriphSignalMap.get(periphRef.getSignal());
                                    IPeripheralType peripheral = getPeripheral(UtilsText.safeString(periphRef.getPeripheral()));
                                    IPeripheralSignalType periphSignalType = null;
                                    IPeripheralTypeType peripheralType = null;
                                    if (peripheral != null) {
                                        connection.setConfiguredByCore(
                                                        mergeConfiguredByCore(getPeripheralsConfiguredByCore(peripheral.getId()), connection.getConfiguredByCore()));

                                        peripheralType = getPeripheralType(UtilsText.safeString(peripheral.getPeripheralType()));
                                        if (peripheralType != null) {
                                            periphSignalType = peripheralType.getPeripheralSignal(periphRef.getSignal());
                                        }
                                    }
                                    if (periphSignalType != null) {
                                        if (interPeriphsSignalsList == null) {
                                            interPeriphsSignalsList = new ArrayList<ConfiguredSignalRoute>();
                                            periphSignalToInterPeriphSignalMap.put(periphRef.getSignal(), interPeriphsSignalsList);
                                        }
                                        if (!interPeriphsSignalsList.contains(configuredSignalRoute)) {
                                            interPeriphsSignalsList.add(configuredSignalRoute);
                                        }
                                    } else {
                                        // Unlike the pin loop, an invalid peripheral reference
                                        // here does not skip the rest of the body. The direction
                                        // flag and configuration updates below still run; only the
                                        // connection mapping is skipped.
                                        String message = "Invalid XML model signal_configuration.xml: ";
                                        isConnectionOk = false;
                                        if (peripheral == null) {
                                            message += String.format("peripheral instance \"%s\" is not defined.", periphRef.getPeripheral());
                                        } else if (peripheralType == null) {
                                            message += String.format("peripheral type \"%s\" is not defined.", peripheral.getPeripheralType());
                                        } else {
                                            message += String.format("signal \"%s\" is not defined for peripheral type %s.", periphRef.getSignal(),
                                                            peripheralType.getId());
                                        }
                                        Utils_Console.logConsoleError_Internal(message);
                                    }
                                } else {
                                    // it is an error, if there is connection with unrouted pin function.
                                    IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();
                                    // Unrouted pin function references are accepted on pins but
                                    // rejected on signal routes. They are logged and excluded from
                                    // the connection mapping.
                                    if (unroutedRef != null) {
                                        String message = "Invalid XML model signal_configuration.xml: ";
                                        isConnectionOk = false;
                                        message += String.format("Signal route \"%s\" contains unallowed reference to Unrouted Pin Function (\"%s\").",
                                                        sigRoute.getId(), unroutedRef.getId());
                                        Utils_Console.logConsoleError_Internal(message);
                                    }
                                }
                                if (isConnectionOk) {
                                    initConnectionMapping(configuredSignalRoute.getModel(), connection);
                                }

                                if (connection.isDependentOnDirection()) {
                                    dependentOnDirection = true;
                                }
                                updateConfiguredByCoreForConfigurations(connection);

                            }
                        }

                    }
                } // if signalsMap == null (double check)
            } // synchronized
            // The nested call to getPinSignalsMap from getPinsMap ends immediately because
            // signalsMap is assigned by now.
            getPinsMap(); // for pins list initialization
        }
        return signalsMap;
    }

}
