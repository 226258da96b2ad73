package com.ralvelor.swtools.dcd.perspective;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**Sets the layout for th DCD tool in DCD perspective.
 *
 */
public class DCDPerspective extends ToolsBasePerspective {
	@NonNull
	public static final String ID = "com.ralvelor.swtools.dcd.perspective"; //$NON-NLS-1$	

	/**
	 * The returned IDs must match the views placed by createInitialLayout. Both skip the dashboard
	 * view when RAP is active.
	 */
	@Override
	public @NonNull List<@NonNull String> getDefinedViewIDs() {
		List<@NonNull String> viewList = new ArrayList<>();
		viewList.add("com.ralvelor.swtools.dcd.views.DeviceConfigurationDataView"); //$NON-NLS-1$
		viewList.add("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
		viewList.add("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
		/**
		 * On RAP Dashboard view is disabled
		 */
		if (!Rap.isActive())
			viewList.add("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
		return viewList;
	}

	/**
	 * Creates the initial layout for the DCD perspective.
	 * Adds:
	 * -DCD command view on the left;
	 * -dashboard, sources and problems views in a shared folder on the right.
	 */
	public void createInitialLayout(IPageLayout layout) {
		super.createInitialLayout(layout);
		String editorArea = layout.getEditorArea();
		layout.addView("com.ralvelor.swtools.dcd.views.DeviceConfigurationDataView", IPageLayout.LEFT, 0.7f, editorArea); //$NON-NLS-1$
		// Each ratio divides the space the editor area holds at that moment, so this folder splits
		// what remains after the command view took its share.
		IFolderLayout sharedFolder = layout.createFolder("sharedLayout", IPageLayout.RIGHT, 0.3f, editorArea); 	// right, //$NON-NLS-1$

		// The dashboard is left out under RAP, in the same way as in getDefinedViewIDs.
		if (!Rap.isActive())
			sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
		sharedFolder.addView("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
		sharedFolder.addView("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
	}
}
