/*
 * Lays out and paints a CPU package diagram with two kinds of pins: perimeter pins drawn as pads
 * with rotated or horizontal name labels, and interior BGA pins drawn as circles with their grid
 * coordinates, across three display modes (resources, top pins, bottom pins). updatePinLocations
 * must run first, because it fills pinsRectanglesHash with one PinDrawInfo per pin and sets the
 * pitch and offset fields. drawPins then reads that table, paints each entry and stores each label
 * area on it; getPinFromXY, isInPinNameArea and the getPin*Location methods hit-test against the
 * same areas. currentMode controls whether BGA pins are drawn or hit-tested and whether their
 * columns are mirrored.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.ui.utils.BGACoordsUtils;
import com.ralvelor.swtools.common.ui.utils.swt.GraphUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.TgtCpuActivator;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.function.Predicate;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * This class defines the common properties for this package.
 */
@SuppressWarnings("nls")
public class PackageGeneric extends PackageBaseName {

	/**
	 * The recommended size of the circle drawn for BGA pins.
	 */
	private static final int RECOM_CIRCLE_SIZE = 16;
	/**
	 * This represents the maximum length of the ruler tick lines.
	 */
	private static final int RULER_MAXIMUM_LENGHT = 15;
	
	/**
	 * This represents the space between the graphic of the CPU package and the end line of the ruler. The line is
	 * painted starting from the package edge.
	 */
	private static final int RULER_LINE_TO_PACKAGE_SPACE = 16;
	/**
	 * This represents the horizontal space between a ruler line and the ruler name text.
	 */
	private static final int RULER_LINE_TO_TEXT_OFFSET = 16;
	/**
	 * This represents the base offset of CPU package relative to diagram drawing area. If the optional items are not
	 * supported the offsets are headed to diagram drawing area edges.
	 */
	private static final int YOFFSET_HYBRID = 100;
	/**
	 * This represents the base offset of CPU package relative to diagram drawing area. If the optional items are not
	 * supported the offsets are headed to diagram drawing area edges.
	 */
	private static final int XOFFSET_HYBRID = 100;
	/**
	 * The id of the display mode showing the bottom pins.
	 */
	@NonNull public static final String ID_BOTTOM_PINS = "icons/package_bottom_pins.png";
	/**
	 * The id of the display mode showing the top pins.
	 */
	@NonNull public static final String ID_TOP_PINS = "icons/package_top_pins.png";
	/**
	 * The id of the display mode showing memory/peripherals resources.
	 */
	@NonNull public static final String ID_RESOURCES = "icons/package_resources.png";
	/**
	 * The package id of model to display the classical CPU package.
	 */
	@NonNull public static final String ID_PIN_TYPE_CLASSIC = "classic";
	/**
	 * The package id of model to display the BGA CPU package.
	 */
	@NonNull public static final String ID_PIN_TYPE_BGA = "bga";
	/**
	 * These labels are read once, when the class is initialised, and become the values in
	 * displayModes, keyed by the matching mode ids.
	 */
	@NonNull private static final String ID_BOTTOM_PINS_LABEL = UtilsText.safeString(Messages.get().PackageBGA_LabelBottom);
	@NonNull private static final String ID_TOP_PINS_LABEL = UtilsText.safeString(Messages.get().PackageBGA_LabelTop);
	@NonNull private static final String ID_RESOURCES_LABEL = UtilsText.safeString(Messages.get().PackageBGA_LabelResources);

	/**
	 * The current display mode: resources, bottom or top pins.
	 */
	private String currentMode = ID_BOTTOM_PINS;
	/**
	 * Maps each mode id (an icon path) to its display label; the constructor fills it and
	 * getDisplayModeLabel reads it.
	 */
	private Hashtable<String, String> displayModes = new Hashtable<String, String>(); 
	/**
	 * The package.
	 */
	private ProcessorPackage cpuPackage;
	/**
	 * This hashtable contains the drawing information of every pin, keyed by the pin index.
	 */
	private Hashtable<@NonNull Integer, @NonNull PinDrawInfo> pinsRectanglesHash = new Hashtable<Integer, PinDrawInfo>();
	/**
	 * This array contains the coordinates for each horizontal and vertical position for bga pins. 
	 */
	private Rectangle[] precomputedCoordinates;
	/**
	 * This represents the diameter of the circle drawn for a BGA pin.
	 */
	private int circleSize = 0;
	/**
	 * This represents the space between 2 pins in horizontal view.
	 */
	private double pin2pinHoriz;
	/**
	 * This represents the space between 2 pins in vertical view.
	 */
	private double pin2pinVert;
	/**
	 * This represents the width of CPU's package pins.
	 */
	private int pinWidth;
	/**
	 * This represents the length (size) of CPU's package pins.
	 */
	private int pinLength;
	/**
	 * This represents the horizontal offset between package outline and start pin.
	 */
	private int startXoffset;
	/**
	 * This represents the vertical offset between package outline and start pin.
	 */
	private int startYoffset;
	
