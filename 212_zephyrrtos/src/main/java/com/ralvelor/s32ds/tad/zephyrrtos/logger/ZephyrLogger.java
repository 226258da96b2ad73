/*
 * Adapts the shared logger to this plugin. The log directory and the choice to save logs are read
 * from this plugin's preference store, and "zephyr" is given as the prefix for its preference
 * keys.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.logger;

import com.ralvelor.s32ds.tad.common.logger.Logger;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;

import org.eclipse.ui.console.MessageConsole;

/**
 * Zephyr logger.
 */
public class ZephyrLogger extends Logger {

	public ZephyrLogger(MessageConsole messageConsole) {
		super(messageConsole);
	}

	@Override
	protected String getDefaultDirName() {
		return Messages.Log_DirName;
	}

	@Override
	protected String getDirName() {
		return getDirName(Activator.getDefault().getPreferenceStore());
	}

	@Override
	protected boolean mustSaveLogs() {
		return mustSaveLogs(Activator.getDefault().getPreferenceStore());
	}

	@Override
	protected String getPreferencesPrefix() {
		return "zephyr"; //$NON-NLS-1$
	}
}
