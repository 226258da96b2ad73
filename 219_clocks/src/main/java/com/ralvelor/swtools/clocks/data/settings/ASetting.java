/*
 * Supplies the shared behavior behind ISetting for settings tied to an element: description and
 * read-only state come from the element, and most other queries return neutral defaults for
 * subclasses to override. Methods that log the not-implemented message return false or null.
 * Writing is refused by default: isWritable is false, and canWrite and getBitFieldsToWrite throw.
 * The save check compares the setting against the MCU's default config, using lock state for
 * lockable settings locked on either side and plain values otherwise.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.utils.ToolTipBuilder;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Base class for all types of settings. It is used to provide
 * default methods.
 * 
 * 
 */
public abstract class ASetting implements ISetting {

	/**
	 * Set at most once through setSynchronousLockers; null means none were given.
	 */
	@Nullable
	protected Collection<@NonNull ISetting> coLockers = null;
	@NonNull
	protected final IElement element;
	@NonNull
    private static final String NOT_IMPLEMENTED = "Not implemented here.";
	/**
	 * Null until setPowerMode is called; subclasses use it to qualify the name and ID.
	 */
	@Nullable
	protected String powerMode = null;

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(ASetting.class);

	/**
	 * Package-private, so only classes in this package can extend it directly.
	 */
	ASetting(@NonNull IElement element) {
		this.element = element;
	}

	@Override
	public boolean isEnabled(IClocksConfig clocksConfig) {
		LOGGER.info(NOT_IMPLEMENTED);
		return false;
	}

	@Override
	public boolean isEditable(IClocksConfig clocksConfig) {
		return !isReadOnly();
	}

	@Override
	public boolean isReadOnly() {
		return element.isReadOnly();
	}

	@Override
	public @Nullable String getDescription() {
		return element.getDescription();
	}

	@Override
	public SettingValue parseUiValue(String uiValue, IClocksConfig clocksConfig) {
		return new SettingValue(uiValue);
	}

	@Override
	public @Nullable SettingValue parseBfValue(@NonNull Object value, @NonNull IClocksConfig clocksConfig) {
		LOGGER.info(NOT_IMPLEMENTED);
		return null;
	}

	@Override
	public String getAllowedValueDescription(IClocksConfig clocksConfig) {
		return null;
	}

	@Override
	public boolean isVisible(@Nullable IClocksConfig config) {
	    return true;
	}

	@Override
	public SettingValue getDefaultValue(IClocksConfig clockConfig) {
		LOGGER.info(NOT_IMPLEMENTED);
		return null;
	}

	@Override
	public @NonNull SettingType getType() {
		return SettingType.OTHER;
	}

	@Override
	public boolean isUserLockable() {
		return true;
	}

	@Override
	public boolean isLockedByDefault() {
		return false;
	}

	@Override
	public @Nullable SettingValue parseValue(@NonNull Object value, @NonNull IClocksConfig clocksConfig) {
		// Any object is parsed through its toString form, so a number 48 is handled as the UI
		// string "48".
		return parseUiValue(value.toString(), clocksConfig);
	}
	
	
	@Override
	public String toString() {
	    return getId();
	}

	@Override
	public boolean isEditableByDefault() {
		LOGGER.info(NOT_IMPLEMENTED);
		return false;
	}

	@Override
	public @NonNull String toString(@NonNull SettingValue settingValue) {
        return UtilsText.safeString(settingValue.getValue().toString());
	}

	@Override
	public @Nullable SettingValue fromString(@NonNull String string, @NonNull IClocksConfig clocksConfig) {
        // parseValue may yield null, which becomes N_A, so this method does not return null.
        SettingValue result = parseValue(string, clocksConfig);
        if (result == null) {
            result = SettingValue.N_A;
        }
        return result;
	}

	@Override
	public boolean isFindNearValueSupported() {
		return false;
	}

	@Override
	public @Nullable String getToolTipText(@NonNull IClocksConfig clocksConfig) {
		return ToolTipBuilder.create(this, clocksConfig);
	}

	@Override
	public @NonNull IElement getElement() {
		return element;
	}

	@Override
	public @NonNull Collection<@NonNull ISetting> getSynchronousLockers() {
		// Returns an empty list while no lockers were set, so callers need no null check.
		return coLockers != null ? coLockers : Collections.emptyList();
	}

	@Override
	public void setSynchronousLockers(@NonNull Collection<@NonNull ISetting> coLockers) throws IllegalStateException {
		// A second call throws even if it passes the same collection; the collection is stored as
		// given.
		if (this.coLockers != null) {
			throw new IllegalStateException("Synchronous lockers already set.");
		}
		this.coLockers = coLockers;
	}

	@Override
	public boolean isUserEnableable() {
		return false;
	}

	@Override
	public boolean isUserEnabled(@NonNull IClocksConfig config) {
		return config.getSettingsConfig().isUserEnabled(this);
	}

