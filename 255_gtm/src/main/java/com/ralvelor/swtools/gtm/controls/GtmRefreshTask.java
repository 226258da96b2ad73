/*
 * Runs a control's refresh as a JavaFX Task, locking the control so the refresh cannot overlap
 * other code synchronized on that same object.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.utils.Nullable;

import javafx.concurrent.Task;

public class GtmRefreshTask extends Task<@Nullable Void> {

	private final IBaseControl baseControl;

	GtmRefreshTask(final IBaseControl baseControl) {
		this.baseControl = baseControl;
	}

	/**
	 * Refreshes the control while holding its monitor.
	 */
	@Override
	public @Nullable Void call() {

		synchronized (baseControl) {
			baseControl.refresh();
		}

		// A Void result can only be null.
		return null;
	}
}
