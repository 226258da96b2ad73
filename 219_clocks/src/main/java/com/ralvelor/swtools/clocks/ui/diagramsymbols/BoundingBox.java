package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Stores a 2D bounding box as two Point2D corners in the Display Space.
 *
 */
public class BoundingBox implements ICollidable {

    @NonNull
    private Point2D                mTopLeftCornerDS;

    @NonNull
    private Point2D                mBottomRightCornerDS;

    private boolean                mIsValid;

    /**
     * Corners closer than 0.001 on both axes count as one point, and the box is then invalid.
     */
    private static final double EPSILON = 0.001;

    /**
     * Constructor. Area defined by topLeftCorner and bottomRightCorner values. in the input points.
     *
     * @param topLeftCornerDS
     * @param bottomRightCornerDS
     */
    public BoundingBox(@NonNull Point2D topLeftCornerDS, @NonNull Point2D bottomRightCornerDS) {
        mTopLeftCornerDS = topLeftCornerDS;
        mBottomRightCornerDS = bottomRightCornerDS;
        // The box keeps the passed points themselves, not copies. orderCorners then rewrites them
        // in place, so the caller's objects change, and later changes by the caller move this box.
        calculateValidity();
        // Validity only uses absolute differences, so computing it before reordering gives the
        // same result.
        orderCorners();
    }

    /**
     * Creates an invalid bounding box with both corners at the origin; it stays invalid
     * until its corners are set apart.
     */
    public BoundingBox() {
        mIsValid = false;
        mTopLeftCornerDS = new Point2D.Double();
        mBottomRightCornerDS = new Point2D.Double();
    }

    /**
     * Returns true if the bounding box's width or height differ from zero.
     *
     * @return
     */
    public boolean isValid() {
        return mIsValid;
    }


    /**
     *
     * @return The value of topLeftCornerDS point.
     */
    public @NonNull Point2D getTopLeftCornerDS() {
        return mTopLeftCornerDS;
    }

    /**
     *
     * @return The value of bottomRightCornerDS point.
     */
    public @NonNull Point2D getBottomRightCornerDS() {
        return mBottomRightCornerDS;
    }


    /**
     *
     * @return The value of the center point.
     */
    public @NonNull Point2D getCenterDS() {
        double x = (getTopLeftCornerDS().getX() + getBottomRightCornerDS().getX() ) / 2;
        double y = (getTopLeftCornerDS().getY() + getBottomRightCornerDS().getY() ) / 2;
        return new Point2D.Double(x, y);
    }

    /**
     * Sets the value of topLeftCornerDS to the (x, y) point.
     *
     *
     * @param xDS
     * @param yDS
     */
    public void setTopLeftCorner(double xDS, double yDS) {
        // The setters do not reorder corners. A top-left set below or right of the bottom-right
        // gives a negative width or height, and isHitBy then matches nothing.
        mTopLeftCornerDS.setLocation(xDS, yDS);
        calculateValidity();
    }

    /**
     * Sets the value of bottomRightCornerDS to the (x, y) point.
     *
     *
     * @param xDS
     * @param yDS
     */
    public void setBottomRightCorner(double xDS, double yDS) {
        mBottomRightCornerDS.setLocation(xDS, yDS);
        calculateValidity();
    }

    /**
     * Sets the value of topLeftCornerDS to the given point.
     *
     *
     * @param topLeftDS
     */
    public void setTopLeftCorner(@NonNull Point2D topLeftDS) {
        // Stores the given object itself. A later setTopLeftCorner(x, y) call mutates that same
        // object.
        mTopLeftCornerDS = topLeftDS;
        calculateValidity();
    }

    /**
     *
     * @return Bounding box's width in Display Space.
     */
    public double getWidth() {
        return mBottomRightCornerDS.getX() - mTopLeftCornerDS.getX();
    }

    /**
    *
    * @return Bounding box's height in Display Space.
    */
   public double getHeight() {
       return mBottomRightCornerDS.getY() - mTopLeftCornerDS.getY();
   }

    /**
     * Sets the value of bottomRightCornerDS to the given point.
     *
     *
     * @param bottomRightDS
     */
    public void setBottomRightCorner(@NonNull Point2D bottomRightDS) {
        mBottomRightCornerDS = bottomRightDS;
        calculateValidity();
    }

