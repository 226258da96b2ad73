/*
 * Bridges the clock configurations of the current profile into the generic functional-group
 * toolbar and its properties dialog. Queries and edits go through the profile held by the
 * GuiController singleton. The dialog builds a label plus a text box or searchable combo for each
 * visible global setting, and each edit writes the value into the selected config and then
 * refreshes every one of those widgets through updateContent. Applying the dialog's edited list
 * through update rebuilds the profile's config list from scratch, and rollback replays the
 * snapshot taken by setFunctionsBuffer, so that buffer must be set before rollback has anything to
 * restore.
 */
package com.ralvelor.swtools.clocks.ui.toolbar;

import com.ralvelor.swtools.clocks.data.elements.CategoryConfigElement;
import com.ralvelor.swtools.clocks.data.elements.CoreSelectConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.InitConfigElement;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.elements.ValueConfigElement;
import com.ralvelor.swtools.clocks.data.model.ClocksConfig;
import com.ralvelor.swtools.clocks.data.model.EmptyConfig;
import com.ralvelor.swtools.clocks.data.model.EmptyMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.PowerModeSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.dialog.FnGroupPrefix;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionPrefix;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.SpecificContent;
import com.ralvelor.swtools.utils.dialog.ToolFunctionBuffer;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.text.TextBoxHelper;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Adapter for Clocks Configs into the functional group toolbar.
 */
