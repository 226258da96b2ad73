/*
 * Model object for a port's element description: an ApuDataType for E0, plus X and Y sizes for E0
 * and EK, kept as strings.
 */
package com.ralvelor.s32ds.gte.apukernel;

import org.eclipse.emf.ecore.EObject;

public interface ApuKernelPortElementsInfo extends EObject {
	ApuDataType getE0DataType();

	void setE0DataType(ApuDataType value);

	String getE0SizeX();

	void setE0SizeX(String value);

	String getE0SizeY();

	void setE0SizeY(String value);

	String getEKSizeX();

	void setEKSizeX(String value);

	String getEKSizeY();

	void setEKSizeY(String value);
}
