/*
 * Reads an external user signals CSV into a StorageExternalUserSignals object. parseCSV checks the
 * title and version in the first row, then hands the same row iterator to a parser for that
 * version, so each parser starts right after the header row. Problems do not stop parsing: each
 * one is logged and appended to the caller's StringBuffer through addErrorText, and whatever was
 * parsed is still returned. The two versions differ in the pin separator, and version 2 adds a row
 * of routing-details column names whose values are removed from each signal's properties.
 */
package com.ralvelor.swtools.mux.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.CsvParseException;
import com.ralvelor.swtools.common.utils.text.CsvParser;
import com.ralvelor.swtools.common.utils.text.CsvTable;
import com.ralvelor.swtools.common.utils.text.CsvTableRow;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignal;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Helper class to perform parsing of External User Signals CSV file.
 */
public class ExternalUserSignalsParser {
	private static final Logger LOGGER = LogManager.getLogger(ExternalUserSignalsParser.class);
	
	/**
	 * Parse external user signals stored as CSV tables.
	 * @param inputStream Input stream where data is read from
	 * @param outMessage Error message to output possible errors
	 * @throws IOException In case of problems with reading from stream
	 * @throws CsvParseException In case of problems with parsing data
	 * @return Storage object containing parsed signals info
	 */
	public static StorageExternalUserSignals parseCSV(InputStream inputStream, StringBuffer outMessage) throws IOException, CsvParseException {
		StorageExternalUserSignals	signals = new StorageExternalUserSignals();

		CsvTable table = CsvParser.parseCsvTable(inputStream, true);

		Iterator<CsvTableRow> rowIterator = table.iterator();

		// check first line
		if (rowIterator.hasNext()) {
			CsvTableRow header = rowIterator.next();
			// Only the first cell is compared, exactly and case-sensitively; any other title
			// returns an empty storage object together with a not-a-signals-file message.
			if (header.getCell(0).getSafeValue().equals("External User Signals")) { //$NON-NLS-1$ 
				
				String version = ""; //$NON-NLS-1$
				// A missing second cell, or one without "version:", makes this call throw; version
				// then stays empty and goes to the unsupported-version branch.
				try {
					version = parseVersion(header.getCell(1).getSafeValue());
				}
				catch (IllegalStateException | IndexOutOfBoundsException e) {
					LOGGER.severe("Failed to parse External User Signals file version: " + e.getMessage());  //$NON-NLS-1$
				}
				

				// Matching is exact: a header cell "version:1.0" yields "1.0", which is not one of
				// the two cases and is reported as unsupported.
				switch(version) {
				case "1":	//$NON-NLS-1$
					signals = parseVersion1(rowIterator, outMessage);
					break;
				case "2": //$NON-NLS-1$
					signals = parseVersion2(rowIterator, outMessage);
					break;
				default:
					addErrorText(outMessage, MessageFormat.format(Messages.get().ExportExternalUserSignalsParser_UnsupportedVersion, version));
					break;
				}
				
				// The check runs after every branch, including the unsupported-version one.
				if (signals.isEmpty())
					addErrorText(outMessage, Messages.get().ExportExternalUserSignalsParser_NothingParsed);

			} else
				addErrorText(outMessage, Messages.get().ExportExternalUserSignalsParser_NotExternalUserSignalsFile);
		} else
			addErrorText(outMessage, Messages.get().ExportExternalUserSignalsParser_NoLines);
		return signals;
	}

	
	/**
	 * Version 1 layout: the row after the header holds property names from its third cell on.
	 * Every later non-empty row is one signal: the id, then the pins joined by commas, then
	 * property values in the order of the names.
	 */
	private static StorageExternalUserSignals parseVersion1(Iterator<CsvTableRow> rowIterator, StringBuffer outMessage) {
		StorageExternalUserSignals	signals = new StorageExternalUserSignals();
		if (rowIterator.hasNext()) {
			CsvTableRow paramRow = rowIterator.next();
			List<String> splitParameterNames = paramRow.toStringList();
			if (splitParameterNames.size() > 2) {
				List<String> parameterNames = splitParameterNames.subList(2, splitParameterNames.size());
				// Duplicates are reported by name and then dropped, keeping the order of first
				// occurrence; for example, names A, B, A become properties A, B.
				List<String> parameterNamesWithoutDuplicates = parameterNames.stream().distinct().collect(Collectors.toList());
				if  (parameterNames.size()!=parameterNamesWithoutDuplicates.size()) {
					Set<String> duplicates = CollectionsUtils.getDuplicates(parameterNames);
					@NonNull String duplicatesStr = duplicates.stream().map(s->"'" + s +"'").collect(Collectors.joining(", ")); //$NON-NLS-1$ //$NON-NLS-2$
					addErrorText(outMessage, MessageFormat.format(Messages.get().ExportExternalUserSignalsParser_DuplicateProperty, duplicatesStr));
				}
				parameterNamesWithoutDuplicates.forEach(signals::addProperty);
			}
		}

		// Taken once after the name row; each signal's values are cut to this count.
		int propertiesCount = signals.getProperties().size();
		while (rowIterator.hasNext()) {
			CsvTableRow	row = rowIterator.next();
			List<String> splitSignal = row.toStringList();

			if (!splitSignal.isEmpty()) {
				String id = splitSignal.get(0);
				// A blank id is reported, but the signal is still created and added.
				if (id.isBlank())
					addErrorText(outMessage, Messages.get().ExportExternalUserSignalsParser_EmptyId);

				StorageExternalUserSignal	signalStorage = new StorageExternalUserSignal(splitSignal.get(0));
				if (splitSignal.size() > 1) {
					String pins = splitSignal.get(1);
					if (!pins.isBlank()) {
						// split does not trim, so "P1,P2" gives "P1" and "P2", while "P1, P2"
						// gives "P1" and " P2".
						String[] pinsSplit = pins.split(","); //$NON-NLS-1$
						signalStorage.setPinConnections(Arrays.asList(pinsSplit));
					}
				}

				if (splitSignal.size() > 2) {
					List<String> propertyValues = splitSignal.subList(2, splitSignal.size());
					 
					// Example: with 3 properties and 5 value cells, an extra-property error names
					// the signal and only the first 3 values are kept. Fewer values than
					// properties are stored as they are.
					if (propertyValues.size() > propertiesCount) {
						addErrorText(outMessage, MessageFormat.format(Messages.get().ExportExternalUserSignalsParser_ExtraProperty, signalStorage.getId()));
						// ignore values of properties we didn't parse
						propertyValues = propertyValues.subList(0, propertiesCount);
					}
					signalStorage.setPropertyValues(propertyValues);
				}

				signals.addSignal(signalStorage);
			}
		}
		return signals;
	}

	
	/**
	 * Version 2 layout: the first row after the header lists known routing-details column names
	 * from its second cell on. The next row lists columns from its third cell on, and each column
	 * counts as a routing detail if the first list contains it, or as a property otherwise. Signal
	 * rows follow.
	 */
	private static StorageExternalUserSignals parseVersion2(Iterator<CsvTableRow> rowIterator, StringBuffer outMessage) {
		StorageExternalUserSignals	signals = new StorageExternalUserSignals();
		List<@NonNull String> routingDetailsColumns = new ArrayList<>();
		List<@NonNull Integer> routingDetailsIndices = new ArrayList<>();
		if (rowIterator.hasNext()) {
			List<String> tmpList = rowIterator.next().toStringList();
			if(tmpList.size() > 1) {
				routingDetailsColumns = tmpList.subList(1, tmpList.size());
			}
		}

		if (rowIterator.hasNext()) {
			List<@NonNull String> lineParts = rowIterator.next().toStringList();
			if (!lineParts.isEmpty() && lineParts.size() > 2) {
			
			List<@NonNull String> additionalColumns = CollectionsUtils.safeList(lineParts.subList(2,lineParts.size()));
			Set<String> duplicates = CollectionsUtils.getDuplicates(additionalColumns);
			// filter duplicities
			if(!duplicates.isEmpty()) {
				@NonNull String duplicatesStr = duplicates.stream().map(s->"'" + s +"'").collect(Collectors.joining(", "));   //$NON-NLS-1$//$NON-NLS-2$
				addErrorText(outMessage, MessageFormat.format(Messages.get().ExportExternalUserSignalsParser_DuplicateProperty, duplicatesStr));

				//remove duplicities
				additionalColumns = additionalColumns.stream().distinct().collect(Collectors.toList());
			}
			List<@NonNull String> parameterNames = new ArrayList<>();
			ArrayList<@NonNull String> routingDetailsColumnsToStore = new ArrayList<>();
			// select routing details values
			for (int i = 0; i < additionalColumns.size(); i++) {
				String column = additionalColumns.get(i);
				int routingDetailsIndex = routingDetailsColumns.indexOf(column);
				if(routingDetailsIndex >= 0) {
					routingDetailsIndices.add(i);
					// Store only known routing details columns
					routingDetailsColumnsToStore.add(column);
				} else { 
					parameterNames.add(column);
					routingDetailsColumnsToStore.add(""); //$NON-NLS-1$
				}
			}		
			signals.setRoutingDetailsColumns(routingDetailsColumnsToStore);
			parameterNames.forEach(signals::addProperty);
			}
		}

		// Taken once after the column rows; it counts properties only, not routing-details
		// columns.
		int propertiesCount = signals.getProperties().size();
		while (rowIterator.hasNext()) {
			CsvTableRow row = rowIterator.next();
			List<@NonNull String> splitSignal = row.toStringList();
			if (!splitSignal.isEmpty()) {
				String id = splitSignal.get(0);
				if (id.isBlank())
					addErrorText(outMessage, Messages.get().ExportExternalUserSignalsParser_EmptyId);

				StorageExternalUserSignal signalStorage = new StorageExternalUserSignal(splitSignal.get(0));
				if (splitSignal.size() > 1) {
					String pins = splitSignal.get(1);
					if (!pins.isBlank()) {
						// Pins are separated by a semicolon and a space, so "P1;P2" without the
						// space stays one pin.
						String[] pinsSplit = pins.split("; "); //$NON-NLS-1$
						signalStorage.setPinConnections(Arrays.asList(pinsSplit));
					}
				}

				if (splitSignal.size() > 2) {
					// Values from the third cell on are filtered by position before the
					// extra-property check; values [a, r, b] with index [1] leave [a, b].
					List<String> propertyValues = removeRoutingDetailsValues(CollectionsUtils.safeList(splitSignal.subList(2, splitSignal.size())), routingDetailsIndices);
					if (propertyValues.size() > propertiesCount) {
						addErrorText(outMessage, MessageFormat.format(Messages.get().ExportExternalUserSignalsParser_ExtraProperty, signalStorage.getId()));
						// ignore values of properties we didn't parse
						propertyValues = CollectionsUtils.safeList(propertyValues.subList(0, propertiesCount));
					}
					signalStorage.setPropertyValues(propertyValues);
				}

				signals.addSignal(signalStorage);
			}
		}
		return signals;
	}


