/*
 * Converts between numbers, strings and dates in the style of a Pascal runtime, and holds shared
 * character sets and a radix table for other code to use. The number-to-text methods build on one
 * another: real2StrWithPrecision rounds and formats, and realToStr0or12 and realToStr0_12 choose 0
 * or 12 decimals or a 17-digit form for tiny fractions. The static tables stay zero-filled until
 * initializeModule runs, so it must be called before they are read.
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
	 * Set at the start of initializeModule so that later calls, including re-entrant calls made
	 * while the dependent modules initialize, return at once.
	 */
	static boolean Utils_Convert_loaded = false;

	//#region "Data Declaration"
	public static byte[] BLANK_CHARS = new byte[32]; // of char
	public static byte[] EOLN_CHARS = new byte[32]; // of char
	public static byte[] EOLN_EOF_CHARS = new byte[32]; // of char
	@Deprecated
	public static byte[] DECIMAL_DIGIT_CHARS = new byte[32]; // of char
	public static byte[] DECIMAL_DIGIT_NONZERO_CHARS = new byte[32]; // of char
	public static byte[] IDENTIFIER_CHARS = new byte[32]; // of char
	@Deprecated
	public static int[] INTG_BASE_2_BASE = new int[Types.TIntgBase.values().length];
	//#endregion

	//------------------------------------------------------------------------------  
	public static int minI(final int A, final int B)
	{
		// Returns A when the two values are equal.
		return (B < A) ? B : A;
	}

	//------------------------------------------------------------------------------  
	public static int maxI(final int A, final int B)
	{
		return (B > A) ? B : A;
	}

	//------------------------------------------------------------------------------  
	public static double strToReal(final @NonNull String strValue)
	{
		// The parse result comes back through the out holder, and a failed parse is turned into an
		// exception instead of a default value.
		final SYSTEM_PDOUBLE outValue = new SYSTEM_PDOUBLE(0);
		if (SYSTEM.strToDouble(strValue, outValue) == false)
		{
			throw ExceptionDelphi.Create("Incorrect number format: " + strValue);
		}
		return outValue.val;
	}

	//------------------------------------------------------------------------------  
	public static @NonNull String real2StrWithPrecision(double Value, final int Prec)
	{
		// Rounding is applied only when fewer than 15 decimals are asked for and the value has a
		// fraction; for example, 2.346 at Prec 2 becomes 234.6, rounds to 235, and 2.35 is
		// formatted.
		if (Prec < 15) // round is possible
			if (SYSTEM.Frac(Value) != 0) // Remark: We shall do this only if needed. Frac(1e200)=0 always
			{
				final double mulE10 = Math.pow(10, Prec);
				Value = Value * mulE10;
				// A scaled value outside the long range cannot go through round, so the unrounded
				// value is formatted directly at the requested precision.
				if ((Value < Long.MIN_VALUE) || (Value > Long.MAX_VALUE))
					return SYSTEM.doubleToStrWithPrecs(Value / mulE10, 0, Prec, true);
				else
					Value = SYSTEM.round(Value).doubleValue() / mulE10;
			}

		assert (Prec < 100);
		return SYSTEM.doubleToStrWithPrecs(Value, 0, Prec, true);
	}

	//------------------------------------------------------------------------------  
	public static @NonNull String realToStr0or12(final double Value)
	{
		// Whole numbers print with no decimals; other values print with 12, except tiny fractions.
		if (SYSTEM.Frac(Value) == 0)
			return real2StrWithPrecision(Value, 0);

		// Tiny fractions would print as zero at 12 digits, so 17 significant digits are used;
		// this applies to tiny fractions of either sign.
		if (Math.abs(Value) < 1.0e-12)
			return UtilsText.safeTrim(SYSTEM.doubleToStrWithPrecs(Value, 17, -1, true));

		return real2StrWithPrecision(Value, 12);
	}

	//------------------------------------------------------------------------------  
	public static @NonNull String realToStr0_12(final double Value)
	{
		//abs for -1E-18
		if (Math.abs(Value) < 1.0e-15)
			return "0";
		// Negatives recurse on their magnitude, so every later branch sees a positive value; for
		// example, -2.5 becomes "-" + "2.5".
		if (Value < 0)
			return "-" + realToStr0_12(-Value);

		if (SYSTEM.Frac(Value) == 0)
			return real2StrWithPrecision(Value, 0);

		// Only values between 1e-15 and 1e-12 reach this point, because smaller ones already
		// returned "0".
		if (Value < 1.0e-12)
			return UtilsText.safeTrim(SYSTEM.doubleToStrWithPrecs(Value, 17, -1, true));

		final StringBuilder Result = new StringBuilder();
		Result.setLength(0);

		Result.append(real2StrWithPrecision(Value, 12));
		// Trailing zeros are removed and then a dangling decimal point, so "2.500000000000"
		// becomes "2.5"; the length check keeps at least one character.
		while ((Result.length() > 1) && (Result.charAt(Result.length() - 1) == '0'))
			SYSTEM.Delete(Result, Result.length(), 1);
		if (Result.charAt(Result.length() - 1) == '.')
			SYSTEM.Delete(Result, Result.length(), 1);
		return UtilsText.safeToString(Result);
	}

	//------------------------------------------------------------------------------  
	public static double strCzToDate(final @NonNull String Str)
	{
		try
		{
			// Any parse failure is logged and -1.0 is returned as the failure value, so callers
			// must test for it.
			return SysUtilsReplacement.strToDateFormat(Str, SysUtilsReplacement.DateStringFormat.dateFormatCZ);
		} catch (final Exception ex)
		{
			PEDebug.printStackTraceForDebug(ex);
		}
		return -1.0;
	}

	//------------------------------------------------------------------------------  

	@Deprecated
	public static void main(final String[] args)
	{
		initializeModule();
	}

	public static void initializeModule()
	{
		if (Utils_Convert_loaded)
			return;
		Utils_Convert_loaded = true;

		SYSTEM.initializeModule();
		Utils_System.initializeModule();
		SysUtils.initializeModule();

		// Each set is built in a fresh array and then copied into the existing field array, so
		// references already held to these fields see the filled values.
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], ' '), 9), 0, BLANK_CHARS, 0, 32);
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 13), 10), 0, EOLN_CHARS, 0, 32);
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 13), 10), 0), 0, EOLN_EOF_CHARS, 0, 32);
		System.arraycopy(SYSTEM.Set2(new byte[32], '0', '9'), 0, DECIMAL_DIGIT_CHARS, 0, 32);
		System.arraycopy(SYSTEM.Set2(new byte[32], '1', '9'), 0, DECIMAL_DIGIT_NONZERO_CHARS, 0, 32);
		System.arraycopy(
				SYSTEM.Set2(
						SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set2(new byte[32], '0', '9'), '_'), 'A', 'Z'),
						'a',
						'z'),
				0,
				IDENTIFIER_CHARS,
				0,
				32);

		// Only these four radix entries are assigned; any other TIntgBase ordinal keeps 0.
		INTG_BASE_2_BASE[Types.TIntgBase.radix2.ordinal()] = 2;
		INTG_BASE_2_BASE[Types.TIntgBase.radix8.ordinal()] = 8;
		INTG_BASE_2_BASE[Types.TIntgBase.radix10.ordinal()] = 10;
		INTG_BASE_2_BASE[Types.TIntgBase.radix16.ordinal()] = 16;
	}

}
