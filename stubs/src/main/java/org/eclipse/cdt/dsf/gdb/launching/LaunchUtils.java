// Stand-in for CDT DSF-GDB's LaunchUtils: reads what a GDB launch needs from its configuration.
package org.eclipse.cdt.dsf.gdb.launching;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.dsf.gdb.service.SessionType;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

public final class LaunchUtils {

	/** Attribute naming the program to debug. */
	public static final String ATTR_PROGRAM_NAME = "org.eclipse.cdt.launch.PROGRAM_NAME"; //$NON-NLS-1$
	/** Attribute naming the GDB executable. */
	public static final String ATTR_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$
	/** The launch configuration type of programs run on the host. */
	public static final String LOCAL_APPLICATION_TYPE = "org.eclipse.cdt.launch.applicationLaunchType"; //$NON-NLS-1$

	private static final String PLUGIN_ID = "org.eclipse.cdt.dsf.gdb"; //$NON-NLS-1$
	private static final Pattern VERSION = Pattern.compile("(\\d+(\\.\\d+)+)"); //$NON-NLS-1$

	private LaunchUtils() {
	}

	/** The program of the configuration, relative paths taken from the project; it must exist. */
	public static IPath verifyProgramPath(ILaunchConfiguration config, ICProject cproject) throws CoreException {
		String programName = config.getAttribute(ATTR_PROGRAM_NAME, (String) null);
		if (programName == null || programName.isBlank()) {
			throw error("Program file not specified"); //$NON-NLS-1$
		}
		programName = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(programName);
		IPath programPath = IPath.fromOSString(programName);
		if (!programPath.isAbsolute() && cproject != null && cproject.getProject().getLocation() != null) {
			programPath = cproject.getProject().getLocation().append(programPath);
		}
		if (!programPath.toFile().exists()) {
			throw error("Program file does not exist: " + programPath.toOSString()); //$NON-NLS-1$
		}
		return programPath;
	}

	/** The GDB executable of the configuration, variables resolved; "gdb" when none is set. */
	public static String getGDBPath(ILaunchConfiguration config) throws CoreException {
		String gdb = config.getAttribute(ATTR_DEBUG_NAME, "gdb"); //$NON-NLS-1$
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(gdb);
	}

	/** The version GDB reports in the first line of "gdb --version". */
	public static String getGDBVersion(ILaunchConfiguration config) throws CoreException {
		String gdbPath = getGDBPath(config);
		try {
			Process process = new ProcessBuilder(gdbPath, "--version").redirectErrorStream(true).start(); //$NON-NLS-1$
			String firstLine;
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				firstLine = reader.readLine();
			} finally {
				process.destroy();
			}
			String version = null;
			if (firstLine != null) {
				Matcher matcher = VERSION.matcher(firstLine);
				while (matcher.find()) {
					version = matcher.group(1);
				}
			}
			if (version == null) {
				throw error("Could not determine the version of " + gdbPath); //$NON-NLS-1$
			}
			return version;
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Could not run " + gdbPath, e)); //$NON-NLS-1$
		}
	}

	/** Programs of the host's application configurations run locally; others go through a GDB server. */
	public static SessionType getSessionType(ILaunchConfiguration config) {
		try {
			return LOCAL_APPLICATION_TYPE.equals(config.getType().getIdentifier()) ? SessionType.LOCAL
					: SessionType.REMOTE;
		} catch (CoreException e) {
			return SessionType.LOCAL;
		}
	}

	private static CoreException error(String message) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}
}
