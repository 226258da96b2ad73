package com.ralvelor.swtools.mem.validation.integration.diags;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.integration.diags.DiagsOverlapView.EyeResult;
import com.ralvelor.swtools.mem.validation.model.DiagsEyeResultHandler.EyeTable;
import com.ralvelor.swtools.mem.validation.model.presenter.VDiagsFigure;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.logging.Logger;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.json.JSONException;
import org.json.JSONObject;

public class VDiagsOverlayFigure extends VDiagsFigure{

	private final static Logger LOGGER  = LogManager.getLogger(VDiagsOverlayFigure.class);
	private final static String FREQ_ID = "frequency";  //$NON-NLS-1$
	private static final String CONNECT_KEY            = "connect"; //$NON-NLS-1$  
	private static final String CONNECT_FILE_NAME      = "connect"; //$NON-NLS-1$
	public static final String UI = "UI"; //$NON-NLS-1$
	public static final String PS = "ps"; //$NON-NLS-1$
	public static final int UI_TICK_UNIT = 2;
	public static final int PS_TICK_UNIT = 35;
	public static final int UI_LIMIT_GAP = 1;
	public static final int PS_LIMIT_GAP = 10;
	public static final double VREF_LIMIT_GAP = 0.01;
	public static final double VREF_TICK_UNIT = 0.05; 
	/**
	 * Normalize the eye result data to the center point delay for better observing the results.
	 */
	public static final Integer NORMALIZED_CENTER_DELAY = 0;
	/**
	 * Shared by every instance and read by convertUiToPSeconds, which casts delayValue * 10^6 to
	 * int and then divides as integers, truncating toward zero. With 1600 here, 64 * 1600 =
	 * 102400, so 10 UI gives 97 ps and -10 gives -97. The product saturates past about 2147 UI.
	 * The field stays 0 until setFreqValue first succeeds, and a 0 divisor throws
	 * ArithmeticException, so drawOverlappedCharts draws nothing until then.
	 */
	private static int freqValue;
	
	@Nullable private CustomLineChart lineChart;
	@Nullable private HBox hBoxCheckBoxes;
	@Nullable private TableView<EyeResult> eyeResultTable;
	private double lowerYBound;
	private double upperYBound;
	
	
	public VDiagsOverlayFigure(VTable vTable) {
		super(vTable);
	}

