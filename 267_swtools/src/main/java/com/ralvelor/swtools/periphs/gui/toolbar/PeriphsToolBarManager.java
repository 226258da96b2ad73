/*
 * Adapts the functional groups of the Peripherals tool to the generic functional group toolbar and
 * dialog, reading and changing them only through the Controller singleton. The dialog works on
 * ToolFunctionModification objects. getToolSpecific lazily attaches a PeriphsSpecificContent
 * holding the ID prefix and core to each of them, createSpecificProperties builds the editors
 * bound to that content, and isToolSpecificPropertiesValid checks the prefixes. update then writes
 * every edit back to the profile in one transaction. New or copied groups stay NewFunctionalGroup
 * placeholders until update adds them. Controller calls here pass this manager along, and the
 * CHANGE listener ignores events this manager originated, so the methods that change groups
 * refresh the bar themselves.
 */
package com.ralvelor.swtools.periphs.gui.toolbar;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.model.config.FunctionalGroup;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.utils.dialog.FnGroupPrefix;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionPrefix;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ISpecificContent;
import com.ralvelor.swtools.utils.dialog.SpecificContent;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Adapter of the functional groups of the Peripherals tool into the functional group toolbar.
 */
public class PeriphsToolBarManager extends AFunctionManager {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(PeriphsToolBarManager.class);

    /**
     * Refreshes the function bar on CHANGE (functional group or setting change) unless this manager
     * fired it.
     */
    public PeriphsToolBarManager() {
        Controller.getInstance().addListener(EventTypes.CHANGE, (ToolEvent event) -> {
            // Skipping self-originated events avoids a second refresh, since setWorkingFunction
            // and update already call updateFunctionBar after their changes.
            if (event.originator != this) {
                updateFunctionBar();
            }
        });
    }

    @Override
    public int getMaxToolFunctions() {
        // The limit is whatever the controller reports for the current configuration; this manager
        // adds no cap of its own.
        return Controller.getInstance().getMaximumNumberOfFunctionalGroups();
    }

    @Override
    public @NonNull List<? extends @NonNull IToolFunction> getFunctions() {
        return Controller.getInstance().getProfile().getFunctionalGroups();
    }

    @Override
    public @NonNull IToolFunction getWorkingFunction() {
        return Controller.getInstance().getFunctionalGroup();
    }

