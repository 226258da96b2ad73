/*
 * Supplies a menu of radio items, one for each registered product whose perspective is registered,
 * for switching between tools. getContributionItems returns a single nested Contribution. Its fill
 * method walks the sorted product list, creates an item with a small icon and the product name for
 * each product, and checks the item whose name equals Application.getSelectedTool(). Choosing an
 * item calls Application.setSelectedTool and logs a "toolswitch" user action with the shared
 * configuration UUID and the product id.
 */
package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * Tool Select Class
 * 
 * This is the class for creating the switch tool on the toolbar.
 */
public class ToolSelect extends CompoundContributionItem {

    private static class Contribution extends ContributionItem {

        public Contribution() {}

        @Override
        public void fill(Menu mainMenu, int index) {
            assert mainMenu != null;
            // Read once before the loop, so every item is compared against the same selection.
            // selectedTool.equals requires this value to be non-null.
            final String selectedTool = Application.getSelectedTool();
            // Create menu for each tool
            SwToolsProductConfiguration.getRegisteredProductsSorted().stream().filter(tl ->
            {
                // Products whose perspective is not registered get no menu item at all.
                return PerspectivesHelper.isPerspectiveRegistered(tl.getPerspectiveID());
            }).forEach(tool ->
            {
                MenuItem menuItem = createToolMenu(tool, mainMenu);
                // Matching is by product name, not by id or object identity.
                if(menuItem != null && selectedTool.equals(tool.getProductName())) {
                    menuItem.setSelection(true);
                }
            });
        }

        /**
         * Tries to load small 16x16 icon version for the small icons used in this menu.
         * If small icon does not exist, then load given icon file.
         */
        static @Nullable Image getToolSmallIcon(@Nullable String iconLocation) {
            if(iconLocation == null) {
                return null;
            }
            // For example, tool32.png is first tried as tool16.png, and the 16 version is returned
            // when it loads.
            if(iconLocation.endsWith("32.png")) { //$NON-NLS-1$
                // we check defined 16x16 version of the icon, if exists, then use it
                Image small16 =
                        UtilsImage.getCachedImage(iconLocation.replace("32.png", //$NON-NLS-1$
                                "16.png"), //$NON-NLS-1$
                                false);
                if(small16 != null) {
                    return small16;
                }
            }
            // Reached when the name has no 32.png suffix or when no 16 version loads. The same
            // false flag is passed for both lookups.
            return UtilsImage.getCachedImage(iconLocation, false);
        }

        private static @Nullable MenuItem createToolMenu(@NonNull SwToolsProduct tool, @NonNull Menu toolsMenu) {

            MenuItem menuItemTool = null;
            String toolName = tool.getProductName();

            Image toolMenuIcon = getToolSmallIcon(tool.getIconLocation());
            menuItemTool = new MenuItem(toolsMenu, SWT.RADIO);
            // A null image from getToolSmallIcon is passed straight to setImage, which in SWT
            // leaves the item without an image.
            menuItemTool.setImage(toolMenuIcon);
            menuItemTool.setText(toolName);

            menuItemTool.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // In a radio group, SWT sends a selection event both to the item being
                    // unchecked and to the newly checked one. Returning early for the unchecked
                    // item avoids a second tool switch and a duplicate analytics entry.
                    if(!((MenuItem) e.widget).getSelection()) {
                        return;
                    }
                    Application.setSelectedTool(tool);
                    logAnalytics(tool);
                }
            });
            return menuItemTool;
        }


        protected static void logAnalytics(@NonNull SwToolsProduct tool) {
            // The shared configuration is fetched on every call, so the UUID sent is whatever the
            // singleton holds at that moment.
            ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
            SWToolsPlatform.getAnalytics().logUserAction(configuration.getUUID(), "command", "toolswitch", //$NON-NLS-1$ //$NON-NLS-2$
                    tool.getProductId());
        }

    }

    @Override
    protected IContributionItem[] getContributionItems() {
        return new IContributionItem[] { new Contribution() };
    }

}
