package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PinsModel query impl See {@code IPinsModel} for documentation
 */
public class PinsModelQuery implements IPinsModel {

  @NonNull
  private final ISignalConfigurationType model;

  private volatile HashMap<String, IPeripheralType> peripheralsMap;
  private volatile HashMap<String, IPeripheralTypeType> peripheralTypesMap;
  private volatile HashMap<String, INonPeripheralPinFunctionType> nonPeripheralPinFunctionsMap;
  private volatile HashMap<String, IUnroutedPinFunctionType> unroutedPinFunctionsMap;

  private RegisterConfigurations registersConfigurations;

  /** map peripheral signal (non-functional pin) to configured pins */
  private ConcurrentHashMap<String, List<ConfiguredPin>> periphSignalToPinsMap = new ConcurrentHashMap<String, List<ConfiguredPin>>();

  /*
   * map peripheral signal (non-functional pin) to configured inter peripheral
   * signal
   */
  private ConcurrentHashMap<String, List<ConfiguredSignalRoute>> periphSignalToInterPeriphSignalMap = new ConcurrentHashMap<String, List<ConfiguredSignalRoute>>();

  /*
   * map a non peripheral pin function id to configured pins and peripheral
   * connection
   */
  private ConcurrentHashMap<String, Map<ConfiguredPin, IPeripheralConnection>> nonPeriphFuncToPinToConnectionMap = new ConcurrentHashMap<>();

  /*
   * map a non peripheral pin function id to signal routes and peripheral
   * connection
   */
  private ConcurrentHashMap<String, Map<ConfiguredSignalRoute, IPeripheralConnection>> nonPeriphFuncToInterPeriphSignalToConnectionMap = new ConcurrentHashMap<>();
  private ConcurrentHashMap<String, List<ConfiguredPin>> unroutedPinFuncToPinsMap = new ConcurrentHashMap<>();

  @NonNull
  private Map<RoutingVector, IPeripheralConnection> routingVectorToConnectionMap = new HashMap<>();

  @NonNull
  private Map<RoutingVector, Collection<RoutingVector>> generalToSpecificRoutingVectorsMap = new HashMap<>();

  @NonNull
  private Map<RoutingVector, Collection<RoutingVector>> noChannelToGeneralRoutingVectorsMap = new HashMap<>();

  @NonNull
  private Map<PinSigAndRoutingVector, Collection<RoutingVector>> pinSigAndGeneralToSpecificRoutingVectorsMap = new HashMap<>();

  @NonNull
  private Map<PinSigAndRoutingVector, Collection<PinSigAndRoutingVector>> pinSigAndNoChannelToGeneralRoutingVectorsMap = new HashMap<>();

  @NonNull
  private volatile Map<String, Collection<PinSigAndRoutingVector>> peripheralInstanceToPinSigAndRoutingVectorsMap = new HashMap<>();

  @NonNull
  private volatile Map<String, Collection<RoutingVector>> peripheralInstanceToGeneralRoutingVectorsMap = new HashMap<>();

