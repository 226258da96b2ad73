/*
 * JFace editing support for one column of a viewer whose rows are InspItem objects. Each callback
 * first maps the row through the column property provider to the item shown in this column, and
 * gives up when that yields null. canEdit relies on isEditPossible, and getCellEditor builds an
 * editor for that item. The editor class comes from two static tables, with style matches before
 * item class name matches and TextCellEditor as the last fallback, and is created by reflection.
 * getValue supplies the text the editor opens with, and setValue writes the edited result back,
 * pausing sorting of this column first and refreshing the row afterwards.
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
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.DropDownCellEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.ISWTCellPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.RadixCellEditor;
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

public class TablePropertyEditingSupport extends EditingSupport
{
	/**
	 * Maps a row element to the item edited in this column; a null result from it makes every
	 * callback return without acting.
	 */
	private IColumnPropertyProvider columnPropertyProvider;
	/**
	 * Passed to the locking support so that sorting of this column is paused while a value is
	 * written.
	 */
	private ViewerColumn column;
	/**
	 * Reference to the handler which can be used to pause/resume sorting events
	 */
	private ILockingSupport lockingSupport;

	/**
	 * Key under which the current editor is stored in the viewer's data. The key is static and the
	 * data belongs to the viewer, so every instance attached to the same viewer shares one slot.
	 */
	@NonNull
	static final String PREV_CELL_EDITOR = TablePropertyEditingSupport.class.getCanonicalName() + ".prevCellEditor"; //$NON-NLS-1$

	public TablePropertyEditingSupport(ColumnViewer viewer, IColumnPropertyProvider columnPropertyProvider, ViewerColumn column, ILockingSupport lockingSupport)
	{
		super(viewer);

		this.columnPropertyProvider = columnPropertyProvider;
		this.column = column;
		this.lockingSupport = lockingSupport;
	}

	/**
	 * Determines the cell editor to be used to edit the property of the cell
	 */
	@Override
	protected CellEditor getCellEditor(Object element)
	{
		// A null editor tells JFace not to start editing this cell.
		CellEditor cellEditor = null;
		if (element instanceof InspItem)
		{
			InspItem itemLine = (InspItem) element;
			itemLine = getColumnProperty(itemLine);
			if (itemLine == null)
				return cellEditor;
			// The editor left from the previous activation on this viewer is disposed before a new
			// one is built, so each activation does not leave another editor control on the table.
			Object prevCellEditor = getViewer().getData(PREV_CELL_EDITOR);
			if (prevCellEditor != null && prevCellEditor instanceof CellEditor)
				((CellEditor) prevCellEditor).dispose();
			// Read-only items get no editor, and null is then stored, so the next call has nothing
			// to dispose.
			cellEditor = (itemLine.getReadOnly()) ? null : getPropertyCellEditor(itemLine, (Composite) getViewer().getControl());
			getViewer().setData(PREV_CELL_EDITOR, cellEditor);

		}
		return cellEditor;
	}

	/**
	 * Determines if the given property can be edited or not.
	 */
	@Override
	protected boolean canEdit(Object element)
	{
		if (element instanceof InspItem)
		{
			InspItem itemLine = (InspItem) element;
			itemLine = getColumnProperty(itemLine);
			return isEditPossible(itemLine);

		}
		return false;
	}

	/**
	 * Shared static check for whether an item may be edited. Null, read-only, disabled and
	 * label-style items never qualify. An item whose view level is above the application's current
	 * level qualifies only when its status equals 1. For example, level 3 against current level 2
	 * with status 0 gives false.
	 */
	public static boolean isEditPossible(@Nullable InspItem itemLine)
	{
		if (itemLine == null)
			return false;

		byte propertyViewLevel = itemLine.getUI_ViewLevel();
		byte currentViewLevel = PEApplication.getItemsLevel();
		// True when the item is visible at the current level, or when its status equals 1.
		boolean advanceItemInError = (propertyViewLevel <= currentViewLevel) || (itemLine.getStatus() == 1);

		boolean editPossible = (!itemLine.isReadOnly() && itemLine.isItemEnabled() && advanceItemInError);
		editPossible = editPossible && !Types.StringItemStyle.isLabel(itemLine);

		return editPossible;
	}

	/**
	 * Returns the value of the property.
	 */
	@Override
	protected Object getValue(Object element)
	{
		if (element instanceof InspItem)
		{
			InspItem itemLine = (InspItem) element;
			itemLine = getColumnProperty(itemLine);

			if (itemLine == null)
				return null;

			// Items disabled by their condition group open with the not-applicable message instead
			// of their own text.
			if (itemLine.isDisabledByCondGroup(false))
			{
				return Messages.get().TablePropertyEditingSupport_NotApplicableValue;

			}
			String value = itemLine.getUI_Text();
			// An assigned automatic value replaces the plain UI text.
			if (itemLine.isAutomaticValueAssigned())
				value = itemLine.getAutoSelectedText();
			// open nested drop-down
			if (AbstractSWTPropertyEditor.isAbleOverrideValue(itemLine) && !UtilsText.isEmpty((String) itemLine.getExtraValue(0)))
				return Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix + itemLine.getExtraValue(0);
			return value;
		}
		return null;
	}

	/**
	 * Protected hook through which setValue writes text. Subclasses can change how text reaches
	 * the item; here it goes through setTextOnBackground.
	 */
	protected void setItemText(InspItem property, String itemText)
	{
		property.setTextOnBackground(itemText);
	}

	@Override
	protected void setValue(Object element, Object value)
	{
		// A null value from the editor leaves the item untouched.
		if (value == null)
			return;

		if (element instanceof InspItem)
		{
			InspItem itemLine = (InspItem) element;

			itemLine = getColumnProperty(itemLine);
			if (itemLine == null)
				return;

			// If the item is already on automatic and the chosen value equals the automatic text,
			// the method returns before locking sorting or writing anything.
			if (itemLine.isAutomaticValueAssignable())
			{
				String autoSelectedValue = itemLine.getAutoSelectedText();
				if (itemLine.isAutomaticValueAssigned() && value.equals(autoSelectedValue))
					return;
			}
			if (lockingSupport != null)
				lockingSupport.lockSortingColumn(column);
			// Three write paths. A value that switches the item to automatic is written as text,
			// integer items get the raw value through setExtraValue, and all other items get text.
			// For override-capable items that text has the display prefix stripped and
			// "CustomValue:" put in front, so the prefix followed by "abc" is stored as
			// "CustomValue:abc".
			if (AbstractSWTPropertyEditor.doesSelectedValueSwitchPropertyToAutomatic(itemLine, value))
				setItemText(itemLine, value.toString());
			else
				if (itemLine instanceof IPEInspectorIntegerItem)
					itemLine.setExtraValue(value);
				else
				{
					if (AbstractSWTPropertyEditor.isAbleOverrideValue(itemLine))
						value = "CustomValue:" + value.toString().replaceAll(Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix, ""); //$NON-NLS-1$ //$NON-NLS-2$
					setItemText(itemLine, value.toString());
				}

			// Refreshes only this row so its label shows the written value.
			getViewer().update(element, null);
		}
	}

	/**
	 * Possible property-editor mappings
	 */
	private static Hashtable<String, Class<? extends CellEditor>> propertyCellEditorMappingTable;
	/**
	 * Keyed by style objects from Types, whereas the table above is keyed by item class name
	 * strings.
	 */
	private static Hashtable<Object, Class<? extends CellEditor>> styleCellEditorMappingTable;
	static
	{
		propertyCellEditorMappingTable = new Hashtable<String, Class<? extends CellEditor>>();

		propertyCellEditorMappingTable.put("StringItem", StringCellEditor.class); //$NON-NLS-1$
		propertyCellEditorMappingTable.put("IntegerItem", StringCellEditor.class); //$NON-NLS-1$
		propertyCellEditorMappingTable.put("RealItem", StringCellEditor.class); //$NON-NLS-1$
		propertyCellEditorMappingTable.put("EnumItem", ComboCellEditor.class); //$NON-NLS-1$
		propertyCellEditorMappingTable.put("PeripheralItem", ComboCellEditor.class); //$NON-NLS-1$
		propertyCellEditorMappingTable.put("VariantItem", ComboCellEditor.class); //$NON-NLS-1$
		propertyCellEditorMappingTable.put("EnumPred", ComboCellEditor.class); // by default //$NON-NLS-1$

		styleCellEditorMappingTable = new Hashtable<Object, Class<? extends CellEditor>>();

		styleCellEditorMappingTable.put(Types.BoolItemStyle.BUTTON, CheckCellEditor.class);
		styleCellEditorMappingTable.put(Types.BoolItemStyle.CHECKBOX, CheckCellEditor.class);
		styleCellEditorMappingTable.put(Types.BoolItemStyle.DROPDOWN, DropDownCellEditor.class);
		styleCellEditorMappingTable.put(Types.BoolItemStyle.RADIO, DropDownCellEditor.class);
		styleCellEditorMappingTable.put(Types.StringItemStyle.EDITBOX, StringCellEditor.class);
		styleCellEditorMappingTable.put(Types.IntegerItemStyle.EDITBOX, StringCellEditor.class);
		styleCellEditorMappingTable.put(Types.IntegerItemStyle.EDITBOX_WITH_RADIX_BUTTON, RadixCellEditor.class);
		styleCellEditorMappingTable.put(Types.EnumItemStyle.COMBO, ComboCellEditor.class);
		styleCellEditorMappingTable.put(Types.EnumItemStyle.DROPDOWN, DropDownCellEditor.class);
		styleCellEditorMappingTable.put(Types.EnumItemStyle.BUTTON, CheckCellEditor.class);
		styleCellEditorMappingTable.put(Types.EnumItemStyle.CHECKBOX, CheckCellEditor.class);
		styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.DROPDOWN, ComboCellEditor.class);
		styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.RADIO, ComboCellEditor.class);
		styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.CHECKBOX, CheckCellEditor.class);
	}

	/**
	 * Creates the cell editor mapped to the property based on the property type and style.
	 * <p>
	 * The property style takes high precedence in deciding the mapped editor, if there is no style related mapping found then the property-item type related mapping is considered.
	 * 
	 * @param property
	 *            for which the cell editor is to be created.
	 * @param parent
	 *            editor will be created on the parent Composite.
	 * @return cell editor for the property if one could be created, otherwise <code>null</code>.
	 */
	private static @Nullable CellEditor findPropertyCellEditor(InspItem property, Composite parent)
	{
		// Resolution order is the item's raw style, then the value-selection style of group
		// predicate items, then the item class name, then TextCellEditor. For example, an
		// IntegerItem with style EDITBOX_WITH_RADIX_BUTTON gets RadixCellEditor, while one with an
		// unmapped style falls through to StringCellEditor through its class name.
		Object styleRaw = property.getUI_StyleRaw();
		Class<? extends CellEditor> editorClass = null;
		if (styleRaw != null)
			editorClass = styleCellEditorMappingTable.get(property.getUI_StyleRaw());

		if (editorClass == null && property instanceof IPEInspectorGroupPredItem)
		{
			styleRaw = ((IPEInspectorGroupPredItem) property).getUI_ValueSelectionStyle();
			if (styleRaw != null)
				editorClass = styleCellEditorMappingTable.get(styleRaw);
		}

		if (editorClass == null)
			editorClass = propertyCellEditorMappingTable.get(property.getItemClassName());

		if (editorClass == null)
			editorClass = TextCellEditor.class;

		// String editors, including any subclass of StringCellEditor, become combos when the item
		// supports recommended drop-down values and has a list of them.
		if (StringCellEditor.class.isAssignableFrom(editorClass))
		{
			if (property.isRecommendedDropDownValuesSupported() && property.getRecommendedDropDownValues() != null)
				editorClass = ComboCellEditor.class;
		}

		CellEditor editor = null;
		Constructor<? extends CellEditor> declaredConstructor = null;
		// First attempt uses a constructor taking the parent and the item. A missing constructor
		// is silently ignored, while other failures are printed, and in both cases editor stays
		// null.
		try
		{
			// try the constructor taking both the parent composite and the inspector item
			declaredConstructor = editorClass.getDeclaredConstructor(Composite.class, InspItem.class);
			editor = declaredConstructor.newInstance(parent, property);
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e1)
		{
			// fall back to the constructor taking only the parent composite
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

		try
		{
			// The parent-only constructor is tried whenever the first attempt left editor null,
			// not only when that constructor was missing. If this attempt fails too, null is
			// returned.
			if (editor == null)
			{
				declaredConstructor = editorClass.getDeclaredConstructor(Composite.class);
				editor = declaredConstructor.newInstance(parent);
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();

		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}

		return editor;
	}

	/**
	 * Creates a PropertyCeditor for the given property.
	 * 
	 * @param property
	 *            that has to be editable.
	 * @param parent
	 *            editor will be created on the parent Composite.
	 * @return CellEditor for the property.
	 */
	public @Nullable CellEditor getPropertyCellEditor(@NonNull InspItem property, Composite parent)
	{
		// Returns null unchanged when no editor could be created, so getCellEditor then disables
		// editing.
		final CellEditor editor = findPropertyCellEditor(property, parent);

		if (editor == null)
			return null;
		if (editor instanceof ISWTCellPropertyEditor)
		{
			ISWTCellPropertyEditor editorAdv = (ISWTCellPropertyEditor) editor;
			// Editors implementing ISWTCellPropertyEditor receive the item as their input before
			// use.
			editorAdv.setInput(property);
		}
		ControlDecoration proposeDecorator = AbstractSWTPropertyEditor.createPropertyInformDecoration(editor.getControl(), property);

		// When the editor control's class is exactly Composite, the information decoration stays
		// visible without focus.
		if (proposeDecorator != null)
			if (Composite.class.equals(editor.getControl().getClass()))
				proposeDecorator.setShowOnlyOnFocus(false); // CheckCellEditor is composite, put always dec

		// - status
		if (property.isItemEnabled() && property.getStatus() != 0 && editor.getControl() != null)
		{
			ControlDecoration statusDecorator = new ControlDecoration(editor.getControl(), SWT.TOP | SWT.LEFT);
			statusDecorator.setImage(MasterColumnLabelProvider.getStatusDecoratorImage(property));
			statusDecorator.setDescriptionText(property.getExtraText());
		}

		return editor;
	}

	/**
	 * Delegates to the provider and can return null, which every caller checks.
	 */
	private InspItem getColumnProperty(InspItem parentItem)
	{
		return columnPropertyProvider.getColumnItem(parentItem);
	}

}
