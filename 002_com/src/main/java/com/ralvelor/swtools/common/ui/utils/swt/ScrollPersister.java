/*
 * Captures and reapplies the selection and maximum of a Scrollable's vertical and horizontal
 * scroll bars. SWTUtils uses it to keep a view in place while its content changes.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;

public class ScrollPersister {

    private final Scrollable scrollable;

    public ScrollPersister(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    public ScrollState getScollState() {
        ScrollBar verticalBar = scrollable.getVerticalBar();
        ScrollBar horizontalBar = scrollable.getHorizontalBar();

        // -1 stands for a bar that was missing when the state was captured.
        int horizontalPos = horizontalBar == null ? -1 : horizontalBar.getSelection();
        int horizontalMax = horizontalBar == null ? -1 : horizontalBar.getMaximum();

        int verticalPos = verticalBar == null ? -1 : verticalBar.getSelection();
        int verticalMax = verticalBar == null ? -1 : verticalBar.getMaximum();

        return new ScrollState(horizontalPos, horizontalMax, verticalPos, verticalMax);
    }

    public void restoreState(ScrollState scrollState) {
        // Bars are looked up again here, and a bar that no longer exists is skipped.
        ScrollBar verticalBar = scrollable.getVerticalBar();
        ScrollBar horizontalBar = scrollable.getHorizontalBar();

        if (verticalBar != null) {
            // The maximum is set before the selection, because SWT clamps a selection that lies
            // beyond the current maximum.
            verticalBar.setMaximum(scrollState.verticalMax);
            verticalBar.setSelection(scrollState.verticalPos);
        }

        if (horizontalBar != null) {
            horizontalBar.setMaximum(scrollState.horizontalMax);
            horizontalBar.setSelection(scrollState.horizontalPos);
        }
    }
}
