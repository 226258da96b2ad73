/*
 * Fills a menu with two push-button entries, one running the project code update command and one
 * opening the update-site selection dialog. Each entry is built the same way: a parameter object
 * naming the command, wrapped in a contribution item, then added to the contribution root.
 */
package com.ralvelor.swtools.framework.handlers;

import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.ExtensionContributionFactory;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

public class UpdateCodePullDownContent extends ExtensionContributionFactory {


	@Override
	public void createContributionItems(IServiceLocator serviceLocator,
			IContributionRoot additions) {
		// Create menu entry that execute update of selected projects
		CommandContributionItemParameter updatePrjCommandContribItemParameter = new CommandContributionItemParameter(
				serviceLocator, "", "com.ralvelor.swtools.framework.updateProjectCode",
				CommandContributionItem.STYLE_PUSH);
		CommandContributionItem updateProjectCommandContribItem = new CommandContributionItem(
				updatePrjCommandContribItemParameter);
		updateProjectCommandContribItem.setVisible(true);
		// A null visibility expression adds the item with no visibleWhen condition.
		additions.addContributionItem(updateProjectCommandContribItem, null);
		
		// Create menu entry that show selection of update sites 
		updatePrjCommandContribItemParameter = new CommandContributionItemParameter(
				serviceLocator, "", "com.ralvelor.swtools.framework.openProjectUpdateDialogCmd",
				CommandContributionItem.STYLE_PUSH);
		// The variables are reused here; the first item was already added, so replacing them does
		// not change it.
		updateProjectCommandContribItem = new CommandContributionItem(
				updatePrjCommandContribItemParameter);
		updateProjectCommandContribItem.setVisible(true);
		additions.addContributionItem(updateProjectCommandContribItem, null);
		
		
	}



}
