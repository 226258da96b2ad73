/*
 * Defines storage and lookup of project-to-SDK assignment descriptors by project name or SDK id.
 * Descriptors can be removed one at a time, or all at once for a given SDK.
 */
package com.ralvelor.s32ds.cle.ide.sdk;

import java.util.List;

public interface ProjectSdkRegistry {
    List<ProjectSdkDescriptor> getProjectSdkDescriptorsByProjectName(String projectName);

    List<ProjectSdkDescriptor> getProjectSdkDescriptorsBySdkId(String sdkId);

    void addProjectSdkDescriptor(final ProjectSdkDescriptor projectSdkDescriptor);

    void removeProjectSdkDescriptor(final ProjectSdkDescriptor projectSdkDescriptor);

    void removeProjectSdkDescriptorsBySdkId(final String sdkId);

    List<ProjectSdkDescriptor> getProjectSdkDescriptors();
}
