package com.ralvelor.s32ds.vgt.ide.ui.wizards;

/**
 * Told by a {@link VgtProjectWizardPage} when one of its values changes.
 */
public interface VgtProjectWizardPageChangeListener {

	/**
	 * @param id which value changed: {@link VgtProjectWizardPage#HOST_PROJECT},
	 *            {@link VgtProjectWizardPage#LOCATION}, {@link VgtProjectWizardPage#TARGET_PROJECT}
	 *            or an id of a subclass of the page
	 */
	void pageChanged(int id);
}
