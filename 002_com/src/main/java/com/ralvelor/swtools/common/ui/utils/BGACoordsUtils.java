package com.ralvelor.swtools.common.ui.utils;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.graphics.Point;

/**
 * @brief This class is used to convert row and column coordinates to BGA pin names and back (column
 *        0, row 0 is A1 for example)
 */
public class BGACoordsUtils {
  /**
   * Twenty letters, so each row letter is one base-20 digit; "Y" is row 19.
   */
  private static final @NonNull String BGA_CHARS = "ABCDEFGHJKLMNPRTUVWY"; //$NON-NLS-1$

  /**
   * Convert the numeric part of a BGA coordinate to a column number
   *
   * @param bga The coordinate to convert
   * @return The column number (0 if the coordinate is not a number)
   */
  public static int bgaToColumn(@NonNull final String bga) {
    int result = 0;
    try {
      // Column text "1" maps to column 0. Non-numeric or empty text also gives 0, the same as "1".
      result = Integer.parseInt(bga) - 1;
    } catch (NumberFormatException e) {
      // Not a number, keep 0
    }

    return result;
  }

  /**
   * Convert the alphabetic part of a BGA coordinate to a row number
   *
   * @param bga The coordinate to convert
   * @return The row number
   */
  public static int bgaToRow(@NonNull final String bga) {
    // Every letter but the last is read as its index plus one, so "A" is 0, "Y" is 19 and "AA" is
    // 20 (1 * 20 + 0).
    int correction = -1;
    int result = 0;
    final int bgaCharsLength = BGA_CHARS.length();

    // The letters form a base-N number where every letter except the last one is shifted by one
    for(int i = 0; i < bga.length(); ++i) {
      // The last letter is not shifted
      if(i == bga.length() - 1) {
        correction = 0;
      }
      // A letter missing from BGA_CHARS has indexOf -1. An empty string leaves the row at 0, the
      // same as "A".
      result = (result * bgaCharsLength) + (BGA_CHARS.indexOf(bga.charAt(i)) - correction);
    }

    return result;
  }

  /**
   * @param bgaCoords The coordinates to convert
   * @return The [X, Y] coordinates
   */
  public static @NonNull Point bgaToXY(@NonNull final String bgaCoords) {
    // The letters end at the first digit. "AB12" splits into "AB" (row 1) and "12" (column 11).
    int pos = 0;

    // Find the position of the first digit
    while((pos < bgaCoords.length()) && !Character.isDigit(bgaCoords.charAt(pos))) {
      ++pos;
    }

    final Point pnt = new Point(0, 0);
    pnt.x = bgaToColumn(bgaCoords.substring(pos));
    pnt.y = bgaToRow(bgaCoords.substring(0, pos));

    return pnt;
  }

  /**
   * @param column A column number
   * @return The column number coordinate (i.e. 0 => "1", 1 => "2")
   */
  public static @NonNull String columnToBga(final int column) {
    return String.valueOf(column + 1);
  }

  /**
   * @param bgaCoords [X, Y] coordinates
   * @return The BGA coordinates
   */
  public static @NonNull String xyToBga(@NonNull final Point bgaCoords) {
    final String result = columnToBga(bgaCoords.x);
    return rowToBga(bgaCoords.y) + result;
  }

  /**
   * Convert a row number to a BGA index alphabetic form
   *
   * @param row The row number
   * @return The letters of the row
   */
  public static @NonNull String rowToBga(int row) {
    String result = ""; //$NON-NLS-1$
    final int bgaLength = BGA_CHARS.length();
    int correction = 0;

    // Loop until row == 0; every letter except the last one is shifted by one
    do {
      // The row must not be negative; a negative remainder makes charAt throw.
      final int index = row % bgaLength;
      result = BGA_CHARS.charAt(index + correction) + result;
      row = row / bgaLength;
      // Only the last letter is unshifted, which mirrors bgaToRow: 20 gives "A" then "A", so "AA".
      correction = -1;
    } while(row != 0);

    return result;
  }
}
