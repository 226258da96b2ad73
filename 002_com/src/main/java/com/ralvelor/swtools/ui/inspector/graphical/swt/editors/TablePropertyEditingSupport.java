/*
 * Supplies JFace editing behaviour for one column of a table viewer whose rows are InspItem
 * objects. Each callback first maps the row element to the column's own item through the column
 * property provider, and then decides whether it can be edited, reads its display value or writes
 * the edited value back. getCellEditor chooses an editor class from two static lookup tables,
 * builds it by reflection, decorates it, and stores it on the viewer under PREV_CELL_EDITOR so the
 * next request disposes it first. setValue locks the sorting column, writes the value, refreshes
 * the row and passes the item and its previous text to the update notifier.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.MasterColumnLabelProvider;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.CheckCellEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.ComboCellEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.ISWTCellPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.StringCellEditor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.function.Consumer;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Editing support class for {@link Table} viewer objects.
 */
public class TablePropertyEditingSupport extends EditingSupport {

    /**
     * Maps a row element to the item shown in this column; every callback goes through
     * getColumnProperty, and a null result means the cell has nothing to edit.
     */
    private IColumnPropertyProvider columnPropertyProvider;

    /**
     * Column handed to the locking support just before a value is written.
     */
    private ViewerColumn column;

    /**
     * May be null, in which case setValue skips locking.
     */
    private ILockingSupport lockingSupport;

    /**
     * Key under which the viewer holds the last cell editor created here; it is built from the
     * class's canonical name so it does not clash with other viewer data keys.
     */
    @NonNull
    final static String PREV_CELL_EDITOR = TablePropertyEditingSupport.class.getCanonicalName() + ".prevCellEditor"; //$NON-NLS-1$

    /**
     * Called after each accepted write with the edited item and its text from before the write, so
     * listeners can compare the old and new values.
     */
    Consumer<CollectionsUtils.@NonNull Pair<@NonNull InspItem, @Nullable String>> updateNotifier;

    /**
     * Preferred constructor.
     *
     * @param viewer                 {@link Table} object, where this logic is used.
     * @param columnPropertyProvider {@link IColumnPropertyProvider} object for obtaining the item for this column
     * @param column                 column of this provider
     * @param lockingSupport         viewport locking support facility
     * @param updateNotifier         consumer for notification of update
     */
    public TablePropertyEditingSupport(ColumnViewer viewer, IColumnPropertyProvider columnPropertyProvider, ViewerColumn column, ILockingSupport lockingSupport,
                                       Consumer<CollectionsUtils.@NonNull Pair<@NonNull InspItem, @Nullable String>> updateNotifier) {
        super(viewer);
        // Fields are stored as given, with no null checks.
        this.columnPropertyProvider = columnPropertyProvider;
        this.column = column;
        this.lockingSupport = lockingSupport;
        this.updateNotifier = updateNotifier;
    }

    @Override
    protected org.eclipse.jface.viewers.CellEditor getCellEditor(Object element) {
        // Elements that are not InspItem, or whose column item is null, get no editor.
        if (element instanceof InspItem) {
            InspItem item = (InspItem) element;
            item = getColumnProperty(item);
            if (item == null) {
                return null;
            }

            // Only one editor per viewer is kept alive: the previous one is disposed before a new
            // one is built. The viewer data is then overwritten, even with null for read-only
            // items, so the disposed editor is not disposed again on the next request.
            Object oldCellEditor = getViewer().getData(PREV_CELL_EDITOR);
            if (null != oldCellEditor && oldCellEditor instanceof CellEditor) {
                ((CellEditor) oldCellEditor).dispose();
            }

            // A null editor for read-only items tells JFace not to open an editor.
            CellEditor newEditor = !item.getReadOnly() ? getPropertyCellEditor(item, (Composite) getViewer().getControl()) : null;
            getViewer().setData(PREV_CELL_EDITOR, newEditor);
            return newEditor;
        }
        return null;
    }

