/*
 * Exports the pins HTML report as a one-entry map from the helper's HTML file name to the
 * generated report text, and always reports success; the same file name is also the base name
 * given to the superclass.
 */
package com.ralvelor.swtools.mux.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.export.ExportHelper;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportHtmlWizard;

import java.util.HashMap;
import java.util.Map;

/**
 * Wizard to export Pins HTML report.
 */
public class ExportPinsHtmlWizard extends AExportHtmlWizard {

	/**
	 * Constructor.
	 */
	public ExportPinsHtmlWizard() {
		super(Messages.get().ExportPinsHtmlPage_ExportDialogTitle, ExportHelper.getHtmlFileName(), "Pins"); //$NON-NLS-1$
	}

	@Override
	public GenerationResult generateFiles() {
		 // A map keyed by file name is built here, unlike the other export wizards shown, which
		 // pass collections of source files.
		 Map<@NonNull String, @NonNull String> map = new HashMap<>();
		 map.put(ExportHelper.getHtmlFileName(), ExportHelper.generateHtmlReport());
		 return GenerationResult.success(map);
	}
}
