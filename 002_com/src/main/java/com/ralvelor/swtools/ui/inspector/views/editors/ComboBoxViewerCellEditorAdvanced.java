package com.ralvelor.swtools.ui.inspector.views.editors;

import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class implements an advanced version of ComboBoxViewerCellEditor by adding a dropping list box
 * with the proper number of visible items.
 */
public class ComboBoxViewerCellEditorAdvanced extends ComboBoxViewerCellEditor {

  private static final int VISIBLE_COUNT=12;

  /**
   * Public constructor.
   * @param parent Parent where to draw the combo item viewer.
   */
  public ComboBoxViewerCellEditorAdvanced(Composite parent) {
    super(parent, SWT.READ_ONLY);
    // drop down on mouse activation
    setActivationStyle(1);
  }

  protected Control createControl(final Composite parent) {
    Control control = super.createControl(parent);
    CCombo combo = getViewer().getCCombo();
    // Up to VISIBLE_COUNT items show before the list scrolls.
    combo.setVisibleItemCount(VISIBLE_COUNT);
    // A selection made while the drop-down list is not showing ends editing at once through
    // focusLost.
    getViewer().getCCombo().addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        if (!getViewer().getCCombo().getListVisible()) {
          focusLost();
        }
      }
    });
    return control;
  }

}
