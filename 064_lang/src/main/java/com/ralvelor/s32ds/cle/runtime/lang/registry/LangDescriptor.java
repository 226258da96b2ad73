/*
 * Registered language entity carrying a model path and a contributor string.
 */
package com.ralvelor.s32ds.cle.runtime.lang.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface LangDescriptor extends EntityDescriptor {

	public String getModelPath();
	
	public String getContributor();

}
