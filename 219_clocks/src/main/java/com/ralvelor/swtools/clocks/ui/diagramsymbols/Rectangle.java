/*
 * Axis-aligned box element whose geometry lives entirely in the inherited bounding box. The
 * constructor and applyTransform set its two corners and reorder them. Drawing passes that box the
 * fill and line style looked up for the current draw state, and hit testing goes to the box as
 * well.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.clocks.ui.diagram.Style;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;

public class Rectangle extends GraphicalElement {

	public Rectangle(@NonNull Point2D topLeftCornerDS, @NonNull Point2D bottomRightCornerDS) {
		mBoundingBoxDS.setTopLeftCorner(topLeftCornerDS);
		mBoundingBoxDS.setBottomRightCorner(bottomRightCornerDS);
		// orderCorners runs after both corners are set, as it also does in applyTransform, so the
		// pair is normalised before use.
		mBoundingBoxDS.orderCorners();
	}

	@Override
	public @NonNull Rectangle makeCopy() {

		@NonNull Point2D tlc = (Point2D) mBoundingBoxDS.getTopLeftCornerDS().clone();
		@NonNull Point2D brc = (Point2D) mBoundingBoxDS.getBottomRightCornerDS().clone();
		assert tlc != null;
		assert brc != null;

		return new Rectangle(tlc, brc);
	}

	@Override
	public void applyTransform(AffineTransform transformDS) {
		// Corners are transformed in place, and a rotation or mirror can swap which one is
		// top-left, so they are reordered afterwards: rotating (0,0)-(2,1) by 90 degrees gives
		// corners at (0,0) and (-1,2).
		transformDS.transform(mBoundingBoxDS.getTopLeftCornerDS(), mBoundingBoxDS.getTopLeftCornerDS());
		transformDS.transform(mBoundingBoxDS.getBottomRightCornerDS(), mBoundingBoxDS.getBottomRightCornerDS());
		mBoundingBoxDS.orderCorners();
	}

	@Override
	public void draw(AffineTransform transform, PaintEvent e, DiagramStyleProvider styleProvider) {
		Style style = styleProvider.getStyle(this, mDrawState);

		mBoundingBoxDS.draw(transform, e, style.Fill, style.LineStyle);
	}

	@Override
	public boolean isHitBy(Point2D p) {
		return mBoundingBoxDS.isHitBy(p);
	}

	@Override
	public @NonNull String toString() {
		return getClass().getSimpleName() + "[" + mBoundingBoxDS.getTopLeftCornerDS() + ", "
				+ mBoundingBoxDS.getBottomRightCornerDS() + "]";
	}
}
