package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.PropertyModelConfig;

import java.util.Collection;
import java.util.Set;

/**
 * The basic interface of all property. 
 * 
 */
public interface IModeledProperty extends ICaptionAndDescriptionType,IConfigurable {

	
	/**
	 * Returns <tt>id</tt> for property.
	 * 
	 * @return <tt>id</tt>
	 */
	@Override
	public String getId();

	/**
	 * Sets the id value.
	 * 
	 * @param newId
	 *            the new value for id.
	 */
	public void setId(String newId);

	/**
	 * Add a config with a specified property-id
	 * Property-id has to be set in  propertyId setter
	 * 
	 * @param config the configuration 
	 * 
	 */
	public void addConfiguration(@NonNull PropertyModelConfig config);
	
	/**
	 * remove all configurations belongings to given config-owner
	 * @param owner of remove operation
	 * @return <tt>true</tt> if there is something really removed
	 */
	public boolean removeConfigurationsForOwner(IReqOwner owner);
	
	
	/**
	 * Tests the existence of configurations for given owner
	 * @param owner owner to be tested
	 * @return <tt>true</tt> if at least one configuration with owner is present
	 */
	public boolean hasOwnersWithSameConfigRequirement(@NonNull IReqOwner owner);
	
	/**
	 * 
	 * @param owner that must own the configuration
	 * @return the collection of all configurations belonging to the given owner,
	 * 			return an empty unmodifiable collection if no owner
	 */
	public @NonNull Collection<@NonNull PropertyModelConfig> getOwnerRelatedConfigurations(@NonNull IReqOwner owner);
	
	/**
	 * Returns all configurations established for an owner
	 * 
	 * @param owner
	 * 		the owner of configurations
	 * @return a <tt>Collection</tt> of configuration
	 */
	public Collection<PropertyModelConfig> getOwnerConfigurations(IReqOwner owner);
	

	/**
	 * Return the RegisterSettingsList given by a configuration for specified owner and taking into account active states.
	 * 
	 * @param owner
	 *            owner of register setting.
	 * @return Register list for specified owner
	 * @see RegistersSettings
	 */

	public @NonNull RegistersSettings getRegisterSettings(@Nullable IReqOwner owner);
	
	/**
	 * Returns the state of the configuration 
	 * 
	 * @param owner
	 *            the owner that must be in configuration with this property
	 * @return <code>true</code> if this property is configured, <code>false</code> otherwise.
	 */
	public boolean isConfiguredOk(@Nullable IReqOwner owner);
	
	
	/**
	 * 
	 * @return the collection of active and registered owners
	 */
	
	public Collection<IReqOwner> getOwners();
	
	/**
	 * 
	 * @param propConfig the property of configuration 
	 * 				All configurations must exist in this property
	 * @param activeState if <tt>true</tt> then configuration must have at least one non null active register settings
	 * 
	 * @return <tt>true</tt> if registers are in configuration conflict for this property 
	 */
	public boolean isConfigInConflict(PropertyModelConfig propConfig,boolean activeState);	

	/**
	 * 
	 * @return the abstract default value of this property, without active state restriction
	 */
	
	public Object getDefaultValue(); 
	
	
	/**
	 * Returns if a <code>property</code> is automatic or not. The result is related to active strategies
	 * related to owners. One active strategy makes the property automatic
	 * 
	 * @return <tt>true</tt> if the property is automatic
	 */
	public boolean isAutomatic();
	
	/**
	 * Add an automatic strategy related to an owner. If the strategy is not correct the default is applied
	 * 
	 * @param owner the owner related to the strategy
	 * @param strategyId the automatic strategy (the id defined by model)
	 */
	public void addAutomaticStrategy(IReqOwner owner,String strategyId);
	
	/**
	 * Removed a strategy related to an owner or does nothing.
	 * 
	 * @param owner related to removed strategy
	 * @return <tt>true</tt> if a strategy was actually removed
	 */
	public boolean removeAutomaticStrategy(IReqOwner owner);
	
	/**
	 * remove all strategies for all owners specified in this property
	 */
	public void clearAutomaticStrategies();
	
	/**
	 * Returns the active strategy related to an owner. If the strategy is not correct the default is applied
	 * 
	 * @param owner related to the strategy
	 * @return the strategy identifier related to the automatic owner.
	 * 			It is explicitly an<tt>automatic-strategy type</tt>, <br>
	 * 			not a <tt>auto-primary</tt> id or similar auto variant on states
	 */
	public @Nullable String getAutomaticStrategy(IReqOwner owner);
	
	/**
	 * Choose a correct automatic strategy according to the declaration order.
	 * The user selection of the automatic strategy is a matter which is not managed by this function
	 * 
	 * @return an automatic strategy id <br>
	 * 				the result is not null if p.isAutomatic() return <tt>true</tt>.
	 * @see #isAutomatic()
	 */
	public String chooseAutomaticStrategy();
	
	
	/**
	 * 
	 * @return The <tt>Collection</tt> of automatic owners
	 */
	@NonNull
	public Collection<IReqOwner> getAutomaticOwners();
	
	/**
	 * Return <code>true</code> only if this property is forced with state included in default value definition.
	 * <p>
	 * This is not a simple test to check if property has specified default value.
	 * <p>
	 * A default value can be considered set by a state, in various cases.
	 * If this property is configured with default state, a default value can be considered
	 * forced by this state, and then this state becomes the forced default value
	 * State is not forced and match default value if property is set and not configured
	 * @return <code>true</code> only if this property is forced by its state which is the unique state from its default value
	 * 
	 */
	public boolean isDefaultValueApplied();
	
	/**
	 * Returns the current state, or <code>null</code> if no state is selected.
	 * First a state must be active for current register settings;
	 * if property is not automatic and is set, automatic is in error or not yet defined,
	 * then selected state is the default state
	 * of the property.
	 * <p> 
	 * Otherwise state is the same as automatic state chosen by automatic property.
	 * @return state of a <code>property</code>.
	 */
	@Nullable
	public Object getStateValidForActiveRegisters();
	
	/**
	 * Once a property may be configured by its state,
	 * a CONFLICT can be created either
	 * <ul>
	 * <li> by its state,
	 * <li> by its value.
	 * </ul>
	 * <p> 
	 * A state is checked only if it is set, otherwise is ignored.
	 * @return the list of conflicts, a <tt>null</tt> collection if no conflicts
	 */
	public Collection<IConflict> getAutoConfigConflicts();
	
	/**
	 * 
	 * @return return a set of conflict involving that property
	 * 		this set is backed by resolution model, and serves as tool for check conflict resolution.
	 * 		This is an unmodifiable  set , and  just a way to show auto configuration	conflicts/exceptions 
	 */
	public Set<IConflict> getAllConflicts();
	
	/**
	 * When property of which type is String, test if the value String
	 * is checked for register conflict.
	 * Test is always false for other types.
	 * @param value the string value to be tested
	 * @return <code>true</code> if property has been checked 
	 * otherwise <code>false</code>.
	 */
	public boolean isPropertyValueCheckedForRegisterConflict(@NonNull String value);
	
	/**
	 * When property is of String type, test if its default value
	 * is checked for register conflict.
	 * Test is always false for other types.
	 * @return <code>true</code> if property has been checked 
	 * otherwise <code>false</code>.
	 */
	public boolean isDefaultValueCheckedForRegisterConflict();
	
}
