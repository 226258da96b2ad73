/*
 * Copies an ISP target option from the toolchain to the matching assembler and disassembler tool
 * options when the option page opens or closes. handleValue reads the toolchain option that has
 * the changed option's base id. It turns the value into a Boolean or a shortened String and passes
 * it, with the option name, to setOption for each tool. setOption skips other tools, looks up the
 * destination option under the tool's grandparent id, and writes the value according to the
 * destination's type.
 */
package com.elnerix.s32ds.vision.isp;

import com.ralvelor.s32ds.cle.isp.CleIsp;
import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedOptionValueHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ISPTargetOptionsValueHandler extends ManagedOptionValueHandler
{

	final static String OPTION = ".option";
	final static String ASSEMBLER = ".assembler";
	final static String DISASSEMBLER = ".disassembler";
	
	// This method is called when the compiler options of target configuration are updated by the user using GUI.
	// Calls "setOption" for each tool to update assembly configuation options.
	@Override
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument, int event)
	{
		// do this only when the options are closed or opened
		if (event == IManagedOptionValueHandler.EVENT_CLOSE || event == IManagedOptionValueHandler.EVENT_OPEN)
		{
			IConfiguration config = null;
	        ITool[] tools = null;
	        if (configuration instanceof IConfiguration) {
	            config = (IConfiguration)configuration;
	            tools = config.getTools();
	        } else if (configuration instanceof IFolderInfo) {
	            IFolderInfo oFolderInfo = (IFolderInfo) configuration;
	            config = oFolderInfo.getParent();
	            tools = oFolderInfo.getTools();
	        }
	        // A build object that is neither a configuration nor folder info leaves config null,
	        // so nothing is copied.
	        if (config == null)
	        {
	            return false;
	        }
			IToolChain toolChain = config.getToolChain();
			try
			{
				String optionBaseId = option.getBaseId();
				// The value is read from the toolchain's own option, not from the option passed
				// in.
				IOption srcOption = toolChain.getOptionBySuperClassId(optionBaseId);
				if(srcOption == null)
					return false;
				Object objValue = null;
				switch(srcOption.getBasicValueType())
				{
				case IOption.BOOLEAN: {
					objValue = new Boolean(srcOption.getBooleanValue());
					break;
				}
				case IOption.ENUMERATED: {
					objValue = srcOption.getStringValue();
					break;
				}
				case IOption.STRING: {
					objValue = srcOption.getStringValue();
					break;
				}
				// Other value types, such as lists, are not copied.
				default:
					return false;	
				}
				// The name keeps the text after the first ".option", with its leading dot: a base
				// id of a.b.option.mode gives .mode.
				String optionName = optionBaseId.substring(optionBaseId.indexOf(OPTION) + OPTION.length(), optionBaseId.length());

				if(objValue instanceof String)
				{
					String strValue = (String)objValue;
					// Enumerated value ids are cut by the length of the base id, so
					// a.b.option.mode.fast becomes .fast, and setOption later adds the destination
					// prefix back.
					if(!strValue.isEmpty() && srcOption.getBasicValueType() == IOption.ENUMERATED)
						objValue = strValue.substring(optionBaseId.length(), strValue.length());
				}
				else if(objValue instanceof Boolean)
						objValue = (Boolean)objValue;
				

				for (ITool tool : tools) 
				{	
					setOption(config, objValue, tool, tool.getBaseId(), optionName);
				}	
				
				
				// This is reached after every tool was visited, whether or not any tool took the
				// value.
				return true;
			}
			catch (BuildException e)
			{
				// A failure in setOption is logged as a warning, and handleValue then returns
				// false.
				String message = e.getMessage();
				Status oStatus = new Status(IStatus.WARNING, CleIsp.PLUGIN_ID, message);
				
				Log.log(oStatus);
			}
		}
		
		return false;
	}
	

	public static void setOption(IConfiguration config, Object objValue, ITool tool, String dstOptionId, String optionName) throws BuildException
	{
		String toolId = tool.getId();
		
		if(toolId == null)
			return;
		
		if(toolId.contains(ASSEMBLER) || toolId.contains(DISASSEMBLER))
		{
			//get target tool from assembly tool
			ITool toolBase = tool.getSuperClass();
			if(toolBase == null)
				return;
			// The destination id is built from the tool's grandparent: for grandparent id g and
			// name .mode, the option searched is g.option.mode.
			toolBase = toolBase.getSuperClass();
			String toolBaseId = toolBase.getId();
			StringBuilder dstOptionValueId = new StringBuilder(toolBaseId.toString());
			dstOptionValueId.append(new StringBuilder(OPTION).append(optionName).toString());
			IOption dstOption = tool.getOptionBySuperClassId(dstOptionValueId.toString());
			
			if(dstOption == null)
				return;
			
			String sourceValue = "";
			
			switch(dstOption.getBasicValueType())
			{
				case IOption.BOOLEAN:	{
					boolean boolValue = (Boolean)objValue;
					config.setOption(tool, dstOption, boolValue);
					break;
				}	
				case IOption.ENUMERATED: {
					sourceValue = (String)objValue;
					// The enumerated value id is rebuilt from the destination id plus the suffix,
					// so g.option.mode plus .fast gives g.option.mode.fast.
					config.setOption(tool, dstOption, dstOptionValueId.append(sourceValue).toString());
					break;
				}	
				case IOption.STRING: {
					sourceValue = (String)objValue;
					config.setOption(tool, dstOption, sourceValue);
					break;
				}	
				default:
					break;
				
			}
		}	
	}
}
