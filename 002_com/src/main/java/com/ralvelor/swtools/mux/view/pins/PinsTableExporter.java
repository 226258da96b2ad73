package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinsBGACoordsComparator;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.report.ReportGenerator;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignals;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Class used to export a table containing all the MUX related information for the selected {@link ProjectPE} to CSV format.
 *
 */
@NonNullByDefault
public class PinsTableExporter {

	private static final Logger LOGGER = LogManager.getLogger(PinsTableExporter.class);

	/** The CSV separator */
	static final String CSV_SEPARATOR = ";";

	private PinsTableExporter() {
	}

	/** The line ending to use, taken from the preferences */
	private static final String LINE_ENDING = KEPreferences.getLineEnding();

	/**
	 * Export to the CSV format the table of the pins containing all information displayed on a {@link PinsView}
	 *
	 * @return the CSV formatted string with the pins information, <code>null</code> if the table cannot be created
	 */
	public static @Nullable String exportToCSV() {
		List<ICpuPin> pins = getSortedPins();

		List<String> mergedPeripheralTypes = new ArrayList<>();
		@Nullable
		List<String> peripheralTypes = PinsView.getPeripheralTypes(pins, mergedPeripheralTypes);

		ProjectPE selectedProject = FoldableMUXViewCreator.getInstance().getSelectedProject();

		// One copy of the components feeds both the header and every row, so the column count and
		// order stay the same on each line.
		Collection<? extends IComponent> components = selectedProject.getBeansCopy();

		String content = null;
		try (StringWriter writer = new StringWriter(); BufferedWriter indexWriter = new BufferedWriter(writer)) {
			// The first line declares the separator so spreadsheet applications split columns on
			// ";" whatever their locale default is.
			indexWriter.write("sep=" + CSV_SEPARATOR);
			indexWriter.write(LINE_ENDING);
			indexWriter.write(Messages.get().PinsView_FirstColumnName + CSV_SEPARATOR + Messages.get().PinsView_SecondColumnName
					+ CSV_SEPARATOR + Messages.get().PinsView_PinLabel + CSV_SEPARATOR + Messages.get().PinsView_PinIdentifier);
			addPeripheralsHeader(indexWriter, peripheralTypes);
			addFunctionsHeader(indexWriter, components);
			indexWriter.write(LINE_ENDING);
			for (ICpuPin pin : pins) {
				indexWriter.write(pin.getCoords() + CSV_SEPARATOR);
				indexWriter.write(pin.getId() + CSV_SEPARATOR);
				// A ";" inside a label would open an extra column and shift every later cell of
				// the row, so it is turned into ",".
				String labelWithComma = pin.getLabel().replace(CSV_SEPARATOR, ",");
				indexWriter.write(labelWithComma + CSV_SEPARATOR);
				// The identifier gets the same ";" to "," replacement as the label, for the same
				// reason.
				String identifierWithComma = pin.getLabelIdentifier().replace(CSV_SEPARATOR, ",");
				indexWriter.write(identifierWithComma);
				// Cells must follow the header order: peripheral-type columns first, then one
				// column per non-CPU component. Both loops iterate the same lists as the header
				// writers.
				addAllSignalsPerPrphType(indexWriter, pin, peripheralTypes, mergedPeripheralTypes);
				List<IProcessorRoutableDevice> prphSignals = getAllPinSignals(pin, peripheralTypes, mergedPeripheralTypes);
				addUsedSignalsPerComponent(indexWriter, components, prphSignals);
				indexWriter.write(LINE_ENDING);
			}
			// The function tables are appended only when at least one pin has an allocated
			// function, after a blank line.
			boolean anyPinRouted = pins.stream().anyMatch(p -> !p.getAllocatedFunctions().isEmpty());
			if (anyPinRouted) {
				indexWriter.write(LINE_ENDING);
				indexWriter.write(generateFunctionsTables(selectedProject).toString());
			}
			indexWriter.flush();
			content = writer.toString();
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Could not generate routing table in csv format.", e);
		}

		return content;
	}

	/** The string representing the first column header for the external user signals CSV table */
	public static final String EXTERNAL_USER_SIGNALS_CSV_HEADER = "External User Signals";

