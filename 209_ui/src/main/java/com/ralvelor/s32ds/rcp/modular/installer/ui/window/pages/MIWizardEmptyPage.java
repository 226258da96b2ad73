/*
 * Shows a wizard page for when nothing can be installed. The white page holds a gears image, a
 * bold title and a link that opens the modular updates preference page. Building the page also
 * hides the dialog's action buttons and leaves the page incomplete, so the wizard cannot move on
 * from it.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages;

import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class MIWizardEmptyPage extends WizardPage {

	public MIWizardEmptyPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		GridLayout containerGL = new GridLayout();
		// The top margin pushes the centered content down from the page edge.
		containerGL.marginTop = 90;

		// Grabs spare width but not height, so the content keeps its natural height.
		GridData containerGD = new GridData(SWT.FILL, SWT.FILL, true, false);

		Composite container = new Composite(parent, SWT.NONE);
		container.setBackground(MIWizardUtil.CLR_BG_WHITE);
		container.setLayout(containerGL);
		container.setLayoutData(containerGD);

		CLabel gearsImage = new CLabel(container, SWT.NONE);
		gearsImage.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		gearsImage.setBackground(MIWizardUtil.CLR_BG_WHITE);
		gearsImage.setAlignment(SWT.CENTER);
		gearsImage.setImage(ModularInstallerUIActivator.getInstance().getImage("gears.png")); //$NON-NLS-1$

		CLabel title = new CLabel(container, SWT.NONE);
		title.setLayout(new GridLayout());
		title.setBackground(MIWizardUtil.CLR_BG_WHITE);
		title.setAlignment(SWT.CENTER);
		title.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		title.setText(MIMessages.label_install_not_available);
		MIWizardUtil.setLabelFont(title, 12, SWT.BOLD);

		Composite textContainer = new Composite(container, SWT.NONE);
		textContainer.setLayout(new GridLayout());
		textContainer.setBackground(MIWizardUtil.CLR_BG_WHITE);
		textContainer.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));

		Link textLink = new Link(textContainer, SWT.NONE);
		textLink.setBackground(MIWizardUtil.CLR_BG_WHITE);
		textLink.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, true, false));
		textLink.setText(MIMessages.label_find_more_software);
		textLink.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The array limits the preference dialog to that single page, which also opens
				// selected. Its shell is the parent's shell.
				PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
						"com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.page.modular.updates", //$NON-NLS-1$
						new String[] { "com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.page.modular.updates" }, null).open(); //$NON-NLS-1$
			}
		});
		setControl(container);

		// Needs the page already added to a wizard, since getWizard() is dereferenced without a
		// null check.
		hideButtons();

		// Keeps the page incomplete, so the wizard cannot finish from here.
		setPageComplete(false);
	}

	/**
	 * Does nothing when the container is missing or is not a MIWindowDialog, for example before
	 * the dialog exists.
	 */
	public void hideButtons() {
		IWizard wizard = getWizard();

		IWizardContainer container = wizard.getContainer();

		if(container instanceof MIWindowDialog) {
			MIWindowDialog dialog = (MIWindowDialog)container;
			dialog.hideActionButtons();
		}

	}

}
