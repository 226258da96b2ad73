/*
 * Model object holding a port's left, right, top and bottom spatial dependency values, each stored
 * as a string with a getter and setter.
 */
package com.ralvelor.s32ds.gte.apukernel;

import org.eclipse.emf.ecore.EObject;

public interface ApuKernelPortSpatialDepInfo extends EObject {
	String getSpatialDepLeft();

	void setSpatialDepLeft(String value);

	String getSpatialDepRight();

	void setSpatialDepRight(String value);

	String getSpatialDepTop();

	void setSpatialDepTop(String value);

	String getSpatialDepBottom();

	void setSpatialDepBottom(String value);
}
