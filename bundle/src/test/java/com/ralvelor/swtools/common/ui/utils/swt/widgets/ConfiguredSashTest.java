/*
 * Creates a ConfiguredSash in a shell laid out with FormLayout, fires a Selection event carrying
 * an x position as a drag does, and checks that the sash's FormData left offset follows it. The
 * shell is disposed in finally, so a failed assertion does not leave it open.
 */
package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Dragging a sash made without its collapser button: the sash moves to where it is dropped.
 */
public class ConfiguredSashTest {

	@Test
	public void sashWithoutCollapserMovesWhenDragged() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FormLayout());
			// The final false builds the sash without its collapser button, the case under test.
			ConfiguredSash sash = new ConfiguredSash(shell, SWT.VERTICAL | SWT.SMOOTH, 0, 0, 100, 0, 30, 0, 180, 180, 180, 30, false);
			shell.setSize(400, 300);
			shell.layout();

			Event drag = new Event();
			drag.x = 120;
			// The event's x of 120 must become the left offset of the sash's FormData.
			sash.notifyListeners(SWT.Selection, drag);

			assertEquals(120, ((FormData) sash.getLayoutData()).left.offset);
		} finally {
			shell.dispose();
		}
	}
}
