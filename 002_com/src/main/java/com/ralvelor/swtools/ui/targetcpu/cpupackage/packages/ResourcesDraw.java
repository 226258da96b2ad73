package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 *
 * Class which draws names of peripherals and small icons next to them on AWT graphics
 * 
 */
public class ResourcesDraw
{
	// font sizes
	private static final int MIN_FONT_HEIGHT = 6;
	/**
	 * Zoom that fitsIntoRect restores when the current zoom is below 1, so each fit attempt starts
	 * from full size.
	 */
	private static final double DEFAULT_ZOOM = 1;

	// gaps and rectangle sizes
	private static final int MIN_IMG_DIMENSION = 16; // minimal image width
	private static final int IMAGE_SPACE = 3; // gap between peripheral name box and image 
	private static final int MIN_LABEL_WIDTH = 48;
	private static final int LABEL_SPACE = 4; // gap between image and label
	private static final int MAX_PERIPH_NAME_LENGTH = 10; // peripheral label is shrinked if it is needed to put it into the given area (text would be too small)

	private Collection<ICPUPeripheral> peripherals; // list of peripherals to draw
	
	/**
	 * Hash table which for every peripheral contain visible rectangle where the peripheral is drawn on graphics. 
	 * This is important for detection of mouse click on a visible area. 
	 */
	Hashtable<Rectangle, ICPUPeripheral> periphRectanglesHash = new Hashtable<Rectangle, ICPUPeripheral>();
	Hashtable<Rectangle, Object> beanRectanglesHash = new Hashtable<Rectangle, Object>();

	/**
	 * Color of gray background
	 */
	@NonNull private static final Color GRAY_COLOR = IOView.PACKAGE_COLOR;
	
	private int rows_max = 0; // number of rows which fit in available drawing area
	private int columns_min = 0; // number of columns which have to be drawn in order to accommodate all peripherals
	private int columns_max = 0; // number of columns which fit in available drawing area 
	private int cellSpace = 2; // minimal space between two neighborhood rows
	private int cellWidth = 16;	// width of row > row consists of image and name of a peripheral
	private int cellHeight = 16; // height of row > row consists of image and name of a peripheral

	private Rectangle rectangle; // rectangle in which peripherals are drawn
	private boolean visible = false; // whether the rectangle fits in rectangle of resources
	private double zoom = 1.0;
	private boolean maxPeriphNameLength = false; // if max peripherals name length is used (too small is not readable)
	
	/**
	 * Map of highlighted peripherals and highlight type.
	 */
	@NonNull
	private Map<ICPUPeripheral, PeripheralsPinsConfiguration.HighlightType> highlightedPeripherals = new HashMap<ICPUPeripheral, PeripheralsPinsConfiguration.HighlightType>();
	
	private int fontSize = MIN_FONT_HEIGHT;
	private int configuredFontSize = MIN_FONT_HEIGHT; // font size cap as set by setFontSize
	
	/**
	 * Sets font size for package. The font may be smaller, depending on available place.
	 * @param fontSize requested font size, negative values are treated as 0
	 */
	public void setFontSize(int fontSize)
	{
		// A value of 0 removes the cap, because getZoomedFontHeight applies fontSize only when it
		// is positive.
		this.fontSize = Math.max(fontSize, 0);
		this.configuredFontSize = this.fontSize;
	}
	
	/**
	 * Sets list of peripherals, which will be drawn
	 * 
	 * @param peripherals peripherals to draw
	 */
	public void setPeripherals (Collection<ICPUPeripheral> peripherals)
	{
		this.peripherals = peripherals;
	}
	
	/**
	 * Sets list of currently highlighted elements
	 * @param peripherals highlighted peripherals with their highlight type
	 */
	public void setHighlightedPeripherals(@NonNull Map<ICPUPeripheral, PeripheralsPinsConfiguration.HighlightType> peripherals)
	{
		this.highlightedPeripherals = peripherals;
	}

