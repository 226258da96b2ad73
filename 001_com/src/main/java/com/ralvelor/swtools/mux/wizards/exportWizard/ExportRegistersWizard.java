/*
 * Exports register headers. ExportHelper.generateRegisters returns a map from keys to file paths,
 * each file is read from disk, and its content is stored under the same key. A null map from the
 * helper yields a failure result.
 */
package com.ralvelor.swtools.mux.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.export.ExportHelper;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * This page generates header file with registers values.
 */
public class ExportRegistersWizard extends AExportWizard
{
	/** Export Name of file. */
	@NonNull
	static final String REGISTERS_EXPORT_FILE_NAME = "registers.h"; //$NON-NLS-1$
	
    /**
     * Create wizard page.
     */
    public ExportRegistersWizard()
    {
        super(Messages.get().ExportRegistersPage_ExportDialogTitle,
        	  REGISTERS_EXPORT_FILE_NAME, "Pins"); //$NON-NLS-1$
    }
    
    @Override
    public GenerationResult generateFiles()
    {
    	Map<@NonNull String, @NonNull String> tmp = ExportHelper.generateRegisters();
		if (tmp != null)
		{
			Map<@NonNull String, @NonNull String> map = new HashMap<>();
			tmp.forEach((k,v) -> {
				// Map values are paths, so each one is converted to the OS path format and made
				// absolute before it is read.
				File f = new File(UtilsFile.convertToOSPathFormat(v));
				@NonNull String path = f.getAbsolutePath();
        		String content=UtilsFile.readFileToString(path, null);
				// Files whose content is empty or could not be read are skipped, so the result can
				// hold fewer entries than the helper returned.
				if(!UtilsText.isEmpty(content))
				{
					assert k != null && content != null;
					map.put(k, content);
				}
			});
			// This returns success even when every file was skipped and the map is empty.
			return GenerationResult.success(map);
		}
		else
		{
			return GenerationResult.fail(Messages.get().ExportRegistersWizard_CouldNotGenerateRegisters);
		}
    }
}
