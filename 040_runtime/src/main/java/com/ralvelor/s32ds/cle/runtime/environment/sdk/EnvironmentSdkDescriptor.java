/*
 * Adds an environment id, an SDK id, a path and a system flag to a ReferenceDescriptor.
 */
package com.ralvelor.s32ds.cle.runtime.environment.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

public interface EnvironmentSdkDescriptor extends ReferenceDescriptor {

	String getEnvironmentId();

	String getSdkId();

    String getPath();
    
    boolean isSystem();

}
