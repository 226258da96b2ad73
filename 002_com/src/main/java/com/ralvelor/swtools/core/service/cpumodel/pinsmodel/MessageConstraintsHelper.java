/*
 * Builds the message constraints that apply to one configured route from two sources: the pins
 * model's global constraint messages and the route's own constraint messages. Global messages are
 * filtered first. The route must offer peripheral connections that satisfy every signal reference,
 * direction and mode the message names. For a configured pin, it must also carry every functional
 * property the message lists. Each accepted message then yields a routing constraint, a property
 * constraint or both, depending on which of its parts carry a message, while failures to read a
 * connection's capabilities are logged and treated as mismatches.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Used to create the required {@link IMessageConstraint}s
 */
@NonNullByDefault
class MessageConstraintsHelper {

    /**
     * Records the PinsModelException text when a connection's supported directions or modes cannot
     * be read.
     */
    private static final Logger LOGGER = LogManager.getLogger(MessageConstraintsHelper.class);

    /**
     * Returns a new mutable list with global constraints first, then local ones, each in the order
     * the model lists their messages. An absent global or local section simply contributes
     * nothing.
     */
    public static Collection<IMessageConstraint> create(ConfiguredRoute configuredRoute) {
        Collection<IMessageConstraint> constraints = new ArrayList<>();

        IGlobalConstraintsType globalConstraints = configuredRoute.getPinsModel().getModel().getGlobalConstraints();

        if (globalConstraints != null) {
            for (IMessage message : globalConstraints.getMessage()) {
                // Message entries are expected to be non-null; the assert checks this only when
                // assertions are enabled.
                assert message != null;
                if (routeHasRequiredConnections(configuredRoute, message)) {
                    IFunctionalPropertiesType functionalProperties = message.getFunctionalProperties();
                    // A message without a functional-properties section is filtered on its
                    // connections alone.
                    if ((functionalProperties == null) ||
                            functionalPropertiesMatch(configuredRoute, functionalProperties)) {
                        constraints.addAll(create(configuredRoute, message));
                    }
                }
            }
        }

        // Local messages belong to this route, so they skip both the connection filter and the
        // property filter applied above.
        IConstraintsType localConstraints = configuredRoute.getConstraints();
        if(localConstraints != null) {
            for (IMessage message : localConstraints.getMessage()) {
                assert message != null;
                constraints.addAll(create(configuredRoute, message));
            }
        }

        return constraints;
    }

    /**
     * Yields zero, one or two constraints. A message whose routed-functions and
     * functional-properties parts both carry text yields both kinds, and each constraint receives
     * both parts, either of which may be null.
     */
    private static Collection<IMessageConstraint> create(ConfiguredRoute configuredRoute, IMessage message) {
        IRoutedFunctionsType routedFunctions = message.getRoutedFunctions();
        IFunctionalPropertiesType functionalProperties = message.getFunctionalProperties();
        Collection<IMessageConstraint> constraints = new ArrayList<IMessageConstraint>(1);

        if (routedFunctions != null) {
            if (routedFunctions.getMessage() != null) {
                constraints.add(new RoutingMessageConstraint(configuredRoute, routedFunctions, functionalProperties));
            }
        }

        if (functionalProperties != null) {
            if (functionalProperties.getMessage() != null) {
                constraints.add(new PropertyMessageConstraint(configuredRoute, routedFunctions, functionalProperties));
            }
        }

        return constraints;
    }

