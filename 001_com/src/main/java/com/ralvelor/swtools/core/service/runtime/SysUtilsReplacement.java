package com.ralvelor.swtools.core.service.runtime;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class implementing routines to emulate basic Delphi RTL functions.
 */
public class SysUtilsReplacement {

    /**
     * Each constant selects the parse pattern in strToDateFormat: CZ is "d.M.y", ISO is "y-M-d",
     * and JavaDefault is the default-locale MEDIUM date format.
     */
    public enum DateStringFormat {
        @NonNull dateFormatCZ, @NonNull dateFormatISO, @NonNull dateFormatJavaDefault
    };

    /*****************************************************************************************************
     * Numeric string conversions
     ****************************************************************************************************/

    /**
     * Function similar to Delphi StrToIngeter, allows only +- sign preceding the decimal and hexa-decimal
     * base specification and checks possible errors.
     * @param integerString numerical string from allowed set
     * @return native Java 32-bit integer, possibly negative
     * @throws NumberFormatException if string syntax is not proper or value would exceed the range
     */
    public static int strToInt(String integerString) {
        // The sign and radix prefix are stripped first, so only bare digits reach the parser. A
        // null string throws NullPointerException from trim().
        Radix_Sign_String parsedString = _parseIntegerString(integerString);

        // in case of 32-bit value only 7 hexa digits are possible
        if ((parsedString.radix == 16) && (parsedString.mantissaString.length() > 7)) {
            // get last digit and rest of hexacode
            String lowestDigitStr = parsedString.mantissaString.substring(parsedString.mantissaString.length()-1);
            String highDigitsStr = parsedString.mantissaString.substring(0,parsedString.mantissaString.length()-1);
            // Integer.parseInt rejects eight hex digits above 7FFFFFFF, so the last digit is split
            // off and shifted in. "$FFFFFFFF" therefore yields -1, the bit pattern 0xFFFFFFFF.
            int highDigitsVal = Integer.parseInt(highDigitsStr, 16);
            // Above 0x0FFFFFFF the shift by four would push bits out of the int. Nine digits such
            // as "1FFFFFFFF" are rejected, while leading zeros ("000000001") still pass.
            if (highDigitsVal > 0x0FFFFFFF)
                throw new NumberFormatException("Integer string conversion overflow");
            int lowestDigitVal = Integer.parseInt(lowestDigitStr, 16);
            if (parsedString.sign == -1)
                return -((highDigitsVal<<4) | lowestDigitVal);
            else
                return (highDigitsVal<<4) | lowestDigitVal;
        }
        else {
            // simplest case of parsing the mantissa includeing sign if not positive
            String szItemToParse = ((parsedString.sign == -1) ? new StringBuilder("-").append(parsedString.mantissaString).toString() : parsedString.mantissaString);
            // Decimal and binary strings rely on parseInt's own range check, so "2147483648"
            // throws while "-2147483648" parses.
            return Integer.parseInt(szItemToParse, parsedString.radix);
        }
    }

