/*
 * Small SWT font helpers: they create a font from a name, height and style on the default display,
 * measure a font through a temporary GC, and hand out a per-display monospaced font.
 */
package com.ralvelor.s32ds.ext.rcp.ui.resources.fonts;

import com.ralvelor.s32ds.ext.rcp.internal.ui.resources.MonospaceFontUtils;

import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class FontUtils {

	public static Font createFont(String name, int height, int style) {
		FontData fontData = new FontData();
		fontData.setHeight(height);
		fontData.setStyle(style);
		fontData.setName(name);
		FontData[] fontDataArray = new FontData[] { fontData };
		// A new Font is created on every call and is not kept here.
		return new Font(Display.getDefault(), fontDataArray);
	}

	public static FontMetrics getFontMetrics(Drawable drawable, Font font) {
		GC gc = new GC(drawable);
		
		gc.setFont(font);
		FontMetrics fontMetrics = gc.getFontMetrics();
		// The GC exists only to read the metrics and is disposed right away; the returned
		// FontMetrics stays usable without it.
		gc.dispose();
		return fontMetrics;
	}

	public static FontMetrics getFontMetrics(Control control) {
		return getFontMetrics(control, control.getFont());
	}

	/**
	 * Delegates to a per-display cache, so repeated calls with the same display return the same
	 * font.
	 */
	public static Font getMonospacedFont(Display display) {
		return MonospaceFontUtils.getMonospacedFont(display);
	}
}
