/*
 * Builds the wizard page shown when nothing can be installed: a white column holding a gears
 * image, a bold centred title and a link that opens the preferences on the modular updates page.
 * Once the column is set as the page control, the page hides the wizard's action buttons and marks
 * itself incomplete.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.installer.ui.Activator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIRegistryImages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;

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

/**
 * Modular installer wizard page shown when no installation is available.
 * 
 */
public class MIWizardEmptyPage extends WizardPage {

	/**
	 * Creates instance of the Modular Installer wizard empty page
	 * 
	 * @param pageName
	 *            name of the page
	 */
	protected MIWizardEmptyPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = null;

		/**
		 * create main container
		 */
		GridLayout containerGL = new GridLayout();
		// The 90 pixel top margin pushes the whole column down from the top edge of the page.
		containerGL.marginTop = 90;
		GridData containerGD = new GridData(SWT.FILL, SWT.FILL, true, false);
		container = new Composite(parent, SWT.NONE);
		container.setBackground(MIWizardUtil.CLR_BG_WHITE);
		container.setLayout(containerGL);
		container.setLayoutData(containerGD);
		/**
		 * Gears image
		 */
		CLabel gearsImage = new CLabel(container, SWT.NONE);
		gearsImage.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		gearsImage.setBackground(MIWizardUtil.CLR_BG_WHITE);
		gearsImage.setAlignment(SWT.CENTER);
		gearsImage.setImage(Activator.getDefault().getImageRegistry()
				.get(MIRegistryImages.IMG_EMPTY_PAGE_GEARS));

		/**
		 * Title
		 */
		CLabel title = new CLabel(container, SWT.NONE);
		title.setLayout(new GridLayout());
		title.setBackground(MIWizardUtil.CLR_BG_WHITE);
		title.setAlignment(SWT.CENTER);
		title.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		title.setText(MIMessages.label_install_not_available);
		MIWizardUtil.setFontHeghtLabel(title, 12, SWT.BOLD);

		/**
		 * Link
		 */
		Composite textContainer = new Composite(container, SWT.NONE);
		textContainer.setLayout(new GridLayout());
		textContainer.setBackground(MIWizardUtil.CLR_BG_WHITE);
		textContainer.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true,
				false));
		// A Link is used instead of a label so that the anchor text in the message can be clicked.
		Link textLink = new Link(textContainer, SWT.NONE);
		textLink.setBackground(MIWizardUtil.CLR_BG_WHITE);
		textLink.setLayoutData(new GridData(SWT.CENTER, SWT.TOP,
				true, false));
		textLink.setText(MIMessages.label_find_more_software);
		textLink.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The same page id is both the preselected page and the only id in the display
				// filter, so the dialog opens showing just that page; the data argument is null,
				// so the page gets nothing extra.
				PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
						"com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.page.modular.updates",
						new String[] { "com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.page.modular.updates" },
						null).open();
			}
		});
		setControl(container);

		hideButtons();
		// An incomplete page tells the wizard that it cannot finish from here.
		setPageComplete(false);
	}

	/**
	 * Hides the action buttons of the wizard dialog.
	 */
	public void hideButtons() {
		IWizard wizard = getWizard();
		// getWizard() is only set once the page has been added to a wizard, so this call needs the
		// page already attached.
		IWizardContainer container = wizard.getContainer();
		// A null container fails the instanceof test, so buttons are hidden only when the page
		// sits in an MIWindowDialog.
		if (container instanceof MIWindowDialog) {
			MIWindowDialog dialog = (MIWindowDialog) container;
			dialog.hideActionButtons();
		}
	}
}
