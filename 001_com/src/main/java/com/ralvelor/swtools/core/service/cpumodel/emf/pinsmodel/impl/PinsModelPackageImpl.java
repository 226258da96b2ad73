/*
 * Builds the Ecore metamodel of the pins model at run time: sixty-four classes, four enumerations
 * and sixteen data types, each kept in a private field and returned by the getters of the package
 * interface. Callers get the shared instance through the static init(). It creates the objects in
 * createPackageContents and fills in types, bounds, defaults and supertypes in
 * initializePackageContents. It then attaches documentation annotations, registers a validator,
 * freezes the package and stores it in the global package registry under its namespace URI. The
 * feature getters find each feature by its position in the class's own feature list, so they only
 * work after createPackageContents has run, and they depend on the creation order kept there.
 */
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
import java.util.List;

/**
 * The metamodel object. It extends EMF's EPackageImpl, whose protected helpers (createEClass,
 * initEAttribute, addAnnotation and similar) do the actual building. It implements the package
 * interface whose getters the rest of the model code calls to reach classes, features, enums and
 * data types. Instances come only from init(), because the constructor is private.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {

    /**
     * Static guard for init(), shared by the whole class rather than by each instance. Once it is
     * true, init() stops building and returns whatever the global registry holds under this
     * package's namespace URI.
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
        // Fast path for repeated calls. After the first call has started building, the package is
        // fetched from the registry instead of being built again, so every later caller gets the
        // same metamodel objects.
        if (isInited) {
            // The registry's getEPackage resolves a registered descriptor to its package. The cast
            // assumes the entry under this URI is the pins package.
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

        // Set before the contents are built. A call to init() made while the steps below are still
        // running takes the early return above instead of starting a second build.
        isInited = true;

        // Initialize simple dependencies
        XMLTypePackage.eINSTANCE.eClass();

        // Create package meta-data objects
        thePinsModelPackage.createPackageContents();
        // Both packages create their classifiers before either one is initialized. Several pins
        // features are typed with register-sequence classes such as ConstAssign, Disallow and
        // ConstraintsType, and those classes must already exist when the pins initialization looks
        // them up.
        theRegisterSequencePackage.createPackageContents();

        // Initialize created meta-data
        thePinsModelPackage.initializePackageContents();
        // The register-sequence package is initialized after the pins package. The isInitialized
        // guard of each package turns a repeated call into a no-op, so calling this again
        // elsewhere does no harm.
        theRegisterSequencePackage.initializePackageContents();

        // Register package validator
        EValidator.Registry.INSTANCE.put(thePinsModelPackage, new EValidator.Descriptor() {

            // The descriptor lets the validator registry fetch the validator only when validation
            // first asks for this package, instead of holding a validator object from the start.
            @Override
            public EValidator getEValidator() {
                // Returns the same shared validator instance on each call, so no validator state
                // is created per validation request.
                return PinsModelValidator.INSTANCE;
            }
        });

        // Mark meta-data to indicate it can't be changed
        thePinsModelPackage.freeze();

        // Registered only after freeze(), so the registry entry is the finished, read-only
        // metamodel. Registry put replaces any earlier entry under the same URI, including an
        // instance found and reused at the start of init().
        EPackage.Registry.INSTANCE.put("http://swtools.elnerix.net/Pins/PinsModel", thePinsModelPackage);
        // The returned object is the one a later init() call fetches from the registry through the
        // fast path.
        return thePinsModelPackage;
    }

    /**
     * Classifier fields stay null until createPackageContents assigns them. Each getter below
     * returns its field unchecked, so calling a getter earlier returns null or throws when it
     * indexes a feature list.
     */
    private EClass allPeripheralSignalRefsEClass  = null;

    /**
     * Created with no features of its own. initializePackageContents makes it a subtype of
     * AllPeripheralSignalRefs, so it inherits channel, features and peripheral.
     */
    private EClass allPeripheralSignalRefsTypeEClass  = null;

    /**
     * Classifier id 2 in createPackageContents, whatever order the fields are declared in here.
     */
    private EClass allPeripheralTypeSignalRefsEClass  = null;

    /**
     * Featureless subtype of AllPeripheralTypeSignalRefs; all three of its features are inherited.
     */
    private EClass allPeripheralTypeSignalRefsTypeEClass  = null;

    /**
     * Wrapper class whose only feature is a containment list of ApplicableModeType entries with
     * lower bound 1.
     */
    private EClass applicableModesTypeEClass      = null;

    private EClass applicableModeTypeEClass       = null;

    /**
     * Classifier with nine features. A stored feature map comes first, followed by four derived
     * reference lists and four plain attributes.
     */
    private EClass configurationTypeEClass        = null;

    /**
     * Supertype of NonPeripheralPinFunctionType and PeripheralSignalType, and also the element
     * type of signal channels. Its six attributes are therefore shared by all three uses.
     */
    private EClass connectableSignalEClass        = null;

    /**
     * Describes a different set of allowed states for given connections. It is contained in
     * FunctionalPropertyType's connectionSpecificException list.
     */
    private EClass connectionSpecificExceptionTypeEClass = null;

    /**
     * Element of a signal route: a feature map plus a derived list of PeripheralConnection
     * objects.
     */
    private EClass connectionsTypeEClass          = null;

    private EClass functionalPropertiesDeclarationsTypeEClass = null;

    private EClass functionalPropertiesTypeEClass = null;

    private EClass functionalPropertyDeclarationTypeEClass = null;

    private EClass functionalPropertyTypeEClass   = null;

    /**
     * Contained as the gui reference of peripheral types, where it is optional, and of
     * non-peripheral and unrouted pin functions, where it is required.
     */
    private EClass guiTypeEClass                  = null;

    /**
     * Target class of the mappedTo list in NonPeripheralAliasType.
     */
    private EClass mappedNonPeripheralEClass      = null;

    /**
     * Target class of the mappedTo list in PeripheralAliasType. It has one attribute more than the
     * non-peripheral form: the peripheral name.
     */
    private EClass mappedPeripheralEClass         = null;

    /**
     * Register settings that apply only to some directions and modes. It is reached from
     * ConfigurationType's derived modeSpecific list.
     */
    private EClass modeSpecificTypeEClass         = null;

    private EClass nonPeripheralAliasTypeEClass   = null;

    private EClass nonPeripheralPinFunctionRefTypeEClass = null;

    private EClass nonPeripheralPinFunctionsTypeEClass = null;

    /**
     * ConnectableSignal subtype whose only own feature is the required gui reference.
     */
    private EClass nonPeripheralPinFunctionTypeEClass = null;

    private EClass packageFunctionsTypeEClass     = null;

    private EClass packageFunctionTypeEClass      = null;

    private EClass partInformationTypeEClass      = null;

    private EClass partNumberTypeEClass           = null;

    private EClass peripheralAliasTypeEClass      = null;

    /**
     * Element type of the derived connections lists in ConnectionsType and PinConnection. Its four
     * references and four attributes describe one routing option.
     */
    private EClass peripheralConnectionEClass     = null;

    private EClass peripheralSignalRefEClass      = null;

    /**
     * No features of its own. It inherits PeripheralSignalRef's four attributes and is the type
     * used wherever a connection refers to a peripheral signal.
     */
    private EClass peripheralSignalRefTypeEClass  = null;

    private EClass peripheralSignalsTypeEClass    = null;

    /**
     * ConnectableSignal subtype that adds optional channel and feature containers.
     */
    private EClass peripheralSignalTypeEClass     = null;

    private EClass peripheralsTypeEClass          = null;

    private EClass peripheralTypeEClass           = null;

    private EClass peripheralTypeSignalRefEClass  = null;

    private EClass peripheralTypeSignalRefTypeEClass = null;

    private EClass peripheralTypesTypeEClass      = null;

    private EClass peripheralTypeTypeEClass       = null;

    /**
     * Supertype of PinType and the element type of unbonded pins. Its seven features occupy ids 0
     * to 6 of every PinType object.
     */
    private EClass pinEClass                      = null;

    /**
     * Groups the connections of a pin by name part and package function.
     */
    private EClass pinConnectionEClass            = null;

    private EClass pinPowerGroupsTypeEClass       = null;

    private EClass pinPowerGroupTypeEClass        = null;

    /**
     * Document root class. Its features are initialized with no container class and include the
     * namespace-prefix and schema-location maps.
     */
    private EClass pinsModelRootEClass            = null;

    private EClass pinsTypeEClass                 = null;

    /**
     * Bonded pin class. It adds five coordinate and placement attributes after the seven features
     * it inherits from Pin.
     */
    private EClass pinTypeEClass                  = null;

    private EClass powerGroupsTypeEClass          = null;

    private EClass relatedConnectionsTypeEClass   = null;

    private EClass routingAliasesTypeEClass       = null;

    private EClass signalChannelsTypeEClass       = null;

    /**
     * Top-level configuration class, reached from the root's signalConfiguration reference. It
     * holds fourteen containment references, one per section of a part description.
     */
    private EClass signalConfigurationTypeEClass  = null;

    private EClass signalFeaturesTypeEClass       = null;

    private EClass signalFeatureTypeEClass        = null;

    private EClass signalFunctionalPropertyEClass = null;

    private EClass signalRelatedFunctionalPropertiesTypeEClass = null;

    private EClass signalRoutesTypeEClass         = null;

    private EClass signalRouteTypeEClass          = null;

    /**
     * Container of SignalValidationPowerGroupType entries. It is the optional second reference of
     * PowerGroupsType.
     */
    private EClass signalValidationPowerGroupsTypeEClass = null;

    /**
     * Holds a feature map, six derived reference lists and three attributes, ten features in all.
     */
    private EClass signalValidationPowerGroupTypeEClass = null;

    /**
     * Declared out of alphabetical order here. Its classifier id, 60, comes from
     * createPackageContents, not from where the field sits.
     */
    private EClass unroutedPinFunctionRefTypeEClass = null;

    private EClass stateDeclarationTypeEClass     = null;

    private EClass stateTypeEClass                = null;

    private EClass unroutedPinFunctionRefEClass   = null;

    private EClass unroutedPinFunctionsTypeEClass = null;

    private EClass unroutedPinFunctionTypeEClass  = null;

    /**
     * Enumerations take classifier ids 64 to 67, after all classes. The literal order added in
     * initializePackageContents is what the annotation code indexes into.
     */
    private EEnum  directionEEnum                 = null;

    private EEnum  iconEEnum                      = null;

    private EEnum  modeEEnum                      = null;

    private EEnum  packageSideEEnum               = null;

    /**
     * Data types take classifier ids 68 to 83. ChannelId and Color map to String, and the
     * list-valued types map to java.util.List.
     */
    private EDataType channelIdEDataType          = null;

    private EDataType colorEDataType              = null;

    /**
     * Object-wrapper data type mapped to the Direction enum class itself, unlike Directions, which
     * maps to a List.
     */
    private EDataType directionObjectEDataType    = null;

    /**
     * Type of the directions attributes in ApplicableModeType, ConnectableSignal and
     * PeripheralConnection.
     */
    private EDataType directionsEDataType         = null;

    /**
     * First of six FeaturesType data types. All six are mapped to List and initialized the same
     * way, and they differ only in name and in the single features attribute that uses each one.
     */
    private EDataType featuresTypeEDataType       = null;

    private EDataType featuresType1EDataType      = null;

    private EDataType featuresType2EDataType      = null;

    private EDataType featuresType3EDataType      = null;

    private EDataType featuresType4EDataType      = null;

    private EDataType featuresType5EDataType      = null;

    /**
     * Wraps the Icon enum class. GuiType's icon attribute uses the Icon enum, not this wrapper.
     */
    private EDataType iconObjectEDataType         = null;

    private EDataType modeObjectEDataType         = null;

    /**
     * Type of the modes attributes in ApplicableModeType and ConnectableSignal.
     */
    private EDataType modesEDataType              = null;

    private EDataType packageSideObjectEDataType  = null;

    /**
     * Type of PinPowerGroupType's allowedValues attribute, mapped to a List.
     */
    private EDataType powerGroupValuesEDataType   = null;

    /**
     * Type of ConnectableSignal's unifiedIds attribute, mapped to a List.
     */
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
        // Passes the namespace URI and the factory singleton to EPackageImpl. The constructor is
        // private, so callers outside the class can only get an instance through init().
        super("http://swtools.elnerix.net/Pins/PinsModel", IPinsModelFactory.eINSTANCE);
    }

    @Override
    public EClass getAllPeripheralSignalRefs() {
        // Classifier id 0. Its three attributes are channel, features and the required peripheral,
        // and AllPeripheralSignalRefsType inherits all of them.
        return allPeripheralSignalRefsEClass;
    }

    @Override
    public EAttribute getAllPeripheralSignalRefs_Channel() {
        // Position 0 of the class's own feature list, because it is the first attribute created
        // for this class. It is an optional ChannelId value (0..1). Reordering the create calls
        // would move the feature and break this cast or return the wrong one.
        return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getAllPeripheralSignalRefs_Features() {
        // Position 1: the optional features value, typed with FeaturesType, the variant without a
        // number suffix.
        return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getAllPeripheralSignalRefs_Peripheral() {
        // Position 2: the only required attribute of this class (lower bound 1), an XML Name
        // holding the peripheral instance name.
        return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getAllPeripheralSignalRefsType() {
        // Classifier id 1. It owns no features, so its three attributes are reached through the
        // AllPeripheralSignalRefs getters above.
        return allPeripheralSignalRefsTypeEClass;
    }

    @Override
    public EClass getAllPeripheralTypeSignalRefs() {
        // Classifier id 2. It has the same layout as AllPeripheralSignalRefs, except that the
        // third attribute names a peripheral type instead of an instance.
        return allPeripheralTypeSignalRefsEClass;
    }

    @Override
    public EAttribute getAllPeripheralTypeSignalRefs_Channel() {
        // Position 0: optional ChannelId channel, the same data type used by the other
        // signal-reference classes.
        return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getAllPeripheralTypeSignalRefs_Features() {
        // Position 1: optional features, typed with FeaturesType3.
        return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getAllPeripheralTypeSignalRefs_PeripheralType() {
        // Position 2: required peripheralType, an XML Name with bounds 1..1.
        return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getAllPeripheralTypeSignalRefsType() {
        // Classifier id 3: featureless subtype of AllPeripheralTypeSignalRefs, used as the element
        // type of a derived list in SignalValidationPowerGroupType.
        return allPeripheralTypeSignalRefsTypeEClass;
    }

    @Override
    public EClass getApplicableModesType() {
        // Classifier id 4: a wrapper whose only content is a list of ApplicableModeType entries.
        return applicableModesTypeEClass;
    }

    @Override
    public EReference getApplicableModesType_ApplicableMode() {
        // Position 0: containment list of ApplicableModeType with lower bound 1 and upper bound -1
        // (unbounded). A conforming wrapper therefore holds at least one entry.
        return (EReference) applicableModesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getApplicableModeType() {
        // Classifier id 5: the pair of directions and modes that a functional property declaration
        // or a mode-specific block applies to.
        return applicableModeTypeEClass;
    }

    @Override
    public EAttribute getApplicableModeType_Directions() {
        // Position 0: directions, a List-mapped value that can be unset. Its default literal names
        // all four direction values, so an entry without this attribute covers every direction.
        return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getApplicableModeType_Modes() {
        // Position 1: modes, built the same way. Its default literal names digital, analog and
        // unspecified, the three Mode values.
        return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getConfigurationType() {
        // Classifier id 6: one register configuration of a connection or functional-property
        // state.
        return configurationTypeEClass;
    }

    @Override
    public EAttribute getConfigurationType_Group() {
        // Position 0: the group feature map (0..-1, not unique). Among this class's list features
        // it is the only one that is not transient, volatile or derived.
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getConfigurationType_Assign() {
        // Position 1: assign, a containment list typed with the register-sequence ConstAssign
        // class. It is transient, volatile and derived, so it has no storage slot of its own next
        // to the group map.
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getConfigurationType_ConstAssign() {
        // Position 2: constAssign, with the same flags and the same element type as assign.
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getConfigurationType_Disallow() {
        // Position 3: disallow, typed with the register-sequence Disallow class. It is transient,
        // volatile and derived like the two lists before it.
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getConfigurationType_ModeSpecific() {
        // Position 4: modeSpecific, the last derived list, holding ModeSpecificType blocks.
        // Position 5 onward are ordinary attributes.
        return (EReference) configurationTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getConfigurationType_Default() {
        // Position 5: default, a boolean that can be unset and has no default literal. Code can
        // therefore tell a missing attribute from an explicit false.
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getConfigurationType_Description() {
        // Position 6: optional description string.
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getConfigurationType_Id() {
        // Position 7: optional id, an XML Name. No attribute in this metamodel carries the EMF ID
        // flag, so this id is a plain value that EMF ID lookups ignore.
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getConfigurationType_Name() {
        // Position 8, the last feature: optional name string.
        return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(8);
    }

    @Override
    public EClass getConnectableSignal() {
        // Classifier id 7: base class of the signals that can be connected to a pin or a signal
        // route.
        return connectableSignalEClass;
    }

    @Override
    public EAttribute getConnectableSignal_Description() {
        // Position 0: optional description. ConnectableSignal is a supertype, so this feature also
        // has feature id 0 in its subclasses.
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getConnectableSignal_Directions() {
        // Position 1: directions, which can be unset and defaults to the single value unspecified,
        // not to the full list used in ApplicableModeType.
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getConnectableSignal_Id() {
        // Position 2: required id, typed with the register-sequence NumIdentifier data type rather
        // than the XML Name type used by most ids here.
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getConnectableSignal_Modes() {
        // Position 3: modes, which can be unset and defaults to unspecified, like directions.
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getConnectableSignal_Name() {
        // Position 4: optional display name.
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getConnectableSignal_UnifiedIds() {
        // Position 5, the last inherited position: unifiedIds, a List-mapped value. Subclasses
        // number their own features from 6 because of the six attributes here.
        return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EClass getConnectionSpecificExceptionType() {
        // Classifier id 8: an exception to a functional property's states for a set of
        // connections.
        return connectionSpecificExceptionTypeEClass;
    }

    @Override
    public EReference getConnectionSpecificExceptionType_RelatedConnections() {
        // Position 0: relatedConnections, a single containment with bounds 1..1, so every
        // exception names the connections it applies to.
        return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getConnectionSpecificExceptionType_State() {
        // Position 1: state, a containment list of StateType that may be empty.
        return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getConnectionSpecificExceptionType_Default() {
        // Position 2: optional default, an XML Name intended to name one of the states.
        return (EAttribute) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getConnectionsType() {
        // Classifier id 9: the connections that can be made to one signal route.
        return connectionsTypeEClass;
    }

    @Override
    public EAttribute getConnectionsType_Connection() {
        // Position 0: the connection feature map, 0..-1 and not unique. It is the stored list next
        // to the derived reference at position 1.
        return (EAttribute) connectionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getConnectionsType_Connections() {
        // Position 1: connections, a PeripheralConnection list with lower bound 1. It is
        // transient, volatile and derived, so nothing is stored in a slot of its own.
        return (EReference) connectionsTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getFunctionalPropertiesDeclarationsType() {
        // Classifier id 10: container of all functional property declarations.
        return functionalPropertiesDeclarationsTypeEClass;
    }

    @Override
    public EReference getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration() {
        // Position 0: functionalPropertyDeclaration, a containment list with lower bound 1.
        return (EReference) functionalPropertiesDeclarationsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getFunctionalPropertiesType() {
        // Classifier id 11: a pin's functional properties, held through a feature map.
        return functionalPropertiesTypeEClass;
    }

    @Override
    public EAttribute getFunctionalPropertiesType_FunctionalPropertiesMap() {
        // Position 0: functionalPropertiesMap, the stored feature map (0..-1, not unique).
        return (EAttribute) functionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getFunctionalPropertiesType_FunctionalProperty() {
        // Position 1: functionalProperty, a FunctionalPropertyType list with lower bound 1. It is
        // transient, volatile and derived.
        return (EReference) functionalPropertiesTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getFunctionalPropertyDeclarationType() {
        // Classifier id 12: declares one functional property together with its possible states.
        return functionalPropertyDeclarationTypeEClass;
    }

    @Override
    public EReference getFunctionalPropertyDeclarationType_ApplicableModes() {
        // Position 0: optional single applicableModes container. When it is absent, the documented
        // meaning is that every direction and mode applies.
        return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getFunctionalPropertyDeclarationType_StateDeclaration() {
        // Position 1: stateDeclaration list with lower bound 1, so a conforming declaration lists
        // at least one state.
        return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getFunctionalPropertyDeclarationType_Description() {
        // Position 2: optional description string.
        return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getFunctionalPropertyDeclarationType_Id() {
        // Position 3: required id, an XML Name with bounds 1..1.
        return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getFunctionalPropertyDeclarationType_Name() {
        // Position 4: required name string, with bounds 1..1.
        return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getFunctionalPropertyType() {
        // Classifier id 13: one functional property assigned to a pin, with allowed states and
        // exceptions.
        return functionalPropertyTypeEClass;
    }

    @Override
    public EReference getFunctionalPropertyType_State() {
        // Position 0: state, a containment list of StateType that may be empty.
        return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getFunctionalPropertyType_ConnectionSpecificException() {
        // Position 1: connectionSpecificException list, which may also be empty.
        return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getFunctionalPropertyType_Default() {
        // Position 2: optional default state, an XML Name.
        return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getFunctionalPropertyType_Id() {
        // Position 3: required id of the declared property this entry configures.
        return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getGuiType() {
        // Classifier id 14: GUI-only data about color and icon.
        return guiTypeEClass;
    }

    @Override
    public EAttribute getGuiType_Color() {
        // Position 0: optional color, typed with Color, which maps to String.
        return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getGuiType_Icon() {
        // Position 1: icon, typed with the Icon enum. It can be unset and has no default literal.
        return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getMappedNonPeripheral() {
        // Classifier id 15: one target of a non-peripheral alias mapping.
        return mappedNonPeripheralEClass;
    }

    @Override
    public EAttribute getMappedNonPeripheral_Channel() {
        // Position 0: optional channel, a plain string rather than the ChannelId type used by the
        // signal-reference classes.
        return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getMappedNonPeripheral_Features() {
        // Position 1: optional features, typed with FeaturesType2.
        return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getMappedNonPeripheral_Signal() {
        // Position 2: required signal string.
        return (EAttribute) mappedNonPeripheralEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getMappedPeripheral() {
        // Classifier id 16: one target of a peripheral alias mapping. It is one attribute longer
        // than MappedNonPeripheral.
        return mappedPeripheralEClass;
    }

    @Override
    public EAttribute getMappedPeripheral_Channel() {
        // Position 0: optional channel string.
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getMappedPeripheral_Features() {
        // Position 1: optional features, typed with FeaturesType1.
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getMappedPeripheral_Peripheral() {
        // Position 2: required peripheral, an XML Name. This is the attribute MappedNonPeripheral
        // lacks, which shifts signal to position 3 here.
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getMappedPeripheral_Signal() {
        // Position 3: required signal string.
        return (EAttribute) mappedPeripheralEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getModeSpecificType() {
        // Classifier id 17: register settings that hold only for some directions and modes.
        return modeSpecificTypeEClass;
    }

    @Override
    public EReference getModeSpecificType_ApplicableMode() {
        // Position 0: applicableMode list with lower bound 1, stored normally. Unlike
        // ConfigurationType, the feature map here is at position 1, not 0.
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getModeSpecificType_Group() {
        // Position 1: the group feature map, the stored list next to the three derived references
        // that follow.
        return (EAttribute) modeSpecificTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getModeSpecificType_Assign() {
        // Position 2: assign, transient, volatile and derived, typed with the register-sequence
        // ConstAssign class.
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getModeSpecificType_ConstAssign() {
        // Position 3: constAssign, flagged the same way as assign.
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getModeSpecificType_Disallow() {
        // Position 4: disallow, register-sequence Disallow elements, also derived.
        return (EReference) modeSpecificTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getNonPeripheralAliasType() {
        // Classifier id 18: a non-peripheral alias whose mappedTo list holds its targets.
        return nonPeripheralAliasTypeEClass;
    }

    @Override
    public EReference getNonPeripheralAliasType_MappedTo() {
        // Position 0: mappedTo, a MappedNonPeripheral list with lower bound 1.
        return (EReference) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getNonPeripheralAliasType_Channel() {
        // Position 1: optional channel alias string.
        return (EAttribute) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getNonPeripheralAliasType_Signal() {
        // Position 2: required signal alias string.
        return (EAttribute) nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getNonPeripheralPinFunctionRefType() {
        // Classifier id 19: refers by id to a non-peripheral pin function.
        return nonPeripheralPinFunctionRefTypeEClass;
    }

    @Override
    public EAttribute getNonPeripheralPinFunctionRefType_Id() {
        // Position 0, the only feature: required id, an XML Name. It is matched to a declaration
        // only by value, because the metamodel gives it no reference type.
        return (EAttribute) nonPeripheralPinFunctionRefTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getNonPeripheralPinFunctionsType() {
        // Classifier id 20: container of non-peripheral pin function declarations.
        return nonPeripheralPinFunctionsTypeEClass;
    }

    @Override
    public EReference getNonPeripheralPinFunctionsType_NonPeripheralPinFunction() {
        // Position 0: declaration list with lower bound 0, so the required container may still be
        // empty.
        return (EReference) nonPeripheralPinFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getNonPeripheralPinFunctionType() {
        // Classifier id 21: ConnectableSignal subtype with one extra containment.
        return nonPeripheralPinFunctionTypeEClass;
    }

    @Override
    public EReference getNonPeripheralPinFunctionType_Gui() {
        // Own-list position 0, but created with feature id 6, because ConnectableSignal's six
        // attributes take ids 0 to 5 once the supertype is linked. getEStructuralFeatures lists
        // only the class's own features, so index 0 is still correct here.
        return (EReference) nonPeripheralPinFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getPackageFunctionsType() {
        // Classifier id 22: container of package functions.
        return packageFunctionsTypeEClass;
    }

    @Override
    public EReference getPackageFunctionsType_PackageFunction() {
        // Position 0: packageFunction list with lower bound 1.
        return (EReference) packageFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getPackageFunctionType() {
        // Classifier id 23: a named package function referred to by PinConnection's
        // packageFunction attribute.
        return packageFunctionTypeEClass;
    }

    @Override
    public EAttribute getPackageFunctionType_Description() {
        // Position 0: optional description string.
        return (EAttribute) packageFunctionTypeEClass.getEStructuralFeatures().get(0);
    }


    @Override
	public EAttribute getPackageFunctionType_Id() {
        // Position 1: required id, an XML Name.
        return (EAttribute)packageFunctionTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPackageFunctionType_Name() {
        // Position 2: optional display name.
        return (EAttribute)packageFunctionTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EClass getPartInformationType() {
        // Classifier id 24: holds the part numbers described by one document.
        return partInformationTypeEClass;
    }

    @Override
	public EReference getPartInformationType_PartNumber() {
        // Position 0: partNumber list with lower bound 1.
        return (EReference)partInformationTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EClass getPartNumberType() {
        // Classifier id 25: one part number with its packages and pin count.
        return partNumberTypeEClass;
    }

    @Override
	public EAttribute getPartNumberType_Package() {
        // Position 0: package, a multi-valued string attribute (1..-1). It is not unique, so a
        // list such as two equal package names is allowed.
        return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPartNumberType_Id() {
        // Position 1: required id, an XML Name.
        return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPartNumberType_Pins() {
        // Position 2: optional pins count, typed with the register-sequence Number data type.
        return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EClass getPeripheralAliasType() {
        // Classifier id 26: a peripheral alias and its mapped targets.
        return peripheralAliasTypeEClass;
    }

    @Override
	public EReference getPeripheralAliasType_MappedTo() {
        // Position 0: mappedTo, a MappedPeripheral list with lower bound 1.
        return (EReference)peripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralAliasType_Channel() {
        // Position 1: optional channel alias string.
        return (EAttribute)peripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralAliasType_Peripheral() {
        // Position 2: required peripheral alias, an XML Name.
        return (EAttribute)peripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralAliasType_Signal() {
        // Position 3: required signal alias string.
        return (EAttribute)peripheralAliasTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EClass getPeripheralConnection() {
        // Classifier id 27: one possible routing of a pin or signal route, with its register
        // configurations and connection flags.
        return peripheralConnectionEClass;
    }

    @Override
	public EReference getPeripheralConnection_PeripheralSignalRef() {
        // Position 0: optional single PeripheralSignalRefType. Positions 0 to 2 are three optional
        // targets of different kinds, each with bounds 0..1.
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPeripheralConnection_NonPeripheralPinFunctionRef() {
        // Position 1: optional NonPeripheralPinFunctionRefType target.
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPeripheralConnection_UnroutedPinFunctionRef() {
        // Position 2: optional UnroutedPinFunctionRefType target.
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getPeripheralConnection_Configuration() {
        // Position 3: configuration list of ConfigurationType, which may be empty.
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPeripheralConnection_Default() {
        // Position 4: default, a boolean that can be unset, with default literal false.
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EAttribute getPeripheralConnection_DependentOnDirection() {
        // Position 5: dependentOnDirection, a boolean that can be unset, defaulting to false.
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(5);
    }

    @Override
	public EAttribute getPeripheralConnection_Directions() {
        // Position 6: directions. Unlike the other three attributes of this class, it can neither
        // be unset nor has a default literal.
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(6);
    }

    @Override
	public EAttribute getPeripheralConnection_Exclusive() {
        // Position 7: exclusive, a boolean that can be unset and whose default literal is true. It
        // is the only true default in this class.
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(7);
    }

    @Override
	public EClass getPeripheralSignalRef() {
        // Classifier id 28: refers to one signal of one peripheral instance.
        return peripheralSignalRefEClass;
    }

    @Override
	public EAttribute getPeripheralSignalRef_Channel() {
        // Position 0: optional channel, typed with ChannelId.
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralSignalRef_Features() {
        // Position 1: optional features, typed with FeaturesType5.
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralSignalRef_Peripheral() {
        // Position 2: required peripheral, an XML Name.
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralSignalRef_Signal() {
        // Position 3: required signal, typed with the register-sequence NumIdentifier, the same
        // type as ConnectableSignal's id.
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EClass getPeripheralSignalRefType() {
        // Classifier id 29: featureless subtype of PeripheralSignalRef, used as the element type
        // of the peripheralSignalRef references.
        return peripheralSignalRefTypeEClass;
    }

    @Override
	public EClass getPeripheralSignalsType() {
        // Classifier id 30: container of a peripheral type's signals.
        return peripheralSignalsTypeEClass;
    }

    @Override
	public EReference getPeripheralSignalsType_PeripheralSignal() {
        // Position 0: peripheralSignal list, which may be empty.
        return (EReference)peripheralSignalsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EClass getPeripheralSignalType() {
        // Classifier id 31: ConnectableSignal subtype that adds channels and features.
        return peripheralSignalTypeEClass;
    }

    @Override
	public EReference getPeripheralSignalType_SignalChannels() {
        // Own position 0, feature id 6: optional SignalChannelsType container. The id skips the
        // six inherited attributes, but the own list still starts at 0.
        return (EReference)peripheralSignalTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPeripheralSignalType_SignalFeatures() {
        // Own position 1, feature id 7: optional SignalFeaturesType container.
        return (EReference)peripheralSignalTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EClass getPeripheralsType() {
        // Classifier id 32: list of peripheral instances.
        return peripheralsTypeEClass;
    }

    @Override
	public EReference getPeripheralsType_Peripheral() {
        // Position 0: peripheral list with lower bound 1.
        return (EReference)peripheralsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EClass getPeripheralType() {
        // Classifier id 33: one peripheral instance and the type it belongs to.
        return peripheralTypeEClass;
    }

    @Override
	public EAttribute getPeripheralType_Description() {
        // Position 0: optional description string.
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralType_Id() {
        // Position 1: required id, an XML Name.
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralType_Name() {
        // Position 2: required name string.
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralType_PeripheralType() {
        // Position 3: required peripheralType, an XML Name that links the instance to a declared
        // type by value only.
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EClass getPeripheralTypeSignalRef() {
        // Classifier id 34: refers to a signal through a peripheral type rather than an instance.
        return peripheralTypeSignalRefEClass;
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_Channel() {
        // Position 0: optional channel, typed with ChannelId.
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_Features() {
        // Position 1: optional features, typed with FeaturesType4.
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_PeripheralType() {
        // Position 2: required peripheralType, an XML Name.
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_Signal() {
        // Position 3: required signal, typed with NumIdentifier.
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EClass getPeripheralTypeSignalRefType() {
        // Classifier id 35: featureless subtype of PeripheralTypeSignalRef.
        return peripheralTypeSignalRefTypeEClass;
    }

    @Override
	public EClass getPeripheralTypesType() {
        // Classifier id 36: container of peripheral type declarations.
        return peripheralTypesTypeEClass;
    }

    @Override
	public EReference getPeripheralTypesType_PeripheralType() {
        // Position 0: peripheralType list of PeripheralTypeType with lower bound 1.
        return (EReference)peripheralTypesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EClass getPeripheralTypeType() {
        // Classifier id 37: declaration of one peripheral type.
        return peripheralTypeTypeEClass;
    }

    @Override
	public EReference getPeripheralTypeType_Gui() {
        // Position 0: optional GUI data (0..1). The two pin-function classes require theirs
        // instead.
        return (EReference)peripheralTypeTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPeripheralTypeType_PeripheralSignals() {
        // Position 1: optional PeripheralSignalsType container.
        return (EReference)peripheralTypeTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralTypeType_Description() {
        // Position 2: optional description string.
        return (EAttribute)peripheralTypeTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralTypeType_Id() {
        // Position 3: required id, an XML Name.
        return (EAttribute)peripheralTypeTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPeripheralTypeType_Name() {
        // Position 4: optional name string.
        return (EAttribute)peripheralTypeTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EClass getPin() {
        // Classifier id 38: element type of unbonded pins and the supertype of PinType, which
        // holds bonded pins.
        return pinEClass;
    }

    @Override
	public EReference getPin_Connections() {
        // Position 0: connections, a PinConnection list that may be empty.
        return (EReference)pinEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPin_FunctionalProperties() {
        // Position 1: optional FunctionalPropertiesType container.
        return (EReference)pinEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPin_Constraints() {
        // Position 2: optional constraints, typed with the register-sequence ConstraintsType.
        return (EReference)pinEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPin_Description() {
        // Position 3: optional description string.
        return (EAttribute)pinEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPin_Label() {
        // Position 4: optional label string.
        return (EAttribute)pinEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EAttribute getPin_Name() {
        // Position 5: required name string.
        return (EAttribute)pinEClass.getEStructuralFeatures().get(5);
    }

    @Override
	public EAttribute getPin_PowerPin() {
        // Position 6: powerPin, a boolean that can be unset, defaulting to false. It is the last
        // of the seven features PinType inherits.
        return (EAttribute)pinEClass.getEStructuralFeatures().get(6);
    }

    @Override
	public EClass getPinConnection() {
        // Classifier id 39: a group of connections tied to one part of a pin name.
        return pinConnectionEClass;
    }

    @Override
	public EAttribute getPinConnection_ConnectionsMap() {
        // Position 0: connectionsMap, the stored feature map (0..-1, not unique).
        return (EAttribute)pinConnectionEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPinConnection_Connections() {
        // Position 1: connections, a PeripheralConnection list with lower bound 1. It is
        // transient, volatile and derived.
        return (EReference)pinConnectionEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPinConnection_NamePart() {
        // Position 2: optional namePart string.
        return (EAttribute)pinConnectionEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPinConnection_PackageFunction() {
        // Position 3: optional packageFunction, an XML Name.
        return (EAttribute)pinConnectionEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EClass getPinPowerGroupsType() {
        // Classifier id 40: container of pin power groups.
        return pinPowerGroupsTypeEClass;
    }

    @Override
	public EReference getPinPowerGroupsType_PinPowerGroup() {
        // Position 0: pinPowerGroup list with lower bound 1.
        return (EReference)pinPowerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EClass getPinPowerGroupType() {
        // Classifier id 41: a voltage power group with an optional value list and optional limits.
        return pinPowerGroupTypeEClass;
    }

    @Override
	public EAttribute getPinPowerGroupType_AllowedValues() {
        // Position 0: optional allowedValues, typed with PowerGroupValues, which maps to a List.
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPinPowerGroupType_Description() {
        // Position 1: optional description string.
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPinPowerGroupType_HiLimit() {
        // Position 2: hiLimit, a double that can be unset. An unset limit can therefore be told
        // apart from a limit of 0.0.
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPinPowerGroupType_Id() {
        // Position 3: required id, an XML Name.
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPinPowerGroupType_LoLimit() {
        // Position 4: loLimit, a double that can be unset, like hiLimit.
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EAttribute getPinPowerGroupType_Name() {
        // Position 5: required name string.
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(5);
    }

    @Override
	public EClass getPinsModelRoot() {
        // Classifier id 61: the document root class.
        return pinsModelRootEClass;
    }

    @Override
	public EAttribute getPinsModelRoot_Mixed() {
        // Position 0: mixed, a feature map and the root's only attribute.
        return (EAttribute)pinsModelRootEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPinsModelRoot_XMLNSPrefixMap() {
        // Position 1: xMLNSPrefixMap, a list of string-to-string map entries. It is transient but
        // not volatile.
        return (EReference)pinsModelRootEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPinsModelRoot_XSISchemaLocation() {
        // Position 2: xSISchemaLocation, string-to-string map entries flagged like the prefix map.
        return (EReference)pinsModelRootEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getPinsModelRoot_SignalConfiguration() {
        // Position 3: signalConfiguration. Its upper bound is -2, EMF's unspecified multiplicity,
        // and it is transient, volatile and derived.
        return (EReference)pinsModelRootEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EClass getPinsType() {
        // Classifier id 42: the pins section, where bonded and unbonded pins share one feature
        // map.
        return pinsTypeEClass;
    }

    @Override
	public EAttribute getPinsType_Group() {
        // Position 0: group, the stored feature map.
        return (EAttribute)pinsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPinsType_Pin() {
        // Position 1: pin, a derived list of PinType elements that may be empty.
        return (EReference)pinsTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPinsType_UnbondedPin() {
        // Position 2: unbondedPin, typed with the Pin supertype and also derived.
        return (EReference)pinsTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EClass getPinType() {
        // Classifier id 43: a bonded pin, the Pin subtype that adds package coordinates.
        return pinTypeEClass;
    }

    @Override
	public EAttribute getPinType_Coords() {
        // Own position 0 but feature id 7. Pin's seven features take ids 0 to 6, so
        // createPackageContents numbers these five attributes 7 to 11, while this getter still
        // indexes the own list from 0.
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPinType_CoordsEnd() {
        // Own position 1, feature id 8: optional coordsEnd string.
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPinType_CoordsLabel() {
        // Own position 2, feature id 9: optional coordsLabel string.
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPinType_PowerGroup() {
        // Own position 3, feature id 10: optional powerGroup, an XML Name.
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPinType_Side() {
        // Own position 4, feature id 11: side, a PackageSide enum value that can be unset, with
        // default literal bottom.
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EClass getPowerGroupsType() {
        // Classifier id 44: the power group section.
        return powerGroupsTypeEClass;
    }

    @Override
	public EReference getPowerGroupsType_PinPowerGroups() {
        // Position 0: pinPowerGroups, a required single container (1..1).
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPowerGroupsType_SignalValidationPowerGroups() {
        // Position 1: optional signalValidationPowerGroups container.
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EClass getRelatedConnectionsType() {
        // Classifier id 45: the connections an exception applies to, held in one feature map.
        return relatedConnectionsTypeEClass;
    }

    @Override
	public EAttribute getRelatedConnectionsType_ConnectionEntityRef() {
        // Position 0: connectionEntityRef, the stored feature map.
        return (EAttribute)relatedConnectionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getRelatedConnectionsType_PeripheralSignalRef() {
        // Position 1: peripheralSignalRef list, transient, volatile and derived.
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getRelatedConnectionsType_NonPeripheralPinFunctionRef() {
        // Position 2: nonPeripheralPinFunctionRef list, flagged the same way.
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getRelatedConnectionsType_UnroutedPinFunctionRef() {
        // Position 3: unroutedPinFunctionRef list, flagged the same way.
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EClass getRoutingAliasesType() {
        // Classifier id 46: holds peripheral and non-peripheral aliases.
        return routingAliasesTypeEClass;
    }

    @Override
	public EReference getRoutingAliasesType_PeripheralAlias() {
        // Position 0: peripheralAlias list, which may be empty.
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getRoutingAliasesType_NonPeripheralAlias() {
        // Position 1: nonPeripheralAlias list, which may be empty.
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EClass getSignalChannelsType() {
        // Classifier id 47: the channels of one peripheral signal.
        return signalChannelsTypeEClass;
    }

    @Override
	public EReference getSignalChannelsType_SignalChannel() {
        // Position 0: signalChannel list of ConnectableSignal with lower bound 1. A channel is
        // therefore a plain ConnectableSignal, without the peripheral signal's extra containers.
        return (EReference)signalChannelsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EClass getSignalConfigurationType() {
        // Classifier id 48: the top-level description of a part, reached from the root.
        return signalConfigurationTypeEClass;
    }

    @Override
	public EReference getSignalConfigurationType_PartInformation() {
        // Position 0 of fourteen references: the required partInformation. Every reference in this
        // metamodel is a containment, so each section is owned by this object.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getSignalConfigurationType_PeripheralTypes() {
        // Position 1: required peripheralTypes container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getSignalConfigurationType_Peripherals() {
        // Position 2: required peripherals container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getSignalConfigurationType_RoutingAliases() {
        // Position 3: optional routingAliases container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EReference getSignalConfigurationType_PackageFunctions() {
        // Position 4: required packageFunctions container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EReference getSignalConfigurationType_NonPeripheralPinFunctions() {
        // Position 5: required nonPeripheralPinFunctions container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(5);
    }

    @Override
	public EReference getSignalConfigurationType_UnroutedPinFunctions() {
        // Position 6: optional unroutedPinFunctions container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(6);
    }

    @Override
	public EReference getSignalConfigurationType_FunctionalPropertiesDeclarations() {
        // Position 7: optional functionalPropertiesDeclarations container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(7);
    }

    @Override
	public EReference getSignalConfigurationType_ConfigurationSequence() {
        // Position 8: optional configurationSequence, typed with the register-sequence
        // ConfigurationSequenceType.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(8);
    }

    @Override
	public EReference getSignalConfigurationType_PowerGroups() {
        // Position 9: optional powerGroups container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(9);
    }

    @Override
	public EReference getSignalConfigurationType_Pins() {
        // Position 10: required pins container, the sixth and last required section.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(10);
    }

    @Override
	public EReference getSignalConfigurationType_SignalRoutes() {
        // Position 11: optional signalRoutes container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(11);
    }

    @Override
	public EReference getSignalConfigurationType_SignalRelatedFunctionalProperties() {
        // Position 12: optional signalRelatedFunctionalProperties container.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(12);
    }

    @Override
	public EReference getSignalConfigurationType_GlobalConstraints() {
        // Position 13, the last: optional globalConstraints, typed with the register-sequence
        // GlobalConstraintsType.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(13);
    }

    @Override
	public EClass getSignalFeaturesType() {
        // Classifier id 49: container of signal features.
        return signalFeaturesTypeEClass;
    }

    @Override
	public EReference getSignalFeaturesType_SignalFeature() {
        // Position 0: signalFeature list with lower bound 1.
        return (EReference)signalFeaturesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EClass getSignalFeatureType() {
        // Classifier id 50: one signal feature declaration.
        return signalFeatureTypeEClass;
    }

    @Override
	public EAttribute getSignalFeatureType_Description() {
        // Position 0: optional description string.
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getSignalFeatureType_Id() {
        // Position 1: required id, an XML Name.
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getSignalFeatureType_Name() {
        // Position 2: optional name string.
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EClass getSignalFunctionalProperty() {
        // Classifier id 51: a signal-related functional property that holds an enum property from
        // the property-model package.
        return signalFunctionalPropertyEClass;
    }

	/**
	 * Per-instance guard for createPackageContents, unlike the static isInited used by init().
	 */
	private boolean isCreated = false;

	/**
	 * Creates and instantiates the core package elements as declared in 'ecore'
	 * <p>
	 * This method is guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Returns on any later call, so the classifier fields are assigned once and the getters
		// keep returning the same objects.
		if (isCreated)
			return;
		// Set before any classifier is made, so a second call made during creation also returns at
		// once.
		isCreated = true;

		// Create classes and their features
		allPeripheralSignalRefsEClass = createEClass(0);
		// createEAttribute and createEReference take a feature id and append the new feature to
		// the class's own list. This call order therefore fixes the positions the getters read.
		createEAttribute(allPeripheralSignalRefsEClass, 0);
		createEAttribute(allPeripheralSignalRefsEClass, 1);
		createEAttribute(allPeripheralSignalRefsEClass, 2);

		// No create calls follow for this class. It gets its three features only through the
		// supertype link added during initialization.
		allPeripheralSignalRefsTypeEClass = createEClass(1);

		// Each createEClass call takes the next classifier id, from 0 here up to 63, independent
		// of the order the fields are declared in.
		allPeripheralTypeSignalRefsEClass = createEClass(2);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 0);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 1);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 2);

		// Featureless, like id 1; its attributes come from its supertype.
		allPeripheralTypeSignalRefsTypeEClass = createEClass(3);

		// A single reference at id 0. The kind created here, attribute or reference, must match
		// the type the getter casts to.
		applicableModesTypeEClass = createEClass(4);
		createEReference(applicableModesTypeEClass, 0);

		applicableModeTypeEClass = createEClass(5);
		createEAttribute(applicableModeTypeEClass, 0);
		createEAttribute(applicableModeTypeEClass, 1);

		// Nine features: one attribute, four references, then four attributes. This mixed order is
		// what the ConfigurationType getters' casts rely on.
		configurationTypeEClass = createEClass(6);
		createEAttribute(configurationTypeEClass, 0);
		createEReference(configurationTypeEClass, 1);
		createEReference(configurationTypeEClass, 2);
		createEReference(configurationTypeEClass, 3);
		createEReference(configurationTypeEClass, 4);
		createEAttribute(configurationTypeEClass, 5);
		createEAttribute(configurationTypeEClass, 6);
		createEAttribute(configurationTypeEClass, 7);
		createEAttribute(configurationTypeEClass, 8);

		// ConnectableSignal's six attributes take ids 0 to 5. Its subclasses number their own
		// features from 6.
		connectableSignalEClass = createEClass(7);
		createEAttribute(connectableSignalEClass, 0);
		createEAttribute(connectableSignalEClass, 1);
		createEAttribute(connectableSignalEClass, 2);
		createEAttribute(connectableSignalEClass, 3);
		createEAttribute(connectableSignalEClass, 4);
		createEAttribute(connectableSignalEClass, 5);

		// Two references, then one attribute, matching positions 0 to 2 of the getters.
		connectionSpecificExceptionTypeEClass = createEClass(8);
		createEReference(connectionSpecificExceptionTypeEClass, 0);
		createEReference(connectionSpecificExceptionTypeEClass, 1);
		createEAttribute(connectionSpecificExceptionTypeEClass, 2);

		// The feature map attribute comes first and the derived reference second.
		connectionsTypeEClass = createEClass(9);
		createEAttribute(connectionsTypeEClass, 0);
		createEReference(connectionsTypeEClass, 1);

		// A single containment reference at id 0.
		functionalPropertiesDeclarationsTypeEClass = createEClass(10);
		createEReference(functionalPropertiesDeclarationsTypeEClass, 0);

		// Same pattern as ConnectionsType: stored map first, derived list second.
		functionalPropertiesTypeEClass = createEClass(11);
		createEAttribute(functionalPropertiesTypeEClass, 0);
		createEReference(functionalPropertiesTypeEClass, 1);

		// References at ids 0 and 1, attributes at ids 2 to 4.
		functionalPropertyDeclarationTypeEClass = createEClass(12);
		createEReference(functionalPropertyDeclarationTypeEClass, 0);
		createEReference(functionalPropertyDeclarationTypeEClass, 1);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 2);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 3);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 4);

		// Two references followed by two attributes.
		functionalPropertyTypeEClass = createEClass(13);
		createEReference(functionalPropertyTypeEClass, 0);
		createEReference(functionalPropertyTypeEClass, 1);
		createEAttribute(functionalPropertyTypeEClass, 2);
		createEAttribute(functionalPropertyTypeEClass, 3);

		// Two attributes, color and icon.
		guiTypeEClass = createEClass(14);
		createEAttribute(guiTypeEClass, 0);
		createEAttribute(guiTypeEClass, 1);

		// Three attributes: channel, features, signal.
		mappedNonPeripheralEClass = createEClass(15);
		createEAttribute(mappedNonPeripheralEClass, 0);
		createEAttribute(mappedNonPeripheralEClass, 1);
		createEAttribute(mappedNonPeripheralEClass, 2);

		// Four attributes. The extra peripheral attribute at id 2 pushes signal to id 3.
		mappedPeripheralEClass = createEClass(16);
		createEAttribute(mappedPeripheralEClass, 0);
		createEAttribute(mappedPeripheralEClass, 1);
		createEAttribute(mappedPeripheralEClass, 2);
		createEAttribute(mappedPeripheralEClass, 3);

		// The reference comes first and the feature map second, unlike ConfigurationType, where
		// the map is at id 0.
		modeSpecificTypeEClass = createEClass(17);
		createEReference(modeSpecificTypeEClass, 0);
		createEAttribute(modeSpecificTypeEClass, 1);
		createEReference(modeSpecificTypeEClass, 2);
		createEReference(modeSpecificTypeEClass, 3);
		createEReference(modeSpecificTypeEClass, 4);

		// A reference at id 0, then two attributes.
		nonPeripheralAliasTypeEClass = createEClass(18);
		createEReference(nonPeripheralAliasTypeEClass, 0);
		createEAttribute(nonPeripheralAliasTypeEClass, 1);
		createEAttribute(nonPeripheralAliasTypeEClass, 2);

		// A single attribute, the id.
		nonPeripheralPinFunctionRefTypeEClass = createEClass(19);
		createEAttribute(nonPeripheralPinFunctionRefTypeEClass, 0);

		// A single reference, the list of declarations.
		nonPeripheralPinFunctionsTypeEClass = createEClass(20);
		createEReference(nonPeripheralPinFunctionsTypeEClass, 0);

		// Created before its supertype link exists; that link is added in
		// initializePackageContents.
		nonPeripheralPinFunctionTypeEClass = createEClass(21);
		// Id 6 rather than 0, because ConnectableSignal, linked later as supertype, supplies ids 0
		// to 5.
		createEReference(nonPeripheralPinFunctionTypeEClass, 6);

		// A single reference, the package function list.
		packageFunctionsTypeEClass = createEClass(22);
		createEReference(packageFunctionsTypeEClass, 0);

		// Three attributes: description, id, name.
		packageFunctionTypeEClass = createEClass(23);
		createEAttribute(packageFunctionTypeEClass, 0);
		createEAttribute(packageFunctionTypeEClass, 1);
		createEAttribute(packageFunctionTypeEClass, 2);

		// A single reference, the part number list.
		partInformationTypeEClass = createEClass(24);
		createEReference(partInformationTypeEClass, 0);

		// Three attributes: package, id, pins.
		partNumberTypeEClass = createEClass(25);
		createEAttribute(partNumberTypeEClass, 0);
		createEAttribute(partNumberTypeEClass, 1);
		createEAttribute(partNumberTypeEClass, 2);

		// A reference at id 0, then three attributes.
		peripheralAliasTypeEClass = createEClass(26);
		createEReference(peripheralAliasTypeEClass, 0);
		createEAttribute(peripheralAliasTypeEClass, 1);
		createEAttribute(peripheralAliasTypeEClass, 2);
		createEAttribute(peripheralAliasTypeEClass, 3);

		// Eight features: four references at ids 0 to 3, then four attributes.
		peripheralConnectionEClass = createEClass(27);
		createEReference(peripheralConnectionEClass, 0);
		createEReference(peripheralConnectionEClass, 1);
		createEReference(peripheralConnectionEClass, 2);
		createEReference(peripheralConnectionEClass, 3);
		createEAttribute(peripheralConnectionEClass, 4);
		createEAttribute(peripheralConnectionEClass, 5);
		createEAttribute(peripheralConnectionEClass, 6);
		createEAttribute(peripheralConnectionEClass, 7);

		// Four attributes, inherited later by PeripheralSignalRefType.
		peripheralSignalRefEClass = createEClass(28);
		createEAttribute(peripheralSignalRefEClass, 0);
		createEAttribute(peripheralSignalRefEClass, 1);
		createEAttribute(peripheralSignalRefEClass, 2);
		createEAttribute(peripheralSignalRefEClass, 3);

		// Featureless; its attributes come from PeripheralSignalRef.
		peripheralSignalRefTypeEClass = createEClass(29);

		// A single reference, the signal list.
		peripheralSignalsTypeEClass = createEClass(30);
		createEReference(peripheralSignalsTypeEClass, 0);

		// Created before its supertype link, like NonPeripheralPinFunctionType.
		peripheralSignalTypeEClass = createEClass(31);
		// Ids 6 and 7 follow ConnectableSignal's six inherited attributes. The getters still read
		// own positions 0 and 1.
		createEReference(peripheralSignalTypeEClass, 6);
		createEReference(peripheralSignalTypeEClass, 7);

		// A single reference, the peripheral list.
		peripheralsTypeEClass = createEClass(32);
		createEReference(peripheralsTypeEClass, 0);

		// Four attributes, with peripheralType last.
		peripheralTypeEClass = createEClass(33);
		createEAttribute(peripheralTypeEClass, 0);
		createEAttribute(peripheralTypeEClass, 1);
		createEAttribute(peripheralTypeEClass, 2);
		createEAttribute(peripheralTypeEClass, 3);

		// Four attributes, inherited later by PeripheralTypeSignalRefType.
		peripheralTypeSignalRefEClass = createEClass(34);
		createEAttribute(peripheralTypeSignalRefEClass, 0);
		createEAttribute(peripheralTypeSignalRefEClass, 1);
		createEAttribute(peripheralTypeSignalRefEClass, 2);
		createEAttribute(peripheralTypeSignalRefEClass, 3);

		// Featureless.
		peripheralTypeSignalRefTypeEClass = createEClass(35);

		// A single reference, the peripheral type list.
		peripheralTypesTypeEClass = createEClass(36);
		createEReference(peripheralTypesTypeEClass, 0);

		// Two references, then three attributes.
		peripheralTypeTypeEClass = createEClass(37);
		createEReference(peripheralTypeTypeEClass, 0);
		createEReference(peripheralTypeTypeEClass, 1);
		createEAttribute(peripheralTypeTypeEClass, 2);
		createEAttribute(peripheralTypeTypeEClass, 3);
		createEAttribute(peripheralTypeTypeEClass, 4);

		// Pin's seven features, ids 0 to 6, which PinType later inherits.
		pinEClass = createEClass(38);
		createEReference(pinEClass, 0);
		createEReference(pinEClass, 1);
		createEReference(pinEClass, 2);
		createEAttribute(pinEClass, 3);
		createEAttribute(pinEClass, 4);
		createEAttribute(pinEClass, 5);
		createEAttribute(pinEClass, 6);

		// A map attribute at 0, a derived reference at 1, and two attributes.
		pinConnectionEClass = createEClass(39);
		createEAttribute(pinConnectionEClass, 0);
		createEReference(pinConnectionEClass, 1);
		createEAttribute(pinConnectionEClass, 2);
		createEAttribute(pinConnectionEClass, 3);

		// A single reference, the pin power group list.
		pinPowerGroupsTypeEClass = createEClass(40);
		createEReference(pinPowerGroupsTypeEClass, 0);

		// Six attributes, ids 0 to 5.
		pinPowerGroupTypeEClass = createEClass(41);
		createEAttribute(pinPowerGroupTypeEClass, 0);
		createEAttribute(pinPowerGroupTypeEClass, 1);
		createEAttribute(pinPowerGroupTypeEClass, 2);
		createEAttribute(pinPowerGroupTypeEClass, 3);
		createEAttribute(pinPowerGroupTypeEClass, 4);
		createEAttribute(pinPowerGroupTypeEClass, 5);

		// A map attribute, then two derived references.
		pinsTypeEClass = createEClass(42);
		createEAttribute(pinsTypeEClass, 0);
		createEReference(pinsTypeEClass, 1);
		createEReference(pinsTypeEClass, 2);

		// Created before its link to Pin exists.
		pinTypeEClass = createEClass(43);
		// Ids 7 to 11 follow Pin's seven features, ids 0 to 6. A PinType object therefore has
		// twelve features in all.
		createEAttribute(pinTypeEClass, 7);
		createEAttribute(pinTypeEClass, 8);
		createEAttribute(pinTypeEClass, 9);
		createEAttribute(pinTypeEClass, 10);
		createEAttribute(pinTypeEClass, 11);

		// Two references.
		powerGroupsTypeEClass = createEClass(44);
		createEReference(powerGroupsTypeEClass, 0);
		createEReference(powerGroupsTypeEClass, 1);

		// A map attribute at 0, then three derived references.
		relatedConnectionsTypeEClass = createEClass(45);
		createEAttribute(relatedConnectionsTypeEClass, 0);
		createEReference(relatedConnectionsTypeEClass, 1);
		createEReference(relatedConnectionsTypeEClass, 2);
		createEReference(relatedConnectionsTypeEClass, 3);

		// Two references, the alias lists.
		routingAliasesTypeEClass = createEClass(46);
		createEReference(routingAliasesTypeEClass, 0);
		createEReference(routingAliasesTypeEClass, 1);

		// A single reference, the channel list.
		signalChannelsTypeEClass = createEClass(47);
		createEReference(signalChannelsTypeEClass, 0);

		// Fourteen references follow, ids 0 to 13.
		signalConfigurationTypeEClass = createEClass(48);
		// This order is the one the SignalConfigurationType getters index, from partInformation at
		// 0 to globalConstraints at 13.
		createEReference(signalConfigurationTypeEClass, 0);
		createEReference(signalConfigurationTypeEClass, 1);
		createEReference(signalConfigurationTypeEClass, 2);
		createEReference(signalConfigurationTypeEClass, 3);
		createEReference(signalConfigurationTypeEClass, 4);
		createEReference(signalConfigurationTypeEClass, 5);
		createEReference(signalConfigurationTypeEClass, 6);
		createEReference(signalConfigurationTypeEClass, 7);
		createEReference(signalConfigurationTypeEClass, 8);
		createEReference(signalConfigurationTypeEClass, 9);
		createEReference(signalConfigurationTypeEClass, 10);
		createEReference(signalConfigurationTypeEClass, 11);
		createEReference(signalConfigurationTypeEClass, 12);
		createEReference(signalConfigurationTypeEClass, 13);

		// A single reference, the feature list.
		signalFeaturesTypeEClass = createEClass(49);
		createEReference(signalFeaturesTypeEClass, 0);

		// Three attributes.
		signalFeatureTypeEClass = createEClass(50);
		createEAttribute(signalFeatureTypeEClass, 0);
		createEAttribute(signalFeatureTypeEClass, 1);
		createEAttribute(signalFeatureTypeEClass, 2);

		// Four references, then an attribute at id 4.
		signalFunctionalPropertyEClass = createEClass(51);
		createEReference(signalFunctionalPropertyEClass, 0);
		createEReference(signalFunctionalPropertyEClass, 1);
		createEReference(signalFunctionalPropertyEClass, 2);
		createEReference(signalFunctionalPropertyEClass, 3);
		createEAttribute(signalFunctionalPropertyEClass, 4);

		// A single reference, the functional property list.
		signalRelatedFunctionalPropertiesTypeEClass = createEClass(52);
		createEReference(signalRelatedFunctionalPropertiesTypeEClass, 0);

		// A single reference, the signal route list.
		signalRoutesTypeEClass = createEClass(53);
		createEReference(signalRoutesTypeEClass, 0);

		// Two references, then three attributes.
		signalRouteTypeEClass = createEClass(54);
		createEReference(signalRouteTypeEClass, 0);
		createEReference(signalRouteTypeEClass, 1);
		createEAttribute(signalRouteTypeEClass, 2);
		createEAttribute(signalRouteTypeEClass, 3);
		createEAttribute(signalRouteTypeEClass, 4);

		// A single reference.
		signalValidationPowerGroupsTypeEClass = createEClass(55);
		createEReference(signalValidationPowerGroupsTypeEClass, 0);

		// Ten features: a feature map at 0, six references at 1 to 6, and attributes at 7 to 9.
		signalValidationPowerGroupTypeEClass = createEClass(56);
		createEAttribute(signalValidationPowerGroupTypeEClass, 0);
		createEReference(signalValidationPowerGroupTypeEClass, 1);
		createEReference(signalValidationPowerGroupTypeEClass, 2);
		createEReference(signalValidationPowerGroupTypeEClass, 3);
		createEReference(signalValidationPowerGroupTypeEClass, 4);
		createEReference(signalValidationPowerGroupTypeEClass, 5);
		createEReference(signalValidationPowerGroupTypeEClass, 6);
		createEAttribute(signalValidationPowerGroupTypeEClass, 7);
		createEAttribute(signalValidationPowerGroupTypeEClass, 8);
		createEAttribute(signalValidationPowerGroupTypeEClass, 9);

		// Three attributes.
		stateDeclarationTypeEClass = createEClass(57);
		createEAttribute(stateDeclarationTypeEClass, 0);
		createEAttribute(stateDeclarationTypeEClass, 1);
		createEAttribute(stateDeclarationTypeEClass, 2);

		// A reference at 0, then the id attribute.
		stateTypeEClass = createEClass(58);
		createEReference(stateTypeEClass, 0);
		createEAttribute(stateTypeEClass, 1);

		// A single attribute, inherited later by UnroutedPinFunctionRefType.
		unroutedPinFunctionRefEClass = createEClass(59);
		createEAttribute(unroutedPinFunctionRefEClass, 0);

		// Featureless.
		unroutedPinFunctionRefTypeEClass = createEClass(60);

		// The root class takes id 61, between UnroutedPinFunctionRefType at 60 and
		// UnroutedPinFunctionsType at 62.
		pinsModelRootEClass = createEClass(61);
		createEAttribute(pinsModelRootEClass, 0);
		createEReference(pinsModelRootEClass, 1);
		createEReference(pinsModelRootEClass, 2);
		createEReference(pinsModelRootEClass, 3);

		// A single reference.
		unroutedPinFunctionsTypeEClass = createEClass(62);
		createEReference(unroutedPinFunctionsTypeEClass, 0);

		// A reference, then three attributes.
		unroutedPinFunctionTypeEClass = createEClass(63);
		createEReference(unroutedPinFunctionTypeEClass, 0);
		createEAttribute(unroutedPinFunctionTypeEClass, 1);
		createEAttribute(unroutedPinFunctionTypeEClass, 2);
		createEAttribute(unroutedPinFunctionTypeEClass, 3);

		// Create enums
		directionEEnum = createEEnum(64);
		// Enum ids continue after the classes: Direction is 64, then Icon 65, Mode 66 and
		// PackageSide 67. Literals are added only during initialization.
		iconEEnum = createEEnum(65);
		modeEEnum = createEEnum(66);
		packageSideEEnum = createEEnum(67);

		// Create data types
		channelIdEDataType = createEDataType(68);
		// Data types continue at 68 with ChannelId, and the sixteen of them run up to 83. Their
		// instance classes are set during initialization.
		colorEDataType = createEDataType(69);
		directionObjectEDataType = createEDataType(70);
		directionsEDataType = createEDataType(71);
		// Six FeaturesType data types, ids 72 to 77, one for each features attribute in the model.
		featuresTypeEDataType = createEDataType(72);
		featuresType1EDataType = createEDataType(73);
		featuresType2EDataType = createEDataType(74);
		featuresType3EDataType = createEDataType(75);
		featuresType4EDataType = createEDataType(76);
		featuresType5EDataType = createEDataType(77);
		iconObjectEDataType = createEDataType(78);
		modeObjectEDataType = createEDataType(79);
		modesEDataType = createEDataType(80);
		packageSideObjectEDataType = createEDataType(81);
		powerGroupValuesEDataType = createEDataType(82);
		unifiedIdsEDataType = createEDataType(83);
	}

	/**
	 * Per-instance guard for initializePackageContents.
	 */
	private boolean isInitialized = false;

    /**
     * Fills in names, types, bounds, defaults and flags for the classifiers made by
     * createPackageContents, links supertypes, adds enum literals and data type mappings, then
     * creates the resource and annotations. It must run after createPackageContents, because it
     * reads the classifier fields and feature lists. The XML type, register-sequence and
     * property-model packages must be in the global registry by then.
     */
    public void initializePackageContents() {
        // Later calls return at once. The flag is set before any work, so each element is
        // initialized only once.
        if (isInitialized)
            return;
        isInitialized = true;
        // Name and namespace prefix are both set to the same word. The namespace URI is the one
        // init() registers under.
        setName("pinsmodel");
        setNsPrefix("pinsmodel");
        setNsURI("http://swtools.elnerix.net/Pins/PinsModel");

        // Get referenced packages
        XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE
                .getEPackage(XMLTypePackage.eNS_URI);
        // Looked up by namespace URI in the global registry. A null result would fail at the first
        // register-sequence type lookup below.
        IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage) EPackage.Registry.INSTANCE
                .getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd");
        // Fetched the same way. Only SignalFunctionalProperty's enumProperty reference uses the
        // property-model package.
        IPropertyModelPackage thePropertyModelPackage = (IPropertyModelPackage) EPackage.Registry.INSTANCE
                .getEPackage("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd");

        // Add supertypes to classes
        this.allPeripheralSignalRefsTypeEClass.getESuperTypes().add(this.getAllPeripheralSignalRefs());
        // Supertype links are added before any initEClass. Inherited features are then listed
        // before a subclass's own features, which matches the ids 6 and up, or 7 and up, given at
        // creation.
        this.allPeripheralTypeSignalRefsTypeEClass.getESuperTypes().add(this.getAllPeripheralTypeSignalRefs());
        this.nonPeripheralPinFunctionTypeEClass.getESuperTypes().add(this.getConnectableSignal());
        this.peripheralSignalRefTypeEClass.getESuperTypes().add(this.getPeripheralSignalRef());
        this.peripheralSignalTypeEClass.getESuperTypes().add(this.getConnectableSignal());
        this.peripheralTypeSignalRefTypeEClass.getESuperTypes().add(this.getPeripheralTypeSignalRef());
        // PinType extends Pin. It is the only link here whose superclass owns references as well
        // as attributes.
        this.pinTypeEClass.getESuperTypes().add(this.getPin());
        // Eight links in all, and each subtype has exactly one supertype.
        this.unroutedPinFunctionRefTypeEClass.getESuperTypes().add(this.getUnroutedPinFunctionRef());

        // Initialize classes and features
        initEClass(allPeripheralSignalRefsEClass, IAllPeripheralSignalRefs.class, "AllPeripheralSignalRefs",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Arguments in order: feature, type, name, default literal, lower bound, upper bound,
        // container class, then the flags transient, volatile, changeable, unsettable, ID, unique,
        // derived and ordered.
        initEAttribute(getAllPeripheralSignalRefs_Channel(), this.getChannelId(), "channel", null, 0, 1,
                IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAllPeripheralSignalRefs_Features(), this.getFeaturesType(), "features", null, 0, 1,
                IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Lower bound 1 makes peripheral required. It is typed with the XML type package's Name
        // data type.
        initEAttribute(getAllPeripheralSignalRefs_Peripheral(), theXMLTypePackage.getName_(), "peripheral", null, 1, 1,
                IAllPeripheralSignalRefs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // No features to initialize; the inherited ones are described by the supertype.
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
        // Every reference in this method passes null as its opposite, turns proxy resolution off
        // and sets the containment flag. Upper bound -1 means unbounded.
        initEReference(getApplicableModesType_ApplicableMode(), this.getApplicableModeType(), null, "applicableMode",
                null, 1, -1, IApplicableModesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(applicableModeTypeEClass, IApplicableModeType.class, "ApplicableModeType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The default literal lists in, out, inOut and unspecified, all four Direction values.
        // Because the attribute can be unset, code can tell an absent value from one explicitly
        // set to that same list.
        initEAttribute(getApplicableModeType_Directions(), this.getDirections(), "directions",
                "in out inOut unspecified", 0, 1, IApplicableModeType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The default literal names all three Mode values, in a different order from the one in
        // which the literals are added.
        initEAttribute(getApplicableModeType_Modes(), this.getModes(), "modes", "digital analog unspecified", 0, 1,
                IApplicableModeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(configurationTypeEClass, IConfigurationType.class, "ConfigurationType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // ecorePackage, inherited from EPackageImpl, supplies the feature-map entry type. Feature
        // maps are marked not unique, so equal entries are not rejected.
        initEAttribute(getConfigurationType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Transient, volatile and derived: the reference has no storage slot and is not saved as a
        // feature of its own. The group map at position 0 is the stored list.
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
        // A boolean that can be unset, with a null default literal.
        initEAttribute(getConfigurationType_Default(), theXMLTypePackage.getBoolean(), "default", null, 0, 1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getConfigurationType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // No attribute in this method sets the ID flag, so ids like this one are ordinary values
        // to EMF.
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
        // Directions defaults to unspecified here but to all four directions in
        // ApplicableModeType, so an absent attribute means different things in the two classes.
        initEAttribute(getConnectableSignal_Directions(), this.getDirections(), "directions", "unspecified", 0, 1,
                IConnectableSignal.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Typed with the register-sequence NumIdentifier, unlike the many ids here typed as XML
        // Name.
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
        // Bounds 1..1 make relatedConnections required for each exception.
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
        // Stored feature map, 0..-1, not unique.
        initEAttribute(getConnectionsType_Connection(), ecorePackage.getEFeatureMapEntry(), "connection", null, 0, -1,
                IConnectionsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // Derived view with lower bound 1, typed PeripheralConnection.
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
        // Stored feature map of the pin's functional properties.
        initEAttribute(getFunctionalPropertiesType_FunctionalPropertiesMap(), ecorePackage.getEFeatureMapEntry(),
                "functionalPropertiesMap", null, 0, -1, IFunctionalPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Derived list with lower bound 1.
        initEReference(getFunctionalPropertiesType_FunctionalProperty(), this.getFunctionalPropertyType(), null,
                "functionalProperty", null, 1, -1, IFunctionalPropertiesType.class, IS_TRANSIENT, IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

        initEClass(functionalPropertyDeclarationTypeEClass, IFunctionalPropertyDeclarationType.class,
                "FunctionalPropertyDeclarationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getFunctionalPropertyDeclarationType_ApplicableModes(), this.getApplicableModesType(), null,
                "applicableModes", null, 0, 1, IFunctionalPropertyDeclarationType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Lower bound 1: a declaration needs at least one state.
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

        // GuiType has no supertype and two attributes.
        initEClass(guiTypeEClass, IGuiType.class, "GuiType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getGuiType_Color(), this.getColor(), "color", null, 0, 1, IGuiType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The Icon enum type makes this attribute one of the few here that can be unset.
        initEAttribute(getGuiType_Icon(), this.getIcon(), "icon", null, 0, 1, IGuiType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(mappedNonPeripheralEClass, IMappedNonPeripheral.class, "MappedNonPeripheral", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Channel here is a plain string, whereas the SignalRef classes use the ChannelId data
        // type.
        initEAttribute(getMappedNonPeripheral_Channel(), theXMLTypePackage.getString(), "channel", null, 0, 1,
                IMappedNonPeripheral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // FeaturesType2, which this attribute alone uses.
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
        // The applicable-mode list with lower bound 1 comes first; the derived register lists
        // follow the group map.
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
        // mappedTo requires at least one target.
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
        // gui is required (1..1) for non-peripheral pin functions.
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
        // Multi-valued string with bounds 1..-1, not unique but ordered.
        initEAttribute(getPartNumberType_Package(), theXMLTypePackage.getString(), "package", null, 1, -1,
                IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPartNumberType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IPartNumberType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        // pins is typed with the register-sequence Number data type.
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
        // The three targets of a connection are each optional single containments.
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
        // Default literal false. The attribute can be unset, so an explicit false can be told from
        // absence.
        initEAttribute(getPeripheralConnection_Default(), theXMLTypePackage.getBoolean(), "default", "false", 0, 1,
                IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPeripheralConnection_DependentOnDirection(), theXMLTypePackage.getBoolean(),
                "dependentOnDirection", "false", 0, 1, IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // No default literal and cannot be unset.
        initEAttribute(getPeripheralConnection_Directions(), this.getDirections(), "directions", null, 0, 1,
                IPeripheralConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Default literal true, the opposite of the other two boolean flags here.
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
        // The signal is typed NumIdentifier, matching ConnectableSignal's id.
        initEAttribute(getPeripheralSignalRef_Signal(), theRegisterSequencePackage.getNumIdentifier(), "signal", null,
                1, 1, IPeripheralSignalRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralSignalRefTypeEClass, IPeripheralSignalRefType.class, "PeripheralSignalRefType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(peripheralSignalsTypeEClass, IPeripheralSignalsType.class, "PeripheralSignalsType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The signal list of a peripheral type, which may be empty.
        initEReference(getPeripheralSignalsType_PeripheralSignal(), this.getPeripheralSignalType(), null,
                "peripheralSignal", null, 0, -1, IPeripheralSignalsType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(peripheralSignalTypeEClass, IPeripheralSignalType.class, "PeripheralSignalType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Optional channel container for a peripheral signal.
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
        // Required link by value to a peripheral type id.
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
        // gui is optional for peripheral types.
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
        // Pin connections, which may be empty.
        initEReference(getPin_Connections(), this.getPinConnection(), null, "connections", null, 0, -1, IPin.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        initEReference(getPin_FunctionalProperties(), this.getFunctionalPropertiesType(), null, "functionalProperties",
                null, 0, 1, IPin.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Typed with the register-sequence ConstraintsType.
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
        // Default literal false; the attribute can be unset.
        initEAttribute(getPin_PowerPin(), theXMLTypePackage.getBoolean(), "powerPin", "false", 0, 1, IPin.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);

        initEClass(pinConnectionEClass, IPinConnection.class, "PinConnection", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Stored feature map of pin connections.
        initEAttribute(getPinConnection_ConnectionsMap(), ecorePackage.getEFeatureMapEntry(), "connectionsMap", null, 0,
                -1, IPinConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Derived view with lower bound 1.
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
        // Typed with the XML double type; the attribute can be unset.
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
        // Stored map for both pin kinds.
        initEAttribute(getPinsType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IPinsType.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        // Derived list of PinType elements.
        initEReference(getPinsType_Pin(), this.getPinType(), null, "pin", null, 0, -1, IPinsType.class, IS_TRANSIENT,
                IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
                IS_ORDERED);
        // unbondedPin is typed with Pin, the supertype, so unbonded pins have none of PinType's
        // coordinate attributes.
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
        // The default literal bottom has to name a PackageSide literal; only TOP and BOTTOM are
        // added below.
        initEAttribute(getPinType_Side(), this.getPackageSide(), "side", "bottom", 0, 1, IPinType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(powerGroupsTypeEClass, IPowerGroupsType.class, "PowerGroupsType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // pinPowerGroups is required.
        initEReference(getPowerGroupsType_PinPowerGroups(), this.getPinPowerGroupsType(), null, "pinPowerGroups", null,
                1, 1, IPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPowerGroupsType_SignalValidationPowerGroups(), this.getSignalValidationPowerGroupsType(),
                null, "signalValidationPowerGroups", null, 0, 1, IPowerGroupsType.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(relatedConnectionsTypeEClass, IRelatedConnectionsType.class, "RelatedConnectionsType", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Stored feature map of the related connections.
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
        // Channel entries are plain ConnectableSignal objects.
        initEReference(getSignalChannelsType_SignalChannel(), this.getConnectableSignal(), null, "signalChannel", null,
                1, -1, ISignalChannelsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalConfigurationTypeEClass, ISignalConfigurationType.class, "SignalConfigurationType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // partInformation is required.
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
        // Typed with the register-sequence ConfigurationSequenceType.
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
        // Typed with the register-sequence GlobalConstraintsType.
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
        // The signal-related property's first optional target.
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
        // The only use of the property-model package, and required (1..1).
        initEReference(getSignalFunctionalProperty_EnumProperty(), thePropertyModelPackage.getEnumProperty(), null,
                "enumProperty", null, 1, 1, ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Required id of the property.
        initEAttribute(getSignalFunctionalProperty_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                ISignalFunctionalProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(signalRelatedFunctionalPropertiesTypeEClass, ISignalRelatedFunctionalPropertiesType.class,
                "SignalRelatedFunctionalPropertiesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // List of signal-related functional properties, which may be empty.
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
        // A signal route requires exactly one ConnectionsType.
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
        // Stored feature map for the six derived lists that follow.
        initEAttribute(getSignalValidationPowerGroupType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0,
                -1, ISignalValidationPowerGroupType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // First of six derived reference lists, all transient and volatile.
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
        // Typed with the register-sequence ConflictLevel type, with default literal warning. The
        // attribute can be unset, so an absent value can be told from an explicit warning.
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

        // StateType owns a configuration list and an id.
        initEClass(stateTypeEClass, IStateType.class, "StateType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Configurations of a state, which may be empty.
        initEReference(getStateType_Configuration(), this.getConfigurationType(), null, "configuration", null, 0, -1,
                IStateType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getStateType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IStateType.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionRefEClass, IUnroutedPinFunctionRef.class, "UnroutedPinFunctionRef", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Required id of the referenced unrouted function.
        initEAttribute(getUnroutedPinFunctionRef_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IUnroutedPinFunctionRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(unroutedPinFunctionRefTypeEClass, IUnroutedPinFunctionRefType.class, "UnroutedPinFunctionRefType",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(pinsModelRootEClass, IPinsModelRoot.class, "PinsModelRoot", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // Root features pass null as the container class, unlike every other feature in this
        // method.
        initEAttribute(getPinsModelRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        // Transient but not volatile: the map has storage but is flagged as not saved as an
        // ordinary feature.
        initEReference(getPinsModelRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null,
                "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getPinsModelRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null,
                "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Upper bound -2, unspecified multiplicity. The reference is derived, transient and
        // volatile, so the mixed feature map holds the stored content.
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
        // gui is required (1..1) for unrouted pin functions.
        initEReference(getUnroutedPinFunctionType_Gui(), this.getGuiType(), null, "gui", null, 1, 1,
                IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUnroutedPinFunctionType_Description(), theXMLTypePackage.getString(), "description", null, 0,
                1, IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The id is typed NumIdentifier, like ConnectableSignal's id.
        initEAttribute(getUnroutedPinFunctionType_Id(), theRegisterSequencePackage.getNumIdentifier(), "id", null, 1, 1,
                IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUnroutedPinFunctionType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1,
                IUnroutedPinFunctionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Initialize enums and add enum literals
        initEEnum(directionEEnum, Direction.class, "Direction");
        // The order of these calls sets each literal's position in getELiterals().
        // createGenModelAnnotations documents literals 0 to 3 by index, so reordering would attach
        // text to the wrong direction.
        addEEnumLiteral(directionEEnum, Direction.IN);
        addEEnumLiteral(directionEEnum, Direction.OUT);
        addEEnumLiteral(directionEEnum, Direction.IN_OUT);
        // UNSPECIFIED is index 3.
        addEEnumLiteral(directionEEnum, Direction.UNSPECIFIED);

        initEEnum(iconEEnum, Icon.class, "Icon");
        // Seven icon literals. None of them is annotated on its own; only the enum as a whole has
        // documentation.
        addEEnumLiteral(iconEEnum, Icon.VCC);
        addEEnumLiteral(iconEEnum, Icon.GND);
        addEEnumLiteral(iconEEnum, Icon.NOTCONNECTED);
        addEEnumLiteral(iconEEnum, Icon.ADDRBUS);
        addEEnumLiteral(iconEEnum, Icon.DATABUS);
        addEEnumLiteral(iconEEnum, Icon.ADDRDATABUS);
        addEEnumLiteral(iconEEnum, Icon.OTHER);

        initEEnum(modeEEnum, Mode.class, "Mode");
        // Mode literals: ANALOG at 0, DIGITAL at 1, UNSPECIFIED at 2. The annotations index them
        // in that order.
        addEEnumLiteral(modeEEnum, Mode.ANALOG);
        addEEnumLiteral(modeEEnum, Mode.DIGITAL);
        addEEnumLiteral(modeEEnum, Mode.UNSPECIFIED);

        initEEnum(packageSideEEnum, PackageSide.class, "PackageSide");
        // Only TOP and BOTTOM exist, so PinType's side default bottom resolves to the second
        // literal.
        addEEnumLiteral(packageSideEEnum, PackageSide.TOP);
        addEEnumLiteral(packageSideEEnum, PackageSide.BOTTOM);

        // Initialize data types
        initEDataType(channelIdEDataType, String.class, "ChannelId", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        // ChannelId and Color map to String and are not marked as generated instance classes,
        // since String is a library type.
        initEDataType(colorEDataType, String.class, "Color", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        // The Object data types wrap the generated enum classes, so they carry
        // IS_GENERATED_INSTANCE_CLASS.
        initEDataType(directionObjectEDataType, Direction.class, "DirectionObject", IS_SERIALIZABLE,
                IS_GENERATED_INSTANCE_CLASS);
        // Directions and the other list types map to the raw java.util.List, so the metamodel does
        // not fix their element types.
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
        // UnifiedIds is the last data type, classifier id 83.
        initEDataType(unifiedIdsEDataType, List.class, "UnifiedIds", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

        // Create resource
        createResource("http://swtools.elnerix.net/Pins/PinsModel");

        // Create annotations
        createGenModelAnnotations();
        // Runs after createGenModelAnnotations. Both steps need every classifier, feature and
        // literal to exist and be initialized.
        createExtendedMetaDataAnnotations();
    }

	/**
	 * Adds the GenModel documentation annotations to the model elements.
	 */
	protected void createGenModelAnnotations() {
		// source holds the GenModel annotation source URI. Every addAnnotation call below files
		// its details under it.
		String source = "http://www.eclipse.org/emf/2002/GenModel"; //$NON-NLS-1$		
		// The details array alternates keys and values, so each array here holds one documentation
		// entry for the element passed first. This first call documents the package itself.
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "documentation", "\n" + 
			 "      This XSD specifies the XML schema of the Pins tool property model. Each property defines an interface\n" + 
			 "      to a peripheral  functionality (feature) that can be set either to one from a list of possible states (enum property) \n" + 
			 "      or to some numeral value (numeral property). Furthermore, for each of this property defines also an implementation:\n" + 
			 "      the way how the property value is remapped to register values. Note this remapping may be more complex than just \n" + 
			 "      accessing one bit field (e.g. more bit fields can be gathered into one functionality).\n" + 
			 "      \n" + 
			 "      For documentation purposes, there is also an commented example of this XML in the file PropertyConfiguration.xml \n" + 
			 "    "
		   });			
		// Class-level documentation; the element is taken from the field, not from a getter.
		addAnnotation
		(allPeripheralSignalRefsEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Reference to all peripheral signals of specified peripheral.\n" + 
			 "      "
		 });		
		// Feature annotations reach their targets through the getters, so they depend on the
		// positions fixed in createPackageContents. A shifted position would attach the text to a
		// neighbouring feature.
		addAnnotation
		(getAllPeripheralSignalRefs_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signals that are referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signals of the specified peripheral instance.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Documents position 1. Its FeaturesType is a plain List, so the rule about declared
		// features stated here is not expressed in the metamodel.
		addAnnotation
		(getAllPeripheralSignalRefs_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal references.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for signals of the specified peripheral instance.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Matches the lower bound of 1 set for this attribute.
		addAnnotation
		(getAllPeripheralSignalRefs_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral instance which signal is referenced.\n" + 
			 "            Must refer to a peripheral instance declared in 'peripherals' element.\n" + 
			 "          "
		 });				
		// Class-level text for the peripheral-type variant.
		addAnnotation
		(allPeripheralTypeSignalRefsEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Reference to all peripheral signals of specified peripheral type.\n" + 
			 "      "
		 });		
		// Channel documentation for the type-based reference.
		addAnnotation
		(getAllPeripheralTypeSignalRefs_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signals that are referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signals of the specified peripheral type.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getAllPeripheralTypeSignalRefs_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal references.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for signals of the specified peripheral type.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Documents the required peripheralType at position 2.
		addAnnotation
		(getAllPeripheralTypeSignalRefs_PeripheralType(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral type which signal is referenced.\n" + 
			 "            Must refer to a peripheral type declared in 'peripheral_types' element.\n" + 
			 "          "
		 });		
		// Consistent with the default literal of directions, which lists all four directions.
		addAnnotation
		(getApplicableModeType_Directions(), 
		 source, 
		 new String[] {
			 "documentation", "Directions which are applicable. If not present, all directions are specified as applicable."
		 });		
		// Consistent with the default literal of modes, which lists all three modes.
		addAnnotation
		(getApplicableModeType_Modes(), 
		 source, 
		 new String[] {
			 "documentation", "Modes which are applicable. If not present, all modes are specified as applicable."
		 });		
		// A data type object is annotated directly through its field.
		addAnnotation
		(channelIdEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Channel identification string\n" + 
			 "        (cannot contain spaces but can start with digit so built-in type 'xsd:string' cannot be used).\n" + 
			 "      "
		 });		
		addAnnotation
		(colorEDataType, 
		 source, 
		 new String[] {
			 "documentation", "Color specification (used only for GUI)."
		 });		
		// Documents the derived modeSpecific list at position 4.
		addAnnotation
		(getConfigurationType_ModeSpecific(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Group of register settings that are specific for a signal mode and direction.\n" + 
			 "                  If the signal can be configured into multiple directions and/or modes\n" + 
			 "                  (see attributes 'modes' and 'directions' of 'peripheral_signal' element)\n" + 
			 "                  the mode and direction selected in GUI may affect the register settings.\n" + 
			 "                  This element encloses the assigns that apply only for a specific\n" + 
			 "                  direction and/or mode.\n" + 
			 "                \r\n\n" + 
			 "                  Note: Specified directions and modes must be a subset of directions and modes\n" + 
			 "                  of the signal in the signal declaration (see 'peripheral_signal' element).\n" + 
			 "                \r\n\n" + 
			 "                  Note: Conditioning register assigns by their mode (analog/digital) is currently\n" + 
			 "                  not supported in PEx, only conditioning by the direction is supported.\n" + 
			 "                "
		 });		
		// The single-default rule in this text is not expressed by the 0..1 boolean itself, which
		// belongs to each configuration separately.
		addAnnotation
		(getConfigurationType_Default(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Use only in case there are multiple configurations.\n" + 
			 "                Default configuration will be used as default one in GUI. There can be just one default configuration.\n" + 
			 "              "
		 });		
		// The id is optional (0..1), as this text says.
		addAnnotation
		(getConfigurationType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Optional identification of the configuration. Configuration need to be referenced only from\n" + 
			 "                explicit constraints when it is needed to test that some signal is connected to some pin\n" + 
			 "                by a specific configuration.\n" + 
			 "              "
		 });		
		addAnnotation
		(getConfigurationType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the configuration that can be displayed to the user when there is more than one possible configuration."
		 });		
		// Class-level documentation of the shared base class.
		addAnnotation
		(connectableSignalEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Base type for all signals connectable to the pin or signal route\n" + 
			 "        (that are 'peripheral_signal', 'signal_channel', and 'non_peripheral_pin_function').\n" + 
			 "        Defines id, name and description of the connectable signal\n" + 
			 "        and possible directions and modes of the signal.\n" + 
			 "      "
		 });		
		addAnnotation
		(getConnectableSignal_Description(), 
		 source, 
		 new String[] {
			 "documentation", "More detailed description that can be displayed to the user."
		 });		
		// Directions of a connectable signal default to unspecified.
		addAnnotation
		(getConnectableSignal_Directions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          List of possible directions of the signal.\n" + 
			 "          If there is more than one possible direction, the signal direction depends on configuration of the peripheral\n" + 
			 "          (the peripheral configuration must specify the currently configured direction).\n" + 
			 "          The way how current direction is determined is not specified by this XML document\n" + 
			 "          (e.g. PinSettings component may allow user to select a direction from the list of possible ones).\n" + 
			 "          The directions may be displyed in GUI and also may affect set of functional properties\n" + 
			 "          available for the pin connected to this signal and the routing configuration\n" + 
			 "          (values that are written into the registers). See 'mode_specific' element.\n" + 
			 "        "
		 });		
		// This id is typed NumIdentifier from the register-sequence package.
		addAnnotation
		(getConnectableSignal_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Declaration of the signal identification unique within the parent element:\n" + 
			 "          for 'peripheral_signal' the scope is the parent peripheral type,\n" + 
			 "          for 'signal_channel' the scope is the parent peripheral signal,\n" + 
			 "          for 'non_peripheral_pin_function' the scope is whole MCU.\n" + 
			 "          Used only for internal referencing and should not be displayed to the user.\n" + 
			 "        "
		 });		
		addAnnotation
		(getConnectableSignal_Modes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          List of possible modes (analog/ditial) of the signal. Similar to 'directions' attribute.\n" + 
			 "          The modes may be displayed in GUI and also may affect set of functional properties\n" + 
			 "          available for the pin connected to this signal and the routing configuration\n" + 
			 "          (values that are written into the registers). See 'mode_specific' element.\n" + 
			 "        "
		 });		
		addAnnotation
		(getConnectableSignal_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the connectable signal that can be displayed to the user."
		 });		
		// unifiedIds is the List-mapped attribute at position 5.
		addAnnotation
		(getConnectableSignal_UnifiedIds(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Declaration of the signal unified ids; unified id together with its parent element(s) is unique across all MCUs:\n" + 
			 "          'peripheral_signal' together with peripheral type,\n" + 
			 "          'signal_channel' together with peripheral signal and peripheral type,\n" + 
			 "          'non_peripheral_pin_function'.\n" + 
			 "          Given peripheral signal/channel can be then with such id identified across all MCUs.\n" + 
			 "        "
		 });		
		// Matches the 1..1 bound on relatedConnections.
		addAnnotation
		(getConnectionSpecificExceptionType_RelatedConnections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        Specifies set of connections for which there is defined a different set of allowed states for this functional property.\n" + 
			 "                        Only connections that has been specified for this pin can be used.\n" + 
			 "                        Note: Restriction to related connections in connection specific exceptions cannot be validated by XSD.\n" + 
			 "                      "
		 });		
		addAnnotation
		(getConnectionSpecificExceptionType_Default(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Identification of a default state of the functional property for the specified set of connections.\n" + 
			 "                      Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n" + 
			 "                      Note: This reference cannot be validated by XSD.\n" + 
			 "                    "
		 });		
		// The stored feature map is documented.
		addAnnotation
		(getConnectionsType_Connection(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            List of connections that can be connected to this 'signal_route'.\n" + 
			 "                            Each connection has a register settings that configures the connection to be conncted to this signal_route.\n" + 
			 "                          "
		 });		
		// The derived list is documented as well.
		addAnnotation
		(getConnectionsType_Connections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specification of a possible connection of the parent element (e.g. 'pin' or 'signal_route') to a peripheral signal.\n" + 
			 "            Defines the register settings that configures that connection.\n" + 
			 "          "
		 });		
		// Literal annotations use getELiterals().get(i): 0 is IN, 1 is OUT, 2 is IN_OUT and 3 is
		// UNSPECIFIED, following the order the literals were added.
		addAnnotation
		(directionEEnum.getELiterals().get(0), 
		 source, 
		 new String[] {
			 "documentation", "Input only signal (data goes into MCU)."
		 });		
		// Index 1 is OUT.
		addAnnotation
		(directionEEnum.getELiterals().get(1), 
		 source, 
		 new String[] {
			 "documentation", "Output only signal (data goes from MCU)."
		 });		
		// Index 2 is IN_OUT.
		addAnnotation
		(directionEEnum.getELiterals().get(2), 
		 source, 
		 new String[] {
			 "documentation", "Both input and output signal at the same time (data goes both into and from MCU)."
		 });		
		// Index 3 is UNSPECIFIED.
		addAnnotation
		(directionEEnum.getELiterals().get(3), 
		 source, 
		 new String[] {
			 "documentation", "The direction cannot be specified (it is not a regular data signal)."
		 });		
		// In the text's examples, in out is a two-element Directions value and inOut a one-element
		// value.
		addAnnotation
		(directionsEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible directions.\n" + 
			 "        If multiple directions are specified, the direction is configurable and only one of the\n" + 
			 "        possible directions can be active at the same time.\n" + 
			 "        E.g.:\n" + 
			 "        \"in out\" means that the direction is configurable and it can be \"in\" or \"out\".\n" + 
			 "        \"inOut\" means that the direction is not configurable and it is always input-output.\n" + 
			 "      "
		 });		
		// Documents the declaration list of FunctionalPropertiesDeclarationsType.
		addAnnotation
		(getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(), 
		 source, 
		 new String[] {
			 "documentation", "Declaration of a function property. Functional properties are assigned to pins in 'pin' element."
		 });		
		// Documents the derived functionalProperty list.
		addAnnotation
		(getFunctionalPropertiesType_FunctionalProperty(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specifies the possible configurations of a functional property of the parent element (now it is only pin).\n" + 
			 "            Depending on parent rules the specified functional properties may be further filtered (see parent element).\n" + 
			 "          "
		 });		
		// Describes the optional applicableModes reference; absence means all combinations, which
		// its 0..1 bound allows.
		addAnnotation
		(getFunctionalPropertyDeclarationType_ApplicableModes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        Specifies which directions and modes of a pin the functional property is applicable to\n" + 
			 "                        (applicable means that it can be configured but has no effect).\n" + 
			 "                        Depending on the GUI strategy the GUI may filter the functional properties according configured\n" + 
			 "                        pin direction and pin mode and offer to configure only some of them.\n" + 
			 "                        This filtering rule may be automatically applied only to functional properties specified within 'pin'\n" + 
			 "                        element but does not apply to functional properties defined within 'connection_specific_exception'\n" + 
			 "                        where all exceptions from general rules may be specified.\n" + 
			 "                        If this element is not presented, the functional property is applicable to all combinations of directions and modes by default.\n" + 
			 "                        If the element is presented, the functional property is applicable only to the combinations of\n" + 
			 "                        directions and modes that are specified.\n" + 
			 "                        See also 'functional_property' element in 'pin' element for details.\n" + 
			 "                        Note: This information may be also displayed as an informative-only in GUI or used for modifying\n" + 
			 "                        the user interface in high-level components.\n" + 
			 "                      "
		 });		
		// The id is required (1..1).
		addAnnotation
		(getFunctionalPropertyDeclarationType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the functional property identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		// The name is required (1..1).
		addAnnotation
		(getFunctionalPropertyDeclarationType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the functional property that can be displayed to the user."
		 });		
		// Documents the exception list, which may be empty.
		addAnnotation
		(getFunctionalPropertyType_ConnectionSpecificException(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  If some functional properties are implemented only for some connections (or if they have a limited implementation)\n" + 
			 "                  there can be specified exceptions for the specified signal connections.\n" + 
			 "                  These exceptions are also exceptions from possible parent filtering (see 'functional_property' element)\n" + 
			 "                  and all specified functional properties must be always displayed and offered for configuration.\n" + 
			 "                "
		 });		
		// Optional default state name.
		addAnnotation
		(getFunctionalPropertyType_Default(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the default state of this functional property for the parent object.\n" + 
			 "                Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		// Required id of the declared property.
		addAnnotation
		(getFunctionalPropertyType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the functional property that can be configured for the parent pin.\n" + 
			 "                Must refer to a functional property declared in 'functional_properties_declarations' element.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		// Color maps to String.
		addAnnotation
		(getGuiType_Color(), 
		 source, 
		 new String[] {
			 "documentation", "Specification of color of the parent object."
		 });		
		// Icon uses the Icon enum.
		addAnnotation
		(getGuiType_Icon(), 
		 source, 
		 new String[] {
			 "documentation", "Specification of icon associated with the parent object."
		 });		
		// Documents the enum as a whole; its seven literals get no separate annotations.
		addAnnotation
		(iconEEnum, 
		 source, 
		 new String[] {
			 "documentation", "Icon specification (used only for GUI).\r\n\n" + 
			 "          Identification of icon supported in Pins tool GUI.\n" + 
			 "        "
		 });		
		// The channel is optional here.
		addAnnotation
		(getMappedNonPeripheral_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a channel of the non-peripheral signal that is referenced.\n" + 
			 "                          Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "                          Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		// Documents FeaturesType2.
		addAnnotation
		(getMappedNonPeripheral_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          The list of features that are added to the features parameter.\n" + 
			 "                          Must refer only to features that are declared (in 'non_peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		// The signal is required here.
		addAnnotation
		(getMappedNonPeripheral_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a non-peripheral signal of the peripheral instance that is referenced.\n" + 
			 "                          Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		// Channel of a mapped peripheral.
		addAnnotation
		(getMappedPeripheral_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a channel of the peripheral signal that is referenced.\n" + 
			 "                          Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "                          Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		// Documents FeaturesType1.
		addAnnotation
		(getMappedPeripheral_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          The list of features that are added to the features parameter.\n" + 
			 "                          Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		// The peripheral is required (1..1).
		addAnnotation
		(getMappedPeripheral_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a peripheral instance which signal is referenced.\n" + 
			 "                          Must refer to a peripheral instance declared in 'peripherals' element.\n" + 
			 "                        "
		 });		
		// The signal is required (1..1).
		addAnnotation
		(getMappedPeripheral_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a peripheral signal of the peripheral instance that is referenced.\n" + 
			 "                          Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		// Index 0 of Mode is ANALOG, following the order the literals were added.
		addAnnotation
		(modeEEnum.getELiterals().get(0), 
		 source, 
		 new String[] {
			 "documentation", "The signal is analog (ADC inputs, DAC outputs, analog comparators, etc.)"
		 });		
		// Index 1 is DIGITAL.
		addAnnotation
		(modeEEnum.getELiterals().get(1), 
		 source, 
		 new String[] {
			 "documentation", "The signal is digital (GPIO, capture/compares, PWM, serial signals, chip selects, etc.)"
		 });		
		// Index 2 is UNSPECIFIED.
		addAnnotation
		(modeEEnum.getELiterals().get(2), 
		 source, 
		 new String[] {
			 "documentation", "The mode of the signal cannot be specified (it is not a regular signal, e.g. ground, power suply, etc.)"
		 });		
		// Modes is a List-mapped data type.
		addAnnotation
		(modesEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible signal modes.\n" + 
			 "        If multiple modes are specified, the mode is configurable and only one of the\n" + 
			 "        possible modes can be active at the same time.\n" + 
			 "        E.g.:\n" + 
			 "        \"analog digital\" means that the mode is configurable and it can be \"analog\" or \"digital\".\n" + 
			 "        \"digital\" means that the mode is not configurable and it is always digital.\n" + 
			 "      "
		 });		
		// The channel alias is optional.
		addAnnotation
		(getNonPeripheralAliasType_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Optional alias for channel. \n" + 
			 "                    "
		 });		
		// The signal alias is required.
		addAnnotation
		(getNonPeripheralAliasType_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "Alias for peripheral-signal."
		 });		
		// The id is required.
		addAnnotation
		(getNonPeripheralPinFunctionRefType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the referenced non peripheral pin function.\n" + 
			 "                Must refer to a non-peripheral pin function declared in 'non_peripheral_pin_functions' element.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		// The declaration list may be empty.
		addAnnotation
		(getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Declares a possible non-peripheral pin function.\n" + 
			 "                  E.g. 'VCC', 'GND', etc.\n" + 
			 "                  This is a declaration only, non-peripheral functions are assigned to pins in 'pins' element.\n" + 
			 "                "
		 });		
		// Class annotation for NonPeripheralPinFunctionType. The properties it lists come from the
		// ConnectableSignal supertype.
		addAnnotation
		(nonPeripheralPinFunctionTypeEClass, 
		 source, 
		 new String[] {
			 "documentation", "Connectable signal defines id, name, description, directions and modes."
		 });		
		// gui is required here.
		addAnnotation
		(getNonPeripheralPinFunctionType_Gui(), 
		 source, 
		 new String[] {
			 "documentation", "Contains data about parent element that are related only to GUI."
		 });		
		// Class-level text for package functions.
		addAnnotation
		(packageFunctionTypeEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                    Package functions are used only for GUI. This is a list of general descriptions of pin functions (regardless of peripheral functions)\n" + 
			 "                    E.g. 'Alt0', 'Alt1', etc. Typically these are the headers of pin overview table.\n" + 
			 "                  "
		 });		
		// The id is required.
		addAnnotation
		(getPackageFunctionType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the package function identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		// The name is optional.
		addAnnotation
		(getPackageFunctionType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the package function (that should match the user manual) that can be displayed to the user."
		 });		
		// Documents the enum with two literals.
		addAnnotation
		(packageSideEEnum, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Package side identification string (used to specify pin location)\n" + 
			 "      "
		 });		
		// Documents the partNumber list.
		addAnnotation
		(getPartInformationType_PartNumber(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  All part numbers and packages describe in one XML document should have identical pinout (including pin coordinates).\n" + 
			 "                "
		 });		
		// The id is required.
		addAnnotation
		(getPartNumberType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Name of the part in naming convention of Pins tool technology.\n" + 
			 "                      Contains all packages with identical pinout (including pin coordinates).\n" + 
			 "                      E.g. MK60DN512LL10, MC56F84452VLH, MCF51AC256B_80, MC9RS08SA12_20, etc.\n" + 
			 "                    "
		 });		
		// pins is the optional Number-typed attribute at position 2.
		addAnnotation
		(getPartNumberType_Pins(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Number of pins on package (only bonded pins are counted).\n" + 
			 "                      Note: All specified packages must have the same count of pins.\n" + 
			 "                    "
		 });		
		// The channel alias is optional.
		addAnnotation
		(getPeripheralAliasType_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Optional alias for channel. If it is not specified, original channel is not affected during mapping.\n" + 
			 "                    "
		 });		
		// The peripheral alias is required.
		addAnnotation
		(getPeripheralAliasType_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "Peripheral instance alias."
		 });		
		// The signal alias is required.
		addAnnotation
		(getPeripheralAliasType_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "Alias for peripheral-signal."
		 });		
		// Documents the configuration list, which may be empty.
		addAnnotation
		(getPeripheralConnection_Configuration(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            There can be multiple (functionally equivalent) configurations.\n" + 
			 "            If there are multiple configurations, the default one is selected automatically.\n" + 
			 "            Alternative configurations are selected only if default configuration is conflict.\n" + 
			 "            Currently it is not expected that the user would be able to select a configuration in the GUI.\n" + 
			 "          "
		 });		
		// The boolean defaults to false, so none, one or several connections may carry true.
		addAnnotation
		(getPeripheralConnection_Default(), 
		 source, 
		 new String[] {
			 "documentation", "                \n" + 
			 "                All connections that is the pin routed to in after-reset state are marked as default.\n" + 
			 "                Note that either no connection or even more than one connection can be marked as default.\n" + 
			 "              "
		 });		
		// Default false, as set in initialization.
		addAnnotation
		(getPeripheralConnection_DependentOnDirection(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Defines whether current routing depends on the direction. \n" + 
			 "\n" + 
			 "                If false (default), the direction is not necessary to be selected for the routing\n" + 
			 "                of the pin, however there still can be some direction-specific accesses to some\n" + 
			 "                registers (e.g. to set input/output buffers depending on the direction).\n" + 
			 "\n" + 
			 "                If true, the pin can't be routed to the function given by current connection\n" + 
			 "                unless the direction is selected by the user, and the GUI must inform the user\n" + 
			 "                that the direction needs to be selected first. Typical use-case is if the pin muxing\n" + 
			 "                is separated for input muxing and output muxing (acceses into different registers \n" + 
			 "                for input/output), e.g. there may be one pin routed as input and another as output at one time. \n" + 
			 "                In this way the muxing is realized on some Qorivva parts.\n" + 
			 "              "
		 });		
		// Fits the directions attribute having no default literal: when it is absent, the signal's
		// own directions apply.
		addAnnotation
		(getPeripheralConnection_Directions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Overrides the directions defined by the signal definition for this pin.\n" + 
			 "                If not specified, the pin has the same directions as the connected signal.\n" + 
			 "              "
		 });		
		// exclusive defaults to true, the case this text describes first.
		addAnnotation
		(getPeripheralConnection_Exclusive(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Exclusive signals (exclusive=true) have exclusivity in connecting\n" + 
			 "                  (if an exclusive signal is connected to the pin/signal route, no other signals can be connected\n" + 
			 "                  simultaneously regardless they are exclusive or non-exclusive ones).\n" + 
			 "                On the other hand, any combination of non-exclusive signals (exclusive=false)\n" + 
			 "                  can be connected simulatenously to the pin/signal route. So, only more than\n" + 
			 "                  one non-exclusive signal makes sense (the group of combinable signals \n" + 
			 "                  must contains at least two signals).\n" + 
			 "                Note: Grouping of 'connection' elements into 'connections' elements does not affect\n" + 
			 "                  scope of exclusivity. Exclusive signals are always exclusive within all signals\n" + 
			 "                  of parent pin or signal route, not only to parent 'connections' group.\n" + 
			 "                Note: Next restrictions for non-exclusive signals may be specified in\n" + 
			 "                  'constraints' element of the parent element.\n" + 
			 "              "
		 });		
		// The same call as the others, only laid out differently.
		addAnnotation(peripheralSignalRefEClass,
				 source,
				 new String[] {
					 "documentation", "\n" +
					 "        Reference to a peripheral signal including features specification.\n" +
					 "        Whether features can be used and what they are used for depends on parent element specification.\n" +
					 "      "
				 });				
		// Channel, position 0.
		addAnnotation
		(getPeripheralSignalRef_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signal that is referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Features, position 1.
		addAnnotation
		(getPeripheralSignalRef_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal reference.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Peripheral, position 2.
		addAnnotation
		(getPeripheralSignalRef_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral instance which signal is referenced.\n" + 
			 "            Must refer to a peripheral instance declared in 'peripherals' element.\n" + 
			 "          "
		 });		
		// Signal, position 3.
		addAnnotation
		(getPeripheralSignalRef_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral signal of the peripheral instance that is referenced.\n" + 
			 "            Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Class annotation; the inherited attributes come from ConnectableSignal.
		addAnnotation(peripheralSignalTypeEClass,
					  source,
					  new String[] {
						"documentation", "Connectable signal defines id, name, description, directions and modes."
					  });						
		// Optional channel container.
		addAnnotation
		(getPeripheralSignalType_SignalChannels(), 
		 source, 
		 new String[] {
			 "documentation", "If the same type of the signal is multiplied, each instance can be modelled by channels."
		 });		
		// Optional feature container.
		addAnnotation
		(getPeripheralSignalType_SignalFeatures(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                                        Declaration of all possible signal features that can be used for this signal.\n" + 
			 "                                        Signal features are used for making more specific selections of pins that\n" + 
			 "                                        can be connected to a signal. This is only a declaration here, signal features\n" + 
			 "                                        are assigned to pins in 'pins' element.\n" + 
			 "                                        Pin routing configuration cannot be parametrized by signal features.\n" + 
			 "                                        E.g.: ADCin signal can be routed to all pins that are specified in 'pins' element.\n" + 
			 "                                        But for a specific functionality (e.g. differential plus input),\n" + 
			 "                                        only some of that pins can be used. This subset of pins can be marked\n" + 
			 "                                        with a presence of proper 'signal feature'.\n" + 
			 "                                        The pin has to be routed always by the same register configuration regardless\n" + 
			 "                                        the pin was selected with our without a signal feature.\n" + 
			 "                                      "
		 });		
		// Class-level text for PeripheralType.
		addAnnotation
		(peripheralTypeEClass, 
		 source, 
		 new String[] {
			 "documentation", "A mapping between peripheral instances and peripheral types."
		 });		
		// The id is required.
		addAnnotation
		(getPeripheralType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the peripheral instance identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		// The name is required here.
		addAnnotation
		(getPeripheralType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Short name of the peripheral instance (that should match the user manual) that can be displayed to the user. E.g. ADC0.\n" + 
			 "                      Pins tool requires that the name is the same as the id.\n" + 
			 "                    "
		 });		
		// The peripheralType is required.
		addAnnotation
		(getPeripheralType_PeripheralType(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Identification of the peripheral type of this peripheral instance.\n" + 
			 "                      Must refer to a peripheral type declared in 'peripheral_types' element.\n" + 
			 "                    "
		 });		
		// Class-level text for PeripheralTypeSignalRef.
		addAnnotation
		(peripheralTypeSignalRefEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Reference to a signal of all peripheral instances of the peripheral_type including features specification.\n" + 
			 "        Whether features can be used and what they are used for depends on parent element specification.\n" + 
			 "      "
		 });		
		// Channel, position 0.
		addAnnotation
		(getPeripheralTypeSignalRef_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signal that is referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Features, position 1.
		addAnnotation
		(getPeripheralTypeSignalRef_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal reference.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// PeripheralType, position 2.
		addAnnotation
		(getPeripheralTypeSignalRef_PeripheralType(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral type which signal is referenced.\n" + 
			 "            Must refer to a peripheral type declared in 'peripheral_types' element.\n" + 
			 "          "
		 });		
		// Signal, position 3.
		addAnnotation
		(getPeripheralTypeSignalRef_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral signal of the peripheral type.\n" + 
			 "            Must refer to a signal declared for the peripheral type specified in attribute 'peripheral_type'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// gui is optional here.
		addAnnotation
		(getPeripheralTypeType_Gui(), 
		 source, 
		 new String[] {
			 "documentation", "Contains data about parent element that are related only to GUI."
		 });		
		// Optional signal container.
		addAnnotation
		(getPeripheralTypeType_PeripheralSignals(), 
		 source, 
		 new String[] {
			 "documentation", "Each peripheral type defines a list of signals (e.g. ADC may have 'reference', 'trigger', 'analogIn', etc."
		 });		
		// The id is required.
		addAnnotation
		(getPeripheralTypeType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the peripheral type identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                      Typicaly it is the name of peripheral instances without suffixing instance identifications\n" + 
			 "                      (e.g. 'CAN' if there are 'CAN0', 'CAN1', ... peripherals).\n" + 
			 "                    "
		 });		
		// The name is optional.
		addAnnotation
		(getPeripheralTypeType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the peripheral type that can be dispalyed to the user."
		 });		
		// Class-level text for Pin.
		addAnnotation
		(pinEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        For each pin it is specified:\n" + 
			 "        - the list of available connections with peripheral signals or non-peripheral pin functions (grouped by parts of the pin name).\n" + 
			 "        - the list of available functional properties and their available states.\n" + 
			 "        Both for connections and functional properties there are specified proper register configurations.\n" + 
			 "      "
		 });		
		// Documents Pin's connections list, whose PinConnection elements carry the namePart and
		// packageFunction attributes used for grouping.
		addAnnotation
		(getPin_Connections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            This element groups connections by a \"pin function\" denoted in the pin name.\n" + 
			 "            E.g.: For pin with name 'PTA0_SPI0TX\" there are two groups of connections: For name part 'PTA0' there are connections\n" + 
			 "            for Port A and for name part 'SPI0TX' there are connections for SPI0 device. Note that (depends on naming convention\n" + 
			 "            of the architecture) name part 'SPI0TX' may not only represent TX signal for SPI0 but also e.g. CS signal or extClock\n" + 
			 "            even if those functions are not presented in the pin name.\n" + 
			 "            If the pin name is not a 'composite' name (e.g. it is only a port name), 'name_part' attributes are not specified\n" + 
			 "            (there is used only grouping by package_function).\n" + 
			 "          "
		 });		
		// Optional functional properties.
		addAnnotation
		(getPin_FunctionalProperties(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specifies the possible configurations of all available functional properties for this pin.\n" + 
			 "            Not specified functional properties are not configurable for this pin.\n" + 
			 "            Depending on GUI strategy there can be offered only functional properties that are applicable\n" + 
			 "            for the direction and mode of the currently connected signal (see 'applicable_modes' element).\n" + 
			 "            This filtering may not be used for functional properties specified in 'connection_specific_exception' element.\n" + 
			 "          "
		 });		
		// Optional label.
		addAnnotation
		(getPin_Label(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Label of the pin (that matches the user manual) that can be displayed to the user.\n" + 
			 "          Attribute is used in cases when pin 'name' (which must be unique within the MCU) differs from the user manual value.\n" + 
			 "          E.g.: All pins with 'name' attributes VDD1, VDD2, VDD3, ... would have 'label' VDD.\n" + 
			 "        "
		 });		
		// Required name.
		addAnnotation
		(getPin_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Name of the pin (that should match the user manual) that can be displayed to the user.\n" + 
			 "          The name of the pin should be unique within the whole MCU (pins can be referenced from constraint expressions).\n" + 
			 "          E.g.: Port function name with alternative functions separated by slashes.\n" + 
			 "        "
		 });		
		// Default false.
		addAnnotation
		(getPin_PowerPin(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          All power pins are marked with this attribute set to true.\n" + 
			 "        "
		 });		
		// Derived connections list.
		addAnnotation
		(getPinConnection_Connections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specification of a possible connection of the parent element (e.g. 'pin' or 'signal_route') to a peripheral signal.\n" + 
			 "            Defines the register settings that configures that connection.\n" + 
			 "          "
		 });		
		// Optional namePart.
		addAnnotation
		(getPinConnection_NamePart(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Part of the pin name which the enclosed connections are related to (substring of the pin name).\n" + 
			 "                Not specified if the pin name (regarding the name convention) is not specifying individual pin functions.\n" + 
			 "              "
		 });		
		// Optional packageFunction.
		addAnnotation
		(getPinConnection_PackageFunction(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of package function which the enclosed connections are related to.\n" + 
			 "                Must refer to a package function declared in 'package_functions' element.\n" + 
			 "              "
		 });		
		// Power group list with lower bound 1.
		addAnnotation
		(getPinPowerGroupsType_PinPowerGroup(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        Power group specify voltage used on pins assigned to it. Optionally, value range lo_limit, hi_limit can be specified.\n" + 
			 "                      "
		 });		
		// List-mapped allowed values.
		addAnnotation
		(getPinPowerGroupType_AllowedValues(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Allowed power group voltage level value(s) - (optional). If only one value present, value will be displayed \n" + 
			 "                            to the user and field will be read-only in the UI.\n" + 
			 "                          "
		 });		
		// A double that can be unset.
		addAnnotation
		(getPinPowerGroupType_HiLimit(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group voltage level range high limit value (optional).\n" + 
			 "                          "
		 });		
		// The id is required.
		addAnnotation
		(getPinPowerGroupType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group ID must be unique in the document.\n" + 
			 "                          "
		 });		
		// A double that can be unset.
		addAnnotation
		(getPinPowerGroupType_LoLimit(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group voltage level range low limit value (optional).\n" + 
			 "                          "
		 });		
		// The name is required.
		addAnnotation
		(getPinPowerGroupType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group name.\n" + 
			 "                          "
		 });		
		// pin entries are typed PinType, the bonded pins.
		addAnnotation
		(getPinsType_Pin(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                    Bonded pin definition. Bonded pin is a signal connected to a package pad.\n" + 
			 "                  "
		 });		
		// unbondedPin is typed Pin, which lacks PinType's coordinate attributes, matching this
		// text.
		addAnnotation
		(getPinsType_UnbondedPin(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                    Unbonded pin definition. Unbonded pin is a signal that has all\n" + 
			 "                    pin characteristics but finally it is not connected to any package pad.\n" + 
			 "                    Unbonded pins behave same way as bonded ones except they do not\n" + 
			 "                    have package coordinates.\n" + 
			 "                    Example 1: The same hardware chip that is put into various packages has always the same\n" + 
			 "                    list of pins except some of them may be unbonded on smaller packages.\n" + 
			 "                    Example 2: There is a package containing two chips. These chips are\n" + 
			 "                    interconnected by signals that were normal pins if packaged separately.\n" + 
			 "                    These signals are modelled as unbonded pins.\n" + 
			 "                  "
		 });		
		// Coordinates, feature id 7.
		addAnnotation
		(getPinType_Coords(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Coordinates of the pin. It has to be unique for the whole MCU if 'side' attribute is not defined.\n" + 
			 "                            If 'side' attribute is defined then 'side' together with 'coords' has to be unique for the whole MCU.\n" + 
			 "                            Package-specific value: E.g. pin coordinates (AB21) or pin index (21).\n" + 
			 "                          "
		 });		
		// Coordinates end, feature id 8.
		addAnnotation
		(getPinType_CoordsEnd(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Coordinates extension. If the pin takes more space on the package then this 'coords_end' attribute\n" + 
			 "                            together with 'coords' attribute specify the size of it (rectangle area).\n" + 
			 "                          "
		 });		
		// Coordinates label, feature id 9.
		addAnnotation
		(getPinType_CoordsLabel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Coordinates label used in cases when the pin identification is different from the used coordinates.\n" + 
			 "                            It has to be unique for the whole MCU if 'side' attribute is not defined. If 'side' attribute is defined\n" + 
			 "                            then 'side' together with 'coords_label' has to be unique for the whole MCU.\n" + 
			 "                            E.g.: coords = \"A21\", coords_label = \"57\" - hybrid BGA and LQFP packages\n" + 
			 "                          "
		 });		
		// Power group, feature id 10.
		addAnnotation
		(getPinType_PowerGroup(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Id of the power group (has to be unique for the whole MCU).\n" + 
			 "                          "
		 });		
		// Side, feature id 11, default bottom.
		addAnnotation
		(getPinType_Side(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Side of the package where the pin is located.\n" + 
			 "                          "
		 });		
		// Required pin power groups.
		addAnnotation
		(getPowerGroupsType_PinPowerGroups(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  List of pin power groups. A pin can be assigned to one of them.\n" + 
			 "                "
		 });		
		// Optional validation groups.
		addAnnotation
		(getPowerGroupsType_SignalValidationPowerGroups(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Lists signal validation power group definitions.\n" + 
			 "                "
		 });		
		// List-mapped data type.
		addAnnotation
		(powerGroupValuesEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible power group voltage level values.\n" + 
			 "      "
		 });		
		// The stored feature map of RelatedConnectionsType.
		addAnnotation
		(getRelatedConnectionsType_ConnectionEntityRef(), 
		 source, 
		 new String[] {
			 "documentation", "Note: Specification of signal features is not used."
		 });		
		// Peripheral alias list.
		addAnnotation
		(getRoutingAliasesType_PeripheralAlias(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Definition of peripheral alias.\n" + 
			 "                  Peripheral alias allows mapping of vector parameters for routing:\n" + 
			 "                    (peripheral_alias,signal_alias[,channel_alias])\n" + 
			 "                    can be mapped to:\n" + 
			 "                    (peripheral,signal[,channel][,features])\n" + 
			 "                  If the channel_alias is specified, it must match; otherwise all channel matches.\n" + 
			 "                  If the channel is not specified, the parameter channel_alias is not affected; otherwise it is replaced by specified channel. \n" + 
			 "                  If the \"features\" list is not specified, the parameter features is not affected; otherwise the features are added to the parameter list. \n" + 
			 "                  Example: \n" + 
			 "                    //use case: BitIO component\n" + 
			 "                    - (GPIO,port)->(PORTA,port)    \n" + 
			 "                    - (GPIO,port)->(PORTB,port)\n" + 
			 "                    //use case: unified access to signals of different timers\n" + 
			 "                    - (PIT0,TimerUnit_Channel)->(PIT0,PIT_input_Channel)\n" + 
			 "                    - (FTM0,TimerUnit_Channel)->(FTM0,FTM_IO_Channel)\n" + 
			 "                    //use case: routing of peripheral TMR consists of two independent timers\n" + 
			 "                    - (TMR0,TimerUnit_Channel)->(TMR,TMR0_Channel)\n" + 
			 "                     - (TMR1,TimerUnit_Channel)->(TMR,TMR1_Channel)\n" + 
			 "                "
		 });		
		// Non-peripheral alias list.
		addAnnotation
		(getRoutingAliasesType_NonPeripheralAlias(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  ### NOT SUPPORTED in Pins tool YET ###\n" + 
			 "                  Definition of non-peripheral alias.\n" + 
			 "                  Non-peripheral alias allows mapping of vector parameters for routing:\n" + 
			 "                    (signal_alias[,channel_alias])\n" + 
			 "                    can be mapped to:\n" + 
			 "                    (signal[,channel][,features])\n" + 
			 "                  If the channel_alias is specified, it must match; otherwise all channel matches.\n" + 
			 "                  If the channel is not specified, the parameter channel_alias is not affected; otherwise it is replaced by specified channel. \n" + 
			 "                  If the \"features\" list is not specified, the parameter features is not affected; otherwise the features are added to the parameter list. \n" + 
			 "                "
		 });		
		// Channel list with lower bound 1.
		addAnnotation
		(getSignalChannelsType_SignalChannel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                                              Signal channel is a component of peripheral signal.\n" + 
			 "                                              There can be connected a whole peripheral signal or\n" + 
			 "                                              a channel of the peripheral signal only.\n" + 
			 "                                              Note: If the channel has not specified directions or modes\n" + 
			 "                                              they are inherited from the peripheral signal definition.\n" + 
			 "                                            "
		 });		
		// Required part information.
		addAnnotation
		(getSignalConfigurationType_PartInformation(), 
		 source, 
		 new String[] {
			 "documentation", "General part information used for identification and GUI."
		 });		
		// Required peripheral types.
		addAnnotation
		(getSignalConfigurationType_PeripheralTypes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all peripheral types. Peripheral type stands for a group of peripherals that can be instantiated on the chip.\n" + 
			 "            Even if there can be just one instance of a peripheral on the chip, there should be defined a peripheral type for it.\n" + 
			 "            E.g. for peripherals 'ADC0', 'ADC1' there should be peripheral type 'ADC'.\n" + 
			 "          "
		 });		
		// Required peripherals.
		addAnnotation
		(getSignalConfigurationType_Peripherals(), 
		 source, 
		 new String[] {
			 "documentation", "List of all peripheral instances and definition of their types."
		 });		
		// Optional aliases.
		addAnnotation
		(getSignalConfigurationType_RoutingAliases(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of peripheral and non-peripheral aliases. \n" + 
			 "            It allows access information about routing using alias unified names across different architectures.\n" + 
			 "          "
		 });		
		// Required package functions.
		addAnnotation
		(getSignalConfigurationType_PackageFunctions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all package functions. These are general names for pin functions for the whole part (package)\n" + 
			 "            (usually the names of the columns in pin overview table).\n" + 
			 "          "
		 });		
		// Required non-peripheral functions.
		addAnnotation
		(getSignalConfigurationType_NonPeripheralPinFunctions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all available pin functions that are not associated to any peripheral type. E.g. VCC, GND, etc.\n" + 
			 "            These non-peripheral functions can be assigned to pins in the 'pins' element. This is a list of available functions only.\n" + 
			 "          "
		 });		
		// Optional unrouted functions.
		addAnnotation
		(getSignalConfigurationType_UnroutedPinFunctions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all available pin functions that are associated only with pins that are set to the unrouted state. E.g. disabled.\n" + 
			 "            These functions can be assigned to pins in the 'pins' element. This is a list of available functions only.\n" + 
			 "          "
		 });		
		// Optional declarations.
		addAnnotation
		(getSignalConfigurationType_FunctionalPropertiesDeclarations(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all available functional (electrical) properties and their possible settings.\n" + 
			 "            Functional properties are assigned to pins in 'pins' element. This is a list of available properties only.\n" + 
			 "          "
		 });		
		// Optional sequence from the register-sequence package.
		addAnnotation
		(getSignalConfigurationType_ConfigurationSequence(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specifies the order of register initialization. Defines the order of the configuration steps\n" + 
			 "            while each register assign (see 'assign' element) has specified a configuration step which it will be performed in.\n" + 
			 "            If multiple registers use the same step the order of their initialization is undefined.\n" + 
			 "            If there is assigned a register multiple times for different steps, the register will be acessed multiple times.\n" + 
			 "            Note the configuration sequence is expected to be defined in a separate file (configuration_sequence.xml)\n" + 
			 "            that is shared by both pin model and property model.\n" + 
			 "          "
		 });		
		// Optional power groups.
		addAnnotation
		(getSignalConfigurationType_PowerGroups(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Power groups declaration lists pin power groups and signal validation power groups.\n" + 
			 "          "
		 });		
		// Required pins.
		addAnnotation
		(getSignalConfigurationType_Pins(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all MCU pins.\n" + 
			 "            Specifies which peripheral signals can be routed to each pin and how the routing can be configured.\n" + 
			 "            Specifies which functional properties can be configured for each pin and how the properties can be configured.\n" + 
			 "            Note that pin names need not to be unique.\n" + 
			 "          "
		 });		
		// Optional signal routes.
		addAnnotation
		(getSignalConfigurationType_SignalRoutes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Describes the possible direct interconnections among of peripheral signals (without any pin interaction).\n" + 
			 "            Each signal_route is an interconnection node which peripheral signals can be connected to.\n" + 
			 "            Connecting two peripheral signals to signal_route makes an interconnection of these two peripheral signals.\n" + 
			 "            The signal_route is displayed in the GUI as possible connection if any of the connected signals is required.\n" + 
			 "            Note: By default there can be connected only one peripheral signal from the specified list to a signal_route\n" + 
			 "            (typically the attribute 'exclusive' on nested connections need to be set to 'false').\n" + 
			 "          "
		 });		
		// Signal feature list.
		addAnnotation
		(getSignalFeaturesType_SignalFeature(), 
		 source, 
		 new String[] {
			 "documentation", "Declaration of a signal feature that is available for this signal."
		 });		
		// The id is required.
		addAnnotation
		(getSignalFeatureType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                                                  Declaration of the signal feature identification unique within the signal declaration.\n" + 
			 "                                                  Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                                                "
		 });		
		// The name is optional.
		addAnnotation
		(getSignalFeatureType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the signal feature that can be displayed to the user."
		 });		
		// enumProperty is the single required reference into the property-model package.
		addAnnotation
		(getSignalFunctionalProperty_EnumProperty(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specification of single enumeration property that allows user to select one from\n" + 
			 "            a set of enumerated values; remapping to respective register bit field values is\n" + 
			 "            defined for each of these enumerated values separately.\n" + 
			 "          "
		 });		
		// The id is required.
		addAnnotation
		(getSignalFunctionalProperty_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Identification of the functional property that can be configured for the signal.\n" + 
			 "                      Must refer to a functional property declared in 'functional_properties_declarations' element.\n" + 
			 "                    "
		 });		
		// Signal-related property list.
		addAnnotation
		(getSignalRelatedFunctionalPropertiesType_FunctionalProperty(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Specifies the possible configurations of a functional property that is related to signal, not\n" + 
			 "                  to a particular pin.\n" + 
			 "                  E.g. assume CAN0_RX has a register bit field in which the connected pin is selected; in that\n" + 
			 "                  register also the inversion for CAN0_RX is selected. These functional properties are expected\n" + 
			 "                  to be configured in a separate tab in the GUI that is organized by pin functions (signals),\n" + 
			 "                  not by pins.\n" + 
			 "                  Note for the definition of these properties, the property model is used.\n" + 
			 "                "
		 });		
		// The id is required.
		addAnnotation
		(getSignalRouteType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of identification of the signal route unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		// The name is required.
		addAnnotation
		(getSignalRouteType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the signal route that can be displayed to the user."
		 });		
		// Validation group list.
		addAnnotation
		(getSignalValidationPowerGroupsType_SignalValidationPowerGroup(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        List of references on peripheral signal or non-peripheral function.\n" + 
			 "                        All items of the list shall be connected to pins with the same voltage defined by power groups.\n" + 
			 "                      "
		 });		
		// The id is required.
		addAnnotation
		(getSignalValidationPowerGroupType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Signal validation power group ID must be unique in the document.\n" + 
			 "                          "
		 });		
		// The name is required.
		addAnnotation
		(getSignalValidationPowerGroupType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Signal validation power group name used in the warning about power groups conflict.\n" + 
			 "                          "
		 });		
		// The id is required.
		addAnnotation
		(getStateDeclarationType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Declaration of the functional property state identification unique within the functional property.\n" + 
			 "                            Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                          "
		 });		
		// The name is required.
		addAnnotation
		(getStateDeclarationType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the functional property state that can be displayed to the user."
		 });		
		// State configuration list.
		addAnnotation
		(getStateType_Configuration(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            There can be multiple (functionally equivalent) configurations.\n" + 
			 "            If there are multiple configurations, the default one is selected automatically.\n" + 
			 "            Alternative configurations are selected only if default configuration is conflict.\n" + 
			 "            Currently it is not expected that the user would be able to select a configuration in the GUI.\n" + 
			 "          "
		 });		
		// The state id is required.
		addAnnotation
		(getStateType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the functional property state to which the parent pin can be configured to.\n" + 
			 "                Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		// List-mapped unified ids.
		addAnnotation
		(unifiedIdsEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible signal unified ids.\n" + 
			 "      "
		 });		
		// The id is required.
		addAnnotation
		(getUnroutedPinFunctionRef_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of the referenced unrouted pin function.\n" + 
			 "            Must refer to an unrouted pin function declared in 'unrouted_pin_functions' element.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// Unrouted function list.
		addAnnotation
		(getUnroutedPinFunctionsType_UnroutedPinFunction(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Declares a possible unrouted pin function.\n" + 
			 "                  E.g. 'disabled', etc.\n" + 
			 "                  This is a declaration only, unrouted pin functions are assigned to pins in 'pins' element.\n" + 
			 "                "
		 });		
		// gui is required here.
		addAnnotation
		(getUnroutedPinFunctionType_Gui(), 
		 source, 
		 new String[] {
			 "documentation", "Contains data about parent element that are related only to GUI."
		 });		
		// Optional description.
		addAnnotation
		(getUnroutedPinFunctionType_Description(), 
		 source, 
		 new String[] {
			 "documentation", "More detailed description that can be displayed to the user."
		 });		
		// The id is typed NumIdentifier.
		addAnnotation
		(getUnroutedPinFunctionType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the function identification unique within the parent element. The scope is whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		// The last annotation, for the optional name.
		addAnnotation
		(getUnroutedPinFunctionType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the function that can be displayed to the user."
		 });		
	}
}
