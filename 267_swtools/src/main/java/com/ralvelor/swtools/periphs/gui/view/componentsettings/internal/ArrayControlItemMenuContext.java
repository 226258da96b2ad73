package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.IChild;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Creates a menu for the context menu in a array item of a {@link AArrayControlGroup} dependent
 * {@link ArrayItemCompositeBase}, handles the selections from it, and generates a {@link ArrayControlItemMenu} from
 * it.
 *
 */
public class ArrayControlItemMenuContext implements IArrayControlItemMenuControl {
  @NonNull
  protected final AArrayControlGroup owner;
  @NonNull
  protected final ArrayControlItemMenu menu;
  @Nullable
  protected IChildControl selectedItemHint;
  /**
   * Never assigned in this class; only subclasses set it, so here it stays null.
   */
  @Nullable
  protected IChild selectedSettingHint;

  /**
   * @see ArrayControlItemMenu
   */
  public ArrayControlItemMenuContext(@NonNull final AArrayControlGroup owner, @NonNull final TableViewer viewer) {
    this.owner = owner;

    final Table table = viewer.getTable();
    assert table != null;
    menu = new ArrayControlItemMenu(owner, this, table);
    table.setMenu(menu.getMenu());

    // Decides per right-click whether the context menu may open; setting doit to false suppresses
    // it.
    table.addListener(SWT.MenuDetect, new Listener() {
      @Override
      public void handleEvent(final Event event) {
        final TableItem[] selection = table.getSelection();
        if (selection.length != 0) {
          // The table is expected to allow a single selection only.
          assert selection.length == 1;

          final Object element = viewer.getElementAt(table.getSelectionIndex());
          // With no element at the selected index, the menu still opens but is not refreshed.
          if (element != null) {
            // A row that is not a control, such as the add-new row, clears the hint.
            if (element instanceof IChildControl) {
              selectedItemHint = (IChildControl)element;
            } else {
              selectedItemHint = null;
            }

            // The menu is suppressed only while no item hint exists at all.
            if (selectedItemHint == null) {
              event.doit = false;
              return;
            }

            menu.fillManager(IChildControl.UpdateType.NORMAL);
          }
          return;
        }

        // With nothing selected the menu never opens.
        event.doit = false;
      }
    });
  }

  /**
   * Disposes the elements created by this class.
   */
  @Override
  public void dispose() {
    menu.dispose();
  }

  @Override
  @NonNull
  public Menu getMenu() {
    return menu.getMenu();
  }

  /**
   * @return See {@link #selectedItemHint}
   */
  @Override
  @Nullable
  public IChildControl getSelectedItemHint() {
    return selectedItemHint;
  }

  /**
   * @return See {@link #selectedSettingHint}
   */
  @Override
  @Nullable
  public IChild getSelectedSettingHint() {
    return selectedSettingHint;
  }

  @Override
  public void update(final IChildControl.@Nullable UpdateType updateType) {
    menu.fillManager(updateType);
  }
}
