/*
 * Imports output path override rules from a single YAML file into the shared configuration's
 * preferences, using a one-page Eclipse import wizard. The page's executeImport reads and parses
 * the chosen file, then either stores the parsed rules in loadedRules or shows an error. canFinish
 * stays false until a parse has succeeded. performFinish writes those rules into the preferences
 * and marks the configuration dirty with a preferences-changed context.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.wizards.KExWizard;
import com.ralvelor.swtools.utils.yaml.OutputPathOverridesStorageYamlConverter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportOutputPathOverridesWizard extends KExWizard implements IImportWizard {

	String wizardTitle = Messages.get().AImportSourcesWizard_Import;

	private AFileImportWizardPage mainPage;
	/**
	 * Holds the rules from the last successful parse. It is null before any import and after any
	 * failed attempt, and canFinish depends on it.
	 */
	@Nullable ArrayList<OutputPathOverrideRule> loadedRules;

	private ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();


	public ImportOutputPathOverridesWizard() {

		mainPage = new AFileImportWizardPage(wizardTitle, Messages.get().ImportOutputPathOverridesWizard_PageTitle,
				Messages.get().ImportOutputPathOverridesWizard_FileDialogTitle,
				Arrays.asList("YAML (*.yaml)"),
				Arrays.asList("*.yaml"),
				new String[] { ".yaml" }) {

			@Override
			protected boolean executeImport() {
				// Cleared first so a failed attempt cannot leave rules from an earlier file that a
				// later Finish would apply.
				loadedRules = null;

				String errMsg = null;
				String[] files = this.getFileNames();
				// Both zero and several selected files are rejected with the multiple-file
				// message.
				if (files.length == 1) {

					String file = files[0];
					String yamlContent = UtilsFile.readFileToString(file, StandardCharsets.UTF_8);
					// A null result from the read is reported as unreadable content rather than
					// passed to the parser.
					if (yamlContent != null) {
						ArrayList<OutputPathOverrideRule> rules = OutputPathOverridesStorageYamlConverter.loadStorageFromYaml(yamlContent);
						if (rules != null) {
							loadedRules = rules;
						}
						else {
							errMsg = Messages.get().ImportOutputPathOverridesWizard_ErrorParseYaml;
						}
					}
					else {
						errMsg = Messages.get().ImportOutputPathOverridesWizard_ErrorReadFileContent;
					}

				} else {
					errMsg = Messages.get().ImportOutputPathOverridesWizard_ErrorMultipleFileImport;
				}

				// Passing null here removes any message left over from an earlier failed attempt.
				setErrorMessage(errMsg);
				return errMsg == null ? true : false;
			}
		};
		mainPage.setDescription(Messages.get().ImportOutputPathOverridesWizard_PageDescription);

	}

	@Override
	public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) {
		setWindowTitle( wizardTitle );
	}

	@Override
	public void addPages() {
		super.addPages();
		addPage(mainPage);
	}

	@Override
	public boolean canFinish() {
		if (super.canFinish() && (loadedRules != null)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean performFinish() {
		String errMsg = null;

		// The field is copied to a local so that the null check and the later use see the same
		// list.
		ArrayList<OutputPathOverrideRule> lRules = loadedRules;
		if (lRules != null) {

			// an empty rule list clears the overrides
			config.getPreferences().setOutputPathOverrides(lRules.isEmpty() ? null : lRules);

			// Marks the configuration dirty with a change context that names the output path
			// overrides preference group.
			config.setDirty(DefaultConfigChangeContextHelper.preferencesChanged(config, Messages.get().MexPreferenceHelper_OutputPathOverridesGroup));
		}
		else {
			errMsg = Messages.get().ImportOutputPathOverridesWizard_ErrorSetImportedRules;
		}

		// Finish succeeds only when rules were applied; otherwise the page shows why and the
		// wizard stays open.
		mainPage.setErrorMessage(errMsg);
		return errMsg == null ? true : false;
	}

}
