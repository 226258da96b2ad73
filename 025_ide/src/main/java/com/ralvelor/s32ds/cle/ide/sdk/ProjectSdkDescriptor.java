package com.ralvelor.s32ds.cle.ide.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * A descriptor for a project-to-SDK assignment rule.
 * <p>
 * Extenders implement this in order to specify a project-sdk rule.
 */
public interface ProjectSdkDescriptor extends ReferenceDescriptor {
    /**
     * Obtain the name of the project specified by this assignment rule.
     *
     * @return the project name
     */
    String getProjectName();

    /**
     * Obtain the SDK id of the SDK specified by this assignment rule.
     *
     * @return the SDK id
     */
    String getSdkId();
}
