/*
 * Gives the console its name and icon. The name is the Log_TadConsole message formatted with the
 * plugin version, as the model also does for its console. The icon is the same Zephyr image.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.model.console;

import com.ralvelor.s32ds.tad.common.model.console.TadConsoleFactory;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Zephyr console factory.
 */
public class ZephyrConsoleFactory extends TadConsoleFactory {

	private static final ImageDescriptor ZEPHYR_IMG = Activator.getDefault()
			.getImageDescriptor("com.ralvelor.s32ds.tad.zephyrrtos.image.zephyr"); //$NON-NLS-1$

	@Override
	protected String getConsoleName() {
		String tadVersion = Activator.getDefault().getVersionAsString();
		return String.format(Messages.Log_TadConsole, tadVersion);
	}

	@Override
	protected ImageDescriptor getConsoleImage() {
		return ZEPHYR_IMG;
	}

}