	/**
	 * Export to CSV the {@link List} of {@link ExternalUserSignals} of the {@link ProjectPE}.
	 *
	 * @return The {@link String} corresponding to the CSV format of the external user signals properties, <code>null</code> if it
	 *         cannot be created
	 */
	public static @Nullable String exportExternalUserSignalsToCSV() {

		final ExternalUserSignals signals = FoldableMUXViewCreator.getInstance().getSelectedProject().getExternalUserSignals();

		String content = null;
		try (StringWriter writer = new StringWriter(); BufferedWriter indexWriter = new BufferedWriter(writer)) {
			indexWriter.write("sep=" + CSV_SEPARATOR);
			indexWriter.write(LINE_ENDING);
			// Writing headers :
			indexWriter.write(EXTERNAL_USER_SIGNALS_CSV_HEADER);
			indexWriter.write(CSV_SEPARATOR);
			// The version number "1" is appended to the header text, which stays in the second
			// cell of the first row.
			indexWriter.write(Messages.get().ExportExternalUserSignals_FileHeaderVersion + "1");
			indexWriter.write(LINE_ENDING);
			// Two empty cells leave the id and pins columns free, so the property names line up
			// above the property values in the rows below.
			indexWriter.write(CSV_SEPARATOR);
			indexWriter.write(CSV_SEPARATOR);
			indexWriter.write(String.join(CSV_SEPARATOR, signals.getProperties()));
			indexWriter.write(LINE_ENDING);

			for (ExternalUserSignal signal : signals.getAll()) {
				indexWriter.write(signal.getId() + CSV_SEPARATOR);
				// All pins of one signal share a single cell, separated by "," so they do not
				// split into columns, e.g. "A1,B2".
				String pins = String.join(",", signal.getPinConnections().stream().map(ICpuPin::getCoords).collect(Collectors.toList()));
				indexWriter.write(pins);
				indexWriter.write(CSV_SEPARATOR);
				final String properties = String.join(CSV_SEPARATOR, signal.getProperties());
				indexWriter.write(properties);
				indexWriter.write(LINE_ENDING);
			}

			indexWriter.flush();
			content = writer.toString();
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Could not generate external user signals in csv format.", e);
		}

		return content;
	}

	/**
	 * Create the tables with the pin settings of every function of the project
	 *
	 * @param projectPE the project with the functions
	 * @return the CSV formatted tables
	 */
	public static StringBuilder generateFunctionsTables(ProjectPE projectPE) {
		StringBuilder report = new StringBuilder();
		report.append(Messages.get().ExportPins_Functions);
		report.append(LINE_ENDING);
		report.append(LINE_ENDING);
		List<@NonNull Bean> beans = projectPE.getBeansCopy();
		// The headers are computed once from all beans and reused for every function table.
		ArrayList<String> headerTitles = ReportGenerator.getTableHeaders(beans);
		for (Bean component : beans) {
			if (component instanceof CPU) {
				continue;
			}

			// A component without a "FunctionName" item gets no table at all. The pins header
			// instead falls back to the component name for such a component.
			InspItem functionName = component.findBySymbol("FunctionName");
			if (functionName == null) {
				continue;
			}

			report.append(UtilsText.safeString(functionName.getText()));
			report.append(LINE_ENDING);

			if (component.getPinSettings().isEmpty()) {
				report.append(Messages.get().ExportPins_FunctionEmpty);
				report.append(LINE_ENDING).append(LINE_ENDING);
			} else {
				// add header
				for (String title : headerTitles) {
					report.append(title);
					report.append(CSV_SEPARATOR);
				}
				// This drops the trailing separator left by the loop, e.g. "A;B;" becomes "A;B".
				report.setLength(report.length() - CSV_SEPARATOR.length());
				report.append(LINE_ENDING);

				report.append(createFunctionTable(component));
				report.append(LINE_ENDING);
			}
		}

		return report;
	}

	/**
	 * Builds one CSV row per pin setting, with one cell per child item. Each child is cast to
	 * InspItem.
	 */
	private static StringBuilder createFunctionTable(Bean component) {

		StringBuilder report = new StringBuilder();

		for (IPEInspectorGroupItem pinSetting : component.getPinSettings()) {
			@Nullable
			List<IPEInspectorItem> pinPropertiesList = pinSetting.getChildren();

			for (IPEInspectorItem inspItem : pinPropertiesList) {
				// A value assigned automatically is exported as its auto-selected text, not as the
				// table text.
				if (inspItem.isAutomaticValueAssigned()) {
					report.append(((InspItem) inspItem).getAutoSelectedText());
				} else {
					report.append(((InspItem) inspItem).getUI_Text_For_Table());
				}
				report.append(CSV_SEPARATOR);
			}
			// Each row's trailing separator is trimmed the same way as in the header.
			report.setLength(report.length() - CSV_SEPARATOR.length());
			report.append(LINE_ENDING);
		}

		return report;
	}

