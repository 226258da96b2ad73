package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Icon;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {
    private EClass allPeripheralSignalRefsEClass = null;

    private EClass allPeripheralSignalRefsTypeEClass = null;

    private EClass allPeripheralTypeSignalRefsEClass = null;

    private EClass allPeripheralTypeSignalRefsTypeEClass = null;

    private EClass applicableModesTypeEClass = null;

    private EClass applicableModeTypeEClass = null;

    private EClass configurationTypeEClass = null;

    private EClass connectableSignalEClass = null;

    private EClass connectionSpecificExceptionTypeEClass = null;

    private EClass connectionsTypeEClass = null;

    private EClass functionalPropertiesDeclarationsTypeEClass = null;

    private EClass functionalPropertiesTypeEClass = null;

    private EClass functionalPropertyDeclarationTypeEClass = null;

    private EClass functionalPropertyTypeEClass = null;

    private EClass guiTypeEClass = null;

    private EClass mappedNonPeripheralEClass = null;

    private EClass mappedPeripheralEClass = null;

    private EClass modeSpecificTypeEClass = null;

    private EClass nonPeripheralAliasTypeEClass = null;

    private EClass nonPeripheralPinFunctionRefTypeEClass = null;

    private EClass nonPeripheralPinFunctionsTypeEClass = null;

    private EClass nonPeripheralPinFunctionTypeEClass = null;

    private EClass packageFunctionsTypeEClass = null;

    private EClass packageFunctionTypeEClass = null;

    private EClass partInformationTypeEClass = null;

    private EClass partNumberTypeEClass = null;

    private EClass peripheralAliasTypeEClass = null;

    private EClass peripheralConnectionEClass = null;

    private EClass peripheralSignalRefEClass = null;

    private EClass peripheralSignalRefTypeEClass = null;

    private EClass peripheralSignalsTypeEClass = null;

    private EClass peripheralSignalTypeEClass = null;

    private EClass peripheralsTypeEClass = null;

    private EClass peripheralTypeEClass = null;

    private EClass peripheralTypeSignalRefEClass = null;

    private EClass peripheralTypeSignalRefTypeEClass = null;

    private EClass peripheralTypesTypeEClass = null;

    private EClass peripheralTypeTypeEClass = null;

    private EClass pinEClass = null;

    private EClass pinConnectionEClass = null;

    private EClass pinPowerGroupsTypeEClass = null;

    private EClass pinPowerGroupTypeEClass = null;

    private EClass pinsModelRootEClass = null;

    private EClass pinsTypeEClass = null;

    private EClass pinTypeEClass = null;

    private EClass powerGroupsTypeEClass = null;

    private EClass relatedConnectionsTypeEClass = null;

    private EClass routingAliasesTypeEClass = null;

    private EClass signalChannelsTypeEClass = null;

    private EClass signalConfigurationTypeEClass = null;

    private EClass signalFeaturesTypeEClass = null;

    private EClass signalFeatureTypeEClass = null;

    private EClass signalFunctionalPropertyEClass = null;

    private EClass signalRelatedFunctionalPropertiesTypeEClass = null;

    private EClass signalRoutesTypeEClass = null;

    private EClass signalRouteTypeEClass = null;

    private EClass unroutedPinFunctionRefTypeEClass = null;

    private EClass signalValidationPowerGroupsTypeEClass = null;

    private EClass signalValidationPowerGroupTypeEClass = null;

    private EClass stateDeclarationTypeEClass = null;

    private EClass stateTypeEClass = null;

    private EClass unroutedPinFunctionRefEClass = null;

    private EClass unroutedPinFunctionsTypeEClass = null;

    private EClass unroutedPinFunctionTypeEClass = null;

    private EEnum directionEEnum = null;

    private EEnum iconEEnum = null;

    private EEnum modeEEnum = null;

    private EEnum packageSideEEnum = null;

    private EDataType channelIdEDataType = null;

    private EDataType colorEDataType = null;

    private EDataType directionObjectEDataType = null;

    private EDataType directionsEDataType = null;

    private EDataType featuresTypeEDataType = null;

    private EDataType featuresType1EDataType = null;

    private EDataType featuresType2EDataType = null;

    private EDataType featuresType3EDataType = null;

    private EDataType featuresType4EDataType = null;

    private EDataType featuresType5EDataType = null;

    private EDataType iconObjectEDataType = null;

    private EDataType modeObjectEDataType = null;

    private EDataType modesEDataType = null;

    private EDataType packageSideObjectEDataType = null;

    private EDataType powerGroupValuesEDataType = null;

    private EDataType unifiedIdsEDataType = null;

    // Boolean to ensure one-time initialization.
    private boolean isInitialized = false;

    public void initializePackageContents() {
        if (isInitialized)
            return;
        isInitialized = true;
        setName("pinsmodel");
        setNsPrefix("pinsmodel");
        setNsURI("http://swtools.elnerix.net/Pins/PinsModel");

        // Get referenced packages
        XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE
                .getEPackage(XMLTypePackage.eNS_URI);
        IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage) EPackage.Registry.INSTANCE
                .getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd");
        IPropertyModelPackage thePropertyModelPackage = (IPropertyModelPackage) EPackage.Registry.INSTANCE
                .getEPackage("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd");

        // Add supertypes to classes
        this.allPeripheralSignalRefsTypeEClass.getESuperTypes().add(this.getAllPeripheralSignalRefs());
        this.allPeripheralTypeSignalRefsTypeEClass.getESuperTypes().add(this.getAllPeripheralTypeSignalRefs());
        this.nonPeripheralPinFunctionTypeEClass.getESuperTypes().add(this.getConnectableSignal());
        this.peripheralSignalRefTypeEClass.getESuperTypes().add(this.getPeripheralSignalRef());
        this.peripheralSignalTypeEClass.getESuperTypes().add(this.getConnectableSignal());
        this.peripheralTypeSignalRefTypeEClass.getESuperTypes().add(this.getPeripheralTypeSignalRef());
        this.pinTypeEClass.getESuperTypes().add(this.getPin());
        this.unroutedPinFunctionRefTypeEClass.getESuperTypes().add(this.getUnroutedPinFunctionRef());

        // Initialize classes and features
        initEClass(allPeripheralSignalRefsEClass, IAllPeripheralSignalRefs.class, "AllPeripheralSignalRefs",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAllPeripheralSignalRefs_Channel(), this.getChannelId(), "channel", null, 0, 1,
                IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAllPeripheralSignalRefs_Features(), this.getFeaturesType(), "features", null, 0, 1,
                IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAllPeripheralSignalRefs_Peripheral(), theXMLTypePackage.getName_(), "peripheral", null, 1, 1,
                IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(allPeripheralSignalRefsTypeEClass, IAllPeripheralSignalRefsType.class,
                "AllPeripheralSignalRefsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(allPeripheralTypeSignalRefsEClass, IAllPeripheralTypeSignalRefs.class,
                "AllPeripheralTypeSignalRefs", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAllPeripheralTypeSignalRefs_Channel(), this.getChannelId(), "channel", null, 0, 1,
                IAllPeripheralTypeSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAllPeripheralTypeSignalRefs_Features(), this.getFeaturesType3(), "features", null, 0, 1,
                IAllPeripheralTypeSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAllPeripheralTypeSignalRefs_PeripheralType(), theXMLTypePackage.getName_(), "peripheralType",
                null, 1, 1, IAllPeripheralTypeSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(allPeripheralTypeSignalRefsTypeEClass, IAllPeripheralTypeSignalRefsType.class,
                "AllPeripheralTypeSignalRefsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(applicableModesTypeEClass, IApplicableModesType.class, "ApplicableModesType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getApplicableModesType_ApplicableMode(), this.getApplicableModeType(), null, "applicableMode",
                null, 1, -1, IApplicableModesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(applicableModeTypeEClass, IApplicableModeType.class, "ApplicableModeType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getApplicableModeType_Directions(), this.getDirections(), "directions",
                "in out inOut unspecified", 0, 1, IApplicableModeType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getApplicableModeType_Modes(), this.getModes(), "modes", "digital analog unspecified", 0, 1,
                IApplicableModeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(configurationTypeEClass, IConfigurationType.class, "ConfigurationType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getConfigurationType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getConfigurationType_Assign(), theRegisterSequencePackage.getConstAssign(), null, "assign",
                null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getConfigurationType_ConstAssign(), theRegisterSequencePackage.getConstAssign(), null,
                "constAssign", null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getConfigurationType_Disallow(), theRegisterSequencePackage.getDisallow(), null, "disallow",
                null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getConfigurationType_ModeSpecific(), this.getModeSpecificType(), null, "modeSpecific", null, 0,
                -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Default(), theXMLTypePackage.getBoolean(), "default", null, 0, 1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Id(), theXMLTypePackage.getName_(), "id", null, 0, 1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(connectableSignalEClass, IConnectableSignal.class, "ConnectableSignal", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getConnectableSignal_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectableSignal_Directions(), this.getDirections(), "directions", "unspecified", 0, 1,
                IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectableSignal_Id(), theRegisterSequencePackage.getNumIdentifier(), "id", null, 1, 1,
                IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectableSignal_Modes(), this.getModes(), "modes", "unspecified", 0, 1,
                IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectableSignal_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
                IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectableSignal_UnifiedIds(), this.getUnifiedIds(), "unifiedIds", null, 0, 1,
                IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(connectionSpecificExceptionTypeEClass, IConnectionSpecificExceptionType.class,
                "ConnectionSpecificExceptionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getConnectionSpecificExceptionType_RelatedConnections(), this.getRelatedConnectionsType(), null,
                "relatedConnections", null, 1, 1, IConnectionSpecificExceptionType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEReference(getConnectionSpecificExceptionType_State(), this.getStateType(), null, "state", null, 0, -1,
                IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectionSpecificExceptionType_Default(), theXMLTypePackage.getName_(), "default", null, 0,
                1, IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(connectionsTypeEClass, IConnectionsType.class, "ConnectionsType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getConnectionsType_Connection(), ecorePackage.getEFeatureMapEntry(), "connection", null, 0, -1,
                IConnectionsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEReference(getConnectionsType_Connections(), this.getPeripheralConnection(), null, "connections", null, 1,
                -1, IConnectionsType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertiesDeclarationsTypeEClass, IFunctionalPropertiesDeclarationsType.class,
                "FunctionalPropertiesDeclarationsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(),
                this.getFunctionalPropertyDeclarationType(), null, "functionalPropertyDeclaration", null, 1, -1,
                IFunctionalPropertiesDeclarationsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertiesTypeEClass, IFunctionalPropertiesType.class, "FunctionalPropertiesType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getFunctionalPropertiesType_FunctionalPropertiesMap(), ecorePackage.getEFeatureMapEntry(),
                "functionalPropertiesMap", null, 0, -1, IFunctionalPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getFunctionalPropertiesType_FunctionalProperty(), this.getFunctionalPropertyType(), null,
                "functionalProperty", null, 1, -1, IFunctionalPropertiesType.class, IS_TRANSIENT, IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertyDeclarationTypeEClass, IFunctionalPropertyDeclarationType.class,
                "FunctionalPropertyDeclarationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getFunctionalPropertyDeclarationType_ApplicableModes(), this.getApplicableModesType(), null,
                "applicableModes", null, 0, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getFunctionalPropertyDeclarationType_StateDeclaration(), this.getStateDeclarationType(), null,
                "stateDeclaration", null, 1, -1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyDeclarationType_Description(), theXMLTypePackage.getString(),
                "description", null, 0, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyDeclarationType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyDeclarationType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
                IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertyTypeEClass, IFunctionalPropertyType.class, "FunctionalPropertyType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getFunctionalPropertyType_State(), this.getStateType(), null, "state", null, 0, -1,
                IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getFunctionalPropertyType_ConnectionSpecificException(),
                this.getConnectionSpecificExceptionType(), null, "connectionSpecificException", null, 0, -1,
                IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyType_Default(), theXMLTypePackage.getName_(), "default", null, 0, 1,
                IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(guiTypeEClass, IGuiType.class, "GuiType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getGuiType_Color(), this.getColor(), "color", null, 0, 1, IGuiType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getGuiType_Icon(), this.getIcon(), "icon", null, 0, 1, IGuiType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(mappedNonPeripheralEClass, IMappedNonPeripheral.class, "MappedNonPeripheral", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getMappedNonPeripheral_Channel(), theXMLTypePackage.getString(), "channel", null, 0, 1,
                IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedNonPeripheral_Features(), this.getFeaturesType2(), "features", null, 0, 1,
                IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedNonPeripheral_Signal(), theXMLTypePackage.getString(), "signal", null, 1, 1,
                IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(mappedPeripheralEClass, IMappedPeripheral.class, "MappedPeripheral", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getMappedPeripheral_Channel(), theXMLTypePackage.getString(), "channel", null, 0, 1,
                IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedPeripheral_Features(), this.getFeaturesType1(), "features", null, 0, 1,
                IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedPeripheral_Peripheral(), theXMLTypePackage.getName_(), "peripheral", null, 1, 1,
                IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedPeripheral_Signal(), theXMLTypePackage.getString(), "signal", null, 1, 1,
                IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modeSpecificTypeEClass, IModeSpecificType.class, "ModeSpecificType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getModeSpecificType_ApplicableMode(), this.getApplicableModeType(), null, "applicableMode", null,
                1, -1, IModeSpecificType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModeSpecificType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IModeSpecificType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getModeSpecificType_Assign(), theRegisterSequencePackage.getConstAssign(), null, "assign", null,
                0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getModeSpecificType_ConstAssign(), theRegisterSequencePackage.getConstAssign(), null,
                "constAssign", null, 0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getModeSpecificType_Disallow(), theRegisterSequencePackage.getDisallow(), null, "disallow",
                null, 0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralAliasTypeEClass, INonPeripheralAliasType.class, "NonPeripheralAliasType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getNonPeripheralAliasType_MappedTo(), this.getMappedNonPeripheral(), null, "mappedTo", null, 1,
                -1, INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getNonPeripheralAliasType_Channel(), theXMLTypePackage.getString(), "channel", null, 0, 1,
                INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getNonPeripheralAliasType_Signal(), theXMLTypePackage.getString(), "signal", null, 1, 1,
                INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralPinFunctionRefTypeEClass, INonPeripheralPinFunctionRefType.class,
                "NonPeripheralPinFunctionRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getNonPeripheralPinFunctionRefType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                INonPeripheralPinFunctionRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralPinFunctionsTypeEClass, INonPeripheralPinFunctionsType.class,
                "NonPeripheralPinFunctionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(),
                this.getNonPeripheralPinFunctionType(), null, "nonPeripheralPinFunction", null, 0, -1,
                INonPeripheralPinFunctionsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralPinFunctionTypeEClass, INonPeripheralPinFunctionType.class,
                "NonPeripheralPinFunctionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getNonPeripheralPinFunctionType_Gui(), this.getGuiType(), null, "gui", null, 1, 1,
                INonPeripheralPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(packageFunctionsTypeEClass, IPackageFunctionsType.class, "PackageFunctionsType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPackageFunctionsType_PackageFunction(), this.getPackageFunctionType(), null,
                "packageFunction", null, 1, -1, IPackageFunctionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(packageFunctionTypeEClass, IPackageFunctionType.class, "PackageFunctionType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPackageFunctionType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPackageFunctionType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPackageFunctionType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
                IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(partInformationTypeEClass, IPartInformationType.class, "PartInformationType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPartInformationType_PartNumber(), this.getPartNumberType(), null, "partNumber", null, 1, -1,
                IPartInformationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(partNumberTypeEClass, IPartNumberType.class, "PartNumberType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPartNumberType_Package(), theXMLTypePackage.getString(), "package", null, 1, -1,
                IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPartNumberType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IPartNumberType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPartNumberType_Pins(), theRegisterSequencePackage.getNumber(), "pins", null, 0, 1,
                IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralAliasTypeEClass, IPeripheralAliasType.class, "PeripheralAliasType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralAliasType_MappedTo(), this.getMappedPeripheral(), null, "mappedTo", null, 1, -1,
                IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralAliasType_Channel(), theXMLTypePackage.getString(), "channel", null, 0, 1,
                IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralAliasType_Peripheral(), theXMLTypePackage.getName_(), "peripheral", null, 1, 1,
                IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralAliasType_Signal(), theXMLTypePackage.getString(), "signal", null, 1, 1,
                IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralConnectionEClass, IPeripheralConnection.class, "PeripheralConnection", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralConnection_PeripheralSignalRef(), this.getPeripheralSignalRefType(), null,
                "peripheralSignalRef", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralConnection_NonPeripheralPinFunctionRef(), this.getNonPeripheralPinFunctionRefType(),
                null, "nonPeripheralPinFunctionRef", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEReference(getPeripheralConnection_UnroutedPinFunctionRef(), this.getUnroutedPinFunctionRefType(), null,
                "unroutedPinFunctionRef", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralConnection_Configuration(), this.getConfigurationType(), null, "configuration",
                null, 0, -1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralConnection_Default(), theXMLTypePackage.getBoolean(), "default", "false", 0, 1,
                IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralConnection_DependentOnDirection(), theXMLTypePackage.getBoolean(),
                "dependentOnDirection", "false", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralConnection_Directions(), this.getDirections(), "directions", null, 0, 1,
                IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralConnection_Exclusive(), theXMLTypePackage.getBoolean(), "exclusive", "true", 0, 1,
                IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralSignalRefEClass, IPeripheralSignalRef.class, "PeripheralSignalRef", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPeripheralSignalRef_Channel(), this.getChannelId(), "channel", null, 0, 1,
                IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralSignalRef_Features(), this.getFeaturesType5(), "features", null, 0, 1,
                IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralSignalRef_Peripheral(), theXMLTypePackage.getName_(), "peripheral", null, 1, 1,
                IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralSignalRef_Signal(), theRegisterSequencePackage.getNumIdentifier(), "signal", null,
                1, 1, IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralSignalRefTypeEClass, IPeripheralSignalRefType.class, "PeripheralSignalRefType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(peripheralSignalsTypeEClass, IPeripheralSignalsType.class, "PeripheralSignalsType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralSignalsType_PeripheralSignal(), this.getPeripheralSignalType(), null,
                "peripheralSignal", null, 0, -1, IPeripheralSignalsType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralSignalTypeEClass, IPeripheralSignalType.class, "PeripheralSignalType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralSignalType_SignalChannels(), this.getSignalChannelsType(), null, "signalChannels",
                null, 0, 1, IPeripheralSignalType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralSignalType_SignalFeatures(), this.getSignalFeaturesType(), null, "signalFeatures",
                null, 0, 1, IPeripheralSignalType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralsTypeEClass, IPeripheralsType.class, "PeripheralsType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralsType_Peripheral(), this.getPeripheralType(), null, "peripheral", null, 1, -1,
                IPeripheralsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralTypeEClass, IPeripheralType.class, "PeripheralType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPeripheralType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IPeripheralType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPeripheralType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1, IPeripheralType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPeripheralType_PeripheralType(), theXMLTypePackage.getName_(), "peripheralType", null, 1, 1,
                IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralTypeSignalRefEClass, IPeripheralTypeSignalRef.class, "PeripheralTypeSignalRef",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPeripheralTypeSignalRef_Channel(), this.getChannelId(), "channel", null, 0, 1,
                IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeSignalRef_Features(), this.getFeaturesType4(), "features", null, 0, 1,
                IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeSignalRef_PeripheralType(), theXMLTypePackage.getName_(), "peripheralType",
                null, 1, 1, IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeSignalRef_Signal(), theRegisterSequencePackage.getNumIdentifier(), "signal",
                null, 1, 1, IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralTypeSignalRefTypeEClass, IPeripheralTypeSignalRefType.class, "PeripheralTypeSignalRefType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(peripheralTypesTypeEClass, IPeripheralTypesType.class, "PeripheralTypesType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralTypesType_PeripheralType(), this.getPeripheralTypeType(), null, "peripheralType",
                null, 1, -1, IPeripheralTypesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralTypeTypeEClass, IPeripheralTypeType.class, "PeripheralTypeType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralTypeType_Gui(), this.getGuiType(), null, "gui", null, 0, 1, IPeripheralTypeType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralTypeType_PeripheralSignals(), this.getPeripheralSignalsType(), null,
                "peripheralSignals", null, 0, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
                IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinEClass, IPin.class, "Pin", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPin_Connections(), this.getPinConnection(), null, "connections", null, 0, -1, IPin.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEReference(getPin_FunctionalProperties(), this.getFunctionalPropertiesType(), null, "functionalProperties",
                null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPin_Constraints(), theRegisterSequencePackage.getConstraintsType(), null, "constraints",
                null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPin_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, IPin.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPin_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, IPin.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPin_Name(), theXMLTypePackage.getString(), "name", null, 1, 1, IPin.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPin_PowerPin(), theXMLTypePackage.getBoolean(), "powerPin", "false", 0, 1, IPin.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);

        initEClass(pinConnectionEClass, IPinConnection.class, "PinConnection", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinConnection_ConnectionsMap(), ecorePackage.getEFeatureMapEntry(), "connectionsMap", null, 0,
                -1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPinConnection_Connections(), this.getPeripheralConnection(), null, "connections", null, 1, -1,
                IPinConnection.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinConnection_NamePart(), theXMLTypePackage.getString(), "namePart", null, 0, 1,
                IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinConnection_PackageFunction(), theXMLTypePackage.getName_(), "packageFunction", null, 0, 1,
                IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);

        initEClass(pinPowerGroupsTypeEClass, IPinPowerGroupsType.class, "PinPowerGroupsType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPinPowerGroupsType_PinPowerGroup(), this.getPinPowerGroupType(), null, "pinPowerGroup", null,
                1, -1, IPinPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinPowerGroupTypeEClass, IPinPowerGroupType.class, "PinPowerGroupType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinPowerGroupType_AllowedValues(), this.getPowerGroupValues(), "allowedValues", null, 0, 1,
                IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinPowerGroupType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinPowerGroupType_HiLimit(), theXMLTypePackage.getDouble(), "hiLimit", null, 0, 1,
                IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinPowerGroupType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IPinPowerGroupType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPinPowerGroupType_LoLimit(), theXMLTypePackage.getDouble(), "loLimit", null, 0, 1,
                IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinPowerGroupType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
                IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinsTypeEClass, IPinsType.class, "PinsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinsType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IPinsType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEReference(getPinsType_Pin(), this.getPinType(), null, "pin", null, 0, -1, IPinsType.class, IS_TRANSIENT,
                IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
                IS_ORDERED);
        initEReference(getPinsType_UnbondedPin(), this.getPin(), null, "unbondedPin", null, 0, -1, IPinsType.class,
                IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
                IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(pinTypeEClass, IPinType.class, "PinType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinType_Coords(), theXMLTypePackage.getString(), "coords", null, 0, 1, IPinType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPinType_CoordsEnd(), theXMLTypePackage.getString(), "coordsEnd", null, 0, 1, IPinType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPinType_CoordsLabel(), theXMLTypePackage.getString(), "coordsLabel", null, 0, 1, IPinType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPinType_PowerGroup(), theXMLTypePackage.getName_(), "powerGroup", null, 0, 1, IPinType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getPinType_Side(), this.getPackageSide(), "side", "bottom", 0, 1, IPinType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(powerGroupsTypeEClass, IPowerGroupsType.class, "PowerGroupsType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPowerGroupsType_PinPowerGroups(), this.getPinPowerGroupsType(), null, "pinPowerGroups", null,
                1, 1, IPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPowerGroupsType_SignalValidationPowerGroups(), this.getSignalValidationPowerGroupsType(),
                null, "signalValidationPowerGroups", null, 0, 1, IPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(relatedConnectionsTypeEClass, IRelatedConnectionsType.class, "RelatedConnectionsType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRelatedConnectionsType_ConnectionEntityRef(), ecorePackage.getEFeatureMapEntry(),
                "connectionEntityRef", null, 0, -1, IRelatedConnectionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRelatedConnectionsType_PeripheralSignalRef(), this.getPeripheralSignalRefType(), null,
                "peripheralSignalRef", null, 0, -1, IRelatedConnectionsType.class, IS_TRANSIENT, IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getRelatedConnectionsType_NonPeripheralPinFunctionRef(),
                this.getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0, -1,
                IRelatedConnectionsType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getRelatedConnectionsType_UnroutedPinFunctionRef(), this.getUnroutedPinFunctionRefType(), null,
                "unroutedPinFunctionRef", null, 0, -1, IRelatedConnectionsType.class, IS_TRANSIENT, IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(routingAliasesTypeEClass, IRoutingAliasesType.class, "RoutingAliasesType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getRoutingAliasesType_PeripheralAlias(), this.getPeripheralAliasType(), null, "peripheralAlias",
                null, 0, -1, IRoutingAliasesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRoutingAliasesType_NonPeripheralAlias(), this.getNonPeripheralAliasType(), null,
                "nonPeripheralAlias", null, 0, -1, IRoutingAliasesType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalChannelsTypeEClass, ISignalChannelsType.class, "SignalChannelsType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalChannelsType_SignalChannel(), this.getConnectableSignal(), null, "signalChannel", null,
                1, -1, ISignalChannelsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalConfigurationTypeEClass, ISignalConfigurationType.class, "SignalConfigurationType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalConfigurationType_PartInformation(), this.getPartInformationType(), null,
                "partInformation", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_PeripheralTypes(), this.getPeripheralTypesType(), null,
                "peripheralTypes", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_Peripherals(), this.getPeripheralsType(), null, "peripherals", null,
                1, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_RoutingAliases(), this.getRoutingAliasesType(), null,
                "routingAliases", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_PackageFunctions(), this.getPackageFunctionsType(), null,
                "packageFunctions", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_NonPeripheralPinFunctions(), this.getNonPeripheralPinFunctionsType(),
                null, "nonPeripheralPinFunctions", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEReference(getSignalConfigurationType_UnroutedPinFunctions(), this.getUnroutedPinFunctionsType(), null,
                "unroutedPinFunctions", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_FunctionalPropertiesDeclarations(),
                this.getFunctionalPropertiesDeclarationsType(), null, "functionalPropertiesDeclarations", null, 0, 1,
                ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_ConfigurationSequence(),
                theRegisterSequencePackage.getConfigurationSequenceType(), null, "configurationSequence", null, 0, 1,
                ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_PowerGroups(), this.getPowerGroupsType(), null, "powerGroups", null,
                0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_Pins(), this.getPinsType(), null, "pins", null, 1, 1,
                ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_SignalRoutes(), this.getSignalRoutesType(), null, "signalRoutes",
                null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_SignalRelatedFunctionalProperties(),
                this.getSignalRelatedFunctionalPropertiesType(), null, "signalRelatedFunctionalProperties", null, 0, 1,
                ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_GlobalConstraints(),
                theRegisterSequencePackage.getGlobalConstraintsType(), null, "globalConstraints", null, 0, 1,
                ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalFeaturesTypeEClass, ISignalFeaturesType.class, "SignalFeaturesType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalFeaturesType_SignalFeature(), this.getSignalFeatureType(), null, "signalFeature", null,
                1, -1, ISignalFeaturesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalFeatureTypeEClass, ISignalFeatureType.class, "SignalFeatureType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getSignalFeatureType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalFeatureType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalFeatureType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
                ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalFunctionalPropertyEClass, ISignalFunctionalProperty.class, "SignalFunctionalProperty",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalFunctionalProperty_PeripheralSignalRef(), this.getPeripheralSignalRefType(), null,
                "peripheralSignalRef", null, 0, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalFunctionalProperty_NonPeripheralPinFunctionRef(),
                this.getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0, 1,
                ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalFunctionalProperty_UnroutedPinFunctionRef(), this.getUnroutedPinFunctionRefType(),
                null, "unroutedPinFunctionRef", null, 0, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEReference(getSignalFunctionalProperty_EnumProperty(), thePropertyModelPackage.getEnumProperty(), null,
                "enumProperty", null, 1, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalFunctionalProperty_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalRelatedFunctionalPropertiesTypeEClass, ISignalRelatedFunctionalPropertiesType.class,
                "SignalRelatedFunctionalPropertiesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalRelatedFunctionalPropertiesType_FunctionalProperty(),
                this.getSignalFunctionalProperty(), null, "functionalProperty", null, 0, -1,
                ISignalRelatedFunctionalPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalRoutesTypeEClass, ISignalRoutesType.class, "SignalRoutesType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalRoutesType_SignalRoute(), this.getSignalRouteType(), null, "signalRoute", null, 0, -1,
                ISignalRoutesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalRouteTypeEClass, ISignalRouteType.class, "SignalRouteType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalRouteType_Connections(), this.getConnectionsType(), null, "connections", null, 1, 1,
                ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalRouteType_Constraints(), theRegisterSequencePackage.getConstraintsType(), null,
                "constraints", null, 0, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalRouteType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalRouteType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, ISignalRouteType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getSignalRouteType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
                ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalValidationPowerGroupsTypeEClass, ISignalValidationPowerGroupsType.class,
                "SignalValidationPowerGroupsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalValidationPowerGroupsType_SignalValidationPowerGroup(),
                this.getSignalValidationPowerGroupType(), null, "signalValidationPowerGroup", null, 0, -1,
                ISignalValidationPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalValidationPowerGroupTypeEClass, ISignalValidationPowerGroupType.class,
                "SignalValidationPowerGroupType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getSignalValidationPowerGroupType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0,
                -1, ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_PeripheralSignalRef(), this.getPeripheralSignalRefType(),
                null, "peripheralSignalRef", null, 0, -1, ISignalValidationPowerGroupType.class, IS_TRANSIENT,
                IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
                IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_NonPeripheralPinFunctionRef(),
                this.getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0, -1,
                ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_UnroutedPinFunctionRef(),
                this.getUnroutedPinFunctionRefType(), null, "unroutedPinFunctionRef", null, 0, -1,
                ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_AllPeripheralSignalRefs(),
                this.getAllPeripheralSignalRefsType(), null, "allPeripheralSignalRefs", null, 0, -1,
                ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_PeripheralTypeSignalRef(),
                this.getPeripheralTypeSignalRefType(), null, "peripheralTypeSignalRef", null, 0, -1,
                ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_AllPeripheralTypeSignalRefs(),
                this.getAllPeripheralTypeSignalRefsType(), null, "allPeripheralTypeSignalRefs", null, 0, -1,
                ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalValidationPowerGroupType_ConflictLevel(), theRegisterSequencePackage.getConflictLevel(),
                "conflictLevel", "warning", 0, 1, ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalValidationPowerGroupType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalValidationPowerGroupType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
                ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(stateDeclarationTypeEClass, IStateDeclarationType.class, "StateDeclarationType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getStateDeclarationType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStateDeclarationType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStateDeclarationType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1,
                IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(stateTypeEClass, IStateType.class, "StateType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getStateType_Configuration(), this.getConfigurationType(), null, "configuration", null, 0, -1,
                IStateType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStateType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IStateType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionRefEClass, IUnroutedPinFunctionRef.class, "UnroutedPinFunctionRef", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getUnroutedPinFunctionRef_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IUnroutedPinFunctionRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionRefTypeEClass, IUnroutedPinFunctionRefType.class, "UnroutedPinFunctionRefType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(pinsModelRootEClass, IPinsModelRoot.class, "PinsModelRoot", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinsModelRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEReference(getPinsModelRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null,
                "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPinsModelRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null,
                "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPinsModelRoot_SignalConfiguration(), this.getSignalConfigurationType(), null,
                "signalConfiguration", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionsTypeEClass, IUnroutedPinFunctionsType.class, "UnroutedPinFunctionsType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getUnroutedPinFunctionsType_UnroutedPinFunction(), this.getUnroutedPinFunctionType(), null,
                "unroutedPinFunction", null, 0, -1, IUnroutedPinFunctionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionTypeEClass, IUnroutedPinFunctionType.class, "UnroutedPinFunctionType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getUnroutedPinFunctionType_Gui(), this.getGuiType(), null, "gui", null, 1, 1,
                IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUnroutedPinFunctionType_Description(), theXMLTypePackage.getString(), "description", null, 0,
                1, IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUnroutedPinFunctionType_Id(), theRegisterSequencePackage.getNumIdentifier(), "id", null, 1, 1,
                IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUnroutedPinFunctionType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
                IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Initialize enums and add enum literals
        initEEnum(directionEEnum, Direction.class, "Direction");
        addEEnumLiteral(directionEEnum, Direction.IN);
        addEEnumLiteral(directionEEnum, Direction.OUT);
        addEEnumLiteral(directionEEnum, Direction.IN_OUT);
        addEEnumLiteral(directionEEnum, Direction.UNSPECIFIED);

        initEEnum(iconEEnum, Icon.class, "Icon");
        addEEnumLiteral(iconEEnum, Icon.VCC);
        addEEnumLiteral(iconEEnum, Icon.GND);
        addEEnumLiteral(iconEEnum, Icon.NOTCONNECTED);
        addEEnumLiteral(iconEEnum, Icon.ADDRBUS);
        addEEnumLiteral(iconEEnum, Icon.DATABUS);
        addEEnumLiteral(iconEEnum, Icon.ADDRDATABUS);
        addEEnumLiteral(iconEEnum, Icon.OTHER);

        initEEnum(modeEEnum, Mode.class, "Mode");
        addEEnumLiteral(modeEEnum, Mode.ANALOG);
        addEEnumLiteral(modeEEnum, Mode.DIGITAL);
        addEEnumLiteral(modeEEnum, Mode.UNSPECIFIED);

        initEEnum(packageSideEEnum, PackageSide.class, "PackageSide");
        addEEnumLiteral(packageSideEEnum, PackageSide.TOP);
        addEEnumLiteral(packageSideEEnum, PackageSide.BOTTOM);

        // Initialize data types
        initEDataType(channelIdEDataType, String.class, "ChannelId", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(colorEDataType, String.class, "Color", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(directionObjectEDataType, Direction.class, "DirectionObject", IS_SERIALIZABLE,
                IS_GENERATED_INSTANCE_CLASS);
        initEDataType(directionsEDataType, List.class, "Directions", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresTypeEDataType, List.class, "FeaturesType", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType1EDataType, List.class, "FeaturesType1", IS_SERIALIZABLE,
                !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType2EDataType, List.class, "FeaturesType2", IS_SERIALIZABLE,
                !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType3EDataType, List.class, "FeaturesType3", IS_SERIALIZABLE,
                !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType4EDataType, List.class, "FeaturesType4", IS_SERIALIZABLE,
                !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType5EDataType, List.class, "FeaturesType5", IS_SERIALIZABLE,
                !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(iconObjectEDataType, Icon.class, "IconObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(modeObjectEDataType, Mode.class, "ModeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(modesEDataType, List.class, "Modes", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(packageSideObjectEDataType, PackageSide.class, "PackageSideObject", IS_SERIALIZABLE,
                IS_GENERATED_INSTANCE_CLASS);
        initEDataType(powerGroupValuesEDataType, List.class, "PowerGroupValues", IS_SERIALIZABLE,
                !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(unifiedIdsEDataType, List.class, "UnifiedIds", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

        // Create resource
        createResource("http://swtools.elnerix.net/Pins/PinsModel");

        // Create annotations
        createGenModelAnnotations();
        createExtendedMetaDataAnnotations();
    }

}
