package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedNonPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPin;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides an adapter
 * <code>createXXX</code> method for each class of the model. <!-- end-user-doc -->
 * 
 */
public class PinsModelAdapterFactory extends AdapterFactoryImpl {
  /**
   * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   */
  protected static IPinsModelPackage modelPackage;

  /**
   * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   */
  public PinsModelAdapterFactory() {
    if (modelPackage == null) {
      modelPackage = IPinsModelPackage.eINSTANCE;
    }
  }

  /**
   * Returns whether this factory is applicable for the type of the object. <!-- begin-user-doc
   * --> This implementation returns <code>true</code> if the object is either the model's package
   * or is an instance object of the model. <!-- end-user-doc -->
   * 
   * @return whether this factory is applicable for the type of the object.
   * 
   */
  @Override
  public boolean isFactoryForType(Object object) {
    if (object == modelPackage) {
      return true;
    }
    if (object instanceof EObject) {
      if (((EObject) object).eClass().getEPackage() == modelPackage) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * The switch that delegates to the <code>createXXX</code> methods. <!-- begin-user-doc --> <!--
   * end-user-doc -->
   * 
   */
  protected PinsModelSwitch<@Nullable Adapter> modelSwitch = new PinsModelSwitch<@Nullable Adapter>() {
    @Override
    public Adapter caseAllPeripheralSignalRefs(IAllPeripheralSignalRefs object) {
      return createAllPeripheralSignalRefsAdapter();
    }

    @Override
    public Adapter caseAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType object) {
      return createAllPeripheralSignalRefsTypeAdapter();
    }

    @Override
    public Adapter caseAllPeripheralTypeSignalRefs(IAllPeripheralTypeSignalRefs object) {
      return createAllPeripheralTypeSignalRefsAdapter();
    }

    @Override
    public Adapter caseAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType object) {
      return createAllPeripheralTypeSignalRefsTypeAdapter();
    }

    @Override
    public Adapter caseApplicableModesType(IApplicableModesType object) {
      return createApplicableModesTypeAdapter();
    }

    @Override
    public Adapter caseApplicableModeType(IApplicableModeType object) {
      return createApplicableModeTypeAdapter();
    }

    @Override
    public Adapter caseConfigurationType(IConfigurationType object) {
      return createConfigurationTypeAdapter();
    }

    @Override
    public Adapter caseConnectableSignal(IConnectableSignal object) {
      return createConnectableSignalAdapter();
    }

    @Override
    public Adapter caseConnectionSpecificExceptionType(IConnectionSpecificExceptionType object) {
      return createConnectionSpecificExceptionTypeAdapter();
    }

    @Override
    public Adapter caseConnectionsType(IConnectionsType object) {
      return createConnectionsTypeAdapter();
    }

    @Override
    public Adapter caseFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType object) {
      return createFunctionalPropertiesDeclarationsTypeAdapter();
    }

    @Override
    public Adapter caseFunctionalPropertiesType(IFunctionalPropertiesType object) {
      return createFunctionalPropertiesTypeAdapter();
    }

