/*
 * Exports the stored output path override rules to a YAML file named by FILE_NAME. The rules are
 * read from the preferences held by the shared configuration singleton. canFinish refuses when
 * they are null, and generateFiles turns them into a one-entry map from defaultFileName to the
 * YAML text. Conversion failure and missing rules are reported as distinct failed results.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.yaml.OutputPathOverridesStorageYamlConverter;

import java.util.HashMap;
import java.util.List;

/**
 * This wizard helps the user to export the current output path overrides rules into a yaml file
 *
 */
@NonNullByDefault
public class ExportOutputPathOverridesWizard extends AExportWizard {

    /**
     * Passed to the base constructor in the position the other wizards fill with the MCU name.
     */
    public static final String FILE_NAME = "outputPathOverrideRules.yaml";

    /**
     * Taken once in the constructor; the rules themselves are read again on every canFinish and
     * generateFiles call.
     */
    private StorageConfigurationPreferences preferences;

    public ExportOutputPathOverridesWizard() {
        super(Messages.get().ExportOutputPathOverridesWizard_PageTitle,
                FILE_NAME,null);
        preferences = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences();
    }

    @Override
    public GenerationResult generateFiles() {
        @Nullable
        List<@NonNull OutputPathOverrideRule> rules = preferences.getOutputPathOverrides();

        // An empty list is not null, so it still goes to the converter.
        if (rules != null) { //rules are not null, check if they can be saved
            String yaml = OutputPathOverridesStorageYamlConverter.createYamlFromStorage(rules);
            if (yaml != null) {
                HashMap<String, String> file = new HashMap<>();
                // The map has exactly one entry, keyed by defaultFileName, with the YAML text as
                // its value.
                file.put(defaultFileName, yaml);
                return GenerationResult.success(file);
            } else {
                return GenerationResult.fail(Messages.get().ExportOutputPathOverridesWizard_ErrorCreateYamlFail);
            }
        }
        //rules are null, stop
        return GenerationResult.fail(Messages.get().ExportOutputPathOverridesWizard_ErrorNoRulesToExport);
    }

    @Override
    public boolean canFinish() {
        if (!super.canFinish()) {
            return false;
        }
        @Nullable
        List<@NonNull OutputPathOverrideRule> rules = preferences.getOutputPathOverrides();

        // Only null rules block finishing, and the error is shown on the base wizard's main page.
        // When rules are present, this method does not clear the message.
        if (rules == null) {
            getMainPage().setErrorMessage(Messages.get().ExportOutputPathOverridesWizard_ErrorNoRulesToExport);
            return false;
        }

        return true;
    }

}
