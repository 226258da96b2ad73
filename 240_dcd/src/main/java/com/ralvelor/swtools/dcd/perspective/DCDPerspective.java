/*
 * Defines the DCD perspective as the base perspective layout plus the device configuration data
 * view above the editor area and a folder below it. The folder holds the problems view and, when
 * RAP is not active, the dashboard.
 */
package com.ralvelor.swtools.dcd.perspective;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.views.DeviceConfigurationDataView;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class DCDPerspective extends ToolsBasePerspective{
  
  @NonNull
  public static final String  ID          = "com.ralvelor.swtools.dcd.perspective"; //$NON-NLS-1$

  @Override
  public @NonNull List<@NonNull String> getDefinedViewIDs()
  {
    // Lists the same view IDs, under the same RAP condition, that createInitialLayout places.
    List<@NonNull String> viewList = new ArrayList<>();
    viewList.add(DeviceConfigurationDataView.ID);
    // Add Problem view
    viewList.add("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
    if (!Rap.isActive()) {
      viewList.add("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
    }
    return viewList;
  }
  
  @Override
  public void createInitialLayout(IPageLayout layout)
  {
    // The base layout is applied first, so the views added here are positioned relative to its
    // editor area.
    super.createInitialLayout(layout);
    final String editorArea = layout.getEditorArea();
    layout.addView(DeviceConfigurationDataView.ID, IPageLayout.TOP, 0.8f, editorArea);
    final IFolderLayout sharedFolder = layout.createFolder("sharedLayout", IPageLayout.BOTTOM, 0.2f, editorArea); //$NON-NLS-1$
    // The dashboard is left out when RAP is active; when it is present, it is added to the folder
    // ahead of the problems view.
    if (!Rap.isActive()) {
      sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
    }
    sharedFolder.addView("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
  }
}