    /**
     * The group is removed only after the user confirms it; the last group cannot be removed.
     */
    @Override
    public boolean removeFunction(@NonNull IToolFunction function) {
        // NewFunctionalGroup is not an IFunctionalGroup, so a group not yet in the profile is
        // rejected here with false.
        if (!(function instanceof IFunctionalGroup group)) {
            return false;
        }
        Controller controller = Controller.getInstance();
        // With a single group left, for example size 1, this returns false before any dialog is
        // shown, so the user is never asked about a removal that cannot happen.
        if (controller.getProfile().getFunctionalGroups().size() <= 1) {
            return false;
        }
        // Display.getCurrent() gives a display only on the UI thread, so this method must be
        // called from there.
        if (!MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),
                Messages.get().PeriphsToolBarManager_RemoveGroupDialog_Title,
                MessageFormat.format(Messages.get().PeriphsToolBarManager_RemoveGroupDialog_Message, group.getName()))) {
            return false;
        }
        return controller.removeFunctionalGroup(group, this);
    }

    @Override
    public void setWorkingFunction(@NonNull IToolFunction function) {
        if (!(function instanceof IFunctionalGroup group)) {
            return;
        }
        // The controller gets this manager as originator, so the CHANGE listener skips the
        // resulting event and the bar is refreshed explicitly on the next line.
        Controller.getInstance().setFunctionalGroup(group, this);
        updateFunctionBar();
    }

    @Override
    public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean isCalledFromDefaultInit) {
        if (!(function instanceof IFunctionalGroup group)) {
            return;
        }
        // Unlike setWorkingFunction, this does not refresh the function bar.
        Controller.getInstance().setCalledFromDefaultInit(group, isCalledFromDefaultInit, this);
    }

    /**
     * Any number of functional groups may be called from the default initialization.
     */
    @Override
    public boolean allowMultipleCallFromInit() {
        // Returning true lets the toolbar mark several groups as called from the default
        // initialization at once.
        return true;
    }

    /**
     * Creates the core selection (on multi-core MCUs) and the ID prefix of the selected functional
     * group.
     */
    @Override
    public @Nullable IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent,
            @NonNull ISelectedFunctionProvider selectedFunctionProvider,
            @NonNull List<@NonNull ToolFunctionModification> functions, @NonNull IChangeListener changeListener) {
        ToolFunctionModification selectedFunction = selectedFunctionProvider.getSelectedFunction();
        // Without a selected function no widgets are created and no update listener is returned.
        if (selectedFunction == null) {
            LOGGER.warning("[TOOL] No functional group selected."); //$NON-NLS-1$
            return null;
        }

        Collection<ProcessorCore> cores = Controller.getInstance().getMcu().getCores();
        InstantSearchList coreCombo = null;
        // On a single-core MCU no label or combo is created, coreCombo stays null, and the update
        // listener then only refreshes the prefix.
        if (cores.size() > 1) {
            Label label = new Label(parent, SWT.NONE);
            label.setText(Messages.get().PeriphsFunctionalGroupDialog_Core);
            InstantSearchList combo = new InstantSearchList(parent, SWT.BORDER);
            combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            combo.setToolTipText(Messages.get().PeriphsFunctionalGroupDialog_CoreTooltip);
            SWTFactoryProxy.INSTANCE.setTestId(combo, "periphsFunctionalGroupCoreCombo"); //$NON-NLS-1$
            // The combo shows core names, so the selection listener maps the chosen name back to a
            // core by the first core with an equal name.
            combo.setItems(cores.stream().map(ProcessorCore::getName).toArray(String[]::new));
            combo.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The selection is read when the event fires rather than using the captured
                    // selectedFunction, so the core goes to the group selected at that moment.
                    ToolFunctionModification function = selectedFunctionProvider.getSelectedFunction();
                    // A null event text becomes an empty string. A name matching no core sets
                    // nothing, but propertiesChange is still reported.
                    String coreName = UtilsText.safeString(e.text);
                    if (function != null) {
                        cores.stream().filter(core -> core.getName().equals(coreName)).findFirst()
                                .ifPresent(core -> getToolSpecific(function).setCore(core.getID()));
                        changeListener.propertiesChange();
                    }
                }
            });
            coreCombo = combo;
        }

        // The prefix editor gets getToolSpecific as its accessor, so it edits the same content
        // object as the core combo.
        FnGroupPrefix fnGroupPrefix = new FnGroupPrefix(parent, selectedFunctionProvider, changeListener,
                Messages.get().PeriphsFunctionalGroupDialog_IdPrefixTooltip, PeriphsToolBarManager::getToolSpecific);

        final InstantSearchList coreComboFinal = coreCombo;
        IFunctionalGroupUpdateListener listener = function -> {
            // The listener can run after the dialog widgets are gone, so a disposed combo is
            // skipped while the prefix is still updated.
            if (coreComboFinal != null && !coreComboFinal.isDisposed()) {
                // The stored core ID is mapped to its name. An ID matching no core leaves the
                // combo selection as it was.
                String coreId = getToolSpecific(function).getCore();
                cores.stream().filter(core -> core.getID().equals(coreId)).findFirst()
                        .ifPresent(core -> coreComboFinal.select(core.getName()));
            }
            fnGroupPrefix.updateTextAndSelection(function);
        };
        // The editors are filled from the current selection once before the listener is handed
        // back.
        listener.updateFunctionalGroup(selectedFunction);
        return listener;
    }

    /**
     * The prefix must be valid, non-empty and unique among the other functional groups.
     */
    @Override
    public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification function,
            @NonNull List<@NonNull ToolFunctionModification> functionsWithoutEdited) {
        Object specific = function.getToolSpecific();
        // Content that is not an IFunctionPrefix, including null, is accepted without checks.
        if (specific instanceof IFunctionPrefix prefix) {
            return FnGroupPrefix.isPrefixValid(prefix) && !FnGroupPrefix.isPrefixEmpty(prefix)
                    && FnGroupPrefix.isPrefixUnique(prefix, functionsWithoutEdited);
        }
        return true;
    }

    /**
     * Brings the functional groups of the profile to the state edited in the functional group dialog:
     * groups missing from the list are removed, the listed ones get the edited properties and new
     * ones are added, all in one transaction.
     */
    @Override
    public void update(@NonNull List<@NonNull ToolFunctionModification> functions) {
        Controller controller = Controller.getInstance();
        // The steps run in a fixed order: collect the groups still listed, remove the others, then
        // update or add each listed function.
        controller.runTransaction(() -> {
            List<IFunctionalGroup> kept = new ArrayList<>();
            for (ToolFunctionModification function : functions) {
                if (function.getOriginalFunction() instanceof IFunctionalGroup group) {
                    kept.add(group);
                }
            }
            // The profile's list is copied first because removeFunctionalGroup changes the profile
            // while this loop walks it.
            for (IFunctionalGroup group : new ArrayList<>(controller.getProfile().getFunctionalGroups())) {
                if (!kept.contains(group)) {
                    controller.removeFunctionalGroup(group, this);
                }
            }
            for (ToolFunctionModification function : functions) {
                // getToolSpecific builds the content when the dialog never touched this function,
                // so every function has a prefix and core here.
                PeriphsSpecificContent specific = getToolSpecific(function);
                // A prefix the user did not define is regenerated from the current name, so
                // renaming a group in the dialog also renames its default prefix.
                String prefix = specific.isPrefixUserDefined() ? specific.getPrefix()
                        : FnGroupPrefix.getDefaultPrefix(function.getName());
                // Functions backed by an existing group are changed in place; placeholders from
                // createNewFunction or copyFunction are created as new groups.
                if (function.getOriginalFunction() instanceof IFunctionalGroup group) {
                    controller.setFunctionalGroupProperties(group, function.getName(), function.getDescription(), prefix,
                            function.isCalledFromDefaultInit(), specific.getCore(), this);
                } else {
                    controller.addFunctionalGroup(function.getName(), function.getDescription(), prefix,
                            function.isCalledFromDefaultInit(), specific.getCore(), this);
                }
            }
        });
        // Refreshed after the transaction ends, because the listener ignores the events this
        // manager caused.
        updateFunctionBar();
    }

    @Override
    public @NonNull String getReservedFunctionName() {
        return FunctionalGroup.NAME_RESERVED;
    }

    /**
     * The new functional group is created in the profile only by {@link #update(List)}; until then it
     * holds just the properties edited in the dialog.
     */
    @Override
    public @NonNull IToolFunction createNewFunction(@NonNull String name) {
        // The placeholder starts with an empty description and is not called from the default
        // initialization.
        return new NewFunctionalGroup(name, "", false); //$NON-NLS-1$
    }

    @Override
    public @NonNull String getDefaultFunctionName() {
        return FunctionalGroup.NAME_DEFAULT;
    }

    /**
     * The copy holds the properties of the original functional group, see
     * {@link #createNewFunction(String)}.
     */
    @Override
    public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification toolFunctionModification) {
        // Only the name, description and init flag are copied, because NewFunctionalGroup has no
        // fields for the prefix or core.
        return new NewFunctionalGroup(toolFunctionModification.getName(), toolFunctionModification.getDescription(),
                toolFunctionModification.isCalledFromDefaultInit());
    }

    @Override
    public @Nullable StorageTool getStorageTool() {
        // May be null; the Peripherals storage entry is taken from the shared configuration each
        // time.
        return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getPeripherals();
    }

    /**
     * Builds the content once from the functional group (a new group gets the prefix of its name and
     * the core selected in the common configuration) and stores it on the modification, so later
     * calls reuse it.
     */
    static @NonNull PeriphsSpecificContent getToolSpecific(@NonNull ToolFunctionModification function) {
        ISpecificContent specific = function.getToolSpecific();
        // The cached content is returned as is, so edits made in the dialog survive repeated
        // calls.
        if (specific instanceof PeriphsSpecificContent periphsSpecific) {
            return periphsSpecific;
        }
        PeriphsSpecificContent result = new PeriphsSpecificContent();
        if (function.getOriginalFunction() instanceof IFunctionalGroup group) {
            result.setPrefix(group.getIdPrefix());
            // The prefix counts as user-defined only when it differs from the default derived from
            // the group's name. A prefix still equal to that default follows later renames in
            // update.
            result.setPrefixUserDefined(!group.getIdPrefix().equals(FnGroupPrefix.getDefaultPrefix(group.getName())));
            result.setCore(group.getCore());
        } else {
            result.setPrefix(FnGroupPrefix.getDefaultPrefix(function.getName()));
            // A new group gets the core selected in the common configuration.
            ProcessorCore selectedCore = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()
                    .getSelectedCore();
            // When no core is selected there, the MCU's master core is used.
            result.setCore(selectedCore != null ? selectedCore.getID()
                    : Controller.getInstance().getMcu().getMasterCore());
        }
        // Storing the content on the modification is what makes the check at the top return it on
        // later calls.
        function.setToolSpecific(result);
        return result;
    }

    /**
     * Tool specific properties of a functional group: the ID prefix and the core.
     */
    static class PeriphsSpecificContent extends SpecificContent {
        /**
         * Stays empty until getToolSpecific sets it from a group or from the selected or master
         * core.
         */
        private @NonNull String core = ""; //$NON-NLS-1$

        PeriphsSpecificContent() {
            super();
        }

        /**
         * Copies the base content through super and the core here, so copies made by createCopy
         * keep both the prefix and the core.
         */
        PeriphsSpecificContent(@NonNull PeriphsSpecificContent copyFrom) {
            super(copyFrom);
            this.core = copyFrom.core;
        }

        @Override
        public ISpecificContent createCopy() {
            return new PeriphsSpecificContent(this);
        }

        @NonNull String getCore() {
            return core;
        }

        void setCore(@NonNull String core) {
            this.core = core;
        }
    }

    /**
     * A functional group edited in the functional group dialog that is not in the profile yet.
     */
    static class NewFunctionalGroup implements IToolFunction {
        /**
         * Holds only what the dialog edits; nothing here is written to the profile until update
         * runs.
         */
        private @NonNull String name;
        private @NonNull String description;
        private boolean calledFromDefaultInit;

        NewFunctionalGroup(@NonNull String name, @NonNull String description, boolean calledFromDefaultInit) {
            this.name = name;
            this.description = description;
            this.calledFromDefaultInit = calledFromDefaultInit;
        }

        @Override
        public @NonNull String getName() {
            return name;
        }

        @Override
        public void setName(@NonNull String name) {
            this.name = name;
        }

        @Override
        public @NonNull String getDescription() {
            return description;
        }

        @Override
        public void setDescription(@NonNull String description) {
            this.description = description;
        }

        @Override
        public void setCalledFromDefaultInit(boolean calledFromDefaultInit) {
            this.calledFromDefaultInit = calledFromDefaultInit;
        }

        @Override
        public boolean isCalledFromDefaultInit() {
            return calledFromDefaultInit;
        }

        @Override
        public boolean canBeCalledFromDefaultInit() {
            // A placeholder can always be called from the default initialization.
            return true;
        }

        @Override
        public @Nullable String getError() {
            // Placeholders report no error, no warning and no summary, so they never block the
            // dialog.
            return null;
        }

        @Override
        public @Nullable String getWarning() {
            return null;
        }

        @Override
        public boolean isRemovable() {
            // Reported as removable, though removeFunction refuses it because it is not an
            // IFunctionalGroup.
            return true;
        }

        @Override
        public @Nullable String getSettingsSummary() {
            return null;
        }
    }
}
