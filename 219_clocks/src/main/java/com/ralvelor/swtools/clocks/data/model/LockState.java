/*
 * An immutable record of a locked setting, holding the setting, the value it is forced to and an
 * optional required accuracy. The two copy constructors keep the setting and replace either the
 * accuracy or the value.
 */
package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

/**
 * During config creation you can lock a setting to force it to a given state with a required accuracy.
 * LockState stores this information
 */
public class LockState{

	@NonNull
	private final ISetting setting;
	
	@NonNull
	private final SettingValue value;
	
	@Nullable
	private final BigRational accuracy;
	
	public LockState(@NonNull ISetting setting, @NonNull SettingValue value, @Nullable BigRational accuracy) {
		this.setting = setting;
		this.value = value;
		this.accuracy = accuracy;
	}
	
	public LockState(@NonNull LockState oldState, @Nullable BigRational accuracy) {
		// Keeps the setting and value and replaces only the accuracy, which may become null.
		this(oldState.setting, oldState.value, accuracy);
	}
	
	public LockState(@NonNull LockState oldState, @NonNull SettingValue value) {
		// Keeps the setting and accuracy and replaces only the value.
		this(oldState.setting, value, oldState.accuracy);
	}
	
	public @NonNull ISetting getSetting() {
		return setting;
	}
	
	public @NonNull String getUiValue() {
		return this.value.getUiValue();
	}
	
	public @NonNull SettingValue getValue() {
		return value;
	}
	
	public @Nullable BigRational getAccuracy() {
		return accuracy;
	}
	
	@Override
	public String toString() {
		// Gives the value's text, followed by ", accuracy: " and the accuracy only when an
		// accuracy is set.
		return value + (accuracy != null ? ", accuracy: " + accuracy : "");
	}
	
}
