/*
 * Stores project-to-SDK assignment descriptors in two maps, one keyed by project name and one by
 * SDK id, so lookups work from either side. Adding and removing pass both maps to the inherited
 * registry helpers, which keeps the two maps consistent. The class is published as an OSGi
 * declarative service component.
 */
package com.ralvelor.s32ds.cle.ide.internal.sdk;

import com.ralvelor.s32ds.cle.ide.sdk.ProjectSdkDescriptor;
import com.ralvelor.s32ds.cle.ide.sdk.ProjectSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ProjectSdkRegistryImplementation extends BaseRegistry implements ProjectSdkRegistry {
    // src to dst map
    private final Map<String, Collection<ProjectSdkDescriptor>> project2projectSdkDescriptors = new HashMap<>();
    // dst to src map
    private final Map<String, Collection<ProjectSdkDescriptor>> sdk2projectSdkDescriptors = new HashMap<>();

    @Override
    public List<ProjectSdkDescriptor> getProjectSdkDescriptorsByProjectName(String projectName) {
        return getReferenceDescriptorsBySourceId(projectName, project2projectSdkDescriptors, ProjectSdkDescriptor.class);
    }

    @Override
    public List<ProjectSdkDescriptor> getProjectSdkDescriptorsBySdkId(String sdkId) {
        return getReferenceDescriptorsByTargetId(sdkId, sdk2projectSdkDescriptors, ProjectSdkDescriptor.class);
    }

    @Override
    public void addProjectSdkDescriptor(final ProjectSdkDescriptor projectSdkDescriptor) {
        addReferenceDescriptor(projectSdkDescriptor, project2projectSdkDescriptors, sdk2projectSdkDescriptors, ProjectSdkDescriptor.class);
    }

    @Override
    public void removeProjectSdkDescriptor(final ProjectSdkDescriptor projectSdkDescriptor) {
        removeReferenceDescriptor(projectSdkDescriptor, project2projectSdkDescriptors, sdk2projectSdkDescriptors, ProjectSdkDescriptor.class);
    }

    @Override
    public void removeProjectSdkDescriptorsBySdkId(final String sdkId) {
        // If the SDK id has no entry, the map returns null and nothing is removed.
        Collection<ProjectSdkDescriptor> collection = sdk2projectSdkDescriptors.get(sdkId);
        if (collection != null) {
            // The loop runs over a copy because each removal hands this same map to the inherited
            // removal helper, which may change the collection being iterated.
            List<ProjectSdkDescriptor> descriptors = new ArrayList<>(collection);
            // Remove all references to the specified sdk id
            descriptors.forEach(d -> removeProjectSdkDescriptor(d));
            descriptors.clear();
        }
    }

    @Override
    public List<ProjectSdkDescriptor> getProjectSdkDescriptors() {
        List<ProjectSdkDescriptor> result = new ArrayList<ProjectSdkDescriptor>();
        // Only the project-keyed map is read, so each stored descriptor is collected once rather
        // than once per map. The result is a new list, so callers can change it without affecting
        // the registry.
        project2projectSdkDescriptors.values().stream().flatMap(v -> v.stream()).forEach(result::add);
        return result;
    }

}
