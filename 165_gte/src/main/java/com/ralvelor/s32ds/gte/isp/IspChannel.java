/*
 * EMF model element for a numbered channel of a buffer, linked to one FDMA transfer and one engine
 * input port. Its owning buffer has a getter but no setter.
 */
package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.ecore.EObject;

public interface IspChannel extends EObject {

	int getNumber();

	void setNumber(int value);

	IspBuffer getBuffer();

	IspFdmaTransfer getFdma();

	void setFdma(IspFdmaTransfer value);

	IspPortIn getBufferToNode();

	void setBufferToNode(IspPortIn value);

}
