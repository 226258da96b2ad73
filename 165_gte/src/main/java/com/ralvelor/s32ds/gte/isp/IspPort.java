/*
 * Base EMF element for engine ports, carrying only the port's data type.
 */
package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.ecore.EObject;

public interface IspPort extends EObject {

	IspDataType getDataType();

	void setDataType(IspDataType value);
}
