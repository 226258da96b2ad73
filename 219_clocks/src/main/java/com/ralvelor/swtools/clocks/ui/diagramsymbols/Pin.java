package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.clocks.ui.diagram.Style;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;

/**
 * A pin is a line segment from mStartDS to mEndDS in diagram space, drawn according to mType. Of
 * all the types, only an ARROW pin reacts to hits.
 */
public class Pin extends GraphicalElement {

	public enum Type {
		NORMAL, 
		DOT, 
		ARROW, 
		UNUSED0, 
		UNUSED1, 
		UNUSED2, 
		CROSS, 
		DOUBLE_ARROW;
	}

	public enum Direction {
		TO_UP,
		TO_DOWN,
		TO_LEFT,
		TO_RIGHT;
	}

	/** Predefined direction arrow size in x axis */
	protected static final double DIRECTION_ARROW_X = 1.5;
	/** Predefined direction arrow size in y axis */
	protected static final double DIRECTION_ARROW_Y = 1;
	/** Predefined height of the arrow */
	protected static final double ARROW_HEIGHT = 2.0;
	/** Predefined size of the left side of the arrow */
	protected static final double ARROW_LEFT_SIZE = 1.2;
	/** Predefined size of the right side of the arrow */
	protected static final double ARROW_RIGHT_SIZE = 1.0;
	
	private static final double DOUBLE_ARROW_SIZE = 1.5;

	/** Logger instance */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(Pin.class);
	
	/** It is input pin.*/
	boolean mInput;

	/** Start point of the line in Diagram space */
	@NonNull
	Point2D mStartDS;

	/** End point of the line in Diagram space */
	@NonNull
	Point2D mEndDS;

	/** Type of the pin */
	@NonNull
	protected Type mType;

	/** Direction of the pin */
	@NonNull
	protected Direction mDir;

	@SuppressWarnings("PMD")
	public Pin(@NonNull final Point2D start, @NonNull final Direction dir, final double size, @NonNull final Type type, final boolean input) {
		super();
		mStartDS = start;
		mType = type;
		
        // End is start moved by size along dir, with y growing downward. For example, start (10,5)
        // TO_UP with size 3 gives end (10,2).
        switch (dir) {
		case TO_UP:
			mEndDS = new Point2D.Double(mStartDS.getX(), mStartDS.getY() - size);
			break;
		case TO_DOWN:
			mEndDS = new Point2D.Double(mStartDS.getX(), mStartDS.getY() + size);
			break;
		case TO_LEFT:
			mEndDS = new Point2D.Double(mStartDS.getX() - size, mStartDS.getY());
			break;
		case TO_RIGHT:
			mEndDS = new Point2D.Double(mStartDS.getX() + size, mStartDS.getY());
			break;
		default:
			mEndDS = new Point2D.Double(mStartDS.getX(), mStartDS.getY());
			break;
		}
        
		mDir = dir;
		mInput = input;
		// calculateBB reads mType and mDir, so it must run after both are assigned.
		calculateBB();
	}

	@SuppressWarnings("PMD")
	public Pin(@NonNull final Point2D start, @NonNull final Point2D end, @Nullable Direction direction, @NonNull final Type type, final boolean input) {
		super();
		mStartDS = start;
		mEndDS = end;

		mType = type;
		// getDir works from mStartDS and mEndDS, which is why both are assigned before this line.
		mDir = (direction == null ? getDir() : direction);
		mInput = input;
		calculateBB();
	}
	
    /**
     * First change coordinates of the source to the CS,
     * then invoke method for drawing the line
     */
	@Override
	public void draw(final AffineTransform transform, final PaintEvent e, final DiagramStyleProvider styleProvider) {
		switch (mType) {
		case NORMAL:
			drawNormal(transform, e, styleProvider);
			break;
		case ARROW:
			drawArrow(transform, e, styleProvider);
			break;
		case DOUBLE_ARROW:
			drawDoubleArrow(transform, e, styleProvider);
			break;
		case DOT: // drawing not implemented now
		case UNUSED0:
		case UNUSED1:
		case UNUSED2:
		case CROSS: // drawing not implemented now
		default:
			// Types without their own drawing log SEVERE when verification is on and WARNING
			// otherwise, then fall back to a plain line.
			LOGGER.log(SWToolsProperties.isVerificationOn() ? Level.SEVERE : Level.WARNING,
					() -> mType + " type of pin not supported. Pin will be drawn as normal");
			drawNormal(transform, e, styleProvider);
			break;
		}
	}

