package com.ralvelor.swtools.common.ui.utils.swt;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * A tooltip's HTML turned into plain text and style ranges: a bold word after a leading line break
 * stays bold as a whole, and a colour with a zero component is applied.
 */
public class HtmlStyledTextTest {

	@Test
	public void boldWordAfterLeadingBreakKeepsItsWholeRange() {
		HtmlStyledText text = new HtmlStyledText(Display.getDefault());
		text.setText("<br><b>bold</b>"); //$NON-NLS-1$

		assertEquals("bold", text.toPlainText()); //$NON-NLS-1$
		StyleRange[] ranges = text.getStyleRanges();
		assertEquals(1, ranges.length);
		assertEquals(SWT.BOLD, ranges[0].fontStyle);
		assertEquals(0, ranges[0].start);
		assertEquals(4, ranges[0].length);
	}

	@Test
	public void colourWithZeroComponentIsApplied() {
		HtmlStyledText text = new HtmlStyledText(Display.getDefault());
		text.setText("<font color=\"rgb(0, 128, 0)\">green</font>"); //$NON-NLS-1$

		assertEquals("green", text.toPlainText()); //$NON-NLS-1$
		StyleRange[] ranges = text.getStyleRanges();
		assertEquals(1, ranges.length);
		assertEquals(new RGB(0, 128, 0), ranges[0].foreground.getRGB());
	}
}
