/*
 * Lays out, hit-tests and draws the pins of a chip package whose pins form a grid on one face,
 * viewed from the bottom, from the top, or in a resources mode. updatePinLocations must run first.
 * It reads the package dimensions for the current mode and builds a table of rectangles, one per
 * grid index. It then mirrors (bottom view) and rotates each pin's grid coordinates and stores one
 * PinDrawInfo per grid point in pinsRectanglesHash. The hit tests, location queries and drawPins
 * all read that table, so they reflect the last update. Subclasses supply each pin's grid
 * coordinates and label.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.ui.targetcpu.TgtCpuActivator;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * 
 * This class represents package where pins are placed only on side (top, bottom)
 * 
 */
@SuppressWarnings("nls")
public abstract class PackagePinOnSide extends PackageBaseName {
	/**
	 * Upper limit for the pin circle diameter, and also the size forced when the smaller pitch is
	 * at least 40.
	 */
	protected static final int RECOM_CIRCLE_SIZE = 16;
	@NonNull public static final String ID_BOTTOM_PINS = "pinsPackageBottom";
	@NonNull public static final String ID_TOP_PINS = "pinsPackageTop";
	@NonNull public static final String ID_RESOURCES = "pinsPackageResources";
	/**
	 * Starts in bottom view; the mode decides which dimension set is read and whether columns are
	 * mirrored.
	 */
	protected String currentMode = ID_BOTTOM_PINS;
	
	@NonNull private final Logger LOGGER = LogManager.getLogger(PackagePinOnSide.class);
	
	/**
	 * Rectangle table from the last update, with one entry per index up to the larger of the two
	 * pin counts.
	 */
	protected Rectangle @Nullable [] precomputedCoordinates;
	/**
	 * Keyed by the rotated grid point, so a later pin at the same point replaces the earlier one;
	 * a new table replaces this one on every update.
	 */
	protected Hashtable<@NonNull Point, @NonNull PinDrawInfo> pinsRectanglesHash = new Hashtable<>();
	private int circleSize = 0;
	/**
	 * Pin counts for the current side, stored so rotatePinCoords can mirror indices after the
	 * update.
	 */
	protected int packageNumOfPinsHoriz;
	protected int packageNumOfPinsVert;
	protected ProcessorPackage cpuPackage;
	
	/**
	 * Computes one rectangle per matrix index; the x/width of the rectangle give the column
	 * and the y/height give the row of a pin at that index.
	 */
	static Rectangle[] computePinMatrixRectangles(int pinCount, Rectangle curPackageRect, int startXoffset, int startYoffset, double pin2pinHoriz, double pin2pinVert) {
		final int maxPinCount = pinCount;
		final Rectangle[] locPrecomputedCoordinates = new Rectangle[maxPinCount];
		// Starts half a pitch before the first pin centre, so each cell is centred on its pin. For
		// example, x=10, offset 20 and pitch 30 give a start of 15. Cells are then 15 (width 29),
		// 44 (width 30) and so on. Positions accumulate as floats and are rounded per cell, so
		// cell widths stay close to the pitch without drift.
		float xCoord = (float)(curPackageRect.x + startXoffset - (pin2pinHoriz / 2.0)); 
		float yCoord = (float)(curPackageRect.y + startYoffset - (pin2pinVert / 2.0));
		int nextX = (int)xCoord;
		int nextY = (int)yCoord;
		for (int i = 0; i < maxPinCount; i++) {
			xCoord = (float)(xCoord + pin2pinHoriz);
			yCoord = (float)(yCoord + pin2pinVert);
			Rectangle rect = new Rectangle(nextX, nextY, Math.round(xCoord) - 1 - nextX, Math.round(yCoord) - 1 - nextY);
			locPrecomputedCoordinates[i] = rect;
			nextX = rect.x + rect.width;
			nextY = rect.y + rect.height;
		}
		return locPrecomputedCoordinates;
	}

