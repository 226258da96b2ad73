package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * A representation of the model object '<em><b>Root</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getMixed <em>Mixed</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getXMLNSPrefixMap <em>XMLNS Prefix Map</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getXSISchemaLocation <em>XSI Schema Location</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getPeripheralsModelInfo <em>Peripherals Model Info</em>}</li>
 * </ul>
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoRoot()
 */
public interface IPeripheralsModelInfoRoot extends EObject
{
	/**
	 * Returns the value of the '<em><b>Mixed</b></em>' attribute list.
	 * The list contents are of type {@link org.eclipse.emf.ecore.util.FeatureMap.Entry}.
	 * @return the value of the '<em>Mixed</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoRoot_Mixed()
	 */
	FeatureMap getMixed();

	/**
	 * Returns the value of the '<em><b>XMLNS Prefix Map</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link java.lang.String},
	 * @return the value of the '<em>XMLNS Prefix Map</em>' map.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoRoot_XMLNSPrefixMap()
	 */
	EMap<String, String> getXMLNSPrefixMap();

	/**
	 * Returns the value of the '<em><b>XSI Schema Location</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link java.lang.String},
	 * @return the value of the '<em>XSI Schema Location</em>' map.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoRoot_XSISchemaLocation()
	 */
	EMap<String, String> getXSISchemaLocation();

	/**
	 * Returns the value of the '<em><b>Peripherals Model Info</b></em>' containment reference.
	 * @return the value of the '<em>Peripherals Model Info</em>' containment reference.
	 * @see #setPeripheralsModelInfo(IPeripheralsModelInfoType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#getPeripheralsModelInfoRoot_PeripheralsModelInfo()
	 */
	IPeripheralsModelInfoType getPeripheralsModelInfo();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot#getPeripheralsModelInfo <em>Peripherals Model Info</em>}' containment reference.
	 * @param value the new value of the '<em>Peripherals Model Info</em>' containment reference.
	 * @see #getPeripheralsModelInfo()
	 */
	void setPeripheralsModelInfo(IPeripheralsModelInfoType value);

}
