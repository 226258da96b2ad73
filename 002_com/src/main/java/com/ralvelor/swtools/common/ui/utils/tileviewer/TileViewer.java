/*
 * Builds a tile view in which each category of the input becomes a TileGroup that holds a
 * TileCategory header with a plus button, followed by a TileItems row of TileItem controls.
 * setInput sorts each category's children by label text and decides between refreshing the current
 * widgets and disposing and rebuilding them. After a rebuild it schedules a decorator pass on the
 * display queue. Each widget stores its data object under one shared key. Mouse, menu and button
 * events go through tilesComposite to the listener set by setSelectionListener, which reads that
 * data back. The label provider and filter are read only when widgets are updated, so changing
 * either needs a later refresh.
 */
package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.RowDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Minimal implementation of a Tiles view allowing key interactions (selection, context menu, etc.) within a
 * {@link Composite} like layout.
 *
 */
public class TileViewer {

    /**
     * Every tile and category control stores its TileItemData or TileCategoryData under this key.
     * Updates and listener callbacks read the data back through it, and their instanceof checks
     * skip any control that lacks it.
     */
    private static final @NonNull String GALLERY_DATA_KEY = "GALLERY_DATA_KEY";

    /**
     * Replaced only when a rebuild happens. It is compared with each new input to choose between
     * refresh and rebuild.
     */
    private @NonNull ArrayList<@NonNull TileCategoryData> input;

    // Top level composite for the gallery viewer content
    @NonNull
    TilesComposite tilesComposite;

    // Category (parent) composite for the gallery elements
    private @NonNull List<@NonNull TileGroup> groups;

    /**
     * Label provider, {@link DefaultTileLabelProvider} unless another one is set
     */
    @NonNull
    ITileLabelProvider tileLabelProvider;

    /**
     * {@link ITileFilter} for the gallery viewer.
     */
    private @Nullable ITileFilter filter;

    /**
     * Read only by create, so a change takes effect on the next rebuild from setInput, not on
     * refresh or on an equal input.
     */
    private boolean showEmptyCategory = true;

    /**
     * Comparator used to sort the gallery items displayed in each category
     */
    @NonNull
    final Comparator<@NonNull TileItemData> comparator = new Comparator<TileItemData>() {
        @Override
        public int compare(@NonNull TileItemData o1, @NonNull TileItemData o2) {
            // Uses the label provider current at sort time and ignores case, so "beta" sorts
            // before "Gamma". Setting another provider later does not resort existing tiles.
            String o1Text = tileLabelProvider.getText(o1);
            String o2Text = tileLabelProvider.getText(o2);
            return o1Text.compareToIgnoreCase(o2Text);
        }
    };

