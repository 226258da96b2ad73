/*
 * Fills an HTML report template for the Diags tool, writing a copy with its placeholders replaced
 * by chart and table data serialized as JSON. generateHtmlReport first stores its arguments in
 * static fields, then reads the template line by line. Each line goes to Flag, which tracks
 * $$NAME$$ block markers, and then, outside blocks, to Tag, which swaps $NAME$ placeholders for
 * values. The JSON builders read the same static fields that generateHtmlReport set. Because both
 * the arguments and the Flag parsing state are static, only one report can be generated at a time.
 */
package com.ralvelor.swtools.mem.validation.integration.diags;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.report.DDRSummaryGenerator;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.integration.diags.DiagsOverlapView.EyeResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides methods to generate an HTML report for the Diags Tool using the provided linechart
 * and export path. It supports inserting dynamic content such as linechart data into a predefined HTML
 * template.
 */
public class OverlayHtmlReportGenerator {

	/* Private constructor to prevent instantiation */
	private OverlayHtmlReportGenerator() {
		// Empty constructor
	}

	private static final Logger OG_LOGGER = LogManager.getLogger(OverlayHtmlReportGenerator.class);

	/**
	 * Set by generateHtmlReport and read later by getLinechartDataJSON while the template is
	 * processed.
	 */
	@Nullable
	private static CustomLineChart linechart = null;

	@Nullable
	protected static String selScenName = null;

	/**
	 * Written into the template as-is, so a null value appears as the text "null".
	 */
	@Nullable
	protected static Integer dqPerByte;

	/**
	 * May be null, in which case the table placeholder becomes the JSON literal null.
	 */
	@Nullable
	protected static TableView<EyeResult> tableView;

	/**
	 * The template sits in the configured templates directory; generateHtmlReport quietly does
	 * nothing if the file is missing.
	 */
	public static String getReportTemplatePath() {
		String templatesDir = Activator.getDefault().getConfigManager().getTemplatesDir();
		return templatesDir + File.separator + "diags_template.html";
	}

	/**
	 * Returned as the table JSON when there is no table, so a script that reads the placeholder
	 * still parses.
	 */
	private static final String NULL_VALUE = "null";

	/**
	 * Replaces single-dollar placeholders in ordinary template lines, using the static report
	 * fields set for the current run.
	 */
	private static class Tag {

		private static final String LINECHART_DATA_TAG = "$LINECHART_DATA$";
		private static final String TABLE_DATA_TAG = "$TABLE_DATA$";
		private static final String SEL_SCEN_NAME_TAG = "$SEL_SCEN_NAME$";
		private static final String DQ_PER_BYTE = "$DQ_PER_BYTE$";

		// Pattern => Simple tag with the following format : $[tag_name]$
		private static Pattern tagPattern = Pattern.compile("\\$[a-zA-Z_]*\\$");

		/**
		 * A matched name that is none of the four known tags, including a bare "$$", is replaced
		 * by an empty string and so removed from the line.
		 */
		@SuppressWarnings("incomplete-switch")
		private static String processTag(String tag) {
			String localSelScenName = selScenName;
			switch (tag) {
			case LINECHART_DATA_TAG:
				return getLinechartDataJSON();
			case TABLE_DATA_TAG:
				return getTableDataJSON();
			case SEL_SCEN_NAME_TAG:
				return localSelScenName != null ? localSelScenName : "";
			case DQ_PER_BYTE:
				return String.valueOf(dqPerByte);
			}
			return "";
		}

		/**
		 * Builds the output by appending the text between matches plus each replacement, then the
		 * rest of the line; a line with no tags comes back unchanged.
		 */
		public static String parseTags(String line) {
			Matcher tagMatcher = tagPattern.matcher(line);
			StringBuffer processedLine = new StringBuffer();
			while (tagMatcher.find()) {
				String tagMatcherString = tagMatcher.group(0);
				if (tagMatcherString == null) {
					continue;
				}
				// The replacement is quoted because the JSON values can contain '$' or '\', which
				// appendReplacement would otherwise treat as group references or escapes.
				tagMatcher.appendReplacement(processedLine, Matcher.quoteReplacement(processTag(tagMatcherString)));
			}
			tagMatcher.appendTail(processedLine);
			return processedLine.toString();
		}
	}

