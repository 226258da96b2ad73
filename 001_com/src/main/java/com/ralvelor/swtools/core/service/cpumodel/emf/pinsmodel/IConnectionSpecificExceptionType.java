package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.Set;
import java.util.Collection;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAutomaticConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Connection Specific Exception Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getConnectionSpecificExceptionType()
 * @model
 * @generated
 */
public interface IConnectionSpecificExceptionType extends EObject, IConfigurable, IAutomaticConfigurable {
	/**
	 * Returns the value of the '<em><b>Related Connections</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Related Connections</em>' containment reference.
	 * @see #setRelatedConnections(IRelatedConnectionsType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getConnectionSpecificExceptionType_RelatedConnections()
	 * @model required="true"
	 * @generated
	 */
	IRelatedConnectionsType getRelatedConnections();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType#getRelatedConnections() <em>Related Connections</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Related Connections</em>' containment reference.
	 * @see #getRelatedConnections()
	 * @generated
	 */
	void setRelatedConnections(IRelatedConnectionsType value);

	/**
	 * Returns the value of the '<em><b>State</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>State</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getConnectionSpecificExceptionType_State()
	 * @model upper="-1"
	 * @generated
	 */
	EList<IStateType> getState();

	/**
	 * Returns the value of the '<em><b>Default</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Default</em>' attribute.
	 * @see #setDefault(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getConnectionSpecificExceptionType_Default()
	 * @model 
	 * @generated
	 */
	String getDefault();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType#getDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Default</em>' attribute.
	 * @see #getDefault()
	 * @generated
	 */
	void setDefault(String value);
	Set<FunctionalPropertyConfig> getConfigurations();

	Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue);

	boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic);

	void setDefaultConfiguration();

	Collection<IReqOwner> getAutomaticRequirements();

	Set<FunctionalPropertyConfig> getConfigSet();

	void addConfiguration(FunctionalPropertyConfig newConfig);

	void removeConfigurations(@NonNull Collection<? extends IConfig> toRemove);

	void removeConfiguration(IConfig config);

	void clearConfigurations();

	void removeAutomaticRequirement(IReqOwner ownerItem);

	void clearAutomaticRequirements();

	void addAutomaticRequirement(IReqOwner ownerItem);

	void check(IStateType stateToCheck);

	IStateType getState(String stateId);

	IFunctionalPropertyType getParentFunctionalProperty();

	Collection<IConflict> getAutoConfigConflicts();

} // IConnectionSpecificExceptionType