	@Override
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
		return Collections.emptyList();
	}

	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
		return Collections.emptyList();
	}

	@Override
	public @NonNull Collection<@NonNull String> getInfluencedSettings(@NonNull IMcu mcu) {
		return Collections.emptyList();
	}

	@Override
	public boolean canRead(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) {
		return true;
	}

	@Override
	public boolean isWritable() {
		return false;
	}

	@Override
	public boolean canWrite(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds)
			throws UnsupportedOperationException {
		// Every call throws, in line with isWritable returning false here.
		throw new UnsupportedOperationException();
	}

	@Override
	public @NonNull SettingValue createCurrentValue(@NonNull IClocksConfig config) {
		return config.getSettingsConfig().getSettingValue(this);
	}

	@Override
	public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull IClocksConfig config, @NonNull SettingValue value)
			throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	@Override
	public @NonNull Collection<@NonNull ISetting> getReadOnlySettings(@NonNull IClocksConfig config) {
		return Collections.emptyList();
	}
	
	@Override
	public boolean shouldBeSaved(@NonNull IClocksConfig currentConfig) {
		// Gives the same result as settingShouldBeSaved here; a subclass can override either one
		// on its own.
		return settingShouldBeSaved(currentConfig);
	}

	public boolean settingShouldBeSaved(@NonNull IClocksConfig currentConfig) {
		// Hidden settings are never saved.
		if (isVisible(currentConfig)) {
			IClocksConfig defaultConfig = currentConfig.getMcu().getDefaultConfig();
			boolean differs;
			// Lock state is compared only for lockable settings locked in the current or the
			// default config; otherwise the plain values are compared.
			if (isUserLockable() && (currentConfig.isLocked(this) || defaultConfig.isLocked(this))) {
				differs = isLockDifferent(currentConfig, defaultConfig);
			} else {
				differs = isValueDifferent(currentConfig, defaultConfig);
			}
			// A setting the user can enable is also saved when its user-enabled flag differs from
			// the default, even if value and lock match.
			if (differs || (isUserEnableable() && isUserEnableDifferent(currentConfig, defaultConfig))) {
				return true;
			}
		}
		return false;
	}

	protected boolean isLockDifferent(@NonNull IClocksConfig clocksConfig, @NonNull IClocksConfig otherConfig) {
		LockState lockState = clocksConfig.getSettingsConfig().getLockState(this);
		LockState otherLockState = otherConfig.getSettingsConfig().getLockState(this);
		// Two lock states differ when their accuracies differ or, with equal accuracies, when
		// their locked values differ.
		if (lockState != null && otherLockState != null) {
			if (isAccuracyDifferent(lockState, otherLockState)) {
				return true;
			}
			return isValueDifferent(lockState.getValue(), otherLockState.getValue());
		}
		// With at least one side missing, the XOR is true only when exactly one is null; two
		// missing lock states count as equal.
		return lockState == null ^ otherLockState == null;
	}

	protected boolean isValueDifferent(@NonNull IClocksConfig clocksConfig, @NonNull IClocksConfig otherConfig) {
		return isValueDifferent(clocksConfig.getSettingsConfig().getSettingValue(this),
				otherConfig.getSettingsConfig().getSettingValue(this));
	}

	protected boolean isValueDifferent(@NonNull  SettingValue value, @NonNull SettingValue otherValue) {
		// Relies on SettingValue.equals, so that class defines what counts as equal.
		return !value.equals(otherValue);
	}

	protected boolean isAccuracyDifferent(@NonNull LockState lockState, @NonNull LockState otherLockState) {
		BigRational accuracy = lockState.getAccuracy();
		BigRational otherAccuracy = otherLockState.getAccuracy();
		// Both present: they differ only when compareTo is non-zero. One missing: they differ.
		// Both missing: equal.
		if (accuracy != null && otherAccuracy != null) {
			if (accuracy.compareTo(otherAccuracy) != 0) {
				return true;
			}
			return false;
		}
		return accuracy == null ^ otherAccuracy == null;
	}

	protected boolean isUserEnableDifferent(@NonNull IClocksConfig clocksConfig, @NonNull IClocksConfig otherConfig) {
		// XOR is true exactly when one config has the setting user-enabled and the other does not.
		return clocksConfig.getSettingsConfig().isUserEnabled(this) ^ otherConfig.getSettingsConfig().isUserEnabled(this);
	}

	@Override
	public boolean isComboSuppressionAllowed() {
		return false;
	}

	@Override
	public @Nullable Range getRangeOfValues(@NonNull IClocksConfig config) {
		// No range is known by default, so null is returned.
		return null;
	}

	@Override
	public SettingValue findNearestUiValue(@NonNull String uiValue, @NonNull IClocksConfig clocksConfig) {
		return null;
	}

	@Override
	public boolean isPrioritized() {
		return false;
	}

	@Override
	public void setPowerMode(@NonNull String powerModeID) {
		this.powerMode = powerModeID;
	}
	
	@Override
	public @Nullable String getPowerMode() {
		return powerMode;
	}
}
