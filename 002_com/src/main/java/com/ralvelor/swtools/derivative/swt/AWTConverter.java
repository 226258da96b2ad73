package com.ralvelor.swtools.derivative.swt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Conversions between AWT and SWT graphics: the package views draw with AWT (Java2D) and show the result in SWT.
 */
public class AWTConverter
{
    /** Mask of the color part of an ARGB pixel */
    private static final int RGB_MASK = 0xFFFFFF;

    private AWTConverter()
    {
        // static methods only
    }

    /**
     * @param rgb SWT color
     * @return AWT color with the same red, green and blue
     */
    public static Color createAwtColorFromSwtRGB(RGB rgb)
    {
        return new Color(rgb.red, rgb.green, rgb.blue);
    }

    /**
     * Converts an AWT image into SWT image data (24-bit direct palette); the alpha of the pixels is kept when the
     * image has alpha.
     * @param bufferedImage image to convert
     * @return image data usable to create an SWT image
     */
    public static ImageData convertToSWT(BufferedImage bufferedImage)
    {
        final int width = bufferedImage.getWidth();
        final int height = bufferedImage.getHeight();
        final boolean hasAlpha = bufferedImage.getColorModel().hasAlpha();
        ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int argb = bufferedImage.getRGB(x, y);
                data.setPixel(x, y, argb & RGB_MASK);
                if (hasAlpha) {
                    data.setAlpha(x, y, (argb >>> 24) & 0xFF);
                }
            }
        }
        return data;
    }

    /**
     * Makes a copy of the image in which the pixels of the given color are fully transparent.
     * @param image source image
     * @param transparentColor color to make transparent
     * @return new image with alpha
     */
    public static BufferedImage createImageWithTransparentColor(BufferedImage image, Color transparentColor)
    {
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int transparentRgb = transparentColor.getRGB() & RGB_MASK;
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int argb = image.getRGB(x, y);
                result.setRGB(x, y, ((argb & RGB_MASK) == transparentRgb) ? (argb & RGB_MASK) : argb);
            }
        }
        return result;
    }

    /**
     * Renders black text on the background color into a new image.
     * @param text text to render
     * @param width width of the image
     * @param height height of the image
     * @param backgroundColor color filling the image
     * @param font font of the text
     * @return the image with the text, vertically centered, starting at the left edge
     */
    public static BufferedImage createTextImage(String text, int width, int height, Color backgroundColor, Font font)
    {
        return createTextImage(text, width, height, backgroundColor, Color.BLACK, font);
    }

    /**
     * Renders the text into a new image.
     * @param text text to render
     * @param width width of the image
     * @param height height of the image
     * @param backgroundColor color filling the image
     * @param textColor color of the text
     * @param font font of the text
     * @return the image with the text, vertically centered, starting at the left edge
     */
    public static BufferedImage createTextImage(String text, int width, int height, Color backgroundColor,
            Color textColor, Font font)
    {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics();
        try {
            g2d.setColor(backgroundColor);
            g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setFont(font);
            g2d.setColor(textColor);
            FontMetrics metrics = g2d.getFontMetrics();
            final int baseline = ((image.getHeight() - metrics.getHeight()) / 2) + metrics.getAscent();
            g2d.drawString(text, 0, baseline);
        } finally {
            g2d.dispose();
        }
        return image;
    }
}
