/*
 * Chooses and instantiates the SWT editor for an inspector item. getPropertyEditor gets a class
 * from findEditorInMapping, which tries three sources in order. First is a custom editor
 * registered under the item's editor id, then the raw UI style in styleMappingTable, then the item
 * class name in propertyMappingTable. The chosen class may then be replaced for read-only progress
 * bars or label display, and is instantiated by reflection. Both tables are filled once in the
 * static initializer and are only read after that.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.Types.EnumItemStyle;
import com.ralvelor.swtools.core.defs.Types.GroupItemStyle;
import com.ralvelor.swtools.core.defs.Types.IntegerItemStyle;
import com.ralvelor.swtools.core.defs.Types.ItemLabelStyle;
import com.ralvelor.swtools.core.defs.Types.StringItemStyle;
import com.ralvelor.swtools.core.defs.Types.StringListItemStyle;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ButtonEnumGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ButtonsArrayEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.CheckBoxArrayEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ComboInstantSearchGraphicEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.DropDownGraphicEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.EditBoxWithCheckBoxArrayEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.EditboxWithButtonArrayEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.GroupGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.HtmlLabelGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.LabelGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.LegacyInspectorGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.MasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.MemoGraphicEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.NoGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ProgressBarGraphicalViewer;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.RadioGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.RadixGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.StringGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.StringListGraphicalEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Map property class to editor with support for custom editor settings and check if editor falls back on old inspector
 * implementation.
 * 
 * 
 */
public class PropertyEditorMapping {

    /**
     * Keyed by the string from getItemClassName. It is the last resort, used when neither a custom
     * editor nor a style mapping matched.
     */
    private static Hashtable<String, Class<? extends ISWTPropertyEditor>> propertyMappingTable =
            new Hashtable<String, Class<? extends ISWTPropertyEditor>>();
    /**
     * Keyed by constants from several style enums. Enum constants compare by identity, so
     * StringItemStyle.EDITBOX and IntegerItemStyle.EDITBOX are separate keys with separate
     * editors.
     */
    private static Hashtable<Object, Class<? extends ISWTPropertyEditor>> styleMappingTable = new Hashtable<Object, Class<? extends ISWTPropertyEditor>>();

    static {
        // Name and dummy items map to NoGraphicalEditor, which getPropertyEditor keeps even when
        // the item asks for label display.
        propertyMappingTable.put("CompNameItem", NoGraphicalEditor.class);
        propertyMappingTable.put("DummyItem", NoGraphicalEditor.class);
        // List-like and predicate item classes fall back to the master-detail or group editors.
        // Enum, peripheral and variant items fall back to the instant-search combo.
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

        styleMappingTable.put(StringItemStyle.EDITBOX, StringGraphicalEditor.class);
        styleMappingTable.put(StringItemStyle.HIGHLIGHTED_LABEL, LabelGraphicalEditor.class);
        styleMappingTable.put(StringItemStyle.LABEL, LabelGraphicalEditor.class);
        styleMappingTable.put(StringItemStyle.HTML_LABEL, HtmlLabelGraphicalEditor.class);

        styleMappingTable.put(StringListItemStyle.MEMO, MemoGraphicEditor.class);
        styleMappingTable.put(StringListItemStyle.EXTERNAL_EDITOR, StringListGraphicalEditor.class);

        // Both the plain edit box and the radix-button style use RadixGraphicalEditor, which is
        // also the class fallback for IntegerItem.
        styleMappingTable.put(IntegerItemStyle.EDITBOX, RadixGraphicalEditor.class);
        styleMappingTable.put(IntegerItemStyle.BUTTONS_ARRAY, ButtonsArrayEditor.class);
        styleMappingTable.put(IntegerItemStyle.CHECK_BOX_ARRAY, CheckBoxArrayEditor.class);
        styleMappingTable.put(IntegerItemStyle.EDITBOX_WITH_BUTTONS_ARRAY, EditboxWithButtonArrayEditor.class);
        styleMappingTable.put(IntegerItemStyle.EDITBOX_WITH_CHECK_BOX_ARRAY, EditBoxWithCheckBoxArrayEditor.class);
        styleMappingTable.put(IntegerItemStyle.EDITBOX_WITH_RADIX_BUTTON, RadixGraphicalEditor.class);
        // getPropertyEditor also forces this editor for any read-only item with this style, ahead
        // of any custom editor.
        styleMappingTable.put(IntegerItemStyle.PROGRESS_BAR, ProgressBarGraphicalViewer.class);
        
        styleMappingTable.put(GroupItemStyle.GROUP, GroupGraphicalEditor.class);
        styleMappingTable.put(GroupItemStyle.PANE, GroupGraphicalEditor.class);
        styleMappingTable.put(GroupItemStyle.MASTER_DETAIL_TABLE, MasterDetailEditor.class);
        styleMappingTable.put(GroupItemStyle.TABLE, MasterDetailEditor.class);
        styleMappingTable.put(EnumItemStyle.COMBO, ComboInstantSearchGraphicEditor.class);
        styleMappingTable.put(EnumItemStyle.DROPDOWN, DropDownGraphicEditor.class);
        styleMappingTable.put(EnumItemStyle.RADIO, RadioGraphicalEditor.class);
        styleMappingTable.put(EnumItemStyle.HORIZONTAL_RADIO, RadioGraphicalEditor.class);
        styleMappingTable.put(EnumItemStyle.BUTTON, ButtonEnumGraphicalEditor.class);
        styleMappingTable.put(EnumItemStyle.CHECKBOX, ButtonEnumGraphicalEditor.class);

    }

