package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interface for UI Event listeners
 */
public interface IListener {
	/**
	 * Defining method for handling an UI Event.
	 *
	 * @param event the UI Event.
	 */
	public void handle(@NonNull UiEvent event);
}