	/**
	 * Tracks double-dollar block markers across lines, so its static state must be reset before
	 * each template is read, as generateHtmlReport does.
	 */
	private static class Flag {

		// Pattern => Simple flag with the following format : $$[flag_name]$$
		private static Pattern flagPattern = Pattern.compile("\\$\\$[a-zA-Z_]*\\$\\$");
		private static final String SKIP_PARSE_FLAG = "$$SKIP_PARSE$$";
		private static final String COPYRIGHT_FLAG = "$$COPYRIGHT$$";

		/**
		 * Holds the marker that opened the current block and is null when no block is open.
		 */
		@Nullable
		private static String flagName = null;
		private static StringBuilder flaggedText = new StringBuilder();
		/**
		 * Toggled by each SKIP_PARSE marker; while set, lines pass through verbatim and are not
		 * collected into a block.
		 */
		private static boolean skipParse = false;

		public static boolean skipLineParsing() {
			return skipParse;
		}

		public static boolean isParsingActive() {
			if (flagName != null) {
				return true;
			}
			return false;
		}

		private static String processFlaggedText() {

			String localFlagName = flagName;
			if (localFlagName == null) {
				return "";
			}

			String localFlaggedText = flaggedText.toString();
			if (localFlagName.equals(COPYRIGHT_FLAG)) {
				return DDRSummaryGenerator.getFormattedCopyright(localFlaggedText);
			}

			return localFlaggedText;
		}

		public static String parseFlags(String line) {
			Matcher flagMatcher = flagPattern.matcher(line);
			if (flagMatcher.find()) {
				String matchedFlagName = flagMatcher.group(0);
				if (matchedFlagName == null) {
					return "";
				}

				if (matchedFlagName.equals(SKIP_PARSE_FLAG)) {
					skipParse = !skipParse;
					return "";
				}

				if (flagName == null) {
					flagName = matchedFlagName;
					return "";
				}
				// The block is formatted before the state is cleared, because processFlaggedText
				// reads flagName and flaggedText.
				String localFlaggedText = processFlaggedText();
				flagName = null;
				flaggedText.setLength(0);
				return localFlaggedText;
			} else if (flagName != null && !skipParse) {
				flaggedText.append(line + UtilsText.platformEOL);
				return "";
			}
			return "";
		}
	}

	private static class LinechartPoint {

		private static final Logger LOGGER = LogManager.getLogger(LinechartPoint.class);

		/**
		 * One chart point as JSON: the UI and ps values come from the chart's parallel label
		 * lists, and y from the series data.
		 */
		private static final String JSON_KEY_UI = "ui";
		private static final String JSON_KEY_PS = "ps";
		private static final String JSON_KEY_Y = "y";

		private Integer ui;
		private Integer ps;
		private Double y;

		public LinechartPoint(Integer ui, Integer ps, Double y) {
			this.ui = ui;
			this.ps = ps;
			this.y = y;
		}

