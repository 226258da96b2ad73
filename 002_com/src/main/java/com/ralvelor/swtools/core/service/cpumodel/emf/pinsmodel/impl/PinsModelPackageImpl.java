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

		// Initialize created meta-data
		thePinsModelPackage.initializePackageContents();
		// This runs last, after both packages have created their classes, so any type it looks up
		// in the pins model already exists.
		theRegisterSequencePackage.initializePackageContents();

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
}
