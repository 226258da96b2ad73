package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.ui.utils.editors.CellEditorComboInstantSearchWithImages;
import com.ralvelor.swtools.common.ui.utils.editors.ComboBoxCellEditorAdvanced;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.views.editors.ExternalLibraryDialog;
import com.ralvelor.swtools.ui.inspector.views.editors.GraphicalPropertyCellEditor;
import com.ralvelor.swtools.ui.inspector.views.editors.NumberCellEditor;
import com.ralvelor.swtools.ui.inspector.views.editors.PlusMinusEditor;
import com.ralvelor.swtools.ui.inspector.views.editors.StandardDialogs;
import com.ralvelor.swtools.ui.inspector.views.editors.StringsEditor;
import com.ralvelor.swtools.ui.inspector.views.editors.TextCellEditorProposal;
import com.ralvelor.swtools.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.ralvelor.swtools.ui.inspector.views.geditors.DatePropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;
import com.ralvelor.swtools.ui.inspector.views.geditors.TimePropertyEditor;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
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

/**
 * The <code>PropertyEditingSupport</code> is class where we set property editing support for
 * particular property
 * 
 * 
 */
public class PropertyEditingSupport extends EditingSupport {
	/** The change listener. */
	IPropertyChangedEvent changeListener = null;
	
	private IGraphicalAreaActivator fGraphicalModeActivator;

	private final ExecutorService fSetValueExecutor = Executors.newSingleThreadExecutor(
			r -> new Thread(r, "Processor Expert property setValue"));

	/**
	 * Gets the change listener.
	 * 
	 * @return the changeListener
	 */
	public IPropertyChangedEvent getChangeListener() {
		return changeListener;
	}

