package com.ralvelor.s32ds.cle.uct.internal.core;

import com.ralvelor.s32ds.cle.uct.core.Activator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The SDK component settings of a project, kept in the project's own preferences: whether
 * component sources are copied into the project, whether component changes are mirrored in the
 * Peripherals tool, and the ids of the components the project holds.
 */
public final class ProjectPropertiesManager {

	private static final String COPY_SOURCES_KEY = "copySources"; //$NON-NLS-1$
	private static final String SYNC_WITH_PERIPH_TOOL_KEY = "syncWithPeriphTool"; //$NON-NLS-1$
	private static final String COMPONENTS_KEY = "components"; //$NON-NLS-1$
	private static final String SEPARATOR = ","; //$NON-NLS-1$

	private ProjectPropertiesManager() {
		// Access through static methods only
	}

	/**
	 * @return true (the default) when component sources are copied into the project, false when
	 *         they are linked
	 */
	public static boolean getCopySourcesPrefStatus(IProject project) {
		return getNode(project).getBoolean(COPY_SOURCES_KEY, true);
	}

	public static void setCopySourcesPrefStatus(IProject project, boolean status) {
		IEclipsePreferences node = getNode(project);
		node.putBoolean(COPY_SOURCES_KEY, status);
		flush(node);
	}

	/**
	 * @return true (the default) when adding or removing components also adds or removes their
	 *         instances in the Peripherals tool
	 */
	public static boolean getSyncWithPeriphToolPreferencesStatus(IProject project) {
		return getNode(project).getBoolean(SYNC_WITH_PERIPH_TOOL_KEY, true);
	}

	public static void setSyncWithPeriphToolPreferencesStatus(IProject project, boolean status) {
		IEclipsePreferences node = getNode(project);
		node.putBoolean(SYNC_WITH_PERIPH_TOOL_KEY, status);
		flush(node);
	}

	/**
	 * @return the ids of the components the project holds, in the order they were added
	 */
	public static List<String> getComponentIds(IProject project) {
		String value = getNode(project).get(COMPONENTS_KEY, ""); //$NON-NLS-1$
		List<String> ids = new ArrayList<String>();
		for (String id : Arrays.asList(value.split(SEPARATOR))) {
			if (!id.isEmpty()) {
				ids.add(id);
			}
		}
		return ids;
	}

	public static void setComponentIds(IProject project, List<String> ids) {
		IEclipsePreferences node = getNode(project);
		node.put(COMPONENTS_KEY, String.join(SEPARATOR, ids));
		flush(node);
	}

	private static IEclipsePreferences getNode(IProject project) {
		return new ProjectScope(project).getNode(Activator.PLUGIN_ID);
	}

	private static void flush(IEclipsePreferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			Platform.getLog(ProjectPropertiesManager.class)
					.log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
		}
	}
}
