package com.ralvelor.swtools.common.uct.controller;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AUctProblemsManager;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;

/**
 * Base controller for UCT tools. It holds the selected MCU, the shared configuration singleton,
 * the last generated code and observable flags for disposed, enabled and saved state.
 */
@NonNullByDefault
public abstract class AUctController extends AController {

    // MCU to configure
    @Nullable
    private IMcu mcu;

    // Shared Configuration
    private final ISharedConfiguration sharedConfig;

    // True after the view has been disposed
    private SimpleBooleanProperty isDisposed = new SimpleBooleanProperty(false);

    // Whether the tool is enabled
    protected SimpleBooleanProperty isEnabled = new SimpleBooleanProperty(true);

    // Whether the tool is switched on for code generation; taken over from the enabled flag when the
    // tool reloads its configuration
    private SimpleBooleanProperty isToolOn = new SimpleBooleanProperty(false);

    /**
     * Starts as a default-built ScriptResult, so it is never null before the first generation.
     */
    private ScriptResult generatedCode;
    private SimpleBooleanProperty isSaved = new SimpleBooleanProperty(false);
    /**
     * Starts true. Changes made through stateShouldUpdate are arbitrated by
     * configurationUpdateSource.
     */
    private AtomicBoolean shouldUpdateConfiguration = new AtomicBoolean(true);
    /**
     * Source that currently owns shouldUpdateConfiguration in stateShouldUpdate; null when no
     * source owns it.
     */
    @Nullable
    private Object configurationUpdateSource = null;

    /**
     * Reference to current problem manager, not null only after problem manager is created
     */
    @Nullable
    protected AUctProblemsManager<?> problemsManager;

    public AUctController() {
        // Every controller refers to the same shared configuration singleton.
        sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        generatedCode = new ScriptResult.Builder().build();
        // There is no MCU until setMcu is called, so getMcu returns null before that.
        mcu = null;
    }

    /*
     *
     *                                  GETTERS & SETTERS
     *
     */

    public @Nullable IMcu getMcu() {
        return mcu;
    }

    public void setMcu(IMcu mcu) {
        this.mcu = mcu;
    }

    /*
     *
     *                                 PUBLIC & PROTECTED METHODS
     *
     */

    /**
     * Get the MCU from the Shared Configuration
     *
     * @param sharedConfig The Shared Configuration
     * @return The Mcu from the Shared Configuration
     */
    protected abstract IMcu getMcuFromSharedConfig(ISharedConfiguration sharedConfig);

    /**
     * Refresh all backup data from new SharedConfiguration saved data (save)
     */
    protected abstract void reloadFromSharedConfig(ISharedConfiguration sharedConfig);

    /**
     * Update the backup data and Shared Configuration Settings (save)
     */
    public abstract void handleSettingChange(int changeType, @Nullable Object changeValue, @Nullable String changeName);

    protected abstract StorageTool storeTool();

    /**
     * Resets the tool settings to the processor defaults
     */
    public abstract void resetToProcessorDefaults();

    public ISharedConfiguration getSharedConfig() {
        return sharedConfig;
    }

    public SimpleBooleanProperty isDisposed() {
        return isDisposed;
    }

    public void setDisposed(boolean value) {
        isDisposed.set(value);
    }

    public SimpleBooleanProperty isToolEnabled() {
        return isEnabled;
    }

    public void setToolEnabled(boolean value) {
        isEnabled.set(value);
    }

    public SimpleBooleanProperty isToolOn() {
        return isToolOn;
    }

    public void setToolOn(boolean value) {
        isToolOn.set(value);
    }

    public ScriptResult getGeneratedCode() {
        return generatedCode;
    }

    public void setGeneratedCode(ScriptResult generatedCode) {
        this.generatedCode = generatedCode;
    }

    public SimpleBooleanProperty isSaved() {
        return isSaved;
    }

    public void setSaved(boolean value) {
        isSaved.set(value);
    }

    public AtomicBoolean getShouldUpdateConfiguration() {
        return shouldUpdateConfiguration;
    }

    public void setShouldUpdateConfiguration(boolean value) {
        shouldUpdateConfiguration.set(value);
    }

    /**
     * Check if the given mcu is supported (is not an empty mcu)
     *
     * @param mcuToCheck Passed mcu to check
     * @return true if supported
     */
    public static boolean isMcuSupported(IMcu mcuToCheck) {
        // Only an EmptyMcu counts as unsupported; every other implementation is accepted.
        return !(mcuToCheck instanceof EmptyMcu);
    }

