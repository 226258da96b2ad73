/*
 * Supplies the build environment for configurations of this toolchain by handing three path
 * entries to PathEnvironmentVariable: the MSYS location and the APU and GCC toolchain directory
 * variables. getVariable answers only the name that PathEnvironmentVariable.isVar accepts, and
 * getVariables returns that same single variable. Both methods list identical entries, so they
 * must be changed together.
 */
package com.elnerix.s32ds.vision.apex;

import com.ralvelor.s32ds.ext.cdt.suppliers.PathEnvironmentVariable;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;

public class ApexCrossEnvironmentVariableSupplier implements IConfigurationEnvironmentVariableSupplier
{
	
	public static final String APU_TOOLCHAIN_DIR_VAR = "${" + "S32DS_APU_TOOLCHAIN_DIR" + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String GCC_TOOLCHAIN_DIR_VAR =  "${" + "S32DS_GCC_TOOLCHAIN_DIR" + "}"; //$NON-NLS-1$ //$NON-NLS-2$

	@Override
	public IBuildEnvironmentVariable getVariable(String variableName, IConfiguration configuration, IEnvironmentVariableProvider provider)
	{
		if (PathEnvironmentVariable.isVar(variableName))
		{
			return PathEnvironmentVariable.create(configuration, new String[] {
					"${MSYS_LOC}", //$NON-NLS-1$
					APU_TOOLCHAIN_DIR_VAR,
					GCC_TOOLCHAIN_DIR_VAR});
		}
		
		// Any other name is left to other suppliers.
		return null;
	}

	@Override
	public IBuildEnvironmentVariable[] getVariables(IConfiguration configuration, IEnvironmentVariableProvider provider)
	{
		IBuildEnvironmentVariable path = PathEnvironmentVariable.create(configuration, new String[] {
				"${MSYS_LOC}", //$NON-NLS-1$
				APU_TOOLCHAIN_DIR_VAR,
				GCC_TOOLCHAIN_DIR_VAR});
		
		// create may return null; an empty array then reports no variables instead of an array
		// holding a null element.
		if (path != null)
		{
			return new IBuildEnvironmentVariable[] {path};
		}
		
		return new IBuildEnvironmentVariable[0];
	}
	
	

}
