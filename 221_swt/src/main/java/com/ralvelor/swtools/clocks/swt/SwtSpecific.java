/*
 * Implements the platform interface for SWT by passing most calls straight to SWT and Nebula Grid
 * widgets, or by returning SWT constants. Auto-refresh is ignored here. The only method with its
 * own logic renders diagram symbols into an image by handing them a synthetic paint event. The
 * line-style methods share the caller's GC, so the style a method sets stays in place for any
 * drawing done afterwards on that GC.
 */
package com.ralvelor.swtools.clocks.swt;

import com.ralvelor.swtools.clocks.data.DiagramData;
import com.ralvelor.swtools.clocks.platform.IPlatformSpecific;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.CanvasWithToolTips;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.derivative.rcp.IHeaderColumnColorProvider;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.awt.geom.AffineTransform;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Text;

/**
 * Platform (SWT) specific functionality for SWT based platforms.
 */
public final class SwtSpecific implements IPlatformSpecific {
	
	/**
	 * Gives every header the same two theme colors and never reads the column argument, so a null
	 * column is accepted.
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
	
	/**
	 * Does nothing on SWT, so any refresh interval, including zero or a negative value, has no
	 * effect.
	 */
	@Override
	public void setAutoRefresh(int refreshMilisec) {
		// nothing
	}
	
	/**
	 * Makes the first column the tree column so the Grid draws expand and collapse toggles in it;
	 * columns must already exist, or an IllegalArgumentException is thrown.
	 */
	@Override
	public void makeItemsCollapsible(GridTreeViewer viewer) {
		GridColumn[] col = viewer.getGrid().getColumns();
		if (col == null || col.length < 1) {
			throw new IllegalArgumentException("Columns are not created!");
		}
		GridColumn fstColumn = col[0];
		if (fstColumn == null) {
			throw new IllegalArgumentException("First column is null!");
		}
		fstColumn.setTree(true);
	}

	@Override
	public int getSwtConstantTraverseArrowPrevious() {
		return SWT.TRAVERSE_ARROW_PREVIOUS;
	}
	
	@Override
	public int getSwtConstantTraverseArrowNext() {
		return SWT.TRAVERSE_ARROW_NEXT;
	}
	
	@Override
	public void setSimple(CTabFolder folder, boolean simpleMode) {
		folder.setSimple(simpleMode);
	}


	@Override
	public int getLineStyle(@NonNull GC gc) {
		return gc.getLineStyle();
	};

    @Override
    public void setLineStyleSolid(@NonNull GC gc) {
        gc.setLineStyle(SWT.LINE_SOLID);
    }

    /**
     * LINE_CUSTOM is selected before the single-entry dash array of length 5 is applied; callers
     * can return to solid lines with setLineStyleSolid.
     */
    @Override
    public void setLineStyleDash(@NonNull GC gc) {
        gc.setLineStyle(SWT.LINE_CUSTOM);
        gc.setLineDash(new int[] {5});

    }

    @Override
    public void setLineStyle(@NonNull GC gc, int style) {
        gc.setLineStyle(style);
    };

    @Override
    public boolean isVisible(@NonNull GridItem item) {
        return item.isVisible();
    }

    @Override
    public int getRowIndex(@NonNull GridItem item) {
        return item.getRowIndex();
    }

    @Override
    public void openUrl(@NonNull String url) {
        Program.launch(url);
    }

    /**
     * Keeps only the top visible line index, stored in x with y fixed at 0, so horizontal scroll
     * is not saved.
     */
    @Override
    public @NonNull Point saveTextScroll(@NonNull Text text) {
        return new Point(text.getTopIndex(), 0);
    }
    
    @Override
    public void restoreTextScroll(@NonNull Text text, @NonNull Point scroll) {
        text.setTopIndex(scroll.x);
    }

    @Override
    public void setTreeLinesVisible(@NonNull Grid grid, boolean treeLinesVisible) {
        grid.setTreeLinesVisible(treeLinesVisible);
        
    }

    @Override
    public void startTool() {
        // Looks up the product registered as "Clocks"; the assert only runs when assertions are
        // enabled, so otherwise a missing registration passes null to setSelectedTool.
        SwToolsProduct prod = SwToolsProductConfiguration.getRegisteredProduct("Clocks");
        assert prod != null;
        Application.setSelectedTool(prod);
    }

	@Override
	public void setDefaultColorScheme(Grid m_grid) {
		DefaultColorSchemeSetter.setDefaultColorScheme(m_grid);
	}

	/**
	 * Draws into the image rather than onto the screen: symbol draw code expects a paint event, so
	 * a bare Event carrying a GC on the image, with the canvas as its widget, is wrapped in a
	 * PaintEvent.
	 */
	@Override
	public void printImageOnCanvas(@NonNull Image image, @NonNull CanvasWithToolTips canvas, 
	                               @NonNull DiagramData diagramData, @NonNull AffineTransform trans,
	                               @NonNull DiagramStyleProvider diagramStyleProvider ) {

        GC gc = new GC(image);
        try {
            Event event = new Event();
            event.gc = gc;
            event.widget = canvas;
            PaintEvent paintEvent = new PaintEvent(event);

            // Each top-level symbol gets the same transform, event and style provider.
            diagramData.getTopLevelSymbols().forEach(symbol -> {
                symbol.draw(trans, paintEvent, diagramStyleProvider);
            });

        } finally {
            // Disposing in finally frees the native GC even if a symbol's draw throws; the image
            // itself stays with the caller.
            gc.dispose();   
        }
	
	
	}

}