    /**
     * Check if the selected mcu is supported (has a data file of the given type)
     *
     * @param mcuId identification of the mcu to check
     * @param resourceType type of the data file to look for
     * @return true if supported
     */
    public boolean isMcuSupported(IMcuIdentification mcuId, String resourceType) {
        // An empty result from getDbFile means no data file of that type exists for the MCU.
        return !UtilsText.isEmpty(DataDirectoryUtils.getDbFile(mcuId, resourceType));
    }

    /**
     * In order to avoid loop effect, only one source is allowed to modify {@link AUctController#shouldUpdateConfiguration}
     *
     * @param source - the source which requested the update
     * @param shouldUpdate
     */
    public synchronized void stateShouldUpdate(Object source, boolean shouldUpdate) {
        // The first caller claims ownership and sets the flag. The same source calling again sets
        // the flag and releases ownership. Calls from any other source are ignored while it is
        // owned. For example, A(false) sets false, then B(true) is ignored, then A(true) sets true
        // and frees it.
        if (configurationUpdateSource == null) {
            configurationUpdateSource = source;
        }
        else {
            // Ownership is compared with equals, so an equal but distinct object also counts as
            // the owner.
            if (source.equals(configurationUpdateSource)) {
                configurationUpdateSource = null;
            }
            else {
                return;
            }
        }
        this.shouldUpdateConfiguration.set(shouldUpdate);
    }

    /**
     * Checks the {@link AUctProblemsManager} for all error {@link AUctProblem}'s that have an
     * invalid input value and type {@link com.ralvelor.swtools.common.uct.validation.AUctProblem.Type#INVALID_VALUE}
     * It returns error if any of these invalid values is not a valid numerical.
     * It then checks if the number of these problems plus the problems of the excluded types is equal with the total
     * number of error problems in the specified {@link AUctProblemsManager}
     *
     * @param excludedProblemTypes problem types that are not considered critical
     * @return true if config has a critical error
     */
    protected boolean hasToolCriticalErrors(List<AUctProblem.Type> excludedProblemTypes) {
        if (problemsManager != null) {
            // The list is untyped. Entries that are not AUctProblem count toward its size but
            // never toward the invalid or excluded counts, so any such entry makes the result
            // true.
            List<?> bootToolProblemsList = problemsManager.getProblemsListOfLevelError();
            if (!bootToolProblemsList.isEmpty()) {
                // Keeps only INVALID_VALUE problems that carry a field value.
                List<AUctProblem> aBootProblemList = bootToolProblemsList.stream()
                    .filter(AUctProblem.class::isInstance)
                    .map(AUctProblem.class::cast)
                    .filter(problem -> Objects.nonNull(problem.getInvalidFieldValue())
                        && problem.getType().equals(AUctProblem.Type.INVALID_VALUE))
                    .collect(Collectors.toList());

                List<String> invalidTextFieldsList = new ArrayList<>();
                aBootProblemList.forEach(problem -> {
                    String invalidFieldValue = problem.getInvalidFieldValue();
                    if (invalidFieldValue != null) {
                        invalidTextFieldsList.add(invalidFieldValue);
                    }
                });
                // Counts error problems whose type the caller marked as non-critical.
                long excludedProblemsCount = bootToolProblemsList.stream()
                    .filter(AUctProblem.class::isInstance)
                    .map(AUctProblem.class::cast)
                    .filter(problem -> excludedProblemTypes.contains(problem.getType()))
                    .collect(Collectors.toList())
                    .size();
                // The result is not critical only when every invalid field value is numeric and
                // every error is either an invalid-value problem or of an excluded type. For
                // example, 3 errors made of values "12" and "7" plus 1 excluded gives 2+1=3, which
                // is false; with a third error of another type instead, 2+0 differs from 3, which
                // is true.
                return !invalidTextFieldsList.stream()
                    .allMatch(NumberFormatValidator::isValidNumerical)
                    || (invalidTextFieldsList.size() + excludedProblemsCount) != bootToolProblemsList.size();
            }
            else
                return !bootToolProblemsList.isEmpty();
        }
        // Without a problems manager no errors are known, so the result is not critical.
        return false;
    }
}