	@Override
	public Object getPinFromXY(Point coordinates) {
		// In resources mode no pin is hit.
		if (!ID_BOTTOM_PINS.equals(currentMode) && !ID_TOP_PINS.equals(currentMode)) {
			return null;
		}
		// Linear scan of all cells; the first cell containing the point wins, in the table's
		// unspecified order.
		Enumeration<@NonNull PinDrawInfo> en = pinsRectanglesHash.elements();
		while (en.hasMoreElements()) {
			PinDrawInfo pinInfo = en.nextElement();
			if (pinInfo.getPinArea().contains(coordinates)) {
				return pinInfo.getPin();
			}
		}
		return null;
	}
	
	public @Nullable PinDrawInfo getPinInfo(@NonNull Predicate<@NonNull ICpuPin> pinSelector) {
		// Returns the first matching pin in unspecified order, or null when none matches or the
		// table is empty.
		return CollectionsUtils.findFirst(pinsRectanglesHash.values(), pinInfo -> {
			final ICpuPin pin = pinInfo.getPin();
			if (pin != null && pinSelector.test(pin)) {
				return true;
			} else {
				return false;
			}
		});
	}
	
	@Override
	public @Nullable Rectangle getPinLocation(@NonNull Predicate<@NonNull ICpuPin> pinSelector) {
		final PinDrawInfo foundPin = getPinInfo(pinSelector);
		// Circle area, while getPinAreaLocation below returns the whole cell.
		return foundPin != null ? foundPin.getCircleArea() : null;
	}

	@Override
	public @Nullable Rectangle getPinAreaLocation(@NonNull Predicate<@NonNull ICpuPin> pinSelector) {
		final PinDrawInfo foundPin = getPinInfo(pinSelector);
		return foundPin != null ? foundPin.getPinArea() : null;
	}
	
