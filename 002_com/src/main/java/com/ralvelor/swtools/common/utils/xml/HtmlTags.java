/*
 * Holds fixed HTML tag strings that callers join together to build small HTML documents. Most come
 * as matching begin and end pairs, which the caller must nest and close in order. Two begin tags
 * carry numbered placeholders that the caller must fill in before output.
 */
package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Holds only static string constants and no checks, so nothing here ensures that each begin tag
 * gets its end tag.
 */
public final class HtmlTags {

  @NonNull
  public static final String HTML_BEG = "<html>"; //$NON-NLS-1$
  @NonNull
  public static final String HTML_END = "</html>"; //$NON-NLS-1$

  @NonNull
  public static final String HEAD_BEG = "<head>"; //$NON-NLS-1$
  @NonNull
  public static final String HEAD_END = "</head>"; //$NON-NLS-1$
  @NonNull
  public static final String BODY_BEG = "<body>"; //$NON-NLS-1$
  @NonNull
  public static final String BODY_END = "</body>"; //$NON-NLS-1$

  @NonNull
  public static final String H1_BEG = "<h1>"; //$NON-NLS-1$
  @NonNull
  public static final String H1_END = "</h1>"; //$NON-NLS-1$

  @NonNull
  public static final String TEXT_BOLD_BEG = "<b>"; //$NON-NLS-1$
  @NonNull
  public static final String TEXT_BOLD_END = "</b>"; //$NON-NLS-1$
  @NonNull
  public static final String TEXT_ITALIC_BEG = "<i>"; //$NON-NLS-1$
  @NonNull
  public static final String TEXT_ITALIC_END = "</i>"; //$NON-NLS-1$
  @NonNull
  public static final String TEXT_UNDERLINE_BEG = "<u>"; //$NON-NLS-1$
  @NonNull
  public static final String TEXT_UNDERLINE_END = "</u>"; //$NON-NLS-1$

  /* End of any ahref link. */
  @NonNull
  public static final String AHREF_END                    = "</a>";

  /**
   * The face goes in {0}, the color in {1} and the size in {2}. Replace all three before writing,
   * or the braces appear in the output as text. Close with FONT_END.
   */
  @NonNull
  public static final String FONT_BEG = "<font face=\"{0}\" color=\"{1}\" size=\"{2}\">"; //$NON-NLS-1$
  @NonNull
  public static final String FONT_END = "</font>"; //$NON-NLS-1$

  /**
   * {0} takes the paragraph's whole attribute text, so align="center" gives <p align="center">.
   * Close with PAGE_END.
   */
  @NonNull
  public static final String PAGE_BEG = "<p {0}>"; //$NON-NLS-1$
  @NonNull
  public static final String PAGE_END = "</p>"; //$NON-NLS-1$

  @NonNull
  public static final String TABLE_BEG = "<table>"; //$NON-NLS-1$
  /**
   * This and TABLE_CELLSPACING10 replace TABLE_BEG rather than nest inside it, and both still
   * close with TABLE_END.
   */
  @NonNull
  public static final String TABLE_WIDTH100 = "<table width=\"100%\">"; //$NON-NLS-1$
  @NonNull
  public static final String TABLE_CELLSPACING10 = "<table cellspacing=\"10\">"; //$NON-NLS-1$
  @NonNull
  public static final String TABLE_END = "</table>"; //$NON-NLS-1$

  @NonNull
  public static final String TABLE_ROW_BEG = "<tr>"; //$NON-NLS-1$
  /**
   * Use in place of TABLE_ROW_BEG for a light-gray row, and still close with TABLE_ROW_END.
   */
  @NonNull
  public static final String TABLE_ROW_BGOLOR_LIGHTGRAY = "<tr bgcolor=\"#E8E8E8\">"; //$NON-NLS-1$
  @NonNull
  public static final String TABLE_ROW_END = "</tr>"; //$NON-NLS-1$

  @NonNull
  public static final String TABLE_CELL_BEG = "<td>"; //$NON-NLS-1$
  /**
   * Use in place of TABLE_CELL_BEG, and close with TABLE_CELL_END.
   */
  @NonNull
  public static final String TABLE_CELL_NOWRAP_ALIGNTOP = "<td nowrap valign=\"top\">"; //$NON-NLS-1$
  @NonNull
  public static final String TABLE_CELL_END = "</td>"; //$NON-NLS-1$

  @NonNull
  public static final String UNORDERED_LIST_BEG = "<ul>"; //$NON-NLS-1$
  @NonNull
  public static final String UNORDERED_LIST_END = "</ul>"; //$NON-NLS-1$
  @NonNull
  public static final String LIST_ITEM_BEG = "<li>"; //$NON-NLS-1$
  @NonNull
  public static final String LIST_ITEM_END = "</li>"; //$NON-NLS-1$

  /**
   * These three are self-closing and have no end partner.
   */
  @NonNull
  public static final String NEW_LINE = "<br/>"; //$NON-NLS-1$
  @NonNull
  public static final String EMPTY_PARAGRAPH = "<p/>"; //$NON-NLS-1$
  @NonNull
  public static final String HORIZONTAL_LINE = "<hr/>"; //$NON-NLS-1$


}
