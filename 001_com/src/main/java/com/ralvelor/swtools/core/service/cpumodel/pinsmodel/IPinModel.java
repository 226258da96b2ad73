package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.List;

/**
 * Interface representing a package pin in a <code>.bct</code> model of a part.
 *
 */
public interface IPinModel extends IPinSignal {
    /**
     * Get pin's coordinates string. Returned string is in the form: <i>X_Coordinate</i><code>:</code><i>Y_Coordinate</i>.
     */
    public String getPinCoordinates();

    /**
     * Get pin coordinates string for pin end. Returns <b>null</b> if the pin does not have 2 coordinates
     **/
    public @Nullable String getPinCoordinatesEnd();

    /**
     * Get pin's coordinates label.
     **/
    public @NonNull String getPinCoordinatesLabel();

    /**
     * Get the pin's package side value.
     **/
    public @NonNull PackageSide getPackageSide();

    /**
     * Get the IDs of pin signal functional properties list on a pin. The method can return a null value or null member
     * elements.
     *
     * @return A list of pin signal functional properties ID for current pin or null if pad modelling is not applicable.
     *
     */
    public @Nullable Collection<@NonNull String> getPinFunctionalPropertyIds();

    /**
     * Get the states values of a pin signal functional property on a pin. The method can return a null value or null member
     * elements.
     *
     * @param propertyId the pin signal functional property ID
     * @param routingVector a pin signal and its directional mapping to an external signal / peripheral. It can be
     * <b>null</b> if the pad does not have any means of assigning a signal to it
     * @param direction the actual Directional map on which the pad is routed
     * @return A list all states of a specific pin functional property for current pin or null if pad modelling is not
     * applicable.
     *
     */
    public @Nullable List<IStateDeclarationType> getPinSigFunctionalPropertyStates(@NonNull String propertyId,
            @Nullable IRoutingVector routingVector, @Nullable SignalDirection direction);

    /**
     * Get the list of states of a pin signal functional property on a pin
     *
     * @param propertyId the pin signal functional property ID
     * @param routingVector a pin signal and its directional mapping to an external signal / peripheral. It can be
     * <b>null</b> if the pad does not have any means of assigning a signal to it
     * @param direction the actual Directional map on which the pad is routed
     * @return A list all states of a specific pin functional property for current pin which are supported by the register sequences
     *
     */
    public @Nullable List<IStateDeclarationType> getPinSigFunctionalPropertyStatesWithRegisterConfigurations(@NonNull String propertyId,
            @Nullable IRoutingVector routingVector, @Nullable SignalDirection direction);

    /**
     * Get the default functional property state for property ID on the pin
     *
     * @param propertyId the pin signal functional property ID
     * @param routingVector the routing vector on which the pad is routed
     * @return pin signal functional property current state having "default" flag.
     *
     */
    public @Nullable String getDefaultFunctionalPropertyState(String propertyId, @Nullable IRoutingVector routingVector);

    /**
     * Get the current state of first property connection in between current pin and the specified routing vector /
     * direction mapping.
     *
     * @param propertyId the pin signal functional property ID
     * @param routingVector a pin signal and its directional mapping to an external signal / peripheral. It can be
     * <b>null</b> if the pad does not have any means of assigning a signal to it
     * @param direction the actual Directional map on which the pad is routed
     * @return pin signal functional property current state having "default" flag.
     *
     */
    public @Nullable String getConnectionFunctionalPropertyState(@NonNull String propertyId, @NonNull IRoutingVector routingVector,
            @Nullable SignalDirection direction);

    /**
     * Returns the functional property state defined for the propertyId for what the peripheral requires!
     *
     */
    public @Nullable String getFunctionalPropertyStateByRequirements(@NonNull IReqOwner owner, @NonNull String propertyId);

    /**
     * Get the current state of a pin signal functional property on a pin. The method can return a null value 
     *
     * @param propertyId the pin signal functional property ID
     * @param routingVector the routing vector
     * @return pin signal functional property current state having "default" flag.
     *
     */
    public @Nullable String getPinSigFunctionalPropertyState(String propertyId, @Nullable IRoutingVector routingVector);

    /**
     * Get the current state of a pin signal functional property on a pin. The method can return a null value 
     *
     * @param owner the owner that acts as requirement owner for current configuration
     * @param propertyId the pin signal functional property ID
     * @param routingVector the routing vector
     * @return pin signal functional property current state having "default" flag.
     *
     */
    public @Nullable String getPinSigFunctionalPropertyState(@NonNull IReqOwner owner, @NonNull String propertyId,
            @Nullable IRoutingVector routingVector);

    /**
     * Get the pin signal functional property initialization sequence for this pin on the peripheral specified by
     * owner.
     *
     * @param owner {@link IReqOwner} that acts as requirement owner for current configuration (a peripheral or a
     * component)
     * @param propertyId the functional property ID for which the initialization sequence is being requested
     * @return initialization sequence for this pin
     *
     */
    public @Nullable IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(@NonNull IReqOwner owner, String propertyId,
            @Nullable IRoutingVector routingVector);

    /**
     * Checks if the functional property state was selected as default state for the property ID on the current pin.
     *
     * @param owner the requirement owner
     * @param propertyId the functional property ID for which the default configuration state is being requested
     * @return true if the functional property state can be automatically selected in the model
     * 
     */
    public boolean isDefaultFunctionalPropertyValueAutoSelected(@NonNull IReqOwner owner, String propertyId,
            @Nullable IRoutingVector routingVector);

    /**
     * Checks if the functional property requires specific connections for this pin.
     *
     * @param propertyId the functional property ID
     * @return true if the functional property can have specific connections.
     */
    public boolean hasPinSigFunctionalPropertySpecificConnections(@NonNull String propertyId);

    /**
     * Get the pin signal functional property applicable directions
     *
     * @param propertyId the pin signal functional property ID
     * @return The Collection of applicable directions
     *
     */
    public @NonNull Collection<@NonNull SignalDirection> getPinSigFunctionalPropertyApplicableDirections(@NonNull String propertyId);

    /**
     * Get the power rail ID related to this <i>pin<i>. Will return <code>null</code> if this pin is not related to any powerrail.
     **/
    public @Nullable String getPowerRailId();

    /**
     * Get the power rail name related to this <i>pin<i>. Will return <code>null</code> if this pin is not related to any powerrail.
     **/
    public @Nullable String getPowerRailName();
}
