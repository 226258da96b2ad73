package com.ralvelor.s32ds.cle.cdt.sdk.core.attach;

import com.ralvelor.s32ds.cle.ide.internal.sdk.ProjectSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.ide.sdk.ProjectSdkDescriptor;
import com.ralvelor.s32ds.cle.ide.sdk.ProjectSdkRegistry;
import com.ralvelor.s32ds.cle.ide.sdk.core.ProjectSdkDescriptors;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the SDKs attached to a project, kept by the project-to-SDK registry
 * ({@link ProjectSdkRegistry}) under the project's name.
 */
public final class SdkAttachDataHolder {

	private SdkAttachDataHolder() {
	}

	/** The ids of the SDKs attached to the project of the name, in attach order. */
	public static List<String> getProjectAttachedSdkIds(String projectName) {
		List<String> ids = new ArrayList<>();
		ProjectSdkRegistry registry = ProjectSdkDescriptors.getProjectSdkRegistry();
		if (registry != null) {
			for (ProjectSdkDescriptor descriptor : registry.getProjectSdkDescriptorsByProjectName(projectName)) {
				ids.add(descriptor.getSdkId());
			}
		}
		return ids;
	}

	public static boolean hasProjectAttachedSdks(String projectName) {
		return !getProjectAttachedSdkIds(projectName).isEmpty();
	}

	/** Records the SDK of the id as attached to the project of the name. */
	static void addProjectAttachedSdkId(String projectName, String sdkId) {
		ProjectSdkRegistry registry = ProjectSdkDescriptors.getProjectSdkRegistry();
		if (registry != null) {
			registry.addProjectSdkDescriptor(new ProjectSdkDescriptorImplementation(projectName, sdkId));
		}
	}

	/** Forgets that the SDK of the id is attached to the project of the name. */
	static void removeProjectAttachedSdkId(String projectName, String sdkId) {
		ProjectSdkRegistry registry = ProjectSdkDescriptors.getProjectSdkRegistry();
		if (registry != null) {
			registry.removeProjectSdkDescriptor(new ProjectSdkDescriptorImplementation(projectName, sdkId));
		}
	}
}
