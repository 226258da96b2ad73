/*
 * Eclipse view that hosts an AccessOverviewGui and keeps it in step with the TeeController.
 * createPartControl builds the GUI with a provider made from the current profile and restores the
 * stored header grouping. It then subscribes to controller events 1 and 2 and adds a drop-down
 * toolbar action for the grouping. Event notifications only request a refresh; refreshWhenShown
 * later rebuilds the provider for event 1 and just redraws for event 2. The grouping choice is
 * saved under a storage key and read back when the view and the menu are built.
 */
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.master_slave.GroupByOption;
import com.ralvelor.swtools.tee.gui.memorymap.internal.SecurityPeripheralMemoryMapProviderFactory;
import com.ralvelor.swtools.tee.gui.security_peripheral.ITabFolderProvider;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.view.RefreshableToolView;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;

public class AccessOverviewView extends RefreshableToolView<Integer> {

    public static final String ID = "com.ralvelor.swtools.tee.gui.view.accessOverviewView";

    final StorageHelper storageHelper;

    private static final String STORAGE_PREFIX = "TEE_ACCESS_OVERVIEW";
    
    /**
     * Null until createPartControl assigns it; the menu handlers require it non-null, which holds
     * because the toolbar is added only after the assignment.
     */
    @Nullable AccessOverviewGui gui = null;
    
    /**
     * Used when no grouping id has been stored, both for the first header grouping and for the
     * radio item checked in the menu.
     */
    static final GroupByOption defaultGroupingOption = GroupByOption.GROUP_BY_SECURITY;


    public AccessOverviewView() {
        storageHelper  = new StorageHelper(7);
    }

    @Override
    public void createPartControl(@Nullable Composite parent) {
        // A null parent leaves gui null, so later refreshes return early.
        if (parent == null) {
            return;
        }
        
        super.createPartControl(parent);
        Composite mainComposite = createDefaultComposite(parent);
        mainComposite.setLayout(new FillLayout());
        AccessOverviewGui guiLoc = AccessOverviewGui.create(mainComposite, getProvider());
        this.gui = guiLoc;
        // Reads the stored id, falling back to the default's id, and maps it back to a
        // GroupByOption.
        GroupByOption groupBy = GroupByOption.fromId(storageHelper.loadInt(GroupByAction.STORAGE_ID_GROUP_BY, defaultGroupingOption.getId()));
        
        TeeController controller = TeeController.getInstance();
        
        guiLoc.setHeaderGrouping(groupBy);

        // Redraws the folder so the restored grouping shows, since the GUI's constructor already
        // filled it once before the grouping was set.
        guiLoc.updateFolder();
        
        
        // Listeners only request a refresh tagged with the event number; the actual work happens
        // in refreshWhenShown.
        IEventListener settingChangeListener = e -> askForRefresh(2);
        IEventListener changeListener = e -> askForRefresh(1);
        
        controller.addListener(2, settingChangeListener);
        controller.addListener(1, changeListener);
        
        addRegisteredListener(settingChangeListener, controller);
        addRegisteredListener(changeListener, controller);

        // Built last so that gui is already set before any menu handler can run.
        createToolbarButtons();
    }

    @Override
    protected String getViewId() {
        return ID;
    }

    @Override
    protected void refreshWhenShown(Set<Integer> events) {
        
        // The set must be non-empty. The smallest number wins: for {1, 2}, event 1 is handled, and
        // that path also does the redraw that event 2 alone would do.
        Integer eventToHandle = Collections.min(events);
        
        AccessOverviewGui guiLoc = this.gui;
        if (guiLoc == null) {
            return;
        }
        
        // Event 2 keeps the current provider; any other event, such as 1, first builds a fresh
        // provider from the current profile.
        switch (eventToHandle) {
            case 2:
                break;
            default:
                updateProvider(guiLoc);
                break;
        }
        softRefresh();

    }
    
    private void softRefresh() {
        AccessOverviewGui guiLoc = this.gui;
        if (guiLoc != null) {
            guiLoc.updateFolder();
        }
    }

    /**
     * Returns a new provider on each call, built from the controller's current profile.
     */
    public static ITabFolderProvider getProvider() {
        return SecurityPeripheralMemoryMapProviderFactory.createForOverview(TeeController.getInstance().getProfile());
    }

    private static void updateProvider(AccessOverviewGui gui) {
        gui.setTabFolderProvider(getProvider());
    }

    private void createToolbarButtons() {
        IViewSite viewSite = getViewSite();

        IActionBars actionBars = viewSite.getActionBars();
        // Assumes the view's toolbar manager is a ToolBarManager; a null result is logged and
        // trips the assertion when assertions are enabled.
        ToolBarManager toolBar = (ToolBarManager) actionBars.getToolBarManager();

        GroupByAction dropDown = new GroupByAction();

        if (toolBar != null) {
            toolBar.add(dropDown);
        } else {
            LOGGER.severe("Cannot create buttons in toolbar, as toolbar manager cannot be obtained");
            assert false;
        }
    }
    