	/**
	 * This method draws the overlapped eye charts of all DQs and fills the eye result table.
	 * 
	 * @return if success
	 */
	public boolean drawOverlappedCharts() {
		// Returns false and draws nothing until updateDiagsInfo has supplied the chart and
		// diagsData is set.
		ArrayList<EyeTable> diagsData = this.diagsData;
		CustomLineChart lineChart = this.lineChart;
		if (diagsData != null && lineChart != null) {
			// Must run before parseEye, whose margin conversions to ps divide by the frequency.
			// Without a frequency read yet nothing is drawn.
			setFreqValue();
			if (freqValue == 0) {
				return false;
			}
			int count = -1;
			ArrayList<XYChart.Data<Number, Number>> centerDataList = new ArrayList<>();
			Map<CheckBox,ObservableList<Series<Number, Number>>> byteLaneMap = new HashMap<>();
			int byteLane = -1, bitLane;
			CheckBox checkBox = null;
			ObservableList<EyeResult> dataEyeResults = FXCollections.observableArrayList();
			EyeResult eyeResult = null;
			// Sentinels that the first margin list overrides. They assume voltages between 0 and
			// 10.
			lowerYBound = 10;
			upperYBound = 0;
			for (EyeTable table : diagsData) {  
				count++;
				// Relies on the chart already holding one series per EyeTable, in the same order.
				// Fewer series throws IndexOutOfBoundsException.
				Series<Number, Number> currentSeries = lineChart.getData().get(count);
				String seriesName = String.format(Messages.DefaultDq, table.dq());
				currentSeries.setName(seriesName);
				
				// prepare the delay map of the series for both units
				Map <String, List<Integer>> delayMap = new HashMap<>();
				delayMap.put(UI, new ArrayList<>()); // fill ox delay value in UI
				delayMap.put(PS, new ArrayList<>()); // fill ox delay value in ps
				lineChart.getDqMap().put(seriesName, delayMap);

				
				bitLane = table.bitLane();
				// A checkbox is created only when the lane differs from the previous table's, so
				// tables must arrive grouped by byte lane. A lane that reappears later gets a
				// second checkbox.
				if (byteLane != table.byteLane()) {
					byteLane = table.byteLane(); // byte lane changed
					checkBox = addByteCheckBox(byteLane); // add a checkbox for the byte lane to the UI
					byteLaneMap.put(checkBox, FXCollections.observableArrayList());
				}

				
				eyeResult = new EyeResult(String.valueOf(byteLane), String.valueOf(bitLane), 
							String.valueOf(table.goldenVref()), String.valueOf(table.tapDelay()), "",  0, "", ""); //$NON-NLS-1$ : init values for the current eyeTable
				dataEyeResults.add(eyeResult);
				if(checkBox != null){
					ObservableList<Series<Number, Number>> byteSeriesList = byteLaneMap.get(checkBox);
					if(byteSeriesList != null){
						byteSeriesList.add(currentSeries);
					}
				}

				parseEye(table, centerDataList, currentSeries, eyeResult); 

				
				// Indexed by table count, so this assumes parseEye added exactly one center entry
				// per table. A table with no center cell, or with several, shifts every later
				// lookup.
				double yCoordinate = centerDataList.get(count).getYValue().doubleValue();
				// The center is drawn at delay 0 because margin x values are stored relative to
				// tapDelay. Only the voltage comes from the parsed center, whose x is the raw
				// xAxis value.
				Data<Number, Number> centerPoint = new Data<Number, Number>(NORMALIZED_CENTER_DELAY, yCoordinate);
				centerPoint.setNode(new HoveredThresholdNode(centerPoint, yCoordinate, true));
				// Appended after the left and right margins, matching the order of the delay lists
				// built in addOxCoordinatesToMap, so entry i of those lists maps to data point i
				// of the series.
				currentSeries.getData().add(centerPoint);
				
				
				eyeResult.setTableCellValues(String.valueOf(bitLane));
			}
			
			if (!centerDataList.isEmpty()) {
				lineChart.setCenterPoints(centerDataList);
			}
			
			lineChart.setByteMap(byteLaneMap);
			lineChart.addLegendListener();
			
			// default x bounds => UI
			lineChart.extractOxBounds(UI);
			lineChart.extractOxBounds(PS);
			lineChart.setOxBounds(UI);
			// y bounds
			lineChart.setOyBounds(lowerYBound, upperYBound, VREF_LIMIT_GAP);
			
			if(dataEyeResults != null){
				populateTableView(dataEyeResults);
				addByteLaneBoxListener(byteLaneMap, dataEyeResults);
			}
			
			return true;
		}
		return false;
	}

	/**
	 * This method is used to populate the eye result table.
	 * 
	 * @param dataEyeResults
	 */
	public void populateTableView(ObservableList<EyeResult> dataEyeResults) {
		Optional.ofNullable(eyeResultTable).ifPresent(table -> {
			table.setItems(dataEyeResults);
			
			table.setRowFactory(tableView -> new TableRow<EyeResult>() {
	            @Override
	            protected void updateItem(EyeResult item, boolean empty) {
					// Recomputed over the whole captured list on every row update. Rows within
					// 1e-5 of the minimum delta Vref are tinted, so ties all highlight. An empty
					// list yields Double.MAX_VALUE and no row is tinted.
					double minDeltaVrefValue = VDiagsOverlayFigure.findWorstEye(dataEyeResults);
	                super.updateItem(item, empty);
	                if (empty) {
	                    setStyle(""); //$NON-NLS-1$
	                } else {
	                    // Compare using threshold for double precision
	                    if (minDeltaVrefValue != Double.MAX_VALUE && (item.getDeltaVrefAsDouble() - minDeltaVrefValue) <= 1e-5) {
	                        setStyle("-fx-background-color: #ffe6cc;");     //$NON-NLS-1$
	                    } else {
	                        setStyle(""); //$NON-NLS-1$
	                    }
	                }
	            }
	        });

			table.refresh();
		});
	}

	/**
	 * The smallest delta Vref is the worst eye.
	 */
	public static double findWorstEye(ObservableList<EyeResult> dataEyeResults) {
		return dataEyeResults.stream()
					 .mapToDouble(eyeResult -> eyeResult.getDeltaVrefAsDouble())
					 .min()
					 .orElse(Double.MAX_VALUE);
	}
	
