/*
 * Engine subtype with an IspTypeViu engine type, plus a camera type and an input line image count,
 * both held as strings.
 */
package com.ralvelor.s32ds.gte.isp;

public interface IspViuEngine extends IspEngine {

	IspTypeViu getEngineType();

	void setEngineType(IspTypeViu value);
	
	String getCameraType();
	
	void setCameraType(String value);
	
	String getNrInputLineImages();
	
	void setNrInputLineImages(String value);
}
