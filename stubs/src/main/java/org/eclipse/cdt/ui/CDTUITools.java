// Stand-in for CDT's CDTUITools: shared helpers of the C/C++ UI.
package org.eclipse.cdt.ui;

import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.cdt.ui.text.IColorManager;

public final class CDTUITools {

	private CDTUITools() {
	}

	public static IColorManager getColorManager() {
		return new CTextTools().getColorManager();
	}
}
