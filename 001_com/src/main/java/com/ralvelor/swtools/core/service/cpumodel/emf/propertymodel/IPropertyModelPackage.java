package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelFactory
 * @model kind="package"
 * @generated
 */
public interface IPropertyModelPackage extends EPackage {
	/**
	 * The package name.
	 */
	String eNAME = "propertymodel";

	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd";

	/**
	 * The package namespace name.
	 */
	String eNS_PREFIX = "propertymodel";

	/**
	 * The singleton instance of the package.
	 */
	IPropertyModelPackage eINSTANCE = PropertyModelPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.CaptionAndDescriptionTypeImpl <em>Caption And Description Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.CaptionAndDescriptionTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getCaptionAndDescriptionType()
	 */
	int CAPTION_AND_DESCRIPTION_TYPE = 0;

	/**
	 * The feature id for the '<em><b>Caption</b></em>' attribute.
	 */
	int CAPTION_AND_DESCRIPTION_TYPE__CAPTION = 0;

	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 */
	int CAPTION_AND_DESCRIPTION_TYPE__DESCRIPTION = 1;

	/**
	 * The number of structural features of the '<em>Caption And Description Type</em>' class.
	 */
	int CAPTION_AND_DESCRIPTION_TYPE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumConfigurationImpl <em>Enum Configuration</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumConfigurationImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getEnumConfiguration()
	 */
	int ENUM_CONFIGURATION = 1;

	/**
	 * The feature id for the '<em><b>Const Assign Map</b></em>' attribute list.
	 */
	int ENUM_CONFIGURATION__CONST_ASSIGN_MAP = 0;

	/**
	 * The feature id for the '<em><b>Const Assign</b></em>' containment reference list.
	 */
	int ENUM_CONFIGURATION__CONST_ASSIGN = 1;

	/**
	 * The feature id for the '<em><b>Disallow Map</b></em>' attribute list.
	 */
	int ENUM_CONFIGURATION__DISALLOW_MAP = 2;

	/**
	 * The feature id for the '<em><b>Disallow</b></em>' containment reference list.
	 */
	int ENUM_CONFIGURATION__DISALLOW = 3;

	/**
	 * The number of structural features of the '<em>Enum Configuration</em>' class.
	 */
	int ENUM_CONFIGURATION_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumPropertyImpl <em>Enum Property</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumPropertyImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getEnumProperty()
	 */
	int ENUM_PROPERTY = 2;

	/**
	 * The feature id for the '<em><b>Caption</b></em>' attribute.
	 */
	int ENUM_PROPERTY__CAPTION = 0;

	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 */
	int ENUM_PROPERTY__DESCRIPTION = 1;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int ENUM_PROPERTY__ID = 2;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int ENUM_PROPERTY__GROUP = 3;

	/**
	 * The feature id for the '<em><b>State</b></em>' containment reference list.
	 */
	int ENUM_PROPERTY__STATE = 4;

	/**
	 * The feature id for the '<em><b>Default</b></em>' attribute.
	 */
	int ENUM_PROPERTY__DEFAULT = 5;

	/**
	 * The number of structural features of the '<em>Enum Property</em>' class.
	 */
	int ENUM_PROPERTY_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ExpressionTypeImpl <em>Expression Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ExpressionTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getExpressionType()
	 */
	int EXPRESSION_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__PROPERTY_VALUE = 0;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__CONST = 1;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__ADD = 2;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__SUB = 3;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__MUL = 4;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__DIV = 5;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__BITWISE_AND = 6;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__BITWISE_OR = 7;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__RIGHT_SHIFT = 8;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__LEFT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference.
	 */
	int EXPRESSION_TYPE__MAPPING = 10;

	/**
	 * The feature id for the '<em><b>Result Bit Width</b></em>' attribute.
	 */
	int EXPRESSION_TYPE__RESULT_BIT_WIDTH = 11;

	/**
	 * The number of structural features of the '<em>Expression Type</em>' class.
	 */
	int EXPRESSION_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ModeledPropertyImpl <em>Modeled Property</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ModeledPropertyImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getModeledProperty()
	 */
	int MODELED_PROPERTY = 4;

	/**
	 * The feature id for the '<em><b>Caption</b></em>' attribute.
	 */
	int MODELED_PROPERTY__CAPTION = 0;

	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 */
	int MODELED_PROPERTY__DESCRIPTION = 1;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int MODELED_PROPERTY__ID = 2;

	/**
	 * The number of structural features of the '<em>Modeled Property</em>' class.
	 */
	int MODELED_PROPERTY_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl <em>Numeral Configuration</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralConfiguration()
	 */
	int NUMERAL_CONFIGURATION = 5;

	/**
	 * The feature id for the '<em><b>Expr Assign Map</b></em>' attribute list.
	 */
	int NUMERAL_CONFIGURATION__EXPR_ASSIGN_MAP = 0;

