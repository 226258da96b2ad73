/*
 * Builds the text and binary previews for the export dialog from the DCD controller's current
 * state. formatCCode asks the controller to regenerate code, converts the script result, and joins
 * the bodies of all generated files when generation succeeded. formatBinaryCode returns the
 * current image's binary, or an empty array when no image binder is present.
 */
package com.ralvelor.swtools.dcd.fx;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.utils.swt.dialogs.ExportCodePreviewDialog;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

public class DCDExportCodePreviewDialog extends ExportCodePreviewDialog {

	public DCDExportCodePreviewDialog(@NonNull Shell parent) {
		super(parent);
	}
	
	@Override
	protected @NonNull String formatCCode() {
		StringBuilder content = new StringBuilder();
		
		// Regeneration has to run before getGeneratedCode so that the preview reflects the current
		// model rather than an earlier generation.
		DCDController.getInstance().regenerateCode();
		AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(DCDController.getInstance().getGeneratedCode());
		
		if (generationResult.wasSuccessful) {
			Map<@NonNull String, @NonNull String> generatedCode = new HashMap<>();
			generatedCode.putAll(generationResult.generatedFiles); 

			
			// HashMap gives no fixed iteration order, so file bodies appear in no defined order,
			// and they are appended without separators.
			for (String line : generatedCode.values()) {
				content.append(line);
			}
		}
		return UtilsText.safeString(content.toString());
	}
	
	@Override
	public byte @NonNull [] formatBinaryCode() {
		ImageBinder binder = DCDController.getInstance().getImageBinder();
		if (binder != null) {
			return binder.getModel().getBinary();
		}
		// An empty array keeps the non-null return contract when no image is loaded.
		return new byte[0];            
	}
}
