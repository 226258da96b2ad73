// Stand-in for CDT's IColorManager: hands out colours for syntax highlighting.
package org.eclipse.cdt.ui.text;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public interface IColorManager {

	Color getColor(RGB rgb);

	void dispose();
}
