package com.ralvelor.s32ds.cle.ide.sdk;

/**
 * Extenders can implement this interface in order to add project-to-SDK assignment rules.
 * Other clients can use these rules in order to find the SDKs assigned to a specified
 * project.
 */
public interface ProjectSdkContributor {

    /**
     * Implementations will register the project-to-SDK assignment rules using the given registry.
     *
     * @param projectSdkRegistry the registry where the rules are stored
     */
    void contribute(ProjectSdkRegistry projectSdkRegistry);
}
