/*
 * Exposes the CDT launch plugin's shared main-tab image through one static accessor.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import org.eclipse.cdt.launch.internal.ui.LaunchImages;
import org.eclipse.swt.graphics.Image;

public class S32DebuggerFlashLaunchImages {


	public static Image getMainTabImage() {
		return LaunchImages.get(LaunchImages.IMG_VIEW_MAIN_TAB);
	}
}
