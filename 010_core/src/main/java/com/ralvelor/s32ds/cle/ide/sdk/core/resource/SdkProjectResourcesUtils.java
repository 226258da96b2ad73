package com.ralvelor.s32ds.cle.ide.sdk.core.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment.EnvironmentSdkCore;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Where the resources of an SDK stand in a project that holds the SDK's files.
 */
public final class SdkProjectResourcesUtils {

	private SdkProjectResourcesUtils() {
	}

	/**
	 * The project's member at the resource's path below the SDK's folder, as when the SDK's files
	 * are copied into the project keeping their layout; null when the project has no such member,
	 * the resource lies outside the SDK or belongs to another tool chain than the given one (any
	 * tool chain when null).
	 */
	public static IResource getTargetResource(ResourceSdkDescriptor resource, SdkDescriptor sdk, IProject project,
			String toolChainId) {
		if (toolChainId != null && !resource.getToolChainId().isEmpty() && !toolChainId.equals(resource.getToolChainId())) {
			return null;
		}
		IPath sdkPath = EnvironmentSdkCore.getResolvedSdkPath(sdk.getId());
		IPath path = Path.fromOSString(resource.getPath());
		if (sdkPath == null || !sdkPath.isPrefixOf(path)) {
			return null;
		}
		return project.findMember(path.makeRelativeTo(sdkPath));
	}
}
