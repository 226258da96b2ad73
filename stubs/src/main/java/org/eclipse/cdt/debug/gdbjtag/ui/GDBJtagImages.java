// Stand-in for CDT's GDBJtagImages: the images of the hardware-debugging launch tabs, taken from
// the platform's debug images.
package org.eclipse.cdt.debug.gdbjtag.ui;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.swt.graphics.Image;

public final class GDBJtagImages {

	private GDBJtagImages() {
	}

	public static Image getDebuggerTabImage() {
		return DebugUITools.getImage(IDebugUIConstants.IMG_ACT_DEBUG);
	}

	public static Image getStartupTabImage() {
		return DebugUITools.getImage(IDebugUIConstants.IMG_ACT_RUN);
	}
}
