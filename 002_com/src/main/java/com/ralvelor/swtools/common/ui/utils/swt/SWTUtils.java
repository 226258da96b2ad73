/*
 * Static SWT helpers: an ancestry test for controls, tooltip colors taken from the JFace registry
 * with a system fallback, running code while keeping scroll positions, and mapping a horizontal
 * pixel in a table to the column displayed there, in the user's visual column order.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SWTUtils {

    /**
     * Checks the parent chain of the control.
     *
     * @return true if control is a direct or indirect child of parent
     */
    public static boolean isWidgetChildOf(@Nullable Control control, @Nullable Control parent) {
        if (control == null) {
            return false;
        }
        if (parent == null) {
            return false;
        }
        Control c;
        // Walks up getParent() starting from control itself, so a control counts as a child of
        // itself. The loop ends with c null when the top of the chain is reached without meeting
        // parent.
        for (c = control; c != null && c != parent; c = c.getParent()) {
            continue;
        }
        if (c != null) {
            return true;
        }
        return false;
    }

    public static Color getInfoColorFG(Display display) {
        // A registered JFace color takes precedence so theme settings apply; the system info color
        // is used only when the registry has no entry.
        Color hintFontColor = JFaceResources.getColorRegistry().get(JFacePreferences.INFORMATION_FOREGROUND_COLOR);
        if (hintFontColor == null) {
            hintFontColor = display.getSystemColor(SWT.COLOR_INFO_FOREGROUND);
        }
        return hintFontColor;
    }

    /**
     * @return color defined for tooltip text background.
     */
    public static Color getInfoColorBG(Display display) {
        Color tooltipBgColor = JFaceResources.getColorRegistry().get(JFacePreferences.INFORMATION_BACKGROUND_COLOR);
        if (tooltipBgColor == null) {
            tooltipBgColor = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        }
        return tooltipBgColor;
    }

    public static void runPreservingScrollbarsPosition(@NonNull Scrollable scrollable, @NonNull Runnable runnable) {
        // Both bars' maximums and selections are captured before the runnable and written back
        // after it. This keeps the view in place even when the runnable replaces the content.
        ScrollPersister scrollPersister = new ScrollPersister(scrollable);
        ScrollState scollState = scrollPersister.getScollState();

        runnable.run();

        scrollPersister.restoreState(scollState);
    }

    public static @NonNull List<TableColumn> getColumns(@NonNull Table table) {
        List<TableColumn> columns = new ArrayList<>();
        // getColumnOrder returns creation indices in display order, so the list follows what the
        // user sees after reordering. For example, order [2,0,1] yields column 2 first.
        List<Integer> visualColumnOrder = Arrays.stream(table.getColumnOrder()).boxed().collect(Collectors.toList());
        visualColumnOrder.forEach(visualIndex -> columns.add(table.getColumn(visualIndex)));
        return columns;
    }

    public static @Nullable TableColumn getColumn(@NonNull Table table, int x) {
        int leftMargin = -1;
        ScrollBar scrollbar = table.getHorizontalBar();
        if (scrollbar != null) {
            // Adding the scroll offset turns a visible x into a position within the full table
            // width.
            x += scrollbar.getSelection();
        }
        for (TableColumn column : getColumns(table)) {
            if (column != null) {
                int rightMargin = leftMargin + column.getWidth();
                // Each column covers the range (left, left+width], and starting at -1 makes the
                // first column begin at 0. With widths 50 and 30, x 0..49 hits the first, 50..79
                // the second, and anything beyond returns null.
                if (leftMargin < x && x <= rightMargin) {
                    return column;
                }
                leftMargin = rightMargin;
            }
        }
        return null;
    }
}