	/**
	 * Return a sorted list of all the pins of the device, using the BGA coordinates to sort them (first the letters and then the
	 * numbers)
	 *
	 * @return the sorted list of pins
	 */
	private static List<ICpuPin> getSortedPins() {
		ProjectPE selectedProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		@Nullable
		ICpuHWProxy proxy = selectedProject.getHWProxy();
		Collection<ICpuPin> proxyPins = proxy.getPins(0);
		// A null pin collection yields an empty list, and an empty list is returned unsorted.
		List<ICpuPin> pins = proxyPins != null ? new ArrayList<>(proxyPins) : CollectionsUtils.emptyList();

		if (!pins.isEmpty()) {
			Comparator<ICpuPin> pinsComp = new PinsBGACoordsComparator();
			Collections.sort(pins, pinsComp);
		}
		return pins;
	}

	/**
	 * Add to the line the used signal names of the pin for every component
	 *
	 * @param indexWriter the writer to write the result
	 * @param components all the components from the {@link ProjectPE}
	 * @param prphSignals all the signals of the pin, per peripheral type
	 * @throws IOException if there is an error while writing the signal name to the writer
	 */
	private static void addUsedSignalsPerComponent(BufferedWriter indexWriter, Collection<? extends IComponent> components,
			List<IProcessorRoutableDevice> prphSignals) throws IOException {
		for (IComponent component : components) {
			// CPU is skipped here exactly as in addFunctionsHeader; otherwise rows would get one
			// more cell than the header.
			if (component instanceof CPU) {
				continue;
			}

			String usedSignalsName = getUsedPeriperalSignalsName(prphSignals, component.getIDInt());
			// The separator is always written, even when no signal is used, so every row keeps one
			// cell per component.
			indexWriter.write(CSV_SEPARATOR + UtilsText.safeString(usedSignalsName));
		}
	}

