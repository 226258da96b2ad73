/*
 * Named EMF model element for a buffer. Its sizes, stride, line increment and fill level are kept
 * as strings, and it also has a data type and a producer index. It is linked to lists of channels,
 * FDMA transfers and engine output ports.
 */
package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.common.util.EList;

public interface IspBuffer extends NameElement {

	String getLineIncrement();

	void setLineIncrement(String value);

	String getStride();

	void setStride(String value);

	IspDataType getDataType();

	void setDataType(IspDataType value);

	String getXSize();

	void setXSize(String value);

	String getYSize();

	void setYSize(String value);

	EList<IspChannel> getChannels();

	EList<IspFdmaTransfer> getFdma();

	EList<IspPortOut> getPortOut();
	
	int getProducerIndex();
	
	void setProducerIndex(int value);

	String getFillLevel();

	void setFillLevel(String value);
}
