/*
 * Supplies QuadSPI data to the boot code preview dialog, all read from the QuadSPIController
 * singleton. It provides the regenerated C sources joined into one string, the image binary, the
 * image segments and extra segment colours. When no image exists, the binary and segment list come
 * back empty rather than null.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.view.BootCodePreviewDialog;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import org.eclipse.swt.widgets.Shell;

public class QuadSPIExportCodePreviewDialog extends BootCodePreviewDialog {

    /**
     * Constructor
     */
    public QuadSPIExportCodePreviewDialog(Shell parent) {
        super(parent);
    }

    /**
     * Regenerates the code and returns the content of all generated source files,
     * or an empty string if the generation was not successful.
     */
    protected String formatCCode() {
        // Stays empty when generation fails, so the preview shows nothing instead of stale code.
        String output = "";
        
        // Regeneration is requested first; the wrapper below reads whatever generated code the
        // controller holds after this call.
        QuadSPIController.getInstance().requestRegenerateCode();

        AExportWizard.GenerationResult resultWrapper = AExportWizard.GenerationResult.fromScriptResult(
                QuadSPIController.getInstance().getGeneratedCode());

        if (resultWrapper.wasSuccessful) {
            Collection<ISourceFile> sourceFiles = resultWrapper.getGeneratedSourceFiles();
            assert (sourceFiles != null);

            for (ISourceFile generated : sourceFiles) {
                // Files are joined in the collection's iteration order, with no separator added
                // between them.
                output = output.concat(generated.getAsString());
            }
        }
        return output;
    }
    
    public byte[] formatBinaryCode() {
        QuadSPIImage image = QuadSPIController.getInstance().getQuadSPIImage();
        
        if (image != null) {
            return image.getBinary();
        } else {
            return new byte[0];
        }
    }

    protected List<ImageSegment> getSegmentsList() {
        QuadSPIImage image = QuadSPIController.getInstance().getQuadSPIImage();

        if (image != null) {
            return image.createQuadSpiImageSegments();
        }
        return Collections.emptyList();
    }
    
    @Override
    protected void createSegmentColorScheme() {
        // The parent's scheme is filled first, so any of these keys already present there is
        // overwritten; cmac and gmac share one colour.
        super.createSegmentColorScheme();
        segColorMap.put("cmac", Color.SADDLEBROWN); //$NON-NLS-1$
        segColorMap.put("gmac", Color.SADDLEBROWN); //$NON-NLS-1$
        segColorMap.put("command_seq", Color.BLUE); //$NON-NLS-1$
        segColorMap.put("flash_write_cmd", Color.NAVY.darker()); //$NON-NLS-1$
    }
    
}