	/**
	 * Constructor.
	 * @param ioview
	 */
	public PackageGeneric(IOView ioview) {
		super(ioview);
		// Registers all three modes so that getDisplayModeLabel returns a label for each id listed
		// by getDisplayModes.
		displayModes.put(ID_RESOURCES, ID_RESOURCES_LABEL);
		displayModes.put(ID_BOTTOM_PINS, ID_BOTTOM_PINS_LABEL);
		displayModes.put(ID_TOP_PINS, ID_TOP_PINS_LABEL);		
	}
	
	
	@Override
	public void draw(@NonNull Graphics2D gd) {
		// Only the CPU label is drawn here; the pins are painted separately by drawPins.
		drawCPULabel(gd, true);
	}

	@Override
	public int drawPins(@NonNull Graphics2D gd) {
		// The font size is computed from the spacing of the package pins.
		// If the resulting font size is smaller than 9, the pins are not drawn and 0 is returned.
				
		Font initialFont = gd.getFont();
		// The starting font size is the smaller pin pitch, truncated to an int, capped at 24 and
		// raised to at least 9; for example, pitches of 30.7 and 18.2 give 18.
		int fontHeight = Math.min(Math.min((int)pin2pinHoriz, (int)pin2pinVert), 24);
		fontHeight = fontHeight < 9 ? 9 : fontHeight;
		// getModifiedPinNameFontSize returns 0 when the package has no name, which always falls
		// below 9 here, so no pins are drawn in that case.
		fontHeight = getModifiedPinNameFontSize(gd, fontHeight);
		if (fontHeight < 9) {
			// fontSize is an inherited field that getNeededSpaceAroundPackage also reads, so
			// returning 0 also shrinks the margin reserved around the package.
			fontSize = 0;
			return fontSize;
		}
		fontSize = fontHeight;
		Font newFont = new Font(initialFont.getFontName(), initialFont.getStyle(), fontHeight);
		// The enlarged font is set only for this method; the catch below handles every Exception,
		// so the restore at the end runs even if painting fails.
		gd.setFont(newFont);
		try {
			// Hashtable enumeration order is not the pin index order, so pins are visited in no
			// particular sequence.
			Enumeration<@NonNull PinDrawInfo> en = pinsRectanglesHash.elements();
			while (en.hasMoreElements()) {
				PinDrawInfo pinInfo = en.nextElement();
				ICpuPin pin = pinInfo.getPin();
				
				switch (pinInfo.getPinPackageType()) {
	
				case CLASSIC:
					Rectangle pArea = pinInfo.getPadArea();
					assert pArea != null;
					int pinPos = -1;
					// The side is inferred from where updatePinLocations put the pad: left pads
					// end one pixel left of the package, right pads start one pixel past its right
					// edge, top pads sit above it, and anything else is treated as the bottom
					// side.
					if (pArea.x < packageRect.x) {
						pinPos = SWT.LEFT;
					}
					else if (pArea.x >= packageRect.x + packageRect.width) {
						pinPos = SWT.RIGHT;
					}
					else if (pArea.y < packageRect.y) {
						pinPos = SWT.UP;
					}
					else {
						pinPos = SWT.DOWN;
					}
					
					if (pin != null) {
						IComponent comp = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
						// The pin status is asked for the selected component's id, or 0 when no
						// component is selected.
						int id = (comp != null) ? comp.getIDInt() : 0;
						ICPUDeviceWithImage.IStatusForPinsTool pinStatus = pin.getStatus(id);
						drawPin(gd, pArea, pinStatus, IOView.getAllocatedColor(pin), pinInfo.getHighlightType());
						
						// Draw pin name.
						gd.setColor(IOView.BLACK_COLOR);
						boolean isRotated = ((pinPos == SWT.UP) || (pinPos == SWT.DOWN));
						Font font = new Font(initialFont.getFontName(), SWT.NORMAL, fontHeight);
						// The same limit applies on all four sides: the smaller of the gaps left
						// of and above the package, minus the pad size and a 2 pixel margin; for
						// example, x=100, y=100 with a 12 by 5 pad gives min(86, 93) = 86.
						int availableSpaceForPinsNameAroundPackage = Math.min(packageRect.x - pArea.width - 2, packageRect.y - pArea.height - 2);
						int imageWidth = Math.min(gd.getFontMetrics(font).stringWidth(pin.getName()), availableSpaceForPinsNameAroundPackage);
						String cutPinName = getPartOfString(gd, font, pin.getName(), imageWidth);
						// The width is measured again from the truncated text so the image fits it
						// exactly; Math.max below keeps the image at least 1 pixel wide when the
						// text is empty.
						imageWidth = gd.getFontMetrics(font).stringWidth(cutPinName);
						// The image height adds a quarter of the font height as room for
						// descenders; a 16 pixel font gives a 20 pixel image.
						BufferedImage bi = AWTConverter.createTextImage(cutPinName, Math.max(imageWidth, 1), fontHeight
								+ fontHeight / 4, IOView.TEXT_BG_COLOR, IOView.BLACK_COLOR, font);
						assert bi != null;
						Point position = null;
						// ext.y is the line height of the font currently set on gd; it is used to
						// centre the label across the pad's width.
						Point ext = new Point(gd.getFontMetrics().stringWidth(pin.getName()), gd.getFontMetrics().getHeight());
						Rectangle textArea;
						if (isRotated) {
							BufferedImage rotated = null;
							if (pinPos == SWT.UP) {
								rotated = GraphUtils.createRotated90DegreeBufferedImage(bi);
								// Top labels are rotated and placed so that their lower end stops
								// 2 pixels beyond the outer end of the pad, which starts pinLength
								// + 1 pixels above the package.
								position = new Point(pArea.x + (pArea.width - ext.y) / 2, packageRect.y - imageWidth - pArea.height - 2);
								gd.drawImage(rotated, null, position.x, position.y);
								textArea = new Rectangle(position.x, position.y, rotated.getWidth(), rotated.getHeight());
							} else {
								rotated = GraphUtils.createRotated90DegreeBufferedImage(bi);
								// Bottom labels start 2 pixels past the outer end of the pad,
								// which itself begins 1 pixel below the package.
								position = new Point(pArea.x + (pArea.width - ext.y) / 2, packageRect.y + packageRect.height + pArea.height + 2);
								gd.drawImage(rotated, null, position.x, position.y);
								textArea = new Rectangle(position.x, position.y, rotated.getWidth(), rotated.getHeight());
							}
						}
						else {
							if (pinPos == SWT.LEFT) {
								// Left labels end 2 pixels before the outer end of the pad, so
								// they run outward from the pad.
								position = new Point(packageRect.x - imageWidth - pArea.width - 2, pArea.y + (pArea.height - ext.y) / 2);
							}
							else {
								position = new Point(packageRect.x + packageRect.width + pArea.width + 2, pArea.y
										+ (pArea.height - ext.y) / 2);
							}
							gd.drawImage(bi, null, position.x, position.y);
							textArea = new Rectangle(position.x, position.y, bi.getWidth(), bi.getHeight());
						}
						// The stored label area is what getPinFromXY, isInPinNameArea and
						// getPinAreaLocation test against, so it only exists for pins drawn at
						// least once.
						pinInfo.setTextArea(textArea);
					}
					break;
				case BGA:
					// BGA pins are painted only in the two pin modes; in resources mode the
					// interior is left for getSpaceForResource.
					if (ID_TOP_PINS.equals(currentMode) || ID_BOTTOM_PINS.equals(currentMode)) {
						Color blackColor = IOView.BLACK_COLOR;
						if (pin != null) {
							IComponent comp = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
							int id = (comp != null) ? comp.getIDInt() : 0;
							ICPUDeviceWithImage.IStatusForPinsTool pinStatus = pin.getStatus(id);
							Rectangle circleArea = pinInfo.getCircleArea();
							assert circleArea != null;
							drawPin(gd, circleArea, pinStatus, IOView.getAllocatedColor(pin), pinInfo.getHighlightType());
						}
						Rectangle pinArea = pinInfo.getPinArea();
						Rectangle circleArea = pinInfo.getCircleArea();
						// The text area is the part of the cell below the circle; for example, a
						// cell at y=200 with height 60 and a circle at y=222 with height 16 give a
						// text area at y=238 with height 22.
						Rectangle textRect = new Rectangle(pinArea.x, circleArea.y + circleArea.height, pinArea.width,
								pinArea.height - circleArea.height - (circleArea.y - pinArea.y));
						int height = Math.min(textRect.height, 24);
						// The height is capped at 24 and then reduced by a quarter, so 22 becomes
						// 17. fontSize is overwritten for each BGA pin, so the returned value
						// comes from the last BGA pin visited.
						height -= height / 4;
						fontSize = height;
						
						// Draw pin coordinates(e.g. A1, B5) for top and bottom pins.
						gd.setColor(blackColor);
						if (textRect.height > 0 && textRect.width > 0) {
							Font font = new Font(gd.getFont().getFontName(), SWT.NORMAL, height);
							if (pin != null) {
								String pinCoord = UtilsText.safeString(pin.getCoords());
								int textWidth = gd.getFontMetrics(font).stringWidth(pinCoord);
								if (textWidth > 0 && textRect.width > 0) {
									BufferedImage bi = AWTConverter.createTextImage(getPartOfString(gd, font,
											UtilsText.safeString(pin.getCoords()), textRect.width), textWidth, textRect.height,
											IOView.TEXT_BG_COLOR, IOView.BLACK_COLOR, font);
									// The coordinate text is centred horizontally in the area
									// below the circle.
									gd.drawImage(bi, null, textRect.x + (textRect.width - textWidth) / 2, textRect.y);
								}
							}
						}
					}
					break;
				default:							
				}
			}
		}
		catch (Exception ex) {
			// An exception is logged, and any pins not yet visited are left unpainted for this
			// pass.
			TgtCpuActivator.logError(ex);
		}
		gd.setFont(initialFont);
		return fontSize;
	}

