/*
 * Builds and registers the EMF Ecore metamodel for the property-configuration XML format. It
 * defines sixteen classes, one enum and one Object data type over that enum, along with their
 * features, supertypes and XML mapping. The static init() gets or creates the single package
 * instance and brings its three dependent packages into existence. It then runs
 * createPackageContents() on all four packages before running initializePackageContents() on any
 * of them, and finally freezes and registers this one. Creation assigns numeric IDs and fixes the
 * order of each class's local features, and the feature getters read those features back by
 * position, so creation order and getter indices must stay in step. Initialization then names and
 * types everything and attaches the documentation and ExtendedMetaData annotations that drive XML
 * loading and saving.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoPackageImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinsModelPackageImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.ICaptionAndDescriptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;

import java.util.Objects;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * An implementation of the model <b>Package</b>.
 */
public class PropertyModelPackageImpl extends EPackageImpl implements IPropertyModelPackage {
	/**
	 * Each EClass field stays null until createPackageContents() runs. Until then, the classifier
	 * getters below return null and the feature getters throw a NullPointerException, so callers
	 * must reach this package through init().
	 */
	private EClass captionAndDescriptionTypeEClass = null;

	private EClass enumConfigurationEClass = null;

	private EClass enumPropertyEClass = null;

	private EClass expressionTypeEClass = null;

	private EClass modeledPropertyEClass = null;

	/**
	 * NumeralConfiguration has the same four-feature layout as EnumConfiguration, with expression
	 * assignments in place of constant assignments.
	 */
	private EClass numeralConfigurationEClass = null;

	private EClass numeralPropertyEClass = null;

	private EClass partInformationTypeEClass = null;

	private EClass partNumberTypeEClass = null;

	private EClass peripheralsTypeEClass = null;

	private EClass peripheralTypeEClass = null;

	private EClass pexInitComponentTypeEClass = null;

	private EClass propertiesTypeEClass = null;

	private EClass propertyConfigurationTypeEClass = null;

	/**
	 * The root class stands for the XML document itself. Its features are typed with container
	 * class null in initializePackageContents(), unlike the features of every other class here.
	 */
	private EClass propertyModelRootEClass = null;

	private EClass stateTypeEClass = null;

	/**
	 * This enum gets the literals INTEGER and REAL, added in that order. The documentation
	 * annotations later reach them by list position 0 and 1.
	 */
	private EEnum numeralPropertyTypeEEnum = null;

	/**
	 * This data type has the same NumeralPropertyType instance class as the enum. ExtendedMetaData
	 * names it as the Object form with the enum as its base type.
	 */
	private EDataType numeralPropertyTypeObjectEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b>.
	 * <p>Note: the package should be obtained via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see #init()
	 */
	private PropertyModelPackageImpl() {
		// Passes the namespace URI and this model's factory singleton to EPackageImpl. Because the
		// constructor is private, instances come only from init(), which first tries to reuse one
		// already in the registry.
		super("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd", IPropertyModelFactory.eINSTANCE);
	}