		/**
		 * If serialization fails, an empty object is returned and the failure is logged, so one
		 * bad point does not stop the report.
		 */
		public JSONObject toJSON() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(JSON_KEY_UI, ui);
				jsonObject.put(JSON_KEY_PS, ps);
				jsonObject.put(JSON_KEY_Y, y);
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, () -> "[TOOL] Could not construct serialized linechart point : " + e.getMessage());
				return new JSONObject();
			}
			return jsonObject;
		}

	}

	/**
	 * One chart series as JSON, with the DQ number taken from the series name and its points in
	 * series order.
	 */
	private static class LinechartDataset {

		private static final Logger LOGGER = LogManager.getLogger(LinechartDataset.class);

		private static final String JSON_KEY_DQ = "dq";
		private static final String JSON_KEY_LABEL = "label";
		private static final String JSON_KEY_DATA = "data";

		private Integer dq;
		private String label;
		private java.util.List<LinechartPoint> points;

		public LinechartDataset(Integer dq, String label) {
			this.dq = dq;
			this.label = label;
			this.points = new ArrayList<>();
		}

		public void addPoint(LinechartPoint point) {
			this.points.add(point);
		}

		public JSONObject toJSON() {
			JSONObject jsonObject = new JSONObject();
			try {
				JSONArray data = new JSONArray();
				for (LinechartPoint point : this.points) {
					data.put(point.toJSON());
				}
				jsonObject.put(JSON_KEY_DQ, dq);
				jsonObject.put(JSON_KEY_LABEL, label);
				jsonObject.put(JSON_KEY_DATA, data);
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, () -> "[TOOL] Could not construct serialized linechart dataset : " + e.getMessage());
				return new JSONObject();
			}

			return jsonObject;
		}
	}

	/**
	 * One table row as JSON, with generic values, vref values and delay values grouped by unit.
	 */
	private static class RowData {

		private static final Logger LOGGER = LogManager.getLogger(RowData.class);
		private static final String JSON_KEY_GENERIC_PROPERTIES = "generic_properties";
		private static final String JSON_KEY_VREF_PROPERTIES = "vref_properties";
		private static final String JSON_KEY_DELAY_PROPERTIES = "delay_properties";
		private List<String> genericProperties;
		private List<String> vrefProperties;
		private Map<String, List<String>> delayProperties;

		/**
		 * Only the "UI" and "ps" keys are created, so addDelayProperty silently drops values given
		 * with any other unit.
		 */
		public RowData() {
			this.genericProperties = new ArrayList<>();
			this.vrefProperties = new ArrayList<>();
			this.delayProperties = new HashMap<>();
			this.delayProperties.put("UI", new ArrayList<>());
			this.delayProperties.put("ps", new ArrayList<>());
		}

		public void addGenericProperty(String genericProperty) {
			this.genericProperties.add(genericProperty);
		}

		public void addVrefProperty(String vrefProperty) {
			this.vrefProperties.add(vrefProperty);
		}

		public void addDelayProperty(String delayProperty, String unit) {
			List<String> existingProperties = this.delayProperties.get(unit);
			if (existingProperties != null) {
				existingProperties.add(delayProperty);
			}
		}

		public void appendDelayProperties(@Nullable List<String> delayPropertiesParam, String unit) {
			if (delayPropertiesParam != null) {
				for (String property : delayPropertiesParam) {
					addDelayProperty(property, unit);
				}
			}
		}

		public JSONObject toJSON() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(JSON_KEY_GENERIC_PROPERTIES, genericProperties);
				jsonObject.put(JSON_KEY_VREF_PROPERTIES, vrefProperties);
				jsonObject.put(JSON_KEY_DELAY_PROPERTIES, delayProperties);
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, () -> "[TOOL] Could not construct serialized row data : " + e.getMessage());
				return new JSONObject();
			}

			return jsonObject;
		}
	}

	/**
	 * The table as JSON: the visible column headers plus one RowData per table item.
	 */
	private static class TableData {

		private static final Logger LOGGER = LogManager.getLogger(TableData.class);
		private static final String JSON_KEY_COLUMN_LABELS = "column_labels";
		private static final String JSON_KEY_ROW_DATA = "row_data";

		private List<String> columnLabels;
		private List<RowData> rowData;

		public TableData() {
			this.columnLabels = new ArrayList<>();
			this.rowData = new ArrayList<>();
		}

		public void addTableRow(RowData rowData) {
			this.rowData.add(rowData);
		}

		public void addColumnLabel(String label) {
			this.columnLabels.add(label);
		}

		public JSONObject toJSON() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(JSON_KEY_COLUMN_LABELS, this.columnLabels);
				JSONArray rowDataJSON = new JSONArray();
				for (RowData data : this.rowData) {
					rowDataJSON.put(data.toJSON());
				}
				jsonObject.put(JSON_KEY_ROW_DATA, rowDataJSON);
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, () -> "[TOOL] Could not construct serialized table data : " + e.getMessage());
				return new JSONObject();
			}

			return jsonObject;
		}
	}

	/**
	 * Generates an HTML report from the report template using the provided linechart, table and values.
	 *
	 * @param selScenNameParam
	 *            The name of the selected scenario.
	 * @param linechartParam
	 *            The CustomLineChart object to be processed.
	 * @param tableViewParam
	 *            The table of eye results, may be null.
	 * @param exportPath
	 *            The file path where the HTML report will be written.
	 * @param dqPerByteParam
	 *            The number of DQ lines per byte.
	 */
	public static void generateHtmlReport(String selScenNameParam, CustomLineChart linechartParam,
			@Nullable TableView<EyeResult> tableViewParam, String exportPath, Integer dqPerByteParam) {

		// These fields are assigned before the null check, so a rejected call still replaces the
		// values left by the previous run.
		linechart = linechartParam;
		selScenName = selScenNameParam;
		dqPerByte = dqPerByteParam;
		tableView = tableViewParam;
		if (linechart == null || selScenName == null) {
			return;
		}
		Path htmlPath = Paths.get(getReportTemplatePath());

		if (!htmlPath.toFile().exists()) { // Template not detected
			return;
		}

		// Resets the block state so that a block or skip left open by an earlier template does not
		// carry over into this one.
		Flag.flagName = null;
		Flag.flaggedText.setLength(0);
		Flag.skipParse = false;

		try (BufferedReader br = new BufferedReader(new FileReader(htmlPath.toFile(), StandardCharsets.UTF_8));
				BufferedWriter bw = new BufferedWriter(new FileWriter(exportPath, StandardCharsets.UTF_8))) {
			for (String line; (line = br.readLine()) != null;) {
				// parseFlags runs first because it may toggle skipParse or close a block, and the
				// checks below depend on that updated state.
				String parsedLine = Flag.parseFlags(line);
				boolean flagLine = Flag.flagPattern.matcher(line).find();

				// Marker lines are never written. For example, when the SKIP_PARSE marker turns
				// skipping on, this branch drops that line; when it turns skipping off, the line
				// reaches the final branch and is dropped there as a flag line.
				if (Flag.skipLineParsing()) {
					if (!flagLine) {
						bw.write(line + UtilsText.platformEOL);
					}
					continue;
				}

				// An empty processed block writes nothing for the closing marker line.
				if (!parsedLine.isEmpty()) { // Writing processed flaggedText if there was flaggedText
					bw.write(parsedLine + UtilsText.platformEOL);
					continue;
				} else if (!Flag.isParsingActive() && !flagLine) {
					parsedLine = Tag.parseTags(line);
					bw.write(parsedLine + UtilsText.platformEOL);
				}
			}
			bw.flush();
		} catch (IOException e) {
			OG_LOGGER.log(Level.SEVERE, () -> "[TOOL] Could not read HTML template file for DDR Report : " + e.getMessage());
			return;
		}
	}

	/**
	 * Builds one dataset per series. If any series lacks a name, a "DQ: n" part, a dqMap entry or
	 * its UI/ps lists, the loop stops and the datasets built so far are returned. For example, a
	 * series named "Lane DQ: 5" gets dq 5.
	 */
	protected static String getLinechartDataJSON() {
		JSONArray datasets = new JSONArray();
		Pattern dqPattern = Pattern.compile("DQ: (\\d+)");
		CustomLineChart localLinechart = linechart;
		if (localLinechart == null) {
			return datasets.toString();
		}
		for (XYChart.Series<Number, Number> series : localLinechart.getData()) {
			String label = series.getName();
			if (label == null) {
				return datasets.toString();
			}
			Integer dq = null;
			Matcher dqMatcher = dqPattern.matcher(label);
			if (!dqMatcher.find()) {
				return datasets.toString();
			}
			String dqMatcherGroup = dqMatcher.group(1);
			if (dqMatcherGroup == null) {
				return datasets.toString();
			}
			dq = Integer.valueOf(dqMatcherGroup);

			LinechartDataset dataset = new LinechartDataset(dq, label);

			// The dqMap is keyed by the full series name, and its UI and ps lists must line up
			// with the series points by index.
			Map<String, Map<String, List<Integer>>> dqMap = localLinechart.getDqMap();
			Map<String, List<Integer>> labels = dqMap.get(label);

			if (labels == null) {
				return datasets.toString();
			}

			List<Integer> uiLabels = labels.get("UI");
			List<Integer> psLabels = labels.get("ps");

			if (uiLabels == null || psLabels == null) {
				return datasets.toString();
			}

			// The point at index i takes the i-th UI and ps labels, so each list needs at least as
			// many entries as the series has points.
			int i = 0;
			for (XYChart.Data<Number, Number> point : series.getData()) {
				Integer uiLabel = uiLabels.get(i);
				Integer psLabel = psLabels.get(i);
				@Nullable
				Number pointValue = point.getYValue();
				dataset.addPoint(new LinechartPoint(uiLabel, psLabel, pointValue.doubleValue()));
				i++;
			}

			datasets.put(dataset.toJSON());
		}
		return datasets.toString();
	}

	/**
	 * Only visible columns with non-null text are exported, which keeps the labels matched to what
	 * the table currently shows.
	 */
	private static void fillTableColumnLabels(TableData tableData, TableView<EyeResult> tableViewLocal) {
		for (int i = 0; i < tableViewLocal.getColumns().size(); i++) {
			if (tableViewLocal.getColumns().get(i).isVisible()) {
				String columnLabel = tableViewLocal.getColumns().get(i).getText();
				if (columnLabel == null) {
					continue;
				}
				tableData.addColumnLabel(columnLabel);
			}
		}
	}

	/**
	 * Each item gives its byte lane and bit lane as generic values, then its delay and vref
	 * values, both looked up by bit lane.
	 */
	private static void fillTableContent(TableData tableData, TableView<EyeResult> tableViewLocal) {
		ObservableList<EyeResult> eyeResultList = tableViewLocal.getItems();
		for (EyeResult eyeResult : eyeResultList) {
			RowData rowData = new RowData();
			rowData.addGenericProperty(eyeResult.getByteLane());
			rowData.addGenericProperty(eyeResult.getBitLane());
			// A null delay map adds nothing, and null lists for a unit are skipped by
			// appendDelayProperties.
			Map<String, List<String>> delayProperties = eyeResult.getBitLaneDelayProperties(eyeResult.getBitLane());
			if (delayProperties != null) {
				List<String> delayPropertiesUI = delayProperties.get("UI");
				rowData.appendDelayProperties(delayPropertiesUI, "UI");
				List<String> delayPropertiesPS = delayProperties.get("ps");
				rowData.appendDelayProperties(delayPropertiesPS, "ps");
			}

			List<String> vrefProperties = eyeResult.getBitLaneVrefProperties(eyeResult.getBitLane());
			for (String property : vrefProperties) {
				rowData.addVrefProperty(property);
			}

			tableData.addTableRow(rowData);
		}
	}

	private static TableData populateTableData(TableView<EyeResult> tableViewLocal) {
		TableData tableData = new TableData();
		fillTableColumnLabels(tableData, tableViewLocal);
		fillTableContent(tableData, tableViewLocal);
		return tableData;
	}

	/**
	 * Reads the static table once, so the null check and the export use the same reference.
	 */
	protected static String getTableDataJSON() {
		TableView<EyeResult> tableViewLocal = tableView;
		if (tableViewLocal != null) {
			TableData tableData = populateTableData(tableViewLocal);
			return tableData.toJSON().toString();
		}
		return NULL_VALUE;
	}

}
