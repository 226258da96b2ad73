/*
 * Exports the routed pins table as CSV under the base name "csv_output". The export helper fills a
 * fresh set of source files, and a false return is reported as a failure with a localized message
 * rather than as success.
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
 * Wizard to export Pins table report.
 *
 */
public class ExportPinsTableWizard extends AExportHtmlWizard {

	/**
	 * Constructor.
	 */
	public ExportPinsTableWizard() {
		super(Messages.get().ExportPinsTablePage_ExportDialogTitle, "csv_output",	"Pins"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public GenerationResult generateFiles() {

		Collection<@NonNull ISourceFile> files = new HashSet<>();
		// As with the external signals export, the first argument is null and only the boolean
		// decides the result.
		if (ExportHelper.generateTableToSourceFile(null, files))
			return GenerationResult.success(files);
		else
			return GenerationResult.fail(Messages.get().ExportPinsTableWizard_CouldNotGenerateRoutedPinsInCsv);
	}
}
