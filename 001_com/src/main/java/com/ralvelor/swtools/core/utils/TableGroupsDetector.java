/*
 * Decides whether a property's child groups can be shown as a table, reading the tree through
 * IObjectInfoProvider. detectMatrixTable treats each child as a row and all of that row's
 * descendants as columns. It returns a GroupItemStyle storage id, TABLE or MASTER_DETAIL_TABLE, or
 * a text giving the reason why no table fits. detectTableObject runs it in detection mode with
 * size thresholds and turns a reason into null through string2enum.
 * getReasonWhyTableStyleCannotBeUsed runs it in verify mode to check a style that has already been
 * chosen.
 */
package com.ralvelor.swtools.core.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.Types.GroupItemStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TableGroupsDetector<@Nullable T> {
    /**
     * The thresholds apply in detection mode: at least 3 rows; at least 15 cells (columns times
     * rows) when there are 2 or more columns; at least 28 rows when there are fewer.
     */
    public static final int MIN_TABLE_ROWS = 3;
    public static final int MIN_TABLE_COLUMNS = 2;
    public static final int MIN_TABLE_CELLS = 15;
    public static final int TALL_TABLE_CELLS = 28;
    private IObjectInfoProvider<T> infoProvider;
    
    public static interface IObjectInfoProvider<T> {
        public String getID(@NonNull T item);
        public String getLabel(@NonNull T item);
        public @NonNull List<T> getChildren(@NonNull T item);
        public @Nullable GroupItemStyle getParentStyle(@NonNull T item);
        public @Nullable T getParentItem(@NonNull T item);
        public boolean canBeEditedInTableCellEditor(@NonNull T item);
        public boolean isDisplayedInTheTableColumn(@NonNull T item);
        public boolean isGroupProperty(@NonNull T item);
        public boolean isListProperty(@NonNull T item);
        public boolean isLayoutSetToGrabVerticalSpace(@NonNull T item);
    }
    
    public TableGroupsDetector(IObjectInfoProvider<T> infoProvider) {
        this.infoProvider = infoProvider;
    }

    /**
     * Returns null for fewer than MIN_TABLE_ROWS children without looking further, and also
     * returns null when the detection result is a reason rather than a style id.
     */
    public @Nullable GroupItemStyle detectTableObject(@NonNull T property) {
        List<T> rootChildren = infoProvider.getChildren(property);
        if (rootChildren.size() < MIN_TABLE_ROWS)
            return null;
        String resultStr = detectMatrixTable(rootChildren,false);
        assert resultStr!=null;
        return GroupItemStyle.string2enum(resultStr,null);
    }
    
    /**
     * @return null when the given table style can be used, otherwise the reason why not
     */
    public @Nullable String getReasonWhyTableStyleCannotBeUsed(@NonNull T property, @NonNull GroupItemStyle style) {
        // Walks up through parents while getParentStyle is non-null. A TAB style anywhere in that
        // chain rejects a property set to grab vertical space.
        if (infoProvider.isLayoutSetToGrabVerticalSpace(property)) {
            T parent = property;
            while (parent!=null) {
                GroupItemStyle parentStyle = infoProvider.getParentStyle(parent);
                if (parentStyle==null)
                    break;
                if (GroupItemStyle.TAB.equals(parentStyle))
                    return "Style AUTORESIZED_TABLE cannot be used for properties displated at TAB"; //$NON-NLS-1$
                parent = infoProvider.getParentItem(parent);
            }
        }
        List<T> rootChildren = infoProvider.getChildren(property);
        // A list property needs a table style. It is accepted without the matrix check when it has
        // no children or its first child is not a group.
        if (infoProvider.isListProperty(property)) {
            if (!style.isTableStyle())
                return "TABLE style must be selected for this property"; //$NON-NLS-1$
            if (rootChildren.size()==0)
                return null;
            T firstChild = rootChildren.get(0);
            assert firstChild!=null;
            if (!infoProvider.isGroupProperty(firstChild))
                return null;
        }
        String result = detectMatrixTable(rootChildren,true);
        assert result!=null;
        // A convertible result means the rows are consistent. TABLE is still refused when the
        // result is MASTER_DETAIL_TABLE, because some first-row cell cannot be edited in the
        // table.
        if (GroupItemStyle.string2enum(result,null)!=null) {
            if (style.equals(GroupItemStyle.TABLE) && GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId().equals(result)) {
                return GroupItemStyle.MASTER_DETAIL_TABLE.toString()+" style must be used (some property cannot be edited in the table)"; //$NON-NLS-1$
            }
            return null;
        }
        return result;
    }

    private @NonNull String detectMatrixTable(List<T> rows, boolean verify) {
        // In detection mode, every row's direct child count must equal the first row's. In verify
        // mode the loop stops after the first row, so the counts are not compared.
        int firstChildrenCount = -1;
        for (T rowItems : rows) {
            assert rowItems!=null;
            int rowItemsCount = infoProvider.getChildren(rowItems).size();
            if (firstChildrenCount!=-1) {
                if (rowItemsCount!=firstChildrenCount)
                    return "number of rows does not match for items"; //$NON-NLS-1$
            } else {
                firstChildrenCount = rowItemsCount;
                if (verify)
                    break;
            }
        }
        Collection<T> firstRowChildren = null;
        List<String> names = null;
        int tableColumnCount = 0;
        for (T rowItem : rows) {
            assert rowItem!=null;
            int columnsOnTheRow = 0;
            // The row item itself counts as a column when it is displayed in a table column.
            boolean rowItemDisplayedInTheTableColumn = infoProvider.isDisplayedInTheTableColumn(rowItem);
            if (rowItemDisplayedInTheTableColumn)
                columnsOnTheRow++;
            // Columns are all descendants flattened in pre-order, not only the direct children.
            Collection<T> allChildren = getAllChildrenDeep(rowItem);
            if (names==null) {
                firstRowChildren = allChildren;
                names = new ArrayList<String>(allChildren.size());
                for (T columnItem : allChildren) {
                    assert columnItem!=null;
                    if (infoProvider.isDisplayedInTheTableColumn(columnItem))
                        columnsOnTheRow++;
                    names.add(infoProvider.getLabel(columnItem));
                }
                // With fewer than 2 columns, a row item that is its own only column is rejected;
                // otherwise detection needs at least 28 rows, so 30 single-column rows pass.
                if (columnsOnTheRow<MIN_TABLE_COLUMNS) {
                    if (columnsOnTheRow==1 && rowItemDisplayedInTheTableColumn) {
                        return "no items found; items (rows) in the table must be represented as a group"; //$NON-NLS-1$
                    } else if (!verify && rows.size()<TALL_TABLE_CELLS)
                        return "tall table not detected"; //$NON-NLS-1$
                } else {
                    // Example: 3 columns × 4 rows = 12 cells, which is below 15 and rejected,
                    // while 3 × 5 = 15 passes.
                    if (!verify && columnsOnTheRow*rows.size()<MIN_TABLE_CELLS)
                        return "not enough number of cells"; //$NON-NLS-1$
                }
                tableColumnCount = columnsOnTheRow;
            } else {
                // Every later row must have the same number of descendants, with labels in the
                // same order as the first row.
                if (names.size()!=allChildren.size())
                    return "number of items inside the groups does not match"; //$NON-NLS-1$
                int i = 0;
                for (T columnItem : allChildren) {
                    assert columnItem!=null;
                    if (infoProvider.isDisplayedInTheTableColumn(columnItem))
                        columnsOnTheRow++;
                    if (!names.get(i).equals(infoProvider.getLabel(columnItem)))
                        return "the following item name is not included in the first group: '"+infoProvider.getLabel(columnItem)+"'. To use table, all groups must contain properties with same names."; //$NON-NLS-1$ //$NON-NLS-2$
                    i++;
                }
                // The displayed-column count is compared only in detection mode.
                if (!verify && tableColumnCount!=columnsOnTheRow)
                    return "number of displayed columns does not match"; //$NON-NLS-1$
            }
        }
        // firstRowChildren is null only when rows is empty. Verify mode then accepts TABLE, and
        // detection mode yields MASTER_DETAIL_TABLE.
        if (firstRowChildren==null) {
            if (verify)
                return GroupItemStyle.TABLE.getStorageId();
            return GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId();
        }
        // Editability is checked on the first row's columns only.
        for (T item : firstRowChildren) {
            assert item!=null;
            if (!infoProvider.canBeEditedInTableCellEditor(item)) {
                return GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId();
            }
        }
        return GroupItemStyle.TABLE.getStorageId();
    }
    
    /**
     * Flattens the subtree in pre-order, with each child followed by its own descendants.
     */
    private Collection<T> getAllChildrenDeep(@NonNull T object) {
        ArrayList<T> result = new ArrayList<T>();
        Collection<T> children = infoProvider.getChildren(object);
        for (T child : children) {
            assert child!=null;
            result.add(child);
            result.addAll(getAllChildrenDeep(child));
        }
        return result;
    }
}
