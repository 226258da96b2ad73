/*
 * Supplies an ISP configuration's build environment with one path variable, which
 * ISPPathEnvironmentVariable builds from ${MSYS_LOC} and the toolchain's linker directory.
 * getVariable answers only for a name that isVar accepts and returns null for any other name.
 * getVariables returns that variable as its only entry, or an empty array when none was built.
 */
package com.elnerix.s32ds.vision.isp;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;

@SuppressWarnings("restriction")
public class ISPCrossEnvironmentVariableSupplier implements IConfigurationEnvironmentVariableSupplier
{
    @Override
    public IBuildEnvironmentVariable getVariable(String variableName, IConfiguration configuration, IEnvironmentVariableProvider provider)
    {
    		if (ISPPathEnvironmentVariable.isVar(variableName)){
    			// This is built the same way as in getVariables, so a lookup by name and the full
    			// list give the same value.
    			return ISPPathEnvironmentVariable.create(configuration, new String[]{"${MSYS_LOC}"});
    		}
    		return null;
    }


    @Override
    public IBuildEnvironmentVariable[] getVariables(IConfiguration configuration, IEnvironmentVariableProvider provider)
    {
        IBuildEnvironmentVariable buildEnvironmentVariable = ISPPathEnvironmentVariable.create(configuration, new String[]{"${MSYS_LOC}"});
        return buildEnvironmentVariable != null ? new IBuildEnvironmentVariable[] { buildEnvironmentVariable } : new IBuildEnvironmentVariable[] {};
    }
}
