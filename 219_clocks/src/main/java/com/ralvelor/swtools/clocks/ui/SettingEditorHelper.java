package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.AClockElement;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.FnPll;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.Prescaler;
import com.ralvelor.swtools.clocks.data.model.ClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.OutputEnabler;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.ClockOutputSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.PrescalerSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.ISettingNode;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.clocks.utils.ToolTipFormatter;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class contains several useful functions used by value editors.
 */
public class SettingEditorHelper
{
    /**
     * Model text for a disabled prescaler. getUiValueToShow shows it as the disabled label, and
     * getValueToSet maps that label back.
     */
    @NonNull
    private final static String ZERO_DIVISION = "/ 0"; //$NON-NLS-1$

    /**
     * Gets parent element owning this node or parents setting.
     *
     * @param node the tree node
     * @return parent element or null
     */
    public static @Nullable IElement getElement (@Nullable ISettingNode node)
    {
        if (node == null) { return null; }
        Deque<IElement> elementStack = new ArrayDeque<>(3);
        IMcu mcu = UiController.getInstance().getProfile().getMcu();
        ISettingNode workingNode = node;
        while (workingNode != null) {
            IElement element = null;
            ISetting setting = workingNode.getSetting();
            if (setting == null) {
                element = mcu.getClockElement(workingNode.getId());
            } else {
                element = setting.getElement();
            }
            if (element != null) elementStack.push(element);
            workingNode = workingNode.getParent();
        }
        IElement superElement = null;
        if (!elementStack.isEmpty()) {
            // The stack holds elements from the starting node up to the root, so pop returns the
            // element of the farthest ancestor that has one, not the nearest. Nodes without a
            // setting are looked up by id in the MCU, and ids with no element are skipped.
            superElement = elementStack.pop();
        }
        return superElement;
    }

    /**
     * Unlocks all settings in the configuration except unlockable settings.
     */
    private static @NonNull Map<@NonNull ISetting, @Nullable LockState> unlockAllSettings (@NonNull IClocksConfig config)
    {
        Map<@NonNull ISetting, @Nullable LockState> backupLockedSettings = new HashMap<>();
        IMcu mcu = config.getMcu();
        SettingsDB settingsDB = mcu.getSettings();
        SettingsConfig settConf = config.getSettingsConfig();
        for (@NonNull ISetting setting : settingsDB.getAllSettings()) {
            // Only settings that are both user-lockable and currently locked are unlocked and
            // backed up.
            if (setting.isUserLockable() && config.isLocked(setting)) {
                LockState state = settConf.getLockState(setting);
                // Unlocking passes false as the recompute flag; the saved state lets
                // importBackupLockedSettings restore each setting.
                config.unlockSetting(setting, false);
                backupLockedSettings.put(setting, state);
            }
        }
        return backupLockedSettings;
    }

    /**
     * Unlocks all element settings of supplied element in the configuration
     * except unlockable settings.
     */
    private static @NonNull Map<@NonNull ISetting, @Nullable LockState> unlockSettingsElement (@NonNull IClocksConfig config, @NonNull IElement element)
    {
        // element must implement IClockElement; the cast below throws ClassCastException
        // otherwise.
        Map<@NonNull ISetting, @Nullable LockState> backupLockedSettings = new HashMap<>();
        SettingsConfig settConf = config.getSettingsConfig();
        // Unlock current ClockElement Main Setting
        ISetting mainSetting = ((IClockElement) element).getMainSetting();
        if (mainSetting != null && mainSetting.isUserLockable() && config.isLocked(mainSetting)) {
            LockState state = settConf.getLockState(mainSetting);
            config.unlockSetting(mainSetting, false);
            backupLockedSettings.put(mainSetting, state);
        }
        // If the element is AClockElement, unlock Main Settings of Internal Elements
        if (element instanceof AClockElement) {
            List<@NonNull IClockElement> internals = ((AClockElement)element).getInternalElements();
            if (internals != null) {
                for (IClockElement internal : internals) {
                    ISetting mainSettingInternal = internal.getMainSetting();
                    if (mainSettingInternal != null && mainSettingInternal.isUserLockable() && config.isLocked(mainSettingInternal)) {
                        LockState state = settConf.getLockState(mainSettingInternal);
                        config.unlockSetting(mainSettingInternal, false);
                        backupLockedSettings.put(mainSettingInternal, state);
                    }
                }
            }

            // We are dealing with a FNPLL...
            if (element instanceof FnPll) {
                // We will unlock all settings of this element ...

                FnPll fnPll = (FnPll) element;
                // Create Settings List
                List<@NonNull ISetting> fnPllSettings = new ArrayList<>();
                // For an FnPll, the div, denom and num settings are unlocked as well as the main
                // settings.
                fnPllSettings.add(fnPll.getDivSetting());
                fnPllSettings.add(fnPll.getDenomSetting());
                fnPllSettings.add(fnPll.getNumSetting());

                for (ISetting setting : fnPllSettings) {
                    if (setting.isUserLockable() && config.isLocked(setting)) {
                        LockState state = settConf.getLockState(setting);
                        config.unlockSetting(setting, false);
                        backupLockedSettings.put(setting, state);
                    }
                }
                return backupLockedSettings;
            }
        }

        return backupLockedSettings;
    }

