/*
 * Holds one configuration entry that links a requirement owner and feature id to a state value, a
 * config value and optional register assignments, on top of the base Config. Equality and hashing
 * use only owner and featureId, so entries that differ only in state, strategy or assignments
 * compare equal. Register settings come from the explicit assignments when set, otherwise from the
 * config value's register configuration. Automatic owners and register configurations are found by
 * asking Utils.getParent for the IModeledProperty above the config value, and for register
 * configurations the IGlobalContextProvider above that; ModelException failures are logged rather
 * than thrown.
 */
package com.ralvelor.swtools.core.service.cpumodel.propertymodel;

import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Config;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Configuration entity of properties
 *
 */
public class PropertyModelConfig extends Config {
  
    /**
     * Together with featureId this is the only state used by equals and hashCode.
     */
    private IReqOwner owner;
    private String featureId;
    private boolean  initDynamic = false;
    /**
     * Typed as Object, but setState only admits BigInteger, Double or String.
     */
    private Object state;
    private RegistersSettings assignMents;
    private IConfigValue configValue;
    /**
     * Keeps "default" only for the no-arg constructor; the full constructor overwrites it with
     * whatever is passed, null included.
     */
    private String configurationStrategy = "default";
    
    public PropertyModelConfig() {
        // default constructor
    }
    
    /**
     * Constructor
     * @param owner
     * @param featureId
     * @param state
     * @param configValue
     * @param initDynamic
     * @param configurationStrategy
     */
    public PropertyModelConfig(IReqOwner owner, 
                               String featureId, 
                               Object state, 
                               IConfigValue configValue, 
                               boolean  initDynamic, 
                               String configurationStrategy) 
    {
        this.owner      = owner;
        this.featureId  = featureId;
        this.initDynamic= initDynamic;
        // Unlike setState, the constructor stores state without any type check, so any object or
        // null is accepted here.
        this.state      = state;
        this.configValue = configValue;
        this.configurationStrategy = configurationStrategy;
    }

    /**
     * @return the owner
     */
    @Override
    public IReqOwner getOwner() {
        return owner;
    }

    /**
     * @param owner the owner to set
     */
    public void setOwner(IReqOwner owner) {
        this.owner = owner;
    }

    /**
     * @return the featureId
     */
    public String getFeatureId() {
        return featureId;
    }

    /**
     * @param featureId the featureId to set
     */
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    /**
     * @return the initDynamic
     */
    public boolean isInitDynamic() {
        return initDynamic;
    }

    /**
     * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Config#getInitType()
     */
    @Override
    public int getInitType() {
        // 1 = dynamic initialization, 0 = static initialization
        return (this.initDynamic ? 1 : 0);
    }

    /**
     * @param initDynamic the initDynamic to set
     */
    public void setInitDynamic(boolean initDynamic) {
        this.initDynamic = initDynamic;
    }

