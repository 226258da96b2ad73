/*
 * Resets the pin settings of the component selected in the foldable MUX view once the user
 * confirms a dialog. The dialog is told whether loading values from the processor mex file is
 * possible. If the user picks that option and it is possible, the first Pins function stored in
 * the mex file is applied to the component through the selected project. In every other confirmed
 * case, the component's pin_list item is written as "0" and device highlighting is cleared.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.command.ProcessorResetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;

/**
 * Pins handler for reset component configuration
 */
public class ResetToProcDefaultsHandler extends AbstractHandler
{
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ResetToProcDefaultsHandler.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		FoldableMUXViewCreator foldableMUXViewCreator = FoldableMUXViewCreator.getInstance();
		IComponent comp = foldableMUXViewCreator.getSelectedComponent();
		if (comp != null)
		{
			IPEProject prj = comp.getProject();
			ISharedConfiguration sharedConfig = (prj != null) ? prj.getSharedConfiguration() : null;
			File processorMex = foldableMUXViewCreator.getProcessorMex();

			// Each of the three parts is needed: a mex file to read, a shared configuration to
			// reset against, and a Bean, because resetToRecomended only takes a Bean. If any one
			// is missing, the dialog gets false.
			boolean canResetToRecommended = processorMex != null && sharedConfig != null && comp instanceof Bean;

			ProcessorResetDialog dialog = new ProcessorResetDialog(ShellProvider.getAnyShellParent(), comp.getFunctionName(), canResetToRecommended);
			int result = dialog.open();
			if (result == Window.OK)
			{
				// Both the chosen method and canResetToRecommended are checked. So any other
				// confirmed choice, including MEX_VALUES when its prerequisites are missing, goes
				// to the processor default reset.
				if (dialog.getResetMethod() == ProcessorResetDialog.ResetMethod.MEX_VALUES && canResetToRecommended)
				{
					assert processorMex != null;
					assert sharedConfig != null;
					resetToRecomended((Bean) comp, processorMex, sharedConfig, foldableMUXViewCreator);
				}
				else
				{
					resetToProcessorDefault(comp, foldableMUXViewCreator);
				}
			}
		}
		else
		{
			LOGGER.warning("Reset to processor defaults command called but there is no active Pins function.");
		}
		return null;
	}

	private static void resetToRecomended(@NonNull Bean bean, @NonNull File processorMex, @NonNull ISharedConfiguration sharedConfig, @NonNull FoldableMUXViewCreator foldableMUXViewCreator)
	{
		// The mex file is parsed into a separate configuration. If loading returns null, the
		// method returns without logging anything or changing the component.
		ISharedConfiguration mexConfig = ConfigurationUtils.loadConfigurationFromFile(processorMex);
		if (mexConfig != null)
		{
			StoragePinsTool pinsStorage = mexConfig.getTools().getPins();
			if (pinsStorage != null)
			{
				// An empty list stops the reset with a warning. More than one function is logged
				// as severe, but the first is still applied; for example, with three functions
				// only the function at index 0 is used.
				List<@NonNull StoragePinsFunction> functions = new ArrayList<>(pinsStorage.getFunctions());
				if (functions.isEmpty())
				{
					LOGGER.warning(new StringBuilder("Processor mex does not contain any Pins function.\n").append(processorMex.getAbsolutePath()).toString());
					return;
				}
				if (functions.size() > 1)
				{
					LOGGER.severe(new StringBuilder("Processor mex have more functional groups. Only one is expected.\n").append(processorMex.getAbsolutePath()).toString());
				}

				StoragePinsFunction newFunction = functions.get(0);

				assert sharedConfig != null;
				// Only the function comes from the mex file. The reset is applied with the
				// project's own shared configuration, not mexConfig.
				foldableMUXViewCreator.getSelectedProject().resetToStorageConfig(bean, sharedConfig, newFunction);
			}
			else
			{
				LOGGER.warning(new StringBuilder("Processor mex does not contain Pins tool configuration.\n").append(processorMex.getAbsolutePath()).toString());
			}
		}
	}

	private static void resetToProcessorDefault(@NonNull IComponent comp, @NonNull FoldableMUXViewCreator foldableMUXViewCreator)
	{
		// Without an item whose symbol is pin_list, nothing is changed and nothing is logged.
		InspItem pinList = comp.findBySymbol("pin_list");
		if (pinList != null)
		{
			// The register bit-field cache is cleared before pin_list is written, and device
			// highlighting is cleared after the write.
			foldableMUXViewCreator.getSelectedProject().getHWProxy().clearRegistersBitFieldsCache();
			pinList.setTextOnBackground("0");
			foldableMUXViewCreator.getConfigurationHelper().clearDevicesHighlightingAll();
		}
	}
}