    /***
     * Method to create graphical editor for current property.
     * 
     * @param property
     *            The property for which the editor should be created
     * @return A graphical editor instance
     */
    public static @Nullable ISWTPropertyEditor getPropertyEditor(final InspItem property) {
        Class<? extends ISWTPropertyEditor> editorClazz = findEditorInMapping(property);
        
        // The read-only progress-bar rule wins over every other choice, including a custom editor
        // and label display. Otherwise, when label display is not NO, any found editor other than
        // a label or NoGraphicalEditor becomes LabelGraphicalEditor. For example, a COMBO-styled
        // enum resolves to ComboInstantSearchGraphicEditor but is shown as a label. A null class
        // stays null.
        if (property.isItemReadOnly() && property.getUI_StyleRaw() == IntegerItemStyle.PROGRESS_BAR) {
            editorClazz = ProgressBarGraphicalViewer.class;
        } else if (property.getUI_DisplayAsLabel() != ItemLabelStyle.NO && editorClazz != null &&
                    editorClazz != LabelGraphicalEditor.class && editorClazz != NoGraphicalEditor.class) {
            editorClazz = LabelGraphicalEditor.class;
        } 
        
        if (editorClazz != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor. An instantiation
                // or access failure returns null, unlike the no-mapping case below, which returns
                // a NoGraphicalEditor.
                return editorClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // With no mapping at all, the item's class name is logged at debug level and execution
            // falls through to the NoGraphicalEditor return.
            Logging.logDebug(MessageFormat.format("Unsupported property for generic inspector {0}", property.getClass()
                    .getCanonicalName()), "com.ralvelor.swtools.ui.inspector.graphical");
        }
        return new NoGraphicalEditor();
    }

    private static @Nullable Class<? extends ISWTPropertyEditor> findEditorInMapping(final InspItem property) {
        Class<? extends ISWTPropertyEditor> clazz = null;

        Object styleRaw = property.getUI_StyleRaw();

        // The editor id is checked first, so a custom editor overrides both the style and the
        // class-name mappings.
        clazz = getCustomEditor(property);
        if (clazz != null) {
            return clazz;
        }
        
        // Hashtable rejects null keys, so a missing style must skip the lookup instead of calling
        // get(null).
        if(styleRaw != null) {
            clazz = styleMappingTable.get(styleRaw);
        }

        if (clazz != null) {
            return clazz;
        }

        // For the same Hashtable reason, getItemClassName must not return null here. An unknown
        // name gives null.
        return propertyMappingTable.get(property.getItemClassName());
    }

    /***
     * 
     * Return <code>ISWTPropertyEditor</code> class if the current
     * editorID field is found inside custom editors extension point.
     * 
     * @param property
     * @return null if no custom editor description has been found for current
     *         property, or an editor class otherwise.
     */
    private static @Nullable Class<? extends ISWTPropertyEditor> getCustomEditor(InspItem property) {
        final String editorId = property.getEditorID();

        // An editor id that UtilsText.isEmpty reports as empty skips both extension lookups, and
        // the method returns null.
        if (!UtilsText.isEmpty(editorId)) {
            // First check for new editors and, in not exists, check for deprecated editors 
            Class<? extends ISWTPropertyEditor> editor = CustomGraphicalEditorExtension.getEditor(editorId);
            // The current extension point takes precedence, and a class found there is returned as
            // is.
            if (editor != null) {
                return editor;
            }
            
            // Fallback-ed on deprecated editors
            GraphicalPropertyEditorDescr ged = CustomPropertyEditorExtension.getEditor(editorId);
            // A deprecated descriptor is used only when it has a delegate. The item is then served
            // by LegacyInspectorGraphicalEditor, whatever delegate it holds.
            if (ged != null && ged.delegate != null) {
                /**
                 * Editor's delegate keeps the inspector implementation. We reuse the generated behavior mechanism provided by inspector.
                 */
                return LegacyInspectorGraphicalEditor.class;
            }
        }
        // Returning null lets findEditorInMapping go on to the style and class-name tables.
        return null;
    }
}
