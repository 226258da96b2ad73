/*
 * Resets the TEE configuration to the defaults of the board or kit the current MCU was created
 * from. It picks the kit name when one is set and the board name otherwise, finds the matching
 * template for the SDK version, and loads that board configuration's functional groups. A dialog
 * lets the user switch template variant, reloading the groups each time. On OK the controller
 * receives the groups of the last chosen variant, the selected group name and the current group's
 * storage.
 */
package com.ralvelor.swtools.tee.controller.handler;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.command.BoardResetDialog;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * handler for resetting the configuration to board/kit defaults
 *
 */
public class ResetToBoardDefaultsHandler extends AbstractHandler
{
    private static final Logger LOGGER = LogManager.getLogger(ResetToBoardDefaultsHandler.class);

	@Override
	public @Nullable Object execute(@Nullable ExecutionEvent aEvent) throws ExecutionException
	{
        final TeeController controller = TeeController.getInstance();
        final TeeProfile profile = controller.getProfile();
        final IMcu processor = profile.getMcu();
        // A non-empty kit wins: kit K with board B gives K, while an empty kit falls back to the
        // board, which may be null.
        final String kitOrBoardName = UtilsText.nonEmpty(processor.getKit()) ? processor.getKit() : processor.getBoard();
        
        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        
        // A non-empty kit is not null, so null here comes from the board fallback and means the
        // MCU has neither kit nor board.
        if (kitOrBoardName == null)
        {
            LOGGER.log(Level.SEVERE, "Configuration is not based on the board/kit, cannot reset to it.");
            return null;
        }

        // Uses the same kit test as the name choice, so a board name is searched among boards and
        // a kit name among kits.
        final ITemplateInfo template = UtilsText.isEmpty(processor.getKit())
            ? derivatives.getBoardById(kitOrBoardName, processor.getSdkVersion())
            : derivatives.getKitById(kitOrBoardName, processor.getSdkVersion());

        if (template == null)
        {
            // The doubled apostrophe is MessageFormat escaping, needed because the {0} parameter
            // makes the logger format this text.
            LOGGER.log(Level.SEVERE, "Can''t find board/kit {0} template to reset board defaults.", kitOrBoardName);
            return null;
        }

        final Shell shell = ShellProvider.getAnyShellParent();
        // Function group from board configuration and current funcgroup from model
        final Collection<StorageTeeFunctionalGroup> fnGroups = loadFuncGroups(processor, kitOrBoardName, processor.getMexVariant());
        
        final IFunctionalGroup changedFuncGroup = profile.getFnGroup();
        final List<String> fnGroupNames = getNames(fnGroups);
        
        final String togglePreSelect = changedFuncGroup.getProperties().getName();
        final BoardResetDialog<Collection<StorageTeeFunctionalGroup>> dialog = new BoardResetDialog<Collection<StorageTeeFunctionalGroup>>(shell, fnGroupNames, togglePreSelect, template.getTemplateVariants(), processor.getMexVariant())
        {

            // Called when the user picks another variant; storing the reloaded groups as custom
            // data keeps the collection sent to the controller in step with the names shown.
            @Override
            public @Nullable Collection<String> getConfigs(String variant)
            {
                final Collection<StorageTeeFunctionalGroup> groups = loadFuncGroups(processor, kitOrBoardName, variant);
                setCustomData(groups);
                return getNames(groups);
            }
        };
        // Seeds the groups of the preselected variant, so pressing OK without a variant change
        // still has data to apply.
        dialog.setCustomData(fnGroups);

		if (dialog.open() == Window.OK)
		{
			// requireNonNull throws if no custom data is set; the storage passed is that of the
			// group that was open when the handler started.
			controller.resetToBoardDefaults(Objects.requireNonNull(dialog.getCustomData()), UtilsText.safeString(dialog.getSelectedConfiguration()), changedFuncGroup.getStorage());
        }
        
        return null;
    }
    


    /**
     * Returns the TEE functional groups of the board configuration for this board or kit, SDK
     * version and variant, or an empty list when the configuration or its TEE storage is missing.
     */
    private static Collection<StorageTeeFunctionalGroup> loadFuncGroups(final IMcu mcu, final String kitOrBoardName, final @Nullable String mexVariant)
    {
        final ISharedConfiguration tmpConfig = ConfigurationUtils.loadBoardConfiguration(kitOrBoardName, mcu.getSdkVersion(), mexVariant);
        if (tmpConfig != null)
        {
            final StorageTeeTool tmpStorage = tmpConfig.getTools().getTeeTool();
            if (tmpStorage != null)
            {
                return tmpStorage.getFuncGroups();
            }
        }
        return Collections.emptyList();
        
    }
    
    
    /**
     * Names follow the collection's iteration order, so they line up with the groups stored as
     * custom data.
     */
    private static List<String> getNames(Collection<StorageTeeFunctionalGroup> funcGroups)
    {
        return funcGroups.stream().map(StorageToolBaseConfiguration::getName).collect(Collectors.toList()); 
    }


}