	/**
	 * This method gets the yAxis and xAxis data from a EyeTable. Based on these fields, it calculates
	 * the eye margins and store them in the parsedEyeResults.
	 *  
	 * @param table
	 * @param centerDataList
	 * @param currentSeries
	 * @param eyeResult
	 */
	public void parseEye(EyeTable table, List<Data<Number, Number>> centerDataList,
			Series<Number, Number> currentSeries, @Nullable EyeResult eyeResult) {
		
		ArrayList<Double> yAxis = table.yAxis();
		ArrayList<Integer> xAxis = table.xAxis();
		int[][] data = table.data(); 
		
		// Returns without adding margins or a center entry, leaving centerDataList one short for
		// this table.
		if(xAxis == null || yAxis == null || data == null) {
			LOGGER.severe(Messages.InvalidDataMessage);
			return;
		}
		
		int dataHeight = yAxis.size();
		int dataWidth = xAxis.size();
		/*
		 * yAxis stores the voltage values for each row
		 * data stores the eye values for each (x, y) point
		 * golden vref is the line on which the center points are
		 * vrefPos and delayPos represents the coordinates of the center point 
		 */
		double goldenVref = table.goldenVref();
		int tapDelay = table.tapDelay();
		
		ParsedEyeResults parsedEye = new ParsedEyeResults();
		// Must run before the margin lookups below, because it sets vrefPos, the delay position
		// and the unit map they read.
		parsedEye.parseEye(data, dataHeight, dataWidth, goldenVref, yAxis, xAxis, tapDelay, centerDataList);
		ArrayList<Data<Number, Number>> leftMarginList = parsedEye.getLeftMarginList();
		ArrayList<Data<Number, Number>> rightMarginList = parsedEye.getRightMarginList();
		currentSeries.getData().addAll(leftMarginList);
		currentSeries.getData().addAll(rightMarginList);
		
		// update yBounds with leftMargin list y-values
		updateYBounds(leftMarginList);
		
		// calculate the closest y margin for the center point
		String closestOyMargin = getClosestOyMargin(data, parsedEye.getVrefPos(), dataHeight, parsedEye.getTapDelayPos(), yAxis);
		// Holds a value only if the center row was accepted as a margin row. Otherwise it is empty
		// and the integer parse in getClosestDeltaDelay throws NumberFormatException.
		String closestOxMargin = parsedEye.getClosestOXMargin();
		String deltaVrefString = getClosestDeltaVref(closestOyMargin, goldenVref);
		String deltaDelayString = getClosestDeltaDelay(parsedEye, closestOxMargin);
		
		String goldenVrefFormatted = formatNumber(goldenVref);

		// update eyeResult with byte/bit lane info And Vref and Delay values
		if(eyeResult != null){
			eyeResult.addBitProperties(table.bitLane(), goldenVrefFormatted, tapDelay, closestOyMargin, closestOxMargin,
					deltaVrefString, deltaDelayString, parsedEye.getUnitMap());
		}

		String seriesName = currentSeries.getName();
		if(seriesName != null)
			addOxCoordinatesToMap(leftMarginList, rightMarginList, seriesName);
	}
	
	/**
	 * Method used to add the ox coordinates to DQ map in order to be changed on unit change (UI <-> ps);
	 * @param leftMarginList
	 * @param rightMarginList
	 * @param seriesName
	 */
	public void addOxCoordinatesToMap(List<Data<Number, Number>> leftMarginList, List<Data<Number, Number>> rightMarginList, String seriesName) {
		// Left margins, then right margins, then the center, the same order the points sit in the
		// series. The UI and ps lists stay index-aligned.
		List<Integer> delaysUi = new ArrayList<>();
		List<Integer> delaysPs = new ArrayList<>();
		
		for (Data<Number, Number> leftMarginObject : leftMarginList) {
			int coordinate = leftMarginObject.getXValue().intValue();
			delaysUi.add(coordinate);
			delaysPs.add(convertUiToPSeconds(coordinate));
		}
		
		for (Data<Number, Number> rightMarginObject : rightMarginList) {
			int coordinate = rightMarginObject.getXValue().intValue();
			delaysUi.add(coordinate);
			delaysPs.add(convertUiToPSeconds(coordinate));
		}
		
		delaysUi.add(NORMALIZED_CENTER_DELAY); // center of the eye is the same in both units	
		delaysPs.add(NORMALIZED_CENTER_DELAY); // center of the eye is the same in both units	
		
		if(lineChart != null){
			CustomLineChart lineChart = this.lineChart;
			lineChart.addDelayValuesToMap(seriesName, delaysUi, UI);
			lineChart.addDelayValuesToMap(seriesName, delaysPs, PS);
		}
	}
	