    protected static boolean functionalPropertiesMatch(ConfiguredRoute configuredRoute,
            IFunctionalPropertiesType messagePropertiesType) {
        Collection<String> requiredProperties = messagePropertiesType.getFunctionalProperty().stream()
                .map(IFunctionalPropertyType::getId).collect(Collectors.toList());

        // An empty property list imposes nothing, so any route matches, whether it is a pin or
        // not.
        if (requiredProperties.isEmpty()) {
            return true;
        }

        // Only a ConfiguredPin can supply functional properties, so any other route with at least
        // one required property never matches. A pin matches only when each listed id resolves to
        // a non-null property, so one missing id rejects it.
        boolean isDefaultNamespace = configuredRoute instanceof ConfiguredPin;
        if(isDefaultNamespace) {
            ConfiguredPin configuredPin = (ConfiguredPin) configuredRoute;
            return !requiredProperties.stream().anyMatch(requiredProperty -> {
                return configuredPin.getFunctionalProperty(requiredProperty) == null;
            });
        }

        return false;
    }

    /**
     * Pools requirements from the routed-functions part and the pin-selection has-functions part,
     * then checks each reference on its own, so different references may be satisfied by different
     * connections of the route. Returns false at the first unsatisfied reference.
     */
    protected static boolean routeHasRequiredConnections(ConfiguredRoute configuredRoute, IMessage message) {

        List<IPeripheralSignalRefType> peripheralSignalRefTypes = new ArrayList<>();
        List<IUnroutedPinFunctionRef> unroutedPinFunctionRefs = new ArrayList<>();
        List<IAllPeripheralSignalRefsType> allPeripheralSignalRefs = new ArrayList<>();
        List<IPeripheralTypeSignalRefType> peripheralTypeSignalRefs = new ArrayList<>();
        List<IAllPeripheralTypeSignalRefsType> allPeripheralTypeSignalRefs = new ArrayList<>();
        Set<Mode> reqModes = new HashSet<>();

        IRoutedFunctionsType routedFunctionsType = message.getRoutedFunctions();
        if (routedFunctionsType != null) {
            peripheralSignalRefTypes.addAll(routedFunctionsType.getPeripheralSignalRef());
            unroutedPinFunctionRefs.addAll(routedFunctionsType.getUnroutedPinFunctionRef());
            allPeripheralSignalRefs.addAll(routedFunctionsType.getAllPeripheralSignalRefs());
            peripheralTypeSignalRefs.addAll(routedFunctionsType.getPeripheralTypeSignalRef());
            allPeripheralTypeSignalRefs.addAll(routedFunctionsType.getAllPeripheralTypeSignalRefs());
            reqModes.addAll(getAllModes(routedFunctionsType.getSignalModeRefs()));
        }

        IPinSelectionType pinSelection = message.getPinSelection();
        if (pinSelection != null) {
            IHasFunctionsType hasFunctions = pinSelection.getHasFunctions();
            if (hasFunctions != null) {
                peripheralSignalRefTypes.addAll(hasFunctions.getPeripheralSignalRef());
                unroutedPinFunctionRefs.addAll(hasFunctions.getUnroutedPinFunctionRef());
                allPeripheralSignalRefs.addAll(hasFunctions.getAllPeripheralSignalRefs());
                peripheralTypeSignalRefs.addAll(hasFunctions.getPeripheralTypeSignalRef());
                allPeripheralTypeSignalRefs.addAll(hasFunctions.getAllPeripheralTypeSignalRefs());
                reqModes.addAll(getAllModes(hasFunctions.getSignalModeRefs()));
            }
        }

        Collection<IPeripheralConnection> allConnections = configuredRoute.getAllPeripheralConnections();

        for (IPeripheralSignalRefType prphSignalRef : peripheralSignalRefTypes) {
            List<Direction> reqDirs = prphSignalRef.getDirections();
            if (!allConnections.stream().anyMatch(c -> prphSignalRef.isSamePeripheralSignal(c.getPeripheralSignalRef()) && directionsMatch(c, reqDirs))) {
                return false;
            }
        }

        // Unrouted pin function references are matched on the reference alone, with no direction
        // check.
        for (IUnroutedPinFunctionRef unroutedFuncRef : unroutedPinFunctionRefs) {
            if (!allConnections.stream().anyMatch(c -> unroutedFuncRef.isSamePeripheralSignal(c.getUnroutedPinFunctionRef()))) {
                return false;
            }
        }

        // Signal-wide and peripheral-type references are compared against each connection's
        // routing vector rather than its peripheral signal reference.
        for (IAllPeripheralSignalRefsType allPrphSignalRef : allPeripheralSignalRefs) {
            List<Direction> reqDirs = allPrphSignalRef.getDirections();
            if (!allConnections.stream().anyMatch(c -> allPrphSignalRef.isSamePeripheralSignal(c.getRoutingVector()) && directionsMatch(c, reqDirs))) {
                return false;
            }
        }

        for (IPeripheralTypeSignalRefType prphTypeSignalRef : peripheralTypeSignalRefs) {
            List<Direction> reqDirs = prphTypeSignalRef.getDirections();
            if (!allConnections.stream().anyMatch(c -> prphTypeSignalRef.isSamePeripheralSignal(c.getRoutingVector()) && directionsMatch(c, reqDirs))) {
                return false;
            }
        }

        for (IAllPeripheralTypeSignalRefsType allPrphTypeSignalRef : allPeripheralTypeSignalRefs) {
            List<Direction> reqDirs = allPrphTypeSignalRef.getDirections();
            if (!allConnections.stream().anyMatch(c -> allPrphTypeSignalRef.isSamePeripheralSignal(c.getRoutingVector()) && directionsMatch(c, reqDirs))) {
                return false;
            }
        }

        // Unlike the per-reference checks, all required modes must be supported by a single
        // connection. Because anyMatch over an empty stream is false, a route with no peripheral
        // connections fails here even when no modes are required. A route with connections and an
        // empty mode set passes, since any connection matches.
        if (!allConnections.stream().anyMatch(c -> modesMatch(c, reqModes))) {
            return false;
        }

        return true;
    }

