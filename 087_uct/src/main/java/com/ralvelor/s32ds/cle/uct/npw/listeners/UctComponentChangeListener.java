/*
 * Reacts to SDK attach and detach actions on the project component when the SDK is tagged "uct".
 * onComponentChange filters by archetype and component id, then dispatches on the action id;
 * unknown actions are logged as errors. Attach loads the stored project context, adds the resolved
 * SDK path and external id, and runs UctProjectParticipant on the project to create the board
 * folder, include path and mex file. Detach looks for a top-level mex file and hands it to a
 * status handler with a removal request. Payload values of the wrong type are logged and the event
 * is dropped.
 */
package com.ralvelor.s32ds.cle.uct.npw.listeners;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeListener;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangeEventParser;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangePayload;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment.EnvironmentSdkCore;
import com.ralvelor.s32ds.cle.uct.internal.npw.UctMessages;
import com.ralvelor.s32ds.cle.uct.internal.npw.UctProjectParticipant;
import com.ralvelor.s32ds.ext.ide.core.IProjectParticipant;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class UctComponentChangeListener implements ComponentChangeListener {
	
	/**
	 * Added to the project context on attach, holding the resolved SDK path in OS form.
	 */
	private static final String SDK_UCT = "uctSdk";
	private static final String SDK_EXTERNAL_ID = "sdkExternalId";

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.uct.npw";  //$NON-NLS-1$
	
	private static final String MEX_FILE_EXT = "mex";
	/**
	 * Status handler used on detach; the mex resource found is passed along as the handler's data.
	 */
	private static final String CTSDK_DETACH_STATUSHANDLER_ID = "com.ralvelor.s32ds.cle.uct.status.handler.sdk.detach";
	
	@Override
	public void onComponentChange(ComponentChangeEvent event) {
		
		Map<String, Object> parameters = event.getParameters(); 
		// Events without parameters are ignored before any parsing.
		if (parameters == null) {
			return;
		}
		
		ComponentChangeEventParser eventParser = new ComponentChangeEventParser(event);
		// Archetype and component id must both match; events from other components are ignored
		// without logging.
		if (!"com.ralvelor.s32ds.cle.ide.component.project".equals(eventParser.getArchetype()) ||
			!"s32ds.project".equals(eventParser.getComponentId())) {
			return;
		}
		String actionId = eventParser.getActionId();
		// Switching on a String needs a non-null action id; null throws NullPointerException.
		switch (actionId) {
			case "s32ds.project.action.sdk.attach":
				executeSDKAttachAction(eventParser);
				break;
			case "s32ds.project.action.sdk.detach":
				executeSDKDetachAction(eventParser);
				break;
			default:
				// Other actions are logged at ERROR with the action id bound into the message and
				// otherwise ignored.
				String msg = NLS.bind(UctMessages.UCT_project_component_action_unsupported_error, actionId);
				IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, msg);
				ResourcesPlugin.getPlugin().getLog().log(status);
		}
	}
	
	private void executeSDKDetachAction(ComponentChangeEventParser eventParser) {
		ComponentChangePayload payload = eventParser.getPayload();
		Map<String, Object> payloadContext = payload.getParameters();
		// With no SDK entry, or an SDK lacking the "uct" tag, detach does nothing and logs
		// nothing.
		if (payloadContext.containsKey("s32ds.project.sdk")) {
			Object componentSDK = payloadContext.get("s32ds.project.sdk");
			if (!(componentSDK instanceof SdkDescriptor)) {
				IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, UctMessages.UCT_project_component_sdk_instance_error);
				ResourcesPlugin.getPlugin().getLog().log(status);
				return;
			}
			SdkDescriptor sdk = (SdkDescriptor)componentSDK;
		
			if (!sdk.getTags().contains("uct")) {
				return;
			}
			if (payloadContext.containsKey("s32ds.project")) {
				Object componentProject = payloadContext.get("s32ds.project");
				if (!(componentProject instanceof IProject)) {
					IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, UctMessages.UCT_project_component_project_instance_error);
					ResourcesPlugin.getPlugin().getLog().log(status);
					return;
				}
				IProject project = (IProject)componentProject;
				try {
					IResource[] members = project.members();
					// Only direct members of the project are searched, so a mex file in a
					// subfolder is not found; with several, findAny returns one of them.
					Optional<IResource> mexResource = Stream.of(members).filter(p -> MEX_FILE_EXT.equals(p.getFileExtension())).findAny();
					if (mexResource.isPresent()) {
						IStatus status = new Status(IStatus.INFO, BUNDLE_ID, UctMessages.UCT_remove_resource_request);
						// The status handler decides what to do with the request; this listener
						// only passes the info status and the resource.
						RcpStatusHandlers.handleStatus(CTSDK_DETACH_STATUSHANDLER_ID, status, mexResource.get());
					}
				} catch (CoreException e) {
					// members() throws when the project does not exist or is closed; the failure
					// is logged, not rethrown.
					ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
				}	
			}
		}
	}

	private void executeSDKAttachAction(ComponentChangeEventParser eventParser) {
		ComponentChangePayload payload = eventParser.getPayload();
		Map<String, Object> payloadContext = payload.getParameters();
		if (payloadContext.containsKey("s32ds.project.sdk")) {
			Object componentSDK = payloadContext.get("s32ds.project.sdk");
			if (!(componentSDK instanceof SdkDescriptor)) {
				IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, UctMessages.UCT_project_component_sdk_instance_error);
				ResourcesPlugin.getPlugin().getLog().log(status);
				return;
			}
			SdkDescriptor sdk = (SdkDescriptor)componentSDK;
		
			if (!sdk.getTags().contains("uct")) {
				return;
			}
			if (payloadContext.containsKey("s32ds.project")) {
				Object componentProject = payloadContext.get("s32ds.project");
				if (!(componentProject instanceof IProject)) {
					IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, UctMessages.UCT_project_component_project_instance_error);
					ResourcesPlugin.getPlugin().getLog().log(status);
					return;
				}
				IProject project = (IProject)componentProject;
				ProjectContextSettings projectSettigs = new ProjectContextSettings(project);
				Map<String, String> projectContext = projectSettigs.getProjectContextAttributes();
				// Without stored context attributes the participant has no context to work from,
				// so the failure is logged with the project name.
				if (projectContext == null) {
					String msg = NLS.bind(UctMessages.UCT_project_context_load_error, project.getName());
					IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, msg);
					ResourcesPlugin.getPlugin().getLog().log(status);
					return;
				}
				// These two entries extend the loaded context map before it reaches the
				// participant, which passes it on to UctCore.addMexConfigurationFile.
				projectContext.put(SDK_UCT, EnvironmentSdkCore.getResolvedSdkPath(sdk.getId()).toOSString());
				projectContext.put(SDK_EXTERNAL_ID, sdk.getExternalId());
				// The participant is built directly and isApplicable is not called, so the "uct"
				// context value is not checked on attach.
				IProjectParticipant participant = new UctProjectParticipant();
				IWorkspaceRunnable participate = participant.participate(projectContext, project);
				// Add the mex configuration file and the board include path to the project
				try {
					// Runs on the calling thread with no progress reporting; a CoreException from
					// any step stops the remaining steps and is logged.
					participate.run(new NullProgressMonitor());
				} catch (CoreException e) {
					ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
				}
			}
		}
	}
}