	/**
	 * Computes if set of peripherals fits into a rectangle. 
	 * If rectangle is too small, shrinks fonts in order to fit into it.
	 * Because the function measures text sizes with gc, it is needed to provide gc.
	 * 
	 * @param rect area available for drawing
	 * @param gc graphics context used to measure text
	 * @return true if all peripherals fit into the rectangle
	 */
	public boolean fitsIntoRect(Rectangle rect, GC gc)
	{
		rectangle = rect;
		
		if (peripherals == null)
		{
			rows_max=0;
			columns_min=0;
			visible = false;
			return false;
		}
		
		visible = false;
		
		if ((rect.width==0)||(rect.height==0))
		{
			return false;
		}
		
		/**
		 * Font which is used for name of the peripheral
		 */
		Font oldFont = gc.getFont();
		// The loop below only shrinks the layout, so it must start from zoom 1. Otherwise one
		// dimension may be sized by an old, smaller zoom while the other is not.
		if (zoom < 1) setZoom(DEFAULT_ZOOM); // otherwise there could be MIX (width/height doesn't fit)
		fontSize = configuredFontSize;
		maxPeriphNameLength = false;

		// The first failed attempt cuts names to 10 characters. Each later failure multiplies zoom
		// by 0.8 and lowers fontSize by 1. The zooms tried are 1, 1, 0.8, 0.64, 0.512, 0.41 and
		// 0.33, after which 0.26 ends the loop. A failed fit leaves zoom reduced.
		while (((visible==false) && (zoom > 0.3)))
		{
		
			/**
			 * Zoomed font computed from a font with a given zoom
			 */
			Font zoomFont = getZoomedFont(zoom, oldFont);
			gc.setFont(zoomFont);

			// Every label is at least 48 pixels wide, plus 8 pixels of padding beyond the longest
			// measured name.
			int fontWidth = MIN_LABEL_WIDTH;
			for (ICPUPeripheral per : peripherals)
			{
				String text = per.getName();
				// This must match the truncation in draw, or the measured widths will not fit the
				// drawn text.
				if (maxPeriphNameLength && (text.length() > MAX_PERIPH_NAME_LENGTH))
					text = text.substring(0, MAX_PERIPH_NAME_LENGTH);
				
				Point ext = gc.textExtent(text);
				
				fontWidth =  Math.max(fontWidth, ext.x+8);
			}
	
			/**
			 * Measured text height
			 */
			cellHeight = Math.max(gc.getFontMetrics().getHeight(), gc.stringExtent("WgjI").y);
			// The cell height is the taller of the font height and the "WgjI" extent, and never
			// less than round(6*zoom)+2. At zoom 0.8 that minimum is 7.
			cellHeight = Math.max(cellHeight, (int)Math.round(MIN_FONT_HEIGHT * zoom)+2);
			// Example: height 100, cellHeight 16 and cellSpace 2 give 5 rows.
			rows_max = rect.height/(cellHeight+cellSpace);
			
			// With no room for a single row, or nothing to draw, this returns false at once
			// instead of shrinking further.
			if ((rows_max == 0) || (peripherals == null) || (peripherals.size() == 0))
			{
				zoomFont.dispose();
				gc.setFont(oldFont);
				return false;
			}
			// This is ceiling division: 11 peripherals in 5 rows need 3 columns.
			columns_min = peripherals.size()/rows_max;
			if (peripherals.size()%rows_max > 0) columns_min++;
			
			cellWidth = getZoomIMG_WIDTH() + fontWidth;
			columns_max = rect.width/(cellWidth+cellSpace);
	
			// A single cell must be narrower than the area, and the needed columns must fit.
			visible = (cellWidth < rect.width) && (columns_min <= columns_max);
			
			if (visible == false)
			{
				if (maxPeriphNameLength == false)
				{
					maxPeriphNameLength = true;
				}
				else
				{
					// Once fontSize reaches 0 the cap is lifted and only the zoom keeps shrinking
					// text.
					this.fontSize = Math.max(fontSize - 1, 0);
					setZoom(zoom * 0.8);
				}
			}
			// Each iteration creates a new SWT font holding native resources, so it is released
			// before the next attempt.
			zoomFont.dispose();
			gc.setFont(oldFont);
		}
		gc.setFont(oldFont);

		return visible;
	}
	
	/**
	 * The icon width scales with zoom. Example: zoom 0.8 gives round(12.8) = 13.
	 */
	public int getZoomIMG_WIDTH()
	{
		// image width scaled by zoom and rounded
		return (int)Math.round(MIN_IMG_DIMENSION * zoom);
	}
	
