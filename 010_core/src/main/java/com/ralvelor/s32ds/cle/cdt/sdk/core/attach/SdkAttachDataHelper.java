package com.ralvelor.s32ds.cle.cdt.sdk.core.attach;

import com.ralvelor.s32ds.cle.cdt.sdk.core.module.SdkModulesHelper;
import com.ralvelor.s32ds.cle.ide.component.registry.core.ComponentProjectConstants;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentListenerManager;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangeEventBuilder;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangePayload;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * The SDKs attached to a project, as the SDK registry describes them; attaching and detaching one,
 * which the component change listeners of the project component are told of.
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

	/**
	 * Attaches the SDK to the project and tells the component change listeners
	 * ({@link ComponentProjectConstants#PROJECT_COMPONENT_ACTION_SDK_ATTACH}).
	 */
	public static void attachSdkToProject(IProject project, SdkDescriptor sdk) {
		SdkAttachDataHolder.addProjectAttachedSdkId(project.getName(), sdk.getId());
		notifyProjectSdkChange(project, sdk, ComponentProjectConstants.PROJECT_COMPONENT_ACTION_SDK_ATTACH);
	}

	/**
	 * Detaches the SDK from the project and tells the component change listeners
	 * ({@link ComponentProjectConstants#PROJECT_COMPONENT_ACTION_SDK_DETACH}).
	 */
	public static void detachSdkFromProject(IProject project, SdkDescriptor sdk) {
		SdkAttachDataHolder.removeProjectAttachedSdkId(project.getName(), sdk.getId());
		notifyProjectSdkChange(project, sdk, ComponentProjectConstants.PROJECT_COMPONENT_ACTION_SDK_DETACH);
	}

	/** The project component's change: the action, with the project and the SDK as its payload. */
	private static void notifyProjectSdkChange(IProject project, SdkDescriptor sdk, String actionId) {
		Map<String, Object> payload = new HashMap<>();
		payload.put(ComponentProjectConstants.PROJECT_COMPONENT_ID, project);
		payload.put(ComponentProjectConstants.PROJECT_COMPONENT_SDK, sdk);
		ComponentListenerManager.INSTANCE.notifyComponentChange(ComponentChangeEventBuilder.builder()
				.archetypeId(ComponentProjectConstants.PROJECT_ARCHITYPE_ID)
				.componentId(ComponentProjectConstants.PROJECT_COMPONENT_ID).targetComponentId(project.getName())
				.actionId(actionId).payload(new ComponentChangePayload(payload)).build());
	}
}