    /**
     * Draws one small triangle in front of pin to indicate signal direction
     * @param transform
     * @param e
     * @param pinPosition Position of the pin on the canvas
     */
    private void drawSignalDirection(@NonNull final AffineTransform transform, @NonNull final PaintEvent e, @NonNull final Point2D pinPosition) {
    	//retrieve the current zoom coefficients
    	double zoomX = transform.getScaleX();
    	double zoomY = transform.getScaleY();
    	
    	//make the arrow xy coordinate
    	Point2D p1, p2, p3;
		// The tip is at pinPosition, the base sits DIRECTION_ARROW_X back along the pin, and the
		// half-width is DIRECTION_ARROW_Y, both scaled by zoom. For example, TO_RIGHT at zoom 2
		// puts the base corners at (x-3, y-2) and (x-3, y+2).
		switch (mDir) {
		case TO_UP:
			p1 = new Point2D.Double(pinPosition.getX(), pinPosition.getY());
			p2 = new Point2D.Double(pinPosition.getX() - DIRECTION_ARROW_Y * zoomX, pinPosition.getY() + DIRECTION_ARROW_X * zoomY);
			p3 = new Point2D.Double(pinPosition.getX() + DIRECTION_ARROW_Y * zoomX, pinPosition.getY() + DIRECTION_ARROW_X * zoomY);
			break;
		case TO_DOWN:
			p1 = new Point2D.Double(pinPosition.getX(), pinPosition.getY());
			p2 = new Point2D.Double(pinPosition.getX() - DIRECTION_ARROW_Y * zoomX, pinPosition.getY() - DIRECTION_ARROW_X * zoomY);
			p3 = new Point2D.Double(pinPosition.getX() + DIRECTION_ARROW_Y * zoomX, pinPosition.getY() - DIRECTION_ARROW_X * zoomY);
			break;
		case TO_LEFT:
			p1 = new Point2D.Double(pinPosition.getX(), pinPosition.getY());
			p2 = new Point2D.Double(pinPosition.getX() + DIRECTION_ARROW_X * zoomX, pinPosition.getY() - DIRECTION_ARROW_Y * zoomY);
			p3 = new Point2D.Double(pinPosition.getX() + DIRECTION_ARROW_X * zoomX, pinPosition.getY() + DIRECTION_ARROW_Y * zoomY);
			break;
		case TO_RIGHT:
			p1 = new Point2D.Double(pinPosition.getX(), pinPosition.getY());
			p2 = new Point2D.Double(pinPosition.getX() - DIRECTION_ARROW_X * zoomX, pinPosition.getY() - DIRECTION_ARROW_Y * zoomY);
			p3 = new Point2D.Double(pinPosition.getX() - DIRECTION_ARROW_X * zoomX, pinPosition.getY() + DIRECTION_ARROW_Y * zoomY);
			break;
		default:
			return;
		}
		
    	//store current background color
    	Color bgColor = e.gc.getBackground();
    	//set background color to signal direction arrow color
    	e.gc.setBackground(e.gc.getForeground());
    	//fill the arrow triangle
    	e.gc.fillPolygon(new int[] {(int)p1.getX(), (int)p1.getY(), (int)p3.getX(), (int)p3.getY(), (int)p2.getX(), (int)p2.getY()});
    	//restore original background color
    	e.gc.setBackground(bgColor);
    }

	/**
	 * Check if it is input pin.
	 * @return true, if it is input pin
	 */
	public boolean isInput() {
		return mInput;
	}

