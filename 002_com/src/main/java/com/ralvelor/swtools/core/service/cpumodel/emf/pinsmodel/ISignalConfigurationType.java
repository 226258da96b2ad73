package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Signal Configuration Type</b></em>'. <!-- end-user-doc -->
 * 
 * <!-- begin-model-doc --> A description of a Model as used by a configurator. Definitions used by the configurator to generate output. <!-- end-model-doc -->
 * 
 *
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPartInformation <em>Part Information</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripheralTypes <em>Peripheral Types</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripherals <em>Peripherals</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getRoutingAliases <em>Routing Aliases</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPackageFunctions <em>Package Functions</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getNonPeripheralPinFunctions <em>Non Peripheral Pin Functions</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getUnroutedPinFunctions <em>Unrouted Pin Functions</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getFunctionalPropertiesDeclarations <em>Functional Properties Declarations</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getConfigurationSequence <em>Configuration Sequence</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPowerGroups <em>Power Groups</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPins <em>Pins</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRoutes <em>Signal Routes</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRelatedFunctionalProperties <em>Signal Related Functional Properties</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getGlobalConstraints <em>Global Constraints</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getGlobalOptions <em>Global Options</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getReference <em>Reference</em>}</li>
 * </ul>
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType()
 * @model extendedMetaData="name='SignalConfigurationType' kind='elementOnly'"
 * @generated
 */
