/*
 * Engine subtype with an IspTypeMipi engine type. Its camera type, attached cameras, input line
 * image count and frame-done channel index are each held as a plain string, not as an enum or a
 * number.
 */
package com.ralvelor.s32ds.gte.isp;

public interface IspMipiEngine extends IspEngine {

	IspTypeMipi getEngineType();

	void setEngineType(IspTypeMipi value);
	
	String getCameraType();
	
	void setCameraType(String value);
	
	String getAttachedCameras();
	
	void setAttachedCameras(String value);
	
	String getNrInputLineImages();
	
	void setNrInputLineImages(String value);

	String getFrameDoneChannelIndex();
	
	void setFrameDoneChannelIndex(String value);
}
