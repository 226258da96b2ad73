/*
 * Output port of an engine, with an index, a pixel count and an offset held as strings, and the
 * buffer it writes into.
 */
package com.ralvelor.s32ds.gte.isp;

public interface IspPortOut extends IspPort {
	
	int getIndex();
	
	void setIndex(int value);

	String getNrPixelsToTransfer();
	
	void setNrPixelsToTransfer(String value);
	
	String getOffset();
	
	void setOffset(String value);

	/**
	 * The containing engine has a getter but no setter here.
	 */
	IspEngine getContainingNode();
	
	IspBuffer getBuffer();
	
	void setBuffer(IspBuffer value);
}
