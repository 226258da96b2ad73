package com.ralvelor.swtools.ddr.perspective;

import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 *  The NXP GUI perspective layout
 * 
 */
public class DDRPerspective extends ToolsBasePerspective {

	/** The Constant ID. */
	public static final String ID = "com.ralvelor.swtools.ddr.perspective"; //$NON-NLS-1$

	/** The Constant MAIN_FOLDER. */
	private static final String MAIN_FOLDER = "mainPart"; //$NON-NLS-1$

	/** The Constant SOURCE_FOLDER. */
	private static final String SOURCE_FOLDER = "rightPart"; //$NON-NLS-1$

	/** The Constant PERCENTAGE_75. */
	private static final float PERCENTAGE_75 = 0.75f;

	@Override
	public void createInitialLayout(IPageLayout layout) {
		// The base layout is built first, and the DDR views are then placed around its editor
		// area.
		super.createInitialLayout(layout);
		defineLayout(layout);
	}

	/**
	 * Defines the content layout.
	 *
	 * @param layout
	 *            the page layout to be used
	 */
	public void defineLayout(IPageLayout layout) {

		// Editors are placed for us
		String editorArea = layout.getEditorArea();

		// In a split, the left part gets the ratio, so this folder takes 75% of the editor area's
		// width.
		IFolderLayout regViewFolder = layout.createFolder(MAIN_FOLDER, IPageLayout.LEFT, PERCENTAGE_75, editorArea);
		regViewFolder.addView("com.ralvelor.swtools.ddr.views.ConfigurationTreeView"); //$NON-NLS-1$

		// The editor area on the left keeps 20% of its remaining width, and this right folder
		// takes the other 80%.
		IFolderLayout sourceFolder = layout.createFolder(SOURCE_FOLDER, IPageLayout.RIGHT, 0.2f,
				editorArea);

		// create information regarding source files
		sourceFolder.addView("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$

		// Anchored below the configuration tree view, which must already exist in the layout. The
		// tree keeps the top 75%.
		layout.addView("com.ralvelor.swtools.validation.problems.view", IPageLayout.BOTTOM, PERCENTAGE_75, //$NON-NLS-1$
				"com.ralvelor.swtools.ddr.views.ConfigurationTreeView"); //$NON-NLS-1$

		// These become further tabs in the right folder, next to the sources view.
		sourceFolder.addView("com.ralvelor.swtools.ddr.views.DeviceControllersView"); //$NON-NLS-1$
		sourceFolder.addView("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
	}

	@Override
	public List<String> getDefinedViewIDs() {
		// Lists the same five views that defineLayout places.
		List<String> ids = new ArrayList<String>();
		ids.add("com.ralvelor.swtools.ddr.views.ConfigurationTreeView"); //$NON-NLS-1$
		ids.add("com.ralvelor.swtools.ddr.views.DeviceControllersView"); //$NON-NLS-1$
		ids.add("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
		ids.add("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
		ids.add("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
		return ids;
	}
}