	/**
	 * Update yBounds according to a list of y-values.
	 * @param leftMarginList 
	 */
	public void updateYBounds(List<Data<Number, Number>> leftMarginList) {
		// Takes the first and last entries as the extremes, so the bounds hold only when yAxis
		// runs in ascending order.
		if(!leftMarginList.isEmpty()) {
			double currentLowerYBound = leftMarginList.get(0).getYValue().doubleValue();
			if(lowerYBound > currentLowerYBound ){
				lowerYBound = currentLowerYBound;
			}
			
			double currentUpperYBound = leftMarginList.get(leftMarginList.size() - 1).getYValue().doubleValue();
			if(upperYBound < currentUpperYBound ){
				upperYBound = currentUpperYBound;
			}
		}
	}

	/**
	 * This method returns the closest x margin value to the center point
	 * 
	 * @param firstDataX
	 * @param lastDataX
	 * @param leftLimit
	 * @param rightLimit
	 * @param tapDelay
	 * @param unitMap
	 * @return the closest x margin value
	 */
	public static String addClosestOxMargin(int firstDataX, int lastDataX, int leftLimit, int rightLimit,
			int tapDelay, Map <String, List<String>> unitMap) {
		
		// Margins are already relative to tapDelay, so absolute values compare distances from the
		// center. The nearer side wins, left on a tie. A side whose edge cell (leftLimit or
		// rightLimit) is 0 passes up to the window edge, so its real margin lies beyond and gets a
		// "~" prefix. On a tie with an open left and a closed right, the right is used. Example:
		// -12 and 15 with a closed left edge give "-12"; with an open left they give "~-12".
		int leftMargin = Math.abs(firstDataX); 
		int rightMargin = Math.abs(lastDataX);	
		String closestOxMarginUi, closestOxMarginPs;
		
		
		if (leftMargin <= rightMargin) {
			if (leftLimit != 0) {
				closestOxMarginUi = String.valueOf(firstDataX);
				closestOxMarginPs = String.valueOf(convertUiToPSeconds(firstDataX));
			} else if (leftMargin == rightMargin && rightLimit != 0) {
				closestOxMarginUi = String.valueOf(lastDataX);
				closestOxMarginPs = String.valueOf(convertUiToPSeconds(lastDataX));
			} else {
				closestOxMarginUi = String.valueOf("~" + firstDataX); //$NON-NLS-1$
				closestOxMarginPs = String.valueOf("~" + convertUiToPSeconds(firstDataX)); //$NON-NLS-1$
			}
		} else {
			if (rightLimit != 0) {
				closestOxMarginUi = String.valueOf(lastDataX);
				closestOxMarginPs = String.valueOf(convertUiToPSeconds(lastDataX));
			} else {
				closestOxMarginUi = String.valueOf("~" + lastDataX); //$NON-NLS-1$
				closestOxMarginPs = String.valueOf("~" + convertUiToPSeconds(lastDataX)); //$NON-NLS-1$
			}
		}
		
		// Each unit list starts as tapDelay then the margin. getClosestDeltaDelay appends the
		// distance as a third entry.
		List<String> uiList = new ArrayList<>();
		uiList.add(String.valueOf(tapDelay));
		uiList.add(closestOxMarginUi);
		
		List<String> psList = new ArrayList<>();
		psList.add(String.valueOf(convertUiToPSeconds(tapDelay)));
		psList.add(closestOxMarginPs);
		unitMap.put(UI, uiList);
		unitMap.put(PS, psList);

		return closestOxMarginUi;
	}
	
