/*
 * Applies a thickness, dash style and colour to an SWT graphics context and later restores the
 * context. set stores the context's foreground, line width and platform line style in fields
 * before overwriting them, and unset writes them back. Calls must therefore pair set then unset on
 * the same context, with no nested set on one instance.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.platform.IPlatformSpecific;
import com.ralvelor.swtools.clocks.platform.PlatformSpecificFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;

public class LineStyle {
	
	public enum Style
	{
		SOLID,
		UNUSED1,
		UNUSED2,
		DASH_LINE,
		DASH_LINE2;
	}
	
	private int mThickness;

	private @NonNull Style mStyle;

	private @NonNull Color mColor;

	/**
	 * Context state captured by set and restored by unset; it has no meaning before the first set.
	 */
	int mPrevSWTStyle;
	int mPrevThickness;
	org.eclipse.swt.graphics.@Nullable Color mPrevSWTColor;

	public LineStyle(final @NonNull Style style, final int thickness, final @NonNull Color color) {
		this.mThickness = thickness;
		this.mStyle = style;
		this.mColor = color;
	}

	public void setThickness(final int thickness) {
		this.mThickness = thickness;
	}

	public void setColor(final @NonNull Color color) {
		this.mColor = color;
	}

	public void set(final @NonNull PaintEvent e) {
		GC gc = e.gc;
		assert gc != null;
		IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();

		mPrevSWTColor = gc.getForeground();
		mPrevThickness = gc.getLineWidth();
		mPrevSWTStyle = platformSpecific.getLineStyle(gc);
		e.gc.setLineWidth(mThickness);
		// DASH_LINE2 maps to the same dash as DASH_LINE, and the unused values fall back to solid.
		switch (mStyle) {
		case SOLID:
			platformSpecific.setLineStyleSolid(gc);
			break;
		case DASH_LINE:
			platformSpecific.setLineStyleDash(gc);
			break;
		case DASH_LINE2:
			platformSpecific.setLineStyleDash(gc);
			break;
		default:
			platformSpecific.setLineStyleSolid(gc);
			break;
		}
		e.gc.setForeground(mColor.getSWTColor());

	}

	public void unset(final @NonNull PaintEvent e) {
		GC gc = e.gc;
		assert gc != null;

		// The saved foreground is restored only if it was captured and not disposed since; width
		// and line style are restored unconditionally.
		if(mPrevSWTColor != null && !mPrevSWTColor.isDisposed())
		{
			assert mPrevSWTColor != null;
			gc.setForeground(mPrevSWTColor);
		}

		IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();

		platformSpecific.setLineStyle(gc, mPrevSWTStyle);
		gc.setLineWidth(mPrevThickness);
	}

	public @NonNull Color getColor() {
		return this.mColor;
	}

	/**
	 * Saved context state is not carried over to the copy.
	 */
	public @NonNull LineStyle makeCopy() {
		return new LineStyle(this.mStyle, this.mThickness, mColor.makeCopy());

	}

}
