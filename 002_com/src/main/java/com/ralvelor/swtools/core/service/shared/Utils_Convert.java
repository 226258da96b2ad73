/*
 * Converts between doubles, strings and dates, and holds 32-byte character-set tables plus a radix
 * lookup. The real-to-string helpers all round through real2StrWithPrecision, which scales by a
 * power of ten and rounds before formatting; realToStr0_12 then also trims trailing zeros. The
 * tables and radix array stay zeroed until initializeModule runs, so it must be called before they
 * are read. Parse failures either throw (strToReal) or return -1.0 (strCzToDate).
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PDOUBLE;

public class Utils_Convert
{

    /**
     * Set before any setup work, so a repeated initializeModule call returns at once.
     */
    static boolean Utils_Convert_loaded = false;
    public static byte[] BLANK_CHARS = new byte[32];
    public static byte[] EOLN_CHARS = new byte[32];
    public static byte[] EOLN_EOF_CHARS = new byte[32];
    @Deprecated
    public static byte[] DECIMAL_DIGIT_CHARS = new byte[32];
    public static byte[] DECIMAL_DIGIT_NONZERO_CHARS = new byte[32];
    public static byte[] IDENTIFIER_CHARS = new byte[32];

    @Deprecated
    public static int[] INTG_BASE_2_BASE = new int[Types.TIntgBase.values().length];

    //-------------------

    public static int minI(int A, int B)
    {
        // On equal inputs A is returned.
        return B < A ? B : A;
    }

    public static int maxI(int a, int b)
    {
        return b > a ? b : a;
    }

    //-------------------------
    public static double strToReal(@NonNull String strValue)
    {
        // Filled by strToDouble as an out-parameter; a false return raises an exception whose
        // message includes the input text.
        SYSTEM_PDOUBLE value = new SYSTEM_PDOUBLE(0.0);
        if( ! SYSTEM.strToDouble(strValue, value) ) {
            throw ExceptionDelphi.Create("Incorrect number format: " + strValue);
        }
        return value.val;
    }

    public static @NonNull String real2StrWithPrecision(double value, int prec) {
        // Rounding applies only below 15 decimals and to fractional values, e.g. 2.345 with prec 2
        // is scaled to 234.5, rounded by SYSTEM.round, then divided by 100.
        if (prec < 15 && SYSTEM.Frac(value) != 0.0) {
            double mulE10 = Math.pow(10, prec);
            value *= mulE10;
            // A scaled value outside the long range is formatted unrounded.
            if(value < Long.MIN_VALUE || value > Long.MAX_VALUE) {
                return SYSTEM.doubleToStrWithPrecs(value/mulE10, 0, prec, true);
            }
            value = SYSTEM.round(value).doubleValue() / mulE10;
        }
        assert prec < 100;
        return SYSTEM.doubleToStrWithPrecs(value, 0, prec, true);
    }

    /**
     * Unlike realToStr0_12 no trailing zeros are trimmed, so fractional values keep all 12
     * decimals.
     */
    public static @NonNull String realToStr0or12(double value)
    {
        if (SYSTEM.Frac(value) == 0.0) {
            return Utils_Convert.real2StrWithPrecision(value, 0);
        } else {
            if (Math.abs(value) < 1e-12) {
                return UtilsText.safeTrim(SYSTEM.doubleToStrWithPrecs(value, 17, -1, true));
            } else {
                return Utils_Convert.real2StrWithPrecision(value, 12);
            }
        }
    }

    public static @NonNull String realToStr0_12(double value)
    {
        // Values within 1e-15 of zero, including -0.0, print as "0"; negatives recurse on their
        // magnitude so later branches see only positive values.
        if(Math.abs(value) < 1e-15) {
            return "0";
        }
        if(value < 0.0) {
            return "-" + realToStr0_12(-value);
        }
        if (SYSTEM.Frac(value) == 0.0) {   // Integer => no need to make a floating-point representation: (this saves string processing)
            return Utils_Convert.real2StrWithPrecision(value, 0);
        } else if (value < 1e-12) {   // Very small numbers use 17 significant digits
            return UtilsText.safeTrim(SYSTEM.doubleToStrWithPrecs(value, 17, -1, true));
        } else {
            StringBuilder result = new StringBuilder();   // use the maximum number of decimals, trim finally the unnecessary ones - to not cause a round error
            result.setLength(0);
            result.append(real2StrWithPrecision(value, 12));
            // For example "1.500000000000" becomes "1.5"; the length guard keeps at least one
            // character.
            while ((result.length() > 1) && (result.charAt(result.length() - 1) == '0')) {
                SYSTEM.Delete(result, result.length(), 1);
            }
            // Rounding to 12 decimals can turn 0.9999999999999 into "1.000000000000", which trims
            // to "1." and then to "1".
            if (result.charAt(result.length() - 1) == '.') {   // Nothing after period.
                SYSTEM.Delete(result, result.length(), 1);
            }
            return UtilsText.safeToString(result);
        }
    }

    public static double strCzToDate(@NonNull String Str)
    {
        try {
            // Any exception is logged through PEDebug and -1.0 is returned as the failure marker
            // instead of being rethrown.
            return SysUtilsReplacement.strToDateFormat(Str, SysUtilsReplacement.DateStringFormat.dateFormatCZ);
        } catch (Exception e) {
            PEDebug.printStackTraceForDebug(e);
        }
        return -1.0;
    }

    //---------

    public static void initializeModule()
    {
        if (Utils_Convert_loaded) {
            return;
        }
        Utils_Convert_loaded = true;
        // initializing of another units
        SYSTEM.initializeModule();
        Utils_System.initializeModule();
        SysUtils.initializeModule();
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], ' '), 9), 0, BLANK_CHARS, 0, 32);   // ^I (TAB)
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 13), 10), 0, EOLN_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 13), 10), 0), 0, EOLN_EOF_CHARS, 0, 32);   //^@ (the NULL character)
        System.arraycopy(SYSTEM.Set2(new byte[32], '0', '9'), 0, DECIMAL_DIGIT_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set2(new byte[32], '1', '9'), 0, DECIMAL_DIGIT_NONZERO_CHARS, 0, 32);
        // Digits, underscore and ASCII letters in both cases.
        System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set2(new byte[32], '0', '9'), '_'), 'A', 'Z'), 'a', 'z'), 0, IDENTIFIER_CHARS, 0, 32);
        // Maps each radix constant to its numeric base.
        INTG_BASE_2_BASE[Types.TIntgBase.radix2.ordinal()] = 2;
        INTG_BASE_2_BASE[Types.TIntgBase.radix8.ordinal()] = 8;
        INTG_BASE_2_BASE[Types.TIntgBase.radix10.ordinal()] = 10;
        INTG_BASE_2_BASE[Types.TIntgBase.radix16.ordinal()] = 16;
    }
    //==================================================
}
