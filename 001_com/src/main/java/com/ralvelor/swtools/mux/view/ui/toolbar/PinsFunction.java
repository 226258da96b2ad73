/*
 * Presents one IComponent as a tool function. Getters read the name, comment and init-boot flag
 * from the component, and setters write values back through the "FunctionName" inspector item, the
 * comment array or string option entries. The status byte passed in chooses between an error
 * message and a warning message. getSettingsSummary counts the component's configured pins and
 * signal routes and merges them with tool-specific options from PinsFunctionManager into one HTML
 * string.
 */
package com.ralvelor.swtools.mux.view.ui.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Function of Pins Tool.
 */
public class PinsFunction implements IToolFunction
{
	/** Modification status of component. */
	byte status;
	/** Backed component. */
	@NonNull 
	private IComponent component;
	
	/**
	 * Constructor.
	 * 
	 * @param component
	 * @param status - modification status: 1 for errors, 2 for warnings 
	 */
	public PinsFunction(@NonNull IComponent component, byte status)
	{
		this.component = component;
		// Only 1 gives an error and only 2 gives a warning; any other value gives neither.
		this.status = status;
	}

	@Override
	public @NonNull String getName()
	{
		return component.getFunctionName();
	}
	
	@Override
	public @NonNull String getDescription()
	{
		String[] comment = component.getComment();
		// Comment lines are joined with CRLF, and a null comment becomes an empty string;
		// setDescription splits the text back into lines.
		return comment != null ? String.join("\r\n", comment) : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public @Nullable String getError()
	{
		if(status == 1)
		{
			return Messages.get().Bean_ErrorsInConfiguration;
		}
		return null;
	}

	@Override
	public @Nullable String getWarning()
	{
		if(status == 2)
		{
			return Messages.get().Bean_WarningsInConfiguration;
		}
		return null;
	}

	@Override
	public boolean isRemovable()
	{
		// The component is removable only when the selected project holds at least two components,
		// so the last remaining one cannot be removed; with exactly one component this returns
		// false.
		if (FoldableMUXViewCreator.getInstance().getSelectedProject().getComponents().size() > 1)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isCalledFromDefaultInit()
	{
		return component.isCalledFromInitBoot();
	}
	
	@Override
	public boolean canBeCalledFromDefaultInit()
	{
		return true;
	}

	@Override
	public @NonNull IComponent getComponent()
	{
		return component;
	}

	@Override
	public void setName(@NonNull String name)
	{
		// When no item has the symbol "FunctionName", the rename is ignored without any error.
		InspItem funcNameItm = component.findBySymbol("FunctionName"); //$NON-NLS-1$
		
		if(funcNameItm != null)
		{
			funcNameItm.setText(name);
			// The notification is sent after setText, so observers read the new name.
			funcNameItm.notifyPropertyChanged(8, null);
		}
	}

	@Override
	public void setDescription(@NonNull String description)
	{
		// Converting CRLF to LF first keeps a trailing CR off each line; "a\r\nb" gives ["a","b"],
		// and because split drops trailing empty strings, "a\n\n" gives ["a"].
		String newFuncComment = description.replace("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		@NonNull
		String @NonNull [] newCommentsArray = newFuncComment.split("\n"); //$NON-NLS-1$ 
		component.setComment(newCommentsArray);
	}

	@Override
	public void setCalledFromDefaultInit(boolean calledFromDefault)
	{
		// The flag is stored as the option text "true" or "false".
		component.setOptionsEntryString("callFromInitBoot", String.valueOf(calledFromDefault)); //$NON-NLS-1$
	}

	@Override
	public void setPrefix(@Nullable String prefix)
	{
		component.setOptionsEntryString("prefix", prefix); //$NON-NLS-1$
	}

	@Override
	public void setCore(@Nullable String coreId)
	{
		component.setOptionsEntryString("coreID", coreId); //$NON-NLS-1$
	}

	@Override
	public void setClockGate(boolean isClockGateEnabled)
	{
		component.setOptionsEntryString("enableClock", String.valueOf(isClockGateEnabled)); //$NON-NLS-1$
	}
	
	@Override
	public @Nullable String getUiName()
	{
		return getName();
	}
	
	@Override
	public @NonNull String getSettingsSummary()
	{
		List<String> result = new ArrayList<String>();
		int numPins = 0;
		// Counts entries that have a pin assigned but whose signal text is "n/a".
		int numSigRoutes = 0;
		for(IPEInspectorGroupItem pinGrp : component.getPinSettings())
		{
			InspItem item = pinGrp.findChildByBaseSymbol("pin_num"); //$NON-NLS-1$
			// Only pin groups whose "pin_num" child is a TPinCoordsItem are counted; other groups
			// are skipped.
			TPinCoordsItem coordsItem = item instanceof TPinCoordsItem ? (TPinCoordsItem)item : null;
			if  (coordsItem != null)
			{
				TPinNumItem pinItm = coordsItem.getPinLink();
				// An entry counts only when its linked pin exists and has non-empty text; it then
				// counts as a route when the coordinates text is "n/a" and as a pin otherwise.
				if (pinItm != null && !pinItm.getText().isEmpty())
				{
					String signalName = coordsItem.getText();
					if (!"n/a".equals(signalName)) //$NON-NLS-1$
					{
						numPins++;
					}
					else
					{
						numSigRoutes++;
					}
				}
			}
		}
		PinsFunctionManager.SpecificContent specProperties = PinsFunctionManager.getToolSpecific(this);
		
		if(specProperties.isPrefixSpecified)
		{
			// An empty prefix is shown as an italic placeholder instead of blank text.
			result.add(com.ralvelor.swtools.mux.Messages.get().PinsFunctionManager_Prefix + " " + (UtilsText.isEmpty(specProperties.prefix) ? UtilsText.htmlI(com.ralvelor.swtools.mux.Messages.get().PinsFunction_empty) : specProperties.prefix)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Looks up the core label whose id matches the selected core id; when no label matches,
		// the result is empty and no core line is added.
		String selectedCoreId = CollectionsUtils.nullableOptionalGet(specProperties.coreLabelsToIds.entrySet().stream().filter(e -> e.getValue().equals(specProperties.selectedCoreId)).map(e -> e.getKey()).findFirst());
		if(!UtilsText.isEmpty(selectedCoreId))
		{
			result.add(com.ralvelor.swtools.mux.Messages.get().OptionSettingsDialog_Core + " " + selectedCoreId); //$NON-NLS-1$
		}
		if(specProperties.isClockGateSupported)
		{
			result.add(com.ralvelor.swtools.mux.Messages.get().OptionSettingsDialog_ClockGateEnable + ": " + specProperties.isClockGate); //$NON-NLS-1$
		}
		// At least one line is always added here; for example, 3 pins and 0 routes add only the
		// configured-pins line.
		if(numPins == 0 && numSigRoutes == 0)
		{
			result.add(com.ralvelor.swtools.mux.Messages.get().PinsFunction_NoPinsConfigured);
		}
		else
		{
			if(numPins != 0)
			{
				result.add(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsFunction_ConfiguredPins, numPins));
			}
			if(numSigRoutes != 0)
			{
				result.add(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsFunction_ConfiguredSignalRoutes, numSigRoutes));
			}
		}
		// Lines are joined with HTML line breaks for display.
		return String.join("<br/>", result);
	}
	
}
