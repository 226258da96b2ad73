package com.ralvelor.swtools.utils.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.runtime.PlatformDetect;

import java.util.List;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Generic base perspective that initialises the common layout of the tools perspectives
 */
@NonNullByDefault
public abstract class ToolsBasePerspective implements IPerspectiveFactory
{
	public static final String HELP_VIEW_ID = "org.eclipse.help.ui.HelpView"; //$NON-NLS-1$
	/**
	 * Ratio kept by the reference area, so the help view takes the remaining 20% on the right.
	 */
	public static final float HELP_VIEW_RATIO = 0.8f;

	@Override
	public void createInitialLayout(final IPageLayout layout)
	{
		// Views fill the whole window, since these perspectives show no editor area.
		layout.setEditorAreaVisible( false );
		layout.setFixed( false );

		// Each view id a subclass supplies becomes a Show View shortcut.
		List<String> viewIds = getDefinedViewIDs();
		viewIds.forEach( layout::addShowViewShortcut );

		layout.addPlaceholder( HELP_VIEW_ID, IPageLayout.RIGHT, HELP_VIEW_RATIO, "org.eclipse.ui.editorss" ); //$NON-NLS-1$
	}

	/**
	 * View ids to register as Show View shortcuts, in the order they should appear.
	 */
	public abstract List<@NonNull String> getDefinedViewIDs();

	/**
	 * Adds a placeholder for the console view below the sources view.
	 */
	protected static void addConsoleViewPlaceholder(final IPageLayout layout)
	{
		layout.addPlaceholder( "org.eclipse.ui.console.ConsoleView", IPageLayout.BOTTOM, 0.75f, "com.ralvelor.swtools.framework.SourcesView" ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Adds a placeholder for the cheat sheet view below the sources view.
	 */
	protected static void addCheatSheetViewPlaceholder(final IPageLayout layout)
	{
		String viewId = "org.eclipse.ui.cheatsheets.views.CheatSheetView"; //$NON-NLS-1$
		final int cheatsheetOldView = 8;
		// -1 means the version is unknown, in which case the newer view id is kept.
		int PlatformVersion = PlatformDetect.getPlatformVersion();
		if( ((PlatformVersion) != -1) && (PlatformVersion <= cheatsheetOldView) )
		{
			// Older platform versions use a different cheat sheet view id
		  viewId = "org.eclipse.ui.cheatsheets.cheatSheetView"; //$NON-NLS-1$
		}
		layout.addPlaceholder(viewId, IPageLayout.BOTTOM, 0.75f, "com.ralvelor.swtools.framework.SourcesView" ); //$NON-NLS-1$
	}

}