    /**
     * The default grid data fills the parent and spans two columns. setLayoutData replaces it when
     * the parent's layout differs.
     */
    public TileViewer(@NonNull Composite mainCompositeLoc) {
        this.input = new ArrayList<>();
        this.groups = new ArrayList<>();
        tilesComposite = new TilesComposite(mainCompositeLoc, SWT.BORDER);
        tilesComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(2, 1).create());
        tileLabelProvider = new DefaultTileLabelProvider();
    }

    /**
     * Sets the layout data of the control of the tile viewer (replaces the default one spanning two grid columns).
     *
     * @param layoutData
     *            the layout data for the layout of the parent composite
     */
    public void setLayoutData(@Nullable Object layoutData) {
        tilesComposite.setLayoutData(layoutData);
    }

    /**
     * Set the data to use for the display of the tile viewer
     *
     * @param input
     *            the data to display
     */
    public void setInput(@NonNull ArrayList<@NonNull TileCategoryData> input) {
        // Sorts the caller's child lists in place, before the equality check, so an equal input
        // also ends up sorted.
        for (TileCategoryData tileCategoryData : input) {
            List<@NonNull TileItemData> children = tileCategoryData.getChildren();
            Collections.sort(children, comparator);
        }
        // Equal input keeps the existing widgets and only refreshes them. Widgets are rebuilt when
        // the input differs or is the same list passed again, since its content may have changed.
        if (this.input != input && this.input.equals(input)) {
            refresh();
            return;
        }
        this.input = input;
        // remove all existing widgets
        for (TileGroup tileGroup : groups) {
            tileGroup.dispose();
        }
        groups.clear();
        create();
        // better to be ensure that all widgets are created first so use asyncExec to ensure that the refresh operation is executed in the near future event queue
        tilesComposite.getDisplay().asyncExec(() -> refreshDecoratorsOnly());
    }

    private void create() {
        for (TileCategoryData tileCategoryData : input) {
            // With showEmptyCategory false, a category with no children gets no group at all, so
            // its header and plus button are not shown.
            if (!showEmptyCategory && tileCategoryData.getChildren().isEmpty()) {
                continue;
            }
            TileGroup tileGroup = new TileGroup(tilesComposite, SWT.NONE);
            tileGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

            // The header is created before the items composite, so it comes first among the
            // group's children.
            createCategoryControl(tileGroup, tileCategoryData);

            createItemsControls(tileGroup, tileCategoryData.getChildren());

            groups.add(tileGroup);
        }
        // Lays out the new groups after all of them are added, rather than once per group.
        tilesComposite.requestLayout();
    }

    /**
     * Each tile gets its data, a left-button selection listener, a context menu listener, RowData
     * and an initial update. The returned list is not used by create.
     */
    private @NonNull List<@NonNull Control> createItemsControls(@NonNull TileGroup tileGroup,
        @NonNull List<@NonNull TileItemData> itemsInput) {
        Composite galleryItemsComposite = new TileItems(tileGroup, SWT.NONE);
        GridData gridData = GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).create();
        galleryItemsComposite.setLayoutData(gridData);
        List<@NonNull Control> controls = new ArrayList<>();
        for (TileItemData item : itemsInput) {
            TileItem itemControl = new TileItem(galleryItemsComposite, 8388608);
            itemControl.setData(GALLERY_DATA_KEY, item);
            itemControl.addMouseListener(new MouseAdapter() {
                public void mouseDown(MouseEvent e) {
                    // Only button 1 selects a tile. Other buttons fall through, and the context
                    // menu comes from the menu detect listener.
                    if (e.button == 1) {
                        tilesComposite.itemSelected(itemControl);
                    }
                }
            });

            itemControl.addMenuDetectListener(new MenuDetectListener() {
                @Override
                public void menuDetected(MenuDetectEvent e) {
                    tilesComposite.itemMenuSelected(itemControl);
                }
            });

            // RowData is needed because updateItem applies the filter only when the layout data is
            // RowData.
            RowData rowData = RowDataFactory.swtDefaults().create();
            itemControl.setLayoutData(rowData);
            // Decorators are skipped here. setInput's queued refreshDecoratorsOnly applies them
            // once every widget exists.
            updateItem(tileLabelProvider, itemControl, false);
            controls.add(itemControl);
        }
        return controls;
    }

    /**
     * Sets colours, text and the HTML tooltip from the provider, optionally the decorator, then
     * visibility from the filter. Controls without TileItemData are left untouched.
     */
    private void updateItem(@NonNull ITileLabelProvider labelProvider, @NonNull TileItem itemControl,
        boolean updateDecorator) {
        Object data = itemControl.getData(GALLERY_DATA_KEY);
        if (data instanceof TileItemData) {
            TileItemData tileItemData = (TileItemData) data;
            itemControl.setBackground(labelProvider.getBackground(tileItemData));
            itemControl.setForeground(labelProvider.getForeground(tileItemData));
            itemControl.setText(labelProvider.getText(tileItemData));
            itemControl.setHtmlTooltip(labelProvider.getTooltipText(tileItemData));
            if (updateDecorator) {
                updateItemDecorator(labelProvider, itemControl);
            }
            ITileFilter filterLoc = filter;
            Object layoutData = itemControl.getLayoutData();
            if (layoutData instanceof RowData) {
                RowData rowData = (RowData) layoutData;
                // A null filter shows every tile. For a tile the filter rejects, visibility
                // becomes false and exclude becomes true, so the row layout closes the gap instead
                // of leaving empty space.
                boolean shouldBeVisible = filterLoc == null || filterLoc.select(tileItemData);
                itemControl.setVisible(shouldBeVisible);
                rowData.exclude = !shouldBeVisible;
            }
            itemControl.requestLayout();
        }
    }

    /**
     * The decoration is created lazily at the left top the first time the provider returns an
     * image. After that it is updated on every call, including with a null image.
     */
    protected static void updateItemDecorator(@NonNull ITileLabelProvider labelProvider,
        @NonNull TileItem controlWithDecoration) {
        Object data = controlWithDecoration.getData(GALLERY_DATA_KEY);
        if (data instanceof TileItemData) {
            TileItemData tileItemData = (TileItemData) data;
            Image image = labelProvider.getImage(tileItemData);
            if (image != null && !controlWithDecoration.hasDecorator()) {
                controlWithDecoration.createErrorDecoration(SWT.LEFT | SWT.TOP);
            }
            controlWithDecoration.updateErrorDecoration(image);
        }
    }

    /**
     * This method refresh both the label and the add button tooltip of the category widget.
     *
     * @param labelProvider
     * @param tileCategory
     */
    private static void updateCategory(@NonNull ITileLabelProvider labelProvider,
        @NonNull TileCategory tileCategory) {
        // Only controls that carry TileCategoryData are updated. Text and the plus-button tooltip
        // come from the provider's category methods.
        Object data = tileCategory.getData(GALLERY_DATA_KEY);
        if (data instanceof TileCategoryData) {
            tileCategory.setText(labelProvider.getText((TileCategoryData) data));
            tileCategory.setTooltipForAddButton(labelProvider.getTooltipText((TileCategoryData) data));
        }
    }

    private @NonNull TileCategory createCategoryControl(@NonNull TileGroup tileGroup,
        @NonNull TileCategoryData category) {
        TileCategory tileCategory = new TileCategory(tileGroup, 16);
        GridData gridData = GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).create();
        tileCategory.setData(GALLERY_DATA_KEY, category);
        tileCategory.setLayoutData(gridData);

        // Clicking the plus button reports the category through tilesComposite's selection
        // listener.
        Button button = tileCategory.addPlusButton();
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                tilesComposite.categorySelected(tileCategory);
            }
        });

        updateCategory(tileLabelProvider, tileCategory);
        return tileCategory;
    }

    /**
     * Wraps the given listener so that widget events arrive as data objects. Events from controls
     * without matching data are dropped. A menu request also passes the tile's getControls()
     * result.
     */
    public void setSelectionListener(@NonNull ITileSelectionListenerData tileSelectionListenerData) {
        this.tilesComposite.setSelectionListener(new ITileSelectionListener() {

            @Override
            public void itemSelected(@NonNull TileItem selectedItem) {
                Object data = selectedItem.getData(GALLERY_DATA_KEY);
                if (data instanceof TileItemData) {
                    tileSelectionListenerData.itemSelected((TileItemData) data);
                }
            }

            @Override
            public void categorySelected(@NonNull TileCategory selectedCategory) {
                Object data = selectedCategory.getData(GALLERY_DATA_KEY);
                if (data instanceof TileCategoryData) {
                    tileSelectionListenerData.categorySelected((TileCategoryData) data);
                }
            }

            @Override
            public void itemMenuSelected(@NonNull TileItem selectedItem) {
                Object data = selectedItem.getData(GALLERY_DATA_KEY);
                if (data instanceof TileItemData) {
                    tileSelectionListenerData.itemMenuSelected((TileItemData) data, selectedItem.getControls());
                }
            }

        });
    }

    /**
     * Existing widgets keep their old labels until refresh. Sorting uses the new provider only on
     * the next setInput.
     */
    public void setLabelProvider(@NonNull ITileLabelProvider iTileLabelProvider) {
        this.tileLabelProvider = iTileLabelProvider;
    }

    /**
     * Refresh all the controls and layout this {@link TileViewer}.<br>
     * All the classes implementing the {@link ITileLabelProvider} or the {@link ITileFilter} should update their
     * internal fields before invoking this method.
     */
    public void refresh() {
        // Updates every tile, including decorator and filter visibility, and every category header
        // in place, then lays out the top composite. It neither adds nor removes tiles, and it
        // does not resort them.
        for (TileGroup tileGroup : groups) {
            for (Control control : tileGroup.getChildren()) {
                if (control instanceof TileItems) {
                    refreshItems(((TileItems) control).getItems());
                }
                if (control instanceof TileCategory) {
                    updateCategory(tileLabelProvider, (TileCategory) control);
                }
            }
        }
        tilesComposite.layout();
    }

    /**
     * Disposal is checked at each level because this runs later from asyncExec, by which time a
     * newer setInput may have disposed the widgets.
     */
    public void refreshDecoratorsOnly() {
        for (TileGroup tileGroup : groups) {
            if (!tileGroup.isDisposed()) {
                for (Control control : tileGroup.getChildren()) {
                    if (control instanceof TileItems && !control.isDisposed()) {
                        ((TileItems) control).getItems().forEach(tileItem -> {
                            if (!tileItem.isDisposed()) {
                                TileViewer.updateItemDecorator(tileLabelProvider, tileItem);
                            }
                        });
                    }
                }
            }
        }
    }

    public void refreshItems(@NonNull List<@NonNull TileItem> tileItems) {
        for (TileItem tileItem : tileItems) {
            // Each tile receives the full update, including its decorator and filter visibility,
            // but no layout of the top composite.
            updateItem(tileLabelProvider, tileItem, true);
        }
    }

    public void setFilter(@Nullable ITileFilter filter) {
        // Only stores the filter. Tiles are shown or hidden on the next refresh or rebuild.
        this.filter = filter;
    }

    public @NonNull Control getControl() {
        // The returned control is the bordered composite that holds every group, and it is what
        // callers place in their layout.
        return this.tilesComposite;
    }

    /**
     * @return <code>true</code> if the empty categories are being displayed; <code>false</code> otherwise
     */
    public boolean isShowEmptyCategory() {
        return showEmptyCategory;
    }

    public void setShowEmptyCategory(boolean showEmptyCategory) {
        // Like the filter, this does not touch existing widgets and matters only when create runs
        // again.
        this.showEmptyCategory = showEmptyCategory;
    }

}
