package com.ralvelor.s32ds.cle.cdt.sdk.core.attach;

import com.ralvelor.s32ds.cle.cdt.sdk.core.module.SdkModulesHelper;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * The SDKs attached to a project, as the SDK registry describes them.
 */
public final class SdkAttachDataHelper {

	private SdkAttachDataHelper() {
	}

	/**
	 * The registered SDKs attached to the project, in attach order; with withModules, each followed
	 * by the SDKs its modules stand for. Ids the registry does not know are left out.
	 */
	public static List<SdkDescriptor> getSdksAttachedToProject(IProject project, boolean withModules) {
		List<SdkDescriptor> sdks = new ArrayList<>();
		for (String id : SdkAttachDataHolder.getProjectAttachedSdkIds(project.getName())) {
			SdkDescriptor sdk = SdkDescriptors.getSdkDescriptor(id);
			if (sdk != null && !sdks.contains(sdk)) {
				sdks.add(sdk);
				if (withModules) {
					SdkModulesHelper.getRefModulesSdksDescriptors(id).stream().filter(m -> !sdks.contains(m))
							.forEach(sdks::add);
				}
			}
		}
		return sdks;
	}
}