    /**
     * Returns the bounding box of the merging of this with another specified.
     *
     * @param other the other bounding box to merge this one with
     * @return the bounding box of the merging
     */
    public @NonNull BoundingBox merge(@Nullable BoundingBox
                                            other) {
        // Invalid or null boxes are ignored. The result may be this or other itself rather than a
        // new box, so mutating it mutates an input. Example: (0,0)-(2,2) merged with (1,-1)-(5,1)
        // gives (0,-1)-(5,2).
        if (other != null && other.isValid()) {
            if (!mIsValid) {
                return other;
            }

            double minX = Math.min(mTopLeftCornerDS.getX(), other.getTopLeftCornerDS().getX());
            double maxX = Math.max(mBottomRightCornerDS.getX(), other.getBottomRightCornerDS().getX());

            double minY = Math.min(mTopLeftCornerDS.getY(), other.getTopLeftCornerDS().getY());
            double maxY = Math.max(mBottomRightCornerDS.getY(), other.getBottomRightCornerDS().getY());

            return new BoundingBox(new Point2D.Double(minX, minY),
                                   new Point2D.Double(maxX, maxY));
        } else {
            return this;
        }
    }

    /**
     * Reorders the corners values in order to have topLeft and bottomRight corners representing really the top left hand corner
     * and bottom right hand corner of the bounding box.
     */
    public void orderCorners() {
        double minX = Math.min(mTopLeftCornerDS.getX(), mBottomRightCornerDS.getX());
        double maxX = Math.max(mTopLeftCornerDS.getX(), mBottomRightCornerDS.getX());
        double minY = Math.min(mTopLeftCornerDS.getY(), mBottomRightCornerDS.getY());
        double maxY = Math.max(mTopLeftCornerDS.getY(), mBottomRightCornerDS.getY());
        mTopLeftCornerDS.setLocation(minX, minY);
        mBottomRightCornerDS.setLocation(maxX, maxY);
    }


    /**
     * Draws the box transformed into Canvas Space, filled and/or outlined.
     *
     * @param trans
     * @param e
     * @param fill
     * @param style
     */
    public void draw(@NonNull AffineTransform trans, @NonNull PaintEvent e
            , @Nullable Fill fill, @Nullable LineStyle style) {

        // A null destination makes transform return a new point, so the stored corners are not
        // altered.
        Point2D tlcCS = trans.transform(mTopLeftCornerDS, null);
        Point2D brcCS = trans.transform(mBottomRightCornerDS, null);
        // The size is truncated to int, so fractional pixels are dropped. For example, a width of
        // 9.8 becomes 9.
        Point size = new Point((int)(brcCS.getX() - tlcCS.getX()), (int)(brcCS.getY() - tlcCS.getY()));

        // A null fill or style skips that pass. set and unset bracket each GC call so the GC state
        // is restored afterwards.
        if (fill != null && !fill.isTransparent()) {
            fill.set(e);
            e.gc.fillRectangle((int) tlcCS.getX(), (int) tlcCS.getY(), size.x, size.y);
            fill.unset(e);
        }

        if (style != null) {
            style.set(e);
            e.gc.drawRectangle((int) tlcCS.getX(), (int) tlcCS.getY(), size.x, size.y);
            style.unset(e);
        }
    }

    private void calculateValidity() {
        double diffX = mTopLeftCornerDS.getX() - mBottomRightCornerDS.getX();
        double diffY = mTopLeftCornerDS.getY() - mBottomRightCornerDS.getY();
        // Either axis alone can make the box valid. For example, (0,0)-(0.0005,5) is valid, while
        // (0,0)-(0.0005,0.0005) is not.
        mIsValid = (Math.abs(diffX) > EPSILON) || (Math.abs(diffY) > EPSILON);
    }

    /**
     * Returns whether the point p is contained inside the box or not.
     * @return Boolean
     */
    @Override
    public boolean isHitBy(@NonNull Point2D p) {
        // The edges count as inside. An invalid box is never hit, even at its own corner.
        if(isValid() &&
              (p.getX() >= mTopLeftCornerDS.getX())
           && (p.getX() <= mBottomRightCornerDS.getX())
           && (p.getY() >= mTopLeftCornerDS.getY())
           && (p.getY() <= mBottomRightCornerDS.getY())) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull List<@NonNull Point2D> getHullPoints() {
        // The order is bottom-right, top-left, bottom-left, top-right. The first two are the
        // stored corner objects, not copies.
        List<@NonNull Point2D> points = new ArrayList<>();
        points.add(mBottomRightCornerDS);
        points.add(mTopLeftCornerDS);
        points.add(new Point2D.Double(mTopLeftCornerDS.getX(), mBottomRightCornerDS.getY()));
        points.add(new Point2D.Double(mBottomRightCornerDS.getX(), mTopLeftCornerDS.getY()));
        return points;
    }
}
