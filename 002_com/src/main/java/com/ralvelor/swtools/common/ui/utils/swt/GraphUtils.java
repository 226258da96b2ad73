package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.awt.image.BufferedImage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Common graphic utility methods.
 */
@NonNullByDefault
public class GraphUtils {
	public static final int SHORTEN_CHAR = 1; // short by char
	private static final String ELIPSIS = "..."; //$NON-NLS-1$
	private static final String WORD_SEPARATOR_CHARS = " \r\n,./\\"; //$NON-NLS-1$
	/**
	 * Maximum number of extra characters dropped per step while looking for a word separator.
	 */
	private static final int MAX_SKIPPED_CHARS = 8;

	/**
	 * Paint stripes from left to right or top to bottom in provided colors.
	 *
	 * @param gc
	 *            graphics context
	 * @param area
	 *            painting area
	 * @param colors
	 *            colors
	 * @param perpendicular
	 *            (boolean) flag showing that the stripes are vertical (painted from left to right)
	 */
	public static void drawStripes(final GC gc, final Rectangle area, final Color[] colors, final boolean perpendicular) {
		if (colors.length == 0) {
			return;
		}

		if (colors.length == 1) {
			gc.setBackground(colors[0]);
			gc.fillRectangle(area);
		} else if (perpendicular) {
			// Each stripe fills to the far edge and the next one paints over it, so the last
			// stripe absorbs the rounding remainder. Width 10 with 3 colors draws stripes at 0, 3
			// and 6, and the last is 4 px wide.
			final int step = area.width / colors.length;
			int x = area.x;
			for (int stripe = 0; stripe < colors.length; stripe++) {
				gc.setBackground(colors[stripe]);
				gc.fillRectangle(x, area.y, area.width - (x - area.x), area.height);
				x += step;
			}
		} else {
			final int step = area.height / colors.length;
			int y = area.y;
			for (int stripe = 0; stripe < colors.length; stripe++) {
				gc.setBackground(colors[stripe]);
				gc.fillRectangle(area.x, y, area.width, area.height - (y - area.y));
				y += step;
			}
		}
	}

	/**
	 * The caller owns the new colors and must release them, for example with disposeColors.
	 */
	public static Color[] allocateColors(final Device device, final RGB[] rgbs) {
		final Color[] cols = new @NonNull Color[rgbs.length];
		for (int i = 0; i < rgbs.length; i++) {
			cols[i] = new Color(device, rgbs[i]);
		}
		return cols;
	}

	public static void disposeColors(final Color[] colors) {
		for (final Color color : colors) {
			color.dispose();
		}
	}

	/**
	 * Shorten text (eg. label, tab etc..) to fit provided width.
	 *
	 * Text is shortened from it's end; after each removed character, up to a few more characters are skipped until a word separator is reached.
	 *
	 * Text width is computed form the bounds defined by the provided gc.
	 *
	 * Shortened text is suffixed by "...".
	 *
	 * @param gc
	 *            graphics context (bounds used for shortening)
	 * @param text
	 *            text to shorten
	 * @param width
	 *            allowed width (px)
	 * @param strategy
	 *            shortening strategy
	 * @return shortened text
	 */
	public static @Nullable String shortenTextEnd(final GC gc, final @Nullable String text, final int width, final int strategy) {

		if (text == null) {
			return null;
		}

		if (text.isEmpty()) {
			return text;
		}

		// Text that already fits comes back unchanged, as does null or empty text.
		if (gc.stringExtent(text).x <= width) {
			return text;
		}

		int pos = text.length();
		int charsToRemoveMax;
		while (pos > 0) {
			final String sub = text.substring(0, pos);
			if (gc.stringExtent(sub + ELIPSIS).x <= width) {
				return sub + ELIPSIS;
			}
			--pos;

			// After dropping one character, up to MAX_SKIPPED_CHARS more are dropped until the
			// character just past the kept prefix is a separator, so the cut tends to fall at a
			// word boundary. Skipping never cuts the prefix below 2 characters.
			charsToRemoveMax = MAX_SKIPPED_CHARS;
			while (charsToRemoveMax > 0 && pos >= 3) {
				final char c = text.charAt(pos);
				if (WORD_SEPARATOR_CHARS.indexOf(c) != -1) {
					break;
				}
				--pos;
				--charsToRemoveMax;
			}
		}

		// When even one character plus the ellipsis is too wide, only "..." is returned.
		return pos == 0 ? ELIPSIS : text;
	}

	/**
	 * Create rotated image data from the provided image.
	 *
	 * @param image
	 *            the image to rotate
	 * @param swtConstants
	 *            one of SWT.UP,SWT.DOWN or other
	 * @return ImageData of rotated image
	 */
	public static ImageData createRotatedImage(final Image image, final int swtConstants) {
		final ImageData data = image.getImageData();
		// Width and height swap, so a 3x2 image yields 2x3 data.
		final ImageData rotatedData = new ImageData(data.height, data.width, data.depth, data.palette);
		// SWT.UP turns the image counterclockwise, and any other value turns it clockwise.
		final boolean up = (swtConstants & SWT.UP) == SWT.UP;
		for (int sx = 0; sx < data.width; sx++) {
			for (int sy = 0; sy < data.height; sy++) {
				final int dx = up ? sy : data.height - sy - 1;
				final int dy = up ? data.width - sx - 1 : sx;
				rotatedData.setPixel(dx, dy, data.getPixel(sx, sy));
			}
		}

		rotatedData.transparentPixel = data.transparentPixel;
		return rotatedData;
	}

	/**
	 * Create rotated image from the provided image.
	 *
	 * @param bi
	 *            the BufferedImage to rotate
	 * @return BufferedImage rotated image
	 */
	public static BufferedImage createRotated90DegreeBufferedImage(BufferedImage bi) {
		int width = bi.getWidth();
		int height = bi.getHeight();

		// Turns the image counterclockwise, like SWT.UP in createRotatedImage, and keeps the pixel
		// type unless it is custom, in which case ARGB is used.
		BufferedImage biFlip = new BufferedImage(height, width,
				bi.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : bi.getType());
		for (int i = 0; i < width; i++)
			for (int j = 0; j < height; j++)
				biFlip.setRGB(j, width - 1 - i, bi.getRGB(i, j));

		return biFlip;
	}

	/**
	 * Computes size of given text with the given drawable.
	 *
	 * @param widget
	 *            widget as drawable to get the graphics context for
	 * @param text
	 *            chars to get the extent
	 * @return extent (x,y)
	 */
	public static Point textExtent(final Drawable widget, final String text) {
		// The GC is disposed even when measuring throws. Unlike stringExtent, textExtent expands
		// tabs and line breaks.
		final GC gc = new GC(widget);
		try {
			return gc.textExtent(text);
		} finally {
			gc.dispose();
		}
	}
}