    @Override
    protected boolean canEdit(Object element) {
        if (element instanceof InspItem) {
            InspItem item = (InspItem) element;
            // Editability is judged on the column item, not on the row element.
            item = getColumnProperty(item);
            return (isEditPossible(item));
        }
        return false;
    }

    /**
     * @param item property item to check
     * @return Returns true if the property can be edited (is visible and not read-only)
     */
    public static boolean isEditPossible(@Nullable InspItem item) {
        if (item == null) {
            return false;
        }
        /** check also if item is not visible in Level other than Advance (due special status) */
        byte propertyViewLevel = item.getUI_ViewLevel();
        // An item is eligible when its view level is at or below the current application level, or
        // when its status equals 1. For example, with item level 2 and current level 1, status 1
        // is still eligible but status 0 is not.
        byte currentViewLevel = PEApplication.getItemsLevel();
        boolean advanceItemInError = (propertyViewLevel <= currentViewLevel) || (item.getStatus() == 1);

        // The item must also be writable and enabled, and labels are excluded last.
        if (!item.isReadOnly() && item.isItemEnabled() && advanceItemInError) {
            if (Types.StringItemStyle.isLabel(item)) {
                return false; // no editor for labels
            }
            return true;
        }
        return false;
    }

    @Override
    protected Object getValue(Object element) {
        if (element instanceof InspItem) {
            InspItem item = (InspItem) element;
            item = getColumnProperty(item);
            if (item == null) {
                return null;
            }

            // Items disabled by a conditional group show a fixed not-applicable message instead of
            // their text.
            if (item.isDisabledByCondGroup(false)) {
                return Messages.get().TablePropertyEditingSupport_NotApplicableValue;
            }

            String value = item.getUI_Text();
            // When an automatic value is assigned, the automatically selected text replaces the UI
            // text.
            if (item.isAutomaticValueAssigned()) {
                value = item.getAutoSelectedText();
            }

            // Overridable items with a non-empty first extra value show that value after the
            // custom-value prefix, which takes precedence over both texts above.
            if (AbstractSWTPropertyEditor.isAbleOverrideValue(item) && !UtilsText.isEmpty((String) item.getExtraValue(0))) {
                return (Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix + item.getExtraValue(0));
            }
            return value;
        }
        return null;
    }

    /**
     * Single write point for text values, so subclasses can override how text reaches the item.
     */
    protected void setItemText(InspItem item, String itemText) {
        item.setTextOnBackground(itemText);
    }

    @Override
    protected void setValue(Object element, Object value) {
        // A null value from the editor means nothing is written.
        if (value == null) {
            return;
        }

        if (element instanceof InspItem) {
            InspItem item = (InspItem) element;
            item = getColumnProperty(item);
            if (item == null) {
                return;
            }

            /** standard logic applicable for string cell editor normally */
            String valueStr = value.toString();
            // The comparison uses getText, while getValue displays the UI or automatic text, so an
            // edit is skipped only when its string exactly matches the stored text.
            String originalValue = item.getText();
            if (originalValue.equals(valueStr)) {
                return; // keep value not changed, do not make update in that case
            }

            // If the item already holds its automatic value and the editor returns that same
            // value, the automatic state is kept and nothing is written.
            if (item.isAutomaticValueAssignable()) {
                String autoSelectedValue = item.getAutoSelectedText();
                if (item.isAutomaticValueAssigned() && value.equals(autoSelectedValue)) {
                    return; // automatic value is kept when the editor proposes it unchanged
                }
            }

            // The lock is taken before the write, so the sort column is locked while the row
            // updates.
            if (lockingSupport != null) {
                lockingSupport.lockSortingColumn(column);
            }

            // There are three write paths. Values that switch the item to automatic are written as
            // text. Integer items take the raw value as their extra value. All other items get
            // text, with overridable items given the "CustomValue:" prefix.
            if (AbstractSWTPropertyEditor.doesSelectedValueSwitchPropertyToAutomatic(item, value)) {
                setItemText(item, value.toString());
            } else if (item instanceof IPEInspectorIntegerItem) {
                item.setExtraValue(value);
            } else {
                if (AbstractSWTPropertyEditor.isAbleOverrideValue(item)) {
                    // The display prefix added in getValue is removed with replaceAll before the
                    // marker is prepended. For example, the shown text prefix+"10" is stored as
                    // "CustomValue:10".
                    value = "CustomValue:" + value.toString().replaceAll(Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix, ""); //$NON-NLS-1$ //$NON-NLS-2$
                }
                setItemText(item, value.toString());
            }
            // Refreshes this row's labels before listeners are notified.
            getViewer().update(element, null);

            // The notifier receives the text captured before the write, not the new value.
            updateNotifier.accept(new CollectionsUtils.Pair<InspItem, @Nullable String>(item, originalValue));
        }
    }