	/**
	 * Get all signals of the pin, over all the peripheral types
	 *
	 * @param pin the pin from the device
	 * @param peripheralTypes the list of non-empty peripheral types
	 * @param mergedPeripheralTypes list of merged peripheral types (eg. SPI+)
	 * @return list of all the signals for the pin
	 */
	private static List<IProcessorRoutableDevice> getAllPinSignals(ICpuPin pin, @Nullable List<String> peripheralTypes,
			List<String> mergedPeripheralTypes) {
		List<IProcessorRoutableDevice> prphSignals = new ArrayList<>();

		if (peripheralTypes != null) {
			for (String peripheralType : peripheralTypes) {
				List<String> prphTypes = CollectionsUtils.asList(peripheralType);
				// Each peripheral type is queried on its own with a one-element list. The result
				// keeps the order of peripheralTypes.
				Collection<IProcessorRoutableDevice> signals = PinsView.getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes, null);
				prphSignals.addAll(signals);
			}
		}
		return prphSignals;
	}

	/**
	 * Add to the line all the signals of the pin for each peripheral type
	 *
	 * @param indexWriter the writer to write the result
	 * @param pin the pin of the device
	 * @param peripheralTypes the list of non empty peripheral types
	 * @param mergedPeripheralTypes the list of merged peripheral types (eg. SPI+)
	 * @throws IOException if there is an error while writing the signal name to the writer
	 */
	private static void addAllSignalsPerPrphType(BufferedWriter indexWriter, ICpuPin pin, @Nullable List<String> peripheralTypes,
			List<String> mergedPeripheralTypes) throws IOException {
		if (peripheralTypes != null) {
			for (String peripheralType : peripheralTypes) {
				String signalName = getAllPeriperalSignalsName(pin, peripheralType, mergedPeripheralTypes);
				indexWriter.write(CSV_SEPARATOR + UtilsText.safeString(signalName));
			}
		}
	}

	/**
	 * Add the header for each column with the peripheral types, to the given writer
	 *
	 * @param indexWriter the writer to write the header
	 * @param peripheralTypes the list of non empty peripheral types
	 * @throws IOException if there is an error while writing the peripheral types header to the CSV file
	 */
	private static void addPeripheralsHeader(BufferedWriter indexWriter, @Nullable List<String> peripheralTypes) throws IOException {
		if (peripheralTypes != null) {
			for (String peripheralType : peripheralTypes) {
				// Only the header text of "Other" is localized; the data cells still come from the
				// raw type.
				peripheralType = "Other".equals(peripheralType) ? Messages.get().PinsView_Other : peripheralType;
				indexWriter.write(CSV_SEPARATOR + peripheralType);
			}
		}
	}

	/**
	 * Add the header for each column with the functions of all the components, to the given writer
	 *
	 * @param indexWriter the writer to write the header
	 * @param components the components with the functions from the {@link ProjectPE}
	 * @throws IOException if there is an error while writing the functions header to the CSV file
	 */
	private static void addFunctionsHeader(BufferedWriter indexWriter, Collection<? extends IComponent> components) throws IOException {
		for (IComponent component : components) {
			if (component instanceof CPU) {
				continue;
			}
			InspItem funcNameItem = component.findBySymbol("FunctionName");
			String funcName;
			if (funcNameItem != null) {
				funcName = funcNameItem.getText();
			} else {
				funcName = component.getName();
			}
			indexWriter.write(CSV_SEPARATOR + Messages.get().PinsView_RoutingFor + funcName);
		}
	}

	/**
	 * Returns the name of all peripheral signals for the given pin and peripheral type
	 *
	 * @param pin the pin of the device
	 * @param prphType the peripheral type from the project
	 * @param mergedPeripheralTypes list of merged peripheral types (eg. SPI+)
	 * @return the names of all peripheral signals separated by "/", <code>null</code> if there are none
	 */
	private static @Nullable String getAllPeriperalSignalsName(ICpuPin pin, String prphType, List<String> mergedPeripheralTypes) {

		List<String> prphTypes = CollectionsUtils.asList(prphType);
		Collection<IProcessorRoutableDevice> prphSignals = PinsView.getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes, null);
		// No signals gives null rather than an empty string.
		if (!prphSignals.isEmpty()) {
			StringBuilder allSignalsName = new StringBuilder();
			allSignalsName.setLength(0);
			for (IProcessorRoutableDevice device : prphSignals) {
				// "/" goes only between names, never before the first, e.g. "A/B(part)".
				if (allSignalsName.length() != 0) {
					allSignalsName.append("/"); //$NON-NLS-1$
				}
				allSignalsName.append(device.getNameWithPeripheralId());
				String partName = device.getPartName();
				if (!partName.isEmpty()) {
					allSignalsName.append(MessageFormat.format(Messages.get().PinsView_TextInBrackets, partName));
				}
			}
			return allSignalsName.toString();
		}
		return null;
	}

	/**
	 * Returns the names of the given peripheral signals that are used by the given component
	 *
	 * @param prphSignals the signals of the pin
	 * @param componentId the id of the component in the project
	 * @return the names of the used peripheral signals separated by "/", <code>null</code> if none is used
	 */
	private static @Nullable String getUsedPeriperalSignalsName(List<IProcessorRoutableDevice> prphSignals, int componentId) {
		StringBuilder usedSignalsName = new StringBuilder();
		usedSignalsName.setLength(0);
		for (IProcessorRoutableDevice device : prphSignals) {
			ICPUDeviceWithImage.IStatusForPinsTool status = device.getStatus(componentId);
			// This relies on the declaration order of the status values. Every status declared at
			// or after USED_WITHOUT_PROBLEM counts as used, so reordering the enum changes what is
			// exported.
			if (status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0) {
				if (usedSignalsName.length() != 0) {
					usedSignalsName.append("/"); //$NON-NLS-1$
				}
				usedSignalsName.append(device.getNameWithPeripheralId());
				String partName = device.getPartName();
				if (!partName.isEmpty()) {
					usedSignalsName.append(MessageFormat.format(Messages.get().PinsView_TextInBrackets, partName));
				}
			}
		}
		// Null means no signal is used by this component.
		if (usedSignalsName.length() == 0) {
			return null;
		}
		return usedSignalsName.toString();
	}
}
