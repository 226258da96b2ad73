/*
 * Builds the workbench perspective for the TEE tool. It places a main, a shared and a
 * configuration folder of views around the editor area, and lists the view IDs that belong to the
 * perspective. Both the layout and the ID list read the controller's multi-domain flag and whether
 * RAP is active, so their contents depend on those values when each is called.
 */
package com.ralvelor.swtools.tee.gui.perspective;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class TeePerspective extends ToolsBasePerspective {

	public static final String ID = "com.ralvelor.swtools.tee.gui.perspective"; //$NON-NLS-1$

	private static final String CONFIG_FOLDER = "configPart"; //$NON-NLS-1$
	private static final String MAIN_FOLDER = "mainPart"; //$NON-NLS-1$
	private static final String SHARED_FOLDER = "sharedPart"; //$NON-NLS-1$

	@Override
	public void createInitialLayout(IPageLayout layout) {
		// The base perspective sets up its part of the layout before the TEE folders are placed.
		super.createInitialLayout(layout);
		
		// Add main folder
		String editorArea = layout.getEditorArea();
		// The new part on the left gets the given ratio of the reference area. Here the main
		// folder takes 37.5% and the editor area keeps 62.5%.
		IFolderLayout mainFolder = layout.createFolder(MAIN_FOLDER, IPageLayout.LEFT, 0.375f, editorArea);
		mainFolder.addView("com.ralvelor.swtools.tee.gui.view.userMemoryRegionsView");
		mainFolder.addView("com.ralvelor.swtools.tee.gui.view.securityAccessConfigurationView");

		// Add shared folder
		IFolderLayout sharedFolder = layout.createFolder(SHARED_FOLDER, IPageLayout.RIGHT, 0.6f, editorArea);
		sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
        sharedFolder.addView("com.ralvelor.swtools.framework.SourcesView");
        sharedFolder.addView("com.ralvelor.swtools.framework.RegistersView");
		// Placed below the Sources view, which splits the shared folder: the folder keeps the top
		// 75% and the problems view gets 25%.
		layout.addView("com.ralvelor.swtools.validation.problems.view", IPageLayout.BOTTOM, 0.75f, "com.ralvelor.swtools.framework.SourcesView");

		// Add Cheat Sheet and console views out of all folders
		addCheatSheetViewPlaceholder(layout);
		addConsoleViewPlaceholder(layout);
		
		// Add configuration folder
		IFolderLayout configFolder = layout.createFolder(CONFIG_FOLDER, IPageLayout.RIGHT, 0.5f, editorArea);
		configFolder.addView("com.ralvelor.swtools.tee.gui.view.memoryMapView");
        configFolder.addView("com.ralvelor.swtools.tee.gui.view.accessOverviewView");
		// On a multi-domain MCU the domains overview is opened. Otherwise only a placeholder is
		// added, so the view opens in this folder if it is shown later.
		if (TeeController.getInstance().isMultiDomainMcu()){
			configFolder.addView("com.ralvelor.swtools.tee.gui.view.domainsOverviewView");
		}
		else {
			configFolder.addPlaceholder("com.ralvelor.swtools.tee.gui.view.domainsOverviewView");
		}
		
		if (Rap.isActive()) {
			// Under RAP the memory map view is brought to the front, either now or in a UI job.
			UIJobHelper.runNowOrInJob(() -> PerspectivesHelper.showView("com.ralvelor.swtools.tee.gui.view.memoryMapView"), "Selecting Components View",
					null);
		}
		
	}

	@Override
	public @NonNull List<String> getDefinedViewIDs() {
		// Double-brace initialization creates an anonymous ArrayList subclass, hence the
		// serialVersionUID. The conditions run on each call, so the list follows the current
		// controller and RAP state.
		return CollectionsUtils.unmodifiableList(new ArrayList<String>() {
			private static final long serialVersionUID = 1L;
			{
                add("com.ralvelor.swtools.tee.gui.view.userMemoryRegionsView");
				add("com.ralvelor.swtools.tee.gui.view.securityAccessConfigurationView");
                add("com.ralvelor.swtools.tee.gui.view.memoryMapView");
                add("com.ralvelor.swtools.tee.gui.view.accessOverviewView");
				if (TeeController.getInstance().isMultiDomainMcu()){
					add("com.ralvelor.swtools.tee.gui.view.domainsOverviewView");
				}
				add("com.ralvelor.swtools.framework.RegistersView");
				add("com.ralvelor.swtools.framework.SourcesView");
				add("com.ralvelor.swtools.utils.logging.UserLogView");
				add("com.ralvelor.swtools.validation.problems.view");
				// The dashboard is left out of the list under RAP, even though the layout above
				// always adds it to the shared folder.
				if (!Rap.isActive()) {
					add("com.ralvelor.swtools.dashboard.DashboardView");
				}
			}
		});
	}
}
