package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.DiagsEyeResultHandler;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import org.eclipse.nebula.visualization.widgets.datadefinition.ColorMap;
import org.eclipse.nebula.visualization.widgets.figures.IntensityGraphFigure;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Label;

/**
 * Draws the cached diags eye tables into intensity graphs and their labels.
 */
public class VDiagsChartsFigure extends VDiagsFigure {

	/**
	 * Logged through the shared LogManager under this class's name.
	 */
	private static final Logger LOGGER = LogManager.getLogger(VDiagsChartsFigure.class);

	/**
	 * All three arrays start empty, so draw loops over nothing until updateDiagsInfo supplies the
	 * widgets.
	 */
	@Nullable
	private IntensityGraphFigure[] intensityGraphs = new IntensityGraphFigure[0];
	@Nullable
	private Label[] intensityGraphsLabels = new Label[0];
	@Nullable
	private Label[] goldenGraphsLabels = new Label[0];

	public VDiagsChartsFigure(VTable vTable)
	{
		super(vTable);
	}

	@Override
	public void draw(PaintEvent e, Point selCell, boolean hiliteRunCell, int numRuns)
	{
		int count = 0;

		ArrayList<DiagsEyeResultHandler.EyeTable> crtDiagsData = this.diagsData;
		// diagsData is null while a cell is running, so the graphs are blanked and the labels show
		// their initial text.
		if(crtDiagsData == null)
		{
			// No data: clear the graphs and reset the labels
			for(IntensityGraphFigure intensityGraphFigure : intensityGraphs)
				if(intensityGraphFigure != null)
					intensityGraphFigure.setDataArray(new short[0]);

			for(Label intensityLabel : intensityGraphsLabels)
				if(intensityLabel != null)
					intensityLabel.setText(Messages.VDiagsFigure_DQInitialLabel);

			for(Label goldenLabel : goldenGraphsLabels)
				if(goldenLabel != null)
					goldenLabel.setText(Messages.VDiagsFigure_GoldenCoordInitialLabel);

			return;
		}

		// Convert diags data
		for(DiagsEyeResultHandler.EyeTable table : crtDiagsData)
		{
			// count indexes all three widget arrays together; tables beyond either label array are
			// logged and not drawn.
			if(count >= intensityGraphsLabels.length)
			{
				LOGGER.severe(String.format("Number of graph label (%d) if out of range (%d)!", count, intensityGraphsLabels.length));
				break;
			}
			if(count >= goldenGraphsLabels.length)
			{
				LOGGER.severe(String.format("Number of graph label (%d) if out of range (%d)!", count, goldenGraphsLabels.length));
				break;
			}

			// Create the data array used for displaying the image
			ArrayList<Double> yAxis = table.yAxis();
			ArrayList<Integer> xAxis = table.xAxis();
			int[][] data = table.data();

			// One incomplete table stops drawing of this and all following tables.
			if(xAxis == null || yAxis == null || data == null)
			{
				LOGGER.severe("Invalid table data!");
				break;
			}

			/** The width of the data. */
			int dataWidth = xAxis.size();
			/** The height of the data. */
			int dataHeight =  yAxis.size();
			// Convert data
			short [] simuData = new short[dataWidth * dataHeight];
			// Rows are flipped vertically. With dataHeight 3, image row i=0 takes data[2] and row
			// 2 takes data[0]; each is stored at i * dataWidth + j.
			for(int i = dataHeight - 1; i >= 0; i--)
			{
				for(int j = 0; j < dataWidth; j++)
				{
					// Invert the i coordinate - the eye table starts for higher voltages to lower voltages, but the intensity image start from lower up
					short currentData = (short) data[dataHeight - i - 1][j];
					// -1 entries are shown as 255, the far end of the color map set below.
					if(currentData == -1)
						currentData = 255;
					simuData[i * dataWidth + j] = currentData;
				}
			}

			Label label = intensityGraphsLabels[count];

			// A missing widget returns from draw, leaving the remaining tables undrawn.
			if(label == null)
			{
				LOGGER.severe("IntensityGraph has no label!");
				return;
			}

			Label goldenCLabel = goldenGraphsLabels[count];

			if(goldenCLabel == null)
			{
				LOGGER.severe("IntensityGraph has no golden coordinates label!");
				return;
			}

			// count advances only after both labels exist, so all three arrays stay aligned.
			IntensityGraphFigure intensityGraph = intensityGraphs[count++];

			if(intensityGraph == null)
			{
				LOGGER.severe("IntensityGraphFigure was not created!");
				return;
			}

			// X data axis, specify data width
			intensityGraph.setDataWidth(dataWidth);

			// X axis title
			intensityGraph.getXAxis().setTitle(new StringBuilder().append(String.format(Messages.VDiagsFigure_StepLabel, table.width())).append("%").toString());

			// X axis range
			double xAxisRangeStep = 100. / dataWidth;
			// xAxis must not be empty, since get(dataWidth - 1) throws on an empty list. Columns
			// from tapDelay to the last x value fall on the positive side, the rest on the
			// negative side, and the whole range spans 100. For example, with dataWidth 50, a last
			// x of 49 and tapDelay 30: the step is 2, xAxisP is 20, the range end is 40, xAxisN is
			// 30 and the range start is -60.
			int xAxisP =  xAxis.get(dataWidth - 1) - table.tapDelay() + 1;
			double xAxisRangeEnd = xAxisRangeStep * xAxisP;
			int xAxisN = dataWidth - xAxisP;
			double xAxisRangeStart =  -(xAxisRangeStep * xAxisN);
			intensityGraph.getXAxis().setRange(xAxisRangeStart, xAxisRangeEnd, true);

			// Y data axis, specify data height
			intensityGraph.setDataHeight(dataHeight);

			// Y axis title
			intensityGraph.getYAxis().setTitle(String.format(Messages.VDiagsFigure_VrefLabel, table.height()));

			// Y axis range
			intensityGraph.getYAxis().setRange(yAxis.get(0), yAxis.get(yAxis.size() - 1), true);

			// DQ label
			label.setText(String.format(Messages.VDiagsFigure_DQLabel, table.dq()));

			// Golden coordinates marker
			goldenCLabel.setText(String.format(Messages.VDiagsFigure_GoldenCoordLabel, table.goldenVref(), table.tapDelay()));
			// Resizes the label to fit its new text.
			goldenCLabel.pack();

			// Data array, pass the array containing your data
			intensityGraph.setDataArray(simuData);

			// Set the Color Map
			ColorMap colorMap = new ColorMap();

			// Values between 0 and 255 are interpolated between these two end colors.
			LinkedHashMap<Double, RGB> colorMapHash = new LinkedHashMap<Double, RGB>();
			colorMapHash.put(0., new RGB(134, 178, 51));
			colorMapHash.put(255., new RGB(45, 10, 1));

			colorMap.setColorMap(colorMapHash);
			colorMap.setInterpolate(true);
			intensityGraph.setColorMap(colorMap);
		}
	}

	/** Update the intensity graphs and labels used for drawing the diags data. */
	public void updateDiagsInfo(@Nullable IntensityGraphFigure[] intenGraphs , @Nullable Label[] intenGraphsLabels, @Nullable Label[] goldGraphsLabels) {
		this.intensityGraphs = intenGraphs;
		this.intensityGraphsLabels = intenGraphsLabels;
		this.goldenGraphsLabels = goldGraphsLabels;

	}

}
