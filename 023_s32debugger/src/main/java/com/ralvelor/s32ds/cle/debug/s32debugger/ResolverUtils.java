package com.ralvelor.s32ds.cle.debug.s32debugger;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;

/**
 * Helpers shared by the launch configuration quick fixes.
 */
public final class ResolverUtils {

	/** Prefix put before the file name of a launch configuration backup. */
	public static final String PREFIX_BACKUP = "backup_"; //$NON-NLS-1$

	/** Extension point, in this bundle's namespace, declaring the outdated script name prefixes. */
	public static final String SCRIPT_PREFIXES_EXTENSION_POINT = "scriptPrefixes"; //$NON-NLS-1$
	public static final String SCRIPT_PREFIX_ELEMENT = "scriptPrefix"; //$NON-NLS-1$
	public static final String PREFIX_ATTRIBUTE = "prefix"; //$NON-NLS-1$
	public static final String REPLACEMENT_ATTRIBUTE = "replacement"; //$NON-NLS-1$

	private ResolverUtils() {
	}

	/**
	 * Copies the launch configuration file next to itself, its name prefixed with
	 * {@link #PREFIX_BACKUP}: "/proj/cfg.launch" is copied to "/proj/backup_cfg.launch".
	 *
	 * @return the workspace path of the backup, or null when the copy failed.
	 */
	public static Path createBackUpLaunchFile(IFile launchConfigFile) {
		String fullPath = launchConfigFile.getFullPath().toString();
		// The file name is the last segment of the full path, so its last occurrence is taken.
		int nameIndex = fullPath.lastIndexOf(launchConfigFile.getName());
		Path backupPath = new Path(new StringBuilder(fullPath.substring(0, nameIndex)).append(PREFIX_BACKUP)
				.append(fullPath.substring(nameIndex)).toString());
		try {
			launchConfigFile.copy(backupPath, true, null);
		} catch (CoreException e) {
			S32DebuggerActivator.getInstance().log(e.getStatus());
			return null;
		}
		return backupPath;
	}

	/**
	 * Returns the outdated initialization script name prefixes, each mapped to the text that
	 * replaces it and the device suffix after it, as the "scriptPrefix" elements of the
	 * "scriptPrefixes" extension point declare them. A prefix declared twice keeps its first
	 * replacement.
	 */
	public static Map<String, String> getResolvingPrefixesMap() {
		Map<String, String> prefixes = new LinkedHashMap<>();
		for (IConfigurationElement element : Extensions.getConfigrationElements(
				S32DebuggerActivator.getInstance().getBundleId(), SCRIPT_PREFIXES_EXTENSION_POINT,
				SCRIPT_PREFIX_ELEMENT, PREFIX_ATTRIBUTE, REPLACEMENT_ATTRIBUTE)) {
			prefixes.putIfAbsent(element.getAttribute(PREFIX_ATTRIBUTE), element.getAttribute(REPLACEMENT_ATTRIBUTE));
		}
		return prefixes;
	}
}
