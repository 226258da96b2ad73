package com.ralvelor.swtools.tee.gui;

import animations.swt.EaseSelector;
import animations.swt.GridScroller;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;

/**
 * Helper for animated viewer operations.
 * 
 */
public class TeeAnimationHelper {

    /**
     * Length of the scroll animation, passed unchanged to GridScroller.play.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Sets the viewer selection to the specified value. For grid viewers the grid is first scrolled with an animation
     * to the position of the new selection and the selection is applied when the animation finishes; other viewers are
     * left unchanged
     * 
     * @param viewer
     *            viewer to set selection to
     * @param selection
     *            objects to be selected
     */
    public static void setSelection(StructuredViewer viewer, ISelection selection) {
        ISelection sel;
        // Kept so the original selection can be restored after the target top index has been
        // probed.
        sel = viewer.getSelection();
        Grid grid = null;

        if (viewer instanceof GridTreeViewer) {
            grid = ((GridTreeViewer) viewer).getGrid();
        }
        if (viewer instanceof GridTableViewer) {
            grid = ((GridTableViewer) viewer).getGrid();
        }
        // Viewers that are neither grid tree nor grid table viewers get no selection change at
        // all.
        if (grid != null) {
            int newTopIndex = grid.getTopIndex();
            // Redraw is off so the temporary jump to the new selection and back is not visible.
            grid.setRedraw(false);

            try {
                // Apply the new selection only to find out the target top index, then restore the original one
                viewer.setSelection(selection, true);
                newTopIndex = grid.getTopIndex();
                viewer.setSelection(sel, true);
            } finally {

                // This runs in finally, so redraw is turned back on and the animation still plays
                // if probing throws. In that case newTopIndex keeps the original top index.
                grid.setRedraw(true);
                final int itemIndex = newTopIndex;
                final GridScroller animation = new GridScroller(grid, itemIndex, EaseSelector.EXP) {
                    @Override
                    public void animationDoneCallback() {
                        // The selection is applied only when scrolling ends, so the reveal does
                        // not jump ahead of the animation.
                        viewer.setSelection(selection, true);
                    }
                };
                animation.play(ANIMATION_DURATION);
            }

        }
    }

}
