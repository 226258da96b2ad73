/*
 * Applies one shared color scheme to a Nebula Grid. It takes the grid's background and foreground
 * from named ToolsColors entries, paints the empty header area with the header background, and
 * gives every column group and column a header renderer that reads its colors from one shared
 * provider. The provider and the empty-header renderer are static single instances reused across
 * all grids. Only groups and columns that exist when setDefaultColorScheme runs get the scheme, so
 * columns added later keep their own renderers.
 */
package com.ralvelor.swtools.utils.swt.appearance;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnGroupHeaderRenderer;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnHeaderRenderer;
import com.ralvelor.swtools.derivative.rcp.IHeaderColumnColorProvider;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.nebula.widgets.grid.AbstractRenderer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.IRenderer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Item;

@NonNullByDefault
public class DefaultColorSchemeSetter {
	
	private DefaultColorSchemeSetter() {
		// Prevent instantiation
	}
	
	/**
	 * The column argument is ignored, so every header asks for and gets the same background and
	 * foreground.
	 */
	public static final IHeaderColumnColorProvider GRID_HEADER_COLOR_PROVIDER = new IHeaderColumnColorProvider() {
		
		@Override
		public Color getBackgroundColor(@Nullable Item column) {
			
			return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_header_BG");
		}
		
		@Override
		public Color getForegroundColor(@Nullable Item column) {
			return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
		}
	};
	
	public static final IRenderer EMPTY_COLUMN_HEADER_RENDERER = new AbstractRenderer() {
		
		@Override
		public void paint(@Nullable GC gc, @Nullable Object value) {
			if (gc == null)
				return;
			gc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_header_BG"));
			// Adding one to the width and height stretches the fill one pixel past the bounds on
			// the right and bottom edges.
			gc.fillRectangle(getBounds().x, getBounds().y, getBounds().width + 1, getBounds().height + 1);
		}

		@Override
		public Point computeSize(@Nullable GC gc, int wHint, int hHint, @Nullable Object value) {
			// Returns the hints unchanged as the size, so the empty header takes whatever space
			// the grid offers.
			return new Point(wHint, hHint);
		}
	};
	
	public static void setDefaultColorScheme(Grid grid) {
		grid.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
		grid.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
		grid.setEmptyColumnHeaderRenderer(EMPTY_COLUMN_HEADER_RENDERER);

		// Each group and column gets a fresh renderer object, since a renderer holds its own
		// bounds, while the color provider is shared.
		for (GridColumnGroup group : grid.getColumnGroups()) {
			group.setHeaderRenderer(new DefaultColumnGroupHeaderRenderer(GRID_HEADER_COLOR_PROVIDER));
		}
		
		for (GridColumn column : grid.getColumns()) {
			column.setHeaderRenderer(new DefaultColumnHeaderRenderer(GRID_HEADER_COLOR_PROVIDER));
		}
	}
}
