/*
 * Immutable description of one memory-map table cell: style preferences, text, tooltip, row span,
 * background and a problem decorator image looked up once from a problem level. It never has a
 * gradient background.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapCell;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapSingleCell;

import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class MemoryMapCell implements IMemoryMapCell {

	private Set<IMemoryMapSingleCell.MemMapCellStylePrefs> stylePrefs;
	@Nullable String text;
	@Nullable String tooltip;
	private int spanRows;
	private @Nullable Color background;
	private @Nullable Image problemDecorator;

	public MemoryMapCell(Set<IMemoryMapSingleCell.MemMapCellStylePrefs> stylePrefs, @Nullable String text, @Nullable String tooltip, int spanRows, @Nullable Color background, int/*ResourceLevel*/ problemLevel) {
		// The span must be at least one row, and a tooltip that is blank after trimming must be
		// passed as null instead.
		assert spanRows > 0;
		assert tooltip == null || !tooltip.trim().isEmpty() : "tooltip should be null instead of empty string";

		this.stylePrefs = CollectionsUtils.unmodifiableSet(stylePrefs);
		this.text = text;
		this.tooltip = tooltip;
		this.spanRows = spanRows;
		this.background = background;
		// Resolved once here; the getter only returns the stored image.
		this.problemDecorator = TeeImages.getDecoratorImage(problemLevel);
	}

	public MemoryMapCell(Set<IMemoryMapSingleCell.MemMapCellStylePrefs> stylePrefs, @Nullable String text, @Nullable String tooltip, int spanRows, @Nullable Color background) {
		// Uses problem level -1; the decorator is whatever TeeImages returns for that level.
		this(stylePrefs, text, tooltip, spanRows, background, -1);
	}

	@Override
	public Set<IMemoryMapSingleCell.MemMapCellStylePrefs> getStylePrefs() {
		return this.stylePrefs;
	}

	@Override
	public @Nullable String getText() {
		return this.text;
	}

	@Override
	public @Nullable String getTooltip() {
		return this.tooltip;
	}

	@Override
	public @Nullable Color getBackgroundColor() {
		return this.background;
	}

	@Override
	public @Nullable Color getGradientBgColor() {
		return null;
	}

	@Override
	public int getSpanRows() {
		return this.spanRows;
	}

	@Override
	public @Nullable Image getProblemDecoratorImage() {
		return this.problemDecorator;
	}

}
