/*
 * Builds the Peripherals perspective layout. The editor area is hidden, and four folders are
 * placed around it: main on the left, shared on the right, bottom below shared, and editor to the
 * right. Each folder gets fixed views or placeholders, plus placeholders contributed through an
 * extension point and grouped by folder category. The list of view IDs returned by
 * getDefinedViewIDs is built fresh on each call and depends on a preference and on Rap.isActive().
 */
package com.ralvelor.swtools.periphs.gui.perspective;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 * Class representing Peripherals perspective.
 */
public class PeripheralsPerspective extends ToolsBasePerspective {
	/** Perspective id */
	public static final String ID = "com.ralvelor.swtools.periphs.gui.perspective"; //$NON-NLS-1$
	
	/**
	 * Contributions give a view "id" and a "folder" attribute. Only the folder values "main",
	 * "shared", "bottom" and "editor" are ever looked up, so views with any other folder value are
	 * collected but never placed.
	 */
	public static final String EXTENSION_POINT_ID = "com.ralvelor.swtools.periphs.gui.perspective.additionalViews";
	
	/** Suffix for folder IDs. */
	private static final String FOLDER_ID_SUFFIX = "Folder";
	
	private static final String EDITOR_FOLDER_CATEGORY = "editor";

	/**
	 * Each folder ID is its category plus the suffix, for example "editor" + "Folder" =
	 * "editorFolder".
	 */
	private static final String EDITOR_FOLDER_ID = EDITOR_FOLDER_CATEGORY + FOLDER_ID_SUFFIX;
	
	private static final String MAIN_FOLDER_CATEGORY = "main";

	private static final String MAIN_FOLDER_ID = MAIN_FOLDER_CATEGORY + FOLDER_ID_SUFFIX;
	
	private static final String BOTTOM_FOLDER_CATEGORY = "bottom";

	private static final String BOTTOM_FOLDER_ID = BOTTOM_FOLDER_CATEGORY + FOLDER_ID_SUFFIX;
	
	private static final String SHARED_FOLDER_CATEGORY = "shared";

	private static final String SHARED_FOLDER_ID = SHARED_FOLDER_CATEGORY + FOLDER_ID_SUFFIX;
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		super.createInitialLayout(layout);
		
		// Contributions are read once, before any folder is created, and each folder then picks
		// its own category from this map.
		final Map<String, Set<String>> externalViews = getRegisteredExtensionViews();
		
		/* Get the editor area */
		layout.setEditorAreaVisible(false);
		String editorArea = layout.getEditorArea();
		
		// The main folder takes 20% of the editor area's width, on its left.
		IFolderLayout mainFolder = layout.createFolder(MAIN_FOLDER_ID, 
														IPageLayout.LEFT, 0.2f, 
														editorArea);
		mainFolder.addView("com.ralvelor.swtools.periphs.gui.view.componentsView");
		mainFolder.addView("com.ralvelor.swtools.periphs.gui.view.peripheralsView");
		// add placeholders for "Main" folder
		addPlaceholdersToFolder(mainFolder, externalViews.get(MAIN_FOLDER_CATEGORY));
		
		// A RIGHT ratio of 0.68 leaves 68% to the editor area, so the shared folder gets the right
		// 32%.
		IFolderLayout sharedFolder = layout.createFolder(SHARED_FOLDER_ID, 
														IPageLayout.RIGHT, 0.68f, 
														editorArea);
		sharedFolder.addView("com.ralvelor.swtools.dashboard.DashboardView");
		sharedFolder.addView("com.ralvelor.swtools.framework.SourcesView");
		sharedFolder.addPlaceholder("com.ralvelor.swtools.framework.RegistersView");
		// The ":*" secondary-ID wildcard lets every instance of the documentation view open in
		// this folder.
		sharedFolder.addPlaceholder("com.ralvelor.swtools.periphs.gui.view.documentationView:*");
		sharedFolder.addPlaceholder("com.ralvelor.swtools.periphs.gui.view.debug.DebugView");
		// add placeholders for "Shared" folder
		addPlaceholdersToFolder(sharedFolder, externalViews.get(SHARED_FOLDER_CATEGORY));
		
