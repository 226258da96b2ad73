package com.elnerix.s32ds.vision.apex;

import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.internal.macros.BuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ApexConfigurationBuildMacroSupplier implements IConfigurationBuildMacroSupplier
{
	
	public static final String APEX_OPTION = "com.elnerix.s32ds.vision.apex.option"; //$NON-NLS-1$
	/**
	 * Macro names this supplier answers. Each maps to an option id by dropping the "apu_" prefix,
	 * e.g. "apu_make" gives "com.elnerix.s32ds.vision.apex.option.command.make".
	 */
	private static final String [] fCmds = new String [] { "apu_assembler", "apu_compiler", "apu_linker", "apu_archiver", "apu_generator", "apu_objdump", "apu_make", "apu_rm" }; //$NON-NLS-1$
	private static final String APU = "apu_"; //$NON-NLS-1$
	private static final String CMD = ".command."; //$NON-NLS-1$
	private static final String EMP = ""; //$NON-NLS-1$
	
	@Override
	public IBuildMacro getMacro(String macroName, IConfiguration configuration, IBuildMacroProvider provider)
	{
		// A name outside fCmds returns null without logging. A known name whose option is absent
		// logs a warning and also returns null.
		for (String sCmd : fCmds)
		{
			// If we have macro with the command name
			if (sCmd.equals(macroName))
			{
				// Build the id of the option
				String sId = APEX_OPTION + CMD + sCmd.replace(APU, EMP);
				// Get the option instance
				IOption option = configuration.getToolChain().getOptionBySuperClassId(sId);
				// If we have option value
				if (option != null)
				{
					// Create build macro and return it
					return new BuildMacro(macroName, IBuildMacro.VALUE_TEXT, (String)option.getValue());
				}
				else
				{
					String message = "getMacro " + macroName + " - Missing value of " + sId; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					Log.log(new Status(IStatus.WARNING, "com.ralvelor.s32ds.cle.apex", message)); //$NON-NLS-1$
					return null;
				}
			}
		}
		
		return null;
	}

	@Override
	public IBuildMacro[] getMacros(IConfiguration configuration, IBuildMacroProvider provider)
	{
		// Unlike getMacro, commands without an option are skipped silently, so the array can be
		// shorter than fCmds or empty.
		IToolChain toolchain = configuration.getToolChain();
		ArrayList<IBuildMacro> oMacrosList = new ArrayList<IBuildMacro>();
		for (String cmd : fCmds)
		{
			// Build the id of the option
			String sId = APEX_OPTION + CMD + cmd.replace(APU, EMP);
			// Get the option instance
			IOption option = toolchain.getOptionBySuperClassId(sId);
			// If we have option value
			if (option != null)
			{
				// Create build macro and add it to the macros list
				oMacrosList.add(new BuildMacro(cmd, IBuildMacro.VALUE_TEXT, (String)option.getValue()));
			}
		}

		return oMacrosList.toArray(new IBuildMacro[oMacrosList.size()]);
	}
	
	

}