	private Font getZoomedFont(double z, Font initialFont)
	{
		FontData[] fontData = initialFont.getFontData();

		for (int i = 0; i < fontData.length; i++)
		{
			fontData[i].setHeight(getZoomedFontHeight(z, fontData[i].getHeight()));
		}
		return new Font(initialFont.getDevice(), fontData);
	}

	private int getZoomedFontHeight(double z, int sizeOfInitialFont)
	{
		// Example: 12 * 0.8 = 9.6 rounds to 10. With fontSize 8 it is capped to 8, and the result
		// is never below 6.
		int zoomedFont = (int) Math.round(sizeOfInitialFont * z);
		
		if (zoomedFont > this.fontSize && this.fontSize > 0)
		{
			zoomedFont = this.fontSize;
		}
		return Math.max(MIN_FONT_HEIGHT, zoomedFont);
	}
	/**
	 * The AWT counterpart uses the same height rule, so drawn text matches what fitsIntoRect
	 * measured.
	 */
	private java.awt.@NonNull Font getZoomedFont(final double z, final java.awt.@NonNull Font initialFont)
	{
		return new java.awt.Font(initialFont.getName(), initialFont.getStyle(), getZoomedFontHeight(z, initialFont.getSize()));
	}

	/**
	 * Uses the layout from the last fitsIntoRect call. columns_max must be non-zero, because the
	 * vertical centring divides by it.
	 */
	public void draw(@NonNull Graphics2D gd)
	{
		
		if (this.peripherals == null)
		{
			return;
		}
		
		// Hit-test tables are rebuilt on every draw, so lookups see only the latest cells. draw
		// adds nothing to beanRectanglesHash.
		periphRectanglesHash = new Hashtable<Rectangle, ICPUPeripheral>();
		beanRectanglesHash = new Hashtable<Rectangle, Object>();
		
		if (this.peripherals.size() > 0)
		{
			
			int xNum = 0;
			// Centres columns_max columns. Example: width 200 with three 62-pixel cells gives an
			// offset of (200-186)/2 = 7.
			int startX = rectangle.x+(rectangle.width-columns_max*(cellWidth+cellSpace))/2;
			int x = startX;
			// Integer division: 11 peripherals in 3 columns count as 3 rows when centring.
			int y = rectangle.y+(rectangle.height-(peripherals.size()/columns_max)*(cellHeight+cellSpace))/2;
	
			
			
			java.awt.Font oldFont = gd.getFont();
			
			// under RAP the font is recreated from its name
			java.awt.Font changedFont = oldFont;
			if (Rap.isActive())
			{
				changedFont = new java.awt.Font(gd.getFont().getFontName(), oldFont.getStyle(), oldFont.getSize());
			}
			
			java.awt.Font zoomFont = getZoomedFont(zoom,changedFont);
			
			gd.setFont(zoomFont);			
			
			for (Iterator<ICPUPeripheral> it = peripherals.iterator(); it.hasNext();)
			{
				
				ICPUPeripheral periph = it.next();
				
				// A null entry takes no cell, so later peripherals move up one slot.
				if (periph == null)
				{
					continue;
				}
				
				Rectangle rect = new Rectangle(x,y,cellWidth,cellHeight);
				periphRectanglesHash.put(rect, periph);
				
				gd.setColor(GRAY_COLOR);
				
				// draw gray area
				gd.fillRect(rect.x, rect.y, rect.width, rect.height);
			
				/**
				 * Type of highlight of the peripheral box (null if no highlight)
				 */
				PeripheralsPinsConfiguration.HighlightType type = this.highlightedPeripherals.get(periph);
								
				// set visible area background color (gray)
				gd.setColor(GRAY_COLOR);				
				// draw gray area
				gd.fillRect(rect.x,rect.y,rect.width,rect.height);
	
				// set color for highlighted or non highlighted peripheral box frame
				gd.setColor(type != null ? type.getColor() : IOView.WHITE_COLOR);
				// AWT drawRect covers width+1 by height+1 pixels, one pixel past the filled area.
				gd.drawRect(rect.x,rect.y,rect.width,rect.height);

				// draw another frame if peripheral is highlighted
				if (type != null)
				{	
					// An inner frame doubles the border thickness of highlighted boxes.
					gd.drawRect(rect.x+1,rect.y+1,rect.width-2,rect.height-2);
				}

				// draw coloured square which symbolizes the group of the peripheral
				Rectangle imgRect = new Rectangle(rect.x+IMAGE_SPACE,rect.y+IMAGE_SPACE,rect.height-IMAGE_SPACE-IMAGE_SPACE,rect.height-IMAGE_SPACE-IMAGE_SPACE);
				// The square side is cellHeight minus 6, inset 3 pixels from the cell corner.
				gd.setColor(IOView.getAllocatedColor(periph));
				gd.fillRect(imgRect.x, imgRect.y, imgRect.width, imgRect.height);
				
				// draw peripheral name
				gd.setColor(IOView.BLACK_COLOR);
				String text = periph.getName();
				if (maxPeriphNameLength && text.length() > MAX_PERIPH_NAME_LENGTH)
					text = text.substring(0, MAX_PERIPH_NAME_LENGTH);
				Point ext = new Point(gd.getFontMetrics().stringWidth(text), gd.getFontMetrics().getHeight());
				// Centres the text vertically within the cell.
				int textY = y+(cellHeight-ext.y)/2;
				int textX = imgRect.x+imgRect.width+LABEL_SPACE;
				
				
				// render the text into an image and draw it with its background made transparent
				Color backgroundColor = IOView.WHITE_COLOR;
				// Text is rendered on white, and white is then made transparent so the gray cell
				// shows through.
				BufferedImage bi = AWTConverter.createTextImage(text,ext.x,ext.y,backgroundColor,zoomFont);
				// draw AWT image to AWT canvas
				gd.drawImage(AWTConverter.createImageWithTransparentColor(bi,backgroundColor), null, textX, textY);
							
				x+=cellWidth+cellSpace;
				xNum++;
	
				// Wraps to the next row after columns_max cells.
				if (xNum==columns_max)
				{
					xNum=0;
					y+=cellHeight+cellSpace;
					x=startX;
				}
			}
		}
	}
	
