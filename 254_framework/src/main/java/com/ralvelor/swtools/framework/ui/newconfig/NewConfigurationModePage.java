/*
 * Shows the first step of the new-configuration wizard, where the user picks a mode through a
 * ModeSelectionContainer. The constructor picks the title from the wizard type, createControl
 * builds the container's widgets, and validatePage turns the container's error text into the
 * page's error message and completion state. The container gets validatePage as its callback, so
 * it re-checks the page whenever it calls back.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.newconfig.containers.ModeSelectionContainer;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Page used to select the mode in new configuration
 */
public class NewConfigurationModePage extends NewConfigWizardPage {

	ModeSelectionContainer modeSelectionContainer;

	public NewConfigurationModePage(WizardData wizardData) {
		// The wizard type's text doubles as the page name and initial title; the switch below then
		// replaces the title for the listed types.
		super(UtilsText.safeToString(wizardData.wizardType), wizardData);

		switch (wizardData.wizardType) {
		case STARTUP:
			this.setTitle(Messages.get().NewConfigurationModeSelectionPage_StartDevelopmentTitle);
			break;
		case NEW_CONFIGURATION:
			this.setTitle(Messages.get().NewConfigurationModeSelectionPage_CreateNewConfigTitle);
			break;
		case SWITCHING_PROCESSOR:
			this.setTitle(""); //$NON-NLS-1$
		default:
			break;
		}

		// validatePage is passed as a method reference, so the container can re-check the page
		// without knowing this class.
		modeSelectionContainer = new ModeSelectionContainer(wizardData, this::validatePage);
	}

	@Override
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
		composite.setLayout(new GridLayout(1, false));

		modeSelectionContainer.createControls(composite);
		setControl(composite);

		// A blank message with no icon is shown until the first validation clears it.
		setMessage(" ", IMessageProvider.NONE); //$NON-NLS-1$

		// Runs validatePage once on the UI thread 1000 ms after the controls exist, so the error
		// text and completion state are set even if the container never calls back.
		parent.getDisplay().timerExec(1000, this::validatePage);
	}

	@Override
	protected void validatePage() {
		setMessage(null, IMessageProvider.NONE);
		String err = modeSelectionContainer.validatePage();
		this.setErrorMessage(err);

		// A null error marks the page complete; any text blocks Next and Finish.
		this.setPageComplete(err == null);
	}

}
