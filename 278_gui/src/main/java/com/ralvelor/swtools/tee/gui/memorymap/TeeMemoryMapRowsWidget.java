/*
 * Draws the body of the memory-map grid and hit-tests it, stacking rows from the bottom up in
 * input order, so the first row sits lowest. Each column's cells consume consecutive rows
 * according to their span. Painting and hit-testing walk this same layout, which needs the spans
 * of each column to cover all rows exactly.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * The body of the Memory Map grid
 *
 */
public class TeeMemoryMapRowsWidget extends ATeeMemoryMapWidget {

	/**
	 * @param parent
	 * @param monospacedFont
	 */
	public TeeMemoryMapRowsWidget(Composite parent, Font monospacedFont) {
		super(parent, monospacedFont);
	}

	@Override
	protected ATeeMemoryMapRenderer.@Nullable FoundCell findCellInColumn(IMemoryMapColumn column, int xCol, Point pt) {
		Point size = computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		// A 40-pixel band above the lower border is kept free of rows.
		int bottom = size.y - 1 - 40 - getBorderWidth();
		Rectangle rect = new Rectangle(xCol, bottom, column.getWidth(), 0);
		if (rect.x <= pt.x && rect.x + rect.width >= pt.x) {
			assert column.getCells().size() <= input.getRows().size();
			Iterator<MemoryMapRow> rowsIter = input.getRows().iterator();
			for (IMemoryMapCell cell : column.getCells()) {
				// The shared iterator advances by the cell's span, so the cells must be visited in
				// order.
				List<MemoryMapRow> rows = getRows(rowsIter, cell.getSpanRows());
				rect.height = calcRowHeight(rows);
				rect.y -= rect.height + 1;
				if (rect.contains(pt)) {
					return new ATeeMemoryMapRenderer.FoundCell(cell, column, rows);
				}
			}
			assert !rowsIter.hasNext() : "expected no remaining rows for the column";
		}
		return null;
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// Each row adds its height plus one grid line; e.g. with a 1-pixel border and rows of
		// height 20 and 10, the height is 41+2+21+11 = 75 and paintColumn's bottom is 75-1-40-1 =
		// 33.
		int height = 41 + 2 * getBorderWidth();
		for (MemoryMapRow row : input.getRows()) {
			height += row.getHeight() + 1;
		}
		return Objects.requireNonNull(new Point(computeWidth(), height));
	}

	@Override
	protected void paintColumnGrid(GC gc, IMemoryMapColumn column, int x, int y, int bottom) {
		gc.setForeground(gridColor);
		int right = x + column.getWidth();
		if (column.getHeader().getStylePrefs().contains(IMemoryMapSingleCell.MemMapCellStylePrefs.HORIZONTAL_GRID)) {
			// Lines start at the bottom and step up by each row's height plus one, ending with the
			// top line of the last row.
			int rowY = bottom;
			for (MemoryMapRow row : input.getRows()) {
				gc.drawLine(x, rowY, right, rowY);
				rowY -= row.getHeight() + 1;
			}
			// bottom line. Top is detected via the border
			gc.drawLine(x, rowY, right, rowY);
		}
		if (column.getHeader().getStylePrefs().contains(IMemoryMapSingleCell.MemMapCellStylePrefs.VERTICAL_GRID)) {
			// right border
			gc.drawLine(right, y, right, bottom - y);
		}
	}

	@Override
	protected void paintColumn(GC gc, IMemoryMapColumn column, int x, int y) {
		Point size = computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		int bottom = size.y - 1 - 40 - getBorderWidth();

		Rectangle rect = new Rectangle(x, bottom, column.getWidth(), 0);

		assert column.getCells().size() <= input.getRows().size();
		Iterator<MemoryMapRow> rowsIter = input.getRows().iterator();
		for (IMemoryMapCell cell : column.getCells()) {
			List<MemoryMapRow> rows = getRows(rowsIter, cell.getSpanRows());
			rect.height = calcRowHeight(rows);
			rect.y -= rect.height + 1;
			// The cell is painted with the first row of its span.
			paintCell(gc, cell, rows.get(0), rect);
		}
		assert !rowsIter.hasNext() : "expected no remaining rows for the column";

		paintColumnGrid(gc, column, x, y, bottom);
	}

}
