/*
 * Engine subtype typed by IspTypeEng, with an image count held as a string.
 */
package com.ralvelor.s32ds.gte.isp;

public interface IspOtherEngine extends IspEngine {

	IspTypeEng getEngineType();

	void setEngineType(IspTypeEng value);
	
	String getNrImage();
	
	void setNrImage(String value);
}