	/**
	 * Whether {@link #init()} has already run.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static IPropertyModelPackage init() {
		// After the first call, later calls skip all construction and return whatever the global
		// registry holds under this package's namespace URI. The first call writes that registry
		// entry only at its very end.
		if (isInited) return (IPropertyModelPackage)EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd");

		// Obtain or create package
		PropertyModelPackageImpl thePropertyModelPackage = (PropertyModelPackageImpl)(EPackage.Registry.INSTANCE.get("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd") instanceof PropertyModelPackageImpl ? Objects.requireNonNull(EPackage.Registry.INSTANCE.get("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd")) : new PropertyModelPackageImpl());

		// The flag is raised before any dependent package is touched, because those packages' own
		// init code may call back into this method; the early return above then prevents a second
		// PropertyModelPackageImpl from being built. The instanceof test on the previous statement
		// reuses a registry entry only when it is already this implementation class, not a
		// descriptor or some other object.
		isInited = true;

		// Initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();

		// Obtain or create interdependencies
		PeripheralsinfoPackageImpl thePeripheralsinfoPackage = (PeripheralsinfoPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PeripheralsModelInfo.xsd") instanceof PeripheralsinfoPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PeripheralsModelInfo.xsd") : IPeripheralsinfoPackage.eINSTANCE);
		// Each dependency is taken from the registry only when the registry already holds the
		// concrete implementation; otherwise, reading the interface's eINSTANCE brings that
		// package into being. The cast to the Impl type is needed because the create and
		// initialize passes below are invoked on the implementation, not on the interface.
		PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PinsModel") instanceof PinsModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PinsModel") : IPinsModelPackage.eINSTANCE);
		// The register-sequence package is the one this package leans on most.
		// initializePackageContents() types many of its references and attributes with that
		// package's classifiers, such as ConstAssign, Disallow, ExprAssign, the expression operand
		// types, NumIdentifier and ConstraintsType.
		RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd") instanceof RegisterSequencePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd") : IRegisterSequencePackage.eINSTANCE);

		// Create package meta-data objects
		thePropertyModelPackage.createPackageContents();
		// All four packages must finish creating their classifiers before any of them is
		// initialized. Initialization types features with classifiers owned by other packages, and
		// those getters return null until the owning package's create pass has run. This class's
		// create pass is flag-guarded, so an earlier call from elsewhere makes this one a no-op.
		thePeripheralsinfoPackage.createPackageContents();
		thePinsModelPackage.createPackageContents();
		theRegisterSequencePackage.createPackageContents();

		// Initialize created meta-data
		thePropertyModelPackage.initializePackageContents();
		// Initialization runs as a second, separate pass for the same cross-package reason. Only
		// this package is frozen afterwards, which marks its metadata as read-only once all of its
		// supertypes, features and annotations are in place.
		thePeripheralsinfoPackage.initializePackageContents();
		thePinsModelPackage.initializePackageContents();
		theRegisterSequencePackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		thePropertyModelPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd", thePropertyModelPackage);
		// The returned object is the instance just placed in the registry, so later calls to
		// init(), which take the early return, hand back this same package.
		return thePropertyModelPackage;
	}

	@Override
	public EClass getCaptionAndDescriptionType() {
		// Classifier getters simply return the fields filled by createPackageContents(). Feature
		// getters below instead index into the owning class's local feature list, whose order is
		// fixed by the createEAttribute and createEReference calls for that class.
		return captionAndDescriptionTypeEClass;
	}

	@Override
	public EAttribute getCaptionAndDescriptionType_Caption() {
		// Position 0 in the local list, and the feature ID is also 0 here. In subclasses the two
		// numbers differ, because feature IDs count inherited features while
		// getEStructuralFeatures() holds only the locally declared ones.
		return (EAttribute)captionAndDescriptionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCaptionAndDescriptionType_Description() {
		return (EAttribute)captionAndDescriptionTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getEnumConfiguration() {
		return enumConfigurationEClass;
	}

	@Override
	public EAttribute getEnumConfiguration_ConstAssignMap() {
		// EnumConfiguration alternates a feature-map attribute with the derived reference that
		// views it: constAssignMap at 0 feeds constAssign at 1, and disallowMap at 2 feeds
		// disallow at 3. Swapping creation order would make these casts fail with a
		// ClassCastException.
		return (EAttribute)enumConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getEnumConfiguration_ConstAssign() {
		return (EReference)enumConfigurationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getEnumConfiguration_DisallowMap() {
		return (EAttribute)enumConfigurationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getEnumConfiguration_Disallow() {
		return (EReference)enumConfigurationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getEnumProperty() {
		return enumPropertyEClass;
	}

	@Override
	public EAttribute getEnumProperty_Group() {
		// Position 0 here, although createPackageContents() gave this feature ID 3. EnumProperty
		// inherits caption (0) and description (1) from CaptionAndDescriptionType and id (2) from
		// ModeledProperty, so its own features carry IDs 3, 4 and 5 but sit at local positions 0,
		// 1 and 2.
		return (EAttribute)enumPropertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getEnumProperty_State() {
		return (EReference)enumPropertyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getEnumProperty_Default() {
		return (EAttribute)enumPropertyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getExpressionType() {
		return expressionTypeEClass;
	}

	@Override
	public EReference getExpressionType_PropertyValue() {
		// ExpressionType's references at positions 0 to 10 are one per operand or operator kind,
		// each optional and single-valued. ExpressionType has no supertype, so each feature ID
		// equals its position.
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionType_Const() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionType_Add() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionType_Sub() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionType_Mul() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionType_Div() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionType_BitwiseAnd() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionType_BitwiseOr() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionType_RightShift() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionType_LeftShift() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionType_Mapping() {
		return (EReference)expressionTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getExpressionType_ResultBitWidth() {
		// Position 11 matches createEAttribute(expressionTypeEClass, 11). resultBitWidth is the
		// only attribute of ExpressionType and is created after all eleven references.
		return (EAttribute)expressionTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getModeledProperty() {
		return modeledPropertyEClass;
	}

	@Override
	public EAttribute getModeledProperty_Id() {
		// Position 0 but feature ID 2, because ModeledProperty's own feature comes after the two
		// it inherits from CaptionAndDescriptionType.
		return (EAttribute)modeledPropertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNumeralConfiguration() {
		return numeralConfigurationEClass;
	}

	@Override
	public EAttribute getNumeralConfiguration_ExprAssignMap() {
		// Same positions as EnumConfiguration: exprAssignMap 0, exprAssign 1, disallowMap 2,
		// disallow 3, with each derived reference directly after its feature map.
		return (EAttribute)numeralConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNumeralConfiguration_ExprAssign() {
		return (EReference)numeralConfigurationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getNumeralConfiguration_DisallowMap() {
		return (EAttribute)numeralConfigurationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getNumeralConfiguration_Disallow() {
		return (EReference)numeralConfigurationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getNumeralProperty() {
		return numeralPropertyEClass;
	}

	@Override
	public EReference getNumeralProperty_Expression() {
		// NumeralProperty features sit at positions 0 to 5 but carry IDs 3 to 8 because of the
		// three inherited features. For example, type is at position 5 with ID 8.
		return (EReference)numeralPropertyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNumeralProperty_Configuration() {
		return (EReference)numeralPropertyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getNumeralProperty_Default() {
		return (EAttribute)numeralPropertyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getNumeralProperty_HiLimit() {
		return (EAttribute)numeralPropertyEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getNumeralProperty_LoLimit() {
		return (EAttribute)numeralPropertyEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getNumeralProperty_Type() {
		return (EAttribute)numeralPropertyEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getPartInformationType() {
		return partInformationTypeEClass;
	}

	@Override
	public EReference getPartInformationType_PartNumber() {
		// PartInformationType has a single local feature, a containment list of part numbers that
		// initializePackageContents() bounds at one or more.
		return (EReference)partInformationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPartNumberType() {
		return partNumberTypeEClass;
	}

	@Override
	public EAttribute getPartNumberType_Family() {
		return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPartNumberType_Id() {
		// PartNumberType has no supertype, so family and id have both position and ID 0 and 1.
		return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getPeripheralsType() {
		return peripheralsTypeEClass;
	}

	@Override
	public EReference getPeripheralsType_Peripheral() {
		// The only local feature of PeripheralsType is the list of peripherals, which is required
		// to hold at least one entry.
		return (EReference)peripheralsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPeripheralType() {
		return peripheralTypeEClass;
	}

	@Override
	public EReference getPeripheralType_PexInitComponent() {
		return (EReference)peripheralTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPeripheralType_Description() {
		return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPeripheralType_Id() {
		// PeripheralType keeps its init-component reference at position 0, followed by three
		// attributes: description, id and name.
		return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPeripheralType_Name() {
		return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPexInitComponentType() {
		return pexInitComponentTypeEClass;
	}

	@Override
	public EAttribute getPexInitComponentType_Name() {
		return (EAttribute)pexInitComponentTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPropertiesType() {
		return propertiesTypeEClass;
	}

	@Override
	public EAttribute getPropertiesType_Group() {
		// The group feature map sits first, and the two derived property references that read from
		// it follow at positions 1 and 2.
		return (EAttribute)propertiesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPropertiesType_EnumProperty() {
		return (EReference)propertiesTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPropertiesType_NumeralProperty() {
		return (EReference)propertiesTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPropertyConfigurationType() {
		return propertyConfigurationTypeEClass;
	}

	@Override
	public EReference getPropertyConfigurationType_PartInformation() {
		// The four parts of a property configuration are read back in creation order: part
		// information, peripherals, properties and constraints.
		return (EReference)propertyConfigurationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPropertyConfigurationType_Peripherals() {
		return (EReference)propertyConfigurationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPropertyConfigurationType_Properties() {
		return (EReference)propertyConfigurationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getPropertyConfigurationType_Constraints() {
		return (EReference)propertyConfigurationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPropertyModelRoot() {
		return propertyModelRootEClass;
	}

	@Override
	public EAttribute getPropertyModelRoot_Mixed() {
		// PropertyModelRoot's four features describe the XML document root rather than a content
		// element: mixed content, namespace prefix map, schema location map and the top-level
		// property_configuration element.
		return (EAttribute)propertyModelRootEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPropertyModelRoot_XMLNSPrefixMap() {
		return (EReference)propertyModelRootEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPropertyModelRoot_XSISchemaLocation() {
		return (EReference)propertyModelRootEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getPropertyModelRoot_PropertyConfiguration() {
		return (EReference)propertyModelRootEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getStateType() {
		return stateTypeEClass;
	}

	@Override
	public EReference getStateType_Configuration() {
		// Position 0 but ID 2: StateType extends CaptionAndDescriptionType, so its configuration
		// and id come after caption and description in ID order.
		return (EReference)stateTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStateType_Id() {
		return (EAttribute)stateTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getNumeralPropertyType() {
		return numeralPropertyTypeEEnum;
	}

	@Override
	public EDataType getNumeralPropertyTypeObject() {
		// Returns the Object variant of the enum, whose instance class is the same
		// NumeralPropertyType enum as getNumeralPropertyType().
		return numeralPropertyTypeObjectEDataType;
	}

	@Override
	public IPropertyModelFactory getPropertyModelFactory() {
		// The factory was handed to the superclass by the constructor; the cast narrows it to this
		// model's factory interface.
		return (IPropertyModelFactory)getEFactoryInstance();
	}

	/**
	 * Guards {@link #createPackageContents()} so that only its first invocation has an effect.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no effect on any invocation but its first.
	 */
	public void createPackageContents() {
		// The guard lets init() of this package or a dependent one call this method again without
		// side effects. Each createEClass call adds to the package's classifier list, so a second
		// run would add duplicate classifiers.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		captionAndDescriptionTypeEClass = createEClass(0);
		// createEAttribute and createEReference take the feature ID, and the call order fixes each
		// feature's position in the class's local list, which is what the feature getters rely on.
		createEAttribute(captionAndDescriptionTypeEClass, 0);
		createEAttribute(captionAndDescriptionTypeEClass, 1);

		enumConfigurationEClass = createEClass(1);
		createEAttribute(enumConfigurationEClass, 0);
		createEReference(enumConfigurationEClass, 1);
		createEAttribute(enumConfigurationEClass, 2);
		createEReference(enumConfigurationEClass, 3);

		enumPropertyEClass = createEClass(2);
		// IDs start at 3 because EnumProperty is given ModeledProperty as supertype, which
		// contributes three inherited features: caption, description and id. The supertype link
		// itself is added only later in initializePackageContents().
		createEAttribute(enumPropertyEClass, 3);
		createEReference(enumPropertyEClass, 4);
		createEAttribute(enumPropertyEClass, 5);

		expressionTypeEClass = createEClass(3);
		// All eleven operand and operator references of ExpressionType are created before its
		// single attribute, which is why resultBitWidth ends up at position and ID 11.
		createEReference(expressionTypeEClass, 0);
		createEReference(expressionTypeEClass, 1);
		createEReference(expressionTypeEClass, 2);
		createEReference(expressionTypeEClass, 3);
		createEReference(expressionTypeEClass, 4);
		createEReference(expressionTypeEClass, 5);
		createEReference(expressionTypeEClass, 6);
		createEReference(expressionTypeEClass, 7);
		createEReference(expressionTypeEClass, 8);
		createEReference(expressionTypeEClass, 9);
		createEReference(expressionTypeEClass, 10);
		createEAttribute(expressionTypeEClass, 11);

		modeledPropertyEClass = createEClass(4);
		// ID 2 follows the two features that ModeledProperty inherits from
		// CaptionAndDescriptionType.
		createEAttribute(modeledPropertyEClass, 2);

		numeralConfigurationEClass = createEClass(5);
		createEAttribute(numeralConfigurationEClass, 0);
		createEReference(numeralConfigurationEClass, 1);
		createEAttribute(numeralConfigurationEClass, 2);
		createEReference(numeralConfigurationEClass, 3);

		numeralPropertyEClass = createEClass(6);
		// IDs 3 to 8, for the same reason as EnumProperty: NumeralProperty also extends
		// ModeledProperty and so inherits caption, description and id.
		createEReference(numeralPropertyEClass, 3);
		createEReference(numeralPropertyEClass, 4);
		createEAttribute(numeralPropertyEClass, 5);
		createEAttribute(numeralPropertyEClass, 6);
		createEAttribute(numeralPropertyEClass, 7);
		createEAttribute(numeralPropertyEClass, 8);

		partInformationTypeEClass = createEClass(7);
		createEReference(partInformationTypeEClass, 0);

		partNumberTypeEClass = createEClass(8);
		createEAttribute(partNumberTypeEClass, 0);
		createEAttribute(partNumberTypeEClass, 1);

		peripheralsTypeEClass = createEClass(9);
		createEReference(peripheralsTypeEClass, 0);

		peripheralTypeEClass = createEClass(10);
		createEReference(peripheralTypeEClass, 0);
		createEAttribute(peripheralTypeEClass, 1);
		createEAttribute(peripheralTypeEClass, 2);
		createEAttribute(peripheralTypeEClass, 3);

		pexInitComponentTypeEClass = createEClass(11);
		createEAttribute(pexInitComponentTypeEClass, 0);

		propertiesTypeEClass = createEClass(12);
		createEAttribute(propertiesTypeEClass, 0);
		createEReference(propertiesTypeEClass, 1);
		createEReference(propertiesTypeEClass, 2);

		propertyConfigurationTypeEClass = createEClass(13);
		createEReference(propertyConfigurationTypeEClass, 0);
		createEReference(propertyConfigurationTypeEClass, 1);
		createEReference(propertyConfigurationTypeEClass, 2);
		createEReference(propertyConfigurationTypeEClass, 3);

		propertyModelRootEClass = createEClass(14);
		// The root class follows the document-root layout: attribute 0 is the mixed feature map,
		// references 1 and 2 are the namespace and schema-location maps, and reference 3 is the
		// top-level element.
		createEAttribute(propertyModelRootEClass, 0);
		createEReference(propertyModelRootEClass, 1);
		createEReference(propertyModelRootEClass, 2);
		createEReference(propertyModelRootEClass, 3);

		stateTypeEClass = createEClass(15);
		// IDs 2 and 3 leave room for caption and description, which StateType inherits from
		// CaptionAndDescriptionType.
		createEReference(stateTypeEClass, 2);
		createEAttribute(stateTypeEClass, 3);

		// Create enums
		numeralPropertyTypeEEnum = createEEnum(16);

		// Create data types
		numeralPropertyTypeObjectEDataType = createEDataType(17);
	}

