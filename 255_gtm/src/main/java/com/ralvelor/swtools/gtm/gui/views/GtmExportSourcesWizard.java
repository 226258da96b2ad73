/*
 * Builds the GTM source export wizard, whose main page offers exactly one core. That core is the
 * selected core from the controller's shared config, or the first core of the shared configuration
 * singleton when none is selected. Per-core files come from the controller's generation result for
 * that core's id. Wizard-level generation returns success with an empty list.
 */
package com.ralvelor.swtools.gtm.gui.views;

import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.BrowseSourcesDestinationPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wizard to export the source and header files of the currently selected {@link GtmController}.
 */
public class GtmExportSourcesWizard extends AExportSourcesWizard {

   /**
	 * Creates the wizard instance.
	 */
	public GtmExportSourcesWizard() {
		super("Export GTM source files", "GTM_Sources", "GTM");

		HashMap<ProcessorCore, Boolean> cores = new HashMap<ProcessorCore, Boolean>();

		ProcessorCore selectedCore = GtmController.getInstance().getSharedConfig().getCommonConfig().getSelectedCore();

		// If no core is selected and the singleton lists no cores, findFirst().get() throws
		// NoSuchElementException.
		cores.put(
				selectedCore != null ? selectedCore
						: SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getCores().stream().findFirst().get(),
				new Boolean(true));

		setMainPage(new BrowseSourcesDestinationPage("Export GTM source files", "GTM_Sources", getPageTitle(), cores));
	}

	@Override
	protected AExportWizard.GenerationResult generateCoreFiles(ProcessorCore coreInfo, String destination) {
		// The destination argument is ignored, and the result is looked up in the controller by
		// core id.
		return GtmController.getInstance().getGenerationResult(coreInfo.getID());
	}

	@Override
	public AExportWizard.GenerationResult generateFiles() {
		return AExportWizard.GenerationResult.success(new ArrayList<>());
	}

}
