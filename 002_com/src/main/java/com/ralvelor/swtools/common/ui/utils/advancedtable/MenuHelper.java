/*
 * Carries the context for building a table's context menu: the clicked cell (column, area,
 * element, header flag), the current selection, and one MenuManager for each TableArea.
 * getMenuManager picks the manager that matches the current area. The area and the manager for
 * that area must therefore be set before getMenuManager is called. The consumer given to the
 * constructor is stored for the package to read back.
 */
package com.ralvelor.swtools.common.ui.utils.advancedtable;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.function.Consumer;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;

public class MenuHelper {

  @Nullable
  private String column = null;
  @Nullable
  private TableArea area = null;
  @Nullable
  private Object element = null;
  /**
   * Package-visible and kept apart from the cell fields: clearCellInfo does not reset it.
   */
  @Nullable
  IStructuredSelection selection = null;
  private boolean isHeader = false;
  @Nullable
  private MenuManager fixedMenuManager;
  @Nullable
  private MenuManager pinnedMenuManager;
  @Nullable
  private MenuManager otherMenuManager;
  private Consumer<MenuHelper> menuConsumer;

  Consumer<MenuHelper> getMenuConsumer() {
    return this.menuConsumer;
  }

  MenuHelper(final Consumer<MenuHelper> menuConsumer) {
    this.menuConsumer = menuConsumer;
  }

  /**
   * A null area or an unset manager gives null, which only the assertion catches; FIXED and PINNED
   * have their own managers, and every other value falls to the default branch, which uses the
   * OTHER manager.
   */
  public MenuManager getMenuManager() {
    @Nullable
    MenuManager menuManager = null;
    final TableArea areaLoc = getArea();
    if(areaLoc != null) {
      switch(areaLoc) {
      case FIXED:
        menuManager = this.fixedMenuManager;
        break;
      case PINNED:
        menuManager = this.pinnedMenuManager;
        break;
      default:
        menuManager = this.otherMenuManager;
        break;
      }
    }
    assert menuManager != null;
    return menuManager;
  }

  /**
   * OTHER is named explicitly here, so the assertion in the default branch fires only for an enum
   * constant not handled by this switch.
   */
  void setMenuManager(final TableArea area, final MenuManager menuManager) {
    switch(area) {
    case FIXED:
      this.fixedMenuManager = menuManager;
      break;
    case PINNED:
      this.pinnedMenuManager = menuManager;
      break;
    case OTHER:
      this.otherMenuManager = menuManager;
      break;
    default:
      assert false;
    }

  }

  public @Nullable String getColumn() {
    return this.column;
  }

  void setColumn(final @Nullable String column) {
    this.column = column;
  }

  public @Nullable TableArea getArea() {
    return this.area;
  }

  void setArea(final @Nullable TableArea area) {
    this.area = area;
  }

  public @Nullable Object getElement() {
    return this.element;
  }

  void setElement(final @Nullable Object element) {
    this.element = element;
  }

  public boolean isHeader() {
    return this.isHeader;
  }

  void setIsHeader(final boolean isHeader) {
    this.isHeader = isHeader;
  }

  /**
   * Resets only the cell information; the selection and the three menu managers are kept between
   * menu openings.
   */
  void clearCellInfo() {
    this.element = null;
    this.area = null;
    this.column = null;
    this.isHeader = false;

  }

  public @Nullable IStructuredSelection getSelection() {
    return this.selection;
  }

  void setSelection(final @Nullable IStructuredSelection selection) {
    this.selection = selection;

  }

}
