/*
 * Defines the Eclipse perspective for the QuadSPI tool. It names the three views it uses and
 * places them around the editor area, on top of the layout that the base perspective builds first.
 */
package com.ralvelor.swtools.quadspi.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

@NonNullByDefault
public class QuadSPIPerspective extends ToolsBasePerspective {

    public static final String ID = "com.ralvelor.swtools.quadspi.perspective";

    /**
     * Returns a new list on each call, holding the same view IDs that createInitialLayout places.
     */
    public @NonNull List<@NonNull String> getDefinedViewIDs() {
        List<String> viewList = new ArrayList<>();
        viewList.add("com.ralvelor.swtools.quadspi.views.QuadSPIView");
        viewList.add("com.ralvelor.swtools.validation.problems.view");
        viewList.add("com.ralvelor.swtools.dashboard.DashboardView");
        return viewList;
    }

    @Override
    public void createInitialLayout(IPageLayout layout) {
        super.createInitialLayout(layout);
        String editorArea = layout.getEditorArea();
        layout.addView("com.ralvelor.swtools.quadspi.views.QuadSPIView", IPageLayout.TOP, 0.8f, editorArea);

        // The dashboard and problems views share one tabbed folder below the editor area, while
        // the QuadSPI view sits above it.
        IFolderLayout sharedFolder = layout.createFolder("sharedLayout", IPageLayout.BOTTOM, 0.2f, editorArea);
        sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
        sharedFolder.addView("com.ralvelor.swtools.validation.problems.view");
    }
}
