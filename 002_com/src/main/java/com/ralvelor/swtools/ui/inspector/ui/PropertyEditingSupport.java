/*
 * Drives in-place editing of property rows in a JFace tree: it decides which rows may be edited,
 * builds one cell editor per row from the row's view type, and writes edited values back. A
 * changed value is shown at once as a temporary UI value, then written on a single background
 * thread. The tree updates after the write (expand or collapse, notify, refresh) run back on the
 * UI thread. Only one cell editor is alive at a time: making a new one or calling dispose()
 * disposes the previous one. The optional change listener hears editing start and end,
 * before-change and changed events, and any exception it throws is swallowed.
 */
package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.ui.utils.editors.ComboBoxCellEditorAdvanced;
import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.views.editors.GraphicalPropertyCellEditor;
import com.ralvelor.swtools.ui.inspector.views.editors.NumberCellEditor;
import com.ralvelor.swtools.ui.inspector.views.editors.PlusMinusEditor;
import com.ralvelor.swtools.ui.inspector.views.editors.StandardDialogs;
import com.ralvelor.swtools.ui.inspector.views.editors.TextCellEditorProposal;
import com.ralvelor.swtools.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/*
 * Controls the tree cell editing for the property viewer tree.
 */
public class PropertyEditingSupport extends EditingSupport {

  /**
   * Optional observer; every call to it is null-checked and wrapped so its exceptions never
   * interrupt editing or the write flow.
   */
  IPropertyChangedEvent changeListener = null;
  private IGraphicalAreaActivator fGraphicalModeActivator;

  /**
   * One worker thread, so property writes never block the UI thread and run in submission order;
   * dispose() shuts it down, so no value-changing setValue may follow dispose().
   */
  private final ExecutorService fSetValueExecutor = Executors.newSingleThreadExecutor(
      r -> new Thread(r, "Processor Expert property setValue"));

  public IPropertyChangedEvent getChangeListener() {
    return changeListener;
  }

  public void setChangeListener(IPropertyChangedEvent changeListener) {
    this.changeListener = changeListener;
  }

  public PropertyEditingSupport(final ColumnViewer viewer, IGraphicalAreaActivator graphicalModeActivator) {
    super(viewer);
    fGraphicalModeActivator = graphicalModeActivator;
  }

  /**
   * Releases the live editor and the listener and stops the write thread; writes already queued
   * still run, because shutdown lets submitted tasks finish.
   */
  public void dispose() {
    if (prevCellEditor != null) {
      prevCellEditor.dispose();
      prevCellEditor = null;
    }
    fGraphicalModeActivator = null;
    changeListener = null;
    fSetValueExecutor.shutdown();
  }