	/**
	 * Draws line from pin start to pin end.
	 * @param transform
	 * @param e
	 * @param styleProvider
	 */
	protected void drawNormal(@NonNull final AffineTransform transform, @NonNull final PaintEvent e, @NonNull final DiagramStyleProvider styleProvider) {
        Point2D startCS = transform.transform(mStartDS, null);
        Point2D endCS = transform.transform(mEndDS, null);

        Style style = styleProvider.getStyle(this, mDrawState);
        
        LineStyle lineStyle = style.LineStyle;
        lineStyle.set(e);
        e.gc.drawLine((int)startCS.getX(),(int)startCS.getY(),(int)endCS.getX(),(int)endCS.getY());
        
        
        //check whether it is input pin and signal direction drawing is enabled from diagram style
        if(mInput && style.isSignalDirectionEnabled) {
        	//store original line cap from eclipse graphics context
	        int origLineCap = e.gc.getLineCap();
	        //Set local line cap from eclipse graphics context to round
	        e.gc.setLineCap(SWT.CAP_ROUND);
	        drawSignalDirection(transform, e, endCS);
	        //restore original line cap
	        e.gc.setLineCap(origLineCap);
        }
        
        // Unset runs only after the line cap has been restored, keeping the set and unset of the
        // style paired around all drawing.
        lineStyle.unset(e);
        
	}

	/**
	 * Calculate direction based on pin start and end
	 * @return calculated direction
	 */
	protected @NonNull Direction getDir() {
		Direction dir;
		
		final double EPSILON = 0.01;
		
		// If the x values differ by less than 0.01, the pin counts as vertical. A zero-length pin
		// therefore yields TO_DOWN.
		if (Math.abs(mStartDS.getX() - mEndDS.getX()) < EPSILON)
			dir = (mStartDS.getY() > mEndDS.getY())? Direction.TO_UP : Direction.TO_DOWN;				
		else 
			dir = (mStartDS.getX() > mEndDS.getX())? Direction.TO_LEFT : Direction.TO_RIGHT;
		
		return dir;
	}
	
	/**
	 * Set direction for this pin Pin.
	 * 
	 * @param direction
	 *            - direction
	 */
	public void setDir(@NonNull final Direction direction) {
		// The bounding box is recomputed so that its head extent follows the new direction.
		mDir = direction;
		calculateBB();
	}
	
	/**
	 * Draw arrow from pin start position.
	 * @param transform
	 * @param e
	 * @param styleProvider
	 */
	protected void drawArrow(@NonNull final AffineTransform transform, @NonNull final PaintEvent e, @NonNull final DiagramStyleProvider styleProvider) {
        final Point2D startCS = transform.transform(mStartDS, null);
        final Point2D endCS = transform.transform(mEndDS, null);

        LineStyle style = styleProvider.getStyle(this, mDrawState).LineStyle;
        style.set(e);
        
        final int origLineCap = e.gc.getLineCap();
        e.gc.setLineCap(SWT.CAP_ROUND);
        
        //draw line
        e.gc.drawLine((int)startCS.getX(),(int)startCS.getY(),(int)endCS.getX(),(int)endCS.getY());
        //draw arrow head
        e.gc.drawPolygon(unroll(getArrowHead(endCS, transform.getScaleX(), mDir)));
        
    	//restore original line cap
        e.gc.setLineCap(origLineCap);
        
        style.unset(e);
	}
	
	private void drawDoubleArrow(@NonNull final AffineTransform transform, @NonNull final PaintEvent e, @NonNull final DiagramStyleProvider styleProvider) {
        final Point2D endCS = transform.transform(mEndDS, null);

        LineStyle style = styleProvider.getStyle(this, mDrawState).LineStyle;
        style.set(e);
        
        final double zoom = transform.getScaleX();
        
        // The rotation is a fixed 90 degrees, so this head always points right whatever mDir is.
        double angleRad = (Math.PI / 2);
        final Point2D p1 = new Point2D.Double(-DOUBLE_ARROW_SIZE * zoom, 0);
        final Point2D p2 = new Point2D.Double(0, -2 * zoom);
        final Point2D p3 = new Point2D.Double(DOUBLE_ARROW_SIZE * zoom, 0);
        
        AffineTransform trans = AffineTransform.getTranslateInstance(endCS.getX(), endCS.getY());
		trans.rotate(angleRad);
        Point2D[] dest = new Point2D[3];
        trans.transform(new Point2D[] { p1, p2, p3 }, 0, dest, 0, 3);
        
        int[] firstArrowPoints = unroll(dest);
        // Three points unroll to 6 ints, and the even indices are x values. The second chevron is
        // shifted left by zoom, truncated to int by the compound assignment; at zoom 2 it lands 2
        // pixels left.
        int[] secondArrowPoints = Arrays.copyOf(firstArrowPoints, 6);
        for (int i = 0; i < secondArrowPoints.length; i++) {
			if ((i % 2) == 0) {
				secondArrowPoints[i] -= zoom;
			}
		}
        
        //draw arrow head
        e.gc.drawPolyline(firstArrowPoints);
        e.gc.drawPolyline(secondArrowPoints);
        
        style.unset(e);
	}
	
