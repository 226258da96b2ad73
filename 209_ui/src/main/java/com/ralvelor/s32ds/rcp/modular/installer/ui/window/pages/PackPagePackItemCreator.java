package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.listeners.SelectionManager;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridDataFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridLayoutFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardDataProvider;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

/**
 * Builds one row of the pack list. Subclasses decide what the row's context menu holds and what
 * checking the row's button does.
 */
public abstract class PackPagePackItemCreator {
	
	private MIWizardDataProvider dataProvider;
	
	public PackPagePackItemCreator(MIWizardDataProvider dataProvider) { 
		this.dataProvider = dataProvider;
	}
	
	/**
	 * Create the root composite inside cmpsPackageLst. 
	 * Composite cmpsItemRoot will contain the check
	 * button and 3 CLabel items: pack name, pack status, pack version.
	 * The items will be added to the SelectionManager. 
	 * Items will have a right click menu activated.
	 * *
	 * @param unit - PackAggregator pack to be created
	 * @param selectionManger - SelectionManager that tracks the selected packs/families
	 * @param cmpsPackageLst - The main composite the stores all packs/families. 
	 * @param cmpsBtnList - Button list that stores all pack buttons.
	 * 
	 * @return The root composite cmpsItemRoot
	 */
	public Composite createPackItem(MIPackAgregator unit, SelectionManager selectionManger, Composite cmpsPackageLst, List<Button> cmpsBtnList) {
		CLabel lblPackName;
		CLabel lblPackStatus;
		CLabel lblVersion;
		Composite cmpsItemRoot;
		Composite cmpsItem;
		Button cmpsBtn;
		List<Control> controls = new ArrayList<>();
		final Label separator;
		
		// The root holds the check-button row and, below it, the separator added at the end. The
		// SelectionManager is keyed on this root.
		cmpsItemRoot = new Composite(cmpsPackageLst, SWT.NONE);
		cmpsItemRoot.setLayoutData(MIGridDataFactory.createVerticalData());
		cmpsItemRoot.setLayout(MIGridLayoutFactory.createGridlayout(5, 5, 1, false));
		cmpsItemRoot.setBackground(MIWizardUtil.CLR_BG_ITEM);
		
		cmpsItem = new Composite(cmpsItemRoot, SWT.NONE);
		cmpsItem.setLayoutData(MIGridDataFactory.createPackItemData());
		cmpsItem.setLayout(MIGridLayoutFactory.createGridlayout(0, 0, 2, false));
		cmpsItem.setBackground(MIWizardUtil.CLR_BG_ITEM);
		
		//Insert the item composite into the items collection
		controls.add(cmpsItem);
		
		cmpsBtn = createButton(unit, cmpsItemRoot, cmpsItem);
		
		//Insert the pack button into the button list
		cmpsBtnList.add(cmpsBtn);
		
		//Inserting the Pack Installed Status into the user interface
		lblPackStatus = new CLabel(cmpsItem, SWT.NONE);
		lblPackStatus.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblPackStatus.setBackground(MIWizardUtil.CLR_BG_ITEM);
		
		// The status text stays empty for a pack that is neither installed nor updatable. The
		// update check runs second, so its text and icon replace the installed text when both
		// apply.
		if(unit.getInstalledPack() != null) {
			lblPackStatus.setText(MIMessages.Installation_status_installed);
		}
		if (unit.hasUpdatePack()) {
			lblPackStatus.setImage(ModularInstallerUIActivator
								   .getInstance().getImage("decorator-update.png"));
			lblPackStatus.setText(MIMessages.Installation_status_update_available);
		}
		
		//Insert the item pack status into items collection
		controls.add(lblPackStatus);
		
		// Name and version come from the installed pack when there is one, rather than from
		// getPack(). getPack() must be non-null for rows that are not installed.
		ModularPack pack;
		if(unit.getInstalledPack() != null) {
			pack = unit.getInstalledPack();
		} else {
			pack = unit.getPack();
		}
		String name = pack.getName();
		String version = pack.getVersion();
		
		//Inserting the Pack Name into the user interface
		lblPackName = new CLabel(cmpsItem, SWT.NONE);
		lblPackName.setLayoutData(MIGridDataFactory.createPackSubItemData());
		lblPackName.setText(name);
		lblPackName.setBackground(MIWizardUtil.CLR_BG_ITEM);
		lblPackName.setForeground(MIWizardUtil.CLR_ITEM_NAME);
		
		//Insert the item pack name into items collection
		controls.add(lblPackName);

		//Inserting the Pack Version into the user interface
		lblVersion = new CLabel(cmpsItem, SWT.NONE);
		lblVersion.setLayoutData(MIGridDataFactory.createPackSubItemData());
		if(unit.getInstalledPack() != null) {
			version = unit.getInstalledPack().getVersion();
		} 
		lblVersion.setText(NLS.bind(MIMessages.Installation_info_version, version));
		lblVersion.setBackground(MIWizardUtil.CLR_BG_ITEM);
		
		//Insert the item pack version into items collection
		controls.add(lblVersion);
				
		//Insert the item pack into SelectionManager that tracks the Selection
		selectionManger.addSelectionItem(cmpsItemRoot,controls);
		
		// One menu is shared by every control of the row, so a right click anywhere on it opens
		// the same menu. Subclasses fill it before it is attached.
		final Menu hoverMenu = new Menu(cmpsItemRoot);
		addListenerToMenu(hoverMenu);
		
		//Add RightMouseButton Menu listener
		cmpsItemRoot.setMenu(hoverMenu);
		cmpsItem.setMenu(hoverMenu);
		cmpsBtn.setMenu(hoverMenu);
		lblPackStatus.setMenu(hoverMenu);
		lblPackName.setMenu(hoverMenu);
		lblVersion.setMenu(hoverMenu);
		
		// ADD Separator for this item unit
		separator = new Label(cmpsItemRoot, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.SHADOW_OUT);
		separator.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		//Setting font for dialogs
		Dialog.applyDialogFont(cmpsPackageLst);
		
		MIWizardUtil.setStyleForItemUnitVersion(lblVersion);

		//Pack status style
		MIWizardUtil.setStyleForItemUnitStatus(lblPackStatus);
		
		MIWizardUtil.setStyleForItemUnitName(lblPackName);
		
		// The fonts are released together with the row, so each label must own the font set by the
		// setStyleFor calls. A font shared elsewhere would be disposed while still in use.
		cmpsItemRoot.addDisposeListener((e) -> {
			lblVersion.getFont().dispose();
			lblPackStatus.getFont().dispose();
			lblPackName.getFont().dispose();
		});
		
		return cmpsItemRoot;
	}
	
