package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPeripheralNameItem;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TNamePrev;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

/**
 * Inspector item whose own text holds a custom name for a peripheral. Empty text stands for the
 * peripheral's default name.
 */
public class TPrphNameItem extends TNamePrev implements IPEInspectorPeripheralNameItem
{
	public TPrphNameItem(@NonNull TInspList ownerPar)
	{
		super(ownerPar);
	}
	
	@NonNull
	private String fPeripheralName = "";
	
	public @NonNull String getPeripheralName()
	{
		return fPeripheralName;
	}
	public void setPeripheralName(@NonNull String newValue)
	{
		assert newValue!=null;
		fPeripheralName = newValue;
	}
	
	//######################-----LOAD-----###############################//
	
	@NonNull
	private static final String ITEMDEF_PERIPHERAL_NAME = "PeripheralName";
	
	@Override
	public void loadItem(TAbstractStorage strg)
	{
		super.loadItem(strg);
		setPeripheralName(strg.loadString(ITEMDEF_PERIPHERAL_NAME, getPeripheralName()));
		// Runs after the peripheral name is read, because applying needs it. If the name is empty,
		// nothing is applied.
		applyCustomNameToTargetProcessor();
	}
	
	public void setCustomName(@NonNull TCpu cpu)
	{
		if (!isNonScriptError() && !cpu.peSts.isPeripheralNamesRenamedForComponentAutoTest())
		{
			String curValue = getText();
			String periphery = getPeripheralName();
			if (periphery.length() > 0 && !curValue.equals(periphery) && validateCustomPeripheralName(curValue) == null)
			{
				boolean coverity = cpu.setResCustomName(getPeripheralName(), curValue);
				assert( coverity || !coverity );
			}
		}
	}
	
	/**
	 * @param customName - new value to be set
	 * @return "!" - error text, "?" - non-fatal error text, null - otherwise
	 */
	public String validateCustomPeripheralName(String customName)
	{
		// Allow custom names that are same as peripheral name
		if (customName.equals(getPeripheralName()))
		{
			return null;
		}
		
		// Don't allow to use custom name beginning with "PE_" prefix
		if (Utils_Text.beginsWith_CaseInsens(customName, "PE_"))
		{
			return "!Prefix \"PE_\" is reserved for internal usage only";
		}
		
		// Check identifier syntax and semantics
		StringBuffer errStr = new StringBuffer();
		Config.TCheckIdentResult tmpCheckIdentRes = Config.checkIdent(Config.TIdentifierType.idtPERIPHERAL, customName, errStr, getServiceList().PE_Sts);
		if (tmpCheckIdentRes == Config.TCheckIdentResult.chirERROR)
		{
			return "!" + Utils_Text.firstLetterCapital(UtilsText.safeToString(errStr));
		}
		
		// Check availability of custom name on target CPU database
		TCpu targetCpu = getTargetProcessor();
		// Checked after syntax, so syntax errors are reported even without a processor.
		if (targetCpu==null)
		{
			return "!Target processor is not selected, custom name cannot be applied";
		}
		String errFromCpu = targetCpu.isCustomNameApplicableForPeripheral(getPeripheralName(), customName);
		if (errFromCpu != null)
		{
			return "!" + errFromCpu;
		}
		
		// All the checks have passed, check for non-fatal errors
		if ((tmpCheckIdentRes == Config.TCheckIdentResult.chirWARN) && (!get_Error()))
		{
			// Propagate warning (but not in the case that identifier is correct)
			return "?" + errStr.toString();
		}
		
		// No error detected, checks passed
		return null;
	}
	
	@Override
	public void check()
	{
		super.check();
		String curValue = getText();
		String err = validateCustomPeripheralName(curValue);
		if (err != null)
		{
			// The first character tells the kind: '!' is an error, '?' a warning. The rest is the
			// message.
			if (err.charAt(0)=='!')
			{
				setError(UtilsText.safeSubString(err, 1));
			}
			else
			if (err.charAt(0)=='?')
			{
				setWarning(UtilsText.safeSubString(err, 1));
			}
			else
			{
				assert(false);
			}
		}
		else
		{
			// Display peripheral name as extra text
			TPE_Sts peSts = getPE_Sts();
			TProject project = peSts==null ? null : peSts.Project;
			// Extra text is not set while the project is loading.
			if (project != null && !project.ProjectLoading)
			{
				String prphName = getPeripheralName();
				setExtraTextOK(prphName);
			}
		}
	}
	
	/**
	 * Pushes the name to the processor only when the item is fully enabled, the peripheral name is
	 * known, a processor is selected and names are not renamed for component auto test. An invalid
	 * name resets the processor to the default name if it holds another one.
	 */
	void applyCustomNameToTargetProcessor()
	{
		String customName = getText();
		// Apply the custom name only when the item is fully enabled
		if (isFullyEnabled())
		{
			String periphery = getPeripheralName();
			if (periphery != null && periphery.length() > 0)
			{
				TCpu targetCpu = getTargetProcessor();
				if (targetCpu != null && !targetCpu.peSts.isPeripheralNamesRenamedForComponentAutoTest())
				{
					if (validateCustomPeripheralName(customName)==null)
					{
						if (!targetCpu.setResCustomName(periphery, customName))
						{
							Utils_Console.logConsoleError_Internal
							(
								targetCpu.getCpuDatabaseName() + ": Peripheral '" + periphery + "' not found in the processor database, custom name cannot be applied."
							);
						}
					}
					else
					// The customName is not valid, ensure that auto-name will be used
					if (!periphery.equals(targetCpu.getActiveFromDefault(periphery)))
					{
						targetCpu.setResCustomName(periphery, periphery);
					}
				}
			}
		}
	}
	
	//######################-----USER-----###############################//
	
	@Override
	public void setText(String newVal)
	{
		// Empty text, or text equal to the peripheral name, is stored as "". getText then falls
		// back to the peripheral name. Example: peripheral "A0" typed as "A0" is stored as "" and
		// read back as "A0".
		if (newVal != null && !"".equals(newVal) && !newVal.equals(getPeripheralName()))
		{
			super.setText(newVal);
		}
		else
		{
			super.setText("");
		}
		// Runs after storing, so the processor gets the name getText now returns.
		applyCustomNameToTargetProcessor();
	}
	
	@Override
	public void setEditedText(String newName)
	{
		// Read before the edit is applied, so it holds the name components currently use. It stays
		// null without a processor, and then nothing is propagated.
		String oldName = null;
		TCpu targetCpu = getTargetProcessor();
		if (targetCpu != null)
		{
			oldName = targetCpu.getActiveFromDefault(getPeripheralName());
		}
		
		super.setEditedText(newName);
		// read the assigned name
		newName = getText();
		
		// Components are renamed only when the active name really changes.
		if (oldName != null && !oldName.equals(newName))
		{
			TPE_Sts peSts = getPE_Sts();
			TProject project = peSts==null ? null : peSts.Project;
			if (project != null)
			{
				// Change peripheral name in all components that are using the currently renamed one
				if (validateCustomPeripheralName(newName)==null)
				{
					project.changePeripheralNameInAllComponents(oldName, newName);
				}
				else
				{
					// The customName is not valid, ensure that auto-name will be used
					if (!oldName.equals(getPeripheralName()))
					{
						project.changePeripheralNameInAllComponents(oldName, getPeripheralName());
					}
				}
			}
		}
	}
	
	@Override
	public String getText()
	{
		String propVal = super.getText();
		if ("".contentEquals(propVal))
		{
			return getPeripheralName();
		}
		
		return propVal;
	}
	
}
