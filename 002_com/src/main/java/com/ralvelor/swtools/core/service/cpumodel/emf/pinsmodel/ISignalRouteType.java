package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredSignalRoute;

import java.util.List;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Signal Route Type</b></em>'. <!-- end-user-doc -->
 * 
 * <!-- begin-model-doc --> Namd to be used to generate a route configuring function <!-- end-model-doc -->
 * 
 *
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getOptions <em>Options</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getConnections <em>Connections</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getConstraints <em>Constraints</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getConfiguredByCore <em>Configured By Core</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getName <em>Name</em>}</li>
 * </ul>
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType()
 * @model extendedMetaData="name='SignalRouteType' kind='elementOnly'"
 * @generated
 */
public interface ISignalRouteType extends IConfigurable{
    /**
     * Returns the value of the '<em><b>Options</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Options for the route.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Options</em>' containment reference.
     * @see #setOptions(IOptionsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType_Options()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IOptionsType getOptions();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getOptions <em>Options</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Options</em>' containment reference.
     * @see #getOptions()
     * @generated
     */
    void setOptions(IOptionsType value);

    /**
     * Returns the value of the '<em><b>Connections</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Peripherals that can be routed with this route (could be 0, 1, or 2).
     * <!-- end-model-doc -->
     * @return the value of the '<em>Connections</em>' containment reference.
     * @see #setConnections(IConnectionsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType_Connections()
     * @model containment="true" resolveProxies="true" required="true"
     * @generated
     */
    IConnectionsType getConnections();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getConnections <em>Connections</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Connections</em>' containment reference.
     * @see #getConnections()
     * @generated
     */
    void setConnections(IConnectionsType value);

    /**
     * Returns the value of the '<em><b>Constraints</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Constraints on the route selection algorithm.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Constraints</em>' containment reference.
     * @see #setConstraints(IConstraintsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType_Constraints()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IConstraintsType getConstraints();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getConstraints <em>Constraints</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Constraints</em>' containment reference.
     * @see #getConstraints()
     * @generated
     */
    void setConstraints(IConstraintsType value);

    /**
     * Returns the value of the '<em><b>Configured By Core</b></em>' attribute list.
     * The list contents are of type {@link java.lang.String}.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Cores that are configured by this route; if NULL then all available routes are affected.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Configured By Core</em>' attribute list.
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType_ConfiguredByCore()
     * @model
     * @generated
     */
    List<String> getConfiguredByCore();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getConfiguredByCore <em>Configured By Core</em>}' attribute list.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Configured By Core</em>' attribute list.
     * @see #getConfiguredByCore()
     * @generated
     */
    void setConfiguredByCore(List<String> value);

    /**
     * Returns the value of the '<em><b>Description</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Descrption for tooltip etc
     * <!-- end-model-doc -->
     * @return the value of the '<em>Description</em>' attribute.
     * @see #setDescription(String)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType_Description()
     * @model dataType="org.eclipse.emf.ecore.xml.type.String" required="true"
     *        extendedMetaData="kind='attribute' name='description'"
     * @generated
     */
    String getDescription();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getDescription <em>Description</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Description</em>' attribute.
     * @see #getDescription()
     * @generated
     */
    void setDescription(String value);

    /**
     * Returns the value of the '<em><b>Id</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * A unique identifier for this instance of a routing
     * <!-- end-model-doc -->
     * @return the value of the '<em>Id</em>' attribute.
     * @see #setId(String)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType_Id()
     * @model dataType="org.eclipse.emf.ecore.xml.type.String"
     *        extendedMetaData="kind='attribute' name='id'"
     * @generated
     */
    String getId();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getId <em>Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Id</em>' attribute.
     * @see #getId()
     * @generated
     */
    void setId(String value);

    /**
     * Returns the value of the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Name to be used to generate a route configuring function
     * <!-- end-model-doc -->
     * @return the value of the '<em>Name</em>' attribute.
     * @see #setName(String)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalRouteType_Name()
     * @model dataType="org.eclipse.emf.ecore.xml.type.String" required="true"
     *        extendedMetaData="kind='attribute' name='name'"
     * @generated
     */
    String getName();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType#getName <em>Name</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Name</em>' attribute.
     * @see #getName()
     * @generated
     */
    void setName(String value);

    /**
     * Adds the ConfiguredSignalRoute parent to this object
     * @param configurator the ConfiguredSignalRoute object related to this object
     */
    void setConfigurator(ConfiguredSignalRoute configurator);

    /**
     * Retrieves the ConfiguredSignalRoute object for this object
     * @return the ConfiguredSignalRoute object, if present
     * @nullable
     */
    ConfiguredSignalRoute getConfigurator();

} // ISignalRouteType
