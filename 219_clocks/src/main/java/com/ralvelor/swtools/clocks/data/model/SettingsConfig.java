package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The class representing configuration of settings in the model. It contains current model state regarding lock states,
 * error states and setting values.
 */
public final class SettingsConfig implements Cloneable {


	/**
	 * 0.1% default accuracy level for setting locking, for locking frequency settings
	 * (which are usually the outputs)
	 */
	@NonNull
	public static final BigRational DEFAULT_ACCURACY = new BigRational(1, 1000);

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SettingsConfig.class);

	@NonNull
	private final Map<@NonNull ISetting, @Nullable SettingValue> settingValues = new HashMap<>();

	@NonNull
	private final Map<@NonNull ISetting, LockState> lockedSettings = new HashMap<>();

	@NonNull
	private final Set<@NonNull ISetting> nonEditableSettings = new HashSet<>();

	@NonNull
	private final Set<@NonNull ISetting> nonVisibleSettings = new HashSet<>();

	@NonNull
	private final Set<@NonNull ISetting> invalidSettings = new HashSet<>();

	/**
	 * Contains settings the user requested to be enabled
	 */
	@NonNull
	private final Set<@NonNull ISetting> userEnabledSettings = new HashSet<>();

	@NonNull
	private final Map<@NonNull ISetting, @Nullable SettingValue> lastlyChanged = new HashMap<>();



	/**
	 * Sets the value of a setting.
	 *
	 * @param setting
	 *            the settings, not {@code null}
	 * @param value
	 *            the new value for the {@code setting}, not {@code null}
	 */
	public void setSettingValue(@NonNull ISetting setting, @NonNull SettingValue value) {

		// lastlyChanged keeps, per setting, the value it had before the first of a run of changes.
		// For example, going from A to B records A, then C keeps A, and going back to A removes
		// the entry, because the setting is unchanged overall. Setting the current value again
		// leaves lastlyChanged untouched.
		SettingValue currentValue = this.settingValues.get(setting);

		// Check if the requested value is different from the current and last values
		if (!value.equals(currentValue)) {
			// get() returns null both for a missing entry and for a recorded null. So when a
			// setting had no value before its first change, the next differing change records the
			// value current at that time in place of the null.
			SettingValue lastValue = this.lastlyChanged.get(setting);
			if (!value.equals(lastValue)) {
				// different also from the last value, set the last value if not set
				if (lastValue == null) {
					this.lastlyChanged.put(setting, currentValue);
				}
			} else {
				// the same as last value, keep the last value, just remove it from the list of modified
				this.lastlyChanged.remove(setting);
			}
		}

		// The value is stored in every case, even when it equals the current one.
		this.settingValues.put(setting, value);
	}

	public boolean isLastlyChanged(@NonNull ISetting setting) {
		return this.lastlyChanged.containsKey(setting);
	}

	public @NonNull SettingValue getSettingValue(@NonNull ISetting setting) {
		SettingValue settingValue = this.settingValues.get(setting);
		// This never returns null. An unset setting reads as an n/a placeholder, and the
		// placeholder is not stored.
		if (settingValue == null) {
			// The message is logged only when verification is on, and never for the NO_CLOCK
			// output frequency. The supplier form builds the text only if INFO is enabled.
			if (!"NO_CLOCK.outFreq".equals(setting.getId()) && SWToolsProperties.isVerificationOn()) //$NON-NLS-1$
			{
				LOGGER.info(() -> MessageFormat.format("Setting value of \"{0}\" has not been initialized yet.", //$NON-NLS-1$
						setting.getId()));
			}

			// setting has no value => show "n/a" value (frequency variant for output frequency settings)
			return (setting instanceof OutputFrequencySetting) ? SettingValue.FREQ_N_A : SettingValue.N_A;
		}
		return settingValue;
	}

	public boolean isLocked(@NonNull ISetting setting) {
		return this.lockedSettings.containsKey(setting);
	}

	public void lockSettingIfNotLocked(@NonNull ISetting setting) {
		// This keeps an existing lock, including any accuracy set through changeLockAccuracy.
		// lockSetting would rebuild the lock from the current value and the default accuracy.
		if (!this.lockedSettings.containsKey(setting)) {
			lockSetting(setting);
		}
	}

	/**
	 * Clear changes
	 */
	public void clearChanges() {
		this.lastlyChanged.clear();
	}

	public void lockSetting(@NonNull ISetting setting) {
		// Accuracy stays null for every type except FREQUENCY_OUTPUT. The stored value is locked,
		// or the n/a placeholder if no value is set yet. An existing lock for the setting is
		// replaced.
		BigRational accuracy = null;

		// Get the current setting value
		SettingValue value = getSettingValue(setting);

		// Default accuracy is set for outputs only
		if (setting.getType() == SettingType.FREQUENCY_OUTPUT) {
			accuracy = SettingsConfig.DEFAULT_ACCURACY;
		}

		LockState lockState = new LockState(setting, value, accuracy);
		this.lockedSettings.put(setting, lockState);
	}

	public void updateLock(@NonNull ISetting setting, @NonNull SettingValue value) {
		LockState prevState = getLockState(setting);
		// With no lock present, the passed value is ignored and the value currently stored is
		// locked instead.
		if (prevState != null) {
			LockState lockState = new LockState(prevState, value);
			this.lockedSettings.put(setting, lockState);
		} else {
			// When lock is not present, just lock the current value as usual
			lockSetting(setting);
		}
	}

	public void unlockSetting(@NonNull ISetting setting) {
		this.lockedSettings.remove(setting);
	}


	public boolean isEditable(@NonNull ISetting setting) {
		return !this.nonEditableSettings.contains(setting);
	}

	public void addNonEditableSetting(@NonNull ISetting setting) {
		this.nonEditableSettings.add(setting);
	}

	public void removeNonEditableSetting(@NonNull ISetting setting) {
		this.nonEditableSettings.remove(setting);
	}

	/**
	 * Clear set of non-editable settings
	 */
	public void clearNonEditableSettings() {
		this.nonEditableSettings.clear();
	}

	public boolean isVisible(@NonNull ISetting setting) {
		return !this.nonVisibleSettings.contains(setting);
	}

	public void setInvisivbleSettings(@NonNull Set<@NonNull ISetting> invisibles) {
		// This replaces the whole set, so settings missing from the argument become visible.
		nonVisibleSettings.clear();
		nonVisibleSettings.addAll(invisibles);
	}

	public @NonNull Set<@NonNull ISetting> getInvalidSettings() {
		return CollectionsUtils.unmodifiableSet(this.invalidSettings);
	}

	public boolean isInvalid(@NonNull ISetting setting) {
		return this.invalidSettings.contains(setting);
	}

	public void invalidate(@NonNull ISetting setting) {
		this.invalidSettings.add(setting);
	}

	public void validate(@NonNull ISetting setting) {
		this.invalidSettings.remove(setting);
	}

	public void clearInvalid() {
		this.invalidSettings.clear();
	}

	@Override
	protected @NonNull SettingsConfig clone() {
		// Each map and set is copied, so later changes to either config do not affect the other.
		// The keys, values and LockState objects themselves are shared.
		SettingsConfig clone = new SettingsConfig();
		clone.settingValues.putAll(this.settingValues);
		clone.lockedSettings.putAll(this.lockedSettings);
		clone.invalidSettings.addAll(this.invalidSettings);
		clone.userEnabledSettings.addAll(this.userEnabledSettings);
		clone.lastlyChanged.putAll(this.lastlyChanged);
		clone.nonEditableSettings.addAll(this.nonEditableSettings);
		clone.nonVisibleSettings.addAll(this.nonVisibleSettings);

		return clone;
	}

	public @NonNull Map<@NonNull ISetting, LockState> getLockedSettings() {
		return CollectionsUtils.unmodifiableMap(this.lockedSettings);
	}

	public Map<ISetting, SettingValue> getSettingValues() {
		return CollectionsUtils.unmodifiableMap(this.settingValues);
	}

	public @NonNull Map<@NonNull ISetting, @Nullable SettingValue> getLastlyChanged() {
		return CollectionsUtils.unmodifiableMap(this.lastlyChanged);
	}

	/**
	 * Add last changed setting
	 * @param setting the changed setting
	 * @param settingValue the previous value of the setting
	 */
	public void addLastlyChangedSetting(@NonNull ISetting setting, @Nullable SettingValue settingValue) {
		// Unlike setSettingValue, this records the given previous value without any comparison and
		// may record null. A null entry still counts as changed for isLastlyChanged.
		this.lastlyChanged.put(setting, settingValue);
	}

	public @NonNull Set<@NonNull ISetting> getNonEditableSettings() {
		return CollectionsUtils.unmodifiableSet(this.nonEditableSettings);
	}

	public @NonNull Set<@NonNull ISetting> getNonVisibleSettings() {
		return CollectionsUtils.unmodifiableSet(this.nonVisibleSettings);
	}

	public @NonNull Set<@NonNull ISetting> getUserEnabledSettings() {
		return CollectionsUtils.unmodifiableSet(this.userEnabledSettings);
	}

	/**
	 * Return accuracy when setting is locked
	 */
	public @Nullable BigRational getLockAccuracy(@NonNull ISetting setting) {
		LockState lockState = this.lockedSettings.get(setting);
		if (lockState != null) {
			return lockState.getAccuracy();

		} else
			return null;
	}

	public @Nullable LockState getLockState(@NonNull ISetting setting) {
		return this.lockedSettings.get(setting);
	}

	public void setLockState(@NonNull ISetting setting, @NonNull LockState lockState) {
		this.lockedSettings.put(setting, lockState);
	}

	/**
	 * Change the lock accuracy of a locked frequency output setting
	 * @param setting Setting for which method changes the accuracy
	 * @param accuracy the new accuracy
	 */
	public void changeLockAccuracy(@NonNull ISetting setting, @NonNull BigRational accuracy) {

		// Only an existing lock on a FREQUENCY_OUTPUT setting is changed. Anything else is logged
		// and left as it is.
		LockState oldState = this.lockedSettings.get(setting);

		// Only locks for frequency output settings should be changed (explicitly locked outputs)
		if ((oldState != null) && (setting.getType() == SettingType.FREQUENCY_OUTPUT)) {
			LockState newState = new LockState(oldState, accuracy);
			this.lockedSettings.put(setting, newState);

		} else {
			// Trying to set accuracy of invalid setting
			LOGGER.warning("Trying to set accuracy of not-explicitly locked or not-frequency setting: " //$NON-NLS-1$
					+ setting.getId());
		}

	}

	/**
	 * Set setting enabled by user
	 * @param setting the setting
	 * @param enabled whether the user enabled the setting
	 */
	public void setUserEnabled(@NonNull ISetting setting, boolean enabled) {
		if(enabled) {
			userEnabledSettings.add(setting);
		} else {
			userEnabledSettings.remove(setting);
		}
	}

	/**
	 * Is setting enabled by user
	 * @param setting the setting
	 */
	public boolean isUserEnabled(ISetting setting) {
		return userEnabledSettings.contains(setting);
	}

}
