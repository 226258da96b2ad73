/*
 * Writes an image report for validation tables. It reads only tables[0] and walks up two parent
 * levels to find its scenario. For a CA eye scenario it copies the figure log file of cell (0,0)
 * to the report path. Otherwise it prints the scenario view's canvas into an off-screen SWT image
 * and saves it as PNG when the type is PNG, and as JPEG for every other type. Failures are logged
 * and turned into a false result.
 */
package com.ralvelor.swtools.mem.validation.reports;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;

public class ImageReportGenerator implements IReportGenerator {

	private static final Logger LOGGER = LogManager.getLogger(ImageReportGenerator.class);
	
	private ReportType type = ReportType.JPG;
	private VPresentationModel model;
	
	
	/**
	 * The type passed here replaces the JPG default and later picks the image encoding.
	 */
	public ImageReportGenerator(VPresentationModel model, ReportType type){
		this.type = type;
		this.model = model;
	}

	@Override
	public ReportType getReportType() {
		return type;
	}

	@Override
	public boolean generateReport(VTable[] tables, ReportData data) {
		boolean isCAEye = false;
		
		// An empty array throws ArrayIndexOutOfBoundsException here.
		VTable table = tables[0];
		IScenarioElement scenario = table.getParent();
		// isCAEye stays false when the table has no parent, or when the grandparent is missing or
		// is not a VScenario.
		if(null != scenario)
		{
		    IScenarioElement vScenario = scenario.getParent();
            if(vScenario instanceof VScenario)
            {
                VScenario validationScenario = (VScenario)vScenario;
                isCAEye = validationScenario.isCAEye();
            }
		}

		// CA eye scenarios already produce a figure file, which is copied instead of printing the canvas
		if(isCAEye)
		{
		    VParamVariation cell = table.getParamVariation(new Point(0,0));
		    if(null != cell)
		    {
	            String figureFilePath = TestResultsLogger.getFigureLogFilePath(cell);
	            if(Files.exists(Paths.get(figureFilePath)))
	            {
	                File src = new File(figureFilePath);
	                // Read once, so an AutoReportData with a timestamp suffix names the copy with
	                // the current time.
	                File dest = new File(data.getConcreteFilePath());
	                try {
	                    UtilsFile.copy(src, dest, true);
	                } catch (IOException e) {
	                    LOGGER.severe(e.getLocalizedMessage());
	                    return false;
	                }
	                return true;
	            }
		    }
		    // A missing cell or figure file ends with false rather than falling back to printing
		    // the canvas.
		    return false;
		}
		
		// Only the canvas is null-checked; the getter chain leading to it is assumed to be
		// populated.
		Canvas canvas = model.getView().getScenarioView().getCanvas();
		if(null == canvas)
		    return false;
		Image img = null;
        GC imageGC = null;
        try{
            // The image takes the canvas's current size; a zero-width or zero-height canvas makes
            // the Image constructor throw, which the catch below turns into false.
            img = new Image(canvas.getDisplay(), canvas.getSize().x, canvas.getSize().y);
            imageGC = new GC(img);
            canvas.print(imageGC);
            ImageLoader imgLoader = new ImageLoader();
            imgLoader.data = new ImageData[]{img.getImageData()};
            // The path is fetched again at save time, so a timestamped name reflects this moment.
            imgLoader.save(data.getConcreteFilePath(), type == ReportType.PNG ? SWT.IMAGE_PNG : SWT.IMAGE_JPEG);
        }catch(Exception e){
            LOGGER.warning(Messages.ReportGeneratorcannotGenerate);
            LOGGER.warning(e.getLocalizedMessage());
            return false;
        }finally {
            if (img != null) img.dispose();
            if (imageGC != null) imageGC.dispose();
        }
        return true;
	}

}
