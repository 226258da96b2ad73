/*
 * Rebuilds a pack context menu each time it opens, using the current selection in the wizard data
 * provider. Items made on one showing are disposed on the next, so entries never pile up. Install
 * appears only when every selected object also qualifies for install or update. Uninstall and
 * reinstall depend on installer utility checks over the model objects' installed packs, and
 * reinstall is offered only alongside uninstall. Uninstall and reinstall call the dialog directly;
 * other items go to the subclass's defaultCallback.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages.listeners;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.ModularInstallerUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardDataProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class PackMenuMenuListener implements MenuListener {
	
	private static final int MENU_ID_UPDATE = 0;
	private static final int MENU_ID_INSTALL = 1;
	private static final int MENU_ID_UNINSTALL = 2;
	private static final int MENU_ID_REINSTALL = 3;
	private MIWizardDataProvider dataProvider;
	private Menu actionsMenu;
	private MIWindowDialog dialog;
	
	/**
	 * Holds the menu items added during the last showing, so menuShown can dispose them before it
	 * adds new ones.
	 */
	private Set<MenuItem> storedItems = new HashSet<>();
	
	public PackMenuMenuListener(MIWizardDataProvider dataProvider, Menu actionsMenu,MIWindowDialog dialog) {
		this.dataProvider = dataProvider;
		this.actionsMenu = actionsMenu;
		this.dialog = dialog;
	}
	
	@Override
	public void menuHidden(MenuEvent e) {
		
	}

	/**
	 * Adds one item and records it for disposal; actionId picks the handler at click time, so
	 * install (id 1) reaches defaultCallback through the default branch.
	 */
	private void createMenuItem(Menu actionsMenu, String menuText, int actionId) {
		MenuItem item0 = new MenuItem(actionsMenu, SWT.NONE);
		storedItems.add(item0);
		item0.setText(menuText);
		item0.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent ee) {
				switch (actionId) {
				case MENU_ID_UNINSTALL:
					dialog.invokeUninstall();
					break;
				case MENU_ID_REINSTALL:
					dialog.invokeReinstall();
					break;
				default:
					defaultCallback();
				}
			}
		});
	}

	@Override
	public void menuShown(MenuEvent e) {
		// Old entries are disposed before rebuilding; with no selection the menu stays empty.
		storedItems.forEach(item -> item.dispose());
		storedItems.clear();
		
		if (!dataProvider.getSelectedModularObjects().isEmpty()) {
			// Install is offered only if this set is non-empty and its size matches the selection:
			// 3 selected with 3 installable shows it, 3 selected with 2 installable does not.
			Collection<ModularPack> selectedModularObjectsForInstallUpdate = dataProvider.getSelectedModularObjectsForInstallUpdate();
			//check install available function
			if ( !selectedModularObjectsForInstallUpdate.isEmpty()
					&& selectedModularObjectsForInstallUpdate.size() == dataProvider.getSelectedModularObjects()
							.size()) {
				//create menu item
				createMenuItem(actionsMenu, MIMessages.MIWizardPackPage_InstallName,
						MENU_ID_INSTALL);
			}
			
			boolean showUnistall = ModularInstallerUtils.configureUnistallButton(
					dataProvider.getModelObject().stream().map( x -> x.getInstalledPack()).collect(Collectors.toList()),
					dataProvider.getSelectedModularObjects());
			if ( showUnistall) {
				createMenuItem(actionsMenu, MIMessages.MIWizardPackPage_UninstallName,
						MENU_ID_UNINSTALL);
				
				boolean showReinstall = ModularInstallerUtils.configureReistallButton(
						dataProvider.getModelObject().stream().map( x -> x.getInstalledPack()).collect(Collectors.toList()),
						dataProvider.getSelectedModularObjects());
				if ( showReinstall) {
					createMenuItem(actionsMenu, MIMessages.MIWizardPackPage_ReinstallName,
							MENU_ID_REINSTALL);
				} 
					
			}
		} 
	}
	
	public abstract void defaultCallback();
	
}
