/*
 * Builds the pins report as HTML text from the project's components and the target CPU's pin
 * model. generateReport locks the project, takes the target CPU from the PE status and, when it
 * has a pins model, appends a routed-pins table followed by one pin-settings table per function
 * component. The routed-pins table gives each package pin a block of rows listing the routings
 * found among the pin settings of every non-CPU component that has a FunctionName. Item status
 * values 1 (error) and 2 (warning) are merged so that an error beats a warning, and are then
 * mapped to background colours. HTML fragments, colours and indentation come from the shared
 * report utility class of the same simple name, which is referenced by its full name.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel.report;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;
import com.ralvelor.swtools.validation.engine.ValidationProblemsUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.swt.graphics.RGB;

/**
 * This class provides methods for generating reports in various formats (HTML, Excel).
 * Specifically, it generates functions and routed pins tables with detailed information
 */
@SuppressWarnings("restriction")
public class ReportGenerator {
	
	/**
	 * HTML_BODY leaves out the document intro and end so the output can be embedded in another
	 * page. In this class EXCEL and HTML produce the same text.
	 */
	public enum ReportFormat {
		EXCEL, HTML, HTML_BODY
	}

	/**
	 * Returns an empty string for empty text, so no empty coloured span is written. Otherwise the
	 * text is wrapped in a span whose inline background is the hex form of bgColor.
	 */
	private static @NonNull String createTextWithBgColor(@Nullable String text, @Nullable RGB bgColor) {
		if(UtilsText.isEmpty(text)) {
			return "";
		}
		
		StringBuilder result = new StringBuilder();
		result.append("<span style=\"background-color: " + com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor(bgColor) + "\">" + text + "</span>");
		
		return result.toString();
	}
	
