package com.elnerix.s32ds.vision.isp;

import com.ralvelor.s32ds.cle.isp.CleIsp;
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

/**
 * This class is used to provide build macros for ISP toolchain by using tool commands.
 * Use <b>extension point configuration</b> macro mode
 * For each "tool.command.xxx" option defined in ISP projectType, a macro 
 * named ${xxx}: the macro value is the option value converted in text format. 
 * 
 */
@SuppressWarnings("restriction")
public class ISPConfigurationBuildMacroSupplier implements IConfigurationBuildMacroSupplier
{
	
	/**
	 * Option ids are this prefix plus a command name, e.g. the prefix followed by "linker" for the
	 * linker command.
	 */
	public static final String OPTION_COMMAND = "com.elnerix.s32ds.vision.isp.option.command.";
	
	//List of internal tools commands
	private static final String [] commands = {
		"ipus_assembler",
		"ipus_disassembler",
		"ipuv_assembler",
		"ipuv_disassembler",
		"linker",
		"make",
		"isp_rm" };
			
	
	/**
	 * 
	 * @param macroName - the name of the macro to be resolved
	 * @param configuration - the configuration for which the macro is being resolved
	 * @param provider - the build macro provider used by this supplier 
 	 */
	@Override
    public IBuildMacro getMacro(String macroName, IConfiguration configuration, IBuildMacroProvider provider)
	{
	     
		//Iterate all internal tools commands and return a BuildMacro if name matches.
		for(String command : commands)
		{
			// The match is exact and case-sensitive. Names not in commands fall through to return
			// null.
			if (command.equals(macroName))
			{
				String sId = OPTION_COMMAND + command;
				IToolChain toolChain = configuration.getToolChain();
				// The lookup is by superclass id, so an option that derives from the projectType
				// option is found too.
				IOption oCommandOption = toolChain.getOptionBySuperClassId(sId);
				if (oCommandOption != null)
					return new BuildMacro(macroName, BuildMacro.VALUE_TEXT, 
							(String)oCommandOption.getValue());
				else
				{
					// A missing option only logs a warning. The macro then resolves to null rather
					// than failing.
					String message = "getMacro " + macroName + " - Missing value of " + sId;
					Status oStatus = new Status(IStatus.WARNING, CleIsp.PLUGIN_ID, message);
					
					Log.log(oStatus);
				}
				return null;
			}

		}

		return null;		
	}

	
	/**
	 * Generate list of build macros for all internal tools commands keeping the configuration as a context. 
	 * @param configuration - the configuration for which the macros are being generated
	 * @param provider - the build macro provider used by this supplier 
	 */
	@Override
    public IBuildMacro[] getMacros(IConfiguration configuration, IBuildMacroProvider provider)
	{
	    IToolChain toolChain = configuration.getToolChain();
	    
	    //ArrayList to store all macros created
	    ArrayList<IBuildMacro> oMacrosList = new ArrayList<IBuildMacro>();
	    
		//Iterate all internal commands and create a build macro storing the correspondent value
		for(String command : commands)
		{
			String sId = OPTION_COMMAND + command;
			IOption oCommandOption = toolChain.getOptionBySuperClassId(sId);
			// Commands without an option are skipped silently, unlike getMacro which logs them.
			// The result may therefore be shorter than commands, or empty.
			if (oCommandOption != null)
				oMacrosList.add(new BuildMacro(command, BuildMacro.VALUE_TEXT, (String)oCommandOption.getValue()));
		}
		
		
		//Create an array big enough to hold all the macros and return it
		return oMacrosList.toArray(new IBuildMacro[oMacrosList.size()]);
    }
    
}
