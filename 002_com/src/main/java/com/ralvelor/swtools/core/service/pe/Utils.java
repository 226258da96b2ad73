/*
 * Pascal-style string helpers plus a one-time module initializer: itemFromCList picks one entry
 * from a semicolon-separated list, convertForMidSentence lowers a leading capital via downCase,
 * and initializeModule sets up dependent modules once, guarded by Utils_loaded.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

import mhc.runtime.pas.SYSTEM;

public class Utils {

	@NonNull
	private static final String EMPTY_STRING = "";
	/**
	 * Set by initializeModule before it touches dependencies, so repeated or re-entrant calls
	 * return at once.
	 */
	static boolean Utils_loaded = false;
	/* from Utils */
	@NonNull
	public static String itemFromCList(@NonNull final String list, int index, final boolean withoutSpaces) {
		String Result = EMPTY_STRING;
		int Pos = 1;
		int PrevPos = 1;
		// Index counts from 1; each ';' decrements it and the item ends where it hits zero. For
		// "a;b;c" with index 2, the second ';' at Pos 4 gives Copy(list, 3, 1) = "b".
		while (Pos <= list.length()) {
			if (list.charAt(Pos - 1) == ';') {
				--index;
				if (index == 0) {
					Result = SYSTEM.Copy(list, PrevPos, (Pos - PrevPos));
					if (withoutSpaces) Result = UtilsText.safeTrim(Result);
					return Result;
				} else {
					PrevPos = Pos + 1;
				}
			}
			Pos++;
		}
		// The last item has no trailing ';', so one more decrement counts it: index 3 of "a;b;c"
		// reaches 0 and copies "c", while index 4 leaves 1 and returns empty.
		--index;
		if (index > 0) return EMPTY_STRING;
		Result = SYSTEM.Copy(list, PrevPos, (Pos - PrevPos));
		if (withoutSpaces) Result = UtilsText.safeTrim(Result);
		return Result;
	}

	static char downCase(char Ch) {
		// Only ASCII A–Z is shifted; other characters pass through unchanged.
		if (((Ch) >= 'A') && ((Ch) <= 'Z')) return  (char)((Ch) + ('a' - 'A'));
		else return Ch;
	}

	@NonNull
	public static String convertForMidSentence(@NonNull final String SentencePart) {
		final StringBuilder result = new StringBuilder();
		result.setLength(0);
		result.append(SentencePart);
		// A leading capital is lowered only when the next character is lowercase, so "Hello"
		// becomes "hello" while "USA" and strings of two or fewer characters stay as they are.
		if (result.length() > 2) {
			if ((result.charAt(0) == Character.toUpperCase(result.charAt(0))) && (result.charAt(1) != Character.toUpperCase(result.charAt(1)))) result.setCharAt(0, downCase(result.charAt(0)));
		}
		return UtilsText.safeToString(result);
	}
	public static void initializeModule() {
		if (Utils_loaded) return;
		Utils_loaded = true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		PEtypes.initializeModule();
		Utils_System.initializeModule();
		Utils_Text.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Convert.initializeModule();
	}
}/* end Utils */
