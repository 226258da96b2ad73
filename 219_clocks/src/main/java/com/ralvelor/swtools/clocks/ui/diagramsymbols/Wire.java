/*
 * Straight line segment between two diagram-space points. It is drawn with the line style for its
 * draw state and is never hit by clicks; transforms move both end points in place.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;

/**
 * Basic connection element of the diagram elements, i.e. symbols
 */
public class Wire extends GraphicalElement {

	// --- fields ---

	@NonNull
	protected Point2D mStartDS, mEndDS;
	
	// --- construction ---

	public Wire(@NonNull Point2D start, @NonNull Point2D end) {
		// End points are kept by reference, so later transforms change the caller's points and the
		// ones returned by getStartDS and getEndDS.
		mStartDS = start;
		mEndDS = end;
	}

	// --- methods ---

	@Override
	public void draw(AffineTransform transform, PaintEvent e, DiagramStyleProvider styleProvider) {

		@NonNull
		Point2D startCS = transform.transform(mStartDS, null);
		@NonNull
		Point2D endCS = transform.transform(mEndDS, null);

		LineStyle style = styleProvider.getStyle(this, mDrawState).LineStyle;
		style.set(e);
		// Canvas coordinates are truncated to int here rather than rounded as in Text.
		e.gc.drawLine((int) startCS.getX(), (int) startCS.getY(), (int) endCS.getX(), (int) endCS.getY());
		style.unset(e);
	}

	@Override
	protected Wire makeCopy() {
		// Fresh points, so the copy can be transformed without moving the original.
		Point2D s = new Point2D.Double(mStartDS.getX(), mStartDS.getY());
		Point2D e = new Point2D.Double(mEndDS.getX(), mEndDS.getY());
		return new Wire(s, e);
	}

	@Override
	public boolean isHitBy(Point2D p) {
		// wires cannot be clicked at the moment
		return false;
	}

	@Override
	public void applyTransform(AffineTransform transformDS) {
		transformDS.transform(mStartDS, mStartDS);
		transformDS.transform(mEndDS, mEndDS);
	}

	public @NonNull Point2D getStartDS() {
		return mStartDS;
	}

	public @NonNull Point2D getEndDS() {
		return mEndDS;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "[" + mStartDS + ", " + mEndDS + "]";
	}
}