	/**
	 * Processes the leading part of the table and returns it as a HTML code
	 * 
	 * the first three columns are left out of the "assigned pin functions" heading
	 * 
	 * @param headerTitles
	 *            titles of the columns
	 * @return HTML string of the table header
	 */
	private static @NonNull String createTableBeginning(@NonNull ArrayList<@Nullable String> headerTitles) {
		StringBuilder report = new StringBuilder();
		
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2, com.ralvelor.swtools.utils.report.ReportGenerator.getTableBeginning(), true);
		
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 3, "<tr>", false);
		// With the six titles of the routed-pins table this gives colspan 3 and 3. A functions
		// table with five titles gives 3 and 2, so the grey heading spans every title after the
		// third.
		int columnsInLeftPart = 3;
		int columnsInRightPart = headerTitles.size() - columnsInLeftPart;
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 0, "<td colspan='" + columnsInLeftPart + "'></td>" + "<th colspan='" + columnsInRightPart + "' align='center'" + " bgcolor='#D0D0D0'" + ">" + Messages.get().ReportGenerator_AssignedPinFunctions+ "</th>", false);
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 0, "</tr>", true);
		
		// The second header row holds one th per title in list order. A null title is concatenated
		// as the text "null".
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 3, "<tr>", true);
		com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, 4);
		for (String title : headerTitles) {
			report.append("<th" + com.ralvelor.swtools.utils.report.ReportGenerator.TABLE_HEADER2_BGCOLOR + ">" + title + "</th>");
		}
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 0, "</tr>", true);
		return report.toString();
	}
	
	/**
	 * Returns table rows that contain the pin settings of one function, one row per pin setting
	 * 
	 * The report should be put under the title "Functions"
	 * 
	 * @param component
	 * @return HTML string that represents table with all information
	 */
	private static @NonNull String createFunctionTable(@NonNull Bean component) {
		// Columns line up with the header only as far as each pin setting's children follow the
		// order and count of the first pin setting that generateFunctionsTables used to build the
		// titles.
		StringBuilder report = new StringBuilder();
		
		List<IPEInspectorGroupItem> pinSettings = component.getPinSettings();
		for (IPEInspectorGroupItem pinSetting : pinSettings) {
			
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 3, "<tr>", true);
			com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, 4);
			
			@Nullable List<IPEInspectorItem> pinPropertiesList = pinSetting.getChildren();
			for (IPEInspectorItem inspItem : pinPropertiesList) {
				// The pin-coordinates cell is coloured by the most severe extended status over all
				// children of this pin setting. A problem on any property of the routing therefore
				// shows on the pin cell.
				if(((InspItem) inspItem).getItemClassName().equals("PinCoordsItem")) {
					// extracting validation flag between child items
					int pinStatus = checkPinStatus(pinPropertiesList);
					
					String bgColor = com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor(getRgbBasedOnConflicts(pinStatus));
					report.append("<td bgcolor='" + bgColor + "'>" + ((InspItem) inspItem).getUI_Text_For_Table() + "</td>");
				} else {
					report.append("<td>");
					// Automatically assigned values are shown in italics, with the auto-selected
					// text instead of the table text.
					if(inspItem.isAutomaticValueAssigned()) {
						report.append("<i>" + inspItem.getAutoSelectedText() + "</i>");
					} else {
						report.append(((InspItem) inspItem).getUI_Text_For_Table());
					}
					
					// A non-zero extended status appends the item's extra text on a new line. It
					// is highlighted with the error colour for 1, the warning colour for 2, and
					// the default background otherwise.
					if(((InspItem) inspItem).getExtendedStatus() != 0) {
						RGB bgColor = getRgbBasedOnConflicts(((InspItem) inspItem).getExtendedStatus());
						report.append("<br>" + createTextWithBgColor(inspItem.getExtraText(), bgColor));
					}
					
					report.append("</td>");
				}
			}
			
			// An empty text with a line break ends the line of cells before the closing tr is
			// written on its own line.
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 0, "", true);
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 3, "</tr>", true);
		}
		
		return report.toString();
	}
	
	/**
	 * Produces the Peripheral, Signal and Function name cells of one pin routing
	 * @param pinDefinition
	 * @param isFirstRoutingWritten whether the cells are wrapped in their own table row
	 * @return HTML string that represents content of three columns that is injected into routed pins table
	 */
	private static @NonNull String createAssignedPinFunctionData(@NonNull InspItem pinDefinition, boolean isFirstRoutingWritten) {
		// this function assumes that the table is already opened
		StringBuilder report = new StringBuilder();
		
		// The first routing of a pin (false) continues the row that generateRoutedPinsTable opened
		// for the pin cells. Later routings (true) need their own tr, because the rowspan pin
		// cells already cover the left columns.
		if(isFirstRoutingWritten) {
			report.append("<tr>");
		}
		
		// A routing parameter missing from the pin's children still yields an empty cell, so every
		// routing always fills exactly three columns.
		@NonNull ArrayList<@NonNull String> propertiesInTable = new ArrayList<>();
		propertiesInTable.add("peripheral");
		propertiesInTable.add("signal");
		
		for(String propertyName : propertiesInTable) {
			InspItem property = getPropertyFromPinProperties(pinDefinition, propertyName);		
			if(property == null) {
				report.append("<td></td>");
				continue;
			}
			
			// Whether the extra text is shown depends on the property's plain status. Its colour,
			// however, comes from the property's extended status.
			int conflicts = checkPinStatus(pinDefinition, property);
			report.append("<td>" + property.getText());
			
			if(conflicts != 0) {
				RGB bgColor = getRgbBasedOnConflicts(property.getExtendedStatus());
				report.append("<br>" + createTextWithBgColor(property.getExtraText(), bgColor));
			}
			
			report.append("</td>");
		}
		
		// The function cell uses the combined extended status of all children of the routing. When
		// that status is non-zero, a note pointing to the functions tables below is shown in the
		// matching colour.
		int conflicts = checkPinStatus(pinDefinition);
		report.append("<td>" + getFunctionNameFromPin(pinDefinition));
		
		if(conflicts != 0) {
			report.append("<br>" + createTextWithBgColor(Messages.get().ReportGenerator_SeeTableBelow, getRgbBasedOnConflicts(conflicts)));
		}
		
		report.append("</td>");
		
		if(isFirstRoutingWritten) {
			report.append("</tr>");
		}
		
		return report.toString();
	}
	
	/**
	 * Keeps every pin setting group that has a PinCoordsItem child whose text equals pinNum
	 * ignoring case, so "a1" matches "A1". Each element is cast to IPEInspectorGroupPredItem.
	 * Groups that are not InspItem are not collected.
	 */
	private static @NonNull ArrayList<InspItem> getAllPinDefinitions(@NonNull ArrayList<@NonNull IPEInspectorGroupItem> definedPinsList, String pinNum) {
		
		ArrayList<InspItem> pinData = new ArrayList<>();
		
		for (IPEInspectorGroupItem inspItem : definedPinsList) {

			List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) inspItem).getChildren();
			
			if (!pinProperties.isEmpty()) {
				for (IPEInspectorItem property : pinProperties) {
					if (((InspItem) property).getItemClassName().equals("PinCoordsItem")) {
						String foundPinNumber = property.getText();
						
						if (foundPinNumber.equalsIgnoreCase(pinNum) && (inspItem instanceof InspItem)) {
							pinData.add((InspItem)inspItem);
						}
					}
				}
			}
		}
		
		return pinData;
	}
	
	/**
	 * Counts how many assignments of a particular pin have a problem
	 * @param pinData all pin assignments for one pin
	 * @return amount of assignments with a problem
	 */
	private static int getNumberOfPinErrors(@NonNull ArrayList<@NonNull InspItem> pinData) {
		// Counts assignments rather than problems, because the loop breaks at the first child with
		// a non-zero extended status. For example, a routing with two flagged properties plus a
		// clean routing gives 1. The caller only tests this result against zero.
		int count = 0;
		
		for(InspItem pin : pinData) {
			if (pin instanceof IPEInspectorGroupPredItem) {
				List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pin).getChildren();
				
				if (!pinProperties.isEmpty()) {
					for (IPEInspectorItem property : pinProperties) {
						
						if(((InspItem) property).getExtendedStatus() != 0) {
							count++;
							break;
						}
					}
				}
			}
		}
		
		return count;
	}

	/**
	 * Folds the statuses of all routings with getMoreSevereStatus. Routings with statuses 2, 1, 2
	 * end at 1, because an error is never replaced by a later warning.
	 */
	private static int getMostSeverePinStatus(@NonNull ArrayList<@NonNull InspItem> pinData) {
		int status = 0;
		for(InspItem pin : pinData) {
			status = getMoreSevereStatus(status, checkPinStatus(pin));
		}
		return status;
	}

	/**
	 * Matches children by equals against propertyToCheck and keeps the largest plain status.
	 * Math.max ranks 2 above 1, unlike getMoreSevereStatus, but the only caller just compares the
	 * result with zero.
	 */
	private static int checkPinStatus(@NonNull InspItem pinData, @NonNull InspItem propertyToCheck) {
		int status = 0;
		
		if (pinData instanceof IPEInspectorGroupPredItem) {
			List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pinData).getChildren();
			
			if (!pinProperties.isEmpty()) {
				
				for (IPEInspectorItem property : pinProperties) {
					if (property.equals(propertyToCheck)) {
						
						int propertyStatus = property.getStatus();
						status = Math.max(status, propertyStatus);
					}				
				}
			}
		}
		
		return status;
	}
	
	/**
	 * Items that are not groups, or groups with no children, report 0 (OK).
	 */
	private static int checkPinStatus(@NonNull InspItem pinData) {
		int status = 0;
		
		if (pinData instanceof IPEInspectorGroupPredItem) {
			@NonNull List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pinData).getChildren();
			
			if (!pinProperties.isEmpty()) {
				status = checkPinStatus(pinProperties);
			}
		}
		
		return status;
	}
	
	/**
	 * Null children are skipped. Any extended status other than 1 or 2 counts as OK, because
	 * getMoreSevereStatus only recognises those two values.
	 */
	private static int checkPinStatus(@NonNull List<@Nullable IPEInspectorItem> pinProperties) {
		int status = 0;
		
		for (@Nullable IPEInspectorItem property : pinProperties) {
			if(property != null) {
				int propertyStatus = ((InspItem) property).getExtendedStatus();
				
				status = getMoreSevereStatus(status, propertyStatus);
			}
		}
		
		return status;
	}
	
	/**
	 * Function forces error (1) to overwrite warning (2) and warning to overwrite OK (0)
	 * @param first
	 * @param second
	 * @return 0 (OK) | 2 (warning) | 1 (error)
	 */
	private static int getMoreSevereStatus(int first, int second) {
		// For example, (2, 1) gives 1, (0, 2) gives 2, and (3, 0) gives 0, since 3 is neither an
		// error nor a warning.
		int returnValue = 0;
		
		if (first == 1 || second == 1) {
			returnValue = 1;
		} else if (first == 2 || second == 2) {
			returnValue = 2;
		}
		
		return returnValue;
	}
	
	/**
	 * Only routing parameter children are compared, by item name ignoring case. The loop does not
	 * stop at a match, so when several parameters share the name the last one is returned.
	 */
	private static @Nullable InspItem getPropertyFromPinProperties(@NonNull InspItem pin, @NonNull String propertyName) {
		
		InspItem resultProperty = null;
		
		if (pin instanceof IPEInspectorGroupPredItem) {
			List<IPEInspectorItem> pinProperties = ((IPEInspectorGroupPredItem) pin).getChildren();
			
			if (pinProperties == null || pinProperties.isEmpty()) {
				return resultProperty;
			}
			for (IPEInspectorItem property : pinProperties) {
				if (property instanceof IPEInspectorPinRoutingParamItem) {
					if (((InspItem) property).getItemName().equalsIgnoreCase(propertyName)) {
						resultProperty = (InspItem) property;
					}
				}
			}
		}
		
		return resultProperty;
	}
	
	private static @NonNull String getFunctionNameFromPin(@NonNull InspItem pin) {
		String functionName = "";
		
		// The name is read from the owning component's FunctionName item, not from the pin group
		// itself. It stays empty when the owner has no such item.
		InspItem function = ((Comp) pin.getCompOwner()).findBySymbol("FunctionName");
		if(function != null) {
			String text = function.getText();
			functionName = text;
		}
		
		return functionName;
	}
	
	/**
	 * Maps 1 to the error colour and 2 to the warning colour. Any other value, including 0, gets
	 * the default background.
	 */
	private static @Nullable RGB getRgbBasedOnConflicts(int conflicts) {
		RGB resultColor = com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_DEFAULT_BACKGROUND;
		
		if(conflicts == 1) {
			resultColor = com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_ERROR;
		} else if(conflicts == 2) {
			resultColor = com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_WARNING;
		}
		
		return resultColor;
	}

	/**
	 * Returns the table of all package pins with their labels and the peripheral, signal and
	 * function name of each routing assigned to them.
	 * 
	 * pin -> [Package Pin, Pin Name, Label, Peripheral, Signal, Function Name]
	 * 
	 * @param cpu
	 * @param projectPEclient
	 * @return HTML string of the routed pins table
	 */
	@SuppressWarnings("restriction")
	private static @NonNull String generateRoutedPinsTable(@NonNull TCpu cpu, @NonNull ProjectPEclient projectPEclient) {
		
		StringBuilder report = new StringBuilder();
		
		IPinsModel pinsModel = cpu.getPinsModel();
		// Without a pins model there is no table at all, only an empty string.
		if (pinsModel == null) {
			return "";
		}
		
		@NonNull List<IPinModel> pins = pinsModel.getAllPinsByPackageNumber();
		// The CPU is used as TProcessorForPinsTool so that stored pin labels can be read by pin
		// name.
		TProcessorForPinsTool pinsToolProcessor = (TProcessorForPinsTool) cpu;

		// Six titles: the three pin cells written here, followed by the three cells that
		// createAssignedPinFunctionData writes for each routing.
		@NonNull ArrayList<@Nullable String> headerTitles = new ArrayList<>();
		headerTitles.add(Messages.get().ReportGenerator_PackagePin);
		headerTitles.add(Messages.get().ReportGenerator_PinName);
		headerTitles.add(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_Label);
		headerTitles.add(com.ralvelor.swtools.core.Messages.get().ItemsDictionaryPeripheral);
		headerTitles.add(com.ralvelor.swtools.core.Messages.get().ItemsDictionarySignal);
		headerTitles.add(Messages.get().ReportGenerator_FunctionName);
		
		@NonNull List<@NonNull Bean> beans = projectPEclient.getBeansCopy();
		ArrayList<IPEInspectorGroupItem> definedPinsList = new ArrayList<>();
		
		// Only non-CPU components that have a FunctionName contribute pin settings.
		// generateFunctionsTables applies the same filter, so both parts of the report cover the
		// same components.
		for(Bean component : beans) {
			if(component instanceof CPU) {
				continue;
			}
			InspItem functionName = component.findBySymbol("FunctionName");
			if(functionName == null) {
				continue;
			}
			
			definedPinsList.addAll(component.getPinSettings());
		}
		
		report.append(createTableBeginning(headerTitles));
		
		for (IPinModel pin : pins) {
			String setBgColor = "";
			int numberOfConflicts = 0;
			
			// Collects every routing of this package pin across all the collected pin settings,
			// matched by pin coordinates.
			ArrayList<InspItem> pinData = getAllPinDefinitions(definedPinsList, pin.getPinCoordinates());
			
			numberOfConflicts = getNumberOfPinErrors(pinData);
			
			int linesRequired = pinData.size();

			String rowSpanAttr;
			// With three routings each of the three pin cells gets rowspan='3', so the second and
			// third routing rows sit beside them. With zero or one routing no attribute is needed.
			if (linesRequired <= 1) {
				rowSpanAttr = "";
			} else {
				rowSpanAttr = " rowspan='" + linesRequired + "'";
			}
			
			String pinLabel = "";
			
			// The label comes from pin-label storage by pin name and is left empty when nothing is
			// stored.
			StoragePinLabel storagePinLabel = pinsToolProcessor.getPinLabel(pin.getName());
			if(storagePinLabel != null) {
				pinLabel = storagePinLabel.label;
			}
			
			// Only the package-pin cell is coloured, using the most severe extended status over
			// all of the pin's routings.
			if(numberOfConflicts != 0) {
				RGB bgColor = getRgbBasedOnConflicts(getMostSeverePinStatus(pinData));
				setBgColor = " bgcolor='" + com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor(bgColor) + "'";
			}
			
			String htmlTrTag = "<tr>";
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 3, htmlTrTag, true);
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 4, "<td" + rowSpanAttr + setBgColor + ">" + pin.getPinCoordinates() + "</td>"
					+ "<td" + rowSpanAttr + ">" + pin.getId() + "</td>"
					+ "<td" + rowSpanAttr + ">" + pinLabel + "</td>", true);
			
			if (pinData.size() != 0) {
				// the first routing shares the row with the pin cells, each further routing gets a row of its own
				boolean isFirstRoutingWritten = false;
				
				for(InspItem pinDefinition : pinData) {
					// Null entries are passed over. The flag makes only the first written routing
					// share the row of the pin cells.
					if(pinDefinition != null) {
						if(!isFirstRoutingWritten) {
							com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 4, createAssignedPinFunctionData(pinDefinition, isFirstRoutingWritten), true);
							isFirstRoutingWritten = true;
						} else {
							com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 3, createAssignedPinFunctionData(pinDefinition, isFirstRoutingWritten), true);
						}
					}
				}
				
			} else {
				// A pin with no routing still gets three empty cells, so the row has as many cells
				// as the header.
				com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 4, "<td></td>" + "<td></td>" + "<td></td>", true);
			}
			
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 3, "</tr>", true);
		}
		
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2, com.ralvelor.swtools.utils.report.ReportGenerator.getTableEnding(), false);
		
		return report.toString();
	}
	
	/**
	 * Collects the pin settings tables of all functions, under the title "Functions"
	 * 
	 * Each table is headed by its FunctionName
	 * 
	 * The headings are highlighted as warnings when there are validation problems of pin resources
	 * 
	 * @param cpu
	 * @param projectPEclient
	 * @return HTML string of the functions tables
	 */
	@SuppressWarnings("restriction")
	public static @NonNull String generateFunctionsTables(@NonNull TCpu cpu, @NonNull ProjectPEclient projectPEclient) {
		
		StringBuilder report = new StringBuilder();
		
		IPinsModel pinsModel = cpu.getPinsModel();
		if (pinsModel == null) {
			return "";
		}
		
		// Everything this method writes sits under a level-2 "Functions" heading.
		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2, com.ralvelor.swtools.utils.report.ReportGenerator.getHeader(2, Messages.get().ReportGenerator_Functions), true);

		// Column titles are the item names of the children of the first pin setting of the first
		// qualifying component that has a non-empty one. The same titles are reused for every
		// function table. If no such setting exists, the list stays empty.
		ArrayList<String> headerTitles = new ArrayList<>();
		
		@NonNull List<@NonNull Bean> beans = projectPEclient.getBeansCopy();
		
		for(Bean component : beans) {
			if(component instanceof CPU) {
				continue;
			}
			
			InspItem functionName = component.findBySymbol("FunctionName");
			
			if(functionName == null) {
				continue;
			}
			
			List<IPEInspectorGroupItem> pinSettings = component.getPinSettings();
			
			if (!pinSettings.isEmpty()) {
				IPEInspectorGroupItem pinSetting = pinSettings.get(0);
				List<IPEInspectorItem> pinPropertiesList = pinSetting.getChildren();
				
				if (!pinPropertiesList.isEmpty()) {
					for(IPEInspectorItem inspItem : pinPropertiesList) {
						headerTitles.add(((InspItem) inspItem).getItemName());
					}

					// Stops after the first component that supplied titles.
					break;
				}
			}
		}
		
		// Validation problems whose dependency resource type is one of these four pin-related
		// types are grouped by resource id. The warning message is built from that grouping.
		List<@NonNull String> respondsTo = Arrays.asList("PinSignal", "PinNumber", "PinName", "PeripheralUnifiedSignal");
		Predicate<@NonNull IValidationProblem> predicate = (p) -> respondsTo.contains(p.getDependency().getResourceType());
		Function<@NonNull IValidationProblem, @NonNull String> keyTransformer = p -> p.getDependency().getResourceId();
		
		Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> dependencies = ValidationProblemsUtils.getValidationProblemsMap(predicate, keyTransformer);
		String message = ProblemUtils.getDependenciesWarningMessage(dependencies);

		for(Bean component : beans) {
			if(component instanceof CPU) {
				continue;
			}
			
			InspItem functionName = component.findBySymbol("FunctionName");
			if(functionName == null) {
				continue;
			}
			
			StringBuilder functionalGroupBuilder = new StringBuilder();
			// When any such problem exists, every function heading is wrapped in a
			// warning-coloured div with the message as its tooltip, whichever component the
			// problems concern.
			if (!dependencies.isEmpty()) {
				functionalGroupBuilder.append(MessageFormat.format("<div style={0} title={1}>", "'background-color:" + com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor(com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_WARNING) + "'", "'" + message + "'"));
			}
			functionalGroupBuilder.append(com.ralvelor.swtools.utils.report.ReportGenerator.getHeader(3, UtilsText.safeString(functionName.getText())));
			if (!dependencies.isEmpty()) {
				functionalGroupBuilder.append("</div>");
			}
			
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2, functionalGroupBuilder.toString(), true);
			
			// Each function gets its own table: the shared header rows, one row per pin setting,
			// and the table end.
			report.append(createTableBeginning(headerTitles));
			report.append(createFunctionTable(component));
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2, com.ralvelor.swtools.utils.report.ReportGenerator.getTableEnding(), false);
			
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2, "<br/>", true);
		}
		
		return report.toString();
	}
		
	@SuppressWarnings("restriction")
	public static @NonNull String generateReport(@NonNull ProjectPEclient projectPEclient, boolean Excel, @NonNull String @Nullable [] comments) {
		// true selects EXCEL and false selects HTML.
		return generateReport(projectPEclient, Excel ? ReportFormat.EXCEL : ReportFormat.HTML, comments);
	}

	@SuppressWarnings("restriction")
	public static @NonNull String generateReport(@NonNull ProjectPEclient projectPEclient, @NonNull ReportFormat reportFormat, @NonNull String @Nullable [] comments) {
		// The builder is given an initial capacity of 100 * 1024 characters, so that typical
		// reports are built with little or no regrowth.
		StringBuilder report = new StringBuilder(100 * 1024);
		
		@SuppressWarnings("null") @NonNull TPE_Sts peStatus = projectPEclient.getServiceProject().FPE_Sts;

		// The lock is held while the CPU, its pins model and the component copies are read and the
		// report is built. The finally block releases it on both early returns and on any
		// exception.
		projectPEclient.lockProject();
		
		try {
			TCpu cpu = peStatus.TgtCpu;
			
			// HTML_BODY gets neither intro nor end. The full formats wrap even the short error
			// messages below in them.
			String htmlStartTag = (reportFormat == ReportFormat.HTML_BODY) ? "" : com.ralvelor.swtools.utils.report.ReportGenerator.getIntro();
			String htmlEndTag = (reportFormat == ReportFormat.HTML_BODY) ? "" : com.ralvelor.swtools.utils.report.ReportGenerator.getEnd();
			if(cpu == null) {
				return htmlStartTag + Messages.get().ReportGenerator_TargetProcessorIsNotSelected + htmlEndTag;
			}

			IPinsModel pinsModel = cpu.getPinsModel();
			if (pinsModel == null) {
				return htmlStartTag + Messages.get().ReportGenerator_PinsModelNotSupported + htmlEndTag;
			}
			report.append(htmlStartTag);
			// The "Pins" headings and the title with CPU variant and package type are written only
			// for full documents.
			if(reportFormat != ReportFormat.HTML_BODY) {
				report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getHeadings("Pins"));
				com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2, com.ralvelor.swtools.utils.report.ReportGenerator.getHeader(2, Messages.get().ReportGenerator_PinAssignmentsFor + cpu.getCpuVariant() + " - " + cpu.getPackageInfo().getTypeName() + Messages.get().ReportGenerator_Package), true);
			}
			
			// The routed-pins table comes first, then the functions tables. Both recheck the pins
			// model, which is already known to be non-null at this point.
			String routedPinsHtml = generateRoutedPinsTable(cpu, projectPEclient);
			
			report.append(routedPinsHtml);
			
			report.append(generateFunctionsTables(cpu, projectPEclient));
			report.append(htmlEndTag);
			
		} finally {
			projectPEclient.unlockProject();			
		}
		
		// The built text is converted with UtilsText.safeToString and returned.
		return UtilsText.safeToString(report);
	}
}