  /**
   * Builds the routing vectors (no channel, general, specific) for the given
   * connection and registers them in the routing vector lookup maps.
   */
  private void initConnectionMapping(@NonNull IPinSignal pinSignal, @NonNull IPeripheralConnection connection) {
    final INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
    final IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
    final IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();

    RoutingVector noChannelRoutingVector = null;
    RoutingVector generalRoutingVector = null;
    RoutingVector specificRoutingVector = null;
    PinSigAndRoutingVector pinSigAndNoChannelRoutingVector = null;
    PinSigAndRoutingVector pinSigAndGeneralRoutingVector = null;

    // Only the first non-null reference is used, checked in this order: non-peripheral function,
    // peripheral signal, unrouted function. A connection that carries more than one is indexed
    // only by the first.
    if (nonPeriphRef != null) {
      String nonPeripheralPinFunction = nonPeriphRef.getId();
      if (nonPeripheralPinFunction != null) {
        // Non-peripheral functions are indexed under the pseudo-instance "special". All three
        // levels are the same vector, because there is no channel or feature to split on.
        noChannelRoutingVector = RoutingVector.valueOf(new RoutingVector("special", nonPeripheralPinFunction, null));
        generalRoutingVector = noChannelRoutingVector;
        pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
        pinSigAndGeneralRoutingVector = pinSigAndNoChannelRoutingVector;
        specificRoutingVector = pinSigAndGeneralRoutingVector;
      }
    } else if (periphRef != null) {

      String peripheralInstance = periphRef.getPeripheral();
      String peripheralSignal = periphRef.getSignal();

      if (peripheralInstance != null && peripheralSignal != null) {
        String channel = periphRef.getChannel();
        // An empty channel is turned into null, so "" and null give the same no-channel vector and
        // are not indexed as two routes.
        channel = UtilsText.isEmpty(channel) ? null : channel;
        List<String> features = periphRef.getFeatures();

        noChannelRoutingVector = RoutingVector.valueOf(new RoutingVector(peripheralInstance, peripheralSignal, null));
        // Without a channel the general vector is the no-channel one. With channel "0", peripheral
        // P and signal S, the no-channel vector is (P, S, null) and the general one is (P, S,
        // "0").
        generalRoutingVector = channel != null ? RoutingVector.valueOf(new RoutingVector(peripheralInstance, peripheralSignal, channel)) : noChannelRoutingVector;
        pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
        pinSigAndGeneralRoutingVector = channel != null ? PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(generalRoutingVector, pinSignal)) : pinSigAndNoChannelRoutingVector;

        // Features only refine the specific vector. Connections that differ only in features share
        // one general vector and are told apart at the specific level.
        if (features != null && !features.isEmpty()) {
          specificRoutingVector = PinSigAndRoutingVectorWithFeatures.valueOf(new PinSigAndRoutingVectorWithFeatures(generalRoutingVector, pinSignal, features));
        } else {
          specificRoutingVector = pinSigAndGeneralRoutingVector;
        }
      }
    } else if (unroutedRef != null) {
      final String unroutedPinFunction = unroutedRef.getId();
      if (unroutedPinFunction != null) {
        // Unrouted functions use the pseudo-instance "n/a". isUnroutedPinFunction relies on this
        // same name.
        noChannelRoutingVector = RoutingVector.valueOf(new RoutingVector("n/a", unroutedPinFunction, null));
        generalRoutingVector = noChannelRoutingVector;
        pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
        pinSigAndGeneralRoutingVector = pinSigAndNoChannelRoutingVector;
        specificRoutingVector = pinSigAndGeneralRoutingVector;
      }
    }

