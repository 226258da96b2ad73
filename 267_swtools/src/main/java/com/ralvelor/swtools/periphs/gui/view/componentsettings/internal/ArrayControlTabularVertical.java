/*
 * Displays an array setting as a table in which each row is one array item and each column is one
 * of that item's settings, in the order returned by getSettingsFlat. tableViewerHandling builds
 * the columns once: a decorator column, an optional index column, then one column per setting of a
 * temporary array item. Every column's label provider and editing support turn a row element plus
 * a column index back into a setting through getChild. permanentlyHiddenColumns is shared state
 * across column creation: a setting marked as permanently hidden gets no column but still uses an
 * index, so later columns stay aligned with the flat setting list.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.OptionsHelper;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Tabular array control showing array items as rows and the settings of each item as columns.
 */
public class ArrayControlTabularVertical extends AArrayControlTabular {

    // offsets of the leading (non-setting) columns, used to map table columns to setting indices
    private static final int OFFSET_WITHOUT_INDICES = 2;
    /**
     * The index column adds one more leading column, so setting indices start after three leading
     * columns instead of two.
     */
    private static final int OFFSET_WITH_INDICES = 3;
    /**
     * Item id of the temporary array item that is created only to read the column header labels.
     */
    private static final String FAKE_ARRAY_ITEM_ID = "0";
    /**
     * Flat-list indices of settings that got no column; its size is added back when later column
     * indices are computed, and dispose clears it.
     */
    private List<Integer> permanentlyHiddenColumns = new ArrayList<>();

    protected ArrayControlTabularVertical(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
        super(arrayConfig, controlOptions, controllerWrapper);
    }

    /**
     * @see AArrayControlTabular#tableViewerHandling(org.eclipse.jface.viewers.TableViewer)
     */
    @Override
    protected void tableViewerHandling(@NonNull TableViewer tableViewerLoc) {
        Table table = tableViewerLoc.getTable();

        // Stores the first selected row as the selected child and refreshes the buttons;
        // selections whose first element is not an IChildControl are ignored.
        tableViewerLoc.addSelectionChangedListener(event -> {
            ISelection selection = event.getSelection();
            if (selection instanceof StructuredSelection) {
                Object selectedElement = ((StructuredSelection) selection).getFirstElement();
                if (selectedElement instanceof IChildControl) {
                    // save model selection
                    IChildControl newSelection = (IChildControl) selectedElement;
                    setSelectedChild(newSelection);
                    updateButtons(getControlUpdateType());
                }
            }
        });

        // The decorator column must be added first, because the setting column index arithmetic in
        // createTableViewerColumnVertical counts it as a leading column.
        createDecoratorTableViewerColumn(tableViewerLoc);

        if (shouldShowIndices()) {
            createIndicesTableViewerColumn(tableViewerLoc);
        }

        // a temporary array item is created to obtain the column header labels
        IRoot root = arrayConfig.getChildContext().getRoot();
        // The temporary item's id is built from the array id and the fake item id, and it uses the
        // array's reference type, so it has the same settings as a real item.
        ISettingConfig childForHeaderLabels = root.getConfigFactory().createSettingConfig(
                SettingUtils.buildId(new String[] {arrayConfig.getId(), FAKE_ARRAY_ITEM_ID}), FAKE_ARRAY_ITEM_ID,
                arrayConfig.getModelData().getReferenceType(), arrayConfig.getChildContext(), root.getMcu()
        );
        // Finishes setting up the temporary item before its settings are flattened into column
        // headers.
        childForHeaderLabels.delayedInitAfterCreation();
        for (@NonNull IChild childLoc : getSettingsFlat(childForHeaderLabels)) {
            createTableViewerColumnVertical(childLoc, tableViewerLoc, shouldShowIndices());
        }
        // Removes the temporary item from the array once the headers exist, so it does not stay as
        // an array item.
        arrayConfig.remove(childForHeaderLabels);

        setTableLayout(table, arrayConfig.getId(), true);

        // Headers are computed only here, so a label expression cannot update them later; in
        // verification mode this is logged as a warning.
        if (SWToolsProperties.isVerificationOn() && arrayConfig.getModelData().getUINameExprString() != null) {
            LOGGER.log(Level.WARNING, () ->
                    String.format("[DATA] %1s is used as table title from %2s; table titles are only updated on component (re-)open",
                            "label_expr", arrayConfig));
        }
    }

