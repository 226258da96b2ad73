/*
 * Base of every drawable diagram part. Each instance gets a bounding box, a dashed outline style
 * for drawing that box, its own DrawState and a sequence number. Hit testing, centre lookup and
 * state updates work on these, and subclasses supply copying and transformation.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState.State;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;

public abstract class GraphicalElement implements ICollidable, IDrawable {
    @NonNull
    LineStyle mBoundingBoxLineStyle;

    @NonNull
    BoundingBox mBoundingBoxDS;

    // All graphical elements are initialized with an empty DrawState object.
    @NonNull
    protected final DrawState mDrawState = new DrawState();

    /**
     * Shared counter handed out in construction order: the first element gets 0, the next 1, and
     * so on.
     */
    protected static long UUID_COUNTER = 0;
    private final long mUUID;

    public GraphicalElement() {
        Color color = new Color(255, 51, 204);
        mBoundingBoxLineStyle = new LineStyle(LineStyle.Style.DASH_LINE, 1, color);
        // Starts as a zero-size box at the origin.
        mBoundingBoxDS = new BoundingBox(new Point2D.Double(), new Point2D.Double());
        mUUID = UUID_COUNTER++;
    }

    public void update(@NonNull State state) {
        mDrawState.update(state);
    }

    public void drawBB(@NonNull AffineTransform transform, @NonNull PaintEvent e) {
        mBoundingBoxDS.draw(transform, e, null, mBoundingBoxLineStyle);
    }

    protected abstract @NonNull GraphicalElement makeCopy();

    public abstract void applyTransform(@NonNull AffineTransform trans);

    @Override
    public boolean isHitBy(@NonNull Point2D p) {
        return mBoundingBoxDS.isHitBy(p);
    }

    public @NonNull BoundingBox getBoundingBoxDS() {
        return mBoundingBoxDS;
    }

    /**
     * Flattens the points into x,y pairs, truncating each coordinate toward zero, so (1.7, -2.3)
     * becomes 1, -2.
     */
    public static int[] unroll(@NonNull Point2D[] points) {
        int[] list = new int[2 * points.length];
        for (int i = 0; i < points.length; i++) {
            list[2 * i] = (int) points[i].getX();
            list[2 * i + 1] = (int) points[i].getY();
        }
        return list;
    }

    /**
     * Returns the box centre only when the box is valid and the element's own hit test accepts
     * that point. A subclass override of isHitBy that excludes the centre therefore makes this
     * null.
     */
    public @Nullable Point2D getCenter() {
        if (mBoundingBoxDS.isValid()) {
            Point2D center = mBoundingBoxDS.getCenterDS();
            if (isHitBy(center)) {
                return center;
            }
        }
        return null;
    }

    public long getUUID() {
        return mUUID;
    }

    public @NonNull DrawState getDrawState() {
        return mDrawState;
    }

}
