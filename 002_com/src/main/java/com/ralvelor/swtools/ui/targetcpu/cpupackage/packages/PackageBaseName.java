package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Shared state and helpers for package drawers: rotation, highlighted pins, the package rectangle
 * and pin-name fitting.
 */
public abstract class PackageBaseName implements IPackageDraw
{
	/////////
	// inner data of abstract class
	protected IOView 	ioview;

	/**
	 * Null until a subclass assigns it. getPin1Location returns (0,0) while it is null;
	 * drawCPULabel reads it without a check.
	 */
	protected Rectangle packageRect;

	/** Font size for pin name */
	protected int fontSize;

	/** Chip rotation result ... 0, 90, 180, 270 value */
	protected int rotation = 0;

	/** Pins to highlight with their highlight type */
	@NonNull protected Map<ICpuPin, PeripheralsPinsConfiguration.HighlightType> highlightedPins = new HashMap<ICpuPin, PeripheralsPinsConfiguration.HighlightType>();

	protected static final int FREE_SPACE_AROUND_PACKAGE_TEXT = 10;

	/** Minimum font height for the label of the package. */
	public static final int MIN_PACKAGE_LABEL_TEXT_FONT_HEIGHT = 16;

	////////
	// Constants
	/** Maximum height of pin name font. This font is scaled by zooming factor, but should not exceed this maximum. */
	protected static final int MAX_PIN_NAME_FONT_HEIGHT = 24;
	/** Minimum height of pin name font. This font is scaled by zooming factor, but should not be smaller than this constant. */
	protected static final int MIN_PIN_NAME_FONT_HEIGHT = 9;
	/** Ratio of font size to be reserved on pin rectangle */
	protected static final int FONT_SIZE_RESERVE_RATIO = 4;
	/** Appended to a pin name that was cut to fit */
	protected static final @NonNull String NOT_COMPLETE_PIN_NAME_CHARACTER = "...";
	/** String separating two function for one pin */
	protected static final @NonNull String PIN_NAME_SEPARATOR = "/"; //$NON-NLS-1$


	/**
	 * Constructor
	 *
	 * @param ioview
	 */
	public PackageBaseName(final IOView ioview)
	{
		super();
		this.ioview = ioview;
	}


	/**
	 * Returns the text description of the selected cpu and package
	 *
	 * @return the description, or null if there is none
	 */
	protected @Nullable String getPackageText()
	{
		String name = null;
		// With no MCU selected the label is a message, not a package name.
		if (UtilsText.isEmpty(SWToolsPlatform.getMcuSelection().getMcu())) {
			name = Messages.get().TargetCpuView_NoProcessorSelected;
		} else {
			final IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
			final CPU cpu = (prj != null) ? prj.getActiveCpu() : null;
			final ProcessorPackage cpuPackage = (prj != null) ? prj.getHWProxy().getCpuPackage() : null;
			// Stays null when there is no project, CPU or package; drawCPULabel then draws
			// nothing. An empty variant gives "", which is still drawn.
			if ((cpu != null) && (cpuPackage != null)) {
				final String cpuVariant = cpu.getCpuVariant();
				if (UtilsText.isEmpty(cpuVariant)) {
					name = ""; //$NON-NLS-1$
				} else {
					// The format receives {0} = CPU variant and {1} = package type name.
					name = MessageFormat.format(Messages.get().TargetCpuView_PackageLabel, cpuVariant, cpuPackage.getTypeName());
				}
			}
		}
		return name;
	}


	protected int getFontSizeOfPackageNameRelativeToGivenValue(final int pinFontHeight)
	{
		// The label stays 7 points above the pin font, with a floor of 16. For example, pin 9
		// gives 16, pin 24 gives 31, and pin 5 gives max(12,16) = 16.
		return Math.max(pinFontHeight + MIN_PACKAGE_LABEL_TEXT_FONT_HEIGHT - MIN_PIN_NAME_FONT_HEIGHT, MIN_PACKAGE_LABEL_TEXT_FONT_HEIGHT);
	}


	protected int getFontSizeOfPackageName()
	{
		return getFontSizeOfPackageNameRelativeToGivenValue(fontSize);
	}


	//////////////////////// UTILITY methods
	/**
	 * Returns the part of a string that will fit into a given width
	 *
	 * @param g
	 * 			 Graphics2D to use to compute the text width
	 * @param font
	 * 			 Font to use to compute text width
	 * @param text
	 * 			 String to search the part in. The text is searched from left to right until it does not fit anymore the width
	 * @param width
	 * 			 Width in which the text needs to fit
	 *
	 * @return the fitting part, ended by "..." when the text was cut
	 */
	protected static @NonNull String getPartOfString(final @NonNull Graphics2D g, final @NonNull Font font, final @NonNull String text, final int width)
	{

		// Each prefix is measured in turn, so the cost grows with the square of the text length.
		// Empty text returns unchanged.
		final char pinNameArray[] = text.toCharArray();
		final StringBuilder sb = new StringBuilder();
		for (final char c : pinNameArray) {
			sb.append(c);
			final String s = sb.toString();
			if (g.getFontMetrics(font).stringWidth(s) > width) {
				sb.deleteCharAt(sb.length() - 1);
				break;
			}
		}
		String result = UtilsText.safeString(sb.toString());

		if (result.equals(text) == false) {
			int index = result.lastIndexOf(PIN_NAME_SEPARATOR);
			// The cut falls back to just after the last "/", so only whole functions stay. A
			// separator at index 0 is not used, and text without one keeps the character-level
			// cut.
			if (index > 0) {
				result = UtilsText.safeString(result.substring(0, index + 1));
			}
			// The "..." is appended after fitting, so the result may be wider than width.
			result = result + NOT_COMPLETE_PIN_NAME_CHARACTER;
		}

		return(result);
	}


