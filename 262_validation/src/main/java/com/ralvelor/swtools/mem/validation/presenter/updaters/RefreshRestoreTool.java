/*
 * Enables or disables the restore-properties tool on the scenario view when run, and logs a
 * warning instead when the view is disposed or has no scenario view.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.ui.VScenarioView;

import java.util.logging.Logger;

public class RefreshRestoreTool extends AUIRunnable {
	
	private final static Logger LOGGER = LogManager.getLogger(RefreshRestoreTool.class);

	private static void trace(final String message) {
		LOGGER.warning(message);
	}


	private VPresentationModel data;
	// set when to enable/disable restore tool
	private boolean autoRefresh = false;
	private boolean enableTool = false;


	/**
	 * Delegates with false, then sets autoRefresh, so run always enables the tool for instances
	 * built this way.
	 */
	public RefreshRestoreTool(final VPresentationModel _data) {
		this(_data, false);
		autoRefresh = true;
	}


	public RefreshRestoreTool(final VPresentationModel _data, boolean _enableTool) {
		super();
		data = _data;
		this.enableTool = _enableTool;
	}


	@Override
	public void run() {
		// The tool is enabled when enableTool was requested, or when autoRefresh was set by
		// the one-argument constructor.
		enableTool = enableTool || autoRefresh;
		// The view's scenario view is only fetched while the view is alive; each failure path logs
		// a warning and leaves the tool unchanged.
		if (!data.isViewDisposed()) {
			final VScenarioView scenarioView = data.getView().getScenarioView();
			if (scenarioView != null) {
				scenarioView.setRestorePropertiesEnabled(enableTool);
			} else {
				trace(UtilsText.safeString(Messages.RefreshRestoreTool_0)); // scenarioView is null
			}
		} else {
			trace(UtilsText.safeString(Messages.RefreshRestoreTool_1)); // view disposed
		}
	}

}
