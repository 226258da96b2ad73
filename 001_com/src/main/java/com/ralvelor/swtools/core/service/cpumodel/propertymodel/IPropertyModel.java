package com.ralvelor.swtools.core.service.cpumodel.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This class holds the dependency model of the peripheral
 */
public interface IPropertyModel {
  
    /**
     * Method that determines the description of a property/property feature model
     * @param featureId
     * @return
     */
    @Nullable
    public abstract String getPropertyModelDescription(@NonNull String featureId);

    /**
     * Method that set a state for the property/property feature model
     * @param ownerItem
     * @param featureId
     * @param state
     * @param dynamicInit
     * @param cfgStrategy
     * @return
     */
    public abstract boolean setStateForPropertyModel(@NonNull IReqOwner ownerItem,
                                                     String featureId,
                                                     Object state,
                                                     boolean dynamicInit,
                                                     String cfgStrategy);
    
    /**
     * Method that return true if the register configuration is automatic for the property/property feature model
     * @param ownerItem
     * @param featureId
     * @param cfgStrategy
     * @return
     */
    public abstract boolean registersAutomaticForPropertyModel(@NonNull IReqOwner ownerItem,
                                                               String featureId,
                                                               String cfgStrategy);

    /**
     * Method that removes the requirement for the property/property feature model
     * @param owner
     */
    public abstract void  removeRequirementForPropertyModel(@NonNull IReqOwner owner);

    /**
     * Method that removes all requirements
     */
    public abstract void  removeAllPropertyModelRequirements();

    /**
     * Method that determines the state for the property/property feature model
     * @param ownerItem
     * @param featureId
     * @return
     */
    @Nullable
    public abstract String getStateForPropertyModel(@Nullable IReqOwner ownerItem,
                                                    @NonNull String featureId);

    /**
     * Method that determines the integer value for a property feature
     * @param owner
     * @param featureId
     * @return
     */
    @Nullable
    public BigInteger getIntValueForPropertyModel(@Nullable IReqOwner owner, @NonNull String featureId);
    
    /**
     * Method that determine the value for a property
     * @param owner
     * @param featureId
     * @return
     */
    @Nullable
    public String getValueForPropertyModel(@Nullable IReqOwner owner, @NonNull String featureId);
    
    /**
     * Method to determine the default value (if there are state units)
     * @param featureId
     * @return
     */
    @Nullable
    public String getDefaultValueForPropertyModel(@NonNull String featureId);

    /**
     * Method to determine if a property value different from the default value is enforced because of requirements
     * @param value
     * @param featureId
     * @return
     */
    public boolean isDefaultValueAutoSelected(@NonNull Object value, @NonNull String featureId);
    
    /**
     * Method to determine if setting a value for a feature should be subject to register conflict
     * checking
     * @param featureId
     * @param value
     * @return
     */
    public boolean isPropertyValueCheckedForRegisterConflict(@NonNull String featureId, @NonNull String value);

    /**
     * Method to determine if setting the default value for a feature should be subject to register conflict
     * checking
     * @param featureId
     * @return
     */
    public boolean isDefaultValueCheckedForRegisterConflict(@NonNull String featureId);

    /**
     * Method to map an enum value caption to a enum state (for permissible property model references
     * @param featureId
     * @param caption
     * @return
     */
    @Nullable
    public String mapEnumPropertyCaptionToState(@NonNull String featureId, @NonNull String caption);
    
    /**
     * Method to determine enum property states
     * @param featureId
     * @return
     */
    @Nullable
    public List<IEnumStateType> getEnumPropertyStates(@NonNull String featureId);
    
    /**
     * Method to determine if a feature is supported
     * @param featureId
     * @return
     */
    public abstract boolean isPropertyModelSupported(@NonNull String featureId);
    
    /**
     * Method to determine if the state is in conflict mode, returns IPeripheralsModel.VALIDATION_NO_CONFLICT
     * or IPeripheralsModel.VALIDATION_WARNING or IPeripheralsModel.VALIDATION_ERROR
     * @param owner
     * @return
     */
    public abstract int getPropertyModelConflictType(@NonNull IReqOwner owner);
    
    /**
     * Method to determine if the state is in conflict mode, if not null then message explains the conflict
     * @param owner
     * @return
     */
    @Nullable
    public abstract String getPropertyModelConflictMessage(@NonNull IReqOwner owner);
    
    /**
     * Method that initiates the property model transaction
     */
    public abstract void  beginTransaction(boolean initDynamic);
    
    /**
     * Method that terminates the property model transaction
     */
    public abstract void  endTransaction();
    
    /**
     * Method that builds up the initialization sequence based on a requirement owner
     * @param ownerItem
     * @return
     */
    @NonNull
    public abstract IRegisterConfigSequence  getPropertyModelInitSequence(@NonNull IReqOwner ownerItem);

    /**
     * Method that builds up the initialization sequence based on the feature of the property model
     * @param featureId
     * @param cfgStrategy
     * @return
     */
    public abstract IRegisterConfigSequence  getPropertyModelInitSequence(@NonNull String featureId, @NonNull String cfgStrategy);
    
    /**
     * Method that provides the mapping of peripherals to SDK components.
     */
    public Map<String, String> getPeripheralToComponentMapping();
    
    /**
     * Method to notify the property model about the properties affected by the signal routing
     */
    public void setSignalFunctionalProperties(@NonNull Collection<IModeledProperty> properties);

    /**
     * Method to notify the property model about the properties effected by anything related to the property model
     * and thus being reevaluated.
     */
    public void addToBeUpdated(@NonNull IModeledProperty mp);
    
    /**
     * Method to return the property model configuration (in case we need to enumerate things)
     */
    @NonNull
    IPropertyConfigurationType getPropertyModelConfiguration();
}
