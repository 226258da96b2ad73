/*
 * Defines the IVT workbench perspective: which views it offers and where they sit around the
 * editor area. When Rap reports an active session, the dashboard view is left out of both the view
 * list and the layout, so the two methods must change together.
 */
package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 * IVT Tool Perspective.
 */
public class IVTPerspective extends ToolsBasePerspective {

    public static final String ID = "com.ralvelor.swtools.ivt.perspective"; //$NON-NLS-1$

    private static final String IVT_VIEW_ID = "com.ralvelor.swtools.ivt.views.IVTView"; //$NON-NLS-1$
    private static final String PROBLEMS_VIEW_ID = "com.ralvelor.swtools.validation.problems.view"; //$NON-NLS-1$
    private static final String DASHBOARD_VIEW_ID = "com.ralvelor.swtools.dashboard.DashboardView"; //$NON-NLS-1$

    @Override
    public @NonNull List<@NonNull String> getDefinedViewIDs() {

        // A new list is built on each call, so a caller can change it without affecting later
        // calls.
        List<@NonNull String> viewList = new ArrayList<>();
        viewList.add(IVT_VIEW_ID);
        viewList.add(PROBLEMS_VIEW_ID);
        if (!Rap.isActive()) {
            viewList.add(DASHBOARD_VIEW_ID);
        }

        return viewList;
    }

    @Override
    public void createInitialLayout(IPageLayout layout) {
        super.createInitialLayout(layout);

        String editorArea = layout.getEditorArea();
        // The IVT view goes above the editor area, and the shared folder created below holds the
        // remaining views as tabs.
        layout.addView(IVT_VIEW_ID, IPageLayout.TOP, 0.8f, editorArea);

        IFolderLayout sharedFolder = layout.createFolder("sharedLayout", IPageLayout.BOTTOM, 0.2f, editorArea); //$NON-NLS-1$
        if (!Rap.isActive()) {
            sharedFolder.addView(DASHBOARD_VIEW_ID);
        }
        sharedFolder.addView(PROBLEMS_VIEW_ID);
    }
}
