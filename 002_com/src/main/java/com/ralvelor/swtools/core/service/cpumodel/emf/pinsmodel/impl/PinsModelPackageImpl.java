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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.PinsModelValidator;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;
import java.util.List;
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
 * Ecore metamodel of the pins model. It holds one EClass, EEnum or EDataType per model type. Each
 * feature getter picks the feature by its position in the owning class, so the position order
 * fixed when contents are created is a contract for every getter below.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage
{

	/**
	 * Every classifier field stays null until createPackageContents fills it. Before that, class
	 * getters return null and feature getters throw NullPointerException.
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
	 * Enumerations are created with the classes and stay null until then.
	 */
	private EEnum directionEEnum = null;

	private EEnum iconEEnum = null;

	private EEnum modeEEnum = null;

	private EEnum optionEEnum = null;

	private EEnum packageSideEEnum = null;

	/**
	 * Data types hold values such as ids and lists that have no EClass of their own. Like the
	 * classes, they are null until contents are created.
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

	private EDataType packageSideObjectEDataType = null;

	private EDataType powerGroupValuesEDataType = null;

	private EDataType unifiedIdsEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the pins model namespace URI.
	 * <p>
	 * The package is meant to be obtained via the static factory method
	 * {@link #init init()}, which also performs initialization of the package,
	 * or returns the registered package, if one already exists.
	 * </p>
	 * @see #init()
	 */
	private PinsModelPackageImpl()
	{
		// The namespace URI here must match the literal used in init() for both the registry
		// lookup and the registration. Otherwise init() would never find this instance again and
		// would build a new one. The factory passed in becomes this package's EFactoryInstance.
		super("http://swtools.elnerix.net/Pins/PinsModel", IPinsModelFactory.eINSTANCE); //$NON-NLS-1$
	}

	private static boolean isInited = false;

	/**
	 * Initializes, registers, and returns
	 * the package for this model, and for all required 
	 * package dependencies that weren't already initialized.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static IPinsModelPackage init()
	{
		// After the first run, later calls only consult the global registry under the same URI as
		// the constructor. The cast fails with ClassCastException if something other than an
		// IPinsModelPackage is registered there.
		if (isInited)
		{
			return (IPinsModelPackage) EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PinsModel"); //$NON-NLS-1$
		}

		// obtain or create package
		final PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl) (EPackage.Registry.INSTANCE.get("http://swtools.elnerix.net/Pins/PinsModel") instanceof PinsModelPackageImpl ? Objects .requireNonNull(EPackage.Registry.INSTANCE .get("http://swtools.elnerix.net/Pins/PinsModel")) : new PinsModelPackageImpl()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// obtain the register sequence package
		final RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd") instanceof RegisterSequencePackageImpl ? EPackage.Registry.INSTANCE .getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd") : IRegisterSequencePackage.eINSTANCE); //$NON-NLS-1$ //$NON-NLS-2$
		// ... and the property model package, whose enum property a signal functional property refers to
		final PropertyModelPackageImpl thePropertyModelPackage = (PropertyModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI) instanceof PropertyModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI) : IPropertyModelPackage.eINSTANCE);

		// The flag is raised before any contents are created, so a call to init() made while the
		// packages below are being built returns early instead of constructing a second package
		// for the same namespace URI. If it were moved after createPackageContents, such a nested
		// call would start the whole sequence again.
		isInited = true;

		// initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		thePinsModelPackage.createPackageContents();
		// Both packages create all their contents before either one is initialized. Initialization
		// wires supertypes and feature types, which may point at classes of the other package, so
		// those classes must already exist. Interleaving create and initialize per package would
		// leave such cross references pointing at nulls.
		theRegisterSequencePackage.createPackageContents();
		thePropertyModelPackage.createPackageContents();

		// Initialize created meta-data
		thePinsModelPackage.initializePackageContents();
		// This runs last, after both packages have created their classes, so any type it looks up
		// in the pins model already exists.
		theRegisterSequencePackage.initializePackageContents();
		thePropertyModelPackage.initializePackageContents();

		// Register package validator
		EValidator.Registry.INSTANCE.put(thePinsModelPackage, new EValidator.Descriptor()
		{
			@Override
			public EValidator getEValidator()
			{
				// The descriptor hands out the shared validator instance when the registry asks
				// for it, rather than building one during package setup.
				return PinsModelValidator.INSTANCE;
			}
		});

		// Mark meta-data to indicate it can't be changed
		thePinsModelPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://swtools.elnerix.net/Pins/PinsModel", thePinsModelPackage); //$NON-NLS-1$
		// By this point the package is frozen and registered under its URI, and the validator is
		// registered for it. Callers therefore receive a complete, unmodifiable metamodel, and
		// later init() calls return this same instance through the registry.
		return thePinsModelPackage;
	}

	@Override
	public EClass getAllPeripheralSignalRefs()
	{
		// This returns the field unchanged, so the result is null if contents were never created.
		return allPeripheralSignalRefsEClass;
	}

	@Override
	public EAttribute getAllPeripheralSignalRefs_Channel()
	{
		// Feature indexes follow creation order within the class. Here 0 is channel, 1 is features
		// and 2 is peripheral. Inserting or reordering a feature during creation silently shifts
		// what every getter returns.
		return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAllPeripheralSignalRefs_Features()
	{
		return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAllPeripheralSignalRefs_Peripheral()
	{
		return (EAttribute) allPeripheralSignalRefsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getAllPeripheralSignalRefsType()
	{
		return allPeripheralSignalRefsTypeEClass;
	}

	@Override
	public EClass getAllPeripheralTypeSignalRefs()
	{
		return allPeripheralTypeSignalRefsEClass;
	}

	@Override
	public EAttribute getAllPeripheralTypeSignalRefs_Channel()
	{
		return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAllPeripheralTypeSignalRefs_Features()
	{
		return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAllPeripheralTypeSignalRefs_PeripheralType()
	{
		return (EAttribute) allPeripheralTypeSignalRefsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getAllPeripheralTypeSignalRefsType()
	{
		return allPeripheralTypeSignalRefsTypeEClass;
	}

	@Override
	public EClass getApplicableModesType()
	{
		return applicableModesTypeEClass;
	}

	@Override
	public EReference getApplicableModesType_ApplicableMode()
	{
		return (EReference) applicableModesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getApplicableModeType()
	{
		return applicableModeTypeEClass;
	}

	@Override
	public EAttribute getApplicableModeType_Directions()
	{
		return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getApplicableModeType_Modes()
	{
		return (EAttribute) applicableModeTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getBoolType()
	{
		return boolTypeEClass;
	}

	@Override
	public EAttribute getBoolType_Description()
	{
		// Bool options store Description first and Label last, while enum options put the Item
		// reference at 1 and shift Default, Id and Label up by one. Indexes are not shared between
		// similar option types.
		return (EAttribute) boolTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getBoolType_Default()
	{
		return (EAttribute) boolTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getBoolType_Id()
	{
		return (EAttribute) boolTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getBoolType_Label()
	{
		return (EAttribute) boolTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getConfigurationType()
	{
		return configurationTypeEClass;
	}

	@Override
	public EAttribute getConfigurationType_Group()
	{
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConfigurationType_Assign()
	{
		// In this class, index 0 is an attribute, indexes 1 to 4 are references and indexes 5 to 9
		// are attributes again. Each getter's cast must match the kind at its index, or it throws
		// ClassCastException.
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConfigurationType_ConstAssign()
	{
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getConfigurationType_Disallow()
	{
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getConfigurationType_ModeSpecific()
	{
		return (EReference) configurationTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getConfigurationType_ConfiguredByCore()
	{
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getConfigurationType_Default()
	{
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getConfigurationType_Description()
	{
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getConfigurationType_Id()
	{
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getConfigurationType_Name()
	{
		return (EAttribute) configurationTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EClass getConnectableSignal()
	{
		return connectableSignalEClass;
	}

	@Override
	public EAttribute getConnectableSignal_Description()
	{
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConnectableSignal_Directions()
	{
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getConnectableSignal_Id()
	{
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getConnectableSignal_Modes()
	{
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getConnectableSignal_Name()
	{
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getConnectableSignal_UnifiedIds()
	{
		return (EAttribute) connectableSignalEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getConnectionSpecificExceptionType()
	{
		return connectionSpecificExceptionTypeEClass;
	}

	@Override
	public EReference getConnectionSpecificExceptionType_RelatedConnections()
	{
		// References come first here, RelatedConnections at 0 and State at 1, followed by the
		// Default attribute at 2.
		return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConnectionSpecificExceptionType_State()
	{
		return (EReference) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getConnectionSpecificExceptionType_Default()
	{
		return (EAttribute) connectionSpecificExceptionTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getConnectionsType()
	{
		return connectionsTypeEClass;
	}

	@Override
	public EAttribute getConnectionsType_Connection()
	{
		// Index 0 is the Connection attribute and index 1 is the Connections reference. The two
		// names differ only by the trailing s, so the right index depends on the kind, not the
		// name.
		return (EAttribute) connectionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConnectionsType_Connections()
	{
		return (EReference) connectionsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getEnumType()
	{
		return enumTypeEClass;
	}

	@Override
	public EAttribute getEnumType_Description()
	{
		return (EAttribute) enumTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getEnumType_Item()
	{
		return (EReference) enumTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getEnumType_Default()
	{
		return (EAttribute) enumTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getEnumType_Id()
	{
		return (EAttribute) enumTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getEnumType_Label()
	{
		return (EAttribute) enumTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getFunctionalPropertiesDeclarationsType()
	{
		return functionalPropertiesDeclarationsTypeEClass;
	}

	@Override
	public EReference getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration()
	{
		return (EReference) functionalPropertiesDeclarationsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getFunctionalPropertiesType()
	{
		return functionalPropertiesTypeEClass;
	}

	@Override
	public EAttribute getFunctionalPropertiesType_FunctionalPropertiesMap()
	{
		// The map attribute sits at index 0, ahead of the individual FunctionalProperty references
		// at 1. Swapping them would break both casts.
		return (EAttribute) functionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFunctionalPropertiesType_FunctionalProperty()
	{
		return (EReference) functionalPropertiesTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFunctionalPropertiesType_ConfiguredByCore()
	{
		return (EAttribute) functionalPropertiesTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getFunctionalPropertyDeclarationType()
	{
		return functionalPropertyDeclarationTypeEClass;
	}

	@Override
	public EReference getFunctionalPropertyDeclarationType_ApplicableModes()
	{
		// Declarations start with two references at 0 and 1, so their descriptive attributes begin
		// at index 2.
		return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFunctionalPropertyDeclarationType_StateDeclaration()
	{
		return (EReference) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFunctionalPropertyDeclarationType_Description()
	{
		return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFunctionalPropertyDeclarationType_Id()
	{
		return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getFunctionalPropertyDeclarationType_Name()
	{
		return (EAttribute) functionalPropertyDeclarationTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getFunctionalPropertyType()
	{
		return functionalPropertyTypeEClass;
	}

	@Override
	public EReference getFunctionalPropertyType_State()
	{
		return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFunctionalPropertyType_ConnectionSpecificException()
	{
		return (EReference) functionalPropertyTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFunctionalPropertyType_ConfiguredByCore()
	{
		return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFunctionalPropertyType_Default()
	{
		return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getFunctionalPropertyType_Id()
	{
		return (EAttribute) functionalPropertyTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getGlobalOptionsType()
	{
		return globalOptionsTypeEClass;
	}

	@Override
	public EAttribute getGlobalOptionsType_Group()
	{
		return (EAttribute) globalOptionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getGlobalOptionsType_Bool()
	{
		return (EReference) globalOptionsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getGlobalOptionsType_String()
	{
		return (EReference) globalOptionsTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getGlobalOptionsType_Enum()
	{
		return (EReference) globalOptionsTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getGlobalOptionsType_Group1()
	{
		// Group1 is the reference to nested groups at index 4. It is distinct from the Group
		// attribute at index 0 of the same class.
		return (EReference) globalOptionsTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getGroupType()
	{
		return groupTypeEClass;
	}

	@Override
	public EAttribute getGroupType_Group()
	{
		// Group types repeat the layout of global options for indexes 0 to 3, Group, Bool, String
		// and Enum, but put the Name attribute at 4 where global options have the Group1
		// reference.
		return (EAttribute) groupTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getGroupType_Bool()
	{
		return (EReference) groupTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getGroupType_String()
	{
		return (EReference) groupTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getGroupType_Enum()
	{
		return (EReference) groupTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getGroupType_Name()
	{
		return (EAttribute) groupTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getGuiType()
	{
		return guiTypeEClass;
	}

	@Override
	public EAttribute getGuiType_Color()
	{
		return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getGuiType_Icon()
	{
		return (EAttribute) guiTypeEClass.getEStructuralFeatures().get(1);
	}

    public EClass getItemType() {
        return this.itemTypeEClass;
    }

    /**
     * getEStructuralFeatures lists only the features declared on this class, not inherited ones.
     * So index 0 is the first feature declared here, whatever supertypes ItemType may have. An
     * index past the end of the list throws IndexOutOfBoundsException.
     */
    public EAttribute getItemType_Description() {
        return (EAttribute)this.itemTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getItemType_Id() {
        return (EAttribute)this.itemTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getItemType_Label() {
        return (EAttribute)this.itemTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getMappedNonPeripheral() {
        return this.mappedNonPeripheralEClass;
    }

    public EAttribute getMappedNonPeripheral_Channel() {
        return (EAttribute)this.mappedNonPeripheralEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getMappedNonPeripheral_Features() {
        return (EAttribute)this.mappedNonPeripheralEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getMappedNonPeripheral_Signal() {
        return (EAttribute)this.mappedNonPeripheralEClass.getEStructuralFeatures().get(2);
    }

    public EClass getMappedPeripheral() {
        return this.mappedPeripheralEClass;
    }

    public EAttribute getMappedPeripheral_Channel() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getMappedPeripheral_Features() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getMappedPeripheral_Peripheral() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getMappedPeripheral_Signal() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(3);
    }

    public EClass getModeSpecificType() {
        return this.modeSpecificTypeEClass;
    }

    /**
     * Attributes and references share one index sequence. Here a reference sits at 0, the
     * attribute Group at 1, and references again at 2 to 4. If the element at an index is not the
     * kind it is cast to, ClassCastException is thrown instead of returning null.
     */
    public EReference getModeSpecificType_ApplicableMode() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getModeSpecificType_Group() {
        return (EAttribute)this.modeSpecificTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getModeSpecificType_Assign() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getModeSpecificType_ConstAssign() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(3);
    }

    public EReference getModeSpecificType_Disallow() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(4);
    }

    public EClass getNonPeripheralAliasType() {
        return this.nonPeripheralAliasTypeEClass;
    }

    /**
     * MappedTo is a reference at 0 ahead of the two attributes, so Channel is at 1 and Signal at
     * 2. The peripheral alias below follows the same layout with one more attribute.
     */
    public EReference getNonPeripheralAliasType_MappedTo() {
        return (EReference)this.nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getNonPeripheralAliasType_Channel() {
        return (EAttribute)this.nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getNonPeripheralAliasType_Signal() {
        return (EAttribute)this.nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getNonPeripheralPinFunctionRefType() {
        return this.nonPeripheralPinFunctionRefTypeEClass;
    }

    public EAttribute getNonPeripheralPinFunctionRefType_Id() {
        return (EAttribute)this.nonPeripheralPinFunctionRefTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getNonPeripheralPinFunctionsType() {
        return this.nonPeripheralPinFunctionsTypeEClass;
    }

    public EReference getNonPeripheralPinFunctionsType_NonPeripheralPinFunction() {
        return (EReference)this.nonPeripheralPinFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getNonPeripheralPinFunctionType() {
        return this.nonPeripheralPinFunctionTypeEClass;
    }

    public EReference getNonPeripheralPinFunctionType_Gui() {
        return (EReference)this.nonPeripheralPinFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getOptionsType() {
        return this.optionsTypeEClass;
    }

    public EReference getOptionsType_Option() {
        return (EReference)this.optionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getOptionType() {
        return this.optionTypeEClass;
    }

    public EAttribute getOptionType_Id() {
        return (EAttribute)this.optionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPackageFunctionsType() {
        return this.packageFunctionsTypeEClass;
    }

    public EReference getPackageFunctionsType_PackageFunction() {
        return (EReference)this.packageFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPackageFunctionType() {
        return this.packageFunctionTypeEClass;
    }

    public EAttribute getPackageFunctionType_Description() {
        return (EAttribute)this.packageFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPackageFunctionType_Id() {
        return (EAttribute)this.packageFunctionTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPackageFunctionType_Name() {
        return (EAttribute)this.packageFunctionTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getPartInformationType() {
        return this.partInformationTypeEClass;
    }

    public EReference getPartInformationType_PartNumber() {
        return (EReference)this.partInformationTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPartNumberType() {
        return this.partNumberTypeEClass;
    }

    public EAttribute getPartNumberType_Package() {
        return (EAttribute)this.partNumberTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPartNumberType_Id() {
        return (EAttribute)this.partNumberTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPartNumberType_Pins() {
        return (EAttribute)this.partNumberTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getPeripheralAliasType() {
        return this.peripheralAliasTypeEClass;
    }

    /**
     * Same layout as the non-peripheral alias, but Peripheral sits between Channel and Signal,
     * which pushes Signal to 3.
     */
    public EReference getPeripheralAliasType_MappedTo() {
        return (EReference)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralAliasType_Channel() {
        return (EAttribute)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralAliasType_Peripheral() {
        return (EAttribute)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralAliasType_Signal() {
        return (EAttribute)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(3);
    }

    public EClass getPeripheralConnection() {
        return this.peripheralConnectionEClass;
    }

    /**
     * The first four features of PeripheralConnection are references at 0 to 3. The attributes
     * continue at 4 to 8.
     */
    public EReference getPeripheralConnection_PeripheralSignalRef() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPeripheralConnection_NonPeripheralPinFunctionRef() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPeripheralConnection_UnroutedPinFunctionRef() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(2);
    }

    public EReference getPeripheralConnection_Configuration() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(3);
    }

    /**
     * ConfiguredByCore is the first attribute of PeripheralConnection, yet its index is 4 because
     * four references come before it.
     */
    public EAttribute getPeripheralConnection_ConfiguredByCore() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPeripheralConnection_Default() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getPeripheralConnection_DependentOnDirection() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(6);
    }

    public EAttribute getPeripheralConnection_Directions() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(7);
    }

    public EAttribute getPeripheralConnection_Exclusive() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(8);
    }

    public EClass getPeripheralSignalRef() {
        return this.peripheralSignalRefEClass;
    }

    public EAttribute getPeripheralSignalRef_Channel() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralSignalRef_Features() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralSignalRef_Peripheral() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralSignalRef_Signal() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(3);
    }

    /**
     * PeripheralSignalRefType has no feature accessors here; only its EClass is exposed. Its
     * features can only be reached through the returned EClass.
     */
    public EClass getPeripheralSignalRefType() {
        return this.peripheralSignalRefTypeEClass;
    }

    public EClass getPeripheralSignalsType() {
        return this.peripheralSignalsTypeEClass;
    }

    public EReference getPeripheralSignalsType_PeripheralSignal() {
        return (EReference)this.peripheralSignalsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPeripheralSignalType() {
        return this.peripheralSignalTypeEClass;
    }

    public EReference getPeripheralSignalType_SignalChannels() {
        return (EReference)this.peripheralSignalTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPeripheralSignalType_SignalFeatures() {
        return (EReference)this.peripheralSignalTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getPeripheralsType() {
        return this.peripheralsTypeEClass;
    }

    public EReference getPeripheralsType_Peripheral() {
        return (EReference)this.peripheralsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPeripheralType() {
        return this.peripheralTypeEClass;
    }

    /**
     * Unlike PeripheralTypeType below, PeripheralType declares only attributes, so its indices 0
     * to 4 are all cast to EAttribute.
     */
    public EAttribute getPeripheralType_ConfiguredByCore() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralType_Description() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralType_Id() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralType_Name() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPeripheralType_PeripheralType() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(4);
    }

    public EClass getPeripheralTypeSignalRef() {
        return this.peripheralTypeSignalRefEClass;
    }

    public EAttribute getPeripheralTypeSignalRef_Channel() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralTypeSignalRef_Features() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralTypeSignalRef_PeripheralType() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralTypeSignalRef_Signal() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(3);
    }

    /**
     * As with PeripheralSignalRefType, only the EClass is exposed and no feature is read by index.
     */
    public EClass getPeripheralTypeSignalRefType() {
        return this.peripheralTypeSignalRefTypeEClass;
    }

    public EClass getPeripheralTypesType() {
        return this.peripheralTypesTypeEClass;
    }

    public EReference getPeripheralTypesType_PeripheralType() {
        return (EReference)this.peripheralTypesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPeripheralTypeType() {
        return this.peripheralTypeTypeEClass;
    }

    /**
     * Gui and PeripheralSignals are references at 0 and 1, so Description, the first attribute, is
     * at 2.
     */
    public EReference getPeripheralTypeType_Gui() {
        return (EReference)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPeripheralTypeType_PeripheralSignals() {
        return (EReference)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralTypeType_Description() {
        return (EAttribute)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralTypeType_Id() {
        return (EAttribute)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPeripheralTypeType_Name() {
        return (EAttribute)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(4);
    }

    public EClass getPin() {
        return this.pinEClass;
    }

    /**
     * Pin declares its four references before its four attributes, so Description starts the
     * attributes at index 4 and PowerPin ends them at 7.
     */
    public EReference getPin_Options() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPin_Connections() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPin_FunctionalProperties() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(2);
    }

    public EReference getPin_Constraints() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPin_Description() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPin_Label() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getPin_Name() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(6);
    }

    public EAttribute getPin_PowerPin() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(7);
    }

    public EClass getPinConnection() {
        return this.pinConnectionEClass;
    }

    /**
     * ConnectionsMap is an attribute and Connections is a reference with a similar name. They are
     * separate features at 0 and 1. Swapping their order would make both casts fail.
     */
    public EAttribute getPinConnection_ConnectionsMap() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPinConnection_Connections() {
        return (EReference)this.pinConnectionEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPinConnection_ConfiguredByCore() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPinConnection_NamePart() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPinConnection_PackageFunction() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(4);
    }

    public EClass getPinPowerGroupsType() {
        return this.pinPowerGroupsTypeEClass;
    }

    public EReference getPinPowerGroupsType_PinPowerGroup() {
        return (EReference)this.pinPowerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPinPowerGroupType() {
        return this.pinPowerGroupTypeEClass;
    }

    /**
     * All six features of PinPowerGroupType are attributes. HiLimit at 2 and LoLimit at 4 are not
     * adjacent, because the order here follows the declared feature order rather than pairing
     * related values.
     */
    public EAttribute getPinPowerGroupType_AllowedValues() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPinPowerGroupType_Description() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPinPowerGroupType_HiLimit() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPinPowerGroupType_Id() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPinPowerGroupType_LoLimit() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPinPowerGroupType_Name() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(5);
    }

    public EClass getPinsModelRoot() {
        return this.pinsModelRootEClass;
    }

    /**
     * Mixed, XMLNSPrefixMap and XSISchemaLocation take positions 0 to 2, so SignalConfiguration is
     * at 3. Mixed is an attribute while the next three are references.
     */
    public EAttribute getPinsModelRoot_Mixed() {
        return (EAttribute)this.pinsModelRootEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPinsModelRoot_XMLNSPrefixMap() {
        return (EReference)this.pinsModelRootEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPinsModelRoot_XSISchemaLocation() {
        return (EReference)this.pinsModelRootEClass.getEStructuralFeatures().get(2);
    }

    public EReference getPinsModelRoot_SignalConfiguration() {
        return (EReference)this.pinsModelRootEClass.getEStructuralFeatures().get(3);
    }

    public EClass getPinsType() {
        return this.pinsTypeEClass;
    }

    /**
     * Group is an attribute at 0, followed by the references Pin at 1 and UnbondedPin at 2. Pin
     * and UnbondedPin are distinct features, so each getter returns a different reference.
     */
    public EAttribute getPinsType_Group() {
        return (EAttribute)this.pinsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPinsType_Pin() {
        return (EReference)this.pinsTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPinsType_UnbondedPin() {
        return (EReference)this.pinsTypeEClass.getEStructuralFeatures().get(2);
    }

    /**
     * This returns the field as it is and creates nothing. The feature accessors below call
     * methods on these fields, so they throw NullPointerException while a field is still null.
     */
    public EClass getPinType() {
        return pinTypeEClass;
    }

    /**
     * Index 0 of the pin type's feature list. Indices 0 to 5 must stay in this order:
     * ConfiguredByCore, Coords, CoordsEnd, CoordsLabel, PowerGroup, Side. Inserting a feature
     * shifts every later index, and the casts then return the wrong feature or throw
     * ClassCastException. With fewer than six features, get(5) throws IndexOutOfBoundsException.
     */
    public EAttribute getPinType_ConfiguredByCore() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPinType_Coords() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPinType_CoordsEnd() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPinType_CoordsLabel() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPinType_PowerGroup() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPinType_Side() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(5);
    }

    public EClass getPowerGroupsType() {
        return powerGroupsTypeEClass;
    }

    /**
     * Both power-group features are references, so indices 0 and 1 are cast to EReference. Turning
     * either one into an attribute would break this cast.
     */
    public EReference getPowerGroupsType_PinPowerGroups() {
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPowerGroupsType_SignalValidationPowerGroups() {
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getReferenceType() {
        return referenceTypeEClass;
    }

    public EAttribute getReferenceType_File() {
        return (EAttribute)referenceTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getRelatedConnectionsType() {
        return relatedConnectionsTypeEClass;
    }

    /**
     * Attributes and references share one list. Here index 0 is an attribute and indices 1 to 3
     * are references, so the cast type depends on the position as well as the name.
     */
    public EAttribute getRelatedConnectionsType_ConnectionEntityRef() {
        return (EAttribute)relatedConnectionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getRelatedConnectionsType_PeripheralSignalRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getRelatedConnectionsType_NonPeripheralPinFunctionRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getRelatedConnectionsType_UnroutedPinFunctionRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(3);
    }

    public EClass getRoutingAliasesType() {
        return routingAliasesTypeEClass;
    }

    public EReference getRoutingAliasesType_PeripheralAlias() {
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getRoutingAliasesType_NonPeripheralAlias() {
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getSignalChannelsType() {
        return signalChannelsTypeEClass;
    }

    public EReference getSignalChannelsType_SignalChannel() {
        return (EReference)signalChannelsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalConfigurationType() {
        return signalConfigurationTypeEClass;
    }

    /**
     * This class has sixteen features, indices 0 to 15, all cast as references. PartInformation is
     * at 0 and Reference is at 15. A feature added anywhere before Reference moves it to 16, and
     * get(15) then returns the wrong feature.
     */
    public EReference getSignalConfigurationType_PartInformation() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalConfigurationType_PeripheralTypes() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalConfigurationType_Peripherals() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getSignalConfigurationType_RoutingAliases() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(3);
    }

    public EReference getSignalConfigurationType_PackageFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(4);
    }

    public EReference getSignalConfigurationType_NonPeripheralPinFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(5);
    }

    public EReference getSignalConfigurationType_UnroutedPinFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(6);
    }

    public EReference getSignalConfigurationType_FunctionalPropertiesDeclarations() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(7);
    }

    public EReference getSignalConfigurationType_ConfigurationSequence() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(8);
    }

    public EReference getSignalConfigurationType_PowerGroups() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(9);
    }

    public EReference getSignalConfigurationType_Pins() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(10);
    }

    public EReference getSignalConfigurationType_SignalRoutes() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(11);
    }

    public EReference getSignalConfigurationType_SignalRelatedFunctionalProperties() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(12);
    }

    public EReference getSignalConfigurationType_GlobalConstraints() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(13);
    }

    public EReference getSignalConfigurationType_GlobalOptions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(14);
    }

    public EReference getSignalConfigurationType_Reference() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(15);
    }

    public EClass getSignalFeaturesType() {
        return signalFeaturesTypeEClass;
    }

    public EReference getSignalFeaturesType_SignalFeature() {
        return (EReference)signalFeaturesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalFeatureType() {
        return signalFeatureTypeEClass;
    }

    public EAttribute getSignalFeatureType_Description() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getSignalFeatureType_Id() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getSignalFeatureType_Name() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getSignalFunctionalProperty() {
        return signalFunctionalPropertyEClass;
    }

    /**
     * This class has the same three ref features as RelatedConnectionsType, but here they start at
     * index 0, not 1. Positions belong to each class and cannot be copied from one class to
     * another.
     */
    public EReference getSignalFunctionalProperty_PeripheralSignalRef() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalFunctionalProperty_NonPeripheralPinFunctionRef() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalFunctionalProperty_UnroutedPinFunctionRef() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(2);
    }

    public EReference getSignalFunctionalProperty_EnumProperty() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Id is the last of five features, at index 4, after four references.
     */
    public EAttribute getSignalFunctionalProperty_Id() {
        return (EAttribute)signalFunctionalPropertyEClass.getEStructuralFeatures().get(4);
    }

    public EClass getSignalRelatedFunctionalPropertiesType() {
        return signalRelatedFunctionalPropertiesTypeEClass;
    }

    public EReference getSignalRelatedFunctionalPropertiesType_FunctionalProperty() {
        return (EReference)signalRelatedFunctionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalRoutesType() {
        return signalRoutesTypeEClass;
    }

    public EReference getSignalRoutesType_SignalRoute() {
        return (EReference)signalRoutesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalRouteType() {
        return signalRouteTypeEClass;
    }

    /**
     * References come first at 0 to 2, and attributes follow at 3 to 6. A new reference put among
     * the first three would push ConfiguredByCore off index 3.
     */
    public EReference getSignalRouteType_Options() {
        return (EReference)signalRouteTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalRouteType_Connections() {
        return (EReference)signalRouteTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalRouteType_Constraints() {
        return (EReference)signalRouteTypeEClass.getEStructuralFeatures().get(2);
    }

    /**
     * ConfiguredByCore also exists on the pin type at index 0. Each accessor reads only its own
     * class's list, so the two indices are independent.
     */
    public EAttribute getSignalRouteType_ConfiguredByCore() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getSignalRouteType_Description() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getSignalRouteType_Id() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getSignalRouteType_Name() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(6);
    }

    public EClass getUnroutedPinFunctionRefType() {
        return unroutedPinFunctionRefTypeEClass;
    }

    public EClass getSignalValidationPowerGroupsType() {
        return signalValidationPowerGroupsTypeEClass;
    }

    public EReference getSignalValidationPowerGroupsType_SignalValidationPowerGroup() {
        return (EReference)signalValidationPowerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalValidationPowerGroupType() {
        return signalValidationPowerGroupTypeEClass;
    }

    /**
     * Group is the only attribute before the references, sitting alone at index 0. Six references
     * follow at 1 to 6, then ConflictLevel, Id and Name at 7 to 9.
     */
    public EAttribute getSignalValidationPowerGroupType_Group() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalValidationPowerGroupType_PeripheralSignalRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalValidationPowerGroupType_NonPeripheralPinFunctionRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getSignalValidationPowerGroupType_UnroutedPinFunctionRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(3);
    }

    public EReference getSignalValidationPowerGroupType_AllPeripheralSignalRefs() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(4);
    }

    public EReference getSignalValidationPowerGroupType_PeripheralTypeSignalRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(5);
    }

    public EReference getSignalValidationPowerGroupType_AllPeripheralTypeSignalRefs() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(6);
    }

    public EAttribute getSignalValidationPowerGroupType_ConflictLevel() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(7);
    }

    public EAttribute getSignalValidationPowerGroupType_Id() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(8);
    }

    public EAttribute getSignalValidationPowerGroupType_Name() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(9);
    }

    public EClass getStateDeclarationType() {
        return stateDeclarationTypeEClass;
    }

    public EAttribute getStateDeclarationType_Description() {
        return (EAttribute)stateDeclarationTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStateDeclarationType_Id() {
        return (EAttribute)stateDeclarationTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getStateDeclarationType_Name() {
        return (EAttribute)stateDeclarationTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getStateType() {
        return stateTypeEClass;
    }

    /**
     * Configuration is a reference at index 0, and Id is an attribute at index 1.
     */
    public EReference getStateType_Configuration() {
        return (EReference)stateTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStateType_Id() {
        return (EAttribute)stateTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getStringType() {
        return stringTypeEClass;
    }

    /**
     * This class has four attributes at indices 0 to 3, in the order Description, Default, Id,
     * Label.
     */
    public EAttribute getStringType_Description() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStringType_Default() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getStringType_Id() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getStringType_Label() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(3);
    }

    public EClass getUnroutedPinFunctionRef() {
        return unroutedPinFunctionRefEClass;
    }

    public EAttribute getUnroutedPinFunctionRef_Id() {
        return (EAttribute)unroutedPinFunctionRefEClass.getEStructuralFeatures().get(0);
    }

    public EClass getUnroutedPinFunctionsType() {
        return unroutedPinFunctionsTypeEClass;
    }

    public EReference getUnroutedPinFunctionsType_UnroutedPinFunction() {
        return (EReference)unroutedPinFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getUnroutedPinFunctionType() {
        return unroutedPinFunctionTypeEClass;
    }

    /**
     * Gui is a reference at index 0, and the other three features are attributes at 1 to 3.
     */
    public EReference getUnroutedPinFunctionType_Gui() {
        return (EReference)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getUnroutedPinFunctionType_Description() {
        return (EAttribute)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getUnroutedPinFunctionType_Id() {
        return (EAttribute)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getUnroutedPinFunctionType_Name() {
        return (EAttribute)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(3);
    }

    public EEnum getDirection() {
        return directionEEnum;
    }

    public EEnum getIcon() {
        return iconEEnum;
    }

    public EEnum getMode() {
        return modeEEnum;
    }

    public EEnum getOption() {
        return optionEEnum;
    }

    public EEnum getPackageSide() {
        return packageSideEEnum;
    }

    public EDataType getChannelId() {
        return channelIdEDataType;
    }

    public EDataType getColor() {
        return colorEDataType;
    }

    public EDataType getConfiguredByCore() {
        return configuredByCoreEDataType;
    }

    public EDataType getCoreId() {
        return coreIdEDataType;
    }

    public EDataType getDirectionObject() {
        return directionObjectEDataType;
    }

    public EDataType getDirections() {
        return directionsEDataType;
    }

    public EDataType getFeaturesType() {
        return featuresTypeEDataType;
    }

    public EDataType getFeaturesType1() {
        return featuresType1EDataType;
    }

    public EDataType getFeaturesType4() {
        return featuresType4EDataType;
    }

    public EDataType getFeaturesType5() {
        return featuresType5EDataType;
    }

    public EDataType getFeaturesType3() {
        return featuresType3EDataType;
    }

    public EDataType getFeaturesType2() {
        return featuresType2EDataType;
    }

    public EDataType getIconObject() {
        return iconObjectEDataType;
    }

    public EDataType getModeObject() {
        return modeObjectEDataType;
    }

    public EDataType getModes() {
        return modesEDataType;
    }

    public EDataType getOptionObject() {
        return optionObjectEDataType;
    }

    public EDataType getPackageSideObject() {
        return packageSideObjectEDataType;
    }

    public EDataType getPowerGroupValues() {
        return powerGroupValuesEDataType;
    }

    public EDataType getUnifiedIds() {
        return unifiedIdsEDataType;
    }

    /**
     * The factory held by EPackageImpl is cast to the model's factory interface. Any other factory
     * type throws ClassCastException. A null factory passes the cast and is returned as null.
     */
    public IPinsModelFactory getPinsModelFactory() {
        return (IPinsModelFactory)getEFactoryInstance();
    }

    private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package; does nothing if they were already created.
	 */
	public void createPackageContents() {
		// Repeat calls are no-ops, so the classifier lists are never filled twice and the cached
		// fields keep pointing at the first set of objects.
		if (isCreated) return;
		// The flag is set before any classifier is built, so a call that re-enters while the
		// package is still being built also returns at once.
		isCreated = true;

		// Create classes and their features
		allPeripheralSignalRefsEClass = createEClass(0);
		// In EMF, createEAttribute and createEReference set the given number as the feature ID and
		// append the feature to the owner's list. The list index matches the ID only while each
		// class's features are created in ascending order with no gaps.
		createEAttribute(allPeripheralSignalRefsEClass, 0);
		createEAttribute(allPeripheralSignalRefsEClass, 1);
		createEAttribute(allPeripheralSignalRefsEClass, 2);

		// This class gets no features here, so its feature list stays empty.
		allPeripheralSignalRefsTypeEClass = createEClass(1);

		allPeripheralTypeSignalRefsEClass = createEClass(2);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 0);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 1);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 2);

		allPeripheralTypeSignalRefsTypeEClass = createEClass(3);

		applicableModesTypeEClass = createEClass(4);
		// References and attributes share one numbering per class, so this reference takes feature
		// ID 0 just as an attribute would.
		createEReference(applicableModesTypeEClass, 0);

		applicableModeTypeEClass = createEClass(5);
		createEAttribute(applicableModeTypeEClass, 0);
		createEAttribute(applicableModeTypeEClass, 1);

		boolTypeEClass = createEClass(6);
		createEAttribute(boolTypeEClass, 0);
		createEAttribute(boolTypeEClass, 1);
		createEAttribute(boolTypeEClass, 2);
		createEAttribute(boolTypeEClass, 3);

		configurationTypeEClass = createEClass(7);
		createEAttribute(configurationTypeEClass, 0);
		// Attributes and references are interleaved by ID. Moving a reference to sit with the
		// other references would shift the feature list positions away from their IDs.
		createEReference(configurationTypeEClass, 1);
		createEReference(configurationTypeEClass, 2);
		createEReference(configurationTypeEClass, 3);
		createEReference(configurationTypeEClass, 4);
		createEAttribute(configurationTypeEClass, 5);
		createEAttribute(configurationTypeEClass, 6);
		createEAttribute(configurationTypeEClass, 7);
		createEAttribute(configurationTypeEClass, 8);
		createEAttribute(configurationTypeEClass, 9);

		connectableSignalEClass = createEClass(8);
		createEAttribute(connectableSignalEClass, 0);
		createEAttribute(connectableSignalEClass, 1);
		createEAttribute(connectableSignalEClass, 2);
		createEAttribute(connectableSignalEClass, 3);
		createEAttribute(connectableSignalEClass, 4);
		createEAttribute(connectableSignalEClass, 5);

		connectionSpecificExceptionTypeEClass = createEClass(9);
		createEReference(connectionSpecificExceptionTypeEClass, 0);
		createEReference(connectionSpecificExceptionTypeEClass, 1);
		createEAttribute(connectionSpecificExceptionTypeEClass, 2);

		connectionsTypeEClass = createEClass(10);
		createEAttribute(connectionsTypeEClass, 0);
		createEReference(connectionsTypeEClass, 1);

		enumTypeEClass = createEClass(11);
		createEAttribute(enumTypeEClass, 0);
		createEReference(enumTypeEClass, 1);
		createEAttribute(enumTypeEClass, 2);
		createEAttribute(enumTypeEClass, 3);
		createEAttribute(enumTypeEClass, 4);

		functionalPropertiesDeclarationsTypeEClass = createEClass(12);
		createEReference(functionalPropertiesDeclarationsTypeEClass, 0);

		functionalPropertiesTypeEClass = createEClass(13);
		createEAttribute(functionalPropertiesTypeEClass, 0);
		createEReference(functionalPropertiesTypeEClass, 1);
		createEAttribute(functionalPropertiesTypeEClass, 2);

		functionalPropertyDeclarationTypeEClass = createEClass(14);
		createEReference(functionalPropertyDeclarationTypeEClass, 0);
		createEReference(functionalPropertyDeclarationTypeEClass, 1);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 2);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 3);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 4);

		functionalPropertyTypeEClass = createEClass(15);
		createEReference(functionalPropertyTypeEClass, 0);
		createEReference(functionalPropertyTypeEClass, 1);
		createEAttribute(functionalPropertyTypeEClass, 2);
		createEAttribute(functionalPropertyTypeEClass, 3);
		createEAttribute(functionalPropertyTypeEClass, 4);

		globalOptionsTypeEClass = createEClass(16);
		createEAttribute(globalOptionsTypeEClass, 0);
		createEReference(globalOptionsTypeEClass, 1);
		createEReference(globalOptionsTypeEClass, 2);
		createEReference(globalOptionsTypeEClass, 3);
		createEReference(globalOptionsTypeEClass, 4);

		groupTypeEClass = createEClass(17);
		createEAttribute(groupTypeEClass, 0);
		createEReference(groupTypeEClass, 1);
		createEReference(groupTypeEClass, 2);
		createEReference(groupTypeEClass, 3);
		createEAttribute(groupTypeEClass, 4);

		guiTypeEClass = createEClass(18);
		createEAttribute(guiTypeEClass, 0);
		createEAttribute(guiTypeEClass, 1);

		itemTypeEClass = createEClass(19);
		createEAttribute(itemTypeEClass, 0);
		createEAttribute(itemTypeEClass, 1);
		createEAttribute(itemTypeEClass, 2);

		mappedNonPeripheralEClass = createEClass(20);
		createEAttribute(mappedNonPeripheralEClass, 0);
		createEAttribute(mappedNonPeripheralEClass, 1);
		createEAttribute(mappedNonPeripheralEClass, 2);

		mappedPeripheralEClass = createEClass(21);
		createEAttribute(mappedPeripheralEClass, 0);
		createEAttribute(mappedPeripheralEClass, 1);
		createEAttribute(mappedPeripheralEClass, 2);
		createEAttribute(mappedPeripheralEClass, 3);

		modeSpecificTypeEClass = createEClass(22);
		createEReference(modeSpecificTypeEClass, 0);
		createEAttribute(modeSpecificTypeEClass, 1);
		createEReference(modeSpecificTypeEClass, 2);
		createEReference(modeSpecificTypeEClass, 3);
		createEReference(modeSpecificTypeEClass, 4);

		nonPeripheralAliasTypeEClass = createEClass(23);
		createEReference(nonPeripheralAliasTypeEClass, 0);
		createEAttribute(nonPeripheralAliasTypeEClass, 1);
		createEAttribute(nonPeripheralAliasTypeEClass, 2);

		nonPeripheralPinFunctionRefTypeEClass = createEClass(24);
		createEAttribute(nonPeripheralPinFunctionRefTypeEClass, 0);

		nonPeripheralPinFunctionsTypeEClass = createEClass(25);
		createEReference(nonPeripheralPinFunctionsTypeEClass, 0);

		nonPeripheralPinFunctionTypeEClass = createEClass(26);
		// This class's only feature gets ID 6 rather than 0. After this call the list index is 0
		// but the feature ID is 6. Any code that looks features up by ID has to use 6.
		createEReference(nonPeripheralPinFunctionTypeEClass, 6);

		optionsTypeEClass = createEClass(27);
		createEReference(optionsTypeEClass, 0);

		optionTypeEClass = createEClass(28);
		createEAttribute(optionTypeEClass, 0);

		packageFunctionsTypeEClass = createEClass(29);
		createEReference(packageFunctionsTypeEClass, 0);

		packageFunctionTypeEClass = createEClass(30);
		createEAttribute(packageFunctionTypeEClass, 0);
		createEAttribute(packageFunctionTypeEClass, 1);
		createEAttribute(packageFunctionTypeEClass, 2);

		partInformationTypeEClass = createEClass(31);
		createEReference(partInformationTypeEClass, 0);

		partNumberTypeEClass = createEClass(32);
		createEAttribute(partNumberTypeEClass, 0);
		createEAttribute(partNumberTypeEClass, 1);
		createEAttribute(partNumberTypeEClass, 2);

		peripheralAliasTypeEClass = createEClass(33);
		createEReference(peripheralAliasTypeEClass, 0);
		createEAttribute(peripheralAliasTypeEClass, 1);
		createEAttribute(peripheralAliasTypeEClass, 2);
		createEAttribute(peripheralAliasTypeEClass, 3);

		peripheralConnectionEClass = createEClass(34);
		createEReference(peripheralConnectionEClass, 0);
		createEReference(peripheralConnectionEClass, 1);
		createEReference(peripheralConnectionEClass, 2);
		createEReference(peripheralConnectionEClass, 3);
		createEAttribute(peripheralConnectionEClass, 4);
		createEAttribute(peripheralConnectionEClass, 5);
		createEAttribute(peripheralConnectionEClass, 6);
		createEAttribute(peripheralConnectionEClass, 7);
		createEAttribute(peripheralConnectionEClass, 8);

		peripheralSignalRefEClass = createEClass(35);
		createEAttribute(peripheralSignalRefEClass, 0);
		createEAttribute(peripheralSignalRefEClass, 1);
		createEAttribute(peripheralSignalRefEClass, 2);
		createEAttribute(peripheralSignalRefEClass, 3);

		peripheralSignalRefTypeEClass = createEClass(36);

		peripheralSignalsTypeEClass = createEClass(37);
		createEReference(peripheralSignalsTypeEClass, 0);

		peripheralSignalTypeEClass = createEClass(38);
		// IDs 6 and 7 are used here, not 0 and 1, so the list positions 0 and 1 do not equal the
		// feature IDs.
		createEReference(peripheralSignalTypeEClass, 6);
		createEReference(peripheralSignalTypeEClass, 7);

		peripheralsTypeEClass = createEClass(39);
		createEReference(peripheralsTypeEClass, 0);

		peripheralTypeEClass = createEClass(40);
		createEAttribute(peripheralTypeEClass, 0);
		createEAttribute(peripheralTypeEClass, 1);
		createEAttribute(peripheralTypeEClass, 2);
		createEAttribute(peripheralTypeEClass, 3);
		createEAttribute(peripheralTypeEClass, 4);

		peripheralTypeSignalRefEClass = createEClass(41);
		createEAttribute(peripheralTypeSignalRefEClass, 0);
		createEAttribute(peripheralTypeSignalRefEClass, 1);
		createEAttribute(peripheralTypeSignalRefEClass, 2);
		createEAttribute(peripheralTypeSignalRefEClass, 3);

		peripheralTypeSignalRefTypeEClass = createEClass(42);

		peripheralTypesTypeEClass = createEClass(43);
		createEReference(peripheralTypesTypeEClass, 0);

		peripheralTypeTypeEClass = createEClass(44);
		createEReference(peripheralTypeTypeEClass, 0);
		createEReference(peripheralTypeTypeEClass, 1);
		createEAttribute(peripheralTypeTypeEClass, 2);
		createEAttribute(peripheralTypeTypeEClass, 3);
		createEAttribute(peripheralTypeTypeEClass, 4);

		pinEClass = createEClass(45);
		createEReference(pinEClass, 0);
		createEReference(pinEClass, 1);
		createEReference(pinEClass, 2);
		createEReference(pinEClass, 3);
		createEAttribute(pinEClass, 4);
		createEAttribute(pinEClass, 5);
		createEAttribute(pinEClass, 6);
		createEAttribute(pinEClass, 7);

		pinConnectionEClass = createEClass(46);
		createEAttribute(pinConnectionEClass, 0);
		createEReference(pinConnectionEClass, 1);
		createEAttribute(pinConnectionEClass, 2);
		createEAttribute(pinConnectionEClass, 3);
		createEAttribute(pinConnectionEClass, 4);

		pinPowerGroupsTypeEClass = createEClass(47);
		createEReference(pinPowerGroupsTypeEClass, 0);

		pinPowerGroupTypeEClass = createEClass(48);
		createEAttribute(pinPowerGroupTypeEClass, 0);
		createEAttribute(pinPowerGroupTypeEClass, 1);
		createEAttribute(pinPowerGroupTypeEClass, 2);
		createEAttribute(pinPowerGroupTypeEClass, 3);
		createEAttribute(pinPowerGroupTypeEClass, 4);
		createEAttribute(pinPowerGroupTypeEClass, 5);

		pinsTypeEClass = createEClass(49);
		createEAttribute(pinsTypeEClass, 0);
		createEReference(pinsTypeEClass, 1);
		createEReference(pinsTypeEClass, 2);

		pinTypeEClass = createEClass(50);
		// Numbering for this class starts at 8, not 0. For example, the feature with ID 13 lands
		// at list position 5, so changing these numbers alters how the features are identified.
		createEAttribute(pinTypeEClass, 8);
		createEAttribute(pinTypeEClass, 9);
		createEAttribute(pinTypeEClass, 10);
		createEAttribute(pinTypeEClass, 11);
		createEAttribute(pinTypeEClass, 12);
		createEAttribute(pinTypeEClass, 13);

		powerGroupsTypeEClass = createEClass(51);
		createEReference(powerGroupsTypeEClass, 0);
		createEReference(powerGroupsTypeEClass, 1);

		referenceTypeEClass = createEClass(52);
		createEAttribute(referenceTypeEClass, 0);

		relatedConnectionsTypeEClass = createEClass(53);
		createEAttribute(relatedConnectionsTypeEClass, 0);
		createEReference(relatedConnectionsTypeEClass, 1);
		createEReference(relatedConnectionsTypeEClass, 2);
		createEReference(relatedConnectionsTypeEClass, 3);

		routingAliasesTypeEClass = createEClass(54);
		createEReference(routingAliasesTypeEClass, 0);
		createEReference(routingAliasesTypeEClass, 1);

		signalChannelsTypeEClass = createEClass(55);
		createEReference(signalChannelsTypeEClass, 0);

		signalConfigurationTypeEClass = createEClass(56);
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
		createEReference(signalConfigurationTypeEClass, 14);
		createEReference(signalConfigurationTypeEClass, 15);

		signalFeaturesTypeEClass = createEClass(57);
		createEReference(signalFeaturesTypeEClass, 0);

		signalFeatureTypeEClass = createEClass(58);
		createEAttribute(signalFeatureTypeEClass, 0);
		createEAttribute(signalFeatureTypeEClass, 1);
		createEAttribute(signalFeatureTypeEClass, 2);

		signalFunctionalPropertyEClass = createEClass(59);
		createEReference(signalFunctionalPropertyEClass, 0);
		createEReference(signalFunctionalPropertyEClass, 1);
		createEReference(signalFunctionalPropertyEClass, 2);
		createEReference(signalFunctionalPropertyEClass, 3);
		createEAttribute(signalFunctionalPropertyEClass, 4);

		signalRelatedFunctionalPropertiesTypeEClass = createEClass(60);
		createEReference(signalRelatedFunctionalPropertiesTypeEClass, 0);

		signalRoutesTypeEClass = createEClass(61);
		createEReference(signalRoutesTypeEClass, 0);

		signalRouteTypeEClass = createEClass(62);
		createEReference(signalRouteTypeEClass, 0);
		createEReference(signalRouteTypeEClass, 1);
		createEReference(signalRouteTypeEClass, 2);
		createEAttribute(signalRouteTypeEClass, 3);
		createEAttribute(signalRouteTypeEClass, 4);
		createEAttribute(signalRouteTypeEClass, 5);
		createEAttribute(signalRouteTypeEClass, 6);

		signalValidationPowerGroupsTypeEClass = createEClass(63);
		createEReference(signalValidationPowerGroupsTypeEClass, 0);

		signalValidationPowerGroupTypeEClass = createEClass(64);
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

		stateDeclarationTypeEClass = createEClass(65);
		createEAttribute(stateDeclarationTypeEClass, 0);
		createEAttribute(stateDeclarationTypeEClass, 1);
		createEAttribute(stateDeclarationTypeEClass, 2);

		stateTypeEClass = createEClass(66);
		createEReference(stateTypeEClass, 0);
		createEAttribute(stateTypeEClass, 1);

		stringTypeEClass = createEClass(67);
		createEAttribute(stringTypeEClass, 0);
		createEAttribute(stringTypeEClass, 1);
		createEAttribute(stringTypeEClass, 2);
		createEAttribute(stringTypeEClass, 3);

		unroutedPinFunctionRefEClass = createEClass(68);
		createEAttribute(unroutedPinFunctionRefEClass, 0);

		// Classifier IDs follow the order of these calls, not the order of the fields. ID 68 goes
		// to unroutedPinFunctionRefEClass and 69 to this one, and inserting a new classifier would
		// shift every ID after it.
		unroutedPinFunctionRefTypeEClass = createEClass(69);

		// The root class comes at ID 70, between the unrouted pin function classes. Its position
		// is set only by this call order.
		pinsModelRootEClass = createEClass(70);
		createEAttribute(pinsModelRootEClass, 0);
		createEReference(pinsModelRootEClass, 1);
		createEReference(pinsModelRootEClass, 2);
		createEReference(pinsModelRootEClass, 3);

		unroutedPinFunctionsTypeEClass = createEClass(71);
		createEReference(unroutedPinFunctionsTypeEClass, 0);

		unroutedPinFunctionTypeEClass = createEClass(72);
		createEReference(unroutedPinFunctionTypeEClass, 0);
		createEAttribute(unroutedPinFunctionTypeEClass, 1);
		createEAttribute(unroutedPinFunctionTypeEClass, 2);
		createEAttribute(unroutedPinFunctionTypeEClass, 3);

		// Create enums
		directionEEnum = createEEnum(73);
		// Enums continue the same classifier numbering after the last class, which was 72, so
		// classes, enums and data types share one ID range.
		iconEEnum = createEEnum(74);
		modeEEnum = createEEnum(75);
		optionEEnum = createEEnum(76);
		packageSideEEnum = createEEnum(77);

		// Create data types
		channelIdEDataType = createEDataType(78);
		// Data types continue the numbering from 78 after the last enum, which was 77. Adding a
		// class or enum above would push every data type ID up by one.
		colorEDataType = createEDataType(79);
		configuredByCoreEDataType = createEDataType(80);
		coreIdEDataType = createEDataType(81);
		directionObjectEDataType = createEDataType(82);
		directionsEDataType = createEDataType(83);
		featuresTypeEDataType = createEDataType(84);
		featuresType1EDataType = createEDataType(85);
		featuresType2EDataType = createEDataType(86);
		featuresType3EDataType = createEDataType(87);
		featuresType4EDataType = createEDataType(88);
		featuresType5EDataType = createEDataType(89);
		iconObjectEDataType = createEDataType(90);
		modeObjectEDataType = createEDataType(91);
		modesEDataType = createEDataType(92);
		optionObjectEDataType = createEDataType(93);
		packageSideObjectEDataType = createEDataType(94);
		powerGroupValuesEDataType = createEDataType(95);
		unifiedIdsEDataType = createEDataType(96);
	}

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
        initEAttribute(getPartNumberType_Pins(), theXMLTypePackage.getInt(),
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

	/**
	 * Attaches one GenModel "documentation" annotation to each listed element. Preconditions:
	 * every classifier field is assigned; every feature getter used below returns its feature; the
	 * direction enum has at least four literals and the mode and option enums at least three. Each
	 * addAnnotation call creates a new EAnnotation and appends it to the target's eAnnotations.
	 * Running this method twice therefore leaves two annotations per element, and a lookup by
	 * source returns the first one found.
	 */
	protected void createGenModelAnnotations() {
		// This is the GenModel annotation source URI. EMF's code generator and
		// EcoreUtil.getDocumentation look up the "documentation" detail only under this exact
		// source. Any other value would still store the text, but those lookups would no longer
		// find it.
		String source = "http://www.eclipse.org/emf/2002/GenModel";
		// The target is the package itself, so this text documents the whole model rather than one
		// classifier. The details array is read as alternating key and value entries. Each array
		// here holds exactly one pair, and a trailing key without a value would be dropped.
		addAnnotation
		  (this,
		   source,
		   new String[] {
			 "documentation",
			 "\n      This XSD specifies the XML schema of the Pins tool property model. Each property defines an interface\n      to a peripheral  functionality (feature) that can be set either to one from a list of possible states (enum property) \n      or to some numeral value (numeral property). Furthermore, for each of this property defines also an implementation:\n      the way how the property value is remapped to register values. Note this remapping may be more complex than just \n      accessing one bit field (e.g. more bit fields can be gathered into one functionality).\n      \n      For documentation purposes, there is also an commented example of this XML in the file PropertyConfiguration.xml \n    "
		   });
		// From here on each call documents one classifier or feature. The texts are stored
		// verbatim, including the leading newline and indentation, so any trimming is left to
		// whoever reads them.
		addAnnotation
		  (allPeripheralSignalRefsEClass,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Reference to all peripheral signals of specified peripheral.\n         "
		   });
		// The text states a cross-reference rule that the schema cannot check: the channel must be
		// declared for the signals of the given peripheral instance. Nothing in this method
		// enforces it; it only records the rule.
		addAnnotation
		  (getAllPeripheralSignalRefs_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a channel of the peripheral signals that are referenced.\n               Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n               Must refer to a channel declared (in 'peripheral_signal' element) for the signals of the specified peripheral instance.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		// The features text here matches the one on getAllPeripheralTypeSignalRefs_Features()
		// except for the final scope word (instance here, type there). Edit both together to keep
		// that difference intentional.
		addAnnotation
		  (getAllPeripheralSignalRefs_Features(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of features of this signal references.\n               Usage depends on parent element specification.\n               Must refer only to features that are declared (in 'peripheral_signal' element) for signals of the specified peripheral instance.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		// The same sentence content is attached to getMappedPeripheral_Peripheral() and
		// getPeripheralSignalRef_Peripheral(). Only the indentation differs. A wording change here
		// does not reach them.
		addAnnotation
		  (getAllPeripheralSignalRefs_Peripheral(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a peripheral instance which signal is referenced.\n               Must refer to a peripheral instance declared in 'peripherals' element.\n            "
		   });
		// This is the type-level counterpart of the instance-level reference class documented
		// above. The features and channel texts that follow differ from the instance variants only
		// in the words "peripheral type".
		addAnnotation
		  (allPeripheralTypeSignalRefsEClass,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Reference to all peripheral signals of specified peripheral type.\n         "
		   });
		// This is the type-scoped twin of the channel text on
		// getAllPeripheralSignalRefs_Channel(). The two texts differ only in the final scope word.
		addAnnotation
		  (getAllPeripheralTypeSignalRefs_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a channel of the peripheral signals that are referenced.\n               Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n               Must refer to a channel declared (in 'peripheral_signal' element) for the signals of the specified peripheral type.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		addAnnotation
		  (getAllPeripheralTypeSignalRefs_Features(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of features of this signal references.\n               Usage depends on parent element specification.\n               Must refer only to features that are declared (in 'peripheral_signal' element) for signals of the specified peripheral type.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		// The same content is attached to getPeripheralTypeSignalRef_PeripheralType(). Both say
		// the value must name a type declared in 'peripheral_types'.
		addAnnotation
		  (getAllPeripheralTypeSignalRefs_PeripheralType(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a peripheral type which signal is referenced.\n               Must refer to a peripheral type declared in 'peripheral_types' element.\n            "
		   });
		// This documents an absence default: a missing directions value means all directions
		// apply. Code reading the feature has to apply that default itself; the annotation does
		// not supply a value.
		addAnnotation
		  (getApplicableModeType_Directions(),
		   source,
		   new String[] {
			 "documentation",
			 "Directions which are applicable. If not present, all directions are specified as applicable."
		   });
		// This is the same absence rule for modes. An unset value means every mode is applicable.
		addAnnotation
		  (getApplicableModeType_Modes(),
		   source,
		   new String[] {
			 "documentation",
			 "Modes which are applicable. If not present, all modes are specified as applicable."
		   });
		// The target is a data type rather than a feature. The documented constraint (no spaces,
		// may start with a digit) is text only; nothing in this method validates channel
		// identifiers.
		addAnnotation
		  (channelIdEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Channel identification string\n            (cannot contain spaces but can start with digit so built-in type 'xsd:string' cannot be used).\n         "
		   });
		addAnnotation
		  (colorEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "Color specification (used only for GUI)."
		   });
		// This text contains literal "\r\n" sequences between paragraphs while the rest uses "\n".
		// Readers of the documentation therefore see mixed line endings, because the string is
		// stored unchanged.
		addAnnotation
		  (getConfigurationType_ModeSpecific(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           Group of register settings that are specific for a signal mode and direction.\n                           If the signal can be configured into multiple directions and/or modes\n                           (see attributes 'modes' and 'directions' of 'peripheral_signal' element)\n                           the mode and direction selected in GUI may affect the register settings.\n                           This element encloses the assigns that apply only for a specific\n                           direction and/or mode.\n                        \r\n\n                           Note: Specified directions and modes must be a subset of directions and modes\n                           of the signal in the signal declaration (see 'peripheral_signal' element).\n                        \r\n\n                           Note: Conditioning register assigns by their mode (analog/digital) is currently\n                           not supported in PEx, only conditioning by the direction is supported.\n                        "
		   });
		// The configured-by-core texts on many features share one rule: an unspecified list means
		// all cores may use the element. Each copy is separate text, so a change to that rule has
		// to be made on every one of them.
		addAnnotation
		  (getConfigurationType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        List of cores that can use this configuraiton. When not specified all cores can use it.\n                     "
		   });
		// This records a uniqueness rule: at most one configuration may be marked default. The
		// rule lives only in this text and is not checked here.
		addAnnotation
		  (getConfigurationType_Default(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Use only in case there are multiple configurations.\n                        Default configuration will be used as default one in GUI. There can be just one default configuration.\n                     "
		   });
		addAnnotation
		  (getConfigurationType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Optional identification of the configuration. Configuration need to be referenced only from\n                        explicit constraints when it is needed to test that some signal is connected to some pin\n                        by a specific configuration.\n                     "
		   });
		addAnnotation
		  (getConfigurationType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the configuration that can be displayed to the user when there is more than one possible configuration."
		   });
		// This documents the data type behind the configured-by-core features. Here both "empty"
		// and "not specified" mean all cores, while the feature-level texts mention only "not
		// specified".
		addAnnotation
		  (configuredByCoreEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "\n            List of cores that configure the resource. When it is empty or not specified, all cores can configure it.\n         "
		   });
		// This documents the shared base type for peripheral signals, signal channels and
		// non-peripheral pin functions. The subclass texts refer back to it for id, name,
		// description, directions and modes.
		addAnnotation
		  (connectableSignalEClass,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Base type for all signals connectable to the pin or signal route\n            (that are 'peripheral_signal', 'signal_channel', and 'non_peripheral_pin_function').\n            Defines id, name and description of the connectable signal\n            and possible directions and modes of the signal.\n         "
		   });
		// The identical text is attached to getUnroutedPinFunctionType_Description().
		addAnnotation
		  (getConnectableSignal_Description(),
		   source,
		   new String[] {
			 "documentation",
			 "More detailed description that can be displayed to the user."
		   });
		addAnnotation
		  (getConnectableSignal_Directions(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               List of possible directions of the signal.\n               If there is more than one possible direction, the signal direction depends on configuration of the peripheral\n               (the peripheral configuration must specify the currently configured direction).\n               The way how current direction is determined is not specified by this XML document\n               (e.g. PinSettings component may allow user to select a direction from the list of possible ones).\n               The directions may be displyed in GUI and also may affect set of functional properties\n               available for the pin connected to this signal and the routing configuration\n               (values that are written into the registers). See 'mode_specific' element.\n            "
		   });
		// The uniqueness scope of the id depends on the parent kind. For a peripheral signal it is
		// the peripheral type, for a channel the parent signal, and for a non-peripheral function
		// the whole MCU. Any code keying maps on this id needs the matching scope.
		addAnnotation
		  (getConnectableSignal_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Declaration of the signal identification unique within the parent element:\n               for 'peripheral_signal' the scope is the parent peripheral type,\n               for 'signal_channel' the scope is the parent peripheral signal,\n               for 'non_peripheral_pin_function' the scope is whole MCU.\n               Used only for internal referencing and should not be displayed to the user.\n            "
		   });
		addAnnotation
		  (getConnectableSignal_Modes(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               List of possible modes (analog/ditial) of the signal. Similar to 'directions' attribute.\n               The modes may be displayed in GUI and also may affect set of functional properties\n               available for the pin connected to this signal and the routing configuration\n               (values that are written into the registers). See 'mode_specific' element.\n            "
		   });
		addAnnotation
		  (getConnectableSignal_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the connectable signal that can be displayed to the user."
		   });
		// Unified ids are unique only together with their parent elements, as the text lists. A
		// unified id alone is not a global key.
		addAnnotation
		  (getConnectableSignal_UnifiedIds(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Declaration of the signal unified ids; unified id together with its parent element(s) is unique across all MCUs:\n               'peripheral_signal' together with peripheral type,\n               'signal_channel' together with peripheral signal and peripheral type,\n               'non_peripheral_pin_function'.\n               Given peripheral signal/channel can be then with such id identified across all MCUs.\n            "
		   });
		addAnnotation
		  (getConnectionSpecificExceptionType_RelatedConnections(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                    Specifies set of connections for which there is defined a different set of allowed states for this functional property.\n                                    Only connections that has been specified for this pin can be used.\n                                    Note: Restriction to related connections in connection specific exceptions cannot be validated by XSD.\n                                 "
		   });
		addAnnotation
		  (getConnectionSpecificExceptionType_Default(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Identification of a default state of the functional property for the specified set of connections.\n                                 Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n                                 Note: This reference cannot be validated by XSD.\n                              "
		   });
		// This annotates the single connection feature of the connections type. The next call
		// annotates the list-valued container feature, and the two texts describe different
		// levels.
		addAnnotation
		  (getConnectionsType_Connection(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          List of connections that can be connected to this 'signal_route'.\n                                          Each connection has a register settings that configures the connection to be conncted to this signal_route.\n                                       "
		   });
		// The same text is attached to getPinConnection_Connections().
		addAnnotation
		  (getConnectionsType_Connections(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  Specification of a possible connection of the parent element (e.g. 'pin' or 'signal_route') to a peripheral signal.\n                  Defines the register settings that configures that connection.\n               "
		   });
		addAnnotation
		  (coreIdEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Core ID\n         "
		   });
		// The enum literal is picked by position. The text describes an input-only direction, so
		// it matches only while that literal stays at index 0. Reordering the literals in the
		// model moves each description onto a different literal without any error.
		addAnnotation
		  (directionEEnum.getELiterals().get(0),
		   source,
		   new String[] {
			 "documentation",
			 "Input only signal (data goes into MCU)."
		   });
		// Index 1 must be the output-only literal for this text to apply.
		addAnnotation
		  (directionEEnum.getELiterals().get(1),
		   source,
		   new String[] {
			 "documentation",
			 "Output only signal (data goes from MCU)."
		   });
		// Index 2 must be the bidirectional literal.
		addAnnotation
		  (directionEEnum.getELiterals().get(2),
		   source,
		   new String[] {
			 "documentation",
			 "Both input and output signal at the same time (data goes both into and from MCU)."
		   });
		// Index 3 must exist, so the direction enum needs at least four literals. With fewer,
		// get(3) throws IndexOutOfBoundsException.
		addAnnotation
		  (directionEEnum.getELiterals().get(3),
		   source,
		   new String[] {
			 "documentation",
			 "The direction cannot be specified (it is not a regular data signal)."
		   });
		// The list data type allows several directions. Several values mean one of them is
		// selectable at a time, while the single combined value means fixed bidirectional. The
		// text gives "in out" and "inOut" as the two contrasting examples.
		addAnnotation
		  (directionsEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "\n            List of possible directions.\n            If multiple directions are specified, the direction is configurable and only one of the\n            possible directions can be active at the same time.\n            E.g.:\n            \"in out\" means that the direction is configurable and it can be \"in\" or \"out\".\n            \"inOut\" means that the direction is not configurable and it is always input-output.\n         "
		   });
		addAnnotation
		  (getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(),
		   source,
		   new String[] {
			 "documentation",
			 "Declaration of a function property. Functional properties are assigned to pins in 'pin' element."
		   });
		// The parent of this feature is currently only the pin, as the text says. Any filtering by
		// parent rules is outside this package.
		addAnnotation
		  (getFunctionalPropertiesType_FunctionalProperty(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  Specifies the possible configurations of a functional property of the parent element (now it is only pin).\n                  Depending on parent rules the specified functional properties may be further filtered (see parent element).\n               "
		   });
		addAnnotation
		  (getFunctionalPropertiesType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        List of cores that can configure functional properties on this pin. When not specified all cores can configure them.\n                     "
		   });
		// Absence means the property is applicable to every combination of direction and mode.
		// Presence restricts it to the listed combinations. Properties inside a
		// connection-specific exception are exempt from this filtering.
		addAnnotation
		  (getFunctionalPropertyDeclarationType_ApplicableModes(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                    Specifies which directions and modes of a pin the functional property is applicable to\n                                    (applicable means that it can be configured but has no effect).\n                                    Depending on the GUI strategy the GUI may filter the functional properties according configured\n                                    pin direction and pin mode and offer to configure only some of them.\n                                    This filtering rule may be automatically applied only to functional properties specified within 'pin'\n                                    element but does not apply to functional properties defined within 'connection_specific_exception'\n                                    where all exceptions from general rules may be specified.\n                                    If this element is not presented, the functional property is applicable to all combinations of directions and modes by default.\n                                    If the element is presented, the functional property is applicable only to the combinations of\n                                    directions and modes that are specified.\n                                    See also 'functional_property' element in 'pin' element for details.\n                                    Note: This information may be also displayed as an informative-only in GUI or used for modifying\n                                    the user interface in high-level components.\n                                 "
		   });
		addAnnotation
		  (getFunctionalPropertyDeclarationType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Declaration of the functional property identification unique within the whole MCU.\n                                 Used only for internal referencing and should not be displayed to the user.\n                              "
		   });
		addAnnotation
		  (getFunctionalPropertyDeclarationType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the functional property that can be displayed to the user."
		   });
		// Exceptions bypass the parent filtering, so properties listed here are always offered for
		// configuration whatever the applicable modes say.
		addAnnotation
		  (getFunctionalPropertyType_ConnectionSpecificException(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           If some functional properties are implemented only for some connections (or if they have a limited implementation)\n                           there can be specified exceptions for the specified signal connections.\n                           These exceptions are also exceptions from possible parent filtering (see 'functional_property' element)\n                           and all specified functional properties must be always displayed and offered for configuration.\n                        "
		   });
		addAnnotation
		  (getFunctionalPropertyType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        List of cores that can configure the functional property. When not specified all cores can configure it.\n                     "
		   });
		addAnnotation
		  (getFunctionalPropertyType_Default(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Identification of the default state of this functional property for the parent object.\n                        Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n                        Note: This reference cannot be validated by XSD.\n                     "
		   });
		addAnnotation
		  (getFunctionalPropertyType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Identification of the functional property that can be configured for the parent pin.\n                        Must refer to a functional property declared in 'functional_properties_declarations' element.\n                        Note: This reference cannot be validated by XSD.\n                     "
		   });
		addAnnotation
		  (getGlobalOptionsType_Group1(),
		   source,
		   new String[] {
			 "documentation",
			 "Groups are used only in UI for grouping related elements."
		   });
		addAnnotation
		  (getGuiType_Color(),
		   source,
		   new String[] {
			 "documentation",
			 "Specification of color of the parent object."
		   });
		addAnnotation
		  (getGuiType_Icon(),
		   source,
		   new String[] {
			 "documentation",
			 "Specification of icon associated with the parent object."
		   });
		addAnnotation
		  (iconEEnum,
		   source,
		   new String[] {
			 "documentation",
			 "Icon specification (used only for GUI).\r\n\n               Identification of icon supported in Pins tool GUI.\n            "
		   });
		// This text mirrors the peripheral channel text but names a non-peripheral signal. It
		// still refers to 'peripheral_signal' and 'peripheral_type' elements as in the copied
		// wording.
		addAnnotation
		  (getMappedNonPeripheral_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Identification of a channel of the non-peripheral signal that is referenced.\n                                          Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n                                          Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n                                          Note: This reference cannot be validated by XSD.\n                                       "
		   });
		// This differs from the peripheral variant only in naming the 'non_peripheral_signal'
		// element as the declaring place.
		addAnnotation
		  (getMappedNonPeripheral_Features(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          The list of features that are added to the features parameter.\n                                          Must refer only to features that are declared (in 'non_peripheral_signal' element) for the signal specified by attribute 'signal'.\n                                          Note: This reference cannot be validated by XSD.\n                                       "
		   });
		addAnnotation
		  (getMappedNonPeripheral_Signal(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Identification of a non-peripheral signal of the peripheral instance that is referenced.\n                                          Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n                                          Note: This reference cannot be validated by XSD.\n                                       "
		   });
		// The same content is attached to getPeripheralSignalRef_Channel() and
		// getPeripheralTypeSignalRef_Channel(), with different indentation.
		addAnnotation
		  (getMappedPeripheral_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Identification of a channel of the peripheral signal that is referenced.\n                                          Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n                                          Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n                                          Note: This reference cannot be validated by XSD.\n                                       "
		   });
		addAnnotation
		  (getMappedPeripheral_Features(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          The list of features that are added to the features parameter.\n                                          Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n                                          Note: This reference cannot be validated by XSD.\n                                       "
		   });
		addAnnotation
		  (getMappedPeripheral_Peripheral(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Identification of a peripheral instance which signal is referenced.\n                                          Must refer to a peripheral instance declared in 'peripherals' element.\n                                       "
		   });
		// The same content is attached to getPeripheralSignalRef_Signal().
		addAnnotation
		  (getMappedPeripheral_Signal(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Identification of a peripheral signal of the peripheral instance that is referenced.\n                                          Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n                                          Note: This reference cannot be validated by XSD.\n                                       "
		   });
		// The mode literal is chosen by index as well. This analog text fits only the literal at
		// position 0.
		addAnnotation
		  (modeEEnum.getELiterals().get(0),
		   source,
		   new String[] {
			 "documentation",
			 "The signal is analog (ADC inputs, DAC outputs, analog comparators, etc.)"
		   });
		// Position 1 must be the digital literal.
		addAnnotation
		  (modeEEnum.getELiterals().get(1),
		   source,
		   new String[] {
			 "documentation",
			 "The signal is digital (GPIO, capture/compares, PWM, serial signals, chip selects, etc.)"
		   });
		// Position 2 must exist, so the mode enum needs at least three literals. Otherwise get(2)
		// throws IndexOutOfBoundsException.
		addAnnotation
		  (modeEEnum.getELiterals().get(2),
		   source,
		   new String[] {
			 "documentation",
			 "The mode of the signal cannot be specified (it is not a regular signal, e.g. ground, power suply, etc.)"
		   });
		// This follows the same rule as the directions list: several values mean one of them is
		// selectable, and a single value means the mode is fixed.
		addAnnotation
		  (modesEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "\n            List of possible signal modes.\n            If multiple modes are specified, the mode is configurable and only one of the\n            possible modes can be active at the same time.\n            E.g.:\n            \"analog digital\" means that the mode is configurable and it can be \"analog\" or \"digital\".\n            \"digital\" means that the mode is not configurable and it is always digital.\n         "
		   });
		addAnnotation
		  (getNonPeripheralAliasType_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Optional alias for channel. \n                              "
		   });
		// The identical text is attached to getPeripheralAliasType_Signal().
		addAnnotation
		  (getNonPeripheralAliasType_Signal(),
		   source,
		   new String[] {
			 "documentation",
			 "Alias for peripheral-signal."
		   });
		addAnnotation
		  (getNonPeripheralPinFunctionRefType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Identification of the referenced non peripheral pin function.\n                        Must refer to a non-peripheral pin function declared in 'non_peripheral_pin_functions' element.\n                        Note: This reference cannot be validated by XSD.\n                     "
		   });
		addAnnotation
		  (getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           Declares a possible non-peripheral pin function.\n                           E.g. 'VCC', 'GND', etc.\n                           This is a declaration only, non-peripheral functions are assigned to pins in 'pins' element.\n                        "
		   });
		// The identical text is attached to peripheralSignalTypeEClass.
		addAnnotation
		  (nonPeripheralPinFunctionTypeEClass,
		   source,
		   new String[] {
			 "documentation",
			 "Connectable signal defines id, name, description, directions and modes."
		   });
		// The same text is attached to getPeripheralTypeType_Gui() and
		// getUnroutedPinFunctionType_Gui().
		addAnnotation
		  (getNonPeripheralPinFunctionType_Gui(),
		   source,
		   new String[] {
			 "documentation",
			 "Contains data about parent element that are related only to GUI."
		   });
		// Option literals are matched by index too. Positions 0 to 2 must keep the order direction
		// conflict, direction exclusivity conflict, exclusivity conflict, or the descriptions
		// shift onto the wrong options.
		addAnnotation
		  (optionEEnum.getELiterals().get(0),
		   source,
		   new String[] {
			 "documentation",
			 "Ignore direction conflict between routed signals to this pin/internal signal in the pins tool."
		   });
		addAnnotation
		  (optionEEnum.getELiterals().get(1),
		   source,
		   new String[] {
			 "documentation",
			 "Ignore direction exclusivity conflict between routed signals to this pin/internal signal in the pins tool."
		   });
		// The option enum needs at least three literals for get(2) to succeed.
		addAnnotation
		  (optionEEnum.getELiterals().get(2),
		   source,
		   new String[] {
			 "documentation",
			 "Ignore exclusivity conflict between routed signals to this pin/internal signal in the pins tool."
		   });
		addAnnotation
		  (packageFunctionTypeEClass,
		   source,
		   new String[] {
			 "documentation",
			 "\n                              Package functions are used only for GUI. This is a list of general descriptions of pin functions (regardless of peripheral functions)\n                              E.g. 'Alt0', 'Alt1', etc. Typically these are the headers of pin overview table.\n                           "
		   });
		addAnnotation
		  (getPackageFunctionType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Declaration of the package function identification unique within the whole MCU.\n                                 Used only for internal referencing and should not be displayed to the user.\n                              "
		   });
		addAnnotation
		  (getPackageFunctionType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the package function (that should match the user manual) that can be displayed to the user."
		   });
		// The annotation is on the enum itself, not on its literals. No literal of this enum gets
		// its own documentation.
		addAnnotation
		  (packageSideEEnum,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Package side identification string (used to specify pin location)\n         "
		   });
		addAnnotation
		  (getPartInformationType_PartNumber(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           All part numbers and packages describe in one XML document should have identical pinout (including pin coordinates).\n                        "
		   });
		addAnnotation
		  (getPartNumberType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Name of the part in naming convention of Pins tool technology.\n                                 Contains all packages with identical pinout (including pin coordinates).\n                                 E.g. MK60DN512LL10, MC56F84452VLH, MCF51AC256B_80, MC9RS08SA12_20, etc.\n                              "
		   });
		// The text requires all packages of a part to have the same pin count. Only bonded pins
		// are counted, so unbonded pins do not add to this number.
		addAnnotation
		  (getPartNumberType_Pins(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Number of pins on package (only bonded pins are counted).\n                                 Note: All specified packages must have the same count of pins.\n                              "
		   });
		addAnnotation
		  (getPeripheralAliasType_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Optional alias for channel. If it is not specified, original channel is not affected during mapping.\n                              "
		   });
		addAnnotation
		  (getPeripheralAliasType_Peripheral(),
		   source,
		   new String[] {
			 "documentation",
			 "Peripheral instance alias."
		   });
		addAnnotation
		  (getPeripheralAliasType_Signal(),
		   source,
		   new String[] {
			 "documentation",
			 "Alias for peripheral-signal."
		   });
		// The identical text is attached to getStateType_Configuration().
		addAnnotation
		  (getPeripheralConnection_Configuration(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  There can be multiple (functionally equivalent) configurations.\n                  If there are multiple configurations, the default one is selected automatically.\n                  Alternative configurations are selected only if default configuration is conflict.\n                  Currently it is not expected that the user would be able to select a configuration in the GUI.\n               "
		   });
		addAnnotation
		  (getPeripheralConnection_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        List of cores that can configure this connection. When not specified all cores can configure it.\n                     "
		   });
		// This string starts with spaces before its first newline. Like the other texts it is
		// stored as written.
		addAnnotation
		  (getPeripheralConnection_Default(),
		   source,
		   new String[] {
			 "documentation",
			 "                \n                        All connections that is the pin routed to in after-reset state are marked as default.\n                        Note that either no connection or even more than one connection can be marked as default.\n                     "
		   });
		// When the flag is false, routing does not need a selected direction. When it is true,
		// routing to this connection is blocked until a direction is chosen. The annotation
		// records the rule and does not enforce it.
		addAnnotation
		  (getPeripheralConnection_DependentOnDirection(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Defines whether current routing depends on the direction. \n                        \n                        If false (default), the direction is not necessary to be selected for the routing\n                        of the pin, however there still can be some direction-specific accesses to some\n                        registers (e.g. to set input/output buffers depending on the direction).\n                        \n                        If true, the pin can't be routed to the function given by current connection\n                        unless the direction is selected by the user, and the GUI must inform the user\n                        that the direction needs to be selected first. Typical use-case is if the pin muxing\n                        is separated for input muxing and output muxing (acceses into different registers \n                        for input/output), e.g. there may be one pin routed as input and another as output at one time. \n                        In this way the muxing is realized on some Qorivva parts.\n                     "
		   });
		// An unspecified value means the pin inherits the connected signal's directions. A
		// specified value overrides them.
		addAnnotation
		  (getPeripheralConnection_Directions(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Overrides the directions defined by the signal definition for this pin.\n                        If not specified, the pin has the same directions as the connected signal.\n                     "
		   });
		// An exclusive connection excludes every other connection on the same pin or signal route,
		// across all connection groups and not only within its own group.
		addAnnotation
		  (getPeripheralConnection_Exclusive(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Exclusive signals (exclusive=true) have exclusivity in connecting\n                        (if an exclusive signal is connected to the pin/signal route, no other signals can be connected\n                        simultaneously regardless they are exclusive or non-exclusive ones).\n                        On the other hand, any combination of non-exclusive signals (exclusive=false)\n                        can be connected simulatenously to the pin/signal route. So, only more than\n                        one non-exclusive signal makes sense (the group of combinable signals \n                        must contains at least two signals).\n                        Note: Grouping of 'connection' elements into 'connections' elements does not affect\n                        scope of exclusivity. Exclusive signals are always exclusive within all signals\n                        of parent pin or signal route, not only to parent 'connections' group.\n                        Note: Next restrictions for non-exclusive signals may be specified in\n                        'constraints' element of the parent element.\n                     "
		   });
		addAnnotation
		  (peripheralSignalRefEClass,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Reference to a peripheral signal including features specification.\n            Whether features can be used and what they are used for depends on parent element specification.\n         "
		   });
		addAnnotation
		  (getPeripheralSignalRef_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a channel of the peripheral signal that is referenced.\n               Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n               Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		// The same text is attached to getPeripheralTypeSignalRef_Features().
		addAnnotation
		  (getPeripheralSignalRef_Features(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of features of this signal reference.\n               Usage depends on parent element specification.\n               Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		addAnnotation
		  (getPeripheralSignalRef_Peripheral(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a peripheral instance which signal is referenced.\n               Must refer to a peripheral instance declared in 'peripherals' element.\n            "
		   });
		addAnnotation
		  (getPeripheralSignalRef_Signal(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a peripheral signal of the peripheral instance that is referenced.\n               Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		addAnnotation
		  (peripheralSignalTypeEClass,
		   source,
		   new String[] {
			 "documentation",
			 "Connectable signal defines id, name, description, directions and modes."
		   });
		addAnnotation
		  (getPeripheralSignalType_SignalChannels(),
		   source,
		   new String[] {
			 "documentation",
			 "If the same type of the signal is multiplied, each instance can be modelled by channels."
		   });
		addAnnotation
		  (getPeripheralSignalType_SignalFeatures(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                                            Declaration of all possible signal features that can be used for this signal.\n                                                            Signal features are used for making more specific selections of pins that\n                                                            can be connected to a signal. This is only a declaration here, signal features\n                                                            are assigned to pins in 'pins' element.\n                                                            Pin routing configuration cannot be parametrized by signal features.\n                                                            E.g.: ADCin signal can be routed to all pins that are specified in 'pins' element.\n                                                            But for a specific functionality (e.g. differential plus input),\n                                                            only some of that pins can be used. This subset of pins can be marked\n                                                            with a presence of proper 'signal feature'.\n                                                            The pin has to be routed always by the same register configuration regardless\n                                                            the pin was selected with our without a signal feature.\n                                                         "
		   });
		// This text, attached to peripheralTypeEClass, describes a mapping between peripheral
		// instances and types. Its features below speak of a peripheral instance id and name.
		addAnnotation
		  (peripheralTypeEClass,
		   source,
		   new String[] {
			 "documentation",
			 "A mapping between peripheral instances and peripheral types."
		   });
		addAnnotation
		  (getPeripheralType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 List of cores that can configure the peripheral. When not specified all cores configure it.\n                              "
		   });
		addAnnotation
		  (getPeripheralType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Declaration of the peripheral instance identification unique within the whole MCU.\n                                 Used only for internal referencing and should not be displayed to the user.\n                              "
		   });
		// This states an equality rule: the name must be the same as the id. Nothing here checks
		// it.
		addAnnotation
		  (getPeripheralType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Short name of the peripheral instance (that should match the user manual) that can be displayed to the user. E.g. ADC0.\n                                 Pins tool requires that the name is the same as the id.\n                              "
		   });
		addAnnotation
		  (getPeripheralType_PeripheralType(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Identification of the peripheral type of this peripheral instance.\n                                 Must refer to a peripheral type declared in 'peripheral_types' element.\n                              "
		   });
		addAnnotation
		  (peripheralTypeSignalRefEClass,
		   source,
		   new String[] {
			 "documentation",
			 "\n            Reference to a signal of all peripheral instances of the peripheral_type including features specification.\n            Whether features can be used and what they are used for depends on parent element specification.\n         "
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_Channel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a channel of the peripheral signal that is referenced.\n               Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n               Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_Features(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of features of this signal reference.\n               Usage depends on parent element specification.\n               Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_PeripheralType(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a peripheral type which signal is referenced.\n               Must refer to a peripheral type declared in 'peripheral_types' element.\n            "
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_Signal(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of a peripheral signal of the peripheral type.\n               Must refer to a signal declared for the peripheral type specified in attribute 'peripheral_type'.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		addAnnotation
		  (getPeripheralTypeType_Gui(),
		   source,
		   new String[] {
			 "documentation",
			 "Contains data about parent element that are related only to GUI."
		   });
		addAnnotation
		  (getPeripheralTypeType_PeripheralSignals(),
		   source,
		   new String[] {
			 "documentation",
			 "Each peripheral type defines a list of signals (e.g. ADC may have 'reference', 'trigger', 'analogIn', etc."
		   });
		addAnnotation
		  (getPeripheralTypeType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Declaration of the peripheral type identification unique within the whole MCU.\n                                 Used only for internal referencing and should not be displayed to the user.\n                                 Typicaly it is the name of peripheral instances without suffixing instance identifications\n                                 (e.g. 'CAN' if there are 'CAN0', 'CAN1', ... peripherals).\n                              "
		   });
		addAnnotation
		  (getPeripheralTypeType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the peripheral type that can be dispalyed to the user."
		   });
		addAnnotation
		  (pinEClass,
		   source,
		   new String[] {
			 "documentation",
			 "\n            For each pin it is specified:\n            - the list of available connections with peripheral signals or non-peripheral pin functions (grouped by parts of the pin name).\n            - the list of available functional properties and their available states.\n            Both for connections and functional properties there are specified proper register configurations.\n         "
		   });
		addAnnotation
		  (getPin_Connections(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  This element groups connections by a \"pin function\" denoted in the pin name.\n                  E.g.: For pin with name 'PTA0_SPI0TX\" there are two groups of connections: For name part 'PTA0' there are connections\n                  for Port A and for name part 'SPI0TX' there are connections for SPI0 device. Note that (depends on naming convention\n                  of the architecture) name part 'SPI0TX' may not only represent TX signal for SPI0 but also e.g. CS signal or extClock\n                  even if those functions are not presented in the pin name.\n                  If the pin name is not a 'composite' name (e.g. it is only a port name), 'name_part' attributes are not specified\n                  (there is used only grouping by package_function).\n               "
		   });
		addAnnotation
		  (getPin_FunctionalProperties(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  Specifies the possible configurations of all available functional properties for this pin.\n                  Not specified functional properties are not configurable for this pin.\n                  Depending on GUI strategy there can be offered only functional properties that are applicable\n                  for the direction and mode of the currently connected signal (see 'applicable_modes' element).\n                  This filtering may not be used for functional properties specified in 'connection_specific_exception' element.\n               "
		   });
		// The label need not be unique, while the name should be. Several pins may share one
		// label, as in the VDD example.
		addAnnotation
		  (getPin_Label(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Label of the pin (that matches the user manual) that can be displayed to the user.\n               Attribute is used in cases when pin 'name' (which must be unique within the MCU) differs from the user manual value.\n               E.g.: All pins with 'name' attributes VDD1, VDD2, VDD3, ... would have 'label' VDD.\n            "
		   });
		// The name should be unique across the MCU because constraint expressions may reference
		// pins by name. The text for getSignalConfigurationType_Pins() says pin names need not be
		// unique, so the two texts pull in different directions.
		addAnnotation
		  (getPin_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Name of the pin (that should match the user manual) that can be displayed to the user.\n               The name of the pin should be unique within the whole MCU (pins can be referenced from constraint expressions).\n               E.g.: Port function name with alternative functions separated by slashes.\n            "
		   });
		addAnnotation
		  (getPin_PowerPin(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               All power pins are marked with this attribute set to true.\n            "
		   });
		addAnnotation
		  (getPinConnection_Connections(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  Specification of a possible connection of the parent element (e.g. 'pin' or 'signal_route') to a peripheral signal.\n                  Defines the register settings that configures that connection.\n               "
		   });
		addAnnotation
		  (getPinConnection_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        List of cores that can configure connections on this pin. When not specified all cores can configure them.\n                     "
		   });
		addAnnotation
		  (getPinConnection_NamePart(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Part of the pin name which the enclosed connections are related to (substring of the pin name).\n                        Not specified if the pin name (regarding the name convention) is not specifying individual pin functions.\n                     "
		   });
		addAnnotation
		  (getPinConnection_PackageFunction(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Identification of package function which the enclosed connections are related to.\n                        Must refer to a package function declared in 'package_functions' element.\n                     "
		   });
		addAnnotation
		  (getPinPowerGroupsType_PinPowerGroup(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                    Power group specify voltage used on pins assigned to it. Optionally, value range lo_limit, hi_limit can be specified.\n                                 "
		   });
		addAnnotation
		  (getPinPowerGroupType_AllowedValues(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Allowed power group voltage level value(s) - (optional). If only one value present, value will be displayed \n                                          to the user and field will be read-only in the UI.\n                                       "
		   });
		addAnnotation
		  (getPinPowerGroupType_HiLimit(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Power group voltage level range high limit value (optional).\n                                       "
		   });
		addAnnotation
		  (getPinPowerGroupType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Power group ID must be unique in the document.\n                                       "
		   });
		addAnnotation
		  (getPinPowerGroupType_LoLimit(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Power group voltage level range low limit value (optional).\n                                       "
		   });
		addAnnotation
		  (getPinPowerGroupType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Power group name.\n                                       "
		   });
		addAnnotation
		  (getPinsType_Pin(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                              Bonded pin definition. Bonded pin is a signal connected to a package pad.\n                           "
		   });
		addAnnotation
		  (getPinsType_UnbondedPin(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                              Unbonded pin definition. Unbonded pin is a signal that has all\n                              pin characteristics but finally it is not connected to any package pad.\n                              Unbonded pins behave same way as bonded ones except they do not\n                              have package coordinates.\n                              Example 1: The same hardware chip that is put into various packages has always the same\n                              list of pins except some of them may be unbonded on smaller packages.\n                              Example 2: There is a package containing two chips. These chips are\n                              interconnected by signals that were normal pins if packaged separately.\n                              These signals are modelled as unbonded pins.\n                           "
		   });
		addAnnotation
		  (getPinType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          List of cores that can configure the pin. When not specified all cores can configure it.\n                                       "
		   });
		// Uniqueness is required for coords alone when side is absent, and for the pair of side
		// and coords when side is present.
		addAnnotation
		  (getPinType_Coords(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Coordinates of the pin. It has to be unique for the whole MCU if 'side' attribute is not defined.\n                                          If 'side' attribute is defined then 'side' together with 'coords' has to be unique for the whole MCU.\n                                          Package-specific value: E.g. pin coordinates (AB21) or pin index (21). When it is not used than it is an internal pin not available package surface.\n                                       "
		   });
		addAnnotation
		  (getPinType_CoordsEnd(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Coordinates extension. If the pin takes more space on the package then this 'coords_end' attribute\n                                          together with 'coords' attribute specify the size of it (rectangle area).\n                                       "
		   });
		// The same uniqueness rule applies to coords_label, with the side attribute widening the
		// key in the same way.
		addAnnotation
		  (getPinType_CoordsLabel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Coordinates label used in cases when the pin identification is different from the used coordinates.\n                                          It has to be unique for the whole MCU if 'side' attribute is not defined. If 'side' attribute is defined\n                                          then 'side' together with 'coords_label' has to be unique for the whole MCU.\n                                          E.g.: coords = \"A21\", coords_label = \"57\" - hybrid BGA and LQFP packages\n                                       "
		   });
		addAnnotation
		  (getPinType_PowerGroup(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Id of the power group (has to be unique for the whole MCU).\n                                       "
		   });
		addAnnotation
		  (getPinType_Side(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Side of the package where the pin is located.\n                                       "
		   });
		addAnnotation
		  (getPowerGroupsType_PinPowerGroups(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           List of pin power groups. A pin can be assigned to one of them.\n                        "
		   });
		addAnnotation
		  (getPowerGroupsType_SignalValidationPowerGroups(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           Lists signal validation power group definitions.\n                        "
		   });
		addAnnotation
		  (powerGroupValuesEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "\n            List of possible power group voltage level values.\n         "
		   });
		addAnnotation
		  (getRelatedConnectionsType_ConnectionEntityRef(),
		   source,
		   new String[] {
			 "documentation",
			 "Note: Specification of signal features is not used."
		   });
		addAnnotation
		  (getRoutingAliasesType_PeripheralAlias(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           Definition of peripheral alias.\n                           Peripheral alias allows mapping of vector parameters for routing:\n                           (peripheral_alias,signal_alias[,channel_alias])\n                           can be mapped to:\n                           (peripheral,signal[,channel][,features])\n                           If the channel_alias is specified, it must match; otherwise all channel matches.\n                           If the channel is not specified, the parameter channel_alias is not affected; otherwise it is replaced by specified channel. \n                           If the \"features\" list is not specified, the parameter features is not affected; otherwise the features are added to the parameter list. \n                           Example: \n                           //use case: BitIO component\n                           - (GPIO,port)->(PORTA,port)    \n                           - (GPIO,port)->(PORTB,port)\n                           //use case: unified access to signals of different timers\n                           - (PIT0,TimerUnit_Channel)->(PIT0,PIT_input_Channel)\n                           - (FTM0,TimerUnit_Channel)->(FTM0,FTM_IO_Channel)\n                           //use case: routing of peripheral TMR consists of two independent timers\n                           - (TMR0,TimerUnit_Channel)->(TMR,TMR0_Channel)\n                           - (TMR1,TimerUnit_Channel)->(TMR,TMR1_Channel)\n                        "
		   });
		addAnnotation
		  (getRoutingAliasesType_NonPeripheralAlias(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           ### NOT SUPPORTED in Pins tool YET ###\n                           Definition of non-peripheral alias.\n                           Non-peripheral alias allows mapping of vector parameters for routing:\n                           (signal_alias[,channel_alias])\n                           can be mapped to:\n                           (signal[,channel][,features])\n                           If the channel_alias is specified, it must match; otherwise all channel matches.\n                           If the channel is not specified, the parameter channel_alias is not affected; otherwise it is replaced by specified channel. \n                           If the \"features\" list is not specified, the parameter features is not affected; otherwise the features are added to the parameter list. \n                        "
		   });
		addAnnotation
		  (getSignalChannelsType_SignalChannel(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                                                     Signal channel is a component of peripheral signal.\n                                                                     There can be connected a whole peripheral signal or\n                                                                     a channel of the peripheral signal only.\n                                                                     Note: If the channel has not specified directions or modes\n                                                                     they are inherited from the peripheral signal definition.\n                                                                  "
		   });
		addAnnotation
		  (getSignalConfigurationType_PartInformation(),
		   source,
		   new String[] {
			 "documentation",
			 "General part information used for identification and GUI."
		   });
		addAnnotation
		  (getSignalConfigurationType_PeripheralTypes(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  List of all peripheral types. Peripheral type stands for a group of peripherals that can be instantiated on the chip.\n                  Even if there can be just one instance of a peripheral on the chip, there should be defined a peripheral type for it.\n                  E.g. for peripherals 'ADC0', 'ADC1' there should be peripheral type 'ADC'.\n               "
		   });
		addAnnotation
		  (getSignalConfigurationType_Peripherals(),
		   source,
		   new String[] {
			 "documentation",
			 "List of all peripheral instances and definition of their types."
		   });
		addAnnotation
		  (getSignalConfigurationType_RoutingAliases(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  List of peripheral and non-peripheral aliases. \n                  It allows access information about routing using alias unified names across different architectures.\n               "
		   });
		addAnnotation
		  (getSignalConfigurationType_PackageFunctions(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  List of all package functions. These are general names for pin functions for the whole part (package)\n                  (usually the names of the columns in pin overview table).\n               "
		   });
		addAnnotation
		  (getSignalConfigurationType_NonPeripheralPinFunctions(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  List of all available pin functions that are not associated to any peripheral type. E.g. VCC, GND, etc.\n                  These non-peripheral functions can be assigned to pins in the 'pins' element. This is a list of available functions only.\n               "
		   });
		addAnnotation
		  (getSignalConfigurationType_UnroutedPinFunctions(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  List of all available pin functions that are associated only with pins that are set to the unrouted state. E.g. disabled.\n                  These functions can be assigned to pins in the 'pins' element. This is a list of available functions only.\n               "
		   });
		addAnnotation
		  (getSignalConfigurationType_FunctionalPropertiesDeclarations(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  List of all available functional (electrical) properties and their possible settings.\n                  Functional properties are assigned to pins in 'pins' element. This is a list of available properties only.\n               "
		   });
		// When several registers share one step their order is undefined. A register assigned in
		// several steps is written once per step.
		addAnnotation
		  (getSignalConfigurationType_ConfigurationSequence(),
		   source,
		   new String[] {
			 "documentation",
			 "\n            Specifies the order of register initialization. Defines the order of the configuration steps\n            while each register assign (see 'assign' element) has specified a configuration step which it will be performed in.\n            If multiple registers use the same step the order of their initialization is undefined.\n            If there is assigned a register multiple times for different steps, the register will be acessed multiple times.\n            Note the configuration sequence is expected to be defined in a separate file (configuration_sequence.xml)\n            that is shared by both pin model and property model.\n          "
		   });
		addAnnotation
		  (getSignalConfigurationType_PowerGroups(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  Power groups declaration lists pin power groups and signal validation power groups.\n               "
		   });
		addAnnotation
		  (getSignalConfigurationType_Pins(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  List of all MCU pins.\n                  Specifies which peripheral signals can be routed to each pin and how the routing can be configured.\n                  Specifies which functional properties can be configured for each pin and how the properties can be configured.\n                  Note that pin names need not to be unique.\n               "
		   });
		// By default only one signal can be connected to a route. An interconnection of two
		// signals needs non-exclusive connections, as the text says.
		addAnnotation
		  (getSignalConfigurationType_SignalRoutes(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  Describes the possible direct interconnections among of peripheral signals (without any pin interaction).\n                  Each signal_route is an interconnection node which peripheral signals can be connected to.\n                  Connecting two peripheral signals to signal_route makes an interconnection of these two peripheral signals.\n                  The signal_route is displayed in the GUI as possible connection if any of the connected signals is required.\n                  Note: By default there can be connected only one peripheral signal from the specified list to a signal_route\n                  (typically the attribute 'exclusive' on nested connections need to be set to 'false').\n               "
		   });
		addAnnotation
		  (getSignalConfigurationType_GlobalOptions(),
		   source,
		   new String[] {
			 "documentation",
			 "Global options are selectable in UI and are available in via the scriptAPI."
		   });
		addAnnotation
		  (getSignalFeaturesType_SignalFeature(),
		   source,
		   new String[] {
			 "documentation",
			 "Declaration of a signal feature that is available for this signal."
		   });
		addAnnotation
		  (getSignalFeatureType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                                                           Declaration of the signal feature identification unique within the signal declaration.\n                                                                           Used only for internal referencing and should not be displayed to the user.\n                                                                        "
		   });
		addAnnotation
		  (getSignalFeatureType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the signal feature that can be displayed to the user."
		   });
		addAnnotation
		  (getSignalFunctionalProperty_EnumProperty(),
		   source,
		   new String[] {
			 "documentation",
			 "\n            Specification of single enumeration property that allows user to select one from\n            a set of enumerated values; remapping to respective register bit field values is\n            defined for each of these enumerated values separately.\n          "
		   });
		addAnnotation
		  (getSignalFunctionalProperty_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Identification of the functional property that can be configured for the signal.\n                                 Must refer to a functional property declared in 'functional_properties_declarations' element.\n                              "
		   });
		addAnnotation
		  (getSignalRelatedFunctionalPropertiesType_FunctionalProperty(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           Specifies the possible configurations of a functional property that is related to signal, not\n                           to a particular pin.\n                           E.g. assume CAN0_RX has a register bit field in which the connected pin is selected; in that\n                           register also the inversion for CAN0_RX is selected. These functional properties are expected\n                           to be configured in a separate tab in the GUI that is organized by pin functions (signals),\n                           not by pins.\n                           Note for the definition of these properties, the property model is used.\n                        "
		   });
		addAnnotation
		  (getSignalRouteType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 List of cores that can configure this signal route. When not specified all cores can configure it.\n                              "
		   });
		addAnnotation
		  (getSignalRouteType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Declaration of identification of the signal route unique within the whole MCU.\n                                 Used only for internal referencing and should not be displayed to the user.\n                              "
		   });
		addAnnotation
		  (getSignalRouteType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the signal route that can be displayed to the user."
		   });
		addAnnotation
		  (getSignalValidationPowerGroupsType_SignalValidationPowerGroup(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                    List of references on peripheral signal or non-peripheral function.\n                                    All items of the list shall be connected to pins with the same voltage defined by power groups.\n                                 "
		   });
		// This id must be unique within the document. The text for getPinPowerGroupType_Id()
		// states the same for pin power groups, and neither rule is checked here.
		addAnnotation
		  (getSignalValidationPowerGroupType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Signal validation power group ID must be unique in the document.\n                                       "
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Signal validation power group name used in the warning about power groups conflict.\n                                       "
		   });
		addAnnotation
		  (getStateDeclarationType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                          Declaration of the functional property state identification unique within the functional property.\n                                          Used only for internal referencing and should not be displayed to the user.\n                                       "
		   });
		addAnnotation
		  (getStateDeclarationType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the functional property state that can be displayed to the user."
		   });
		addAnnotation
		  (getStateType_Configuration(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                  There can be multiple (functionally equivalent) configurations.\n                  If there are multiple configurations, the default one is selected automatically.\n                  Alternative configurations are selected only if default configuration is conflict.\n                  Currently it is not expected that the user would be able to select a configuration in the GUI.\n               "
		   });
		addAnnotation
		  (getStateType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                        Identification of the functional property state to which the parent pin can be configured to.\n                        Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n                        Note: This reference cannot be validated by XSD.\n                     "
		   });
		addAnnotation
		  (unifiedIdsEDataType,
		   source,
		   new String[] {
			 "documentation",
			 "\n            List of possible signal unified ids.\n         "
		   });
		addAnnotation
		  (getUnroutedPinFunctionRef_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n               Identification of the referenced unrouted pin function.\n               Must refer to an unrouted pin function declared in 'unrouted_pin_functions' element.\n               Note: This reference cannot be validated by XSD.\n            "
		   });
		addAnnotation
		  (getUnroutedPinFunctionsType_UnroutedPinFunction(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                           Declares a possible unrouted pin function.\n                           E.g. 'disabled', etc.\n                           This is a declaration only, unrouted pin functions are assigned to pins in 'pins' element.\n                        "
		   });
		addAnnotation
		  (getUnroutedPinFunctionType_Gui(),
		   source,
		   new String[] {
			 "documentation",
			 "Contains data about parent element that are related only to GUI."
		   });
		addAnnotation
		  (getUnroutedPinFunctionType_Description(),
		   source,
		   new String[] {
			 "documentation",
			 "More detailed description that can be displayed to the user."
		   });
		addAnnotation
		  (getUnroutedPinFunctionType_Id(),
		   source,
		   new String[] {
			 "documentation",
			 "\n                                 Declaration of the function identification unique within the parent element. The scope is whole MCU.\n                                 Used only for internal referencing and should not be displayed to the user.\n                              "
		   });
		// This is the last annotation. Adding a new documented element means another call here
		// with the same source and key, made after its field or feature exists.
		addAnnotation
		  (getUnroutedPinFunctionType_Name(),
		   source,
		   new String[] {
			 "documentation",
			 "Short name of the function that can be displayed to the user."
		   });
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		addAnnotation
		  (allPeripheralSignalRefsEClass,
		   source,
		   new String[] {
			 "name", "allPeripheralSignalRefs",
			 "kind", "empty"
		   });
		addAnnotation
		  (getAllPeripheralSignalRefs_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getAllPeripheralSignalRefs_Features(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "features"
		   });
		addAnnotation
		  (getAllPeripheralSignalRefs_Peripheral(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral"
		   });
		addAnnotation
		  (allPeripheralSignalRefsTypeEClass,
		   source,
		   new String[] {
			 "name", "allPeripheralSignalRefsType",
			 "kind", "empty"
		   });
		addAnnotation
		  (allPeripheralTypeSignalRefsEClass,
		   source,
		   new String[] {
			 "name", "allPeripheralTypeSignalRefs",
			 "kind", "empty"
		   });
		addAnnotation
		  (getAllPeripheralTypeSignalRefs_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getAllPeripheralTypeSignalRefs_Features(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "features"
		   });
		addAnnotation
		  (getAllPeripheralTypeSignalRefs_PeripheralType(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral_type"
		   });
		addAnnotation
		  (allPeripheralTypeSignalRefsTypeEClass,
		   source,
		   new String[] {
			 "name", "allPeripheralTypeSignalRefsType",
			 "kind", "empty"
		   });
		addAnnotation
		  (applicableModesTypeEClass,
		   source,
		   new String[] {
			 "name", "applicableModesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getApplicableModesType_ApplicableMode(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "applicable_mode"
		   });
		addAnnotation
		  (applicableModeTypeEClass,
		   source,
		   new String[] {
			 "name", "applicableModeType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getApplicableModeType_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (getApplicableModeType_Modes(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "modes"
		   });
		addAnnotation
		  (boolTypeEClass,
		   source,
		   new String[] {
			 "name", "boolType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getBoolType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getBoolType_Default(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		addAnnotation
		  (getBoolType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getBoolType_Label(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });
		addAnnotation
		  (configurationTypeEClass,
		   source,
		   new String[] {
			 "name", "configurationType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConfigurationType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getConfigurationType_Assign(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "assign",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getConfigurationType_ConstAssign(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const_assign",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getConfigurationType_Disallow(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "disallow",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getConfigurationType_ModeSpecific(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mode_specific",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getConfigurationType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (getConfigurationType_Default(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		addAnnotation
		  (getConfigurationType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getConfigurationType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getConfigurationType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (connectableSignalEClass,
		   source,
		   new String[] {
			 "name", "connectableSignal",
			 "kind", "empty"
		   });
		addAnnotation
		  (getConnectableSignal_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getConnectableSignal_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (getConnectableSignal_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getConnectableSignal_Modes(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "modes"
		   });
		addAnnotation
		  (getConnectableSignal_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (getConnectableSignal_UnifiedIds(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "unified_ids"
		   });
		addAnnotation
		  (connectionSpecificExceptionTypeEClass,
		   source,
		   new String[] {
			 "name", "connectionSpecificExceptionType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConnectionSpecificExceptionType_RelatedConnections(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "related_connections"
		   });
		addAnnotation
		  (getConnectionSpecificExceptionType_State(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "state"
		   });
		addAnnotation
		  (getConnectionSpecificExceptionType_Default(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		addAnnotation
		  (connectionsTypeEClass,
		   source,
		   new String[] {
			 "name", "connectionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConnectionsType_Connection(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "connection:0"
		   });
		addAnnotation
		  (getConnectionsType_Connections(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "connections",
			 "group", "#connection:0"
		   });
		addAnnotation
		  (enumTypeEClass,
		   source,
		   new String[] {
			 "name", "enumType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getEnumType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getEnumType_Item(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "item"
		   });
		addAnnotation
		  (getEnumType_Default(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		addAnnotation
		  (getEnumType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getEnumType_Label(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });
		addAnnotation
		  (functionalPropertiesDeclarationsTypeEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertiesDeclarationsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_property_declaration"
		   });
		addAnnotation
		  (functionalPropertiesTypeEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertiesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getFunctionalPropertiesType_FunctionalPropertiesMap(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "functionalPropertiesMap:0"
		   });
		addAnnotation
		  (getFunctionalPropertiesType_FunctionalProperty(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_property",
			 "group", "#functionalPropertiesMap:0"
		   });
		addAnnotation
		  (getFunctionalPropertiesType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (functionalPropertyDeclarationTypeEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertyDeclarationType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getFunctionalPropertyDeclarationType_ApplicableModes(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "applicable_modes"
		   });
		addAnnotation
		  (getFunctionalPropertyDeclarationType_StateDeclaration(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "state_declaration"
		   });
		addAnnotation
		  (getFunctionalPropertyDeclarationType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getFunctionalPropertyDeclarationType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getFunctionalPropertyDeclarationType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (functionalPropertyTypeEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertyType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getFunctionalPropertyType_State(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "state"
		   });
		addAnnotation
		  (getFunctionalPropertyType_ConnectionSpecificException(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "connection_specific_exception"
		   });
		addAnnotation
		  (getFunctionalPropertyType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (getFunctionalPropertyType_Default(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		addAnnotation
		  (getFunctionalPropertyType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (globalOptionsTypeEClass,
		   source,
		   new String[] {
			 "name", "globalOptionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getGlobalOptionsType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getGlobalOptionsType_Bool(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bool",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getGlobalOptionsType_String(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "string",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getGlobalOptionsType_Enum(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "enum",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getGlobalOptionsType_Group1(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "group",
			 "group", "#group:0"
		   });
		addAnnotation
		  (groupTypeEClass,
		   source,
		   new String[] {
			 "name", "groupType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getGroupType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getGroupType_Bool(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bool",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getGroupType_String(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "string",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getGroupType_Enum(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "enum",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getGroupType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (guiTypeEClass,
		   source,
		   new String[] {
			 "name", "guiType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getGuiType_Color(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "color"
		   });
		addAnnotation
		  (getGuiType_Icon(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "icon"
		   });
		addAnnotation
		  (itemTypeEClass,
		   source,
		   new String[] {
			 "name", "itemType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getItemType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getItemType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getItemType_Label(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });
		addAnnotation
		  (mappedNonPeripheralEClass,
		   source,
		   new String[] {
			 "name", "mappedNonPeripheral",
			 "kind", "empty"
		   });
		addAnnotation
		  (getMappedNonPeripheral_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getMappedNonPeripheral_Features(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "features"
		   });
		addAnnotation
		  (getMappedNonPeripheral_Signal(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "signal"
		   });
		addAnnotation
		  (mappedPeripheralEClass,
		   source,
		   new String[] {
			 "name", "mappedPeripheral",
			 "kind", "empty"
		   });
		addAnnotation
		  (getMappedPeripheral_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getMappedPeripheral_Features(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "features"
		   });
		addAnnotation
		  (getMappedPeripheral_Peripheral(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral"
		   });
		addAnnotation
		  (getMappedPeripheral_Signal(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "signal"
		   });
		addAnnotation
		  (modeSpecificTypeEClass,
		   source,
		   new String[] {
			 "name", "modeSpecificType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getModeSpecificType_ApplicableMode(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "applicable_mode"
		   });
		addAnnotation
		  (getModeSpecificType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:1"
		   });
		addAnnotation
		  (getModeSpecificType_Assign(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "assign",
			 "group", "#group:1"
		   });
		addAnnotation
		  (getModeSpecificType_ConstAssign(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const_assign",
			 "group", "#group:1"
		   });
		addAnnotation
		  (getModeSpecificType_Disallow(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "disallow",
			 "group", "#group:1"
		   });
		addAnnotation
		  (nonPeripheralAliasTypeEClass,
		   source,
		   new String[] {
			 "name", "nonPeripheralAliasType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getNonPeripheralAliasType_MappedTo(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapped_to"
		   });
		addAnnotation
		  (getNonPeripheralAliasType_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getNonPeripheralAliasType_Signal(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "signal"
		   });
		addAnnotation
		  (nonPeripheralPinFunctionRefTypeEClass,
		   source,
		   new String[] {
			 "name", "nonPeripheralPinFunctionRefType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getNonPeripheralPinFunctionRefType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (nonPeripheralPinFunctionsTypeEClass,
		   source,
		   new String[] {
			 "name", "nonPeripheralPinFunctionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function"
		   });
		addAnnotation
		  (nonPeripheralPinFunctionTypeEClass,
		   source,
		   new String[] {
			 "name", "nonPeripheralPinFunctionType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getNonPeripheralPinFunctionType_Gui(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "gui"
		   });
		addAnnotation
		  (optionsTypeEClass,
		   source,
		   new String[] {
			 "name", "optionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getOptionsType_Option(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "option"
		   });
		addAnnotation
		  (optionTypeEClass,
		   source,
		   new String[] {
			 "name", "optionType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getOptionType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (packageFunctionsTypeEClass,
		   source,
		   new String[] {
			 "name", "packageFunctionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPackageFunctionsType_PackageFunction(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "package_function"
		   });
		addAnnotation
		  (packageFunctionTypeEClass,
		   source,
		   new String[] {
			 "name", "packageFunctionType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPackageFunctionType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getPackageFunctionType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getPackageFunctionType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (partInformationTypeEClass,
		   source,
		   new String[] {
			 "name", "partInformationType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPartInformationType_PartNumber(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "part_number"
		   });
		addAnnotation
		  (partNumberTypeEClass,
		   source,
		   new String[] {
			 "name", "partNumberType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPartNumberType_Package(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "package"
		   });
		addAnnotation
		  (getPartNumberType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getPartNumberType_Pins(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "pins"
		   });
		addAnnotation
		  (peripheralAliasTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralAliasType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralAliasType_MappedTo(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapped_to"
		   });
		addAnnotation
		  (getPeripheralAliasType_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getPeripheralAliasType_Peripheral(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral"
		   });
		addAnnotation
		  (getPeripheralAliasType_Signal(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "signal"
		   });
		addAnnotation
		  (peripheralConnectionEClass,
		   source,
		   new String[] {
			 "name", "peripheralConnection",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralConnection_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref"
		   });
		addAnnotation
		  (getPeripheralConnection_NonPeripheralPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function_ref"
		   });
		addAnnotation
		  (getPeripheralConnection_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref"
		   });
		addAnnotation
		  (getPeripheralConnection_Configuration(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "configuration"
		   });
		addAnnotation
		  (getPeripheralConnection_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (getPeripheralConnection_Default(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		addAnnotation
		  (getPeripheralConnection_DependentOnDirection(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "dependent_on_direction"
		   });
		addAnnotation
		  (getPeripheralConnection_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (getPeripheralConnection_Exclusive(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "exclusive"
		   });
		addAnnotation
		  (peripheralSignalRefEClass,
		   source,
		   new String[] {
			 "name", "peripheralSignalRef",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPeripheralSignalRef_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getPeripheralSignalRef_Features(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "features"
		   });
		addAnnotation
		  (getPeripheralSignalRef_Peripheral(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral"
		   });
		addAnnotation
		  (getPeripheralSignalRef_Signal(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "signal"
		   });
		addAnnotation
		  (peripheralSignalRefTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralSignalRefType",
			 "kind", "empty"
		   });
		addAnnotation
		  (peripheralSignalsTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralSignalsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralSignalsType_PeripheralSignal(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal"
		   });
		addAnnotation
		  (peripheralSignalTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralSignalType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralSignalType_SignalChannels(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_channels"
		   });
		addAnnotation
		  (getPeripheralSignalType_SignalFeatures(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_features"
		   });
		addAnnotation
		  (peripheralsTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralsType_Peripheral(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral"
		   });
		addAnnotation
		  (peripheralTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPeripheralType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (getPeripheralType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getPeripheralType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getPeripheralType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (getPeripheralType_PeripheralType(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral_type"
		   });
		addAnnotation
		  (peripheralTypeSignalRefEClass,
		   source,
		   new String[] {
			 "name", "peripheralTypeSignalRef",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_Channel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "channel"
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_Features(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "features"
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_PeripheralType(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral_type"
		   });
		addAnnotation
		  (getPeripheralTypeSignalRef_Signal(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "signal"
		   });
		addAnnotation
		  (peripheralTypeSignalRefTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralTypeSignalRefType",
			 "kind", "empty"
		   });
		addAnnotation
		  (peripheralTypesTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralTypesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralTypesType_PeripheralType(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_type"
		   });
		addAnnotation
		  (peripheralTypeTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralTypeType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralTypeType_Gui(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "gui"
		   });
		addAnnotation
		  (getPeripheralTypeType_PeripheralSignals(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signals"
		   });
		addAnnotation
		  (getPeripheralTypeType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getPeripheralTypeType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getPeripheralTypeType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (pinEClass,
		   source,
		   new String[] {
			 "name", "pin",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPin_Options(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "options"
		   });
		addAnnotation
		  (getPin_Connections(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "connections"
		   });
		addAnnotation
		  (getPin_FunctionalProperties(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_properties"
		   });
		addAnnotation
		  (getPin_Constraints(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "constraints"
		   });
		addAnnotation
		  (getPin_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getPin_Label(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });
		addAnnotation
		  (getPin_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (getPin_PowerPin(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "power_pin"
		   });
		addAnnotation
		  (pinConnectionEClass,
		   source,
		   new String[] {
			 "name", "pinConnection",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPinConnection_ConnectionsMap(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "connectionsMap:0"
		   });
		addAnnotation
		  (getPinConnection_Connections(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "connections",
			 "group", "#connectionsMap:0"
		   });
		addAnnotation
		  (getPinConnection_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (getPinConnection_NamePart(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name_part"
		   });
		addAnnotation
		  (getPinConnection_PackageFunction(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "package_function"
		   });
		addAnnotation
		  (pinPowerGroupsTypeEClass,
		   source,
		   new String[] {
			 "name", "pinPowerGroupsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPinPowerGroupsType_PinPowerGroup(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "pin_power_group"
		   });
		addAnnotation
		  (pinPowerGroupTypeEClass,
		   source,
		   new String[] {
			 "name", "pinPowerGroupType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPinPowerGroupType_AllowedValues(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "allowed_values"
		   });
		addAnnotation
		  (getPinPowerGroupType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getPinPowerGroupType_HiLimit(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "hi_limit"
		   });
		addAnnotation
		  (getPinPowerGroupType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getPinPowerGroupType_LoLimit(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "lo_limit"
		   });
		addAnnotation
		  (getPinPowerGroupType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (pinsTypeEClass,
		   source,
		   new String[] {
			 "name", "pinsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPinsType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getPinsType_Pin(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "pin",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getPinsType_UnbondedPin(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unbonded_pin",
			 "group", "#group:0"
		   });
		addAnnotation
		  (pinTypeEClass,
		   source,
		   new String[] {
			 "name", "pinType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPinType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (getPinType_Coords(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "coords"
		   });
		addAnnotation
		  (getPinType_CoordsEnd(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "coords_end"
		   });
		addAnnotation
		  (getPinType_CoordsLabel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "coords_label"
		   });
		addAnnotation
		  (getPinType_PowerGroup(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "power_group"
		   });
		addAnnotation
		  (getPinType_Side(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "side"
		   });
		addAnnotation
		  (powerGroupsTypeEClass,
		   source,
		   new String[] {
			 "name", "powerGroupsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPowerGroupsType_PinPowerGroups(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "pin_power_groups"
		   });
		addAnnotation
		  (getPowerGroupsType_SignalValidationPowerGroups(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_validation_power_groups"
		   });
		addAnnotation
		  (referenceTypeEClass,
		   source,
		   new String[] {
			 "name", "referenceType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getReferenceType_File(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "file"
		   });
		addAnnotation
		  (relatedConnectionsTypeEClass,
		   source,
		   new String[] {
			 "name", "relatedConnectionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getRelatedConnectionsType_ConnectionEntityRef(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "connectionEntityRef:0"
		   });
		addAnnotation
		  (getRelatedConnectionsType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref",
			 "group", "#connectionEntityRef:0"
		   });
		addAnnotation
		  (getRelatedConnectionsType_NonPeripheralPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function_ref",
			 "group", "#connectionEntityRef:0"
		   });
		addAnnotation
		  (getRelatedConnectionsType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref",
			 "group", "#connectionEntityRef:0"
		   });
		addAnnotation
		  (routingAliasesTypeEClass,
		   source,
		   new String[] {
			 "name", "routingAliasesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getRoutingAliasesType_PeripheralAlias(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_alias"
		   });
		addAnnotation
		  (getRoutingAliasesType_NonPeripheralAlias(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_alias"
		   });
		addAnnotation
		  (signalChannelsTypeEClass,
		   source,
		   new String[] {
			 "name", "signalChannelsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalChannelsType_SignalChannel(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_channel"
		   });
		addAnnotation
		  (signalConfigurationTypeEClass,
		   source,
		   new String[] {
			 "name", "signalConfigurationType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalConfigurationType_PartInformation(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "part_information"
		   });
		addAnnotation
		  (getSignalConfigurationType_PeripheralTypes(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_types"
		   });
		addAnnotation
		  (getSignalConfigurationType_Peripherals(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripherals"
		   });
		addAnnotation
		  (getSignalConfigurationType_RoutingAliases(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "routing_aliases"
		   });
		addAnnotation
		  (getSignalConfigurationType_PackageFunctions(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "package_functions"
		   });
		addAnnotation
		  (getSignalConfigurationType_NonPeripheralPinFunctions(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_functions"
		   });
		addAnnotation
		  (getSignalConfigurationType_UnroutedPinFunctions(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_functions"
		   });
		addAnnotation
		  (getSignalConfigurationType_FunctionalPropertiesDeclarations(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_properties_declarations"
		   });
		addAnnotation
		  (getSignalConfigurationType_ConfigurationSequence(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "configuration_sequence"
		   });
		addAnnotation
		  (getSignalConfigurationType_PowerGroups(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "power_groups"
		   });
		addAnnotation
		  (getSignalConfigurationType_Pins(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "pins"
		   });
		addAnnotation
		  (getSignalConfigurationType_SignalRoutes(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_routes"
		   });
		addAnnotation
		  (getSignalConfigurationType_SignalRelatedFunctionalProperties(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_related_functional_properties"
		   });
		addAnnotation
		  (getSignalConfigurationType_GlobalConstraints(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "global_constraints"
		   });
		addAnnotation
		  (getSignalConfigurationType_GlobalOptions(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "global_options"
		   });
		addAnnotation
		  (getSignalConfigurationType_Reference(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "reference"
		   });
		addAnnotation
		  (signalFeaturesTypeEClass,
		   source,
		   new String[] {
			 "name", "signalFeaturesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalFeaturesType_SignalFeature(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_feature"
		   });
		addAnnotation
		  (signalFeatureTypeEClass,
		   source,
		   new String[] {
			 "name", "signalFeatureType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getSignalFeatureType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getSignalFeatureType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getSignalFeatureType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (signalFunctionalPropertyEClass,
		   source,
		   new String[] {
			 "name", "signalFunctionalProperty",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalFunctionalProperty_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref"
		   });
		addAnnotation
		  (getSignalFunctionalProperty_NonPeripheralPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function_ref"
		   });
		addAnnotation
		  (getSignalFunctionalProperty_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref"
		   });
		addAnnotation
		  (getSignalFunctionalProperty_EnumProperty(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "enum_property"
		   });
		addAnnotation
		  (getSignalFunctionalProperty_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (signalRelatedFunctionalPropertiesTypeEClass,
		   source,
		   new String[] {
			 "name", "signalRelatedFunctionalPropertiesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalRelatedFunctionalPropertiesType_FunctionalProperty(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_property"
		   });
		addAnnotation
		  (signalRoutesTypeEClass,
		   source,
		   new String[] {
			 "name", "signalRoutesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalRoutesType_SignalRoute(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_route"
		   });
		addAnnotation
		  (signalRouteTypeEClass,
		   source,
		   new String[] {
			 "name", "signalRouteType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalRouteType_Options(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "options"
		   });
		addAnnotation
		  (getSignalRouteType_Connections(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "connections"
		   });
		addAnnotation
		  (getSignalRouteType_Constraints(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "constraints"
		   });
		addAnnotation
		  (getSignalRouteType_ConfiguredByCore(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configured_by_core"
		   });
		addAnnotation
		  (getSignalRouteType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getSignalRouteType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getSignalRouteType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (signalValidationPowerGroupsTypeEClass,
		   source,
		   new String[] {
			 "name", "signalValidationPowerGroupsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupsType_SignalValidationPowerGroup(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_validation_power_group"
		   });
		addAnnotation
		  (signalValidationPowerGroupTypeEClass,
		   source,
		   new String[] {
			 "name", "signalValidationPowerGroupType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_NonPeripheralPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_AllPeripheralSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_PeripheralTypeSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_type_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_AllPeripheralTypeSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_type_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getSignalValidationPowerGroupType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (stateDeclarationTypeEClass,
		   source,
		   new String[] {
			 "name", "stateDeclarationType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getStateDeclarationType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getStateDeclarationType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getStateDeclarationType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (stateTypeEClass,
		   source,
		   new String[] {
			 "name", "stateType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getStateType_Configuration(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "configuration"
		   });
		addAnnotation
		  (getStateType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (stringTypeEClass,
		   source,
		   new String[] {
			 "name", "stringType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getStringType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getStringType_Default(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		addAnnotation
		  (getStringType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getStringType_Label(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });
		addAnnotation
		  (unroutedPinFunctionRefEClass,
		   source,
		   new String[] {
			 "name", "unroutedPinFunctionRef",
			 "kind", "empty"
		   });
		addAnnotation
		  (getUnroutedPinFunctionRef_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (unroutedPinFunctionRefTypeEClass,
		   source,
		   new String[] {
			 "name", "unroutedPinFunctionRefType",
			 "kind", "empty"
		   });
		addAnnotation
		  (pinsModelRootEClass,
		   source,
		   new String[] {
			 "name", "",
			 "kind", "mixed"
		   });
		addAnnotation
		  (getPinsModelRoot_Mixed(),
		   source,
		   new String[] {
			 "kind", "elementWildcard",
			 "name", ":mixed"
		   });
		addAnnotation
		  (getPinsModelRoot_XMLNSPrefixMap(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "xmlns:prefix"
		   });
		addAnnotation
		  (getPinsModelRoot_XSISchemaLocation(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "xsi:schemaLocation"
		   });
		addAnnotation
		  (getPinsModelRoot_SignalConfiguration(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_configuration",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (unroutedPinFunctionsTypeEClass,
		   source,
		   new String[] {
			 "name", "unroutedPinFunctionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getUnroutedPinFunctionsType_UnroutedPinFunction(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function"
		   });
		addAnnotation
		  (unroutedPinFunctionTypeEClass,
		   source,
		   new String[] {
			 "name", "unroutedPinFunctionType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getUnroutedPinFunctionType_Gui(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "gui"
		   });
		addAnnotation
		  (getUnroutedPinFunctionType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getUnroutedPinFunctionType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getUnroutedPinFunctionType_Name(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (directionEEnum,
		   source,
		   new String[] {
			 "name", "direction"
		   });
		addAnnotation
		  (iconEEnum,
		   source,
		   new String[] {
			 "name", "icon"
		   });
		addAnnotation
		  (modeEEnum,
		   source,
		   new String[] {
			 "name", "mode"
		   });
		addAnnotation
		  (optionEEnum,
		   source,
		   new String[] {
			 "name", "option"
		   });
		addAnnotation
		  (packageSideEEnum,
		   source,
		   new String[] {
			 "name", "packageSide"
		   });
		addAnnotation
		  (channelIdEDataType,
		   source,
		   new String[] {
			 "name", "channelId"
		   });
		addAnnotation
		  (colorEDataType,
		   source,
		   new String[] {
			 "name", "color"
		   });
		addAnnotation
		  (configuredByCoreEDataType,
		   source,
		   new String[] {
			 "name", "configuredByCore"
		   });
		addAnnotation
		  (coreIdEDataType,
		   source,
		   new String[] {
			 "name", "coreId"
		   });
		addAnnotation
		  (directionObjectEDataType,
		   source,
		   new String[] {
			 "name", "directionObject"
		   });
		addAnnotation
		  (directionsEDataType,
		   source,
		   new String[] {
			 "name", "directions"
		   });
		addAnnotation
		  (featuresTypeEDataType,
		   source,
		   new String[] {
			 "name", "featuresType"
		   });
		addAnnotation
		  (featuresType1EDataType,
		   source,
		   new String[] {
			 "name", "featuresType1"
		   });
		addAnnotation
		  (featuresType2EDataType,
		   source,
		   new String[] {
			 "name", "featuresType2"
		   });
		addAnnotation
		  (featuresType3EDataType,
		   source,
		   new String[] {
			 "name", "featuresType3"
		   });
		addAnnotation
		  (featuresType4EDataType,
		   source,
		   new String[] {
			 "name", "featuresType4"
		   });
		addAnnotation
		  (featuresType5EDataType,
		   source,
		   new String[] {
			 "name", "featuresType5"
		   });
		addAnnotation
		  (iconObjectEDataType,
		   source,
		   new String[] {
			 "name", "iconObject"
		   });
		addAnnotation
		  (modeObjectEDataType,
		   source,
		   new String[] {
			 "name", "modeObject"
		   });
		addAnnotation
		  (modesEDataType,
		   source,
		   new String[] {
			 "name", "modes"
		   });
		addAnnotation
		  (optionObjectEDataType,
		   source,
		   new String[] {
			 "name", "optionObject"
		   });
		addAnnotation
		  (packageSideObjectEDataType,
		   source,
		   new String[] {
			 "name", "packageSideObject"
		   });
		addAnnotation
		  (powerGroupValuesEDataType,
		   source,
		   new String[] {
			 "name", "powerGroupValues"
		   });
		addAnnotation
		  (unifiedIdsEDataType,
		   source,
		   new String[] {
			 "name", "unifiedIds"
		   });
	}
}
