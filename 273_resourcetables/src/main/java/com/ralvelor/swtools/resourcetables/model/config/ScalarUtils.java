package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigRationalRange;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.resourcetables.model.Messages;
import com.ralvelor.swtools.resourcetables.model.data.setting.AMinMaxSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;

import java.io.File;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IPath;

public class ScalarUtils
{

    /**
     * getStringRepresentation prints integers whose digit count exceeds this limit with
     * toEngineeringString instead of plain digits.
     */
    private static final int MAXIMAL_WHOLE_DIGITS_UNTIL_ENGINEERING_STRING = 10;
    
    private static final Logger LOGGER = LogManager.getLogger(ScalarUtils.class);

    // Unsigned minimum == 0
    @SuppressWarnings("null")
    private static BigInteger UNSIGNED_MIN = BigInteger.ZERO;

    // limits for signed and unsigned data types
    private static final BigInteger INT8_T_MIN   = BigInteger.valueOf(-0x80L);
    private static final BigInteger INT8_T_MAX   = BigInteger.valueOf(0x7FL);
    private static final BigInteger UINT8_T_MAX  = BigInteger.valueOf(0xFFL);
    private static final BigInteger INT16_T_MIN  = BigInteger.valueOf(-0x8000L);
    private static final BigInteger INT16_T_MAX  = BigInteger.valueOf(0x7FFFL);
    private static final BigInteger UINT16_T_MAX = BigInteger.valueOf(0xFFFFL);
    private static final BigInteger INT32_T_MIN  = BigInteger.valueOf(-0x8000_0000L);
    private static final BigInteger INT32_T_MAX  = BigInteger.valueOf(0x7FFF_FFFFL);
    private static final BigInteger UINT32_T_MAX = BigInteger.valueOf(0xFFFF_FFFFL);
    private static final BigInteger INT64_T_MIN  = BigInteger.valueOf(Long.MIN_VALUE);
    private static final BigInteger INT64_T_MAX  = BigInteger.valueOf(Long.MAX_VALUE);
    /**
     * 2^63 - 1 plus 2^63 gives 2^64 - 1 = 18446744073709551615. This is built with BigInteger
     * because it does not fit in a long.
     */
    private static final BigInteger UINT64_T_MAX = INT64_T_MAX.add(INT64_T_MIN.abs());
    
    // IEEE 754 floating point limits
    
    private static final BigRational SINGLE_PRECISION_LIMIT = BigRational.parse(String.valueOf(Float.MAX_VALUE));
    /**
     * Float.MAX_VALUE and Double.MAX_VALUE go through their shortest decimal text, e.g.
     * "3.4028235E38". Each limit is therefore that decimal rather than the exact binary maximum.
     */
    private static final BigRational DOUBLE_PRECISION_LIMIT = BigRational.parse(String.valueOf(Double.MAX_VALUE));

    /**
     * Written as text because this magnitude is far beyond Double.MAX_VALUE and cannot come from a
     * Java primitive constant.
     */
    private static final BigRational QUADRUPLE_PRECISION_LIMIT = BigRational.parse
                                                                    ("1.1897314953572317650857593266280070162e4932");
    
    // Prefixes for integer numbers
    @SuppressWarnings("null")
    public static final String BINARY_PREFIX      = "0b";
    @SuppressWarnings("null")
    public static final String HEXADECIMAL_PREFIX = "0x";
    @SuppressWarnings("null")
    public static final String OCTAL_PREFIX       = "0";
    
    /**
     * Checks if a certain number(string) is in range of the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is in the range
     */
    public static boolean isInRange(final ASettingConfig config, final String number)
    {
        BigRational parsedNumber = null;
        // Catching IllegalArgumentException also covers NumberFormatException from BigInteger
        // parsing. Unparseable text therefore counts as in range here, while isBelowRange and
        // isAboveRange report the same text as out of bounds.
        try
        {
            parsedNumber = parseNumber(config, number);
        }
        catch (IllegalArgumentException ioe)
        {
            // if the number is not recognized to be a number, then we cannot go out of bounds
            return true;
        }
        return isInRange(config, parsedNumber);
    }