public interface ISignalConfigurationType extends EObject,IGlobalContextProvider {
    /**
     * Returns the value of the '<em><b>Part Information</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Description of the part.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Part Information</em>' containment reference.
     * @see #setPartInformation(IPartInformationType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_PartInformation()
     * @model containment="true" resolveProxies="true" required="true"
     *        extendedMetaData="kind='element' namespace='##targetNamespace'"
     * @generated
     */
    IPartInformationType getPartInformation();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPartInformation <em>Part Information</em>}' containment
     * reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Part Information</em>' containment reference.
     * @see #getPartInformation()
     * @generated
     */
    void setPartInformation(IPartInformationType value);

    /**
     * Returns the value of the '<em><b>Peripheral Types</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * A collection of the peripheral types and their routing resources.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Peripheral Types</em>' containment reference.
     * @see #setPeripheralTypes(IPeripheralTypesType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_PeripheralTypes()
     * @model containment="true" resolveProxies="true" required="true"
     *        extendedMetaData="kind='element' namespace='##targetNamespace'"
     * @generated
     */
    IPeripheralTypesType getPeripheralTypes();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripheralTypes <em>Peripheral Types</em>}' containment
     * reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Peripheral Types</em>' containment reference.
     * @see #getPeripheralTypes()
     * @generated
     */
    void setPeripheralTypes(IPeripheralTypesType value);

    /**
     * Returns the value of the '<em><b>Peripherals</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Peripherals instantiated (connected to pins).
     * <!-- end-model-doc -->
     * @return the value of the '<em>Peripherals</em>' containment reference.
     * @see #setPeripherals(IPeripheralsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_Peripherals()
     * @model containment="true" resolveProxies="true" required="true"
     *        extendedMetaData="kind='element' namespace='##targetNamespace'"
     * @generated
     */
    IPeripheralsType getPeripherals();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripherals <em>Peripherals</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Peripherals</em>' containment reference.
     * @see #getPeripherals()
     * @generated
     */
    void setPeripherals(IPeripheralsType value);

    /**
     * Returns the value of the '<em><b>Routing Aliases</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Possible routing aliases.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Routing Aliases</em>' containment reference.
     * @see #setRoutingAliases(IRoutingAliasesType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_RoutingAliases()
     * @model containment="true" resolveProxies="true" required="true"
     *        extendedMetaData="kind='element' namespace='##targetNamespace'"
     * @generated
     */
    IRoutingAliasesType getRoutingAliases();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getRoutingAliases <em>Routing Aliases</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Routing Aliases</em>' containment reference.
     * @see #getRoutingAliases()
     * @generated
     */
    void setRoutingAliases(IRoutingAliasesType value);

    /**
     * Returns the value of the '<em><b>Package Functions</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * On the chip packaging.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Package Functions</em>' containment reference.
     * @see #setPackageFunctions(IPackageFunctionsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_PackageFunctions()
     * @model containment="true" resolveProxies="true" required="true"
     * @generated
     */
    IPackageFunctionsType getPackageFunctions();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPackageFunctions <em>Package Functions</em>}' containment
     * reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Package Functions</em>' containment reference.
     * @see #getPackageFunctions()
     * @generated
     */
    void setPackageFunctions(IPackageFunctionsType value);

    /**
     * Returns the value of the '<em><b>Non Peripheral Pin Functions</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * 
     *                 Non peripheral pin Functions.
     *               
     * <!-- end-model-doc -->
     * @return the value of the '<em>Non Peripheral Pin Functions</em>' containment reference.
     * @see #setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_NonPeripheralPinFunctions()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    INonPeripheralPinFunctionsType getNonPeripheralPinFunctions();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getNonPeripheralPinFunctions <em>Non Peripheral Pin Functions</em>}'
     * containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Non Peripheral Pin Functions</em>' containment reference.
     * @see #getNonPeripheralPinFunctions()
     * @generated
     */
    void setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType value);

    /**
     * Returns the value of the '<em><b>Unrouted Pin Functions</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * 
     * 								       Unrouted pin functions.
     *             					 
     * <!-- end-model-doc -->
     * @return the value of the '<em>Unrouted Pin Functions</em>' containment reference.
     * @see #setUnroutedPinFunctions(IUnroutedPinFunctionsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_UnroutedPinFunctions()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IUnroutedPinFunctionsType getUnroutedPinFunctions();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getUnroutedPinFunctions <em>Unrouted Pin Functions</em>}'
     * containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Unrouted Pin Functions</em>' containment reference.
     * @see #getUnroutedPinFunctions()
     * @generated
     */
    void setUnroutedPinFunctions(IUnroutedPinFunctionsType value);

    /**
     * Returns the value of the '<em><b>Functional Properties Declarations</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Default functional properties for the signals of this part.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Functional Properties Declarations</em>' containment reference.
     * @see #setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_FunctionalPropertiesDeclarations()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IFunctionalPropertiesDeclarationsType getFunctionalPropertiesDeclarations();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getFunctionalPropertiesDeclarations
     * <em>Functional Properties Declarations</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Functional Properties Declarations</em>' containment reference.
     * @see #getFunctionalPropertiesDeclarations()
     * @generated
     */
    void setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType value);

    /**
     * Returns the value of the '<em><b>Configuration Sequence</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * The memory mapped register configuration sequence.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Configuration Sequence</em>' containment reference.
     * @see #setConfigurationSequence(IConfigurationSequenceType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_ConfigurationSequence()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IConfigurationSequenceType getConfigurationSequence();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getConfigurationSequence <em>Configuration Sequence</em>}'
     * containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Configuration Sequence</em>' containment reference.
     * @see #getConfigurationSequence()
     * @generated
     */
    void setConfigurationSequence(IConfigurationSequenceType value);

    /**
     * Returns the value of the '<em><b>Power Groups</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Power groups.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Power Groups</em>' containment reference.
     * @see #setPowerGroups(IPowerGroupsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_PowerGroups()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IPowerGroupsType getPowerGroups();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPowerGroups <em>Power Groups</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Power Groups</em>' containment reference.
     * @see #getPowerGroups()
     * @generated
     */
    void setPowerGroups(IPowerGroupsType value);

    /**
     * Returns the value of the '<em><b>Pins</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Physical pins on the package.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Pins</em>' containment reference.
     * @see #setPins(IPinsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_Pins()
     * @model containment="true" resolveProxies="true" required="true"
     *        extendedMetaData="kind='element' namespace='##targetNamespace'"
     * @generated
     */
    IPinsType getPins();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPins <em>Pins</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Pins</em>' containment reference.
     * @see #getPins()
     * @generated
     */
    void setPins(IPinsType value);

    /**
     * Returns the value of the '<em><b>Signal Routes</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Possible routes.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Signal Routes</em>' containment reference.
     * @see #setSignalRoutes(ISignalRoutesType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_SignalRoutes()
     * @model containment="true" resolveProxies="true" required="true"
     * @generated
     */
    ISignalRoutesType getSignalRoutes();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRoutes <em>Signal Routes</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Signal Routes</em>' containment reference.
     * @see #getSignalRoutes()
     * @generated
     */
    void setSignalRoutes(ISignalRoutesType value);

    /**
     * Returns the value of the '<em><b>Signal Related Functional Properties</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * 
     * 								       Overridden functional properties for the signals.
     *             					 
     * <!-- end-model-doc -->
     * @return the value of the '<em>Signal Related Functional Properties</em>' containment reference.
     * @see #setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_SignalRelatedFunctionalProperties()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    ISignalRelatedFunctionalPropertiesType getSignalRelatedFunctionalProperties();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRelatedFunctionalProperties <em>Signal Related Functional
     * Properties</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Signal Related Functional Properties</em>' containment reference.
     * @see #getSignalRelatedFunctionalProperties()
     * @generated
     */
    void setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType value);

    /**
     * Returns the value of the '<em><b>Global Constraints</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Constraints to be enforced for all configurations.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Global Constraints</em>' containment reference.
     * @see #setGlobalConstraints(IGlobalConstraintsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_GlobalConstraints()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IGlobalConstraintsType getGlobalConstraints();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getGlobalConstraints <em>Global Constraints</em>}' containment
     * reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Global Constraints</em>' containment reference.
     * @see #getGlobalConstraints()
     * @generated
     */
    void setGlobalConstraints(IGlobalConstraintsType value);

    /**
     * Returns the value of the '<em><b>Global Options</b></em>' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Option groups and options for the part.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Global Options</em>' containment reference.
     * @see #setGlobalOptions(IGlobalOptionsType)
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_GlobalOptions()
     * @model containment="true" resolveProxies="true"
     * @generated
     */
    IGlobalOptionsType getGlobalOptions();

    /**
     * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType#getGlobalOptions <em>Global Options</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Global Options</em>' containment reference.
     * @see #getGlobalOptions()
     * @generated
     */
    void setGlobalOptions(IGlobalOptionsType value);

    /**
     * Returns the value of the '<em><b>Reference</b></em>' containment reference list.
     * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IReferenceType}.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * <!-- begin-model-doc -->
     * Reference to a resource in the Component Assembly Library.
     * <!-- end-model-doc -->
     * @return the value of the '<em>Reference</em>' containment reference list.
     * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getSignalConfigurationType_Reference()
     * @model containment="true" resolveProxies="true" required="true"
     * @generated
     */
    EList<IReferenceType> getReference();

    /* additional API*/

    void setPinsModelReference(PinsModelQuery ref);
    
    /**
     * @return a reference to the CPU configuration model
     */
    PinsModelQuery getPinsModelReference();
} // ISignalConfigurationType
