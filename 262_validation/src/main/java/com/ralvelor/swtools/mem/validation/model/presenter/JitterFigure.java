/*
 * Turns jitter sweep results into plots on two Nebula XY graphs. updateCellContents stores the eye
 * tables carried by a VParamVariation, and updateJitterInfo chooses the graph pair and the mode.
 * Each call to draw takes the first table for the current mode and copies its test data and
 * parameters into fields. It then removes every trace from both graphs and refills them. In jitter
 * mode the first graph shows a data eye and the second a recovered data stream; otherwise the
 * first shows a BER bath tub curve and the second miscompares per sampler position. The cell-grid
 * methods of IDisplayFigure do nothing or return fixed values.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.JitterEyeResultHandler;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.nebula.visualization.xygraph.dataprovider.CircularBufferDataProvider;
import org.eclipse.nebula.visualization.xygraph.figures.Axis;
import org.eclipse.nebula.visualization.xygraph.figures.IXYGraph;
import org.eclipse.nebula.visualization.xygraph.figures.ToolbarArmedXYGraph;
import org.eclipse.nebula.visualization.xygraph.figures.Trace;
import org.eclipse.nebula.visualization.xygraph.figures.XYGraph;
import org.eclipse.nebula.visualization.xygraph.linearscale.Range;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class JitterFigure implements IDisplayFigure {

	/**
	 * The logger is looked up with JSPresentation.class, so messages from this class appear under
	 * that logger's name.
	 */
	protected final static Logger LOGGER = LogManager.getLogger	(JSPresentation.class);
	public static final String DATA_EYE_DIAGRAM = "Data Eye";
	public static final String RECOVERED_DATA_DIAGRAM = "Recovered data stream";
	public static final String BATH_TUB_BER = "Bath Tub Curve";
	public static final String BATH_TUB_MISCOMPARES = "Bath Tub Number of Miscompares";
	public static final String RECOVERED_DIAGRAM_Y_AXIS_NAME = "Normalized Mismatch";
	public static final String RECOVERED_DIAGRAM_X_AXIS_NAME = "Test Step";
	public static final String BATH_TUB_CURVE_X_AXIS_NAME = "Sampler Position";
	public static final String BATH_TUB_CURVE_Y_AXIS_NAME = "BER";
	public static final String DATA_EYE_X_AXIS_NAME = "Interpolator Step";
	public static final String DATA_EYE_Y_AXIS_NAME = "Normalized Mismatch";
	public static final String BATH_TUB_MISCOMPARES_X_AXIS_NAME = "Sampler Position";
	public static final String BATH_TUB_MISCOMPARES_Y_AXIS_NAME = "Number of Miscompares";
	
	private VTable model;
	
	/**
	 * These six fields are filled by draw from element 0 of the current mode's table list. If that
	 * list is empty they keep the values from an earlier draw.
	 */
	private List<JitterEyeResultHandler.JSTestData> jitterDataList = new ArrayList<>();
	private List<JitterEyeResultHandler.JSTestData> patternIndependentDataList = new ArrayList<>();
	private double stepsPerBit;
	private int patternLength;
	private int rxRate;
	private int countWindowBits;
	
	/**
	 * The constructor creates this pair, but updateJitterInfo can replace it; draw always writes
	 * into whichever pair is current.
	 */
	private ToolbarArmedXYGraph dataEyeDiagram;
	private ToolbarArmedXYGraph recoveredDataDiagram;
	/**
	 * Both lists are replaced whole by updateCellContents, and only element 0 of each is ever
	 * read.
	 */
	private ArrayList<JitterEyeResultHandler.EyeTable> jitterData = new ArrayList<>();
	private ArrayList<JitterEyeResultHandler.EyeTable> pattIndepJitterData = new ArrayList<>();
	
    /*
     * XY tab pattern id
     */
    public final static String PATTERN = "pattern"; //$NON-NLS-1$
    
    /*
     * determines if it is for jitter sweep or pattern independent jitter sweep.
     */
    private boolean isJitter = false;

	/**
	 * Fresh graphs are created here so draw has targets even if updateJitterInfo is never called.
	 */
	public JitterFigure(VTable model) {
		this.model = model;
		recoveredDataDiagram = new ToolbarArmedXYGraph();
		dataEyeDiagram = new ToolbarArmedXYGraph();
	}
	
	@Override
	public void draw(PaintEvent e, Point selCell, boolean hiliteRunCell,
			int numRuns) {
		// Only the current mode's fields are refreshed. With an empty table list, the data list
		// left over from a previous draw stays in place and is plotted again.
		if(isJitter) {
			if(!jitterData.isEmpty()) {
				JitterEyeResultHandler.EyeTable eye = jitterData.get(0);
				jitterDataList = eye.getTestData();
				stepsPerBit = eye.getStepsPerBit();
				patternLength = eye.getPatternLegth();
			}
		}
		else {
			if(!pattIndepJitterData.isEmpty()) {
				JitterEyeResultHandler.EyeTable eye = pattIndepJitterData.get(0);
				patternIndependentDataList = eye.getTestData();
				stepsPerBit = eye.getStepsPerBit();
				rxRate = eye.getRxRate();
				countWindowBits = eye.getCountWindowBits();
			}
		}
    	// Traces are removed before refilling, so repeated draws replace the plots instead of
    	// stacking duplicate traces.
    	clearTestData();
    	
    	// Both graphs stay empty with no traces when the list for the current mode holds no data.
    	if(isJitter ? jitterDataList.isEmpty() : patternIndependentDataList.isEmpty())
    		return;
    	
    	if(isJitter) {
    		fillDataEyeDiagram();
    		fillRecoveredDataDiagram();
    	} else {
    		fillBathTubCurveDiagram();
    		fillBathTubNumMiscompares();
    	}
	}
	
    /**
     * Plots one point per test step, with its step value on x and its normMismatch on y, as a
     * single trace.
     */
    private void fillRecoveredDataDiagram() {
		// Setup dataset and add values
		int testSteps = jitterDataList.size();
		
		CircularBufferDataProvider traceDataProvider = new CircularBufferDataProvider(false);
		// The buffer size equals the point count so no point is dropped from the circular buffer.
		traceDataProvider.setBufferSize(testSteps);
		traceDataProvider.setCurrentXDataArray(getArrayOfElementsFromList(0, true));
		traceDataProvider.setCurrentYDataArray(getArrayOfElementsFromList(2, true));
 	        
        IXYGraph graph = recoveredDataDiagram.getXYGraph();
        // The fixed ranges only give starting bounds; with auto-scale on and a threshold of 0,
        // each axis rescales to fit the data.
        graph.getPrimaryXAxis().setRange(new Range(0, 1000));
        graph.getPrimaryXAxis().setAutoScale(true);
        graph.getPrimaryXAxis().setShowMajorGrid(true);
        graph.getPrimaryXAxis().setAutoScaleThreshold(0);
        graph.getPrimaryYAxis().setRange(new Range(-1.5, 1.5));
        graph.getPrimaryYAxis().setAutoScale(true);
        graph.getPrimaryYAxis().setShowMajorGrid(true);
        graph.getPrimaryYAxis().setAutoScaleThreshold(0);
        
        // Set Main title and Axis titles
        graph.setTitle(RECOVERED_DATA_DIAGRAM);
        graph.getPrimaryXAxis().setTitle(RECOVERED_DIAGRAM_X_AXIS_NAME);
        graph.getPrimaryYAxis().setTitle(RECOVERED_DIAGRAM_Y_AXIS_NAME);

        // Config and add traces
        Trace trace = new Trace("Recovered data stream plot",
        		graph.getPrimaryXAxis(), graph.getPrimaryYAxis(), traceDataProvider ); //$NON-NLS-1$
        
        trace.setPointStyle(Trace.PointStyle.XCROSS);
        graph.addTrace(trace);
        
	}
    
    /**
     * Cuts jitterDataList into patternLength consecutive chunks of 2*stepsPerBit entries and
     * overlays them as one trace per bit. For example, with patternLength 4 and stepsPerBit 16,
     * each bit has 32 points, and "Bit 2" uses entries 64 to 95.
     */
    private void fillDataEyeDiagram() {
		// Setup dataset and add values
		// We need patternLength datasets, each with 2*stepsPerBit samples
		IXYGraph graph = dataEyeDiagram.getXYGraph();
		
		try {
			double[][] stepResults = generateDataForEyeDiagramAxes(0, patternLength);
			double[][] normMismatchResults = generateDataForEyeDiagramAxes(2, patternLength);
	        if(normMismatchResults != null && stepResults != null) {
		        //// X-Axis
		        graph.getPrimaryXAxis().setRange(new Range(0, 2*(int)stepsPerBit));
		
		        //// Y-Axis
		        graph.getPrimaryYAxis().setLogScale(false);
		        graph.getPrimaryYAxis().setRange(new Range(-1.5, 1.5));
		        graph.getPrimaryYAxis().setAutoScaleThreshold(0);
		        
		        //// Set main title and axis titles
		        graph.setTitle(DATA_EYE_DIAGRAM);
		        graph.getPrimaryXAxis().setTitle(DATA_EYE_X_AXIS_NAME);
		        graph.getPrimaryYAxis().setTitle(DATA_EYE_Y_AXIS_NAME);
		
		        for (int i = 0; i < patternLength; i++) {
		        	CircularBufferDataProvider traceDataProvider = new CircularBufferDataProvider(false);
		        	// The fixed 10000-point buffer holds any chunk of up to 10000 entries.
		        	traceDataProvider.setBufferSize(10000);
		        	traceDataProvider.setCurrentXDataArray(stepResults[i]);
		        	traceDataProvider.setCurrentYDataArray(normMismatchResults[i]);
		        
		            // Config and add traces
		            Trace trace = new Trace("Bit "+i, graph.getPrimaryXAxis(), graph.getPrimaryYAxis(), traceDataProvider ); //$NON-NLS-1$
		            trace.setPointStyle(Trace.PointStyle.XCROSS);
		            graph.addTrace(trace);
		        }
	        }
	    } catch (Exception e) {
	    	// Any exception leaves the eye graph without traces. A severe entry is logged only
	    	// when the list is shorter than patternLength*2*stepsPerBit; for example, 100 entries
	    	// with 4 bits of 32 steps is logged. A zero patternLength with assertions off throws
	    	// ArithmeticException, and nothing is logged for it.
	    	if(jitterDataList.size() < patternLength*2*stepsPerBit)
	    		LOGGER.severe("Data size is incorrect");	    	
        } 
	}
    
    /**
     * Removes every trace from both graphs; draw calls this before refilling.
     */
    public void clearTestData() {
    	IXYGraph graph = dataEyeDiagram.getXYGraph();
    	List<Trace> traces = graph.getPlotArea().getTraceList();
		if (traces != null && !traces.isEmpty()) {
			Trace t;
			// Each removal shifts the list, and the i-- undoes the loop's i++. The loop therefore
			// always removes the element at index 0 until the list is empty.
			for (int i = 0; i < traces.size(); i++) {
				t = traces.get(i);
				graph.removeTrace(t);
				// we decrement 'i' since the list is modified and we want next
				// element
				i--;
			}
		}
		
		graph = recoveredDataDiagram.getXYGraph();
		traces = graph.getPlotArea().getTraceList();
		if (traces != null && !traces.isEmpty()) {
			Trace t;
			for (int i = 0; i < traces.size(); i++) {
				t = traces.get(i);
				graph.removeTrace(t);
				// we decrement 'i' since the list is modified and we want next
				// element
				i--;
			}
		}
	}
    
    /**
     * Returns one value per entry: step for id 0, numMismatch for id 1, and normMismatch for any
     * other id. The isJitter parameter hides the field and picks the list independently of the
     * current mode.
     */
    private double[] getArrayOfElementsFromList(int id, boolean isJitter) {
    	List<JitterEyeResultHandler.JSTestData> dataList;
    	
    	if(isJitter)
    		dataList = jitterDataList;
    	else
    		dataList = patternIndependentDataList;
    	
    	double[] results = new double[dataList.size()];
    	int i = 0;
    	for(JitterEyeResultHandler.JSTestData data : dataList) {
    		if (id == 0)
    			results[i++] = data.step;
    		else if (id == 1)
    			results[i++] = data.numMismatch;
    		else
    			results[i++] = data.normMismatch;
    	}
    	return results;
    }

	/**
	 * Draws into the first graph. rxRate decides how many sampler positions there are and how many
	 * passes are folded onto each. Each y value is the summed normMismatch divided by the number
	 * of passes times countWindowBits.
	 */
	private void fillBathTubCurveDiagram() {		
		assert (!patternIndependentDataList.isEmpty()) : "No data is available!"; //$NON-NLS-1$		
		// Setup dataset and add values
		int testSteps = patternIndependentDataList.size();		
		CircularBufferDataProvider traceDataProvider = new CircularBufferDataProvider(false);
		traceDataProvider.setBufferSize(testSteps);

		double[] xPoints = getArrayOfElementsFromList(0, false);
		XYGraph xygraph = (XYGraph)dataEyeDiagram.getXYGraph();

		// we set logarithmic of Y-Axis
		xygraph.getPrimaryYAxis().setLogScale(true);
		xygraph.getPrimaryYAxis().setShowMajorGrid(true);
		
		// This is a log axis, so the range spans BER values from 1e-16 up to 1.
		xygraph.getPrimaryYAxis().setRange(1e-16, 1);
		// Set the main title and axis' titles
		xygraph.setTitle(BATH_TUB_BER);
		xygraph.getPrimaryXAxis().setTitle(BATH_TUB_CURVE_X_AXIS_NAME);
		xygraph.getPrimaryYAxis().setTitle(BATH_TUB_CURVE_Y_AXIS_NAME);
			
		double[] yPoints = null;
		// Folds 128 entries onto 32 positions. For example, normMismatch values 10, 20, 30 and 40
		// at positions i, i+32, i+64 and i+96 with countWindowBits 100 give 100/400 = 0.25. The
		// list must hold at least 128 entries.
		if (rxRate == 3) {
			yPoints = new double[32];
			for (int i = 0; i < 32; i++) {
				
	    		double posSum = patternIndependentDataList.get(i).normMismatch + 
						patternIndependentDataList.get(i+32).normMismatch +
						patternIndependentDataList.get(i+64).normMismatch +
						patternIndependentDataList.get(i+96).normMismatch;
				yPoints[i] = posSum / (4 * countWindowBits);
			}
			// The x range is the step count divided by the number of folded passes, so 128 entries
			// give 0 to 32.
			xygraph.getXAxisList().get(0).setRange(0, xPoints.length/4.0);
		} else if (rxRate == 0) {
			yPoints = new double[64];
			for (int i = 0; i < 64; i++) {
				
	    		double posSum = patternIndependentDataList.get(i).normMismatch + 
						patternIndependentDataList.get(i+64).normMismatch;
				yPoints[i] = posSum / (2 * countWindowBits);
			}
			xygraph.getXAxisList().get(0).setRange(0, xPoints.length/2.0);
		} else if (rxRate == 1) {
			yPoints = new double[128];
			for (int i = 0; i < 128; i++) {
				double posSum = patternIndependentDataList.get(i).normMismatch;
				yPoints[i] = posSum / (1 * countWindowBits);
			}
			xygraph.getXAxisList().get(0).setRange(0, xPoints.length);
		}  else if (rxRate == 2) {
			yPoints = new double[256];
			for (int i = 0; i < 256; i++) {
				double posSum = patternIndependentDataList.get(i).normMismatch;
				yPoints[i] = posSum / (1 * countWindowBits);
			}
			xygraph.getXAxisList().get(0).setRange(0, xPoints.length);
		}
		// The x array holds every step value, while the y array holds one value per folded
		// position.
		traceDataProvider.setCurrentXDataArray(xPoints);
		traceDataProvider.setCurrentYDataArray(yPoints);
		// This is the same graph object as xygraph above.
		XYGraph graph = (XYGraph)dataEyeDiagram.getXYGraph();
        // Config and add traces
        Trace trace = new Trace("BathTub curve BER",  //$NON-NLS-1$
        		graph.getPrimaryXAxis(), graph.getPrimaryYAxis(), traceDataProvider );        
        trace.setPointStyle(Trace.PointStyle.XCROSS);
        graph.addTrace(trace);
 	}

	/**
	 * Draws into the second graph: step on x and the normMismatch field (id 2) on y, one point per
	 * entry of the pattern-independent list.
	 */
	private void fillBathTubNumMiscompares() {
		assert (!patternIndependentDataList.isEmpty()) : "No data is available!"; //$NON-NLS-1$	
		
		int testSteps = patternIndependentDataList.size();
		
		CircularBufferDataProvider traceDataProvider = new CircularBufferDataProvider(false);
		traceDataProvider.setBufferSize(testSteps);
		traceDataProvider.setCurrentXDataArray(getArrayOfElementsFromList(0, false));
		traceDataProvider.setCurrentYDataArray(getArrayOfElementsFromList(2, false));

		XYGraph graph = (XYGraph)recoveredDataDiagram.getXYGraph();

		// Auto-scale overrides the 0 to 40000 starting range. The "0" pattern with auto-format off
		// prints tick labels without decimals.
		graph.getPrimaryYAxis().setRange(new Range(0, 40000));
		graph.getPrimaryYAxis().setShowMajorGrid(true);
		graph.getPrimaryYAxis().setAutoScale(true);
		graph.getPrimaryYAxis().setAutoFormat(false);
		graph.getPrimaryYAxis().setFormatPattern("0"); //$NON-NLS-1$
		// The x range runs from 0 to count-1, so 128 entries give 0 to 127.
		graph.getXAxisList().get(0).setRange(0, getArrayOfElementsFromList(0, false).length-1);
		
		// Set the main title and axis' titles
		graph.setTitle(BATH_TUB_MISCOMPARES);
		graph.getPrimaryXAxis().setTitle(BATH_TUB_MISCOMPARES_X_AXIS_NAME);
		graph.getPrimaryYAxis().setTitle(BATH_TUB_MISCOMPARES_Y_AXIS_NAME);
			
		Trace trace = new Trace("BathTub curve Miscompares",  //$NON-NLS-1$
        		graph.getPrimaryXAxis(), graph.getPrimaryYAxis(), traceDataProvider );       
        trace.setPointStyle(Trace.PointStyle.XCROSS);
        graph.addTrace(trace);
	}
	
	/**
	 * Returns patternLength rows of 2*stepsPerBit values each, or null when jitterDataList is
	 * empty. The parameter hides the field of the same name.
	 */
	private double @Nullable [][] generateDataForEyeDiagramAxes(int id, final int patternLength) throws Exception {
		double[][] results = new double[patternLength][];
		if(jitterDataList.isEmpty()) 
			return null;

		assert(patternLength>0) : "Pattern length must be strict positive"; //$NON-NLS-1$
		int noOfStepsPerBit = 2*(int)stepsPerBit; 
		
		// A size mismatch is only logged, and filling continues anyway. Because the division is on
		// integers, 130 entries over 4 bits gives 32 and passes the check, and the 2 extra entries
		// are ignored. A list that is too short later throws IndexOutOfBoundsException, which the
		// caller catches.
		if(noOfStepsPerBit != jitterDataList.size() / patternLength)
			LOGGER.severe(String.format("Number of steps per bit is wrong! Steps_per_bit:%d, patternLength=%d, dataSize=%d!", 
					BigInteger.valueOf((int)stepsPerBit), BigInteger.valueOf(patternLength), BigInteger.valueOf(jitterDataList.size())));

		for(int i=0; i<patternLength; i++) {
			results[i] = new double[noOfStepsPerBit];
			
			for(int j=0; j< noOfStepsPerBit; j++) { 
	    		// Entry j of bit i sits at i*noOfStepsPerBit + j, so bits are stored one after
	    		// another.
	    		final JitterEyeResultHandler.JSTestData data = jitterDataList.get(i*noOfStepsPerBit + j);
	    		
	    		// For id 0 the x value is the position j within the bit, not the step field. This
	    		// lines every bit's trace up on 0 to 2*stepsPerBit-1.
	    		if(id == 0)
	    			results[i][j] = j;
	    		else if(id == 1)
	    			results[i][j] = data.numMismatch;
	    		else
	    			results[i][j] = data.normMismatch;
			}
		}
		return results;
	}	
	
	@Override
	public void enableCellColoring(boolean enabled) {
		// JitterXySweep interface - not used
		
	}
	
	@Override
	public @Nullable
	Point getCellBoxPos(final @NonNull Point selectedCellPos) {
		// JitterXySweep interface - not used
		return null;
	}
	
	@Override
	public @Nullable
	Point getCellBoxSize(final @NonNull Point selectedCellPos) {
		// JitterXySweep interface - not used
		return null;
	}
	
	@Override
	public @Nullable
	Point getCellPositionAt(final @NonNull Point pos) {
		// JitterXySweep interface - not used
		return null;
	}
	
	@Override
	public @Nullable
	Point @Nullable [] getCellPositions(final @NonNull Point start,
			final @NonNull Point end) {
		// JitterXySweep interface - not used
		return null;
	}
	
	/**
	 * Returns the table given to the constructor.
	 */
	@Override
	public @NonNull
	VTable getModel() {
		// JitterXySweep interface
		return model;
	}

	/**
	 * A fixed origin and a 1x1 size are returned because this figure has no cell grid.
	 */
	@Override
	public @NonNull
	Point getOffset() {
		// JitterXySweep interface - not used
		return new Point(0,0); 
	}
	
	@Override
	public @NonNull
	Point getSize() {
		// JitterXySweep interface - not used
		return new Point(1, 1);
	}

	@Override
	public void precompute(@NonNull GC gc, final @NonNull Point _offset) {
		// MemVal interface - not used
	}
	
	
	@Override
	public boolean reset() {
		// JitterXySweep interface - not used
		return false;
	}
	
	@Override
	public void setRunningCell(@NonNull VParamVariation cellData) {
		// JitterXySweep interface - not used
		
	}
	
	
	@Override
	public void updateAllCellContents() {
		// JitterXySweep interface - not used
		
	}

	@Override
	public void updateAllCellContents(@NonNull VParamVariation startCell) {
		// JitterXySweep interface - not used
	}
	
	/**
	 * Stores only the non-null lists and keeps earlier data for a null one. Nothing is drawn until
	 * the next call to draw.
	 */
	@Override
	public void updateCellContents(@NonNull VParamVariation cellData) {
		// JitterXySweep interface
		ArrayList<JitterEyeResultHandler.EyeTable> jdata = cellData.getJitterData();
		if(jdata != null)
			jitterData = jdata;
		ArrayList<JitterEyeResultHandler.EyeTable> pdata = cellData.getPattIndepJitterData();
		if(pdata != null)
			pattIndepJitterData = pdata;
	}
	
	@Override
	public void updateGoldenCellContents(@NonNull VParamVariation cellData) {
		// JitterXySweep interface - not used
		
	}

	@Override
	public void updateSkipTableContents(@NonNull VParamVariation firstCell) {
		// JitterXySweep interface - not used
		
	}
	
	@Override
	public void updateVLabelName(@NonNull String vLabel) {
		// JitterXySweep interface - not used
		
	}
	
	/**
	 * The new graphs and mode take effect at the next draw. The previous graphs keep whatever
	 * traces they already hold.
	 */
	public void updateJitterInfo(ToolbarArmedXYGraph dataEyeDiagram, ToolbarArmedXYGraph recoveredDataDiagram, boolean isJitter) 
	{
		this.dataEyeDiagram = dataEyeDiagram;
		this.recoveredDataDiagram = recoveredDataDiagram;
		this.isJitter = isJitter;
	}
	
	/**
	 * Adds the entries of both extracted data lists to the number of stored eye tables. The result
	 * is non-zero once any data has arrived, even before draw has extracted it.
	 */
	public int getDataSize() 
	{
		int size = 0;
		size = !jitterDataList.isEmpty()?jitterDataList.size():0;
		size += !patternIndependentDataList.isEmpty()?patternIndependentDataList.size():0;
		size +=  jitterData.size();
		size +=  pattIndepJitterData.size();
		return size;
	}
	
	public int getJitterSize() 
	{
		// Extracted jitter entries plus stored jitter tables.
		return jitterDataList.size() + jitterData.size();
	}
	
	public int getPattIndepJitterSize()
	{
		// Extracted pattern-independent entries plus stored pattern-independent tables.
		return patternIndependentDataList.size() + pattIndepJitterData.size();
	}

}
