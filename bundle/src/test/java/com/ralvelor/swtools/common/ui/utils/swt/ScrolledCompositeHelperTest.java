package com.ralvelor.swtools.common.ui.utils.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Scrolling to a control just added to a view, as a component's array setting does for a new item:
 * the view closed before the deferred scroll runs is left alone.
 */
public class ScrolledCompositeHelperTest {

	@Test
	public void viewClosedBeforeTheScrollRunsThrowsNothing() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		ScrolledComposite scrolled = new ScrolledComposite(shell, SWT.V_SCROLL);
		Composite content = new Composite(scrolled, SWT.NONE);
		new Label(content, SWT.NONE);
		scrolled.setContent(content);

		ScrolledCompositeHelper.scrollToLastControlOfComposite(content);
		shell.dispose();
		while (display.readAndDispatch()) {
			// runs the deferred scroll
		}
	}
}
