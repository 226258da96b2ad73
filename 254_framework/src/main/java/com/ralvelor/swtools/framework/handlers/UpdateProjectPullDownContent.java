/*
 * Builds the pull-down menu of the update project code action from two push items: one for the
 * plain update command and one for the command id that the update handler checks to force its tool
 * selection dialog open.
 */
package com.ralvelor.swtools.framework.handlers;

import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.ExtensionContributionFactory;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

/** Class used for setting content of pull down menu for Update Project Code action */
public class UpdateProjectPullDownContent extends ExtensionContributionFactory {
	
	@Override
	public void createContributionItems(IServiceLocator serviceLocator, IContributionRoot additions) {
        // No label or icon is passed, so the item shows those of the command definition; a null
        // visibility expression keeps the item always visible.
        CommandContributionItemParameter updatePrjCommandContribItemParameter= new CommandContributionItemParameter(serviceLocator, "", //$NON-NLS-1$
        		"com.ralvelor.swtools.framework.updateProjectCode", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
        CommandContributionItem updateProjectCommandContribItem= new CommandContributionItem(updatePrjCommandContribItemParameter);
        updateProjectCommandContribItem.setVisible(true);
        additions.addContributionItem(updateProjectCommandContribItem, null);

        // The parameter and item variables are reused for the second entry, which is added after
        // the first.
        updatePrjCommandContribItemParameter= new CommandContributionItemParameter(serviceLocator, "", //$NON-NLS-1$
        		"com.ralvelor.swtools.framework.openProjectUpdateDialogCmd", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
        updateProjectCommandContribItem= new CommandContributionItem(updatePrjCommandContribItemParameter);
        updateProjectCommandContribItem.setVisible(true);
        additions.addContributionItem(updateProjectCommandContribItem, null);
	}
}
