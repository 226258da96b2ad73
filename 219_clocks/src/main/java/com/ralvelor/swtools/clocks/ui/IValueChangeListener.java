package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Receives changes of a single setting: either a new value or a new lock state. Neither argument
 * may be null.
 */
public interface IValueChangeListener {
	/**
	 * Receive a value change of the given setting.
	 * 
	 * @param name
	 *            the changed setting
	 * @param value
	 *            the new value
	 */
	void onValueChanged(@NonNull ISetting name, @NonNull SettingValue value);

	/**
	 * Receive a lock change of the given setting.
	 * 
	 * @param name
	 *            the changed setting
	 * @param lock
	 *            the new lock state
	 */
	void onLockChanged(@NonNull ISetting name, @NonNull Boolean lock);
}
