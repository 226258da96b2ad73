/*
 * Resets the selected Pins function to a configuration taken from the board or kit assigned to its
 * project. It resolves the board/kit template for the shared configuration's SDK version and loads
 * that board's configuration for the project's current MEX variant. It then offers the board's
 * Pins functions by name in a BoardResetDialog. Picking another MEX variant in the dialog reloads
 * the board configuration for it and replaces the dialog's custom data, so the function applied
 * comes from the last variant loaded. Each failed lookup ends the command with a log entry.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.command.BoardResetDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Pins handler for reset component configuration
 */
public class ResetToBoardDefaultsHandler extends AbstractHandler
{
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ResetToBoardDefaultsHandler.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IComponent comp = FoldableMUXViewCreator.getInstance().getSelectedComponent();
		// Only Bean components are accepted, because resetToStorageConfig takes a Bean. Any other
		// selection only logs a warning.
		if (comp instanceof Bean)
		{
			IPEProject prj = comp.getProject();
			ISharedConfiguration sharedConfig = (prj != null) ? prj.getSharedConfiguration() : null;
			// Each lookup is guarded, so a missing project or shared configuration leaves
			// kitOrBoardName null and the command falls through to the warning.
			String kitOrBoardName = (sharedConfig != null) ? sharedConfig.getCommonConfig().getKitOrBoard() : null;

			if (!UtilsText.isEmpty(kitOrBoardName) && sharedConfig != null && prj != null && kitOrBoardName != null)
			{
				ICommonConfig commonConfig = sharedConfig.getCommonConfig();

				// Get derivatives
				ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				// An empty kit in the common config means the name is a board id; otherwise the
				// same name is looked up as a kit. For example, with the kit empty and the name
				// "B", the call is getBoardById("B", sdkVersion).
				ITemplateInfo template = (UtilsText.isEmpty(commonConfig.getKit()))
						? derivatives.getBoardById(kitOrBoardName, sharedConfig.getCommonConfig().getSdkVersion())
						: derivatives.getKitById(kitOrBoardName, sharedConfig.getCommonConfig().getSdkVersion());

				// The template supplies the variants shown in the dialog, so without it the
				// command stops.
				if (template == null)
				{
					LOGGER.log(Level.SEVERE, "Can''t find board/kit {0} template to reset board defaults.", kitOrBoardName);

					return null;
				}

				// Get board shared configuration
				ISharedConfiguration kitOrBoardConfig = ConfigurationUtils.loadBoardConfiguration(kitOrBoardName, commonConfig.getSdkVersion(), commonConfig.getMexVariant());
				if (kitOrBoardConfig != null)
				{
					StoragePinsTool pinsStorage = kitOrBoardConfig.getTools().getPins();
					if (pinsStorage != null)
					{
						Shell shell = ShellProvider.getAnyShellParent();

						// The functions are copied into a new list, so the dialog's custom data is
						// not the storage's own list.
						List<@NonNull StoragePinsFunction> functions = new ArrayList<>(pinsStorage.getFunctions());

						// Prepare default selected mex variant for dialog
						String defaultMexVariant = BoardResetDialog.getDefaultMexVariant(commonConfig);

						// The dialog receives only configuration names. The matching
						// StoragePinsFunction objects travel separately as custom data and are
						// matched back by name after OK.
						BoardResetDialog<List<@NonNull StoragePinsFunction>> dialog = new BoardResetDialog<List<@NonNull StoragePinsFunction>>(shell, functions.stream()
								.map(StorageToolBaseConfiguration::getConfigurationName).collect(CollectorsUtils.toList()), comp.getFunctionName(), template.getTemplateVariants(),
								defaultMexVariant)
						{
							// Called with a newly chosen MEX variant: it reloads the board config
							// for that variant, swaps the custom data to the variant's functions
							// and returns their names. If the config or Pins storage is missing,
							// it returns an empty list and the custom data keeps the previous
							// functions.
							@Override
							public @Nullable Collection<@NonNull String> getConfigs(@NonNull String mexVariant)
							{
								ISharedConfiguration tmpConfig = ConfigurationUtils.loadBoardConfiguration(kitOrBoardName, commonConfig.getSdkVersion(), mexVariant);
								if (tmpConfig != null)
								{
									StoragePinsTool tmpStorage = tmpConfig.getTools().getPins();
									if (tmpStorage != null)
									{
										this.setCustomData(tmpStorage.getFunctions());
										return tmpStorage.getFunctions().stream().map(StorageToolBaseConfiguration::getConfigurationName).collect(CollectorsUtils.toList());
									}
								}
								return Collections.emptyList();
							}
						};
						// Custom data is seeded with the initial variant's functions, so OK
						// without changing the variant still finds a match.
						dialog.setCustomData(functions);
						if (dialog.open() == Window.OK)
						{
							@SuppressWarnings("unchecked")
							List<@NonNull StoragePinsFunction> functionsCustomData = (List<@NonNull StoragePinsFunction>) dialog.getCustomData();
							if (functionsCustomData != null)
							{
								String selFuncName = dialog.getSelectedConfiguration();
								StoragePinsFunction selFunc = null;
								// The first function whose configuration name equals the selection
								// wins. Objects.equals lets a null selection match only a null
								// name.
								for (StoragePinsFunction function : functionsCustomData)
								{
									if (Objects.equals(function.getConfigurationName(), selFuncName))
									{
										selFunc = function;
										break;
									}
								}

								// The selected board function is the source, and the project's own
								// shared configuration is the target of the reset.
								if (selFunc != null)
									prj.resetToStorageConfig((Bean) comp, sharedConfig, selFunc);
							}
						}
					}
					else
					{
						LOGGER.severe("Can't load Pins storage configuration to reset board defaults.");
					}
				}
				else
				{
					LOGGER.severe("Unable to load shared configuration to reset board defaults.");
				}
			}
			else
			{
				LOGGER.warning("Reset to board defaults command called but there is no board or kit assigned in the Pins project.");
			}
		}
		else
		{
			LOGGER.warning("Reset to board defaults command called but there is no active Pins function.");
		}
		return null;
	}
}
