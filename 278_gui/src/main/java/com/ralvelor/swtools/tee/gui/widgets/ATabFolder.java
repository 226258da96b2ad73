/*
 * Builds a nested CTabFolder tree from the names a subclass returns, and moves one shared content
 * composite under whichever deepest tab is selected. updateFolder rebuilds the folder only when
 * the names change, restoring the prior selection by its path of tab texts. It then always calls
 * updateSelectedTab, which fills in missing selections, re-attaches the container and reports the
 * selected index at each level to updateTab. A user selection on any level runs the same path. An
 * empty name list leaves no folder at all.
 */
package com.ralvelor.swtools.tee.gui.widgets;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

/**
 *
 * Abstract tabFolder class, to be extended by other tab folder subclasses for handling dynamic programmatic tab folder
 * creation or deletion. SubClasses must implement getTabNames() method depending on the passed folder elements.
 *
 */
public abstract class ATabFolder {

    /**
     * Each tab item's test ID is this prefix followed by the tab's text.
     */
    public static final String TAB_FOLDER_PREFIX_TEST_ID = "tab_folder_";
    /**
     * Null until updateFolder sees a non-empty name list, and again after the names become empty.
     */
    @Nullable
    private CTabFolder tabFolder;
    /**
     * Created once and re-parented across rebuilds instead of being recreated.
     */
    private final Composite tabContainer;
    private final Composite parentComposite;
    /** Maintain a list of the tab names for comparing and updating */
    private Collection<StructuredName> tabNames;
    private static final int DEFAULT_TAB_SELECTION_INDEX = 0;

