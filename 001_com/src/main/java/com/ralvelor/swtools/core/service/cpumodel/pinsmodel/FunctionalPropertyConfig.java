/*
 * Represents one chosen state of a functional property on a configured pin as a Config entry.
 * Register settings come from asking the ConfiguredPin for the registers of the current state, and
 * the assignments are the register restrictions of those settings. Automatic owners are found by
 * walking from the state up to its parent functional property and asking it for the automatic
 * requirements of the routing vector. Equality and hashing use only owner, init type and state, so
 * the pin, strategy and routing vector never make two configs differ.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Config;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionalPropertyConfig extends Config {

    private IReqOwner owner;
    /**
     * Stays 0 when the three-argument constructor is used; that constructor also leaves owner null
     * and the strategy at "default".
     */
    private int initType = 0;
    private IStateType state;
    private String configurationStrategy = "default";
    @Nullable
    IRoutingVector routingSpecific;
    private ConfiguredPin configuredPin;

    /**
     * checkOwner runs last because it reads state and routingSpecific through getAutomaticOwners,
     * so both must already be assigned.
     */
    public FunctionalPropertyConfig(IReqOwner _owner, int _initType, IStateType _state, ConfiguredPin _pin, String _cfgStrategy, IRoutingVector _rs) {
        owner = _owner;
        initType = _initType;
        state = _state;
        configuredPin = _pin;
        configurationStrategy = _cfgStrategy;
        routingSpecific = _rs;
        checkOwner();
    }

    /**
     * Leaves owner null and skips checkOwner, so the debug warning can never fire for objects
     * built here until setOwner is called.
     */
    public FunctionalPropertyConfig(IStateType _state, ConfiguredPin _pin, IRoutingVector _rs) {
        state = _state;
        configuredPin = _pin;
        routingSpecific = _rs;
    }

    @Override
    public IReqOwner getOwner() {
        return owner;
    }

    public void setOwner(IReqOwner _owner) {
        owner = _owner;
        // Re-runs the check so an owner switched to the automatic sentinel later is diagnosed the
        // same way as at construction.
        checkOwner();
    }

    private void checkOwner() {
        // Acts only when the debug flag is on and the owner is the AUTO_OWNER instance itself
        // (identity, not equals); it only prints a warning and a stack trace and never throws.
        if (ServiceActivator.DEBUG_MODEL_REQUIREMENTS && owner == IConfig.AUTO_OWNER && getAutomaticOwners().isEmpty()) {
            System.out.println("Warning: auto requirement is created, but no <Automatic> PEx property is owning this.");
            Thread.dumpStack();
        }
    }

    public IStateType getState() {
        return state;
    }

    public void setState(IStateType _state) {
        state = _state;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal configs always hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((owner == null) ? 0 : owner.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + initType;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of a subclass is never equal to a plain
        // FunctionalPropertyConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FunctionalPropertyConfig other = (FunctionalPropertyConfig) obj;
        if (owner == null) {
            if (other.owner != null) {
                return false;
            }
        } else if (!owner.equals(other.owner)) {
            return false;
        }
        if (initType != other.initType) {
            return false;
        }
        if (state == null) {
            if (other.state != null) {
                return false;
            }
        } else if (!state.equals(other.state)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Calling getAutomaticOwners here walks the model each time, so printing a config can log
        // a ModelException.
        return "FunctionalPropertyConfig [owner=" + owner + ", initDynamic=" + initType + ", state=" + state + ", configurationStrategy="
                + configurationStrategy + ", getAutomaticOwners()=" + getAutomaticOwners() + "]";
    }

    @Override
    public List<ISetClearMask> getAssignments() {
        // Derived on each call from the pin and the current state, so setState changes the result
        // without any cache to refresh.
        return getRegistersSettings().getAllRegisterRestrictions();
    }

    @Override
    public RegistersSettings getRegistersSettings() {
        return configuredPin.getRegistersForState(getState());
    }

    @Override
    public IConfigValue getConfigValue() {
        // The state serves directly as the configured value.
        return getState();
    }

    @Override
    public int getInitType() {
        return initType;
    }

    @Override
    public String getConfigurationStrategy() {
        return configurationStrategy;
    }

    @Override
    public Collection<IReqOwner> getAutomaticOwners() {
        // Returns a new list each call; it is empty when the state has no functional property
        // parent or when a ModelException is raised, which is logged to the error log and the
        // console instead of being thrown.
        ArrayList<IReqOwner> automaticOwners = new ArrayList<>();
        try {
            IFunctionalPropertyType functionalProperty = Utils.getParent(state, IFunctionalPropertyType.class);
            if (functionalProperty != null) {
                automaticOwners.addAll(functionalProperty.getAutomaticRequirements(getRoutingSpecific()));
            }
        } catch (ModelException ex) {
            ServiceActivator.logError(ex);
            Utils_Console.logConsole_Internal(ex.getLocalizedMessage());
        }
        return automaticOwners;
    }

    public @Nullable IRoutingVector getRoutingSpecific() {
        return routingSpecific;
    }

    @Override
    protected RegisterConfigurations getRegistersConfigurations() {
        // Register configurations belong to the pins model that owns the pin, not to this config.
        return configuredPin.getPinsModel().getRegistersConfigurations();
    }
}
