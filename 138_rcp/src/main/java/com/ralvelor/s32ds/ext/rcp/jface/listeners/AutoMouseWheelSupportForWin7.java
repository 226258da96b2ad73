package com.ralvelor.s32ds.ext.rcp.jface.listeners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Scrolls a scrolled composite with the mouse wheel while the cursor is over it, even when the
 * focus is on another control (Windows 7 sends wheel events to the focus control only). Call
 * {@link #dispose()} when the composite is no longer used.
 */
public class AutoMouseWheelSupportForWin7 implements Listener {

	private final ScrolledComposite scrolledComposite;
	private final Display display;

	public AutoMouseWheelSupportForWin7(ScrolledComposite scrolledComposite) {
		this.scrolledComposite = scrolledComposite;
		this.display = scrolledComposite.getDisplay();
		display.addFilter(SWT.MouseWheel, this);
	}

	@Override
	public void handleEvent(Event event) {
		if (scrolledComposite.isDisposed() || !scrolledComposite.isVisible()) {
			return;
		}
		// Events already sent to the composite or its content are scrolled by it.
		if (event.widget instanceof Control && isInside((Control) event.widget)) {
			return;
		}
		Point cursor = display.getCursorLocation();
		Rectangle bounds = display.map(scrolledComposite.getParent(), null, scrolledComposite.getBounds());
		if (!bounds.contains(cursor)) {
			return;
		}
		ScrollBar bar = scrolledComposite.getVerticalBar();
		if (bar == null) {
			return;
		}
		Point origin = scrolledComposite.getOrigin();
		scrolledComposite.setOrigin(origin.x, Math.max(0, origin.y - event.count * bar.getIncrement()));
		event.doit = false;
	}

	private boolean isInside(Control control) {
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == scrolledComposite) {
				return true;
			}
		}
		return false;
	}

	public void dispose() {
		if (!display.isDisposed()) {
			display.removeFilter(SWT.MouseWheel, this);
		}
	}
}
