package com.ralvelor.s32ds.ext.cdt.suppliers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;

/**
 * The PATH build environment variable of a configuration: the given entries, joined with the
 * platform path separator.
 */
public class PathEnvironmentVariable implements IBuildEnvironmentVariable
{
	/** Name of the variable. */
	public static final String NAME = "PATH"; //$NON-NLS-1$

	private final List<String> paths;

	protected PathEnvironmentVariable(List<String> paths)
	{
		this.paths = paths;
	}

	/**
	 * Tells whether the name is the one of this variable. Windows spells it "Path", so the case is
	 * ignored.
	 */
	public static boolean isVar(String name)
	{
		return NAME.equalsIgnoreCase(name);
	}

	/**
	 * Creates the variable from the values of the given variables, e.g. "${MSYS_LOC}", resolved
	 * for the configuration.
	 */
	public static PathEnvironmentVariable create(IConfiguration configuration, String[] variables)
	{
		return new PathEnvironmentVariable(getPaths(configuration, variables));
	}

	/**
	 * Resolves each variable for the configuration and splits its value into path entries. Empty
	 * entries, such as those of undefined variables, are left out.
	 */
	protected static List<String> getPaths(IConfiguration configuration, String[] variables)
	{
		List<String> paths = new ArrayList<>();
		for (String variable : variables)
		{
			String value = resolveMacro(variable, configuration);
			for (String path : value.split(File.pathSeparator))
			{
				if (!path.trim().isEmpty())
				{
					paths.add(path.trim());
				}
			}
		}
		return paths;
	}

	/**
	 * Replaces the build variables in the value with their values for the configuration; unknown
	 * variables give an empty string. When the value cannot be resolved it is returned unchanged.
	 */
	protected static String resolveMacro(String value, IConfiguration configuration)
	{
		if (value == null)
		{
			return ""; //$NON-NLS-1$
		}
		ICConfigurationDescription configurationDescription = null;
		if (configuration.getOwner() != null)
		{
			ICProjectDescription projectDescription = CCorePlugin.getDefault()
					.getProjectDescription(configuration.getOwner().getProject(), false);
			if (projectDescription != null)
			{
				configurationDescription = projectDescription.getConfigurationByName(configuration.getName());
			}
		}
		try
		{
			return CCorePlugin.getDefault().getCdtVariableManager().resolveValue(value, "", File.pathSeparator, //$NON-NLS-1$
					configurationDescription);
		}
		catch (CdtVariableException e)
		{
			return value;
		}
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public String getValue()
	{
		return String.join(File.pathSeparator, paths);
	}
}
