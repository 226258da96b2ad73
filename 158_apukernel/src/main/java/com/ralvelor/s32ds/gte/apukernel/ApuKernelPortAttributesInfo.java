/*
 * Model interface for a port's attribute record: five enum-valued properties (port type, memory
 * part, tiling, scale and chunk size), each with a getter and setter.
 */
package com.ralvelor.s32ds.gte.apukernel;

import org.eclipse.emf.ecore.EObject;

public interface ApuKernelPortAttributesInfo extends EObject {
	ApuPortType getPortType();

	void setPortType(ApuPortType value);

	ApuMemoryPart getMemoryPart();

	void setMemoryPart(ApuMemoryPart value);

	ApuDataTiling getDataTiling();

	void setDataTiling(ApuDataTiling value);

	ApuDataScale getDataScale();

	void setDataScale(ApuDataScale value);

	ApuChunkSize getChunkSize();

	void setChunkSize(ApuChunkSize value);
}
