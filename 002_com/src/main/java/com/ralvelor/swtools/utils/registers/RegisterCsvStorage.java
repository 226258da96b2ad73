package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.utils.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RegisterCsvStorage {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(RegisterCsvStorage.class);

	/**
	 * Imports the data from the csv and returns the parsed bit fields. If error
	 * occur during import, the errors are logged for user and this method will
	 * try it's best to parse the most data possible.
	 *
	 * @param source the source stream to be parsed.
	 * @param registers {@link IRegistersDatabaseAPI} instances providing access
	 *            to the chip registers information
	 * @return the successfully parsed {@link BitFieldInfo}.
	 */
	@NonNull
	public static List<@NonNull BitFieldInfo> parse(@NonNull InputStream source,
			@NonNull IRegistersDatabaseAPI registers) {
		List<@NonNull BitFieldInfo> bitFields = new ArrayList<>();

		List<@NonNull RegCsvEntry> entries = parseEntries(source);

		// A failed value parse only logs a warning and skips the entry.
		entries.forEach(x -> {
			boolean entryFound = false;

			BigInteger value;
			try {
				value = NumberFormatter.getBigInteger(x.getValue());
			} catch (NumberFormatException e) {
				logForUser("Can't parse value of register/bifield: " + x, Level.WARNING, e, true);
				return;
			}

			// Entries whose peripheral, register or bit field cannot be found add nothing and fall
			// through to the warning below.
			IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(x.getPeripheral(), registers);

			if (peripheral != null) {
				IRegisterAPI register = peripheral.getRegisterByName(x.getRegister());

				if (register != null) {
					if (x.isRegister()) {
						IRegBitFieldAPI[] registerBitFields = register.getBitFields();

						for (int i = 0; i < registerBitFields.length; i++) {
							IRegBitFieldAPI bitFieldAPI = registerBitFields[i];
							assert bitFieldAPI != null;
							// Each bit field is cut out of the whole register value by offset and
							// mask, e.g. value 0x1234, offset 4, mask 0xF gives 0x3.
							long longValue = value.shiftRight(bitFieldAPI.getOffset())
									.and(BigInteger.valueOf(bitFieldAPI.getValueMaskAsBigInteger().longValue()))
									.longValue();
							BitField bitField = new BitField(register, peripheral, bitFieldAPI);
							bitFields.add(new BitFieldInfo(bitField, BigInteger.valueOf(longValue), true));
							// A register with no bit fields leaves entryFound false and is
							// reported as not found.
							entryFound = true;
						}

					} else {
						IRegBitFieldAPI bitFieldAPI = register.findBitFieldByName(x.getBitField());

						if (bitFieldAPI != null) {
							BitField bitField = new BitField(register, peripheral, bitFieldAPI);
							bitFields.add(new BitFieldInfo(bitField, value, true));
							entryFound = true;
						}
					}
				}
			}

			if (!entryFound) {
				logForUser("Register/Bifield with name: " + x + "not found", Level.WARNING, null, true);
			}
		});

		// The finish message is suppressed under JUnit so tests do not write to the user log.
		if (!SWToolsPlatform.isRunningJUnitTest()) {
			logForUser(UtilsText.safeString(Messages.get().RegisterCsvStorage_ImportFinished), Level.INFO, null, false);
		}

		return bitFields;
	}

	/**
	 * Exports the provided {@code bitFieldInfos} to csv format.
	 *
	 * @param bitFieldInfos the bit fields values to export
	 * @return the string containing the exported data, one sorted entry per line.
	 */
	@NonNull
	public static String export(@NonNull Collection<@NonNull BitFieldInfo> bitFieldInfos) {
		StringJoiner result = new StringJoiner("\n");

		List<@NonNull RegCsvEntry> entries = new ArrayList<>();

		bitFieldInfos.forEach(x -> {
			BigInteger value = x.getValue();
			// A bit field without a value is written as "-1".
			String valueString = value != null ? UtilsText.safeToString(value) : "-1";
			entries.add(new RegCsvEntry(x.getPeripheral(), x.getRegister(), x.getBitFieldName(), valueString));
		});

		// Sorting by the natural order of RegCsvEntry makes the output independent of the
		// iteration order of the input collection.
		entries.stream().sorted().forEach(x -> result.add(x.toCsvEntry()));

		return UtilsText.safeToString(result);
	}

	/**
	 * Export the provided registers to csv format.
	 * 
	 * @param registers Registers to be exported.
	 * @return A string containing the exported data in csv format.
	 */
	@NonNull
	public static String exportRegisters(@NonNull Collection<@NonNull IRegister> registers) {
		StringJoiner result = new StringJoiner("\n");
		List<@NonNull String> entries = new ArrayList<>();
		registers.forEach(reg -> {
			// Each line is "name,setValue"; sorting below is plain string order, so "REG10" comes
			// before "REG2".
			entries.add(reg.getName() + "," + reg.getSetValue());
		});

		entries.stream().sorted().forEach(x -> result.add(x));

		return UtilsText.safeToString(result);
	}

	/**
	 * log for user and open UserLogView if required
	 *
	 * @param message the message to log
	 * @param level the log level
	 * @param exception the exception to log, may be {@code null}
	 * @param openLogView if true, open log view
	 */
	private static void logForUser(@NonNull String message, @NonNull Level level, @Nullable Exception exception,
			boolean openLogView) {

		LOGGER.log(level, message, exception);
		UserLogger.getInstance().log(level, message);
		// The log view is only opened outside JUnit runs, where no workbench is available.
		if (openLogView && !SWToolsPlatform.isRunningJUnitTest()) {
			PerspectivesHelper.showView("com.ralvelor.swtools.utils.logging.UserLogView");
		}
	}

	/**
	 * Parses csv entries from supplied {@code source}
	 *
	 * @param source the source stream
	 * @return valid {@link RegCsvEntry} instances or an empty list if there was
	 *         no valid entry in the stream.
	 */
	@NonNull
	private static List<@NonNull RegCsvEntry> parseEntries(@NonNull InputStream source) {

		List<@NonNull RegCsvEntry> entries = new ArrayList<>();

		String line = "";

		// 1-based line number used in messages
		int lineIndex = 1;

		// Bytes are decoded as US-ASCII. Closing the reader also closes the source stream.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(source, StandardCharsets.US_ASCII))) {
			while ((line = br.readLine()) != null) {
				// String.split drops trailing empty strings, so "A,B,," yields two elements.
				String[] lineEntries = line.split(","); //$NON-NLS-1$
				try {
					// A line rejected by fromStringArray is logged with its number and skipped;
					// parsing continues with the next line.
					entries.add(RegCsvEntry.fromStringArray(lineEntries));
				} catch (final IllegalArgumentException ex) {
					String message = "CSV Parsing - can't read line: " + lineIndex; //$NON-NLS-1$
					logForUser(message, Level.WARNING, ex, true);
				}
				// Incremented for every line, rejected ones included, so reported numbers match
				// the file.
				lineIndex++;
			}
		} catch (final IOException ex) {
			String message = "CSV Parsing - corrupted data"; //$NON-NLS-1$
			logForUser(message, Level.SEVERE, ex, true);
		}

		return entries;
	}

}
