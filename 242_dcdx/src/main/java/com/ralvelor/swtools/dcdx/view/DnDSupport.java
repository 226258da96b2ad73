/*
 * Provides clipboard copy, cut, paste, delete and drag-and-drop for a Grid that shows groups and
 * their rows, with every change made through the Controller singleton. Plain text is the exchange
 * format: getCopyContent turns selected items into newline-joined value strings, and both the
 * clipboard and dragSetData use it. Paste and drop parse that text back into rows or groups. The
 * drop listener keeps the insert position computed in dragOver for the next drop, and the drag
 * listener keeps the dragged items from dragStart until dragFinished removes moved rows.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.settings.Command;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.dcdx.utils.YamlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DnDSupport {

    private DnDSupport() {
        // Utility class
    }

    static final Logger LOGGER = LogManager.getLogger(DnDSupport.class);

    /**
     * Appended to a pasted group's name before the name is made unique, so "Build" is first tried
     * as "Build - Copy".
     */
    private static final String COPY_SUFFIX = " - Copy";

    /**
     * If the clipboard holds no text, nothing is pasted, but the grid is still updated and the
     * clipboard disposed.
     */
    public static void pasteFromClipboard(final Grid tree) {
        Controller controller = Controller.getInstance();
        Clipboard clipboard = new Clipboard(tree.getDisplay());
        Object contents = clipboard.getContents(TextTransfer.getInstance());
        if (contents != null) {
            String contentsText = UtilsText.safeToString(contents);
            // Blank lines, with LF or CRLF endings, separate sections, so one paste can hold
            // several groups and loose rows.
            List<String> sections = new LinkedList<>(Arrays.asList(contentsText.split("\\r?\\n\\r?\\n")));

            for (String section : sections) {
                List<String> lines = new LinkedList<>(Arrays.asList(section.split("\\r\\n|\\n")));
                // A section made only of line breaks splits to an empty list, and the whole
                // clipboard text is then handed to pasteRow.
                if (!lines.isEmpty()) {
                    String firstLine = lines.get(0);
                    // A section whose first line starts with "group" is a group header; quotes are
                    // stripped before parsing, and the remaining lines become that group's rows.
                    if (firstLine.startsWith("group")) {
                        String groupLine = firstLine.trim().replaceAll("'", "");
                        lines.remove(0);
                        pasteGroup(controller, groupLine, lines);
                    } else {
                        // Each added row is made the selection in pasteRow, so each later line is
                        // meant to land after the one before it.
                        lines.forEach(x -> pasteRow(controller, x));
                    }
                } else {
                    pasteRow(controller, contentsText);
                }
            }
        }
        tree.update();
        // SWT clipboards hold native resources and must be disposed after use.
        clipboard.dispose();
    }

    /**
     * Creates a new group from the header's "group" and "comment" parameters, after the selected
     * group or at the end. If restoreCommands returns null, the group keeps only its comment and
     * gets no rows.
     */
    private static void pasteGroup(final Controller controller, final String groupLine, final List<String> rowLines) {
        Map<String, String> parameters = YamlHelper.getParameters(groupLine);
        String groupName = UtilsText.safeString(parameters.get("group")) + COPY_SUFFIX;
        groupName = Utils.createUniqueGroupName(groupName, controller.getProfile().getConfig().getGroups());
        Group selectedGroup = controller.getSelectedGroup();
        Group addedGroup;
        if (selectedGroup != null) {
            addedGroup = controller.addGroupAfter(groupName, selectedGroup);
        } else {
            addedGroup = controller.addGroup(groupName);
        }
        addedGroup.setComment(UtilsText.safeString(parameters.get("comment")));
        @Nullable
        final Collection<RowValue> rowValues = Utils.restoreCommands(String.join("\n", rowLines),
                controller.getProfile(),
                false);

        if (rowValues != null) {
            controller.updateGroup(addedGroup.getUiName(), rowValues);
        }
    }

    /**
     * Lines that parse to Command.NA are skipped without a warning. A row is placed after the
     * selected row, or at index 0 of the selected group. With neither selected, only a warning is
     * logged.
     */
    private static void pasteRow(final Controller controller, final String content) {
        RowValue value = null;
        value = RowValue.fromString(content);
        if (value.getCommand() != Command.NA) {
            Row selectedRow = controller.getSelectedRow();
            Group selectedGroup = controller.getSelectedGroup();
            Row addedRow = null;
            if (selectedRow != null) {
                addedRow = controller.addRowAfter(selectedRow, value);
            } else if (selectedGroup != null) {
                addedRow = controller.addRow(selectedGroup.getUiName(), 0, value);
            }
            if (addedRow != null) {
                controller.setSelectedRow(addedRow, null);
            } else {
                LOGGER.warning("Cant't paste the copied row");
            }
        }
    }

    /**
     * Items are copied in grid display order. When cut is true, getCopyContent also removes each
     * item from the model.
     */
    public static void copyToClipboard(final Grid tree, final boolean cut) {
        final Clipboard clipboard = new Clipboard(tree.getDisplay());

        final Transfer[] transfer = new Transfer[] { TextTransfer.getInstance() };
        Object[] selection = CollectionsUtils.toArray(getSortedSelection(tree), Object.class);

        clipboard.setContents(new Object[] { getCopyContent(selection, cut) }, transfer);
        clipboard.dispose();
    }

    /**
     * A group that is the only item yields its own value string, with the header form used by
     * paste. In a multi-item selection, a group gives only its rows' value strings. With cut, each
     * item is removed just after its text is added, so the text is read before removal.
     */
    static String getCopyContent(final Object[] items, final boolean cut) {
        StringJoiner content = new StringJoiner("\n");
        for (Object data : items) {
            if (data instanceof Row row) {
                content.add(row.toValueString());
                if (cut) {
                    Controller.getInstance().removeRow(row);
                }
            } else if (data instanceof Group group) {
                if (items.length == 1) {
                    content.add(group.toValueString());
                } else {
                    group.getRows().forEach(x -> content.add(x.toValueString()));
                }
                if (cut) {
                    Controller.getInstance().removeGroup(group.getUiName());
                }
            }
        }
        return content.toString();
    }

    public static void deleteItem(final Grid tree) {
        Controller controller = Controller.getInstance();
        // Disposed grid items are skipped because SWT throws if data is read from a disposed
        // widget.
        for (GridItem item : tree.getSelection()) {
            if (!item.isDisposed()) {
                Object data = item.getData();
                if (data instanceof Row row) {
                    controller.removeRow(row);
                } else if (data instanceof Group group) {
                    controller.removeGroup(group.getUiName());
                }
            }
        }
    }

    public static DropTargetAdapter createDropListener(final Grid tree) {
        return new DropTargetAdapter() {
            // Holds the position chosen in the last dragOver for the next drop. It starts as
            // FEEDBACK_NONE, so a drop with no earlier dragOver over an item ends in the default
            // branch and is only logged.
            Controller controller = Controller.getInstance();

            private int feedback = DND.FEEDBACK_NONE;

            @Override
            public void dragOver(@Nullable final DropTargetEvent event) {
                if ((event != null) && (event.item != null)) {
                    GridItem item = (GridItem) event.item;

                    // Event coordinates are display-relative; mapping them to the tree lets them
                    // be compared with the item bounds.
                    Point pt = tree.getDisplay().map(null, tree, event.x, event.y);
                    Rectangle bounds = item.getBounds(0);

                    // The item is split into thirds. With bounds.y 40 and height 30, a y below 50
                    // inserts before, above 60 inserts after, and 50 to 60 selects. Over an empty
                    // area the previous feedback is kept.
                    if (pt.y < bounds.y + (bounds.height / 3)) {
                        feedback = DND.FEEDBACK_INSERT_BEFORE;
                    } else if (pt.y > bounds.y + ((2 * bounds.height) / 3)) {
                        feedback = DND.FEEDBACK_INSERT_AFTER;
                    } else {
                        feedback = DND.FEEDBACK_SELECT;
                    }
                    event.feedback = feedback | DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
                }
            }

            @Override
            public void drop(@Nullable final DropTargetEvent event) {
                if (event != null) {
                    if (event.data == null) { 
                        event.detail = DND.DROP_NONE;
                        return;
                    }
                    // The text is what dragSetData produced. It counts as a dragged group when it
                    // equals a group's UI name or its value string, which a single dragged group
                    // yields.
                    String sourceObject = UtilsText.safeString((String) event.data);
                    List<Group> groups = controller.getProfile().getConfig().getGroups();
                    Optional<Group> optionalGroup = groups.stream()
                            .filter(x -> x.getUiName().equals(sourceObject)
                                    || x.toValueString().equals(sourceObject))
                            .findAny();

                    Group groupBeingMoved = CollectionsUtils
                            .nullableOptionalGet(optionalGroup);

                    // Only row moves open an action; dragFinished calls finishAction before
                    // removing the source rows.
                    if (groupBeingMoved == null) {
                        controller.startAction();
                    }
                    Group targetGroup = null;
                    Row targetRow = null;

                    // A drop below all items moves a dragged group after the last group, while
                    // dropped rows go into a newly added group.
                    if (event.item == null) {
                        if (groupBeingMoved != null) {
                            targetGroup = groups.get(groups.size() - 1);
                        } else {
                            targetGroup = controller.addGroup();
                        }
                    } else {
                        GridItem item = (GridItem) event.item;
                        Object itemData = item.getData();
                        if (itemData instanceof Group) {
                            targetGroup = (Group) itemData;
                        } else if (itemData instanceof Row) {
                            targetRow = (Row) itemData;
                            targetGroup = targetRow.getParentGroup();
                        }
                    }
                    switch (feedback) {
                    case DND.FEEDBACK_INSERT_BEFORE -> insertBefore(sourceObject, groupBeingMoved, targetGroup,
                            targetRow);
                    case DND.FEEDBACK_INSERT_AFTER -> moveAfter(sourceObject, groupBeingMoved, targetGroup, targetRow);
                    // Dropping onto the middle of an item is treated the same as inserting after
                    // it.
                    case DND.FEEDBACK_SELECT -> moveAfter(sourceObject, groupBeingMoved, targetGroup, targetRow);
                    default -> LOGGER
                            .warning("No group found for dropping the selected item: " + sourceObject);
                    }
                }
            }
        };
    }

    /**
     * Adds the text's lines as new rows in targetGroup; the source rows are removed separately by
     * the drag listener. With three rows and the target at index 2, "after" gives 3, which is out
     * of range and becomes -1 (append). A null target with "after" gives 0, the group's start,
     * unless the group is empty.
     */
    static void moveRow(final String text, final Group targetGroup, @Nullable final Row targetRow,
            final boolean before) {
        Controller controller = Controller.getInstance();
        List<Row> rows = targetGroup.getRows();
        int position = before ? rows.indexOf(targetRow) : rows.indexOf(targetRow) + 1;
        if (position < 0 || position >= rows.size()) {
            position = -1;
        }
        List<String> lines = new LinkedList<>(Arrays.asList(text.split("\\r\\n|\\n")));
        // The lambda needs an effectively final copy of position.
        int positionLoc = position;
        // All inserts run as one transaction. The first row goes to the computed position or the
        // end, and each later row goes after the previous added row, keeping the text's order.
        controller.runTransaction(() -> {
            Row addedRow = null;
            for (String line : lines) {
                RowValue value = RowValue.fromString(line);
                if (addedRow != null) {
                    addedRow = controller.addRowAfter(addedRow, value);
                } else if (positionLoc == -1) {
                    addedRow = controller.addRow(targetGroup.getUiName(), value);
                } else {
                    addedRow = controller.addRow(targetGroup.getUiName(), positionLoc, value);
                }
            }
        });
    }

    /**
     * Dragged groups are moved by the controller. Otherwise the rows are added after targetRow,
     * and nothing happens if targetGroup is null.
     */
    static void moveAfter(final String text, @Nullable final Group group, @Nullable final Group targetGroup,
            @Nullable final Row targetRow) {
        if (group != null) {
            Controller.getInstance().moveGroupAfter(group, targetGroup);
        } else if (targetGroup != null) {
            moveRow(text, targetGroup, targetRow, false);
        }
    }

    /**
     * Mirrors moveAfter, but places the group or rows before the target.
     */
    static void insertBefore(final String text, @Nullable final Group group, @Nullable final Group targetGroup,
            @Nullable final Row targetRow) {
        if (group != null) {
            Controller.getInstance().insertGroupBefore(group, targetGroup);
        } else if (targetGroup != null) {
            moveRow(text, targetGroup, targetRow, true);
        }
    }

    public static DragSourceListener createDragListener(final Grid tree) {
        // Shared by the three callbacks. It is filled in dragStart and read in dragSetData and
        // dragFinished.
        final ArrayList<Object> dataItems = new ArrayList<>();
        return new DragSourceListener() {
            @Override
            public void dragStart(@Nullable final DragSourceEvent event) {
                dataItems.clear();
                // The drag starts only if at least one selected item carries data.
                boolean doit = false;
                if (event != null) {
                    Iterator<Object> itemsIt = getSortedSelection(tree).iterator();
                    while (itemsIt.hasNext()) {
                        Object data = itemsIt.next();
                        doit = true;
                        dataItems.add(data);
                    }
                    event.doit = doit;
                }
            }

            @Override
            public void dragSetData(@Nullable final DragSourceEvent event) {
                if (event != null) {
                    Object[] gridItems = new Object[dataItems.size()];
                    dataItems.toArray(gridItems);
                    // Serializes with cut false so that nothing is removed before the drop
                    // succeeds.
                    event.data = getCopyContent(gridItems, false);
                }
            }

            @Override
            public void dragFinished(@Nullable final DragSourceEvent event) {
                // Only rows are removed after a move, because dropped groups are moved in place by
                // the controller. finishAction is called before each row's removal.
                if ((event != null) && (event.detail == DND.DROP_MOVE)) {
                    for (Object data : dataItems) {
                        if (data instanceof Row) {
                            Controller controller = Controller.getInstance();
                            controller.finishAction();
                            controller.removeRow((Row) data);
                        }
                    }
                }
            }
        };
    }

    /**
     * Pairs the i-th selected item with the i-th selection index. The TreeMap then returns the
     * data in ascending grid order, whatever order the selection was made in, and skips items
     * without data.
     */
    static Collection<Object> getSortedSelection(final Grid tree) {
        GridItem[] selection = tree.getSelection();
        int[] selectionIndices = tree.getSelectionIndices();
        TreeMap<Integer, Object> sortedSelection = new TreeMap<>();
        for (int i = 0; i < selection.length; i++) {
            Object data = selection[i].getData();
            if (data != null) {
                sortedSelection.put(selectionIndices[i], data);
            }
        }
        return sortedSelection.values();
    }
}
