/*
 * Builds the checkboxes for the MEX configuration preferences and later writes their states back.
 * createContents presets each box from the shared configuration's preferences and keeps the
 * buttons in fields. apply reads those same fields, so it must only be called after createContents
 * and while the widgets are still alive. The boot-init validation box is created only when
 * SwToolsProduct.isImxProduct() is false, and apply skips it when it was never created. Both the
 * dialog and the project property page reuse this helper.
 */
package com.ralvelor.swtools.utils.preferences.config;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.utils.Messages;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Page in preferences for MEX configuration properties
 */
public class MexPreferenceHelper {	
	
	// Yaml
	private Button extendedInformation;
	/**
	 * Each checkbox field is assigned only in createContents or createSecurityConfigGroup and
	 * stays null until then.
	 */
	private Button generateYaml;
	
	// Code generation
	private Button generateCodeModifiedRegistersOnly;

	// Validation
	private Button validateBootInitOnly;

	/**
	 * Creates a one-column composite and adds a description label, then the groups in a fixed
	 * order: boot-init validation (only when isImxProduct is false), YAML output, code generation
	 * and security. Each checkbox is preset from the stored preferences and tagged with a test id.
	 * It returns the new composite, not the parent.
	 */
	@NonNull
	Control createContents(@NonNull Composite parent) {
		// Reads from the singleton shared configuration, the same object apply later writes to, so
		// the boxes show the last saved values.
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		StorageConfigurationPreferences prefs = configuration.getPreferences();

		Composite composite = new Composite(parent, SWT.NONE);
		// Fills the width but is aligned to the top, so any spare vertical space stays below the
		// groups.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
		composite.setLayout(new GridLayout(1, false));
		
		Label description = new Label(composite, SWT.NONE);
		description.setText(Messages.get().MexPreferenceHelper_DialogDescription);
// -- description ----------------------------------------------------------------------------------------------------		

		if (!SwToolsProduct.isImxProduct()) {
// Boot Init Validation -------------------------------------------------------------------------------------------------
			final Group validationGrp = new Group(composite, SWT.NONE);
			validationGrp.setText(Messages.get().MexPreferenceHelper_ValidationGrp);
			validationGrp.setLayout(new RowLayout(SWT.VERTICAL));
			GridDataFactory.fillDefaults().grab(true, false).applyTo(validationGrp);

			validateBootInitOnly = new Button(validationGrp, SWT.CHECK);
			validateBootInitOnly.setText(Messages.get().MexPreferenceHelper_BootInitButton);
			validateBootInitOnly.setToolTipText(Messages.get().MexPreferenceHelper_BootInitButtonTooltip);
			// When this block is skipped, the field stays null, and apply checks for that case.
			validateBootInitOnly.setSelection(prefs.isValidateBootInitOnly());
			SWTFactoryProxy.INSTANCE.setTestId(validateBootInitOnly, "validateBootInitOnly"); //$NON-NLS-1$
		}

// -- generate YAML --------------------------------------------------------------------------------------------------		
		
		final Group yamlGroup = new Group(composite, SWT.NONE);
		yamlGroup.setText(Messages.get().MexPreferenceHelper_YAMLGrp);
		yamlGroup.setLayout(new GridLayout(1, false));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(yamlGroup);
		
		generateYaml = new Button(yamlGroup, SWT.CHECK);
		generateYaml.setText(Messages.get().MexPreferenceHelper_YAMLButton);
		generateYaml.setSelection(prefs.isYamlOutputEnabled());
		generateYaml.setToolTipText(Messages.get().MexPreferenceHelper_YAMLButtonTooltip);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(generateYaml);
		SWTFactoryProxy.INSTANCE.setTestId(generateYaml, "generateYaml"); //$NON-NLS-1$

		// The warning label sits under the YAML checkbox in the same group and gets no layout data
		// of its own.
		Label yamlWarningLabel = new Label(yamlGroup, SWT.WRAP);
		yamlWarningLabel.setText(Messages.get().MexPreferenceHelper_YAMLWarning);

// -- ExtendedInfo ----------------------------------------------------------------------------------------------------

		final Group codeGenGroup = new Group(composite, SWT.NONE);
		codeGenGroup.setText(Messages.get().MexPreferenceHelper_CodeGenGrp);
		codeGenGroup.setLayout(new GridLayout(1, false));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(codeGenGroup);

		extendedInformation = new Button(codeGenGroup, SWT.CHECK);
		extendedInformation.setText(Messages.get().MexPreferenceHelper_ExtendedInformation);
		extendedInformation.setSelection(prefs.isGenerateExtendedInformation());
		// The tooltip repeats the button's label text because no separate tooltip message is used.
		extendedInformation.setToolTipText(extendedInformation.getText());
		SWTFactoryProxy.INSTANCE.setTestId(extendedInformation, "extendedInformation"); //$NON-NLS-1$
		
// -- security with existing code ------------------------------------------------------------------------------------		

		createSecurityConfigGroup(composite, prefs);

		return composite;
	}
	

	/**
	 * Adds the security group as the last group of the page and presets its single checkbox from
	 * prefs. It stores the button in a field so apply can read it later.
	 */
	private void createSecurityConfigGroup(final Composite parentComposite, final StorageConfigurationPreferences prefs) {

		final Group securityConfig = new Group(parentComposite, SWT.NONE);
		securityConfig.setText(Messages.get().MexPreferenceHelper_SecurityConfigGroup);
		securityConfig.setLayout(new GridLayout(1, false));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(securityConfig);
		
		generateCodeModifiedRegistersOnly = new Button(securityConfig, SWT.CHECK);
		generateCodeModifiedRegistersOnly.setText(Messages.get().MexPreferenceHelper_GenerateCodeModifiedRegistersOnly);
		generateCodeModifiedRegistersOnly.setSelection(prefs.isGenerateCodeModifiedRegistersOnly());
		generateCodeModifiedRegistersOnly.setToolTipText(generateCodeModifiedRegistersOnly.getText());
		SWTFactoryProxy.INSTANCE.setTestId(generateCodeModifiedRegistersOnly, "generateCodeModifiedRegistersOnly"); //$NON-NLS-1$
	}
	
	/**
	 * Writes each checkbox state into the shared preferences and then marks the configuration
	 * dirty, using a change context named after the dialog title. It must follow createContents
	 * because the YAML, extended-information and modified-registers fields are assigned only
	 * there.
	 */
	public void apply(){
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		StorageConfigurationPreferences prefs = configuration.getPreferences();
		// The field is null when the validation group was not built, and in that case the stored
		// boot-init preference is left unchanged.
		if (validateBootInitOnly != null) {
			prefs.setValidateBootInitOnly(validateBootInitOnly.getSelection());
		}
		prefs.setYamlOutputEnabled(generateYaml.getSelection());
		prefs.setGenerateExtendedInformation(extendedInformation.getSelection());
		prefs.setGenerateCodeModifiedRegistersOnly(generateCodeModifiedRegistersOnly.getSelection());
		// This runs after all four setters, so the change context is built from the already
		// updated preferences.
		configuration.setDirty(DefaultConfigChangeContextHelper.preferencesChanged(configuration, Messages.get().MexPreferenceHelper_DialogTitle));
	}
}
