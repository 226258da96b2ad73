/*
 * Exports generated source files, one processor core at a time, through the sources export wizard.
 * For each core, generation waits for the controller to finish regenerating, then returns that
 * core's opened files from the script result. It fails on a timeout or on any script error.
 */
package com.ralvelor.swtools.tee.gui.wizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

public class TeeExportSourcesWizard extends AExportSourcesWizard
{

	public TeeExportSourcesWizard()
	{
		// The title, the default export name "TEE_sources" and the tool label go to the base
		// class.
		super(Messages.get().TeeExportSourcesWizard_ExportSourcesPageTitle, "TEE_sources", "TEE"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected GenerationResult generateCoreFiles(ProcessorCore coreInfo, String destinationPath)
	{
		final TeeController controller = TeeController.getInstance();
		// Sources are read only after the wait reports that regeneration finished; a false result
		// ends the export with a failure message.
		if (!controller.waitUntilRegenerated())
		{
			return GenerationResult.fail("Code not regenerated on time");
		}

		ScriptResult scriptResult = TeeController.getInstance().getGeneratedSources();
		// Any error fails the whole core's export; otherwise only the files opened under this
		// core's ID are returned.
		if (scriptResult.containsAnyError())
		{
			return GenerationResult.fail(scriptResult.getErrors());
		}
		else
		{
			return GenerationResult.success(CollectionsUtils.safeMap(scriptResult.getOpenedFiles(coreInfo.getID())));
		}
	}


	/**
	 * Returns a failure unconditionally, so a caller reaching this method gets no files.
	 */
	@Override
	public AExportWizard.@NonNull GenerationResult generateFiles()
	{
		//should never use this method in AExportSourcesWizard
		//Should use generateCoreFiles instead
		return GenerationResult.fail("This wizard should use another method.");
	}

}
