/*
 * Exports the registers generated for pins under the file name "registers.h", extending the plain
 * export wizard base rather than the HTML one. Success depends only on whether the collection from
 * the export helper has any entries, and an empty collection becomes a failure with a localized
 * message.
 */
package com.ralvelor.swtools.mux.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.export.ExportHelper;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

/**
 * Wizard used to export Pins generated registers.
 */
public class ExportRegistersWizard extends AExportWizard {

	/**
	 * File name to be used for exported registers file.
	 */
	static final @NonNull String REGISTERS_EXPORT_FILE_NAME = "registers.h"; //$NON-NLS-1$


	/**
	 * Constructor.
	 */
	public ExportRegistersWizard() {
		super(Messages.get().ExportRegistersPage_ExportDialogTitle, REGISTERS_EXPORT_FILE_NAME,"Pins"); //$NON-NLS-1$
	}



	@Override
	public GenerationResult generateFiles() {
		// On success, this collection is passed to the result as it is.
		Collection<@NonNull ISourceFile> tmp = ExportHelper.generateRegisters();
		if (!tmp.isEmpty())
			return GenerationResult.success(tmp);

		return GenerationResult.fail(Messages.get().ExportRegistersWizard_CouldNotGenerateRegisters);
	}
}
