/*
 * Builds the Eclipse page layout for the DDR tool. The configuration tree view sits left of the
 * editor area and the problems view is stacked below it. The sources, registers and dashboard
 * views are tabs in a folder on the right. The registers view is left out for the UCT product.
 * getDefinedViewIDs lists the same views under the same condition, so the two methods must change
 * together.
 */
package com.ralvelor.swtools.ddr.perspective;

import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 * DDRPerspective represents the perspective of DDRTool
 *
 */
public class DDRPerspective extends ToolsBasePerspective {
    public static final String ID = "com.ralvelor.swtools.ddr.perspective";

    private static final String MAIN_FOLDER = "mainPart";
    private static final String SOURCE_FOLDER = "rightPart";

    private static final float PERCENTAGE_75 = 0.75f;

    public DDRPerspective() {
        super();
    }

    @Override
    public void createInitialLayout(final IPageLayout layout) {
        // The base layout is set up first, and then the DDR folders are added on top of it.
        super.createInitialLayout(layout);
        this.defineLayout(layout);
    }

    public void defineLayout(final IPageLayout layout) {

        final String editorArea = layout.getEditorArea();
        // Splits the editor area's space by the 0.75 ratio, placing the main folder on its left.
        final IFolderLayout mainFolder = layout.createFolder(DDRPerspective.MAIN_FOLDER, IPageLayout.LEFT,
                DDRPerspective.PERCENTAGE_75, editorArea);
        mainFolder.addView("com.ralvelor.swtools.ddr.views.ConfigurationTreeView");

        final IFolderLayout sourcesFolder = layout.createFolder(DDRPerspective.SOURCE_FOLDER, IPageLayout.RIGHT,
                0.2f, editorArea);
        sourcesFolder.addView("com.ralvelor.swtools.framework.SourcesView");

        // Uses the tree view's id as the reference part, so the tree view has to be added before
        // this line.
        layout.addView("com.ralvelor.swtools.validation.problems.view", IPageLayout.BOTTOM, 0.75f,
                "com.ralvelor.swtools.ddr.views.ConfigurationTreeView");

        // For the UCT product no registers view is added.
        if (!SwToolsProduct.isUctProduct()) {
            sourcesFolder.addView("com.ralvelor.swtools.framework.RegistersView");
        }

        // Added last, so it becomes the final tab in the right-hand folder.
        sourcesFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
    }

    @Override
    public List<String> getDefinedViewIDs() {
        // Must stay in line with the views defineLayout adds, including the UCT condition on the
        // registers view.
        List<String> ids = new ArrayList<>();
        ids.add("com.ralvelor.swtools.ddr.views.ConfigurationTreeView");
        ids.add("com.ralvelor.swtools.framework.SourcesView");
        if (!SwToolsProduct.isUctProduct()) {
            ids.add("com.ralvelor.swtools.framework.RegistersView");
        }
        ids.add("com.ralvelor.swtools.validation.problems.view");
        ids.add("com.ralvelor.swtools.dashboard.DashboardView");

        return ids;
    }
}
