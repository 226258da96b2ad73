package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Utility methods for tool bar handling
 */
public class ToolbarUtils {

    private ToolbarUtils() {
    };

    /**
     * Finds the ToolBar widget the specified child composite belongs to.
     *
     * @param childComposite
     * @return the ToolBar component of <code>null</code> when not found in parents of the child composite
     */
    public static @Nullable ToolBar getToolBarComposite(@Nullable Composite childComposite) {
        Composite cmp = childComposite;
        // Walks up the parents and returns the nearest ToolBar, or the argument itself if it is
        // one. Returns null at the top of the chain or at a disposed composite.
        while (!(cmp instanceof ToolBar)) {
            if ((cmp == null) || cmp.isDisposed()) {
                return null;
            }
            cmp = cmp.getParent();
        }
        return (ToolBar) cmp;
    }

    /**
     * @param toolBar
     * @return the tool bar manger set as data for provided tool bar or <code>null</code> when manager is not
     *         ToolBarManager
     */
    public static @Nullable ToolBarManager getToolbarManager(@NonNull ToolBar toolBar) {
        // Only a ToolBarManager stored as the widget data is returned. Any other data object gives
        // null.
        Object data = toolBar.getData();
        if (data instanceof ToolBarManager) {
            return (ToolBarManager) data;
        }
        return null;
    }

    /**
     * Updates the composite layout when tool-bar composite has changed.
     *
     * @param toolBarComposite
     *            the tool-bar composite to be updated
     */
    public static void updateToolbarFrame(@NonNull Composite toolBarComposite) {
        // The toolbar is resized to its preferred size before its parent, so the parent's computed
        // size reflects the new toolbar size.
        toolBarComposite.setSize(toolBarComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        Composite frame = toolBarComposite.getParent();
        // The toolbar composite must have a parent frame.
        assert frame != null;
        frame.setSize(frame.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
}
