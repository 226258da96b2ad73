/*
 * Holds a column whose id, header text, tooltip, header style and cells are all given to the
 * constructor, with only the width changeable afterwards. The header is produced on demand as an
 * anonymous single cell that reads this column's fields. It has no decorator and no colours. No
 * selection listener is ever reported.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.gui.memorymap.ICellSelectionListener;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapCell;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapColumn;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Memory map column implementation.
 */
public class MemoryMapColumn implements IMemoryMapColumn {

	/**
	 * Package-private so the anonymous header cell and same-package code can read them; the header
	 * reads them at each call, so a changed title shows up in later header reads.
	 */
	String id;
	@Nullable
	String title;
	@Nullable
	String tooltip;
	Set<IMemoryMapSingleCell.MemMapCellStylePrefs> headerStyle;

	private int width;
	private List<IMemoryMapCell> cells;
	private boolean selectable;

	public MemoryMapColumn(String id, @Nullable String title, @Nullable String tooltip, Set<IMemoryMapSingleCell.MemMapCellStylePrefs> headerStyle, int width,
			List<IMemoryMapCell> cells, boolean selectable) {
		super();
		this.id = id;
		this.title = title;
		this.tooltip = tooltip;
		this.headerStyle = headerStyle;
		this.width = width;
		this.cells = CollectionsUtils.unmodifiableList(cells);
		this.selectable = selectable;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public IMemoryMapSingleCell getHeader() {
		// A new header object is returned on each call; it holds no copy of the values and reads
		// the current field values whenever it is asked.
		return new IMemoryMapSingleCell() {

			@Nullable
			@Override
			public Image getProblemDecoratorImage() {
				return null;
			}

			@Override
			public Set<IMemoryMapSingleCell.MemMapCellStylePrefs> getStylePrefs() {
				return headerStyle;
			}

			@Nullable
			@Override
			public String getText() {
				return title;
			}

			@Nullable
			@Override
			public String getTooltip() {
				return tooltip;
			}

			@Nullable
			@Override
			public Color getBackgroundColor() {
				return null;
			}

			@Nullable
			@Override
			public Color getGradientBgColor() {
				return null;
			}
		};
	}

	@Nullable
	@Override
	public ICellSelectionListener getCellListener() {
		// Cells of this column report selection to no listener, whatever the selectable flag says.
		return null;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int width) {
		// Stores the width as given, with no range check, so zero or negative values are kept
		// unchanged.
		this.width = width;
	}

	@Override
	public List<@NonNull IMemoryMapCell> getCells() {
		return cells;
	}

	@Override
	public boolean isSelectable() {
		return selectable;
	}

}
