package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;

/**
 * This class is used to add actions to the menu and the toolbar.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	Logger LOGGER = LogManager.getLogger(ApplicationActionBarAdvisor.class);
	private IMenuManager fmenuBar;
	// Actions - important to allocate these only in makeActions, and then use
	// them in the fill methods. 
	// This ensures that the actions aren't referenced more than once.
	private ActionFactory.IWorkbenchAction undo;
	private ActionFactory.IWorkbenchAction redo;

	/**
	 * Constructor - 
	 * @param configurer the {@link IActionBarConfigurer}
	 */
	public ApplicationActionBarAdvisor(@Nullable IActionBarConfigurer configurer) {
		super(configurer);
		// Registers the listener on the workbench window this advisor belongs to, which exists even
		// before any window is active.
		registerPerspectiveChangeListener();
	}
	
	/* 
	 * Creates and registers the undo and redo actions.
	 */
	@Override
	protected void makeActions(final IWorkbenchWindow window) {
		super.makeActions(window);
		// Undo and redo are created and registered here, before mainMenuFixes runs, which uses
		// both and expects them to be non-null.
		undo = ActionFactory.UNDO.create(window);
		register(undo);
		redo = ActionFactory.REDO.create(window);
		register(redo);
	}

	/**
	 * 
	 * @see org.eclipse.ui.application.ActionBarAdvisor#fillMenuBar(org.eclipse.jface.action.IMenuManager)
	 */
	@Override
	protected void fillMenuBar(final IMenuManager menuBar) {
		// The menu bar is kept for mainMenuFixes, so mainMenuFixes must run after fillMenuBar or
		// fmenuBar is still null.
		fmenuBar = menuBar;
	}

	/**
	 * Replaces the undo and redo items of the edit menu with the registered actions.
	 */
	public void mainMenuFixes() {
		// work around eclipse plugin.xml limitation -
		// put the undo, redo actions in place of the plugin.xml items
		final MenuManager editMenu = (MenuManager) fmenuBar.find("com.ralvelor.swtools.framework.edit"); //$NON-NLS-1$
		if (editMenu == null) {
			LOGGER.severe("Cannot find \"com.ralvelor.swtools.framework.edit\" menu"); //$NON-NLS-1$
			return;
		}

		for (final ActionFactory.IWorkbenchAction action : new ActionFactory.IWorkbenchAction[] { undo, redo }) {
			// 1. find the item by the action's definition id in the edit menu
			// 2. if found, insert the action before that
			// 3. remove the item from the menu
			IContributionItem cutFound = editMenu.find(
					UtilsText.safeString(action.getActionDefinitionId()));
			if (cutFound != null) {
				// Insert before removing, because the found item is the anchor that fixes the new
				// action's position.
				editMenu.insertBefore(UtilsText.safeString(cutFound.getId()), action);
				editMenu.remove(cutFound);
			}
		}
	}
	
	/**
	 * Clears action sets from the shared registry, so the change affects every window, not just
	 * this cool bar.
	 */
	@Override
	protected void fillCoolBar(final ICoolBarManager coolBar) {
		/** Coolbar actions - disable auto construction of actions */
		removeAllActionSets();
	}
	
	private void registerPerspectiveChangeListener() {
		Objects.requireNonNull(getActionBarConfigurer().getWindowConfigurer().getWindow()).addPerspectiveListener(new IPerspectiveListener() {			
			@Override
			public void perspectiveChanged(final IWorkbenchPage page, 
					final IPerspectiveDescriptor perspective, final String changeId) {
				/** Nothing to do when perspective chage.*/
			}
			
			@Override
			public void perspectiveActivated(final IWorkbenchPage page, 
					final IPerspectiveDescriptor perspective) {
				// A null perspective is ignored and the last selected perspective stays recorded.
				if (Objects.nonNull(perspective)) {
					Application.setSelectedPerspective(perspective.getId());
				}
			}
		});
	}
	
	@SuppressWarnings("restriction")
	public static void removeAllActionSets() {
        final ActionSetRegistry registry = WorkbenchPlugin.getDefault().getActionSetRegistry();
        IActionSetDescriptor actionSets[] = registry.getActionSets();
        for (final IActionSetDescriptor actionSet : actionSets) {
        	// Loops over the array taken before any removal, so removing extensions does not
        	// disturb the iteration.
        	registry.removeExtension(actionSet.getConfigurationElement().getDeclaringExtension(), new Object[] { actionSet });
		}
	}

}
