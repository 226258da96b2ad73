/*
 * Builds the recently opened configuration files section of a menu from the file names stored in
 * KEPreferences, one menu item per name, after a separator. Choosing an item first offers to save
 * a dirty shared configuration, then opens the chosen file. It then switches to the perspective
 * stored for that file, if any.
 */
package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.List;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class RecentConfigFilesMenuItems extends ContributionItem {

    /**
     * Create a contribution item with a system-generated ID.
     */
    public RecentConfigFilesMenuItems() {
        super();
    }

    /**
     * Create a contribution item with the given ID string.
     * 
     * @param id the contribution item ID, or <code>null</code> for a
     *            system-generated ID
     */
    public RecentConfigFilesMenuItems(@Nullable String id) {
        super(id);
    }

    /**
     * Returning true marks the item as dynamic, so JFace calls fill again whenever the menu is
     * rebuilt, and the list tracks the current preferences instead of the list at creation time.
     */
    @Override
    public boolean isDynamic() {
        return true;
    }

    /**
     * Inserts at consecutive positions starting at index. For example, index 3 with two stored
     * names gives the separator at 3 and the files at 4 and 5. An empty list adds nothing, not
     * even the separator.
     */
    @Override
    public void fill(Menu mainMenu, int index) {

        List<@NonNull String> fileNames = KEPreferences.getRecentConfigFileNames();

        if(!fileNames.isEmpty()) {
            // Add separator
            new MenuItem(mainMenu, SWT.SEPARATOR, index++);
            for(String fileName : fileNames) {
                assert mainMenu != null;
                addFileNameMenuItem(fileName, mainMenu, index++);
            }
        }
    }

    /**
     * Each item keeps its own fileName in the listener closure, so selecting an item opens exactly
     * the file whose name is its label.
     */
    private static void addFileNameMenuItem(@NonNull String fileName, @NonNull Menu toolsMenu, int index) {
        MenuItem menuItemTool = new MenuItem(toolsMenu, SWT.NONE, index);
        menuItemTool.setText(fileName);

        menuItemTool.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                Display display = e.display;
                // Without a display or an active shell, the selection does nothing, because the
                // save prompt and the open call both need a parent shell.
                Shell shell = display != null ? display.getActiveShell() : null;
                if(shell != null) {
                    // A save prompt is shown only for a dirty shared configuration. If the user
                    // cancels it, the method returns before opening, so unsaved work is not
                    // replaced.
                    if(SWToolsPlatform.getSharedConfigurationSingleton().isDirty() && (ConfigurationUtils
                            .saveDirtyConfiguration(shell, null, null, true) == SWT.CANCEL)) {
                        return;
                    }
                    ConfigurationUtils.openConfiguration(shell, fileName, ConfigurationUtils.OpenAction.OPEN_CMD);

                    // The stored perspective is switched only when one is recorded for this file
                    // and it is not already active. The switch runs as a UI job rather than inline
                    // in the selection handler.
                    String perspectiveId = KEPreferences.getPerspectiveForMex(fileName);
                    if(perspectiveId != null && !PerspectivesHelper.isPerspectiveActive(perspectiveId)) {
                        // If the perspective is not active activate it.
                        UIJobHelper.runUIJobSystem(() -> Application.setSelectedPerspective(perspectiveId));
                    }
                }
            }

        });
    }
}
