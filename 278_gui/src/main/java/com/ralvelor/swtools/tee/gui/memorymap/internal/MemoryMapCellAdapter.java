/*
 * Wraps one MemoryMapCellData as a grid cell that covers one or more rows. When built as a space
 * row, it suppresses the text, tooltip, problem decorator and both colours, but still maps the
 * data's style to style prefs. The colours are fixed at construction, while text, tooltip and
 * decorator are read from the data on every call.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapCell;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell;
import com.ralvelor.swtools.tee.gui.memorymap.MemoryMapCellFactory;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData;

import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Implementation of {@link IMemoryMapCell} for cells that hold data.
 */
public class MemoryMapCellAdapter implements IMemoryMapCell {

	/**
	 * Number of grid rows this cell covers; the constructor asserts it is at least 1, a check that
	 * runs only when assertions are enabled.
	 */
	private int spanRows;
	private boolean spaceRow;
	private MemoryMapCellData cellData;
	private @Nullable Color background;
	private @Nullable Color gradient;

	public MemoryMapCellAdapter(boolean spaceRow, MemoryMapCellData cellData, int spanRows,
			@Nullable Color background, @Nullable Color gradient) {
		assert spanRows > 0;
		// A gradient needs a base colour, so passing a gradient with a null background fails here
		// when assertions are on.
		assert (gradient == null || (background != null)) : "gradient can be defined only if background is defined";
		this.spaceRow = spaceRow;
		this.cellData = cellData;
		this.spanRows = spanRows;
		this.background = background;
		this.gradient = gradient;
		// These replace the two plain assignments above: for a space row both colours end up null
		// whatever was passed, so the row is drawn without a fill.
		this.background = spaceRow ? null : background; // override with null
		this.gradient = spaceRow ? null : gradient; // override with null
	}

	@Nullable
	@Override
	public Image getProblemDecoratorImage() {
		// Do not add problem markers on "space rows"
		return spaceRow ? null : TeeImages.getDecoratorImage(cellData.getProblemLevel());
	}

	@Override
	public Set<IMemoryMapSingleCell.MemMapCellStylePrefs> getStylePrefs() {
		// Style is not suppressed for space rows, so a space row still gets its grid or column
		// styling from the data.
		return styleToStylePrefs(cellData.getStyle());
	}

	@Nullable
	@Override
	public String getText() {
		return spaceRow ? null : cellData.getText();
	}

	@Nullable
	@Override
	public String getTooltip() {
		return spaceRow ? null : cellData.getTooltip();
	}

	@Nullable
	@Override
	public Color getBackgroundColor() {
		return background;
	}

	@Nullable
	@Override
	public Color getGradientBgColor() {
		return gradient;
	}

	@Override
	public int getSpanRows() {
		return spanRows;
	}

	/**
	 * Actual mapping logic from {@link MemoryMapCellData.MemoryMapCellDataStyle} to
	 * {@link IMemoryMapSingleCell.MemMapCellStylePrefs}.
	 * 
	 * @param style cell data style
	 * @return Styling applied to cell displaying this style.
	 */
	static Set<IMemoryMapSingleCell.MemMapCellStylePrefs> styleToStylePrefs(MemoryMapCellData.MemoryMapCellDataStyle style) {
		switch (style) {
		case EMPTY_STYLE:
			return MemoryMapCellFactory.EMPTY_STYLE_PREFS;
		case HORIZONTAL_GRID_STYLE:
			return MemoryMapCellFactory.HORIZONTAL_GRID_STYLE_PREFS;
		case DEFAULT_COL_STYLE:
			return MemoryMapCellFactory.DEFAULT_COL_STYLE_PREFS;
		case FIRST_COL_STYLE:
			return MemoryMapCellFactory.FIRST_COL_STYLE_PREFS;
		case LAST_COL_STYLE:
			return MemoryMapCellFactory.LAST_COL_STYLE_PREFS;
		// Reached only for a style constant not listed above; with assertions off it falls back to
		// the default column prefs instead of failing.
		default:
			assert false;
			return MemoryMapCellFactory.DEFAULT_COL_STYLE_PREFS;
		}
	}

}
