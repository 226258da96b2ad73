/*
 * Builds a path-list build environment variable for a configuration: paths gathered for the named
 * variables come first, then one directory taken from the toolchain's linker path option is
 * appended last; instances are made only through the create factories.
 */
package com.elnerix.s32ds.vision.isp;

import com.ralvelor.s32ds.ext.cdt.suppliers.PathEnvironmentVariable;

import java.io.File;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;

@SuppressWarnings("restriction")
public class ISPPathEnvironmentVariable extends PathEnvironmentVariable implements IBuildEnvironmentVariable
{
	private static final String LINKER_PATH = "com.elnerix.s32ds.vision.isp.option.linker.path";

	private ISPPathEnvironmentVariable(List<String> paths)
	{
		super(paths);
	}

	public static ISPPathEnvironmentVariable create(IConfiguration configuration, String variable)
	{
		return create(configuration, new String[] { variable });
	}

	public static ISPPathEnvironmentVariable create(IConfiguration configuration, String[] variables)
	{
		List<String> paths = getPaths(configuration, variables);

		IToolChain toolChain = configuration.getToolChain();

		IOption oLinkerPathOption = toolChain.getOptionBySuperClassId(LINKER_PATH);

		// When the toolchain lacks this option, nothing is appended and only the gathered paths
		// remain.
		if (oLinkerPathOption != null)
		{
			String sToolChainPath = (String) oLinkerPathOption.getValue();
			// Macros in the option value are expanded before it is used as a file path.
			sToolChainPath = resolveMacro(sToolChainPath, configuration);
			File oToolChainDirectory = new File(sToolChainPath);
			File oFlexloggerDir = new File(oToolChainDirectory, "bin");
			// A resolved value of /opt/tc yields /opt/tc/bin if that directory exists, otherwise
			// /opt/tc itself.
			if (oFlexloggerDir.isDirectory())
				oToolChainDirectory = oFlexloggerDir;

			paths.add(oToolChainDirectory.getAbsolutePath());
		}

		return new ISPPathEnvironmentVariable(paths);
	}
}
