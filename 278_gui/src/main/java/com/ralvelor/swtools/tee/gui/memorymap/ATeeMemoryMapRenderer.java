/*
 * Lays out and paints a memory map on a double-buffered SWT canvas as side-by-side columns of
 * cells. setInput stores the rows and columns, counts the hex digits of the highest address, sizes
 * rows and then columns, and resizes the control. Painting and hit testing start at the same
 * centred x and step by column width plus COLUMN_SPACE, so a point maps to the cell drawn under
 * it. Subclasses supply per-column painting and hit testing and reuse paintCell, paintText and the
 * bracket helpers. Bold fonts are derived on demand, cached per base font and disposed with the
 * control.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.gui.TeeColors;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell.MemMapCellStylePrefs;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public abstract class ATeeMemoryMapRenderer extends Canvas {

	////////////////////////////////////////////////////////////////////////////
	// constants

	protected static final int HEADER_ROW_HEIGHT = 30;

	/**
	 * Upper bound applied to every column width in calcColumnWidths, including preset widths.
	 */
	protected static final int MAX_COLUMN_WIDTH = 600;

	/**
	 * Pixel gap between stacked rows; calcRowHeight adds it between rows that one cell spans.
	 */
	public static final int ROW_SPACE = 1;

	/**
	 * Gap added after each column in findCell, computeWidth and paint, including after the last
	 * column.
	 */
	public static final int COLUMN_SPACE = 1;

	/**
	 * Text padding on each side: getTextWidth adds it twice and paintCell removes it twice from
	 * the text area.
	 */
	protected static final int TEXT_HORIZONTAL_SPACE = 5;

	protected static final int TEXT_VERTICAL_SPACE = 1;

	/**
	 * Floor for the single-line text height computed in calcRowHeights.
	 */
	protected static final int TEXT_MIN_HEIGHT = 10;

	protected static final int BRACKET_SPACE = 3;

	protected static final int BRACKET_WIDTH = 5;

	/**
	 * Horizontal room one bracket takes, 3 + 5 + 3 = 11 pixels, added to cell width and removed
	 * from the text area.
	 */
	protected static final int BRACKET_WIDTH_TOTAL = BRACKET_SPACE + BRACKET_WIDTH + BRACKET_SPACE;

	public static final int BOTTOM_SPACE = 40;

	/**
	 * Colours with alpha below this are filled translucently, and alpha is reset to this value
	 * after each fill.
	 */
	protected static final int ALPHA_OPAQUE = 255;

	/**
	 * Auto-sized rows are capped at this many text-line heights.
	 */
	protected static final int ROW_HEIGHT_MAX_COEFF = 10;

	/**
	 * Used as the radix 16, both for the digit count and for building the widest address in
	 * calcAddrRangeCellWidth.
	 */
	protected static final int HEX_NUMBER_DIGITS = 16;

	////////////////////////////////////////////////////////////////////////////
	// fields

	protected MemoryMapInput input;

	/**
	 * Length of the last row's end address in base 16, set by setInput and 0 when there are no
	 * rows; it fixes the digit count of every formatted address.
	 */
	protected int numHexDigitsInHighestAddr = 0;

	protected final Font monospacedFont;

	/**
	 * Maps each base font to its bold variant; only these derived fonts are disposed by this
	 * class.
	 */
	protected final Map<Font, Font> boldFonts = new HashMap<>();

	protected final Color gridColor = TeeColors.getGridCellColor();

	/**
	 * Null when nothing is selected; paintCell outlines the cell that is the same object as this
	 * one's cell.
	 */
	@Nullable
	protected FoundCell selectedCell;

	////////////////////////////////////////////////////////////////////////////
	// constructors & initialization

	protected ATeeMemoryMapRenderer(Composite parent, Font monospacedFont) {
		super(parent, SWT.DOUBLE_BUFFERED);
		initColors();
		this.monospacedFont = monospacedFont;
		this.input = new MemoryMapInput(CollectionsUtils.emptyUnmodifiableList(),
				CollectionsUtils.emptyUnmodifiableList());

		// Called last, after the font and an empty input are set, so the paint listener sees a
		// usable state; the empty input makes the column loops run zero times.
		initializeRenderer();
	}

	protected final void initColors() {
		setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
		setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
	}

	protected void initializeRenderer() {
		addListener(SWT.Paint, e -> paint(e.gc));
		// Disposes only the cached bold fonts; monospacedFont and getFont() are left to their
		// owners.
		addDisposeListener(e -> boldFonts.values().forEach(Resource::dispose));
	}

	////////////////////////////////////////////////////////////////////////////
	// methods

	public void setInput(MemoryMapInput input) {
		this.input = input;
		List<MemoryMapRow> rows = input.getRows();
		if (rows.isEmpty()) {
			this.numHexDigitsInHighestAddr = 0;
		} else {
			// The digit count must be set before calcColumnWidths, because address-range cells
			// measure their width from it; e.g. an end of 0x1fff gives "1fff", so 4 digits.
			numHexDigitsInHighestAddr = rows.get(rows.size() - 1).getRegion().getEnd()
					.toString(HEX_NUMBER_DIGITS).length();
		}
		// Heights come before widths, and both come before the resize so that it sees final
		// dimensions; heights are written back into the rows themselves.
		calcRowHeights();
		calcColumnWidths();
		setSize(computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
	}

	public void setSelectedCell(FoundCell selectedCell) {
		this.selectedCell = selectedCell;
	}

	////////////////////////////////////////////////////////////////////////////
	// row and column dimensions

	public static class FoundCell {
		public final IMemoryMapSingleCell cell;

		public final IMemoryMapColumn column;

		@Nullable
		public final BigIntRegion region;

		@Nullable
		public final MemoryMapRow row;

		public FoundCell(IMemoryMapSingleCell cell, IMemoryMapColumn column, List<MemoryMapRow> rows) {
			this.cell = cell;
			this.column = column;
			// A cell with no rows gets null row and region; the tooltip then omits the address
			// range and the widget treats the hit as unselectable.
			if (rows.isEmpty()) {
				this.region = null;
				this.row = null;
			} else {
				this.row = rows.get(0);
				this.region = new BigIntRegion(rows.get(0).getRegion().getStart(),
						rows.get(rows.size() - 1).getRegion().getEnd());
			}
		}
	}

	@Nullable
	public FoundCell findCell(Point pt) {
		Point size = getSize();
		// Points outside the control return null; the edges themselves still count as inside.
		if (pt.x < 0 || pt.x > size.x || pt.y < 0 || pt.y > size.y) {
			return null;
		}
		Point calcSize = computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		// Same origin as paint: centred when the control is wider than its preferred size, e.g.
		// 500 wide and 300 preferred gives x = 100, and otherwise the border width.
		int x = Integer.max((size.x - calcSize.x) / 2, getBorderWidth());

		for (IMemoryMapColumn column : input.getColumns()) {
			// Columns are tried left to right and the first one reporting a hit wins.
			FoundCell result = findCellInColumn(column, x, pt);
			if (result != null) {
				return result;
			} else {
				x += column.getWidth() + COLUMN_SPACE;
			}
		}
		return null;
	}

	@Nullable
	protected abstract FoundCell findCellInColumn(IMemoryMapColumn column, int x, Point pt);

	protected void calcRowHeights() {
		int textHeight = TEXT_MIN_HEIGHT;

		// A temporary GC used only to measure fonts, disposed in finally.
		GC gc = new GC(this);
		try {
			for (IMemoryMapColumn column : input.getColumns()) {

				// Uses the style of each column's first cell, so every column needs at least one
				// cell.
				assignFont(gc, column.getCells().get(0).getStylePrefs());

				// Line height is ascent plus half the descent, at least 2; e.g. ascent 12 and
				// descent 3 give 12 + 2 = 14.
				int curTextHeight = gc.getFontMetrics().getAscent()
						+ Integer.max(gc.getFontMetrics().getDescent() / 2, 2);
				if (curTextHeight > textHeight) {
					textHeight = curTextHeight;
				}
			}
		} finally {
			gc.dispose();
		}

		for (MemoryMapRow row : input.getRows()) {
			// Lines are stacked with 1 pixel between them; e.g. 3 lines at 14 give 44.
			int minRowHeight = textHeight * row.getNumLines() + (row.getNumLines() - 1);
			int maxRowHeight = textHeight * ROW_HEIGHT_MAX_COEFF;

			// A negative height is taken as a fixed size and made positive without the minimum
			// check.
			if (row.getHeight() < 0) {
				row.setHeight(-row.getHeight());
			} else if (row.getHeight() == 0) {
				// Zero means auto: the log scale times the line height, rounded and clamped to the
				// range; e.g. 2.5 × 14 = 35 with one line, which lies between 14 and 140.
				int newHeight = Math
						.min(Math.max((int) Math.round(row.getLogScale() * textHeight), minRowHeight), maxRowHeight);
				row.setHeight(newHeight);
			} else if (row.getHeight() < minRowHeight) {
				row.setHeight(minRowHeight);
			}
		}
	}

	protected void calcColumnWidths() {
		for (IMemoryMapColumn column : input.getColumns()) {
			int width = column.getWidth();
			// A zero width is measured from the header and all cells; a preset width is only
			// widened to fit the header, e.g. a preset of 80 with a 120-pixel header gives 120.
			if (width == 0) {
				width = calcColumnWidth(column);
			} else {
				width = Integer.max(calcCellWidth(column.getHeader()), width);
			}
			column.setWidth(Integer.min(MAX_COLUMN_WIDTH, width));
		}
	}

	protected int calcColumnWidth(IMemoryMapColumn column) {
		int result = calcCellWidth(column.getHeader());

		for (IMemoryMapCell cell : column.getCells()) {
			result = Integer.max(result, calcCellWidth(cell));
		}

		return result;
	}

	@Nullable
	protected Font getBoldFont(Font font) {
		// Creates the bold variant on the first request and reuses it afterwards; the dispose
		// listener frees it.
		return boldFonts.computeIfAbsent(font, f -> FontFactory.changeStyle(f, SWT.BOLD));
	}

	protected void assignFont(GC gc, Set<MemMapCellStylePrefs> style) {
		// The monospace flag picks the supplied font and the bold flag then derives its bold
		// variant; otherwise the control's own font is used.
		Font font = (style.contains(MemMapCellStylePrefs.MONOSPACED_FONT)) ? monospacedFont : getFont();
		if (style.contains(MemMapCellStylePrefs.BOLD_FONT)) {
			font = getBoldFont(font);
		}
		gc.setFont(font);
	}

	public MemoryMapInput getInput() {
		return this.input;
	}

	protected Point getTextSize(GC gc, String text, Set<MemMapCellStylePrefs> style) {
		// Leaves the style's font set on the GC, which paintText relies on when it draws.
		assignFont(gc, style);
		return gc.stringExtent(text);
	}

	protected int getTextWidth(String text, Set<MemMapCellStylePrefs> style) {
		// A new GC per call; the result includes the padding on both sides, so text 50 pixels wide
		// gives 60.
		GC gc = new GC(this); // The gc is required only for font style, not
								// Graphics
		int result = this.getTextSize(gc, text, style).x + 2 * TEXT_HORIZONTAL_SPACE;
		gc.dispose();
		return result;
	}

	protected int calcAddrRangeCellWidth() {
		// Get string value of (base 16) addr with maximum number of digits
		BigInteger addr = BigInteger.ZERO;
		for (int index = 0; index < numHexDigitsInHighestAddr; index++) {
			// Builds a value of all ones with the highest address's digit count, e.g. 4 digits
			// give 0x1111, so the measured text has as many digits as the widest address.
			addr = addr.multiply(BigInteger.valueOf(HEX_NUMBER_DIGITS)).add(BigInteger.ONE);
		}

		return getTextWidth(getAddressHex(addr), MemoryMapCellFactory.ADDR_RANGE_CELL_STYLE_PREFS);
	}

	protected int calcCellWidth(IMemoryMapSingleCell cell) {
		// Sum of both borders, the title width, the address width for ADDRESS_RANGE and 11 per
		// bracket; e.g. zero border, a 60-pixel title and one bracket give 71.
		int result = 2 * getBorderWidth();
		String title = cell.getText();
		if (title != null) {
			result += getTextWidth(title, cell.getStylePrefs());
		}

		if (cell.getStylePrefs().contains(MemMapCellStylePrefs.ADDRESS_RANGE)) {
			result += calcAddrRangeCellWidth();
		}
		if (cell.getStylePrefs().contains(MemMapCellStylePrefs.LEFT_BRACKET)) {
			result += BRACKET_WIDTH_TOTAL;
		}
		if (cell.getStylePrefs().contains(MemMapCellStylePrefs.RIGHT_BRACKET)) {
			result += BRACKET_WIDTH_TOTAL;
		}
		return result;
	}

	public int computeWidth() {
		// Both borders plus each column width and one COLUMN_SPACE after every column.
		int width = 2 * getBorderWidth();
		for (IMemoryMapColumn column : input.getColumns()) {
			width += column.getWidth() + COLUMN_SPACE;
		}
		return width;
	}

	////////////////////////////////////////////////////////////////////////////
	// painting

	protected static void paintLeftBracket(GC gc, Rectangle rect, Rectangle titleRect) {
		gc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
		// The bracket runs one ROW_SPACE below the cell; the top bar, the right-hand vertical bar
		// and the bottom bar form a "[" shape.
		Rectangle bracketRect = new Rectangle(rect.x + BRACKET_SPACE, rect.y, BRACKET_WIDTH, rect.height + ROW_SPACE);
		gc.drawRectangle(bracketRect.x, bracketRect.y, BRACKET_WIDTH, ROW_SPACE);
		gc.drawRectangle((bracketRect.x + BRACKET_WIDTH - 1), bracketRect.y, 1, bracketRect.height);
		gc.drawRectangle(bracketRect.x, bracketRect.y + bracketRect.height, BRACKET_WIDTH, ROW_SPACE);

		// Changes the caller's text rectangle so that the title starts after the bracket.
		titleRect.x += BRACKET_WIDTH_TOTAL;
		titleRect.width -= BRACKET_WIDTH_TOTAL;
	}

	protected static void paintRightBracket(GC gc, Rectangle rect, Rectangle titleRect) {
		gc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
		int right = (rect.x + rect.width) - BRACKET_SPACE - BRACKET_WIDTH;
		Rectangle bracketRect = new Rectangle(right, rect.y, BRACKET_WIDTH, rect.height + ROW_SPACE);
		gc.drawRectangle(bracketRect.x, bracketRect.y, BRACKET_WIDTH, ROW_SPACE);
		// The vertical bar is at the bracket's left edge, which gives a "]" shape; only the text
		// width is reduced.
		gc.drawRectangle(bracketRect.x, bracketRect.y, ROW_SPACE, bracketRect.height);
		gc.drawRectangle(bracketRect.x, bracketRect.y + bracketRect.height, BRACKET_WIDTH, ROW_SPACE);

		titleRect.width -= BRACKET_WIDTH_TOTAL;
	}

	/**
	 * @return {@link List} of {@link MemoryMapRow}, which is never null or empty.
	 */
	protected static List<MemoryMapRow> getRows(Iterator<MemoryMapRow> rowsIter, int span) {
		// Consumes exactly span rows from the shared iterator, so successive calls walk a column's
		// rows in order; with assertions off, running out throws NoSuchElementException from
		// next().
		assert (span > 0);
		List<MemoryMapRow> result = new ArrayList<>();
		for (int i = span; i > 0; --i) {
			assert (rowsIter.hasNext());
			result.add(Objects.requireNonNull(rowsIter.next()));
		}
		assert (!result.isEmpty());
		return result;
	}

	protected static int calcRowHeight(List<MemoryMapRow> rows) {
		assert !rows.isEmpty();

		// Starts at minus one gap so that gaps fall only between rows; e.g. heights 20 and 30 give
		// -1 + 21 + 31 = 50.
		int result = -ROW_SPACE;
		for (MemoryMapRow row : rows) {
			result += row.getHeight() + ROW_SPACE;
		}
		return result;
	}

	protected void paintText(GC gc, String text, Set<MemMapCellStylePrefs> style, Rectangle textRect) {
		// Also sets the style's font on the GC, so the size and the drawn text use the same font.
		Point textSize = getTextSize(gc, text, style);

		// Paint text only if it fits inside the supplied rectangle
		if (textSize.x > textRect.width || textSize.y > textRect.height) {
			// Text that does not fit is skipped entirely rather than clipped.
			return;
		}

		int textPosX, textPosY;

		// Determine X coordinate
		if (style.contains(MemMapCellStylePrefs.TEXT_ALIGN_LEFT)) {
			textPosX = textRect.x;
		} else if (style.contains(MemMapCellStylePrefs.TEXT_ALIGN_RIGHT)) {
			textPosX = textRect.x + textRect.width - textSize.x;
		} else {
			// With no horizontal alignment flag, the text is centred.
			textPosX = textRect.x + (textRect.width - textSize.x) / 2;
		}

		// Determine Y coordinate
		if (style.contains(MemMapCellStylePrefs.TEXT_ALIGN_TOP)) {
			// Subtracting the leading pulls top-aligned glyphs up to the padding line.
			textPosY = textRect.y + TEXT_VERTICAL_SPACE - gc.getFontMetrics().getLeading();
		} else if (style.contains(MemMapCellStylePrefs.TEXT_ALIGN_BOTTOM)) {
			// Adding the descent lowers the baseline so that descenders may extend below the
			// rectangle.
			textPosY = textRect.y + textRect.height - textSize.y + gc.getFontMetrics().getDescent();
		} else {
			textPosY = textRect.y + (textRect.height - textSize.y) / 2;
		}

		// Foreground is reset on every call because brackets and the selection outline change it.
		gc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
		gc.drawString(text, textPosX, textPosY, true /* isTransparent */);
	}

	public String getAddressHex(BigInteger addr) {
		// Uses the same digit count that calcAddrRangeCellWidth measures, so the drawn addresses
		// match the reserved width.
		return NumberFormatter.formatHexadecimalWithHexaPrefix(addr, numHexDigitsInHighestAddr, "_");
	}

	protected void paintCell(GC gc, IMemoryMapSingleCell cell, @Nullable MemoryMapRow row, Rectangle rect) {
		// Order matters: background, selection outline, brackets that narrow the text area, title,
		// addresses, then the decorator on top.
		fillCellBackground(gc, cell, rect);

		FoundCell selectedCellLoc = this.selectedCell;
		if (selectedCellLoc != null) {
			if (cell == selectedCellLoc.cell) {
				gc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_selected_BG"));
				int prevWidth = gc.getLineWidth();
				// The outline uses a 2-pixel line; the previous width is restored so later drawing
				// is unaffected.
				gc.setLineWidth(2);
				gc.drawRectangle(GcUtils.move(GcUtils.grow(rect, -1), 0, 1));
				gc.setLineWidth(prevWidth);
			}
		}

		Rectangle textRect = new Rectangle(rect.x + TEXT_HORIZONTAL_SPACE, rect.y,
				rect.width - 2 * TEXT_HORIZONTAL_SPACE, rect.height);

		if (cell.getStylePrefs().contains(MemMapCellStylePrefs.LEFT_BRACKET)) {
			paintLeftBracket(gc, rect, textRect);
		}
		if (cell.getStylePrefs().contains(MemMapCellStylePrefs.RIGHT_BRACKET)) {
			paintRightBracket(gc, rect, textRect);
		}

		assignFont(gc, cell.getStylePrefs());

		String title = cell.getText();
		if (title != null) {
			paintText(gc, title, cell.getStylePrefs(), textRect);
		}

		// The start address goes at the bottom left and the end address at the top left, both in
		// monospace; a null row skips both.
		if (cell.getStylePrefs().contains(MemMapCellStylePrefs.ADDRESS_RANGE) && (row != null)) {

			// Paint low address
			Set<MemMapCellStylePrefs> textStyle = EnumSet.of(MemMapCellStylePrefs.TEXT_ALIGN_BOTTOM,
					MemMapCellStylePrefs.TEXT_ALIGN_LEFT, MemMapCellStylePrefs.MONOSPACED_FONT);
			paintText(gc, getAddressHex(row.getRegion().getStart()), textStyle, textRect);

			// Paint high address
			textStyle = EnumSet.of(MemMapCellStylePrefs.TEXT_ALIGN_TOP, MemMapCellStylePrefs.TEXT_ALIGN_LEFT,
					MemMapCellStylePrefs.MONOSPACED_FONT);
			paintText(gc, getAddressHex(row.getRegion().getEnd()), textStyle, textRect);
		}

		// Drawn last at the top-left corner so that it stays above the text.
		Image decor = cell.getProblemDecoratorImage();
		if (decor != null) {
			gc.drawImage(decor, rect.x, rect.y);
		}
	}

	protected static void fillCellBackground(GC gc, IMemoryMapSingleCell cell, Rectangle rect) {
		Color bgColor = cell.getBackgroundColor();
		boolean wasAdvanced = gc.getAdvanced();

		// A null background leaves the area unpainted.
		if (bgColor != null) {
			gc.setBackground(bgColor);

			// Check if the color is translucent
			if (bgColor.getAlpha() < ALPHA_OPAQUE) {
				// Alpha works only in advanced mode, so it is set only if enabling that mode
				// succeeded.
				gc.setAdvanced(true);
				if (gc.getAdvanced()) {
					gc.setAlpha(bgColor.getAlpha());
				}
			}

			Color gradientColor = cell.getGradientBgColor();
			if (gradientColor != null) {
				gc.setForeground(gradientColor);
				gc.setBackground(bgColor);
				// With vertical false the gradient runs left to right, from the gradient colour to
				// bgColor; fills extend one pixel beyond the rectangle on the right and bottom.
				gc.fillGradientRectangle(rect.x, rect.y, rect.width + 1, rect.height + 1, false);
			} else {
				gc.fillRectangle(rect.x, rect.y, rect.width + 1, rect.height + 1);
			}

			if (gc.getAdvanced()) {
				// Restores full alpha and the previous advanced mode so that later drawing is
				// opaque.
				gc.setAlpha(ALPHA_OPAQUE);
			}
			gc.setAdvanced(wasAdvanced);
		}

	}

	protected abstract void paintColumnGrid(GC gc, IMemoryMapColumn column, int x, int y, int height);

	protected abstract void paintColumn(GC gc, IMemoryMapColumn column, int x, int y);

	protected void paint(@Nullable GC gc) {
		if (gc == null) {
			return;
		}
		Point size = getSize();

		gc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
		// Clears the whole control before drawing any column.
		drawBackground(gc, 0, 0, size.x, size.y);

		Point calcSize = computeSize(SWT.DEFAULT, SWT.DEFAULT, false);

		// Uses the same origin as findCell so that hits line up with what is drawn.
		int x = Integer.max((size.x - calcSize.x) / 2, getBorderWidth());
		int y = getBorderWidth();
		for (IMemoryMapColumn column : input.getColumns()) {
			paintColumn(gc, column, x, y);

			x += column.getWidth() + COLUMN_SPACE;
		}
	}

}
