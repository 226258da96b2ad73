package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramCanvas;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Image;

/** 
 *  Basic class for Icons
 *  Passed icon name will be loaded
 *  
 *  @see GraphicalElement for more information
 *  
 *
 */
@NonNullByDefault
public class Icon extends GraphicalElement {
	
	/** Top-left corner coordinates of the rectangle-area in the diagram-space */
	protected Point2D positionDS;												

	/** Size of the rectangle-area in diagram-space */
	protected Point2D size = new Point2D.Double(); 
	
	/** Image of the icon */
	protected @Nullable Image image;												
	

	/**
	 *  Constructor - Icon will be loaded by passed name
	 *  @param icon Name of the icon file of the symbol
	 *  @param positionDS Position of the symbol in Diagramspace
	 */
	public Icon(final String icon, final Point2D positionDS) {
		
		// A missing image leaves size at 0x0, so the bounding box collapses to positionDS and draw
		// paints nothing.
		Image imageLoc = ToolsImages.getImage(icon);
		this.image = imageLoc;
		this.positionDS = positionDS;
		if (imageLoc != null) {
			// Pixel size is divided by DEFAULT_ZOOM, so at default zoom the icon appears at its
			// native pixel size. A 32-pixel wide image becomes 32 / DEFAULT_ZOOM wide in diagram
			// space.
			this.size = new Point2D.Double(imageLoc.getBounds().width / DiagramCanvas.DEFAULT_ZOOM, imageLoc.getBounds().height / DiagramCanvas.DEFAULT_ZOOM);
		}
		calculateBB();
	}

	/**
	 *  Constructor - Icon will be loaded by passed name
	 *  @param icon Name of the icon file of the symbol
	 *  @param positionDS Position of the symbol in Diagramspace
	 *  @param factor Rescaling factor of the image
	 */
	public Icon(final String icon, final Point2D positionDS, final double factor) {
		
		Image imageLoc = ToolsImages.getImage(icon);
		this.image = imageLoc;
		this.positionDS = positionDS;
		if (imageLoc != null) {
			// factor scales the image before the zoom division. For example, 0.5 halves both the
			// width and the height.
			this.size = new Point2D.Double((imageLoc.getBounds().width * factor)  / DiagramCanvas.DEFAULT_ZOOM, (imageLoc 
					.getBounds().height * factor) / DiagramCanvas.DEFAULT_ZOOM);
		}
		calculateBB();
	}

	/**
	 *  Constructor
	 *  @param image Image of the symbol
	 *  @param positionDS Position of the symbol in Diagramspace
	 *  @param sizeDS Size of the symbol in Diagramspace
	 */
	public Icon(@Nullable final Image image, final Point2D positionDS, final Point2D sizeDS) {
		this.image = image;
		this.positionDS = positionDS;
		this.size = sizeDS;
		calculateBB();
	}

	/**
	 * Draw object
	 *  @param trans2D Transformation from Diagramspace to Controlspace
	 *  @param e cyclic redraw event, which is propagated to the graphical element
	 *  @param styleProvider fonts and colors 
	 */
	@Override
	public void draw(final AffineTransform trans2D, final PaintEvent e, final DiagramStyleProvider styleProvider) {
		
		Point2D posCS = trans2D.transform(positionDS,null); 
		// Size is a width/height vector, not a point, so only the scale part of trans2D is
		// applied. Applying the full transform would add its translation to the size.
		Point2D sizeCS = AffineTransform.getScaleInstance(trans2D.getScaleX(), trans2D.getScaleY()).transform(size,null); 
			
		Image imageLoc = image;
		if (imageLoc != null) {
			// The whole source image is stretched into the target rectangle, and fractional
			// positions and sizes are truncated to int.
			e.gc.drawImage(imageLoc, 0, 0, imageLoc.getBounds().width, imageLoc.getBounds().height, (int)posCS.getX(), (int)posCS.getY(), (int)sizeCS.getX(), (int)sizeCS.getY());
		}

	}
	
	/**
	 * Creates a copy of this icon
	 * 
	 */
	@Override
	protected GraphicalElement makeCopy() {
		// The image instance is shared, while position and size are new objects, so transforming
		// the copy leaves this icon unchanged.
		return new Icon(image, new Point2D.Double(positionDS.getX(), positionDS.getY()), new Point2D.Double(size.getX(), size.getY()));
	}

	@Override
	public void applyTransform(final AffineTransform transformDS) {
		// Position and size are changed in place. Size takes only the scale factors, so any other
		// components of transformDS do not affect it.
		transformDS.transform(positionDS, positionDS);
		AffineTransform.getScaleInstance(transformDS.getScaleX(), transformDS.getScaleY()).transform(size, size);
		calculateBB();
	}

	/** set bounding box of the symbol */
	protected void calculateBB() {
		
		mBoundingBoxDS.setTopLeftCorner(positionDS.getX(), positionDS.getY());
		mBoundingBoxDS.setBottomRightCorner(positionDS.getX() + size.getX(), positionDS.getY()
			+ size.getY());
	}

}
