package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface INumeralConfiguration extends EObject,IAssignConfiguration {
	/**
	 * Returns the value of the '<em><b>Expr Assign Group</b></em>' attribute list.
	 * @return the value of the '<em>Expr Assign Group</em>' attribute list.
	 * @generated
	 */
	FeatureMap getExprAssignMap();

	/**
	 * Returns the value of the '<em><b>Expr Assign</b></em>' containment reference list.
	 * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign}.
	 * @return the value of the '<em>Expr Assign</em>' containment reference list.
	 * @generated
	 */
	EList<IExprAssign> getExprAssign();

	/**
	 * Returns the value of the '<em><b>Disallow Group</b></em>' attribute list.
	 * @return the value of the '<em>Disallow Group</em>' attribute list.
	 * @generated
	 */
	FeatureMap getDisallowMap();

	/**
	 * Returns the value of the '<em><b>Disallow</b></em>' containment reference list.
	 * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow}.
	 * @return the value of the '<em>Disallow</em>' containment reference list.
	 * @generated
	 */
	EList<IDisallow> getDisallow();

}
