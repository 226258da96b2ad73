package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.RoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.OwnersRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PinsModelQuery implements IPinsModel
{
        private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> pinsMap;


        private volatile HashMap<String, ConfiguredSignalRoute> signalsMap;


        private RoutingRequirementsContainer routingRequirementsContainer = new RoutingRequirementsContainer();

        /**
         * Also the monitor for routing queries and changes, so it must be set before any of them
         * is called; synchronizing on a null reference throws.
         */
        private RegisterConfigurations registersConfigurations;

    @Override
    public List<IPinModel> getNonPeripheralPinsList()
    {
        List<IPinModel> result = new ArrayList<>();
        Collection<ConfiguredPin> confPins = getPinsMap().values();
        synchronized (registersConfigurations)
        {

            for (ConfiguredPin pinConf : confPins)
            {
                IPinType pin = pinConf.getModeledPin();
                boolean peripheralPin = false;
                boolean containsConfiguration = false;
                boolean nonPeripheralSignalFound = false;
                List<IPinConnection> possibleConnections = pin.getConnections();

                for (IPinConnection connectionType : possibleConnections)
                {
                    for (IPeripheralConnection connection : connectionType.getConnections())
                    {
                        if (  connection.getPeripheralSignalRef() != null )
                        {
                            peripheralPin = true;
                            break;
                        }

                        // Tested before the non-peripheral reference, so a connection with
                        // configuration entries is never counted as non-peripheral.
                        if (connection.getConfiguration().size() != 0)
                        {
                            containsConfiguration = true;
                            break;
                        }

                        if ( connection.getNonPeripheralPinFunctionRef() != null )
                        {
                            nonPeripheralSignalFound = true;
                        }

                    }

                    if ( peripheralPin || containsConfiguration )
                    {
                        break;
                    }

                }
                // A pin counts as non-peripheral only if some connection has a non-peripheral
                // function reference and no connection has a peripheral signal reference or
                // configuration entries. Each break stops the scan once a disqualifying connection
                // is found.
                if ( nonPeripheralSignalFound && !peripheralPin && !containsConfiguration )
                {
                    result.add(new PinSignalQuery(pinConf, this));
                }

            }
            return result;
        } // synchronized

    }

    /**
     * Null stays null; for example [A, B] becomes "A, B".
     */
    private static String getFeatureCommaList(@Nullable List<String> features)
    {
        if (features == null)
        {
            return null;
        }
        return String.join(", ", features);
    }

    @Override
    public String checkPinSigRoutingParameters(String pinSigId, IReqOwner ownerItem,  String prphInst, String prphSignal, String channel, List<String> features)
    {
        if (pinSigId == null)
        {
            return null;
        }
        Messages messages = ownerItem.getMessages();
        synchronized (registersConfigurations)
        {

            ConfiguredRoute pinSignal = getPinSig(pinSigId);


            if (pinSignal == null)
            {
                return MessageFormat.format(messages.PinsModelQuery_UnsupportedPinSig, pinSigId);
            }

            if (prphInst == null || prphInst.length() == 0)
            {
                return messages.PinsModelQuery_PeripheralNotSelected;
            }

            if (prphSignal == null || prphSignal.length() == 0)
            {
                return messages.PinsModelQuery_PrphConnectionSigNotSpecified;
            }

            if (prphInst.equals("special") && !UtilsText.isEmpty(channel))
            {
                return messages.PinsModelQuery_NonPrphFuncContSpecifyChannel;
            }

            if (prphInst.equals("n/a") && !UtilsText.isEmpty(channel))
            {
                return messages.PinsModelQuery_UnroutedPinFuncContSpecifyChannel;
            }


            Collection<IPeripheralConnection> connections = pinSignal.getAllPeripheralConnections();

            if (prphInst.equals("special"))
            {
                for (IPeripheralConnection conn : connections)
                {
                    INonPeripheralPinFunctionRefType ref = conn.getNonPeripheralPinFunctionRef();
                    if (ref != null && prphSignal.contentEquals(ref.getId()))
                    {
                        return null;
                    }
                }
                return MessageFormat.format(messages.PinsModelQuery_NonPrphFuncNotSupported, prphSignal);
            }

            if (prphInst.equals("n/a"))
            {
                for (IPeripheralConnection conn : connections)
                {
                    IUnroutedPinFunctionRefType ref = conn.getUnroutedPinFunctionRef();
                    if (ref != null && prphSignal.contentEquals(ref.getId()))
                    {
                        return null;
                    }
                }
                return MessageFormat.format(messages.PinsModelQuery_UnroutedPinFuncNotSupported, prphSignal);
            }

            // Look for peripheral connection :
            Collection<String> peripherals = getRoutablePeripheralInstances();
            if (!peripherals.contains(prphInst))
            {
                return MessageFormat.format(messages.PinsModelQuery_UnsupportedPrph, prphInst);
            }

            boolean anyPeripheralMatches = false;
            boolean anySignalMatches = false;
            boolean anyChannelMatches = false;
            boolean anyFeaturesMatches = false;

            List<String> unsupportedFeatures = new ArrayList<>();
            // Tracked only for two or more requested features; a single feature gets its own
            // message below. The list starts as every requested feature, and each connection that
            // lacks some of them strikes out the ones it has, so what is left is offered by no
            // connection at all. Example: request [A, B], connections offer [A] and [C], leaving
            // [B].
            if (features != null && features.size() > 1)
            {
                unsupportedFeatures.addAll(features);
            }


            for (IPeripheralConnection conn : connections)
            {
                IPeripheralSignalRefType ref = conn.getPeripheralSignalRef();
                if (ref != null)
                {
                    // do we match ?
                    boolean peripheralMatches = false;
                    boolean signalMatches = false;
                    boolean channelMatches = false;
                    boolean featuresMatches = false;

                    if (prphInst.contentEquals(ref.getPeripheral()))
                    {
                        peripheralMatches = true;
                        anyPeripheralMatches = true;
                    }

                    if (prphSignal.contentEquals(ref.getSignal()))
                    {
                        signalMatches = true;
                        anySignalMatches = true;
                    }

                    // A null channel matches any channel; any other value must equal the
                    // connection's channel exactly.
                    if (channel == null || channel.equals(ref.getChannel()))
                    {
                        channelMatches = true;
                        anyChannelMatches = true;
                    }

                    // When features are requested, a connection without a feature list never
                    // matches.
                    if ( features == null || features.size() == 0 || (ref.getFeatures() != null && ref.getFeatures().containsAll(features)) )
                    {
                        featuresMatches = true;
                        anyFeaturesMatches = true;
                        // Any connection that covers every requested feature empties the list,
                        // even when its peripheral, signal or channel differ.
                        unsupportedFeatures.clear();
                    }
                    else if (unsupportedFeatures.size() > 0 && ref.getFeatures() != null)
                    {
                        unsupportedFeatures.removeAll(ref.getFeatures());
                    }

                    // Only one connection that matches on all four counts makes the parameters
                    // valid. The "any" flags are kept per criterion across different connections,
                    // so all four can be true with no single connection matching.
                    if (peripheralMatches && signalMatches && channelMatches && featuresMatches )
                    {
                        return null;
                    }

                } // connection
            }


            String pinSigText = messages.Dictionary_Pininternalsignal;
            // The default wording is the generic dictionary text; a TPinNumItem owner supplies its
            // own text based on its peripheral name.
            if (ownerItem instanceof TPinNumItem)
            {
                TPinNumItem pinItem = (TPinNumItem) ownerItem;
                pinSigText = pinItem.getLocalizedMessage(Utils_Text.firstLetterCapital(pinItem.getPeripheralName()));
            }

            // The checks run from coarsest to finest, so the message names the first criterion
            // that no connection meets at all.
            if (!anyPeripheralMatches)
            {
                // does not match, we can give some more details :
                return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedToPrph, pinSigText, prphInst);
            }


            if (!anySignalMatches)
            {
                return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText, prphInst + ", " + prphSignal);
            }

            if (!anyChannelMatches)
            {
                return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText, prphInst + ", " + prphSignal + ", " + channel);
            }

            if (!anyFeaturesMatches)
            {
                // Holds because a null or empty feature list matches every connection that has a
                // peripheral signal reference, and when no connection has one the peripheral check
                // above has already returned.
                assert(features != null);
                if (features.size() == 1)
                {
                    return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportFeature, pinSigText, features.get(0));

                }
                else if (unsupportedFeatures.size() > 0)
                {
                    return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportFeatures, pinSigText, getFeatureCommaList(unsupportedFeatures));
                }
                else
                {
                    return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportAllFeatures, pinSigText, getFeatureCommaList(features));
                }
            }

            String featureStr = features == null ? "" : ", " + getFeatureCommaList(features);
            // An empty channel is left out of the message.
            String channelStr = UtilsText.isEmpty(channel) ? "" : ", " + UtilsText.safeString(channel);
            // Reached when every criterion is met by some connection but no connection meets all
            // of them.
            return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText, prphInst + ", " + prphSignal + channelStr + featureStr);

        }
    }



    @Override
    public boolean setPinSigRouting(String pinSigId, IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features, SignalDirection dir, int initType, String cfgStrategy)
    {
        assert(ownerItem != null);

        // before anything, check the routing parameters
        String errorMessage = checkPinSigRoutingParameters(pinSigId, ownerItem, prphInst, prphSignal, channel, features);
        if ( errorMessage != null )
        {
            return false;
        }

        synchronized (registersConfigurations)
        {
            OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
            // Every path out of the try, including the early returns, ends the transaction in the
            // outer finally.
            ownersRefresher.beginTransaction(ownerItem);
            try
            {
                // we have to check again, as we are in a transaction
                ConfiguredRoute pin = getPinSig(pinSigId);
                if ( pin == null )
                {
                    return false;
                }

                RoutingVector routingVector = RoutingVector.valueOf(new RoutingVector(prphInst, prphSignal, channel));
                // The stored requirement gets NOT_SPECIFIED for a null direction, while the model
                // call below converts the same null to UNSPECIFIED.
                SignalDirection pinDir = (dir != null) ? dir : SignalDirection.NOT_SPECIFIED;
                RoutingRequirement routingRequirement = new RoutingRequirement(ownerItem, pin, routingVector, pinDir, features, initType, cfgStrategy, this);
                // The container hands back any requirement it displaces, and that requirement's
                // routing is removed inside the same operation before the new one is applied.
                RoutingRequirement formerRequirement = this.routingRequirementsContainer.add(routingRequirement);

                // we can now modify RegistersConfigurations parameters
                getRegistersConfigurations().startOperation();
                if (formerRequirement != null)
                {
                    deleteRouting(formerRequirement);
                }

                try
                {
                    if (prphInst.equals("special"))
                    {
                        pin.setPinRoutingToNonPeripheral(ownerItem, prphSignal, initType, true, cfgStrategy);
                    }
                    else if (prphInst.equals("n/a"))
                    {
                        pin.setPinRoutingToUnrouted(ownerItem, prphSignal, initType, true, cfgStrategy);
                    }
                    else
                    {
                        Direction routingDir = convertToolToModelDirection(dir);
                        Set<IConflict> conflicts = pin.setPinRouting(ownerItem, prphInst, prphSignal, channel, features, routingDir, initType, true, cfgStrategy);

                        // refresh owner's properties :
                        refreshOwnerProperties(ownerItem, conflicts);
                        if (!isInsideTransaction())
                        {
                            getRegistersConfigurations().scheduleAfterOperation(new Runnable() {

                                @Override
                                public void run()
                                {
                                    getRegistersConfigurations().fireAutomaticPropRefresh();

                                }
                            });
                        }
                    }
                }
                finally
                {
                    // Runs even when routing throws, so the operation is always closed and the
                    // owners of the pin's register conflicts are locked whatever the outcome.
                    getRegistersConfigurations().endOperation();

                    // Lock the owners of the pin's register conflicts
                    Collection<RegisterConflict> conflicts = pin.getRegisterConflicts();
                    if (conflicts != null)
                    {
                        conflicts.forEach(c -> c.setOwnersLocked());
                    }
                }
            }
            catch (PinsModelException e)
            {
                Utils_Console.logConsole_Internal(e.getLocalizedMessage());
                return false;
            }
            catch (ModelException e)
            {
                ServiceActivator.logError(e);
                Utils_Console.logConsole_Internal(e.getLocalizedMessage());
                return false;
            }
            finally
            {
                ownersRefresher.endTransaction();
            }
            return true;
        }
    }


    @Override
    public @NonNull Collection<@NonNull IRoutingConfigurationInfo> getParallelRouting(@NonNull String pinSignalId, @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel, @Nullable String direction)
    {
        List<@NonNull IRoutingConfigurationInfo> result = new ArrayList<>();
        // Reads the maps without taking the registers-configurations lock. A pin id takes
        // precedence over a signal id of the same name.
        ConfiguredRoute pinSignal = pinsMap.get(pinSignalId);
        if (pinSignal == null)
        {
            pinSignal = signalsMap.get(pinSignalId);
        }
        if (pinSignal != null)
        {
            IPeripheralConnection connection = pinSignal.getConnection(prphInst, prphSignal, channel);
            if (connection != null)
            {
                // Only connections with a peripheral signal reference are reported; coordinates
                // are filled in only when the routed parent is a pin, and the direction is null
                // when none is known.
                Collection<CollectionsUtils.@NonNull Pair<@NonNull IPeripheralConnection, @Nullable Direction>> parallelRouting = getParallelRouting(connection, getDirectionFromUserText(direction));
                for (CollectionsUtils.Pair<@NonNull IPeripheralConnection, @Nullable Direction> parallel : parallelRouting)
                {
                    IPeripheralConnection routing = parallel.getFirst();
                    IPinSignal parentModel = routing.getParentConfiguredRoute().getModel();
                    IPeripheralSignalRefType peripheralSignalRef = routing.getPeripheralSignalRef();
                    if (peripheralSignalRef != null)
                    {
                        String coordinates = null;
                        if (parentModel instanceof IPinModel)
                        {
                            String coordinatesTmp = ((IPinModel)parentModel).getPinCoordinates();
                            if (coordinatesTmp != null)
                            {
                                coordinates = coordinatesTmp;
                            }
                        }
                        Direction directionTmp = parallel.getSecond();
                        String directionToRoute = directionTmp != null ? directionTmp.getUIText() : null;
                        result.add(new RoutingConfigurationInfo(peripheralSignalRef.getPeripheral(), peripheralSignalRef.getSignal(), peripheralSignalRef.getChannel(), coordinates, parentModel.getId(), directionToRoute));
                    }
                }
                return result;
            }
        }

        return result;
    }

    /**
     * Returns null both for null text and for text that maps to an unspecified direction.
     */
    private static @Nullable Direction getDirectionFromUserText(@Nullable String direction)
    {
        if (direction != null)
        {
            SignalDirection toolDirection = SignalDirection.findByUserText(direction);
            Direction modelDirection = convertToolToModelDirection(toolDirection);
            if (!modelDirection.equals(Direction.UNSPECIFIED))
            {
                return modelDirection;
            }
        }
        return null;
    }


    /**
     * Queues every owner involved in a conflict for refresh, skipping null entries, the automatic
     * owner (compared by identity) and the requesting owner itself.
     */
    public void refreshOwnerProperties(IReqOwner ownerItem, Collection<IConflict> conflicts) throws ModelException
    {
        for (IConflict conflict : conflicts)
        {
            for (IReqOwner ownerInConflict : conflict.getOwners())
            {
                if (ownerInConflict != null)
                {
                    if ( ownerInConflict == IConfig.AUTO_OWNER )
                    {
                        // we do nothing
                    }
                    else if (!ownerInConflict.equals(ownerItem))
                    {
                        this.registersConfigurations.getOwnersRefresher().addOwnerToRefresh(ownerInConflict);
                    }
                }
            }
        }
    }

    /**
     * A null direction, and any constant this switch does not list, yield UNSPECIFIED; an unlisted
     * constant is also logged. The result is never null.
     */
    public static @NonNull Direction convertToolToModelDirection(SignalDirection dir)
    {
        Direction routingDir = Direction.UNSPECIFIED;
        if (dir != null)
        {
            switch (dir)
            {
            case INPUT:
                routingDir = Direction.IN;
                break;
            case INPUT_OUTPUT:
                routingDir = Direction.IN_OUT;
                break;
            case NOT_SPECIFIED:
                routingDir = Direction.UNSPECIFIED;
                break;
            case OUTPUT:
                routingDir = Direction.OUT;
                break;
            default:
                Utils_Console.logConsoleError("Unknown direction : " + dir);
                break;
                
            }
        }
        assert(routingDir != null);
        return routingDir;
    }

    /**
     * A null direction, and any constant this switch does not list, yield NOT_SPECIFIED; an
     * unlisted constant is also logged.
     */
    public static @NonNull SignalDirection convertModelToToolDirection(Direction dir)
    {
        SignalDirection routingDir = SignalDirection.NOT_SPECIFIED;
        if (dir != null)
        {
            switch (dir)
            {
            case IN:
                routingDir = SignalDirection.INPUT;
                break;
            case IN_OUT:
                routingDir = SignalDirection.INPUT_OUTPUT;
                break;
            case UNSPECIFIED:
                routingDir = SignalDirection.NOT_SPECIFIED;
                break;
            case OUT:
                routingDir = SignalDirection.OUTPUT;
                break;
            default:
                Utils_Console.logConsoleError("Unknown direction : " + dir);
                break;
                
            }
        }
        return routingDir;
    }

    /**
     * Keeps order and size; null elements become NOT_SPECIFIED, and a null collection gives an
     * empty list.
     */
    static @NonNull Collection<@NonNull SignalDirection> convertModelToToolDirection(@Nullable Collection<Direction> directions)
    {
        if (directions != null)
        {
            Collection<@NonNull SignalDirection> retList = new ArrayList<>();
            for (Direction dir : directions)
            {
                retList.add(convertModelToToolDirection(dir));
            }
            return retList;
        }
        return CollectionsUtils.emptyList();
    }

    /**
     * A null mode, and any constant this switch does not list, yield NOT_SPECIFIED; an unlisted
     * constant is also logged.
     */
    static @NonNull SignalMode convertModelToToolMode(@Nullable Mode mode)
    {
        SignalMode sigMode = SignalMode.NOT_SPECIFIED;
        if (mode != null)
        {
            switch (mode)
            {
            case ANALOG:
                sigMode = SignalMode.ANALOG;
                break;
            case DIGITAL:
                sigMode = SignalMode.DIGITAL;
                break;
            case UNSPECIFIED:
                sigMode = SignalMode.NOT_SPECIFIED;
                break;
            default:
                Utils_Console.logConsoleError("Unknown mode : " + mode);
                break;
                
            }
        }
        return sigMode;
    }

    /**
     * Keeps order and size; null elements become NOT_SPECIFIED, and a null collection gives an
     * empty list.
     */
    static @NonNull Collection<@NonNull SignalMode> convertModelToToolMode(@Nullable Collection<Mode> modes)
    {
        if (modes != null)
        {
            Collection<@NonNull SignalMode> retList = new ArrayList<>();
            for (Mode mode : modes)
            {
                retList.add(convertModelToToolMode(mode));
            }
            return retList;
        }
        return CollectionsUtils.emptyList();
    }
}
