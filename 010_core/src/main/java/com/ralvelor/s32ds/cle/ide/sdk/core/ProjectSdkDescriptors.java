package com.ralvelor.s32ds.cle.ide.sdk.core;

import com.ralvelor.s32ds.cle.ide.sdk.ProjectSdkDescriptor;
import com.ralvelor.s32ds.cle.ide.sdk.ProjectSdkRegistry;

import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Root access to the project-to-SDK assignment rules, kept by the {@link ProjectSdkRegistry}
 * service.
 */
public class ProjectSdkDescriptors {

	private ProjectSdkDescriptors() {
		// Access through static methods only
	}

	/**
	 * The registry service, or null when it is not running.
	 */
	public static ProjectSdkRegistry getProjectSdkRegistry() {
		Bundle bundle = FrameworkUtil.getBundle(ProjectSdkDescriptors.class);
		BundleContext context = bundle != null ? bundle.getBundleContext() : null;
		if (context == null) {
			return null;
		}
		ServiceReference<ProjectSdkRegistry> reference = context.getServiceReference(ProjectSdkRegistry.class);
		return reference != null ? context.getService(reference) : null;
	}

	/**
	 * The first rule assigning the SDK to a project, or null when no project uses it.
	 */
	public static ProjectSdkDescriptor getProjectSdkDescriptorBySdkId(String sdkId) {
		ProjectSdkRegistry registry = getProjectSdkRegistry();
		if (registry == null) {
			return null;
		}
		List<ProjectSdkDescriptor> descriptors = registry.getProjectSdkDescriptorsBySdkId(sdkId);
		return descriptors.isEmpty() ? null : descriptors.get(0);
	}
}