	/**
	 * Get arrow head specifically for pin direction in diagram space
	 * @param offsetDS
	 * @param zoom
	 * @param dir
	 * @return Arrow head points in diagram space
	 */
	@SuppressWarnings("PMD")
	protected @NonNull Point2D[] getArrowHead(@NonNull final Point2D offsetDS, final double zoom, @NonNull final Direction dir) {
		// The unrotated triangle points up, with its tip at -ARROW_HEIGHT in y-down coordinates.
		// The rotation angle is 0 for TO_UP, pi for TO_DOWN, pi/2 for TO_RIGHT and -pi/2 for
		// TO_LEFT.
		final Point2D p1 = new Point2D.Double(-ARROW_LEFT_SIZE * zoom, 0);
		final Point2D p2 = new Point2D.Double(ARROW_RIGHT_SIZE * zoom, 0);
		final Point2D p3 = new Point2D.Double(0, -ARROW_HEIGHT * zoom);
		double angleRad = 0;
		
		if (Direction.TO_DOWN.equals(dir)) {
			angleRad = Math.PI;
		}
		if (Direction.TO_RIGHT.equals(dir)) {
			angleRad = Math.PI / 2;
		}
		if (Direction.TO_LEFT.equals(dir)) {
			angleRad = -(Math.PI / 2);
		}

		AffineTransform trans = AffineTransform.getTranslateInstance(offsetDS.getX(), offsetDS.getY());
		trans.rotate(angleRad);
		Point2D[] dest = new Point2D[3];
		trans.transform(new Point2D[] { p1, p2, p3 }, 0, dest, 0, 3);

		return dest;
	}

	
	@Override
	protected Pin makeCopy() {
		// The points are copied because applyTransform changes them in place, which would
		// otherwise move the original pin too.
		Point2D s = new Point2D.Double(mStartDS.getX(), mStartDS.getY());
		Point2D e = new Point2D.Double(mEndDS.getX(), mEndDS.getY());

		return new Pin(s, e, mDir, mType, mInput);
	}
	

	@Override
	public boolean isHitBy(@NonNull final Point2D p) {
		// The bounding-box test is a cheap rejection made before the exact shape test.
		if (!mBoundingBoxDS.isHitBy(p)) {
			return false;
		}

		switch (mType) {
		case ARROW:
			// Zoom 1 gives the head in diagram units, the same extent calculateBB adds to the box.
			final Point2D[] triangle = getArrowHead(mEndDS, 1, mDir);
			if (!inTriangle(triangle, p)) {
				return false;
			}
			return true;
		case NORMAL:
		case DOT:
		case DOUBLE_ARROW:
		default:
			// only the arrow head of a pin is hittable
			return false;
		}
	}

	/**
	 * Check if point is inside triangle.
	 * @param triangle
	 * @param p
	 * @return true, if point is inside triangle
	 */
	protected boolean inTriangle(Point2D[] triangle, final @NonNull Point2D p) {
		final double x1 = triangle[0].getX();
		final double y1 = triangle[0].getY();
		
		final double x2 = triangle[1].getX();
		final double y2 = triangle[1].getY();
		
		final double x3 = triangle[2].getX();
		final double y3 = triangle[2].getY();

		// These are barycentric coordinates, and a point on an edge counts as inside. A degenerate
		// triangle gives a zero denominator; the resulting NaN fails every inRange check.
		final double denominator = (y2 - y3) * (x1 - x3) + (x3 - x2) * (y1 - y3);

		final double a = ((y2 - y3) * (p.getX() - x3) + (x3 - x2) * (p.getY() - y3)) / denominator;
		final double b = ((y3 - y1) * (p.getX() - x3) + (x1 - x3) * (p.getY() - y3)) / denominator;
		final double c = 1 - a - b;

	    if (inRange(a, 0, 1) && inRange(b, 0, 1) && inRange(c, 0, 1))
	    	return true;
	    
	    return false;
	}
	
