package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

/**
 * Model of a part's pins. It covers signal routing per requirement owner, pin functional
 * properties and power rails. Pins are listed so that the list index equals the package pin
 * number.
 */
public interface IPinsModel {
    /**
     * Identifier of the non-peripheral group, with NON_PERIPHERAL_USER_TEXT as its readable text.
     */
    public static final @NonNull String NON_PERIPHERAL_NAME = "special";
    public static final @NonNull String NON_PERIPHERAL_USER_TEXT = "non-peripheral";

    /**
     * Identifier used for "not available", with NOT_AVAILABLE_USER_TEXT as its readable text.
     */
    public static final @NonNull String NOT_AVAILABLE_NAME = "n/a";
    public static final @NonNull String NOT_AVAILABLE_USER_TEXT = "not available";

    /**
     * Non-peripheral signal labels. Spaces and the slash belong to the values, so "ADDR/DATA BUS"
     * is one label distinct from "ADDR BUS" and "DATA BUS".
     */
    public static final @NonNull String NON_PERIPHERAL_SIGNAL_VCC = "VCC";
    public static final @NonNull String NON_PERIPHERAL_SIGNAL_GND = "GND";
    public static final @NonNull String NON_PERIPHERAL_SIGNAL_NIC = "NOT CONNECTED";
    public static final @NonNull String NON_PERIPHERAL_SIGNAL_ADDRBUS = "ADDR BUS";
    public static final @NonNull String NON_PERIPHERAL_SIGNAL_DATABUS = "DATA BUS";
    public static final @NonNull String NON_PERIPHERAL_SIGNAL_ADDRDATABUS = "ADDR/DATA BUS";
    public static final @NonNull String NON_PERIPHERAL_SIGNAL_OTHER = "OTHER";

    /** Name of a component containing all configurations of components which perform pin routing */
    public static final @NonNull String PINS_CONFIGURATION_COMPONENT_NAME = "PinSettings";

    /**
     * Values for the initType argument of setPinSigRouting. The values 0, 1 and 3 leave 2 unused.
     * Read as bits, DYNAMIC_COMPONENT_PART (binary 11) contains the DYNAMIC bit (binary 01), so
     * (initType & INIT_TYPE_DYNAMIC) != 0 holds for both dynamic kinds. STATIC is zero.
     */
    public static final int INIT_TYPE_STATIC = 0;
    public static final int INIT_TYPE_DYNAMIC = 1;
    public static final int INIT_TYPE_DYNAMIC_COMPONENT_PART = 3;

    /** Returns supported part numbers */
    public String[] getPartNumbers();

    /** Returns collection of String IDs of all peripheral instance which can be routed */
    public @NonNull Collection<String> getRoutablePeripheralInstances();

    /** Return the peripheral types (by typeId) logical names of the current part */
    public String[] getAllPeripheralTypes();

    /** Return the packages IDs of the current part */
    public String[] getAllPackageFunctions();

    /** Returns preferred color for a peripheral type */
    public RGB getPeripheralTypeColor(@NonNull String peripheralTypeId);

    /** Returns preferred color for a peripheral */
    public RGB getPeripheralColor(@NonNull String peripheralId);

    /** Returns description string for peripheralId or null if this peripheralId is not present in the database */
    public @Nullable String getPeripheralDescription(@NonNull String peripheralId);

    /** Returns peripheral type ID for a given peripheral name, or <code>null</code> if such peripheral does not exist in the model */
    public @Nullable String getPeripheralTypeId(@NonNull String peripheralId);

    /** Returns peripheral type name for a given peripheral, or <code>null</code> if such peripheral does not exist in the model */
    public @Nullable String getPeripheralTypeName(@NonNull String peripheralId);

    /** Returns peripheral type description for a given peripheral, or <code>null</code> if such peripheral does not exist in the
     * model */
    public @Nullable String getPeripheralTypeDescription(@NonNull String peripheralId);

    /** Gets all peripheral signals routed to pin's for given peripheral, or <code>null</code> if information is not available */
    public @Nullable Collection<@NonNull IPeripheralSignal> getPeripheralRoutingInfo(@NonNull String peripheralId, int pinTypeMask);

