package com.ralvelor.swtools.framework.ui.newconfig;

import org.eclipse.jface.wizard.WizardPage;

public abstract class NewConfigWizardPage extends WizardPage {

	protected WizardData wizardData;

	/**
	 * @param pageName   name and initial title of the page
	 * @param wizardData data of the current wizard run
	 */
	public NewConfigWizardPage(String pageName, WizardData wizardData) {
		super(pageName, pageName, null);
		this.wizardData = wizardData;
	}

	protected void validatePage() {
		return;
	}

	protected boolean canBeShown() {
		return true;
	}

	/**
	 * A page whose canBeShown() is false reports itself complete, so it never blocks Next or
	 * Finish. By default every page can be shown.
	 */
	@Override
	public boolean isPageComplete() {
		// Do not show this page and not check for completion when requirements
		// not met (i.e. mcu / package not selected)
		if (!canBeShown()) {
			return true;
		}

		return super.isPageComplete();
	}

}
