/*
 * Defines the eFuse workbench perspective. It lists the three view IDs the perspective owns and
 * builds its first layout: the eFuse view goes above the editor area, and the dashboard and
 * problems views share a tabbed folder below it.
 */
package com.ralvelor.swtools.efuse.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class EfusePerspective extends ToolsBasePerspective {

	public static final String ID = "com.ralvelor.swtools.efuse.gui.perspective";

	@Override
	public @NonNull List<@NonNull String> getDefinedViewIDs() {
		// A new list is built on every call, so a caller that changes it does not affect later
		// callers.
		List<@NonNull String> viewList = new ArrayList<>();
		viewList.add("com.ralvelor.swtools.efuse.gui.EfuseView");
		viewList.add("com.ralvelor.swtools.validation.problems.view");
		viewList.add("com.ralvelor.swtools.dashboard.DashboardView");
		return viewList;
	}

	@Override
	public void createInitialLayout(IPageLayout layout) {
		// The base layout is built first, so the views added here are placed relative to the
		// editor area it leaves.
		super.createInitialLayout(layout);
		String editorArea = layout.getEditorArea();
		// In a vertical IPageLayout split, the upper part gets the given ratio of the reference
		// part's space.
		layout.addView("com.ralvelor.swtools.efuse.gui.EfuseView", IPageLayout.TOP, 0.80f,
				editorArea);
		// Here the remaining editor area is the upper part, so it keeps 0.20 and the folder takes
		// the rest.
		IFolderLayout sharedFolder = layout.createFolder("sharedLayout",
				IPageLayout.BOTTOM, 0.20f, editorArea);
		sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
		sharedFolder.addView("com.ralvelor.swtools.validation.problems.view");
	}
}
