/*
 * Named EMF model element for a transfer from source channels to target buffers, with its line and
 * pixel counts held as strings.
 */
package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.common.util.EList;

public interface IspFdmaTransfer extends NameElement {

	/**
	 * Both ends are lists, so one transfer may read several channels and write several buffers.
	 */
	EList<IspChannel> getSource();

	EList<IspBuffer> getTarget();

	String getNrLinesStartProcessing();

	void setNrLinesStartProcessing(String nrLinesStartProcessing);

	String getNrFirstLine();

	void setNrFirstLine(String nrFirstLine);

	String getLineIncrement();

	void setLineIncrement(String lineIncrement);
	
	String getNrPixelsToTransfer();
	
	void setNrPixelsToTransfer(String nrPixelsToTransfer);
}
