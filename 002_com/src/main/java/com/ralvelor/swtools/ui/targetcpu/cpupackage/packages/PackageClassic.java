/*
 * Lays out a rectangular package's pins on its four sides and draws each pin pad with a label.
 * updatePinLocations scales the package geometry and places the pads in counter-clockwise order:
 * down the left side, along the bottom, up the right side and back along the top. It stores one
 * PinDrawInfo per pin, keyed by the pin index after rotation. drawPins then draws those pads and
 * their labels and records each label's text area. The lookup and hit-test methods read that
 * shared table, so updatePinLocations must run first, and text areas exist only after drawPins.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.ui.utils.swt.GraphUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration.HighlightType;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.ui.targetcpu.TgtCpuActivator;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.PinsLabelsChangeAction.PinsLabelsTypes;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class PackageClassic extends PackageBaseName {

	/**
	 * Fixed package offset returned by getPackageOffset; it does not depend on the package or its
	 * scale.
	 */
	private static final int YOFFSET_CLASSIC = 100;
	private static final int XOFFSET_CLASSIC = 100;

	/**
	 * Chooses which pin text getPinLabel shows; it is also exposed as a menu action.
	 */
	@NonNull
	private PinsLabelsChangeAction pinsLabelsChangeAction;

	@NonNull static final Logger LOGGER = LogManager.getLogger(PackageClassic.class);

	/**
	 * Maps a rotated pin index to its drawing info; updatePinLocations rebuilds it on every call,
	 * so entries from an earlier layout never remain.
	 */
	Hashtable<@NonNull Integer,@NonNull PinDrawInfo> pinsRectanglesHash = new Hashtable<>();

	/**
	 * Pixel geometry after scaling and rotation, set by updatePinLocations and read again by
	 * drawPins for font sizing.
	 */
	private int startXoffset;
	private int startYoffset;
	private int pinWidth;
	private int pinLength;
	private double pin2pinHoriz;
	private double pin2pinVert;
	/**
	 * Read by mapPinIndexWithRotate, so updatePinLocations must set it before any index mapping.
	 */
	private ProcessorPackage cpuPackage;

	static final float cos45 = (float) Math.cos(Math.PI / 2);
	static final float sin45 = (float) Math.sin(Math.PI / 2);

	public PackageClassic(IOView ioview) {
		super(ioview);
		pinsLabelsChangeAction = new PinsLabelsChangeAction(ioview);
	}

	/**
	 * Shifts the drawing position by the pins on the sides the rotation skips, then wraps by the
	 * total pin count. For example, with 10 horizontal and 8 vertical pins (36 total), rotation 90
	 * maps 0 to 8, 180 maps 0 to 18, 270 maps 0 to 26, and rotation 90 maps 30 to 38 % 36 = 2. Any
	 * other rotation value only applies the modulo.
	 */
	private int mapPinIndexWithRotate(int pinIndex){
		int newIndex = pinIndex;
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
				newIndex = pinIndex + 2 * cpuPackage.getNumPinsVert() + cpuPackage.getNumPinsHoriz();
				break;
			default:
				break;
		}
		return newIndex % (2 * (cpuPackage.getNumPinsHoriz() + cpuPackage.getNumPinsVert()));
	}

	@Override
	public void updatePinLocations(ProcessorPackage cpuPackageLoc, double pkgScale, Rectangle packageRectLoc) {
		packageRect = packageRectLoc;
		cpuPackage = cpuPackageLoc;
		pinsRectanglesHash = new Hashtable<>(0);

		// Side lengths for the current rotation, which decide where the loop below moves from one
		// side to the next.
		final int rotVPinCount = rotatedValueInt(cpuPackageLoc.getNumPinsVert(), cpuPackageLoc.getNumPinsHoriz());
		final int rotHPinCount = rotatedValueInt(cpuPackageLoc.getNumPinsHoriz(), cpuPackageLoc.getNumPinsVert());

		pinWidth = (int) Math.floor(pkgScale * cpuPackageLoc.getPinWidth());
		pinLength = (int) Math.floor(pkgScale * cpuPackageLoc.getPinLength());

		// Subtracting half the pad width centres each pad on the scaled pin position instead of
		// starting it there.
		final int _startXoffset = (int) Math.floor(cpuPackageLoc.getPin2EdgeHoriz() * pkgScale) - pinWidth / 2;
		final int _startYoffset = (int) Math.floor(cpuPackageLoc.getPin2EdgeVert() * pkgScale) - pinWidth / 2;
		startXoffset = rotatedValueInt(_startXoffset, _startYoffset);
		startYoffset = rotatedValueInt(_startYoffset, _startXoffset);

		pin2pinHoriz = rotatedValueDouble(cpuPackageLoc.getPin2PinHoriz() * pkgScale, cpuPackageLoc.getPin2PinVert() * pkgScale);
		pin2pinVert = rotatedValueDouble(cpuPackageLoc.getPin2PinVert() * pkgScale, cpuPackageLoc.getPin2PinHoriz() * pkgScale);

		double x = (double) startXoffset;
		double y = (double) startYoffset;
		PinDrawInfo pinInfo;

		// define rectangles for each Pin in pinsRectanglesHash
		for (int p = 0, pinIndex = 0; p < 2 * (cpuPackageLoc.getNumPinsHoriz() + cpuPackageLoc.getNumPinsVert()); p += 1, pinIndex += 1) {
			final int rotatedPinIndex = mapPinIndexWithRotate(pinIndex);
			pinInfo = new PinDrawInfo(PackageGeneric.PinPackageType.CLASSIC);
			ICpuPin pin = ioview.getPinForIndex(rotatedPinIndex);
			pinInfo.setPin(pin);

			// A pin missing from the highlight map gets a null highlight type.
			final HighlightType result = highlightedPins.get(pin);
			pinInfo.setHighlightType(result);
			final Rectangle padArea;
			if (p < rotVPinCount) {
				// Left pads sit one pixel outside the package edge, extending pinLength outward.
				padArea = new Rectangle( //
				        packageRectLoc.x - pinLength - 1, //
				        packageRectLoc.y + (int) Math.floor(y), //
				        pinLength, pinWidth //
				);
				y += pin2pinVert;
			} else if (p < rotHPinCount + rotVPinCount) {
				padArea = new Rectangle( //
				        packageRectLoc.x + (int) Math.floor(x), //
				        packageRectLoc.y + packageRectLoc.height + 1, //
				        pinWidth, pinLength //
				);
				x += pin2pinHoriz;
			} else if (p < 2 * rotVPinCount + rotHPinCount) {
				y -= pin2pinVert;
				padArea = new Rectangle( //
				        packageRectLoc.x + packageRectLoc.width + 1, //
				        packageRectLoc.y + (int) Math.floor(y), //
				        pinLength, pinWidth //
				);
			} else {
				x -= pin2pinHoriz;
				padArea = new Rectangle( //
				        packageRectLoc.x + (int) Math.floor(x), //
				        packageRectLoc.y - pinLength - 1, //
				        pinWidth, pinLength //
				);
			}
			pinInfo.setPadArea(padArea);

			// Keyed by the rotated index, so a collision after the modulo would overwrite the
			// earlier entry.
			pinsRectanglesHash.put(rotatedPinIndex, pinInfo);
		}

	}

	@Override
	public void draw(Graphics2D gd) {
		drawCPULabel(gd, false);
	}

	@Override
	public Rectangle getSpaceForResource() {
		// Reserves 20 pixels plus room for two lines of the package name at the bottom. For
		// example, height 200 with a name font of 12 leaves 156, and any negative result is
		// clamped to 0.
		Rectangle rect = new Rectangle(packageRect.x, packageRect.y, packageRect.width,
				packageRect.height - 20 - getFontSizeOfPackageName() * 2);
		rect.height = Math.max(0, rect.height);
		rect.width = Math.max(0, rect.width);
		return rect;
	}

	@Override
	public Object getPinFromXY(Point coordinates) {
		// Pads are tested before labels. Hashtable iteration order is unspecified, so when areas
		// overlap, any matching pin may be returned.
		Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
		while (en.hasMoreElements()) {
			PinDrawInfo pinInfo = en.nextElement();
			if (pinInfo.getPadArea().contains(coordinates))
				return pinInfo.getPin();
			Rectangle text = pinInfo.getTextArea();
			if (text.contains(coordinates)) {
				return pinInfo.getPin();
			}
		}
		return null;
	}
	
	@Nullable
	PinDrawInfo getPinInfo(@NonNull Predicate<@NonNull ICpuPin> pinSelector){
		// Entries without a pin are skipped; the first match in hash order wins.
		return CollectionsUtils.findFirst(pinsRectanglesHash.values(), pinInfo -> {
			final ICpuPin pin = pinInfo.getPin();
			if(pin != null && pinSelector.test(pin)){
				return true;
			}
			return false;
		});
	}

	@Override
	public @Nullable Rectangle getPinLocation(@NonNull Predicate<@NonNull ICpuPin> pinSelector) {
		final PinDrawInfo foundPin = getPinInfo(pinSelector);
		return foundPin != null ? foundPin.getPadArea() : null;
	}

	@Override
	public @Nullable Rectangle getPinAreaLocation(Predicate<ICpuPin> pinSelector) {
		final PinDrawInfo foundPin = getPinInfo(pinSelector);
		return foundPin != null ? foundPin.getTextArea() : null;
	}

	@Override
	public boolean isInPinNameArea(@NonNull Point point,@NonNull ICpuPin pin) {
		// Only label areas belonging to the given pin are tested, so a point over another pin's
		// label gives false.
		Enumeration<@NonNull PinDrawInfo> en = pinsRectanglesHash.elements();

		while (en.hasMoreElements()) {
			final PinDrawInfo pinInfo = en.nextElement();
			if (pin.equals(pinInfo.getPin())) {
				final Rectangle pinNameArea = pinInfo.getTextArea();
				if (pinNameArea.contains(point)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This layout offers no display modes; these overrides return null or do nothing.
	 */
	@Override
	public String getDisplayModeLabel(String modeId) {
		return null;
	}

	@Override
	public String[] getDisplayModes() {
		return null;
	}

	@Override
	public void setDisplayMode(String modeId) {
	}

	@Override
	public String getDisplayMode() {
		return null;
	}

	@Override
	public ImageDescriptor getDisplayModeImageDescriptor(String modeId) {
		return null;
	}

	@Override
	public int getNeededSpaceAroundPackage(int options) {
		return 0;
	}

	@Override
	public Point getPackageOffset() {
		return new Point(XOFFSET_CLASSIC, YOFFSET_CLASSIC);
	}

	@Override
	public void setPinsHighlighting(Map<ICpuPin, HighlightType> pins) {
		// The map is stored so the next updatePinLocations uses it, and existing entries are
		// updated in place so no relayout is needed.
		highlightedPins = pins;
		// update pins
		for (PinDrawInfo pinInfo : pinsRectanglesHash.values()) {
			final HighlightType result = pins.get(pinInfo.getPin());
			pinInfo.setHighlightType(result);
		}
	}

	/**
	 * Produces the text for the label type chosen in the action. EXPANSION_HEADER with no header
	 * selected falls through to an empty string.
	 */
	private @NonNull String getPinLabel(ICpuPin pin) {
		final PinsLabelsTypes pinsLabelsType = pinsLabelsChangeAction.getPinsLabelsType();
		switch (pinsLabelsType) {
		case PIN_NAME:
			return pin.getName();
		case LABEL:
			return pin.getLabel();
		case IDENTIFIER:
			return pin.getLabelIdentifier();
		case EXTERNAL_USER_SIGNALS:
			return pin.getExternalUserSignalsText();
		case EXPANSION_HEADER:
			final String selectedExpansionHeader = pinsLabelsChangeAction.getSelectedExpansionHeader();
			if(selectedExpansionHeader != null){
				return pin.getExpansionHeaderPinsText(selectedExpansionHeader);
			}
			break;
		default:
			assert false : "Type of pins labels'" + pinsLabelsType + "' is not supported";
		}
		
		return "";
	}
	
	/**
	 * Returns 0 for a missing or empty package name, which makes drawPins draw nothing. Otherwise
	 * it first shrinks the pin font until the package name, in its derived font plus a 20-pixel
	 * margin, fits the package width.
	 */
	private int getModifiedPinNameFontSize(@NonNull Graphics2D gd, int pinFontSize) {
		
		final String packageName = getPackageText();
		
		if (packageName == null) {
			return 0;
		}
		
		if (UtilsText.isEmpty(packageName)) {
			return 0;
		}
		
		final Font initialFont = gd.getFont();
		int packageFontSize = getFontSizeOfPackageNameRelativeToGivenValue(pinFontSize);
		Font packageFont = new Font(initialFont.getFontName(), initialFont.getStyle(), packageFontSize);
		int packageTextWidth = gd.getFontMetrics(packageFont).stringWidth(packageName) + 20;

		while ((packageRect.width < packageTextWidth) && (pinFontSize > 0)) {
			pinFontSize -= 1;
			packageFontSize = getFontSizeOfPackageNameRelativeToGivenValue(pinFontSize);
			packageFont = new Font(initialFont.getFontName(), initialFont.getStyle(), packageFontSize);
			packageTextWidth = gd.getFontMetrics(packageFont).stringWidth(packageName) + 20;
		}

		// Finds the widest label, measured in the graphics context's current font. Text after the
		// first slash is replaced by an ellipsis, so multi-function names count only their first
		// part.
		int maxWidth = 0;
		PinDrawInfo maxFirstPartName = null;
		final Collection<PinDrawInfo> infos = pinsRectanglesHash.values();
		if (!infos.isEmpty()) {
			for (PinDrawInfo pinInfo : infos) {
				final ICpuPin pin = pinInfo.getPin();
				if (pin != null) {
					String pinName = getPinLabel(pin);
					final int sepIndex = pinName.indexOf("/");
					if(sepIndex != -1){
						pinName = pinName.substring(0,sepIndex+1) + "...";
					}

					final int width = gd.getFontMetrics().stringWidth(pinName);
					if (width > maxWidth) {
						maxWidth = width;
						maxFirstPartName = pinInfo;
					}
				}
			}
			if (maxFirstPartName == null) {
				return pinFontSize;
			}
			final PinDrawInfo pinInfo = maxFirstPartName;
			final ICpuPin pin = pinInfo.getPin();

			if (pin != null) {
				// Label space is the smaller margin to the left of and above the package, minus
				// the pad length and a 2-pixel gap.
				int availableSpaceForPinsNameAroundPackage = Math.min(packageRect.x - pinLength - 2,
						packageRect.y - pinLength - 2);

				Font font = new Font(gd.getFont().getFontName(), gd.getFont().getStyle(), pinFontSize);
				int imageWidth = gd.getFontMetrics(font).stringWidth(getPinLabel(pin));
				imageWidth = Math.min(imageWidth, availableSpaceForPinsNameAroundPackage);

				String cutPinName = getPartOfString(gd, font, getPinLabel(pin), imageWidth);

				// The font keeps shrinking while the widest label would be cut down to a bare
				// ellipsis.
				while (cutPinName.equals("...") && (pinFontSize >= 0)) {
					pinFontSize -= 1;
					font = new Font(gd.getFont().getFontName(), gd.getFont().getStyle(), pinFontSize);
					imageWidth = gd.getFontMetrics(font).stringWidth(getPinLabel(pin));
					imageWidth = Math.min(imageWidth, availableSpaceForPinsNameAroundPackage);

					cutPinName = getPartOfString(gd, font, getPinLabel(pin), imageWidth);
				}
			}
		}

		// Reduces the size by a quarter only if the result stays at least 9. For example, 16
		// becomes 12 and 11 becomes 9, but 10 stays 10 because 8 would be too small.
		int modifiedSize = pinFontSize - pinFontSize / 4;
		if (modifiedSize >= 9) {
			pinFontSize = modifiedSize;
		}
		return pinFontSize;
	}

	@Override
	public int drawPins(Graphics2D gd) {

		final Font initialFont = gd.getFont();

		// Starts from the smaller pin pitch, capped at 24 and raised to at least 9. For example,
		// pitches of 14.7 and 20.3 give 14.
		int fontHeight = Math.min(Math.min((int)pin2pinHoriz, (int)pin2pinVert), 24);
		fontHeight = fontHeight < 9 ? 9 : fontHeight;

		fontHeight = getModifiedPinNameFontSize(gd, fontHeight);

		// Too small to read: fontSize is reset, 0 is returned, and neither pads nor labels are
		// drawn.
		if (fontHeight < 9) {
			fontSize = 0;
			return this.fontSize;
		}

		this.fontSize = fontHeight;

		Font newFont = new Font(initialFont.getFontName(), initialFont.getStyle(), fontHeight);
		gd.setFont(newFont);

		try {
			for (PinDrawInfo pinInfo : pinsRectanglesHash.values()) {

				final Rectangle pArea = pinInfo.getPadArea();
				assert pArea != null;
				

				int pinPos = -1;
				// Side detection relies on the pad placement above: left and right pads lie
				// outside the package's x range, top pads lie above it, and the rest are bottom
				// pads.
				if (pArea.x < packageRect.x) {
					pinPos = SWT.LEFT;
				} else if (pArea.x >= packageRect.x + packageRect.width) {
					pinPos = SWT.RIGHT;
				} else if (pArea.y < packageRect.y) {
					pinPos = SWT.UP;
				} else {
					pinPos = SWT.DOWN;
				}

				ICpuPin pin = pinInfo.getPin();

				if (pin != null) {

					IComponent comp = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
					// With no selected component, the pin status is read for id 0.
					int id = comp != null ? comp.getIDInt() : 0;

					drawPin(gd, pArea, pin.getStatus(id), IOView.getAllocatedColor(pin), pinInfo.getHighlightType());

					boolean isRotated = false;
					if ((pinPos == SWT.UP) || (pinPos == SWT.DOWN)) {
						isRotated = true;
					}

					Font font = new Font(initialFont.getFontName(), 0, fontHeight);

					// Labels are clipped to the nearer package margin, less this pad's extent and
					// a 2-pixel gap.
					int availableSpaceForPinsNameAroundPackage = Math.min(packageRect.x - pArea.width - 2,
							packageRect.y - pArea.height - 2);
					int imageWidth = gd.getFontMetrics(font).stringWidth(getPinLabel(pin));

					imageWidth = Math.min(imageWidth, availableSpaceForPinsNameAroundPackage);

					String cutPinName = getPartOfString(gd, font, getPinLabel(pin), imageWidth);
					imageWidth = gd.getFontMetrics(font).stringWidth(cutPinName);
					// The image is at least 1 pixel wide, even for an empty label, and its height
					// is the font size plus a quarter for descenders.
					final BufferedImage bi = AWTConverter.createTextImage(cutPinName, Math.max(imageWidth, 1),
							fontHeight + fontHeight / 4, IOView.TEXT_BG_COLOR, IOView.BLACK_COLOR, font);
					assert bi != null;
					Point position = null;
					final Point ext = new Point(gd.getFontMetrics().stringWidth(getPinLabel(pin)),
							gd.getFontMetrics().getHeight());

					final Rectangle textArea;
					if (isRotated) {
						BufferedImage rotated = null;
						if (pinPos == SWT.UP) {
							rotated = GraphUtils.createRotated90DegreeBufferedImage(bi);

							// The rotated label is centred on the pad and ends 2 pixels beyond it,
							// so it reads toward the package.
							position = new Point(pArea.x + (pArea.width - ext.y) / 2,
									packageRect.y - imageWidth - pArea.height - 2);

							gd.drawImage(rotated, null, position.x, position.y);
							textArea = new Rectangle(position.x, position.y, rotated.getWidth(), rotated.getHeight());
						} else {
							rotated = GraphUtils.createRotated90DegreeBufferedImage(bi);

							position = new Point(pArea.x + (pArea.width - ext.y) / 2,
									packageRect.y + packageRect.height + pArea.height + 2);

							gd.drawImage(rotated, null, position.x, position.y);
							textArea = new Rectangle(position.x, position.y, rotated.getWidth(), rotated.getHeight());
						}
					} else {
						if (pinPos == SWT.LEFT) {
							position = new Point(packageRect.x - imageWidth - pArea.width - 2,
									pArea.y + (pArea.height - ext.y) / 2);
						} else {
							position = new Point(packageRect.x + packageRect.width + pArea.width + 2,
									pArea.y + (pArea.height - ext.y) / 2);
						}
						gd.drawImage(bi, null, position.x, position.y);
						textArea = new Rectangle(position.x, position.y, bi.getWidth(), bi.getHeight());
					}
					// Stored for getPinFromXY, getPinAreaLocation and isInPinNameArea.
					pinInfo.setTextArea(textArea);
				}
			}
		} catch (Exception ex) {
			// A failure stops the loop, so later pins keep no new text area; the exception is
			// logged to both the logger and the plug-in log.
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			TgtCpuActivator.logError(ex);
		}
		// Restored after the try, so the caller's font is reset even when drawing failed.
		gd.setFont(initialFont);
		return fontHeight;
	}
	
	public @NonNull IAction getPinsLabelsChangeAction() {
		return pinsLabelsChangeAction;
	}
	
	/**
	 * Refreshes the expansion header choices in the label action, which getPinLabel uses for
	 * EXPANSION_HEADER.
	 */
	public void updatePinsLabelsMenu() {
		pinsLabelsChangeAction.updateExpansionHeadersItems();
	}

}