    /**
     * Map table properties to appropriate cell editor for their editing
     */
    private static Hashtable<String, Class<? extends CellEditor>> propertyCellEditorMappingTable = new Hashtable<String, Class<? extends CellEditor>>();

    /**
     * Map property style to appropriate cell editor for its editing
     */
    private static Hashtable<Object, Class<? extends CellEditor>> styleCellEditorMappingTable = new Hashtable<>();

    static {
        // This table is keyed by item class name and is consulted only when no style entry
        // matched. Integer and real items share the string editor with strings.
        propertyCellEditorMappingTable.put("StringItem", StringCellEditor.class); //$NON-NLS-1$
        propertyCellEditorMappingTable.put("IntegerItem", StringCellEditor.class); //$NON-NLS-1$
        propertyCellEditorMappingTable.put("RealItem", StringCellEditor.class); //$NON-NLS-1$
        propertyCellEditorMappingTable.put("EnumItem", ComboCellEditor.class); //$NON-NLS-1$
        propertyCellEditorMappingTable.put("PeripheralItem", ComboCellEditor.class); //$NON-NLS-1$
        propertyCellEditorMappingTable.put("VariantItem", ComboCellEditor.class); //$NON-NLS-1$
        propertyCellEditorMappingTable.put("EnumPred", ComboCellEditor.class); //$NON-NLS-1$

        // This table is keyed by style constants from several enums and is consulted first.
        // Checkbox styles map to the check editor, while the dropdown and radio selection styles
        // both use the combo editor.
        styleCellEditorMappingTable.put(Types.StringItemStyle.EDITBOX, StringCellEditor.class);
        styleCellEditorMappingTable.put(Types.IntegerItemStyle.EDITBOX, StringCellEditor.class);
        styleCellEditorMappingTable.put(Types.EnumItemStyle.COMBO, ComboCellEditor.class);
        styleCellEditorMappingTable.put(Types.EnumItemStyle.CHECKBOX, CheckCellEditor.class);
        styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.DROPDOWN, ComboCellEditor.class);
        styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.RADIO, ComboCellEditor.class);
        styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.CHECKBOX, CheckCellEditor.class);
    }

    /**
     * This function provides Cell editor for given property in case of need to edit it by cell editor
     *
     * @param property Target core property item
     * @param parent   parent {@link Composite } object
     * @return cell editor for property, or <code>null</code> if no cell editor could be created
     */
    public @Nullable CellEditor getPropertyCellEditor(@NonNull InspItem property, Composite parent) {

        // Null when neither reflective constructor could build the editor.
        CellEditor editor = findPropertyCellEditor(property, parent);

        if (editor == null) {
            return null;
        }

        // Editors implementing this interface receive the property as input before any decoration
        // is attached.
        if (editor instanceof ISWTCellPropertyEditor) {
            ISWTCellPropertyEditor editorAdv = (ISWTCellPropertyEditor) editor;
            editorAdv.setInput(property);
        }

        // The information decoration is shown permanently only when the editor's control is
        // exactly a Composite and not a subclass; otherwise it keeps its default focus behaviour.
        ControlDecoration proposeDecorator = AbstractSWTPropertyEditor.createPropertyInformDecoration(editor.getControl(), property);
        if (proposeDecorator != null && Composite.class.equals(editor.getControl().getClass())) {
            proposeDecorator.setShowOnlyOnFocus(false);
        }

        // A status decoration at the top left is added for enabled items with a non-zero status,
        // showing the status image with the item's extra text as its description.
        if (property.isItemEnabled() && property.getStatus() != 0 && editor.getControl() != null) {

            ControlDecoration statusDecorator = new ControlDecoration(editor.getControl(), SWT.TOP | SWT.LEFT);

            statusDecorator.setImage(MasterColumnLabelProvider.getStatusDecoratorImage(property));
            statusDecorator.setDescriptionText(property.getExtraText());
        }

        return editor;
    }

    private InspItem getColumnProperty(InspItem parentItem) {
        // May return null; every caller checks for that or passes it to isEditPossible, which
        // treats null as not editable.
        return columnPropertyProvider.getColumnItem(parentItem);
    }

    /**
     * Returns cell editor for given InspectorItem
     *
     * @param property Target core property item
     * @param parent   parent {@link Composite } object
     * @return cell editor for property, or <code>null</code> if the editor class cannot be instantiated
     */
    private static @Nullable CellEditor findPropertyCellEditor(InspItem property, Composite parent) {
        /* find which cell editor class needs to be used for this property style */
        Object styleRaw = property.getUI_StyleRaw();
        // Lookup order is the item's raw UI style, then a group predicate's value-selection style,
        // then the class-name table, then TextCellEditor; the first hit wins.
        Class<? extends CellEditor> editorClass = null;

        if (styleRaw != null) {
            editorClass = styleCellEditorMappingTable.get(property.getUI_StyleRaw());
        }

        /* group predicate property */
        if ((editorClass == null) && (property instanceof IPEInspectorGroupPredItem)) {
            // Reached only when the item's own style gave no editor.
            styleRaw = ((IPEInspectorGroupPredItem) property).getUI_ValueSelectionStyle();
            if (styleRaw != null) {
                editorClass = styleCellEditorMappingTable.get(styleRaw);
            }
        }

        if (editorClass == null) {
            editorClass = propertyCellEditorMappingTable.get(property.getItemClassName());
        }

        if (editorClass == null) {
            editorClass = TextCellEditor.class;
        }

        // A string-editor choice, including a subclass of it, becomes the combo editor when the
        // item supports recommended dropdown values and has a list. For example, an IntegerItem
        // with the EDITBOX style and a recommended list gets ComboCellEditor.
        if (StringCellEditor.class.isAssignableFrom(editorClass) && property.isRecommendedDropDownValuesSupported() && property.getRecommendedDropDownValues() != null) {
            editorClass = ComboCellEditor.class;
        }

        CellEditor editor = null;
        Constructor<? extends CellEditor> declaredConstructor = null;

        try {
            // Tries a (Composite, InspItem) constructor first so the editor can set itself up from
            // the item. A missing constructor is expected, and any other failure is printed and
            // leaves editor null.
            declaredConstructor = editorClass.getDeclaredConstructor(Composite.class, InspItem.class);
            editor = declaredConstructor.newInstance(parent, property);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException ignored) {
            /* this is normal, retry below with the next constructor */
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Falls back to a single-argument Composite constructor, which is how the TextCellEditor
        // default is built, since that class has no InspItem constructor.
        if (editor == null) {
            try {
                declaredConstructor = editorClass.getDeclaredConstructor(Composite.class);
                editor = declaredConstructor.newInstance(parent);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // Null when both attempts fail, and getPropertyCellEditor passes that on.
        return editor;
    }
}
