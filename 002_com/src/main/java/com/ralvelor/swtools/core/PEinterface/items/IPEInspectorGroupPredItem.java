package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.List;

/**
 * Group inspector item that holds child inspector items and carries the layout hints for showing
 * them as a group.
 */
public interface IPEInspectorGroupPredItem extends IPEInspectorItem {

    /**
     * TExpanded - expand item Expected Enum Values: No,Yes,Always, Never
     */
    public enum TExpanded {
        /**
         * Each constant carries a display string: No, Yes, Always or Never.
         */
        expNO("No"), expYES("Yes"), expALWAYS("Always"), expNEVER("Never");

        @NonNull
        private final String val;

        private TExpanded(@NonNull String val) {
            this.val = val;
        }

        public @NonNull String getVal() {
            return val;
        }

        /**
         * Builds a new array on every call, so callers may change it without affecting the enum.
         * The order follows the declaration: No, Yes, Always, Never.
         */
        public static String[] asArray() {
            return new String[] { expNO.val, expYES.val, expALWAYS.val, expNEVER.val };
        }
    }

    /**
     * add predefined item
     *
     * @param item instance
     */
    void addItem(InspItem item);

    /**
     * Variant of addItem that places the item at the given index.
     */
    void addItem(int index, InspItem item);

    boolean delItem(InspItem item);

    /**
     * Returns a flag that indicates whether a group item's content by default is expanded.
     *
     * @return boolean
     */
    boolean isExpanded();

    /**
     * Indicates default state of the group representation.
     *
     * @param set boolean
     * @return boolean
     */
    boolean setExpanded(boolean set);

    /**
     * ExpandedAdv
     *
     * @return int
     */
    int getExpandedAdv();

    /**
     * UI_GroupStyle - this property defines the layout style for the inspected item group
     *
     * @return GroupItemStyle
     */
    public Types.@NonNull GroupItemStyle getUI_GroupStyle();

    /**
     * UI_DisplayedAtTab - property defines whether the inspected item is displayed at the particular Tab inspector if set
     * to true
     *
     * @return boolean
     */
    public boolean getUI_DisplayedAtTab();

    /**
     * UI_Layout - property defines item's layout within it's parent container
     *
     * @return UI_Layout
     */
    public Types.UI_Layout getUI_Layout();

    /**
     * UI_NumColumnsInWrappedLayout
     *
     * @return int
     */
    int getUI_NumColumnsInWrappedLayout();

    // ------------------------------------------------------------------------------------------------//
    // Properties define layout of master-detail group type
    // ------------------------------------------------------------------------------------------------//
    /**
     * UI_MaxTableColsInMasterDetail
     *
     * @return int
     */
    public int getUI_MaxTableColsInMasterDetail();

    /**
     * UI_TableColumnSymbols
     *
     * @return String
     */
    public @NonNull String getUI_TableColumnSymbols();

    /**
     * UI_TableFilterKeySymbol
     *
     * @return String
     */
    public @NonNull String getUI_TableFilterKeySymbol();

    /**
     * UI_TableFirstColumnLabel
     *
     * @return String
     */
    public @NonNull String getUI_TableFirstColumnLabel();

    /**
     * UI_TableNumRowsDisplayed
     *
     * @return int
     */
    public int getUI_TableNumRowsDisplayed();

    /**
     * UI_ValueSelectionStyle - a special GUI hint for string value items
     *
     * @return GroupValueSelectionStyle
     */
    public Types.@Nullable GroupValueSelectionStyle getUI_ValueSelectionStyle();

    /**
     * UI_TableRowStartIndex
     *
     * @return int
     */
    public int getUI_TableRowStartIndex();

    /**
     * UI_TableWidthIsFixed
     *
     * @return boolean
     */
    public boolean getUI_TableWidthIsFixed();

    /**
     * Grab vertical space - useful if masterDetailStyle is selected
     *
     * @return boolean
     */
    public boolean getUI_GrabVerticalSpace();

    // ------------------------------------------------------------------------------------------------//
    // Group should contain other items
    // ------------------------------------------------------------------------------------------------//
    /**
     * hasChildren - This function indicates whether a Folder container contains any child item.
     *
     * @return boolean
     */
    boolean hasChildren();

    /**
     * Returns a list of sub-items included into this group.
     *
     * @return List
     */
    @NonNull
    List<@NonNull IPEInspectorItem> getChildren();

    /**
     * getFirstChild
     *
     * @return InspItem
     */
    @Nullable
    InspItem getFirstChild();

    /**
     * findChildBySymbol
     *
     * @param symbolName String
     * @return InspItem
     */
    @Nullable
    InspItem findChildBySymbol(@NonNull String symbolName);

    /**
     * findChildByBaseSymbol
     *
     * @param baseSymbol String
     * @return InspItem
     */
    @Nullable
    InspItem findChildByBaseSymbol(@NonNull String baseSymbol);

    /**
     * Takes any inspector item, not only an InspItem.
     */
    int getChildIndex(@NonNull IPEInspectorItem item);

    /**
     * findChildByName
     *
     * @param name String
     *
     * @return InspItem
     */
    @Nullable
    InspItem findChildByName(@NonNull String name);

    /**
     * childItems may be null, but the result is declared non-null.
     */
    @NonNull
    IYamlStorable getYamlWithChildItem(@Nullable List<InspItem> childItems);
}