    /**
     * @see AArrayControlTabular#getMenuContext(org.eclipse.jface.viewers.TableViewer)
     */
    @Override
    protected @NonNull ArrayControlItemMenuContext getMenuContext(@NonNull TableViewer tableViewerLoc) {
        return new ArrayControlItemMenuContextVertical(this, tableViewerLoc);
    }

    /**
     * Returns no separate label, because the table header already names each setting.
     */
    @Override
    public Control createLabelControl(Composite composite) {
        // label is shown by vertical table header
        return null;
    }

    /**
     * Updates the table to show the current array values and selects the child to select, if any
     */
    @Override
    protected void updateTableViewer(@NonNull TableViewer viewerLoc) {
        // Re-feeds the current children as rows; the layout request then lets the container resize
        // to the new row count.
        viewerLoc.setInput(children);
        // scale to children size
        if (contentContainer != null) {
            contentContainer.requestLayout();
        }
        IChildControl childToSelect = getChildToSelect();
        if (childToSelect != null) {
            // Passing true makes the viewer reveal the selected row, so a selection made off
            // screen is scrolled into view.
            viewerLoc.setSelection(new StructuredSelection(childToSelect), true); // to make sure that the selection is seen on table
        }
    }

    protected void createTableViewerColumnVertical(@NonNull IChild setting, @NonNull TableViewer viewer, boolean isIndices) {
        // Subtracting the leading-column offset turns the table's column count into a zero-based
        // setting index.
        final int rightOffset = isIndices ? (OFFSET_WITH_INDICES) : (OFFSET_WITHOUT_INDICES);
        // Worked example without indices: one decorator column exists, so the first setting gets 1
        // + 1 + 0 - 2 = 0. If that setting is permanently hidden, the column count stays 1 but the
        // hidden list grows to 1, so the next setting gets index 1.
        final int columnIndex = viewer.getTable().getColumnCount() + 1 + permanentlyHiddenColumns.size() - rightOffset;
        // Only an option value that parses to TRUE hides the column; a missing or unparseable
        // option leaves it visible.
        if (Objects.equals(OptionsHelper.parseBoolean(setting.getOptionValue("UI_NOT_VISIBLE_PERMANENT")), Boolean.TRUE)) {
            permanentlyHiddenColumns.add(Integer.valueOf(columnIndex));
            return;
        }

        TableViewerColumn viewerColumn = new TableViewerColumn(this.tableViewer, SWT.NONE);
        viewerColumn.getColumn().addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                // Any resize of this column updates the scroll size so the scrollable area follows
                // the table width.
                updateScrollSize();
            }
        });

        viewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // Cells whose setting is not a ScalarConfig show no text; unavailable scalars show
                // "N/A".
                String shownText = null;
                IChild currentChild = getChild(element, columnIndex);
                if (currentChild instanceof ScalarConfig) {
                    if (currentChild.isAvailable()) {
                        ScalarConfig currentSettingLoc = (ScalarConfig) currentChild;
                        shownText = AArrayControlTabular.getText(currentSettingLoc);
                    } else {
                        shownText = "N/A";
                    }
                }
                return shownText;
            }

            @Override
            public Font getFont(Object element) {
                IChild currentChild = getChild(element, columnIndex);
                // when the cell is unavailable, we display it in italics
                if (currentChild != null && !currentChild.isAvailable()) {
                    return italicFont;
                } else if (currentChild instanceof ScalarConfig && ((ScalarConfig) currentChild).getType().equals(ScalarConfig.Type.INFO)) {
                    return italicFont;
                } else {
                    return null;
                }
            }

            @Override
            public Image getImage(Object element) {
                IChild currentChild = getChild(element, columnIndex);
                if (currentChild != null) {
                    // An image for the linked-setting state takes priority over the cell's normal
                    // image.
                    Image image = getImageOfLinkedSettingState(currentChild);
                    if (image != null) {
                        return image;
                    }
                    return AArrayControlTabular.getImage(currentChild, getControlUpdateType());
                }
                return null;
            }

            @Override
            public Color getForeground(Object element) {
                IChild currentChild = getChild(element, columnIndex);
                if (currentChild != null) {
                    return AArrayControlTabular.getForegroundColor(currentChild);
                }
                return super.getForeground(element);
            }

            @Override
            public Color getBackground(Object element) {
                IChild currentChild = getChild(element, columnIndex);
                if (currentChild != null) {
                    return AArrayControlTabular.getBackgroundColor(currentChild);
                }
                return super.getBackground(element);
            }

            @Override
            public String getToolTipText(Object element) {
                // The tooltip stays empty when the row has no setting at this index, and it is
                // "N/A" when the setting is unavailable.
                String tooltip = "";
                IChild currentChild = getChild(element, columnIndex);
                if (currentChild != null) {
                    if (currentChild.isAvailable()) {
                        tooltip = ArrayControlTabularVertical.getToolTip(currentChild);
                    } else {
                        tooltip = "N/A";
                    }
                }
                return tooltip;
            }
        });
        // Editing support receives the same column index, so editing and display resolve the same
        // setting.
        addEditingSupport(viewer, viewerColumn, columnIndex);

        TableColumn column = viewerColumn.getColumn();
        String title = setting.getUiName();
        // settings that have their labels hidden shouldn't have headers
        if (setting.isOptionAvailable("UI_LABEL_HIDDEN")) {
            title = "";
        }
        column.setText(title);
        column.setToolTipText(title);
        // Packing first sizes the column to its header text, and setColumnWidth then adjusts it.
        // The position passed is shifted by one when the array indices are shown.
        column.pack();
        setColumnWidth(column, columnIndex + (getControlOptions().isArrayIndicesHidden() ? 0 : 1));
    }


    @Override
    protected @Nullable IChildControl editingSupportGetChildControl(@NonNull Object element, int index) {
        // Each row element is itself the child control, so the column index is not needed here.
        if (element instanceof IChildControl) {
            return (IChildControl) element;
        }
        return null;
    }

    @Override
    protected void editingSupportSetValue(@NonNull TableViewer tableViewer, @NonNull Object element, int index, @Nullable Object userInputValue) {
        IChild currentChild = getChild(element, index);
        if (currentChild instanceof ScalarConfig) {
            ScalarConfig currentSettingLoc = (ScalarConfig) currentChild;

            // Only INTEGER, FLOAT and STRING scalars are sent to the controller; other types, such
            // as ENUM, change nothing here, and a null input is sent as an empty string.
            if (currentSettingLoc.getType() != ScalarConfig.Type.ENUM &&
                    (currentSettingLoc.getType()   == ScalarConfig.Type.INTEGER
                    || currentSettingLoc.getType() == ScalarConfig.Type.FLOAT
                    || currentSettingLoc.getType() == ScalarConfig.Type.STRING)) {

                controllerWrapper.getController().setValue(currentSettingLoc, userInputValue == null ? "" : UtilsText.safeString(userInputValue.toString()), tableViewer);
            }
        }
    }

    @Override
    protected @Nullable Object editingSupportGetValue(@NonNull Object element, int index) {
        // Returns an empty string when there is no scalar setting at this index or when the
        // setting is unavailable, so the editor never gets null.
        String selectedItem = "";
        IChild currentChild = getChild(element, index);
        if (currentChild instanceof ScalarConfig) {
            if (currentChild.isAvailable()) {
                selectedItem = AArrayControlTabular.getText((ScalarConfig) currentChild);
            }
        }
        return selectedItem;
    }

    @Override
    protected boolean editingSupportCanEdit(@NonNull Object element, int index) {
        // Elements that are not child controls default to editable; within a row, editability is
        // decided by isCellEnabled.
        boolean canEdit = true;
        if (element instanceof IChildControl) {
            List<@NonNull IChild> childList = getSettingsFlat(((IChildControl) element).getChild());

            // The index is used directly on the flat list; an index outside this row's settings
            // is treated as not editable.
            if (index >= 0 && index < childList.size()) {
                IChild currentChild = childList.get(index);
                canEdit = isCellEnabled(currentChild);
            } else {
                canEdit = false;
            }
        }
        return canEdit;
    }

    @Override
    protected IChild editingSupportSelectChild(@NonNull Object element, int index) {
        // Uses the same index-to-setting mapping as the cell labels.
        return getChild(element, index);
    }

    @Override
    protected void editingSupportPostAction(@NonNull TableViewer viewer, @NonNull TableViewerColumn viewerColumn) {
        // not needed for now
    }

    /**
     * Get a setting of a record(complex type) array element, based on the given index
     * @param element array element
     * @param column index of the setting
     * @return If the record has fewer children {@link IChild} than the requested index, it returns NULL.
     */
    protected @Nullable IChild getChild(@Nullable Object element, int column) {
        if (element instanceof IChildControl) {

            // The row's settings are flattened on each call, so a column index matches the
            // position in the flat list. For example, index 2 gives the third flat setting, or
            // null if the row has fewer than three.
            List<@NonNull IChild> childList = getSettingsFlat(((IChildControl) element).getChild());
            if (column >= 0 && column < childList.size()) {
                return childList.get(column);
            }
        }
        return null;
    }

    @Override
    public ISettingConfig getSelection() {
        // Reads the field once into a local; with no viewer created, null is returned.
        TableViewer tableViewerLoc = this.tableViewer;
        if (tableViewerLoc != null) {
            ISelection selection = tableViewerLoc.getSelection();
            return super.getChildFromSelection(selection);
        }
        return null;
    }

    protected void createIndicesTableViewerColumn(@NonNull TableViewer viewer) {
        // Inserted at position 1, right after the decorator column, which is why setting indices
        // use the larger offset when indices are shown.
        TableViewerColumn indicesViewerColumn = new TableViewerColumn(viewer, SWT.LEFT, 1);
        TableColumn indicesColumn = indicesViewerColumn.getColumn();
        // Sets a base width of 50 before setColumnWidth applies its adjustment for position 0.
        indicesColumn.setWidth(50);
        setColumnWidth(indicesColumn, 0);
        indicesColumn.setAlignment(SWT.LEFT);
        indicesColumn.setText("#");

        indicesViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String indices = "";
                if (element instanceof IChildControl) {
                    // The index text is the array item's own UI name, and its colours and tooltip
                    // come from that item as well.
                    indices = ((IChildControl) element).getChild().getUiName();
                }
                return indices;
            }

            @Override
            public Color getForeground(Object element) {
                if (element instanceof IChildControl) {
                    IChildControl control = (IChildControl) element;
                    return AArrayControlTabular.getForegroundColor(control.getChild());
                }
                return super.getForeground(element);
            }

            @Override
            public Color getBackground(Object element) {
                if (element instanceof IChildControl) {
                    IChildControl control = (IChildControl) element;
                    return AArrayControlTabular.getBackgroundColor(control.getChild());
                }
                return super.getBackground(element);
            }

            @Override
            public String getToolTipText(Object element) {
                String tooltip = "";
                if (element instanceof IChildControl) {
                    tooltip = ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(((IChildControl) element).getChild()));
                }
                return tooltip;
            }
        });
    }

    /**
     * Computes the limited height of the table, taking into account an additional row for the table header.
     * @param table the table
     * @return the limited height of the table
     */
    @Override
    protected int computeLimitedHeightOfTable(@NonNull Table table) {
        int itemHeight = table.getItemHeight();
        int headerHeight = table.getHeaderHeight();
        // Adds one row for the header. Example: 5 visible rows, item height 20 and header height
        // 25 give (6 * 20) + 25 = 145.
        int tableVisibleRows = getControlOptions().getTableVisibleRows() + 1;   //+1 is for the table header
        return (tableVisibleRows * itemHeight) + headerHeight;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The hidden-column indices are cleared after the superclass dispose, so a disposed
        // control keeps no stale column mapping.
        this.permanentlyHiddenColumns.clear();
    }
}