    /**
     * Checks if a certain number is in range of the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is in the range
     */
    public static boolean isInRange(final ASettingConfig config, final int number)
    {
        BigRational parsedNumber = new BigRational(number);
        return isInRange(config, parsedNumber);
    }


    /**
     * Checks if a certain number is in range of the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is in the range
     */
    public static boolean isInRange(final ASettingConfig config, final BigRational number)
    {        
        BigRationalRange range = getRange(config);
        if(range != null)
        {
            return range.contains(number); //number>=min && number<=max;
        }
        else
        {
            return true; // when nothing is defined, all is ok.
        }
    }
    
    /**
     * Checks if a certain number(string) is below the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is below the range or cannot be parsed
     */
    public static boolean isBelowRange(final ASettingConfig config, final String number)
    {
        BigRational parsedNumber = null;
        try
        {
            // Only NumberFormatException is caught here, so any other IllegalArgumentException
            // thrown while parsing propagates, unlike in isInRange.
            parsedNumber = parseNumber(config, number);
        }
        catch (NumberFormatException ioe)
        {
            // a string that is not recognized to be a number is reported as out of bounds
            return true;
        }
        
        return isBelowRange(config, parsedNumber);
    }

    /**
     * Checks if a certain number is below the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is below the range
     */
    public static boolean isBelowRange(final ASettingConfig config, final int number)
    {
        BigRational parsedNumber = new BigRational(number);
        return isBelowRange(config, parsedNumber);
    }


    /**
     * Checks if a certain number is below the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is below the range
     */
    public static boolean isBelowRange(final ASettingConfig config, final BigRational number)
    {
        BigRationalRange range = getRange(config);
        if(range!=null)
        {
            // The call is named from the range's side: the range lies above the number when the
            // number is under its minimum.
            return range.isAbove(number);   // number < min
        }
        else
        {
            return false; // when nothing is defined, the value cannot be below
        }
    }
    
    /**
     * Checks if a certain number(string) is above the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is above the range or cannot be parsed
     */
    public static boolean isAboveRange(final ASettingConfig config, final String number)
    {
        BigRational parsedNumber = null;
        try
        {
            parsedNumber = parseNumber(config, number);
        }
        catch (NumberFormatException nfe)
        {
            // a string that is not recognized to be a number is reported as out of bounds
            return true;
        }
        return isAboveRange(config,parsedNumber);
    }

    /**
     * Checks if a certain number is above the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is above the range
     */
    public static boolean isAboveRange(final ASettingConfig config, final int number)
    {
        BigRational parsedNumber = new BigRational(number);
        return isAboveRange(config, parsedNumber);
    }

    /**
     * Checks if a certain number is above the defined range constraints (min value and max value)
     * 
     * @param config the configuration of the setting to get 
     * @param number the number to check
     * @return True if the number is above the range
     */
    public static boolean isAboveRange(final ASettingConfig config, final BigRational number)
    {
        BigRationalRange range = getRange(config);
        if(range!=null)
        {
            // Mirror of isBelowRange: the range lies below a number that exceeds its maximum.
            return range.isBelow(number);   // number > max
        }
        else
        {
            return false; // when nothing is defined, the value cannot be above
        }
    }

    /**
     * Returns the range for the given config
     * 
     * @param scalarConfig the scalar config
     * @return The range for the given config or null if there are no min/max constraints defined with a scalar setting
     */
    public static @Nullable BigRationalRange getRange(ASettingConfig scalarConfig)
    {
        // Either part may be null. Settings that are not AMinMaxSetting have no constraint range,
        // and configs that are not ScalarConfig have no type range.
        final BigRationalRange minMaxRange = getConstraintsRange(scalarConfig);
        final BigRationalRange scalarRange = getTypeRange(scalarConfig);
        
        // Limit range by scalar setting if there is one; otherwise, use the constraint range.
        final @Nullable BigRationalRange result = BigRationalRange.intersection(minMaxRange, scalarRange);
        // The type range clips the configured bounds. For example, an int8_t setting with a
        // configured max of 1000 is checked against at most 127.
        return result;
    }