    /**
     * @return the state
     */
    public Object getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(Object state) {
               //checking if the state is not BigInteger instance
        if(!(state instanceof BigInteger) &&
                !(state instanceof Double) &&        //checking if the state is not Double instance
                !(state instanceof String))          //checking if the state is not String instance
        {
            // Null also lands here because instanceof is false for null, and other Number types
            // such as Long or Integer are rejected as well.
            throw new IllegalArgumentException("The state must be either BigInteger, Double or String instance");
        }
        this.state = state;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mirrors equals by mixing only owner and featureId; with both null the result is 31 * (31
        // * 1 + 0) + 0 = 961.
        result = prime * result + ((owner == null) ? 0 : owner.hashCode());
        result = prime * result + ((featureId == null) ? 0 : featureId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // PropertyModelConfig, even with the same owner and featureId.
        if (getClass() != obj.getClass())
            return false;
        PropertyModelConfig other = (PropertyModelConfig) obj;
        if (owner == null) {
            if (other.owner != null)
                return false;
        }
        else if (!owner.equals(other.owner))
            return false;
        if (featureId == null) {
            if (other.featureId != null)
                return false;
        }
        else if (!featureId.equals(other.featureId))
            return false;
        
        return true;
    }

    @Override
    public List<ISetClearMask> getAssignments() {
        // Returns an empty list instead of null when no assignments were set; unlike
        // getRegistersSettings it does not fall back to the config value.
        if (assignMents == null) {
            return Collections.emptyList();
        }
        return assignMents.getAllRegisterRestrictions();
    }
    
    /**
     * Set register overrides for changing of peripherals
     * @param configAssignments desired RegistersSettings
     */
    public void setAssignMents(RegistersSettings configAssignments) {
        this.assignMents = configAssignments;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Config#getConfigValue()
     */
    @Override
    public IConfigValue getConfigValue() {
        return configValue;
    }

    /**
     * @param configValue
     */
    public void setConfigValue(IConfigValue configValue) {
        this.configValue = configValue;
    }
    
    /*
     * Return the register settings of this configuration
     * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Config#getRegistersSettings()
     */
    @Override
    public RegistersSettings getRegistersSettings() {
        // Explicit assignments win; the config value's register configuration is consulted only
        // when none were set and a config value exists.
        if ((this.assignMents == null) && (this.configValue != null)) {
            // retrieve register settings from the configuration value (if any)
            IAssignConfiguration regConf = this.configValue.getRegistersConfiguration();
            // The settings obtained this way may themselves be null, which callers read as no
            // definition made.
            return regConf.getRegistersSettings();
        }
        // return base register settings - could be null in order to identify that no definition has been made
        return this.assignMents;
    }

    /**
     * @return
     */
    @Override
    public String getConfigurationStrategy() {
        return configurationStrategy;
    }

    /**
     * @param configurationStrategy
     */
    public void setConfigurationStrategy(String configurationStrategy) {
        this.configurationStrategy = configurationStrategy;
    }

    
    @Override
    public String toString() {
        // Building the string calls getAutomaticOwners, so printing an entry performs the parent
        // lookup and can log errors.
        return "PropertyModelConfig [owner=" + owner + ", featureId=" + featureId + ", initDynamic="
        + initDynamic + ", state=" + state + ", configValue=" + configValue + ", configurationStrategy="
        + configurationStrategy + ", getAutomaticOwners()=" + getAutomaticOwners() + "]";
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Config#getAutomaticOwners()
     */
    @Override
    public Collection<IReqOwner> getAutomaticOwners() {
        // A new list is built on each call, so callers may modify it; it stays empty when no
        // modeled property is found or the lookup fails.
        ArrayList<IReqOwner> automaticOwners = new ArrayList<IReqOwner>();
        try {
            IModeledProperty modelProperty = Utils.getParent(this.getConfigValue(),IModeledProperty.class);
            if (modelProperty != null) {
                automaticOwners.addAll(modelProperty.getAutomaticOwners());
            }
        }
        catch (ModelException ex) {
            // The failure goes to both the service error log and the internal console, then the
            // empty or partly filled list is still returned.
            ServiceActivator.logError(ex);
            Utils_Console.logConsole_Internal(ex.getLocalizedMessage());
        }
        return automaticOwners;
    }

    @Override
    protected RegisterConfigurations getRegistersConfigurations() {
        try {
            IModeledProperty modelProperty = Utils.getParent(this.getConfigValue(),IModeledProperty.class);
            if (modelProperty != null) {
                // The context provider is looked up from the modeled property rather than from the
                // config value directly.
                IGlobalContextProvider contextProvider = Utils.getParent(modelProperty,IGlobalContextProvider.class);
                if (contextProvider != null) {
                    return contextProvider.getRegisterConfigurations();
                }
            }
        }
        catch (ModelException e) {
            ServiceActivator.logError(e);
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
        }
        // Reached when either parent is missing or a ModelException occurred; with assertions
        // enabled this throws AssertionError, otherwise null is returned.
        assert(false);
        return null;
    }
}
