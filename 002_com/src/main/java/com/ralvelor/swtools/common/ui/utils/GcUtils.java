package com.ralvelor.swtools.common.ui.utils;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Graphic Context utilities
 */
public class GcUtils {

  /**
   * Get an SWT control "Em" width
   *
   * @param control The control on which the size is to be calculated
   * @param estimated Compute an estimated value from the font size or the exact value
   * @return The control "Em" width
   */
  public static int getEmWidth(@NonNull final Control control, final boolean estimated) {
    // The result is in pixels.
    int emWidth = 0;

    final FontData[] fontData = control.getFont().getFontData();
    if(estimated && (fontData.length > 0)) {

      // Compute font height in pixel
      final int height = ((fontData[0].getHeight() * control.getDisplay().getDPI().y) / 72);

      // Integer math: 12 px gives an estimated Em of 10.
      emWidth = ((height * 6) / 7);
    } else {
      // A GC holds a native resource and must be disposed after each measurement.
      final GC gc = new GC(control);
      emWidth = gc.getCharWidth('M');
      gc.dispose();
    }
    return emWidth;
  }

  /**
   * Move a rectangle
   *
   * @param rectangle The rectangle to move
   * @param x The rectangle X offset
   * @param y The rectangle Y offset
   * @return The moved rectangle
   */
  public static @NonNull Rectangle move(@NonNull final Rectangle rectangle, final int x,
      final int y) {
    return new Rectangle(rectangle.x + x, rectangle.y + y, rectangle.width, rectangle.height);
  }

  /**
   * Grow a rectangle
   *
   * @param rectangle The rectangle to grow
   * @param width The width added on each side
   * @param height The height added on each side
   * @return The grown rectangle
   */
  public static @NonNull Rectangle grow(@NonNull final Rectangle rectangle, final int width,
      final int height) {
    // Negative sizes shrink the rectangle, and it may end up with a negative width or height.
    return new Rectangle(rectangle.x - width, rectangle.y - height, rectangle.width + (2 * width),
        rectangle.height + (2 * height));
  }

  /**
   * Grow a rectangle
   *
   * @param rectangle The rectangle to grow
   * @param size The size added on each side
   * @return The grown rectangle
   */
  public static @NonNull Rectangle grow(@NonNull final Rectangle rectangle, final int size) {
    return grow(rectangle, size, size);
  }

  /**
   * Get the center position of this rectangle
   *
   * @param rectangle The rectangle
   * @return The center position of the rectangle
   */
  public static @NonNull Point getCenter(@NonNull final Rectangle rectangle) {
    // Integer division rounds down, so a width of 5 puts the center 2 pixels from x.
    return new Point(rectangle.x + (rectangle.width / 2), rectangle.y + (rectangle.height / 2));
  }

  /**
   * Calculate a string width in pixels for the font of the control
   *
   * @param control The control on which it has to be drawn
   * @param string The string of which the width should be returned
   * @return The width in pixels
   */
  public static int getStringWidth(@NonNull final Control control, @NonNull final String string) {
    GC gc = new GC(control);
    // The width comes from the control's current font, so it changes when the font changes.
    int width = gc.textExtent(string).x;
    gc.dispose();
    return width;
  }

}