	/**
	 * Guards {@link #initializePackageContents()} so that only its first invocation has an effect.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no effect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// Guarded like createPackageContents(). A repeated run would add supertypes, enum literals
		// and annotations a second time to the same objects.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("propertymodel");
		// The name, prefix and namespace URI identify the package in the registry and in
		// serialized XML. The URI is the same one passed to the constructor and used by init().
		setNsPrefix("propertymodel");
		setNsURI("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd");

		// Obtain other dependent packages
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);
		// Found by namespace URI in the global registry. When init() is the entry point, that
		// package's classifiers have already been created, so its getters used below return
		// non-null types.
		IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage)EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd");

		// Add supertypes to classes
		enumPropertyEClass.getESuperTypes().add(getModeledProperty());
		// Supertypes are wired before any feature is initialized. ModeledProperty extends
		// CaptionAndDescriptionType, and EnumProperty and NumeralProperty extend ModeledProperty,
		// so both concrete property kinds inherit caption, description and id.
		modeledPropertyEClass.getESuperTypes().add(getCaptionAndDescriptionType());
		numeralPropertyEClass.getESuperTypes().add(getModeledProperty());
		// StateType shares the caption and description base with the properties, so each enum
		// state carries the same two optional string attributes.
		stateTypeEClass.getESuperTypes().add(getCaptionAndDescriptionType());

		// Initialize classes and features
		initEClass(captionAndDescriptionTypeEClass, ICaptionAndDescriptionType.class, "CaptionAndDescriptionType", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Caption and description are optional (0..1) XML strings. The class is marked abstract,
		// so it is only reached through its subclasses ModeledProperty and StateType.
		initEAttribute(getCaptionAndDescriptionType_Caption(), theXMLTypePackage.getString(), "caption", null, 0, 1, ICaptionAndDescriptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCaptionAndDescriptionType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, ICaptionAndDescriptionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(enumConfigurationEClass, IEnumConfiguration.class, "EnumConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The feature map is many-valued (upper bound -1) and not unique, so it can hold repeated
		// entries in document order. It is the stored content behind the constAssign view.
		initEAttribute(getEnumConfiguration_ConstAssignMap(), ecorePackage.getEFeatureMapEntry(), "constAssignMap", null, 0, -1, IEnumConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Transient, volatile and derived: constAssign has no storage of its own and is computed
		// from constAssignMap through the ExtendedMetaData group key set later. It is therefore
		// not saved separately from that map.
		initEReference(getEnumConfiguration_ConstAssign(), theRegisterSequencePackage.getConstAssign(), null, "constAssign", null, 0, -1, IEnumConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getEnumConfiguration_DisallowMap(), ecorePackage.getEFeatureMapEntry(), "disallowMap", null, 0, -1, IEnumConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEnumConfiguration_Disallow(), theRegisterSequencePackage.getDisallow(), null, "disallow", null, 0, -1, IEnumConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(enumPropertyEClass, IEnumProperty.class, "EnumProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// In EnumProperty, the group feature map holds the states. The state reference on the next
		// line is its derived view and requires at least one entry (lower bound 1).
		initEAttribute(getEnumProperty_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IEnumProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEnumProperty_State(), getStateType(), null, "state", null, 1, -1, IEnumProperty.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// default reuses the register-sequence NumIdentifier data type, the same type used for
		// StateType.id, so its value has the same form as a state identifier. It is optional.
		initEAttribute(getEnumProperty_Default(), theRegisterSequencePackage.getNumIdentifier(), "default", null, 0, 1, IEnumProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(expressionTypeEClass, IExpressionType.class, "ExpressionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Every operand and operator reference is an optional single containment. The bounds alone
		// allow any combination of them to be set at once, so nothing in this metadata limits an
		// expression node to one kind.
		initEReference(getExpressionType_PropertyValue(), theRegisterSequencePackage.getExpressionInputType(), null, "propertyValue", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_Const(), theRegisterSequencePackage.getExpressionConstType(), null, "const", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_Add(), theRegisterSequencePackage.getExpressionAddType(), null, "add", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_Sub(), theRegisterSequencePackage.getExpressionSubType(), null, "sub", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_Mul(), theRegisterSequencePackage.getExpressionMulType(), null, "mul", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_Div(), theRegisterSequencePackage.getExpressionDivType(), null, "div", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_BitwiseAnd(), theRegisterSequencePackage.getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_BitwiseOr(), theRegisterSequencePackage.getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_RightShift(), theRegisterSequencePackage.getExpressionRightShiftType(), null, "rightShift", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_LeftShift(), theRegisterSequencePackage.getExpressionLeftShiftType(), null, "leftShift", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionType_Mapping(), theRegisterSequencePackage.getMapping(), null, "mapping", null, 0, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// resultBitWidth is required (1..1) and typed with the XML integer type, so its Java value
		// is a BigInteger rather than an int.
		initEAttribute(getExpressionType_ResultBitWidth(), theXMLTypePackage.getInteger(), "resultBitWidth", null, 1, 1, IExpressionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(modeledPropertyEClass, IModeledProperty.class, "ModeledProperty", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The id uses the XML ID type and the IS_ID flag, which makes it the identifier attribute
		// of every ModeledProperty and therefore of every enum and numeral property. It is
		// required.
		initEAttribute(getModeledProperty_Id(), theXMLTypePackage.getID(), "id", null, 1, 1, IModeledProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(numeralConfigurationEClass, INumeralConfiguration.class, "NumeralConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNumeralConfiguration_ExprAssignMap(), ecorePackage.getEFeatureMapEntry(), "exprAssignMap", null, 0, -1, INumeralConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Mirrors the EnumConfiguration pair above: the derived exprAssign list reads its elements
		// from exprAssignMap and needs no storage of its own.
		initEReference(getNumeralConfiguration_ExprAssign(), theRegisterSequencePackage.getExprAssign(), null, "exprAssign", null, 0, -1, INumeralConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getNumeralConfiguration_DisallowMap(), ecorePackage.getEFeatureMapEntry(), "disallowMap", null, 0, -1, INumeralConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNumeralConfiguration_Disallow(), theRegisterSequencePackage.getDisallow(), null, "disallow", null, 0, -1, INumeralConfiguration.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(numeralPropertyEClass, INumeralProperty.class, "NumeralProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// expression and configuration are both required single containments, so a valid numeral
		// property owns exactly one of each.
		initEReference(getNumeralProperty_Expression(), getExpressionType(), null, "expression", null, 1, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNumeralProperty_Configuration(), getNumeralConfiguration(), null, "configuration", null, 1, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// default is optional, while hiLimit, loLimit and type are required. All four are
		// unsettable, so the model records whether each was explicitly set, separately from its
		// current value.
		initEAttribute(getNumeralProperty_Default(), theXMLTypePackage.getDouble(), "default", null, 0, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNumeralProperty_HiLimit(), theXMLTypePackage.getDouble(), "hiLimit", null, 1, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNumeralProperty_LoLimit(), theXMLTypePackage.getDouble(), "loLimit", null, 1, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// type uses the enum itself, not the Object data type. With the unsettable flag, an unset
		// type can be told apart from one explicitly set to a literal.
		initEAttribute(getNumeralProperty_Type(), this.getNumeralPropertyType(), "type", null, 1, 1, INumeralProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(partInformationTypeEClass, IPartInformationType.class, "PartInformationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one part number is required. Each PartNumberType holds a required family of
		// NumIdentifier type and a required id of XML Name type.
		initEReference(getPartInformationType_PartNumber(), this.getPartNumberType(), null, "partNumber", null, 1, -1, IPartInformationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(partNumberTypeEClass, IPartNumberType.class, "PartNumberType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPartNumberType_Family(), theRegisterSequencePackage.getNumIdentifier(), "family", null, 1, 1, IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This id is typed Name but not flagged IS_ID, so unlike ModeledProperty.id it is not
		// treated as an object identifier.
		initEAttribute(getPartNumberType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IPartNumberType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralsTypeEClass, IPeripheralsType.class, "PeripheralsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one peripheral, each owning exactly one init-component element, whose only
		// content is a required name.
		initEReference(getPeripheralsType_Peripheral(), this.getPeripheralType(), null, "peripheral", null, 1, -1, IPeripheralsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(peripheralTypeEClass, IPeripheralType.class, "PeripheralType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A required single containment; PexInitComponentType carries nothing but its name
		// attribute.
		initEReference(getPeripheralType_PexInitComponent(), this.getPexInitComponentType(), null, "pexInitComponent", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPeripheralType_Name(), theXMLTypePackage.getString(), "name", null, 1, 1, IPeripheralType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pexInitComponentTypeEClass, IPexInitComponentType.class, "PexInitComponentType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPexInitComponentType_Name(), theXMLTypePackage.getName_(), "name", null, 1, 1, IPexInitComponentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(propertiesTypeEClass, IPropertiesType.class, "PropertiesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// One feature map holds both enum and numeral properties. The two derived references below
		// each select their own element from it, so the interleaved order of the two kinds is kept
		// in the group.
		initEAttribute(getPropertiesType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IPropertiesType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertiesType_EnumProperty(), getEnumProperty(), null, "enumProperty", null, 0, -1, IPropertiesType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getPropertiesType_NumeralProperty(), getNumeralProperty(), null, "numeralProperty", null, 0, -1, IPropertiesType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(propertyConfigurationTypeEClass, IPropertyConfigurationType.class, "PropertyConfigurationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// part information, peripherals and properties are required. constraints is optional and
		// typed with the register-sequence ConstraintsType.
		initEReference(getPropertyConfigurationType_PartInformation(), this.getPartInformationType(), null, "partInformation", null, 1, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyConfigurationType_Peripherals(), this.getPeripheralsType(), null, "peripherals", null, 1, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyConfigurationType_Properties(), this.getPropertiesType(), null, "properties", null, 1, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyConfigurationType_Constraints(), theRegisterSequencePackage.getConstraintsType(), null, "constraints", null, 0, 1, IPropertyConfigurationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(propertyModelRootEClass, IPropertyModelRoot.class, "PropertyModelRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The container class argument is null for the root's four features, unlike every other
		// feature in this method. mixed is the feature map that holds the root's content.
		initEAttribute(getPropertyModelRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The prefix and schema-location maps are string-to-string map entries. They are transient
		// but not volatile, so they have storage but are not saved as ordinary content.
		initEReference(getPropertyModelRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPropertyModelRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An upper bound of -2 is EMF's unspecified multiplicity. The reference is derived,
		// transient and volatile, so it is a view onto the root's mixed content rather than
		// separately stored state.
		initEReference(getPropertyModelRoot_PropertyConfiguration(), this.getPropertyConfigurationType(), null, "propertyConfiguration", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(stateTypeEClass, IStateType.class, "StateType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each state requires exactly one EnumConfiguration, which holds that state's constant
		// assignments and disallow entries.
		initEReference(getStateType_Configuration(), getEnumConfiguration(), null, "configuration", null, 1, 1, IStateType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStateType_Id(), theRegisterSequencePackage.getNumIdentifier(), "id", null, 1, 1, IStateType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(numeralPropertyTypeEEnum, NumeralPropertyType.class, "NumeralPropertyType");
		// Literal order matters: the documentation annotations address INTEGER as literal 0 and
		// REAL as literal 1.
		addEEnumLiteral(numeralPropertyTypeEEnum, NumeralPropertyType.INTEGER);
		addEEnumLiteral(numeralPropertyTypeEEnum, NumeralPropertyType.REAL);

		// Initialize data types
		initEDataType(numeralPropertyTypeObjectEDataType, NumeralPropertyType.class, "NumeralPropertyTypeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd");

		// Create annotations
		// http://www.eclipse.org/emf/2002/GenModel
		createGenModelAnnotations();
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http://www.eclipse.org/emf/2002/GenModel</b>.
	 */
	protected void createGenModelAnnotations() {
		// Every call below pairs a model element with this source key and a key/value array whose
		// only key is documentation. This runs at the end of initializePackageContents(), after
		// every target feature and literal exists.
		String source = "http://www.eclipse.org/emf/2002/GenModel";
		// The first annotation targets the package itself (this) rather than a class or feature.
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "documentation", "\n      This XSD specifies the XML schema of the Pins tool property model. Each property defines an interface\n      to a peripheral  functionality (feature) that can be set either to one from a list of possible states (enum property) \n      or to some numeral value (numeral property). Furthermore, for each of this property defines also an implementation:\n      the way how the property value is remapped to register values. Note this remapping may be more complex than just \n      accessing one bit field (e.g. more bit fields can be gathered into one functionality).\n      \n      For documentation purposes, there is also an commented example of this XML in the file PropertyConfiguration.xml \n    "
		   });
		addAnnotation
		  (captionAndDescriptionTypeEClass, 
		   source, 
		   new String[] {
			 "documentation", "\n        Base type for all objects that have caption and description.\n      "
		   });
		addAnnotation
		  (getCaptionAndDescriptionType_Caption(), 
		   source, 
		   new String[] {
			 "documentation", "\n          Caption of the object shown to the user in the Pins tool GUI\n        "
		   });
		addAnnotation
		  (getCaptionAndDescriptionType_Description(), 
		   source, 
		   new String[] {
			 "documentation", "\n          Description of the object; typically shown to the user on mouse hover.\n        "
		   });
		addAnnotation
		  (getEnumConfiguration_ConstAssignMap(), 
		   source, 
		   new String[] {
			 "documentation", "\n                                Register assign configuring this property state.\n                              "
		   });
		addAnnotation
		  (getEnumConfiguration_DisallowMap(), 
		   source, 
		   new String[] {
			 "documentation", "\n                                Register settings that are in conflict with this configuration.\n                              "
		   });
		// Class-level annotations like this one go on the EClass field directly, while
		// feature-level ones go through the feature getters, which read by local position.
		addAnnotation
		  (enumPropertyEClass, 
		   source, 
		   new String[] {
			 "documentation", "\n        Specification of the enumeration property that allows user to select one from\n        a set of enumerated values; remapping to respective register bit field values is\n        defined for each of these enumerated values separately.\n      "
		   });
		addAnnotation
		  (getEnumProperty_State(), 
		   source, 
		   new String[] {
			 "documentation", "\n                Specification of enumeration property state with state id (unique within\n                all the enumerated states), caption (shown to the user in the GUI) and description\n                (shown on mouse hover). This tag defines also remapping of the state to\n                respective registers/bit fields accesses and optionally register/bit fields constraints.\n              "
		   });
		addAnnotation
		  (getEnumProperty_Default(), 
		   source, 
		   new String[] {
			 "documentation", "\n              Specification of the default state of the enumeration property. If the default state\n              is not specified, the property model engine will try to derive it from after reset\n              values of respective configuration registers.\n            "
		   });
		// The text attached here describes how resultBitWidth bounds the expression result. No
		// check of that bound appears in this class; the attribute only declares a required
		// integer.
		addAnnotation
		  (getExpressionType_ResultBitWidth(), 
		   source, 
		   new String[] {
			 "documentation", "\n                    Bit width of the result number after the expression is applied on the input\n                    value. This result is refered from individual expr assigns and it is\n                    the value put into respective bit field(s). Pins tool shall check\n                    whether the result expression value fits into this range - if not, an error\n                    message should be displayed by the property\n                  "
		   });
		addAnnotation
		  (modeledPropertyEClass, 
		   source, 
		   new String[] {
			 "documentation", "\n        Base class for all property types\n      "
		   });
		addAnnotation
		  (getModeledProperty_Id(), 
		   source, 
		   new String[] {
			 "documentation", "\n              Unique property ID which is used in Pins tool to refer the property\n            "
		   });
		addAnnotation
		  (getNumeralConfiguration_ExprAssignMap(), 
		   source, 
		   new String[] {
			 "documentation", "\n                      Register assign configuring this property value.\n                    "
		   });
		addAnnotation
		  (getNumeralConfiguration_DisallowMap(), 
		   source, 
		   new String[] {
			 "documentation", "\n                      Register settings that are in conflict with this configuration.\n                    "
		   });
		addAnnotation
		  (numeralPropertyEClass, 
		   source, 
		   new String[] {
			 "documentation", "\n        Specification of the numeral property that allows user to enter a number that is\n        put into appropriate register bit field (optionally an expression can be applied\n        on this number).\n      "
		   });
		addAnnotation
		  (getNumeralProperty_Expression(), 
		   source, 
		   new String[] {
			 "documentation", "\n                Expression that is applied on the input value. Result of this expression\n                is used as a value assigned to respective register(s) bit field(s) according\n                to individual assign value masks definition.\n              "
		   });
		addAnnotation
		  (getNumeralProperty_Configuration(), 
		   source, 
		   new String[] {
			 "documentation", "\n                Configuration of the enumeration property state - defines mapping of the\n                property state to respective registers/bit fields accesses and optionaly\n                register/bit field constraints.\n              "
		   });
		addAnnotation
		  (getNumeralProperty_Default(), 
		   source, 
		   new String[] {
			 "documentation", "\n              Specification of the default state of the enumeration property (may be\n              even signed integer or floating point numeral if an expression is provided\n              to compute the value for the bit fields accrodingly).\n              If the default state is not specified, the property model engine will try to derive\n              it from after reset values of respective configuration registers.\n            "
		   });
		addAnnotation
		  (getNumeralProperty_HiLimit(), 
		   source, 
		   new String[] {
			 "documentation", "\n              Specification of the property maximal value.\n            "
		   });
		addAnnotation
		  (getNumeralProperty_LoLimit(), 
		   source, 
		   new String[] {
			 "documentation", "\n              Specification of the property minimal value.\n            "
		   });
		addAnnotation
		  (getNumeralProperty_Type(), 
		   source, 
		   new String[] {
			 "documentation", "\n              Specification ofthe numeral property type - whether is allows integer\n              numbers only or real numbers as well.\n            "
		   });
		addAnnotation
		  (numeralPropertyTypeEEnum, 
		   source, 
		   new String[] {
			 "documentation", "\n        Specification ofthe numeral property type - whether is allows integer\n        numbers only or real numbers as well.\n      "
		   });
		// Position 0 is INTEGER and position 1 is REAL because of the order of the addEEnumLiteral
		// calls. Reordering those calls would attach these two texts to the wrong literals.
		addAnnotation
		  ((ENamedElement)numeralPropertyTypeEEnum.getELiterals().get(0), 
		   source, 
		   new String[] {
			 "documentation", "\n            Integer numbers only (no decimal point allowed)\n          "
		   });
		addAnnotation
		  ((ENamedElement)numeralPropertyTypeEEnum.getELiterals().get(1), 
		   source, 
		   new String[] {
			 "documentation", "\n            Numbers with decimal point allowed as well. Note still an integer\n            number must be a result after expression is applied on the input\n            value.\n          "
		   });
		addAnnotation
		  (getPartInformationType_PartNumber(), 
		   source, 
		   new String[] {
			 "documentation", "\n                  Identification of one of the part numbers which is the XML related to.\n                "
		   });
		addAnnotation
		  (getPartNumberType_Family(), 
		   source, 
		   new String[] {
			 "documentation", "\n                      Name of the family in naming convention of Pins tool.\n                    "
		   });
		addAnnotation
		  (getPartNumberType_Id(), 
		   source, 
		   new String[] {
			 "documentation", "\n                      Name of the part in naming convention of Pins tool.\n                    "
		   });
		addAnnotation
		  (getPeripheralsType_Peripheral(), 
		   source, 
		   new String[] {
			 "documentation", "\n                  Definition of the peripheral and respective PEx initialization Component. \n                  Contains all the peripheral registers.\n                "
		   });
		addAnnotation
		  (getPeripheralType_PexInitComponent(), 
		   source, 
		   new String[] {
			 "documentation", "\n                        Identification of the PEx initialization component that configures all \n                        the peripheral registers and is responsible for generation of the Init()\n                        function.\n                      "
		   });
		addAnnotation
		  (getPeripheralType_Description(), 
		   source, 
		   new String[] {
			 "documentation", "\n                      Optional description of the peripheral instance.\n                    "
		   });
		addAnnotation
		  (getPeripheralType_Id(), 
		   source, 
		   new String[] {
			 "documentation", "\n                      Identification of the peripheral instance\n                    "
		   });
		addAnnotation
		  (getPeripheralType_Name(), 
		   source, 
		   new String[] {
			 "documentation", "\n                      Short name of the peripheral instance (that should match the user manual) that can \n                      be displayed to the user. E.g. ADC0.\n                    "
		   });
		addAnnotation
		  (getPexInitComponentType_Name(), 
		   source, 
		   new String[] {
			 "documentation", "\n                            Name of the initialization component (must match the directory name\n                            in the PEx/beans directory).\n                          "
		   });
		addAnnotation
		  (getPropertiesType_EnumProperty(), 
		   source, 
		   new String[] {
			 "documentation", "\n            Specification of single enumeration property that allows user to select one from\n            a set of enumerated values; remapping to respective register bit field values is\n            defined for each of these enumerated values separately.\n          "
		   });
		addAnnotation
		  (getPropertiesType_NumeralProperty(), 
		   source, 
		   new String[] {
			 "documentation", "\n            Specification of single numeral property that allows user to enter a number that is\n            put into appropriate register bit field(s). An expression can be optionally applied\n            on this number.\n          "
		   });
		// This is the only documentation string here without leading and trailing line breaks; the
		// text is stored exactly as given.
		addAnnotation
		  (getPropertyConfigurationType_PartInformation(), 
		   source, 
		   new String[] {
			 "documentation", "Identification of the part numbers which is the XML related to."
		   });
		addAnnotation
		  (getPropertyConfigurationType_Peripherals(), 
		   source, 
		   new String[] {
			 "documentation", "\n            Definition of peripherals associated with respective PEx Initialization Components;\n            full set of registers will be provided for each peripheral.\n            Note only the peripherals handled by any property from this model will be listed\n            in this section.\n          "
		   });
		addAnnotation
		  (getPropertyConfigurationType_Properties(), 
		   source, 
		   new String[] {
			 "documentation", "\n            Definition of individual properties of the property model.\n          "
		   });
		addAnnotation
		  (getStateType_Configuration(), 
		   source, 
		   new String[] {
			 "documentation", "\n                          Configuration of the enumeration property state - defines mapping of the\n                          property state to respective registers/bit fields accesses and optionaly\n                          register/bit field constraints.                          \n                        "
		   });
		addAnnotation
		  (getStateType_Id(), 
		   source, 
		   new String[] {
			 "documentation", "\n                        Identification of the property state. This id is typically not shown to the\n                        user, however it is used for internal references and may be even used to\n                        store property value into Pins tool project (in such case renaming\n                        of this value may cause problems for already released property definition\n                        files). Note the leading character of the state id may be a numeral \n                        (or it may even be an integer).\n                      "
		   });
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// These annotations tell EMF's extended metadata handling how each class and feature maps
		// to XML. name gives the XML element, attribute or type name, and kind gives the content
		// model or the XML role.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// kind empty marks a type that has attributes but no child content, and its two features
		// below are mapped as the XML attributes caption and description.
		addAnnotation
		  (captionAndDescriptionTypeEClass, 
		   source, 
		   new String[] {
			 "name", "captionAndDescriptionType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getCaptionAndDescriptionType_Caption(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "caption"
		   });
		addAnnotation
		  (getCaptionAndDescriptionType_Description(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		// The _._type suffix is EMF's naming form for an anonymous schema type. elementOnly
		// content means child elements with no text mixed in.
		addAnnotation
		  (enumConfigurationEClass, 
		   source, 
		   new String[] {
			 "name", "configuration_._type",
			 "kind", "elementOnly"
		   });
		// kind group turns constAssignMap into a feature map. The element annotation below names
		// it in its group key with a leading #, and the two strings must match exactly for the
		// derived reference to read from this map.
		addAnnotation
		  (getEnumConfiguration_ConstAssignMap(), 
		   source, 
		   new String[] {
			 "kind", "group",
			 "name", "constAssignMap:0"
		   });
		// Maps the derived constAssign reference to const_assign child elements collected in the
		// constAssignMap group.
		addAnnotation
		  (getEnumConfiguration_ConstAssign(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "const_assign",
			 "group", "#constAssignMap:0"
		   });
		// The disallow group and element are annotated the same way, so disallow elements land in
		// disallowMap and surface through the derived disallow list.
		addAnnotation
		  (getEnumConfiguration_DisallowMap(), 
		   source, 
		   new String[] {
			 "kind", "group",
			 "name", "disallowMap:2"
		   });
		addAnnotation
		  (getEnumConfiguration_Disallow(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "disallow",
			 "group", "#disallowMap:2"
		   });
		addAnnotation
		  (enumPropertyEClass, 
		   source, 
		   new String[] {
			 "name", "enumProperty",
			 "kind", "elementOnly"
		   });
		// EnumProperty's states are stored in this group, and the state element below points to it
		// with the matching #group:3 key.
		addAnnotation
		  (getEnumProperty_Group(), 
		   source, 
		   new String[] {
			 "kind", "group",
			 "name", "group:3"
		   });
		addAnnotation
		  (getEnumProperty_State(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "state",
			 "group", "#group:3"
		   });
		addAnnotation
		  (getEnumProperty_Default(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		// The expression node's own type is anonymous like the configuration types; its children
		// map one element name per operand or operator reference.
		addAnnotation
		  (expressionTypeEClass, 
		   source, 
		   new String[] {
			 "name", "expression_._type",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionType_PropertyValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "property_value"
		   });
		addAnnotation
		  (getExpressionType_Const(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "const"
		   });
		addAnnotation
		  (getExpressionType_Add(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "add"
		   });
		addAnnotation
		  (getExpressionType_Sub(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "sub"
		   });
		addAnnotation
		  (getExpressionType_Mul(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "mul"
		   });
		addAnnotation
		  (getExpressionType_Div(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "div"
		   });
		// Underscored XML names such as bitwise_and, bitwise_or, right_shift and left_shift differ
		// from the camel-case Java feature names, and these strings are what the loader matches.
		addAnnotation
		  (getExpressionType_BitwiseAnd(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and"
		   });
		addAnnotation
		  (getExpressionType_BitwiseOr(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or"
		   });
		addAnnotation
		  (getExpressionType_RightShift(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "right_shift"
		   });
		addAnnotation
		  (getExpressionType_LeftShift(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "left_shift"
		   });
		addAnnotation
		  (getExpressionType_Mapping(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "mapping"
		   });
		// Maps the camel-case resultBitWidth feature to the result_bit_width XML attribute.
		addAnnotation
		  (getExpressionType_ResultBitWidth(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "result_bit_width"
		   });
		// ModeledProperty is exposed under the XML type name property, with empty content because
		// its only local feature is an attribute.
		addAnnotation
		  (modeledPropertyEClass, 
		   source, 
		   new String[] {
			 "name", "property",
			 "kind", "empty"
		   });
		addAnnotation
		  (getModeledProperty_Id(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		// A second anonymous configuration type; the _1_ infix keeps its name apart from
		// EnumConfiguration's configuration_._type.
		addAnnotation
		  (numeralConfigurationEClass, 
		   source, 
		   new String[] {
			 "name", "configuration_._1_._type",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getNumeralConfiguration_ExprAssignMap(), 
		   source, 
		   new String[] {
			 "kind", "group",
			 "name", "exprAssignMap:0"
		   });
		addAnnotation
		  (getNumeralConfiguration_ExprAssign(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "expr_assign",
			 "group", "#exprAssignMap:0"
		   });
		// The numeral configuration reuses the group name disallowMap:2 inside its own class, and
		// its disallow element refers to it in the same way as in EnumConfiguration.
		addAnnotation
		  (getNumeralConfiguration_DisallowMap(), 
		   source, 
		   new String[] {
			 "kind", "group",
			 "name", "disallowMap:2"
		   });
		addAnnotation
		  (getNumeralConfiguration_Disallow(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "disallow",
			 "group", "#disallowMap:2"
		   });
		addAnnotation
		  (numeralPropertyEClass, 
		   source, 
		   new String[] {
			 "name", "numeralProperty",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getNumeralProperty_Expression(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "expression"
		   });
		addAnnotation
		  (getNumeralProperty_Configuration(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "configuration"
		   });
		addAnnotation
		  (getNumeralProperty_Default(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "default"
		   });
		// hi_limit and lo_limit are the XML attribute names for the hiLimit and loLimit features.
		addAnnotation
		  (getNumeralProperty_HiLimit(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "hi_limit"
		   });
		addAnnotation
		  (getNumeralProperty_LoLimit(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "lo_limit"
		   });
		addAnnotation
		  (getNumeralProperty_Type(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "type"
		   });
		addAnnotation
		  (numeralPropertyTypeEEnum, 
		   source, 
		   new String[] {
			 "name", "numeralPropertyType"
		   });
		// Names the Object variant with a :Object suffix and the enum as its base type, linking
		// the two classifiers for XML conversion.
		addAnnotation
		  (numeralPropertyTypeObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "numeralPropertyType:Object",
			 "baseType", "numeralPropertyType"
		   });
		addAnnotation
		  (partInformationTypeEClass, 
		   source, 
		   new String[] {
			 "name", "part_information_._type",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPartInformationType_PartNumber(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "part_number"
		   });
		// Part numbers have empty content: family and id are carried only as attributes.
		addAnnotation
		  (partNumberTypeEClass, 
		   source, 
		   new String[] {
			 "name", "part_number_._type",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPartNumberType_Family(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "family"
		   });
		addAnnotation
		  (getPartNumberType_Id(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (peripheralsTypeEClass, 
		   source, 
		   new String[] {
			 "name", "peripherals_._type",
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
			 "name", "peripheral_._type",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralType_PexInitComponent(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "pex_init_component"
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
		  (pexInitComponentTypeEClass, 
		   source, 
		   new String[] {
			 "name", "pex_init_component_._type",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPexInitComponentType_Name(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
		addAnnotation
		  (propertiesTypeEClass, 
		   source, 
		   new String[] {
			 "name", "properties_._type",
			 "kind", "elementOnly"
		   });
		// Both the enum_property and numeral_property annotations below point to this single
		// group, which is how the two kinds share one ordered map.
		addAnnotation
		  (getPropertiesType_Group(), 
		   source, 
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getPropertiesType_EnumProperty(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "enum_property",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getPropertiesType_NumeralProperty(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "numeral_property",
			 "group", "#group:0"
		   });
		addAnnotation
		  (propertyConfigurationTypeEClass, 
		   source, 
		   new String[] {
			 "name", "property_configuration_._type",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPropertyConfigurationType_PartInformation(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "part_information"
		   });
		addAnnotation
		  (getPropertyConfigurationType_Peripherals(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "peripherals"
		   });
		addAnnotation
		  (getPropertyConfigurationType_Properties(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "properties"
		   });
		addAnnotation
		  (getPropertyConfigurationType_Constraints(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "constraints"
		   });
		// An empty name with kind mixed marks this class as the document root, which stands for
		// the XML document itself rather than an element.
		addAnnotation
		  (propertyModelRootEClass, 
		   source, 
		   new String[] {
			 "name", "",
			 "kind", "mixed"
		   });
		// elementWildcard with the :mixed name lets the root's feature map hold the document's
		// top-level content, including text.
		addAnnotation
		  (getPropertyModelRoot_Mixed(), 
		   source, 
		   new String[] {
			 "kind", "elementWildcard",
			 "name", ":mixed"
		   });
		// xmlns:prefix and xsi:schemaLocation route namespace declarations and schema-location
		// hints into the two root maps.
		addAnnotation
		  (getPropertyModelRoot_XMLNSPrefixMap(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "xmlns:prefix"
		   });
		addAnnotation
		  (getPropertyModelRoot_XSISchemaLocation(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "xsi:schemaLocation"
		   });
		// ##targetNamespace ties the property_configuration element to this package's namespace
		// URI, so a top-level element with that name in that namespace is read as a
		// PropertyConfigurationType.
		addAnnotation
		  (getPropertyModelRoot_PropertyConfiguration(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "property_configuration",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (stateTypeEClass, 
		   source, 
		   new String[] {
			 "name", "state_._type",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getStateType_Configuration(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "configuration"
		   });
		// StateType.id is an XML attribute named id, like ModeledProperty.id, but it is typed
		// NumIdentifier and not flagged as an identifier.
		addAnnotation
		  (getStateType_Id(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
	}

}
