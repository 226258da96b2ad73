/*
 * Builds a master-detail editor for an array setting: a single-selection table lists one row per
 * child control, and the control for the selected row is built in a detail area beside it.
 * createMainControl lays out the label row, the master table, a vertical separator, the detail
 * part and an info label, then restores the last selection. Choosing a row stores the selected
 * child, rebuilds the detail content and refreshes the label controls. updateMainContent matches
 * the children list against the config's current items, refreshes the table and its size, shows or
 * hides the area and reselects a row. The fields masterViewer, detailComposite, uiComposite and
 * displayedControl hold this shared state, and displayedControl is the single child currently
 * built in the detail area.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildControlFactory;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ProvidableSettingsSelectionStorageHelper;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * array control that contains a list/table of elements and the UI of the currently selected item
 * 
 */
public class ArrayControlMasterDetail extends AArrayControlGroup {

    /**
     * The cross icon
     */
    @Nullable
    /* package */static final Image IMAGE_CROSS = ToolsImages.getImage("icons/remove_cross_circle.png"); //$NON-NLS-1$

    /**
     * Row limits used by setViewerInput to clamp the table height, and the default first-column
     * width in character units used by getTableWidthHint when no column widths are configured.
     */
    private static final int MIN_ITEMS_IN_TABLE = 5;
    private static final int MAX_ITEMS_IN_TABLE = 24;
    private static final int MIN_CHARS_IN_TABLE = 8;

    /**
     * composite containing details of the current selected array item
     */
    @Nullable
    private Composite detailComposite;

    /**
     * the composite containing the master and child parts
     */
    @Nullable
    private Composite uiComposite;
    /**
     * UI component (from master detail) for showing the list/table of {@link IChildControl ChildControls}
     */
    @Nullable
    /* package */TableViewer masterViewer;

    /**
     * the currently displayed detail
     */
    @Nullable
    private IChildControl displayedControl;

    /**
     * Constructor of the ArrayControl for the MASTER_DETAIL style
     * 
     * @param arrayConfig
     *            config for which to create the control
     * @param controlOptions
     *            configuration options for when creating this control
     * @param controllerWrapper
     *            controllerWrapper
     */
    protected ArrayControlMasterDetail(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
        super(arrayConfig, controlOptions, controllerWrapper);
    }