	/**
	 * @param coordinates
	 *             coordinates, usually from mouse click
	 * @return peripheral on a given coordinates based on hash table periphRectanglesHash
	 */
	public ICPUPeripheral getPeriphFromXY(Point coordinates)
	{
		// Returns nothing when the last fit failed, even if rectangles from an earlier draw
		// remain.
		if (!visible)
		{
			return null;
		}
		// Cells are separated by cellSpace, so at most one rectangle contains the point.
		Enumeration<Rectangle> en = periphRectanglesHash.keys();
		for ( ; en.hasMoreElements(); )
		{
			Rectangle rect = en.nextElement();
			if (rect.contains(coordinates))
			{
				return periphRectanglesHash.get(rect);
			}
		}
		return null;
		
	}
	
	
	/***
	 * Checks whether point is in peripheral name
	 * @param point position which should be checked
	 * @param peripheral peripheral
	 * @return true if point is in peripheral name
	 */
	public boolean isInPeripheralNameArea(@NonNull Point point, @NonNull ICPUPeripheral peripheral)
	{

		if (!visible)
		{
			return false;
		}
		
		for (Map.Entry<Rectangle,ICPUPeripheral> item : periphRectanglesHash.entrySet())
    	{
    		// Only the first entry for this peripheral decides the result.
    		if (!item.getValue().equals(peripheral))
    		{
    			continue;
    		}
    		Rectangle peripPosition = item.getKey();
    		// The name area starts getZoomIMG_WIDTH pixels from the cell's left edge and spans the
    		// rest of the cell.
    		Rectangle peripName = new Rectangle(peripPosition.x + getZoomIMG_WIDTH(), peripPosition.y, 
    				peripPosition.width - getZoomIMG_WIDTH(), peripPosition.height);
    		
    		if (peripName.contains(point))
    		{
    			return true;
    		}
    		return false;
    	}
  		return false;
		
	}
	
	public Object getBeanFromXY(Point coordinates)
	{
		if (!visible)
		{
			return null;
		}
		Enumeration<Rectangle> en = beanRectanglesHash.keys();
		for ( ; en.hasMoreElements(); )
		{
			Rectangle rect = en.nextElement();
			if (rect.contains(coordinates))
			{
				return beanRectanglesHash.get(rect);
			}
		}
		return null;
	}


	/**
	 * No range check here. fitsIntoRect raises any zoom below 1 back to 1.
	 */
	public void setZoom(double zoom)
	{
		this.zoom = zoom;
	}

	public double getZoom()
	{
		return zoom;
	}

}