	/**
	 * The feature id for the '<em><b>Expr Assign</b></em>' containment reference list.
	 */
	int NUMERAL_CONFIGURATION__EXPR_ASSIGN = 1;

	/**
	 * The feature id for the '<em><b>Disallow Map</b></em>' attribute list.
	 */
	int NUMERAL_CONFIGURATION__DISALLOW_MAP = 2;

	/**
	 * The feature id for the '<em><b>Disallow</b></em>' containment reference list.
	 */
	int NUMERAL_CONFIGURATION__DISALLOW = 3;

	/**
	 * The number of structural features of the '<em>Numeral Configuration</em>' class.
	 */
	int NUMERAL_CONFIGURATION_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl <em>Numeral Property</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralProperty()
	 */
	int NUMERAL_PROPERTY = 6;

	/**
	 * The feature id for the '<em><b>Caption</b></em>' attribute.
	 */
	int NUMERAL_PROPERTY__CAPTION = 0;

	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 */
	int NUMERAL_PROPERTY__DESCRIPTION = 1;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int NUMERAL_PROPERTY__ID = 2;

	/**
	 * The feature id for the '<em><b>Expression</b></em>' containment reference.
	 */
	int NUMERAL_PROPERTY__EXPRESSION = 3;

	/**
	 * The feature id for the '<em><b>Configuration</b></em>' containment reference.
	 */
	int NUMERAL_PROPERTY__CONFIGURATION = 4;

	/**
	 * The feature id for the '<em><b>Default</b></em>' attribute.
	 */
	int NUMERAL_PROPERTY__DEFAULT = 5;

	/**
	 * The feature id for the '<em><b>Hi Limit</b></em>' attribute.
	 */
	int NUMERAL_PROPERTY__HI_LIMIT = 6;

	/**
	 * The feature id for the '<em><b>Lo Limit</b></em>' attribute.
	 */
	int NUMERAL_PROPERTY__LO_LIMIT = 7;

	/**
	 * The feature id for the '<em><b>Type</b></em>' attribute.
	 */
	int NUMERAL_PROPERTY__TYPE = 8;

	/**
	 * The number of structural features of the '<em>Numeral Property</em>' class.
	 */
	int NUMERAL_PROPERTY_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartInformationTypeImpl <em>Part Information Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartInformationTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPartInformationType()
	 */
	int PART_INFORMATION_TYPE = 7;

	/**
	 * The feature id for the '<em><b>Part Number</b></em>' containment reference list.
	 */
	int PART_INFORMATION_TYPE__PART_NUMBER = 0;

	/**
	 * The number of structural features of the '<em>Part Information Type</em>' class.
	 */
	int PART_INFORMATION_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartNumberTypeImpl <em>Part Number Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartNumberTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPartNumberType()
	 */
	int PART_NUMBER_TYPE = 8;

	/**
	 * The feature id for the '<em><b>Family</b></em>' attribute.
	 */
	int PART_NUMBER_TYPE__FAMILY = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int PART_NUMBER_TYPE__ID = 1;

	/**
	 * The number of structural features of the '<em>Part Number Type</em>' class.
	 */
	int PART_NUMBER_TYPE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralsTypeImpl <em>Peripherals Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPeripheralsType()
	 */
	int PERIPHERALS_TYPE = 9;

	/**
	 * The feature id for the '<em><b>Peripheral</b></em>' containment reference list.
	 */
	int PERIPHERALS_TYPE__PERIPHERAL = 0;

	/**
	 * The number of structural features of the '<em>Peripherals Type</em>' class.
	 */
	int PERIPHERALS_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl <em>Peripheral Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPeripheralType()
	 */
	int PERIPHERAL_TYPE = 10;

	/**
	 * The feature id for the '<em><b>Pex Init Component</b></em>' containment reference.
	 */
	int PERIPHERAL_TYPE__PEX_INIT_COMPONENT = 0;

	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 */
	int PERIPHERAL_TYPE__DESCRIPTION = 1;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int PERIPHERAL_TYPE__ID = 2;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 */
	int PERIPHERAL_TYPE__NAME = 3;

	/**
	 * The number of structural features of the '<em>Peripheral Type</em>' class.
	 */
	int PERIPHERAL_TYPE_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PexInitComponentTypeImpl <em>Pex Init Component Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PexInitComponentTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPexInitComponentType()
	 */
	int PEX_INIT_COMPONENT_TYPE = 11;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 */
	int PEX_INIT_COMPONENT_TYPE__NAME = 0;

	/**
	 * The number of structural features of the '<em>Pex Init Component Type</em>' class.
	 */
	int PEX_INIT_COMPONENT_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertiesTypeImpl <em>Properties Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertiesTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPropertiesType()
	 */
	int PROPERTIES_TYPE = 12;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int PROPERTIES_TYPE__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Enum Property</b></em>' containment reference list.
	 */
	int PROPERTIES_TYPE__ENUM_PROPERTY = 1;

