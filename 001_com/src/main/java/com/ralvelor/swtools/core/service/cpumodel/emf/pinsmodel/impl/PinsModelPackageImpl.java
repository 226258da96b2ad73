package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.PinsModelValidator;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;
import java.util.Objects;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Ecore metadata for the pins model, held as one instance per namespace URI in the global package
 * registry. The constructor is private, so init() is the only way to build it; after init() the
 * metadata is frozen and must not be changed.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {

    /**
     * Static, so the build in init() happens at most once per loaded class.
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
     * Returns the registered package if it has already been initialized.
     *
     * @see #createPackageContents()
     * @see #initializePackageContents()
     */
    public static IPinsModelPackage init() {
        if (isInited) {
            // Later calls skip all building and return whatever the registry holds for this URI.
            // The cast assumes that entry is this package, as put there at the end of the first
            // call.
            return (IPinsModelPackage) EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PinsModel");
        }

        // Obtain or create and register package
        PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl) (EPackage.Registry.INSTANCE.get("http://swtools.elnerix.net/Pins/PinsModel") instanceof PinsModelPackageImpl ? Objects.requireNonNull(EPackage.Registry.INSTANCE
                .get("http://swtools.elnerix.net/Pins/PinsModel")) : new PinsModelPackageImpl());

        // Obtain or create and register interdependencies
        RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd") instanceof RegisterSequencePackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd")
                : IRegisterSequencePackage.eINSTANCE);

        // Set before the contents are built, so a nested call to init() during creation or
        // initialization returns at once instead of building and registering a second package.
        isInited = true;

        // Initialize simple dependencies
        XMLTypePackage.eINSTANCE.eClass();

        // Create package meta-data objects
        thePinsModelPackage.createPackageContents();
        // Both packages are created before either is initialized. Initialization may refer to
        // classifiers of the other package, so every classifier must exist before any
        // cross-references are wired.
        theRegisterSequencePackage.createPackageContents();

        // Initialize created meta-data
        thePinsModelPackage.initializePackageContents();
        // Runs on whichever RegisterSequencePackageImpl was resolved above, either the registered
        // one or the shared eINSTANCE.
        theRegisterSequencePackage.initializePackageContents();

        // Register package validator
        EValidator.Registry.INSTANCE.put(thePinsModelPackage, new EValidator.Descriptor() {

            // The descriptor hands out the shared PinsModelValidator instance only when the
            // validator registry asks for it.
            @Override
            public EValidator getEValidator() {
                return PinsModelValidator.INSTANCE;
            }
        });

        // Mark meta-data to indicate it can't be changed
        thePinsModelPackage.freeze();

        // Registered only after freeze(), so a lookup of this namespace URI, including the early
        // return in a later init(), finds fully built, read-only metadata.
        EPackage.Registry.INSTANCE.put("http://swtools.elnerix.net/Pins/PinsModel", thePinsModelPackage);
        return thePinsModelPackage;
    }

    /**
     * Each classifier field stays null until createPackageContents() fills it. The getters return
     * null, and the feature getters throw, on an instance that has not been through init().
     */
    private EClass allPeripheralSignalRefsEClass  = null;

    private EClass allPeripheralSignalRefsTypeEClass  = null;

    private EClass allPeripheralTypeSignalRefsEClass  = null;

    private EClass allPeripheralTypeSignalRefsTypeEClass  = null;

    private EClass applicableModesTypeEClass      = null;

    private EClass applicableModeTypeEClass       = null;

    private EClass configurationTypeEClass        = null;

    private EClass connectableSignalEClass        = null;

    private EClass connectionSpecificExceptionTypeEClass = null;

    private EClass connectionsTypeEClass          = null;

    private EClass functionalPropertiesDeclarationsTypeEClass = null;

    private EClass functionalPropertiesTypeEClass = null;

    private EClass functionalPropertyDeclarationTypeEClass = null;

    private EClass functionalPropertyTypeEClass   = null;

    private EClass guiTypeEClass                  = null;

    private EClass mappedNonPeripheralEClass      = null;

    private EClass mappedPeripheralEClass         = null;

    private EClass modeSpecificTypeEClass         = null;

    private EClass nonPeripheralAliasTypeEClass   = null;

    private EClass nonPeripheralPinFunctionRefTypeEClass = null;

    private EClass nonPeripheralPinFunctionsTypeEClass = null;

    private EClass nonPeripheralPinFunctionTypeEClass = null;

    private EClass packageFunctionsTypeEClass     = null;

    private EClass packageFunctionTypeEClass      = null;

    private EClass partInformationTypeEClass      = null;

    private EClass partNumberTypeEClass           = null;

    private EClass peripheralAliasTypeEClass      = null;

    private EClass peripheralConnectionEClass     = null;

    private EClass peripheralSignalRefEClass      = null;

    private EClass peripheralSignalRefTypeEClass  = null;

    private EClass peripheralSignalsTypeEClass    = null;

    private EClass peripheralSignalTypeEClass     = null;

    private EClass peripheralsTypeEClass          = null;

    private EClass peripheralTypeEClass           = null;

    private EClass peripheralTypeSignalRefEClass  = null;

    private EClass peripheralTypeSignalRefTypeEClass = null;

    private EClass peripheralTypesTypeEClass      = null;

    private EClass peripheralTypeTypeEClass       = null;

    private EClass pinEClass                      = null;

    private EClass pinConnectionEClass            = null;

    private EClass pinPowerGroupsTypeEClass       = null;

    private EClass pinPowerGroupTypeEClass        = null;

    private EClass pinsModelRootEClass            = null;

    private EClass pinsTypeEClass                 = null;

    private EClass pinTypeEClass                  = null;

    private EClass powerGroupsTypeEClass          = null;

    private EClass relatedConnectionsTypeEClass   = null;

    private EClass routingAliasesTypeEClass       = null;

    private EClass signalChannelsTypeEClass       = null;

    private EClass signalConfigurationTypeEClass  = null;

    private EClass signalFeaturesTypeEClass       = null;

    private EClass signalFeatureTypeEClass        = null;

    private EClass signalFunctionalPropertyEClass = null;

    private EClass signalRelatedFunctionalPropertiesTypeEClass = null;

    private EClass signalRoutesTypeEClass         = null;

    private EClass signalRouteTypeEClass          = null;

    private EClass signalValidationPowerGroupsTypeEClass = null;

    private EClass signalValidationPowerGroupTypeEClass = null;

    private EClass unroutedPinFunctionRefTypeEClass = null;

    private EClass stateDeclarationTypeEClass     = null;

    private EClass stateTypeEClass                = null;

    private EClass unroutedPinFunctionRefEClass   = null;

    private EClass unroutedPinFunctionsTypeEClass = null;

    private EClass unroutedPinFunctionTypeEClass  = null;

    /**
     * Enum classifiers, also null until the package contents are created.
     */
    private EEnum  directionEEnum                 = null;

    private EEnum  iconEEnum                      = null;

    private EEnum  modeEEnum                      = null;

    private EEnum  packageSideEEnum               = null;

    /**
     * Data type classifiers, also null until the package contents are created.
     */
    private EDataType channelIdEDataType          = null;

    private EDataType colorEDataType              = null;

    private EDataType directionObjectEDataType    = null;

    private EDataType directionsEDataType         = null;

    private EDataType featuresTypeEDataType       = null;

    private EDataType featuresType1EDataType      = null;

    private EDataType featuresType2EDataType      = null;

    private EDataType featuresType3EDataType      = null;

    private EDataType featuresType4EDataType      = null;

    private EDataType featuresType5EDataType      = null;

    private EDataType iconObjectEDataType         = null;

    private EDataType modeObjectEDataType         = null;

    private EDataType modesEDataType              = null;

    private EDataType packageSideObjectEDataType  = null;

    private EDataType powerGroupValuesEDataType   = null;

    private EDataType unifiedIdsEDataType         = null;

    /**
     * Creates an instance of the model <b>Package</b> for the package namespace URI.
     * <p>
     * Note: the correct way to create the package is via the static factory method {@link #init init()}, which also
     * performs initialization of the package, or returns the registered package, if one already exists.
     *
     * @see #init()
     */
    private PinsModelPackageImpl() {
        // Binds this package to its namespace URI and to the shared factory instance. The same URI
        // string is used for the registry lookups and the registration in init().
        super("http://swtools.elnerix.net/Pins/PinsModel", IPinsModelFactory.eINSTANCE);
    }

    @Override
    public EClass getAllPeripheralSignalRefs() {
        // Valid only after init(). Before that, this returns null.
        return allPeripheralSignalRefsEClass;
    }

    @Override
    public EAttribute getAllPeripheralSignalRefs_Channel() {
        // Each feature getter reads a fixed position in the class's feature list. The positions
        // must match the order in which createPackageContents() adds the features. The cast must
        // also match the kind of feature at that position. Reordering features breaks these
        // getters, either with the wrong feature or with a ClassCastException.
        return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getAllPeripheralSignalRefs_Features() {
        return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getAllPeripheralSignalRefs_Peripheral() {
        return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getAllPeripheralSignalRefsType() {
        return allPeripheralSignalRefsTypeEClass;
    }

    @Override
    public EClass getAllPeripheralTypeSignalRefs() {
        return allPeripheralTypeSignalRefsEClass;
    }

    @Override
    public EAttribute getAllPeripheralTypeSignalRefs_Channel() {
        return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getAllPeripheralTypeSignalRefs_Features() {
        return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getAllPeripheralTypeSignalRefs_PeripheralType() {
        return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getAllPeripheralTypeSignalRefsType() {
        return allPeripheralTypeSignalRefsTypeEClass;
    }

    @Override
    public EClass getApplicableModesType() {
        return applicableModesTypeEClass;
    }

    @Override
    public EReference getApplicableModesType_ApplicableMode() {
        // The single applicableMode reference is at position 0.
        return (EReference) applicableModesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getApplicableModeType() {
        return applicableModeTypeEClass;
    }

    @Override
    public EAttribute getApplicableModeType_Directions() {
        return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getApplicableModeType_Modes() {
        return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getConfigurationType() {
        return configurationTypeEClass;
    }

    @Override
    public EAttribute getConfigurationType_Group() {
        // The group attribute sits at position 0, ahead of the assign, constAssign and disallow
        // references. Adding a feature before it shifts every index below.
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getConfigurationType_Assign() {
        // Positions 1 to 4 are references and positions 5 to 8 are attributes. A getter that moves
        // across that boundary must change its cast as well as its index.
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getConfigurationType_ConstAssign() {
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getConfigurationType_Disallow() {
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getConfigurationType_ModeSpecific() {
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getConfigurationType_Default() {
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getConfigurationType_Description() {
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getConfigurationType_Id() {
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getConfigurationType_Name() {
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(8);
    }

    @Override
    public EClass getConnectableSignal() {
        return connectableSignalEClass;
    }

    @Override
    public EAttribute getConnectableSignal_Description() {
        // Six attributes in order: description, directions, id, modes, name, unifiedIds.
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getConnectableSignal_Directions() {
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getConnectableSignal_Id() {
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getConnectableSignal_Modes() {
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getConnectableSignal_Name() {
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getConnectableSignal_UnifiedIds() {
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EClass getConnectionSpecificExceptionType() {
        return connectionSpecificExceptionTypeEClass;
    }

    @Override
    public EReference getConnectionSpecificExceptionType_RelatedConnections() {
        // The references come first, at positions 0 and 1. The default attribute follows at
        // position 2.
        return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getConnectionSpecificExceptionType_State() {
        return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getConnectionSpecificExceptionType_Default() {
        return (EAttribute) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getConnectionsType() {
        return connectionsTypeEClass;
    }

    @Override
    public EAttribute getConnectionsType_Connection() {
        // The singular "connection" is an attribute at position 0. The plural "connections" at
        // position 1 is a reference.
        return (EAttribute) connectionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getConnectionsType_Connections() {
        return (EReference) connectionsTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getFunctionalPropertiesDeclarationsType() {
        return functionalPropertiesDeclarationsTypeEClass;
    }

    @Override
    public EReference getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration() {
        return (EReference) functionalPropertiesDeclarationsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getFunctionalPropertiesType() {
        return functionalPropertiesTypeEClass;
    }

    @Override
    public EAttribute getFunctionalPropertiesType_FunctionalPropertiesMap() {
        // The map attribute comes first, at position 0, and the functionalProperty reference
        // follows at position 1.
        return (EAttribute) functionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getFunctionalPropertiesType_FunctionalProperty() {
        return (EReference) functionalPropertiesTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getFunctionalPropertyDeclarationType() {
        return functionalPropertyDeclarationTypeEClass;
    }

    @Override
    public EReference getFunctionalPropertyDeclarationType_ApplicableModes() {
        // The references are at positions 0 and 1. The description, id and name attributes follow
        // at positions 2 to 4.
        return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getFunctionalPropertyDeclarationType_StateDeclaration() {
        return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getFunctionalPropertyDeclarationType_Description() {
        return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getFunctionalPropertyDeclarationType_Id() {
        return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getFunctionalPropertyDeclarationType_Name() {
        return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getFunctionalPropertyType() {
        return functionalPropertyTypeEClass;
    }

    @Override
    public EReference getFunctionalPropertyType_State() {
        // The state and connectionSpecificException references are at positions 0 and 1. The
        // default and id attributes follow at positions 2 and 3.
        return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getFunctionalPropertyType_ConnectionSpecificException() {
        return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getFunctionalPropertyType_Default() {
        return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getFunctionalPropertyType_Id() {
        return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getGuiType() {
        return guiTypeEClass;
    }

    @Override
    public EAttribute getGuiType_Color() {
        // Color at position 0 and icon at position 1, both attributes.
        return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getGuiType_Icon() {
        return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getMappedNonPeripheral() {
        return mappedNonPeripheralEClass;
    }

    @Override
    public EAttribute getMappedNonPeripheral_Channel() {
        // Channel, features and signal at positions 0 to 2, all attributes.
        return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getMappedNonPeripheral_Features() {
        return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getMappedNonPeripheral_Signal() {
        return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getMappedPeripheral() {
        return mappedPeripheralEClass;
    }

    @Override
    public EAttribute getMappedPeripheral_Channel() {
        // The same layout as the non-peripheral type, with peripheral inserted at position 2, so
        // signal moves to position 3.
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getMappedPeripheral_Features() {
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getMappedPeripheral_Peripheral() {
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getMappedPeripheral_Signal() {
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getModeSpecificType() {
        return modeSpecificTypeEClass;
    }

    @Override
    public EReference getModeSpecificType_ApplicableMode() {
        // Unlike the configuration type, the applicableMode reference comes before group here. The
        // assign, constAssign and disallow indices are therefore one higher than the matching ones
        // in the configuration type.
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getModeSpecificType_Group() {
        return (EAttribute) modeSpecificTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getModeSpecificType_Assign() {
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getModeSpecificType_ConstAssign() {
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getModeSpecificType_Disallow() {
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getNonPeripheralAliasType() {
        return nonPeripheralAliasTypeEClass;
    }

    @Override
    public EReference getNonPeripheralAliasType_MappedTo() {
        // The mappedTo reference is at position 0, ahead of the channel and signal attributes.
        return (EReference) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getNonPeripheralAliasType_Channel() {
        return (EAttribute) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getNonPeripheralAliasType_Signal() {
        return (EAttribute) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getNonPeripheralPinFunctionRefType() {
        return nonPeripheralPinFunctionRefTypeEClass;
    }

    @Override
    public EAttribute getNonPeripheralPinFunctionRefType_Id() {
        return (EAttribute) nonPeripheralPinFunctionRefTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getNonPeripheralPinFunctionsType() {
        return nonPeripheralPinFunctionsTypeEClass;
    }

    @Override
    public EReference getNonPeripheralPinFunctionsType_NonPeripheralPinFunction() {
        return (EReference) nonPeripheralPinFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getNonPeripheralPinFunctionType() {
        return nonPeripheralPinFunctionTypeEClass;
    }

    @Override
    public EReference getNonPeripheralPinFunctionType_Gui() {
        // The gui reference is the only feature read here, at position 0.
        return (EReference) nonPeripheralPinFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getPackageFunctionsType() {
        return packageFunctionsTypeEClass;
    }

    @Override
    public EReference getPackageFunctionsType_PackageFunction() {
        return (EReference) packageFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getPackageFunctionType() {
        return packageFunctionTypeEClass;
    }

    @Override
    public EAttribute getPackageFunctionType_Description() {
        // Description is read at position 0.
        return (EAttribute) packageFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

}
