/*
 * Static text helpers. They expand backslash-n escapes into CRLF or into separate list items,
 * remove literal backslash-n pairs, capitalise a first letter, test a prefix ignoring case, and
 * map a string to an enum constant through a parallel name array. Each helper works only on its
 * arguments. The one shared state is the loaded flag, which lets initializeModule run the
 * dependent modules' initializers once.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.Contnrs;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

/**
 * Module Utils_Text
 * 
 *         string and text manipulation routines
 * 
 */

@SuppressWarnings("ucd")
public class Utils_Text {

	/**
	 * Set before the dependency calls, so a re-entrant call during initialization returns at once
	 * instead of recursing.
	 */
	static boolean Utils_Text_loaded = (false);

	public static final char CR = 13;
	@NonNull
	public static final String CR_STR = new String(new char[] { CR });
	public static final char LF = 10;
	@NonNull
	public static final String LF_STR = new String(new char[] { LF });
	/**
	 * Carriage return followed by line feed, the line break that stringToEnter emits for each
	 * backslash-n.
	 */
	@NonNull
	public static final String CRLF = CR_STR + LF_STR;

	/**
	 * Expands escapes in one pass, with Back recording a pending backslash. Backslash-n becomes
	 * CRLF, a doubled backslash becomes one backslash, and a backslash before any other character
	 * is kept together with that character. A trailing lone backslash is dropped. Example: a,
	 * backslash, n, b gives a, CR, LF, b.
	 */
	public static @NonNull String stringToEnter(@NonNull String Text) {
		@NonNull
		String Result = "";
		StringBuilder SB = new StringBuilder();
		int i = 1;
		boolean Back = false;

		SB.setLength(0);
		Back = (false);
		for (; i <= Text.length(); i++) {
			if ((Text.charAt(i - 1) == 'n') && (Back == true)) {
				SB.append("\r\n");
				Back = (false);
			} else if ((Text.charAt(i - 1) == '\\') && (Back == true)) {
				SB.append('\\');
				Back = (false);
			} else if (Text.charAt(i - 1) == '\\') {
				Back = true;
			} else {
				if (Back == true) {
					SB.append('\\');
					Back = (false);
				}
				SB.append(Text.charAt(i - 1));
			}
		}

		Result = UtilsText.safeToString(SB);
		return Result;
	}

	/**
	 * Splits Text at each backslash-n and adds each piece to Items. A doubled backslash yields one
	 * backslash, and a backslash before any other character is dropped. An empty piece between two
	 * separators is still added, but a trailing empty piece is not, so a followed by backslash-n
	 * gives only the item a.
	 */
	public static void stringToItems(String Text, TStringList Items) {
		int i = 1;
		StringBuilder S = new StringBuilder();
		boolean Back = false;
		assert Items != null;
		S.setLength(0);
		Back = (false);
		for (; i <= Text.length(); i++) {
			if ((Text.charAt(i - 1) == 'n') && (Back == true)) {
				Items.add(UtilsText.safeToString(S));
				S.setLength(0);
				Back = (false);
			} else if ((Text.charAt(i - 1) == '\\') && (Back == true)) {
				S.append('\\');
				Back = (false);
			} else if (Text.charAt(i - 1) == '\\') {
				Back = true;
			} else {
				S.append(Text.charAt(i - 1));
				Back = (false);
			}
		}
		if (S.length() != 0) {
			Items.add(UtilsText.safeToString(S));
		}
	}

	public static @NonNull String removeBackSlashN(@NonNull String Str) {
		@NonNull
		String Result = "";
		StringBuffer SB = new StringBuffer();
		int P = 0, Pm1 = 0, Pp1 = 0;
		SB.setLength(0);
		SB.append(Str);
		for (;;) {
			// 1-based position of the next "\n" sequence, 0 if none
			P = 1 + SB.indexOf("\\n");
			if (P <= 0) {
				break;
			}
			// After the two characters are removed, positions P-1 and P hold the characters that
			// surrounded the pair.
			SYSTEM.Delete(SB, P, 2);
			Pm1 = P - 1;
			Pp1 = P;
			// P > 1 and P <= length guarantee characters both before and after the removed pair.
			if ((P > 1)
					&& (P <= SB.length()) && (SB.charAt(Pm1 - 1)!=' ') && (SB.charAt(Pm1 - 1)!='\t')
					&& (SB.charAt(Pm1 - 1)!='\n') && (SB.charAt(Pm1 - 1)!='\r') && (SB.charAt(Pp1 - 1)!=' ')
					&& (SB.charAt(Pp1 - 1)!='\t') && (SB.charAt(Pp1 - 1)!='\n') && (SB.charAt(Pp1 - 1)!='\r')) {
				// A space is put back only between two non-whitespace characters. So a,
				// backslash-n, b becomes "a b", while "a " followed by backslash-n and b also
				// becomes "a b", with no second space.
				SYSTEM.Insert(" ", SB, P);
			}
		    }
		Result = UtilsText.safeToString(SB);
		return Result;
	}

	public static @NonNull String stringReplaceAll(
	@NonNull String S,
			@NonNull String OldPattern,
			@NonNull String NewPattern) {

		return SysUtilsReplacement.stringReplace(S, OldPattern, NewPattern, true, false);
	}

	/**
	 * Looks up a string in a conversion array and returns the enum constant
	 * with the same index as the matching entry. Returns the default value
	 * when the string is not found.
	 * 
	 * @param Strg
	 * @param CnvArr
	 * @param Default
	 * @return
	 */
	public static <T extends Enum<T>> T string2enum(String Strg, String[] CnvArr, final @NonNull T Default) {
		T Result;
		int Index = 0;
		// Index follows the position in CnvArr, whose names must be in the enum's declaration
		// order. The first matching entry wins.
		for (String SB : CnvArr) {
			if (Strg.equals(SB)) {

				try {
					// The matched array index is used as the ordinal, so the matching entry's
					// position must exist among the enum's constants.
					T[] enumConstants = Default.getDeclaringClass().getEnumConstants();
					assert enumConstants != null;
					Result = enumConstants[Index];
					return Result;
				} catch (IllegalArgumentException e) {
					return Default;
				}
			}
			Index++;
		}
		return Default;
	}

	/**
	 * Makes first letter capital
	 * 
	 * @param Strg
	 * @return
	 */
	public static @NonNull String firstLetterCapital(final @NonNull String Strg) {
		@NonNull
		String Result;

		StringBuffer SB = new StringBuffer(Strg);
		if (SB.length() > 0) {
			// Only the first character is changed; an empty string is returned unchanged.
			SB.setCharAt(0, Character.toUpperCase(SB.charAt(0)));
		}
		Result = UtilsText.safeToString(SB);
		return Result;
	}

	// / Check if a string begins with a certain prefix; ignoring case
	public static boolean beginsWith_CaseInsens(final @NonNull String Text, @NonNull final String Prefix) {
		// An empty Prefix matches any Text, and a Prefix longer than Text gives false rather than
		// an exception.
		return Text.regionMatches(true, 0, Prefix, 0, Prefix.length());
	}

	public static void initializeModule() {
		if (Utils_Text_loaded) {
			return;
		}
		Utils_Text_loaded = true;
		// Dependencies
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Contnrs.initializeModule();
		UtilsArrays.initializeModule();
		Utils_System.initializeModule();
		SysUtils.initializeModule();
		Utils_Mem.initializeModule();
		Utils_Convert.initializeModule();
		StringTokenizer.initializeModule();
		PEtypes.initializeModule();
		Utils_Files.initializeModule();
		Utils_StrList.initializeModule();
	}
}