	@Override
	public void updatePinLocations(ProcessorPackage curCpuPackage, double pkgScale, Rectangle curPackageRect) {
		packageRect = curPackageRect;
		cpuPackage = curCpuPackage;
		// Perimeter pins number twice the horizontal count plus twice the vertical count; the
		// table is replaced on every call, so stale entries from an earlier layout never remain.
		int numberOfPins = 2 * (curCpuPackage.getNumPinsHoriz() + curCpuPackage.getNumPinsVert());
		pinsRectanglesHash = new Hashtable<Integer, PinDrawInfo>(numberOfPins);

		pinWidth = (int) Math.floor(pkgScale * curCpuPackage.getPinWidth());
		pinLength = (int) Math.floor(pkgScale * curCpuPackage.getPinLength());
		
		int rotVPinCount = rotatedValueInt(curCpuPackage.getNumPinsVert(), curCpuPackage.getNumPinsHoriz());
		int rotHPinCount = rotatedValueInt(curCpuPackage.getNumPinsHoriz(), curCpuPackage.getNumPinsVert());
		// The distance from the package edge to the first pin centre, minus half the pad width,
		// gives the pad's leading edge.
		int _startXoffset = (int) Math.floor(curCpuPackage.getPin2EdgeHoriz() * pkgScale) - pinWidth / 2;
		int _startYoffset = (int) Math.floor(curCpuPackage.getPin2EdgeVert() * pkgScale) - pinWidth / 2;
		startXoffset = rotatedValueInt(_startXoffset, _startYoffset);
		startYoffset = rotatedValueInt(_startYoffset, _startXoffset);
		pin2pinHoriz = rotatedValueDouble(curCpuPackage.getPin2PinHoriz() * pkgScale, curCpuPackage.getPin2PinVert() * pkgScale);
		pin2pinVert = rotatedValueDouble(curCpuPackage.getPin2PinVert() * pkgScale, curCpuPackage.getPin2PinHoriz() * pkgScale);
		double x = startXoffset;
		double y = startYoffset;
		
		int pinIndex = 0;
		// The perimeter is walked counter-clockwise. With 10 horizontal and 8 vertical pins, p 0-7
		// go down the left side, 8-17 along the bottom left to right, 18-25 up the right side and
		// 26-35 along the top right to left. p picks the side, while pinIndex (advanced only when
		// a pin exists) picks the pin. Positions therefore advance only for existing pins.
		for (int p = 0; p < numberOfPins; p++) {
			int rotatedPinIndex = mapPinIndexWithRotate(pinIndex);
			ICpuPin pin = ioview.getPinForIndex(rotatedPinIndex);
			if (pin != null) {
				PinDrawInfo pinInfo = new PinDrawInfo(PinPackageType.CLASSIC);
				pinInfo.setPin(pin);
				PeripheralsPinsConfiguration.HighlightType result = highlightedPins.get(pinInfo.getPin());
				pinInfo.setHighlightType(result);
				Rectangle padArea;
				// Left pads start one pixel outside the package and extend pinLength outward.
				if (p < rotVPinCount) {
					padArea = new Rectangle(curPackageRect.x - pinLength - 1, curPackageRect.y + (int) Math.floor(y), pinLength,
							pinWidth);
					y += pin2pinVert;
				}
				else if (p < rotHPinCount + rotVPinCount) {
					padArea = new Rectangle(curPackageRect.x + (int) Math.floor(x), curPackageRect.y + curPackageRect.height + 1,
							pinWidth, pinLength);
					x += pin2pinHoriz;
				}
				else if (p < 2 * rotVPinCount + rotHPinCount) {
					// After the left side, y is one pitch past the last pin, so decrementing
					// before use makes the right side reuse the left side's rows in reverse.
					y -= pin2pinVert;
					padArea = new Rectangle(curPackageRect.x + curPackageRect.width + 1, curPackageRect.y + (int) Math.floor(y),
							pinLength, pinWidth);
				}
				else {
					// Likewise, x is decremented first so the top side reuses the bottom side's
					// columns from right to left.
					x -= pin2pinHoriz;
					padArea = new Rectangle(curPackageRect.x + (int) Math.floor(x), curPackageRect.y - pinLength - 1, pinWidth,
							pinLength);
				}
				pinInfo.setPadArea(padArea);
				pinsRectanglesHash.put(rotatedPinIndex, pinInfo);
				pinIndex++;
			}
		}
		
		
		
		// Compute offsets and spacing of the interior (BGA) pins
		
		_startXoffset = 2 * (int) Math.floor(curCpuPackage.getPin2EdgeHoriz() + curCpuPackage.getPin2EdgeHoriz() + Math.min(pinWidth, pinLength));
		_startYoffset = 2 * (int) Math.floor(curCpuPackage.getPin2EdgeVert() + curCpuPackage.getPin2EdgeVert() + Math.min(pinWidth, pinLength));
		// The interior grid overwrites the perimeter offsets and pitches computed above, so
		// drawPins derives its font size from the interior grid spacing.
		startXoffset = rotatedValueInt(_startXoffset, _startYoffset);
		startYoffset = rotatedValueInt(_startYoffset, _startXoffset);
		// The pitch is the width left after both margins divided by the gaps between columns; the
		// Math.max guards a single column against division by zero. For example, width 400, offset
		// 40 and 11 columns give 320 / 10 = 32.
		double _pin2pinHoriz = (rotatedValueInt(curPackageRect.width, curPackageRect.height) - (_startXoffset * 2))
				/ Math.max(1.0f, curCpuPackage.getNumPinsHoriz() - 1);
		double _pin2pinVert = (rotatedValueInt(curPackageRect.height, curPackageRect.width) - (_startYoffset * 2))
				/ Math.max(1.0f, curCpuPackage.getNumPinsVert() - 1);
		pin2pinHoriz = rotatedValueDouble(_pin2pinHoriz, _pin2pinVert);
		pin2pinVert = rotatedValueDouble(_pin2pinVert, _pin2pinHoriz);
		
		// The circle is a third of the smaller pitch, capped at 16; any pitch of 40 or more is
		// raised to the full 16. For example, a pitch of 32 gives 11, and 42 gives 14, which is
		// then raised to 16.
		circleSize = (int)Math.round(Math.min(pin2pinHoriz, pin2pinVert)/3.0);	
		circleSize = Math.min(RECOM_CIRCLE_SIZE, circleSize);
		if (circleSize < RECOM_CIRCLE_SIZE && Math.min(pin2pinHoriz,pin2pinVert) >= 40) {
			circleSize = RECOM_CIRCLE_SIZE;
		}
		int circleSizeInt = circleSize;
		
		Collection<ICpuPin> pins = ioview.getPins();
		if (pins != null) {
			
			// Initialize the coordinates for pin BGA package (for top and bottom view)
			precomputedCoordinates = computePinBGARectangles(Math.max(curCpuPackage.getNumBgaColumns(), curCpuPackage.getNumBgaRows()),
					curPackageRect, startXoffset, startYoffset);
			// Fill the hash with the new locations.
			try {	
				Iterator<ICpuPin> it = pins.iterator();
				while (it.hasNext()) {
					ICpuPin pin = it.next();
					// Only pins whose index is above the number of perimeter pins placed become
					// BGA entries.
					if(pin.getIndex() > pinIndex) { // drop the pins already processed above
						try {
						PinDrawInfo pinInfo = new PinDrawInfo(PinPackageType.BGA);
						pinInfo.setPin(pin);
						PeripheralsPinsConfiguration.HighlightType result = highlightedPins.get(pinInfo.getPin());
						pinInfo.setHighlightType(result);
						Point pinXY = BGACoordsUtils.bgaToXY(pin.getCoords());
						if (ID_BOTTOM_PINS.equals(currentMode)) {
							// In bottom mode, columns are mirrored because the package is seen
							// from below; with 10 columns, column 2 becomes 7.
							pinXY.x = curCpuPackage.getNumPinsHoriz() - pinXY.x - 1;
						}
						// Rotation is applied after mirroring, so both views rotate the same way.
						pinXY = rotatePinCoords(pinXY);
						if (pinXY.x == 0) {
							int y2 = pinXY.y;
						}
						Rectangle pinArea = new Rectangle(precomputedCoordinates[pinXY.x].x, precomputedCoordinates[pinXY.y].y,
								precomputedCoordinates[pinXY.x].width, precomputedCoordinates[pinXY.y].height);
						// The circle is centred in the cell; a cell at x=100, width 32 and a
						// circle of 11 give 100 + 16 - round(5.5) = 110.
						Rectangle pinRect = new Rectangle(pinArea.x + pinArea.width / 2 - Math.round(circleSize / 2.0f), pinArea.y
								+ pinArea.height / 2 - Math.round(circleSize / 2.0f), circleSizeInt, circleSizeInt);
						// Store the drawing areas of the pin.
						pinInfo.setCircleArea(pinRect);
						pinInfo.setPinArea(pinArea);
						pinsRectanglesHash.put(pin.getIndex(), pinInfo);
						}
						catch (ArrayIndexOutOfBoundsException ex) {
							// A coordinate outside the grid is logged and only that pin is
							// skipped; the loop continues with the rest.
							TgtCpuActivator.logError(ex);
						}
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException ex) {
				TgtCpuActivator.logError(ex);
			}
		}
	}
	

	@Override
	public Rectangle getSpaceForResource() {
		// Both pin modes reserve no space for resources; only resources mode returns an interior
		// area.
		if (ID_BOTTOM_PINS.equals(currentMode)) {
			return new Rectangle(0, 0, 0, 0);
		}
		else if (ID_TOP_PINS.equals(currentMode)) {
			return new Rectangle(0, 0, 0, 0);
		}
		else if (ID_RESOURCES.equals(currentMode)) {
			// The space below the resources is reserved for the package name.
			int heightForPackageName = getFontSizeOfPackageName() * 2;
			// The area is inset 10 pixels on each side and loses twice the package-name font size
			// at the bottom, clamped at zero; a 300 by 300 package with a 12 point name gives 280
			// by 256.
			return new Rectangle(packageRect.x + 10, packageRect.y
					+ 10, Math.max(0, packageRect.width - 20), 
					Math.max(0, packageRect.height - 20 - heightForPackageName));
		}
		else {
			return new Rectangle(0, 0, 0, 0);
		}
	}


	@Override
	public @Nullable Object getPinFromXY(Point coordinates) {
		// The first matching entry wins; a perimeter pin matches on its pad or its label, and a
		// BGA pin on its whole cell, but only in the pin modes.
		Enumeration<@NonNull PinDrawInfo> en = pinsRectanglesHash.elements();
		while (en.hasMoreElements()) {
			PinDrawInfo pinInfo = en.nextElement();
			switch (pinInfo.getPinPackageType()) {
			case CLASSIC:
				Rectangle padArea = pinInfo.getPadArea();
				if (padArea.contains(coordinates)) {
					return pinInfo.getPin();
				}
				Rectangle text = pinInfo.getTextArea();
				if (text.contains(coordinates)) {
					return pinInfo.getPin();
				}
				break;
			case BGA:
				if ((ID_BOTTOM_PINS.equals(currentMode) || (ID_TOP_PINS.equals(currentMode)))) {
					Rectangle pinArea = pinInfo.getPinArea();
					if (pinArea.contains(coordinates)) {
						return pinInfo.getPin();
					}
				}
				break;
			default:
				break;									
			}
		}
		return null;
	}


	@Override
	public int getNeededSpaceAroundPackage(int options) {
		if (ID_RESOURCES.equals(currentMode)) {
			return 0;
		}
		// base offset(47) + pins text(fontSize) + needed margin(10) + fontSize of text below package.
		return 47 + fontSize + 10 + getFontSizeOfPackageName();  
	}

	@Override
	public @NonNull Point getPackageOffset() {
		// The package is always placed at a fixed 100 by 100 offset, whatever the mode.
		return new Point(XOFFSET_HYBRID, YOFFSET_HYBRID);
	}

	@Override
	public Color getPackageColor() {
		// The bottom view gets its own package colour so it can be told apart from the top view.
		if (ID_BOTTOM_PINS.equals(currentMode)) {
			return IOView.PACKAGE_BOTTOM_COLOR;
		}
		else {
			return super.getPackageColor();
		}
	}

	public @Nullable PinDrawInfo getPinInfo(final Predicate<ICpuPin> pinSelector) {
		// Entries without a pin are skipped, so the predicate is never called with null.
		return CollectionsUtils.findFirst(pinsRectanglesHash.values(), (final PinDrawInfo pinInfo) -> {
			final ICpuPin pin = pinInfo.getPin();
			if ((pin != null) && pinSelector.test(pin)) {
				return true;
			}
			return false;
		});
	}
	
	@Override
	public @Nullable Rectangle getPinLocation(final Predicate<ICpuPin> pinSelector) {
		PinDrawInfo foundPin = getPinInfo(pinSelector);
		if (foundPin != null) {
			// Returns the pin body that drawPins paints: the pad for a perimeter pin, the circle
			// for a BGA pin.
			switch (foundPin.getPinPackageType()) {
			
				case CLASSIC:
					return foundPin.getPadArea();
				case BGA:
					return foundPin.getCircleArea();
				default:
					break;
			}
		}
		return null;
	}
	
	@Override
	public @Nullable Rectangle getPinAreaLocation(final Predicate<ICpuPin> pinSelector) {
		PinDrawInfo foundPin = getPinInfo(pinSelector);
		if (foundPin != null) {
			// For a perimeter pin this is the label area set by drawPins; for a BGA pin it is the
			// whole cell.
			switch (foundPin.getPinPackageType()) {
			
				case CLASSIC:
					return foundPin.getTextArea();
				case BGA:
					return foundPin.getPinArea();
				default:
					break;
			}
		}
		return null;
	}

	@Override
	public boolean isInPinNameArea(@NonNull Point point, @NonNull ICpuPin requestedPin) {
		Enumeration<@NonNull PinDrawInfo> en = pinsRectanglesHash.elements();
		while (en.hasMoreElements()) {
			PinDrawInfo pinInfo = en.nextElement();
			ICpuPin testedPin = pinInfo.getPin();
			switch (pinInfo.getPinPackageType()) {
				case CLASSIC: {
					if (requestedPin.equals(testedPin)) {
						Rectangle pinNameArea = pinInfo.getTextArea();
						if (pinNameArea.contains(point)) {
							return true;
						}
					}
					break;
				}
				case BGA: {
					if ((ID_BOTTOM_PINS.equals(currentMode) || (ID_TOP_PINS.equals(currentMode)))) {
						if (requestedPin.equals(testedPin)) {
							// For a BGA pin, the name area is its cell minus the circle; once the
							// requested BGA pin is found, the answer is final and the search
							// stops.
							if (pinInfo.getPinArea().contains(point) && !pinInfo.getCircleArea().contains(point)) {
								return true;
							} else {
								return false;
							}
						}
					}
					break;
				}
				default: {
					break;
				}
			}
		}
		return false;
	}

	
	@Override
	public @NonNull String @Nullable[] getDisplayModes() {
		// A new array is built on each call, in the order resources, bottom pins, top pins.
		return new String[] { ID_RESOURCES, ID_BOTTOM_PINS, ID_TOP_PINS };
	}

	@Override
	public void setDisplayMode(@NonNull String modeId) {
		// A redraw is requested only when the mode actually changes. BGA positions depend on the
		// mode but are computed only by updatePinLocations.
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
	public String getDisplayModeLabel(String modeId) {
		// Hashtable.get returns null for an id that was not registered in the constructor.
		return displayModes.get(modeId);
	}

	@Override
	public ImageDescriptor getDisplayModeImageDescriptor(String modeId) {
		// The mode ids are the icon paths themselves, so they are passed straight to the image
		// lookup.
		return ToolsImages.getImageDescriptor(modeId);
	}

	/**
	 * Tells which geometry a PinDrawInfo carries: a pad and label area for CLASSIC, or a circle
	 * and cell for BGA.
	 */
	public enum PinPackageType { CLASSIC, BGA };

	private int mapPinIndexWithRotate(int pinIndex) {
		int newIndex = pinIndex;
		// Rotation shifts the index by whole sides, and the modulo wraps it around the perimeter;
		// with 10 horizontal and 8 vertical pins at 90 degrees, index 30 maps to 38 % 36 = 2.
		switch (rotation) {
			case 0:
				return pinIndex;
			case 90:
				newIndex = pinIndex + cpuPackage.getNumPinsVert();
				break;
			case 180:
				newIndex = pinIndex + cpuPackage.getNumPinsHoriz() + cpuPackage.getNumPinsVert();
				break;
			case 270:
				newIndex = pinIndex + 2*cpuPackage.getNumPinsVert() + cpuPackage.getNumPinsHoriz();
				break;
			default:
				break;
		}
		return (newIndex % (2 * (cpuPackage.getNumPinsHoriz() + cpuPackage.getNumPinsVert())));	
	}

	private Rectangle[] computePinBGARectangles(int pinCount, Rectangle curPackageRect, int _startXoffset, int _startYoffset) {
		int maxPinCount = pinCount;
		Rectangle[] locPrecomputedCoordinates = new Rectangle[maxPinCount];
		// Both variables are populated for the call to round correctly the next pin value.
		float xCoord = (float) (curPackageRect.x + _startXoffset - pin2pinHoriz / 2.0);
		float yCoord = (float) (curPackageRect.y + _startYoffset - pin2pinVert / 2.0);
		int nextX = (int)xCoord;
		int nextY = (int)yCoord;
		
		Rectangle rect;
		for (int i = 0; i < maxPinCount; i++) {
			xCoord += pin2pinHoriz;
			yCoord += pin2pinVert;
			// Each cell ends one pixel before the rounded boundary, and the next cell starts where
			// this one ends.
			rect = new Rectangle(nextX, nextY, Math.round(xCoord) - 1 - nextX, Math.round(yCoord) - 1 - nextY);
			locPrecomputedCoordinates[i] = rect;
			nextX = rect.x + rect.width;
			nextY = rect.y + rect.height;
			
		}
		return locPrecomputedCoordinates;
	}

	private Point rotatePinCoords(Point pinXY) {
		// Maps grid coordinates to the rotated view; at 90 degrees with 8 rows, (2, 3) becomes (8
		// - 3 - 1, 2) = (4, 2).
		int x = pinXY.x, y = pinXY.y;

		switch (rotation) {
		case 0:
			break;
		case 90:
			x = (cpuPackage.getNumPinsVert() - pinXY.y - 1);
			y = pinXY.x;
			break;
		case 180:
			x = cpuPackage.getNumPinsHoriz() - pinXY.x - 1;
			y = cpuPackage.getNumPinsVert() - pinXY.y - 1;
			break;
		case 270:
			x = pinXY.y;
			y = cpuPackage.getNumPinsHoriz() - pinXY.x -1;
			break;
		default:
			break;
		}

		return new Point(x, y);
	}
	
	// Returns 0 when the package has no name.
	private int getModifiedPinNameFontSize(@NonNull Graphics2D gd, int pinFontSize) {
		String packageName = getPackageText();
		if (packageName == null) {
			return 0;
		}
		if (UtilsText.isEmpty(packageName)) {
			return 0;
		}
		Font initialFont = gd.getFont();
		// The pin font is reduced step by step until the package name, at the size derived from
		// it, fits the package width with 20 pixels to spare.
		int packageFontSize = getFontSizeOfPackageNameRelativeToGivenValue(pinFontSize);
		Font packageFont = new Font(initialFont.getFontName(), initialFont.getStyle(), packageFontSize);
		int packageTextWidth = gd.getFontMetrics(packageFont).stringWidth(packageName) + 20;
		while (packageRect.width < packageTextWidth && pinFontSize > 0) {
			pinFontSize --;
			packageFontSize = getFontSizeOfPackageNameRelativeToGivenValue(pinFontSize);
			packageFont = new Font(initialFont.getFontName(), initialFont.getStyle(), packageFontSize);
			packageTextWidth = gd.getFontMetrics(packageFont).stringWidth(packageName) + 20;
		}
		
		// Finds the pin whose name is widest when measured only up to its first slash, so
		// "PTA1/UART0_RX" is measured as "PTA1/...".
		int maxWidth = 0;
		PinDrawInfo maxFirstPartName = null;
		Collection<@NonNull PinDrawInfo> infos = pinsRectanglesHash.values();
		if (!infos.isEmpty()) {
			for (PinDrawInfo pinInfo : infos) {
				ICpuPin pin = pinInfo.getPin();
				if (pin != null) {
					String pinName = pin.getName();
					int sepIndex = pinName.indexOf("/");
					String partOfName = sepIndex != -1 ? pinName.substring(0, sepIndex + 1) + "..." : pinName;
					int width = gd.getFontMetrics().stringWidth(partOfName);
					if (width > maxWidth) {
						maxWidth = width;
						maxFirstPartName = pinInfo;
					}
				}
			}
			if (maxFirstPartName == null) {
				return pinFontSize;
			}
			PinDrawInfo pinInfo = maxFirstPartName;
			// The space uses pinLength on both sides, matching how far the labels can reach out
			// from the package in drawPins.
			int availableSpaceForPinsNameAroundPackage = Math.min(packageRect.x - pinLength - 2, packageRect.y - pinLength - 2);
			Font font = new Font(gd.getFont().getFontName(), gd.getFont().getStyle(), pinFontSize);
			ICpuPin pin = pinInfo.getPin();
			if (pin != null) {
				int imageWidth = Math.min(gd.getFontMetrics(font).stringWidth(pin.getName()), availableSpaceForPinsNameAroundPackage);
				String cutPinName = getPartOfString(gd, font, pin.getName(), imageWidth);
				// The font is reduced while truncation would leave only the ellipsis, so at least
				// part of the widest name is shown.
				while (cutPinName.equals("...") && pinFontSize >= 0) {
					pinFontSize--;
					font = new Font(gd.getFont().getFontName(), gd.getFont().getStyle(), pinFontSize);
					imageWidth = Math.min(gd.getFontMetrics(font).stringWidth(pin.getName()), availableSpaceForPinsNameAroundPackage);
					cutPinName = getPartOfString(gd, font, pin.getName(), imageWidth);
				}	
			}
		}
		// The size is reduced by a quarter only if the result stays at 9 or more; 16 becomes 12,
		// while 10 stays 10 because 8 is too small.
		int modifiedSize = pinFontSize - (pinFontSize / 4);
		if (modifiedSize >= 9) { // keep the reduced size only if it stays readable
			pinFontSize = modifiedSize;
		}
		return pinFontSize;
	}
	
}
