package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramCanvas;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.clocks.ui.diagram.Style;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * The position is held by reference and changed in place by initialize and applyTransform, so the
 * caller's point moves too.
 */
public class Text extends GraphicalElement {

	// --- fields ---
	boolean isInitialized = false;

	@NonNull
	Point2D mPosition;

	@NonNull
	protected String mText;
	protected double mStringWidth;
	protected double mStringHeight;

	@NonNull
	protected Font mFont;

	protected static final double FONT_OFFSET = 0.85;
	protected static final double RAP_COEF = Rap.isActive() ? 0.75 : 1.0; // todo: extract better solution for font size in RAP

	private static final double FONT_SCALE_ADJUSTMENT = -0.5;

	// --- construction ---

	public Text(@NonNull Point2D position, @NonNull String text, @NonNull Font font) {
		mPosition = position;
		mText = text;
		mFont = font;

		mPosition.setLocation(mPosition.getX(), mPosition.getY());
	}

	// --- methods ---

	public boolean initialize() {

		// The baseline shift below must happen only once, so initialize returns early once it has
		// succeeded.
		if (isInitialized) {
			return true;
		}

		calculateSize();

		// for reason of internal SWT representation is the position of the text field related to the top left corner and not base point, we have to
		// correct this
		if (isInitialized) {
			// Moves the stored position from the baseline to the top edge, using 0.85 of the
			// measured height.
			mPosition.setLocation(mPosition.getX(), mPosition.getY() - mStringHeight * FONT_OFFSET);
		}

		calculateBB();
		return isInitialized;
	}

	/**
	 * Without an SWT display on the current thread nothing is measured. The size stays zero and
	 * initialize reports false.
	 */
	protected void calculateSize() {

		// we need to check if we are in UI environment
		Display d = Display.getCurrent();
		if (d == null) {
			return;
		}

		isInitialized = true;

		GC gc = new GC(d);
		org.eclipse.swt.graphics.Font f = mFont.getSWTFont();

		gc.setFont(f); // set up font
		Point stringExt = gc.stringExtent(mText);
		gc.dispose();

		// The pixel extent is converted to diagram units by removing the default zoom and the RAP
		// factor.
		mStringWidth = stringExt.x / DiagramCanvas.DEFAULT_ZOOM / RAP_COEF;
		mStringHeight = stringExt.y / DiagramCanvas.DEFAULT_ZOOM / RAP_COEF;
	}

	public int getFontSize(double zoom) {
		// The result is truncated to int. With RAP_COEF 1, zoom 2.5 gives the font height divided
		// by DEFAULT_ZOOM, times 2.
		return (int) ((mFont.getHeight() / DiagramCanvas.DEFAULT_ZOOM / RAP_COEF) * (zoom + Text.FONT_SCALE_ADJUSTMENT));
	}

	@Override
	public void draw(AffineTransform transform, PaintEvent e, DiagramStyleProvider styleProvider) {
		@NonNull
		Point2D posCS = transform.transform(mPosition, null);

		int newFontSize = getFontSize(transform.getScaleX());

		// get styles
		Style style = styleProvider.getStyle(this, mDrawState);

		// Font and line style are set only for this drawString and restored afterwards. The true
		// argument draws the text with a transparent background.
		mFont.set(e, newFontSize);
		style.LineStyle.set(e);
		e.gc.drawString(mText, (int) Math.round(posCS.getX()), (int) Math.round(posCS.getY()), true);
		style.LineStyle.unset(e);
		mFont.unset(e);
	}

	/**
	 * The position a copy starts from: before initialize moved it from the baseline to the top edge.
	 */
	protected Point2D copyOrigin() {
		return new Point2D.Double(mPosition.getX(), isInitialized ? mPosition.getY() + mStringHeight * FONT_OFFSET : mPosition.getY());
	}

	/**
	 * The copy starts uninitialized with zero size and needs its own initialize call.
	 */
	@Override
	protected GraphicalElement makeCopy() {
		Point2D o = copyOrigin();
		String text = new String(mText);
		return new Text(o, text, mFont.makeCopy());
	}

	@Override
	public boolean isHitBy(Point2D p) {
		return false;
	}

	@Override
	public void applyTransform(AffineTransform transformDS) {
		transformDS.transform(mPosition, mPosition);
		calculateBB();
	}

	// recalculates bounding box according to position

	protected void calculateBB() {
		mBoundingBoxDS.setTopLeftCorner(mPosition.getX(), mPosition.getY());
		mBoundingBoxDS.setBottomRightCorner(mPosition.getX() + mStringWidth, mPosition.getY() + mStringHeight);
	}

	public @NonNull String getText() {
		return mText;
	}
}
