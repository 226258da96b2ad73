package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;

import java.util.Collection;
import java.util.List;

/**
 * This interface represents a pin signal model: pin placement on the package and functional properties of the pin.
 */
public interface IPinModel extends IPinSignal {

    /**
     * Get main pin coordinate (i.e. A22)
     *
     * @return a non <code>null</code> string
     */
    @NonNull
    String getPinCoordinates();

    /**
     * Tests if pin is an internal pin
     *
     * @return <code>true</code> if the pin is internal, <code>false</code> otherwise
     */
    boolean isInternalPin();

    /**
     * Get optional pin coordinates end (i.e. C8)
     *
     * @return <code>null</code> if not defined
     */
    @Nullable
    String getPinCoordinatesEnd();

    /**
     * Get pin coordinates label
     *
     * @return a non <code>null</code> string
     */
    @NonNull
    String getPinCoordinatesLabel();

    /**
     * Get package side
     *
     * @return package side
     */
    @NonNull
    PackageSide getPackageSide();

    /**
     * Get all name parts of the pin
     *
     * @return a non null list of strings
     */
    @NonNull
    List<@NonNull String> getAllNameParts();

    /**
     * Get all package functions of the pin
     *
     * @return a non null list of strings
     */
    @NonNull
    List<@NonNull String> getAllPackageFunctions();

    /**
     * Get all functional properties identifiers supported by this pin signal
     *
     * @return a collection of functional property identifiers, can be <code>null</code>
     */
    @Nullable
    Collection<@NonNull String> getFunctionalPropertyIds();

    /**
     * Get all functional property states for the identified functional property
     *
     * @param propertyId    associated functional property ID, must not be <code>null</code>
     * @param routingVector routing vector, can be <code>null</code>
     * @param direction     signal direction to check (can be <code>null</code> if information is not relevant)
     * @return list of states, <code>null</code> if there is no such functional property
     */
    @Nullable
    List<IStateDeclarationType> getPinSigFunctionalPropertyStates(@NonNull String propertyId, @Nullable IRoutingVector routingVector, @Nullable SignalDirection direction);

    /**
     * Get all functional property states with register configurations for the identified functional property
     *
     * @param propertyId    associated functional property, must not be <code>null</code>
     * @param routingVector routing vector, can be <code>null</code>
     * @param direction     signal direction to check (can be <code>null</code> if information is not relevant)
     * @return list of states, <code>null</code> if there is no such functional property
     */
    @Nullable
    List<IStateDeclarationType> getPinSigFunctionalPropertyStatesWithRegisterConfigurations(@NonNull String propertyId, @Nullable IRoutingVector routingVector, @Nullable SignalDirection direction);

    /**
     * Get default state identifier for the property.
     *
     * @param propertyId    associated functional property ID
     * @param routingVector associated routing information
     * @return <code>null</code> if there is no such functional property or default state
     */
    @Nullable
    String getDefaultFunctionalPropertyState(String propertyId, @Nullable IRoutingVector routingVector);

    /**
     * Gets property state associated with a given connection of some peripheral signal.
     *
     * @param propertyId    functional property identifier, must not be <code>null</code>
     * @param routingVector peripheral signal connection identification
     * @param direction     signal direction, can be <code>null</code>
     * @return corresponding state identifier, <code>null</code> if there is no such functional property or state defined for the property
     */
    @Nullable
    String getConnectionFunctionalPropertyState(@NonNull String propertyId, @NonNull IRoutingVector routingVector, @Nullable SignalDirection direction);

    /**
     * Get functional property state derived from requirements.
     *
     * @param propertyId functional property identifier, must not be <code>null</code>
     * @return state id, <code>null</code> if no state is determined
     */
    @Nullable
    String getFunctionalPropertyStateByRequirements(@NonNull IReqOwner owner, @NonNull String propertyId);


    /**
     * Get functional property state derived from requirements.
     *
     * @param propertyId                  functional property identifier, must not be <code>null</code>
     * @param ignoreDoNotCareCustomStates whether custom "do not care" states are ignored
     * @return state id, <code>null</code> if no state is determined
     */
    @Nullable
    String getFunctionalPropertyStateByRequirements(@NonNull IReqOwner owner, @NonNull String propertyId, boolean ignoreDoNotCareCustomStates);


    /**
     * Gets state identifier for a functional property with particular connection.
     *
     * @param propertyId    functional property identifier
     * @param routingVector peripheral signal connection identifier, can be <code>null</code>
     * @return corresponding state identifier, <code>null</code> if there is no such functional property or connection
     */
    @Nullable
    String getPinSigFunctionalPropertyState(String propertyId, @Nullable IRoutingVector routingVector);

