/*
 * EMF model element for an imported file, holding its path, its file name and a flag that marks it
 * as user-defined.
 */
package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.ecore.EObject;

public interface Import extends EObject {
	String getPath();
	
	void setPath(String value);
	
	String getFileName();
	
	void setFileName(String value);
	
	boolean isUserDefined();
	
	void setUserDefined(boolean value);
}