	/**
	 * The feature id for the '<em><b>Numeral Property</b></em>' containment reference list.
	 */
	int PROPERTIES_TYPE__NUMERAL_PROPERTY = 2;

	/**
	 * The number of structural features of the '<em>Properties Type</em>' class.
	 */
	int PROPERTIES_TYPE_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl <em>Property Configuration Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPropertyConfigurationType()
	 */
	int PROPERTY_CONFIGURATION_TYPE = 13;

	/**
	 * The feature id for the '<em><b>Part Information</b></em>' containment reference.
	 */
	int PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION = 0;

	/**
	 * The feature id for the '<em><b>Peripherals</b></em>' containment reference.
	 */
	int PROPERTY_CONFIGURATION_TYPE__PERIPHERALS = 1;

	/**
	 * The feature id for the '<em><b>Properties</b></em>' containment reference.
	 */
	int PROPERTY_CONFIGURATION_TYPE__PROPERTIES = 2;

	/**
	 * The feature id for the '<em><b>Constraints</b></em>' containment reference.
	 */
	int PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS = 3;

	/**
	 * The number of structural features of the '<em>Property Configuration Type</em>' class.
	 */
	int PROPERTY_CONFIGURATION_TYPE_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelRootImpl <em>Property Model Root</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelRootImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPropertyModelRoot()
	 */
	int PROPERTY_MODEL_ROOT = 14;

	/**
	 * The feature id for the '<em><b>Mixed</b></em>' attribute list.
	 */
	int PROPERTY_MODEL_ROOT__MIXED = 0;

	/**
	 * The feature id for the '<em><b>XMLNSPrefix Map</b></em>' containment reference list.
	 */
	int PROPERTY_MODEL_ROOT__XMLNS_PREFIX_MAP = 1;

	/**
	 * The feature id for the '<em><b>XSISchema Location</b></em>' containment reference list.
	 */
	int PROPERTY_MODEL_ROOT__XSI_SCHEMA_LOCATION = 2;

	/**
	 * The feature id for the '<em><b>Property Configuration</b></em>' containment reference.
	 */
	int PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION = 3;

	/**
	 * The number of structural features of the '<em>Property Model Root</em>' class.
	 */
	int PROPERTY_MODEL_ROOT_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.StateTypeImpl <em>State Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.StateTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getStateType()
	 */
	int STATE_TYPE = 15;

	/**
	 * The feature id for the '<em><b>Caption</b></em>' attribute.
	 */
	int STATE_TYPE__CAPTION = 0;

	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 */
	int STATE_TYPE__DESCRIPTION = 1;

	/**
	 * The feature id for the '<em><b>Configuration</b></em>' containment reference.
	 */
	int STATE_TYPE__CONFIGURATION = 2;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int STATE_TYPE__ID = 3;