    /** Return the maximum pin number of the current part */
    public int getNumberOfPackagePins();

    /**
     * Return a list view of all the pins for the current part, such that package pin number is the list index.
     **/
    public @NonNull List<@NonNull IPinModel> getAllPinsByPackageNumber();

    /** Return the pin signal model for the given pin signal identifier, null if not found. */
    public IPinSignal getPinSigInfo(String pinId);

    /** Return the pad model for the given package pin name, null if not found. */
    public IPinModel getPinInfo(String packagePinName);

    /** Return the pin signal routes of the current part. */
    public @NonNull List<@NonNull IPinSignal> getAllSignalRoutes();

    /** Returns true is pin signal functional properties model is supported */
    public boolean isPinFunctionalPropertiesModelSupported();

    /** Return all declared pin signal functional properties in a BCT Model. null if not found. */
    public @Nullable List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties();

    /** Return all declared pin signal functional property state values in a BCT Model for a given property ID, or null if not
     * found. */
    public @Nullable List<IStateDeclarationType> getAllFunctionalPropertyStates(String propertyId);

    /** Return all signal functional property IDs for the current pin signal. null if not found. */
    public @Nullable Collection<String> getSignalFunctionalPropertyIds();

    /** Does pin signal routing depend on the signal direction (no for non-pin signal routing) */
    public boolean hasRegistersConfigurationDependingOnDirection(@NonNull IRoutingVector routingVector,
            @Nullable IPinSignal pinSignal);

    /** Return the peripheral connection/s for a pin signal routing vector in the current part. */
    public @NonNull Collection<@NonNull IPeripheralConnection> getPeripheralConnections(@NonNull IRoutingVector routingVector);

    /** Is pin signal routing dependent on the direction (should load pin signal routing direction combo - not only pins combo) */
    public boolean isRoutingDependentOnTheDirection();

    /** Returns the pin signals that belongs to the specific peripheral type. */
    public @NonNull Collection<@NonNull IPinSignal> getPinSigList(int pinTypeMask, @Nullable String peripheralId,
            @Nullable String signalName,
            @Nullable String namePart, @Nullable List<String> featureIds);

    /**
     * Returns list of pins that are not associated with peripherals.
     *
     */
    public List<IPinModel> getNonPeripheralPinsList();

    /**
     * Checks if a request of routing vector (pin signal and direction) for a specific / all peripheral types is
     * compatible with an existing requirement from an established user selection.
     *
     *
     * @return null if the selection and routing parameter directly apply to any existing selection, an error message
     * otherwise.
     */
    public @Nullable String checkPinSigRoutingParameters(@Nullable String pinSignalName, @NonNull IReqOwner owner, @Nullable String peripheralId,
            @Nullable String signalName, @Nullable String namePart, @Nullable List<String> featureIds);

    /** Set pin signal routing for given pin signal (pin ID can be null for unrouted pin signals) */
    public boolean setPinSigRouting(@NonNull String pinSignalName, @NonNull IReqOwner owner, @NonNull String peripheralId,
            @NonNull String signalName, @Nullable String namePart, @Nullable List<String> featureIds, SignalDirection routingDirection,
            int initType, String cfgStrategy);

    /** Register a pin signal user requirement for automatic selection of pin and direction */
    public boolean registerAutomaticPinSigRoutingAndDir(@NonNull IReqOwner owner, @NonNull String peripheralId, @NonNull String signalName,
            @Nullable String namePart, List<String> featureIds, SignalDirection direction, String cfgStrategy);

    /** Is default routed pin automatically selected */
    public boolean isDefaultRoutedPinAutoSelected(@NonNull IReqOwner owner, @NonNull String peripheralId,
            @NonNull String signalName,
            @Nullable String namePart, List<String> featureIds, SignalDirection pinDirection);

    /**
     * Return the routing direction of a pin signal, or <code>null</code> if the given pin signal is unrouted.
     **/
    public @Nullable SignalDirection getPinSigRoutingDirection(@Nullable IReqOwner owner, @NonNull String peripheralId,
            @NonNull String signalName, @Nullable String namePart, List<String> pinSignalFeatureIds);

