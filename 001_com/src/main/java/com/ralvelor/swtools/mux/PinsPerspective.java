/*
 * Builds the workbench page that holds the pin-muxing views, with one arrangement for the desktop
 * and another when RAP is active. createInitialLayout applies the base layout and then
 * defineLayout, which picks the variant. getDefinedViewIDs makes the same RAP check to report the
 * view IDs of that variant. Each placement refers to the editor area or to a view added earlier,
 * so the order of the createFolder and addView calls must be kept.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewLayout;

public class PinsPerspective extends ToolsBasePerspective {
	/**
	 * ID of this perspective.
	 */
	public final static String ID = "com.ralvelor.swtools.mux.perspective"; //$NON-NLS-1$

	private static final String MAIN_LEFT_FOLDER	= "mainLeftPart";
	private static final String MAIN_RIGHT_FOLDER	= "mainRightPart";
	private static final String SHARED_FOLDER		= "sharedPart";

	@Override
	public void createInitialLayout(final IPageLayout layout) {
		super.createInitialLayout(layout);

		defineLayout(layout);
	}

	public void defineLayout(final IPageLayout layout) {
		if (Rap.isActive()) {
			defineWebLayout(layout);
		} else {
			defineDesktopLayout(layout);
		}
	}

	private static void defineDesktopLayout(final IPageLayout layout) {
		final String editorArea = layout.getEditorArea();

		// In IPageLayout the ratio goes to the part left of the divider, so this folder takes 0.75
		// of the editor area's width. The later shared-folder split at 0.25 then leaves the editor
		// 0.25 of the remaining quarter, about 6% of the page width, and gives the shared folder
		// about 19%.
		final IFolderLayout leftFolder = layout.createFolder(MAIN_LEFT_FOLDER, IPageLayout.LEFT, 0.75f, editorArea); // tl

		leftFolder.addView("com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$
		leftFolder.addView("com.ralvelor.swtools.mux.PeripheralSignalsView"); //$NON-NLS-1$

		// PowerGroupsView is always added to the folder, then hidden if the stored preference says
		// the user closed it or if power rails aren't supported. This step runs through
		// runNowOrInJob with no display given.
		UIJobHelper.runNowOrInJob(() -> {
			leftFolder.addView("com.ralvelor.swtools.mux.PowerGroupsView"); //$NON-NLS-1$
			if (KEPreferences.isPowerGroupsViewClosed() || !(FoldableMUXViewCreator.getInstance().isPowerRailSupported()))
				PerspectivesHelper.hideViews("com.ralvelor.swtools.mux.PowerGroupsView"); //$NON-NLS-1$
		}, "Hiding Power Groups View", null);

		// Placed relative to PinsView, so it must come after the left folder is filled. PinsView's
		// stack keeps the upper 0.66 of the height and this view gets the lower 0.34.
		layout.addView("com.ralvelor.swtools.mux.RoutedPinsView", IPageLayout.BOTTOM, 0.66f, "com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$ //$NON-NLS-2$ // c -> bl
		{
			IViewLayout routedPinsLayout = layout.getViewLayout("com.ralvelor.swtools.mux.RoutedPinsView"); //$NON-NLS-1$
			// getViewLayout can return null, and then the view stays closable.
			if (routedPinsLayout != null) {
				routedPinsLayout.setCloseable(false);
			}
		}
		layout.addView("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView", IPageLayout.RIGHT, 0.5f, "com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$ //$NON-NLS-2$ // tc -> tr
		final IFolderLayout sharedFolder = layout.createFolder(SHARED_FOLDER, IPageLayout.RIGHT, 0.25f, editorArea);

		sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
		sharedFolder.addView("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
		sharedFolder.addView("com.ralvelor.swtools.framework.RegistersView"); //$NON-NLS-1$

		// Anchored to SourcesView, so it must come after the shared folder is filled; the shared
		// stack keeps the upper 0.75 of the height.
		layout.addView("com.ralvelor.swtools.validation.problems.view", IPageLayout.BOTTOM, 0.75f, "com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$ //$NON-NLS-2$

		addCheatSheetViewPlaceholder(layout);
		addConsoleViewPlaceholder(layout);
	}

	private static void defineWebLayout(final IPageLayout layout) {
		final String editorArea = layout.getEditorArea();

		// Here the left folder takes half the width, and RoutedPinsView is stacked as a tab rather
		// than split below PinsView.
		final IFolderLayout leftFolder = layout.createFolder(MAIN_LEFT_FOLDER, IPageLayout.LEFT, 0.5f, editorArea); // tl
		leftFolder.addView("com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$ // tl
		leftFolder.addView("com.ralvelor.swtools.mux.PeripheralSignalsView"); //$NON-NLS-1$ // tl
		leftFolder.addView("com.ralvelor.swtools.mux.RoutedPinsView"); //$NON-NLS-1$ // tl

		IViewLayout routedPinsLayout = layout.getViewLayout("com.ralvelor.swtools.mux.RoutedPinsView"); //$NON-NLS-1$
		if (routedPinsLayout != null) {
			routedPinsLayout.setCloseable(false);
		}

		// Takes the right half of the editor's remaining half, so the editor and this folder each
		// get about a quarter of the width.
		final IFolderLayout rightFolder = layout.createFolder(MAIN_RIGHT_FOLDER, IPageLayout.RIGHT, 0.5f, editorArea); // trbr
		rightFolder.addView("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView"); //$NON-NLS-1$

		// When the selected project has no display, the step that shows the views is skipped.
		Display display = FoldableMUXViewCreator.getInstance().getSelectedProject().getDisplay();
		if (null != display) {
			UIJobHelper.runNowOrInJob(() -> {
				// PinsView is shown last, so it ends up as the active one of the two.
				PerspectivesHelper.showView("com.ralvelor.swtools.mux.PeripheralSignalsView"); //$NON-NLS-1$
				PerspectivesHelper.showView("com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$
			}, "Selecting Pins View", display);
		}
	}

	@Override
	public List<@NonNull String> getDefinedViewIDs() {
		return Rap.isActive() ? getDefinedWebViewIDs() : getDefinedDesktopViewIDs();
	}

	private static @NonNull List<@NonNull String> getDefinedDesktopViewIDs() {
		// Double-brace initialisation creates an anonymous ArrayList subclass, which is why it
		// declares a serialVersionUID; the filled list is then wrapped as unmodifiable.
		return CollectionsUtils.unmodifiableList(new ArrayList<@NonNull String>() {
			private static final long serialVersionUID = 1L;
			{
				add("com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.mux.PeripheralSignalsView"); //$NON-NLS-1$
				// Listed only when power rails are supported, the same condition under which the
				// desktop layout leaves the view visible.
				if (FoldableMUXViewCreator.getInstance().isPowerRailSupported())
					add("com.ralvelor.swtools.mux.PowerGroupsView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.mux.RoutedPinsView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.framework.RegistersView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.utils.logging.UserLogView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.validation.problems.view"); //$NON-NLS-1$
				add("com.ralvelor.swtools.dashboard.DashboardView"); //$NON-NLS-1$
			}
		});
	}

	private static @NonNull List<@NonNull String> getDefinedWebViewIDs() {
		return CollectionsUtils.unmodifiableList(new ArrayList<@NonNull String>() {

			private static final long serialVersionUID = 1L;

			{
				add("com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.mux.PeripheralSignalsView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.mux.RoutedPinsView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView"); //$NON-NLS-1$
				add("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
			}
		});
	}
}
