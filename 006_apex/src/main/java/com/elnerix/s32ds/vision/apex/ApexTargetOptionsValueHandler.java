/*
 * Propagates a toolchain-level enumerated option to the matching option on compiler, assembler and
 * disassembler tools. handleValue finds the toolchain option with the changed option's base id. It
 * takes the part of that id after ".option" and the part of the selected value id after the base
 * id, and passes both to setOption for every tool. setOption rebuilds the tool-side option and
 * value ids from the tool's superclass id and selects that value.
 */
package com.elnerix.s32ds.vision.apex;

import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedOptionValueHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ApexTargetOptionsValueHandler extends ManagedOptionValueHandler
{
	
	static final String OPTION 			= ".option"; //$NON-NLS-1$
	static final String COMPILER 		= ".compiler"; //$NON-NLS-1$
	static final String ASSEMBLER 		= ".assembler"; //$NON-NLS-1$
	static final String DISASSEMBLER 	= ".disassembler"; //$NON-NLS-1$

	
	@Override
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument,
			int event)
	{
		// Only handle event codes 4 and 1
		if (event != 4
				&& event != 1)
				return false;
		
		// Get the target configuration for the
		// active changing option.
		IConfiguration config = null;
		ITool[] tools = null;
		
		// For a folder, only that folder's tools are updated, while the toolchain option is still
		// read from the parent configuration.
		if (configuration instanceof IConfiguration)
		{
			config = (IConfiguration)configuration;
			tools = config.getTools();
		} 
		else if (configuration instanceof IFolderInfo)
		{
			IFolderInfo oFolderInfo = (IFolderInfo)configuration;
			config = oFolderInfo.getParent();
			tools = oFolderInfo.getTools();
		}
		
		if (config == null)
			return false;

		IToolChain toolChain = config.getToolChain();
		
		try
		{
			String optionBaseId = option.getBaseId();
			IOption srcOption = toolChain.getOptionBySuperClassId(optionBaseId);
			
		
			// Options without a toolchain counterpart, and non-enumerated ones below, are reported
			// as not handled.
			if (srcOption == null)
				return false;
			
			Object objValue = null;
			String strValue = null;
			
			String optionSuperClassValueId = null;
			
			if (srcOption.getBasicValueType() != IOption.ENUMERATED)
				return false;
				
			objValue = srcOption.getStringValue();
			
			// Example: base id p.tc.option.target.core gives suffix .target.core, and a value
			// p.tc.option.target.core.v2 becomes .v2 once the base id is cut off below. Only the
			// first ".option" counts.
			int pos = optionBaseId.indexOf(OPTION);
			pos = pos + OPTION.length();
			optionSuperClassValueId = optionBaseId.substring(pos, optionBaseId.length());
								
			if (objValue instanceof String)
			{
				strValue = (String) objValue;
				// An empty value passes through unchanged, so setOption then selects a value id
				// equal to the destination option id.
				if (!strValue.isEmpty() && srcOption.getBasicValueType() == IOption.ENUMERATED)
				{
					objValue = strValue.substring(optionBaseId.length(), strValue.length());
				}
			}
			else if (objValue instanceof Boolean)
			{
				objValue = (Boolean) objValue;
			}
			
			for (ITool tool : tools)
			{
				setOption(config, objValue, tool, optionSuperClassValueId);
			}
		}
    	catch (BuildException e)
		{
            // Tools set before the failure keep their new values.
            String message = e.getMessage();
            int severity = IStatus.WARNING;
            IStatus status = new Status(severity, "com.ralvelor.s32ds.cle.apex", message); //$NON-NLS-1$
            Log.log(status);
            return false;
		}
		
        return true;
	}

	@SuppressWarnings("deprecation")
	public static void setOption(IConfiguration config, Object objValue, ITool tool, String optionSuperClassValueId)
			throws BuildException
	{
		StringBuilder dstOptionValueId = null;
		String toolId = tool.getId();
		if (toolId == null)
			return;
		
		// The checks are separate because ".disassembler" does not contain ".assembler"; any other
		// tool is skipped.
		if ((toolId.contains(COMPILER) || toolId.contains(ASSEMBLER) || toolId.contains(DISASSEMBLER)))
		{
			dstOptionValueId = null;
	        ITool toolBase = tool.getSuperClass();
	        
	        if (toolBase == null)
	        	return;
	        	        
	        String toolBaseId = toolBase.getId();
	        if (toolBaseId == null)
	        	return;
	        
	        // Continuing the example, a tool derived from p.compiler gets option
	        // p.compiler.option.target.core, and the value .v2 selects
	        // p.compiler.option.target.core.v2.
	        dstOptionValueId = new StringBuilder(toolBaseId.toString());
	        String optStr = optionSuperClassValueId;
	        dstOptionValueId.append(OPTION + optStr);

	        // A tool lacking the mirrored option is skipped quietly, as are tools whose id or
	        // superclass is null.
	        IOption dstOption = tool.getOptionBySuperClassId(dstOptionValueId.toString());
			
			if (dstOption == null)
				return;
			
			String sourceValue = "";
	        
			// Copy the state of the option
			if (dstOption.getBasicValueType() == IOption.ENUMERATED)
	        {
				sourceValue = (String)objValue;
				String optionIdValue = dstOptionValueId.append(sourceValue).toString();
				config.setOption(tool, dstOption, optionIdValue);
	        }
		}
	}
}