    /** Returns all supported routing directions for the given identifying pin signal */
    public @Nullable Collection<SignalDirection> getSupportedPinSigRoutingDirections(@Nullable String pinSignalName,
            @NonNull String peripheralId,
            @NonNull String signalName, @Nullable String namePart, List<String> pinSignalFeatureIds);

    /** Remove a pin routing from the user requirements */
    public boolean delPinSigRouting(@NonNull IReqOwner owner);

    /** Resets all pin signals routing & functional properties */
    public void resetAllPinSigsRoutingAndFunctionalProperties();

    /** Notification that a transaction begins */
    public void beginTransaction(boolean batch);

    /** Notification that a transaction ends */
    public void endTransaction();

    /** Notification that a transaction is running */
    public boolean isInsideTransaction();

    /**
     * Get pin routed to a given peripheral part signal, with given direction.
     *
     **/
    public @Nullable IPinSignal getRoutedPinSignal(@NonNull IReqOwner owner, @NonNull String peripheralId,
            @NonNull String signalName, @Nullable String namePart, @Nullable List<String> pinSignalFeatureIds);

    /**
     *
     * Get routed pins for a given peripheral part signal, associated with the connections
     *
     **/
    public @NonNull Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(@NonNull String peripheralId,
            @NonNull String signalName, @Nullable String namePart, @Nullable List<String> pinSignalFeatureIds);

    /**
     *
     * Get pin routed information (pinId and direction) for a given peripheral part signal.
     *
     **/
    public @Nullable PinSigAndRoutingVector getRoutingVector(@NonNull IReqOwner owner, @NonNull String peripheralId,
            @NonNull String signalName,
            @Nullable String namePart, @Nullable List<String> pinSignalFeatureIds);

    /**
     * Compute current pin signal routing conflict type between a specific pin signal and given associated
     * (peripheralId, signalName) in the set of allowed settings
     *
     * @param pinSignal - specific pin signal to check for conflicts
     * @param peripheralId - String Id of an associated peripheral to check
     * @param signalName - which should be associated to the above pin signal
     * @param namePart - which should be associated to the above pin signal
     * @param pinSignalFeatureIds - which should be associated to the above pin signal
     * @return the conflict type if configuration (peripheralId, signalName) is set for given pin signal routing
     **/
    public int getPotentialPinSigRoutingConflictType(@NonNull IPinSignal pinSignal, @NonNull IReqOwner owner,
            @Nullable String peripheralId, @NonNull String signalName,
            @Nullable String namePart, @Nullable List<String> pinSignalFeatureIds, int pinTypeMask);

    /**
     * Get pin signal routing initialization steps of a given pad configuration
     *
     * @param pinSignal The pad signal
     * @param peripheralId The peripheral Id
     * @param signalName The signal name
     * @param namePart The name part for the signal
     * @param routingDirection The pin routing direction
     * @return the routing initialization steps
     */
    public IRegisterConfigSequence getPinSigRoutingInitSequence(@NonNull IPinSignal pinSignal, @NonNull String peripheralId,
            @NonNull String signalName, @Nullable String namePart, @Nullable SignalDirection routingDirection);

    /**
     * Returns collection of String IDs of all created registered Routes for current part
     *
     * @return collection of RegisteredRoute type objects
     *
     **/
    public @Nullable Collection<String> getPinSignalsRoutedByDefault(@NonNull IReqOwner owner, int pinTypeMask,
            @NonNull String peripheralId, @NonNull String signalName, @Nullable String namePart, @Nullable List<String> pinSignalFeatureIds);

    /**
     * Sets functional property state for given pin signal (peripheralId, signalName, namePart and pin)
     *
     * @param propertyId The unique functional property ID
     * @param peripheralId The peripheral ID
     * @param signalName The configured signal name
     * @param pinTypeMask The pin type mask
     * @param stateId The desired state ID for given property in relation to pin/peripheral pair config
     * @return returns a String of error messages if the functional property value is not correctly set
     */
    public @Nullable String setPinSigFunctionalPropertyState(String propertyId, @NonNull IReqOwner owner,
            @NonNull String peripheralId, @NonNull String signalName, int pinTypeMask, String stateId,
            @Nullable IRoutingVector routingVector, @Nullable SignalDirection direction);