    /**
     * Unlocks all settings in the configuration on the path to the setting
     * provided as the argument
     */
    private static @NonNull Map<@NonNull ISetting, @Nullable LockState> unlockAllSettingsOnPath (@NonNull IClocksConfig config, @NonNull ISetting setting)
    {
        Map<@NonNull ISetting, @Nullable LockState> backupLockedSettings = new HashMap<>();
        // A null path unlocks nothing and returns an empty map.
        List<@NonNull IClockElement> path = GuiController.getInstance().getElementsPathTo(setting.getElement().getID());
        if (path != null) {
            SettingsConfig settConf = config.getSettingsConfig();
            for (IClockElement elem : path) {
                List<@NonNull ISetting> settingList = elem.getSettings();
                for (ISetting settingOnPath : settingList) {
                    if (settingOnPath.isUserLockable() && config.isLocked(settingOnPath)) {
                        LockState state = settConf.getLockState(settingOnPath);
                        config.unlockSetting(settingOnPath, false);
                        backupLockedSettings.put(settingOnPath, state);
                    }
                }
            }
        }
        return backupLockedSettings;
    }

    /**
     * Restores the original lock state of elements after a failed search of value.
     */
    private static void importBackupLockedSettings (@NonNull IClocksConfig config, @Nullable Map<@NonNull ISetting, @Nullable LockState> backupLockedSettings)
    {
        // A null backup map restores nothing.
        if (backupLockedSettings == null) {
            return;
        }
        for (Map.Entry<@NonNull ISetting, @Nullable LockState> ent : backupLockedSettings.entrySet())
            config.restoreLockState(ent.getKey(), ent.getValue());
    }

    /**
     * Finds first achievable value near the requested one, if not admitted, locks current setting and tries again
     *
     * @param setting setting including requirements for search
     * @param config the current configuration
     * @param changeListener {@link IValueChangeListener} for callbacks
     * @param shell the shell, may be {@code null}
     * @return
     *         {@code true} when near value was found,
     *         {@code false} otherwise.
     */
    public static boolean findNearValue(@NonNull ISetting setting, @NonNull IClocksConfig config,
                                        @Nullable IValueChangeListener changeListener, @Nullable Shell shell)
    {
        // The first attempt runs with the current locks. Unlocking is offered only if it fails.
        if (!findNearValueWorker(setting, config, changeListener)) {
            // Show error dialog
            SettingsConfig settingsConfig = config.getSettingsConfig();
            //If another setting is in error, just show that the FindNearValue operation cannot be applied
            if (settingsConfig.getInvalidSettings().stream().anyMatch((x) -> !x.equals(setting))) {
                // If any other setting is invalid, the user is told the operation cannot apply,
                // and no retry or unlock is offered.
                MessageDialog.openError(shell, Messages.get().SettingsEditorHelper_FindNearValue,
                                        Messages.get().SettingEditorHelper_FindNearValue_ErrorMessage_NotApplicable);
            } else {
                // retrieve the requested value. When lockState, the requestedValue is the one in lockState.
                LockState lockState = settingsConfig.getLockState(setting);
                SettingValue settingValue = settingsConfig.getSettingValue(setting);
                String requestedValue = (lockState != null) ? lockState.getUiValue() : settingValue.getUiValue();

                // Without a shell, a failed search returns false silently, and no unlock dialog or
                // retry happens.
                if (shell != null) {
                    // Possibility to unlock ClockOutput at some point... Advanced options in the Dialog
                    if (setting.getElement() instanceof ClockOutput) {
                        FindNearValueClockOutputDialog dialog = new FindNearValueClockOutputDialog(shell, requestedValue);
                        dialog.open();
                        Map<@NonNull ISetting, @Nullable LockState> backupLockedSettings;
                        // Any other dialog response returns false without the error dialog and
                        // without touching locks.
                        if (dialog.getDialogResponse() == FindNearValueClockOutputDialog.DialogResponseClockOutput.UNLOCK_ALL) {
                            backupLockedSettings = unlockAllSettings(config);
                        } else if (dialog.getDialogResponse() == FindNearValueClockOutputDialog.DialogResponseClockOutput.UNLOCK_ACTIVE_PATH) {
                            backupLockedSettings = unlockAllSettingsOnPath(config, setting);
                        } else
                            return false;

                        // Restore the setting in config, but it's unlocked now ...
                        config.restoreLockState(setting, lockState);

                        // Try again!
                        if (findNearValueWorker(setting, config, changeListener))
                            return true;
                        else {
                            // After the retry fails, the other settings get back their saved lock
                            // states and control falls through to the not-found dialog. On success
                            // they stay unlocked.
                            importBackupLockedSettings(config, backupLockedSettings);
                        }
                    }
                    // Reached for settings that are not clock outputs, and for clock outputs after
                    // the retry failed.
                    MessageDialog.openError(shell, Messages.get().SettingsEditorHelper_FindNearValue,
                                            MessageFormat.format(UtilsText.safeString(Messages.get().SettingsEditorHelper_FindNearValue_ErrorMessage_NotFound), requestedValue));
                }
            }

            return false;
        }
        return true;
    }