	/**
	 * This method calculates the shortest distance from the golden vref to the
	 * eye margin. Starting from the golden vref, the method scans upward and
	 * downward to see the length of distances.
	 * 
	 * @param data
	 * @param vrefPos
	 * @param dataHeight
	 * @param delayPos
	 * @param yAxis
	 * @return closest y margin to the center point
	 */
	public String getClosestOyMargin(int[][] data, int vrefPos, int dataHeight, int delayPos, List<Double>yAxis) {		
		// Each scan counts the first run of passing cells in the center column and stops at the
		// next non-zero cell. Non-zero cells before any pass are skipped. downMarginCounts grows
		// over rows with a higher index, upMarginCounts over rows with a lower index.
		int upMarginCounts = 0, downMarginCounts = 0;
		//count the number of consecutive margins above golden vref
		for (int k = vrefPos + 1; k < dataHeight; k++) {
			if (data[k][delayPos] == 0) {
				downMarginCounts++;
			}
			else if(downMarginCounts > 0){
				break;
			}
		}
		//count the number of consecutive margins below golden vref
		for (int k = vrefPos - 1; k >= 0; k--) {
			if (data[k][delayPos] == 0) {
				upMarginCounts++;
			}
			else if(upMarginCounts > 0){
				break;
			}
		}
		
		String closestOyValue;
		// Picks the shorter run and returns the voltage of the row just past it. When the scan's
		// edge row is itself passing, the eye is open to the window edge and the value gets a "~"
		// prefix.
		if (downMarginCounts <= upMarginCounts) { 
			if (data[dataHeight - 1][delayPos] != 0 )  {
				closestOyValue = String.valueOf(yAxis.get(vrefPos + downMarginCounts + 1));
			} else if (downMarginCounts == upMarginCounts && data[0][delayPos] != 0) { 
				closestOyValue = String.valueOf(yAxis.get(vrefPos - upMarginCounts - 1)); 
			} else {
				closestOyValue = String.valueOf("~" + yAxis.get(Math.min(vrefPos + downMarginCounts + 1, dataHeight - 1))); //$NON-NLS-1$
			}
		} else {
			if (data[0][delayPos] != 0){
				closestOyValue = String.valueOf(yAxis.get(vrefPos - upMarginCounts - 1));
			} else {
				closestOyValue = String.valueOf("~" + yAxis.get(Math.max(vrefPos - upMarginCounts - 1, 0))); //$NON-NLS-1$
			}
		}
		return closestOyValue;
	}

	/**
	 * This method returns difference between the closest Y margin and golden vref
	 * 
	 * @param closestOyMargin
	 * @param vrefCenter
	 * @return |closestOyMargin - vrefCenter|
	 */
	public static String getClosestDeltaVref(String closestOyMargin, double vrefCenter) {
		String deltaVrefString;
		if (closestOyMargin.contains("~")){
			// Same "~" handling as for delays. For "~0.75" against 0.70 the result is "~0.050000".
			deltaVrefString = String.valueOf("~" + formatNumber(Math.abs(Double.parseDouble(closestOyMargin.substring(1)) - vrefCenter))); //$NON-NLS-1$
		} else{
			deltaVrefString = String.valueOf(formatNumber(Math.abs(Double.parseDouble(closestOyMargin) - vrefCenter)));
		}
		
		return deltaVrefString;
	}

	/**
	 * This methods returns the difference between the closest X margin and the center point.
	 * 
	 * @param parsedEye
	 * @param closestOxMargin
	 * @return the difference between the closest X margin and center point
	 */
	public static String getClosestDeltaDelay(ParsedEyeResults parsedEye, String closestOxMargin) {
		String deltaDelayString;
		int deltaDelay;
		if (closestOxMargin.contains("~")){
			// The "~" sits before any sign, as in "~-12", so dropping the first character leaves a
			// parseable integer and the result is "~12".
			deltaDelay = Math.abs(Integer.parseInt(closestOxMargin.substring(1)));			
			deltaDelayString = String.valueOf("~" + deltaDelay); //$NON-NLS-1$
		} else {
			deltaDelay = Math.abs(Integer.parseInt(closestOxMargin));		
			deltaDelayString = String.valueOf(deltaDelay);
		}
		
		// The ps distance is converted from the absolute UI distance, not read from the margin
		// string.
		Map<String, List<String>> unitMapDelta = parsedEye.getUnitMap();
		if(unitMapDelta.containsKey(UI)){
			List<String> uiList = unitMapDelta.get(UI);
			if(uiList != null){
				uiList.add(String.valueOf(deltaDelay));
			}
		}
		if(unitMapDelta.containsKey(PS)){
			List<String> uiList = unitMapDelta.get(PS);
			if(uiList != null){
				uiList.add(String.valueOf(convertUiToPSeconds(deltaDelay)));
			}
		}
		
		return deltaDelayString;
	}

	
	
	
	/**
	 * This method adds a checkbox for a byte lane to the HBox object.
	 * 
	 * @param byteLane
	 * @return CheckBox object
	 */
	public CheckBox addByteCheckBox(int byteLane){
			
		CheckBox checkBox = new CheckBox("Byte Lane " + byteLane); //$NON-NLS-1$
		checkBox.setSelected(true);
		checkBox.setPrefWidth(125);
		checkBox.setPrefHeight(30);
		checkBox.setId("ByteLane" + byteLane); //$NON-NLS-1$
		if (hBoxCheckBoxes != null)
			hBoxCheckBoxes.getChildren().add(checkBox);

		return checkBox;
	}
	
