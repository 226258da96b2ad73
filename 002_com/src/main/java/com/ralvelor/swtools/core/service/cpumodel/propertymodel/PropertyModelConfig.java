/*
 * Holds one configuration entry identified by an owner and a feature id. It carries an initial
 * state value, a config value and a configuration strategy name, and exposes them through the
 * Config overrides. Register settings come from an explicitly set RegistersSettings or, when none
 * is set, from the config value's registers configuration. Automatic owners and register
 * configurations are not stored: each call resolves them from the config value through an
 * IModeledProperty found by Utils.getParent, so a config value must be set before those calls give
 * results.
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

public class PropertyModelConfig extends Config {

  private IReqOwner owner;
  private String featureId;
  private boolean initDynamic = false;
  /**
   * Only BigInteger, Double or String are accepted by setState; the six-argument constructor
   * stores its argument without that check.
   */
  private Object state;

  private RegistersSettings assignMents;
  private IConfigValue configValue;
  /**
   * Used by the no-argument constructor; the six-argument constructor replaces it with whatever it
   * is given, null included.
   */
  private String configurationStrategy = "default";

  public PropertyModelConfig() {
  }

  public PropertyModelConfig(IReqOwner owner, String featureId, Object state, IConfigValue configValue,
      boolean initDynamic, String configurationStrategy) {
    this.owner = owner;
    this.featureId = featureId;
    this.initDynamic = initDynamic;
    this.state = state;
    this.configValue = configValue;
    this.configurationStrategy = configurationStrategy;
  }

  @Override
  public IReqOwner getOwner() {
    return owner;
  }

  public void setOwner(IReqOwner owner) {
    this.owner = owner;
  }

  public String getFeatureId() {
    return featureId;
  }

  public void setFeatureId(String featureId) {
    this.featureId = featureId;
  }

  /**
   * @return initDynamic
   */
  public boolean isInitDynamic() {
    return initDynamic;
  }

  @Override
  public int getInitType() {
    // Encodes the flag as an int for the Config contract: true gives 1 and false gives 0.
    return initDynamic ? 1 : 0;
  }

  /**
   * @param initDynamic
   *          the initDynamic to set
   */
  public void setInitDynamic(boolean initDynamic) {
    this.initDynamic = initDynamic;
  }

  public Object getState() {
    return state;
  }

  public void setState(Object state) {
    // Any other type, null included, is rejected with IllegalArgumentException and the previous
    // state is kept.
    if (state instanceof BigInteger || state instanceof Double || state instanceof String) {
      this.state = state;
    } else {
      throw new IllegalArgumentException("The state must be either BigInteger, Double or String instance");
    }
  }

  @Override
  public int hashCode() {
    // Only owner and featureId take part, matching equals, so two configs with the same owner and
    // feature but a different state or config value are equal and land in the same hash bucket.
    int result = 1;
    result = 31 * result + ((owner == null) ? 0 : owner.hashCode());
    result = 31 * result + ((featureId == null) ? 0 : featureId.hashCode());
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
    // PropertyModelConfig, which keeps equals symmetric.
    if (getClass() != obj.getClass()) {
      return false;
    }
    PropertyModelConfig other = (PropertyModelConfig) obj;
    if (owner == null) {
      if (other.owner != null) {
        return false;
      }
    } else if (!owner.equals(other.owner)) {
      return false;
    }
    if (featureId == null) {
      if (other.featureId != null) {
        return false;
      }
    } else if (!featureId.equals(other.featureId)) {
      return false;
    }
    return true;
  }

  @Override
  public List<ISetClearMask> getAssignments() {
    // Without explicit settings an empty immutable list is returned instead of null; the config
    // value fallback used by getRegistersSettings is not applied here.
    if (assignMents == null) {
      return Collections.emptyList();
    } else {
      return assignMents.getAllRegisterRestrictions();
    }
  }

  public void setAssignMents(RegistersSettings configAssignments) {
    this.assignMents = configAssignments;
  }

  @Override
  public IConfigValue getConfigValue() {
    return configValue;
  }

  public void setConfigValue(IConfigValue configValue) {
    this.configValue = configValue;
  }

  @Override
  public RegistersSettings getRegistersSettings() {
    // Explicit settings win, and the config value is consulted only when none were set; null is
    // returned when neither is present.
    RegistersSettings ret = assignMents;
    if (assignMents == null && configValue != null) {
      IAssignConfiguration regConf = configValue.getRegistersConfiguration();
      ret = regConf.getRegistersSettings(null);
    }
    return ret;
  }

  @Override
  public String getConfigurationStrategy() {
    return configurationStrategy;
  }

  public void setConfigurationStrategy(String configurationStrategy) {
    this.configurationStrategy = configurationStrategy;
  }

  @Override
  public String toString() {
    // Building the string calls getAutomaticOwners, so every print performs a model lookup and may
    // log a ModelException.
    return "PropertyModelConfig [owner=" + owner + ", featureId=" + featureId + ", initDynamic=" + initDynamic
        + ", state=" + state + ", configValue=" + configValue + ", configurationStrategy=" + configurationStrategy
        + ", getAutomaticOwners()=" + getAutomaticOwners() + "]";
  }

  @Override
  public Collection<IReqOwner> getAutomaticOwners() {
    // A new list is built on each call, so callers may modify the result without touching the
    // property's own collection.
    ArrayList<IReqOwner> automaticOwners = new ArrayList<>();

    try {
      IModeledProperty modelProperty = Utils.getParent(getConfigValue(), IModeledProperty.class);
      if (modelProperty != null) {
        automaticOwners.addAll(modelProperty.getAutomaticOwners());
      }
    } catch (ModelException ex) {
      ServiceActivator.logError(ex);
      Utils_Console.logConsole_Internal(ex.getLocalizedMessage());
    }

    return automaticOwners;
  }

  @Override
  protected RegisterConfigurations getRegistersConfigurations() {
    try {
      // Resolution goes from the config value to an IModeledProperty and then to an
      // IGlobalContextProvider; if either is missing, execution falls through to the end.
      IModeledProperty modelProperty = Utils.getParent(getConfigValue(), IModeledProperty.class);
      if (modelProperty != null) {
        IGlobalContextProvider contextProvider = Utils.getParent(modelProperty, IGlobalContextProvider.class);
        if (contextProvider != null) {
          return contextProvider.getRegisterConfigurations();
        }
      }
    } catch (ModelException e) {
      ServiceActivator.logError(e);
    }
    // Reached when a lookup step is missing or a ModelException was logged. With assertions
    // enabled this throws AssertionError; otherwise the method returns null.
    assert false;
    return null;
  }

}
