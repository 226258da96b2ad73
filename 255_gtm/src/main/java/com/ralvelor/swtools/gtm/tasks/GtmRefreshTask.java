package com.ralvelor.swtools.gtm.tasks;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.utils.Nullable;

import javafx.concurrent.Task;

/**
 * Task which refreshes a certain field of a panel containing settings
 *
 */
public class GtmRefreshTask extends Task<@Nullable Void> {
	
	private final IBaseControl baseControl;
	
	/**
	 * Constructor of refresh task
	 * @param baseControl Control to be refreshed
	 */
	public GtmRefreshTask(IBaseControl baseControl) {
		this.baseControl = baseControl;
	}

	@Override
	public @Nullable Void call() {
		
		// Locking on the control keeps refreshes of the same control from several tasks from
		// overlapping.
		synchronized (baseControl) {
			baseControl.refresh();
		}
		
		return null;
	}
}
