/*
 * Extends the table context menu so a mouse press also records which setting cell was hit. Each
 * MouseDown clears both hints; a press on a row while the table has a selection sets that row's
 * control as the item hint, then scans the trailing setting columns for the one holding the point.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Creates a menu for the context menu in a array item of a {@link AArrayControlTabular}, handles the selections from
 * it, and generates a {@link ArrayControlItemMenu} from it.
 *
 */
public class ArrayControlItemMenuContextVertical extends ArrayControlItemMenuContext {
  /**
   * @see ArrayControlItemMenu
   */
  public ArrayControlItemMenuContextVertical(@NonNull final AArrayControlTabular owner, @NonNull final TableViewer viewer) {
    super(owner, viewer);
    final Table table = viewer.getTable();
    assert table != null;

    table.addListener(SWT.MouseDown, new Listener() {
      @Override
      public void handleEvent(final Event event) {
        final TableItem[] selection = table.getSelection();
        // Clearing first leaves both hints null when the press misses every row.
        selectedItemHint = null;
        selectedSettingHint = null;
        if (selection.length != 0) {
          final Point pt = new Point(event.x, event.y);
          final TableItem item = table.getItem(pt);
          if (item != null) {
            final IChildControl control = owner.getChildren().get(table.indexOf(item));
            selectedItemHint = control;

            // Settings fill the last columns: with 5 columns and 3 flat settings, fstCol is 2, so
            // column 3 maps to setting 1.
            final int fstCol = table.getColumnCount() - AArrayControlTabular.getSettingsFlat(control.getChild()).size();
            for (int col = fstCol; col < table.getColumnCount(); col++) {
              final Rectangle bounds = item.getBounds(col);
              if (bounds.contains(pt)) {
                selectedSettingHint = owner.getSettingAt(table.indexOf(item), col - fstCol);
                // A press on a leading column keeps the item hint but does not refill the menu.
                menu.fillManager(IChildControl.UpdateType.NORMAL);
                return;
              }
            }
          }
        }
      }
    });
  }
}
