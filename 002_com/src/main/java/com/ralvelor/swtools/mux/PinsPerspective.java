/*
 * Lays out the pin tool's perspective in one of two ways. It picks the web arrangement when
 * Rap.isActive() is true and the desktop arrangement otherwise, and getDefinedViewIDs uses the
 * same test to report its view IDs. createInitialLayout runs the base class setup and then
 * defineLayout. The desktop arrangement has a left folder of pin views with a routed-pins view
 * under it, a right folder split off the left folder, and a shared bottom folder with the problems
 * view beside it. The web arrangement uses only a left and a right folder and then brings the pin
 * views forward.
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
	/**
	 * PinsStartup compares activated and reset perspectives against this ID to decide when to
	 * refresh the power groups view.
	 */
	public static final String ID = "com.ralvelor.swtools.mux.perspective";

	/**
	 * In the desktop layout, MAIN_LEFT_FOLDER is the reference part for the routed-pins view and
	 * the right folder, so it must be created before either of them.
	 */
	private static final String MAIN_LEFT_FOLDER = "mainLeftPart";
	private static final String MAIN_RIGHT_FOLDER = "mainRightPart";
	private static final String SHARED_FOLDER = "sharedPart";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		super.createInitialLayout(layout);
		defineLayout(layout);
	}

	/**
	 * Defines the layout of views.
	 *
	 * @param layout page layout to fill with views
	 */
	@Override
	public void defineLayout(IPageLayout layout) {
		if(Rap.isActive()){
			defineWebLayout(layout);
		} else {
			defineDesktopLayout(layout);
		}
		
	}

	private static void defineDesktopLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		IFolderLayout leftPart = layout.createFolder(MAIN_LEFT_FOLDER, IPageLayout.LEFT, 0.75f, editorArea);
		leftPart.addView("com.ralvelor.swtools.mux.PinsView");
		leftPart.addView("com.ralvelor.swtools.mux.PeripheralSignalsView");
		// The power groups view is only a placeholder here and is not opened, but its slot in this
		// folder is reserved for when its visibility is later updated.
		leftPart.addPlaceholder("com.ralvelor.swtools.mux.PowerGroupsView");
		leftPart.addView("com.ralvelor.swtools.mux.ExternalUserSignalsView");
		leftPart.addView("com.ralvelor.swtools.mux.MiscellaneousView");
		layout.addView("com.ralvelor.swtools.mux.RoutedPinsView", IPageLayout.BOTTOM, 0.66f, MAIN_LEFT_FOLDER);
		IViewLayout routedPinsLayout = layout.getViewLayout("com.ralvelor.swtools.mux.RoutedPinsView");
		// The view layout lookup may return null, and then the view keeps its default closeable
		// state; otherwise closing RoutedPinsView is disabled.
		if (routedPinsLayout != null) {
			routedPinsLayout.setCloseable(false);
		}
	
		// This folder is positioned against the left folder rather than the editor area, so it
		// takes its space out of the left folder.
		IFolderLayout rightPart = layout.createFolder(MAIN_RIGHT_FOLDER, IPageLayout.RIGHT, 0.5f, MAIN_LEFT_FOLDER);
		rightPart.addView("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView");
		rightPart.addView("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");
		
		IFolderLayout sharedPart = layout.createFolder(SHARED_FOLDER, IPageLayout.BOTTOM, 0.25f, editorArea);
		sharedPart.addView("com.ralvelor.swtools.dashboard.DashboardView");
		sharedPart.addView("com.ralvelor.swtools.framework.SourcesView");
		// SourcesView must already be in the layout at this point, because the problems view added
		// next is placed relative to it.
		sharedPart.addView("com.ralvelor.swtools.framework.RegistersView");

		// add Problems view
		layout.addView("com.ralvelor.swtools.validation.problems.view", IPageLayout.RIGHT, 0.75f, "com.ralvelor.swtools.framework.SourcesView");

		// Add placeholder for Cheat Sheet View
		addCheatSheetViewPlaceholder(layout);

		// Console View should not be added to perspective
		addConsoleViewPlaceholder(layout);
	}

	/**
	 * Unlike the desktop layout, RoutedPinsView is a tab in the left folder, there is no power
	 * groups placeholder or shared folder, and both folders are split off the editor area.
	 */
	private static void defineWebLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		IFolderLayout mainLeftPart = layout.createFolder(MAIN_LEFT_FOLDER, IPageLayout.LEFT, 0.50f, editorArea);
		mainLeftPart.addView("com.ralvelor.swtools.mux.PinsView");
		mainLeftPart.addView("com.ralvelor.swtools.mux.PeripheralSignalsView");
		mainLeftPart.addView("com.ralvelor.swtools.mux.RoutedPinsView");
		IViewLayout routedPinsLayout = layout.getViewLayout("com.ralvelor.swtools.mux.RoutedPinsView");
		if (routedPinsLayout != null) {
			routedPinsLayout.setCloseable(false);
		}
		mainLeftPart.addView("com.ralvelor.swtools.mux.ExternalUserSignalsView");
		mainLeftPart.addView("com.ralvelor.swtools.mux.MiscellaneousView");
		
		IFolderLayout mainRightPart = layout.createFolder(MAIN_RIGHT_FOLDER, IPageLayout.RIGHT, 0.5f, editorArea);
		mainRightPart.addView("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView");
		mainRightPart.addView("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");
		
		// The display comes from the selected project; when it is null the views are still laid
		// out, but none is brought to the front.
		Display display = FoldableMUXViewCreator.getInstance().getSelectedProject().
		getDisplay();
		if(display != null){
			UIJobHelper.runNowOrInJob(() -> {
				// PinsView is requested after PeripheralSignalsView, so it is the last of the two
				// to be shown.
				PerspectivesHelper.showView("com.ralvelor.swtools.mux.PeripheralSignalsView");
				PerspectivesHelper.showView("com.ralvelor.swtools.mux.PinsView");
			}, "Selecting Pins View", display);
		
		}
	}
		
	
	/**
	 * Chooses between the two lists with the same Rap test that defineLayout uses.
	 */
	@Override
	public List<@NonNull String> getDefinedViewIDs() {
		if(Rap.isActive()){
			return getDefinedWebViewIDs();
		} else {
			return getDefinedDesktopViewIDs();
		}
		
	}
	
	@SuppressWarnings("null")
	private static @NonNull List<@NonNull String> getDefinedWebViewIDs(){
		// The list is built as an anonymous ArrayList subclass filled in its initializer and then
		// wrapped as unmodifiable; a new list is made on every call.
		return CollectionsUtils.unmodifiableList(new ArrayList<@NonNull String>() {
			private static final long serialVersionUID = 1L;
			{
				add("com.ralvelor.swtools.mux.PinsView");
				add("com.ralvelor.swtools.mux.PeripheralSignalsView");
				add("com.ralvelor.swtools.mux.ExternalUserSignalsView");
				add("com.ralvelor.swtools.mux.MiscellaneousView");
				add("com.ralvelor.swtools.mux.RoutedPinsView");
				add("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView");
				add("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");
				add("com.ralvelor.swtools.framework.SourcesView");
				
			}
		});
	}
	
	@SuppressWarnings("null")
	private static @NonNull List<@NonNull String> getDefinedDesktopViewIDs() {
				return CollectionsUtils.unmodifiableList(new ArrayList<@NonNull String>() {
					private static final long serialVersionUID = 1L;
					{
						add("com.ralvelor.swtools.mux.PinsView");
						add("com.ralvelor.swtools.mux.PeripheralSignalsView");
						// The power groups view is listed only when power rails are supported, and
						// that is checked anew on each call.
						if(FoldableMUXViewCreator.getInstance().isPowerRailSupported()){
						add("com.ralvelor.swtools.mux.PowerGroupsView");
						}
						add("com.ralvelor.swtools.mux.ExternalUserSignalsView");
						add("com.ralvelor.swtools.mux.MiscellaneousView");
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

}