    /**
     * Assigns a default functional property value towards a user selected one for given owner.
     *
     * @param propertyId the functional property ID
     * @param owner the requirement owner
     * @param signalName the signal name
     * @param stateId the FunctionalProperty state ID value to be set or null for automatic setup
     */
    public boolean registerAutomaticPinSigFunctionalProperty(String propertyId, @NonNull IReqOwner owner, @NonNull String signalName,
            String stateId, @Nullable IRoutingVector routingVector, @Nullable SignalDirection pinDirection);

    /**
     * Removes all functional properties requirements
     *
     */
    public void delPinSigFunctionalPropertyStates(@NonNull IReqOwner owner);

    /**
     * Get all the register configurations for pin signal routing that should be present in the init sequence.
     *
     * @param includePORConfIfAny Whether or not POR settings are relevant
     * @param porCustomFilter custom filters user defined, for POR Settings usage only
     *
     * @return All configs for all peripheral signals routes. Null if no route is done
     */
    @Deprecated
    public IRegisterConfigSequence getAllStepsForInitSequence(boolean includePORConfIfAny, @Nullable String porCustomFilter);

    /**
     * Return all signal functional properties each having a list of applicable constraints model
     */
    public @NonNull Collection<IModeledProperty> getSignalFunctionalProperties();

    /**
     * Returns the register/bitfields assignment available
     * 
     * @return the register/bitfields assignment available
     */

    public @NonNull Map<@NonNull String, String> getAssignableRegisters();

    /**
     * Returns a map of RegisterId (key) and the list with all possible assignments for that register based on the
     * bitfields accesses
     * 
     * @return a map of RegisterId (key) and the list with all possible assignments for that register
     */
    public @NonNull Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting();

    /**
     * Sets the voltage on a specified power rail
     * 
     * @param railId Is the ID of the power rail as provisioned by getPowerRailVoltage()
     * @param voltage Is the voltage value in Volts to be set
     * @throws IllegalArgumentException if the voltage is not accepted by the power rail
     */
    public void setPowerRailVoltage(@NonNull String railId, double voltage);

    /**
     * Gets the voltage on a specified power rail
     * 
     * @param railId Is the ID of the power rail as provisioned by getPowerRailVoltage()
     * @return the voltage value in Volts
     */
    public double getPowerRailVoltage(@NonNull String railId);

    /**
     * Gets the flag specifying whether power rail information is supported by the model
     * 
     * @return true, if supported; false otherwise
     */
    public boolean isPowerRailSupported();

    /**
     * Resets all power rail IDs and their voltages to default
     */
    public void resetPowerRails();

    /**
     * Gets the minimum voltage that can be set on the specified power rail
     * 
     * @param railId Is the ID of the power rail as provisioned by getPowerRailVoltage()
     * @return The minimum voltage that can be set on the specified power rail
     */
    public double getPowerRailVoltageLoLimit(@NonNull String railId);

    /**
     * Gets the maximum voltage that can be set on the specified power rail
     * 
     * @param railId Is the ID of the power rail as provisioned by getPowerRailVoltage()
     * @return The maximum voltage that can be set on the specified power rail
     */
    public double getPowerRailVoltageHiLimit(@NonNull String railId);

    /**
     * Gets all voltage values allowed on specified power rail
     * 
     * @param railId Is the ID of the power rail as provisioned by getPowerRailVoltage()
     * @return A List<> of the allowed voltage values in Volts/null
     */
    public @Nullable List<@NonNull Double> getPowerRailVoltageAllowedValues(@NonNull String railId);

    /**
     * Gets the description of the power rail
     * 
     * @param railId The power rail ID
     * @return The power rail description or <code>null</code> if none is provided
     */
    public @Nullable String getPowerRailDescription(@NonNull String railId);

    /**
     * Return the {@link ISignalConfigurationType} PinsModel Domain object at the root of the BCT model
     * 
     * @return the root object of PinsModel
     */
    public @NonNull ISignalConfigurationType getModel();

}
