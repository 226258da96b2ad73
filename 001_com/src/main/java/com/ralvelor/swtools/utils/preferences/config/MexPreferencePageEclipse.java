/*
 * Shows the MEX configuration settings on a project's property page, but only when the page's
 * element is the Eclipse project of a non-empty shared configuration; any other case shows a label
 * saying the configuration is not yet opened. createContents makes that choice and records it in
 * helperCreated, and performOk reads the flag to decide whether to call the helper's apply before
 * the standard OK handling.
 */
package com.ralvelor.swtools.utils.preferences.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Page in preferences for MEX configuration properties
 */
public class MexPreferencePageEclipse extends PropertyPage {
	
	@NonNull MexPreferenceHelper helper = new MexPreferenceHelper();
	
	/** Whether the helper's controls were created, so that OK has settings to store. */
	private boolean helperCreated;
	
	@Override
	protected Control createContents(Composite parent) {
		assert parent != null;
	    IAdaptable el = getElement();
	    ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
	    // The instanceof test also rejects a null element, so such a page gets the label.
	    if (el instanceof IProject && !config.isEmpty()) {
			IProject prj = (IProject) el;
			// Any other project, even with a configuration loaded, falls through to the label.
			if (prj.equals(ConfigurationUtils.getEclipseProject(config))) {
				helperCreated = true;
				return helper.createContents(parent);
			}
		}
		return emptyContent(parent);
	}
	
	protected Control emptyContent(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.get().MexPreferencePageEclipse_ConfigurationNotYetOpened);
		return label;
	}
	
	@Override
	public boolean performOk() {
		// Skips apply when only the label was built, since the helper then has no controls to
		// read.
		if (helperCreated) {
			helper.apply();
		}
		return super.performOk();
	}
}