    @Override
    public Adapter caseFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType object) {
      return createFunctionalPropertyDeclarationTypeAdapter();
    }

    @Override
    public Adapter caseFunctionalPropertyType(IFunctionalPropertyType object) {
      return createFunctionalPropertyTypeAdapter();
    }

    @Override
    public Adapter caseGuiType(IGuiType object) {
      return createGuiTypeAdapter();
    }

    @Override
    public Adapter caseMappedNonPeripheral(IMappedNonPeripheral object) {
      return createMappedNonPeripheralAdapter();
    }

    @Override
    public Adapter caseMappedPeripheral(IMappedPeripheral object) {
      return createMappedPeripheralAdapter();
    }

    @Override
    public Adapter caseModeSpecificType(IModeSpecificType object) {
      return createModeSpecificTypeAdapter();
    }

    @Override
    public Adapter caseNonPeripheralAliasType(INonPeripheralAliasType object) {
      return createNonPeripheralAliasTypeAdapter();
    }

    @Override
    public Adapter caseNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType object) {
      return createNonPeripheralPinFunctionRefTypeAdapter();
    }

    @Override
    public Adapter caseNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType object) {
      return createNonPeripheralPinFunctionsTypeAdapter();
    }

    @Override
    public Adapter caseNonPeripheralPinFunctionType(INonPeripheralPinFunctionType object) {
      return createNonPeripheralPinFunctionTypeAdapter();
    }

    @Override
    public Adapter casePackageFunctionsType(IPackageFunctionsType object) {
      return createPackageFunctionsTypeAdapter();
    }

    @Override
    public Adapter casePackageFunctionType(IPackageFunctionType object) {
      return createPackageFunctionTypeAdapter();
    }

    @Override
    public Adapter casePartInformationType(IPartInformationType object) {
      return createPartInformationTypeAdapter();
    }

    @Override
    public Adapter casePartNumberType(IPartNumberType object) {
      return createPartNumberTypeAdapter();
    }

    @Override
    public Adapter casePeripheralAliasType(IPeripheralAliasType object) {
      return createPeripheralAliasTypeAdapter();
    }

    @Override
    public Adapter casePeripheralConnection(IPeripheralConnection object) {
      return createPeripheralConnectionAdapter();
    }

    @Override
    public Adapter casePeripheralSignalRef(IPeripheralSignalRef object) {
      return createPeripheralSignalRefAdapter();
    }

    @Override
    public Adapter casePeripheralSignalRefType(IPeripheralSignalRefType object) {
      return createPeripheralSignalRefTypeAdapter();
    }

    @Override
    public Adapter casePeripheralSignalsType(IPeripheralSignalsType object) {
      return createPeripheralSignalsTypeAdapter();
    }

    @Override
    public Adapter casePeripheralSignalType(IPeripheralSignalType object) {
      return createPeripheralSignalTypeAdapter();
    }

    @Override
    public Adapter casePeripheralsType(IPeripheralsType object) {
      return createPeripheralsTypeAdapter();
    }

    @Override
    public Adapter casePeripheralType(IPeripheralType object) {
      return createPeripheralTypeAdapter();
    }

    @Override
    public Adapter casePeripheralTypeSignalRef(IPeripheralTypeSignalRef object) {
      return createPeripheralTypeSignalRefAdapter();
    }

    @Override
    public Adapter casePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType object) {
      return createPeripheralTypeSignalRefTypeAdapter();
    }

    @Override
    public Adapter casePeripheralTypesType(IPeripheralTypesType object) {
      return createPeripheralTypesTypeAdapter();
    }

    @Override
    public Adapter casePeripheralTypeType(IPeripheralTypeType object) {
      return createPeripheralTypeTypeAdapter();
    }

    @Override
    public Adapter casePin(IPin object) {
      return createPinAdapter();
    }

    @Override
    public Adapter casePinConnection(IPinConnection object) {
      return createPinConnectionAdapter();
    }

    @Override
    public Adapter casePinPowerGroupsType(IPinPowerGroupsType object) {
      return createPinPowerGroupsTypeAdapter();
    }

    @Override
    public Adapter casePinPowerGroupType(IPinPowerGroupType object) {
      return createPinPowerGroupTypeAdapter();
    }

    @Override
    public Adapter casePinsType(IPinsType object) {
      return createPinsTypeAdapter();
    }

    @Override
    public Adapter casePinType(IPinType object) {
      return createPinTypeAdapter();
    }

    @Override
    public Adapter casePowerGroupsType(IPowerGroupsType object) {
      return createPowerGroupsTypeAdapter();
    }

    @Override
    public Adapter caseRelatedConnectionsType(IRelatedConnectionsType object) {
      return createRelatedConnectionsTypeAdapter();
    }

    @Override
    public Adapter caseRoutingAliasesType(IRoutingAliasesType object) {
      return createRoutingAliasesTypeAdapter();
    }

    @Override
    public Adapter caseSignalChannelsType(ISignalChannelsType object) {
      return createSignalChannelsTypeAdapter();
    }

    @Override
    public Adapter caseSignalConfigurationType(ISignalConfigurationType object) {
      return createSignalConfigurationTypeAdapter();
    }

    @Override
    public Adapter caseSignalFeaturesType(ISignalFeaturesType object) {
      return createSignalFeaturesTypeAdapter();
    }

    @Override
    public Adapter caseSignalFeatureType(ISignalFeatureType object) {
      return createSignalFeatureTypeAdapter();
    }

    @Override
    public Adapter caseSignalFunctionalProperty(ISignalFunctionalProperty object) {
      return createSignalFunctionalPropertyAdapter();
    }

    @Override
    public Adapter caseSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType object) {
      return createSignalRelatedFunctionalPropertiesTypeAdapter();
    }

    @Override
    public Adapter caseSignalRoutesType(ISignalRoutesType object) {
      return createSignalRoutesTypeAdapter();
    }

    @Override
    public Adapter caseSignalRouteType(ISignalRouteType object) {
      return createSignalRouteTypeAdapter();
    }

    @Override
    public Adapter caseSignalValidationPowerGroupsType(ISignalValidationPowerGroupsType object) {
      return createSignalValidationPowerGroupsTypeAdapter();
    }

    @Override
    public Adapter caseSignalValidationPowerGroupType(ISignalValidationPowerGroupType object) {
      return createSignalValidationPowerGroupTypeAdapter();
    }

    @Override
    public Adapter caseStateDeclarationType(IStateDeclarationType object) {
      return createStateDeclarationTypeAdapter();
    }

    @Override
    public Adapter caseStateType(IStateType object) {
      return createStateTypeAdapter();
    }

    @Override
    public Adapter caseUnroutedPinFunctionRef(IUnroutedPinFunctionRef object) {
      return createUnroutedPinFunctionRefAdapter();
    }

    @Override
    public Adapter caseUnroutedPinFunctionRefType(IUnroutedPinFunctionRefType object) {
      return createUnroutedPinFunctionRefTypeAdapter();
    }

    @Override
    public Adapter casePinsModelRoot(IPinsModelRoot object) {
      return createPinsModelRootAdapter();
    }

    @Override
    public Adapter caseUnroutedPinFunctionsType(IUnroutedPinFunctionsType object) {
      return createUnroutedPinFunctionsTypeAdapter();
    }

    @Override
    public Adapter caseUnroutedPinFunctionType(IUnroutedPinFunctionType object) {
      return createUnroutedPinFunctionTypeAdapter();
    }

    @Override
    public Adapter defaultCase(EObject object) {
      return createEObjectAdapter();
    }
  };

  /**
   * Creates an adapter for the <code>target</code>. <!-- begin-user-doc --> This default
   * implementation returns null. <!-- end-user-doc -->
   * 
   * @param target the object to adapt.
   * @return the adapter for the <code>target</code>.
   * @generated
   */
  @Override
  @Nullable
  public Adapter createAdapter(Notifier target) {
    return modelSwitch.doSwitch(((EObject) target));
  }

  /**
   * Creates a new adapter for an object of class '{@link IAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}
   * '. <!-- begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IAllPeripheralSignalRefs
   * @generated
   */
  public Adapter createAllPeripheralSignalRefsAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IAllPeripheralSignalRefsType <em>All Peripheral Signal Refs Type</em>}
   * '. <!-- begin-user-doc --> This default implementation returns null so that we can easily
   * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IAllPeripheralSignalRefsType
   * @generated
   */
  public Adapter createAllPeripheralSignalRefsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}
   * '. <!-- begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IAllPeripheralTypeSignalRefs
   * @generated
   */
  public Adapter createAllPeripheralTypeSignalRefsAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IAllPeripheralTypeSignalRefsType <em>All Peripheral Type Signal Refs Type</em>}
   * '. <!-- begin-user-doc --> This default implementation returns null so that we can easily
   * ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IAllPeripheralTypeSignalRefsType
   * @generated
   */
  public Adapter createAllPeripheralTypeSignalRefsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IApplicableModesType <em>Applicable Modes Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IApplicableModesType
   * @generated
   */
  public Adapter createApplicableModesTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IApplicableModeType <em>Applicable Mode Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IApplicableModeType
   * @generated
   */
  public Adapter createApplicableModeTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IConfigurationType <em>Configuration Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IConfigurationType
   * @generated
   */
  public Adapter createConfigurationTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IConnectableSignal <em>Connectable Signal</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IConnectableSignal
   * @generated
   */
  public Adapter createConnectableSignalAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IConnectionSpecificExceptionType <em>Connection Specific Exception Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IConnectionSpecificExceptionType
   * @generated
   */
  public Adapter createConnectionSpecificExceptionTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IConnectionsType <em>Connections Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IConnectionsType
   * @generated
   */
  public Adapter createConnectionsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IFunctionalPropertiesDeclarationsType <em>Functional Properties Declarations Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IFunctionalPropertiesDeclarationsType
   * @generated
   */
  public Adapter createFunctionalPropertiesDeclarationsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IFunctionalPropertiesType <em>Functional Properties Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IFunctionalPropertiesType
   * @generated
   */
  public Adapter createFunctionalPropertiesTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IFunctionalPropertyDeclarationType <em>Functional Property Declaration Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IFunctionalPropertyDeclarationType
   * @generated
   */
  public Adapter createFunctionalPropertyDeclarationTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IFunctionalPropertyType <em>Functional Property Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IFunctionalPropertyType
   * @generated
   */
  public Adapter createFunctionalPropertyTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IGuiType <em>Gui Type</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful
   * to ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IGuiType
   * @generated
   */
  public Adapter createGuiTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IMappedNonPeripheral <em>Mapped Non Peripheral</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IMappedNonPeripheral
   * @generated
   */
  public Adapter createMappedNonPeripheralAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IMappedPeripheral <em>Mapped Peripheral</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IMappedPeripheral
   * @generated
   */
  public Adapter createMappedPeripheralAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IModeSpecificType <em>Mode Specific Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IModeSpecificType
   * @generated
   */
  public Adapter createModeSpecificTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link INonPeripheralAliasType <em>Non Peripheral Alias Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see INonPeripheralAliasType
   * @generated
   */
  public Adapter createNonPeripheralAliasTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link INonPeripheralPinFunctionRefType <em>Non Peripheral Pin Function Ref Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see INonPeripheralPinFunctionRefType
   * @generated
   */
  public Adapter createNonPeripheralPinFunctionRefTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link INonPeripheralPinFunctionsType <em>Non Peripheral Pin Functions Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see INonPeripheralPinFunctionsType
   * @generated
   */
  public Adapter createNonPeripheralPinFunctionsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link INonPeripheralPinFunctionType <em>Non Peripheral Pin Function Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see INonPeripheralPinFunctionType
   * @generated
   */
  public Adapter createNonPeripheralPinFunctionTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPackageFunctionsType <em>Package Functions Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPackageFunctionsType
   * @generated
   */
  public Adapter createPackageFunctionsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPackageFunctionType <em>Package Function Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPackageFunctionType
   * @generated
   */
  public Adapter createPackageFunctionTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPartInformationType <em>Part Information Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPartInformationType
   * @generated
   */
  public Adapter createPartInformationTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPartNumberType <em>Part Number Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPartNumberType
   * @generated
   */
  public Adapter createPartNumberTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralAliasType <em>Peripheral Alias Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralAliasType
   * @generated
   */
  public Adapter createPeripheralAliasTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralConnection <em>Peripheral Connection</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralConnection
   * @generated
   */
  public Adapter createPeripheralConnectionAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralSignalRef <em>Peripheral Signal Ref</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralSignalRef
   * @generated
   */
  public Adapter createPeripheralSignalRefAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralSignalRefType <em>Peripheral Signal Ref Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralSignalRefType
   * @generated
   */
  public Adapter createPeripheralSignalRefTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralSignalsType <em>Peripheral Signals Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralSignalsType
   * @generated
   */
  public Adapter createPeripheralSignalsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralSignalType <em>Peripheral Signal Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralSignalType
   * @generated
   */
  public Adapter createPeripheralSignalTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralsType <em>Peripherals Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralsType
   * @generated
   */
  public Adapter createPeripheralsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralType <em>Peripheral Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralType
   * @generated
   */
  public Adapter createPeripheralTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralTypeSignalRef
   * @generated
   */
  public Adapter createPeripheralTypeSignalRefAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralTypeSignalRefType <em>Peripheral Type Signal Ref Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralTypeSignalRefType
   * @generated
   */
  public Adapter createPeripheralTypeSignalRefTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralTypesType <em>Peripheral Types Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralTypesType
   * @generated
   */
  public Adapter createPeripheralTypesTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPeripheralTypeType <em>Peripheral Type Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPeripheralTypeType
   * @generated
   */
  public Adapter createPeripheralTypeTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPin <em>Pin</em>}'. <!-- begin-user-doc --> This
   * default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPin
   * @generated
   */
  public Adapter createPinAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPinConnection <em>Pin Connection</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPinConnection
   * @generated
   */
  public Adapter createPinConnectionAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPinPowerGroupsType <em>Pin Power Groups Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPinPowerGroupsType
   * @generated
   */
  public Adapter createPinPowerGroupsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPinPowerGroupType <em>Pin Power Group Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPinPowerGroupType
   * @generated
   */
  public Adapter createPinPowerGroupTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPinsType <em>Pins Type</em>}'. <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPinsType
   * @generated
   */
  public Adapter createPinsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPinType <em>Pin Type</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful
   * to ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPinType
   * @generated
   */
  public Adapter createPinTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPowerGroupsType <em>Power Groups Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPowerGroupsType
   * @generated
   */
  public Adapter createPowerGroupsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IRelatedConnectionsType <em>Related Connections Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IRelatedConnectionsType
   * @generated
   */
  public Adapter createRelatedConnectionsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IRoutingAliasesType <em>Routing Aliases Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IRoutingAliasesType
   * @generated
   */
  public Adapter createRoutingAliasesTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalChannelsType <em>Signal Channels Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalChannelsType
   * @generated
   */
  public Adapter createSignalChannelsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalConfigurationType <em>Signal Configuration Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalConfigurationType
   * @generated
   */
  public Adapter createSignalConfigurationTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalFeaturesType <em>Signal Features Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalFeaturesType
   * @generated
   */
  public Adapter createSignalFeaturesTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalFeatureType <em>Signal Feature Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalFeatureType
   * @generated
   */
  public Adapter createSignalFeatureTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link ISignalFunctionalProperty <em>Signal Functional Property</em>}'. <!-- begin-user-doc -->
   * This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @generated
   */
  public Adapter createSignalFunctionalPropertyAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalRelatedFunctionalPropertiesType <em>Signal Related Functional Properties Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalRelatedFunctionalPropertiesType
   * @generated
   */
  public Adapter createSignalRelatedFunctionalPropertiesTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalRoutesType <em>Signal Routes Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalRoutesType
   * @generated
   */
  public Adapter createSignalRoutesTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalRouteType <em>Signal Route Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalRouteType
   * @generated
   */
  public Adapter createSignalRouteTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IUnroutedPinFunctionRefType <em>Unrouted Pin Function Ref Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IUnroutedPinFunctionRefType
   * @generated
   */
  public Adapter createUnroutedPinFunctionRefTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalValidationPowerGroupsType <em>Signal Validation Power Groups Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalValidationPowerGroupsType
   * @generated
   */
  public Adapter createSignalValidationPowerGroupsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link ISignalValidationPowerGroupType <em>Signal Validation Power Group Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see ISignalValidationPowerGroupType
   * @generated
   */
  public Adapter createSignalValidationPowerGroupTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IStateDeclarationType <em>State Declaration Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IStateDeclarationType
   * @generated
   */
  public Adapter createStateDeclarationTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IStateType <em>State Type</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful
   * to ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IStateType
   * @generated
   */
  public Adapter createStateTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}'. <!--
   * begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see IUnroutedPinFunctionRef
   * @generated
   */
  public Adapter createUnroutedPinFunctionRefAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IPinsModelRoot <em>Root</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IPinsModelRoot
   * @generated
   */
  public Adapter createPinsModelRootAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IUnroutedPinFunctionsType <em>Unrouted Pin Functions Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IUnroutedPinFunctionsType
   * @generated
   */
  public Adapter createUnroutedPinFunctionsTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IUnroutedPinFunctionType <em>Unrouted Pin Function Type</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * 
   * @return the new adapter.
   * @see IUnroutedPinFunctionType
   * @generated
   */
  public Adapter createUnroutedPinFunctionTypeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for the default case. <!-- begin-user-doc --> This default implementation
   * returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @generated
   */
  public Adapter createEObjectAdapter() {
    return null;
  }

}
