/*
 * Labels memory spaces in a column viewer as "name [core]" and greys the text of disabled ones;
 * other elements get the default label.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * A memory space by its name and core; grey while it is disabled.
 */
public class MemorySpaceLabelProvider extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof MemorySpace) {
			MemorySpace space = (MemorySpace) element;
			return space.getName() + " [" + space.getCore() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return super.getText(element);
	}

	@Override
	public Color getForeground(Object element) {
		if (element instanceof MemorySpace && !((MemorySpace) element).isEnabled()) {
			return Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DISABLED_FOREGROUND);
		}
		// Returning null keeps the viewer's default foreground for enabled spaces and for other
		// elements.
		return null;
	}
}
