/*
 * Builds an HTML pin allocation report for a project's target processor. generateReport locks the
 * project, wraps the output in intro and end markup unless only the body is wanted, and appends a
 * title, the user comments, the routed pins table and one table per function. The routed pins
 * table walks every package pin. It matches each pin to an external pin by coordinates, and to pin
 * definitions from non-CPU components by their PinCoordsItem child, then writes one row per
 * definition under row-spanning left cells. Status codes 0, 1 and 2 (none, error, warning) from
 * inspector items are merged so that an error outranks a warning, then mapped to background
 * colours.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel.report;

import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_DEFAULT_BACKGROUND;
import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_ERROR;
import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_WARNING;
import static com.ralvelor.swtools.utils.report.ReportGenerator.TABLE_HEADER2_BGCOLOR;
import static com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs;
import static com.ralvelor.swtools.utils.report.ReportGenerator.appendText;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getEnd;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getHeader;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getHeadings;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getIntro;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getTableBeginning;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getTableEnding;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.items.TPortItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;
import com.ralvelor.swtools.validation.engine.ValidationProblemsUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.RGB;

public class ReportGenerator {

	/**
	 * Pixel width given to each expansion header or board column in the first header row;
	 * createTableBeginning multiplies it by the column count, so 3 headers get a 600px wide group
	 * cell.
	 */
	private static final int HEADERS_BOARDS_AVRG_CELL_WIDTH = 200;

	/**
	 * generateReport only checks for HTML_BODY, which drops the intro, end and page headings;
	 * EXCEL and HTML_COMPLETE produce the same text here.
	 */
	public enum ReportFormat {
		EXCEL,
		HTML_COMPLETE,
		HTML_BODY
	}

	/**
	 * Returns an empty string for null or empty text, so no empty highlighted span is emitted
	 * under a cell.
	 */
	private static @NonNull String createTextWithBgColor(@Nullable String text, @Nullable RGB bgColor) {
		if (UtilsText.isEmpty(text)) {
			return "";
		}

		StringBuilder result = new StringBuilder();
		result.append(new StringBuilder("<span style=\"background-color: ")
						.append(getHexColor(bgColor))
						.append("\">")
						.append(text)
						.append("</span>"
		).toString());
		return result.toString();
	}

	@NonNull
	private static ArrayList<InspItem> getAllPinDefinitions(
			@NonNull ArrayList<@NonNull IPEInspectorGroupItem> definedPinsList, String pinNum) {

		// A group is added once for each coordinate child whose text equals pinNum ignoring case.
		// Each element is cast to IPEInspectorGroupPredItem, so the list must hold only such
		// items.
		ArrayList<InspItem> pinData = new ArrayList<InspItem>();

		for (IPEInspectorGroupItem inspItem : definedPinsList) {
			List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) inspItem).getChildren();

			if (pinProperties.isEmpty()) {
				continue;
			}

			for (IPEInspectorItem property : pinProperties) {
				// Only the child whose item class is PinCoordsItem carries the package pin number
				// that links a definition to a package pin.
				if (((InspItem) property).getItemClassName().equals("PinCoordsItem")) {
					String foundPinNumber = property.getText();

					if (foundPinNumber.equalsIgnoreCase(pinNum)) {
						if (inspItem instanceof InspItem) {
							pinData.add((InspItem) inspItem);
						}
					}
				}
			}
		}

		return pinData;
	}

	private static int getNumberOfPinErrors(@NonNull ArrayList<@NonNull InspItem> pinData) {
		// Counts definitions, not problems: the break stops at the first child with a nonzero
		// extended status, so each definition adds at most one. The caller only tests the result
		// against zero.
		int count = 0;

		for (InspItem pin : pinData) {
			if (pin instanceof IPEInspectorGroupPredItem) {
				List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pin).getChildren();

				if (pinProperties.isEmpty()) {
					continue;
				}

				for (IPEInspectorItem property : pinProperties) {
					int propertyStatus = ((InspItem) property).getExtendedStatus();

					if (propertyStatus != 0) {
						count++;
						break;
					}
				}
			}
		}

		return count;
	}

	private static int getMostSeverePinStatus(@NonNull ArrayList<@NonNull InspItem> pinData) {
		// Folds every definition's status through getMoreSevereStatus; statuses 2 and 1 give 1,
		// because an error outranks a warning.
		int status = 0;

		for (InspItem pin : pinData) {
			status = getMoreSevereStatus(status, checkPinStatus(pin));
		}

		return status;
	}

	/*
	 *   Returns the highest status of the given property within the pin definition
	 */
	private static int checkPinStatus(@NonNull InspItem pinData, @NonNull InspItem propertyToCheck) {
		// Matches children by equals and keeps the largest getStatus value, unlike the other
		// overloads, which merge extended status through getMoreSevereStatus;
		// createAssignedPinFunctionData only tests the result against zero.
		int status = 0;

		if (pinData instanceof IPEInspectorGroupPredItem) {
			List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pinData).getChildren();

			if (pinProperties.isEmpty()) {
				return status;
			}

			for (IPEInspectorItem property : pinProperties) {
				if (property.equals(propertyToCheck)) {
					int propertyStatus = property.getStatus();
					status = Math.max(status, propertyStatus);
				}
			}
		}

		return status;
	}

	/*
	 *   Returns 0 when there is no problem, 1 for an error and 2 for a warning
	 */
	private static int checkPinStatus(@NonNull InspItem pinData) {
		int status = 0;

		if (pinData instanceof IPEInspectorGroupPredItem) {
			@NonNull List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pinData).getChildren();

			if (pinProperties.isEmpty()) {
				return status;
			}

			// Returns 0 early for a definition with no children; otherwise all children are merged
			// by the list overload.
			status = checkPinStatus(pinProperties);
		}

		return status;
	}

	/*
	 *   Returns 0 when there is no problem, 1 for an error and 2 for a warning
	 */
	private static int checkPinStatus(@NonNull List<@Nullable IPEInspectorItem> pinProperties) {
		int status = 0;

		// Null children are skipped, and each remaining child's extended status is merged, so a
		// single error anywhere makes the whole definition an error.
		for (@Nullable IPEInspectorItem property : pinProperties) {
			if (property != null) {
				int propertyStatus = ((InspItem) property).getExtendedStatus();
				status = getMoreSevereStatus(status, propertyStatus);
			}
		}

		return status;
	}

	/**
	 * An error (1) wins over a warning (2) even though it is numerically smaller, and any other
	 * value gives 0. For example (2, 1) gives 1, (2, 0) gives 2 and (3, 0) gives 0.
	 */
	private static int getMoreSevereStatus(int first, int second) {
		int returnValue = 0;

		if (first == 1 || second == 1) {
			returnValue = 1;
		} else if (first == 2 || second == 2) {
			returnValue = 2;
		}

		return returnValue;
	}

	private static @Nullable InspItem getPropertyFromPinProperties(@NonNull InspItem pin,
			@NonNull String propertySymbol) {
		if (pin instanceof IPEInspectorGroupPredItem) {
			List<@NonNull IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pin).getChildren();

			if (pinProperties.isEmpty()) {
				return null;
			}

			for (IPEInspectorItem property : pinProperties) {
				// Matches by prefix and returns the first hit in child order, so "signal" also
				// matches any symbol that merely starts with "signal"; "pin_signal" is not matched
				// by it.
				if (property.getIdSymbol().startsWith(propertySymbol)) {
					return (InspItem) property;
				}
			}
		}
		return null;
	}

	@NonNull
	private static String getFunctionNameFromPin(@NonNull InspItem pin) {
		String functionName = "";

		// The function name is read from the component that owns the pin setting, cast to Comp,
		// not from the pin setting itself. An empty string is returned if it is absent.
		InspItem function = ((Comp) pin.getCompOwner()).findBySymbol("FunctionName");

		if (function != null) {
			String text = function.getText();
			functionName = text;
		}

		return functionName;
	}

	@Nullable
	private static RGB getRgbBasedOnConflicts(int conflicts) {
		// 1 maps to the error colour and 2 to the warning colour; every other value keeps the
		// default background.
		RGB resultColor = COLOR_DEFAULT_BACKGROUND;
		if (conflicts == 1) {
			resultColor = COLOR_ERROR;
		} else if (conflicts == 2) {
			resultColor = COLOR_WARNING;
		}
		return resultColor;
	}

	@NonNull
	private static String createAssignedPinFunctionData(@NonNull InspItem pinDefinition,
			boolean isFirstRoutingWritten) {
		// Emits four cells: peripheral, signal, alternative function and function name. The first
		// routing of a pin shares the row the caller already opened next to the row-spanning pin
		// cells. Every later routing (isFirstRoutingWritten true) is wrapped in its own row so it
		// lines up under those cells.
		StringBuilder report = new StringBuilder();

		// New line for each routing
		if (isFirstRoutingWritten) {
			report.append("<tr>");
		}

		// Peripheral, Signal
		@NonNull ArrayList<@NonNull String> propertiesInTable = new ArrayList<@NonNull String>();
		propertiesInTable.add("peripheral");
		propertiesInTable.add("signal");

		for (String propertyName : propertiesInTable) {
			InspItem property = getPropertyFromPinProperties(pinDefinition, propertyName);

			if (property == null) {
				report.append("<td></td>");
			} else {
				// Whether a note is shown depends on this property's status within the definition,
				// but its colour comes from the property's own extended status.
				int conflicts = checkPinStatus(pinDefinition, property);
				report.append(new StringBuilder("<td>").append(property.getText()).toString());

				if (conflicts != 0) {
					RGB bgColor = getRgbBasedOnConflicts(property.getExtendedStatus());

					report.append(new StringBuilder("<br>").append(createTextWithBgColor(property.getExtraText(), bgColor)).toString());
				}
				report.append("</td>");
			}
		}

		String altFunction = "";

		// The alternative function is filled only when the "pin_signal" child is a TPortItem with
		// routing info; otherwise the cell stays empty.
		if (pinDefinition instanceof IPEInspectorGroupPredItem) {
			InspItem property = getPropertyFromPinProperties(pinDefinition, "pin_signal");

			if (property instanceof TPortItem) { // pin_signal item
				IPinSignal.IPinSigPeripheralSignal info = ((TPortItem) property).getAssignedPinSigRoutingInfo();

				if (info != null) {
					altFunction = info.getPackageFunction();
				}
			}
		}

		// Alternative function
		report.append(new StringBuilder("<td>").append(altFunction).append("</td>").toString());

		// Function name
		int conflicts = checkPinStatus(pinDefinition);
		report.append(new StringBuilder("<td>").append(getFunctionNameFromPin(pinDefinition)).toString());
		if (conflicts != 0) {
			report.append(new StringBuilder("<br>").append(createTextWithBgColor(Messages.get().ReportGenerator_SeeTableBelow, getRgbBasedOnConflicts(conflicts))).toString());
		}

		report.append("</td>");

		// New line for each routing
		if (isFirstRoutingWritten) {
			report.append("</tr>");
		}

		return report.toString();
	}

	@NonNull
	private static String generateRoutedPinsTable(@NonNull TCpu cpu, @NonNull ProjectPEclient projectPEclient) {
		StringBuilder report = new StringBuilder();

		IPinsModel pinsModel = cpu.getPinsModel();
		if (pinsModel == null) {
			return "";
		}

		// The result may be null; the loop below then leaves cpuPin null, which suppresses
		// external signals and header and board cells.
		Collection<@NonNull ICpuPin> externalPins = projectPEclient.getHWProxy().getPins(5);
		final List<@NonNull ExpansionHeader> expansionHeaders = projectPEclient.getExpansionHeaders();
		final List<@NonNull ConnectedExpansionBoard> expansionBoards = projectPEclient.getConnectedExpansionBoards();
		List<IPinModel> pins = pinsModel.getAllPinsByPackageNumber();
		// Cast without a check: a TCpu that is not a TProcessorForPinsTool throws
		// ClassCastException here.
		TProcessorForPinsTool processorForPins = (TProcessorForPinsTool) cpu;

		// Generate first row with column titles
		@NonNull ArrayList<@Nullable String> headerTitles = new ArrayList<@Nullable String>();
		// Title order must match cell order: five left columns (package pin, pin name, label,
		// comment, external signals), four assigned-function columns, then one column per
		// expansion header and per board. createTableBeginning assumes exactly five left columns.
		headerTitles.add(Messages.get().ReportGenerator_PackagePin);
		headerTitles.add(Messages.get().ReportGenerator_PinName);
		headerTitles.add(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_Label);
		headerTitles.add(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_Comment);
		headerTitles.add(Messages.get().ReportGenerator_ExternalUserSignals);
		headerTitles.add(com.ralvelor.swtools.core.Messages.get().ItemsDictionaryPeripheral);
		headerTitles.add(com.ralvelor.swtools.core.Messages.get().ItemsDictionarySignal);
		headerTitles.add(Messages.get().ReportGenerator_AltFunc);
		headerTitles.add(Messages.get().ReportGenerator_FunctionName);

		for (ExpansionHeader expansionHeader : expansionHeaders) {
			headerTitles.add(getExpansionHeaderUIName(expansionHeader));
		}

		for (ConnectedExpansionBoard expansionBoard : expansionBoards) {
			headerTitles.add(expansionBoard.getName());
		}

		List<@NonNull Bean> beans = projectPEclient.getBeansCopy();
		ArrayList<IPEInspectorGroupItem> definedPinsList = new ArrayList<>();

		// Uses the same filter as generateFunctionsTables and getTableHeaders: non-CPU components
		// that have a FunctionName item contribute their pin settings.
		for (Bean component : beans) {
			if (!(component instanceof CPU)) {
				InspItem functionName = component.findBySymbol("FunctionName");
				if (functionName == null) {
					continue;
				}
				// this data type is implementing IPEInspectorGroupItem interface
				definedPinsList.addAll(component.getPinSettings());
			}
		}

		report.append(createTableBeginning(headerTitles, expansionHeaders.size(), expansionBoards.size()));

		for (IPinModel pin : pins) {
			String setBgColor = "";
			int numberOfConflicts = 0;
			ICpuPin cpuPin = null;

			if (externalPins != null) {
				// The first external pin whose coordinates equal the package pin's coordinates is
				// used.
				Optional<ICpuPin> result = externalPins.stream().filter(p -> p.getCoords().equals(pin.getPinCoordinates())).findFirst();
				cpuPin = result.orElse(null);
			}

			ArrayList<InspItem> pinData = getAllPinDefinitions(definedPinsList, pin.getPinCoordinates());
			numberOfConflicts = getNumberOfPinErrors(pinData);

			// The row span equals the number of definitions. With 3 definitions, the left cells
			// get rowspan='3', the first routing shares their row and the other two get rows of
			// their own; with 0 or 1 definitions no rowspan is written.
			int linesRequired = pinData.size();
			String rowSpanAttr = createRowSpanAttrTag(linesRequired);
			String pinLabel = "";
			String pinComment = "";

			StoragePinLabel storagePinLabel = processorForPins.getPinLabel(pin.getName());

			if (storagePinLabel != null) {
				pinLabel = storagePinLabel.label;
				pinComment = UtilsText.convertLineEndings(UtilsText.safeString(storagePinLabel.getComment()), "<br/>");
			}

			// Only the package pin cell is coloured, using the most severe status over all of the
			// pin's definitions.
			if (numberOfConflicts != 0) {
				RGB bgColor = getRgbBasedOnConflicts(getMostSeverePinStatus(pinData));
				setBgColor = new StringBuilder(" bgcolor='")
					.append(getHexColor(bgColor))
					.append("'").toString();
			}

			String htmlTrTag = "<tr>";
			appendText(report, 3, htmlTrTag, true);
			// Pin information
			appendText(report, 4, new StringBuilder("<td").append(rowSpanAttr).append(setBgColor).append(">").append(pin.getPinCoordinates()).append("</td>")
					.append("<td").append(rowSpanAttr).append(">").append(pin.getId()).append("</td>")
					.append("<td").append(rowSpanAttr).append(">").append(pinLabel).append("</td>")
					.append("<td").append(rowSpanAttr).append(">").append(pinComment).append("</td>").toString(), true);

			// External User Signals
			appendText(report, 4, new StringBuilder("<td").append(rowSpanAttr).append(">").toString(), false);
			appendExternalUserSignalsInfo(report, projectPEclient, cpuPin);
			report.append("</td>\n");

			boolean isFirstRoutingWritten;

			// The flag ensures header and board cells are written once, on the first row, since
			// they carry the same row span as the pin cells.
			if (pinData.size() != 0) {
				isFirstRoutingWritten = false;

				// Pin routings and Pin headers and boards info
				for (InspItem pinDefinition : pinData) {
					if (pinDefinition == null) {
						continue;
					}

					if (!isFirstRoutingWritten) {
						appendText(report, 4, createAssignedPinFunctionData(pinDefinition, isFirstRoutingWritten), true);
						appendHeadersAndBoardsInfo(report, expansionHeaders, expansionBoards, cpuPin, linesRequired);
						isFirstRoutingWritten = true;
					} else {
						appendText(report, 3, createAssignedPinFunctionData(pinDefinition, isFirstRoutingWritten), true);
					}
				}
			} else {
				// Four empty cells fill the assigned-function columns for a pin that no function
				// uses.
				appendText(report, 4, "<td></td><td></td><td></td><td></td>", true);

				appendHeadersAndBoardsInfo(report, expansionHeaders, expansionBoards, cpuPin, linesRequired);
			}

			appendText(report, 3, "</tr>", true);
		}
		appendText(report, 2, getTableEnding(), false);

		return report.toString();
	}

	private static void appendHeadersAndBoardsInfo(@NonNull StringBuilder report, List<@NonNull ExpansionHeader> expansionHeaders,
			List<@NonNull ConnectedExpansionBoard> expansionBoards, @Nullable ICpuPin cpuPin, int linesRequired) {
		// With no matched external pin, no header or board cells are written for that row.
		if (cpuPin == null || (expansionBoards.size() == 0 && expansionHeaders.size() == 0)) {
			return;
		}

		String rowSpanAttr = createRowSpanAttrTag(linesRequired);

		appendTabs(report, 4);

		for (final ExpansionHeader header : expansionHeaders) {
			// Header cells are looked up by the header's full name, while board cells are looked
			// up by the pin's id.
			String text = cpuPin.getExpansionHeaderPinsText(header.getFullName());
			report.append(new StringBuilder("<td").append(rowSpanAttr).append(">").append(text).append("</td>").toString());
		}

		for (ConnectedExpansionBoard board : expansionBoards) {
			String text = board.getExpansionBoardPinsText(cpuPin.getId());
			report.append(new StringBuilder("<td").append(rowSpanAttr).append(">").append(text).append("</td>").toString());
		}

		report.append("\n");
	}

	private static void appendExternalUserSignalsInfo(StringBuilder report, ProjectPEclient project, @Nullable ICpuPin cpuPin) {
		if (cpuPin == null) {
			return;
		}

		List<@NonNull ExternalUserSignal> externalSignals = project.getExternalUserSignals().getConnectedSignals(cpuPin);
		// Connected signals are rendered with String.valueOf and joined with "; ", e.g. "A; B". An
		// empty list appends nothing, leaving the cell blank.
		String concatenatedSignals = externalSignals.stream().map(String::valueOf).collect(Collectors.joining("; "));
		report.append(concatenatedSignals);
	}

	// Collect all functions with related pins (excluding CPU components)
	@NonNull
	public static String generateFunctionsTables(@NonNull TCpu cpu, @NonNull ProjectPEclient projectPEclient) {
		StringBuilder report = new StringBuilder();

		IPinsModel pinsModel = cpu.getPinsModel();
		if (pinsModel == null) {
			return "";
		}

		appendText(report, 2, getHeader(2, Messages.get().ReportGenerator_Functions), true);

		List<@NonNull Bean> beans = projectPEclient.getBeansCopy();
		// Column titles are taken once from the first qualifying function and reused for every
		// function table, so each table assumes the same property layout.
		ArrayList<String> headerTitles = getTableHeaders(beans);
		// Only validation problems whose dependency resource type is one of these pin-related
		// kinds are collected, keyed by resource id.
		List<@NonNull String> respondsTo = Arrays.asList("PinSignal", "PinNumber", "PinName", "PeripheralUnifiedSignal");

		Predicate<@NonNull IValidationProblem> predicate = p -> respondsTo.contains(p.getDependency().getResourceType());
		Function<@NonNull IValidationProblem, @NonNull String> keyTransformer = p -> p.getDependency().getResourceId();
		Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> dependencies = ValidationProblemsUtils.getValidationProblemsMap(predicate, keyTransformer);
		String message = ProblemUtils.getDependenciesWarningMessage(dependencies);

		for (Bean component : beans) {
			if (!(component instanceof CPU)) {
				InspItem functionName = component.findBySymbol("FunctionName");
				if (functionName == null) {
					continue;
				}

				StringBuilder functionalGroupBuilder = new StringBuilder();

				// The map covers the whole project, so when it is non-empty every function heading
				// gets the same warning background and tooltip message.
				if (!dependencies.isEmpty()) {
					functionalGroupBuilder.append(
							MessageFormat.format("<div style={0} title={1}>", new StringBuilder("'background-color:")
																					   .append(getHexColor(COLOR_WARNING))
																					   .append("'")
																					   .toString(),
							new StringBuilder("'")
								.append(message)
								.append("'").toString()
							).toString());
				}

				functionalGroupBuilder.append(getHeader(3, UtilsText.safeString(functionName.getText())));

				if (!dependencies.isEmpty()) {
					functionalGroupBuilder.append("</div>");
				}

				appendText(report, 2, functionalGroupBuilder.toString(), true);

				// A function with no pin settings gets a text note instead of a table.
				if (component.getPinSettings().isEmpty()) {
					report.append(Messages.get().ReportGenerator_FunctionEmpty);
				} else {
					// Passing 0 headers and 0 boards leaves only the five-column left group and an
					// assigned-functions group covering the remaining titles.
					report.append(createTableBeginning(headerTitles, 0, 0));
					report.append(createFunctionTable(component));
					appendText(report, 2, getTableEnding(), false);
				}
				appendText(report, 2, "<br/>", true);
			}
		}

		return report.toString();
	}

	@NonNull
	public static ArrayList<@NonNull String> getTableHeaders(List<@NonNull Bean> beans) {
		// Takes the item names of the children of the first pin setting of the first non-CPU
		// component that has a FunctionName, a non-empty pin setting list and a non-empty first
		// setting; the break stops after that one. If none qualifies, the list is empty.
		ArrayList<@NonNull String> headerTitles = new ArrayList<@NonNull String>();

		for (Bean component : beans) {
			if (!(component instanceof CPU)) {
				InspItem functionName = component.findBySymbol("FunctionName");
				if (functionName == null) {
					continue;
				}

				List<@NonNull IPEInspectorGroupItem> pinSettings = component.getPinSettings();

				if (pinSettings.isEmpty()) {
					continue;
				}

				IPEInspectorGroupItem pinSetting = pinSettings.get(0);
				List<IPEInspectorItem> pinPropertiesList = pinSetting.getChildren();

				if (pinPropertiesList.isEmpty()) {
					continue;
				}

				for (IPEInspectorItem inspItem : pinPropertiesList) {
					headerTitles.add(((InspItem) inspItem).getItemName());
				}
				break;
			}
		}

		return headerTitles;
	}

	@NonNull
	private static String createFunctionTable(@NonNull Bean component) {
		// Writes one row per pin setting and one cell per child item.
		StringBuilder report = new StringBuilder();

		for (IPEInspectorGroupItem pinSetting : component.getPinSettings()) {
			appendText(report, 3, "<tr>", true);
			appendTabs(report, 4);

			@Nullable List<IPEInspectorItem> pinPropertiesList = pinSetting.getChildren();

			for (IPEInspectorItem inspItem : pinPropertiesList) {
				// The coordinate cell is coloured by the merged status of all of that setting's
				// children. Other cells show the automatically chosen value in italics, and add
				// highlighted extra text when their extended status is nonzero.
				if (((InspItem) inspItem).getItemClassName().equals("PinCoordsItem")) {
					int pinStatus = checkPinStatus(pinPropertiesList);
					String bgColor = getHexColor(getRgbBasedOnConflicts(pinStatus));
					report.append(new StringBuilder("<td bgcolor='").append(bgColor).append("'>")
						.append(((InspItem) inspItem).getUI_Text_For_Table())
						.append("</td>").toString());
				} else {
					report.append("<td>");

					if (inspItem.isAutomaticValueAssigned()) {
						report.append(new StringBuilder("<i>")
										.append(inspItem.getAutoSelectedText())
										.append("</i>")
										.toString());
					} else {
						report.append(((InspItem) inspItem).getUI_Text_For_Table());
					}

					if (((InspItem) inspItem).getExtendedStatus() != 0) {
						RGB bgColor = getRgbBasedOnConflicts(((InspItem) inspItem).getExtendedStatus());
						report.append(new StringBuilder("<br>").append(createTextWithBgColor(inspItem.getExtraText(), bgColor)).toString());
					}
					report.append("</td>");
				}
			}
			appendText(report, 0, "", true);
			appendText(report, 3, "</tr>", true);
		}

		return report.toString();
	}

	@NonNull
	private static String createTableBeginning(@NonNull ArrayList<@Nullable String> headerTitles,
			int expansionHeadersCount, int expansionBoardsCount) {
		// Builds two header rows. The first groups columns under the left part, assigned
		// functions, expansion headers and boards; the second holds one title per column.
		StringBuilder report = new StringBuilder();

		appendText(report, 2, getTableBeginning(), true);

		// Pins and Functions - First row
		appendText(report, 3, "<tr>", false);

		// Fixed number of columns in the left part
		int leftPartCount = 5;

		// The assigned-functions group covers whatever is left. With 9 base titles plus 2 headers
		// and 1 board, 12 - 5 - 2 - 1 = 4 columns.
		int assignedPinFunctionsCount = headerTitles.size() - leftPartCount -
										expansionHeadersCount - expansionBoardsCount;

		// In MessageFormat patterns a doubled single quote yields a literal quote, so colspan is
		// emitted as colspan='4'.
		String headerPattern = "<th colspan=''{0}'' align='center' {1}>{2}</th>";
		String widthPattern = "<div style=''width: {0}px;''>{1}</div>";
		String leftPartTh = MessageFormat.format(headerPattern, Integer.toString(leftPartCount), "", "");
		String assignedFunctionsTh = MessageFormat.format(headerPattern,
				Integer.toString(assignedPinFunctionsCount),
				" bgcolor='#D0D0D0'", Messages.get().ReportGenerator_AssignedPinFunctions);

		// The header and board groups are omitted entirely when their count is 0, so the first
		// row's colspans still add up to the title count.
		String headersTh = expansionHeadersCount == 0
				? ""
				: MessageFormat.format(headerPattern,
						Integer.toString(expansionHeadersCount),
						" bgcolor='#D0D0D0'",
						MessageFormat.format(widthPattern, Integer.toString(expansionHeadersCount * HEADERS_BOARDS_AVRG_CELL_WIDTH),
								Messages.get().ReportGenerator_ExpansionHeaders));

		String boardsTh = expansionBoardsCount == 0
				? ""
				: MessageFormat.format(headerPattern,
						Integer.toString(expansionBoardsCount),
						" bgcolor='#D0D0D0'",
						MessageFormat.format(widthPattern, Integer.toString(expansionBoardsCount * HEADERS_BOARDS_AVRG_CELL_WIDTH),
								Messages.get().ReportGenerator_ExpansionBoards));

		appendText(report, 0, new StringBuilder(leftPartTh)
				.append(assignedFunctionsTh)
				.append(headersTh)
				.append(boardsTh).toString(), false);
		appendText(report, 0, "</tr>", true);

		// Second row
		appendText(report, 3, "<tr>", true);
		appendTabs(report, 4);

		for (String title : headerTitles) {
			report.append(new StringBuilder("<th").append(TABLE_HEADER2_BGCOLOR)
								  .append(">").append(title).append("</th>").toString());
		}
		appendText(report, 0, "</tr>", true);

		return report.toString();
	}

	@NonNull
	public static String generateReport(@NonNull ProjectPEclient projectPEclient, boolean Excel, @NonNull String @Nullable [] comments) {
		// true selects EXCEL and false selects HTML_COMPLETE; both keep the intro and end markup.
		return generateReport(projectPEclient, Excel ? ReportFormat.EXCEL : ReportFormat.HTML_COMPLETE, comments);
	}

	/**
	 * Generate pin allocation report for the project.
	 *
	 * @param projectPEclient	Project for which the report is generated
	 * @param reportFormat		Format of the report
	 * @param comments 			Optional user comments
	 *
	 * @return HTML/Excel report
	 */
	@NonNull
	public static String generateReport(@NonNull ProjectPEclient projectPEclient, @NonNull ReportFormat reportFormat, @NonNull String @Nullable [] comments) {
		// Preallocates 102400 characters (1024 * 100) to limit growth while the tables are
		// appended.
		StringBuilder report = new StringBuilder(1024 * 100);
		@NonNull TPE_Sts peStatus = projectPEclient.getServiceProject().FPE_Sts;

		// The lock is held for the whole generation, and the finally block releases it on the
		// early returns for a missing processor or pins model as well.
		projectPEclient.lockProject();
		try {
			TCpu cpu = peStatus.TgtCpu;

			// HTML_BODY yields a fragment with no intro or end markup, so it can be embedded in
			// another page.
			String htmlStartTag = reportFormat == ReportFormat.HTML_BODY ? "" : getIntro();
			String htmlEndTag = reportFormat == ReportFormat.HTML_BODY ? "" : getEnd();

			if (cpu == null) {
				return new StringBuilder(htmlStartTag)
						.append(Messages.get().ReportGenerator_TargetProcessorIsNotSelected)
						.append(htmlEndTag)
						.toString();
			}

			IPinsModel pinsModel = cpu.getPinsModel();

			if (pinsModel == null) {
				return new StringBuilder(htmlStartTag)
						.append(Messages.get().ReportGenerator_PinsModelNotSupported)
						.append(htmlEndTag)
						.toString();
			}

			report.append(htmlStartTag);

			if (reportFormat != ReportFormat.HTML_BODY) {
				report.append(getHeadings("Pins"));

				appendText(report, 2, getHeader(2, Messages.get().ReportGenerator_PinAssignmentsFor +
												   cpu.getCpuVariant() + " - " +
												   cpu.getPackageInfo().getTypeName() +
												   Messages.get().ReportGenerator_Package), true);
			}

			// Each comment becomes its own paragraph, with null treated as empty and line endings
			// converted to <br/>.
			if (comments != null) {
				for (String comment : comments) {
					appendText(report, 2, UtilsText.htmlP(UtilsText.convertLineEndings(UtilsText.safeString(comment), "<br/>")), true);
				}
			}

			// The routed pins table comes before the function tables; each of them returns an
			// empty string by itself if the pins model is missing.
			String routedPinsHtml = generateRoutedPinsTable(cpu, projectPEclient);
			report.append(routedPinsHtml);
			report.append(generateFunctionsTables(cpu, projectPEclient));

			report.append(htmlEndTag);
		} finally {
			projectPEclient.unlockProject();
		}

		// The result is taken from the builder through safeToString.
		return UtilsText.safeToString(report);
	}

	public static String getExpansionHeaderUIName(ExpansionHeader expansionHeader) {
		String name = expansionHeader.getName();

		// Adapter headers get their parent names appended in parentheses, giving "name (parents)",
		// so they can be told apart from headers with the same name.
		if (expansionHeader.isAdapterHeader()) {
			name = UtilsText.format("{0} ({1})", name, expansionHeader.getParentNames());
		}

		return name;
	}

	private static String createRowSpanAttrTag(int linesRequired) {
		// Zero or one line needs no span. For 3 lines the result is " rowspan='3'", with a leading
		// space so it can be placed directly after "<td".
		if (linesRequired <= 1) {
			return "";
		}

		return new StringBuilder(" rowspan='")
					.append(linesRequired)
					.append("'").toString();
	}
}
