package com.ralvelor.swtools.clocks.platform;

import com.ralvelor.swtools.clocks.data.DiagramData;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.CanvasWithToolTips;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

/**
 * Interface for all implementations of platform-specific methods. The desired implementation must be provided
 * as extension of com.ralvelor.swtools.clocks.platform with attribute "implementation".
 * 
 */
public interface IPlatformSpecific {

    /**
     * Delay in milliseconds.
     */
    void setAutoRefresh(int autoRefreshDelayMs);

    void makeItemsCollapsible(@NonNull GridTreeViewer viewer);

    /**
     * The traverse constant for moving to the previous item, which differs by platform.
     */
    int getSwtConstantTraverseArrowPrevious();

    int getSwtConstantTraverseArrowNext();

    /**
     * Switches the tab folder between the simple and the default look.
     */
    void setSimple(@NonNull CTabFolder tabFolder, boolean simple);

    /** Returns the line style of the gc */
    int getLineStyle(@NonNull GC gc);

    /**
     * Sets line style on gc to what {@code style} specifies which must have been obtained from getLineStyle() method of
     * implementation of this interface.
     */
    void setLineStyle(@NonNull GC gc, int style);

    /**
     * Changes the gc's line style. Save it first with getLineStyle to restore it later.
     */
    void setLineStyleSolid(@NonNull GC gc);

    void setLineStyleDash(@NonNull GC gc);

    boolean isVisible(@NonNull GridItem item);

    /**
     * Row index of the item in its grid.
     */
    int getRowIndex(@NonNull GridItem item);

    /**
     * Opens the given URL in the default browser
     */
    void openUrl(@NonNull String url);

    /**
     * Saves the scroll position of the text, to be restored by restoreTextScroll().
     */
    @NonNull
    Point saveTextScroll(@NonNull Text text);

    /**
     * Takes the Point returned by saveTextScroll for the same text.
     */
    void restoreTextScroll(@NonNull Text text, @NonNull Point xyScroll);

    void setTreeLinesVisible(@NonNull Grid grid, boolean visible);
    
    void startTool();

    /**
     * Makes the supplied Grid to have RWT/SWT default color scheme.
     * @param grid Grid to which default colors should be applied.
     */
    void setDefaultColorScheme(@NonNull Grid grid);
    
    /**
     * Draws the diagram for data onto the canvas, using the given transform and style provider.
     */
    void printImageOnCanvas(@NonNull Image baseImage,
            @NonNull CanvasWithToolTips can, @NonNull DiagramData data,
            @NonNull AffineTransform at,
            @NonNull DiagramStyleProvider styleProvider);
}