  @Override
  protected boolean canEdit(Object element) {
    // Editing is refused for non-property elements, read-only properties and properties whose
    // owner is an IComponent not ready to edit; owners of any other type never block editing.
    if (!(element instanceof IPropertyView)) {
      return false;
    }
    IPropertyView property = (IPropertyView) element;
    if (property.isReadOnly()) {
      return false;
    }
    Object owner = property.getOwner();
    if (owner instanceof IComponent) {
      IComponent comp = (IComponent) owner;
      if (!comp.isReadyToEdit()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Editor last returned by getCellEditor, kept only so it can be disposed before the next one is
   * built or in dispose().
   */
  CellEditor prevCellEditor = null;

  @Override
  protected CellEditor getCellEditor(final Object element) {
    if (!(element instanceof IPropertyView)) {
      return null;
    }
    final IPropertyView prop = (IPropertyView) element;
    Object editor = null;
    // The viewer must be a TreeViewer, since every editor is parented to its Tree.
    Tree tree = ((TreeViewer) getViewer()).getTree();
    // dispose the previous editor before creating a new one
    if (prevCellEditor != null) {
      prevCellEditor.dispose();
      prevCellEditor = null;
    }

    // This path returns before the type switch, so these editors never get the editing start/end
    // listener.
    if (StandardDialogs.usesStandardDialog(prop)) {
      return prevCellEditor = new GraphicalPropertyCellEditor(tree, null, prop, null, getViewer());
    }

    switch (prop.getPropertyViewType()) {
    case 1:
    case 12:
      editor = new NumberCellEditor(tree, prop);
      break;
    case 0:
      // A null list means free text; otherwise the known values are offered as proposals while
      // typing.
      String[] possibleValues = prop.getAllPossibleValues();
      if (possibleValues == null) {
        editor = new TextCellEditor(tree);
      } else {
        editor = new TextCellEditorProposal(tree, possibleValues);
      }
      break;
    case 6:
      // Force updating possible values before creating the combo
      prop.setAllPossibleValues(null); // force to recalculate the possible values
      String[] allPossibleValues = prop.getAllPossibleValues();
      Object adaptable = (prop instanceof IAdaptable) ? ((IAdaptable) prop)
          .getAdapter(InspItem.class) : null;
      // The searchable combo needs both an item supporting a drop-down and more than three values,
      // e.g. four values give InstantSearchCellEditor while three give the plain combo, which
      // receives the error values directly.
      if ((adaptable instanceof IPEInspectorItemWithDropDown) && (allPossibleValues.length > 3)) {
        InstantSearchCellEditor instCombo = new InstantSearchCellEditor(tree, allPossibleValues, 0);

        Hashtable<String, String> errValue = prop.getErrorValues();
        if (!errValue.isEmpty()) {
          final Image errImg = ToolsImages.getImage("icons/exclamationMark.png");
          // Values listed in the error table get the exclamation image and their error text as
          // tooltip.
          instCombo.setStatusItemProvider(it -> errValue.containsKey(it)? errImg: null);
          for (Map.Entry<@NonNull String, @Nullable String> errorEntry: errValue.entrySet()) {
            instCombo.addItemToolTip(errorEntry.getKey(), errorEntry.getValue());
          }
        }
        editor = instCombo;
      } else {
        editor = new ComboBoxCellEditorAdvanced(tree, allPossibleValues, prop.getErrorValues(), 12);
      }
      break;
    case 9:
      editor = new PlusMinusEditor(tree);
      break;
    case 15:
      String editorId = prop.getCustomEditorId();
      // A missing or empty id, an unknown id, or a descriptor marked required leaves editor null,
      // so the cell gets no editor.
      if (editorId != null && editorId.length() > 0) {
        GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension.getEditor(editorId);
        if (editorDescr != null && !editorDescr.required) {
          editor = new GraphicalPropertyCellEditor(tree, editorDescr, prop, fGraphicalModeActivator, getViewer());
        }
      }
      break;
    // These types and any unlisted type also leave editor null.
    case -1:
    case 8:
    case 16:
      // no additional editor
      break;
    default:
      // nothing to do
      break;
    }

    // The listener hears editingStarted once per editor, then editingEnded with true on cancel or
    // false on apply; editorCopy is a final copy the inner class can capture.
    if (changeListener != null && editor != null) {
      try {
        changeListener.editingStarted(prop, (CellEditor) editor);
        final Object editorCopy = editor;
        ((CellEditor) editor).addListener(new ICellEditorListener() {

          @Override
          public void cancelEditor() {
            changeListener.editingEnded(prop, (CellEditor) editorCopy, true);
          }

          @Override
          public void applyEditorValue() {
            changeListener.editingEnded(prop, (CellEditor) editorCopy, false);
          }

          @Override
          public void editorValueChanged(boolean oldValidState, boolean newValidState) {
          }
        });
      } catch (Exception e) {
      }
    }

    // A null editor is stored too, leaving nothing to dispose next time.
    prevCellEditor = (CellEditor) editor;
    return (CellEditor) editor;
  }

  @Override
  protected Object getValue(Object element) {
    // The element must be an IPropertyView, since it is cast without a check.
    IPropertyView property = (IPropertyView) element;
    if (property.getPropertyViewType() == 6) {
      // for the enumeration type, use the value index as editor value
      return new Integer(property.getValueIndex());
    }
    return property.getValue();
  }

  @Override
  protected void setValue(final Object element, final Object value) {
    final IPropertyView prop = (IPropertyView) element;
    // Compares against the value the editor started from; for type 6 both sides are indices, e.g.
    // Integer 2 against Integer 2 takes the no-change branch.
    final Object previousValue = getValue(prop);
    if ((previousValue != null) && previousValue.equals(value)) {
      // No change: only refresh and report propertyChanged, with no write and no
      // propertyBeforeChange.
      getViewer().refresh(prop);
      if (changeListener != null) {
        try {
          changeListener.propertyChanged(prop);
        } catch (Exception e) {
        }
      }
    } else {
      // The row shows the new value at once while the real write waits on the worker thread.
      prop.setTemporaryUIValue(value);
      getViewer().refresh(prop);
      if (changeListener != null) {
        try {
          changeListener.propertyBeforeChange(prop);
        } catch (Exception e) {
        }
      }
      // The write runs off the UI thread; backgroundSetValue pushes the tree updates back through
      // a UI job. Writes are applied one at a time in call order.
      fSetValueExecutor.execute(new Runnable() {
        public void run() {
          backgroundSetValue(prop, value);
        }
      });
    }
  }

  /**
   * Runs on the write thread. For type 6 an Integer is taken as an index and anything else as a
   * plain value. When the viewer is still alive, it then queues the tree update on the UI thread.
   */
  void backgroundSetValue(final IPropertyView prop, final Object value) {
    if (prop.getPropertyViewType() == 6) {
      if (value instanceof Integer) {
        prop.setValueIndex(((Integer) value).intValue());
      } else {
        prop.setValue(value);
      }
    } else {
      prop.setValue(value);
    }

    // Skips the UI job if the viewer was disposed during the write; the job checks again because
    // disposal can happen before it runs.
    if (getViewer().getControl().isDisposed()) {
      return;
    }

    UIJobHelper.runUIJobSystem(new Runnable() {
      @Override
      public void run() {
        ColumnViewer viewer = getViewer();
        if (viewer.getControl().isDisposed()) {
          return;
        }
        // 1 marks the property expanded and opens one level, 2 marks it collapsed and closes one
        // level, any other value leaves the tree as is.
        switch (prop.shouldCollapseExpand()) {
        case 1:
          if (getViewer() instanceof AbstractTreeViewer) {
            AbstractTreeViewer treeV = (AbstractTreeViewer) getViewer();
            prop.setExpanded(true);
            treeV.expandToLevel(prop, 1);
          }
          break;
        case 2:
          if (getViewer() instanceof AbstractTreeViewer) {
            AbstractTreeViewer treeV = (AbstractTreeViewer) getViewer();
            prop.setExpanded(false);
            treeV.collapseToLevel(prop, 1);
          }
          break;
        default: /* do not change anything */
        }
        if (changeListener != null) {
          try {
            changeListener.propertyChanged(prop);
          } catch (Exception e) {
          }
        }

        // updates all values
        viewer.refresh(prop);
        // force a full update
        viewer.update(prop.getTreePath(), null);
      }
    },getViewer().getControl().getDisplay());
  }
}
