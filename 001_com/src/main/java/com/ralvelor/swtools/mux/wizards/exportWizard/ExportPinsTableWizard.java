/*
 * Exports the pins table by having ExportHelper fill a map of generated content and wrapping that
 * map in a success result, or a failure message when generation reports false. The base class
 * receives the dialog title, "csv_output" and "Pins".
 */
package com.ralvelor.swtools.mux.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.export.ExportHelper;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportHtmlWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.HashMap;
import java.util.Map;

/**
 * This page generates html file with pins table.
 */
public class ExportPinsTableWizard extends AExportHtmlWizard
{
	/**
     * Create wizard page.
     */
    public ExportPinsTableWizard()
    {
        super(Messages.get().ExportPinsTablePage_ExportDialogTitle,
              "csv_output", "Pins"); //$NON-NLS-1$
    }
    
    @Override
    public GenerationResult generateFiles()
    {
    	@NonNull
		Map<@NonNull String, @NonNull String> map = new HashMap<>();
		// The helper fills the map in place, and its boolean result alone decides success; null is
		// passed as the first argument.
		if (ExportHelper.generateTableToMap(null, map))
		{
			return GenerationResult.success(map);
		}
		else
		{
			// On failure the partly filled map is discarded and only the message is returned.
			return GenerationResult.fail(
					Messages.get().ExportPinsTableWizard_CouldNotGenerateRoutedPinsInCsv);
		}
    }
}
