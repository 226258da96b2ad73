/*
 * Builds the process environment and interpreter path for the bundled Python, and launches the
 * GDB_PY target-access system with that environment. getPythonEnv picks a directory layout by
 * product, test mode, IDE mode and OS, and joins the directories into a PYTHONPATH entry. As a
 * side effect it stores the interpreter path in the static pythonBinPath. getPythonBinPath reads
 * that shared static and calls getPythonEnv first only while it is still empty, so the path it
 * returns comes from whichever getPythonEnv call last set it.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystem;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemDescriptor;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemInstance;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemLauncher;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TargetAccessDiscovery;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TargetAccessType;
import com.ralvelor.swtools.mem.validation.jobs.ResourceNotFoundException;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Implementation of run Action for serial, using Python script
 */
public class SerialGdbPyRunAction extends GdbPyRunAction {

	/* Python environment settings */
	private static String pythonBinPath="";
	private static final String PYTHONPATH = "PYTHONPATH";

	public SerialGdbPyRunAction() throws IOException, ResourceNotFoundException {
		/* Constructor is not launching TASystem instance - launching it is separated in acquire() method. */
	}

	/**
	 * Resolves the default GDB_PY descriptor against the GDB executable paths, then hands the
	 * system to the launcher with an empty first map and the Python environment for this same
	 * descriptor, so the scripts DLLs folder can be included on the Windows IDE path.
	 */
	@Override
	protected TASystemInstance aquireSysInstance() throws IOException, ResourceNotFoundException {
		TASystemDescriptor targetAccessDescriptor = TargetAccessDiscovery.getDefaultDescriptor(TargetAccessType.GDB_PY);
		TASystem system = TargetAccessDiscovery.getTASystem(targetAccessDescriptor, TargetAccessDiscovery.getGdbExecPaths());
		// Launch TASystem
		return TASystemLauncher.getInstance().acquire(system, new HashMap<>(), getPythonEnv(targetAccessDescriptor));
	}

	/**
	 * Returns environment variables for the process in which given TASystem will be run.
	 * 
	 * @param targetAccessDescriptor to which the value is calculated
	 */
	public static Map<String, String> getPythonEnv(@Nullable TASystemDescriptor targetAccessDescriptor) {
		// Stays empty unless isUctProduct is true; callers then get no PYTHONPATH and
		// pythonBinPath keeps its previous value.
		Map<String, String> pythonEnv = new HashMap<>();

		if (SwToolsProduct.isUctProduct()) {
			/* Path to Python directory in Windows: [eclipse_home]\python32 */
			/* Path to Python directory in Linux:   [eclipse_home]/python32 */
			StringJoiner result = new StringJoiner(File.pathSeparator);

			// In test mode the interpreter is looked up under the user home's resources directory,
			// e.g. home /h gives /h/resources/python32.
			if (SWToolsProperties.isTestOn()) {
				String userHome = PEConfiguration.getUserHomeDirectory();
				String productDir = userHome + File.separator + "resources" + File.separator;

				result.add(Paths.get(productDir, "python32").toString());

				// On an OS that is neither Unix nor Windows, only the python32 directory is added
				// and pythonBinPath is not set.
				if (OSDetect.isUnix()) {
					result.add(Paths.get(productDir, "python32", "bin").toString());
					result.add(Paths.get(productDir, "python32", "lib").toString());
					pythonBinPath = Paths.get(productDir, "python32", "bin", "python").toString();
				}
				else if (OSDetect.isWindows()) {
					result.add(Paths.get(productDir, "python32", "Lib").toString());
					result.add(Paths.get(productDir, "python32", "Lib/site-packages").toString());
					result.add(Paths.get(productDir, "python32", "DLLs").toString());
					pythonBinPath = Paths.get(productDir, "python32", "python").toString();
				}
				// Entries are joined with the platform path separator, e.g.
				// "/h/resources/python32:/h/resources/python32/bin:/h/resources/python32/lib" on
				// Unix.
				pythonEnv.put(PYTHONPATH, result.toString());
			}
			else {
				// A CoreException from variable substitution is swallowed; because each branch
				// substitutes before its put, the map is then returned without PYTHONPATH.
				try {
					// Inside the IDE only Windows is handled; on other systems the map comes back
					// empty.
					if (SWToolsPlatform.isRunningInEclipseIde()) {
						/* Specific environment settings for S32DS for Windows */
						if (OSDetect.isWindows()) {
							String msysDir = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution("${MSYS_LOC}", true);
							String pythonLibs = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution("${S32DS_PYTHONPATH}", true);

							// Points at the mingw32 tree beside usr, e.g. C:/msys32/usr/bin
							// becomes C:/msys32/mingw32/bin, which then serves as the base for the
							// relative library paths below.
							msysDir = msysDir.replaceAll("msys32/usr", "msys32/mingw32");
							msysDir = Paths.get(msysDir).normalize().toString();
							result.add(msysDir);

							/* Add the scripts DLLs folder for GDB Python access */
							if (targetAccessDescriptor != null && targetAccessDescriptor.type.equals(TargetAccessType.GDB_PY))
								result.add(Paths.get(Activator.getDefault().getConfigManager().getScriptsFolder(), "DLLs").toString());

							/* Extend PYTHONPATH Python system variable */
							result.add(Paths.get(msysDir, "../lib/python2.7/lib-dynload/").normalize().toString());
							// Resolved relative to msysDir, so a base of C:/msys32/mingw32/bin
							// yields C:/msys32/mingw32/lib/python2.7.
							result.add(Paths.get(msysDir, "../lib/python2.7/").normalize().toString());
							result.add(Paths.get(msysDir, "../lib/python2.7/site-packages").normalize().toString());
							pythonBinPath = Paths.get(msysDir, "python2").toString();

							// The IDE variable holds a semicolon-separated list; each entry is
							// normalized and placed after the bundled directories in PYTHONPATH.
							for (String pythonPath : pythonLibs.split(";")) {
								result.add(Paths.get(pythonPath).normalize().toString());
							}
							pythonEnv.put(PYTHONPATH, result.toString());
						}
					}
					else {
						/* Environment settings when not running inside the Eclipse IDE */

						String productDir = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution("${eclipse_home}", true);

						// Outside the IDE the test-mode layout is reused, rooted at the
						// installation directory given by eclipse_home.
						result.add(Paths.get(productDir, "python32").toString());

						if (OSDetect.isUnix()) {
							result.add(Paths.get(productDir, "python32", "bin").toString());
							result.add(Paths.get(productDir, "python32", "lib").toString());
							pythonBinPath = Paths.get(productDir, "python32", "bin", "python").toString();
						}
						else if (OSDetect.isWindows()) {
							result.add(Paths.get(productDir, "python32", "Lib").toString());
							result.add(Paths.get(productDir, "python32", "Lib/site-packages").toString());
							result.add(Paths.get(productDir, "python32", "DLLs").toString());
							pythonBinPath = Paths.get(productDir, "python32", "python").toString();
						}
						pythonEnv.put(PYTHONPATH, result.toString());
					}
				}
				catch (final CoreException e) {

				}
			}
		}
		return pythonEnv;
	}

	/**
	 * While the shared path is empty, getPythonEnv runs only for its side effect and its map is
	 * discarded; once the path is set, the descriptor argument has no effect. When no branch sets
	 * the path, as for non-UCT products, each call reruns getPythonEnv and still returns an empty
	 * string.
	 */
	public static String getPythonBinPath(@Nullable TASystemDescriptor targetAccessDescriptor) {
		if (pythonBinPath.equals(""))
			getPythonEnv(targetAccessDescriptor);
		return pythonBinPath;
	}
}
