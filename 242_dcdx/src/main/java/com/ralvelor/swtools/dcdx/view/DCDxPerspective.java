/*
 * Defines the DCDx window layout on top of the base layout. The DCDx view goes in a folder left of
 * the editor area, and the dashboard, sources and registers views share a folder on its right with
 * the problems view below them. getDefinedViewIDs lists the view IDs belonging to this
 * perspective, including the user log view, which the layout does not place.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class DCDxPerspective extends ToolsBasePerspective {

    /** The Perspective id */
    public static final String ID = "com.ralvelor.swtools.dcdx.perspective";

    /** Identifiers for the various folders being created */
    private static final String MAIN_FOLDER = "mainPart";
    private static final String SHARED_FOLDER = "sharedPart";

    private static final float ONE_QUARTER_RATIO = 0.25f;
    private static final float THREE_QUATERS_RATIO = 0.75f;

    @Override
    public void createInitialLayout(final IPageLayout layout) {
        super.createInitialLayout(layout);
        defineLayout(layout);
    }

    public void defineLayout(final IPageLayout layout) {
        final String editorArea = layout.getEditorArea();

        // In a left/right split the left part gets the ratio, so the main folder takes three
        // quarters of the editor area's space.
        IFolderLayout mainFolder = layout.createFolder(MAIN_FOLDER, IPageLayout.LEFT, 0.75f, editorArea);
        mainFolder.addView("com.ralvelor.swtools.dcdx.DCDxView");

        // This splits the remaining editor area again: the editor area on the left keeps a quarter
        // and this folder gets the other three quarters.
        IFolderLayout sharedFolder = layout.createFolder(SHARED_FOLDER, IPageLayout.RIGHT, 0.25f, editorArea);

        sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
        sharedFolder.addView("com.ralvelor.swtools.framework.SourcesView");
        sharedFolder.addView("com.ralvelor.swtools.framework.RegistersView");
        // Placed relative to the folder holding the sources view; the top part keeps three
        // quarters and the problems view gets the bottom quarter.
        layout.addView("com.ralvelor.swtools.validation.problems.view", IPageLayout.BOTTOM, THREE_QUATERS_RATIO, "com.ralvelor.swtools.framework.SourcesView");

        // add placeholders
        addCheatSheetViewPlaceholder(layout);
        addConsoleViewPlaceholder(layout);
    }

    @NonNull
    @Override
    public List<String> getDefinedViewIDs() {
        // The double-brace initializer fills an anonymous ArrayList subclass, hence the
        // serialVersionUID, and the result is wrapped as unmodifiable.
        return CollectionsUtils.unmodifiableList(new ArrayList<@NonNull String>() {
            /** Serial  */
            private static final long serialVersionUID = 1L;

            {
                add("com.ralvelor.swtools.dcdx.DCDxView");
                add("com.ralvelor.swtools.framework.SourcesView");
                add("com.ralvelor.swtools.framework.RegistersView");
                add("com.ralvelor.swtools.utils.logging.UserLogView");
                add("com.ralvelor.swtools.validation.problems.view");
                add("com.ralvelor.swtools.dashboard.DashboardView");
            }
        });
    }

}
