/*
 * Supplies the IVT export preview: C text is regenerated through the controller and joined from
 * every generated file, while binary content is the current image's bytes.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.utils.swt.dialogs.ExportCodePreviewDialog;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

/**
 * Export Code Preview dialog implementation for IVT tool.
 *
 */
public class IVTExportCodePreviewDialog extends ExportCodePreviewDialog {

	public IVTExportCodePreviewDialog(@NonNull Shell shell) {
		super(shell);
	}

	@Override
	protected @NonNull String formatCCode() {
		String ivtContent = "";
		// Regenerating first makes the preview reflect the latest edits rather than stale output.
		IVTController.getInstance().regenerateCode();
		AExportWizard.GenerationResult result = AExportWizard.GenerationResult
				.fromScriptResult(IVTController.getInstance().getGeneratedCode());
		if (result.wasSuccessful) {
			Map<@NonNull String, @NonNull String> generatedCode = new HashMap<>();
			generatedCode.putAll(result.generatedFiles);
			for (String str : generatedCode.values()) {
				// HashMap order is unspecified, so files are joined in no fixed order, without
				// separators.
				ivtContent = ivtContent.concat(str);
			}
			return ivtContent;
		} else {
			// A failed generation yields an empty string, not partial output.
			return ivtContent;
		}
	}

	@Override
	public byte @NonNull [] formatBinaryCode() {
		IVTImage image = IVTController.getInstance().getIVTImage();
		if (image != null) {
			return image.getBinary();
		} else {
			// No image is set once the scene is disposed, so an empty array replaces null.
			return new byte[0];
		}
	}
}
