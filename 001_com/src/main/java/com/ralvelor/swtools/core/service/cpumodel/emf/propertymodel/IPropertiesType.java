package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPropertiesType extends EObject {
	/**
	 * Returns the value of the '<em><b>Group</b></em>' attribute list.
	 * @return the value of the '<em>Group</em>' attribute list.
	 * @generated
	 */
	FeatureMap getGroup();

	/**
	 * Returns the value of the '<em><b>Enum Property</b></em>' containment reference list.
	 * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty}.
	 * @return the value of the '<em>Enum Property</em>' containment reference list.
	 * @generated
	 */
	EList<IEnumProperty> getEnumProperty();

	/**
	 * Returns the value of the '<em><b>Numeral Property</b></em>' containment reference list.
	 * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty}.
	 * @return the value of the '<em>Numeral Property</em>' containment reference list.
	 * @generated
	 */
	EList<INumeralProperty> getNumeralProperty();

}