	/**
	 * This method adds a listener to the checkboxes When it is unselected,
	 * it removes all the Series belonging to a byte lane and when it
	 * is selected it adds the lane's Series again. 
	 * 
	 * @param byteLaneMap
	 * @param dataEyeResults
	 */
	public void addByteLaneBoxListener(Map<CheckBox, ObservableList<Series<Number, Number>>> byteLaneMap,
			ObservableList<EyeResult> dataEyeResults) {
		
		CustomLineChart lineChart = this.lineChart;
		// A copy, so hiding a lane removes rows from the shown table while dataEyeResults keeps
		// every row for re-adding. Re-added rows go to the end.
		ObservableList<EyeResult> eyeResultList = FXCollections.observableArrayList(dataEyeResults);

		for (Entry<CheckBox, ObservableList<Series<Number, Number>>> entry : byteLaneMap.entrySet()) {
			CheckBox checkBox = entry.getKey();
			checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
				ObservableList<Series<Number, Number>> seriesList = entry.getValue();
				List<EyeResult> tempEyeResults = new ArrayList<>();
				for (EyeResult eyeResult : dataEyeResults) {
					if (checkBox.getText().equals("Byte Lane " + eyeResult.getByteLane())) { //$NON-NLS-1$
						tempEyeResults.add(eyeResult);
					}
				}
				if (newValue) {
					eyeResultList.addAll(tempEyeResults);
					if (lineChart != null)	lineChart.setListOfSeriesVisibility(seriesList, true, true);
				} else {
					eyeResultList.removeAll(tempEyeResults);
					if (lineChart != null)	lineChart.setListOfSeriesVisibility(seriesList, false, true);
				}
				// Re-installs the row factory, so the worst-eye highlight is computed over the
				// visible lanes only.
				populateTableView(eyeResultList);
			});
		}
	}

	/**
	 * Method to convert a delay value from UI to Picoseconds.
	 * @param delayValue
	 * @return The delayValue in ps.
	 */
	public static int convertUiToPSeconds(int delayValue) {
		// formula for delay coordinates conversion from UI to PSecs
		// =  delayValue * (10^6 / (64 * FREQUENCY))
		return (int) (delayValue * Math.pow(10, 6)) / (64 * freqValue);
	}
	
	/**
	 * This method looks for frequency value in the connect.json file
	 * and stores it as an int
	 */
	public static void setFreqValue() {
		// Reads connect.frequency from connect.json in the logs folder. On a missing file or bad
		// JSON the error is only logged and freqValue keeps its previous value.
		String connFilePath = Activator.getDefault().getConfigManager().getLogsFolder() +
				File.separator + CONNECT_FILE_NAME + ".json"; //$NON-NLS-1$
		try {
			String connContent = new String(Files.readAllBytes(Paths.get(connFilePath)), StandardCharsets.UTF_8);
			JSONObject phyJsonObject = new JSONObject(connContent);
			freqValue = phyJsonObject.getJSONObject(CONNECT_KEY).getInt(FREQ_ID);
		} catch (IOException e) {
			LOGGER.severe(e.getMessage());
		} catch (JSONException e) {
			LOGGER.severe(e.getMessage());
		} catch (NumberFormatException e) {
			LOGGER.severe(e.getMessage());
		}
	}

	/**
	 * Must be called before drawOverlappedCharts. A null box or table turns the matching steps
	 * into no-ops.
	 */
	public void updateDiagsInfo(@Nullable CustomLineChart lineAreaChart,@Nullable HBox hBoxCheckBoxesParam,
			@Nullable TableView<EyeResult> eyeResultTableParam) {
		this.lineChart = lineAreaChart;
		this.eyeResultTable = eyeResultTableParam;
		this.hBoxCheckBoxes = hBoxCheckBoxesParam;
	}
	
	/**
	 * Method used to format a double number to 6 decimal places.
	 * 
	 * @param number
	 * @return the formatted number
	 */
	private static String formatNumber(double number) {
		// DecimalFormat(String) uses the default locale's symbols, so the separator may be a
		// comma. There are always six decimals and at least one integer digit.
		NumberFormat formatter = new DecimalFormat("#0.000000"); //$NON-NLS-1$
		
		return String.valueOf(formatter.format(number));
	}
	
	/**
	 * This class is used to store the result of parsing an EyeTable object,
	 * which means: list of right margins, list of left margins, the 
	 * positions of the center point and the delay unit map.
	 * 
	 */
	static class ParsedEyeResults {
		ArrayList<Data<Number, Number>> leftMarginList = new ArrayList<Data<Number, Number>>();
		ArrayList<Data<Number, Number>> rightMarginList = new ArrayList<Data<Number, Number>>();
		Map <String, List<String>> unitMap = new HashMap<>();
		int vrefPos = -1, delayPos = -1; 
		String closestOxMargin = ""; //$NON-NLS-1$
		
		/**
		 * This method parses an eye table and collects a list of right margins, a list of left margins
		 * and it stores their positions. The method generates margins, goes through each line
		 * determines maximum margin and searches for the margin position relative to golden vref.
		 * Also its stores the points of the centre of the eye, found by the golden vref,
		 * also with their positions and in the end makes the right margin list to contain right to left margins.
		 * 
		 * @param data
		 * @param dataHeight
		 * @param dataWidth
		 * @param goldenVref
		 * @param yAxis
		 * @param xAxis
		 * @param tapDelay
		 * @param centerDataList
		 */
		public void parseEye(int[][] data, int dataHeight, int dataWidth, double goldenVref, List<Double> yAxis, List<Integer> xAxis, int tapDelay, List<Data<Number, Number>> centerDataList) {

			// Start values lie far outside any margin, so the first row with an eye always passes
			// the third test below, provided its margins stay within ±1000.
			int prevLeftMargin = -1000, prevRightMargin  = 1000;
			int currentLeftMargin = 0, currentRightMargin = 0;
			int centerCount = 0;

			// Reset so a reused instance does not keep the previous table's center.
			vrefPos = -1;
			delayPos = -1;
			boolean centerReached = false;
			Data<Number, Number> leftMargin = new Data<>();
			Data<Number, Number> rightMargin = new Data<>();

			for (int i = 0; i < dataHeight; i++) {
				//variables used to determine the maximum margin in a line
				int maxCount = 0, counter = 0, firstX = 0;
				
				for (int j = 0; j < dataWidth; j++) {
					// Cell values: 0 passes, -1 marks a center cell and counts as passing,
					// anything else fails and closes the current run.
					if (data[i][j] == 0) {
						if (firstX == 0) {
							firstX = j;
						}
						counter++;
					}
					else if (data[i][j] == -1) { // if there is a point on the yAxis equal to goldenVref, then it is considered
						// as centre point
						if (((yAxis.get(i)).doubleValue() == goldenVref) || (centerCount == 1)) {
							vrefPos = i;
							delayPos = j;
							Data<Number, Number> centerData = new Data<Number, Number>(xAxis.get(j), yAxis.get(i));
							centerDataList.add(centerData);
						}
						centerCount++;
						counter++;
					}
					else {
						if (counter > maxCount) {
							maxCount = counter;
							leftMargin = new Data<Number, Number>(xAxis.get(firstX).intValue() - tapDelay, yAxis.get(i));
							rightMargin = new Data<Number, Number>(xAxis.get(j - 1).intValue() - tapDelay, yAxis.get(i));
						}
						firstX = 0;
						counter = 0;
					}
				}
				
				// A row whose longest closed run is one cell, or with no pass after column 0, has
				// no eye. Such rows are skipped until the center row has been accepted, and the
				// first one after it ends the scan.
				if (maxCount <= 1 && (maxCount != 0 || firstX == 0)) {
					// neither a left nor a right margin was found
					if(centerReached) break;
				}
				else{
					// A run still open at the row end is closed at the last column. It wins when
					// it is the longest, or when no failing cell ended a run.
					if ((counter > maxCount) || (maxCount == 0)) {
						leftMargin = new Data<Number, Number>(xAxis.get(firstX).intValue() - tapDelay, yAxis.get(i));
						rightMargin = new Data<Number, Number>(xAxis.get(dataWidth - 1).intValue() - tapDelay, yAxis.get(i));
					}
				  
					currentLeftMargin = leftMargin.getXValue().intValue();
					currentRightMargin = rightMargin.getXValue().intValue();
					// 1. If currentLeftMargin is equal or smaller than previous left and currentRightMargin is bigger or equal to previous left plus 1, then it is considered
					// as correct left margin.
					// 2. If currentRightMargin is bigger or equal than previous right and currentLeftMargin is smaller or equal to previous right minus 1, then it is considered
					// as correct right margin.
					// 3. If currentLeftMargin is bigger than previous left and currentRightMargin is smaller than previous right, then it is considered
					// as correct left and right margins.
					// In all other cases, it is considered that eye is finished, and it is not necessary to continue loop.
					if ((currentLeftMargin <= prevLeftMargin &&
							currentRightMargin >= prevLeftMargin + 1) || (currentRightMargin >= prevRightMargin && 
							currentLeftMargin <= prevRightMargin - 1) || (currentLeftMargin > prevLeftMargin && 
							currentRightMargin < prevRightMargin)) {
					    
						leftMargin.setNode(new HoveredThresholdNode(leftMargin, goldenVref, false));
						leftMarginList.add(leftMargin);
	
						rightMargin.setNode(new HoveredThresholdNode(rightMargin, goldenVref, false));
						rightMarginList.add(rightMargin);
	
						//This will return the closest x margin to the centre.
						if (i == vrefPos){
							// The first and last cells of the row tell addClosestOxMargin whether
							// the eye reaches the window edges.
							this.closestOxMargin = addClosestOxMargin(currentLeftMargin, currentRightMargin,
									data[i][0], data[i][dataWidth - 1], tapDelay, unitMap);
							centerReached = true;
						}
					} 
					else {
						if(centerReached){
							break;
						}
						// Before the center row, a row that does not connect to the previous one
						// restarts both lists, so only the band holding the center survives. After
						// the center row, the scan stops instead.
						leftMarginList.clear();
						leftMarginList.add(leftMargin);
	
						rightMarginList.clear();
						rightMarginList.add(rightMargin);
					}
					
					prevLeftMargin = currentLeftMargin;	
					prevRightMargin = currentRightMargin;
				}
			}
			// Right margins are collected in row order like the left ones. Reversing them lets
			// left then right, added in that order to the series, trace the eye outline in one
			// pass.
			Collections.reverse(rightMarginList);
		}
		
		public int getVrefPos() {
			return vrefPos;
		}
		
		public int getTapDelayPos() {
			return delayPos;
		}
		
		public ArrayList<Data<Number, Number>> getRightMarginList() {
			return rightMarginList;
		}
		
		public ArrayList<Data<Number, Number>> getLeftMarginList() {
			return leftMarginList;
		}
		
		public String getClosestOXMargin() {
			return closestOxMargin;
		}
		
		public Map<String, List<String>> getUnitMap() {
			return this.unitMap;
		}
	}
	
	/**
	 * This class is used to represent a node with a label which
	 * contains the x and y coordinates of the hovered point
	 *
	 */
	static class HoveredThresholdNode extends StackPane {
	
		Label label;
		Double yCoord;
		
		HoveredThresholdNode(Data<Number, Number> item, double oyCenter, boolean isCenterPoint) {	
			double size = isCenterPoint ? 5 : 4;
			setPrefSize(size, size);
			setOpacity(2000);
			int x = item.getXValue().intValue();
			double y = item.getYValue().doubleValue();
			yCoord = y;

			label = new Label();
			setLabelXCoord(item.getXValue().intValue());

			label.getStyleClass().add("chart-node"); //$NON-NLS-1$
			label.setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);	
		
			// Labels shift 50 px toward the center horizontally and 20 px toward the golden Vref
			// vertically (JavaFX y grows downward), so they stay inside the eye.
			if(x < 0){
				label.setTranslateX(50);
			}
			else {
				label.setTranslateX(-50);
			}
			if(y < oyCenter){
				label.setTranslateY(-20);
			} 
			else {
				label.setTranslateY(20);
			}
	   
			// The label is attached only while hovered, so the node starts without one.
			setOnMouseEntered(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent mouseEvent) {
					setOpacity(2000);
					getChildren().setAll(label);
					toFront();
				}
			});
			
			setOnMouseExited(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent mouseEvent) {
					getChildren().clear();
				}
			});
		}
	
		/**
		 * Set the x-coordinate of the label according to the current units context.
		 * @param xUnit
		 */
		public void setLabelXCoord(Integer xUnit) {
			// Lets a unit switch relabel x while the stored y stays.
			label.setText(String.format(Messages.CoordinatesLabel, xUnit, yCoord)); 	
		}
	}
}