	/**
	 * Keeps, in order, each value whose position is not in the index list; index entries beyond
	 * the value count never match.
	 */
	private static List<@NonNull String> removeRoutingDetailsValues(List<@NonNull String> values, List<@NonNull Integer> routingDetailsColumnsIndeces) {
		List<@NonNull String> parametersValues = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			if(!routingDetailsColumnsIndeces.contains(i))
				parametersValues.add(values.get(i));
		}
		return parametersValues;
	}


	/**
	 * Match version string and extract only version number.
	 * Version string should be in format [..]version:number[.number][..]
	 * @param line version string
	 * @return version number
	 */
	private static String parseVersion(String line) {
	    // find searches anywhere in the line for the lowercase "version:"; "export version:2"
	    // gives "2", and "version:2.1" gives "2.1". The pattern is compiled on every call.
	    Pattern pattern = Pattern.compile("version:((\\d+)(\\.\\d+)?)?"); //$NON-NLS-1$
	    Matcher matcher = pattern.matcher(line);
	    // The boolean from find is ignored; if nothing matched, group throws
	    // IllegalStateException, which parseCSV catches.
	    matcher.find();
		return UtilsText.safeString(matcher.group(1));
	}
	
	
	/**
	 * Add error text to a provided output message buffer.
	 * This function takes care of formatting (eg. adding '.' if necessary)
	 */
	private static void addErrorText(StringBuffer buffer, String text) {
		// Every message is logged at severe level before it is buffered.
		LOGGER.severe(text);
		// add '.' to end of message if necessary
		if (buffer.length() != 0 && buffer.charAt(buffer.length() - 1) != '.') {
			buffer.append(". ");	 //$NON-NLS-1$
		}
		buffer.append(text);
	}
}
