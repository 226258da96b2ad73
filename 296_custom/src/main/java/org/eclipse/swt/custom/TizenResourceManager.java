package org.eclipse.swt.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colours used by {@link TizenCombo} for its states: the border line (LINE), the background of the
 * combo, text and arrow (BG) and the foreground of the text and arrow (FONT).
 * <p>
 * The colours are the system colours of the default display, so they follow the platform theme and
 * must not be disposed.
 * </p>
 */
public final class TizenResourceManager {

	/** Drop-down list is open: the selection colours mark the combo as active. */
	public static final Color COMBO_LINE_UNFOLD_COLOR = systemColor(SWT.COLOR_LIST_SELECTION);
	public static final Color COMBO_BG_UNFOLD_COLOR = systemColor(SWT.COLOR_LIST_BACKGROUND);
	public static final Color COMBO_FONT_UNFOLD_COLOR = systemColor(SWT.COLOR_LIST_FOREGROUND);

	/** The combo has focus or its text is being edited. */
	public static final Color COMBO_LINE_EDITABLE_COLOR = systemColor(SWT.COLOR_LIST_SELECTION);
	public static final Color COMBO_BG_EDITABLE_COLOR = systemColor(SWT.COLOR_LIST_BACKGROUND);
	public static final Color COMBO_FONT_EDITABLE_COLOR = systemColor(SWT.COLOR_LIST_FOREGROUND);

	/** Enabled combo without focus and without the mouse over it. */
	public static final Color COMBO_LINE_NORMAL_COLOR = systemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
	public static final Color COMBO_BG_NORMAL_COLOR = systemColor(SWT.COLOR_LIST_BACKGROUND);
	public static final Color COMBO_FONT_NORMAL_COLOR = systemColor(SWT.COLOR_LIST_FOREGROUND);

	/** The mouse is over the combo. */
	public static final Color COMBO_LINE_HOVER_COLOR = systemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
	public static final Color COMBO_BG_HOVER_COLOR = systemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW);
	public static final Color COMBO_FONT_HOVER_COLOR = systemColor(SWT.COLOR_LIST_FOREGROUND);

	/** Disabled combo. */
	public static final Color COMBO_LINE_DIMMED_COLOR = systemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
	public static final Color COMBO_BG_DIMMED_COLOR = systemColor(SWT.COLOR_TEXT_DISABLED_BACKGROUND);
	public static final Color COMBO_FONT_DIMMED_COLOR = systemColor(SWT.COLOR_WIDGET_DISABLED_FOREGROUND);

	private TizenResourceManager() {
	}

	private static Color systemColor(int id) {
		return Display.getDefault().getSystemColor(id);
	}
}
