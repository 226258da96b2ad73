/*
 * Builds the initial workbench page for the pins tool. It picks a web layout when Rap.isActive()
 * is true and a desktop layout otherwise, and getDefinedViewIDs reports the matching list of view
 * IDs using the same test. Folders and views are placed relative to the editor area, to each other
 * or to a view ID, so each reference target must be added before the part that refers to it. The
 * web variant also queues a job on the selected project's display that brings
 * PeripheralSignalsView and then PinsView forward.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewLayout;

public class PinsPerspective extends ToolsBasePerspective {

	public static final String ID = "com.ralvelor.swtools.mux.perspective";
	
	// layout folders names 
	private static final String MAIN_LEFT_FOLDER = "mainLeftPart";
	
	private static final String MAIN_RIGHT_FOLDER = "mainRightPart";
	
	private static final String SHARED_FOLDER = "sharedPart";
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		// The base layout runs first, so the folders below are added to whatever it has already
		// placed.
		super.createInitialLayout(layout);
		defineLayout(layout);
	}
	
	public void defineLayout(IPageLayout layout) {
		
		// Rap.isActive() is read on each call, and getDefinedViewIDs uses the same test, so the
		// layout and the reported view list follow the same mode.
		if(Rap.isActive()) {
			defineWebLayout(layout);
		}else {
			defineDesktopLayout(layout);
		}
	}
	
	private static void defineDesktopLayout(IPageLayout layout) {
		final String editorArea = layout.getEditorArea();
		// LEFT with ratio 0.75 gives the new folder three quarters of the editor area's width. On
		// a 1000-pixel-wide page the folder gets about 750 and the editor area keeps about 250.
		final IFolderLayout leftFolder = layout.createFolder(MAIN_LEFT_FOLDER, IPageLayout.LEFT, 0.75f, editorArea);
		leftFolder.addView("com.ralvelor.swtools.mux.PinsView");
		leftFolder.addView("com.ralvelor.swtools.mux.PeripheralSignalsView");
		// This is a placeholder, not an open view: PowerGroupsView is not shown here, but if it is
		// opened later it lands in this folder. getDefinedDesktopViewIDs lists it only when
		// isPowerRailSupported() is true.
		leftFolder.addPlaceholder("com.ralvelor.swtools.mux.PowerGroupsView");
		leftFolder.addView("com.ralvelor.swtools.mux.ExternalUserSignalsView");
		// Placed below the left folder, which keeps the top 66 percent of the height.
		layout.addView("com.ralvelor.swtools.mux.RoutedPinsView", IPageLayout.BOTTOM, 0.66F, MAIN_LEFT_FOLDER);
		final IViewLayout routedPinsLayout = layout.getViewLayout("com.ralvelor.swtools.mux.RoutedPinsView");
		// getViewLayout can return null for an ID the layout does not know, so the view is made
		// non-closeable only when it is found.
		if(routedPinsLayout != null) {
			routedPinsLayout.setCloseable(false);
		}
		// Split from the left folder rather than the editor area. From the 750 pixels above, each
		// side gets about 375.
		final IFolderLayout rightFolder = layout.createFolder(MAIN_RIGHT_FOLDER, IPageLayout.RIGHT, 0.5f, MAIN_LEFT_FOLDER);
		rightFolder.addView("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView");
		rightFolder.addView("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");
		
		// Split from the editor area, which keeps a quarter of its width. Of about 250 pixels it
		// keeps about 62, and this folder gets about 188.
		final IFolderLayout sharedFolder = layout.createFolder(SHARED_FOLDER, IPageLayout.RIGHT, 0.25f, editorArea);
		sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
		sharedFolder.addView("com.ralvelor.swtools.framework.SourcesView");
		sharedFolder.addView("com.ralvelor.swtools.framework.RegistersView");
		// Anchored to a view ID, so SourcesView must already be added above. SourcesView keeps the
		// top 75 percent.
		layout.addView("com.ralvelor.swtools.validation.problems.view", IPageLayout.BOTTOM, 0.75F, "com.ralvelor.swtools.framework.SourcesView");
		
		addCheatSheetViewPlaceholder(layout);
		addConsoleViewPlaceholder(layout);

	}
	
	private static void defineWebLayout(IPageLayout layout) {
		final String editorArea = layout.getEditorArea();
		// Splits the editor area evenly. RoutedPinsView goes in as a tab of this folder rather
		// than in its own area below it.
		final IFolderLayout leftFolder = layout.createFolder(MAIN_LEFT_FOLDER, IPageLayout.LEFT, 0.5f, editorArea);
		leftFolder.addView("com.ralvelor.swtools.mux.PinsView");
		leftFolder.addView("com.ralvelor.swtools.mux.PeripheralSignalsView");
		leftFolder.addView("com.ralvelor.swtools.mux.RoutedPinsView");
		final IViewLayout routedPinsLayout = layout.getViewLayout("com.ralvelor.swtools.mux.RoutedPinsView");
		if(routedPinsLayout != null) {
			routedPinsLayout.setCloseable(false);
		}
		leftFolder.addView("com.ralvelor.swtools.mux.ExternalUserSignalsView");
		final IFolderLayout rightFolder = layout.createFolder(MAIN_RIGHT_FOLDER, IPageLayout.RIGHT, 0.5f, editorArea);
		rightFolder.addView("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView");
		rightFolder.addView("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");
        // Only when the selected project reports a display is the job queued. PinsView is shown
        // after PeripheralSignalsView.
        final Display display = FoldableMUXViewCreator.getInstance().getSelectedProject().getDisplay();
        if(display != null) {
	        UIJobHelper.runNowOrInJob(() -> {
				PerspectivesHelper.showView("com.ralvelor.swtools.mux.PeripheralSignalsView");
				PerspectivesHelper.showView("com.ralvelor.swtools.mux.PinsView");
	        }, "Selecting Pins View", display);
        }
	}
	
	public List<@NonNull String> getDefinedViewIDs() {
		return Rap.isActive() ? getDefinedWebViewIDs() : getDefinedDesktopViewIDs();
	}
	
	/**
	 * Built anew on each call, so the PowerGroupsView entry reflects isPowerRailSupported() at the
	 * time of the call.
	 */
	private static @NonNull List<@NonNull String> getDefinedDesktopViewIDs() {
		return CollectionsUtils.unmodifiableList(new ArrayList<@NonNull String>() {
			private static final long serialVersionUID = 1L;
			{
				add("com.ralvelor.swtools.mux.PinsView");
				add("com.ralvelor.swtools.mux.PeripheralSignalsView");
				if(FoldableMUXViewCreator.getInstance().isPowerRailSupported()) {
					add("com.ralvelor.swtools.mux.PowerGroupsView");
				}
				add("com.ralvelor.swtools.mux.ExternalUserSignalsView");
				add("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView");
				add("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");
				add("com.ralvelor.swtools.mux.RoutedPinsView");
				add("com.ralvelor.swtools.framework.SourcesView");
				add("com.ralvelor.swtools.framework.RegistersView");
				add("com.ralvelor.swtools.utils.logging.UserLogView");
				add("com.ralvelor.swtools.validation.problems.view");
				add("com.ralvelor.swtools.dashboard.DashboardView");
			}
		});
	}
	/**
	 * Holds seven IDs: the six views defineWebLayout places, plus SourcesView.
	 */
	private static @NonNull List<@NonNull String> getDefinedWebViewIDs() {
		return CollectionsUtils.unmodifiableList(new ArrayList<@NonNull String>() {
			private static final long serialVersionUID = 1L;
			{
				add("com.ralvelor.swtools.mux.PinsView");
				add("com.ralvelor.swtools.mux.PeripheralSignalsView");
				add("com.ralvelor.swtools.mux.ExternalUserSignalsView");
				add("com.ralvelor.swtools.mux.RoutedPinsView");
				add("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView");
				add("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");
				add("com.ralvelor.swtools.framework.SourcesView");
			}
		});
	}

}