		// The bottom folder is placed relative to the shared folder, so the shared folder must be
		// created first. With a ratio of 0.75, the shared folder keeps the top 75% and the bottom
		// folder takes the lower 25%.
		IFolderLayout bottomFolder = layout.createFolder(BOTTOM_FOLDER_ID, 
												IPageLayout.BOTTOM, 0.75f, 
												SHARED_FOLDER_ID);
		bottomFolder.addView("com.ralvelor.swtools.validation.problems.view");
		// add placeholders for "Bottom" folder
		addPlaceholdersToFolder(bottomFolder, externalViews.get(BOTTOM_FOLDER_CATEGORY));
		
		// add placeholders for "Bottom" folder
		addCheatSheetViewPlaceholder(layout);
		addConsoleViewPlaceholder(layout);
		// This placeholder is added after the inherited cheat sheet and console placeholders.
		bottomFolder.addPlaceholder("com.ralvelor.swtools.snippets.views.ToolsSnippetView");
		
		
		// Created last, the editor folder takes the right half of what remains of the editor area
		// after the main and shared folders are placed.
		IFolderLayout editorFolder = layout.createFolder(EDITOR_FOLDER_ID, 
				IPageLayout.RIGHT, 0.50f, 
				editorArea);
		
		editorFolder.addView("com.ralvelor.swtools.periphs.gui.view.DefaultComponentSettingsView");
		editorFolder.addPlaceholder("com.ralvelor.swtools.periphs.gui.view.componentsettings:*");
		editorFolder.addPlaceholder("com.ralvelor.swtools.periphs.gui.view.globalcomponentsettings");
		// add placeholders for "Editor" folder 
		addPlaceholdersToFolder(editorFolder, externalViews.get(EDITOR_FOLDER_CATEGORY));
		
		// When Rap.isActive() is true, the Components view is shown explicitly, either immediately
		// or through a UI job.
		if (Rap.isActive()) {
			UIJobHelper.runNowOrInJob(() -> PerspectivesHelper.showView("com.ralvelor.swtools.periphs.gui.view.componentsView"),
					"Selecting Components View", null);
		}

	}
	
	/**
	 * Groups contributed view IDs by folder category. Duplicate IDs within a category collapse in
	 * the set, and a category with no contributions has no key in the map.
	 */
	private static Map<String, Set<String>> getRegisteredExtensionViews() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] registeredExtensions = registry.getConfigurationElementsFor(EXTENSION_POINT_ID);
		Map<String, Set<String>> externalViews = new HashMap<String, Set<String>>();
		for (IConfigurationElement extension : registeredExtensions) {
			String id = UtilsText.safeString(extension.getAttribute("id"));
			String folder = UtilsText.safeString(extension.getAttribute("folder"));
			// computeIfAbsent creates the set on the first view for a folder and reuses it for
			// later views.
			Set<String> set = externalViews.computeIfAbsent(folder, x -> new HashSet<String>());
			assert (set != null);
			set.add(id);
		}
		return externalViews;
	}

	/**
	 * Always contains five base IDs. The Registers view is added when the preference allows it,
	 * and the Dashboard and Snippets views are added only when Rap.isActive() is false.
	 */
	public List<String> getDefinedViewIDs() {
		return CollectionsUtils.unmodifiableList(new ArrayList<String>(){

			// The double-brace initializer creates an anonymous subclass of the serializable
			// ArrayList, which is why it declares a serial version.
			private static final long serialVersionUID = 1L;
			{
				add("com.ralvelor.swtools.periphs.gui.view.peripheralsView");
				add("com.ralvelor.swtools.periphs.gui.view.componentsView");
				add("com.ralvelor.swtools.framework.SourcesView");
				add("com.ralvelor.swtools.utils.logging.UserLogView");
				add("com.ralvelor.swtools.validation.problems.view");
				if (KEPreferences.showRegistersViewShortcut()) {
					add("com.ralvelor.swtools.framework.RegistersView");
				}
				if (!Rap.isActive()) {
					add("com.ralvelor.swtools.dashboard.DashboardView");
					add("com.ralvelor.swtools.snippets.views.ToolsSnippetView");
				}
			}
		});
	}

	/**
	 * placeholders is null when the map from getRegisteredExtensionViews has no entry for that
	 * folder's category, and then nothing is added.
	 */
	protected void addPlaceholdersToFolder(IFolderLayout folder,
			@Nullable Collection<String> placeholders) {
		if (null != placeholders) {
			for (String placeholder : placeholders) {
				folder.addPlaceholder(placeholder);
			}
		}
	}
}
