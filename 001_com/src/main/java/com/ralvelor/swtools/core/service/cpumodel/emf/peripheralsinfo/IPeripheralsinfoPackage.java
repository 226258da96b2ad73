package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo;

import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Interface <code>'{@link IPeripheralsinfoPackage}'</code> is the <b>package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoFactory
 */
public interface IPeripheralsinfoPackage extends EPackage
{
	/**
	 * The package name.
	 */
	String	eNAME		= "peripheralsinfo";

	/**
	 * The package namespace URI.
	 */
	String	eNS_URI		= "http://swtools.elnerix.net/Pins/PeripheralsModelInfo.xsd";

	/**
	 * The package namespace name.
	 */
	String	eNS_PREFIX	= "peripheralsinfo";

	/**
	 * The singleton instance of the package.
	 */
	IPeripheralsinfoPackage eINSTANCE = PeripheralsinfoPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl <em>Root</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoPackageImpl#getPeripheralsModelInfoRoot()
	 */
	int PERIPHERALS_MODEL_INFO_ROOT = 0;

	/**
	 * The feature id for the '<em><b>Mixed</b></em>' attribute list.
	 */
	int PERIPHERALS_MODEL_INFO_ROOT__MIXED = 0;

	/**
	 * The feature id for the '<em><b>XMLNS Prefix Map</b></em>' map.
	 */
	int PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP = 1;

	/**
	 * The feature id for the '<em><b>XSI Schema Location</b></em>' map.
	 */
	int PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION = 2;

	/**
	 * The feature id for the '<em><b>Peripherals Model Info</b></em>' containment reference.
	 */
	int PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO = 3;

	/**
	 * The number of structural features of the '<em>Root</em>' class.
	 */
	int PERIPHERALS_MODEL_INFO_ROOT_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoTypeImpl <em>Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoPackageImpl#getPeripheralsModelInfoType()
	 */
	int PERIPHERALS_MODEL_INFO_TYPE = 1;

	/**
	 * The feature id for the '<em><b>Configuration Sequence</b></em>' containment reference.
	 */
	int PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE = 0;

	/**
	 * The feature id for the '<em><b>Constraints</b></em>' containment reference.
	 */
	int PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS = 1;

	/**
	 * The feature id for the '<em><b>Global Configuration</b></em>' containment reference.
	 */
	int PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION = 2;

	/**
	 * The number of structural features of the '<em>Type</em>' class.
	 */
	int PERIPHERALS_MODEL_INFO_TYPE_FEATURE_COUNT = 3;

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot <em>Root</em>}'.
	 * @return the meta object for class '<em>Root</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot
	 */
	EClass getPeripheralsModelInfoRoot();

	/**
	 * Returns the meta object for the attribute list '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getMixed <em>Mixed</em>}'.
	 * @return the meta object for the attribute list '<em>Mixed</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getMixed()
	 * @see #getPeripheralsModelInfoRoot()
	 */
	EAttribute getPeripheralsModelInfoRoot_Mixed();

	/**
	 * Returns the meta object for the map '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getXMLNSPrefixMap <em>XMLNS Prefix Map</em>}'.
	 * @return the meta object for the map '<em>XMLNS Prefix Map</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getXMLNSPrefixMap()
	 * @see #getPeripheralsModelInfoRoot()
	 */
	EReference getPeripheralsModelInfoRoot_XMLNSPrefixMap();

	/**
	 * Returns the meta object for the map '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getXSISchemaLocation <em>XSI Schema Location</em>}'.
	 * @return the meta object for the map '<em>XSI Schema Location</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getXSISchemaLocation()
	 * @see #getPeripheralsModelInfoRoot()
	 */
	EReference getPeripheralsModelInfoRoot_XSISchemaLocation();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getPeripheralsModelInfo <em>Peripherals Model Info</em>}'.
	 * @return the meta object for the containment reference '<em>Peripherals Model Info</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getPeripheralsModelInfo()
	 * @see #getPeripheralsModelInfoRoot()
	 */
	EReference getPeripheralsModelInfoRoot_PeripheralsModelInfo();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType <em>Type</em>}'.
	 * @return the meta object for class '<em>Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType
	 */
	EClass getPeripheralsModelInfoType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConfigurationSequence <em>Configuration Sequence</em>}'.
	 * @return the meta object for the containment reference '<em>Configuration Sequence</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConfigurationSequence()
	 * @see #getPeripheralsModelInfoType()
	 */
	EReference getPeripheralsModelInfoType_ConfigurationSequence();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConstraints <em>Constraints</em>}'.
	 * @return the meta object for the containment reference '<em>Constraints</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getConstraints()
	 * @see #getPeripheralsModelInfoType()
	 */
	EReference getPeripheralsModelInfoType_Constraints();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getGlobalConfiguration <em>Global Configuration</em>}'.
	 * @return the meta object for the containment reference '<em>Global Configuration</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType#getGlobalConfiguration()
	 * @see #getPeripheralsModelInfoType()
	 */
	EReference getPeripheralsModelInfoType_GlobalConfiguration();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 */
	IPeripheralsinfoFactory getPeripheralsinfoFactory();

	/**
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 */
	interface Literals
	{
		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl <em>Root</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoPackageImpl#getPeripheralsModelInfoRoot()
		 */
		EClass	PERIPHERALS_MODEL_INFO_ROOT											= eINSTANCE.getPeripheralsModelInfoRoot();

		/**
		 * The meta object literal for the '<em><b>Mixed</b></em>' attribute list feature.
		 */
		EAttribute	PERIPHERALS_MODEL_INFO_ROOT__MIXED									= eINSTANCE.getPeripheralsModelInfoRoot_Mixed();

		/**
		 * The meta object literal for the '<em><b>XMLNS Prefix Map</b></em>' map feature.
		 */
		EReference	PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP						= eINSTANCE.getPeripheralsModelInfoRoot_XMLNSPrefixMap();

		/**
		 * The meta object literal for the '<em><b>XSI Schema Location</b></em>' map feature.
		 */
		EReference	PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION					= eINSTANCE.getPeripheralsModelInfoRoot_XSISchemaLocation();

		/**
		 * The meta object literal for the '<em><b>Peripherals Model Info</b></em>' containment reference feature.
		 */
		EReference	PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO					= eINSTANCE.getPeripheralsModelInfoRoot_PeripheralsModelInfo();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoTypeImpl <em>Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoPackageImpl#getPeripheralsModelInfoType()
		 */
		EClass	PERIPHERALS_MODEL_INFO_TYPE											= eINSTANCE.getPeripheralsModelInfoType();

		/**
		 * The meta object literal for the '<em><b>Configuration Sequence</b></em>' containment reference feature.
		 */
		EReference	PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE					= eINSTANCE.getPeripheralsModelInfoType_ConfigurationSequence();

		/**
		 * The meta object literal for the '<em><b>Constraints</b></em>' containment reference feature.
		 */
		EReference	PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS							= eINSTANCE.getPeripheralsModelInfoType_Constraints();

		/**
		 * The meta object literal for the '<em><b>Global Configuration</b></em>' containment reference feature.
		 */
		EReference	PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION					= eINSTANCE.getPeripheralsModelInfoType_GlobalConfiguration();

	}

} // IPeripheralsinfoPackage
