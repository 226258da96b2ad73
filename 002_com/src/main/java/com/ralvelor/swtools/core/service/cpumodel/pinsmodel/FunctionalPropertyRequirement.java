package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

/**
 * This class defines a requirement of a functional property state on a configured pin.
 */
public class FunctionalPropertyRequirement extends PinsModelRequirement {

    @NonNull
    private ConfiguredPin pin;

    @NonNull
    private IFunctionalPropertyType functionalProperty;

    /**
     * Required property state, <code>null</code> for an automatic requirement
     */
    @Nullable
    private IStateType state;

    @Nullable
    private IRoutingVector routingSpecific;

    /**
     * Stays 0 for automatic requirements, because only the state constructor sets it.
     */
    private int initType = 0;

    /**
     * Constructor of the automatic functional property requirement
     *
     * @param ownerItem          The claimed owner of requirement.
     * @param pin                The pin
     * @param functionalProperty associated functional property, must not be <code>null</code>
     * @param routingSpecific    connection specific routing vector, can be <code>null</code>
     */
    protected FunctionalPropertyRequirement(@NonNull IReqOwner ownerItem, @NonNull ConfiguredPin pin, @NonNull IFunctionalPropertyType functionalProperty, @Nullable String cfgStrategy, @Nullable IRoutingVector routingSpecific) {
        super(ownerItem, cfgStrategy);
        assert pin != null && functionalProperty != null;
        this.pin = pin;
        this.functionalProperty = functionalProperty;
        this.routingSpecific = routingSpecific;
        // A null state is what marks the requirement as automatic; isAutomatic depends on it.
        this.state = null;
    }

    /**
     * Constructor of the functional property requirement with a required state
     *
     * @param ownerItem          The claimed owner of requirement.
     * @param pin                The pin
     * @param functionalProperty associated functional property, must not be <code>null</code>
     * @param state              associated state, must not be <code>null</code>
     * @param initType           The initialization type
     * @param routingSpecific    connection specific routing vector, can be <code>null</code>
     */
    protected FunctionalPropertyRequirement(@NonNull IReqOwner ownerItem, @NonNull ConfiguredPin pin, @NonNull IFunctionalPropertyType functionalProperty, @NonNull IStateType state, int initType, @Nullable String cfgStrategy, @Nullable IRoutingVector routingSpecific) {
        // The delegated constructor first clears the state, and the state is then set here, so
        // this requirement is never automatic.
        this(ownerItem, pin, functionalProperty, cfgStrategy, routingSpecific);
        assert state != null;
        this.initType = initType;
        this.state = state;
    }

    public @NonNull ConfiguredPin getPin() {
        return pin;
    }

    public @NonNull IFunctionalPropertyType getFunctionalProperty() {
        return functionalProperty;
    }

    public @Nullable IStateType getState() {
        return state;
    }

    public @Nullable IRoutingVector getRoutingSpecific() {
        return routingSpecific;
    }

    public int getInitType() {
        return initType;
    }

    @Override
    public boolean isAutomatic() {
        if (state == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Combines exactly the fields compared in equals, together with the superclass hash, so equal
     * requirements hash alike. The nullable fields contribute 0 when null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + functionalProperty.hashCode();
        result = prime * result + initType;
        result = prime * result + pin.hashCode();
        result = prime * result + (routingSpecific != null ? routingSpecific.hashCode() : 0);
        result = prime * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The superclass comparison runs before the type check. The instanceof below still guards
        // the cast.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof FunctionalPropertyRequirement))
            return false;
        FunctionalPropertyRequirement other = (FunctionalPropertyRequirement) obj;
        if (!functionalProperty.equals(other.functionalProperty))
            return false;
        if (initType != other.initType)
            return false;
        if (!pin.equals(other.pin))
            return false;
        // A null routing vector or state equals only another null. The second constructor always
        // sets a state, so state alone tells automatic and required requirements apart.
        if (routingSpecific != null) {
            if (!routingSpecific.equals(other.routingSpecific))
                return false;
        } else if (other.routingSpecific != null)
            return false;
        if (state != null) {
            if (!state.equals(other.state))
                return false;
        } else if (other.state != null)
            return false;
        return true;
    }

}
