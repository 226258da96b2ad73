/*
 * Lets users edit cells of a master-detail table whose rows are InspItem objects. Each callback
 * first maps the row item to the item this column edits through IColumnPropertyProvider, and a
 * null result means no editing and no value. canEdit checks editability, getCellEditor builds an
 * editor picked by style or item class name through reflection, getValue supplies the shown text,
 * and setValue writes the edited value back and refreshes the row. The only state shared across
 * rows is a viewer data entry holding the last created editor, which is disposed before the next
 * one is built.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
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

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class TablePropertyEditingSupport extends EditingSupport {

	/**
	 * Maps each row element to the item shown in this column. A null result makes that row
	 * read-only and valueless.
	 */
	private IColumnPropertyProvider columnPropertyProvider;

	/**
	 * Passed to the locking support when a value is written.
	 */
	private ViewerColumn column;

	/**
	 * May be null, in which case no sorting lock is taken on writes.
	 */
	private ILockingSupport lockingSupport;

	/**
	 * Viewer data key under which the most recently created cell editor is kept, so the next
	 * getCellEditor call can dispose it first.
	 */
	@NonNull
	final static String PREV_CELL_EDITOR = TablePropertyEditingSupport.class.getCanonicalName() + ".prevCellEditor";

	/**
	 * Constructor
	 * 
	 * @param viewer
	 * @param columnPropertyProvider
	 * @param column
	 * @param lockingSupport
	 */
	public TablePropertyEditingSupport(ColumnViewer viewer, IColumnPropertyProvider columnPropertyProvider,
			ViewerColumn column, ILockingSupport lockingSupport) {
		super(viewer);
		this.columnPropertyProvider = columnPropertyProvider;
		this.column = column;
		this.lockingSupport = lockingSupport;
	}

	@Override
	@Nullable
	protected CellEditor getCellEditor(Object element) {
		// Rows that are not InspItem get no editor.
		if (element instanceof InspItem) {
			InspItem item = (InspItem) element;
			item = getColumnProperty(item);
			if (item == null) {
				return null;
			}
			// At most one editor created here stays alive per viewer: the earlier one is disposed
			// before a new one is made.
			Object prevCellEditor = getViewer().getData(PREV_CELL_EDITOR);
			if (prevCellEditor != null && prevCellEditor instanceof CellEditor) {
				((CellEditor) prevCellEditor).dispose();
			}
			
			// Read-only items get a null editor. The null is still stored under the key, so the
			// entry never points to the editor just disposed.
			CellEditor cellEditor = (!item.getReadOnly()) ? getPropertyCellEditor(item, (Composite) getViewer().getControl()) : null;
			getViewer().setData(PREV_CELL_EDITOR, cellEditor);
			
			return cellEditor;
		}
		return null;
	}

	@Override
	protected boolean canEdit(Object element) {
		if (element instanceof InspItem) {
			InspItem item = (InspItem) element;
			item = getColumnProperty(item);
			return isEditPossible(item);
		}
		return false;
	}

	/**
	 * An item is editable only if it is non-null, not read-only, enabled and not a label-style
	 * string item, and its view level does not exceed the application's current level unless it is
	 * in error. Example: item level 2 with current level 1 is editable only when its status is 1.
	 */
	public static boolean isEditPossible(@Nullable InspItem item) {
        if(item == null) {
            return false;  
        }
		byte propertyViewLevel = item.getUI_ViewLevel();
		byte currentViewLevel = PEApplication.getItemsLevel();
		// status 1 marks an item in error
		boolean advanceItemInError = propertyViewLevel <= currentViewLevel || item.getStatus() == 1;
		if (!item.isReadOnly() && item.isItemEnabled() && advanceItemInError
				&& !Types.StringItemStyle.isLabel(item)) {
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
			// Items disabled by a conditional group show a fixed not-applicable text instead of
			// their value.
			if (item.isDisabledByCondGroup(false)) {
				return Messages.get().TablePropertyEditingSupport_NotApplicableValue;
			}
			String value = item.getUI_Text();
			// When an automatic value is in effect, its text replaces the plain UI text.
			if (item.isAutomaticValueAssigned()) {
				value = item.getAutoSelectedText();
			}
			// show a set custom value with its prefix
			
			if(AbstractSWTPropertyEditor.isAbleOverrideValue(item)) {
				// For items that accept an overriding value, a non-empty extra value at index 0 is
				// shown with the custom-value prefix. setValue strips that prefix again.
				String  extraValueWithCustomPredName0 = (String)item.getExtraValue(0);
				if((!UtilsText.isEmpty(extraValueWithCustomPredName0))) {
					return Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix+ item.getExtraValue(0);
				}
			}
				
			return value;
		}
		return null;
	}
	
	/**
	 * Single write point for text values. The default stores the text through setTextOnBackground.
	 */
	protected void setItemText(InspItem item, String itemText) {
		item.setTextOnBackground(itemText);
	}

	@Override
	protected void setValue(Object element, Object value) {
		// A null from the editor means nothing to store.
		if (value == null) {
			return;
		}
		if (element instanceof InspItem) {
			InspItem item = (InspItem) element;
			item = getColumnProperty(item);
			if (item == null) {
				return;
			}
			// Picking the auto-selected text again while the automatic value is already in effect
			// is a no-op. The item is not touched and the row is not refreshed.
			if (item.isAutomaticValueAssignable()) {
				String autoSelectedValue = item.getAutoSelectedText();
				if (item.isAutomaticValueAssigned() && value.equals(autoSelectedValue)) {
					return;
				}
			}
			// The sorting lock is taken before the item changes, and only when a locking support
			// was given.
			if(lockingSupport != null) {
				lockingSupport.lockSortingColumn(column);
			}
			
			// Values that turn the property to automatic are stored as plain text, with no
			// override marker.
			if(AbstractSWTPropertyEditor.doesSelectedValueSwitchPropertyToAutomatic(item, value)) {
				setItemText(item, value.toString());
			}
			else {
				
				// Integer items keep the edited value as their extra value, not as text.
				if(item instanceof IPEInspectorIntegerItem ) {
					item.setExtraValue(value);
				}
				else {
					if(AbstractSWTPropertyEditor.isAbleOverrideValue(item)) {
						// Example: the editor returns the custom prefix followed by "foo". The
						// prefix is removed and the stored text becomes "CustomValue:foo".
						value = (Object)("CustomValue:" + value.toString().replaceAll(Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix, "")); 
					}
					setItemText(item, value.toString());
				}
			}
						
			// Refreshes the row so its labels show the new value.
			getViewer().update(element, null);
		}
	}
	/**
	 * Returns the default cell editor for the property type, or null if none can be created
	 * 
	 * @param property
	 * @param parent
	 * @return the cell editor
	 */
	public @Nullable CellEditor getPropertyCellEditor(@NonNull InspItem property, Composite parent) {
		// A null result here also means null from getCellEditor, so the cell shows no editor.
		CellEditor editor = findPropertyCellEditor(property, parent);
		if (editor == null) {
			return null;
		}
		// Editors that know about properties receive the item as input before they are shown.
		if (editor instanceof ISWTCellPropertyEditor) {
			ISWTCellPropertyEditor editorAdv = (ISWTCellPropertyEditor) editor;
			editorAdv.setInput(property);
		}
		ControlDecoration proposeDecorator = AbstractSWTPropertyEditor.createPropertyInformDecoration(editor.getControl(), property);
		// The exact-class check keeps the information decoration always visible only when the
		// control is a plain Composite. For subclasses it keeps its own focus setting.
		if (proposeDecorator != null && Composite.class.equals(editor.getControl().getClass())) {
			proposeDecorator.setShowOnlyOnFocus(false);
		}
		// status 0 means no issue
		if (property.isItemEnabled() && property.getStatus() != 0 && editor.getControl() != null) {
			ControlDecoration statusDecorator = new ControlDecoration(editor.getControl(), SWT.TOP | SWT.LEFT);
			statusDecorator.setImage(MasterColumnLabelProvider.getStatusDecoratorImage(property));
			statusDecorator.setDescriptionText(property.getExtraText());
		}
        return editor;
	}

	private InspItem getColumnProperty(InspItem parentItem) {
		return columnPropertyProvider.getColumnItem(parentItem);
	}

	/**
	 * Maps an item class name to an editor class. It is consulted only after both style lookups
	 * fail.
	 */
	@SuppressWarnings("rawtypes")
	private static Hashtable<String, Class<? extends CellEditor>> propertyCellEditorMappingTable = new Hashtable<>();

	/**
	 * Maps UI style constants to editor classes. It is checked first.
	 */
	@SuppressWarnings("rawtypes")
	private static Hashtable<Object, Class<? extends CellEditor>> styleCellEditorMappingTable = new Hashtable<>();

	static {
		propertyCellEditorMappingTable.put(  "StringItem", StringCellEditor.class );
		propertyCellEditorMappingTable.put("IntegerItem", StringCellEditor.class );
		propertyCellEditorMappingTable.put( "RealItem", StringCellEditor.class );
		propertyCellEditorMappingTable.put( "EnumItem", ComboCellEditor.class );
		propertyCellEditorMappingTable.put( "PeripheralItem", ComboCellEditor.class );
		propertyCellEditorMappingTable.put("VariantItem", ComboCellEditor.class );
		propertyCellEditorMappingTable.put(   "EnumPred", ComboCellEditor.class );
		
		styleCellEditorMappingTable.put( Types.StringItemStyle.EDITBOX, StringCellEditor.class );
		styleCellEditorMappingTable.put( Types.IntegerItemStyle.EDITBOX, StringCellEditor.class );
		styleCellEditorMappingTable.put( Types.EnumItemStyle.COMBO, ComboCellEditor.class );
		styleCellEditorMappingTable.put( Types.EnumItemStyle.CHECKBOX, CheckCellEditor.class );
		styleCellEditorMappingTable.put( Types.GroupValueSelectionStyle.DROPDOWN, ComboCellEditor.class );
		styleCellEditorMappingTable.put( Types.GroupValueSelectionStyle.RADIO, ComboCellEditor.class );
		styleCellEditorMappingTable.put( Types.GroupValueSelectionStyle.CHECKBOX, CheckCellEditor.class );
	}
	
	/**
	 * The editor class is chosen in this order: the item's own UI style, then a group predicate's
	 * value selection style, then the item class name, and finally TextCellEditor. Any string
	 * editor then becomes a combo when recommended drop-down values are supported and present.
	 * Example: an IntegerItem with an unmapped style maps by name to StringCellEditor, and with
	 * recommended values it ends up as ComboCellEditor.
	 */
	@SuppressWarnings("rawtypes")
	private static @Nullable CellEditor findPropertyCellEditor(InspItem property, Composite parent) {
		Class<? extends CellEditor> editorClass  = null;
		
		Object styleRaw = property.getUI_StyleRaw();
		if(styleRaw != null) {
			editorClass = styleCellEditorMappingTable.get( property.getUI_StyleRaw() );
		}
		
		if( editorClass == null &&  property instanceof IPEInspectorGroupPredItem  ) {
			styleRaw = ((IPEInspectorGroupPredItem)property).getUI_ValueSelectionStyle();
			if(styleRaw != null) {
				editorClass=  styleCellEditorMappingTable.get( styleRaw );
			}
		}
		
		if(editorClass == null) {
			editorClass = propertyCellEditorMappingTable.get( property.getItemClassName() );
		}
		
		if(editorClass == null ) {
			editorClass = TextCellEditor.class;
		}
		
		if(StringCellEditor.class.isAssignableFrom(editorClass) && 
		   property.isRecommendedDropDownValuesSupported() &&
		   property.getRecommendedDropDownValues() != null ){
			editorClass = ComboCellEditor.class;
		}
		
		CellEditor editor = null;
		Constructor<? extends CellEditor> declaredConstructor = null;
		try {
			// The two-argument constructor (parent, item) is tried first. A missing constructor
			// falls through silently, and other failures are printed. In every failure case the
			// editor stays null.
			declaredConstructor = editorClass.getDeclaredConstructor(Composite.class,InspItem.class );			
			editor = declaredConstructor.newInstance(parent, property);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e) {
			// fall back to the constructor taking only the parent below
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// The second attempt uses the parent-only constructor, which is how TextCellEditor gets
		// built. If it fails too, null is returned.
		if(editor == null) {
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
		return editor;
	}

}
