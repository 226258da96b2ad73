package com.ralvelor.swtools.core.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.Types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Allows to automatically detect that some group of properties can be edited in the table.
 *
 * There are these conditions that must be passed:
 * <ul>
 * <li>Group contains only other subgroups
 * <li>Each group has to be of same style
 * <li>Same number of columns (shall apply also for first element that can be put to the table first column
 * <li>Collect all sub-elements. (if 1 subelement of group is subgroup then skip, otherwise take as 1 element)
 * <li>Perform match column names
 * </ul>
 *
 * General property requirements of the range to be displayed in the table:
 * <ul>
 * <li>Unique language identifiers (name)
 * <li>Unique property names
 * <li>Same GUI style for the same property in different groups (except if table itself cannot be used)
 * </ul>
 * <br>
 * <br>
 * These properties are not condition to use table:
 * <ul>
 * <ol>
 * <li>Default value - Some property table depends also on default value (e.g. edit box min/ max value). Data types
 * cannot be changed in the extended table, thus it is only not allowed to change default value in the group parent and
 * set a different value in the group item.
 * <li>Links - Property links are not changed by extended table (right click menu etc for the table raw/ column), thus
 * move any link to the group property.
 * <li>For non-table-cell-editor availability - all properties do not have table cell editor available and require to use
 * non-table editor, thus editing of such properties cannot be implemented by extended table. Table shall be allowed,
 * but "master detail style" only.
 * </ol>
 * </ul>
 *
 *
 */
public class TableGroupsDetector<@Nullable T>
  {
    /** If number is less than 3, table is just ridiculous... */
    public static final int MIN_TABLE_ROWS = 3;
    /**
     * If there is only one column, list must be 'tall'. In such case, table does not have any advantages and eating up
     * the screen space needlessly.
     */
    public static final int MIN_TABLE_COLUMNS = 2;
    /**
     * Minimum number of cells required to be rendered as table needs to be more than 'minimum rows' * 'minimum columns'
     * = 3 * 2. Lets have still a reasonable reserve...
     */
    public static final int MIN_TABLE_CELLS = 15;
    /** If number of rows is greater than 28, we can assume that this group should be rendered as table anyway! */
    public static final int TALL_TABLE_CELLS = 28;
    /** Interface to provide access to the group items to be analysed */
    private IObjectInfoProvider<T> infoProvider;

    /**
     *
     * @param infoProvider
     */
    public TableGroupsDetector(IObjectInfoProvider<T> infoProvider)
      {
        this.infoProvider = infoProvider;
      }

    /**
     * Method checks if provided property is going to be rendered as table. In such case table style is returned,
     * otherwise null is returned.
     *
     * If yes, detected table style is returned.
     *
     * @param eachParent
     * @return null or available GUI style for GUI range table
     */
    @Nullable
    public Types.GroupItemStyle detectTableObject(@NonNull T eachParent)
      {
        // Fewer than MIN_TABLE_ROWS (3) children means no table. Any rule violation yields a
        // reason text that string2enum maps to null, so this returns null.
        String resultStr = null;
        List<T> rootChildren = infoProvider.getChildren(eachParent);
        // Amount of root rows is to few
        if (rootChildren.size() < MIN_TABLE_ROWS)
          return null;
        // While number of root rows does not match, cannot have a table
        resultStr = detectMatrixTable(rootChildren, false);
        assert resultStr != null;
        return Types.GroupItemStyle.string2enum(resultStr, null);
      }

    /**
     * Similar to detectTableObject, however here style is provided to check if it is possible to use provided style
     * (this should allow to provide error, why using provided style is not possible). Do not use if style is one of:
     * TABLE_VERTICALLY_EXTENDED, TABLE, TABLE_EXTENDED, MASTER_DETAIL_TABLE, because if they have not been reason why
     * these can not be used, original code has made it automatically to convert into another option, like:
     * <ul>
     * <li>TABLE_VERTICALLY_EXTENDED <==> TREE_VERTICALLY_EXTENDED
     * <li>TABLE or TABLE_EXTENDED <==> TREE
     * <li>MASTER_DETAIL_TABLE <==> MASTER_DETAIL_TREE
     * </ul>
     *
     * THIS is is related to GUIFROM generated inspector model style assigned to the description (R)
     * Eye (PEx Inspector) type of model currently significantly differs... (MCUXPRESSO Inspector)
     *
     * @param property - object to be checked
     * @param style - Style that shall be used to display the group
     * @return String with describing reason why requested style cannot be used or null = style can be used.
     */
    @Nullable
    public String getReasonWhyTableStyleCannotBeUsed(@NonNull T property, @NonNull Types.GroupItemStyle style)
      {
        // Only for properties that grab vertical space: the walk up the ancestors rejects the
        // style if any parent style is TAB. It stops at the first ancestor without a parent style,
        // or at the root.
        if (infoProvider.isLayoutSetToGrabVerticalSpace(property))
          for (T p = property; p != null; p = infoProvider.getParentItem(p))
            {
              Types.GroupItemStyle parentGroupStyle = infoProvider.getParentStyle(p);
              if (parentGroupStyle == null)
                break;
              if (Types.GroupItemStyle.TAB.equals(parentGroupStyle))
                {
                  return "Style AUTORESIZED_TABLE cannot be used for properties displated at TAB";
                }
            }
        // In next step, we are going to analyze what is the style, which can be used...
        String resultStr = null;
        // Children are read once and used by both the list and the group branch.
        List<T> rootChildren = infoProvider.getChildren(property);
        // List properties must use a table style. An empty list, or a list of plain properties,
        // needs no matrix check, and resultStr stays null.
        if (infoProvider.isListProperty(property))
          { // List properties (arrays) does have 'subGroups' - these are for button actions etc. In such case, table style must be
            // enabled...
            if (!style.isTableStyle())
              return "TABLE style must be selected for this property";
            // Hm - list property has to have any children at all ...
            if (rootChildren.size() != 0)
              { // There is some children...
                T firstChild = rootChildren.get(0);
                // A bit special case - list elements in the table shall be matrix fit...
                assert firstChild != null;
                // Only the first child decides whether the list holds rows (groups) or plain
                // properties.
                if (infoProvider.isGroupProperty(firstChild) == false)
                  { // It is a list of properties, not list of rows...
                    // Conclusion - must be edited in table!
                  }
                else
                  { // 'style' must match table anyway, that is why verify:
                    resultStr = detectMatrixTable(rootChildren, true);
                    assert resultStr != null;
                    if (Types.GroupItemStyle.string2enum(resultStr, null) == null)
                      return resultStr; // Table does not match!!!
                  }
              }
          }
        else
          {
            // Hm - matrix detect uses children, thus if we have no children, no matrix...
            if (rootChildren.size() == 0)
              { // Cannot test matrix... Cannot look for solution...
                // Without children there is no row shape to check, so the requested style is
                // accepted.
                return null;
              }
            resultStr = detectMatrixTable(rootChildren, true);
            assert resultStr != null;
            Types.GroupItemStyle detected = Types.GroupItemStyle.string2enum(resultStr, null);
            if (detected == null)
            // Table does not match!!!
            return resultStr;
          }
        // If we ha to make some actions
        if (style.equals(Types.GroupItemStyle.TABLE) && Types.GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId().equals(resultStr))
          {
            // TABLE was requested, but some column has no table cell editor. Detection therefore
            // returned MASTER_DETAIL_TABLE, and that style is demanded instead.
            return Types.GroupItemStyle.MASTER_DETAIL_TABLE.toString() + " style must be used (some property cannot be edited in the table)";
          }
        // Null means the requested style can be used.
        return null;
      }

    /**
     * Method verifies the list of children (of some parent). The children list is assumed to be candidate for table or
     * tree-table rendering.
     *
     * @param rootChildren
     * @return error like storage ID of supported 'look' of the table: TABLE, TABLE_VERTICALLY_EXTENDED,
     *         TABLE_EXTENDED, MASTER_DETAIL_TABLE what the table looks like. Error is returned in case that some
     *         parameter breaks possibility to perform this action, like number of columns does not match...
     */
    @NonNull
    private String detectMatrixTable(List<T> rootChildren, boolean verify)
      {
        // Matrix constrains driver
        int unified_childs = -1;
        // First pass: every row must have the same number of direct children. In verify mode the
        // loop stops after the first row, so no counts are compared.
        for (T eachRow : rootChildren)
          { // Perform every row test result
            assert eachRow != null;
            List<T> rowItems = infoProvider.getChildren(eachRow);
            int childCount = rowItems.size();
            if (unified_childs != -1)
              {
                if (childCount != unified_childs)
                  { // Row is different to the others
                    return "number of rows does not match for items";
                  }
              }
            else
              {
                unified_childs = childCount;
                if (verify)
                  {
                    break;
                  }
              }
          }
        // Last item - is it displayable in table or not
        Collection<T> lastRowChildrens = null;
        // Names of children
        List<String> childrenNames = null;
        // Number of displayed columns in the table
        int displayedColumns = 0;
        // Next step ensures that there is:
        // 1) same amount of children (level 2) in all (level 1) rows
        // 2) Names match (top items)
        // 3) Detect if some property displays to the cell or to the box
        for (T row : rootChildren)
          {
            assert row != null;
            // Number of columns displayed in the row
            int columnsInTheRow = 0;
            // A row that itself shows in a column adds one column, e.g. a leading name column.
            boolean lastRowInTableCell = infoProvider.isDisplayedInTheTableColumn(row);
            if (lastRowInTableCell == true)
              columnsInTheRow++;
            // Note that this method takes care of all children, so if operating with an array,
            // shall not use this method
            Collection<T> columns = getAllChildrenDeep(row);
            // childrenNames is null only for the first row. That row fixes the labels and
            // displayed-column count every later row must match.
            if (childrenNames == null)
              { // First row, remember shape of the row
                lastRowChildrens = columns;
                childrenNames = new ArrayList<String>(columns.size());
                for (T eachColumn : columns)
                  {
                    assert eachColumn != null;
                    if (infoProvider.isDisplayedInTheTableColumn(eachColumn))
                      columnsInTheRow++;
                    childrenNames.add(infoProvider.getLabel(eachColumn));
                  }
                // Test if first row has enough columns...
                if (columnsInTheRow < MIN_TABLE_COLUMNS)
                  {
                    // Only the row itself would show in a column, so there is nothing per row to
                    // tabulate.
                    if ((columnsInTheRow == 1) && (lastRowInTableCell == true))
                      { // Probably this is not representing anything...
                        // Perform also this test:
                        // o-------------o output
                        // o ---- | Tree1 |
                        // o ---- | tree2 |
                        // o ------------|
                        return "no items found; items (rows) in the table must be represented as a group";
                      }
                    // With fewer than MIN_TABLE_COLUMNS (2) displayed columns, detect mode only
                    // goes on with at least TALL_TABLE_CELLS (28) rows.
                    if ((verify == false) && (rootChildren.size() < TALL_TABLE_CELLS))
                      { // Not so tall table...
                        return "tall table not detected";
                      }
                    // If first row does not match number of columns, group must be vertical table
                    // Thus, test will continue with next row expecting a match in number of columns...
                    // This allows to use Group with 1 entries so the group can be accessed by external tools...
                    // In such case, group is vertical only with Label: GroupName
                    // Therefore, this item is not able to have assigned category for the property however it is still shown as
                    //
                    // 'Table or Tree' like group.
                    displayedColumns = columnsInTheRow;
                    // Later rows must display this same column count in detect mode.
                    continue;
                  }
                // "perform check - table cannot be too small (at least MIN_TABLE_CELLS cells to display)"
                if ((verify == false) && ((columnsInTheRow * rootChildren.size()) < MIN_TABLE_CELLS))
                  { // Table does not have enough cells...
                    // Reached when columns × rows < MIN_TABLE_CELLS, e.g. 2 × 7 = 14. 3 × 5 = 15
                    // would pass. Verify mode skips this size rule.
                    return "not enough number of cells";
                  }
                displayedColumns = columnsInTheRow;
                continue;
              }
            // All next row almost the same thing...
            // First row match names of columns... done above!
            if (childrenNames.size() != columns.size())
              { // Hey! array size does not match!
                // Compared against the flattened first row, so an extra or missing item at any
                // depth fails.
                return "number of items inside the groups does not match";
              }
            // Compare column names!
            int columnNumber = 0;
            for (T column : columns)
              { // Perform match column names
                assert column != null;
                if (infoProvider.isDisplayedInTheTableColumn(column))
                  {
                    columnsInTheRow++;
                  }
                // Labels are matched by position, so the same labels in a different order also
                // fail.
                if (childrenNames.get(columnNumber).equals(infoProvider.getLabel(column)) == false)
                  {
                    return "the following item name is not included in the first group: '" + infoProvider.getLabel(column) + "'. "
                        + "To use table, all groups must contain properties with same names.";
                  }
                columnNumber++;
              }
            // Test number of columns
            if ((verify == false) && (displayedColumns != columnsInTheRow))
              { // Hm - some columns does display to cells, some to not...
                // In detect mode every row must display as many columns as the first. Verify mode
                // skips this.
                return "number of displayed columns does not match";
              }
          }
        // lastRowChildrens is null only when there are no rows at all.
        if (lastRowChildrens == null)
          {
            if (verify)
              return Types.GroupItemStyle.TABLE.getStorageId();
            else
              return Types.GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId();
          }
        // Perform test of detect next
        for (T column : lastRowChildrens)
          {
            assert column != null;
            // Only the first row's columns are checked. A single column without a cell editor
            // downgrades the result to MASTER_DETAIL_TABLE.
            if (infoProvider.canBeEditedInTableCellEditor(column))
              {
                continue;
              }
            // NOT ok, cannot create auto extended table, it is not possible to do that - use only MASTER_DETAIL_TABLE (Button)
            return Types.GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId();
          }
        // Every checked column has a cell editor, so a plain table is possible.
        return Types.GroupItemStyle.TABLE.getStorageId();
      }

    /** Method adds all children of the object (also all children of children) into the result list */
    private Collection<T> getAllChildrenDeep(@NonNull T object)
      {
        // Pre-order result, e.g. A, A1, A2, B. The children relation must be acyclic, or the
        // recursion never ends.
        ArrayList<T> result = new ArrayList<>();
        Collection<T> children = infoProvider.getChildren(object);
        for (T obj : children)
          {
            assert obj != null;
            result.add(obj);
            result.addAll(getAllChildrenDeep(obj));
          }
        return result;
      }

    /**
     * Interface is general and minimalized interface to provide access to group properties. It allows to detect 'table'
     * items from GUI model.
     */
    public static interface IObjectInfoProvider<T>
      {
        String getID(@NonNull T itm);

        /**
         * Labels are compared with equals to match columns across rows, so first-row labels must
         * be non-null.
         */
        String getLabel(@NonNull T itm);

        /** Method returns children of the input property */
        @NonNull
        List<T> getChildren(@NonNull T itm);

        /**
         * Method returns style of the parent. This is used in case that element is auto-resized (likely a table
         * component). It checks how the parent is going to be displayed.
         */
        @Nullable
        Types.GroupItemStyle getParentStyle(@NonNull T itm);

        /**
         * Method returns parent object associated with input object or null (=no parent) if this object has no parent.
         */
        @Nullable
        T getParentItem(@NonNull T itm);

        /** Returns true in case that the property can be edited in the table cell editor */
        boolean canBeEditedInTableCellEditor(@NonNull T itm);

        /** Returns true in case that the object is displayed to the table column */
        boolean isDisplayedInTheTableColumn(@NonNull T itm);

        /** Returns true in case that the object is group property (it contains children) */
        boolean isGroupProperty(@NonNull T itm);

        /** Returns true in case that the object is list property (it contains children) */
        boolean isListProperty(@NonNull T itm);

        /** Returns true in case that the object is layout modified with grabVerticalSpace property */
        boolean isLayoutSetToGrabVerticalSpace(@NonNull T itm);
      }

  }
