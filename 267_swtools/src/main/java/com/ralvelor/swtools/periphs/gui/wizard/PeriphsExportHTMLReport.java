/*
 * Produces the peripherals HTML report as a single file, both from the wizard and from the static
 * generateReport method. When the controller reports a tool error, no HTML is generated and the
 * error text is returned as a failure.
 */
package com.ralvelor.swtools.periphs.gui.wizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.report.PeriphsHtmlReportGenerator;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportHtmlWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.HashMap;

/**
 * Wizard where use can generate the HTML report.
 *
 */
public class PeriphsExportHTMLReport extends AExportHtmlWizard {
    public PeriphsExportHTMLReport() {
        super(UtilsText.safeString(Messages.get().PeriphsExportHTMLWizard_Title), PeriphsHtmlReportGenerator.getHtmlFileName(), "Peripherals"); //$NON-NLS-1$
    }

    @Override
    public GenerationResult generateFiles() {
        // Delegates so the wizard and other callers of generateReport get the same result.
        return generateReport();
    }

    /**
     * Generates the HTML report using static generation handlers.
     * @return the result of the generation
     */
    public static AExportWizard.@NonNull GenerationResult generateReport() {
        // Any tool error stops the export before the report is built.
        String toolError = Controller.getInstance().getToolError();
        if (toolError != null) {
            return AExportWizard.GenerationResult.fail(toolError);
        }
        @NonNull HashMap<@NonNull String, @NonNull String> map = new HashMap<>();
        // The map key is the same file name passed to the base constructor.
        map.put(PeriphsHtmlReportGenerator.getHtmlFileName(), PeriphsHtmlReportGenerator.generateHtml());
        return AExportWizard.GenerationResult.success(map);
    }
}
