package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.clocks.ui.diagram.Style;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;

/**
 *  A padlock symbol is drawn 
 *  @see GraphicalElement for more information
 *
 */
public class Lock extends GraphicalElement {
	/** Bottom-left corner coordinates of the rectangle-area in the diagram-space */
	protected @NonNull Point2D mPositionDS;
	/** Width of rectangle-area of the lock */
	protected double mWidth = 8;  
	/** Defines the offset of the arc above the square */
	protected double mArcOffset = 0.75;
	
	/**
	 * The anchor is the bottom-left corner. The lock extends upward by width plus width *
	 * mArcOffset.
	 */
	public Lock(final @NonNull Point2D bottomLeftCorner_DS, final double width) {
		
		this.mPositionDS = bottomLeftCorner_DS;
		this.mWidth = width;
		calculateBB();
	
	}
	
	/**
	 * Draw object
	 *  @param transCSDS Transformation from Diagramspace to Controlspace
	 *  @param e cyclic redraw event, which is propagated to the graphical element
	 *  @param styleProvider fonts and colors 
	 */
	@Override
	public void draw(final @NonNull AffineTransform transCSDS, final @NonNull PaintEvent e,
		final DiagramStyleProvider styleProvider)
		 {
        //get geometry 
        double offset_DC = mArcOffset*mWidth;
        // With width 8, the square spans from y-8 to y, and the arc box starts at y-14 (8 * 0.75 =
        // 6 above the square).
        Point2D rect_TLC_DS = new Point2D.Double(mPositionDS.getX(), mPositionDS.getY() - mWidth);
        Point2D rect_TLC_CS = transCSDS.transform(rect_TLC_DS, null);
        Point2D arc_TLC_DS = new Point2D.Double(rect_TLC_DS.getX(), rect_TLC_DS.getY() - offset_DC);
        Point2D arc_TLC_CS = transCSDS.transform(arc_TLC_DS, null);
        // The height also uses the X scale, so the body stays square.
        int width_CS = (int)(mWidth*transCSDS.getScaleX());
        // A 0-180 degree arc is the top half of its box, so its ends sit at the box's middle. With
        // width 8 at scale 1, that is y-10, and the legs link it to the square's top at y-8.
        int lineEndY = (int)arc_TLC_CS.getY() + width_CS/2;

        //apply style
        Style style = styleProvider.getStyle(this, mDrawState);
        style.Fill.set(e);
        style.LineStyle.set(e);

        //draw lock
        e.gc.drawArc((int)arc_TLC_CS.getX(), (int)arc_TLC_CS.getY(), width_CS, width_CS, 0, 180);
        // The fill is drawn before the outline so the border stays visible.
        e.gc.fillRectangle((int)rect_TLC_CS.getX(), (int)rect_TLC_CS.getY(), width_CS, width_CS);
        e.gc.drawRectangle((int)rect_TLC_CS.getX(), (int)rect_TLC_CS.getY(), width_CS, width_CS);
        e.gc.drawLine((int)rect_TLC_CS.getX(), (int)rect_TLC_CS.getY(), (int)rect_TLC_CS.getX(), lineEndY);
        e.gc.drawLine((int)rect_TLC_CS.getX()+width_CS, (int)rect_TLC_CS.getY(), (int)rect_TLC_CS.getX()+width_CS, lineEndY);

        //remove style
        style.LineStyle.unset(e);
        // Styles are unset in the reverse order they were set.
        style.Fill.unset(e);
    }
	
	/**
	 * Creates a copy of this lock
	 * 
	 */
	@Override
	protected @NonNull GraphicalElement makeCopy() {
		return new Lock(new Point2D.Double(mPositionDS.getX(), mPositionDS.getY()), mWidth);
	}

	@Override
	public void applyTransform(final @NonNull AffineTransform transformDS) {
		// Only the position is transformed. The width stays fixed, so scaling moves the lock
		// without resizing it.
		transformDS.transform(mPositionDS, mPositionDS);
		calculateBB();
	}

	/** set bounding box of the symbol */
	protected void calculateBB() {
		
		// The box height is width * (1 + mArcOffset). For example, width 8 gives a height of 14.
		mBoundingBoxDS.setTopLeftCorner(mPositionDS.getX(), mPositionDS.getY() - mArcOffset*mWidth - mWidth);
		mBoundingBoxDS.setBottomRightCorner(mPositionDS.getX() + mWidth, mPositionDS.getY());
	} 
}
