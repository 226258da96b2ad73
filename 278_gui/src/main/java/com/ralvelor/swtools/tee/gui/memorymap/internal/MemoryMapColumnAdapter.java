/*
 * Adapts an IMemoryMapColumnProvider to a grid column. Id, header title and tooltip are fetched
 * from the provider on every call, while width, cells and header style are stored in the adapter
 * itself. A selection listener can be attached after construction and starts as null. The adapter
 * is always selectable.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.gui.memorymap.ICellSelectionListener;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapCell;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapColumn;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell;
import com.ralvelor.swtools.tee.model.memorymap.IMemoryMapColumnProvider;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Column implementation.
 */
public class MemoryMapColumnAdapter implements IMemoryMapColumn {

	@Nullable
	ICellSelectionListener cellListener;
	IMemoryMapColumnProvider columnProvider;

	private int width;
	private List<IMemoryMapCell> cells;
	Set<IMemoryMapSingleCell.MemMapCellStylePrefs> headerStyle;
	/**
	 * Nothing in this class changes it, so every adapter reports itself as selectable.
	 */
	private boolean selectable = true;

	public MemoryMapColumnAdapter(IMemoryMapColumnProvider columnProvider, Set<IMemoryMapSingleCell.MemMapCellStylePrefs> headerStyle, int width,
			List<IMemoryMapCell> cells) {
		super();
		this.columnProvider = columnProvider;
		this.width = width;
		this.cells = CollectionsUtils.unmodifiableList(cells);
		this.headerStyle = headerStyle;
	}

	@Override
	public String getId() {
		// Not cached, so a provider that changes its id changes the column id seen by callers.
		return columnProvider.getId();
	}

	@Override
	public IMemoryMapSingleCell getHeader() {
		// The anonymous header asks the provider for title and tooltip each time, so header text
		// follows the provider's current values; decorator and colours stay null.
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
				return columnProvider.getTitle();
			}

			@Nullable
			@Override
			public String getTooltip() {
				return columnProvider.getTooltip();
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

	@Override
	public int getWidth() {
		return width;
	}

	@Nullable
	@Override
	public ICellSelectionListener getCellListener() {
		return cellListener;
	}

	/**
	 * Passing null removes the listener, and the column then reports no selection handling.
	 */
	public void setCellListener(@Nullable ICellSelectionListener cellListener) {
		this.cellListener = cellListener;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public List<IMemoryMapCell> getCells() {
		return cells;
	}

	@Override
	public boolean isSelectable() {
		return selectable;
	}

}