    @Override
    public @NonNull Control createMainControl(@NonNull Composite composite) {
        Composite contentComposite = createComposite(composite, 1);
        // The content spans three columns of the parent grid.
        contentComposite.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false, 3, 1));
        createLabelWithControls(contentComposite);

        // Three-column grid holding, in creation order, the master table, the separator and the
        // detail part, so the order of the three calls below sets their left-to-right positions.
        Composite uiCompositeLoc = new Composite(contentComposite, SWT.NONE);
        uiCompositeLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false, 3, 1));
        uiComposite = uiCompositeLoc;

        GridLayoutComponents layout = new GridLayoutComponents(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;

        uiCompositeLoc.setLayout(layout);

        // uiComposite must already be assigned here, because getTableWidthHint, reached through
        // updateColumnWidth, requires it to be non-null.
        createMasterPart(uiCompositeLoc);

        // divider between master and child part
        Label separator = new Label(uiCompositeLoc, SWT.VERTICAL | SWT.SEPARATOR);
        separator.setLayoutData(new GridDataComponents(SWT.CENTER, SWT.FILL, false, false));
        createDetailPart(uiCompositeLoc);

        createInfoLabel(contentComposite, 3);

        // Runs last because selectItem does nothing until masterViewer exists, and the resulting
        // selection event needs the detail part to be built.
        restoreSelectionFromStorage();

        return contentComposite;
    }

    @Override
    protected void restoreSelectionFromStorage() {
        ProvidableSettingsSelectionStorageHelper selectionStorageHelper = ProvidableSettingsSelectionStorageHelper.getInstance();
        IChildControl childToSelect = null;
        // With a stored entry the child is looked up by setting name; a stored null id or a name
        // with no match yields null, which clears the selection instead of falling back to
        // getChildToSelect.
        if (selectionStorageHelper.isStored(this)) {
            String childId = selectionStorageHelper.getSelectedChild(this);
            childToSelect = childId == null ? null : CollectionsUtils.nullableOptionalGet(children.stream().filter(x -> x.getChild().getName().equals(childId)).findAny());
        } else {
            childToSelect = getChildToSelect();
        }
        selectItem(childToSelect);
    }

    /**
     * create detail area for the currently selected item
     * 
     * @param composite
     *            parent composite
     */
    private void createDetailPart(@NonNull Composite composite) {
        // Uses three columns because each child control is created into it with
        // create(detailComposite, 3).
        Composite detailPart = new Composite(composite, SWT.NONE);

        detailComposite = detailPart;

        detailPart.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, true));

        GridLayoutComponents detailPartLayout = new GridLayoutComponents(3, false);
        detailPartLayout.marginLeft = 3;
        detailPartLayout.horizontalSpacing = 8;
        detailPart.setLayout(detailPartLayout);
    }

    /**
     * create a table containing the list of all elements inside the array
     * 
     * @param composite
     *            parent composite
     * @return return created composite
     */
    private @NonNull Composite createMasterPart(@NonNull Composite composite) {
        Composite masterPart = new Composite(composite, SWT.NONE);
        masterPart.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, false, true));
        GridLayoutComponents layout = new GridLayoutComponents(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        masterPart.setLayout(layout);

        // SINGLE selection means the listener below only needs the first selected element.
        int tableStyle = SWT.SINGLE | SWT.NO_SCROLL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION;
        Table masterContentTable = new Table(masterPart, tableStyle);
        TableLayout tableLayout = new TableLayout();
        masterContentTable.setLayout(tableLayout);
        SWTFactoryProxy.INSTANCE.setTestId(masterContentTable, "periphsMasterTable_" + arrayConfig.getId()); //$NON-NLS-1$
        masterContentTable.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, false, false));
        masterContentTable.setLinesVisible(true);
        TableViewer masterContent = new TableViewer(masterContentTable);

        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(masterContent);

        this.masterViewer = masterContent;
        createChildColumn(masterContent);

        // The row context menu is registered only when reordering is allowed or the array size is
        // not fixed.
        if (isUiArrayReorderSpecified() || !isUiArrayFixedSpecified()) {
            registerControl(new ArrayControlItemMenuContext(this, masterContent));
        }

        // The content provider must be set before setViewerInput, which calls setInput.
        masterContent.setContentProvider(ArrayContentProvider.getInstance());

        // set elements and recompute the column size
        setViewerInput(masterContent);
        updateColumnWidth(masterContent);

        // An empty selection gives a null first element, which also passes the check and clears
        // the detail area; elements that are not child controls are ignored.
        masterContent.addSelectionChangedListener(event -> {
            ISelection selection = event.getSelection();

            if (selection instanceof StructuredSelection) {
                Object selectedElement = ((StructuredSelection) selection).getFirstElement();
                if (selectedElement instanceof IChildControl || selectedElement == null) {
                    IChildControl newSelection = (IChildControl) selectedElement;
                    setSelectedChild(newSelection);
                    updateDetailContent();
                    updateLabelWithControls(getControlUpdateType());
                }
            }
        });

        addKeyboardListener(masterContentTable);
        addScrollListener(masterContentTable, masterPart);

        return masterPart;
    }

    @Override
    public void selectLastItem() {
        IChildControl childToSelect = null;
        // With no children the selection is cleared by passing null.
        if (!children.isEmpty()) {
            childToSelect = children.get(children.size() - 1);
        }
        selectItem(childToSelect);
    }

    /**
     * set tableviewer contents and adjust table height
     * 
     * @param viewer
     *            viewer
     */
    private void setViewerInput(@NonNull TableViewer viewer) {
        // The viewer gets a copy of the children list, so additions and removals made in
        // updateMainContent reach the table only on the next setViewerInput.
        viewer.setInput(new ArrayList<>(children));

        // setup table min/max size
        int tableSize = Math.max(Math.min(viewer.getTable().getItemCount(), MAX_ITEMS_IN_TABLE), MIN_ITEMS_IN_TABLE);
        ((GridDataComponents) Objects.requireNonNull(viewer.getTable().getLayoutData())).heightHint = viewer.getTable().getItemHeight() * tableSize;
        Objects.requireNonNull(viewer.getTable().getParent()).requestLayout();
    }

    /**
     * create the table column which contains icon and name
     * 
     * @param tableViewer
     *            table
     */
    private void createChildColumn(@NonNull TableViewer tableViewer) {
        TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public Image getImage(Object element) {
                if (element instanceof IChildControl) {
                    return getStatusIcon(((IChildControl) element).getChild());
                }
                return null;
            }

            @Override
            public String getText(Object element) {
                if (element instanceof IChildControl) {
                    // The row text is the setting key computed by the array config in its
                    // expression context, falling back to the setting's UI name when no key is
                    // returned.
                    ISettingConfig config = (ISettingConfig) ((IChildControl) element).getChild();
                    String key = arrayConfig.getSettingKey(config, arrayConfig.getExpressionContext());
                    if (key == null) {
                        key = config.getUiName();
                    }
                    return key;
                }
                return null;
            }

            @Override
            public Color getForeground(Object element) {
                // Rows whose setting is disabled are drawn in the disabled foreground color; all
                // others keep the default color.
                if (element instanceof IChildControl && !((ISettingConfig) ((IChildControl) element).getChild()).isEnabled()) {
                    return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG"); //$NON-NLS-1$
                }
                return super.getForeground(element);
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof IChildControl) {
                    ISettingConfig config = (ISettingConfig) ((IChildControl) element).getChild();
                    return ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(config));
                }

                return null;
            }
        });
    }

    @Override
    protected void updateSelectionOfExpandGroupContent() {
        // The expand-group content points at the master-detail area only while the array has
        // children.
        if (children.isEmpty()) {
            expandGroupContent = null;
        } else {
            expandGroupContent = uiComposite;
        }
    }

    @Override
    public void updateMainContent(@NonNull Control contentControl, @NonNull UpdateType updateType) {
        TableViewer masterViewerLoc = masterViewer;

        // Walks the child controls and the config items in parallel: a child equal to the current
        // item is kept and the next item is fetched, any other child is removed and disposed.
        // Children [A,B,C] against items [A,C,D]: A kept, B removed, C kept, then D is added
        // below. Children [B,A] against [A,B]: B removed, A kept, then B is recreated as a new
        // control.
        if (updateType != UpdateType.PROBLEM_DECORATION) {
            Iterator<IChildControl> childrenIterator = children.iterator();
            Iterator<ISettingConfig> arrayItemIterator = arrayConfig.getChildren().iterator();
            ISettingConfig arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next(): null;
            boolean itemRemoved = false;

            // remove all unused item uis
            while (childrenIterator.hasNext()) {
                IChildControl childControl = childrenIterator.next();
                // Options are reapplied to every child, including those about to be disposed.
                updateControlOptions(childControl);
                if (!childControl.getChild().equals(arrayItem)) {
                    childrenIterator.remove();
                    childControl.dispose();
                    itemRemoved = true;
                } else {
                    arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next(): null;
                }
            }

            Composite uiCompositeLoc = uiComposite;

            // Add remaining elements to the children list
            while (arrayItem != null) {
                addItem(arrayItem, updateType);
                arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
            }

            if (uiCompositeLoc != null) {
                Point size = uiCompositeLoc.getSize();
                // A size of (0,0) means the area has not been laid out yet, and in that case it is
                // toggled without animation.
                boolean isChanged = !size.equals(new Point(0, 0));
                // Animation is used only for normal updates that change visibility: the array
                // became empty, or it holds exactly one child while the area is still hidden.
                if (KEPreferences.isAnimationsEnabled() && isChanged && (updateType == UpdateType.NORMAL || updateType == UpdateType.NORMAL_CONFIGSET)
                        && (children.isEmpty() || (children.size() == 1 && !uiCompositeLoc.isVisible()))) {
                    setControlVisibleAnimation(uiCompositeLoc, null, !children.isEmpty());
                } else {
                    setControlVisible(uiCompositeLoc, !children.isEmpty());
                }
            }

            // update children uis
            IChildControl previouslySelectedChild = getChildToSelect();
            updateMasterContent();

            if (masterViewerLoc != null) {
                masterViewerLoc.getTable().setEnabled(arrayConfig.isEnabled());
            }

            // Config-set updates keep the current table selection.
            if (updateType != UpdateType.NORMAL_CONFIGSET) {
                selectItem(getChildToSelect());
            }

            // After a removal the child captured before the refresh is selected last, overriding
            // the selection made just above.
            if (itemRemoved) {
                selectItem(previouslySelectedChild);
            }
        } else {
            // Problem-decoration updates relabel the existing rows without replacing the input,
            // and fall back to a full refresh when the input is not a List.
            if (masterViewerLoc != null) {
                Object input = masterViewerLoc.getInput();
                if (input instanceof List) {
                    masterViewerLoc.update(((List<?>) input).toArray(), null);
                } else {
                    masterViewerLoc.refresh();
                }
            }
            updateDetailContent(UpdateType.PROBLEM_DECORATION);
            updateLabelWithControls(UpdateType.PROBLEM_DECORATION);
        }
    }

    /**
     * fit column width according to table content
     * 
     * @param tableViewer
     *            tableviewer
     */
    /* package */void updateColumnWidth(@NonNull TableViewer tableViewer) {
        // pack sizes the column to its content, then the width is raised to the table's computed
        // width at the width hint, so the column is never narrower than either value.
        TableColumn column = tableViewer.getTable().getColumn(0);
        column.pack();
        column.setWidth(Math.max(tableViewer.getTable().computeSize(getTableWidthHint(), tableViewer.getTable().getSize().y).x, column.getWidth()));
    }

    /**
     * refresh the master table contents and its size
     */
    /* package */void updateMasterContent() {
        TableViewer masterViewerLoc = masterViewer;

        if (masterViewerLoc != null && !masterViewerLoc.getControl().isDisposed()) {
            setViewerInput(masterViewerLoc);
            // update column width
            updateColumnWidth(masterViewerLoc);

            // update table LayoutData
            Table table = masterViewerLoc.getTable();
            Object data = table.getLayoutData();
            // An explicit visible-row limit overrides the 5..24 clamp: a limit of 3 rows with an
            // item height of 20 caps the hint at 60, or at the table's natural height when that is
            // smaller.
            if (getControlOptions().isTableRowsVisibleLimitSet() && (data instanceof GridDataComponents)) {
                int wantedMaxHeight = table.getItemHeight() * getControlOptions().getTableVisibleRows();
                Point size = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                ((GridDataComponents) data).heightHint = Math.min(size.y, wantedMaxHeight);
            }
        }
    }

    @Override
    public void selectItem(@Nullable IChildControl control) {
        Viewer masterViewerLoc = masterViewer;
        if (masterViewerLoc != null && !masterViewerLoc.getControl().isDisposed()) {
            ISelection selection = (control == null) ? StructuredSelection.EMPTY : new StructuredSelection(control);
            // Setting the selection with reveal scrolls to the row and fires the viewer's
            // selection listener, which rebuilds the detail area.
            masterViewerLoc.setSelection(selection, true);
        }
    }

    /**
     * show the currently selected child in the {@link #detailComposite}
     */
    /* package */void updateDetailContent() {
        updateDetailContent(getControlUpdateType());
    }

    /* package */void updateDetailContent(@NonNull UpdateType updateType) {
        Composite detailCompositeLoc = detailComposite;

        // If the detail part is missing or disposed it is recreated in uiComposite, where it is
        // appended after the existing grid cells.
        if ((detailCompositeLoc == null || detailCompositeLoc.isDisposed()) && uiComposite != null) {
            // sometimes this is called without #detailComposite being there
            createDetailPart(uiComposite);
            detailCompositeLoc = detailComposite;
        }

        if (detailCompositeLoc != null && !detailCompositeLoc.isDisposed()) {
            // Drawing is suspended while child controls are disposed and created, and resumed at
            // the end of the method.
            detailCompositeLoc.setRedraw(false);

            IChildControl control = getSelectedChild();
            IChildControl displayedControlLoc = displayedControl;

            // For the same child, the control is recreated only if it was disposed and then
            // updated; for a different child, the old control is disposed before the new one is
            // created with three columns.
            if (control == displayedControlLoc && displayedControlLoc != null) {
                if (displayedControlLoc.isDisposed()) {
                    displayedControlLoc.create(detailCompositeLoc, 3);
                }
                displayedControlLoc.update(updateType);
            } else {
                if (displayedControl != null) {
                    // remove old one
                    displayedControl.dispose();
                    displayedControl = null;
                }
                if (control != null) {
                    // update control options
                    updateControlOptions(control);
                    control.create(detailCompositeLoc, 3);
                    control.update(updateType);
                    displayedControl = control;
                }
            }

            detailCompositeLoc.requestLayout();

            // The enclosing scrolled area must be resized after the detail content changes height.
            ScrolledCompositeHelper.updateScrollSize(detailCompositeLoc);

            // The main control is relaid and redrawn as well, since a change in detail height can
            // change the whole control's size.
            Composite mainCompositeLoc = (Composite) mainControl;
            if (mainCompositeLoc != null && !mainCompositeLoc.isDisposed()) {
                mainCompositeLoc.requestLayout();
                mainCompositeLoc.redraw();
            }

            detailCompositeLoc.setRedraw(true);
        }
    }

    private boolean addItem(@NonNull ISettingConfig arrayItem, @NonNull UpdateType updateType) {
        // The factory may return null, in which case the item gets no row and false is returned.
        IChildControl childControl = ChildControlFactory.create(arrayItem, null, controllerWrapper);

        if (childControl != null) {
            updateControlOptions(childControl);
            children.add(childControl);
            childControl.update(updateType);
            return true;
        }

        return false;
    }

    protected void updateControlOptions(IChildControl childControl) {
        ControlOptions childControlOptions = childControl.getControlOptions();
        // Every child's own label is hidden, and settings that provide children also have their
        // border hidden.
        childControlOptions.labelHidden(true);

        if ((childControl.getChild() instanceof IChildProvidable)) {
            childControlOptions.borderHidden(true);
        }
    }

    @Override
    public void setAllSettingsTo(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
        // empty
    }

    /**
     * the width hint of the table to fit all text
     * 
     * @return the hint
     */
    private int getTableWidthHint() {
        // With no configured widths the width is 8 character units; with widths [12.5] it is 12.5
        // units, each unit computed from uiComposite.
        double length = MIN_CHARS_IN_TABLE;

        List<@NonNull Double> columnWidths = getControlOptions().getTableColumnWidths();
        if (columnWidths != null && !columnWidths.isEmpty()) {
            length = columnWidths.get(0).doubleValue();
        }

        return (int) (length * computeColumnWidthUnitSize(Objects.requireNonNull(uiComposite)));

    }

    @Override
    public @Nullable ISettingConfig getSelection() {
        // Returns null until the master table has been created.
        TableViewer masterViewerLoc = masterViewer;

        if (masterViewerLoc != null) {
            ISelection selection = masterViewerLoc.getSelection();
            return super.getChildFromSelection(selection);
        }
        return null;
    }

}