    /**
     * Finds first achievable value near the requested one.
     *
     * @param setting setting including requirements for search
     * @param config the current configuration
     * @param changeListener {@link IValueChangeListener} for callbacks
     * @return whether the search was found
     */
    private static boolean findNearValueWorker(@NonNull ISetting setting, @NonNull IClocksConfig config, @Nullable IValueChangeListener changeListener)
    {
        // Unsupported settings, or a search returning null, leave the configuration untouched and
        // return false.
        if (setting.isFindNearValueSupported()) {
            SettingValue value = config.findNearValue(setting);
            SettingsConfig settingsConfig = config.getSettingsConfig();

            if (value != null) {
                settingsConfig.setSettingValue(setting, value);
                // The value is stored first and then recomputed with the lock held, so errors are
                // checked against the recomputed state.
                config.recomputeWithLock(setting);

                // If it is an invalid result
                if (config.getErrorsAsText(setting.getName()) != null) {
                    // The found value stays applied to the configuration when returning false
                    // here. findNearValueOrRestore puts back the previous value, but findNearValue
                    // does not.
                    return false;
                }

                IClocksProfile profile = config.getProfile(); // Notify autocode
                if (profile != null) {
                    profile.regenerateCode();
                }

                if (changeListener != null) {
                    // Callbacks run in one transaction, and the lock state is read after the
                    // recompute above.
                    UiController.getInstance().runTransaction(() -> {
                        changeListener.onValueChanged(setting, value); // Required callback handling.
                        // Update locked state.
                        Boolean isLocked = config.getSettingsConfig().isLocked(setting);
                        changeListener.onLockChanged(setting, isLocked);
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Either finds a value (if possible) in the setting lock mode or restores its previous value
     *
     * @param setting the current setting
     * @param config the active configuration
     * @param changeListener the main change listener
     * @param shell the associated shell if present
     * @param value the new value
     */
    public static void findNearValueOrRestore(@NonNull ISetting setting, @NonNull IClocksConfig config,
                                              @Nullable IValueChangeListener changeListener, @Nullable Shell shell, @NonNull SettingValue value)
    {
        // Save current state:
        SettingsConfig settingsConfig = config.getSettingsConfig();
        // Value and lock state are captured before the requested value overwrites them.
        SettingValue prevValue = settingsConfig.getSettingValue(setting);
        LockState prevLockState = settingsConfig.getLockState(setting);

        // Prepare require/lock state on the requested value:
        settingsConfig.setSettingValue(setting, value);
        // findNearValue takes the requested value for its error text from the lock state when one
        // exists.
        settingsConfig.lockSetting(setting);

        // Try to find it
        if (!findNearValue(setting, config, changeListener, shell)) {
            // Restore requested value if it failed.
            config.setSettingValue(setting, prevValue, false, false);
        }
        // Ensure that previous lock state is preserved
        restoreLockState(config, setting, prevLockState, true);
        // The lock state is restored on both success and failure, and the listener is told the
        // final lock even without a UI action.
        if (changeListener != null) {
            // We set the lock without UI control or others; we must force UI update of lock. guaranteed lock state at the end.
            Boolean isLocked = config.getSettingsConfig().isLocked(setting);
            changeListener.onLockChanged(setting, isLocked);
        }
    }

    /**
     * Performs a "greedy" Find Near Value operation on the supplied clock output frequency setting.
     * The operation is carried out in one step.
     * If the Find Near Value operation succeeds, additional checks are carried out to ensure a valid range is set.
     *
     * @param setting {@link ISetting} object
     * @param config {@link IClocksConfig} object
     * @param listener {@link IValueChangeListener} that is notified of the value change
     * @param from {@link Frequency} representing the smallest value in the range
     * @param to {@link Frequency} representing the largest value in the range
     */
    public static void findValueInRange (@NonNull ISetting setting, @NonNull IClocksConfig config, @Nullable IValueChangeListener listener, @NonNull Frequency from, @NonNull Frequency to)
    {
        // Heuristic: Within a range, select mid-point first.
        BigRational rangeSize = to.getValue().subtract(from.getValue());
        BigRational halveRangeSize = rangeSize.divide(2);
        BigRational rationalTo = to.getValue();
        // The midpoint is to - (to - from) / 2. For example, from 10 and to 20 give size 10, half
        // 5, middle 15. Reversed bounds, 20 and 10, give size -10, half -5 and the same middle 15.
        BigRational middle = rationalTo.subtract(halveRangeSize);

        // Document the current state
        String oldValue = getValue(setting, config);
        LockState oldLock = config.getSettingsConfig().getLockState(setting);

        // 1. Try value in the mid -> might be easier than targeting boundary condition.
        setValue(setting, config, middle.toString(), null);
        // Null listener and null shell mean no dialogs and no retry with unlocking. Only the plain
        // search is attempted here.
        boolean success = findNearValue(setting, config, null, null);

        // 2. Check result and its bounds. Start with success flag, but check the boundary condition for max/min
        String newValue = getValue(setting, config);
        // A null parse result counts as failure. The bounds check that follows accepts the new
        // frequency between from and to in either order, matching the midpoint formula.
        Frequency newFrequency = Frequency.parse(newValue);
        // Must be a valid answer from the FNV operation and lie within the range bounds
        if (!success || newFrequency == null || !((newFrequency.compareTo(from) >= 0 && newFrequency.compareTo(to) <= 0) || (newFrequency.compareTo(to) >= 0 && newFrequency.compareTo(from) <= 0))) {
            // Restore values here
            MessageDialog.openError(GuiController
                    .getActiveShell(), Messages.get().SettingsEditorHelper_FindNearValue, MessageFormat.format(Messages.get().SettingsEditorHelper_FindNearValue_ErrorMessage_NotFound, new StringBuilder(from.toString()).append("-")  //$NON-NLS-1$
                            .append(to.toString()).toString()));
            // The old value is set before the old lock state is restored, and the restore is the
            // step that recomputes.
            setValue(setting, config, oldValue, null);
            restoreLockState(config, setting, oldLock, true);
        } else // else change the value in the GUI and finish.
        {
            // Notify change listener about the change:
            if (listener != null) {
                // The lock is reported as TRUE unconditionally, relying on setValue above having
                // locked the setting.
                UiController.getInstance().runTransaction(() -> {
                    listener.onValueChanged(setting, config.getSettingsConfig().getSettingValue(setting)); // Required callback handling.
                    // Update locked state.

                    listener.onLockChanged(setting, Boolean.TRUE);
                });
            }
        }
    }

    /**
     * Gets string representation of possible values of a setting for a combo box.
     *
     * @param setting the {@link ISetting setting for which the possible values are needed}.
     *
     * @return The string representation of the setting's possible values
     *         or {@code null} when the setting is not possible to determine.<br>
     *         <b>The value is updated automatically.</b>
     */
    @SuppressWarnings({"null", "nullness"})
    public static String @Nullable [] getUiValuesForCombo (@NonNull ISetting setting)
    {
        // Without an active configuration there is no list to offer, and null is returned.
        IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
        return (activeConfig == null) ? null : getUiValuesForCombo(setting, activeConfig);
    }

    /**
     * Gets string representation of possible values of a setting for a combo box.
     *
     * @param setting the {@link ISetting setting for which the possible values are needed}.
     * @param config the {@link IClocksConfig configuration} for which the values are needed.
     *
     * @return The string representation of the setting's possible values
     *         or {@code null} when the setting is not possible to determine.<br>
     *         <b>The value may not be updated automatically.</b>
     */
    public static @NonNull String @Nullable [] getUiValuesForCombo (@NonNull ISetting setting, @NonNull IClocksConfig config)
    {
        @NonNull
        String @Nullable [] values = null;
        List<SettingValue> allowedValues = setting.getValues(config);
        // Large lists are not offered in a combo when suppression is allowed
        if ((allowedValues != null) && (!setting.isComboSuppressionAllowed() || (allowedValues.size() <= 256))) {
            // With suppression allowed, a list longer than 256 entries falls through to the range
            // branch, which applies the same 256 cap to the step count.
            values = new String[allowedValues.size()];
            for (int i = 0; i < allowedValues.size(); i++) {
                String allowedValue = allowedValues.get(i).getUiValue();
                values[i] = allowedValue;
            }
        } else {
            Range range = setting.getRangeOfValues(config);
            if (range != null) {
                // Number of grid points is (max - min) / step + 1, floored. For example, min 0,
                // max 8, step 1 gives 9 entries, while min 0, max 10, step 4 gives 3.5, floored to
                // 3 (0, 4, 8).
                BigRational steps = range.getMax().subtract(range.getMin()).divide(range.getStep()).add(BigRational.ONE);
                long stepsLong = (long) Math.floor(steps.doubleValue());
                // Large lists are not offered in a combo when suppression is allowed
                if (!setting.isComboSuppressionAllowed() || (stepsLong <= 256)) {
                    values = new String[(int) stepsLong];
                    for (int i = 0; i < stepsLong; i++) {
                        BigRational numericalValue = range.getMin().add(new BigRational(i).multiply(range.getStep()));
                        SettingValue parsedValue = setting.parseValue(numericalValue.toString(), config);
                        // Entries that fail to parse become empty strings so that each index still
                        // equals min + index * step. setValue uses the same formula when given an
                        // Integer position.
                        values[i] = ((parsedValue == null) ? "" : parsedValue.getUiValue()); //$NON-NLS-1$
                    }
                }
            }
        }
        if (values != null && values.length != 0) {
            // Only the first entry goes through getUiValueToShow, so "/ 0" is shown as the
            // disabled label only at index 0. Entries elsewhere keep their raw text.
            values[0] = SettingEditorHelper.getUiValueToShow(setting, values[0]);
        }
        return values;
    }

    /**
     * Gets string representation of the setting's range used in tool tip.
     *
     * @param setting the {@link ISetting setting for which the tool tip is needed}.
     *
     * @return The string representation of the setting's tool tip or {@code null} when no tool tip should be shown.<br>
     * <b>The value may not be updated automatically.</b>
     */
    public static @Nullable String getEditorToolTip (@NonNull ISetting setting)
    {
        // Without an active configuration no tool tip is shown.
        IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
        return (activeConfig == null) ? null : getEditorToolTip(setting, activeConfig);
    }

    /**
     * Gets string representation of the setting's range used in tool tip.
     *
     * @param setting the {@link ISetting setting for which the tool tip is needed}.
     * @param config {@link IClocksConfig} object
     *
     * @return The string representation of the setting's tool tip or {@code null} when no tool tip should be shown.<br>
     * <b>The value may not be updated automatically.</b>
     */
    public static @Nullable String getEditorToolTip (@NonNull ISetting setting, @NonNull IClocksConfig config)
    {
        StringBuilder toolTipBuilder = new StringBuilder();
        String allowedValueDescription = setting.getAllowedValueDescription(config);
        if (!UtilsText.isEmpty(allowedValueDescription)) {
            toolTipBuilder.append(allowedValueDescription);
        }
        if (setting.getElement() instanceof Prescaler) {
            Prescaler prescaler = (Prescaler) setting.getElement();
            IConfigElement master = prescaler.getMasterIfCorrect(config);
            if (master != null) {
                ModelCreationI.ScaleData data = prescaler.createScaleData(config);
                String messageHead = "This divider belongs to clock group controlled by " + master.getName() + ". Allowed values are: "; //$NON-NLS-1$ //$NON-NLS-2$
                if (data.scalelist != null) {
                    // Scale values are printed as longs, so any fractional part is dropped.
                    toolTipBuilder.append(messageHead + UtilsText.join(data.scalelist.stream().map(x -> String.valueOf(x.longValue())), ", ")); //$NON-NLS-1$
                    String result = UtilsText.convertLineEndings(toolTipBuilder.toString(), "<br/>"); //$NON-NLS-1$
                    // Returns early with the scale list. The range text is skipped and the result
                    // does not go through ToolTipFormatter.
                    return result.isEmpty() ? null : result;
                }
            }
        }

        Range range = setting.getRangeOfValues(config);
        if (range != null) {
            SettingValue valueForMin;
            SettingValue valueForMax;
            SettingValue valueForStep;
            // Frequency ranges are formatted as frequency text before parsing, and other ranges as
            // plain rationals.
            if (range.isFrequency()) {
                valueForMin = setting.parseValue(Converter.toFrequency(range.getMin()), config);
                valueForMax = setting.parseValue(Converter.toFrequency(range.getMax()), config);
                valueForStep = setting.parseValue(Converter.toFrequency(range.getStep()), config);
            } else {
                valueForMin = setting.parseValue(range.getMin().toString(), config);
                valueForMax = setting.parseValue(range.getMax().toString(), config);
                valueForStep = setting.parseValue(range.getStep().toString(), config);
            }
            // If min, max or step fails to parse, no range text is added.
            if (valueForMin != null && valueForMax != null && valueForStep != null) {
                if (toolTipBuilder.length() > 0) {
                    toolTipBuilder.append("\n"); //$NON-NLS-1$
                }
                // Equal min and max show a single allowed value instead of a range.
                if (valueForMin.equals(valueForMax)) {
                    toolTipBuilder.append(MessageFormat.format(Messages.get().SettingsEditorHelper_OnlyOneAllowedValue, valueForMin.getUiValue()));
                } else if (!valueForStep.getUiValue().equals("* 0")) //$NON-NLS-1$
                {
                    toolTipBuilder.append(MessageFormat.format(Messages.get().SettingsEditorHelper_AllowedValuesFromToWithStep, valueForMin.getUiValue(), valueForMax.getUiValue(), valueForStep.getUiValue()));
                } else // Step of zero. Alert the user that the range is first/last/unknown
                {
                    toolTipBuilder.append(MessageFormat.format(Messages.get().SettingEditorHelper_AllowedValuesRational, valueForMin.getUiValue(), valueForMax.getUiValue(), valueForStep.getUiValue()));
                }
            }
        }
        String toolTip = toolTipBuilder.toString();
        toolTip = UtilsText.convertLineEndings(toolTip, "<br/>"); //$NON-NLS-1$
        return (toolTip.isEmpty()) ? null : ToolTipFormatter.format(toolTip);
    }

    /**
     * Sets the value of a setting.
     * <p>
     * The supported types of {@code value} objects:
     * <ul>
     * <li>{@link String} is a common way to set a value, but sometimes some additional information is needed, so it must have the same format as getShowValue return, refer to
     * {@link #getUiValueToShow(ISetting, String)}.</li>
     * <li>{@link Integer} {@code value} is used along with a combo box for a setting, see also {@link #getUiValuesForCombo(ISetting)}.</li>
     * </ul>
     * </p>
     *
     * @param setting the {@link ISetting}
     * @param config the {@link IClocksConfig configuration} to modify
     * @param value the new {@code value} to set.
     * @param changeListener optional callback for handling successfully set value
     *
     * @return {@code true} when the value was changed, {@code false} otherwise.
     */
    public static boolean setValue (@NonNull ISetting setting, @NonNull IClocksConfig config, @Nullable Object value, @Nullable IValueChangeListener changeListener)
    {
        SettingValue prevValue = config.getSettingsConfig().getSettingValue(setting);
        LockState lockState = config.getSettingsConfig().getLockState(setting);
        if (setting.isUserLockable() && lockState != null) {
            // For a user-lockable setting that is locked, the new value is compared against the
            // locked value rather than the current computed value.
            prevValue = lockState.getValue();
        }
        SettingValue selectedValue = null;
        if (value instanceof Integer) {
            int valuePos = (((Integer) value).intValue());
            // A negative combo index means no selection, and nothing is changed.
            if (valuePos < 0) {
                return false;
            }
            List<SettingValue> allowedValues = setting.getValues(config);
            if (allowedValues != null) {
                // An index past the end of the list leaves selectedValue null, which returns false
                // below.
                if ((valuePos >= 0) && (valuePos < allowedValues.size())) {
                    selectedValue = allowedValues.get(valuePos);
                }
            } else {
                Range range = setting.getRangeOfValues(config);
                if (range != null) {
                    Object valueToParse;
                    if (range.isFrequency()) {
                        // Same mapping as the combo range list: index i selects min + i * step.
                        valueToParse = Converter.toFrequency(range.getMin().add(new BigRational(valuePos).multiply(range.getStep())));
                    } else {
                        valueToParse = range.getMin().add(new BigRational(valuePos).multiply(range.getStep())).toString();
                    }
                    selectedValue = setting.parseValue(valueToParse, config);
                }
            }
        } else {
            // Any value that is not an Integer must be a String.
            assert value instanceof String;
            String stringValue = getValueToSet(setting, (String) value);
            selectedValue = setting.parseUiValue(stringValue, config);
            // Text that does not parse exactly falls back to the nearest valid UI value.
            if (selectedValue == null) { // try find near value
                selectedValue = setting.findNearestUiValue(stringValue, config);
            }
        }
        // Unchanged or unusable input returns before any lock, event or code regeneration.
        if (selectedValue == null || selectedValue.equals(prevValue)) {
            return false;
        }
        UiController.getInstance().setLastlyChangedSetting(setting.getId());
        if (setting.isUserLockable()) {
            // Only the co-lockers are locked here (coLockersOnly is true), without events.
            // Comparing against the locked value above keeps a repeated entry from locking
            // anything.
            lockSynchronously(setting, config, true, false, true, changeListener);
        }
        boolean canSet;
        // Output frequencies, except clock output and clock source settings, are set through
        // trySetSettingValue, which can refuse the value. All other settings are set directly.
        if (setting.getType().equals(SettingType.FREQUENCY_OUTPUT) && !( (setting instanceof ClockOutputSetting) || (setting instanceof ClockSourceSetting))) {
            canSet = config.trySetSettingValue((OutputFrequencySetting) setting, selectedValue, true, true);
            // If the value unchanged try to show nice dialog
            if (!canSet) {
                // A disabled element only gets an error dialog, with no attempt to unlock or
                // search.
                if (setting.isEnabled(config)) {
                    // Trying to change the frequency outputs of an output that cannot be changed
                    if (!config.canChangeOutput(setting)) {
                        LockedElementDialog dialog = new LockedElementDialog(GuiController.getActiveShell(), setting.getElement().getName());
                        dialog.open();
                        if (dialog.getDialogResponse() == LockedElementDialog.DialogResponseLockedElement.UNLOCK_ELEMENT_SETTINGS) {
                            // The returned backup map is dropped, so the settings unlocked here
                            // stay unlocked even if the retry below fails again.
                            unlockSettingsElement(config, setting.getElement());
                            canSet = config.trySetSettingValue((OutputFrequencySetting) setting, selectedValue, true, true);
                        }
                    }
                    if (!canSet) {
                        if (setting.isFindNearValueSupported()) {
                            // canSet stays false after this dialog. Success is then decided by the
                            // value comparison below.
                            FindNearValueDialog dialog = new FindNearValueDialog(GuiController.getActiveShell(), 0, setting, selectedValue, config);
                            dialog.open();
                        } else {
                            MessageDialog.openError(GuiController.getActiveShell(), Messages.get().SettingEditorHelper_InvalidFreqTitle,
                                                    MessageFormat.format(Messages.get().SettingEditorHelper_InvalidFreqMessage, selectedValue.getUiValue(), setting.getName()));
                        }
                    }
                } else {
                    MessageDialog.openError(GuiController.getActiveShell(), Messages.get().SettingEditorHelper_DisabledElementTitle, MessageFormat.format(Messages.get().SettingEditorHelper_DisabledElementMessage, setting.getElement().getID()));
                }
            }

        } else {
            IElement element = setting.getElement();
            if (element instanceof ClockOutput && setting instanceof ClockOutputSetting) // ClockOutput + ClockOutputSetting
                config.enableElementsOnPath((ClockOutput) element); // Enable the elements on path for correct parsing

            // Blocking the event handling performed by setSettingValue, to do it manually via runTransaction
            SettingValue fValue = selectedValue;
            GuiController.getInstance().runBlocking(m ->
            {
                config.setSettingValue(setting, fValue, true, true);
            });
            canSet = true;
        }
        // A value also counts as changed when trySetSettingValue failed but the stored value now
        // differs from prevValue.
        if (canSet || !prevValue.equals(config.getSettingsConfig().getSettingValue(setting))) {
            IClocksProfile profile = config.getProfile(); // Regenerate code.
            if (profile != null) {
                profile.regenerateCode();
            }
            if (changeListener != null) {
                SettingValue finalValue = selectedValue;
                UiController.getInstance().runTransaction(() -> {
                    changeListener.onValueChanged(setting, finalValue); //Required callback handling.
                    Boolean isLocked = config.getSettingsConfig().isLocked(setting); //Update locked state.
                    // Lock notifications are sent only for user-lockable settings.
                    if (setting.isUserLockable()) {
                        changeListener.onLockChanged(setting, isLocked); //Notify lock UI change
                    }
                });
            }
            return true;
        } // Else:
        return false;
    }

    /**
     * Sets the value of a setting.
     * <p>
     * The supported types of {@code value} objects:
     * <ul>
     * <li>{@link String} is a common way to set a value, but sometimes some additional information is needed, so it must have the same format as getShowValue return, refer to
     * {@link #getUiValueToShow(ISetting, String)}.</li>
     * <li>{@link Integer} {@code value} is used along with a combo box for a setting, see also {@link #getUiValuesForCombo(ISetting)}.</li>
     * </ul>
     * </p>
     *
     * @param setting the {@link ISetting}
     * @param value the new {@code value} to set.
     * @param changeListener optional callback for handling successfully set value
     *
     * @return {@code true} when the value was changed, {@code false} otherwise.
     */
    public static boolean setValue (@NonNull ISetting setting, @Nullable Object value, @Nullable IValueChangeListener changeListener)
    {
        IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
        if (activeConfig != null) {
            return setValue(setting, activeConfig, value, changeListener);
        }
        return false;
    }

    public static boolean setValues (@NonNull List<@NonNull ISetting> settings,
                                     @NonNull String value, @Nullable IValueChangeListener changeListener)
    {
        IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
        if (activeConfig != null) {
            return setValues(settings, activeConfig, value, changeListener);
        }
        return false;
    }

    private static boolean setValues (List<@NonNull ISetting> settings, @NonNull IClocksConfig config,
                                      @NonNull String value, @Nullable IValueChangeListener changeListener)
    {
        ISetting lastSetting = null;
        SettingValue lastValue = null;
        for (ISetting setting : settings) { // For all selected node and using worker properly ...
            SettingValue prevValue = config.getSettingsConfig().getSettingValue(setting); // Skip settings with same value.
            // Settings whose text does not parse, or whose value is unchanged, are skipped.
            SettingValue newValue = setting.parseUiValue(value, config); // null skips
            if (newValue != null && !newValue.equals(prevValue)) {
                // No recompute is done per setting. A single recompute after the loop covers all
                // changed settings.
                config.setSettingValue(setting, newValue, false, false);
                lastSetting = setting;
                lastValue = newValue;
            }
        }
        if (lastSetting != null) {
            config.recompute(null);
            IClocksProfile profile = config.getProfile(); // Regenerate code.
            if (profile != null) {
                profile.regenerateCode();
            }
            // Only the last changed setting is recorded and reported to the listener, even when
            // several changed.
            config.getSettingsConfig().addLastlyChangedSetting(lastSetting, lastValue);
            if (changeListener != null && lastValue != null) {
                ISetting lastSettingToSet = lastSetting;
                SettingValue lastValueToSet = lastValue;
                UiController.getInstance().runTransaction(() -> {
                    changeListener.onValueChanged(lastSettingToSet, lastValueToSet); //Required callback handling.
                });
            }
        }
        // Returns false when no setting changed; then no recompute or regeneration happens.
        return (lastSetting != null);
    }

    /**
     * Locks a synchronous lock sibling or itself (lock or unlock) or both (the lockers)
     * This is the core method, the others delegate to this
     *
     * @param setting the setting to lock/unlock
     * @param clocksConfig the current configuration
     * @param lock {@code true} if locking is required otherwise {@code false}
     * @param fireEvents whether selection update listeners should be fired
     * @param coLockersOnly whether only co-lockers should be unlocked; {@code false} if co-lockers and parent should be locked/ unlocked
     * @param changeListener the main change listener
     */
    public static void lockSynchronously (@NonNull ISetting setting, @NonNull IClocksConfig clocksConfig,
                                          boolean lock, boolean fireEvents, boolean coLockersOnly, @Nullable IValueChangeListener changeListener)
    {
        Collection<@NonNull ISetting> coLockers = setting.getSynchronousLockers();
        // Boxed once for the listener callbacks below.
        Boolean checkedLock = lock;
        assert checkedLock != null;
        // With coLockersOnly, the setting itself keeps its lock state and only its co-lockers
        // change.
        if (!coLockersOnly) {
            if (lock) {
                clocksConfig.lockSetting(setting);
            } else {
                // Unlocking passes false as the recompute flag; this method never recomputes, so
                // callers must.
                clocksConfig.unlockSetting(setting, false);
            }
            if (fireEvents && changeListener != null) {
                changeListener.onLockChanged(setting, checkedLock);
            }
        }
        // Lock the co-lockers ...
        for (ISetting coLocker : coLockers) {
            if (lock) {
                clocksConfig.lockSetting(coLocker);
            } else {
                clocksConfig.unlockSetting(coLocker, false);
            }
            if (fireEvents && changeListener != null) {
                changeListener.onLockChanged(coLocker, checkedLock);
            }
        }

    }

    /**
     * Locks a setting or unlocks it depending on the current state
     *
     * @param setting the setting to lock/unlock
     * @param clocksConfig the current configuration
     * @param lock {@code true} if locking is required otherwise {@code false}
     * @param changeListener the main change listener
     */
    public static void lockSetting (@NonNull ISetting setting, @NonNull IClocksConfig clocksConfig, boolean lock, @Nullable IValueChangeListener changeListener)
    {
        // Locks or unlocks the setting and its co-lockers without lock events. The listener gets
        // only the value change at the end.
        lockSynchronously(setting, clocksConfig, lock, false, false, changeListener);
        UiController.getInstance().setLastlyChangedSetting(setting.getId());
        GuiController.getInstance().runBlocking(m ->
        {
            // Recompute and code regeneration run inside runBlocking, so the recompute reflects
            // the lock change above.
            clocksConfig.recompute(setting);
            IClocksProfile profile = clocksConfig.getProfile();
            if (profile != null) {
                profile.regenerateCode();
            }
        });
        if (changeListener != null) {
            changeListener.onValueChanged(setting, clocksConfig.getSettingsConfig().getSettingValue(setting));
        }
    }

    /**
     * Gets a string representation of a setting based on the setting type
     * Represents the value of the setting when locked (if applicable)
     *
     * @param setting the setting to evaluate
     * @param clocksConfig the current configuration
     * @return a string representation of the value in the setting
     */
    public static @NonNull String getValue (@NonNull ISetting setting, @NonNull IClocksConfig clocksConfig)
    {
        SettingValue selectedValue = clocksConfig.getSettingsConfig().getSettingValue(setting);
        SettingValue valueToUse = selectedValue;
        // For a locked user-lockable setting, the locked value is shown instead of the computed
        // one.
        if (setting.isUserLockable()) {
            LockState lockState = clocksConfig.getSettingsConfig().getLockState(setting);
            if (lockState != null) {
                valueToUse = lockState.getValue();
            }
        }
        // Output frequencies use the setting's own formatting and skip the prescaler
        // disabled-label replacement.
        if (setting.getType() == SettingType.FREQUENCY_OUTPUT) {
            return setting.toString(valueToUse);
        } else {
            return getUiValueToShow(setting, valueToUse);
        }
    }

    /**
     * Converts raw UI value from the model to a value that's suitable to show on UI.
     * <p>
     * This method converts some model values to UI values in order to make values more visual.
     * But conversion processes also apply conversion that prevents directly sending of the shown value into the model.
     * A conversion to model format for all types in {@link #getUiValueToShow(ISetting, String)} can be done by {@link ISetting#parseUiValue(String, IClocksConfig)}.
     * </p>
     *
     * @param setting the {@link ISetting setting}.
     * @param value the setting's internal UI value.
     *
     * @return the converted value.
     */
    public static @NonNull String getUiValueToShow (@NonNull ISetting setting, @NonNull SettingValue value)
    {
        return getUiValueToShow(setting, value.getUiValue());
    }

    /**
     * Converts raw UI value from the model to a value that's suitable to show on UI.
     * <p>
     * This method converts some model values to UI values in order to make values more visual.
     * But conversion processes also apply conversion that prevents directly sending of the shown value into the model.
     * A conversion to model format for all types in {@link #getUiValueToShow(ISetting, String)} can be done by {@link ISetting#parseUiValue(String, IClocksConfig)}.
     * </p>
     *
     * @param setting the {@link ISetting setting}.
     * @param value the setting's internal UI value.
     *
     * @return the converted value.
     */
    private static @NonNull String getUiValueToShow (@NonNull ISetting setting, @NonNull String value)
    {
        if (setting instanceof PrescalerSetting) {
            return getReplacedUiValue(value, SettingEditorHelper.ZERO_DIVISION, Messages.get().SettingEditorHelper_Disabled);
        }

        return value;
    }

    /**
     * Converts a value that was shown to user to raw UI value in the model.
     * <p>
     * The method does reverse conversion over {@link #getUiValueToShow(ISetting, String)} method.
     * </p>
     *
     * @param setting the {@link ISetting setting}.
     * @param value the setting's UI value.
     *
     * @return the converted value.
     */
    public static @NonNull String getValueToSet (@NonNull ISetting setting, @NonNull String value)
    {
        if (setting instanceof PrescalerSetting) {
            return getReplacedUiValue(value, Messages.get().SettingEditorHelper_Disabled, SettingEditorHelper.ZERO_DIVISION);
        }

        return value;
    }

    /**
     * Method performs convertion between ui values and disabled state.
     *
     * @param text text value to process
     * @param searchedValue value which needs to be replaced
     * @param replacePattern the pattern used to replace the searched value
     * @return {@code replacePattern} when the trimmed text equals {@code searchedValue}, otherwise {@code text}
     */
    public static @NonNull String getReplacedUiValue (@NonNull String text, @Nullable String searchedValue, @Nullable String replacePattern)
    {
        // The text is trimmed before comparing. A null searchedValue never matches, so the text is
        // returned unchanged.
        if (Objects.equals(text.trim(), searchedValue)) {
            return UtilsText.safeString(replacePattern);
        }

        return text;
    }

    /**
     * Ensure that the previous lock status is preserved
     *
     * @param config the current configuration
     * @param setting the {@link ISetting} that will be locked
     * @param lockState the {@link LockState} to restore
     * @param recompute
     *            {@code true} when recompute is required to refresh values,<br>
     *            {@code false} when recompute will be done later.
     */
    private static void restoreLockState (@NonNull IClocksConfig config, @NonNull ISetting setting, LockState lockState, boolean recompute)
    {
        // A null lock state means the setting was unlocked before, so it is unlocked again.
        if (lockState == null) {
            config.unlockSetting(setting, recompute);
        } else {
            // lockSetting takes no recompute flag. When the accuracy is null, no recompute happens
            // here even if requested.
            config.lockSetting(setting);
            BigRational accuracy = lockState.getAccuracy();
            if (accuracy != null) {
                config.changeLockAccuracy(setting, accuracy, recompute);
            }
        }
    }

    /**
     * Tries to enable the clock output using the output synthesizer that underlies the configuration
     *
     * @param setting the setting (can be any setting - we can call this method from clock config table as well)
     * @param clocksConfig the current configuration
     * @param changeListener the main change listener
     * @param isAdvancedResolver True if this is triggered by the Advanced resolver
     */
    public static void tryEnableOutput (@NonNull ISetting setting, @NonNull IClocksConfig clocksConfig, @Nullable IValueChangeListener changeListener, boolean isAdvancedResolver)
    {
        // Only clock outputs can be enabled. For any other element nothing happens and no listener
        // is called.
        IClockElement clockElement = clocksConfig.getMcu().getClockElement(setting.getElement()
                .getID());
        if (clockElement instanceof ClockOutput) {
            // The configuration must be a ClocksConfig instance; the cast throws otherwise.
            OutputEnabler outputEnabler = new OutputEnabler((ClockOutput) clockElement, (ClocksConfig) clocksConfig);
            final String title = Messages.get().AdvancedResolver_DialogTitle;
            // Display.getCurrent returns null off the UI thread, so this method must be called
            // from the UI thread.
            final Display display = Display.getCurrent();
            final Shell activeShell = display.getActiveShell(); // Retrieve the active shell before executing background action
            Function<@Nullable IProgressMonitor, Void> runEnabler = monitor ->
            {
                boolean outputEnabled = outputEnabler.enableOutput(display, monitor);
                // enableOutput runs in a background job, so dialogs and listener callbacks are
                // sent back to the UI thread.
                display.asyncExec(() ->
                {
                    // The failure dialog needs a non-null, non-canceled monitor. On the RAP path
                    // the monitor is null, so a failed enable notifies the listener instead of
                    // showing a dialog.
                    if (!outputEnabled && (monitor != null) && !monitor.isCanceled() && (activeShell != null)) {
                        showEnableOutputClockFailedDialog(setting.getElement().getID(), activeShell, isAdvancedResolver);
                    } else if (changeListener != null) {
                        changeListener.onValueChanged(setting, clocksConfig.getSettingsConfig().getSettingValue(setting)); // Required callback handling.
                    }
                });
                return null;
            };
            // Under RAP the work runs through a UI job with a null monitor. Otherwise a
            // user-visible Eclipse job is scheduled.
            if (Rap.isActive()) {
                UIJobHelper.runUIJob(() -> runEnabler.apply(null), title, true, display);
            } else {
                Job job = Job.create(title, runEnabler::apply);
                job.setUser(true);
                job.schedule();
            }
        }
    }

    public static @NonNull SettingValueDialog createSettingValueInputDialog (@NonNull ISetting setting, @NonNull IClocksConfig config, @NonNull Shell shell)
    {
        return SettingValueDialog.getDialogForSetting(shell, setting,
                                                      MessageFormat.format(Messages.get().SettingsTable_SetValueOfSetting, setting.getName()),
                                                      Messages.get().SettingsTable_ValueIsNotValid + "\n" + setting.getAllowedValueDescription(config)); //$NON-NLS-1$
    }

    public static void showEnableOutputClockFailedDialog (@NonNull String outputName, @NonNull Shell shell, boolean isAdvancedResolver)
    {
        String title = Messages.get().SettingsEditorHelper_EnableOutput_ErrorTitle;
        if (isAdvancedResolver) {
            title = Messages.get().SettingsEditorHelper_AdvancedResolver_ErrorTitle;
        }
        String errorMessage = Messages.get().SettingsEditorHelper_EnableOutput_ErrorMessage; // Error message
        // Both title and message are formatted with the output name as the first argument.
        MessageDialog.openError(shell, UtilsText.safeString(MessageFormat.format(title, outputName)), UtilsText.safeString(MessageFormat.format(errorMessage, outputName)));
    }

    /**
     * Static helper; not instantiated.
     */
    private SettingEditorHelper ()
    {
    }
}