    /**
     * This is better replacement for Delphi StrToIntDef compatible method.
     * @param integerString String with numeric value (decimal or hexa).
     * @param defaultValue Used as default value in case of parsing error.
     * @return Parsed value or default value if parsing error occurs.
     */
    public static int strToIntDef(String integerString, int defaultValue) {
        try {
            // Only NumberFormatException falls back to defaultValue; a null string still throws.
            return SysUtilsReplacement.strToInt(integerString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 64-bit counterpart of strToInt with the same prefixes and errors. Sixteen hex digits wrap
     * into the sign bit, so "$FFFFFFFFFFFFFFFF" gives -1.
     */
    public static long strToInt64(String integerString) {
        Radix_Sign_String parsedString = _parseIntegerString(integerString);

        // in case of 64-bit value only 15 hexa digits are possible
        if ((parsedString.radix == 16) && (parsedString.mantissaString.length() > 15)) {
            // get last digit and rest of hexacode
            String lowestDigitStr = parsedString.mantissaString.substring(parsedString.mantissaString.length()-1);
            String highDigitsStr = parsedString.mantissaString.substring(0,parsedString.mantissaString.length()-1);
            long highDigitsVal = Long.parseLong(highDigitsStr, 16);
            // Same guard as in strToInt: high digits wider than 60 bits would lose bits on the
            // shift by four.
            if (highDigitsVal > 0x0FFFFFFFFFFFFFFFl)
                throw new NumberFormatException("Integer string conversion overflow");
            long lowestDigitVal = Long.parseLong(lowestDigitStr, 16);
            if (parsedString.sign == -1)
                return -((highDigitsVal<<4) | lowestDigitVal);
            else
                return (highDigitsVal<<4) | lowestDigitVal;
        }
        else {
            // simplest case of parsing the mantissa includeing sign if not positive
            String szItemToParse = ((parsedString.sign == -1) ? new StringBuilder("-").append(parsedString.mantissaString).toString() : parsedString.mantissaString);
            // Decimal and binary input gets Long.parseLong's range check unchanged.
            return Long.parseLong(szItemToParse, parsedString.radix);
        }
    }

    /**
     * Function similar to Delphi StrToIngeter64 without range limit,
     * allows only +- sign preceding the decimal and hexadecimal base specification and checks possible errors.
     * @param integerString numerical string from allowed set
     * @return signed BigInteger value
     * @throws NumberFormatException if string syntax is not proper
     */
    public static @NonNull BigInteger strToBigInt(String integerString) {
        Radix_Sign_String parsedString = _parseIntegerString(integerString);
        // prepare the mantissa including sign if not positive
        String szItemToParse = ((parsedString.sign == -1) ? new StringBuilder("-").append(parsedString.mantissaString).toString() : parsedString.mantissaString);
        // Nothing wraps here: "$FFFFFFFF" gives 4294967295 and "-$10" gives -16. An empty mantissa
        // such as "$" throws NumberFormatException.
        return new BigInteger(szItemToParse, parsedString.radix);
    }

    /**
     * Small utility providing default value after StrToInt64 failure
     * @param integerString text string to be converted to integer number
     * @param defaultValue value to be used if integerString conversion fails
     * @return converted signed value or defaultValue
     */
    public static BigInteger strToBigIntDef(String integerString, BigInteger defaultValue) {
        try {
            // Only NumberFormatException falls back; a null defaultValue is returned as is.
            return SysUtilsReplacement.strToBigInt(integerString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Conversion of numeric strings representing IEEE 754 binary 64 'double' values.
     * Value string can be zero or something like
     *  [+-]digits['.'digits]['E'[+-]digits].
     * @param fpString string to be converted to 64-bit floating point value
     * @return converted value as Delphi native IEEE 754 compatible double value
     * @throws NumberFormatException if string syntax is not proper floating point representation
     */
    public static double strToFloat(String fpString) {
        // Java parser also accepts hexadecimal floating point strings and "NaN"/"Infinity"
        return Double.parseDouble(fpString);
    }

    /**
     * This is better replacement for Delphi StrToFloatDef compatible method.
     * @param fpString String with decimal or exponent representation of floating point number.
     * @param defaultValue Used as default value in case of parsing error.
     * @return Parsed value or default value if parsing error occurs.
     */
    public static double strToFloatDef(String fpString, double defaultValue) {
        try {
            // Parse failures, including an empty string, give defaultValue. A null string makes
            // parseDouble throw NullPointerException, which is not caught here.
            return SysUtilsReplacement.strToFloat(fpString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /*****************************************************************************************************
     * Numeric to String conversions
     ****************************************************************************************************/

    /**
     * Converts the number to hexadecimal string in uppercase, negative numbers get a '-' prefix
     * @param value number to be converted to proper size hexa-string
     * @param digits minimal number of characters of resulting string (including the sign), padded by '0'
     * @return hexadecimal representation of the value
     */
    public static String intToHex(BigInteger value, int digits) {
        // The magnitude is formatted separately and one digit of width goes to the sign: -255 with
        // digits 4 gives "-0FF", while 255 gives "00FF".
        if (value.compareTo(BigInteger.ZERO) < 0)
            return new StringBuilder("-").append(intToHex(value.negate(), digits == 0 ? 0 : digits-1)).toString();
        // The fixed ENGLISH locale keeps upper-casing of a-f independent of the default locale.
        return strLeftPadding(value.toString(16).toUpperCase(Locale.ENGLISH), digits, '0');
    }

    /**
     * This is simple parser of radix, sign and mantissa string from integer string.
     * Java doesn't inteprete '$' and bin-prefix strings.
     */
    private static Radix_Sign_String _parseIntegerString(String integerString) {
        // this object actually only holds the parsing result
        Radix_Sign_String result = new Radix_Sign_String();

        // trim the string
        String   strBuff = integerString.trim();
        // strOffset advances past each consumed prefix. A second sign must be rejected explicitly,
        // because parseInt would accept it and read "+-5" as -5.
        int  strOffset = 0;

        // get the sign
        if (strBuff.startsWith("+", strOffset)) {
            result.sign = 1;
            strOffset += 1;
        }
        else if (strBuff.startsWith("-", strOffset)) {
            result.sign = -1;
            strOffset += 1;
        }
        else
            // we set positive number as the defualt
            result.sign = 1;

        // if there is double sign characer found, raise parsing error
        if (strBuff.startsWith("+", strOffset) || strBuff.startsWith("-", strOffset))
            throw new NumberFormatException("Incorrect string representation of integer value");

        // get hexa-decimal or binary-coded data in Delphi typed representation
        // "X" prefix is accepted even if it is not legal prefix in Delphi
        if (strBuff.startsWith("$", strOffset)) {
            // "$10", "x10" and "0x10" all give radix 16. The prefix must follow any sign, as in
            // "-$10".
            result.radix = 16;
            strOffset += 1;
        }
        else if (strBuff.startsWith("x", strOffset) || strBuff.startsWith("X", strOffset)) {
            result.radix = 16;
            strOffset += 1;
        }
        else if (strBuff.startsWith("0x", strOffset) || strBuff.startsWith("0X", strOffset)) {
            // "0x" is never taken for the "x" prefix above, since it starts with '0'. A plain "0"
            // stays decimal.
            result.radix = 16;
            strOffset += 2;
        }
        else if (strBuff.startsWith("0b", strOffset) || strBuff.startsWith("0B", strOffset)) {
            // "0b101" is 5. Decimal input keeps leading zeros as ordinary digits, so "010" is 10.
            result.radix = 2;
            strOffset += 2;
        }
        else
            result.radix = 10;

        // parsed string is everything after the sign and radix prefix
        result.mantissaString = strBuff.substring(strOffset);
        // The mantissa may be empty (e.g. "$" or "-"); the callers' parsers then throw
        // NumberFormatException.
        return result;
    }


    /**
     * Layered replacement of standard {@link String#replace(CharSequence, CharSequence)} method,
     * because the native Java method replaces all occurences.
     * @param s source string
     * @param oldPattern sequence string to be searched for
     * @param newPattern sequence of new string pattern
     * @param replaceAll if false, only first occurence is found to be replaced
     * @param ignoreCase if true, the pattern is searched case-insensitively
     * @return string with replaced pattern occurrences
     */
    public static @NonNull String stringReplace(@NonNull String s, @NonNull String oldPattern,
                                              @NonNull String newPattern, boolean replaceAll, boolean ignoreCase) {
        // if no pattern given to be replaced, result is identical to original
        if (oldPattern.length() == 0)
            return s;

        // native Java replace is better for case-sensitive comparison with all occurrences replaced
        if ( !ignoreCase && replaceAll)
            return UtilsText.safeString(s.replace(oldPattern, newPattern));

        // we prepare upper-case case-sensitive literal (comparison performed only potentially)
        String upperS = ignoreCase ? s.toUpperCase(Locale.ENGLISH) : s;
        // Positions are searched in the upper-cased copy but used to slice s, so this relies on
        // upper-casing leaving the length of s unchanged.
        String upperSrchPattern = ignoreCase ? oldPattern.toUpperCase(Locale.ENGLISH) : oldPattern;

        // nothing to replace if string does not contain pattern
        int pattPos = upperS.indexOf(upperSrchPattern);
        if (pattPos == -1)
            return s;

        // additional characters expected
        StringBuilder result = new StringBuilder(s.length());

        // The first match is already known, so the do-while runs at least once and repeats only
        // when replaceAll is set.
        int startPos = 0;
        do {
            result.append( s.substring(startPos, pattPos) );
            result.append(newPattern);
            // The search resumes after the replaced text, so matches never overlap and newPattern
            // is never rescanned: replacing "aa" with "b" in "aaa" gives "ba".
            startPos = pattPos + oldPattern.length();
            pattPos = upperS.indexOf(upperSrchPattern, startPos);
        }
        while (replaceAll && (-1 != pattPos));
        // This appends the tail after the last replaced match, or everything after the first match
        // when replaceAll is false.
        result.append( s.substring(startPos) );

        // result string contains result
        return UtilsText.safeToString(result);
    }

    /**
     * This is simplified version of Delphi-like 'StrPadLeft'.
     * @param s string to be padded
     * @param resultLength required length of the result
     * @param ch padding character
     * @return padded string or original string of size >= resultLength
     */
    private static String strLeftPadding(String s, int resultLength, char ch) {
        // Never truncates: a string at least resultLength long comes back unchanged, and ("FF", 4,
        // '0') gives "00FF". A zero or negative length also returns s.
        if (s.length() >= resultLength)
            return s;
        StringBuffer paddedString = new StringBuffer();
        int paddingWidth = resultLength - s.length();
        for (int i = 0; i < paddingWidth; ++i)
            paddedString.append(ch);
        paddedString.append(s);
        return paddedString.toString();
    }

    /*****************************************************************************************************
     * File and directory name handling
     ****************************************************************************************************/

    public static boolean pathIsRelative(@NonNull String winFileName) {
        // The name is converted to host format first, so absoluteness follows java.io.File rules
        // for the host OS.
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        return !(new File(javaFileName).isAbsolute());
    }

    public static @NonNull String extractFileName(@NonNull String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        // java.io.File drops a trailing separator, so getName would return the last directory
        // name. A name ending in a separator has no file part.
        if (javaFileName.endsWith(File.separator))
            return "";
        else {
            String namePart = new File(javaFileName).getName();
            assert namePart != null;
            return namePart;
        }
    }

    /**
     * Returns the directory part with a trailing separator in Windows format, or "" when the name
     * has no directory part.
     */
    public static @NonNull String extractFilePath(@NonNull String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        // if file name is terminated by path separator, it is already a path
        if (javaFileName.endsWith(File.separator))
            return UtilsFile.convertToWinPathFormat(javaFileName);
        else {
            File file = new File(javaFileName);
            String javaParentPath = file.getParent();
            // The parent gets a separator appended unless it already ends with one or with ':'.
            if (javaParentPath != null)
                return UtilsFile.convertToWinPathFormat(includeTrailingPathSeparator_JavaFormat(javaParentPath));
            else if (file.getName().length() == 0)                  // e.g. "c:" or "/"
                return UtilsFile.convertToWinPathFormat(javaFileName);
            else
                return "";                  // ex. "simplefile.txt"
        }
    }

    /**
     * This fucntion can handle UTF-16 parameter, it works in Java path format.
     * @param winPath path in Windows format
     * @return path without trailing separator in Windows format
     */
    public static @NonNull String excludeTrailingBackslash(@NonNull String winPath) {
        String javaPath = UtilsFile.convertToOSPathFormat(winPath);
        // Only one trailing separator is removed.
        if (javaPath.endsWith(File.separator))
            return UtilsFile.convertToWinPathFormat(UtilsText.safeString(javaPath.substring(0, javaPath.length()-1)));
        else
            return UtilsFile.convertToWinPathFormat(javaPath);
    }

    /**
     * This function can handle UTF-16 parameter, it works in Java path format.
     * @param winPath path in Windows format
     * @return path with trailing separator in Windows format
     */
    public static @NonNull String includeTrailingBackslash(@NonNull String winPath) {
        return includeTrailingPathDelimiter(winPath);
    }

    /**
     * Unicode-safe function.
     * @param winPath path in Windows format
     * @return path with trailing separator in Windows format
     */
    public static @NonNull String includeTrailingPathDelimiter(@NonNull String winPath) {
        String javaPath = UtilsFile.convertToOSPathFormat(winPath);
        return UtilsFile.convertToWinPathFormat( includeTrailingPathSeparator_JavaFormat(javaPath) );
    }

    private static @NonNull String includeTrailingPathSeparator_JavaFormat(@NonNull String javaPath) {
        // Terminated paths are returned unchanged, and so is a bare drive ending in ':', so "c:"
        // does not turn into the drive root.
        if (javaPath.endsWith(File.separator))
            return javaPath;
        else if (javaPath.endsWith(":"))
            return javaPath;
        else
            return new StringBuilder(javaPath).append(File.separator).toString();
    }

    /**
     * This creates an empty file on disk and returns its absolute name in Windows format; deleting
     * it is left to the caller. A prefix "a" becomes "__a".
     */
    public static String getTmpFileName(@Nullable String winDirectoryOrNull, @NonNull String prefixString) {
        // Java fails with shorter prefix strings
        while (prefixString.length() < 3)
            prefixString = new StringBuilder("_").append(prefixString).toString();
        try {
            // get OS format parameters (but handle special parameter as null)
            String javaDirectoryOrNull = (winDirectoryOrNull == null) ? null : UtilsFile.convertToOSPathFormat(winDirectoryOrNull);
            // A null directory makes createTempFile use the system temporary directory, and the
            // null suffix gives ".tmp".
            File javaTmpFile = File.createTempFile(prefixString, null, (javaDirectoryOrNull == null) ? null : new File(javaDirectoryOrNull) );
            return UtilsFile.convertToWinPathFormat( UtilsText.safeString(javaTmpFile.getAbsolutePath()) );
        } catch (IOException e) {
            // The IOException is rethrown as ExceptionDelphi, which needs no throws clause here.
            throw new ExceptionDelphi(e.getMessage(), e);
        }
    }

    public static @NonNull File openFileForWinFileName(@NonNull String winFileName) {
        return new File( UtilsFile.convertToOSPathFormat(winFileName) );
    }

    public static boolean fileExists(@NonNull String winFileName) {
        File file = openFileForWinFileName(winFileName);
        // isFile() is false for directories, so a directory name reports that no file exists.
        return file.isFile();
    }

    public static boolean directoryExists(@NonNull String winDirectory) {
        String javaDirectory = UtilsFile.convertToOSPathFormat(winDirectory);
        File file = new File(javaDirectory);
        return file.isDirectory();
    }

    public static boolean forceDirectories(@NonNull String winDirectory) {
        String javaDirectory = UtilsFile.convertToOSPathFormat(winDirectory);
        File dir = new File(javaDirectory);
        // mkdirs also creates missing parents. It returns false if the path exists as a plain file
        // or if creation fails.
        if (!dir.isDirectory())
            return dir.mkdirs();
        else
            return true;
    }

    public static boolean deleteFile(@NonNull String winFileName) {
        final String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        File file = new File(javaFileName);
        // Directories are never deleted here; removeDir handles them.
        return (file.isFile()) ? file.delete() : false;
    }

    public static boolean removeDir(@NonNull String winDirectory) {
        final String javaDirectory = UtilsFile.convertToOSPathFormat(winDirectory);
        File file = new File(javaDirectory);
        // File.delete only removes an empty directory; contents are not deleted recursively.
        if (file.isDirectory())
            return file.delete();
        else
            return false;
    }

    /**
     * Deletes the directory; if it cannot be deleted now, it is scheduled for deletion on exit.
     * @param winDirectory directory name for deletion
     * @return true if deletion finished and false if failed or not existing
     */
    public static boolean removeDirOrOnExit(@NonNull String winDirectory) {
        final String javaDirectory = UtilsFile.convertToOSPathFormat(winDirectory);
        File file = new File(javaDirectory);
        if (file.isDirectory()) {
            if (!file.delete()) {
                // deleteOnExit retries at JVM shutdown, which again succeeds only for an empty
                // directory. Returning false still reports that nothing was deleted now.
                file.deleteOnExit();
                return false;
            }
            else
                return true;
        }
        else
            return false;
    }

    /**
     * This method calls filesystem-specific method setWritable(writable) if available.
     * Directories are not changed.
     * @return true if succeeded, false otherwise (never throws exception)
     */
    public static boolean fileSetWritableIfAvailable(File f, boolean writable) {
        // A directory always yields false. When setWritable cannot be found, the result only tells
        // whether f exists, and its attributes stay unchanged.
        if (f.isDirectory())
            return false;
        else
            try {
                // setWritable(boolean) is looked up reflectively because it may be unavailable
                Method setWritableMethod = f.getClass().getMethod("setWritable", boolean.class);
                try {
                    Object res = setWritableMethod.invoke(f, writable);
                    // Any failure of the reflective call gives false instead of throwing.
                    return (Boolean)res;
                } catch (SecurityException | IllegalArgumentException | IllegalAccessException |
                        InvocationTargetException e) {
                    return false;
                }
            }
            catch (NoSuchMethodError | NoSuchMethodException e) {
                // method not available, keep original attributes
                return f.exists();
            }
    }

    /*****************************************************************************************************
     * Date and time conversions
     ****************************************************************************************************/

    /**
     * Conversion date string in various formats into TDateTime equivalent number.
     * @param dateString date string to be parsed
     * @param format unique choice for date string format used to parse this date
     * @return date converted to Delphi-compatible single real number representation
     * @throws IllegalArgumentException if the string cannot be parsed in the given format
     */
    public static double strToDateFormat(@NonNull String dateString, @NonNull DateStringFormat format) {
        DateFormat dateFormat;
        switch (format) {
        case dateFormatISO:
            // Single pattern letters accept any digit count, so "2020-1-5" and "2020-01-05" both
            // parse.
            dateFormat = new SimpleDateFormat("y-M-d");
            break;
        case dateFormatCZ:
            dateFormat = new SimpleDateFormat("d.M.y");
            break;
        case dateFormatJavaDefault:
            // The MEDIUM form follows the default locale, so the accepted text differs between
            // machines.
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            break;
        default:
            throw new IllegalArgumentException("Invalid string representation format");
        }

        // prepare the string to be parsed
        final String trimmedDateString = dateString.trim();

        // Non-lenient parsing rejects out-of-range fields such as "31.2.2020" instead of rolling
        // them into March.
        dateFormat.setLenient(false);
        ParsePosition parsePosition = new ParsePosition(0);

        // now we parse and process result
        Date parsedDate = dateFormat.parse(trimmedDateString, parsePosition);
        // parse stops at the first unusable character without failing, so an index short of the
        // end means trailing text, as in "1.2.2020x".
        if ((parsedDate == null) || parsePosition.getIndex() != trimmedDateString.length()) {
            throw new IllegalArgumentException("Error in conversion of date \""+dateString+"\"");
        }
        else {
            // convert the date to the Delphi TDateTime compatible representation of days
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            // Local wall-clock fields become the day count: "30.12.1899" gives 0.0 and "1.1.1900"
            // gives 2.0.
            return convertCalendarToTDateTime(calendar);
        }
    }

    /**
     * This is generic component where TDateTime numeric parameter
     * is converted using format string pattern similar to general
     * Java DateInstance formatting templates.
     * @param javaDateFormatPattern {@link SimpleDateFormat} pattern
     * @param delphiDateTime Delphi TDateTime value
     * @return formatted date and time
     */
    public static @NonNull String formatDateTime_JavaFormat(@NonNull String javaDateFormatPattern, double delphiDateTime) {
        // The value is turned into local wall-clock time. The pattern follows SimpleDateFormat in
        // the default locale.
        Calendar calendar = convertTDateTimeToCalendar(delphiDateTime);
        DateFormat javaDateTimeFormat = new SimpleDateFormat(javaDateFormatPattern);
        String dateTimeString = javaDateTimeFormat.format(calendar.getTime());
        assert (dateTimeString != null);
        return dateTimeString;
    }

    /**
     * This routine emulates the FileAge representation in Delphi RTL (DOS date and time bit fields).
     * Seconds are stored with 2-second resolution.
     * @param calendar date and time to be converted
     * @return packed file age value
     */
    private static int convertCalendarToFileAge(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR),
                monthZeroBased = calendar.get(Calendar.MONTH), day = calendar.get(Calendar.DATE),
                hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.get(Calendar.MINUTE),
                second = calendar.get(Calendar.SECOND);
        // Fields occupy bits 25-31 (years since 1980), 21-24, 16-20, 11-15, 5-10 and 0-4. For
        // example, 2000-01-02 03:04:06 packs to 673323139.
        int yearField  = ((  year-1980) << 25),
               monthField = ((monthZeroBased+1) << 21),       // offset is [1..12] unlike "zero-based" in Java format
               dayField   = ((  day) << 16),
               hourField  = (( hour) << 11),
               minuteField= ((minute) << 5),
               secondField= ((  second) >> 1);     // resolution is 2 seconds
        return yearField | monthField | dayField | hourField | minuteField | secondField;
    }

    /**
     * Conversion operator for Java-style filestamp in milliseconds since 1/1/1970.
     * @param lastModified result of getLastModified() method
     * @return compatible value as from Delphi FileAge() method
     */
    public static int convertJavaLastModifiedToDelphiFileAge(long lastModified) {
        // File.lastModified() returns 0 for a missing file or an I/O error, and this maps to -1.
        if (lastModified == 0)
            return -1;
        // The stamp is read in the default time zone, so the packed fields hold local time.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastModified);
        return convertCalendarToFileAge(cal);
    }

    /**
     * This general purpose routine converts Gregorian Calendar date and time
     * into the internal Delphi TDateTime format.
     * The format is double value of days from initial epoch set to date of 30/12/1899.
     * @param locTime {@link Calendar} instance to be converted to numerical representation
     */
    private static double convertCalendarToTDateTime(Calendar locTime) {
        // 30 Dec 1899 is the reference date, internal representation is UTC
        Calendar utcDelphiEpoch = Calendar.getInstance();
        // Both calendars use UTC, so a daylight-saving shift cannot add or remove an hour from the
        // difference.
        utcDelphiEpoch.setTimeZone(TimeZone.getTimeZone("UTC"));
        int DELPHI_REF_YEAR = 1899;
        int DELPHI_REF_MONTH_INDEX = 11;            // 0-based calendar month index for December
        int DELPHI_REF_DAY = 30;
        int REF_HOURS = 0;                          // normal 24-hour representation
        int REF_MINUTES = 0;
        int REF_SECONDS = 0;
        utcDelphiEpoch.set(DELPHI_REF_YEAR, DELPHI_REF_MONTH_INDEX, DELPHI_REF_DAY, REF_HOURS, REF_MINUTES, REF_SECONDS);
        final int REF_MILLISECS = 0;
        // set(y,m,d,h,m,s) keeps the milliseconds of the current time from getInstance(), so they
        // are cleared separately.
        utcDelphiEpoch.set(Calendar.MILLISECOND, REF_MILLISECS);

        // internal representation is UTC
        Calendar utcTime = Calendar.getInstance();
        utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Local wall-clock fields are copied as if they were UTC, which drops the zone offset of
        // locTime.
        utcTime.set(locTime.get(Calendar.YEAR), locTime.get(Calendar.MONTH), locTime.get(Calendar.DATE),
                locTime.get(Calendar.HOUR_OF_DAY), locTime.get(Calendar.MINUTE), locTime.get(Calendar.SECOND));
        // The milliseconds are copied separately because set() above does not touch them.
        utcTime.set(Calendar.MILLISECOND, locTime.get(Calendar.MILLISECOND));
        // compute the difference of UTC and reference epoch
        long msFromDelphiEpoch = utcTime.getTimeInMillis() - utcDelphiEpoch.getTimeInMillis();
        // One day is 86,400,000 ms; 1 Jan 1900 12:00 is 216,000,000 ms after the epoch, which
        // gives 2.5.
        final double STABLE_INT_PART = 24*60*60*1000;           // milliseconds per day
        return (double)msFromDelphiEpoch / STABLE_INT_PART;
    }

    /**
     * Conversion from Delphi's internal measure with {@link Calendar} representation.
     * @param delphiDateTime Delphi TDateTime value
     * @return calendar in local time zone
     */
    public static Calendar convertTDateTimeToCalendar(double delphiDateTime) {
        // internal representation is UTC
        Calendar utcTime = Calendar.getInstance();
        // The epoch and the offsets are applied in UTC, so adding days never meets a
        // daylight-saving gap.
        utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        // now we build the proper epoch date as the UTC date translated
        final int DELPHI_REF_YEAR = 1899;
        final int DELPHI_REF_MONTH_INDEX = 11;            // 0-based calendar month index for December
        final int DELPHI_REF_DAY = 30;
        final int EXCEL_REF_HOURS = 0;                        // normal 24-hour representation
        final int EXCEL_REF_MINUTES = 0;
        final int EXCEL_REF_SECONDS = 0;
        final int EXCEL_REF_MILLISECS = 0;
        utcTime.set(DELPHI_REF_YEAR, DELPHI_REF_MONTH_INDEX, DELPHI_REF_DAY, EXCEL_REF_HOURS, EXCEL_REF_MINUTES, EXCEL_REF_SECONDS);
        // This clears the current-time milliseconds that set() leaves behind.
        utcTime.set(Calendar.MILLISECOND, EXCEL_REF_MILLISECS);

        // now we add the number of days and msec
        final int daysFromEpoch = (int)(delphiDateTime);
        final double fractionDaysFromEpoch = delphiDateTime - (int)delphiDateTime;      // possibly  between 0 and 1
        // The result is at most 86,400,000 ms, which fits an int; rounding keeps whole-millisecond
        // times exact.
        final int msFromEpoch = (int)Math.round( fractionDaysFromEpoch * (24*60*60*1000.0) );
        // Days are added before milliseconds, and a fraction that rounds up to a full day rolls
        // over into the next date.
        utcTime.add(Calendar.DATE, daysFromEpoch);
        utcTime.add(Calendar.MILLISECOND, msFromEpoch);

        // convert UTC to local time zone
        Calendar locTime = Calendar.getInstance();
        // UTC fields are copied as local wall-clock time, mirroring convertCalendarToTDateTime, so
        // a round trip keeps the same clock reading.
        locTime.set(utcTime.get(Calendar.YEAR), utcTime.get(Calendar.MONTH), utcTime.get(Calendar.DATE),
                utcTime.get(Calendar.HOUR_OF_DAY), utcTime.get(Calendar.MINUTE), utcTime.get(Calendar.SECOND));
        // This is needed because set() keeps the milliseconds of the current time.
        locTime.set(Calendar.MILLISECOND, utcTime.get(Calendar.MILLISECOND));
        return locTime;
    }

    /*****************************************************************************************************
     * Internal routines
     ****************************************************************************************************/

    /**
     * Parsed parts of an integer string: sign, radix and mantissa.
     */
    private static class Radix_Sign_String {
        /**
         * Sign. Set as 1 or -1
         */
        int sign;
        /**
         * Radix set as 2, 10 or 16.
         */
        int radix;
        /**
         * Mantissa string.
         */
        String mantissaString;

        public Radix_Sign_String() {
        }
    }

}