    /**
     * Gets state identifier for a functional property of the given owner.
     *
     * @param propertyOwner the owner of the property
     * @param propertyId    functional property identifier, must not be <code>null</code>
     * @param routingVector peripheral signal connection identifier, can be <code>null</code>
     * @return corresponding state identifier, <code>null</code> if there is no such functional property or connection
     */
    @Nullable
    String getPinSigFunctionalPropertyState(@NonNull IReqOwner propertyOwner, @NonNull String propertyId, @Nullable IRoutingVector routingVector);

    /**
     * Get configuration sequence performing initialization of some functional property.
     *
     * @param propertyId    property to get value of
     * @param routingVector peripheral signal connection identifier, can be <code>null</code>
     * @return IRegisterConfigSequence to initialize requested property, <code>null</code> if there is none
     */
    @Nullable
    IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(@NonNull IReqOwner owner, String propertyId, @Nullable IRoutingVector routingVector);

    /**
     * Get register configuration sequence initializing a property state for the given peripheral signal.
     */
    IRegisterConfigSequence getPinPropertyInitSequence(@NonNull IPeripheralSignal peripheralSignal, @Nullable SignalDirection settledSignalLevelDir, @NonNull String stateId, @NonNull String propertyId);

    /**
     * Get connection specific register configuration sequence initializing a property state for the given peripheral signal.
     */
    IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(@NonNull IPeripheralSignal peripheralSignal, @Nullable SignalDirection settledSignalLevelDir, @NonNull String propertyId, @NonNull String stateId, @Nullable String connId);

    /**
     * Tests if default value of the functional property is selected automatically.
     *
     * @param propertyId    functional property id
     * @param routingVector peripheral signal connection identifier, can be <code>null</code>
     * @return <code>true</code> if the default value is selected automatically; <code>false</code> otherwise
     */
    boolean isDefaultFunctionalPropertyValueAutoSelected(@NonNull IReqOwner propertyOwner, String propertyId, @Nullable IRoutingVector routingVector);

    /**
     * Tests if given functional property is connection specific.
     *
     * @param propertyId functional property id, must not be <code>null</code>
     * @return <code>true</code> if values of the property depend on the connection; <code>false</code> otherwise
     */
    boolean hasPinSigFunctionalPropertySpecificConnections(@NonNull String propertyId);

    /**
     * Get the id of the power rail connected to the pin.
     *
     * @return <code>null</code> if no power rail is defined for the pin
     */
    @Nullable
    String getPowerRailId();

    /**
     * Get the name of the power rail connected to the pin.
     *
     * @return <code>null</code> if no power rail is defined for the pin
     */
    @Nullable
    String getPowerRailName();

    /**
     * Get applicable directions of pin signal functional property.
     *
     * @param propertyId functional property id, must not be <code>null</code>
     * @return a collection of applicable directions, possibly empty.
     */
    @NonNull
    Collection<@NonNull SignalDirection> getPinSigFunctionalPropertyApplicableDirections(@NonNull String propertyId);

    /**
     * Get electrical registers settings of the pin for the given owner.
     *
     * @param ownerItem     the requirement owner
     * @param property      functional property
     * @param routingVector routing vector
     * @return registers settings, can be <code>null</code>
     */
    @Nullable
    RegistersSettings getElectricalRegistersSettingsByOwner(IReqOwner ownerItem, String property, IRoutingVector routingVector);

    /**
     * Get register configuration sequences of functional property states.
     *
     * @param functionalPropertyStateId identifier
     * @return pairs of state id and configuration sequence, never <code>null</code>
     */
    @NonNull
    List<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> getFunctionalPropertyStatesConfigSequences(String functionalPropertyStateId);

    /**
     * Get all functional property states for the pin signal
     *
     * @param propertyId property id filter, if <code>null</code> all properties states will be included
     * @return all states, empty collection if none found
     */
    @NonNull
    CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getAllPropertiesStates(@Nullable String propertyId);

    /**
     * Get connection specific functional property states
     *
     * @param routingVector routing vector of the connection, must not be <code>null</code>
     * @param propertyId    property id filter, <code>null</code> means no filter
     * @return states for the connection, possibly empty
     */
    @NonNull
    CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IRoutingVector routingVector, @Nullable String propertyId);

    /**
     * Check if the properties are configured by a core.
     *
     * @param propertyId identifier, must not be <code>null</code>
     * @return <code>true</code> if configured by the core
     */
    boolean isPropertiesConfiguredByCore(@NonNull String propertyId);

    /**
     * Check, if the given core may configure the property value.
     *
     * @param propertyId     Id of the property, must not be <code>null</code>
     * @param stateName      name of the state, must not be <code>null</code>
     * @param configuredById Id of the core, must not be <code>null</code>
     * @param routingVector  routing vector, can be <code>null</code>
     * @return <code>true</code> if the given core may configure property value.
     */
    boolean isPropertyValueConfiguredByCore(@NonNull String propertyId, @NonNull String stateName, @NonNull String configuredById, @Nullable IRoutingVector routingVector);
}
