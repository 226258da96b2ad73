/*
 * Chooses and creates the SWT editor for an inspector item. findEditorInMapping tries, in order, a
 * custom editor registered under the item's editor id, then the item's UI style in
 * styleMappingTable, then the item's class name in propertyMappingTable. getPropertyEditor can
 * then override that choice with the progress-bar viewer, creates the chosen class through its
 * no-argument constructor, and falls back to NoGraphicalEditor when nothing matched. Both tables
 * are static, are filled once in the static initializer, and are only read afterwards.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ComboInstantSearchGraphicEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.HtmlLabelGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.LegacyInspectorGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.MasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.NoGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ProgressBarGraphicalViewer;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.StringGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;

import java.text.MessageFormat;
import java.util.Hashtable;

public class PropertyEditorMapping {

	/**
	 * Keyed by the string returned from InspItem.getItemClassName().
	 */
	private static Hashtable<String, Class<? extends ISWTPropertyEditor>> propertyMappingTable = new Hashtable<String, Class<? extends ISWTPropertyEditor>>();
	/**
	 * Keyed by style constants from several style enums, hence the Object key type.
	 */
	private static Hashtable<Object, Class<? extends ISWTPropertyEditor>> styleMappingTable = new Hashtable<Object, Class<? extends ISWTPropertyEditor>>();

	static {

		propertyMappingTable.put("CompNameItem", NoGraphicalEditor.class);
		propertyMappingTable.put("DummyItem", NoGraphicalEditor.class);
		propertyMappingTable.put("StringPred", MasterDetailEditor.class);

		propertyMappingTable.put("StringItem", StringGraphicalEditor.class);
		propertyMappingTable.put("RealItem", StringGraphicalEditor.class);

		propertyMappingTable.put("ListItemForPins", MasterDetailEditor.class);
		propertyMappingTable.put("ListItem", MasterDetailEditor.class);
		propertyMappingTable.put("EnumItem", ComboInstantSearchGraphicEditor.class);

		propertyMappingTable.put("PeripheralItem", ComboInstantSearchGraphicEditor.class);

		propertyMappingTable.put("VariantItem", ComboInstantSearchGraphicEditor.class);

		styleMappingTable.put(Types.StringItemStyle.EDITBOX, StringGraphicalEditor.class);
		styleMappingTable.put(Types.StringItemStyle.HTML_LABEL, HtmlLabelGraphicalEditor.class);
		styleMappingTable.put(Types.GroupItemStyle.MASTER_DETAIL_TABLE, MasterDetailEditor.class);
		styleMappingTable.put(Types.GroupItemStyle.TABLE, MasterDetailEditor.class);
		styleMappingTable.put(Types.EnumItemStyle.COMBO, ComboInstantSearchGraphicEditor.class);

	}

	public static @Nullable ISWTPropertyEditor getPropertyEditor(InspItem property) {

		Class<? extends ISWTPropertyEditor> editorClazz = findEditorInMapping(property);

		// hack - progress bar makes sense only for Int Items while item is read only
		if (property.isItemReadOnly()) {
			// Identity comparison against the enum constant. The override applies even when a
			// mapping already chose another editor, and for any item class. For example, a
			// read-only item styled PROGRESS_BAR gets ProgressBarGraphicalViewer although that
			// class appears in neither table.
			if (property.getUI_StyleRaw() == (Object) Types.IntegerItemStyle.PROGRESS_BAR) {
				editorClazz = ProgressBarGraphicalViewer.class;
			}
		}

		if (editorClazz != null) {
			try {
				// Each call creates a fresh editor instance, so the class needs an accessible
				// no-argument constructor. If creation fails, the stack trace is printed and null
				// is returned, unlike the unmatched case, which gets a NoGraphicalEditor.
				return editorClazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			}
		}

		// Reached only when no mapping matched and no progress-bar override applied.
		Logging.logDebug(
				MessageFormat.format("Unsupported property for generic inspector {0}", property.getClass()
						.getCanonicalName()), "com.ralvelor.swtools.ui.inspector.graphical");

		return new NoGraphicalEditor();
	}

	private static @Nullable Class<? extends ISWTPropertyEditor> findEditorInMapping(InspItem property) {

		Class<? extends ISWTPropertyEditor> clazz = null;
		Object styleRaw = property.getUI_StyleRaw();

		// 1 - custom editor from extension
		clazz = getCustomEditor(property);

		// A custom editor takes precedence over both the style mapping and the class-name mapping.
		if (clazz != null) {
			return clazz;
		}

		// 2 - check custom style ( special type of editor for an item type definition )
		if (styleRaw != null) {
			// The preceding null check matters because Hashtable.get throws NullPointerException
			// on a null key.
			clazz = styleMappingTable.get(styleRaw);
		}

		if (clazz != null) {
			return clazz;
		}

		// 3 - default mapping by property
		return propertyMappingTable.get(property.getItemClassName());
	}

	private static @Nullable Class<? extends ISWTPropertyEditor> getCustomEditor(InspItem property) {

		String editorId = property.getEditorID();

		// An empty editor id skips both extension lookups.
		if (!UtilsText.isEmpty(editorId)) {
			// The custom graphical editor extension is consulted before the legacy property editor
			// extension.
			Class<? extends ISWTPropertyEditor> editorClass = CustomGraphicalEditorExtension.getEditor(editorId);
			if (editorClass != null) {
				return editorClass;
			}

			GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension.getEditor(editorId);
			// A legacy descriptor counts only if it has a delegate, in which case the item is
			// mapped to LegacyInspectorGraphicalEditor.
			if (editorDescr != null && editorDescr.delegate != null) {
				return LegacyInspectorGraphicalEditor.class;
			}
		}

		// Returning null lets findEditorInMapping continue to the style and class-name tables.
		return null;
	}
}
