/*
 * Draws a junction dot at a point held in diagram coordinates; the drawing transform maps it to
 * canvas coordinates at paint time. Its fill comes from the style provider, which gives junctions
 * the shared junction style unless a boundary flag is set. isHitBy always returns false, so hit
 * tests never select a junction.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.Fill;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.GraphicalElement;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;

public class Junction extends GraphicalElement {

    @NonNull
    Point2D       mPositionDS;
    static final double SIZE = 0.6;

    public Junction(@NonNull Point2D position) {
        mPositionDS = position;
    }

    @Override
    public void draw(AffineTransform trans, PaintEvent e, DiagramStyleProvider styleProvider) {
        Point2D centerCS = trans.transform(mPositionDS, null);
        // The radius scales with the X scale only. For example, with scaleX 10 the radius is 6, so
        // a centre at (100, 50) draws an oval at (94, 44) that is 13 pixels wide and high.
        double sizeCS = trans.getScaleX() * SIZE;

        Fill fill = styleProvider.getStyle(this, mDrawState).Fill;
        // Set and unset bracket the fillOval call, so the fill is applied only around this
        // drawing.
        fill.set(e);
        e.gc.fillOval((int) (centerCS.getX() - sizeCS), (int) (centerCS.getY() - sizeCS),
                (int) (2.0 * sizeCS) + 1, (int) (2.0 * sizeCS) + 1);
        fill.unset(e);
    }

    @Override
    protected GraphicalElement makeCopy() {
        // A new point is made, so moving the copy does not move the original.
        Point2D p = new Point2D.Double(mPositionDS.getX(), mPositionDS.getY());
        return new Junction(p);
    }

    @Override
    public void applyTransform(AffineTransform transformDS) {
        // Mutates the stored point in place. Since getPosition returns that same object, callers
        // holding it see the change.
        transformDS.transform(mPositionDS, mPositionDS);
    }

    @Override
    public boolean isHitBy(Point2D p) {
        // a junction is never selectable
        return false;
    }

    public @NonNull Point2D getPosition() {
        return mPositionDS;
    }
}
