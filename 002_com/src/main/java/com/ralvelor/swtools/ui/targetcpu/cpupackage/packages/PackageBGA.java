/*
 * Draws a ball-grid-array processor package in three display modes: a resources view, and views of
 * the pin grid from the bottom or from the top side. updatePinLocations turns the package's pin
 * counts, edge sizes and scale into one shared array of grid-cell rectangles and a map from pin
 * index to each pin's cell and ball rectangles; drawing and hit tests find nothing until it has
 * run. draw and drawPins then paint the rulers, balls and coordinate labels from that state, while
 * the hit-test and location methods search the same map. The bottom view mirrors the horizontal
 * index, and the inherited rotation is applied to both pin positions and ruler labels. drawPins
 * sets the shared fontSize that drawRulers and getNeededSpaceAroundPackage read.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.ui.utils.BGACoordsUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.TgtCpuActivator;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public class PackageBGA extends PackageBaseName {

	/**
	 * Length in pixels of each ruler tick line; a tick starts RULER_LINE_TO_PACKAGE_SPACE away
	 * from the package edge, and its label sits RULER_LINE_TO_TEXT_OFFSET beyond the tick's far
	 * end.
	 */
	private static final int RULER_MAXIMUM_LENGHT = 15;

	private static final int RULER_LINE_TO_PACKAGE_SPACE = 16;

	private static final int RULER_LINE_TO_TEXT_OFFSET = 16;


	/**
	 * Package offset reported by getPackageOffset, equal on both axes.
	 */
	private static final int YOFFSET_BGA = 30;

	private static final int XOFFSET_BGA = 30;

	/**
	 * Upper limit for the ball diameter in pixels; updatePinLocations also raises the ball to this
	 * size once the smaller pitch is at least 40 pixels.
	 */
	private static final int IMG_WIDTH = 16;

	@NonNull
	private static final RGB PACKAGE_BOTTOM_COLOR_RGB = new RGB(128, 128, 128);
	
	/**
	 * AWT copy of the grey above, returned by getPackageColor only in the bottom-pins view.
	 */
	@NonNull
	private static final Color PACKAGE_BOTTOM_COLOR = new Color(PACKAGE_BOTTOM_COLOR_RGB.red, PACKAGE_BOTTOM_COLOR_RGB.green, PACKAGE_BOTTOM_COLOR_RGB.blue);

	/**
	 * Each mode id doubles as the icon path handed to ToolsImages in
	 * getDisplayModeImageDescriptor.
	 */
	@NonNull
	public final static String ID_BOTTOM_PINS = "icons/package_bottom_pins.png";
	@NonNull
	public final static String ID_TOP_PINS = "icons/package_top_pins.png";
	@NonNull
	public final static String ID_RESOURCES = "icons/package_resources.png";

	/**
	 * Labels are looked up when each instance is built, and the constructor stores them in
	 * displayModes under their mode ids.
	 */
	@NonNull
	private final String ID_BOTTOM_PINS_LABEL = UtilsText.safeString(Messages.get().PackageBGA_LabelBottom);
	@NonNull
	private final String ID_TOP_PINS_LABEL = UtilsText.safeString(Messages.get().PackageBGA_LabelTop);
	@NonNull
	private final String ID_RESOURCES_LABEL = UtilsText.safeString(Messages.get().PackageBGA_LabelResources);

	private Hashtable<String, String> displayModes = new Hashtable<String, String>();
	/**
	 * Starts in the bottom-pins view; setDisplayMode accepts any non-null id, and an id outside
	 * the three known ones makes draw paint nothing and the pin hit tests return null.
	 */
	private String currentMode = ID_BOTTOM_PINS;

	@NonNull
	static final Logger LOGGER = LogManager.getLogger(PackageClassic.class);

	/**
	 * One rectangle per grid index, sized to the larger of the two pin counts: element i gives
	 * column i through x and width, and row i through y and height, so a pin's cell combines two
	 * elements. Stays null until updatePinLocations gets a non-null pin collection, and drawRulers
	 * does nothing while it is null.
	 */
	private Rectangle precomputedCoordinates[];
	/**
	 * Pin index to cell and ball rectangles; replaced with a new map on every updatePinLocations
	 * call, and a later pin with the same index overwrites an earlier one.
	 */
	private Hashtable<Integer, PinDrawInfo> pinsRectanglesHash = new Hashtable<Integer, PinDrawInfo>();

	private int circleSize = 0;

	/**
	 * Pixel distance between neighbouring ball centres, set by updatePinLocations and read by
	 * computePinBGARectangles, so it must be set before the cells are built.
	 */
	private double pin2pinHoriz, pin2pinVert;
	/**
	 * Pin counts of the side being shown, written by updatePinLocations and drawRulers and read by
	 * rotatePinCoords.
	 */
	private int packageNumOfPinsHoriz, packageNumOfPinsVert;
	
	private ProcessorPackage cpuPackage;

	public PackageBGA(IOView ioview) {
		super(ioview);
		displayModes.put(ID_RESOURCES, ID_RESOURCES_LABEL);
		displayModes.put(ID_BOTTOM_PINS, ID_BOTTOM_PINS_LABEL);
		displayModes.put(ID_TOP_PINS, ID_TOP_PINS_LABEL);
	}

	@Override
	public void draw(Graphics2D gd) {
		if (ID_BOTTOM_PINS.equals(currentMode) || ID_TOP_PINS.equals(currentMode)) {
			drawRulers(gd);
		} else if (ID_RESOURCES.equals(currentMode)) {
			this.drawCPULabel(gd, true);
		}

	}
	
	/**
	 * Label data for one grid index: the cell it is centred on, xStr drawn above and below the
	 * package when drawRow is set, and yStr drawn left and right of it when drawColumn is set.
	 */
	static class Ruler {
		
		public Ruler(@NonNull Rectangle rect) {
			super();
			this.rect = rect;
		}
		
		public boolean drawColumn;
		public boolean drawRow;
		
		@NonNull
		public String yStr = "";
		
		@NonNull
		public String xStr = "";
		
		@NonNull
		public Rectangle rect;
	}
	
	/**
	 * Builds a Ruler for each grid cell and measures the largest label, then draws ticks and
	 * labels on all four sides and the package name under the bottom labels.
	 */
	private void drawRulers(@NonNull Graphics2D gd) {
		if ((precomputedCoordinates == null) || (cpuPackage == null)) {
			return;
		}
		// Fallback baseline area for the package name when no row label is drawn; each drawn row
		// label moves it below that label.
		int yCoordinateOfBottomRuler = packageRect.y + packageRect.height + RULER_LINE_TO_PACKAGE_SPACE + RULER_MAXIMUM_LENGHT;
		List<Ruler> rulers = new ArrayList<Ruler>();
		Font font = gd.getFont();
		// Ruler labels use the shared fontSize, which drawPins derives from the label space under
		// the balls.
		gd.setFont(new Font(font.getName(), font.getStyle(), fontSize));
		
		//If the package is dual layout then compute with correct pin number
		int numPinsHoriz = cpuPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? cpuPackage.getNumPinsHorizTopSide() : cpuPackage.getNumPinsHoriz();
		int numPinsVert = cpuPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? cpuPackage.getNumPinsVertTopSide() : cpuPackage.getNumPinsVert();

		packageNumOfPinsHoriz = numPinsHoriz;
		packageNumOfPinsVert = numPinsVert;

		// Largest label width or line height over all cells, the spacing the first pair of labels
		// needs.
		int maxText = 0; 
		//computing maxText width
		for (int i = 0; i < precomputedCoordinates.length; i++) {
			String xStr = "";
			String yStr = "";
			boolean drawColumn = true;
			boolean drawRow = true;
			// Each rotation decides which grid indexes carry a row or column label and how an
			// index maps to its label; the bottom view reverses the column order, matching the
			// mirror in updatePinLocations. Example at rotation 0, bottom view, 10 pins across:
			// index 0 is labelled column 9 and index 9 column 0, and Math.max holds indexes past
			// the grid at 0.
			switch (rotation) {
			case 0:
				drawRow = i < numPinsHoriz;
				drawColumn = i < numPinsVert;
				yStr = BGACoordsUtils.rowToBga(i);
				xStr = BGACoordsUtils.columnToBga(ID_BOTTOM_PINS.equals(currentMode) ? Math.max(numPinsHoriz - i - 1, 0) : i);
				break;
			case 90:
				drawRow = i < numPinsVert;
				drawColumn = i < numPinsHoriz;
				yStr = BGACoordsUtils.columnToBga(ID_BOTTOM_PINS.equals(currentMode) ? Math.max(numPinsHoriz - i - 1, 0) : i);
				xStr = BGACoordsUtils.rowToBga(Math.max(numPinsVert - i - 1, 0));
				break;
			case 180:
				drawRow = i < numPinsHoriz;
				drawColumn = i < numPinsVert;
				yStr = BGACoordsUtils.rowToBga(Math.max(numPinsVert - i - 1, 0));
				xStr = BGACoordsUtils.columnToBga(ID_BOTTOM_PINS.equals(currentMode) ? i : Math.max(numPinsHoriz - i - 1, 0));
				break;
			case 270:
				drawRow = i < numPinsVert;
				drawColumn = i < numPinsHoriz;
				yStr = BGACoordsUtils.columnToBga(ID_BOTTOM_PINS.equals(currentMode) ? i : Math.max(numPinsHoriz - i - 1, 0));
				xStr = BGACoordsUtils.rowToBga(i);
				break;
			// Any other rotation leaves both labels empty while both flags stay true.
			default:
			}
			Rectangle rectangle = precomputedCoordinates[i];
			if (rectangle != null) {
				Ruler ruler = new Ruler(rectangle);
				ruler.drawColumn = drawColumn;
				ruler.drawRow = drawRow;
				ruler.xStr = UtilsText.safeString(xStr);
				ruler.yStr = UtilsText.safeString(yStr);
				rulers.add(ruler);
				FontMetrics fontMetrics = gd.getFontMetrics();
				Point ext = new Point(fontMetrics.stringWidth(xStr), fontMetrics.getHeight());
				// Two passes: the first checks xStr's size and the second yStr's, so maxText ends
				// as the widest text width or the font height, whichever is larger.
				for (int j = 0; j < 2; j++) {
					if (ext.x > maxText) {
						maxText = ext.x;
					}
					if (ext.y > maxText) {
						maxText = ext.y;
					}
					ext = new Point(fontMetrics.stringWidth(yStr), fontMetrics.getHeight());
				}
			}
		}

		
		for (int i = 0; i < rulers.size(); i++) {
			Ruler ruler = rulers.get(i);
			//find ruler which is on same 'cathegory' (row/column) and has minimal distance (= have to fit in maxText - to archive nice 
			//recatnlge diagram, so we always check last processed and minimal distance
			if (i == 0) {
				// Only the first ruler is tested, against the next ruler that carries a label of
				// the same kind.
				Ruler nextSameCategoryRuler = null;
				int xFrom = 0;
				int xTo = 0;
				int j = 1;
				for (; j < rulers.size(); j++) {
					Ruler r = rulers.get(j);
					if ((ruler.drawColumn && r.drawColumn) || (ruler.drawRow && r.drawRow)) {
						nextSameCategoryRuler = r;
						break;
					}
				}
				// Centre distance is measured along x when the first ruler carries a row label,
				// otherwise along y.
				if (nextSameCategoryRuler != null) {
					if (ruler.drawRow) {
						xTo = nextSameCategoryRuler.rect.x + nextSameCategoryRuler.rect.width / 2;
						xFrom = ruler.rect.x + ruler.rect.width / 2;
					} else {
						xFrom = ruler.rect.y+ ruler.rect.height / 2;
						xTo = nextSameCategoryRuler.rect.y + nextSameCategoryRuler.rect.height / 2;
					}
					// This break leaves the outer loop, so when the first two same-kind cells are
					// closer than maxText no tick or label is drawn at all; e.g. a 12-pixel pitch
					// with 14-pixel labels.
					if ((xTo - xFrom) < maxText) {
						break;
					}
				}
			}

			// Row label: xStr centred on the cell's width, drawn above and below the package, with
			// a tick between each label and the package edge.
			if (ruler.drawRow) {
				gd.setColor(IOView.BLACK_COLOR);

				// draw row
				Point ext = new Point(gd.getFontMetrics().stringWidth(ruler.xStr), gd.getFontMetrics().getHeight());
				int xStrX = ruler.rect.x + (ruler.rect.width - ext.x) / 2;
				// down
				int xStrY2 = packageRect.y + packageRect.height + RULER_LINE_TO_PACKAGE_SPACE + RULER_MAXIMUM_LENGHT;
				// up
				int xStrY1 = packageRect.y - RULER_LINE_TO_PACKAGE_SPACE - RULER_MAXIMUM_LENGHT;

				// up
				gd.drawString(ruler.xStr, xStrX, xStrY1 - RULER_LINE_TO_TEXT_OFFSET);
				// down
				int textY = xStrY2 + RULER_LINE_TO_TEXT_OFFSET + ext.y / 2;
				gd.drawString(ruler.xStr, xStrX, textY);
				// Each drawn row label pushes the package name below it; all row labels share this
				// y, so the last value equals any earlier one.
				yCoordinateOfBottomRuler = textY + ext.y;
				// top - from top figure
				gd.drawLine(ruler.rect.x + ruler.rect.width / 2, xStrY1, ruler.rect.x + ruler.rect.width / 2, packageRect.y - RULER_LINE_TO_PACKAGE_SPACE);
				// bottom - from bottom figure
				gd.drawLine(ruler.rect.x + ruler.rect.width / 2, packageRect.y + packageRect.height + RULER_LINE_TO_PACKAGE_SPACE, ruler.rect.x + ruler.rect.width / 2, xStrY2);
			}
			// Column label: yStr at the cell's vertical centre, right-aligned against the left
			// tick and starting just after the right tick.
			if (ruler.drawColumn) {
				// draw column
				Point ext = new Point(gd.getFontMetrics().stringWidth(ruler.yStr), gd.getFontMetrics().getHeight());
				// left
				int yStrY = ruler.rect.y + ruler.rect.height / 2;
				int yStrX1 = packageRect.x - RULER_LINE_TO_PACKAGE_SPACE - RULER_MAXIMUM_LENGHT;
				// right
				int yStrX2 = packageRect.x + packageRect.width + RULER_LINE_TO_PACKAGE_SPACE + RULER_MAXIMUM_LENGHT;
				// left
				gd.drawString(ruler.yStr, yStrX1 - RULER_LINE_TO_TEXT_OFFSET - ext.x, yStrY);
				// right
				gd.drawString(ruler.yStr, yStrX2 + RULER_LINE_TO_TEXT_OFFSET, yStrY);

				// left - from left figure
				gd.drawLine(yStrX1, ruler.rect.y + ruler.rect.height / 2, packageRect.x - RULER_LINE_TO_PACKAGE_SPACE, yStrY);
				// right - from right figure
				gd.drawLine(packageRect.x + packageRect.width + RULER_LINE_TO_PACKAGE_SPACE, yStrY, yStrX2, yStrY);

			}

		}
		// The name is drawn 10 pixels under the bottom labels in its own font size and in black,
		// and the previous font and colour are restored afterwards.
		String packageName = getPackageText();
		// name of package
		if (packageName != null) {
			Font previousFont = gd.getFont();
			Font newFont = new Font(previousFont.getName(), previousFont.getStyle(), getFontSizeOfPackageName());
			Color previousColor = gd.getColor();
			gd.setColor(new Color(0, 0, 0));
			gd.setFont(newFont);
			int textWidth = gd.getFontMetrics().stringWidth(packageName);
			gd.drawString(packageName, packageRect.x + (packageRect.width - textWidth) / 2, yCoordinateOfBottomRuler + 10);
			gd.setFont(previousFont);
			gd.setColor(previousColor);
		}
	}

	/**
	 * Hit test against whole grid cells, so a point on a pin's label also finds the pin; the
	 * resources view has no pin hits.
	 */
	@Override
	public Object getPinFromXY(Point coordinates) {
		if (!ID_BOTTOM_PINS.equals(currentMode) && !ID_TOP_PINS.equals(currentMode)) {
			return null;
		}
		Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
		PinDrawInfo pinInfo;
		while (en.hasMoreElements()) {
			pinInfo = en.nextElement();
			if (pinInfo.pinArea.contains(coordinates)) {
				return pinInfo.pin;
			}
		}
		return null;
	}

	/**
	 * True when the point lies in this pin's cell but off its ball, that is on its label or the
	 * cell margin; the search stops at the first map entry for the pin.
	 */
	@Override
	public boolean isInPinNameArea(Point point, ICpuPin pin) {
		if (!ID_BOTTOM_PINS.equals(currentMode) && !ID_TOP_PINS.equals(currentMode)) {
			return false;
		}
		Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
		PinDrawInfo pinInfo;
		while (en.hasMoreElements()) {
			pinInfo = en.nextElement();
			if (!pinInfo.pin.equals(pin)) {
				continue;
			}
			if (pinInfo.pinArea.contains(point) && !pinInfo.circleArea.contains(point)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public Object getBeanFromXY(Point coordinates) {
		if (!ID_BOTTOM_PINS.equals(currentMode) && !ID_TOP_PINS.equals(currentMode)) {
			return null;
		}
		Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
		PinDrawInfo pinInfo;
		while (en.hasMoreElements()) {
			pinInfo = en.nextElement();
			// Only the ball counts here. A routed pin yields the selected component, which its
			// routing belongs to; an unrouted ball yields null without checking further pins.
			if (pinInfo.circleArea.contains(coordinates)) {
				if (pinInfo.pin.isRouted()) {
					return PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * The location of a pin is its ball.
	 */
	@Override
	public @Nullable Rectangle getPinLocation(@NonNull Predicate<@NonNull ICpuPin> pinSelector) {
		final PinDrawInfo foundPin = getPinInfo(pinSelector);
		return foundPin != null ? foundPin.circleArea : null;
	}

	/**
	 * The area of a pin is its whole grid cell, the ball and its coordinates label.
	 */
	@Override
	public @Nullable Rectangle getPinAreaLocation(@NonNull Predicate<@NonNull ICpuPin> pinSelector) {
		final PinDrawInfo foundPin = getPinInfo(pinSelector);
		return foundPin != null ? foundPin.pinArea : null;
	}

	/**
	 * First map entry whose pin is non-null and accepted by the selector; Hashtable order is
	 * unspecified, so with several matches any one of them may come back.
	 */
	@Nullable
	PinDrawInfo getPinInfo(@NonNull Predicate<@NonNull ICpuPin> pinSelector) {
		return CollectionsUtils.findFirst(pinsRectanglesHash.values(), pinInfo -> {
			final ICpuPin pin = pinInfo.pin;
			return pin != null && pinSelector.test(pin);
		});
	}

	/**
	 * Only the resources view gets an area: the package inset 10 pixels on each side, with the
	 * bottom also leaving twice the package-name font size, clamped at zero. Example: a 200 by 150
	 * package with a 12-point name gives 180 by 106.
	 */
	@Override
	public Rectangle getSpaceForResource() {
		if (ID_BOTTOM_PINS.equals(currentMode)) {
			return new Rectangle(0, 0, 0, 0);
		} else if (ID_TOP_PINS.equals(currentMode)) {
			return new Rectangle(0, 0, 0, 0);
		} else if (ID_RESOURCES.equals(currentMode)) {
			return new Rectangle(packageRect.x + 10, packageRect.y + 10, Math.max(0, packageRect.width - 20), Math.max(0, packageRect.height - 20 - getFontSizeOfPackageName() * 2));
		} else {
			return new Rectangle(0, 0, 0, 0);
		}
	}

	/**
	 * Lays out every pin for the current mode and rotation; dual-layout packages use their
	 * top-side dimensions only in the top-pins view. setDisplayMode does not call this itself, so
	 * the stored rectangles keep the previous layout until it runs again.
	 */
	@Override
	public void updatePinLocations(ProcessorPackage curPackage, double pkgScale, Rectangle curPackageRect) {
		this.packageRect = curPackageRect;
		this.cpuPackage = curPackage;
		pinsRectanglesHash = new Hashtable<Integer, PinDrawInfo>(0);

		float curPckgPinWidth = curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? curPackage.getPinWidthTopSide() : curPackage.getPinWidth();
		float curPckgPinLength = curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? curPackage.getPinLengthTopSide() : curPackage.getPinLength();
		int pinWidth = (int) Math.floor(pkgScale * curPckgPinWidth);
		int pinLength = (int) Math.floor(pkgScale * curPckgPinLength);

		float curPin2EdgeHoriz = curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? curPackage.getPin2EdgeHorizTopSide() : curPackage.getPin2EdgeHoriz();
		float curPin2EdgeVert = curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? curPackage.getPin2EdgeVertTopSide() : curPackage.getPin2EdgeVert();
		int curPckgNumPinsHoriz = curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? curPackage.getNumPinsHorizTopSide() : curPackage.getNumPinsHoriz();
		int curPckgNumPinsVert = curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) ? curPackage.getNumPinsVertTopSide() : curPackage.getNumPinsVert();

		
		packageNumOfPinsHoriz = curPckgNumPinsHoriz;
		packageNumOfPinsVert = curPckgNumPinsVert;
		
		// Margin from the package edge to the first ball centre: twice the floor of both edge
		// distances plus the smaller scaled pin size. Example: edge 1.5 and pin sizes 10 and 12
		// give 2 * floor(13) = 26.
		int _startXoffset = 2 * (int) Math.floor(curPin2EdgeHoriz + curPin2EdgeHoriz + Math.min(pinWidth, pinLength));
		int _startYoffset = 2 * (int) Math.floor(curPin2EdgeVert + curPin2EdgeVert + Math.min(pinWidth, pinLength));

		
		int startXoffset = rotatedValueInt(_startXoffset, _startYoffset);
		int startYoffset = rotatedValueInt(_startYoffset, _startXoffset	);

		// Pitch is the package extent chosen by rotatedValueInt, minus the margin at both ends,
		// divided by the gaps between pins; the divisor is at least 1, so a single pin does not
		// divide by zero. Example: 400 pixels, margin 26 and 15 pins give 348 / 14 = 24.86.
		double _pin2pinHoriz = (rotatedValueInt(curPackageRect.width, curPackageRect.height) - _startXoffset * 2)	/ Math.max(1f, (curPckgNumPinsHoriz - 1));
		double _pin2pinVert = (rotatedValueInt(curPackageRect.height, curPackageRect.width) - _startYoffset * 2) / Math.max(1f, (curPckgNumPinsVert - 1));
		
		pin2pinHoriz =	rotatedValueDouble(_pin2pinHoriz, _pin2pinVert);  
		pin2pinVert = rotatedValueDouble(_pin2pinVert, _pin2pinHoriz);

		//if dual layout package and pins layout have equal horizontal and vertical pitch ball, ball size have to be updated to the MIN(hsize, vsize)
		if(curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) && Float.compare(cpuPackage.getPin2PinHorizTopSide(), cpuPackage.getPin2PinVertTopSide()) == 0){
			pin2pinHoriz = Math.min(pin2pinHoriz,pin2pinVert);
			pin2pinVert  = Math.min(pin2pinHoriz,pin2pinVert);
		}
		
		// Ball diameter is a third of the smaller pitch, capped at IMG_WIDTH and lifted to
		// IMG_WIDTH once the pitch reaches 40. Examples: pitch 30 gives 10, pitch 40 gives 13 then
		// 16, pitch 60 gives 20 then 16.
		circleSize = (int) Math.round((Math.min(pin2pinHoriz, pin2pinVert) / 3));

		circleSize = Math.min(IMG_WIDTH, circleSize);
		if ((circleSize < IMG_WIDTH) && (Math.min(pin2pinHoriz, pin2pinVert) >= 40)) {
			circleSize = IMG_WIDTH;
		}

		int circleSizeInt = circleSize;

		Collection<ICpuPin> pins = this.ioview.getPins();
		// Without pins the map stays empty and the cell array is not rebuilt, so the hit tests
		// find nothing.
		if (pins == null) {
			return;
		}
		// Built only after the pitch fields above are set, since computePinBGARectangles reads
		// them.
		precomputedCoordinates = computePinBGARectangles(Math.max(curPckgNumPinsHoriz, curPckgNumPinsVert), curPackageRect,	startXoffset,startYoffset);
		try {
			Iterator<ICpuPin> it = pins.iterator();
			while (it.hasNext()) {
				ICpuPin pin = it.next();
				PinDrawInfo pinInfo = new PinDrawInfo();
				pinInfo.pin = pin;
				// The highlight is captured now; later changes to highlightedPins show only after
				// the next layout.
				PeripheralsPinsConfiguration.HighlightType result = highlightedPins.get(pinInfo.pin);
				pinInfo.highlightType = result;
				String coords = pin.getCoords();
				// Anything up to and including the first '-' is dropped before the rest is parsed
				// as grid coordinates.
				int indexSideSeparator = coords.indexOf("-");
				if (indexSideSeparator > -1) {
					coords = coords.substring(indexSideSeparator + 1, coords.length());
				}
				Point pinXY = BGACoordsUtils.bgaToXY(coords);

				// BottomSide
				if (ID_BOTTOM_PINS.equals(currentMode)) {
					// Seen from below, the columns run the other way: with 10 pins across, column
					// 2 is placed at position 7.
					pinXY.x = curPckgNumPinsHoriz - pinXY.x - 1;
				}
				
				// Rotation is applied after the mirror, and positions outside the cell array are
				// skipped rather than placed.
				pinXY = rotatePinCoords(pinXY);
				if (pinXY.x < 0 || pinXY.y < 0 || pinXY.x >= precomputedCoordinates.length || pinXY.y >= precomputedCoordinates.length) {
					continue;
				}

				// The cell takes x and width from element pinXY.x, and y and height from element
				// pinXY.y.
				Rectangle pinArea = new Rectangle(precomputedCoordinates[pinXY.x].x,
						precomputedCoordinates[pinXY.y].y,
						precomputedCoordinates[pinXY.x].width,
						precomputedCoordinates[pinXY.y].height);
				
				// The ball is centred in the cell; e.g. a 25-pixel cell at x 13 with a 10-pixel
				// ball starts at 13 + 12 - 5 = 20.
				Rectangle pinRect = new Rectangle(pinArea.x + pinArea.width / 2 - Math.round(circleSize / 2f),
						pinArea.y + pinArea.height / 2 - Math.round(circleSize / 2f),
						circleSizeInt, 
						circleSizeInt);
				pinInfo.circleArea = pinRect;
				pinInfo.pinArea = pinArea;
				pinsRectanglesHash.put(new Integer(pin.getIndex()), pinInfo);
			} 
		} catch (ArrayIndexOutOfBoundsException aiofe) {
		}
	}

	/**
	 *  Function for computation precomputedCoordinates which are used for pin location
	 * @param numPins number of cells to compute
	 * @param curPackageRect package rectangle
	 * @param startXoffset horizontal offset of the first pin
	 * @param startYoffset vertical offset of the first pin
	 * @return computed cell rectangles
	 */
	private Rectangle[] computePinBGARectangles(int numPins, Rectangle curPackageRect, int startXoffset, int startYoffset) {
		int maxPinCount = numPins;
		Rectangle[] precomputedCoordinates = new Rectangle[maxPinCount];
		float x1; float x2; float y1; float y2;
		// The first cell begins half a pitch before the first ball centre. Edges advance in float
		// and each width uses only the rounded end, with every cell starting where the previous
		// one ends, so rounding does not accumulate. Example: origin 0, margin 26 and pitch 24.86
		// give a first cell at 13 with width 24 and a second at 37 with width 25.
		x1 = (float) (curPackageRect.x+ startXoffset -pin2pinHoriz/2.0);
		y1 = (float) (curPackageRect.y+ startYoffset -pin2pinVert/2.0);
		int actualX1 = (int) x1;
		int actualY1 = (int) y1;
		for (int i = 0; i < maxPinCount ; i++) {
			x2 = (float) (x1 + pin2pinHoriz);
			y2 = (float) (y1 + pin2pinVert);
			Rectangle rect = new Rectangle(actualX1,actualY1,Math.round(x2)-1-actualX1,Math.round(y2)-1-actualY1);
			precomputedCoordinates[i] = rect;
			actualX1 = rect.x+rect.width;
			actualY1 = rect.y+rect.height;
			x1 = x2;
			y1 = y2;
		}
		return precomputedCoordinates;
	}

	/**
	 * Maps unrotated grid coordinates to display positions using the pin counts of the side shown;
	 * rotation 0 and any unlisted rotation leave them unchanged. Example at 90 degrees with 8
	 * rows: column 2, row 3 becomes x 4, y 2.
	 */
	private Point rotatePinCoords(Point pinXY) {
		int x = pinXY.x;
		int y = pinXY.y;


		switch (rotation) {
		case 90:
			x = packageNumOfPinsVert - pinXY.y - 1;
			y = pinXY.x;
			break;
		case 180:
			x = packageNumOfPinsHoriz - pinXY.x - 1;
			y = packageNumOfPinsVert - pinXY.y - 1;
			break;
		case 270:
			x = pinXY.y;
			y = packageNumOfPinsHoriz - pinXY.x - 1;
			break;
		default:
			break;
		}

		return new Point(x, y);
	}

	/**
	 * Null for any id outside the three registered in the constructor.
	 */
	@Override
	public String getDisplayModeLabel(String modeId) {
		return displayModes.get(modeId);
	}

	/**
	 * Modes are offered in this order: resources, bottom pins, top pins.
	 */
	@Override
	public String[] getDisplayModes() {
		return new String[] { ID_RESOURCES, ID_BOTTOM_PINS, ID_TOP_PINS };
	}

	/**
	 * Null is ignored, and the view is redrawn only when the id actually changes; any other string
	 * is accepted as the new mode.
	 */
	@Override
	public void setDisplayMode(String modeId) {
		if (modeId == null) {
			return;
		}
		if (!currentMode.equals(modeId)) {
			currentMode = modeId;
			ioview.redraw();
		}
	}

	@Override
	public String getDisplayMode() {
		return currentMode;
	}

	@Override
	public ImageDescriptor getDisplayModeImageDescriptor(String modeId) {
		return ToolsImages.getImageDescriptor(modeId);
	}

	/**
	 * Room for the tick gap, tick, label, text offset, 10 pixels and the package name; none in the
	 * resources view. Example: fontSize 9 and a 12-point name give 16 + 15 + 9 + 16 + 10 + 12 =
	 * 78.
	 */
	@Override
	public int getNeededSpaceAroundPackage(int options) {
		if (ID_RESOURCES.equals(currentMode)) {
			return 0;
		} else {
			return RULER_MAXIMUM_LENGHT + RULER_LINE_TO_PACKAGE_SPACE + fontSize + RULER_LINE_TO_TEXT_OFFSET + 10 + getFontSizeOfPackageName();
		}
	}
	
	
	/**
	 * Method returns package color.
	 * @return package color
	 */
	@Override
	public Color getPackageColor() {
		if(ID_BOTTOM_PINS.equals(currentMode)){
			return PACKAGE_BOTTOM_COLOR;
		}
		return super.getPackageColor();
	}

	@Override
	public boolean isPin1SignVisible() {
		return true;
	}

	@Override
	public Point getPackageOffset() {
		return new Point(XOFFSET_BGA, YOFFSET_BGA);
	}

	/**
	 * In the resources view no pin is drawn: the first map entry only sets fontSize, and 0 is
	 * returned. In the pin views each ball and its coordinates are drawn, and the last computed
	 * fontSize is returned.
	 */
	@Override
	public int drawPins(Graphics2D gd) {
		if (ID_RESOURCES.equals(currentMode)) {
			Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
			if (en.hasMoreElements()) {
				PinDrawInfo pinInfo = en.nextElement();
				// The label height is the part of the cell below the ball, at most 24, then
				// reduced by a quarter in integer steps. Example: a 25-pixel cell with a 10-pixel
				// ball 8 pixels down leaves 7, giving 6.
				int height = Math.min(pinInfo.pinArea.height - pinInfo.circleArea.height - (pinInfo.circleArea.y - pinInfo.pinArea.y), 24);
				height = height - height / 4;
				fontSize = height;
			}
			return 0;
		}
		try {
			Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
			while (en.hasMoreElements()) {
				PinDrawInfo pinInfo = en.nextElement();
				Color previousColor = gd.getColor();
				ICpuPin pin = pinInfo.pin;
				if (pin != null) {
					// pins 
					IComponent comp = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
					// Status is asked for the selected component's id, or 0 when none is selected.
					int id = (comp != null) ? comp.getIDInt() : 0;
					Rectangle cicleArea = pinInfo.circleArea;
					assert cicleArea != null;
					drawPin(gd, cicleArea, pin.getStatus(id), IOView.getAllocatedColor(pin), pinInfo.highlightType);
				}

				gd.setColor(previousColor);

				// coordinates
				Rectangle textRect = new Rectangle(pinInfo.pinArea.x, pinInfo.circleArea.y + pinInfo.circleArea.height, pinInfo.pinArea.width,
						pinInfo.pinArea.height - pinInfo.circleArea.height - (pinInfo.circleArea.y - pinInfo.pinArea.y));
				{
					// fontSize is recomputed for every pin with the same rule as the resources
					// view, so the returned value belongs to the last pin enumerated.
					int height = Math.min(textRect.height, 24);
					height = height - height / 4;
					fontSize = height;
				}
				gd.setColor(IOView.BLACK_COLOR);
				Color backgroundColor = IOView.WHITE_COLOR;
				if (textRect.height > 0 && textRect.width > 0) {
					/*
					 * Coordinates
					 */
					Font font = new Font(gd.getFont().getFontName(), Font.PLAIN, fontSize);
					String pinCoord = UtilsText.safeString(pinInfo.pin.getCoords());
					int textWidth = gd.getFontMetrics(font).stringWidth(pinCoord);
					if (textWidth > 0 && textRect.width > 0) {
						// The text is rendered into an image on a white background, then white is
						// made transparent before the image is centred on the label area.
						BufferedImage bi = AWTConverter.createTextImage(getPartOfString(gd, font, UtilsText.safeString(pinInfo.pin.getCoords()), textRect.width), textWidth,
								textRect.height, backgroundColor, font);
						gd.drawImage(AWTConverter.createImageWithTransparentColor(bi, backgroundColor), null, textRect.x + (textRect.width - textWidth) / 2, textRect.y);
					}
				}
			}
		} catch (Exception ex) {
			// Any failure is logged and ends the drawing of the remaining pins.
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			TgtCpuActivator.logError(ex);
		}
		return fontSize;
	}

	/**
	 * Layout of one pin: pinArea is its whole grid cell, circleArea is the ball centred in it, and
	 * highlightType is the highlight read when the layout was built.
	 */
	static class PinDrawInfo {
		public Rectangle pinArea;
		public Rectangle circleArea;
		public ICpuPin pin;
		@Nullable public PeripheralsPinsConfiguration.HighlightType highlightType;
	}

	/**
	 * Places the pin 1 mark 4 pixels inside one package corner. The corner for each orientation
	 * differs between the bottom view and the others, e.g. orUP is top-right from below but
	 * top-left otherwise; an unlisted orientation or a missing package rectangle gives (0, 0).
	 */
	@Override
	public Point getPin1Location(PackagesTypes.@NonNull TOrientation pin1Side, PackagesTypes.@NonNull TOrientation orientation, int pin1Size) {
		if (packageRect == null) {
			return new Point(0, 0);
			
		}
		int x = 0;
		int y = 0;
		if (ID_BOTTOM_PINS.equals(currentMode)) {
			switch(orientation) {
			case orLEFT:
				x = packageRect.x + 4;
				y = packageRect.y + 4;
				break;
			case orUP:
				x = packageRect.x + packageRect.width - 4 - pin1Size;
				y = packageRect.y + 4;
				break;
			case orDOWN:
				x = packageRect.x + 4;
				y = packageRect.y + packageRect.height - 4 - pin1Size;
				break;
			case orRIGHT:
				x = packageRect.x + packageRect.width - 4 - pin1Size;
				y = packageRect.y + packageRect.height - 4 - pin1Size;
				break;
			default:
				break;
			}
			return new Point(x, y);

		} else {
			switch(orientation) {
			case orUP:
				x = packageRect.x + 4;
				y = packageRect.y + 4;
				break;
			case orRIGHT:
				x = packageRect.x + packageRect.width - 4 - pin1Size;
				y = packageRect.y + 4;
				break;
			case orDOWN:
				x = packageRect.x + packageRect.width - 4 - pin1Size;
				y = packageRect.y + packageRect.height - 4 - pin1Size;
				break;
			case orLEFT:
				x = packageRect.x + 4;
				y = packageRect.y + packageRect.height - 4 - pin1Size;
				break;
			default:
				break;

			}
			return new Point(x, y);
		}
	}
}
