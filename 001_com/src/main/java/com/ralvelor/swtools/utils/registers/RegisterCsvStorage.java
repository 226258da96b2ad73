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
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains functions for parsing registers/bitfields from csv file to list of {@link BitField} and exporting
 * it back from.
 * 
 * 
 */
public class RegisterCsvStorage {

    /** Logger **/
    @NonNull
    private final static Logger LOGGER = LogManager.getLogger(RegisterCsvStorage.class);

    /**
     * Reads csv stream and try to parse each register/bitfield and its value. If any of those are not found in DB,
     * messages are written into logs and skipped in output.
     * 
     * @param source
     *            input stream with data in csv format
     * @param registers
     *            actual registers database
     * @return list of parsed bit fields
     */
    @NonNull
    public static List<@NonNull BitFieldInfo> parse(@NonNull InputStream source,
            @NonNull IRegistersDatabaseAPI registers) {
        final List<@NonNull BitFieldInfo> bitFields = new ArrayList<>();
        final List<@NonNull RegCsvEntry> entries = parseEntries(source);

        // Entries are handled one by one; a failing entry is logged and skipped, and the rest
        // still load.
        entries.forEach(x -> {
            boolean entryFound = false;
            // If the value text cannot be parsed, the entry is logged and skipped.
            BigInteger value;
            // try parse value to BigInteger
            try {
                value = NumberFormatter.getBigInteger(x.getValue());
            }
            catch (final NumberFormatException e) {
                logForUser("Can't parse value of register/bifield: " + x, Level.WARNING, e, true); //$NON-NLS-1$
                return;
            }
            // try to get parent peripheral
            final IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(x.getPeripheral(), registers);

            if (peripheral != null) {
                // try to get parent register
                final IRegisterAPI register = peripheral.getRegisterByName(x.getRegister());
                if (register != null) {
                    // A whole-register entry expands into one BitFieldInfo per bit-field of that
                    // register.
                    if (x.isRegister()) {
                        final IRegBitFieldAPI[] registerBitFields = register.getBitFields();
                        for (int i = 0; i < registerBitFields.length; i++) {
                            final IRegBitFieldAPI bitFieldAPI = registerBitFields[i];
                            // Each bit-field value is (value >> offset) & mask. For example, with
                            // value 0x0100, offset 8 and mask 0x1 the result is 1. Both the mask
                            // and the result are cut to the low 64 bits by longValue.
                            assert bitFieldAPI != null;
                            // get real value of bit-field from whole register value
                            final long longValue = value.shiftRight(bitFieldAPI.getOffset())
                                    .and(BigInteger.valueOf(bitFieldAPI.getValueMaskAsBigInteger().longValue()))
                                    .longValue();

                            final BitField bitField = new BitField(register, peripheral, bitFieldAPI);
                            bitFields.add(new BitFieldInfo(bitField, BigInteger.valueOf(longValue), true));
                            // Only set inside the loop, so a whole-register entry for a register
                            // without bit-fields is reported as not found.
                            entryFound = true;
                        }
                    }
                    else {
                        final IRegBitFieldAPI bitFieldAPI = register.findBitFieldByName(x.getBitField());
                        if (bitFieldAPI != null) {

                            final BitField bitField = new BitField(register, peripheral, bitFieldAPI);
                            // A bit-field value is taken as parsed, with no masking or range check
                            // against the field width.
                            bitFields.add(new BitFieldInfo(bitField, value, true));
                            entryFound = true;
                        }
                    }
                }
            }
            // Reached when the peripheral, register or bit-field is unknown. A value that failed
            // to parse was already logged above.
            if (!entryFound) {
                logForUser("Register/Bifield with name: " + x + "not found", Level.WARNING, null, true); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });

        // The final info message is left out under JUnit.
        if (!SWToolsPlatform.isRunningJUnitTest()) {
            logForUser(UtilsText.safeString(Messages.get().RegisterCsvStorage_ImportFinished), Level.INFO, null, false);
        }

        return bitFields;
    }

    /**
     * Converts input bitfields list to csv format.
     * 
     * @param bitFieldInfos
     *            list of bit fields to be exported
     * @return exported list in csv format
     */
    @NonNull
    public static String export(@NonNull List<@NonNull BitFieldInfo> bitFieldInfos) {
        final StringJoiner result = new StringJoiner("\n"); //$NON-NLS-1$
        final List<@NonNull RegCsvEntry> entries = new ArrayList<>();
        bitFieldInfos.forEach(x -> {
            final BigInteger value = x.getValue();

            // A missing value is written as INVALID_VALUE, "-1".
            final String valueString = value != null ? UtilsText.safeToString(value) : RegCsvEntry.INVALID_VALUE;
            entries.add(new RegCsvEntry(x.getPeripheral(), x.getRegister(), x.getBitFieldName(), valueString));
        });

        // Sorting by the CSV text gives the same output order for the same input, whatever order
        // the list arrives in.
        entries.stream().sorted().forEach(x -> result.add(x.toCsvEntry()));

        return UtilsText.safeToString(result);
    }

    /**
     * Adds log entry into SWTools log and optionally open User Log window.
     */
    private static void logForUser(@NonNull String message, @NonNull Level level, @Nullable Exception exception,
            boolean openLogView) {
        LOGGER.log(level, message, exception);
        UserLogger.getInstance().log(level, message);
        // The log view is not opened when running under JUnit.
        if (openLogView && !SWToolsPlatform.isRunningJUnitTest()) {
            PerspectivesHelper.showView("com.ralvelor.swtools.utils.logging.UserLogView"); //$NON-NLS-1$
        }
    }

    /**
     * Reads input stream and return list of {@link RegCsvEntry} parsed from it.
     */
    @NonNull
    private static List<@NonNull RegCsvEntry> parseEntries(@NonNull InputStream source) {
        final List<@NonNull RegCsvEntry> entries = new ArrayList<>();
        String line = ""; //$NON-NLS-1$
        int lineIndex = 1;
        // InputStreamReader without a charset decodes with the platform default.
        // Try-with-resources also closes the given source stream.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(source))) {

            while ((line = br.readLine()) != null) {
                // split drops trailing empty strings, so "P->R,SRE," yields two columns and is
                // rejected. Commas inside a field are not supported.
                final String[] lineEntries = line.split(","); //$NON-NLS-1$

                try {
                    entries.add(RegCsvEntry.fromStringArray(lineEntries));
                }
                catch (final IllegalArgumentException e) {
                    // log that line not get parsed
                    final String message = "CSV Parsing - can't read line: " + lineIndex; //$NON-NLS-1$
                    logForUser(message, Level.WARNING, e, true);
                }

                // Counts every line, rejected ones included, so the logged number matches the
                // 1-based line in the file.
                lineIndex++;
            }
        }
        catch (final IOException e) {
            // A read error ends parsing. Entries read before the error are still returned.
            final String message = "CSV Parsing - corrupted data"; //$NON-NLS-1$
            logForUser(message, Level.SEVERE, e, true);
        }

        return entries;
    }
}
