/*
 * Records that a pin's functional property must be configured, either explicitly with a chosen
 * state and init type or automatically with no state. Whether a requirement is automatic is
 * derived only from whether its state is null. An optional routing vector narrows the requirement
 * to one connection, which the container uses to file it separately. Equality and hashing extend
 * the superclass with the pin, property, init type, routing vector and state.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

public class FunctionalPropertyRequirement extends PinsModelRequirement {
	
	@NonNull
	private ConfiguredPin pin;
	
	@NonNull
	private IFunctionalPropertyType functionalProperty;
	
	@Nullable
	private IStateType state;
	
	@Nullable
	private IRoutingVector routingSpecific;
	
	/**
	 * Left at 0 for automatic requirements; only the explicit constructor sets it.
	 */
	private int initType = 0;

	
	// constructor for automatic requirements
	protected FunctionalPropertyRequirement(@NonNull IReqOwner ownerItem, @NonNull ConfiguredPin pin,
			@NonNull IFunctionalPropertyType functionalProperty, @Nullable String cfgStrategy, @Nullable IRoutingVector routingSpecific) {
		super(ownerItem, cfgStrategy);
		// Checked only when assertions are enabled; with them off, a null pin or property surfaces
		// later as a NullPointerException in hashCode or equals.
		assert pin != null && functionalProperty != null;
		
		this.pin = pin;
		this.functionalProperty = functionalProperty;
		this.routingSpecific = routingSpecific;
		this.state = null;
	}

	//constructor for explicit requirements
	protected FunctionalPropertyRequirement(@NonNull IReqOwner ownerItem, @NonNull ConfiguredPin pin,
			@NonNull IFunctionalPropertyType functionalProperty, @NonNull IStateType state, int initType, @Nullable String cfgStrategy, @Nullable IRoutingVector routingSpecific) {
		// Chains to the automatic constructor first, then fills in state and init type, so the
		// object counts as explicit only once this constructor finishes.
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
		// A null state is the sole marker of an automatic requirement, so an explicit one can
		// never report true.
		if (state == null) {
			return true;
		} 
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Folds in the superclass hash so the fields compared by super.equals also take part.
		int result = super.hashCode();
		result = prime * result + functionalProperty.hashCode();
		result = prime * result + initType;
		result = prime * result + pin.hashCode();
		result = prime * result + ((routingSpecific != null) ? routingSpecific.hashCode() : 0);
		result = prime * result + ((state != null) ? state.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals runs before the type check; the instanceof test admits subclasses, unlike
		// the exact-class test in FunctionalPropertyConfig.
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
		// Routing vector and state are nullable, so two nulls count as equal and one null against
		// a value does not.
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
