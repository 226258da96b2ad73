/*
 * Static helpers that match strings against shared decimal, XML hexadecimal and XML binary
 * patterns and convert them to long or int. Each converter returns 0 when the string does not
 * match, when the pattern has fewer than two capture groups, or when parsing throws; only the
 * parse failure is logged. A result of 0 therefore cannot tell a failure from a real zero.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.IVTXmlConstants;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * Class for regular expressions used to validate some fields for IVT
 *
 */
public class NumberFormatValidator {

    private static final @NonNull Logger LOGGER = LogManager.getLogger(NumberFormatValidator.class);

    public static boolean isValidDecimal(@NonNull String value) {
        final Matcher matcher = IVTConstants.DECIMAL_REGEXP.matcher(value);
        return matcher.matches();
    }

    public static boolean isValidXmlHexFormat(@NonNull String value) {
        final Matcher matcher = IVTXmlConstants.XML_HEXADECIMAL_REGEXP.matcher(value);
        return matcher.matches();
    }

    public static boolean isValidBinaryFormat(@NonNull String value) {
        final Matcher matcher = IVTXmlConstants.XML_BINARY_REGEXP.matcher(value);
        return matcher.matches();
    }

    /**
     * Only capture group 1 is parsed, base 16, into a signed long, so sixteen F digits exceed
     * Long.MAX_VALUE, throw, and give 0.
     */
    public static long getXmlHexToDecLongValue(@NonNull String strVal) {
        final Matcher matcher = IVTXmlConstants.XML_HEXADECIMAL_REGEXP.matcher(strVal);
        assert matcher != null;
        if (!matcher.matches()) {
            return 0;
        }
        // A match alone is not enough: if the pattern defines fewer than two groups, the method
        // returns 0 even for valid input.
        if (matcher.groupCount() > 1) {
            final String newString = matcher.group(1);
            try {
                return Long.parseLong(newString, 16);
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err); //$NON-NLS-1$
                return 0;
            }
        }
        return 0;
    }

    /**
     * Input that does not match the pattern returns 0 without logging. "9223372036854775808", one
     * above Long.MAX_VALUE, matches but throws and gives 0.
     */
    public static long getLongFromDecimal(@NonNull String strVal) {
        long decVal = 0;

        if (IVTConstants.DECIMAL_REGEXP.matcher(strVal).matches()) {
            try {
                decVal = Long.parseLong(strVal);
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing ", err); //$NON-NLS-1$
                return 0;
            }
        }
        return decVal;
    }

    /**
     * Group 1 is parsed in base 2 into a signed int, so 32 one bits exceed Integer.MAX_VALUE and
     * give 0.
     */
    public static int getXmlBinaryToDecIntValue(@NonNull String strVal) {
        final Matcher matcher = IVTXmlConstants.XML_BINARY_REGEXP.matcher(strVal);
        assert matcher != null;
        if (!matcher.matches()) {
            return 0;
        }
        if (matcher.groupCount() > 1) {
            final String newString = matcher.group(1);
            assert newString != null;
            try {
                return Integer.parseInt(newString, 2);
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err); //$NON-NLS-1$
                return 0;
            }
        }
        return 0;
    }

    /**
     * "80000000" in hex is 2147483648, above Integer.MAX_VALUE, so this returns 0 while
     * getXmlHexToDecLongValue returns 2147483648 for the same string.
     */
    public static int getXmlHexToDecIntValue(@NonNull String strVal) {
        final Matcher matcher = IVTXmlConstants.XML_HEXADECIMAL_REGEXP.matcher(strVal);
        assert matcher != null;
        if (!matcher.matches()) {
            return 0;
        }
        if (matcher.groupCount() > 1) {
            final String newString = matcher.group(1);
            assert newString != null;
            try {
                return Integer.parseInt(newString, 16);
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err); //$NON-NLS-1$
                return 0;
            }
        }
        return 0;
    }

    /**
     * Same as getLongFromDecimal but limited to int, so "2147483648" is logged and gives 0.
     */
    public static int getIntFromDecimal(@NonNull String strVal) {
        int decVal = 0;

        if (IVTConstants.DECIMAL_REGEXP.matcher(strVal).matches()) {
            try {
                decVal = Integer.parseInt(strVal);
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing ", err); //$NON-NLS-1$
                return 0;
            }
        }
        return decVal;
    }
}