	/**
	 * Sets the change listener.
	 * 
	 * @param changeListener the changeListener to set
	 */
	public void setChangeListener(IPropertyChangedEvent changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * @param viewer the viewer
	 * @param graphicalModeActivator the graphical mode activator
	 */
	public PropertyEditingSupport(ColumnViewer viewer, IGraphicalAreaActivator graphicalModeActivator) {
		super(viewer);
		fGraphicalModeActivator = graphicalModeActivator;
	}

	/**
	 * Frees the last cell editor handed out and drops the references to the activator and the
	 * listener.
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canEdit(Object element) {
		if (!(element instanceof IPropertyView))
			return false;

		final IPropertyView property = (IPropertyView) element;
		if (property.isReadOnly())
			return false;

		final Object owner = property.getOwner();
		if (owner instanceof IComponent) {
			final IComponent comp = (IComponent) owner;
			if (!comp.isReadyToEdit())
				return false;
		}

		return true;
	}

	/** The prev cell editor. */
	CellEditor prevCellEditor = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		if (!(element instanceof IPropertyView))
			return null;

		final IPropertyView prop = (IPropertyView) element;
		CellEditor editor = null;
		final Tree tree = ((TreeViewer) getViewer()).getTree();

		// Only one editor lives at a time. The previous one is disposed here, and each editor
		// returned is stored in prevCellEditor.
		if (prevCellEditor != null) {
			prevCellEditor.dispose();
			prevCellEditor = null;
		}
		// Standard Type Dialog
		if (StandardDialogs.usesStandardDialog(prop)) {
			// Standard-dialog properties skip the type switch and the editing start and end
			// notifications.
			return prevCellEditor = new GraphicalPropertyCellEditor(tree, null, prop, null, getViewer());
		}
		// ----------------------------------------------------------------------
		// Now create the appropriate editor for the selected cell
		// ----------------------------------------------------------------------
		switch (prop.getPropertyViewType()) {
		case -1:
		case 8:
		case 16:
			// No editor
			editor = null;
			break;
		case 0: {
			final String[] hasPossibleValues = prop.getAllPossibleValues();
			if (hasPossibleValues == null)
				editor = new TextCellEditor(tree);
			else
				editor = new TextCellEditorProposal(tree, hasPossibleValues);
			break;
		}
		case 1:
		case 12:
			editor = new NumberCellEditor(tree, prop);
			break;
		case 4: {
			GraphicalPropertyEditorDescr editorDescr = new GraphicalPropertyEditorDescr(
					"com.ralvelor.swtools.inspector.geditor.Date", new DatePropertyEditor(), false, false);
			editor = new GraphicalPropertyCellEditor(tree, editorDescr, prop, fGraphicalModeActivator, getViewer());
			break;
		}
		case 5: {
			GraphicalPropertyEditorDescr editorDescr = new GraphicalPropertyEditorDescr("com.ralvelor.swtools.inspector.geditor.Time",
					new TimePropertyEditor(), false, false);
			editor = new GraphicalPropertyCellEditor(tree, editorDescr, prop, fGraphicalModeActivator, getViewer());
			break;
		}
		case 6: {
			prop.setAllPossibleValues(null);
			String[] allPossibleValues = prop.getAllPossibleValues();
			// The custom entry is appended last, so its index equals the original list length.
			// With 3 values it sits at index 3, which getValue returns for the same condition.
			if (prop.isAbleOverrideValue() && !UtilsText.isEmpty((String) prop.getExtraValue(0))) {
				// values + manually typed value
				List<String> vals = new ArrayList<String>(Arrays.asList(allPossibleValues));
				// Add temporary value @ the end
				vals.add("Custom Value: " + (String) prop.getExtraValue(0));
				allPossibleValues = vals.toArray(new String[vals.size()]);
			}
			// -- if properties have a lot of enumerations
			// then we add to the editor an instant search control.
			if (prop instanceof IAdaptable
					&& ((IAdaptable) prop).getAdapter(InspItem.class) instanceof IPEInspectorItemWithDropDown
					&& allPossibleValues.length > 3) {
				// The instant-search combo is used only for drop-down items with more than 3
				// entries, counting the custom entry.
				final CellEditorComboInstantSearchWithImages instCombo = new CellEditorComboInstantSearchWithImages(
						tree, allPossibleValues, 0);
				final Hashtable<String, String> errValue = prop.getErrorValues();
				if (!errValue.isEmpty()) {
					final Image errImg = ToolsImages.getImage("icons/exclamationMark.png");
					// Entries listed in the error values get the exclamation icon and a tooltip
					// with their error text.
					instCombo.setStatusItemProvider(it -> errValue.containsKey(it) ? errImg : null);
					for (Map.Entry<@NonNull String, @Nullable String> errorEntry : errValue.entrySet()) {
						instCombo.addItemToolTip(errorEntry.getKey(), errorEntry.getValue());
					}
				}
				editor = instCombo;
			} else {
				editor = new ComboBoxCellEditorAdvanced(tree, allPossibleValues, prop.getErrorValues(), 12);
			}
			break;
		}
		case 9:
			editor = new PlusMinusEditor(tree);
			break;
		case 11: {
			final StringsEditor se = new StringsEditor(tree);
			se.setPropertyElement((IPropertyView) element);
			editor = se;
			break;
		}
		case 13: {
			final ExternalLibraryDialog dialogEditor = new ExternalLibraryDialog(tree);
			dialogEditor.setPropertyElement(element);
			editor = dialogEditor;
			break;
		}
		case 15: {
			String editorId = prop.getCustomEditorId();
			// An empty or null id, an unregistered id, or a descriptor marked required leaves the
			// editor null.
			if (editorId != null && editorId.length() > 0) {
				GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension.getEditor(editorId);
				if (editorDescr != null && !editorDescr.required) {
					editor = new GraphicalPropertyCellEditor(tree, editorDescr, prop, fGraphicalModeActivator,
							getViewer());
				}
			}
			break;
		}
		default:
			// By default there is no editor set
			break;
		}
		// Notify the change listener about the start and the end of editing
		if (changeListener != null && editor != null) {
			// editingStarted fires before the listener is attached. Apply ends editing with
			// cancelled false and cancel with true. Exceptions from the listener are swallowed, so
			// the editor is still returned.
			try {
				changeListener.editingStarted(prop, editor);
				final Object finalEditor = editor;
				editor.addListener(new ICellEditorListener() {
					@Override
					public void applyEditorValue() {
						changeListener.editingEnded(prop, (CellEditor) finalEditor, false);
					}

					@Override
					public void cancelEditor() {
						changeListener.editingEnded(prop, (CellEditor) finalEditor, true);
					}

					@Override
					public void editorValueChanged(boolean oldValidState, boolean newValidState) {
						// empty implementation
					}
				});
			} catch (Exception e) {
			}
		}
		// A null editor is stored too, clearing prevCellEditor.
		return prevCellEditor = editor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object getValue(Object element) {
		final IPropertyView property = (IPropertyView) element;
		// For type 6 the editor works with Integer indexes, not with the value strings.
		if (property.getPropertyViewType() == 6) {
			// Values are by default index based. We must take into account here
			// a custom numeric
			if (property.isAbleOverrideValue() && !UtilsText.isEmpty((String) property.getExtraValue(0)))
				// if last string in dialog is manually typed value, select it.
				return new Integer(property.getAllPossibleValues().length);
			else
				// Get real value, but it returns index in Property Dialog
				// because the domain values is list of strings
				return new Integer(property.getValueIndex());
		} else {
			return property.getValue();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setValue(Object element, Object value) {
		final IPropertyView prop = (IPropertyView) element;

		// If the new value is equals to the old value only refresh
		final Object previousValue = getValue(prop);
		// Equal values skip the background thread, so only the refresh and propertyChanged happen.
		// For type 6 this compares Integer indexes.
		if (previousValue != null && previousValue.equals(value)) {
			getViewer().refresh(prop);
			if (changeListener != null) {
				try {
					changeListener.propertyChanged(prop);
				} catch (final Exception e) {
				}
			}
			return; // Nothing changed
		}

		// The value is set in a separate thread, the temporary value is shown meanwhile
		prop.setTemporaryUIValue(value);
		getViewer().refresh(prop);
		if (changeListener != null) {
			try {
				changeListener.propertyBeforeChange(prop);
			} catch (final Exception e) {
			}
		}

		// setValue returns before the value is applied. propertyBeforeChange comes first, and
		// propertyChanged follows later on the UI thread. Writes are applied one at a time in call order.
		fSetValueExecutor.execute(new Runnable() {
			@Override
			public void run() {
				backgroundSetValue(prop, value);
			}
		});
	}

	void backgroundSetValue(final IPropertyView prop, final Object value) {
		// For type 6 an Integer is taken as an index into the possible values. Other values, and
		// all other types, pass through to setValue.
		if (prop.getPropertyViewType() == 6) {
			if (value instanceof Integer) {
				// We get back index number and need to set a proper value of the property
				prop.setValueIndex((Integer) value);
			} else {
				prop.setValue(value);
			}
		} else {
			prop.setValue(value);
		}
		// Check disposed viewer before performing the UI job
		if (getViewer().getControl().isDisposed()) {
			return;
		}

		// Finally refresh the viewer
		UIJobHelper.runUIJobSystem(new Runnable() {
			@Override
			public void run() {
				// Checked again on the UI thread, since the viewer can be disposed between
				// scheduling and running.
				final ColumnViewer viewer = getViewer();
				if (viewer.getControl().isDisposed())
					return;
				
				// Set collapse expand status
				switch (prop.shouldCollapseExpand()) {
				// A result of 1 expands one level and 2 collapses one level. The stored expanded
				// flag is updated to match, and this applies only to tree viewers.
				case 1:
					if (getViewer() instanceof AbstractTreeViewer) {
						final AbstractTreeViewer treeV = (AbstractTreeViewer) getViewer();
						prop.setExpanded(true);
						treeV.expandToLevel(prop, 1);
					}
					break;
				case 2:
					if (getViewer() instanceof AbstractTreeViewer) {
						final AbstractTreeViewer treeV = (AbstractTreeViewer) getViewer();
						prop.setExpanded(false);
						treeV.collapseToLevel(prop, 1);
					}
					break;
				default:
					break;
				}

				// Notify the listener once the change is completed
				if (changeListener != null) {
					try {
						changeListener.propertyChanged(prop);
					} catch (final Exception e) {
					}
				}
				// Runs after the listener, so the refresh shows any changes the listener made.
				viewer.refresh(prop);
				viewer.update(prop.getTreePath(), null);
			}
		}, getViewer().getControl().getDisplay());
	}
}