    /**
     * A null requirement list accepts every connection. UNSPECIFIED entries are skipped, so a list
     * holding only UNSPECIFIED passes even when the connection reports null for its supported
     * directions. Every other required direction must appear in the supported list.
     */
    protected static boolean directionsMatch(IPeripheralConnection prphConnection, @Nullable List<Direction> reqDirs) {
        if (reqDirs == null) {
            return true;
        }

        try {
            List<@Nullable Direction> dirs = prphConnection.getSupportedDirections();
            for (Direction reqDir : reqDirs) {
                if (!Direction.UNSPECIFIED.equals(reqDir) && (dirs == null || !dirs.contains(reqDir))) {
                    return false;
                }
            }
        } catch (PinsModelException e) {
            // A failure to read supported directions counts as a mismatch, so the reference must
            // then be met by another connection.
            LOGGER.severe(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Applies the directionsMatch rule to modes. The null guard accepts everything, but the only
     * caller here always passes a non-null set, so in practice an empty set is what accepts any
     * connection.
     */
    protected static boolean modesMatch(IPeripheralConnection prphConnection, @Nullable Set<Mode> reqModes) {
        if (reqModes == null) {
            return true;
        }

        try {
            List<@Nullable Mode> modes = prphConnection.getSupportedModes();
            for (Mode reqMode : reqModes) {
                if (!Mode.UNSPECIFIED.equals(reqMode) && (modes == null || !modes.contains(reqMode))) {
                    return false;
                }
            }
        } catch (PinsModelException e) {
            // A logged failure counts as unsupported, which excludes this connection from the mode
            // check.
            LOGGER.severe(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Flattens the modes of each non-null mode-reference group into one set, so a mode named by
     * several groups appears once. A null list, or a list of only null groups, yields an empty
     * set, which imposes no mode requirement.
     */
    protected static Set<Mode> getAllModes(@Nullable List<@Nullable ISignalModeRefsType> modeRefs) {
        if (modeRefs != null) {
            return modeRefs.stream().flatMap(ref -> {
                if (ref != null) {
                    return ref.getModes().stream();
                } else {
                    return Stream.empty();
                }
            }).collect(Collectors.toSet());
        }

        return Collections.emptySet();
    }
}
