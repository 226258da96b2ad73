/*
 * Builds the external user signals export with the base name "external_user_signals" and the
 * "Pins" label. The export helper fills a fresh set of source files, and a false return from it
 * becomes a failure result with a localized message instead of a success holding whatever the set
 * contains.
 */
package com.ralvelor.swtools.mux.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.export.ExportHelper;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportHtmlWizard;

import java.util.Collection;
import java.util.HashSet;

/**
 * Wizard to export external user signals to CSV file.
 */
public class ExportExternalUserSignalsWizard extends AExportHtmlWizard {

	/**
	 * Constructor.
	 */
	public ExportExternalUserSignalsWizard() {
		super(Messages.get().ExportExternalUserSignals_ExportDialogTitle,"external_user_signals", "Pins"); //$NON-NLS-1$ //$NON-NLS-2$
	}


	@Override
	public GenerationResult generateFiles() {
		Collection<@NonNull ISourceFile> files = new HashSet<>();
		// The first argument is passed as null, and only the helper's boolean decides success; on
		// success the same set it filled is handed on.
		if (ExportHelper.generateExternalUserSignalsToSourceFile(null, files))
			return GenerationResult.success(files);
		else
			return GenerationResult.fail(Messages.get().ExportExternalUserSignalsWizard_CouldNotGenerateInCsv);
	}

}
