package com.ralvelor.swtools.common.ui.utils.swt.control;

import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Read-only styled text showing HTML text (converted by {@link HtmlStyledText}), with the images of the
 * {@code img} tags drawn in the text. Used where no browser is available.
 */
public class StyledTextWithImageHtml extends StyledText {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(StyledTextWithImageHtml.class);

	/** Character standing for an image in the plain text */
	private static final String IMAGE_PLACEHOLDER = "\uFFFC"; //$NON-NLS-1$

	/**
	 * Converter that replaces each image by a placeholder character whose style range carries the image.
	 */
	private static class HtmlWithImages extends HtmlStyledText {

		HtmlWithImages(Display display) {
			super(display);
		}

		@Override
		protected @NonNull String handleImageTag(@NonNull TagInformation tag) {
			final String src = tag.getAttributeValue(IMG_ATR_SRC);
			if (src == null) {
				return ""; //$NON-NLS-1$
			}
			Image image;
			try {
				image = UtilsImage.getImage(new URL(src));
			} catch (MalformedURLException e) {
				LOGGER.log(Level.WARNING, e.getMessage(), e);
				image = null;
			}
			if ((image == null) || (curRange == null)) {
				return ""; //$NON-NLS-1$
			}
			final Rectangle bounds = image.getBounds();
			// the range started for the tag gets the image; it is drawn by the paint object listener
			curRange.data = image;
			curRange.metrics = new GlyphMetrics(bounds.height, 0, bounds.width);
			return IMAGE_PLACEHOLDER;
		}
	}

	/**
	 * @param parent parent composite
	 * @param style style of the styled text; it is always read-only, multi-line and wrapping
	 */
	public StyledTextWithImageHtml(@NonNull Composite parent, int style) {
		super(parent, style | SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		addPaintObjectListener(StyledTextWithImageHtml::paintImage);
	}

	/**
	 * Shows the HTML text.
	 * @param text HTML text
	 */
	@Override
	public void setText(@Nullable String text) {
		final HtmlWithImages converter = new HtmlWithImages(getDisplay());
		converter.setText((text != null) ? text : ""); //$NON-NLS-1$
		super.setText(converter.toPlainText());
		setStyleRanges(converter.getStyleRanges());
	}

	/**
	 * Draws the image of a placeholder character.
	 */
	private static void paintImage(PaintObjectEvent event) {
		final Object data = event.style.data;
		if ((data instanceof Image) && !((Image) data).isDisposed()) {
			final int y = (event.y + event.ascent) - event.style.metrics.ascent;
			event.gc.drawImage((Image) data, event.x, y);
		}
	}
}
