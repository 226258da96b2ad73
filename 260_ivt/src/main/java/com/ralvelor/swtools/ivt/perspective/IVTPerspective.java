package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 * The perspective class of IVT
 */
public class IVTPerspective extends ToolsBasePerspective {
    /** Base ID for the IVT perspective */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.ivt.perspective"; //$NON-NLS-1$
    
    /**
     * This list must stay in step with createInitialLayout. The dashboard is left out under RAP in
     * both places.
     */
    @Override
    public @NonNull List<@NonNull String> getDefinedViewIDs() {
        List<@NonNull String> viewList = new ArrayList<>();
        viewList.add("com.ralvelor.swtools.ivt.views.IVTView"); //$NON-NLS-1$
        viewList.add("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
        // do not open the dashboard when running on rap
        if (!Rap.isActive()) {
            viewList.add("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
        }
        return viewList;
    }
    
    @Override
    public void createInitialLayout(IPageLayout layout) {
        super.createInitialLayout(layout);
        String editorArea = layout.getEditorArea();
        layout.addView("com.ralvelor.swtools.ivt.views.IVTView", IPageLayout.TOP, 0.8f, editorArea); //$NON-NLS-1$
        // Dashboard and problems views share one folder below the editor area. Under RAP the
        // problems view is the only tab in it.
        IFolderLayout outputFolder = layout.createFolder("sharedLayout", IPageLayout.BOTTOM, 0.2f, editorArea);//$NON-NLS-1$
        // do not show the dashboard when running on rap
        if (!Rap.isActive()) {
            outputFolder.addView("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
        }
        // The problems view is added in both modes, after the dashboard when that is present.
        outputFolder.addView("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
    }
}
