package com.ralvelor.s32ds.rcp.modular.installer.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * <p>
 * {@link MIWIndowPageFillLayout} is a wizard-specific layout
 * component. It lays elements one above another without tiling or increasing
 * the size of the wizard window
 * </p>
 */
public class MIWIndowPageFillLayout extends Layout {

	private int valueWidthMrg = 5;
	private int valueHeightMrg = 5;
	private int valueWidthMin = 0;
	private int valueHeightMin = 0;

	/**
	 * Applies each margin on both sides, so a width margin of 5 removes 10 pixels.
	 */
	private static final int KF_INCREASE = 2;

	/**
	 * @param _valueWidthMrg
	 *            Margin by the window width
	 * @param _valueHeightMrg
	 *            Margin by the window height
	 * @param _valueWidthMin
	 *            Minimal wizard page width
	 * @param _valueHeightMin
	 *            Minimal wizard page height
	 */
	public MIWIndowPageFillLayout(int _valueWidthMrg, int _valueHeightMrg, int _valueWidthMin,
			int _valueHeightMin) {
		this.valueWidthMrg = _valueWidthMrg;
		this.valueHeightMrg = _valueHeightMrg;
		this.valueWidthMin = _valueWidthMin;
		this.valueHeightMin = _valueHeightMin;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite,
	 * int, int, boolean)
	 */
	@Override
	public Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Point p = null;
		// Return the hinted size if both hints are given
		if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
			p = new Point(wHint, hHint);
			return p;
		}

		// Takes the largest child in each direction plus both margins. Children of 200x50 and
		// 120x80 with margins of 5 give 210x90. With no children the current client area is used.
		if (composite.getChildren().length > 0) {
			p = new Point(0, 0);
			for (Control c : composite.getChildren()) {
				Point cp = c.computeSize(wHint, hHint, flushCache);
				p.x = getMaxValue(p.x, cp.x);
				p.y = getMaxValue(p.y, cp.y);
			}
			p.x += KF_INCREASE * valueWidthMrg; // Double width margin
			p.y += KF_INCREASE * valueHeightMrg; // Double height margin
		} else {
			p = new Point(composite.getClientArea().width, composite.getClientArea().height);
		}
		// Minimums are applied before single hints, so a given hint overrides the minimum.
		p.x = getMaxValue(p.x, valueWidthMin); // Minimal width
		p.y = getMaxValue(p.y, valueHeightMin); // Minimal height

		if (wHint != SWT.DEFAULT)
			p.x = wHint;
		if (hHint != SWT.DEFAULT)
			p.y = hHint;
		return p;
	}

	private int getMaxValue(int v1, int v2) {
		return Math.max(v1, v2);
	}

	/**
	 * Returns a rectangle that is a visible window, reduced by a margin
	 * 
	 * @param c
	 *            Composite element (wizard shell)
	 * @return client area of the composite reduced by the margins
	 */
	public Rectangle getAreaRectangle(Composite c) {
		// Shrinks the client area by the margin on each side. 400x300 at 0,0 with margins of 5
		// gives 390x290 at 5,5. Nothing clamps the result, so an area narrower than two margins
		// gives a negative width.
		Rectangle rect = c.getClientArea();
		rect.width -= KF_INCREASE * valueWidthMrg;
		rect.height -= KF_INCREASE * valueHeightMrg;
		rect.x += valueWidthMrg;
		rect.y += valueHeightMrg;
		return rect;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Layout#layout(org.eclipse.swt.widgets.Composite,
	 * boolean)
	 */
	@Override
	public void layout(Composite composite, boolean flushCache) {
		Rectangle rect = getAreaRectangle(composite);
		Control[] children = composite.getChildren();
		for (int idx = 0; idx < children.length; ++idx) {
			// Every child gets the same rectangle, so children overlap and stacking order decides
			// which one shows.
			children[idx].setBounds(rect);
		}
	}

	/**
	 * Sizes one page control to its parent's area without touching its siblings.
	 */
	public void setLayoutPageControls(Control c) {
		Composite wizard = c.getParent();
		Rectangle areaRectangle = getAreaRectangle(wizard);
		c.setBounds(areaRectangle);
	}

	public void setPageControlsLocation(Control c) {
		// Only moves the control; its size is left as is.
		c.setLocation(valueWidthMrg, valueHeightMrg);
	}
}
