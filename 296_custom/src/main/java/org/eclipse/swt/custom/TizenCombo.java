/*
 * Keeps a bordered drop-down combo styled to match its interaction state, using a four-value state
 * plus an unfold flag that overrides it. Mouse, focus, key and selection listeners on the combo,
 * its text, list and arrow update these fields and call redraw. The paint listener then recolors
 * the children and draws a one-pixel border from the same fields. A display-wide MouseUp filter
 * folds an open popup when a release lands outside the combo, and it is removed on dispose. When
 * the parent is a Tree the constructor returns early, so none of this is installed and getStyle
 * returns 0.
 */
package org.eclipse.swt.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SegmentListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TypedListener;

/**
 * 
 * <code>TizenCombo</code> extends OriginalCCombo. TizenCombo have four states -
 * editable, normal, hover, dimmed.
 * 
 */
public class TizenCombo extends OriginalCCombo {

	/**
	 * Values of comboState, used as switch labels in setBorderColor and changeWidgetColor.
	 */
	private static final int STATE_EDITABLE = 0;
	private static final int STATE_NORMAL = 1;
	private static final int STATE_HOVER = 2;
	private static final int STATE_DIMMED = 3;

	/**
	 * While true, the unfold colors are used whatever comboState holds.
	 */
	private boolean unfold = false;

	private int comboState = STATE_NORMAL;

	/**
	 * Evaluates to 65535.
	 */
	public static final int LIMIT = (1 << 16) - 1;

	/**
	 * Keeps the style the caller passed, including BORDER, which the superclass never receives.
	 */
	private int originalStyle = 0;

	public TizenCombo(Composite parent, int style) {
		// The border bit is removed because paint draws its own border, and double buffering is
		// added; for example, BORDER | READ_ONLY reaches the superclass as READ_ONLY |
		// DOUBLE_BUFFERED.
		super(parent, removeBorderStyle(style | SWT.DOUBLE_BUFFERED));

		// Returning here also skips storing originalStyle, so getStyle and the READ_ONLY check in
		// getCaretPosition see 0.
		if (parent instanceof Tree) {
			return;
		}

		originalStyle = style;

		// Uses two columns, with the text filling the first and the arrow pushed to the end of the
		// second.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 1;
		super.setLayout(gridLayout);

		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		arrow.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		addEventListener();
	}

	@Override
	public int getStyle() {
		return originalStyle;
	}

	static int removeBorderStyle(int style) {
		return style & (~SWT.BORDER);
	}

