package com.elnerix.s32ds.cross.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The hardware, language and platform context of a project, read and written through its
 * ProjectContextSaver.
 */
public class ProjectContextSettings {

	private static final String BUNDLE_ID = "com.elnerix.s32ds.cross.core"; //$NON-NLS-1$

	public static final String FAMILY_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.family.id"; //$NON-NLS-1$
	public static final String DEVICE_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id"; //$NON-NLS-1$
	public static final String CORE_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id"; //$NON-NLS-1$
	public static final String DEVICE_CORE_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id"; //$NON-NLS-1$
	public static final String DEVICE_REVISION_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.device.revision.id"; //$NON-NLS-1$
	public static final String TOOLCHAIN_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.toolchain.id"; //$NON-NLS-1$
	public static final String LANG_ID = "com.ralvelor.s32ds.cle.runtime.lang.registry.lang.id"; //$NON-NLS-1$
	public static final String PLATFORM_ID = "com.ralvelor.s32ds.cle.runtime.component.registry.archetype.platform.id"; //$NON-NLS-1$

	private final IProject project;
	private final ProjectContextSaver saver;

	public ProjectContextSettings(IProject project) {
		this.project = project;
		this.saver = new ProjectContextSaver(project);
	}

	/**
	 * The stored value of the key, or null when there is none.
	 */
	public String getAttributeByKey(String key) {
		return saver.load(key);
	}

	/**
	 * A new, changeable map of every stored key and value; null when the context cannot be read.
	 */
	public Map<String, String> getProjectContextAttributes() {
		try {
			Map<String, String> attributes = new HashMap<String, String>();
			for (String key : saver.keys()) {
				attributes.put(key, saver.load(key));
			}
			return attributes;
		} catch (BackingStoreException e) {
			log(e);
			return null;
		}
	}

	/**
	 * Stores the whole context at once. A null value removes its key.
	 */
	public void storeProjectContext(String familyId, String deviceId, String coreId, String deviceCoreId,
			String deviceRevisionId, String toolchainId, String langId, String platformId) {
		try {
			saver.save(FAMILY_ID, familyId);
			saver.save(DEVICE_ID, deviceId);
			saver.save(CORE_ID, coreId);
			saver.save(DEVICE_CORE_ID, deviceCoreId);
			saver.save(DEVICE_REVISION_ID, deviceRevisionId);
			saver.save(TOOLCHAIN_ID, toolchainId);
			saver.save(LANG_ID, langId);
			saver.save(PLATFORM_ID, platformId);
		} catch (BackingStoreException e) {
			log(e);
		}
	}

	private void log(BackingStoreException e) {
		Platform.getLog(ProjectContextSettings.class).log(new Status(IStatus.ERROR, BUNDLE_ID,
				"Cannot access the project context of " + (project != null ? project.getName() : null), e)); //$NON-NLS-1$
	}
}