	@Override
	public boolean isInPinNameArea(Point point, ICpuPin pin) {
		if (!ID_BOTTOM_PINS.equals(currentMode) && !ID_TOP_PINS.equals(currentMode)) {
			return false;
		}
		Enumeration<@NonNull PinDrawInfo> en = pinsRectanglesHash.elements();
		while (en.hasMoreElements()) {
			PinDrawInfo pinInfo = en.nextElement();
			// Only the first table entry for this pin is checked; the label region is the cell
			// minus its circle.
			if (pin.equals(pinInfo.getPin())) {
				if (pinInfo.getPinArea().contains(point) && !pinInfo.getCircleArea().contains(point)) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	@Override
	public void updatePinLocations(ProcessorPackage curPackage, double pkgScale, Rectangle curPackageRect) {
		packageRect = curPackageRect;
		cpuPackage = curPackage;

		// Cleared before the null check below, so with no pins the table stays empty, but
		// precomputedCoordinates keeps its previous value.
		this.pinsRectanglesHash = new Hashtable<>(0);
		// Dual-layout packages use the separate top-side dimension set when viewing the top.
		float curPckgPinWidth = (curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode))? curPackage.getPinWidthTopSide() : curPackage.getPinWidth();
		float curPckgPinLength = (curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode))? curPackage.getPinLengthTopSide() : curPackage.getPinLength();
		
		int pinWidth = (int) (Math.floor(pkgScale * curPckgPinWidth));
		
		int pinLength = (int) (Math.floor(pkgScale * curPckgPinLength));

		float curPin2EdgeHoriz = (curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode))? curPackage.getPin2EdgeHorizTopSide() : curPackage.getPin2EdgeHoriz();
		float curPin2EdgeVert = (curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode))? curPackage.getPin2EdgeVertTopSide() : curPackage.getPin2EdgeVert();
		int curPckgNumPinsHoriz = (curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode))? curPackage.getNumPinsHorizTopSide() : curPackage.getNumPinsHoriz();
		int curPckgNumPinsVert = (curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode))? curPackage.getNumPinsVertTopSide() : curPackage.getNumPinsVert();
		
		packageNumOfPinsHoriz = curPckgNumPinsHoriz;
		packageNumOfPinsVert = curPckgNumPinsVert;
		
		// Margin = 2 * floor(2 * pin-to-edge + min(scaled width, scaled length)); for example,
		// edge 3, width 10 and length 12 give 2 * 16 = 32.
		final int baseXoffset = 2 * (int)Math.floor((curPin2EdgeHoriz + curPin2EdgeHoriz + Math.min(pinWidth, pinLength)));
		final int baseYoffset = 2 * (int)Math.floor((curPin2EdgeVert + curPin2EdgeVert + Math.min(pinWidth, pinLength)));
		final int startXoffset = rotatedValueInt(baseXoffset, baseYoffset);
		final int startYoffset = rotatedValueInt(baseYoffset, baseXoffset);
		
		// Pitch is the usable span divided by the gaps between pins, with at least 1 as divisor so
		// a single pin doesn't divide by zero. For example, width 400, margin 32 and 8 pins give
		// 336 / 7 = 48.
		double pin2pinHoriz = (float) (curPackageRect.width - startXoffset * 2) / (float)Math.max(1.0, rotatedValueDouble(curPckgNumPinsHoriz,curPckgNumPinsVert) - 1);
		double pin2pinVert = (float) (curPackageRect.height - startYoffset * 2) / (float)Math.max(1.0, rotatedValueDouble(curPckgNumPinsVert, curPckgNumPinsHoriz) - 1);
		
		// top side with equal horizontal and vertical pitch: use the same spacing in both directions
		if (curPackage.isDualBgaLayoutPackage() && ID_TOP_PINS.equals(currentMode) && Float.compare(cpuPackage.getPin2PinHorizTopSide(), cpuPackage.getPin2PinVertTopSide()) == 0) {
			pin2pinHoriz = Math.min(pin2pinHoriz, pin2pinVert);
			pin2pinVert = Math.min(pin2pinHoriz, pin2pinVert);
		}
		
		// Circle is a third of the smaller pitch, capped at 16. Pitch 30 gives 10, and pitch 48
		// gives 16 through the rule below, because its third rounds to 16 but pitch 40 would give
		// only 13.
		this.circleSize = (int) Math.round((Math.min(pin2pinHoriz, pin2pinVert) / 3));
		this.circleSize = Math.min(RECOM_CIRCLE_SIZE, this.circleSize);
		if (this.circleSize < RECOM_CIRCLE_SIZE && Math.min(pin2pinHoriz, pin2pinVert) >= 40) {
			this.circleSize = RECOM_CIRCLE_SIZE;
		}

		final int circleSizeInt = this.circleSize;

		final Collection<ICpuPin> pins = ioview.getPins();

		if (pins == null) {
			return;
		}

		// One shared table serves both axes: a column index reads x/width and a row index reads
		// y/height.
		Rectangle[] locPrecomputedCoordinates = computePinMatrixRectangles(Math.max(curPckgNumPinsHoriz, curPckgNumPinsVert), curPackageRect, startXoffset, startYoffset, pin2pinHoriz, pin2pinVert);
		precomputedCoordinates = locPrecomputedCoordinates;
		
		try {
			// compute pins
			Point pinXY;
			for (final ICpuPin pin: pins) {
				final PinDrawInfo pinInfo = new PinDrawInfo(PackageGeneric.PinPackageType.CLASSIC);
				pinInfo.setPin(pin);

				// check pin highlight
				final PeripheralsPinsConfiguration.HighlightType result = highlightedPins.get(pin instanceof IConnectorPin? ((IConnectorPin)pin).getProcessorPin() : pin);
				pinInfo.setHighlightType(result);

				pinXY = getCoordinates(pin);

				// Bottom view mirrors columns; with 8 columns, x=0 becomes 7.
				if (ID_BOTTOM_PINS.equals(currentMode)) {
					pinXY.x = curPckgNumPinsHoriz - pinXY.x - 1;	
				}

				if (pinXY.x == 0) {
					int i = pinXY.y;
				}

				pinXY = rotatePinCoords(pinXY);

				// Pins whose indices fall outside the table are logged and not placed, so they
				// can't be hit or drawn.
				if (pinXY.x < 0 || pinXY.y < 0 || pinXY.x >= locPrecomputedCoordinates.length || pinXY.y >= locPrecomputedCoordinates.length) {
					LOGGER.log(Level.WARNING, MessageFormat.format("Pin \"{0}\" is outside of package matrix on coordinates {1}, {2}",
							pin.getId(), Integer.toString(pinXY.x), Integer.toString(pinXY.y)));
					continue;
				}

				// draw a circle in the center of the pin
				final Rectangle pinArea = new Rectangle(locPrecomputedCoordinates[pinXY.x].x,
						locPrecomputedCoordinates[pinXY.y].y,
						locPrecomputedCoordinates[pinXY.x].width,
						locPrecomputedCoordinates[pinXY.y].height);

				// Circle centred in the cell; for a cell at 44 with width 48 and circle 16, x = 44
				// + 24 - 8 = 60.
				final Rectangle pinRect = new Rectangle(
						pinArea.x + pinArea.width / 2 - Math.round(circleSize / 2.0f),
						pinArea.y + pinArea.height / 2 - Math.round(circleSize / 2.0f),
						circleSizeInt, 
						circleSizeInt);

				pinInfo.setCircleArea(pinRect);
				pinInfo.setPinArea(pinArea);

				// Two pins on the same grid point: the later one replaces the earlier, and this is
				// logged at config level.
				final PinDrawInfo overwrittenPinInfo = pinsRectanglesHash.put(pinXY, pinInfo);

				if (overwrittenPinInfo != null) {
					final ICpuPin overwrittenPin = overwrittenPinInfo.getPin();
					final String overwritenPinId = overwrittenPin != null? overwrittenPin.getId() : null;
					LOGGER.config(MessageFormat.format("Pin \"{0}\" overwrite by \"{1}\" on package coordinates {2}, {3}",
							overwritenPinId, pin.getId(), Integer.toString(pinXY.x), Integer.toString(pinXY.y)));
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {

		}
	}
	
	/**
	 * Returns (x, y) matrix coordinates of provided pin
	 */
	protected abstract Point getCoordinates(ICpuPin pin);

	/**
	 * @see PackageBaseName#PackageBaseName(IOView)
	 */
	public PackagePinOnSide(IOView ioview) {
		super(ioview);
	}
	
	/**
	 * Maps grid coordinates for the package rotation using the counts stored by the last update.
	 * At 90° with 8 vertical pins, (2,1) becomes (6,2). Rotations other than 0, 90, 180 and 270
	 * leave the point unchanged.
	 */
	protected Point rotatePinCoords(Point pinXY) {
		int x = pinXY.x;
		int y = pinXY.y;
		switch (rotation) {
		case 0:
			break;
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
		}
		return new Point(x, y);
	}

	@Override
	public void setDisplayMode(String modeId) {
		// Null is ignored, and a redraw is requested only when the mode actually changes.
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
		ImageDescriptor desc = null;
		String modeName = modeId; 		
		switch (modeName) {
			case ID_RESOURCES:
				desc = ToolsImages.getImageDescriptor("icons/package_resources.png");
				break;

			case ID_TOP_PINS:
				desc = ToolsImages.getImageDescriptor("icons/package_top_pins.png");
				break;

			case ID_BOTTOM_PINS:
				desc = ToolsImages.getImageDescriptor("icons/package_bottom_pins.png");
				break;
				
			default:
				// Unknown mode ids are logged and then used directly as an image path.
				LOGGER.log(Level.SEVERE, MessageFormat.format("Package button mode {0} not found using it as direct path.", modeId));
				desc = ToolsImages.getImageDescriptor(modeId);
				break;
		}
				
		return desc;
	}

	@Override
	public int drawPins(Graphics2D gd) {
		try {
			for (final PinDrawInfo pinInfo : pinsRectanglesHash.values()) {
				
				final Color previousColor = gd.getColor();
				
				final ICpuPin pin = pinInfo.getPin();

				if (pin != null) {
					// Pin status is evaluated for the selected component's id, or 0 when none is
					// selected.
					final IComponent comp = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
					final int id = comp != null ? comp.getIDInt() : 0;
					
					final Rectangle cicleArea = pinInfo.getCircleArea();
					assert cicleArea != null;
					drawPin(gd, cicleArea, pin.getStatus(id), IOView.getAllocatedColor(pin), pinInfo.getHighlightType());
					
					// Restores the caller's colour that drawPin may have changed.
					gd.setColor(previousColor);
					
					final Rectangle pinArea = pinInfo.getPinArea();
					final Rectangle circleArea = pinInfo.getCircleArea();
					final Rectangle textRect = new Rectangle(pinArea.x, circleArea.y + circleArea.height,
							pinArea.width, pinArea.height - circleArea.height - (circleArea.y - pinArea.y));
					
					// Font height is the text height capped at 24, minus a quarter: 24 gives 18
					// and 10 gives 8 (integer division).
					int height = Math.min(textRect.height, 24);
					height = height - (height / 4);
					
					fontSize = height;
					
					gd.setColor(IOView.BLACK_COLOR);
					if (textRect.height > 0 && textRect.width > 0) {
						// get pin name
						Font font = new Font(gd.getFont().getFontName(), Font.PLAIN, height);
						
						String pinLabel = getPinLabel(pin);
						
						int textWidth = gd.getFontMetrics(font).stringWidth(pinLabel);
						
						if (textWidth > 0 && textRect.width > 0) {
							// Label is reduced to fit the text width, then measured again so it
							// can be centred.
							pinLabel = getPartOfString(gd, font, UtilsText.safeString(pinLabel), textRect.width);
							textWidth = gd.getFontMetrics(font).stringWidth(pinLabel);

							final BufferedImage bi = AWTConverter.createTextImage(pinLabel, textWidth, textRect.height, IOView.TEXT_BG_COLOR,
									IOView.BLACK_COLOR, font);

							gd.drawImage(bi, null, (textRect.x + ((textRect.width - textWidth) / 2)), textRect.y);
						}
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			TgtCpuActivator.logError(ex);
		}
		return fontSize;
	}

	protected abstract @NonNull String getPinLabel(@NonNull ICpuPin pin);

	@Override @NonNull 
	public Point getPin1Location(PackagesTypes.@NonNull TOrientation pin1Side, PackagesTypes.@NonNull TOrientation orientation, int Pin1Size) {
		// Before the first update there is no package rectangle, so the origin is returned.
		if (packageRect == null) {
			return new Point(0,0);
		}

		int x = 0;
		int y = 0;
		Point result;
		// Bottom view uses mirrored corners, inset 4: UP top-right, RIGHT bottom-right, DOWN
		// bottom-left, LEFT top-left.
		if (ID_BOTTOM_PINS.equals(currentMode)) {
			switch (orientation) {
			case orUP:
				x = packageRect.x + packageRect.width - 4 - Pin1Size;
				y = packageRect.y + 4;
				break;

			case orRIGHT:
				x = packageRect.x + packageRect.width - 4 - Pin1Size;
				y = packageRect.y + packageRect.height - 4 - Pin1Size;
				break;

			case orDOWN:
				x = packageRect.x + 4;
				y = packageRect.y + packageRect.height - 4 - Pin1Size;
				break;

			case orLEFT:
				x = packageRect.x + 4;
				y = packageRect.y + 4;
				break;

			default:
			}
			result = new Point(x, y);
		} else { // top pins or resources mode
			// Top and resources views: UP top-left, RIGHT top-right, DOWN bottom-right, LEFT
			// bottom-left, each inset 4 from the package edges.
			switch (orientation) {
			case orUP:
				x = packageRect.x + 4;
				y = packageRect.y + 4;
				break;

			case orRIGHT:
				x = packageRect.x + packageRect.width - 4 - Pin1Size;
				y = packageRect.y + 4;
				break;

			case orDOWN:
				x = packageRect.x + packageRect.width - 4 - Pin1Size;
				y = packageRect.y + packageRect.height - 4 - Pin1Size;
				break;

			case orLEFT:
				x = packageRect.x + 4;
				y = packageRect.y + packageRect.height - 4 - Pin1Size;
				break;

			default:
			}
			result = new Point(x, y);
		}	
		return result;
	}
}
