/*
 * Specialises the export code preview dialog for DCF images. It adds colours for the three DCF
 * record commands to the segment colour map. It also fills the C source, binary bytes and segment
 * list from the DCFController singleton. If no image binder exists, the binary and segment views
 * come back empty, and failed code generation yields empty text.
 */
package com.ralvelor.swtools.dcf.fx;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.fx.DCDExportCodePreviewDialog;
import com.ralvelor.swtools.dcf.DCFCommands;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import org.eclipse.swt.widgets.Shell;

public class DCFExportCodePreviewDialog extends DCDExportCodePreviewDialog {

	public DCFExportCodePreviewDialog(Shell parent) {
		super(parent);
	}
	
    @Override
	protected void createSegmentColorScheme() {
    	// The base scheme is filled first, so the DCF command colours are added afterwards and
    	// replace any base entry with the same key.
    	super.createSegmentColorScheme();
		segColorMap.put(DCFCommands.START_RECORD.getCommand(), Color.SADDLEBROWN);
		segColorMap.put(DCFCommands.RECORD_CMD.getCommand(), Color.NAVY.darker());
		segColorMap.put(DCFCommands.STOP_RECORD.getCommand(), Color.CORNFLOWERBLUE);
	}
	
	@Override
	protected @NonNull String formatCCode() {
		StringBuilder content = new StringBuilder();
		// Code is regenerated before it is read, so the preview reflects the current model rather
		// than an earlier generation.
		DCFController.getInstance().requestRegenerateCode();
		AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(DCFController.getInstance().getGeneratedCode());
		// If generation fails, nothing is appended and the preview shows an empty string.
		if (generationResult.wasSuccessful) {
			Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
			assert sourceFiles != null;
			// The generated files are joined in collection order with no separator between them.
			for (ISourceFile source : sourceFiles) {
				content.append(source.getAsString());
			}
		}

		return UtilsText.safeString(content.toString());
	}

	@Override
	public byte @NonNull [] formatBinaryCode() {
		DCFImageBinder binder = DCFController.getInstance().getImageBinder();
		// The binder can be null when no image is loaded, in which case an empty array is returned
		// instead of failing.
		if (binder != null) {
			return binder.getModel().getBinary();
		}
		return new byte[0];
	}

	@Override
	protected List<ImageSegment> getSegmentsList() {
		DCFImageBinder binder = DCFController.getInstance().getImageBinder();
		if (binder != null) {
			return binder.getSegmentList();
		}
		return Collections.emptyList();
	}
}
