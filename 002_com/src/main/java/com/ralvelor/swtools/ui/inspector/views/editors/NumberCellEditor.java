/*
 * A number editor: a text editor that offers the property's possible values as proposals, placed
 * in a two-column panel with a 16×16 composite to the right of the text. Outside RAP, focus loss
 * behaves as in the standard editor. Under RAP the check runs later in a UI job, and editing ends
 * only if focus moved to neither the text nor that composite.
 */
package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Number editor for property with an associated set of possible values.
 */
public class NumberCellEditor extends TextCellEditorProposal {

  @Nullable Composite filterButton;
  @NonNull final IPropertyView property;
  @Nullable Display fDisplay;

  public NumberCellEditor(Composite parent, IPropertyView property) {
    // The value list is read once here; a later change to the list does not reach this editor.
    super(parent, property.getAllPossibleValues());
    this.property = property;
  }

  @Override
  protected Control createControl(Composite parent) {
    Composite editPanel = new Composite(parent, SWT.NONE);
    editPanel.setBackground(parent.getBackground());
    GridLayout layout = new GridLayout(2, false);
    layout.marginLeft = 0;
    layout.marginTop = 0;
    layout.marginRight = 1;
    layout.marginWidth = 0;
    layout.marginHeight = 0;

    // Captured for focusLost, which needs the display when it posts its job.
    fDisplay = parent.getDisplay();

    editPanel.setLayout(layout);
    GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, true);

    // super
    super.createControl(editPanel);
    // The text widget is created by the superclass inside editPanel and fills the first column.
    text.setLayoutData(gridData);

    // filter button
    filterButton = new Composite(editPanel, SWT.NONE);
    Composite button = filterButton;
    // The composite is centred vertically only under RAP.
    gridData = new GridData(SWT.NONE, Rap.isActive() ? SWT.CENTER : SWT.NONE, false, false);
    gridData.widthHint = 16;
    gridData.heightHint = 16;
    button.setLayoutData(gridData);

    // The panel, not the text, is the editor's control, so the viewer sizes and places the whole
    // panel.
    return editPanel;
  }

  /**
   * In the RAP environment the focus check runs asynchronously in a UI job.
   */
  @Override
  protected void focusLost() {
    // if we are not in the RAP environment we continue with the standard implementation
    if (!Rap.isActive()) {
      super.focusLost();
    } else {
      UIJobHelper.runUIJobSystem(new Runnable() {
        @Override
        public void run() {
          // A local copy so the null and disposed checks and the later use all see the same
          // display.
          Display displayLoc = fDisplay;
          if (displayLoc == null || displayLoc.isDisposed()) {
            return;
          }
          // Skips the job if editing has already ended, or if focus stayed inside this editor.
          if (isActivated() && displayLoc.getFocusControl() != text && displayLoc.getFocusControl() != filterButton) {
            focusOut();
          }
        }
      }, fDisplay);
    }
  }

  /**
   * Do the standard focus out mechanism
   */
  void focusOut() {
    // Calls the inherited focusLost directly, bypassing the RAP deferral above.
    super.focusLost();
  }

  public @NonNull IPropertyView getPropertyView() {
    return property;
  }
}
