/*
 * Supplies the export preview dialog with DCD content: the generated C text, the image bytes and
 * the segment list. Each is read from the DCD controller singleton at the moment its method is
 * called, and the dialog also gets extra segment colours for the DCD command kinds.
 */
package com.ralvelor.swtools.dcd.fx;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.view.BootCodePreviewDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDCommands;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import org.eclipse.swt.widgets.Shell;

public class DCDExportCodePreviewDialog extends BootCodePreviewDialog {

	public DCDExportCodePreviewDialog(@NonNull Shell parent) {
		super(parent);
	}

	/**
	 * Regeneration is requested before the generated code is read, so the text matches the current
	 * configuration. The text of every generated source file is concatenated in iteration order,
	 * and an unsuccessful generation yields an empty string.
	 */
	@SuppressWarnings("null")
	protected @NonNull String formatCCode() {
		@NonNull StringBuilder content = new StringBuilder();

		// request code regeneration
		DCDController.getInstance().requestRegenerateCode();

		// build textual code content from generated source
		AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(DCDController.getInstance().getGeneratedCode());
		if (generationResult.wasSuccessful) {
			Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
			assert (sourceFiles != null);
			for (ISourceFile source : sourceFiles) {
				content.append(source.getAsString());
			}
		}
		return UtilsText.safeString(content.toString());
	}

	@SuppressWarnings("null")
	public byte @NonNull [] formatBinaryCode() {
		DCDImageBinder binder = DCDController.getInstance().getImageBinder();
		// build binary code content from image binder if any
		if (binder != null) {
			return binder.getModel().getBinary();
		}
		// Return empty array if binder is null
		return new byte[0];
	}

	/**
	 * Falls back to an immutable empty list when no image binder exists, so callers must not add
	 * to the returned list.
	 */
	protected List<ImageSegment> getSegmentsList() {
		DCDImageBinder binder = DCDController.getInstance().getImageBinder();
		// build segment list from image binder if any
		if (binder != null) {
			return binder.getSegmentList();
		}
		// Return empty list if binder is null
		return Collections.emptyList();
	}

	@Override
	protected void createSegmentColorScheme() {
		// The base scheme is built first, so any entry put afterwards under the same key replaces
		// it. The keys are the command strings of the write, check and NOP commands plus a fixed
		// gmac key.
		super.createSegmentColorScheme();

		segColorMap.put("gmac", Color.SADDLEBROWN);

		segColorMap.put(DCDCommands.WRITE_CMD.getCommand(), Color.NAVY.darker());

		segColorMap.put(DCDCommands.CHECK_CMD.getCommand(), Color.rgb(0, 105, 217));

		segColorMap.put(DCDCommands.NOP_CMD.getCommand(), Color.CORNFLOWERBLUE);
	}
}
