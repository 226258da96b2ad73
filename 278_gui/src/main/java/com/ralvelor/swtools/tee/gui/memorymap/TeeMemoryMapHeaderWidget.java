/*
 * Draws the single header strip above the memory-map grid, one header cell per column, at a fixed
 * height that does not depend on the rows. setInput must run before painting because it stores the
 * input and recomputes column widths, and the widget then resizes itself to that height.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * The Header of the Memory Map grid.
 *
 */
public class TeeMemoryMapHeaderWidget extends ATeeMemoryMapWidget {

	/**
	 * Constructor
	 * @param parent
	 * @param monospacedFont
	 */
	public TeeMemoryMapHeaderWidget(Composite parent, Font monospacedFont) {
		super(parent, monospacedFont);
	}

	/**
	 * Set the data for the table 
	 * 
	 * @param input the data
	 */
	@Override
	public void setInput(MemoryMapInput input) {
		this.input = input;
		calcColumnWidths();
		// update the size with the maximum height 
		setSize(computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
	}

	@Override
	protected ATeeMemoryMapRenderer.@Nullable FoundCell findCellInColumn(IMemoryMapColumn column, int xCol, Point pt) {
		Point size = computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		// The hit area is the 30-pixel band just above the last inner pixel; e.g. with a 1-pixel
		// border the height is 33, bottom is 31, and the band starts at y 0 and is 30 pixels tall.
		int bottom = size.y - 1 - getBorderWidth();
		Rectangle rect = new Rectangle(xCol, bottom, column.getWidth(), 0);
		// The x test is inclusive on both edges, so a point on a column's right border also
		// matches that column.
		if (rect.x <= pt.x && rect.x + rect.width >= pt.x) {
			rect.height = 30;
			rect.y -= rect.height + 1;
			if (rect.contains(pt)) {
				return new ATeeMemoryMapRenderer.FoundCell(column.getHeader(), column, CollectionsUtils.emptyUnmodifiableList());
			}
		}
		return null;
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// Size hints are ignored: 30 pixels for the header cell plus one grid line, plus the
		// border on both sides.
		int height = 31 + 2 * getBorderWidth();
		return new Point(computeWidth(), height);
	}

	@Override
	protected void paintColumnGrid(GC gc, IMemoryMapColumn column, int x, int y, int bottom) {
		gc.setForeground(gridColor);
		int right = x + column.getWidth();
		if (column.getHeader().getStylePrefs().contains(IMemoryMapSingleCell.MemMapCellStylePrefs.HORIZONTAL_GRID)) {
			/*
			 * bottom line. Top and legend is detected via the border
			 */
			gc.drawLine(x, bottom, right, bottom);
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
		rect.height = 30;
		rect.y = y;
		paintCell(gc, column.getHeader(), null, rect);

		// The grid's bottom line is drawn at 30, the height of the header cell.
		paintColumnGrid(gc, column, x, y, 30);
	}

}
