/*
 * Measures the current font of a drawable by opening a temporary GC, reading its metrics and
 * disposing the GC before returning them.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;

public class Fonts {

	public static FontMetrics getFontMetrics(Drawable drawable) {
		GC gc = new GC(drawable);
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();
		return fontMetrics;
	}
}
