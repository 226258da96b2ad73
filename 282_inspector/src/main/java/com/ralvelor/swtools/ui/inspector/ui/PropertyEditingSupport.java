/*
 * Provides JFace cell editing for IPropertyView rows in a tree viewer. canEdit rejects read-only
 * properties and owners that are not ready, getCellEditor picks an editor by property view type,
 * and setValue writes the edited value. setValue shows a temporary value at once and hands the
 * real write to a single background thread. The expand or collapse, the listener notification and
 * the refresh then run back on the UI display. One editor is kept in prevCellEditor and disposed
 * before the next is made. An optional listener hears of edit start and end, of a coming change
 * and of a finished one, and any exception it throws is swallowed.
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

public class PropertyEditingSupport extends EditingSupport {


    /**
     * Optional; every call to it is null-checked and wrapped so its exceptions are ignored.
     */
    IPropertyChangedEvent changeListener = null;

    /**
     * A single worker thread, so background writes run one at a time in submission order.
     */
    private final ExecutorService fSetValueExecutor = Executors.newSingleThreadExecutor(
            r -> new Thread(r, "Processor Expert property setValue"));

    public IPropertyChangedEvent getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(IPropertyChangedEvent changeListener) {
        this.changeListener = changeListener;
    }

    public PropertyEditingSupport(ColumnViewer viewer, IGraphicalAreaActivator graphicalModeActivator) {
        super(viewer);
        fGraphicalModeActivator = graphicalModeActivator;
    }

    /**
     * Shutdown lets already queued writes finish, but the executor accepts no new tasks
     * afterwards.
     */
    public void dispose() {
        if(prevCellEditor != null) {
            prevCellEditor.dispose();
            prevCellEditor = null;
        }
        fGraphicalModeActivator = null;
        changeListener = null;
        fSetValueExecutor.shutdown();
    }

    /**
     * Handed to graphical editors built for type 15 custom editors; cleared by dispose.
     */
    private IGraphicalAreaActivator fGraphicalModeActivator;

    @Override
    protected boolean canEdit(Object element) {
        // Elements other than IPropertyView are never editable.
        if (!(element instanceof IPropertyView))
            return false;
        IPropertyView property = (IPropertyView) element;
        if (property.isReadOnly())
            return false;
        Object oc = property.getOwner();
        // Editing is refused while an owning component is not ready to edit.
        if (oc instanceof IComponent) {
            IComponent comp = (IComponent) oc;
            if (!comp.isReadyToEdit())
                return false;
        }

        return true;
    }

    /**
     * The most recent editor returned by getCellEditor, including the standard-dialog editor; it
     * is disposed before the next editor is made and in dispose.
     */
    CellEditor prevCellEditor=null;
    @Override
    protected CellEditor getCellEditor(Object element) {
        if (!(element instanceof IPropertyView))
            return null;
        final IPropertyView prop = (IPropertyView) element;
        CellEditor editor;
        Tree t = ((TreeViewer) getViewer()).getTree();
        // Disposing here keeps at most one editor made by this class alive at a time.
        if(prevCellEditor != null) {
            prevCellEditor.dispose();
            prevCellEditor = null;
        }
        // Standard-dialog properties skip the type switch and get no editingStarted call or
        // editing listener.
        if (StandardDialogs.usesStandardDialog(prop))
            return prevCellEditor = new GraphicalPropertyCellEditor(t, null, prop, null, getViewer());

        switch (prop.getPropertyViewType()) {
        case 0:
            String[] options = prop.getAllPossibleValues();
            // Type 0 uses plain text, or text with proposals when the property lists possible
            // values.
            if (options == null)
                editor = new TextCellEditor(t);
            else
                editor = new TextCellEditorProposal(t, options);
            break;
        case 1:
        case 12:
            editor = new NumberCellEditor(t, prop);
            break;
        case 6:
            // The possible values are set to null and then read again, and values.length is read
            // below, so this getter must return a non-null array here.
            prop.setAllPossibleValues(null);
            String[] values = prop.getAllPossibleValues();
            if (prop instanceof IAdaptable) {
                Object adp = ((IAdaptable) prop).getAdapter(InspItem.class);
                // The searchable editor is used only for drop-down inspector items with more than
                // three values; for example, 4 values get InstantSearchCellEditor, while 3 fall
                // through to the combo box.
                if (adp != null && (adp instanceof IPEInspectorItemWithDropDown) && values.length > 3) {
                	InstantSearchCellEditor instCombo = new InstantSearchCellEditor(t, values, 0);
                	Hashtable<String, String> errValue = prop.getErrorValues();
                    // Values listed in the error table get an exclamation icon and, as tooltip,
                    // the text they map to.
                    if (!errValue.isEmpty()) {
                    	Image errImg = ToolsImages.getImage("icons/exclamationMark.png");
	                    instCombo.setStatusItemProvider( it -> {
	                    	return errValue.containsKey(it)? errImg: null;
	                    });
	                    for (Map.Entry<@NonNull String,@Nullable String> errorEntry : errValue.entrySet()) {
	                        instCombo.addItemToolTip(errorEntry.getKey(), errorEntry.getValue());
	                    }
                    }
                	editor = instCombo;
                	break;
                }
            }
            // The fallback for type 6 when the searchable editor does not apply.
            editor = new ComboBoxCellEditorAdvanced(t, values, prop.getErrorValues(), 12);
            break;
        case 9:
            editor = new PlusMinusEditor(t);
            break;
        // Types -1, 8 and 16, and any type not listed, get no editor, so the cell opens nothing.
        case -1:
        case 8:
            editor = null;
            break;
        case 16:
            editor = null;
            break;
        case 15:
            String name = prop.getCustomEditorId();
            editor= null;
            // Type 15 gets a graphical editor only when the id is non-empty and its registered
            // descriptor exists and is not marked required; otherwise the editor is null.
            if (name != null && name.length() > 0) {
            	final GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension.getEditor(name);
            	if (editorDescr == null || editorDescr .required) // no UI editor, or its UI must stay permanently displayed
            		break;
                editor = new GraphicalPropertyCellEditor(t, editorDescr, prop, fGraphicalModeActivator, getViewer());
            }
            break;
        default:
            editor = null;
        }
        // editingEnded receives false on apply and true on cancel. An exception from
        // editingStarted also skips adding this listener, because both share one try block.
        if (changeListener != null && editor != null) {
            try {
                changeListener.editingStarted(prop, editor);
                final CellEditor activeEditor = editor;
                editor.addListener(new ICellEditorListener() {

                    @Override
                    public void applyEditorValue() {
                        changeListener.editingEnded(prop, activeEditor, false);
                    }

                    @Override
                    public void cancelEditor() {
                        changeListener.editingEnded(prop, activeEditor, true);
                    }

                    @Override
                    public void editorValueChanged(boolean oldValidState, boolean newValidState) {
                    }
                });
            }
            catch (Exception e) {
            }
        }
        
        // A null editor is stored too, which clears the reference.
        return prevCellEditor = editor;
    }

    @Override
    protected Object getValue(Object element) {
        // Type 6 values go to the editor as an Integer index, which backgroundSetValue turns back
        // into setValueIndex.
        IPropertyView property = (IPropertyView) element;
        if (property.getPropertyViewType() == 6)
            return new Integer(property.getValueIndex());
        
        return property.getValue();
    }

    @Override
    protected void setValue(final Object element, final Object value) {

        final IPropertyView prop = (IPropertyView) element;
        Object previousValue = getValue(prop);
        // An unchanged value sets no temporary value and queues no write; the row is refreshed and
        // propertyChanged still fires, but propertyBeforeChange does not. A null previous value
        // always takes the write path.
        if(previousValue!=null && previousValue.equals(value))
        {
            getViewer().refresh(prop);
            if (changeListener != null) {
                try {
                    changeListener.propertyChanged(prop);
                }
                catch (Exception e) {
                }
            }
            return;
        }

        // The temporary value lets the row show the new value at once while the real write waits
        // in the queue.
        prop.setTemporaryUIValue(value);
        getViewer().refresh(prop);
        
        if (changeListener != null) {
            try {
                changeListener.propertyBeforeChange(prop);
            }
            catch (Exception e) {
            }
        }

        // The write runs off the UI thread; writes are applied one at a time in call order.
        fSetValueExecutor.execute(new Runnable() {
            public void run() {
                backgroundSetValue (prop, value);
            }
        });
    }
    
    void backgroundSetValue (final IPropertyView prop, final Object value) {
        // For type 6, Integer values are indices and any other value goes through setValue.
        if (prop.getPropertyViewType() == 6) {
            if (value instanceof Integer) {
                prop.setValueIndex((Integer) value);
            }
            else
                prop.setValue(value);
        }
        else
            prop.setValue(value);

        // Checked on the worker thread; the UI job checks again, because the control can be
        // disposed before the job runs.
        if (getViewer ().getControl ().isDisposed ())
            return;
        
        UIJobHelper.runUIJobSystem(new Runnable() {

            @Override
            public void run() {
                final ColumnViewer viewer = getViewer();
                if (viewer.getControl ().isDisposed ())
                    return;

                // A result of 1 expands one level and 2 collapses it; other results, or a viewer
                // that is not a tree viewer, leave the tree as it is.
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

                default:
                    break;
                }

                if (changeListener != null) {
                    try {
                        changeListener.propertyChanged(prop);
                    }
                    catch (Exception e) {
                    }
                }
                // Runs after the listener; the refresh and then the tree-path update redraw the
                // row with the value actually stored.
                viewer.refresh(prop);
                viewer.update(prop.getTreePath(), null);
            }
        }, getViewer().getControl().getDisplay());
    }

}