	/**
	 * Check if number is in range.
	 * @param num
	 * @param lower
	 * @param upper
	 * @return true, if specified number is in range
	 */
	protected boolean inRange(final double num, final double lower, final double upper) {
		if(lower <= num && num <= upper)
			return true;
		return false;
	}


	/**
	 * The box spans start to end with its corners ordered. For ARROW pins it is widened by the
	 * head on the side the pin points to, mirroring getArrowHead.
	 */
	protected void calculateBB() {
		mBoundingBoxDS.setTopLeftCorner(mStartDS.getX(), mStartDS.getY());
		mBoundingBoxDS.setBottomRightCorner(mEndDS.getX(), mEndDS.getY());
		mBoundingBoxDS.orderCorners();

		Point2D tlc = mBoundingBoxDS.getTopLeftCornerDS();
		Point2D brc = mBoundingBoxDS.getBottomRightCornerDS();

		switch (mType) {
		case ARROW:
			switch (mDir) {
			case TO_UP:
				// Pointing up, the head reaches ARROW_HEIGHT above the end, ARROW_LEFT_SIZE to the
				// left and ARROW_RIGHT_SIZE to the right. The other directions rotate these sides.
				tlc.setLocation(tlc.getX() - ARROW_LEFT_SIZE, tlc.getY() - ARROW_HEIGHT);
				brc.setLocation(brc.getX() + ARROW_RIGHT_SIZE, brc.getY());
				break;
			case TO_DOWN:
				tlc.setLocation(tlc.getX() - ARROW_RIGHT_SIZE, tlc.getY());
				brc.setLocation(brc.getX() + ARROW_LEFT_SIZE, brc.getY() + ARROW_HEIGHT);
				break;
			case TO_LEFT:
				tlc.setLocation(tlc.getX() - ARROW_HEIGHT, tlc.getY() - ARROW_RIGHT_SIZE);
				brc.setLocation(brc.getX(), brc.getY() + ARROW_LEFT_SIZE);
				break;
			case TO_RIGHT:
				tlc.setLocation(tlc.getX(), tlc.getY() - ARROW_LEFT_SIZE);
				brc.setLocation(brc.getX() + ARROW_HEIGHT, brc.getY() + ARROW_RIGHT_SIZE);
				break;
			default:
				break;
			}
			break;
		case NORMAL:
		case DOT:
		case UNUSED0:
		case UNUSED1:
		case UNUSED2:
		case CROSS:
		case DOUBLE_ARROW:
		default:
			// NOTHING TO DO
			break;
		}
	}

	@Override
	public void applyTransform(final AffineTransform transformDS) {
		// The transform works in place, so the Point2D objects given to the constructor and
		// returned by the getters move as well.
		transformDS.transform(mStartDS, mStartDS);
		transformDS.transform(mEndDS, mEndDS);
		// The direction is recomputed only for a pin of non-zero length. A collapsed pin keeps its
		// old direction instead of falling to TO_DOWN.
		if (mStartDS.getX() - mEndDS.getX() != 0 || mStartDS.getY() - mEndDS.getY() != 0) {
			mDir = getDir();
		}
		calculateBB();
	}
	
	/**
	 * @return Starting point of the pin
	 */
	public @NonNull Point2D getStartDS() {
		return mStartDS;
	}
	
	/**
	 * @return End point of the pin
	 */
	public @NonNull Point2D getEndDS() {
		return mEndDS;
	}

	@Override
	public String toString() {
		return (getClass().getSimpleName() + "[" + mStartDS + ", " + mEndDS + "]");
	}

}
