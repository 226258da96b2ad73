package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IBoolType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGlobalOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IItemType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedNonPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IReferenceType;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStringType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Icon;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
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
    /**
     * These fields start as null and must hold created classifiers before
     * initializePackageContents runs. Every line there dereferences them, so calling it earlier
     * throws NullPointerException at the first supertype link.
     */
    private EClass allPeripheralSignalRefsEClass = null;
    private EClass allPeripheralSignalRefsTypeEClass = null;
    private EClass allPeripheralTypeSignalRefsEClass = null;
    private EClass allPeripheralTypeSignalRefsTypeEClass = null;
    private EClass applicableModesTypeEClass = null;
    private EClass applicableModeTypeEClass = null;
    private EClass boolTypeEClass = null;
    private EClass configurationTypeEClass = null;
    private EClass connectableSignalEClass = null;
    private EClass connectionSpecificExceptionTypeEClass = null;
    private EClass connectionsTypeEClass = null;
    private EClass enumTypeEClass = null;
    private EClass functionalPropertiesDeclarationsTypeEClass = null;
    private EClass functionalPropertiesTypeEClass = null;
    private EClass functionalPropertyDeclarationTypeEClass = null;
    private EClass functionalPropertyTypeEClass = null;
    private EClass globalOptionsTypeEClass = null;
    private EClass groupTypeEClass = null;
    private EClass guiTypeEClass = null;
    private EClass itemTypeEClass = null;
    private EClass mappedNonPeripheralEClass = null;
    private EClass mappedPeripheralEClass = null;
    private EClass modeSpecificTypeEClass = null;
    private EClass nonPeripheralAliasTypeEClass = null;
    private EClass nonPeripheralPinFunctionRefTypeEClass = null;
    private EClass nonPeripheralPinFunctionsTypeEClass = null;
    private EClass nonPeripheralPinFunctionTypeEClass = null;
    private EClass optionsTypeEClass = null;
    private EClass optionTypeEClass = null;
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
    private EClass referenceTypeEClass = null;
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
    private EClass stringTypeEClass = null;
    private EClass unroutedPinFunctionRefEClass = null;
    private EClass unroutedPinFunctionsTypeEClass = null;
    private EClass unroutedPinFunctionTypeEClass = null;
    /**
     * These enums get their literals in initializePackageContents, and the literal order there
     * sets their default values.
     */
    private EEnum directionEEnum = null;
    private EEnum iconEEnum = null;
    private EEnum modeEEnum = null;
    private EEnum optionEEnum = null;
    private EEnum packageSideEEnum = null;
    /**
     * These data types map schema simple types to Java classes, mostly String or List.
     */
    private EDataType channelIdEDataType = null;
    private EDataType colorEDataType = null;
    private EDataType configuredByCoreEDataType = null;
    private EDataType coreIdEDataType = null;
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
    private EDataType optionObjectEDataType = null;

    /**
     * This flag guards initializePackageContents so the package is filled only once.
     */
    private boolean isInitialized = false;

    // Fills the created package with supertypes, classes, features, enums and data types; runs only once.
    public void initializePackageContents() {
        // The flag is set before any other step, so a nested or repeated call returns at once. A
        // call that throws partway is not retried by a later call.
        if (isInitialized) return;
        isInitialized = true;

        // The name, prefix and namespace URI identify this package to the registry and to XML
        // documents. The URI must match the one passed to createResource at the end.
        setName("pinsmodel");
        setNsPrefix("pinsmodel");
        setNsURI("http://swtools.elnerix.net/Pins/PinsModel");

        // Each of these three packages must already be in the global registry under its namespace
        // URI. A missing one yields null, the cast passes on null, and the first feature below
        // typed by that package throws NullPointerException.
        XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage("http://www.eclipse.org/emf/2003/XMLType");
        IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage)EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd");
        IPropertyModelPackage thePropertyModelPackage = (IPropertyModelPackage)EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd");

        // Supertypes are linked before any class is filled. AllPeripheralSignalRefsType,
        // AllPeripheralTypeSignalRefsType, PeripheralSignalRefType, PeripheralTypeSignalRefType
        // and UnroutedPinFunctionRefType declare no feature of their own. Every value they carry
        // comes from the supertype added in this block, so removing one of these lines leaves that
        // class empty.
        allPeripheralSignalRefsTypeEClass.getESuperTypes().add(this.getAllPeripheralSignalRefs());
        allPeripheralTypeSignalRefsTypeEClass.getESuperTypes().add(this.getAllPeripheralTypeSignalRefs());
        // NonPeripheralPinFunctionType and PeripheralSignalType both extend ConnectableSignal, so
        // code that walks ConnectableSignal sees both. UnroutedPinFunctionType is not linked here
        // and stays outside that hierarchy, even though it has its own id, name and description.
        nonPeripheralPinFunctionTypeEClass.getESuperTypes().add(this.getConnectableSignal());
        peripheralSignalRefTypeEClass.getESuperTypes().add(this.getPeripheralSignalRef());
        peripheralSignalTypeEClass.getESuperTypes().add(this.getConnectableSignal());
        peripheralTypeSignalRefTypeEClass.getESuperTypes().add(this.getPeripheralTypeSignalRef());
        // PinType adds configuredByCore, coordinates, power group and side on top of Pin. The
        // unbondedPin list in PinsType is typed by Pin alone, so unbonded pins cannot carry those
        // extra attributes.
        pinTypeEClass.getESuperTypes().add(this.getPin());
        unroutedPinFunctionRefTypeEClass.getESuperTypes().add(this.getUnroutedPinFunctionRef());

        initEClass(allPeripheralSignalRefsEClass, IAllPeripheralSignalRefs.class,
            "AllPeripheralSignalRefs", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The arguments after the name are the default literal, lower bound, upper bound and
        // container class. Then come the transient, volatile, changeable, unsettable, ID, unique,
        // derived and ordered flags. A bound of 0..1 makes the attribute optional, and 1..1 makes
        // it required when the model is validated.
        initEAttribute(getAllPeripheralSignalRefs_Channel(), this.getChannelId(),
            "channel", null, 0, 1, IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Each class that carries features gets its own list data type. FeaturesType is used by
        // MappedNonPeripheral, FeaturesType1 by MappedPeripheral, FeaturesType2 here,
        // FeaturesType3 by AllPeripheralTypeSignalRefs, FeaturesType4 by PeripheralTypeSignalRef
        // and FeaturesType5 by PeripheralSignalRef. All six map to List, so the whole list is one
        // single-valued attribute value.
        initEAttribute(getAllPeripheralSignalRefs_Features(), this.getFeaturesType2(),
            "features", null, 0, 1, IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // peripheral is 1..1 while channel and features are 0..1. A reference without a peripheral
        // fails validation, but one without a channel does not.
        initEAttribute(getAllPeripheralSignalRefs_Peripheral(), theXMLTypePackage.getName_(),
            "peripheral", null, 1, 1, IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // AllPeripheralSignalRefsType has no features of its own. Its channel, features and
        // peripheral come from AllPeripheralSignalRefs.
        initEClass(allPeripheralSignalRefsTypeEClass, IAllPeripheralSignalRefsType.class,
            "AllPeripheralSignalRefsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        // This has the same shape as AllPeripheralSignalRefs, but it is keyed by peripheralType
        // instead of peripheral and has its own FeaturesType3.
        initEClass(allPeripheralTypeSignalRefsEClass, IAllPeripheralTypeSignalRefs.class,
            "AllPeripheralTypeSignalRefs", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAllPeripheralTypeSignalRefs_Channel(), this.getChannelId(),
            "channel", null, 0, 1, IAllPeripheralTypeSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAllPeripheralTypeSignalRefs_Features(), this.getFeaturesType3(),
            "features", null, 0, 1, IAllPeripheralTypeSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAllPeripheralTypeSignalRefs_PeripheralType(), theXMLTypePackage.getName_(),
            "peripheralType", null, 1, 1, IAllPeripheralTypeSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // AllPeripheralTypeSignalRefsType carries only the inherited channel, features and
        // peripheralType.
        initEClass(allPeripheralTypeSignalRefsTypeEClass, IAllPeripheralTypeSignalRefsType.class,
            "AllPeripheralTypeSignalRefsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(applicableModesTypeEClass, IApplicableModesType.class,
            "ApplicableModesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // initEReference takes an extra slot after the type for the opposite reference. That slot
        // is null throughout this package, so no reference here has a back pointer apart from the
        // eContainer of a contained object. IS_COMPOSITE makes the list a containment, so adding
        // an object to it moves it out of its previous container. A lower bound of 1 with an upper
        // bound of -1 means one or more.
        initEReference(getApplicableModesType_ApplicableMode(), this.getApplicableModeType(),
            null, "applicableMode", null, 1, -1, IApplicableModesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(applicableModeTypeEClass, IApplicableModeType.class,
            "ApplicableModeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The default literal is a space-separated list for the Directions list type, so an unset
        // directions value here means all four values. ConnectableSignal defaults to "unspecified"
        // only. IS_UNSETTABLE lets code tell an absent attribute from one written with the same
        // values.
        initEAttribute(getApplicableModeType_Directions(), this.getDirections(),
            "directions", "in out inOut unspecified", 0, 1, IApplicableModeType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // This uses the same list form as directions, so an unset modes value covers digital,
        // analog and unspecified.
        initEAttribute(getApplicableModeType_Modes(), this.getModes(),
            "modes", "digital analog unspecified", 0, 1, IApplicableModeType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(boolTypeEClass, IBoolType.class,
            "BoolType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getBoolType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IBoolType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A boolean cannot be null, so IS_UNSETTABLE is what separates an absent default from an
        // explicit false. There is no default literal, so an unset value reads as false.
        initEAttribute(getBoolType_Default(), theXMLTypePackage.getBoolean(),
            "default", null, 0, 1, IBoolType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // id and label are required here, while description and default are optional. None of the
        // id attributes in this package is registered as an EMF ID, so the model itself does not
        // enforce unique ids.
        initEAttribute(getBoolType_Id(), theXMLTypePackage.getString(),
            "id", null, 1, 1, IBoolType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getBoolType_Label(), theXMLTypePackage.getString(),
            "label", null, 1, 1, IBoolType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(configurationTypeEClass, IConfigurationType.class,
            "ConfigurationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The group feature map is the stored, ordered form of this class's children. It is
        // non-transient and not unique, so the same kind of child may appear many times in
        // document order. The four references that follow are transient, volatile and derived.
        // They hold no storage of their own, are not written out directly, and present slices of
        // this map.
        initEAttribute(getConfigurationType_Group(), ecorePackage.getEFeatureMapEntry(),
            "group", null, 0, -1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // assign and constAssign share the ConstAssign type from the register sequence package.
        // They stay separate features even though their elements have the same class.
        initEReference(getConfigurationType_Assign(), theRegisterSequencePackage.getConstAssign(),
            null, "assign", null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getConfigurationType_ConstAssign(), theRegisterSequencePackage.getConstAssign(),
            null, "constAssign", null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getConfigurationType_Disallow(), theRegisterSequencePackage.getDisallow(),
            null, "disallow", null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        // modeSpecific is also read from the group map, so mode-specific blocks keep their
        // position among the assigns and disallows.
        initEReference(getConfigurationType_ModeSpecific(), this.getModeSpecificType(),
            null, "modeSpecific", null, 0, -1, IConfigurationType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        // This single attribute value holds the whole list of configuredByCore values.
        initEAttribute(getConfigurationType_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Default(), theXMLTypePackage.getBoolean(),
            "default", null, 0, 1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // In ConfigurationType, id is optional and typed as an XML Name. BoolType, EnumType and
        // StringType instead have a required plain-string id.
        initEAttribute(getConfigurationType_Id(), theXMLTypePackage.getName_(),
            "id", null, 0, 1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Name(), theXMLTypePackage.getString(),
            "name", null, 0, 1, IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(connectableSignalEClass, IConnectableSignal.class,
            "ConnectableSignal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getConnectableSignal_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // directions and modes here default to "unspecified" alone, which is narrower than the
        // full-list default on ApplicableModeType.
        initEAttribute(getConnectableSignal_Directions(), this.getDirections(),
            "directions", "unspecified", 0, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // id is typed by NumIdentifier from the register sequence package. That is the same type
        // as the signal attribute of PeripheralSignalRef and PeripheralTypeSignalRef and the id of
        // UnroutedPinFunctionType.
        initEAttribute(getConnectableSignal_Id(), theRegisterSequencePackage.getNumIdentifier(),
            "id", null, 1, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectableSignal_Modes(), this.getModes(),
            "modes", "unspecified", 0, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConnectableSignal_Name(), theXMLTypePackage.getString(),
            "name", null, 0, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // UnifiedIds maps to List, and the whole list is held as one attribute value.
        initEAttribute(getConnectableSignal_UnifiedIds(), this.getUnifiedIds(),
            "unifiedIds", null, 0, 1, IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(connectionSpecificExceptionTypeEClass, IConnectionSpecificExceptionType.class,
            "ConnectionSpecificExceptionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // relatedConnections is required and single, while the state list may be empty.
        initEReference(getConnectionSpecificExceptionType_RelatedConnections(), this.getRelatedConnectionsType(),
            null, "relatedConnections", null, 1, 1, IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getConnectionSpecificExceptionType_State(), this.getStateType(),
            null, "state", null, 0, -1, IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // default here is an optional XML Name. It is not unsettable, so an absent value reads as
        // null.
        initEAttribute(getConnectionSpecificExceptionType_Default(), theXMLTypePackage.getName_(),
            "default", null, 0, 1, IConnectionSpecificExceptionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(connectionsTypeEClass, IConnectionsType.class,
            "ConnectionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // connection is the stored map behind the derived connections list that follows.
        // connections declares a lower bound of 1, so a route with an empty map fails that check
        // even though nothing is stored in connections itself.
        initEAttribute(getConnectionsType_Connection(), ecorePackage.getEFeatureMapEntry(),
            "connection", null, 0, -1, IConnectionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getConnectionsType_Connections(), this.getPeripheralConnection(),
            null, "connections", null, 1, -1, IConnectionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(enumTypeEClass, IEnumType.class,
            "EnumType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getEnumType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IEnumType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // item is required 1..*, so an enum option with no items fails validation. default is a
        // free string and is not tied to any item id by this declaration.
        initEReference(getEnumType_Item(), this.getItemType(),
            null, "item", null, 1, -1, IEnumType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getEnumType_Default(), theXMLTypePackage.getString(),
            "default", null, 0, 1, IEnumType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getEnumType_Id(), theXMLTypePackage.getString(),
            "id", null, 1, 1, IEnumType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getEnumType_Label(), theXMLTypePackage.getString(),
            "label", null, 1, 1, IEnumType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertiesDeclarationsTypeEClass, IFunctionalPropertiesDeclarationsType.class,
            "FunctionalPropertiesDeclarationsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A declarations block must contain at least one declaration.
        initEReference(getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(), this.getFunctionalPropertyDeclarationType(),
            null, "functionalPropertyDeclaration", null, 1, -1, IFunctionalPropertiesDeclarationsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertiesTypeEClass, IFunctionalPropertiesType.class,
            "FunctionalPropertiesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // functionalPropertiesMap stores the children. functionalProperty is its derived view and
        // requires at least one entry.
        initEAttribute(getFunctionalPropertiesType_FunctionalPropertiesMap(), ecorePackage.getEFeatureMapEntry(),
            "functionalPropertiesMap", null, 0, -1, IFunctionalPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getFunctionalPropertiesType_FunctionalProperty(), this.getFunctionalPropertyType(),
            null, "functionalProperty", null, 1, -1, IFunctionalPropertiesType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertiesType_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, IFunctionalPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertyDeclarationTypeEClass, IFunctionalPropertyDeclarationType.class,
            "FunctionalPropertyDeclarationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getFunctionalPropertyDeclarationType_ApplicableModes(), this.getApplicableModesType(),
            null, "applicableModes", null, 0, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // stateDeclaration requires one or more entries, while applicableModes is optional.
        initEReference(getFunctionalPropertyDeclarationType_StateDeclaration(), this.getStateDeclarationType(),
            null, "stateDeclaration", null, 1, -1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyDeclarationType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyDeclarationType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyDeclarationType_Name(), theXMLTypePackage.getString(),
            "name", null, 1, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertyTypeEClass, IFunctionalPropertyType.class,
            "FunctionalPropertyType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Both state and connectionSpecificException may be empty. id is the only required
        // attribute of FunctionalPropertyType.
        initEReference(getFunctionalPropertyType_State(), this.getStateType(),
            null, "state", null, 0, -1, IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getFunctionalPropertyType_ConnectionSpecificException(), this.getConnectionSpecificExceptionType(),
            null, "connectionSpecificException", null, 0, -1, IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyType_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // default is typed as an XML Name here, not as a boolean as in BoolType.
        initEAttribute(getFunctionalPropertyType_Default(), theXMLTypePackage.getName_(),
            "default", null, 0, 1, IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFunctionalPropertyType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IFunctionalPropertyType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(globalOptionsTypeEClass, IGlobalOptionsType.class,
            "GlobalOptionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The group map holds the stored options. The four lists below are transient, volatile and
        // derived views of it.
        initEAttribute(getGlobalOptionsType_Group(), ecorePackage.getEFeatureMapEntry(),
            "group", null, 0, -1, IGlobalOptionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getGlobalOptionsType_Bool(), this.getBoolType(),
            null, "bool", null, 0, -1, IGlobalOptionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getGlobalOptionsType_String(), this.getStringType(),
            null, "string", null, 0, -1, IGlobalOptionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getGlobalOptionsType_Enum(), this.getEnumType(),
            null, "enum", null, 0, -1, IGlobalOptionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        // group1 holds GroupType children. Its name avoids a clash with the feature map already
        // called group. Bool, string, enum and group1 children all live in that one map, so their
        // mixed order is kept.
        initEReference(getGlobalOptionsType_Group1(), this.getGroupType(),
            null, "group1", null, 0, -1, IGlobalOptionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(groupTypeEClass, IGroupType.class,
            "GroupType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // GroupType repeats the global options pattern without nested groups: its map holds only
        // bool, string and enum children.
        initEAttribute(getGroupType_Group(), ecorePackage.getEFeatureMapEntry(),
            "group", null, 0, -1, IGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getGroupType_Bool(), this.getBoolType(),
            null, "bool", null, 0, -1, IGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getGroupType_String(), this.getStringType(),
            null, "string", null, 0, -1, IGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getGroupType_Enum(), this.getEnumType(),
            null, "enum", null, 0, -1, IGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEAttribute(getGroupType_Name(), theXMLTypePackage.getString(),
            "name", null, 0, 1, IGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(guiTypeEClass, IGuiType.class,
            "GuiType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getGuiType_Color(), this.getColor(),
            "color", null, 0, 1, IGuiType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // icon has no default literal, so an unset icon reads as the first Icon literal, VCC.
        // IS_UNSETTABLE is what lets a caller tell that from an explicit VCC. color is not
        // unsettable and reads null when absent.
        initEAttribute(getGuiType_Icon(), this.getIcon(),
            "icon", null, 0, 1, IGuiType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(itemTypeEClass, IItemType.class,
            "ItemType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getItemType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IItemType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // All three ItemType attributes are optional, including id.
        initEAttribute(getItemType_Id(), theXMLTypePackage.getString(),
            "id", null, 0, 1, IItemType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getItemType_Label(), theXMLTypePackage.getString(),
            "label", null, 0, 1, IItemType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(mappedNonPeripheralEClass, IMappedNonPeripheral.class,
            "MappedNonPeripheral", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // channel here is a plain string, not the ChannelId type used by the signal reference
        // classes, although ChannelId also maps to String.
        initEAttribute(getMappedNonPeripheral_Channel(), theXMLTypePackage.getString(),
            "channel", null, 0, 1, IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedNonPeripheral_Features(), this.getFeaturesType(),
            "features", null, 0, 1, IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // signal is required and channel is optional.
        initEAttribute(getMappedNonPeripheral_Signal(), theXMLTypePackage.getString(),
            "signal", null, 1, 1, IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(mappedPeripheralEClass, IMappedPeripheral.class,
            "MappedPeripheral", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getMappedPeripheral_Channel(), theXMLTypePackage.getString(),
            "channel", null, 0, 1, IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedPeripheral_Features(), this.getFeaturesType1(),
            "features", null, 0, 1, IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // peripheral and signal are both required in a mapped peripheral.
        initEAttribute(getMappedPeripheral_Peripheral(), theXMLTypePackage.getName_(),
            "peripheral", null, 1, 1, IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMappedPeripheral_Signal(), theXMLTypePackage.getString(),
            "signal", null, 1, 1, IMappedPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modeSpecificTypeEClass, IModeSpecificType.class,
            "ModeSpecificType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // applicableMode is stored directly and requires one or more entries. The group map that
        // follows holds the assign, constAssign and disallow children.
        initEReference(getModeSpecificType_ApplicableMode(), this.getApplicableModeType(),
            null, "applicableMode", null, 1, -1, IModeSpecificType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModeSpecificType_Group(), ecorePackage.getEFeatureMapEntry(),
            "group", null, 0, -1, IModeSpecificType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getModeSpecificType_Assign(), theRegisterSequencePackage.getConstAssign(),
            null, "assign", null, 0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getModeSpecificType_ConstAssign(), theRegisterSequencePackage.getConstAssign(),
            null, "constAssign", null, 0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getModeSpecificType_Disallow(), theRegisterSequencePackage.getDisallow(),
            null, "disallow", null, 0, -1, IModeSpecificType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralAliasTypeEClass, INonPeripheralAliasType.class,
            "NonPeripheralAliasType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // mappedTo requires at least one target, so an alias with no mapping fails validation.
        initEReference(getNonPeripheralAliasType_MappedTo(), this.getMappedNonPeripheral(),
            null, "mappedTo", null, 1, -1, INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getNonPeripheralAliasType_Channel(), theXMLTypePackage.getString(),
            "channel", null, 0, 1, INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getNonPeripheralAliasType_Signal(), theXMLTypePackage.getString(),
            "signal", null, 1, 1, INonPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralPinFunctionRefTypeEClass, INonPeripheralPinFunctionRefType.class,
            "NonPeripheralPinFunctionRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getNonPeripheralPinFunctionRefType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, INonPeripheralPinFunctionRefType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralPinFunctionsTypeEClass, INonPeripheralPinFunctionsType.class,
            "NonPeripheralPinFunctionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(), this.getNonPeripheralPinFunctionType(),
            null, "nonPeripheralPinFunction", null, 0, -1, INonPeripheralPinFunctionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(nonPeripheralPinFunctionTypeEClass, INonPeripheralPinFunctionType.class,
            "NonPeripheralPinFunctionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // gui is required on both non-peripheral and unrouted pin functions, but it is optional on
        // a peripheral type.
        initEReference(getNonPeripheralPinFunctionType_Gui(), this.getGuiType(),
            null, "gui", null, 1, 1, INonPeripheralPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(optionsTypeEClass, IOptionsType.class,
            "OptionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // An options block needs at least one option. Pin and SignalRouteType each make the block
        // itself optional.
        initEReference(getOptionsType_Option(), this.getOptionType(),
            null, "option", null, 1, -1, IOptionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(optionTypeEClass, IOptionType.class,
            "OptionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // id is typed by the Option enum and is unsettable, with the first literal as its
        // fallback.
        initEAttribute(getOptionType_Id(), this.getOption(),
            "id", null, 0, 1, IOptionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(packageFunctionsTypeEClass, IPackageFunctionsType.class,
            "PackageFunctionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A package functions block needs at least one entry.
        initEReference(getPackageFunctionsType_PackageFunction(), this.getPackageFunctionType(),
            null, "packageFunction", null, 1, -1, IPackageFunctionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(packageFunctionTypeEClass, IPackageFunctionType.class,
            "PackageFunctionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPackageFunctionType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // id is required and typed as an XML Name. description and name are optional.
        initEAttribute(getPackageFunctionType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPackageFunctionType_Name(), theXMLTypePackage.getString(),
            "name", null, 0, 1, IPackageFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(partInformationTypeEClass, IPartInformationType.class,
            "PartInformationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Part information needs at least one part number.
        initEReference(getPartInformationType_PartNumber(), this.getPartNumberType(),
            null, "partNumber", null, 1, -1, IPartInformationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(partNumberTypeEClass, IPartNumberType.class,
            "PartNumberType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // package is a multi-valued string attribute with at least one entry required. IS_UNIQUE
        // is off, so the same package name may appear twice in one part number.
        initEAttribute(getPartNumberType_Package(), theXMLTypePackage.getString(),
            "package", null, 1, -1, IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPartNumberType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPartNumberType_Pins(), theRegisterSequencePackage.getNumber(),
            "pins", null, 0, 1, IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralAliasTypeEClass, IPeripheralAliasType.class,
            "PeripheralAliasType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // This mirrors NonPeripheralAliasType but also requires a peripheral. mappedTo again needs
        // at least one entry.
        initEReference(getPeripheralAliasType_MappedTo(), this.getMappedPeripheral(),
            null, "mappedTo", null, 1, -1, IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralAliasType_Channel(), theXMLTypePackage.getString(),
            "channel", null, 0, 1, IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralAliasType_Peripheral(), theXMLTypePackage.getName_(),
            "peripheral", null, 1, 1, IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralAliasType_Signal(), theXMLTypePackage.getString(),
            "signal", null, 1, 1, IPeripheralAliasType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralConnectionEClass, IPeripheralConnection.class,
            "PeripheralConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The three reference kinds are each 0..1 and none is required. Multiplicity checks
        // therefore accept a connection with none of them or with more than one.
        initEReference(getPeripheralConnection_PeripheralSignalRef(), this.getPeripheralSignalRefType(),
            null, "peripheralSignalRef", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralConnection_NonPeripheralPinFunctionRef(), this.getNonPeripheralPinFunctionRefType(),
            null, "nonPeripheralPinFunctionRef", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralConnection_UnroutedPinFunctionRef(), this.getUnroutedPinFunctionRefType(),
            null, "unroutedPinFunctionRef", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A connection may carry any number of configurations, kept in order.
        initEReference(getPeripheralConnection_Configuration(), this.getConfigurationType(),
            null, "configuration", null, 0, -1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralConnection_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // default and dependentOnDirection have the literal "false" and are unsettable. An absent
        // value reads as false while isSet reports false, so saving leaves the attribute out.
        initEAttribute(getPeripheralConnection_Default(), theXMLTypePackage.getBoolean(),
            "default", "false", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralConnection_DependentOnDirection(), theXMLTypePackage.getBoolean(),
            "dependentOnDirection", "false", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // directions on a connection has no default literal and is not unsettable, so an absent
        // value reads as null rather than as an empty list.
        initEAttribute(getPeripheralConnection_Directions(), this.getDirections(),
            "directions", null, 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // exclusive defaults to "true", the only boolean in this package whose default is true. An
        // unset exclusive therefore reads as true.
        initEAttribute(getPeripheralConnection_Exclusive(), theXMLTypePackage.getBoolean(),
            "exclusive", "true", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralSignalRefEClass, IPeripheralSignalRef.class,
            "PeripheralSignalRef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // channel is typed ChannelId and is optional.
        initEAttribute(getPeripheralSignalRef_Channel(), this.getChannelId(),
            "channel", null, 0, 1, IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralSignalRef_Features(), this.getFeaturesType5(),
            "features", null, 0, 1, IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralSignalRef_Peripheral(), theXMLTypePackage.getName_(),
            "peripheral", null, 1, 1, IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // signal is a required NumIdentifier.
        initEAttribute(getPeripheralSignalRef_Signal(), theRegisterSequencePackage.getNumIdentifier(),
            "signal", null, 1, 1, IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // PeripheralSignalRefType is what connections, functional properties and validation groups
        // point at. All of its attributes come from PeripheralSignalRef.
        initEClass(peripheralSignalRefTypeEClass, IPeripheralSignalRefType.class,
            "PeripheralSignalRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(peripheralSignalsTypeEClass, IPeripheralSignalsType.class,
            "PeripheralSignalsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A peripheral signals block may be empty.
        initEReference(getPeripheralSignalsType_PeripheralSignal(), this.getPeripheralSignalType(),
            null, "peripheralSignal", null, 0, -1, IPeripheralSignalsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralSignalTypeEClass, IPeripheralSignalType.class,
            "PeripheralSignalType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // signalChannels holds ConnectableSignal items, not PeripheralSignalType, so a channel
        // cannot itself have channels or signal features.
        initEReference(getPeripheralSignalType_SignalChannels(), this.getSignalChannelsType(),
            null, "signalChannels", null, 0, 1, IPeripheralSignalType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralSignalType_SignalFeatures(), this.getSignalFeaturesType(),
            null, "signalFeatures", null, 0, 1, IPeripheralSignalType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralsTypeEClass, IPeripheralsType.class,
            "PeripheralsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // peripheral requires one or more entries once a PeripheralsType element exists.
        // SignalConfigurationType makes the PeripheralsType itself optional.
        initEReference(getPeripheralsType_Peripheral(), this.getPeripheralType(),
            null, "peripheral", null, 1, -1, IPeripheralsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralTypeEClass, IPeripheralType.class,
            "PeripheralType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPeripheralType_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralType_Name(), theXMLTypePackage.getString(),
            "name", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // PeripheralType requires id, name and peripheralType.
        initEAttribute(getPeripheralType_PeripheralType(), theXMLTypePackage.getName_(),
            "peripheralType", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralTypeSignalRefEClass, IPeripheralTypeSignalRef.class,
            "PeripheralTypeSignalRef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // This has the same shape as PeripheralSignalRef, with peripheralType in place of
        // peripheral.
        initEAttribute(getPeripheralTypeSignalRef_Channel(), this.getChannelId(),
            "channel", null, 0, 1, IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeSignalRef_Features(), this.getFeaturesType4(),
            "features", null, 0, 1, IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeSignalRef_PeripheralType(), theXMLTypePackage.getName_(),
            "peripheralType", null, 1, 1, IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeSignalRef_Signal(), theRegisterSequencePackage.getNumIdentifier(),
            "signal", null, 1, 1, IPeripheralTypeSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // PeripheralTypeSignalRefType carries only what it inherits from PeripheralTypeSignalRef.
        initEClass(peripheralTypeSignalRefTypeEClass, IPeripheralTypeSignalRefType.class,
            "PeripheralTypeSignalRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(peripheralTypesTypeEClass, IPeripheralTypesType.class,
            "PeripheralTypesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A peripheral types block needs at least one peripheral type.
        initEReference(getPeripheralTypesType_PeripheralType(), this.getPeripheralTypeType(),
            null, "peripheralType", null, 1, -1, IPeripheralTypesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralTypeTypeEClass, IPeripheralTypeType.class,
            "PeripheralTypeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPeripheralTypeType_Gui(), this.getGuiType(),
            null, "gui", null, 0, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPeripheralTypeType_PeripheralSignals(), this.getPeripheralSignalsType(),
            null, "peripheralSignals", null, 0, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralTypeType_Name(), theXMLTypePackage.getString(),
            "name", null, 0, 1, IPeripheralTypeType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinEClass, IPin.class,
            "Pin", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getPin_Options(), this.getOptionsType(),
            null, "options", null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // connections on Pin is stored directly. Each PinConnection in turn keeps its own
        // connection children in connectionsMap.
        initEReference(getPin_Connections(), this.getPinConnection(),
            null, "connections", null, 0, -1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPin_FunctionalProperties(), this.getFunctionalPropertiesType(),
            null, "functionalProperties", null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // constraints is typed by ConstraintsType from the register sequence package.
        // SignalRouteType uses the same type.
        initEReference(getPin_Constraints(), theRegisterSequencePackage.getConstraintsType(),
            null, "constraints", null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPin_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPin_Label(), theXMLTypePackage.getString(),
            "label", null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // name is the only required attribute of Pin.
        initEAttribute(getPin_Name(), theXMLTypePackage.getString(),
            "name", null, 1, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // powerPin is unsettable with the literal "false", so an absent value and an explicit
        // false differ only through isSet.
        initEAttribute(getPin_PowerPin(), theXMLTypePackage.getBoolean(),
            "powerPin", "false", 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinConnectionEClass, IPinConnection.class,
            "PinConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinConnection_ConnectionsMap(), ecorePackage.getEFeatureMapEntry(),
            "connectionsMap", null, 0, -1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // connections here is derived from connectionsMap and requires at least one entry.
        initEReference(getPinConnection_Connections(), this.getPeripheralConnection(),
            null, "connections", null, 1, -1, IPinConnection.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinConnection_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinConnection_NamePart(), theXMLTypePackage.getString(),
            "namePart", null, 0, 1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // packageFunction is an optional XML Name.
        initEAttribute(getPinConnection_PackageFunction(), theXMLTypePackage.getName_(),
            "packageFunction", null, 0, 1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinPowerGroupsTypeEClass, IPinPowerGroupsType.class,
            "PinPowerGroupsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A pin power groups block needs at least one group.
        initEReference(getPinPowerGroupsType_PinPowerGroup(), this.getPinPowerGroupType(),
            null, "pinPowerGroup", null, 1, -1, IPinPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinPowerGroupTypeEClass, IPinPowerGroupType.class,
            "PinPowerGroupType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // PowerGroupValues maps to List, so all allowed values form one attribute value.
        initEAttribute(getPinPowerGroupType_AllowedValues(), this.getPowerGroupValues(),
            "allowedValues", null, 0, 1, IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinPowerGroupType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // hiLimit and loLimit are doubles and cannot be null. An unset limit reads as 0.0, and
        // only isSet shows that it was never given. Without IS_UNSETTABLE, a limit of 0.0 and a
        // missing limit would look the same.
        initEAttribute(getPinPowerGroupType_HiLimit(), theXMLTypePackage.getDouble(),
            "hiLimit", null, 0, 1, IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // id and name are required, while the limits and allowedValues are optional.
        initEAttribute(getPinPowerGroupType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinPowerGroupType_LoLimit(), theXMLTypePackage.getDouble(),
            "loLimit", null, 0, 1, IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinPowerGroupType_Name(), theXMLTypePackage.getString(),
            "name", null, 1, 1, IPinPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(pinsTypeEClass, IPinsType.class,
            "PinsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The group map is the stored content of PinsType. pin and unbondedPin are derived views
        // of it, so bonded and unbonded pins keep their document order relative to each other.
        initEAttribute(getPinsType_Group(), ecorePackage.getEFeatureMapEntry(),
            "group", null, 0, -1, IPinsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPinsType_Pin(), this.getPinType(),
            null, "pin", null, 0, -1, IPinsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getPinsType_UnbondedPin(), this.getPin(),
            null, "unbondedPin", null, 0, -1, IPinsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(pinTypeEClass, IPinType.class,
            "PinType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinType_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, IPinType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinType_Coords(), theXMLTypePackage.getString(),
            "coords", null, 0, 1, IPinType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinType_CoordsEnd(), theXMLTypePackage.getString(),
            "coordsEnd", null, 0, 1, IPinType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPinType_CoordsLabel(), theXMLTypePackage.getString(),
            "coordsLabel", null, 0, 1, IPinType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // powerGroup is an optional XML Name.
        initEAttribute(getPinType_PowerGroup(), theXMLTypePackage.getName_(),
            "powerGroup", null, 0, 1, IPinType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // side defaults to "bottom" even though TOP is the first PackageSide literal, because the
        // explicit literal overrides the first-literal rule.
        initEAttribute(getPinType_Side(), this.getPackageSide(),
            "side", "bottom", 0, 1, IPinType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(powerGroupsTypeEClass, IPowerGroupsType.class,
            "PowerGroupsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // pinPowerGroups is required in every PowerGroupsType, while signalValidationPowerGroups
        // is optional.
        initEReference(getPowerGroupsType_PinPowerGroups(), this.getPinPowerGroupsType(),
            null, "pinPowerGroups", null, 1, 1, IPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPowerGroupsType_SignalValidationPowerGroups(), this.getSignalValidationPowerGroupsType(),
            null, "signalValidationPowerGroups", null, 0, 1, IPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(referenceTypeEClass, IReferenceType.class,
            "ReferenceType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getReferenceType_File(), theXMLTypePackage.getString(),
            "file", null, 0, 1, IReferenceType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(relatedConnectionsTypeEClass, IRelatedConnectionsType.class,
            "RelatedConnectionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // connectionEntityRef is the stored map. The three reference lists below are derived views
        // of it and may all be empty.
        initEAttribute(getRelatedConnectionsType_ConnectionEntityRef(), ecorePackage.getEFeatureMapEntry(),
            "connectionEntityRef", null, 0, -1, IRelatedConnectionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRelatedConnectionsType_PeripheralSignalRef(), this.getPeripheralSignalRefType(),
            null, "peripheralSignalRef", null, 0, -1, IRelatedConnectionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getRelatedConnectionsType_NonPeripheralPinFunctionRef(), this.getNonPeripheralPinFunctionRefType(),
            null, "nonPeripheralPinFunctionRef", null, 0, -1, IRelatedConnectionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getRelatedConnectionsType_UnroutedPinFunctionRef(), this.getUnroutedPinFunctionRefType(),
            null, "unroutedPinFunctionRef", null, 0, -1, IRelatedConnectionsType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(routingAliasesTypeEClass, IRoutingAliasesType.class,
            "RoutingAliasesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getRoutingAliasesType_PeripheralAlias(), this.getPeripheralAliasType(),
            null, "peripheralAlias", null, 0, -1, IRoutingAliasesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRoutingAliasesType_NonPeripheralAlias(), this.getNonPeripheralAliasType(),
            null, "nonPeripheralAlias", null, 0, -1, IRoutingAliasesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalChannelsTypeEClass, ISignalChannelsType.class,
            "SignalChannelsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A signal channels block needs at least one channel.
        initEReference(getSignalChannelsType_SignalChannel(), this.getConnectableSignal(),
            null, "signalChannel", null, 1, -1, ISignalChannelsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalConfigurationTypeEClass, ISignalConfigurationType.class,
            "SignalConfigurationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // partInformation is the only required child of SignalConfigurationType. Every other
        // section is optional, and reference may repeat.
        initEReference(getSignalConfigurationType_PartInformation(), this.getPartInformationType(),
            null, "partInformation", null, 1, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_PeripheralTypes(), this.getPeripheralTypesType(),
            null, "peripheralTypes", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_Peripherals(), this.getPeripheralsType(),
            null, "peripherals", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_RoutingAliases(), this.getRoutingAliasesType(),
            null, "routingAliases", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_PackageFunctions(), this.getPackageFunctionsType(),
            null, "packageFunctions", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_NonPeripheralPinFunctions(), this.getNonPeripheralPinFunctionsType(),
            null, "nonPeripheralPinFunctions", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_UnroutedPinFunctions(), this.getUnroutedPinFunctionsType(),
            null, "unroutedPinFunctions", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_FunctionalPropertiesDeclarations(), this.getFunctionalPropertiesDeclarationsType(),
            null, "functionalPropertiesDeclarations", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // configurationSequence and globalConstraints are typed by the register sequence package.
        initEReference(getSignalConfigurationType_ConfigurationSequence(), theRegisterSequencePackage.getConfigurationSequenceType(),
            null, "configurationSequence", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_PowerGroups(), this.getPowerGroupsType(),
            null, "powerGroups", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_Pins(), this.getPinsType(),
            null, "pins", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_SignalRoutes(), this.getSignalRoutesType(),
            null, "signalRoutes", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_SignalRelatedFunctionalProperties(), this.getSignalRelatedFunctionalPropertiesType(),
            null, "signalRelatedFunctionalProperties", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_GlobalConstraints(), theRegisterSequencePackage.getGlobalConstraintsType(),
            null, "globalConstraints", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_GlobalOptions(), this.getGlobalOptionsType(),
            null, "globalOptions", null, 0, 1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalConfigurationType_Reference(), this.getReferenceType(),
            null, "reference", null, 0, -1, ISignalConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalFeaturesTypeEClass, ISignalFeaturesType.class,
            "SignalFeaturesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A signal features block needs at least one feature.
        initEReference(getSignalFeaturesType_SignalFeature(), this.getSignalFeatureType(),
            null, "signalFeature", null, 1, -1, ISignalFeaturesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalFeatureTypeEClass, ISignalFeatureType.class,
            "SignalFeatureType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getSignalFeatureType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalFeatureType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalFeatureType_Name(), theXMLTypePackage.getString(),
            "name", null, 0, 1, ISignalFeatureType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalFunctionalPropertyEClass, ISignalFunctionalProperty.class,
            "SignalFunctionalProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalFunctionalProperty_PeripheralSignalRef(), this.getPeripheralSignalRefType(),
            null, "peripheralSignalRef", null, 0, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalFunctionalProperty_NonPeripheralPinFunctionRef(), this.getNonPeripheralPinFunctionRefType(),
            null, "nonPeripheralPinFunctionRef", null, 0, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalFunctionalProperty_UnroutedPinFunctionRef(), this.getUnroutedPinFunctionRefType(),
            null, "unroutedPinFunctionRef", null, 0, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // enumProperty is required and typed by the property model package. The three reference
        // kinds above it are each optional, so this declaration does not force exactly one of
        // them.
        initEReference(getSignalFunctionalProperty_EnumProperty(), thePropertyModelPackage.getEnumProperty(),
            null, "enumProperty", null, 1, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalFunctionalProperty_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalRelatedFunctionalPropertiesTypeEClass, ISignalRelatedFunctionalPropertiesType.class,
            "SignalRelatedFunctionalPropertiesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalRelatedFunctionalPropertiesType_FunctionalProperty(), this.getSignalFunctionalProperty(),
            null, "functionalProperty", null, 0, -1, ISignalRelatedFunctionalPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalRoutesTypeEClass, ISignalRoutesType.class,
            "SignalRoutesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalRoutesType_SignalRoute(), this.getSignalRouteType(),
            null, "signalRoute", null, 0, -1, ISignalRoutesType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalRouteTypeEClass, ISignalRouteType.class,
            "SignalRouteType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalRouteType_Options(), this.getOptionsType(),
            null, "options", null, 0, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // connections is required and single in a route, while options and constraints are
        // optional.
        initEReference(getSignalRouteType_Connections(), this.getConnectionsType(),
            null, "connections", null, 1, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalRouteType_Constraints(), theRegisterSequencePackage.getConstraintsType(),
            null, "constraints", null, 0, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalRouteType_ConfiguredByCore(), this.getConfiguredByCore(),
            "configuredByCore", null, 0, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalRouteType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // id and name are both required on a route.
        initEAttribute(getSignalRouteType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalRouteType_Name(), theXMLTypePackage.getString(),
            "name", null, 1, 1, ISignalRouteType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalValidationPowerGroupsTypeEClass, ISignalValidationPowerGroupsType.class,
            "SignalValidationPowerGroupsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getSignalValidationPowerGroupsType_SignalValidationPowerGroup(), this.getSignalValidationPowerGroupType(),
            null, "signalValidationPowerGroup", null, 0, -1, ISignalValidationPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalValidationPowerGroupTypeEClass, ISignalValidationPowerGroupType.class,
            "SignalValidationPowerGroupType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // This group map backs six derived lists of signal references. It keeps the mixed order of
        // plain, all-peripheral, peripheral-type and all-peripheral-type references as written.
        initEAttribute(getSignalValidationPowerGroupType_Group(), ecorePackage.getEFeatureMapEntry(),
            "group", null, 0, -1, ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_PeripheralSignalRef(), this.getPeripheralSignalRefType(),
            null, "peripheralSignalRef", null, 0, -1, ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_NonPeripheralPinFunctionRef(), this.getNonPeripheralPinFunctionRefType(),
            null, "nonPeripheralPinFunctionRef", null, 0, -1, ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_UnroutedPinFunctionRef(), this.getUnroutedPinFunctionRefType(),
            null, "unroutedPinFunctionRef", null, 0, -1, ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_AllPeripheralSignalRefs(), this.getAllPeripheralSignalRefsType(),
            null, "allPeripheralSignalRefs", null, 0, -1, ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_PeripheralTypeSignalRef(), this.getPeripheralTypeSignalRefType(),
            null, "peripheralTypeSignalRef", null, 0, -1, ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        initEReference(getSignalValidationPowerGroupType_AllPeripheralTypeSignalRefs(), this.getAllPeripheralTypeSignalRefsType(),
            null, "allPeripheralTypeSignalRefs", null, 0, -1, ISignalValidationPowerGroupType.class, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
        // conflictLevel defaults to "warning", a literal of the ConflictLevel type in the register
        // sequence package. That default depends on the literal existing there under the same
        // name.
        initEAttribute(getSignalValidationPowerGroupType_ConflictLevel(), theRegisterSequencePackage.getConflictLevel(),
            "conflictLevel", "warning", 0, 1, ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalValidationPowerGroupType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSignalValidationPowerGroupType_Name(), theXMLTypePackage.getString(),
            "name", null, 1, 1, ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(stateDeclarationTypeEClass, IStateDeclarationType.class,
            "StateDeclarationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getStateDeclarationType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStateDeclarationType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStateDeclarationType_Name(), theXMLTypePackage.getString(),
            "name", null, 1, 1, IStateDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(stateTypeEClass, IStateType.class,
            "StateType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getStateType_Configuration(), this.getConfigurationType(),
            null, "configuration", null, 0, -1, IStateType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // id is the only required attribute of StateType. Its configuration list may be empty.
        initEAttribute(getStateType_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IStateType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(stringTypeEClass, IStringType.class,
            "StringType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getStringType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IStringType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // default is a plain string and not unsettable, so an absent value reads as null.
        initEAttribute(getStringType_Default(), theXMLTypePackage.getString(),
            "default", null, 0, 1, IStringType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStringType_Id(), theXMLTypePackage.getString(),
            "id", null, 1, 1, IStringType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStringType_Label(), theXMLTypePackage.getString(),
            "label", null, 1, 1, IStringType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionRefEClass, IUnroutedPinFunctionRef.class,
            "UnroutedPinFunctionRef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getUnroutedPinFunctionRef_Id(), theXMLTypePackage.getName_(),
            "id", null, 1, 1, IUnroutedPinFunctionRef.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // UnroutedPinFunctionRefType carries only the required id inherited from
        // UnroutedPinFunctionRef.
        initEClass(unroutedPinFunctionRefTypeEClass, IUnroutedPinFunctionRefType.class,
            "UnroutedPinFunctionRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        // Every feature of the root class is declared with a null container class, unlike all
        // other classes here. mixed is the stored content of the root.
        initEClass(pinsModelRootEClass, IPinsModelRoot.class,
            "PinsModelRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPinsModelRoot_Mixed(), ecorePackage.getEFeatureMapEntry(),
            "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The namespace prefix and schema location maps are transient string-to-string entries, so
        // they are not saved as ordinary features.
        initEReference(getPinsModelRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(),
            null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPinsModelRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(),
            null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // An upper bound of -2 marks the multiplicity as unspecified, unlike -1, which means
        // unbounded. signalConfiguration is transient, volatile and derived, so it stores nothing
        // itself and is read from the mixed map.
        initEReference(getPinsModelRoot_SignalConfiguration(), this.getSignalConfigurationType(),
            null, "signalConfiguration", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionsTypeEClass, IUnroutedPinFunctionsType.class,
            "UnroutedPinFunctionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getUnroutedPinFunctionsType_UnroutedPinFunction(), this.getUnroutedPinFunctionType(),
            null, "unroutedPinFunction", null, 0, -1, IUnroutedPinFunctionsType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionTypeEClass, IUnroutedPinFunctionType.class,
            "UnroutedPinFunctionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getUnroutedPinFunctionType_Gui(), this.getGuiType(),
            null, "gui", null, 1, 1, IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUnroutedPinFunctionType_Description(), theXMLTypePackage.getString(),
            "description", null, 0, 1, IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // id is a required NumIdentifier, matching ConnectableSignal id, although this class does
        // not extend ConnectableSignal.
        initEAttribute(getUnroutedPinFunctionType_Id(), theRegisterSequencePackage.getNumIdentifier(),
            "id", null, 1, 1, IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUnroutedPinFunctionType_Name(), theXMLTypePackage.getString(),
            "name", null, 0, 1, IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE,
            IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // The order of the addEEnumLiteral calls fixes the literal order. The first literal is the
        // default of any attribute of that enum that has no default literal of its own, so
        // reordering changes those defaults.
        initEEnum(directionEEnum, Direction.class, "Direction");
        addEEnumLiteral(directionEEnum, Direction.IN);
        addEEnumLiteral(directionEEnum, Direction.OUT);
        addEEnumLiteral(directionEEnum, Direction.IN_OUT);
        addEEnumLiteral(directionEEnum, Direction.UNSPECIFIED);

        // VCC is the first Icon literal and therefore the fallback for an unset icon.
        initEEnum(iconEEnum, Icon.class, "Icon");
        addEEnumLiteral(iconEEnum, Icon.VCC);
        addEEnumLiteral(iconEEnum, Icon.GND);
        addEEnumLiteral(iconEEnum, Icon.NOTCONNECTED);
        addEEnumLiteral(iconEEnum, Icon.ADDRBUS);
        addEEnumLiteral(iconEEnum, Icon.DATABUS);
        addEEnumLiteral(iconEEnum, Icon.ADDRDATABUS);
        addEEnumLiteral(iconEEnum, Icon.OTHER);

        // ANALOG comes before DIGITAL here, while the Modes default literal lists digital first.
        // The order inside that literal does not follow the enum order.
        initEEnum(modeEEnum, Mode.class, "Mode");
        addEEnumLiteral(modeEEnum, Mode.ANALOG);
        addEEnumLiteral(modeEEnum, Mode.DIGITAL);
        addEEnumLiteral(modeEEnum, Mode.UNSPECIFIED);

        // OptionType id has no default literal, so an unset option id reads as
        // IGNORE_DIRECTION_CONFLICT, the first literal, and isSet reports false.
        initEEnum(optionEEnum, Option.class, "Option");
        addEEnumLiteral(optionEEnum, Option.IGNORE_DIRECTION_CONFLICT);
        addEEnumLiteral(optionEEnum, Option.IGNORE_DIRECTION_EXCLUSIVITY_CONFLICT);
        addEEnumLiteral(optionEEnum, Option.IGNORE_EXCLUSIVITY_CONFLICT);

        // TOP is the first literal, but the side attribute sets its own default.
        initEEnum(packageSideEEnum, PackageSide.class, "PackageSide");
        addEEnumLiteral(packageSideEEnum, PackageSide.TOP);
        addEEnumLiteral(packageSideEEnum, PackageSide.BOTTOM);

        // String- and List-backed data types use JDK classes, so IS_GENERATED_INSTANCE_CLASS is
        // off. The Object data types take the model's own enum classes and have it on.
        initEDataType(channelIdEDataType, String.class, "ChannelId", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(colorEDataType, String.class, "Color", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        // ConfiguredByCore maps to List, so one attribute value holds a whole list. The same data
        // type is used on configurations, functional properties, connections, peripherals, pin
        // connections, pins and signal routes.
        initEDataType(configuredByCoreEDataType, List.class, "ConfiguredByCore", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(coreIdEDataType, String.class, "CoreId", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(directionObjectEDataType, Direction.class, "DirectionObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(directionsEDataType, List.class, "Directions", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresTypeEDataType, List.class, "FeaturesType", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType1EDataType, List.class, "FeaturesType1", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType2EDataType, List.class, "FeaturesType2", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType3EDataType, List.class, "FeaturesType3", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType4EDataType, List.class, "FeaturesType4", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(featuresType5EDataType, List.class, "FeaturesType5", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(iconObjectEDataType, Icon.class, "IconObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(modeObjectEDataType, Mode.class, "ModeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(modesEDataType, List.class, "Modes", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(optionObjectEDataType, Option.class, "OptionObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(packageSideObjectEDataType, PackageSide.class, "PackageSideObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(powerGroupValuesEDataType, List.class, "PowerGroupValues", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        initEDataType(unifiedIdsEDataType, List.class, "UnifiedIds", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

        // The resource is created under the same namespace URI that is set on the package above.
        // References into this package's classifiers resolve against that URI, so both strings
        // must change together.
        createResource("http://swtools.elnerix.net/Pins/PinsModel");
        // Annotations are added after every classifier and feature is filled, because they refer
        // to them.
        createGenModelAnnotations();
        // Extended metadata tells XML loading and saving which element or attribute each feature
        // maps to. The feature maps and derived lists above rely on it.
        createExtendedMetaDataAnnotations();
    }

}