	/**
	 * The number of structural features of the '<em>State Type</em>' class.
	 */
	int STATE_TYPE_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType <em>Numeral Property Type</em>}' enum.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralPropertyType()
	 */
	int NUMERAL_PROPERTY_TYPE = 16;

	/**
	 * The meta object id for the '<em>Numeral Property Type Object</em>' data type.
	 * @see NumeralPropertyType
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralPropertyTypeObject()
	 */
	int NUMERAL_PROPERTY_TYPE_OBJECT = 17;

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.ICaptionAndDescriptionType <em>Caption And Description Type</em>}'.
	 * @return the meta object for class '<em>Caption And Description Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.ICaptionAndDescriptionType
	 */
	EClass getCaptionAndDescriptionType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.ICaptionAndDescriptionType#getCaption <em>Caption</em>}'.
	 * @return the meta object for the attribute '<em>Caption</em>'.
	 * @see #getCaptionAndDescriptionType()
	 */
	EAttribute getCaptionAndDescriptionType_Caption();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.ICaptionAndDescriptionType#getDescription <em>Description</em>}'.
	 * @return the meta object for the attribute '<em>Description</em>'.
	 * @see #getCaptionAndDescriptionType()
	 */
	EAttribute getCaptionAndDescriptionType_Description();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration <em>Enum Configuration</em>}'.
	 * @return the meta object for class '<em>Enum Configuration</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration
	 */
	EClass getEnumConfiguration();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration#getConstAssignMap <em>Const Assign Map</em>}'.
	 * @return the meta object for the attribute '<em>Const Assign Map</em>'.
	 * @see #getEnumConfiguration()
	 */
	EAttribute getEnumConfiguration_ConstAssignMap();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration#getConstAssign <em>Const Assign</em>}'.
	 * @return the meta object for the containment reference '<em>Const Assign</em>'.
	 * @see #getEnumConfiguration()
	 */
	EReference getEnumConfiguration_ConstAssign();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration#getDisallowMap <em>Disallow Map</em>}'.
	 * @return the meta object for the attribute '<em>Disallow Map</em>'.
	 * @see #getEnumConfiguration()
	 */
	EAttribute getEnumConfiguration_DisallowMap();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration#getDisallow <em>Disallow</em>}'.
	 * @return the meta object for the containment reference '<em>Disallow</em>'.
	 * @see #getEnumConfiguration()
	 */
	EReference getEnumConfiguration_Disallow();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty <em>Enum Property</em>}'.
	 * @return the meta object for class '<em>Enum Property</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty
	 */
	EClass getEnumProperty();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getEnumProperty()
	 */
	EAttribute getEnumProperty_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty#getState <em>State</em>}'.
	 * @return the meta object for the containment reference '<em>State</em>'.
	 * @see #getEnumProperty()
	 */
	EReference getEnumProperty_State();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty#getDefault <em>Default</em>}'.
	 * @return the meta object for the attribute '<em>Default</em>'.
	 * @see #getEnumProperty()
	 */
	EAttribute getEnumProperty_Default();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType <em>Expression Type</em>}'.
	 * @return the meta object for class '<em>Expression Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType
	 */
	EClass getExpressionType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionType()
	 */
	EReference getExpressionType_Mapping();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType#getResultBitWidth <em>Result Bit Width</em>}'.
	 * @return the meta object for the attribute '<em>Result Bit Width</em>'.
	 * @see #getExpressionType()
	 */
	EAttribute getExpressionType_ResultBitWidth();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty <em>Modeled Property</em>}'.
	 * @return the meta object for class '<em>Modeled Property</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty
	 */
	EClass getModeledProperty();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty#getId <em>Id</em>}'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getModeledProperty()
	 */
	EAttribute getModeledProperty_Id();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration <em>Numeral Configuration</em>}'.
	 * @return the meta object for class '<em>Numeral Configuration</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration
	 */
	EClass getNumeralConfiguration();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration#getExprAssignMap <em>Expr Assign Map</em>}'.
	 * @return the meta object for the attribute '<em>Expr Assign Map</em>'.
	 * @see #getNumeralConfiguration()
	 */
	EAttribute getNumeralConfiguration_ExprAssignMap();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration#getExprAssign <em>Expr Assign</em>}'.
	 * @return the meta object for the containment reference '<em>Expr Assign</em>'.
	 * @see #getNumeralConfiguration()
	 */
	EReference getNumeralConfiguration_ExprAssign();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration#getDisallowMap <em>Disallow Map</em>}'.
	 * @return the meta object for the attribute '<em>Disallow Map</em>'.
	 * @see #getNumeralConfiguration()
	 */
	EAttribute getNumeralConfiguration_DisallowMap();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration#getDisallow <em>Disallow</em>}'.
	 * @return the meta object for the containment reference '<em>Disallow</em>'.
	 * @see #getNumeralConfiguration()
	 */
	EReference getNumeralConfiguration_Disallow();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty <em>Numeral Property</em>}'.
	 * @return the meta object for class '<em>Numeral Property</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty
	 */
	EClass getNumeralProperty();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getExpression <em>Expression</em>}'.
	 * @return the meta object for the containment reference '<em>Expression</em>'.
	 * @see #getNumeralProperty()
	 */
	EReference getNumeralProperty_Expression();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getConfiguration <em>Configuration</em>}'.
	 * @return the meta object for the containment reference '<em>Configuration</em>'.
	 * @see #getNumeralProperty()
	 */
	EReference getNumeralProperty_Configuration();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getDefault <em>Default</em>}'.
	 * @return the meta object for the attribute '<em>Default</em>'.
	 * @see #getNumeralProperty()
	 */
	EAttribute getNumeralProperty_Default();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getHiLimit <em>Hi Limit</em>}'.
	 * @return the meta object for the attribute '<em>Hi Limit</em>'.
	 * @see #getNumeralProperty()
	 */
	EAttribute getNumeralProperty_HiLimit();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getLoLimit <em>Lo Limit</em>}'.
	 * @return the meta object for the attribute '<em>Lo Limit</em>'.
	 * @see #getNumeralProperty()
	 */
	EAttribute getNumeralProperty_LoLimit();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty#getType <em>Type</em>}'.
	 * @return the meta object for the attribute '<em>Type</em>'.
	 * @see #getNumeralProperty()
	 */
	EAttribute getNumeralProperty_Type();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType <em>Part Information Type</em>}'.
	 * @return the meta object for class '<em>Part Information Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType
	 */
	EClass getPartInformationType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType#getPartNumber <em>Part Number</em>}'.
	 * @return the meta object for the containment reference '<em>Part Number</em>'.
	 * @see #getPartInformationType()
	 */
	EReference getPartInformationType_PartNumber();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType <em>Part Number Type</em>}'.
	 * @return the meta object for class '<em>Part Number Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType
	 */
	EClass getPartNumberType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType#getFamily <em>Family</em>}'.
	 * @return the meta object for the attribute '<em>Family</em>'.
	 * @see #getPartNumberType()
	 */
	EAttribute getPartNumberType_Family();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType#getId <em>Id</em>}'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getPartNumberType()
	 */
	EAttribute getPartNumberType_Id();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralsType <em>Peripherals Type</em>}'.
	 * @return the meta object for class '<em>Peripherals Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralsType
	 */
	EClass getPeripheralsType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralsType#getPeripheral <em>Peripheral</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral</em>'.
	 * @see #getPeripheralsType()
	 */
	EReference getPeripheralsType_Peripheral();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType <em>Peripheral Type</em>}'.
	 * @return the meta object for class '<em>Peripheral Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType
	 */
	EClass getPeripheralType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getPexInitComponent <em>Pex Init Component</em>}'.
	 * @return the meta object for the containment reference '<em>Pex Init Component</em>'.
	 * @see #getPeripheralType()
	 */
	EReference getPeripheralType_PexInitComponent();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getDescription <em>Description</em>}'.
	 * @return the meta object for the attribute '<em>Description</em>'.
	 * @see #getPeripheralType()
	 */
	EAttribute getPeripheralType_Description();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getId <em>Id</em>}'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getPeripheralType()
	 */
	EAttribute getPeripheralType_Id();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getName <em>Name</em>}'.
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see #getPeripheralType()
	 */
	EAttribute getPeripheralType_Name();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType <em>Pex Init Component Type</em>}'.
	 * @return the meta object for class '<em>Pex Init Component Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType
	 */
	EClass getPexInitComponentType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType#getName <em>Name</em>}'.
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see #getPexInitComponentType()
	 */
	EAttribute getPexInitComponentType_Name();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType <em>Properties Type</em>}'.
	 * @return the meta object for class '<em>Properties Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType
	 */
	EClass getPropertiesType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getPropertiesType()
	 */
	EAttribute getPropertiesType_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType#getEnumProperty <em>Enum Property</em>}'.
	 * @return the meta object for the containment reference '<em>Enum Property</em>'.
	 * @see #getPropertiesType()
	 */
	EReference getPropertiesType_EnumProperty();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType#getNumeralProperty <em>Numeral Property</em>}'.
	 * @return the meta object for the containment reference '<em>Numeral Property</em>'.
	 * @see #getPropertiesType()
	 */
	EReference getPropertiesType_NumeralProperty();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType <em>Property Configuration Type</em>}'.
	 * @return the meta object for class '<em>Property Configuration Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType
	 */
	EClass getPropertyConfigurationType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getPartInformation <em>Part Information</em>}'.
	 * @return the meta object for the containment reference '<em>Part Information</em>'.
	 * @see #getPropertyConfigurationType()
	 */
	EReference getPropertyConfigurationType_PartInformation();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getPeripherals <em>Peripherals</em>}'.
	 * @return the meta object for the containment reference '<em>Peripherals</em>'.
	 * @see #getPropertyConfigurationType()
	 */
	EReference getPropertyConfigurationType_Peripherals();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getProperties <em>Properties</em>}'.
	 * @return the meta object for the containment reference '<em>Properties</em>'.
	 * @see #getPropertyConfigurationType()
	 */
	EReference getPropertyConfigurationType_Properties();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getConstraints <em>Constraints</em>}'.
	 * @return the meta object for the containment reference '<em>Constraints</em>'.
	 * @see #getPropertyConfigurationType()
	 */
	EReference getPropertyConfigurationType_Constraints();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot <em>Property Model Root</em>}'.
	 * @return the meta object for class '<em>Property Model Root</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot
	 */
	EClass getPropertyModelRoot();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot#getMixed <em>Mixed</em>}'.
	 * @return the meta object for the attribute '<em>Mixed</em>'.
	 * @see #getPropertyModelRoot()
	 */
	EAttribute getPropertyModelRoot_Mixed();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot#getXMLNSPrefixMap <em>XMLNSPrefix Map</em>}'.
	 * @return the meta object for the containment reference '<em>XMLNSPrefix Map</em>'.
	 * @see #getPropertyModelRoot()
	 */
	EReference getPropertyModelRoot_XMLNSPrefixMap();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot#getXSISchemaLocation <em>XSISchema Location</em>}'.
	 * @return the meta object for the containment reference '<em>XSISchema Location</em>'.
	 * @see #getPropertyModelRoot()
	 */
	EReference getPropertyModelRoot_XSISchemaLocation();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot#getPropertyConfiguration <em>Property Configuration</em>}'.
	 * @return the meta object for the containment reference '<em>Property Configuration</em>'.
	 * @see #getPropertyModelRoot()
	 */
	EReference getPropertyModelRoot_PropertyConfiguration();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType <em>State Type</em>}'.
	 * @return the meta object for class '<em>State Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType
	 */
	EClass getStateType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType#getConfiguration <em>Configuration</em>}'.
	 * @return the meta object for the containment reference '<em>Configuration</em>'.
	 * @see #getStateType()
	 */
	EReference getStateType_Configuration();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType#getId <em>Id</em>}'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getStateType()
	 */
	EAttribute getStateType_Id();

	/**
	 * Returns the meta object for enum '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType <em>Numeral Property Type</em>}'.
	 * @return the meta object for enum '<em>Numeral Property Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType
	 */
	EEnum getNumeralPropertyType();

	/**
	 * Returns the meta object for data type '<em>Numeral Property Type Object</em>'.
	 * @return the meta object for data type '<em>Numeral Property Type Object</em>'.
	 * @model instanceClass="NumeralPropertyType"
	 */
	EDataType getNumeralPropertyTypeObject();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 */
	IPropertyModelFactory getPropertyModelFactory();

	/**
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.CaptionAndDescriptionTypeImpl <em>Caption And Description Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.CaptionAndDescriptionTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getCaptionAndDescriptionType()
		 */
		EClass CAPTION_AND_DESCRIPTION_TYPE = eINSTANCE.getCaptionAndDescriptionType();

		/**
		 * The meta object literal for the '<em><b>Caption</b></em>' attribute feature.
		 */
		EAttribute CAPTION_AND_DESCRIPTION_TYPE__CAPTION = eINSTANCE.getCaptionAndDescriptionType_Caption();

		/**
		 * The meta object literal for the '<em><b>Description</b></em>' attribute feature.
		 */
		EAttribute CAPTION_AND_DESCRIPTION_TYPE__DESCRIPTION = eINSTANCE.getCaptionAndDescriptionType_Description();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumConfigurationImpl <em>Enum Configuration</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumConfigurationImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getEnumConfiguration()
		 */
		EClass ENUM_CONFIGURATION = eINSTANCE.getEnumConfiguration();

		/**
		 * The meta object literal for the '<em><b>Const Assign Map</b></em>' attribute feature.
		 */
		EAttribute ENUM_CONFIGURATION__CONST_ASSIGN_MAP = eINSTANCE.getEnumConfiguration_ConstAssignMap();

		/**
		 * The meta object literal for the '<em><b>Const Assign</b></em>' containment reference feature.
		 */
		EReference ENUM_CONFIGURATION__CONST_ASSIGN = eINSTANCE.getEnumConfiguration_ConstAssign();

		/**
		 * The meta object literal for the '<em><b>Disallow Map</b></em>' attribute feature.
		 */
		EAttribute ENUM_CONFIGURATION__DISALLOW_MAP = eINSTANCE.getEnumConfiguration_DisallowMap();

		/**
		 * The meta object literal for the '<em><b>Disallow</b></em>' containment reference feature.
		 */
		EReference ENUM_CONFIGURATION__DISALLOW = eINSTANCE.getEnumConfiguration_Disallow();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumPropertyImpl <em>Enum Property</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumPropertyImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getEnumProperty()
		 */
		EClass ENUM_PROPERTY = eINSTANCE.getEnumProperty();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute ENUM_PROPERTY__GROUP = eINSTANCE.getEnumProperty_Group();

		/**
		 * The meta object literal for the '<em><b>State</b></em>' containment reference feature.
		 */
		EReference ENUM_PROPERTY__STATE = eINSTANCE.getEnumProperty_State();

		/**
		 * The meta object literal for the '<em><b>Default</b></em>' attribute feature.
		 */
		EAttribute ENUM_PROPERTY__DEFAULT = eINSTANCE.getEnumProperty_Default();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ExpressionTypeImpl <em>Expression Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ExpressionTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getExpressionType()
		 */
		EClass EXPRESSION_TYPE = eINSTANCE.getExpressionType();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__CONST = eINSTANCE.getExpressionType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__ADD = eINSTANCE.getExpressionType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__SUB = eINSTANCE.getExpressionType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__MUL = eINSTANCE.getExpressionType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__DIV = eINSTANCE.getExpressionType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__BITWISE_AND = eINSTANCE.getExpressionType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__BITWISE_OR = eINSTANCE.getExpressionType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_TYPE__MAPPING = eINSTANCE.getExpressionType_Mapping();

		/**
		 * The meta object literal for the '<em><b>Result Bit Width</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_TYPE__RESULT_BIT_WIDTH = eINSTANCE.getExpressionType_ResultBitWidth();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ModeledPropertyImpl <em>Modeled Property</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ModeledPropertyImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getModeledProperty()
		 */
		EClass MODELED_PROPERTY = eINSTANCE.getModeledProperty();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 */
		EAttribute MODELED_PROPERTY__ID = eINSTANCE.getModeledProperty_Id();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl <em>Numeral Configuration</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralConfiguration()
		 */
		EClass NUMERAL_CONFIGURATION = eINSTANCE.getNumeralConfiguration();

		/**
		 * The meta object literal for the '<em><b>Expr Assign Map</b></em>' attribute feature.
		 */
		EAttribute NUMERAL_CONFIGURATION__EXPR_ASSIGN_MAP = eINSTANCE.getNumeralConfiguration_ExprAssignMap();

		/**
		 * The meta object literal for the '<em><b>Expr Assign</b></em>' containment reference feature.
		 */
		EReference NUMERAL_CONFIGURATION__EXPR_ASSIGN = eINSTANCE.getNumeralConfiguration_ExprAssign();

		/**
		 * The meta object literal for the '<em><b>Disallow Map</b></em>' attribute feature.
		 */
		EAttribute NUMERAL_CONFIGURATION__DISALLOW_MAP = eINSTANCE.getNumeralConfiguration_DisallowMap();

		/**
		 * The meta object literal for the '<em><b>Disallow</b></em>' containment reference feature.
		 */
		EReference NUMERAL_CONFIGURATION__DISALLOW = eINSTANCE.getNumeralConfiguration_Disallow();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl <em>Numeral Property</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralProperty()
		 */
		EClass NUMERAL_PROPERTY = eINSTANCE.getNumeralProperty();

		/**
		 * The meta object literal for the '<em><b>Expression</b></em>' containment reference feature.
		 */
		EReference NUMERAL_PROPERTY__EXPRESSION = eINSTANCE.getNumeralProperty_Expression();

		/**
		 * The meta object literal for the '<em><b>Configuration</b></em>' containment reference feature.
		 */
		EReference NUMERAL_PROPERTY__CONFIGURATION = eINSTANCE.getNumeralProperty_Configuration();

		/**
		 * The meta object literal for the '<em><b>Default</b></em>' attribute feature.
		 */
		EAttribute NUMERAL_PROPERTY__DEFAULT = eINSTANCE.getNumeralProperty_Default();

		/**
		 * The meta object literal for the '<em><b>Hi Limit</b></em>' attribute feature.
		 */
		EAttribute NUMERAL_PROPERTY__HI_LIMIT = eINSTANCE.getNumeralProperty_HiLimit();

		/**
		 * The meta object literal for the '<em><b>Lo Limit</b></em>' attribute feature.
		 */
		EAttribute NUMERAL_PROPERTY__LO_LIMIT = eINSTANCE.getNumeralProperty_LoLimit();

		/**
		 * The meta object literal for the '<em><b>Type</b></em>' attribute feature.
		 */
		EAttribute NUMERAL_PROPERTY__TYPE = eINSTANCE.getNumeralProperty_Type();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartInformationTypeImpl <em>Part Information Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartInformationTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPartInformationType()
		 */
		EClass PART_INFORMATION_TYPE = eINSTANCE.getPartInformationType();

		/**
		 * The meta object literal for the '<em><b>Part Number</b></em>' containment reference feature.
		 */
		EReference PART_INFORMATION_TYPE__PART_NUMBER = eINSTANCE.getPartInformationType_PartNumber();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartNumberTypeImpl <em>Part Number Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartNumberTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPartNumberType()
		 */
		EClass PART_NUMBER_TYPE = eINSTANCE.getPartNumberType();

		/**
		 * The meta object literal for the '<em><b>Family</b></em>' attribute feature.
		 */
		EAttribute PART_NUMBER_TYPE__FAMILY = eINSTANCE.getPartNumberType_Family();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 */
		EAttribute PART_NUMBER_TYPE__ID = eINSTANCE.getPartNumberType_Id();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralsTypeImpl <em>Peripherals Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPeripheralsType()
		 */
		EClass PERIPHERALS_TYPE = eINSTANCE.getPeripheralsType();

		/**
		 * The meta object literal for the '<em><b>Peripheral</b></em>' containment reference feature.
		 */
		EReference PERIPHERALS_TYPE__PERIPHERAL = eINSTANCE.getPeripheralsType_Peripheral();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl <em>Peripheral Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PeripheralTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPeripheralType()
		 */
		EClass PERIPHERAL_TYPE = eINSTANCE.getPeripheralType();

		/**
		 * The meta object literal for the '<em><b>Pex Init Component</b></em>' containment reference feature.
		 */
		EReference PERIPHERAL_TYPE__PEX_INIT_COMPONENT = eINSTANCE.getPeripheralType_PexInitComponent();

		/**
		 * The meta object literal for the '<em><b>Description</b></em>' attribute feature.
		 */
		EAttribute PERIPHERAL_TYPE__DESCRIPTION = eINSTANCE.getPeripheralType_Description();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 */
		EAttribute PERIPHERAL_TYPE__ID = eINSTANCE.getPeripheralType_Id();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 */
		EAttribute PERIPHERAL_TYPE__NAME = eINSTANCE.getPeripheralType_Name();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PexInitComponentTypeImpl <em>Pex Init Component Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PexInitComponentTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPexInitComponentType()
		 */
		EClass PEX_INIT_COMPONENT_TYPE = eINSTANCE.getPexInitComponentType();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 */
		EAttribute PEX_INIT_COMPONENT_TYPE__NAME = eINSTANCE.getPexInitComponentType_Name();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertiesTypeImpl <em>Properties Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertiesTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPropertiesType()
		 */
		EClass PROPERTIES_TYPE = eINSTANCE.getPropertiesType();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute PROPERTIES_TYPE__GROUP = eINSTANCE.getPropertiesType_Group();

		/**
		 * The meta object literal for the '<em><b>Enum Property</b></em>' containment reference feature.
		 */
		EReference PROPERTIES_TYPE__ENUM_PROPERTY = eINSTANCE.getPropertiesType_EnumProperty();

		/**
		 * The meta object literal for the '<em><b>Numeral Property</b></em>' containment reference feature.
		 */
		EReference PROPERTIES_TYPE__NUMERAL_PROPERTY = eINSTANCE.getPropertiesType_NumeralProperty();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl <em>Property Configuration Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPropertyConfigurationType()
		 */
		EClass PROPERTY_CONFIGURATION_TYPE = eINSTANCE.getPropertyConfigurationType();

		/**
		 * The meta object literal for the '<em><b>Part Information</b></em>' containment reference feature.
		 */
		EReference PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION = eINSTANCE.getPropertyConfigurationType_PartInformation();

		/**
		 * The meta object literal for the '<em><b>Peripherals</b></em>' containment reference feature.
		 */
		EReference PROPERTY_CONFIGURATION_TYPE__PERIPHERALS = eINSTANCE.getPropertyConfigurationType_Peripherals();

		/**
		 * The meta object literal for the '<em><b>Properties</b></em>' containment reference feature.
		 */
		EReference PROPERTY_CONFIGURATION_TYPE__PROPERTIES = eINSTANCE.getPropertyConfigurationType_Properties();

		/**
		 * The meta object literal for the '<em><b>Constraints</b></em>' containment reference feature.
		 */
		EReference PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS = eINSTANCE.getPropertyConfigurationType_Constraints();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelRootImpl <em>Property Model Root</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelRootImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getPropertyModelRoot()
		 */
		EClass PROPERTY_MODEL_ROOT = eINSTANCE.getPropertyModelRoot();

		/**
		 * The meta object literal for the '<em><b>Mixed</b></em>' attribute feature.
		 */
		EAttribute PROPERTY_MODEL_ROOT__MIXED = eINSTANCE.getPropertyModelRoot_Mixed();

		/**
		 * The meta object literal for the '<em><b>XMLNSPrefix Map</b></em>' containment reference feature.
		 */
		EReference PROPERTY_MODEL_ROOT__XMLNS_PREFIX_MAP = eINSTANCE.getPropertyModelRoot_XMLNSPrefixMap();

		/**
		 * The meta object literal for the '<em><b>XSISchema Location</b></em>' containment reference feature.
		 */
		EReference PROPERTY_MODEL_ROOT__XSI_SCHEMA_LOCATION = eINSTANCE.getPropertyModelRoot_XSISchemaLocation();

		/**
		 * The meta object literal for the '<em><b>Property Configuration</b></em>' containment reference feature.
		 */
		EReference PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION = eINSTANCE.getPropertyModelRoot_PropertyConfiguration();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.StateTypeImpl <em>State Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.StateTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getStateType()
		 */
		EClass STATE_TYPE = eINSTANCE.getStateType();

		/**
		 * The meta object literal for the '<em><b>Configuration</b></em>' containment reference feature.
		 */
		EReference STATE_TYPE__CONFIGURATION = eINSTANCE.getStateType_Configuration();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 */
		EAttribute STATE_TYPE__ID = eINSTANCE.getStateType_Id();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType <em>Numeral Property Type</em>}' enum.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralPropertyType()
		 */
		EEnum NUMERAL_PROPERTY_TYPE = eINSTANCE.getNumeralPropertyType();

		/**
		 * The meta object literal for the '<em>Numeral Property Type Object</em>' data type.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl#getNumeralPropertyTypeObject()
		 */
		EDataType NUMERAL_PROPERTY_TYPE_OBJECT = eINSTANCE.getNumeralPropertyTypeObject();

	}

} //IPropertyModelPackage