    protected ATabFolder(Composite parentComposite) {
        this.parentComposite = parentComposite;
        this.tabContainer = new Composite(parentComposite, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(tabContainer);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(tabContainer);
        tabNames = new ArrayList<>();
    }

    /**
     * Returns 0 when no folder exists. Otherwise it returns only the top-level index, which SWT
     * gives as -1 if nothing is selected.
     */
    public int getSelectedTabIndex() {
        return tabFolder != null ? tabFolder.getSelectionIndex() : DEFAULT_TAB_SELECTION_INDEX;
    }

    protected Composite getTabContainer() {
        return tabContainer;
    }

    /** override in order to add the tab names to be displayed */
    protected abstract Collection<StructuredName> getTabNames();

    /**
     * Attaches only to the current top-level folder. A rebuild in updateFolder creates a new
     * folder without it, and the call does nothing when no folder exists.
     */
    public void addTabFolderSelectionListener(SelectionListener selectionListener) {
        if (tabFolder != null) {
            tabFolder.addSelectionListener(selectionListener);
        }
    }

    public void updateFolder() {
        /** Update the CTabFolder by creating or deleting item tabs as needed */
        Collection<StructuredName> newTabNames = new ArrayList<>(getTabNames());
        // Both sides are ArrayLists, so this is an order-sensitive, element-wise List comparison.
        if (!tabNames.equals(newTabNames)) {
            // Captured before disposal as a text path, e.g. ["A","B"], and re-applied to the new
            // folder wherever those names still exist.
            List<String> selections = getTabSelections();
            CTabFolder tabFolderLoc = tabFolder;
            if (tabFolderLoc != null) {
                // This is important, the tab container must not be disposed with the tab folder otherwise it looses its
                // user data and its layout
                tabContainer.setParent(parentComposite);
                tabFolderLoc.dispose();
                tabFolder = null;
                tabContainer.requestLayout();
            }
            // With no names, tabFolder stays null and the container remains under parentComposite.
            if (!newTabNames.isEmpty()) {
                tabFolder = createTabFolder(parentComposite, newTabNames);
            }
            tabNames = newTabNames;
            setTabSelections(selections);
        }
        // There is always something to update, even when the folder items are unchanged, in this case users may have
        // changed the configuration
        updateSelectedTab();
    }

    /**
     * Returns null for leaf items, whose control is either absent or the tab container.
     */
    private static @Nullable CTabFolder getSubFolder(CTabItem tabItem) {
        CTabFolder folder = null;
        Control control = tabItem.getControl();
        if (control instanceof CTabFolder) {
            folder = (CTabFolder) control;
        }
        return folder;
    }

    /**
     * Force-select the first item in each folder level that has no selection and return the deepest selected item.
     */
    public @Nullable CTabItem ensureAllTabLevelsSelected() {
        // Example: nothing is selected at the top, so item 0 is forced; if its control is a
        // sub-folder, the loop repeats there. Every folder built by createTabFolder has at least
        // one item, so the forced selection yields an item.
        CTabFolder currentFolder = tabFolder;
        CTabItem currentItem = null;
        while (currentFolder != null) {
            currentItem = currentFolder.getSelection();
            if (currentItem == null) {
                currentFolder.setSelection(DEFAULT_TAB_SELECTION_INDEX);
                currentItem = currentFolder.getSelection();
            }
            if (currentItem != null) {
                currentFolder = getSubFolder(currentItem);
            } else {
                assert false;
            }
        }
        return currentItem;
    }

    /**
     * Returns true only when the path ends on a leaf item. It returns false when no folder exists,
     * a name is missing, or the names run out at a folder level; for example, ["A"] where A holds
     * a sub-folder selects A and returns false.
     */
    public boolean setTabSelections(List<String> namesRef) {
        CTabFolder currentFolder = tabFolder;
        if (currentFolder == null) {
            return false;
        }
        CTabItem selectedItem = null;
        for (String name : namesRef) {
            selectedItem = getTabItem(currentFolder, name);
            if (selectedItem == null) {
                break;
            }
            currentFolder.setSelection(selectedItem);
            Control control = selectedItem.getControl();
            if (!(control instanceof CTabFolder)) {
                return true;
            }
            currentFolder = (CTabFolder) control;
        }
        return false;
    }

    private static @Nullable CTabItem getTabItem(CTabFolder folder, String requestedItemName) {
        // With duplicate texts, the first matching item wins.
        for (CTabItem item : folder.getItems()) {
            if (requestedItemName.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    public List<CTabItem> getSelectionTabs() {
        // Ordered from the top level down, stopping at a leaf or at a level with no selection.
        List<CTabItem> items = new ArrayList<>();
        CTabFolder currentTabFolder = tabFolder;
        if (currentTabFolder != null) {
            CTabItem selection = currentTabFolder.getSelection();
            while (selection != null) {
                items.add(selection);
                Control control = selection.getControl();
                if (!(control instanceof CTabFolder)) {
                    break;
                }
                currentTabFolder = (CTabFolder) control;
                selection = currentTabFolder.getSelection();
            }
        }
        return items;
    }

    public List<String> getTabSelections() {
        return getSelectionTabs().stream()
                                    .map(Item::getText)
                                    .collect(Collectors.toList());
    }

    public int[] getAllSelectedTabIndexes() {
        // Each entry is the index within that item's own folder; [1, 0] means the second top tab
        // and its first sub-tab.
        return getSelectionTabs().stream().mapToInt(m -> m.getParent().getSelectionIndex()).toArray();
    }

    /**
     * Recursive: items with sub-names get a nested folder as their control, and leaves get none
     * until linkTabContainerWithItem. Every level has its own listener, so a click at any depth
     * re-runs updateSelectedTab.
     */
    private CTabFolder createTabFolder(Composite composite, Collection<StructuredName> names) {
        CTabFolder tabFolderLoc = new CTabFolder(composite, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(tabFolderLoc);
        GridLayoutFactory.fillDefaults().applyTo(tabFolderLoc);
        tabFolderLoc.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                updateSelectedTab();
            }
        });

        for (StructuredName tabName : names) {
            CTabItem item = new CTabItem(tabFolderLoc, SWT.NONE);
            String name = tabName.getName();
            SWTFactoryProxy.INSTANCE.setTestId(item, TAB_FOLDER_PREFIX_TEST_ID + name);
            item.setText(name);
            if (!tabName.getSubNames().isEmpty()) {
                item.setControl(createTabFolder(tabFolderLoc, tabName.getSubNames()));
            }
        }

        return tabFolderLoc;
    }

    public void updateSelectedTab() {
        // Order matters: every level is given a selection first, so the indexes read next are
        // valid rather than -1.
        linkTabContainerWithItem(ensureAllTabLevelsSelected());
        updateTab(getAllSelectedTabIndexes());
    }

    /** Attach the tab container to the selected tab item */
    protected void linkTabContainerWithItem(@Nullable CTabItem item) {
        if (item != null) {
            // The container is re-parented before setControl because SWT rejects a tab item
            // control whose parent is not the item's folder.
            tabContainer.setParent(item.getParent());
            item.setControl(tabContainer);
        }
    }

    /**
     * Receives one index per selected level, from the top level down.
     */
    protected abstract void updateTab(int... indexes);

    protected Composite getParentComposite() {
        return parentComposite;
    }

}
