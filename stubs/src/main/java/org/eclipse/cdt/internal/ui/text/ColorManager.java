// Part of the CDT UI stand-in: colours by RGB, made once and kept until disposed.
package org.eclipse.cdt.internal.ui.text;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public final class ColorManager implements IColorManager {

	private final Map<RGB, Color> colors = new HashMap<>();

	@Override
	public synchronized Color getColor(RGB rgb) {
		return rgb == null ? null : colors.computeIfAbsent(rgb, key -> new Color(Display.getDefault(), key));
	}

	@Override
	public synchronized void dispose() {
		colors.values().forEach(Color::dispose);
		colors.clear();
	}
}