    /**
     * Toolbar button with a drop-down of two radio items that choose how the grid headers are
     * grouped; the menu is built once, on first request, and released in dispose.
     */
    class GroupByAction extends Action implements IMenuCreator {

        static final String STORAGE_ID_GROUP_BY = STORAGE_PREFIX + "_GROUP_BY";
        
        @Nullable private Menu menu;

        GroupByAction() {
            super(Messages.get().AccessOverview_GroupBy_Options_Label, IAction.AS_DROP_DOWN_MENU);
            setImageDescriptor(ToolsImages.getImageDescriptor("views/access_overview_group_by.png"));
            setMenuCreator(this);
        }

        @Override
        public void dispose() {
            if (menu != null) {
                menu.dispose();
                menu = null;
            }
        }

        @Override
        public void runWithEvent(@Nullable Event event) {
            // Acts only for a click on the tool item itself, opening the same menu the drop-down
            // arrow shows.
            if (!(event != null && event.widget instanceof ToolItem)) {
                return;
            }
            ToolItem toolItem = (ToolItem) event.widget;
            Control control = toolItem.getParent();
            Menu localMenu = getMenu(control);
            if (localMenu == null || control == null) {
                return;
            }

            Rectangle bounds = toolItem.getBounds();
            // Bottom-left corner of the item, converted to display coordinates so the menu opens
            // just below the button.
            Point topLeft = new Point(bounds.x, bounds.y + bounds.height);
            localMenu.setLocation(control.toDisplay(topLeft));
            localMenu.setVisible(true);
        }


        /**
         * Checks the item whose id matches and unchecks the rest; does nothing before the menu
         * exists.
         */
        void selectOption(int selectionId) {
            if (menu != null) {
                for (MenuItem item : menu.getItems()) {
                    item.setSelection(item.getID() == selectionId);
                }
            }
        }

        @Override
        public @Nullable Menu getMenu(@Nullable Control parent) {
            if (menu == null) {
                menu = new Menu(parent);

                
                MenuItem groupBySecurity = new MenuItem(menu, SWT.RADIO);
                groupBySecurity.setText(Messages.get().AccessOverview_GroupBy_Option_Security);
                groupBySecurity.setID(GroupByOption.GROUP_BY_SECURITY.getId());
                MenuItem groupByMasters = new MenuItem(menu, SWT.RADIO);
                groupByMasters.setText(Messages.get().AccessOverview_GroupBy_Option_Masters);
                groupByMasters.setID(GroupByOption.GROUP_BY_MASTERS.getId());
                groupBySecurity.addSelectionListener(new SelectionListener() {
                    @Override
                    public void widgetSelected(@Nullable SelectionEvent e) {
                        // A radio change also fires for the item being unchecked, so only the
                        // newly checked item acts.
                        if (!groupBySecurity.getSelection()) {
                            return;
                        }
                        // Saves the choice, syncs the radio state, applies the grouping and
                        // refreshes only the selected tab.
                        storageHelper.saveInt(STORAGE_ID_GROUP_BY, groupBySecurity.getID());
                        selectOption(groupBySecurity.getID());
                        AccessOverviewGui guiLoc = Objects.requireNonNull(gui);
                        guiLoc.setHeaderGrouping(GroupByOption.GROUP_BY_SECURITY);
                        guiLoc.updateSelectedTab();
                    }

                    @Override
                    public void widgetDefaultSelected(@Nullable SelectionEvent e) {
                    }
                });
                groupByMasters.addSelectionListener(new SelectionListener() {
                    @Override
                    public void widgetSelected(@Nullable SelectionEvent e) {
                        if (!groupByMasters.getSelection()) {
                            return;
                        }
                        // Same steps as the security item, applied to grouping by masters.
                        storageHelper.saveInt(STORAGE_ID_GROUP_BY, groupByMasters.getID());
                        selectOption(groupByMasters.getID());
                        AccessOverviewGui guiLoc = Objects.requireNonNull(gui);
                        guiLoc.setHeaderGrouping(GroupByOption.GROUP_BY_MASTERS);
                        guiLoc.updateSelectedTab();
                    }

                    @Override
                    public void widgetDefaultSelected(@Nullable SelectionEvent e) {
                    }
                });


                
                // Checks the item matching the stored grouping when the menu is first built; an id
                // matching neither item leaves both unchecked.
                int storedSelection = storageHelper.loadInt(STORAGE_ID_GROUP_BY, defaultGroupingOption.getId());
                selectOption(storedSelection);
            }
            return menu;
        }

        @Override
        public @Nullable Menu getMenu(@Nullable Menu parent) {
            // No form of this menu is offered as a cascading submenu.
            return null;
        }
    }
}