	protected void drawCPULabel(@NonNull Graphics2D gd, final boolean isBGAPackage)
	{
		final String packageText = getPackageText();
		if (packageText != null) {
			// The caller's font is restored at the end.
			final Font previousFont = gd.getFont();

			final int fontSizeLoc = getFontSizeOfPackageName();
			final Font newFont = new Font(previousFont.getName(), previousFont.getStyle(), fontSizeLoc);
			gd.setFont(newFont);
			gd.setColor(IOView.BLACK_COLOR);
			final Point cpuLabelExtent = new Point(gd.getFontMetrics().stringWidth(packageText), gd.getFont().getSize());

			int cpuLabelTop = packageRect.y + packageRect.height;
			// The label is drawn only when it is narrower than the package; otherwise nothing is
			// drawn.
			if (cpuLabelExtent.x < packageRect.width) {
				// The baseline sits 10 px above the package bottom, then is raised by half the
				// font size.
				cpuLabelTop = (packageRect.y + packageRect.height) - 10;
				gd.drawString(packageText, packageRect.x + ((packageRect.width - cpuLabelExtent.x) / 2),
					cpuLabelTop - (fontSizeLoc / 2));
			}
			gd.setFont(previousFont);
		}
	}


	@Override
	public int rotatedValueInt(final int ifZeroOr180deg, final int ifRest)
	{
		// Values other than 0 and 180, including invalid ones, fall to ifRest.
		switch (rotation) {
			case 0:
			case 180:
				return ifZeroOr180deg;
			case 90:
			case 270:
			default:
				return ifRest;
		}
	}


	protected double rotatedValueDouble(final double ifZeroOr180deg, final double ifRest)
	{
		switch (rotation) {
			case 0:
			case 180:
				return ifZeroOr180deg;
			case 90:
			case 270:
			default:
				return ifRest;
		}
	}


	@Override
	public int getRotation()
	{
		return rotation;
	}


	/** Set rotation */
	@Override
	public void setRotation(final int rotation)
	{
		this.rotation = rotation;
	}


	@Override
	public Color getPackageColor()
	{
		return IOView.PACKAGE_COLOR;
	}


	@Override
	public boolean isPin1SignVisible()
	{
		return true;
	}


	/**
	 * Pins drawn on the package sides stand for no component; the components are the ones drawn in
	 * the resources space of the view.
	 */
	@Override
	public @Nullable Object getBeanFromXY(@NonNull final Point coordinates)
	{
		final ResourcesDraw resources = ioview.getResources();
		return resources == null ? null : resources.getBeanFromXY(coordinates);
	}


	@Override
	public void setPinsHighlighting(final Map<ICpuPin, PeripheralsPinsConfiguration.HighlightType> pins)
	{
		highlightedPins = pins;

	}


	@Override
	public Point getPin1Location(final PackagesTypes.@NonNull TOrientation pin1Side, final PackagesTypes.@NonNull TOrientation orientation, final int pinPadSize)
	{
		// The second parameter picks a corner, inset by 4 px, with the pad kept inside the
		// rectangle. An unknown value leaves the absolute point (0,0).
		int x = 0, y = 0;

		if (packageRect == null) {
			return new Point(0, 0);
		}
		switch (orientation) {
			case orUP:
				x = packageRect.x + 4;
				y = packageRect.y + 4;
				break;
			case orRIGHT:
				x = packageRect.x + packageRect.width - 4 - pinPadSize;
				y = packageRect.y + 4;
				break;
			case orDOWN:
				x = packageRect.x + packageRect.width - 4 - pinPadSize;
				y = packageRect.y + packageRect.height - 4 - pinPadSize;
				break;
			case orLEFT:
				x = packageRect.x + 4;
				y = packageRect.y + packageRect.height - 4 - pinPadSize;
				break;
			default:
				break;
		}

		return new Point(x, y);
	}


	@Override
	public void drawPin(final Graphics2D gd, final Rectangle pinArea, final ICPUDeviceWithImage.IStatusForPinsTool pinStatus, @NonNull final Color pinBackgounrColor, final PeripheralsPinsConfiguration.HighlightType highlight)
	{
		gd.setColor(pinBackgounrColor);
		gd.fillRect(pinArea.x, pinArea.y, pinArea.width, pinArea.height);

		if (highlight != null) {
			gd.setColor(highlight.getColor());
			// drawRect spans width+1 pixels, so these two outlines form a 2 px ring just outside
			// the filled area.
			gd.drawRect(pinArea.x - 1, pinArea.y - 1, pinArea.width + 1, pinArea.height + 1);
			gd.drawRect(pinArea.x - 2, pinArea.y - 2, pinArea.width + 3, pinArea.height + 3);
		}

		if (pinStatus == ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE) {
			gd.setColor(IOView.BLACK_COLOR);
			// The -1 makes the cross end on the last pixel of the fill.
			gd.drawLine(pinArea.x, pinArea.y, pinArea.x + pinArea.width - 1, pinArea.y + pinArea.height - 1);
			gd.drawLine(pinArea.x + pinArea.width - 1, pinArea.y, pinArea.x, pinArea.y + pinArea.height - 1);
		}
	}
}
