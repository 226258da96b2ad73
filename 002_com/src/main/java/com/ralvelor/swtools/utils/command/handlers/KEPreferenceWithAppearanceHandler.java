package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Arrays;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A handler class to open preference tree but for each tool we have only one node and below on
 * the same level we have appearance preference (decorators)
 */
public class KEPreferenceWithAppearanceHandler extends AbstractHandler {

	protected static final String TOOLS_PREFERENCE_PAGE_ID_PREFIX = "com.ralvelor.swtools";

	private static final String APPEARANCE_PREFERENCE_PAGE_ID = "org.eclipse.ui.preferencePages.Workbench" //$NON-NLS-1$
																+ "/org.eclipse.ui.preferencePages.Views"; //$NON-NLS-1$
	private static final String HIDEN_APPEARANCE_PREFERENCE_SUBPAGE_ID = "org.eclipse.ui.preferencePages.Decorators"; //$NON-NLS-1$

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		final Shell shell = window.getShell();
		// Without a shell no dialog is opened and the command does nothing.
		if (shell != null) {
			// Get preference manager of application
			final PreferenceManager pm = PlatformUI.getWorkbench().getPreferenceManager();
			// filter tree and leave only the tool page and appearance in the tree
			final PreferenceManager newPm = new PreferenceManager();

			// Only the first root node whose id starts with the prefix is kept. Subclasses change
			// the prefix by overriding getToolsPreferencePageIdPrefix.
			final IPreferenceNode toolPage = CollectionsUtils.findFirst(Arrays.stream(pm.getRootSubNodes()), (node) -> {
                return node.getId().startsWith(getToolsPreferencePageIdPrefix());
            });
			newPm.addToRoot(toolPage);

			final IPreferenceNode appearanceNode = pm.find(APPEARANCE_PREFERENCE_PAGE_ID);
			IPreferenceNode hiddenNode = null;

			if (appearanceNode != null) {
				// The appearance node comes from the workbench manager and is added as is.
				// Removing the decorators child therefore changes that node itself, not a copy,
				// so the child is put back once the dialog closes.
				hiddenNode = appearanceNode.remove(HIDEN_APPEARANCE_PREFERENCE_SUBPAGE_ID);
				newPm.addToRoot(appearanceNode);
			}

			// The dialog is built on the filtered manager, so its tree holds only the tool page
			// and the appearance node.
			final PreferenceDialog pd = new PreferenceDialog(shell, newPm);

			try {
				pd.open();
			} finally {
				if (hiddenNode != null) {
					appearanceNode.add(hiddenNode);
				}
			}
		}
		return null;
	}

	protected String getToolsPreferencePageIdPrefix() {
		return TOOLS_PREFERENCE_PAGE_ID_PREFIX;
	}
}
