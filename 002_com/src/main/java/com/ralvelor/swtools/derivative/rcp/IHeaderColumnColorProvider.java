/*
 * Declares a callback that gives header colors for each SWT column item; the foreground defaults
 * to null.
 */
package com.ralvelor.swtools.derivative.rcp;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Item;

public interface IHeaderColumnColorProvider {
	default Color getForegroundColor(Item column) {
			return null;
	}
	public Color getBackgroundColor(Item column);
}
