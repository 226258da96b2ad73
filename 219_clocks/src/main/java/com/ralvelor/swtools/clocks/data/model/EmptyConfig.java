/*
 * Placeholder clocks configuration that holds an empty computational model for an MCU and a reason
 * text instead of real settings. The reason is reported as name, description and error text. Every
 * mutating call except setProfile does nothing. Queries answer with empty lists, null or false,
 * apart from those that return the reason, the empty model and its MCU, the settings object, the
 * empty ID prefix, the profile or a new storage configuration.
 */
package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ComputationalModel;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EmptyConfig implements IClocksConfig {

    /**
     * Created once per instance and returned as is by getSettingsConfig; nothing in this class
     * adds settings to it.
     */
    @NonNull
    private final SettingsConfig settings = new SettingsConfig();
    @NonNull
    private final ComputationalModel model;
    /**
     * One string serves as name, description and error text; setName and setDescription cannot
     * change it.
     */
    @NonNull
    private final String reason;
    /**
     * The only field that changes after construction; it is null until setProfile is called.
     */
    @Nullable
    private IClocksProfile profile;

    /**
     * The model is built empty for the given MCU, which getMcu later reads back from it.
     */
    public EmptyConfig(@NonNull IMcu mcu, @NonNull String reason) {
        super();
        this.model = ComputationalModel.createEmptyFor(mcu);
        this.reason = reason;
    }

    @Override
    public @NonNull
    SettingsConfig getSettingsConfig() {
        return settings;
    }

    /**
     * Ignores the value and the recompute and lock flags alike, so isLocked stays false and no
     * problem is recorded.
     */
    @Override
    public void setSettingValue(@NonNull ISetting setting, @NonNull SettingValue value, boolean recompute, boolean lock) {
    }

    /**
     * No elements exist, so the path and feed queries below return empty collections or null for
     * any ID.
     */
    @Override
    public @NonNull
    List<@NonNull IClockElement> getPathTo(@NonNull String elementId) {
        return Collections.emptyList();
    }

    @Override
    public @NonNull
    List<@NonNull IClockElement> getPathToOutput(@NonNull String outputId) {
        return Collections.emptyList();
    }

    @Override
    public @NonNull
    Collection<@NonNull IClockElement> getOutputsFedBy(@NonNull String inputId) {
        return Collections.emptyList();
    }

    @Override
    public @Nullable
    IClockElement getInputFeeding(@NonNull String outputId) {
        return null;
    }

    @Override
    public @NonNull
    Collection<@NonNull Collection<@NonNull IClockElement>> getAllOutputPaths() {
        return Collections.emptyList();
    }

    /**
     * Returns the same instance and ignores modelToUse, so the clone shares its profile with the
     * source.
     */
    @Override
    public @NonNull
    IClocksConfig clone(@NonNull ComputationalModel modelToUse) {
        return this;
    }

    /**
     * Equal to the reason, so it is not null here despite the annotation; getError returns the
     * same text.
     */
    @Override
    public @Nullable
    String getErrorText() {
        return reason;
    }

    @Override
    public @Nullable
    String getErrorsAsText(@NonNull String elementId) {
        return null;
    }

    @Override
    public @NonNull
    String getName() {
        return reason;
    }

    @Override
    public @NonNull
    String getDescription() {
        return reason;
    }

    @Override
    public void setName(@NonNull String name) {
    }

    @Override
    public void setDescription(@NonNull String description) {
    }

    /**
     * All recompute overloads are no-ops: nothing is computed and no problem is produced.
     */
    @Override
    public void recompute(@Nullable ISetting prioritizedSetting) {
    }

    @Override
    public void recompute(boolean forceAuto, @Nullable ISetting prioritizedSetting) {
    }

    @Override
    public void recompute(boolean forceAuto, @Nullable ISetting prioritizedSetting, @Nullable Map<@NonNull ISetting, @NonNull StorageClocksIdValue> storageValues) {
    }

    @Override
    public void unlockSetting(@NonNull ISetting setting, boolean recompute) {
    }

    @Override
    public void lockSetting(@NonNull ISetting setting) {
    }

    @Override
    public boolean isLocked(@NonNull ISetting setting) {
        return false;
    }

    @Override
    public void changeLockAccuracy(@NonNull ISetting setting, @NonNull BigRational accuracy, boolean recompute) {
    }

    /**
     * Read through the model rather than a separate field, so it is the MCU the empty model was
     * created for.
     */
    @Override
    public @NonNull
    IMcu getMcu() {
        return model.getMcu();
    }

    @Override
    public void recomputeWithLock(@NonNull ISetting setting, @Nullable BigRational accuracy) {
    }

    @Override
    public void recomputeWithLock(@NonNull ISetting setting) {
    }

    @Override
    public @Nullable
    BigRational findAccuracyThatMeetsRequirement(@NonNull OutputFrequencySetting outputSetting) {
        return null;
    }

    @Override
    public @Nullable
    SettingValue findNearValue(@NonNull ISetting outputSetting) {
        return null;
    }

    @Override
    public boolean isDisabledByDefault(@NonNull IClockElement element) {
        return false;
    }

    @Override
    public void setDisabledByDefault(@NonNull IClockElement element) {
    }

    @Override
    public void setEnabledByDefault(@NonNull IClockElement element) {
    }

    @Override
    public @Nullable
    String getInputIdFeeding(@NonNull String outputId) {
        return null;
    }

    @Override
    public @NonNull
    ComputationalModel getClocksModel() {
        return model;
    }

    /**
     * The model field is final; a replacement is dropped and getClocksModel keeps returning the
     * empty model.
     */
    @Override
    public void setModel(@NonNull ComputationalModel model) {
    }

    @Override
    public @NonNull
    List<@NonNull IDependency> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Builds a new default storage configuration on each call, so changes made to a returned
     * object are not kept.
     */
    @Override
    public StorageClocksConfiguration getStorageConfig() {
        return new StorageClocksConfiguration();
    }

    @Override
    public boolean isSomeSettingLocked() {
        return false;
    }

    @Override
    public @NonNull
    List<@NonNull ClocksProblem> getProblems() {
        return Collections.emptyList();
    }

    @Override
    public @Nullable
    String getWarningsAsText(@NonNull String elementId) {
        return null;
    }

    /**
     * Returns false because the value is never applied.
     */
    @Override
    public boolean trySetSettingValue(@NonNull OutputFrequencySetting setting, @NonNull SettingValue value, boolean recompute,
            boolean lock) {
        return false;
    }

    @Override
    public boolean isMainSettingLocked(@NonNull IElement element) {
        return false;
    }

    /**
     * Stored although every other setter is ignored, so getProfile returns the profile last passed
     * here.
     */
    @Override
    public void setProfile(@Nullable IClocksProfile profile) {
        this.profile = profile;
    }

    @Override
    public IClocksProfile getProfile() {
        return profile;
    }

    @Override
    public boolean isCalledFromDefaultInit() {
        return false;
    }

    @Override
    public void setCalledFromDefaultInit(boolean called) {
    }

    /**
     * Errors and warnings are discarded; getProblems and getProblemsOfElement always return empty
     * lists.
     */
    @Override
    public void addError(@NonNull String element, @Nullable String message, ClocksProblem.@NonNull Type problemType) {
    }

    @Override
    public void addWarning(@NonNull String element, @Nullable String message) {
    }

    @Override
    public @NonNull
    List<@NonNull ClocksProblem> getProblemsOfElement(@NonNull String elementId, int level) {
        return Collections.emptyList();
    }

    @Override
    public @NonNull
    List<@NonNull ClocksProblem> getProblemsOfElement(@NonNull String elementId) {
        return Collections.emptyList();
    }

    @Override
    public @Nullable
    String getError() {
        return getErrorText();
    }

    @Override
    public @Nullable
    String getWarning() {
        return null;
    }

    /**
     * Reports the config as not removable and not callable from default init; getSettingsSummary
     * gives null.
     */
    public boolean isRemovable() {
        return false;
    }

    public boolean canBeCalledFromDefaultInit() {
        return false;
    }

    public String getSettingsSummary() {
        return null;
    }

    @Override
    public boolean canChangeOutput(ISetting setting) {
        return false;
    }

    @Override
    public void lockBitFieldDependencies() {
    }

    @Override
    public void unlockBitFieldDependencies() {
    }

    @Override
    public void removeProblems(@NonNull Collection<@NonNull ClocksProblem> problemsToRemove) {
    }

    @Override
    public void recompute(boolean forceAuto, @Nullable ISetting prioritizedSetting, boolean isImported) {
    }

    @Override
    public boolean isImporting() {
        return false;
    }

    @Override
    public void restoreLockState(@NonNull ISetting setting, @Nullable LockState lockState) {
    }

    @Override
    public void enableElementsOnPath(ClockOutput output) {
    }

    /**
     * Empty prefix; setIdPrefix and setPrefixUserDefined have no effect, so isPrefixUserDefined
     * stays false.
     */
    @Override
    public String getIdPrefix() {
        return "";
    }

    @Override
    public void setIdPrefix(@Nullable String idPrefix) {
    }

    @Override
    public boolean isPrefixUserDefined() {
        return false;
    }

    @Override
    public void setPrefixUserDefined(boolean prefixUserDefined) {
    }

    @Override
    public void addErrorIfInvalidSettingValue(@NonNull ISetting setting, @NonNull SettingValue value) {
    }

    /**
     * There are no bit fields to compute, and the bit-field lock and unlock calls above do nothing
     * either.
     */
    @Override
    public void calculateGlobalBitFields() {
    }
}
