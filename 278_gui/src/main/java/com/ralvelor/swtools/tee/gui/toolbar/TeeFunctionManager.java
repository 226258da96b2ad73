/*
 * Connects the TEE tool's functional groups to the shared function-toolbar framework. It reads and
 * changes groups through the TeeController singleton and its current profile, and supplies the
 * dialog logic for each group's identifier prefix. The constructor subscribes to controller
 * notifications so the bar is refreshed. The dialog edits ToolFunctionModification entries, and
 * update rebuilds the profile's group list from them, keeps a valid active group and reports one
 * change. Prefix data lives in a SpecificContent that getToolSpecific attaches lazily to each
 * entry, and both the properties panel and update read it there.
 */
package com.ralvelor.swtools.tee.gui.toolbar;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.config.FunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.utils.dialog.FnGroupPrefix;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionPrefix;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ISpecificContent;
import com.ralvelor.swtools.utils.dialog.SpecificContent;
import com.ralvelor.swtools.utils.dialog.ToolFunctionBuffer;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

public class TeeFunctionManager extends AFunctionManager {

    protected static final Logger LOGGER = LogManager.getLogger(TeeFunctionManager.class);

    /**
     * Handed to each prefix editor built in createSpecificProperties; it stays null until
     * setFunctionsBuffer is called, and the editor then receives null.
     */
    @Nullable
    private ToolFunctionBuffer functionsBuffer;

    // ----------------------------------------------------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------------------------------------------------

    public TeeFunctionManager() {
        super();
        // refresh the function bar whenever the controller notifies a change
        TeeController.getInstance().addListener(-1, event -> updateFunctionBar());
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Implementation
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    public int getMaxToolFunctions() {
        return 20;
    }

    @Override
    public List<? extends IToolFunction> getFunctions() {
        return TeeController.getInstance().getProfile().getFnGroups();
    }

    @Override
    public @NonNull IToolFunction getWorkingFunction() {
        return TeeController.getInstance().getProfile().getFnGroup();
    }

    @Override
    public boolean removeFunction(IToolFunction function) {
        // Only functional groups can be removed, and only after the user confirms a yes/no dialog
        // that names the group; any other type or a declined dialog returns false without touching
        // the profile.
        if (function instanceof IFunctionalGroup) {
            final IFunctionalGroup group = (IFunctionalGroup) function;
            boolean allowed = MessageDialog.openQuestion(ShellProvider.getAnyShellParent(),
                Messages.get().TeeFunctionManager_RemoveGroupDialog_Title,
                MessageFormat.format(UtilsText.safeString(Messages.get().TeeFunctionManager_RemoveGroupDialog_Message), group.getName()));
            if (allowed) {
                return TeeController.getInstance().removeFnGroup((IFunctionalGroup) function);
            }
        }

        return false;
    }

    @Override
    public @Nullable IFunctionalGroupUpdateListener createSpecificProperties(final Composite parent, final ISelectedFunctionProvider function,
            final List<ToolFunctionModification> functions, final IChangeListener changeListener) {
        ToolFunctionModification functionLoc = function.getSelectedFunction();

        // Without a selected entry no panel is built and null is returned, so the caller gets no
        // update listener.
        if (functionLoc != null) {
            // The editor receives getToolSpecific as its way to reach each entry's
            // SpecificContent; "#define" is inserted into the custom-prefix tooltip and the
            // prefix-specified label is formatted with an empty string.
            final FnGroupPrefix fnGroupPrefix = new FnGroupPrefix(parent, function, changeListener, Messages.get().FnGroupDialog_IdPrefixTooltip,
                TeeFunctionManager::getToolSpecific,
                MessageFormat.format(Messages.get().FnGroupDialog_CustomIdPrefixTooltip, "#define"),
                MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ToolFunctionDialog_PrefixSpecifiedLabel, ""),
                com.ralvelor.swtools.utils.Messages.get().ToolFunctionDialog_PrefixLabel, true);

            fnGroupPrefix.setFunctionsBuffer(functionsBuffer);

            // Runs getToolSpecific on every entry for its side effect, so each one carries prefix
            // data seeded from its original group before the editor works with the list.
            functions.forEach(TeeFunctionManager::getToolSpecific);

            // The returned listener is the editor's updateTextAndSelection method, so the caller
            // can push later changes into the prefix fields.
            return fnGroupPrefix::updateTextAndSelection;
        }

        LOGGER.warning("[TEE] No functional group selected.");
        return null;
    }

    @Override
    public void setWorkingFunction(final IToolFunction function) {
        // Anything that is not a functional group is ignored silently.
        if (function instanceof IFunctionalGroup) {
            TeeController.getInstance().setActiveFnGroup((IFunctionalGroup) function);
        }
    }

