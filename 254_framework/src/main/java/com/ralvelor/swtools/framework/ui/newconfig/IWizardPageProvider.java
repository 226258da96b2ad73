package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface for extensions of wizardpages.
 */
public interface IWizardPageProvider {

	/**
	 * Creates a wizard page to include in the dialog.
	 * 
	 * @param wizardData of the current run
	 * @return null if you do not want to add a page.
	 */
	@Nullable
	NewConfigWizardPage createPage(WizardData wizardData);

	/**
	 * When you need to create some data before actually creating the config
	 * 
	 * @param wizardData of the current run
	 * @param monitor    to report progress
	 */
	boolean performPreFinish(WizardData wizardData, IProgressMonitor monitor);

	/**
	 * Actions to perform before registering the configuration in the
	 * workspace. It is possible that another IWizardPageProvider will fail
	 * {@link #performPreFinish(WizardData, IProgressMonitor)}, this means that
	 * the workspace will prevent from registering this configuration. In those
	 * scenario we will not perform finish on this provider
	 * 
	 * @param wizardData of the current run
	 * @param monitor    to report progress
	 * @return false if the finish fails
	 */
	boolean performFinish(WizardData wizardData, IProgressMonitor monitor);

}