	public abstract void addListenerToMenu(Menu hoverMenu);

	/**
	 * The check button refuses focus requests. It also overrides checkSubclass, without which SWT
	 * rejects a subclass of Button.
	 */
	@SuppressWarnings("serial")
	private Button createButton(MIPackAgregator unit, Composite cmpsItemRoot, Composite cmpsItem) {
		Button cmpsBtn;
		//Inserting the pack selection check button into the user interface
		cmpsBtn = new Button(cmpsItem, SWT.CHECK) {
			@Override
			public boolean setFocus() {
				return false;
			}
			@Override
			protected void checkSubclass() {
				//allow subclassing Button
			}
		};
		
		// The image is looked up by the id of getPack(), even for installed rows.
		Image image = ModularInstallerUIActivator.getInstance().getImage(unit.getPack().getId());
		cmpsBtn.setImage(image);
		cmpsBtn.setLayoutData(MIGridDataFactory.createPackItemImgData());
		cmpsBtn.setBackground(MIWizardUtil.CLR_BG_ITEM);

		// The checked state is restored with setSelection, which raises no selection event in SWT.
		// Adding the listener first therefore does not trigger it.
		cmpsBtn.addSelectionListener(createCmpsBtnListener(cmpsItemRoot, cmpsBtn));
		
		// The check state is taken from the provider's selection, so rebuilding the list keeps
		// previously checked packs checked.
		if (dataProvider.getSelectedModularObjects().contains(unit.getPack())) {
			cmpsBtn.setSelection(true);
		}
		
		cmpsBtn.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
			}
			
			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		return cmpsBtn;
	}
	
	public abstract SelectionAdapter createCmpsBtnListener(Composite cmpsItemRoot, Button cmpsBtn);
}