	private void addEventListener() {
		addListener(SWT.MouseEnter, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				comboState = STATE_HOVER;
				redraw();
			}
		});

		addListener(SWT.MouseExit, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}

				// Child bounds and the event coordinates are both relative to this combo, so
				// leaving the composite onto the text or arrow keeps the hover state.
				for (Control child : getChildren()) {
					if (child.getBounds().contains(new Point(e.x, e.y))) {
						return;
					}
				}
				comboState = STATE_NORMAL;
				redraw();
			}
		});

		addListener(SWT.FocusIn, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				comboState = STATE_EDITABLE;
				redraw();
			}
		});

		addListener(SWT.FocusOut, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				comboState = STATE_NORMAL;
				redraw();
			}
		});

		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e);
			}
		});

		/***************************************************************************
		 * Sub-Component Listener.
		 */

		text.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				comboState = STATE_EDITABLE;
				redraw();
			}
		});

		text.addListener(SWT.KeyDown, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				comboState = STATE_EDITABLE;
				redraw();
			}
		});

		// Choosing an item folds the list, so the border and colors fall back to comboState.
		list.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				unfold = false;
				redraw();
			}
		});

		list.addListener(SWT.FocusIn, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				unfold = true;
				redraw();
			}
		});

		// Losing list focus clears both the unfold flag and any editable or hover state.
		list.addListener(SWT.FocusOut, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				comboState = STATE_NORMAL;
				unfold = false;
				redraw();
			}
		});

		arrow.addListener(SWT.MouseUp, new Listener() {

			public void handleEvent(Event e) {
				if (isDisposed() || !isEnabled()) {
					return;
				}
				unfold = true;
				redraw();
			}
		});

		// Only acts when isHover rejects the coordinates and the popup is dropped; it then clears
		// unfold before closing the popup.
		final Listener mouseUpFilter = new Listener() {

			public void handleEvent(Event e) {
				if (TizenCombo.this == null || isDisposed()
						|| popup.isDisposed()) {
					return;
				}
				if (isHover(e.x, e.y)) {
					return;
				}

				if (!isDropped()) {
					return;
				}
				unfold = false;
				dropDown(false);
			}

		};
		getDisplay().addFilter(SWT.MouseUp, mouseUpFilter);

		// The display outlives the combo, so the filter is removed when the combo is disposed.
		addListener(SWT.Dispose, new Listener() {

			public void handleEvent(Event e) {
				getDisplay().removeFilter(SWT.MouseUp, mouseUpFilter);
			}
		});

	}

	/**
	 * Returns true when 0 < x <= width and 0 < y <= height; for example, with a width of 100, x =
	 * 100 counts but x = 0 does not.
	 */
	protected boolean isHover(int x, int y) {
		Rectangle rect = getBounds();

		if (x > 0 && y > 0 && rect.width >= x && rect.height >= y) {
			return true;
		}
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Setting the current value again returns early, with no recolor or redraw.
		if (super.getEnabled() == enabled) {
			return;
		}
		super.setEnabled(enabled);
		if (enabled) {
			comboState = STATE_NORMAL;
		} else {
			// The disabled state is stored before changeWidgetColor so the dimmed colors are
			// applied straight away.
			comboState = STATE_DIMMED;
		}
		changeWidgetColor();
		redraw();

		// The children are switched after the state colors are set.
		text.setEnabled(enabled);
		arrow.setEnabled(enabled);
		list.setEnabled(enabled);
	}

	private void paint(PaintEvent event) {
		GC gc = event.gc;
		Rectangle rect = getClientArea();
		// Colors are reapplied on every paint, so listeners only have to change the fields and
		// call redraw.
		changeWidgetColor();
		drawBorder(gc, rect);
	}

	private void drawBorder(GC gc, Rectangle rect) {
		// Subtracting 1 keeps the right and bottom edges inside the client area; for example, a
		// 120x24 area gives a border from (0,0) to (119,23).
		Rectangle r = new Rectangle(0, 0, rect.width - 1, rect.height - 1);
		setBorderColor(gc);
		gc.drawRectangle(r);
	}

	private void setBorderColor(GC gc) {
		// The unfold flag takes priority over comboState, matching changeWidgetColor.
		if (unfold) {
			gc.setForeground(TizenResourceManager.COMBO_LINE_UNFOLD_COLOR);
			return;
		}

		switch (comboState) {
		case STATE_EDITABLE:
			gc.setForeground(TizenResourceManager.COMBO_LINE_EDITABLE_COLOR);
			break;
		case STATE_NORMAL:
			gc.setForeground(TizenResourceManager.COMBO_LINE_NORMAL_COLOR);
			break;
		case STATE_HOVER:
			gc.setForeground(TizenResourceManager.COMBO_LINE_HOVER_COLOR);
			break;
		case STATE_DIMMED:
			gc.setForeground(TizenResourceManager.COMBO_LINE_DIMMED_COLOR);
			break;
		}
	}

	private void changeWidgetColor() {
		if (unfold) {
			this.setBackground(TizenResourceManager.COMBO_BG_UNFOLD_COLOR);
			text.setBackground(TizenResourceManager.COMBO_BG_UNFOLD_COLOR);
			text.setForeground(TizenResourceManager.COMBO_FONT_UNFOLD_COLOR);
			arrow.setBackground(TizenResourceManager.COMBO_BG_UNFOLD_COLOR);
			arrow.setForeground(TizenResourceManager.COMBO_FONT_UNFOLD_COLOR);
			return;
		}

		switch (comboState) {
		case STATE_EDITABLE:
			this.setBackground(TizenResourceManager.COMBO_BG_EDITABLE_COLOR);
			text.setBackground(TizenResourceManager.COMBO_BG_EDITABLE_COLOR);
			text.setForeground(TizenResourceManager.COMBO_FONT_EDITABLE_COLOR);
			arrow.setBackground(TizenResourceManager.COMBO_BG_EDITABLE_COLOR);
			// In this state, and in the dimmed state, the arrow foreground uses the line color
			// rather than the font color.
			arrow.setForeground(TizenResourceManager.COMBO_LINE_EDITABLE_COLOR);
			break;
		case STATE_NORMAL:
			this.setBackground(TizenResourceManager.COMBO_BG_NORMAL_COLOR);
			text.setBackground(TizenResourceManager.COMBO_BG_NORMAL_COLOR);
			text.setForeground(TizenResourceManager.COMBO_FONT_NORMAL_COLOR);
			arrow.setBackground(TizenResourceManager.COMBO_BG_NORMAL_COLOR);
			arrow.setForeground(TizenResourceManager.COMBO_FONT_NORMAL_COLOR);
			break;
		case STATE_HOVER:
			this.setBackground(TizenResourceManager.COMBO_BG_HOVER_COLOR);
			text.setBackground(TizenResourceManager.COMBO_BG_HOVER_COLOR);
			text.setForeground(TizenResourceManager.COMBO_FONT_HOVER_COLOR);
			arrow.setBackground(TizenResourceManager.COMBO_BG_HOVER_COLOR);
			arrow.setForeground(TizenResourceManager.COMBO_FONT_HOVER_COLOR);
			break;
		case STATE_DIMMED:
			this.setBackground(TizenResourceManager.COMBO_BG_DIMMED_COLOR);
			text.setBackground(TizenResourceManager.COMBO_BG_DIMMED_COLOR);
			text.setForeground(TizenResourceManager.COMBO_FONT_DIMMED_COLOR);
			arrow.setBackground(TizenResourceManager.COMBO_BG_DIMMED_COLOR);
			arrow.setForeground(TizenResourceManager.COMBO_LINE_DIMMED_COLOR);
			break;
		}
	}

	/**
	 * Return the caret position value of the widget.
	 * 
	 * <p>
	 * 
	 * <b> If the READ_ONLY style is set, return 0.
	 * </b>
	 * 
	 * @return int caret position value
	 */
	public int getCaretPosition() {
		checkWidget();
		// getStyle returns the caller's style, so a READ_ONLY passed to the constructor is honored
		// here.
		if ((getStyle() & SWT.READ_ONLY) != 0) {
			return 0;
		}
		return text.getCaretPosition();
	}

	/**
	 * Add the given the apply segment listener. This method adds the option to
	 * include the apply segment feature
	 * 
	 * @param listener
	 */
	public void addSegmentListener(SegmentListener listener) {
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
			return;
		}
		// Wraps the listener in a TypedListener so it is registered for Segments events.
		addListener(SWT.Segments, new TypedListener(listener));
	}

	/**
	 * Remove the given the apply segment listener. This method removes the
	 * option to include the apply segment feature.
	 * 
	 * @param listener
	 */
	public void removeSegmentListener(SegmentListener listener) {
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
			return;
		}
		// Passes the SegmentListener itself; the SWT removeListener overload for typed listeners
		// finds the TypedListener that wraps it.
		removeListener(SWT.Segments, listener);
	}

}