    // Nothing is registered when the matching reference has no id, or no peripheral or signal.
    // Such a connection cannot be found through any routing vector.
    if (specificRoutingVector != null) {
      // If two connections resolve to an equal specific vector, the later one replaces the earlier
      // here. Both stay listed under their general vectors below.
      routingVectorToConnectionMap.put(specificRoutingVector, connection);

      // Every branch that sets specificRoutingVector also sets these four, so this check passes
      // whenever the outer one does.
      if (noChannelRoutingVector != null && generalRoutingVector != null && pinSigAndNoChannelRoutingVector != null && pinSigAndGeneralRoutingVector != null) {
        Collection<RoutingVector> generalRoutingVectors = noChannelToGeneralRoutingVectorsMap.get(noChannelRoutingVector);
        if (generalRoutingVectors == null) {
          generalRoutingVectors = new ArrayList<>();
          noChannelToGeneralRoutingVectorsMap.put(noChannelRoutingVector, generalRoutingVectors);
        }

        // The contains checks keep each list free of duplicates and in first-registration order.
        // Each check is a linear scan of an ArrayList.
        if (!generalRoutingVectors.contains(generalRoutingVector)) {
          generalRoutingVectors.add(generalRoutingVector);
        }

        Collection<RoutingVector> specificRoutingVectors = generalToSpecificRoutingVectorsMap.get(generalRoutingVector);
        if (specificRoutingVectors == null) {
          specificRoutingVectors = new ArrayList<>();
          generalToSpecificRoutingVectorsMap.put(generalRoutingVector, specificRoutingVectors);
        }

        if (!specificRoutingVectors.contains(specificRoutingVector)) {
          specificRoutingVectors.add(specificRoutingVector);
        }

        Collection<PinSigAndRoutingVector> pinSigAndNoChannelsGeneralRoutingVectors = pinSigAndNoChannelToGeneralRoutingVectorsMap.get(pinSigAndNoChannelRoutingVector);
        if (pinSigAndNoChannelsGeneralRoutingVectors == null) {
          pinSigAndNoChannelsGeneralRoutingVectors = new ArrayList<>();
          pinSigAndNoChannelToGeneralRoutingVectorsMap.put(pinSigAndNoChannelRoutingVector, pinSigAndNoChannelsGeneralRoutingVectors);
        }

        if (!pinSigAndNoChannelsGeneralRoutingVectors.contains(pinSigAndGeneralRoutingVector)) {
          pinSigAndNoChannelsGeneralRoutingVectors.add(pinSigAndGeneralRoutingVector);
        }

        Collection<RoutingVector> pinSigAndGeneralsSpecificRoutingVectors = pinSigAndGeneralToSpecificRoutingVectorsMap.get(pinSigAndGeneralRoutingVector);
        if (pinSigAndGeneralsSpecificRoutingVectors == null) {
          pinSigAndGeneralsSpecificRoutingVectors = new ArrayList<>();
          pinSigAndGeneralToSpecificRoutingVectorsMap.put(pinSigAndGeneralRoutingVector, pinSigAndGeneralsSpecificRoutingVectors);
        }

        if (!pinSigAndGeneralsSpecificRoutingVectors.contains(specificRoutingVector)) {
          pinSigAndGeneralsSpecificRoutingVectors.add(specificRoutingVector);
        }

        final String prphInstanceId = generalRoutingVector.getPeripheralInstanceId();

        Collection<PinSigAndRoutingVector> prphInstanceToPinSigAndRoutingVectors = peripheralInstanceToPinSigAndRoutingVectorsMap.get(prphInstanceId);
        if (prphInstanceToPinSigAndRoutingVectors == null) {
          prphInstanceToPinSigAndRoutingVectors = new ArrayList<>();
          peripheralInstanceToPinSigAndRoutingVectorsMap.put(prphInstanceId, prphInstanceToPinSigAndRoutingVectors);
        }

        if (!prphInstanceToPinSigAndRoutingVectors.contains(pinSigAndGeneralRoutingVector)) {
          prphInstanceToPinSigAndRoutingVectors.add(pinSigAndGeneralRoutingVector);
        }

        Collection<RoutingVector> prphInstanceToGeneralRoutingVectors = peripheralInstanceToGeneralRoutingVectorsMap.get(prphInstanceId);
        if (prphInstanceToGeneralRoutingVectors == null) {
          prphInstanceToGeneralRoutingVectors = new ArrayList<>();
          peripheralInstanceToGeneralRoutingVectorsMap.put(prphInstanceId, prphInstanceToGeneralRoutingVectors);
        }

        if (!prphInstanceToGeneralRoutingVectors.contains(generalRoutingVector)) {
          prphInstanceToGeneralRoutingVectors.add(generalRoutingVector);
        }
      }
    }
  }

  /**
   * An unknown signal gives an empty list, never null. The unmodifiable view still reflects later
   * additions to the stored list.
   */
  protected List<ConfiguredPin> getPinsConnectableToPeripheralSignal(String prphSignal) {
    List<ConfiguredPin> list = periphSignalToPinsMap.get(prphSignal);
    if (list == null) {
      return Collections.emptyList();
    } else {
      return Collections.unmodifiableList(list);
    }
  }

  protected List<ConfiguredSignalRoute> getInterPeripheralSignalsConnectableToPeripheralSignal(String prphSignal) {
    List<ConfiguredSignalRoute> list = periphSignalToInterPeriphSignalMap.get(prphSignal);
    if (list == null) {
      return Collections.emptyList();
    } else {
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * @param nonPeripheralFunctionId
   *          id of the non peripheral pin function
   * @return Map<ConfiguredPin,IPeripheralConnection> for the specified input or
   *         empty map if no pin could be connected
   * @see IPeripheralConnection
   * @see ConfiguredPin
   */
  protected Map<ConfiguredPin, IPeripheralConnection> getPinsConnectableToNonPeripheral(String nonPeripheralFunctionId) {
    // An unknown id gives an empty map, never null. The returned map is a read-only view of the
    // stored one.
    Map<ConfiguredPin, IPeripheralConnection> map = nonPeriphFuncToPinToConnectionMap.get(nonPeripheralFunctionId);
    if (map == null) {
      return Collections.emptyMap();
    } else {
      return Collections.unmodifiableMap(map);
    }
  }

  protected @NonNull List<ConfiguredPin> getUnroutedablePins(@NonNull String unroutedPinFunctionId) {
    List<ConfiguredPin> list = unroutedPinFuncToPinsMap.get(unroutedPinFunctionId);
    if (list == null) {
      return CollectionsUtils.emptyList();
    } else {
      return CollectionsUtils.unmodifiableList(list);
    }
  }

  @Override
  public boolean isUnroutedPinFunction(@NonNull String peripheral, @NonNull String signal, @NonNull String pinId) {
    boolean isUnroutedPinFunction = false;
    // Only the "n/a" pseudo-instance can match. For any other peripheral the result is false
    // without a lookup.
    if ("n/a".equals(peripheral)) {
      List<ConfiguredPin> unroutedablePins = getUnroutedablePins(signal);
      for (ConfiguredPin pin : unroutedablePins) {
        // The pin is matched by its modeled name, not by any other pin id.
        if (pin.getModeledPin().getName().equals(pinId)) {
          isUnroutedPinFunction = true;
          break;
        }
      }
    }
    return isUnroutedPinFunction;
  }

  /**
   * @param nonPeripheralFunctionId
   *          id of the non peripheral pin function
   * @return Map<ConfiguredSignalRoute,IPeripheralConnection> for the specified
   *         input or empty map if no pin could be connected
   * @see IPeripheralConnection
   * @see ConfiguredSignalRoute
   */
  protected Map<ConfiguredSignalRoute, IPeripheralConnection> getInterPeripheralSignalsConnectableToNonPeripheral(String nonPeripheralFunctionId) {
    Map<ConfiguredSignalRoute, IPeripheralConnection> map = nonPeriphFuncToInterPeriphSignalToConnectionMap.get(nonPeripheralFunctionId);
    if (map == null) {
      return Collections.emptyMap();
    } else {
      return Collections.unmodifiableMap(map);
    }
  }

  public IPeripheralType getPeripheral(@NonNull String id) {
    return getPeripheralsMap().get(id);
  }

  /**
   * Try to find a pin or peripheral signal for the specified id (first look
   * for a pin, then find a peripheral signal)
   * 
   * @param pinSigId
   */
  private ConfiguredRoute getPinSig(String pinSigId) {
    // Pins take precedence, so a peripheral signal whose id equals a pin id is never returned by
    // this lookup.
    ConfiguredRoute pin = getPin(pinSigId);
    if (pin != null) {
      return pin;
    } else {
      return getPinSignalsMap().get(pinSigId);
    }
  }

  private HashMap<String, IPeripheralType> getPeripheralsMap() {
    if (peripheralsMap == null) {
      // The lock is registersConfigurations, so that field must be set before the first lookup.
      // Synchronizing on null throws NullPointerException.
      synchronized (registersConfigurations) {
        if (peripheralsMap == null) {
          // The map is filled in a local variable and published through the volatile field only at
          // the end. Other threads never see a partly built map, and an exception leaves the field
          // null so the next call retries.
          HashMap<String, IPeripheralType> peripheralsMapLoc = new HashMap<>();
          List<IPeripheralType> allPeripherals = model.getPeripherals().getPeripheral();
          for (IPeripheralType peripheral : allPeripherals) {
            // Peripherals with duplicate ids keep only the last one. Unlike the non-peripheral and
            // unrouted sections, a missing peripherals section is not checked for null here.
            peripheralsMapLoc.put(peripheral.getId(), peripheral);
          }
          peripheralsMap = peripheralsMapLoc; // Only update if successful
        }
      }
    }
    return peripheralsMap;
  }

  public IPeripheralTypeType getPeripheralType(@NonNull String id) {
    return getPeripheralTypesMap().get(id);
  }

  private HashMap<String, IPeripheralTypeType> getPeripheralTypesMap() {
    if (peripheralTypesMap == null) {
      synchronized (registersConfigurations) {
        if (peripheralTypesMap == null) {
          HashMap<String, IPeripheralTypeType> peripheralTypesMapLoc = new HashMap<>();
          List<IPeripheralTypeType> allPeripheralTypes = model.getPeripheralTypes().getPeripheralType();
          for (IPeripheralTypeType peripheralType : allPeripheralTypes) {
            peripheralTypesMapLoc.put(peripheralType.getId(), peripheralType);
          }
          peripheralTypesMap = peripheralTypesMapLoc; // Only update if
          // successful
        }
      }
    }
    return peripheralTypesMap;
  }

  public @Nullable INonPeripheralPinFunctionType getNonPeripheralPinFunction(String id) {
    return getNonPeripheralPinFunctionsMap().get(id);
  }

  private @NonNull HashMap<String, INonPeripheralPinFunctionType> getNonPeripheralPinFunctionsMap() {
    if (nonPeripheralPinFunctionsMap == null) {
      synchronized (registersConfigurations) {
        if (nonPeripheralPinFunctionsMap == null) {
          HashMap<String, INonPeripheralPinFunctionType> functionsMap = new HashMap<>();
          INonPeripheralPinFunctionsType nonPeripheralPinFunctionsTypes = model.getNonPeripheralPinFunctions();
          // A model without this section yields an empty map rather than null, which is what lets
          // the method promise @NonNull.
          if (nonPeripheralPinFunctionsTypes != null) {
            List<INonPeripheralPinFunctionType> allNonPeripheralTypes = nonPeripheralPinFunctionsTypes.getNonPeripheralPinFunction();
            for (INonPeripheralPinFunctionType nonPeripheralType : allNonPeripheralTypes) {
              functionsMap.put(nonPeripheralType.getId(), nonPeripheralType);
            }
          }
          nonPeripheralPinFunctionsMap = functionsMap;
        }
      }
    }
    assert nonPeripheralPinFunctionsMap != null;
    return nonPeripheralPinFunctionsMap;
  }

  public @Nullable IUnroutedPinFunctionType getUnroutedPinFunction(@NonNull String id) {
    return getUnroutedPinFunctionsMap().get(id);
  }

  private @NonNull HashMap<String, IUnroutedPinFunctionType> getUnroutedPinFunctionsMap() {
    if (unroutedPinFunctionsMap == null) {
      synchronized (registersConfigurations) {
        if (unroutedPinFunctionsMap == null) {
          HashMap<String, IUnroutedPinFunctionType> functionsMap = new HashMap<>();
          // A missing unrouted section gives an empty map, so lookups return null instead of
          // failing.
          IUnroutedPinFunctionsType unroutedPinFunctionsTypes = model.getUnroutedPinFunctions();
          if (unroutedPinFunctionsTypes != null) {
            List<IUnroutedPinFunctionType> allUnroutedPinTypes = unroutedPinFunctionsTypes.getUnroutedPinFunction();
            for (IUnroutedPinFunctionType unroutedPinType : allUnroutedPinTypes) {
              functionsMap.put(unroutedPinType.getId(), unroutedPinType);
            }
          }
          unroutedPinFunctionsMap = functionsMap;
        }
      }
    }
    assert unroutedPinFunctionsMap != null;
    return unroutedPinFunctionsMap;
  }

  @Override
  public Map<@NonNull String, @NonNull String> getSortedFunctionalProperties() {
    // LinkedHashMap keeps insertion order, and that order is the sort this method provides.
    Map<@NonNull String, @NonNull String> result = new LinkedHashMap<>();

    Map<String, String> allFuncionalProperties = getAllFunctionalPropertiesNamesMap();

    Collection<String> signalFuncPropertyIds = getSignalFunctionalPropertyIds();

    List<Map.@NonNull Entry<@NonNull String, @NonNull String>> signalFuncProperties = new ArrayList<>();
    for (Map.Entry<String, String> propertyEntry : allFuncionalProperties.entrySet()) {
      String propertyId = propertyEntry.getKey();
      String propertyName = propertyEntry.getValue();
      // Entries with a null id or name are dropped rather than stored in the @NonNull result.
      if (Objects.isNull(propertyId) || Objects.isNull(propertyName))
        continue;

      // Signal functional properties are held back and appended after all the others. If
      // signalFuncPropertyIds is null, every property counts as non-signal.
      if (signalFuncPropertyIds != null && signalFuncPropertyIds.contains(propertyId)) {
        signalFuncProperties.add(propertyEntry);
      } else {
        result.put(propertyId, propertyName);
      }
    }

    // Both groups keep the source map's iteration order. With {a:A, s:S, b:B} and signal ids {s},
    // the result is a, b, s.
    for (Map.Entry<@NonNull String, @NonNull String> propertyEntry : signalFuncProperties) {
      result.put(propertyEntry.getKey(), propertyEntry.getValue());
    }

    return result;
  }

  private List<IPinType> getAllPins() {
    IPinsType pins = model.getPins();
    // A model without a pins section is treated as having no pins.
    return pins != null ? pins.getPin() : Collections.emptyList();
  }

  private List<ISignalRouteType> getAllSignalRouteTypes() {
    ISignalRoutesType signalRoutesType = model.getSignalRoutes();
    return signalRoutesType != null ? CollectionsUtils.safeList(signalRoutesType.getSignalRoute()) : Collections.emptyList();
  }
}