public class ClocksFunctionManager extends AFunctionManager {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ClocksFunctionManager.class);

    /**
     * Clones of the functions, made by copyFunction when setFunctionsBuffer was called; null until
     * then, in which case rollback does nothing and FnGroupPrefix receives null.
     */
    @Nullable
    private ToolFunctionBuffer functionsBuffer;

    public ClocksFunctionManager() {
        // Refreshes the function bar on GuiController events with code 370, except those this
        // manager fired itself.
        GuiController.getInstance().addListener(370, (ToolEvent event) -> {
            if (event.originator != this) {
                updateFunctionBar();
            }
        });
    }

    @Override
    public boolean removeFunction(@NonNull IToolFunction toolFunction) {
        // Only clock configs can be removed; any other function type is reported as not removed
        // and nothing is touched.
        if (!(toolFunction instanceof IClocksConfig func)) {
            return false;
        }
        return GuiController.getInstance().removeConfig(func);
    }

    @Override
    public @NonNull List<? extends @NonNull IToolFunction> getFunctions() {
        return GuiController.getInstance().getProfile().getConfigs();
    }

    @Override
    public @NonNull IToolFunction getWorkingFunction() {
        IClocksConfig config = GuiController.getInstance().getProfile().getActiveConfig();
        // With no active config a placeholder EmptyConfig is built on every call, so callers never
        // receive null.
        return config == null ? new EmptyConfig(new EmptyMcu(""), "") : config;
    }

    @Override
    public void setWorkingFunction(@NonNull IToolFunction toolFunction) {
        if (!(toolFunction instanceof IClocksConfig func)) {
            return;
        }
        // Order matters: the active config is switched before code is regenerated, so the
        // generated code reflects the new selection; listeners then get event code 32 with this
        // manager as originator, which the constructor's listener does not react to, and the bar
        // is redrawn directly.
        GuiController.getInstance().getProfile().setActiveConfig(func);
        GuiController.getInstance().getProfile().regenerateCode();
        GuiController.getInstance().fireListeners(new ToolEvent.Builder(32).setOriginator(this).build());
        updateFunctionBar();
    }

    @Override
    public void setWorkingFunction(@NonNull IToolFunction newSelectedFunction, boolean reloadSettingsAfterUndo) {
        if (!(newSelectedFunction instanceof IClocksConfig func)) {
            return;
        }
        // After an undo the config's recorded setting changes are cleared before it is made active
        // again.
        if (reloadSettingsAfterUndo) {
            func.getSettingsConfig().clearChanges();
        }
        setWorkingFunction(newSelectedFunction);
    }

    @Override
    public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean isCalledFromDefaultInit) {
        if (!(function instanceof IClocksConfig func)) {
            return;
        }
        UiController controller = UiController.getInstance();
        // UiController tracks a single default-init config, and passing false sets it to null no
        // matter which config was marked before.
        if (isCalledFromDefaultInit) {
            controller.setConfigOfDefaultInit(func);
        } else {
            controller.setConfigOfDefaultInit(null);
        }
    }

    @Override
    public boolean allowMultipleCallFromInit() {
        return false;
    }

    @Override
    public IFunctionalGroupUpdateListener createSpecificProperties(
            @NonNull Composite parent,
            @NonNull ISelectedFunctionProvider selectedFunctionProvider,
            @NonNull List<@NonNull ToolFunctionModification> functionModificationsList,
            @NonNull IChangeListener changeListener
    ) {
        ToolFunctionModification selectedFunction = selectedFunctionProvider.getSelectedFunction();
        // Without a selection no widgets are built and null is returned instead of an update
        // listener.
        if (selectedFunction == null) {
            LOGGER.warning("[CLOCKS] No functional group selected.");
            return null;
        }

        getFunctions();

        // The prefix editor reads each function's SpecificContent through getToolSpecific, which
        // creates it on first use from the config's stored prefix; the custom-prefix tooltip is
        // filled with the text #define.
        FnGroupPrefix fnGroupPrefix = new FnGroupPrefix(
                parent,
                selectedFunctionProvider,
                changeListener,
                Messages.get().FnGroupDialog_IdPrefixTooltip,
                ClocksFunctionManager::getToolSpecific,
                MessageFormat.format(Messages.get().FnGroupDialog_CustomIdPrefixTooltip, "#define"),
                Messages.get().FnGroupDialog_CustomIdPrefixText,
                Messages.get().FnGroupDialog_IdPrefixText,
                false
        );
        // Hands over the snapshot from setFunctionsBuffer, which may still be null here.
        fnGroupPrefix.setFunctionsBuffer(functionsBuffer);

        IClocksProfile profile = GuiController.getInstance().getProfile();
        SettingsDB db = profile.getMcu().getSettings();
        List<@NonNull AGlobalSetting> visibleSettings = new ArrayList<>(db.getGlobalSettings());

        // Widgets are kept per setting so that after any single edit updateContent can re-read
        // every mapped setting from the config.
        Map<@NonNull AGlobalSetting, @NonNull InstantSearchList> combos = new HashMap<>();
        Map<@NonNull AGlobalSetting, @NonNull Text> texts = new HashMap<>();

        // Initial values come from the dialog's selected function, falling back to the profile's
        // active config.
        IClocksConfig selectedConfig = getSelectedConfig(selectedFunctionProvider);

        for (AGlobalSetting setting : visibleSettings) {
            if (!isSettingVisible(setting)) {
                continue;
            }
            Label label = new Label(parent, SWT.NONE);
            label.setText(setting.getName());

            // Value-type elements get a free text box limited to 250 characters; every other
            // visible setting gets a searchable combo.
            if (setting.getElement() instanceof ValueConfigElement) {
                Text text = new Text(parent, SWT.BORDER);
                text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                text.setTextLimit(250);
                texts.put(setting, text);
                TextBoxHelper.attachModifyListeners(text, listener -> {
                    String value = UtilsText.safeString(text.getText());
                    IClocksConfig config = getSelectedConfig(selectedFunctionProvider);

                    // Input that equals the stored UI value, or an empty box, is ignored, so
                    // clearing the box writes nothing to the config.
                    if (config.getSettingsConfig().getSettingValue(setting).getUiValue().equals(value)
                            || value.isEmpty()) return;

                    SettingEditorHelper.setValue(
                            setting, config, value, new SettingValueChangeListener(text)
                    );
                    // The refresh also rewrites this text box from the config, which is why the
                    // caret is restored below.
                    updateContent(combos, texts, config, fnGroupPrefix, selectedFunctionProvider);

                    // The parent may already be disposed when the listener runs; only while it
                    // lives is the change reported, the caret put at the end of the typed text and
                    // focus given back.
                    if (!parent.isDisposed()) {
                        changeListener.propertiesChange();
                        text.setSelection(value.length());
                        text.setFocus();
                    }
                });
                // Fills the box and sets its enabled state and colours; continue then skips the
                // combo path below.
                updateGlobalSettingsValues(text, setting, selectedConfig);
                updateGlobalSettingsState(text, setting, selectedConfig);
                continue;
            }

            InstantSearchList combo = new InstantSearchList(parent, SWT.BORDER);
            combos.put(setting, combo);
            // The test id joins comboBox_ with the setting id.
            SWTFactoryProxy.INSTANCE.setTestId(combo, "comboBox_" + setting.getId());
            combo.addSelectionListener(
                createGlobalSettingsSelectionChangeListener(
                    selectedFunctionProvider, changeListener,
                    combos, texts, setting, fnGroupPrefix
                )
            );
            combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            updateGlobalSettingsValues(combo, setting, selectedConfig);
            updateGlobalSettingsState(combo, setting, selectedConfig);
        }

        return createFunctionalGroupUpdateListener(selectedFunctionProvider, combos, texts, fnGroupPrefix);
    }

    /**
     * A setting is shown when it is a power-mode setting, or when its element is a config element
     * that is not a category, not an init or core-select element, has no parent and is not
     * component-only; elements that are not config elements are hidden.
     */
    private static boolean isSettingVisible(AGlobalSetting setting) {
        if (setting instanceof PowerModeSetting) {
            return true;
        }

        IElement element = setting.getElement();

        if (element instanceof IConfigElement configElement) {
            return isConfigElementVisible(configElement);
        }

        return false;
    }

    private static boolean isConfigElementVisible(@NonNull IConfigElement configElement) {
        return !(configElement instanceof CategoryConfigElement)
                && !isModuleInitConfigElement(configElement)
                && configElement.getParent() == null
                && !configElement.isComponentOnly();
    }

    private static boolean isModuleInitConfigElement(IConfigElement configElement) {
        return configElement instanceof InitConfigElement || configElement instanceof CoreSelectConfigElement;
    }

    private static @NonNull IFunctionalGroupUpdateListener createFunctionalGroupUpdateListener(
            @NonNull ISelectedFunctionProvider selectedFunctionProvider,
            @NonNull Map<@NonNull AGlobalSetting, @NonNull InstantSearchList> combos,
            @NonNull Map<@NonNull AGlobalSetting, @NonNull Text> texts,
            @NonNull FnGroupPrefix fnGroupPrefix
    ) {
        // The returned listener ignores the function passed from the table and re-reads the
        // selection from the provider.
        return functionFromTable -> {
            IClocksConfig config = getSelectedConfig(selectedFunctionProvider);
            updateContent(combos, texts, config, fnGroupPrefix, selectedFunctionProvider);
        };
    }

    private static @NonNull SelectionAdapter createGlobalSettingsSelectionChangeListener(
            @NonNull ISelectedFunctionProvider selectedFunctionProvider,
            IChangeListener changeListener,
            @NonNull Map<@NonNull AGlobalSetting, @NonNull InstantSearchList> combos,
            @NonNull Map<@NonNull AGlobalSetting, @NonNull Text> texts,
            @NonNull AGlobalSetting setting,
            @NonNull FnGroupPrefix fnGroupPrefix
    ) {
        return new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // safeString turns the event's item text into a non-null string before it is
                // written; the combo items are the settings' UI values.
                String uiValue = UtilsText.safeString(e.text);
                IClocksConfig func = getSelectedConfig(selectedFunctionProvider);

                // Widgets are refreshed and the dialog notified only when setValue returns true;
                // the value-change listener uses the combos map as event originator.
                if (SettingEditorHelper.setValue(setting, func, uiValue, new FunctionElementValueChangeListener(combos))) {
                    updateContent(combos, texts, func, fnGroupPrefix, selectedFunctionProvider);
                    changeListener.propertiesChange();
                }
            }
        };
    }

    /**
     * Prefers the config behind the dialog's selected function; otherwise the profile's active
     * config is used, which must exist at that point, as the assert requires.
     */
    static @NonNull IClocksConfig getSelectedConfig(ISelectedFunctionProvider selectedFunctionProvider) {
        ToolFunctionModification selectedFunction = selectedFunctionProvider.getSelectedFunction();

        IClocksConfig selectedConfig = (
            selectedFunction != null && (selectedFunction.getOriginalFunction() instanceof IClocksConfig func)
        ) ? func : GuiController.getInstance().getProfile().getActiveConfig();

        assert selectedConfig != null;

        return selectedConfig;
    }

    /**
     * The box is both read-only and disabled unless the setting is enabled and editable for this
     * config; disposed widgets are skipped so late refreshes do nothing.
     */
    static void updateGlobalSettingsValues(
            @NonNull Text text,
            @NonNull AGlobalSetting setting,
            @NonNull IClocksConfig selectedFn
    ) {
        if (text.isDisposed()) {
            return;
        }

        SettingValue value = selectedFn.getSettingsConfig().getSettingValue(setting);
        text.setText(value.getUiValue());

        boolean enabled = setting.isEnabled(selectedFn) && setting.isEditable(selectedFn);
        text.setEditable(enabled);
        text.setEnabled(enabled);
    }

    /**
     * Rebuilds the item list from the setting's allowed values for this config; a null list gives
     * an empty combo.
     */
    static void updateGlobalSettingsValues(
            @NonNull InstantSearchList combo,
            @NonNull AGlobalSetting setting,
            @NonNull IClocksConfig selectedFn
    ) {
        if (combo.isDisposed()) {
            return;
        }

        List<SettingValue> values = setting.getValues(selectedFn);
        int valuesCount = (values == null) ? 0 : values.size();
        String[] items = new String[valuesCount];
        Set<@NonNull String> errorItems = new HashSet<>();
        Map<String, String> itemToolTips = new HashMap<>();

        // Each value contributes its UI text as an item, joins the error set when it conflicts,
        // and adds a tooltip with newlines replaced by spaces; tooltips are keyed by UI text, so
        // two values with the same text keep only the later tooltip.
        for (int i = 0; i < valuesCount; i++) {
            assert values != null;
            SettingValue value = values.get(i);
            String uiValue = value.getUiValue();
            items[i] = uiValue;
            if (setting.hasConflicts(value, selectedFn)) {
                errorItems.add(uiValue);
            }
            String valueTooltip = setting.getToolTipText(value, selectedFn);
            itemToolTips.put(uiValue, com.ralvelor.swtools.clocks.utils.Text.replaceNewLinesWithSpace(valueTooltip));
        }

        combo.setItems(items);

        // Items whose UI text is in this call's errorItems set show the status icon; the provider
        // is replaced on every refresh, so older markings do not linger.
        final Image errorImg = ToolsImages.getStatusIcon(2);
        combo.setStatusItemProvider(item -> errorItems.contains(item) ? errorImg : null);
        itemToolTips.entrySet().forEach(x -> combo.addItemToolTip(UtilsText.safeString(x.getKey()), x.getValue()));

        // The combo's own HTML tooltip describes the setting, and the current value is selected by
        // its UI text after setItems has replaced the list.
        SettingValue value = selectedFn.getSettingsConfig().getSettingValue(setting);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(combo, setting.getToolTipText(selectedFn));

        combo.select(value.getUiValue());
    }

    /**
     * Enables the widget only when the setting is enabled and editable, and colours it by validity
     * of the setting's value looked up by id; when that lookup returns null the colours are left
     * as they were.
     */
    static void updateGlobalSettingsState(
            @NonNull Control control,
            @NonNull AGlobalSetting setting,
            @NonNull IClocksConfig selectedFn
    ) {
        if (control.isDisposed()) {
            return;
        }
        control.setEnabled(setting.isEnabled(selectedFn) && setting.isEditable(selectedFn));

        SettingValue v = SettingProvider.getValueBySettingId(
                setting.getId(), selectedFn.getMcu(), selectedFn.getSettingsConfig()
        );

        if (v != null) {
            // An invalid value gets the error background and foreground, while a valid one resets
            // the background with null and uses the system widget foreground.
            Color bg = setting.isValid(v, selectedFn) ?
                    null : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");

            control.setBackground(bg);

            Color fg = setting.isValid(v, selectedFn) ?
                    control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND) :
                    ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");
            control.setForeground(fg);
        }
    }

    @Override
    public boolean isToolSpecificPropertiesValid(
            @NonNull ToolFunctionModification functionData,
            @NonNull List<@NonNull ToolFunctionModification> others) {
        // Only prefix content is checked: it must be well formed, non-empty and unique among the
        // other functions; any other specific data, including none, passes.
        Object o = functionData.getToolSpecific();
        if (o instanceof IFunctionPrefix fp) {
            if (FnGroupPrefix.isPrefixValid(fp) && !FnGroupPrefix.isPrefixEmpty(fp)
                    && FnGroupPrefix.isPrefixUnique(fp, others)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void update(@NonNull List<@NonNull ToolFunctionModification> FunctionDataList) {
        update(FunctionDataList, false);
    }

    /**
     * Rebuilds the profile from the dialog's list: all configs are removed first, then each
     * entry's original config gets its default-init flag, name, description and prefix and is
     * added back in list order; entries not backed by a clock config are logged and dropped.
     */
    private void update(@NonNull List<@NonNull ToolFunctionModification> functionDataList, boolean reloadSettingsAfterUndo) {
        GuiController controller = GuiController.getInstance();
        IClocksProfile profile = controller.getProfile();
        profile.removeAllConfigs();
        functionDataList.forEach(functionModification -> {
            if (!(functionModification.getOriginalFunction() instanceof IClocksConfig)) {
                LOGGER.warning("Can't update Clocks Functional Group with name: " + functionModification.getName());
                return;
            }
            IClocksConfig config = (IClocksConfig) functionModification.getOriginalFunction();
            config.setCalledFromDefaultInit(functionModification.isCalledFromDefaultInit());
            config.setName(functionModification.getName());
            config.setDescription(functionModification.getDescription());

            SpecificContent specificContent = getToolSpecific(functionModification);

            config.setPrefixUserDefined(specificContent.isPrefixUserDefined());
            // Without a user-defined prefix the function name becomes the id prefix, e.g. a
            // function named ClocksFunc_1 gets prefix ClocksFunc_1.
            if (specificContent.isPrefixUserDefined()) {
                config.setIdPrefix(specificContent.getPrefix());
            } else {
                config.setIdPrefix(functionModification.getName());
            }

            // The lastly-changed map is copied before recompute and its entries are added back
            // afterwards, so that record survives whatever recompute does to it.
            Map<@NonNull ISetting, @Nullable SettingValue> lastlyChangedValues = new HashMap<>(config.getSettingsConfig().getLastlyChanged());

            config.recompute(null);

            lastlyChangedValues.entrySet().forEach(e ->
                config.getSettingsConfig().addLastlyChangedSetting(e.getKey(), e.getValue())
            );

            profile.addConfig(config);
            // The active config is matched by name, so the object just added takes over as active
            // when its name equals the current active config's name.
            final IClocksConfig selectedConfig = profile.getActiveConfig();
            if (selectedConfig != null && config.getName().equals(selectedConfig.getName())) {
                profile.setActiveConfig(config);
            }
        });

        // Code is regenerated once after the whole list, then listeners get event code 256 when
        // replaying an undo and -1 otherwise.
        profile.regenerateCode();
        if (reloadSettingsAfterUndo) {
            controller.fireListeners(new ToolEvent.Builder(256).setOriginator(this).build());
        } else {
            controller.fireListeners(new ToolEvent.Builder(-1).setOriginator(this).build());
        }
    }

    @Override
    public String getReservedFunctionName() {
        return "BOARD_InitBootClocks";
    }

    @Override
    public @NonNull IToolFunction createNewFunction(@NonNull String name) {
        IClocksProfile profile = GuiController.getInstance().getProfile();
        // New functions start from the profile's default config, are not marked for default init,
        // and use their name as id prefix with the prefix not user-defined.
        IClocksConfig func = profile.createDefaultConfig();
        func.setCalledFromDefaultInit(false);
        func.setName(name);
        func.setDescription(""); //$NON-NLS-1$
        func.setPrefixUserDefined(false);
        func.setIdPrefix(name);
        return func;
    }

    @Override
    public int getMaxToolFunctions() {
        return 20;
    }

    @Override
    public @NonNull String getDefaultFunctionName() {
        return "ClocksFunc_";
    }

    @Override
    public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification toolFunctionModification) {
        // The cast requires the original to be a clock config; the clone is made against the
        // original's own clocks model.
        IClocksConfig original = (IClocksConfig) toolFunctionModification.getOriginalFunction();
        return original.clone(original.getClocksModel());
    }

    @Override
    public @Nullable StorageTool getStorageTool() {
        return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getClock();
    }

    public void setFunctionsBuffer(ToolFunctionBuffer functionsBuffer) {
        // Stores the results of copyFunction for each entry rather than the entries themselves, so
        // rollback works from those clones.
        this.functionsBuffer = getUnModifiedFunctionBuffer(functionsBuffer);
    }

    private @NonNull ToolFunctionBuffer getUnModifiedFunctionBuffer(@NonNull ToolFunctionBuffer buffer) {
        List<@NonNull IToolFunction> functions = new ArrayList<>();
        buffer.getFunctions().forEach(f -> {
            IToolFunction unModified = copyFunction(f);
            functions.add(unModified);
        });
        // The new buffer records the name of the current working function alongside the clones.
        return new ToolFunctionBuffer(functions, getWorkingFunction().getName());
    }

    /**
     * Combos and then text boxes get their values and then their state from selectedConfig; the
     * prefix box follows the selected function only when one exists.
     */
    static void updateContent(
            @NonNull Map<@NonNull AGlobalSetting, @NonNull InstantSearchList> combos,
            @NonNull Map<@NonNull AGlobalSetting, @NonNull Text> texts,
            @NonNull IClocksConfig selectedConfig,
            @NonNull FnGroupPrefix fnGroupPrefix,
            @NonNull ISelectedFunctionProvider selectedFunctionProvider
    ) {
        combos.entrySet().forEach(entry -> updateGlobalSettingsValues(entry.getValue(), entry.getKey(), selectedConfig));
        combos.entrySet().forEach(entry -> updateGlobalSettingsState(entry.getValue(), entry.getKey(), selectedConfig));
        texts.entrySet().forEach(entry -> updateGlobalSettingsValues(entry.getValue(), entry.getKey(), selectedConfig));
        texts.entrySet().forEach(entry -> updateGlobalSettingsState(entry.getValue(), entry.getKey(), selectedConfig));
        ToolFunctionModification selectedFunction = selectedFunctionProvider.getSelectedFunction();
        if (selectedFunction != null) {
            fnGroupPrefix.updateTextAndSelection(selectedFunction);
        }
    }

    /**
     * Creates the SpecificContent on first use from the config's stored prefix and flag and stores
     * it on the modification, so later calls share that one object; a missing entry requires the
     * original to be a ClocksConfig.
     */
    private static @NonNull SpecificContent getToolSpecific(ToolFunctionModification selectedFunction) {
        SpecificContent specificContent = (SpecificContent) selectedFunction.getToolSpecific();
        if (specificContent == null) {
            ClocksConfig functionalGroup = (ClocksConfig) selectedFunction.getOriginalFunction();
            specificContent = new SpecificContent();
            specificContent.setPrefix(functionalGroup.getIdPrefix());
            specificContent.setPrefixUserDefined(functionalGroup.isPrefixUserDefined());
            selectedFunction.setToolSpecific(specificContent);
        }
        return specificContent;
    }

    @Override
    public void rollback() {
        // Without a snapshot rollback does nothing; otherwise the snapshot is replayed as an undo,
        // which fires event code 256.
        if (functionsBuffer != null) {
            update(functionsBuffer.getFunctions(), true);
        }
    }

}
