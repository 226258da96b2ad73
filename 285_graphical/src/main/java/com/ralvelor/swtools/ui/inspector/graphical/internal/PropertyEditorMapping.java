/*
 * Chooses which SWT property editor class should display an inspector item and creates an instance
 * of it. The lookup tries a custom editor registered for the item's editor ID first, then the
 * item's UI style, then its item class name. getPropertyEditor then applies two overrides. A
 * read-only progress-bar style forces the progress viewer. Otherwise, any label display style
 * turns a real editor into a label. Unmapped items get a NoGraphicalEditor and a debug log entry.
 * Both lookup tables are static and filled once by the static initialiser.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.Types.EnumItemStyle;
import com.ralvelor.swtools.core.defs.Types.GroupItemStyle;
import com.ralvelor.swtools.core.defs.Types.IntegerItemStyle;
import com.ralvelor.swtools.core.defs.Types.ItemLabelStyle;
import com.ralvelor.swtools.core.defs.Types.StringItemStyle;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ButtonEnumGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ComboInstantSearchGraphicEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.DropDownGraphicEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.GroupGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.HtmlLabelGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.LabelGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.LegacyInspectorGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.MasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.NoGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ProgressBarGraphicalViewer;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.RadixGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.StringGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;

import java.text.MessageFormat;
import java.util.Hashtable;

public class PropertyEditorMapping {

	/**
	 * Fallback table keyed by the string from getItemClassName(); it is consulted only when
	 * neither a custom editor nor a style entry matches.
	 */
	private static Hashtable<String, Class<? extends ISWTPropertyEditor>> propertyMappingTable = new Hashtable<String, Class<? extends ISWTPropertyEditor>>();
	/**
	 * Keys are enum constants from several style enums sharing one table. Enum equality is
	 * identity, so StringItemStyle.EDITBOX and IntegerItemStyle.EDITBOX stay separate entries and
	 * map to different editors.
	 */
	private static Hashtable<Object, Class<? extends ISWTPropertyEditor>> styleMappingTable = new Hashtable<Object, Class<? extends ISWTPropertyEditor>>();

	static {
		// dummy name item - not displayed
		propertyMappingTable.put("CompNameItem", NoGraphicalEditor.class);
		propertyMappingTable.put("DummyItem", NoGraphicalEditor.class);

		// editors for presentation items

		propertyMappingTable.put("StringPred", MasterDetailEditor.class);
		propertyMappingTable.put("StringItem", StringGraphicalEditor.class);
		propertyMappingTable.put("IntegerItem", RadixGraphicalEditor.class);
		propertyMappingTable.put("RealItem", StringGraphicalEditor.class);
		propertyMappingTable.put("ListItemForPins", MasterDetailEditor.class);
		propertyMappingTable.put("ListItem", MasterDetailEditor.class);
		propertyMappingTable.put("EnumPred", GroupGraphicalEditor.class);
		propertyMappingTable.put("EnumItem", ComboInstantSearchGraphicEditor.class);
		propertyMappingTable.put("PeripheralItem", ComboInstantSearchGraphicEditor.class);
		propertyMappingTable.put("VariantItem", ComboInstantSearchGraphicEditor.class);

		propertyMappingTable.put("GroupPred", GroupGraphicalEditor.class);
		propertyMappingTable.put("GroupItem", GroupGraphicalEditor.class);

		// styles for presentation items
		styleMappingTable.put(StringItemStyle.EDITBOX, StringGraphicalEditor.class);
		styleMappingTable.put(StringItemStyle.LABEL, LabelGraphicalEditor.class);
		styleMappingTable.put(StringItemStyle.HTML_LABEL, HtmlLabelGraphicalEditor.class);
		styleMappingTable.put(IntegerItemStyle.EDITBOX, RadixGraphicalEditor.class);
		// Both integer edit-box styles share RadixGraphicalEditor, the same class the type table
		// gives to IntegerItem.
		styleMappingTable.put(IntegerItemStyle.EDITBOX_WITH_RADIX_BUTTON, RadixGraphicalEditor.class);
		styleMappingTable.put(IntegerItemStyle.PROGRESS_BAR, ProgressBarGraphicalViewer.class);
		styleMappingTable.put(GroupItemStyle.GROUP, GroupGraphicalEditor.class);
		styleMappingTable.put(GroupItemStyle.PANE, GroupGraphicalEditor.class);
		styleMappingTable.put(GroupItemStyle.MASTER_DETAIL_TABLE, MasterDetailEditor.class);
		styleMappingTable.put(GroupItemStyle.TABLE, MasterDetailEditor.class);
		styleMappingTable.put(EnumItemStyle.COMBO, ComboInstantSearchGraphicEditor.class);
		styleMappingTable.put(EnumItemStyle.DROPDOWN, DropDownGraphicEditor.class);
		styleMappingTable.put(EnumItemStyle.BUTTON, ButtonEnumGraphicalEditor.class);
		// BUTTON and CHECKBOX enum styles share one editor class, so they differ only by whatever
		// that editor does with the style.
		styleMappingTable.put(EnumItemStyle.CHECKBOX, ButtonEnumGraphicalEditor.class);
	}

	/**
	 * Returns a new editor instance per call; null only when reflective construction fails, and a
	 * NoGraphicalEditor when no mapping exists.
	 */
	public static @Nullable ISWTPropertyEditor getPropertyEditor(final InspItem property) {
		Class<? extends ISWTPropertyEditor> editorClazz = findEditorInMapping(property);

		// overwrite by CUSTOM update - read only style
		if (property.isItemReadOnly() && property.getUI_StyleRaw() == IntegerItemStyle.PROGRESS_BAR) {
			// This override runs after the custom-editor lookup, so a read-only item with
			// PROGRESS_BAR style gets the progress viewer even if its editor ID names a custom
			// editor.
			editorClazz = ProgressBarGraphicalViewer.class;
		} // overwrite due to "label" control decoration
		else if (property.getUI_DisplayAsLabel() != ItemLabelStyle.NO) {
			// Reached only when the progress-bar override did not apply. A null class is left
			// alone so the item still falls through to NoGraphicalEditor. An existing
			// NoGraphicalEditor is also kept, so hidden items stay hidden.
			if (editorClazz != null && editorClazz != LabelGraphicalEditor.class
					&& editorClazz != NoGraphicalEditor.class) {
				editorClazz = LabelGraphicalEditor.class;
			}
		}
		
		if (editorClazz != null) { // found
			try {
				// Class.newInstance needs an accessible no-argument constructor. Any exception
				// thrown inside that constructor propagates to the caller instead of being caught
				// here.
				return editorClazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			}
		}
		// The logged name is the Java class of the item, not the item class name used as the table
		// key.
		Logging.logDebug(MessageFormat.format("Unsupported property for generic inspector {0}", property.getClass()
				.getCanonicalName()), "com.ralvelor.swtools.ui.inspector.graphical"); //$NON-NLS-1$ //$NON-NLS-2$
		return new NoGraphicalEditor();
	}

	/**
	 * Precedence is custom editor ID, then style table, then item class name table; the first
	 * non-null result wins.
	 */
	private static @Nullable Class<? extends ISWTPropertyEditor> findEditorInMapping(final InspItem property) {
		Class<? extends ISWTPropertyEditor> clazz = null;

		final Object styleRaw = property.getUI_StyleRaw();
		// custom editors
		clazz = getCustomEditor(property);
		if (clazz != null) {
			return clazz;
		}
		// standard editors if available style
		if (styleRaw != null) {
			// The null check before this lookup is required because Hashtable.get throws
			// NullPointerException for a null key.
			clazz = styleMappingTable.get(styleRaw);
		}
		if (clazz != null) {
			return clazz; // style based editor was found
		}

		// take editor purely on item type
		return propertyMappingTable.get(property.getItemClassName());
	}

	/**
	 * Returns null when the editor ID is empty or matches neither extension, letting the caller
	 * fall back to the style and type tables.
	 */
	private static @Nullable Class<? extends ISWTPropertyEditor> getCustomEditor(final InspItem property) {
		String editorId = property.getEditorID();
		if (UtilsText.isEmpty(editorId)) {
			return null; // no id -> not available
		}
		// get editor from custom swt editor extension
		Class<? extends ISWTPropertyEditor> editorClass = CustomGraphicalEditorExtension.getEditor(editorId);
		// New-style SWT editors registered under the ID take priority over legacy descriptors with
		// the same ID.
		if (editorClass != null) {
			return editorClass; // for new swt editors
		} 
			
		// get editor from legacy editor extension
		GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension.getEditor(editorId);
		// A legacy descriptor without a delegate counts as not found. Every legacy ID that passes
		// this test maps to the same bridge class.
		if (editorDescr != null && editorDescr.delegate != null) {
			return LegacyInspectorGraphicalEditor.class; // return legacy
															// graphical as a
															// bridge for legacy
															// editors
		}
		return null;
	}
}