    @Override
    public void update(List<ToolFunctionModification> toolFunctions) {
        final TeeController controller = TeeController.getInstance();
        final TeeProfile profile = controller.getProfile();

        // The list is cleared and refilled in the order of toolFunctions, so groups missing from
        // it are dropped. Each original group object is reused and overwritten with the edited
        // name, description, init flag and prefix.
        profile.clearFunctionalGroups();

        toolFunctions.forEach(fn -> {
            IFunctionalGroup group = (IFunctionalGroup) fn.getOriginalFunction();
            group.setName(fn.getName());
            group.setDescription(fn.getDescription());
            group.setCalledFromDefaultInit(fn.isCalledFromDefaultInit());
            // If the dialog never created prefix data for this entry, getToolSpecific builds it
            // from the group's current properties, so an untouched group keeps its prefix.
            SpecificContent specific = getToolSpecific(fn);
            group.setPrefix(specific.getPrefix());
            group.setPrefixUserDefined(specific.isPrefixUserDefined());
            profile.addFunctionalGroup(group);
        });

        // If the previously active group is no longer in the profile, the first remaining group
        // becomes active; this step relies on at least one group remaining.
        if (!profile.getFnGroups().contains(controller.getFnGroup())) {
            controller.setActiveFnGroup(profile.getFnGroups().get(0));
        }

        // One change notification is sent after all edits rather than one per group.
        controller.handleChange(Messages.get().Action_UpdateFnGroups);
    }

    @Override
    public void setCalledFromDefaultInit(IToolFunction function, boolean called) {
        if (function instanceof IFunctionalGroup) {
            TeeController.getInstance().setCalledFromDefaultInit((IFunctionalGroup) function, called);
        }
    }

    @Override
    public boolean allowMultipleCallFromInit() {
        return false;
    }

    @Override
    public boolean isToolSpecificPropertiesValid(ToolFunctionModification function, final List<ToolFunctionModification> functions) {
        ISpecificContent toolSpecific = function.getToolSpecific();

        // Only prefix-bearing content is checked; an entry whose tool-specific content is null or
        // of another type passes. A prefix must be valid on its own and also unique among all the
        // entries.
        if (toolSpecific instanceof IFunctionPrefix) {
            IFunctionPrefix functionPrefix = (IFunctionPrefix) toolSpecific;
            if (!FnGroupPrefix.isPrefixValid(functionPrefix) || !FnGroupPrefix.isPrefixUnique(functionPrefix, functions)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getReservedFunctionName() {
        return "BOARD_InitBootTEE";
    }

    @Override
    public List<String> getReservedFunctionsNames() {
        return new ArrayList<>(FunctionalGroup.getReservedFnNames());
    }

    @Override
    public IToolFunction createNewFunction(final String functionName) {
        final TeeController controller = TeeController.getInstance();
        final TeeProfile profile = controller.getProfile();
        final IFunctionalGroup fnGroup;
        // For a supported MCU a new group with its own storage is built, with an empty
        // description, no call from default init, and a default prefix derived from the name with
        // the user-defined flag off. For any other MCU no group is created and the currently
        // active group is returned.
        if (TeeController.isMcuSupported(profile.getMcu())) {
            fnGroup = new FunctionalGroup(profile, new StorageTeeFunctionalGroup());
            fnGroup.setName(functionName);
            fnGroup.setDescription("");
            fnGroup.setCalledFromDefaultInit(false);
            fnGroup.setPrefix(FnGroupPrefix.getDefaultPrefix(functionName));
            fnGroup.setPrefixUserDefined(false);
        } else {
            fnGroup = controller.getFnGroup();
        }

        return fnGroup;
    }

    @Override
    public String getDefaultFunctionName() {
        return "TeeFunc_";
    }

    @Override
    public @Nullable IToolFunction copyFunction(final ToolFunctionModification functionToCopy) {
        final IFunctionalGroup group = (IFunctionalGroup) functionToCopy.getOriginalFunction();
        FunctionalGroup result;
        try {
            // The copy is made by serializing the group's storage to XML and parsing it back, so
            // the new group gets separate storage objects. It takes the original's MCU and the
            // current profile, and updateFromStorage is then called on it.
            final String fnGroup = SharedConfigurationFactory.toXmlString(group.getStorage());
            final StorageTeeFunctionalGroup copy = SharedConfigurationFactory.fromXmlString(fnGroup,
                StorageTeeFunctionalGroup.class);
            result = new FunctionalGroup(TeeController.getInstance().getProfile(), group.getMcu(), copy);
            result.updateFromStorage();
            return result;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e, () -> String.format("Failed to serialize & deserialize functional group \"%1$s\" to copy, reason: %2$s",
                functionToCopy.getName(), e.getMessage()));
            return null;
        }
    }

    @Override
    public @Nullable StorageTool getStorageTool() {
        return SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getTeeTool();
    }

    public void setFunctionsBuffer(ToolFunctionBuffer functionsBuffer) {
        this.functionsBuffer = functionsBuffer;
    }

    /**
     * Returns the entry's SpecificContent. On first use it creates one, seeds it with the original
     * group's prefix and user-defined flag, and attaches it to the entry. Later calls return that
     * same object, so prefix edits made in the dialog are kept until update reads them. The cast
     * requires any existing content to be a SpecificContent.
     */
    private static SpecificContent getToolSpecific(final ToolFunctionModification function) {
        SpecificContent specificContent = (SpecificContent) function.getToolSpecific();

        if (specificContent == null) {
            IFunctionalGroup functionalGroup = (IFunctionalGroup) function.getOriginalFunction();

            specificContent = new SpecificContent();
            specificContent.setPrefix(functionalGroup.getProperties().getPrefix());
            specificContent.setPrefixUserDefined(functionalGroup.getProperties().isPrefixUserDefined());
            function.setToolSpecific(specificContent);
        }

        return specificContent;
    }
}
