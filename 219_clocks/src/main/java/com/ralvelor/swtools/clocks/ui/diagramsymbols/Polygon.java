/*
 * A closed shape given by a list of corner points in diagram space. draw maps the corners to
 * canvas space, fills them when the style's fill is not transparent, then outlines them. The
 * bounding box is rebuilt from the corners in the constructor and after applyTransform, and
 * isHitBy uses it as a quick reject before an exact point-in-polygon test. The corner list is kept
 * as passed in, changed in place by applyTransform and returned by getHullPoints.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.clocks.ui.diagram.Style;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;

public class Polygon extends GraphicalElement {

	@NonNull
	List<@NonNull Point2D> mCorners;

	public Polygon(@NonNull final List<@NonNull Point2D> cornersDS) {
		super();
		mCorners = cornersDS;
		calculateBB();
	}
	
	@Override
	/**
	 * Draws Polygon
	 * 
	 */
	public void draw(final AffineTransform transform, final PaintEvent e, final DiagramStyleProvider styleProvider) {
		final @NonNull Point2D[] cornersCS = new Point2D[mCorners.size()];
		transform.transform(mCorners.toArray(new Point2D[mCorners.size()]), 0, cornersCS, 0, mCorners.size());
		final int[] unrolledCornersCS = unroll(cornersCS);
		final Style style = styleProvider.getStyle(this, mDrawState);

		// The fill is drawn before the outline so the outline stays visible on top.
		if (!style.Fill.isTransparent()) {
			style.Fill.set(e);
			e.gc.fillPolygon(unrolledCornersCS);
			style.Fill.unset(e);
		}

		style.LineStyle.set(e);
		int origLineCap = e.gc.getLineCap();
		e.gc.setLineCap(SWT.CAP_ROUND);
		e.gc.drawPolygon(unrolledCornersCS);
		e.gc.setLineCap(origLineCap);
		style.LineStyle.unset(e);
	}
	
	@Override
	protected GraphicalElement makeCopy() {
		List<@NonNull Point2D> corners = new ArrayList<>();

		for (Point2D p : mCorners) {
			// Fresh points are needed because applyTransform changes corners in place and would
			// otherwise move the original too.
			Point2D tmp = new Point2D.Double(p.getX(), p.getY());
			corners.add(tmp);
		}
		
		return new Polygon(corners);
	}

	@Override
	public boolean isHitBy(Point2D p) {
		if (!mBoundingBoxDS.isHitBy(p))
			return false;

		boolean inside = false;

		final double x = p.getX();
		final double y = p.getY();

		// Ray casting: each edge from corner j to corner i, starting with the closing edge from
		// the last corner back to the first, toggles inside when it crosses the horizontal line
		// through p to the right of p. For the square (0,0),(2,0),(2,2),(0,2) and p=(1,1), only
		// the edge at x=2 passes, so inside ends true.
		int j = mCorners.size() - 1;
		for (int i = 0; i < mCorners.size(); i++) {
			if (((mCorners.get(i).getY() > y) != (mCorners.get(j).getY() > y))
					&& (x < (mCorners.get(j).getX() - mCorners.get(i).getX()) * (y - mCorners.get(i).getY()) / (mCorners.get(j).getY() - mCorners.get(i).getY()) + mCorners.get(i).getX()))
				inside = !inside;
			j = i;
		}

		return inside;
	}

	@Override
	public void applyTransform(AffineTransform transformDS) {
		for (Point2D point : mCorners) {
			transformDS.transform(point, point);
		}
		calculateBB();
	}

	protected void calculateBB() {
		// Starting from the extremes lets any real corner replace them, and min/max already give
		// ordered corners.
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		for (Point2D point : mCorners) {
			minX = Math.min(minX, point.getX());
			minY = Math.min(minY, point.getY());
			maxX = Math.max(maxX, point.getX());
			maxY = Math.max(maxY, point.getY());
		}

		mBoundingBoxDS.setTopLeftCorner(minX, minY);
		mBoundingBoxDS.setBottomRightCorner(maxX, maxY);
	}
	
	@Override
	public @NonNull List<@NonNull Point2D> getHullPoints() {
		return mCorners;
	}
	
	@Override
	public String toString() {
		return (getClass().getSimpleName() + "[" + mCorners.toString() + "]");
	}

}
