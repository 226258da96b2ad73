package com.ralvelor.s32ds.cle.cdt.sdk.core.attach;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The ids of the SDKs attached to a project, kept in the project's settings
 * (".settings/com.ralvelor.s32ds.cle.cdt.sdk.core.attach.prefs", key "sdks", ids separated by
 * commas).
 */
public final class SdkAttachDataHolder {

	static final String QUALIFIER = "com.ralvelor.s32ds.cle.cdt.sdk.core.attach"; //$NON-NLS-1$
	static final String SDKS_KEY = "sdks"; //$NON-NLS-1$

	private SdkAttachDataHolder() {
	}

	/** The ids of the SDKs attached to the open project of the name, in attach order. */
	public static List<String> getProjectAttachedSdkIds(String projectName) {
		List<String> ids = new ArrayList<>();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project.isAccessible()) {
			for (String id : new ProjectScope(project).getNode(QUALIFIER).get(SDKS_KEY, "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (!id.isBlank()) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	public static boolean hasProjectAttachedSdks(String projectName) {
		return !getProjectAttachedSdkIds(projectName).isEmpty();
	}
}
