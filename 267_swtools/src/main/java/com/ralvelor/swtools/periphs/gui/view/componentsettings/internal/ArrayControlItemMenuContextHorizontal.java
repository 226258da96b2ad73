package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Context menu for a tabular array control item.
 * <ul>
 * <li>Items as columns and settings as rows.</li>
 * <li>Selection in the table and through the hint mechanism of
 * {@link IArrayControlItemMenuControl} via a
 * {@link AArrayControlStandard array control}.
 * </ul>
 */
public class ArrayControlItemMenuContextHorizontal extends ArrayControlItemMenuContext {

    /**
     * The first table row holds no item setting. Setting row = table row minus 1, so table row 3
     * maps to setting row 2.
     */
    private static final int OFFSET_DECORATOR_ROWS = 1;

    /**
     * Constructor.
     * <p>
     *
     * @param owner
     *            AArrayControlTabular object that owns this array item context menu of a
     *            horizontal tabular array.
     * @param viewer
     *            TableViewer object this menu is bound to.
     */
    public ArrayControlItemMenuContextHorizontal(@NonNull AArrayControlTabular owner, @NonNull TableViewer viewer) {
        super(owner, viewer);

        final Table table = viewer.getTable();
        assert table != null;
        table.addListener(SWT.MouseDown, event -> {
            TableItem[] selection = table.getSelection();

            // Hints are reset on every press, so a click outside a setting cell leaves both null
            // instead of keeping a stale selection.
            selectedItemHint = null;
            selectedSettingHint = null;

            if (selection.length == 0) {
                return;
            }

            Point pt = new Point(event.x, event.y);
            TableItem item = table.getItem(pt);
            if (item == null) {
                return;
            }

            // Leading columns do not belong to items. With 5 columns and 3 children, the setting
            // columns start at index 2.
            int firstSettingColumn = table.getColumnCount() - owner.getChildren().size();
            assert firstSettingColumn >= 0;

            for (int col = firstSettingColumn; col < table.getColumnCount(); col++) {
                Rectangle bounds = item.getBounds(col);
                if (bounds.contains(pt)) {
                    selectedSettingHint = owner.getSettingAt(col - firstSettingColumn, table.indexOf(item) - OFFSET_DECORATOR_ROWS);
                    ViewerCell cell = viewer.getCell(pt);
                    if (cell != null) {
                        Object element = cell.getElement();
                        if (element != null && element instanceof TabularHorizontalItem) {
                            // The item hint is set only for a cell of a TabularHorizontalItem, and
                            // the menu is refilled only then. Otherwise the setting hint may be
                            // set while the item hint stays null.
                            selectedItemHint = owner.getChildren().get(col - firstSettingColumn);
                            menu.fillManager(IChildControl.UpdateType.NORMAL);
                        }
                    }

                    // Only one column can contain the point.
                    break;
                }
            }
        });
    }
}
