/*
 * Defines the GTM perspective by declaring five view IDs and building an initial page layout. The
 * layout places the two GTM views in a folder left of the editor area, and the dashboard, sources
 * and problems views in a folder to its right. The same five IDs appear in both methods, so adding
 * or renaming a view means changing both.
 */
package com.ralvelor.swtools.gtm.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 * GTM Tool perspective
 * 
 */
public class GtmPerspective extends ToolsBasePerspective {

  /** Perspective ID */
  public static final String ID = "com.ralvelor.swtools.gtm.gui.perspective";

  @Override
  public @NonNull List<@NonNull String> getDefinedViewIDs() {
    // A new list is built on each call, so callers cannot alter a shared copy.
    List<String> viewList = new ArrayList<>();
    viewList.add("com.ralvelor.swtools.gtm.gui.GtmView");
    viewList.add("com.ralvelor.swtools.gtm.gui.GtmDiagramView");
    viewList.add("com.ralvelor.swtools.validation.problems.view");
    viewList.add("com.ralvelor.swtools.dashboard.DashboardView");
    viewList.add("com.ralvelor.swtools.framework.SourcesView");
    return viewList;
  }

  @Override
  public void createInitialLayout(IPageLayout layout) {

    // The base perspective's layout is applied before the GTM folders are created.
    super.createInitialLayout(layout);

    String editorArea = layout.getEditorArea();

    // Splits the editor area's space at ratio 0.7, with the new folder on its left; views open as
    // tabs in the order added.
    IFolderLayout mainFolder = layout.createFolder("mainFolder", IPageLayout.LEFT, 0.7f,
        editorArea);
    mainFolder.addView("com.ralvelor.swtools.gtm.gui.GtmView");
    mainFolder.addView("com.ralvelor.swtools.gtm.gui.GtmDiagramView");

    // A second split of the editor area, at ratio 0.3, puts the shared views in a folder on its
    // right.
    IFolderLayout sharedFolder = layout.createFolder("sharedLayout", IPageLayout.RIGHT, 0.3f,
        editorArea);
    sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
    sharedFolder.addView("com.ralvelor.swtools.framework.SourcesView");
    sharedFolder.addView("com.ralvelor.swtools.validation.problems.view");
  }

}
