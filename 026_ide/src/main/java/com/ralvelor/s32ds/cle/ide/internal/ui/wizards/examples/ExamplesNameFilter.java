/*
 * Case-insensitive substring filter fed from the viewer's search field. It is inactive while the
 * text is null or empty; otherwise an example passes if any one of its three fields contains the
 * text.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;

/**
 * Filters examples by project name, group or category.
 */
public class ExamplesNameFilter extends ExamplesViewerAbstractFilter {

  private String searchString;

  public void setSearchText(String searchString) {
    this.searchString = searchString;
  }

  @Override
  protected boolean isFilterApplicable() {
    if (searchString == null || searchString.isEmpty()) {
      return false;
    }
    return true;
  }

  @Override
  protected boolean select(IExampleObject exProject) {
    String name = exProject.getModelingComponent().getProjectName();
    // The stored text is lowercased in place, so "Uart" becomes "uart" and matches a project named
    // "LPUART_demo".
    searchString = searchString.toLowerCase();
    if (name != null && name.toLowerCase().contains(searchString)) {
      return true;
    }
    String groupName = exProject.getModelingComponent().getGroup();
    if (groupName != null && groupName.toLowerCase().contains(searchString)) {
      return true;
    }
    String categoryName = exProject.getCategoryName();
    if (categoryName != null && categoryName.toLowerCase().contains(searchString)) {
      return true;
    }
    return false;
  }
}
