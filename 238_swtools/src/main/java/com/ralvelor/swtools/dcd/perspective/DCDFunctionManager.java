/*
 * Drives the DCD tool's function bar, starting on the DCD controller and its CHANGE event. On each
 * CHANGE, the listener points the bar at the DCD or DCF controller by processor selection and then
 * redraws it. Storage settings come from the shared configuration's DCD tool.
 */
package com.ralvelor.swtools.dcd.perspective;

import com.ralvelor.swtools.common.uct.toolbar.AUctFunctionManager;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

public class DCDFunctionManager extends AUctFunctionManager
{

	public DCDFunctionManager()
	{
		super(DCDController.getInstance(), EventTypes.CHANGE, Messages.Controller_DCD_ToolDisabled);
		DCDController.getInstance()
				.addListener(EventTypes.CHANGE,
						event ->
						{
							if (DCDController.getInstance().isDCDProcessorSelected())
							{
								setUctController(DCDController.getInstance());
							}
							else
							{
								setUctController(DCFController.getInstance());
							}
							// Redraw only after the controller swap, so the bar reflects the newly
							// chosen controller.
							updateFunctionBar();
						});

	}

	@Override
	public @Nullable StorageTool getStorageTool()
	{
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getDCDTool();
	}
}
