// Stand-in for CDT's LaunchImages: images of the C/C++ launch tabs, taken from the platform's
// debug images.
package org.eclipse.cdt.launch.internal.ui;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.swt.graphics.Image;

public final class LaunchImages {

	public static final String IMG_VIEW_MAIN_TAB = IDebugUIConstants.IMG_OBJS_LAUNCH_RUN;

	private LaunchImages() {
	}

	public static Image get(String key) {
		return DebugUITools.getImage(key);
	}
}
