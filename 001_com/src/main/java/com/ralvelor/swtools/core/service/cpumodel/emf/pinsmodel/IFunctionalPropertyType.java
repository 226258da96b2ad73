package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.Set;
import java.util.Collection;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAutomaticConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Functional Property Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertyType()
 * @model
 * @generated
 */
public interface IFunctionalPropertyType extends EObject, IConfigurable, IAutomaticConfigurable {
	/**
	 * Returns the value of the '<em><b>State</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>State</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertyType_State()
	 * @model upper="-1"
	 * @generated
	 */
	EList<IStateType> getState();

	/**
	 * Returns the value of the '<em><b>Connection Specific Exception</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Connection Specific Exception</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertyType_ConnectionSpecificException()
	 * @model upper="-1"
	 * @generated
	 */
	EList<IConnectionSpecificExceptionType> getConnectionSpecificException();

	/**
	 * Returns the value of the '<em><b>Configured By Core</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Configured By Core</em>' attribute.
	 * @see #setConfiguredByCore(List<String>)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertyType_ConfiguredByCore()
	 * @model 
	 * @generated
	 */
	List<String> getConfiguredByCore();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getConfiguredByCore() <em>Configured By Core</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Configured By Core</em>' attribute.
	 * @see #getConfiguredByCore()
	 * @generated
	 */
	void setConfiguredByCore(List<String> value);

	/**
	 * Returns the value of the '<em><b>Default</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Default</em>' attribute.
	 * @see #setDefault(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertyType_Default()
	 * @model 
	 * @generated
	 */
	String getDefault();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Default</em>' attribute.
	 * @see #getDefault()
	 * @generated
	 */
	void setDefault(String value);

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertyType_Id()
	 * @model required="true"
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);
	Collection<RegisterConflict> getAllConflicts();

	void clearAllConflicts();

	Set<@NonNull FunctionalPropertyConfig> getConfigSet();

	Set<FunctionalPropertyConfig> getConfigSet(IRoutingVector routingSpecific);

	IConnectionSpecificExceptionType getConnectionSpecificException(IRoutingVector routingSpecific);

	Set<IConnectionSpecificExceptionType> listConnectionSpecificExceptions();

	boolean isConfiguredOK();

	boolean isConfiguredOK(IRoutingVector routingSpecific);

	Collection<? extends @NonNull IConfig> getConfigurations();

	void clearConfigurations();

	void removeConfigurations(@NonNull Collection<? extends IConfig> toRemove);

	void removeConfiguration(@NonNull IConfig toRemove);

	Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue);

	Collection<? extends IConfig> getConfigurations(IRoutingVector routingSpecific);

	void addConfiguration(FunctionalPropertyConfig newConfig, IRoutingVector routingSpecific);

	void removeConfiguration(IConfig functionalPropertyRemoved, IRoutingVector routingSpecific);

	void clearConfigurations(IRoutingVector routingSpecific);

	Collection<RegisterConflict> getConflicts();

	Collection<RegisterConflict> getConflicts(IRoutingVector routingSpecific);

	Collection<IReqOwner> getAutomaticRequirements();

	Collection<IReqOwner> getAutomaticRequirements(IRoutingVector routingSpecific);

	void addAutomaticRequirement(IReqOwner ownerItem, IRoutingVector routingSpecific);

	void removeAutomaticRequirement(IReqOwner ownerItem, IRoutingVector routingSpecific);

	void clearAutomaticRequirements();

	boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic);

	void setDefaultConfiguration();

	Collection<IConflict> getAutoConfigConflicts();

	Collection<IConflict> getAutoConfigConflicts(IRoutingVector routingSpecific);

	List<IStateType> getState(IRoutingVector routingSpecific);

	String getDefault(IRoutingVector routingSpecific);

	IFunctionalPropertyDeclarationType getDeclaration();

	void clearAutoConflicts();

	void check(IStateType stateToCheck);

	IStateType getState(String stateId, IRoutingVector routingSpecific);

	boolean isApplicable(@NonNull Direction direction);

} // IFunctionalPropertyType
