package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Fonts set by the control methods here are owned by the control: they are stored under
 * CONTROL_DATA_FONT_KEY and disposed when replaced or when the control is disposed. Fonts returned
 * by changeScale and changeStyle(Font, int) belong to the caller, who must dispose them.
 */
public class FontFactory {

	/**
	 * key under which the font created by this factory is stored in the control's data
	 */
	private static final String CONTROL_DATA_FONT_KEY = FontFactory.class.getCanonicalName() + "changedFont";

	/**
	 * sets the font on a certain control and installs a dispose-listener who disposes of the font when disposing the control (freeing the resources)
	 *
	 * @param control
	 * @param newFont
	 */
	protected static void setFontAndInstallDisposeHandler(final @NonNull Control control, final @NonNull Font newFont) {

		// The new font is set before the previous factory font is released, so the control never
		// holds a disposed font. Only fonts stored under the key are disposed; a font the control
		// got elsewhere is left alone.
		control.setFont(newFont);
		releaseFactoryFontInControl(control);
		control.setData(CONTROL_DATA_FONT_KEY, newFont);

		// Runs when the control is disposed, freeing the factory font stored at that time.
		control.addDisposeListener(d -> {
			releaseFactoryFontInControl(control);
		});
	}

	/**
	 * release a font created previously within this FontFactory class from the given control
	 *
	 * @param control
	 *            (non-null) {@link Control}
	 */
	private static void releaseFactoryFontInControl(final @NonNull Control control) {
		final Font f = (Font) control.getData(CONTROL_DATA_FONT_KEY);
		if (f != null) {
			f.dispose();
		}
	}

	public static @NonNull Font changeScale(final @NonNull Font font, final float scale) {

		// Heights come from the first FontData entry only, in points.
		final int fontHeight = font.getFontData()[0].getHeight();
		// The cast truncates. Height 10 at scale 1.25 gives 12, so the delta is +2; at scale 0.5
		// it gives 5, so the delta is -5.
		final int newHeight = (int) (fontHeight * scale);
		final int heightDelta = newHeight - fontHeight;

		final Font newFont = FontDescriptor.createFrom(font).increaseHeight(heightDelta).createFont(font.getDevice());
		assert newFont != null;
		return newFont;
	}

	/**
	 * change the font style (bold, italic, ...)
	 * <p>
	 * NOTE: this method does not change the current font, but creates a new modified copy!!!
	 *
	 * @param font
	 *            {@link Font} (non-null)
	 * @param style
	 *            desired style
	 * @return new font with applied style (NOT an inline change!!!)
	 */
	public static @NonNull Font changeStyle(final @NonNull Font font, final int style) {
		final Font newFont = FontDescriptor.createFrom(font).setStyle(style).createFont(font.getDevice());
		assert newFont != null;
		return newFont;
	}

	/**
	 * changes the font of the given control; the font will be changed inline and the actual previous version will be deallocated;
	 *
	 * @param control
	 *            (non-null) {@link Control}
	 * @param style
	 *            desired style
	 */
	public static void changeStyle(final @NonNull Control control, final int style) {
		final Font font = control.getFont();
		assert font != null;
		final Font changedFont = changeStyle(font, style);
		setFontAndInstallDisposeHandler(control, changedFont);
	}

	public static void changeFontSize(final @NonNull Control control, final int height) {
		final Font font = control.getFont();
		final Font result = FontDescriptor.createFrom(font).setHeight(height).createFont(font.getDevice());
		assert result != null;
		setFontAndInstallDisposeHandler(control, result);
	}

	public static void scaleFontSize(final @NonNull Control control, final double scale) {
		final Font font = control.getFont();
		// The cast truncates: 9 pt scaled by 1.5 becomes 13.
		int height = font.getFontData()[0].getHeight();
		height = (int) (height * scale);
		final Font result = FontDescriptor.createFrom(font).setHeight(height).createFont(font.getDevice());
		assert result != null;
		setFontAndInstallDisposeHandler(control, result);
	}

	public static void changeFont(final @NonNull Control control, final double fontScale, final int style) {

		final Font font = control.getFont();
		int height = font.getFontData()[0].getHeight();
		height = (int) (height * fontScale);
		final Font result = FontDescriptor.createFrom(font).setHeight(height).setStyle(style).createFont(font.getDevice());
		assert result != null;
		setFontAndInstallDisposeHandler(control, result);
	}

	public static int getFontHeight(final @NonNull Control control) {
		final Font font = control.getFont();
		return font.getFontData()[0].getHeight();
	}

	/**
	 * Returns the number of pixels corresponding to the width of the given number of characters using the current font of the shell of the supplied component.
	 * <p>
	 * The returned value will typically be used to set the width of text and field widgets.
	 *
	 * @param composite
	 *            the component whose shell is used to obtain the font metrics
	 * @param chars
	 *            the number of characters
	 * @return the number of pixels
	 */
	public static int getWitdhOfCharsInPixels(final Composite composite, final int chars) {
		// Measures with the shell's font, not the composite's own. The metrics are read before the
		// GC is disposed in finally.
		final Control control = composite.getShell();
		final GC gc = new GC(control);
		final FontMetrics fontMetrics;
		try {
			gc.setFont(control.getFont());
			fontMetrics = gc.getFontMetrics();
		} finally {
			gc.dispose();
		}
		return Dialog.convertWidthInCharsToPixels(fontMetrics, chars);
	}
}