    /**
     * @param paramConfig the parameter config
     * @return The min/max constraint range
     */
    public static @Nullable BigRationalRange getConstraintsRange(final ASettingConfig paramConfig)
    {
        // Either bound may be null, which leaves that side open. getRangeError words its message
        // for each of these cases.
        if (paramConfig.getModelData() instanceof AMinMaxSetting)
        {
            AMinMaxSetting minMaxSetting = (AMinMaxSetting) paramConfig.getModelData();
            BigRational minValue = minMaxSetting.getMinValue(paramConfig.getExpressionContext());
            BigRational maxValue = minMaxSetting.getMaxValue(paramConfig.getExpressionContext());
            // An inverted min/max is only logged, and only when verification is on. The range is
            // still returned as built.
            if (SWToolsProperties.isVerificationOn()
                    && (minValue != null) && (maxValue != null) && (maxValue.compareTo(minValue) < 0)) {
                LOGGER.log(Level.WARNING, "[DATA] Maximal value of setting with ID \"{0}\" is lower than minimal!", paramConfig.getId());
            }
            return new BigRationalRange(minValue, maxValue);
        } else {
            // If this value cannot have minimum or maximum constraints, there is no range
            return null;
        }
    }
    
    /**
     * Checks if a range constraint (min value and max value) has been defined
     * 
     * @param config the scalar config to check
     * @return If one of the constraints has been set
     */
    public static boolean hasRangeConstraintDefined(ASettingConfig config)
    {
        String minValueString = null;
        String maxValueString = null;

        // The raw min/max strings are checked, not their evaluated values. A bound counts as
        // defined as soon as its text is present.
        if(config.getModelData() instanceof AMinMaxSetting)
        {
            minValueString = ((AMinMaxSetting)(config.getModelData())).getMinValueString();
            maxValueString = ((AMinMaxSetting)(config.getModelData())).getMaxValueString();
        }
        if(minValueString==null && maxValueString==null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Returns the setting type range
     * 
     * @param config the parameter config
     * @return the type range or {@code null} if there is no type defined
     */
    private static @Nullable BigRationalRange getTypeRange(ASettingConfig config)
    {
        if (config instanceof ScalarConfig)
        {
            ScalarConfig scalarConfig = (ScalarConfig) config;
            if (scalarConfig.getType() == ScalarConfig.Type.INTEGER)
            {
                // The cast requires an INTEGER scalar to carry IntegerSetting model data, and a
                // FLOAT scalar to carry FloatSetting. Any other pairing throws ClassCastException.
                IntegerSetting.IntegerType intType = ((IntegerSetting) config.getModelData()).getType();
                return getIntegerRange(intType);
            }
            else if (scalarConfig.getType() == ScalarConfig.Type.FLOAT)
            {
                FloatSetting.Type type = ((FloatSetting) config.getModelData()).getType();
                return getFloatRange(type);
            }
        }
        else
        {
            // Non-scalar setting, no restrictions.
        }
        return null;
    }
    
    /**
     * Parses a string to a number while taking care of the base of the number system (integer or float)
     * @param config the scalar configuration
     * @param number the number string to parse
     * @return the BigRational from the string
     */
    private static BigRational parseNumber(ASettingConfig config, String number)
    {
        if ((config instanceof ScalarConfig) && (((ScalarConfig)config).getType() == ScalarConfig.Type.INTEGER))
        {
            IntegerSetting.IntegerType type = ((IntegerSetting)((ScalarConfig)config).getModelData()).getType();

            // Integer settings are parsed with the width of their type. "0xFF" on an int8_t
            // setting becomes -1 and passes the range check, while on uint8_t it is 255.
            return new BigRational(parseInteger(number, type));
        }
        else // This automatically includes non-scalar types.  Format doesn't matter for them, so this is
             // the default.
        {
            // Prefixes such as 0x or 0b are not interpreted on this path. The whole text goes to
            // BigRational.parse.
            return BigRational.parse(number);
        }
    }

    /**
     * @param intType the integer type
     * @return the range of that integer type
     */
    public static BigRationalRange getIntegerRange(IntegerSetting.IntegerType intType)
    {
        // These initial values are the result for any type without a case, giving the int64_t
        // limits.
        BigInteger min = BigInteger.valueOf(Long.MIN_VALUE);
        BigInteger max = BigInteger.valueOf(Long.MAX_VALUE);
            
        switch (intType)
        {
            case uint8_t:
                min = UNSIGNED_MIN;
                max = UINT8_T_MAX;
            break;
        
            case int8_t:
                min = INT8_T_MIN;
                max = INT8_T_MAX;
            break;
            
            case uint16_t:
                min = UNSIGNED_MIN;
                max = UINT16_T_MAX;
            break;
        
            case int16_t:
                min = INT16_T_MIN;
                max = INT16_T_MAX;
            break;
            
            case uint32_t:
                min = UNSIGNED_MIN;
                max = UINT32_T_MAX;
            break;

            case int32_t:
                min = INT32_T_MIN;
                max = INT32_T_MAX;
            break;
                
            case uint64_t:
                min = UNSIGNED_MIN;
                max = UINT64_T_MAX;
            break;
            
            // This is default; int64_t.
            case int64_t:
                min = INT64_T_MIN;
                max = INT64_T_MAX;
            break;
            
            default:
            break;
        }

        return new BigRationalRange(min, max);
    }

    /**
     * @param type the floating point type
     * @return the range of that floating point type
     */
    public static BigRationalRange getFloatRange(FloatSetting.Type type)
    {
        // For types without a case the fallback is the long range, not a floating-point limit.
        BigRational min = BigRational.valueOf(Long.MIN_VALUE);
        BigRational max = BigRational.valueOf(Long.MAX_VALUE);
            
        switch (type)
        {
            case single_precision:
                min = SINGLE_PRECISION_LIMIT.negate();
                max = SINGLE_PRECISION_LIMIT;
            break;
        
            case double_precision:
                min = DOUBLE_PRECISION_LIMIT.negate();
                max = DOUBLE_PRECISION_LIMIT;
            break;
            
            case quadruple_precision:
                min = QUADRUPLE_PRECISION_LIMIT.negate();
                max = QUADRUPLE_PRECISION_LIMIT;
            break;
            
            default:
            break;
        }

        return new BigRationalRange(min, max);
    }



    
    /**
     * Detects the base of a integer number string. If it is already found in the string (by the "0x", "0b" or leading "0" marker) it uses this marker, 
     * if not, it is assumed to be base 10
     * @param number the number in string format
     * @return the base of the number (e.g. 2 for binary, 16 for hexadecimal)
     */
    public static int detectIntegerBase(final String number)
    {
        // Hex and binary are tested before octal because "0x..." and "0b..." also start with the
        // octal "0". Prefix matching ignores case, so "0X1F" and "0B101" are accepted. A leading
        // sign hides the prefix and gives base 10, so "-0x10" later fails decimal parsing.
        if (number.regionMatches(true, 0, HEXADECIMAL_PREFIX, 0, HEXADECIMAL_PREFIX.length()))
        {
            return 16;
        }
        else if (number.regionMatches(true, 0, BINARY_PREFIX, 0, BINARY_PREFIX.length()))
        {
            return 2;
        }
        else if ((number.length() > OCTAL_PREFIX.length())
                && (number.regionMatches(true, 0, OCTAL_PREFIX, 0, OCTAL_PREFIX.length())))
        {
            // The length check keeps a lone "0" decimal. "017" is octal 15, while "08" fails later
            // because 8 is no octal digit.
            return 8;
        }
        else
        {
            return 10;
        }
    }


    /**
     * Parses the integer in the base detected from its prefix (e.g. 2 for binary, 8 for octal, 10 for decimal, 16 for hex)
     * @param number the number string
     * @return the BigInteger from this number string
     */
    public static BigInteger parseInteger(final String number)
    {
        // No width is known here, so hex or binary input is never read as negative: "0xFF" gives
        // 255.
        switch (detectIntegerBase(number))
        {
        case 16:    // Hexadecimal
        {
            return new BigInteger(number.substring(HEXADECIMAL_PREFIX.length()), 16);
        }
        case 8:     // Octal
        {
            return new BigInteger(number.substring(OCTAL_PREFIX.length()), 8);
        }
        case 2:     // Binary
        {
            return new BigInteger(number.substring(BINARY_PREFIX.length()), 2);
        }
        default:
        case 10:    // Decimal / Other bases
        { 
            return new BigInteger(number);
        }
        }
    }

    /**
     * Parses the integer in the base detected from its prefix (e.g. 2 for binary, 8 for octal, 10 for decimal, 16 for hex)
     * @param number the number string
     * @param intType the integer type to use for finding the bit count
     * @return the BigInteger from this number string
     */
    public static BigInteger parseInteger(final String number, IntegerSetting.IntegerType intType)
    {
        // Types without a case leave bits at 0 and isSigned false, so their non-decimal values are
        // never reinterpreted as negative.
        boolean isSigned = false;
        int     bits     = 0;
        
        switch (intType)
        {
            case int64_t:
                isSigned = true;
                bits     = 64;
            break;

            case uint64_t:
                bits     = 64;
            break;

            case int32_t:
                isSigned = true;
                bits     = 32;
            break;

            case uint32_t:
                bits     = 32;
            break;

            case int16_t:
                isSigned = true;
                bits     = 16;
            break;

            case uint16_t:
                bits     = 16;
            break;

            case int8_t:
                isSigned = true;
                bits     = 8;
            break;

            case uint8_t:
                bits     = 8;
            break;

            default:
            break;
        }
        
        final String processedNumber;
        final int integerBase = detectIntegerBase(number);
        if (integerBase == 2) {
            processedNumber = number.substring(BINARY_PREFIX.length());
        } else if (integerBase == 8) {
            processedNumber = number.substring(OCTAL_PREFIX.length());
        } else if (integerBase == 16) {
            processedNumber = number.substring(HEXADECIMAL_PREFIX.length());
        } else {
            // decimal or other base than binary, octal or hexadecimal
            processedNumber = number;
        }

        // BigInteger would accept a text like "-ff" in base 16, so a sign after a non-decimal
        // prefix is rejected here. Negative values in those bases come only from the
        // two's-complement step.
        if (processedNumber.startsWith("-") && integerBase != 10) {
            throw new NumberFormatException("Non-decimal number contains minus!");
        }
        BigInteger result = new BigInteger(processedNumber, integerBase);
        
        // In no other base than 10, negatives are not supported.
        if (integerBase != 10)
        {
            // Take the value of the MSB bit; all below need to be signed to interpret the number fully.
            BigInteger msbOnly = (BigInteger.ONE).shiftLeft(bits - 1);
            // Two's-complement reading: when a signed type has the top bit of its width set,
            // 2^bits is subtracted. Example for int8_t: "0xFF" is 255, bit 0x80 is set, and 255 -
            // 256 = -1. "0x7F" stays 127 and "0b10000000" becomes -128.
            boolean isNegative = ((result.and(msbOnly)).compareTo(msbOnly) == 0);
            if(isSigned && isNegative)
            {    
                // the value is positive but should be negative
                result = result.subtract(BigInteger.ONE.shiftLeft(bits));
            }
        }     
        
        return result;
    }

    
    /**
     * Gets the error message in human readable form when the value is out of range.
     * @param scalarConfig the config to check
     * @return the error message for the boundary problem or empty if none.
     */
    public static String getRangeError(ScalarConfig scalarConfig)
    {
        final BigRationalRange range = getRange(scalarConfig);
        if(range != null)
        {
            // Each side of the range may be open. The message names only the bounds that exist,
            // and an empty string means there is no limit to report.
            final @Nullable BigRational min = range.getMin();
            final @Nullable BigRational max = range.getMax();
            if(min == null)
            {
                if (max == null) {
                    return ""; // no limits defined
                } else {
                    return MessageFormat.format(UtilsText.safeString(Messages.get().ScalarUtils_OutOfRange_MustBeLower),
                                                getStringRepresentation(max));
                }
            }
            else
            {
                if(max == null)
                {
                    return MessageFormat.format(UtilsText.safeString(Messages.get().ScalarUtils_OutOfRange_MustBeHigher),
                                    getStringRepresentation(min));
                }
                else
                {
                    return MessageFormat.format(UtilsText.safeString(Messages.get().ScalarUtils_OutOfRange),
                                    getStringRepresentation(min),
                                    getStringRepresentation(max));
                }
            }
        }
        return ""; // no min/max defined
    }
    
    /**
     * Returns the string representation of the given rational
     * 
     * @param rational the rational to put in engineering string (also handles big integers!)
     * @return the string representation (with engineering notation when necessary)
     */
    private static String getStringRepresentation(final BigRational rational)
    {
        if(rational.isInteger())
        {
            int[] digits = rational.getDigitsCount();
            if(digits[0] > MAXIMAL_WHOLE_DIGITS_UNTIL_ENGINEERING_STRING)
            {
                return rational.toBigDecimal().toEngineeringString();
            }
            else
            {
                return rational.toBigInteger().toString();
            }
        }
        else 
        {
            return rational.toBigDecimal().toEngineeringString();
        }
    }
    
    /**
     * Gets the absolute path to the given path by the current setting the path is defined in. It assumes that the path given is either valid OS path or relative path in valid OS
     * path syntax and anchors this location to the config file in the project.
     * @param path the path in OS syntax to make absolute
     * @return the config-relative (to the active configuration file) absolute path 
     */
    public static String getConfigAbsoluteFilePath(String path)
    {
        // Empty input is returned unchanged and is not resolved against the configuration folder.
        if(path.isEmpty())
            return path;
        
        final File filePath = new File(path);
        
        // Path is already absolute, no conversion needed
        if(filePath.isAbsolute())
        {
            return path;
        }
        
        // Get file path from configuration file location (first make folder location again!)
        final IPath configPath = SharedConfigurationFactory.getSharedConfigurationSingleton().getLocationPath();
        
        // Without a saved configuration location, the relative path is returned as given.
        // Otherwise the location names the configuration file itself, so "../" is appended to step
        // up to its folder before the relative path is added.
        if(configPath == null)  // no file location set yet
            return path;
        
        // get relative of the config path + the file path;
        final String goToParentPath = "../";
        
        // Use append function to correctly concatenate the path (instead of using + with java.io.File)
        final IPath configConcatenatedPath = configPath.append(goToParentPath).append(path);
        
        // return the output
        final String configAbsoluteOsString = configConcatenatedPath.makeAbsolute().toOSString();
        if (configAbsoluteOsString == null)
        {
            // fall back to the unchanged path
            return path;
        }
        return configAbsoluteOsString;
    }
    
    /**
     * Encodes a string to the storage format
     * @param decodedText the text to encode
     * @return the encoded text
     */
    public static String encodeToStorageFormat(final String decodedText)
    {
        // handle backslashes special
        String storageValue = decodedText.replace("\\","\\\\");
        // handle newlines special
        storageValue = storageValue.replace("\n","\\n");
        // Backslashes are doubled before newlines become backslash-n. In the reverse order, the
        // backslash of each new backslash-n would be doubled as well.
        return storageValue;
    }


    /**
     * Decodes a text from the storage format
     * @param encodedText the text in encoded form
     * @return the decoded text
     */
    public static String decodeFromStorageFormat(final String encodedText)
    {
        // fast path when no escape character used (= unescaped string)
        if (!encodedText.contains("\\"))
        {
            // Text without any backslash holds no escape, so it is returned as is and
            // unescapeCharacters is not called.
            return encodedText;
        }
        // handle other escape-characters as backslashes
        return unescapeCharacters(encodedText);
    }

    /**
     * Replaces every escape sequence (a backslash and the character after it) by the character it
     * stands for: backslash-n by a newline, any other escaped character (such as a second
     * backslash) by itself. A backslash at the very end of the text is kept.
     * @param text the text holding escape sequences
     * @return the unescaped text
     */
    private static String unescapeCharacters(final String text)
    {
        final StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            if ((ch == '\\') && ((i + 1) < text.length()))
            {
                i++;
                ch = text.charAt(i);
                if (ch == 'n')
                {
                    ch = '\n';
                }
            }
            result.append(ch);
        }
        return result.toString();
    }


}
