package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.GraphicalPropertyEditorDialog;
import com.ralvelor.swtools.ui.inspector.ui.IGraphicalAreaActivator;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditorModal;
import com.ralvelor.swtools.ui.inspector.ui.PropertyModificationListener;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell Editor for custom property editors that require a dialog.
 */
public class GraphicalPropertyCellEditor extends TextCellEditorDlg {


  private final GraphicalPropertyEditorDescr fEditorDescr;
  private final IPropertyView fProperty;
  private IGraphicalAreaActivator fGraphicalModeActivator;

  private StructuredViewer fViewer;

  /**
   * Initialize a graphical property cell editor.
   * @param editorDescr descriptor for the property to edit.
   * @param property Property to edit over an existing cell.
   * @param graphicalModeActivator Activator for the swiching graphical area if required.
   * @param viewer Viewer used to show the property.
   *        It implies the necessary logic to inspect the widget used to show the property
   */
  public GraphicalPropertyCellEditor(Composite parent, GraphicalPropertyEditorDescr editorDescr,
      IPropertyView property,
      IGraphicalAreaActivator graphicalModeActivator, StructuredViewer viewer)
  {
    super(parent);
    // Allowed combinations: a standard-dialog property may have no descriptor; otherwise a
    // descriptor is needed, and one not hosted in a dialog also needs an activator.
    assert (property != null) && (viewer != null);
    assert (editorDescr != null) || (StandardDialogs.usesStandardDialog(property));
    assert (StandardDialogs.usesStandardDialog(property)) || (editorDescr != null) && (editorDescr.hostInDialog) || (graphicalModeActivator != null);
    fEditorDescr = editorDescr;
    fProperty = property;
    fGraphicalModeActivator = graphicalModeActivator;
    fViewer = viewer;
  }

  /**
   * Open the custom or standard dialog.
   * @param parent
   * @return the new value selected from the dialog.
   */
  @Override
  protected Object openDialogBox(Control parent) {
    if (StandardDialogs.usesStandardDialog(fProperty)) {
      return StandardDialogs.openStandardDialogFor(parent.getShell(), fProperty);
    } else if (fEditorDescr.hostInDialog) {
      PropertyModificationListener.IRefreshable refreshable = new PropertyModificationListener.IRefreshable() {
        @Override
        public void refresh(Object element) {
          fViewer.refresh(element);
        }
      };

      // Refreshes the viewer cell each time the property changes while the dialog is in use.
      PropertyModificationListener pml = new PropertyModificationListener(refreshable, fProperty);

      new GraphicalPropertyEditorDialog(parent.getShell(), (IInspectorGraphicalPropertyEditorModal) fEditorDescr.delegate, fProperty).open();
      // One second later a final refresh runs and the listener detaches; a modification arriving
      // first triggers that refresh at once.
      pml.scheduleFinalRefresh(1000);
    } else {
      fGraphicalModeActivator.showPropertyInGraphicalArea(fProperty, fEditorDescr.delegate);
    }
    return null;
  }


  @Override
  public void dispose() {
    // Disposing this editor also disposes the descriptor's delegate.
    super.dispose();
    if (fEditorDescr != null) {
      fEditorDescr.delegate.dispose();
    }
  }
}
