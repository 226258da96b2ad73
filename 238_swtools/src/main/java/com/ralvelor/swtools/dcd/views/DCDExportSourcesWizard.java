package com.ralvelor.swtools.dcd.views;

import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.ArrayList;

/** Lead wizard to be used for export source files from DCD tool.
 *
 *
 */
public class DCDExportSourcesWizard extends AExportSourcesWizard {
	/**
	 * Wizard title name.
	 */
	private static final String WIZARD_TITLE = "DCD";
	/**
	 * Default source files naming
	 */
	private static final String DEFAULT_SOURCES_NAMING = "DCD_Sources";

	/**
	 * Default constructor
	 */
	public DCDExportSourcesWizard() {
		// WIZARD_TITLE fills both the first and the third superclass arguments, so renaming it
		// changes both.
		super(WIZARD_TITLE, DEFAULT_SOURCES_NAMING, WIZARD_TITLE);
	}

	/**
	 * A new empty list is passed on each call, so callers get a success result that names no
	 * files.
	 */
	@Override
	protected AExportWizard.GenerationResult generateCoreFiles(ProcessorCore coreInfo, String destination) {
		// no core files will be generated; will return always
		// success
		return AExportWizard.GenerationResult.success(new ArrayList<>());
	}

	@Override
	public AExportWizard.GenerationResult generateFiles() {
		// no configuration files will be generated; will return
		// always success
		return AExportWizard.GenerationResult.success(new ArrayList<>());
	}
}
