/*
 * Reads and writes an INI-like line format held in a TStringList, made of "[Name]" section
 * headers, "NAME=value" entries or bare values, and comment lines that start with ';'. Each save
 * method appends lines at the end of the list. Each load method takes a TLinePos cursor, searches
 * forward from it inside the current section through findNamedLine, and moves the cursor past the
 * line it consumes, or returns the caller's default. Because a search only moves forward, skips
 * non-matching entries and stops at the next header, values are read back in the order they were
 * written. The file also builds and searches delimited list strings and compares string lists, and
 * initializeModule must run before saveBoolean because it fills the Yes/No table.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class Utils_StrList {
	/**
	 * Set before the dependent modules are initialized, so repeated or re-entrant calls to
	 * initializeModule return at once.
	 */
	static boolean Utils_StrList_loaded = false;

	public static final int eslCASE_IGNORE = 0;
	public static final int eslCASE_IGNORE_HASH = 1;
	public static final int eslCASE_SENSITIVE = 2;
	public static final int eslNUMBERS = 3;
	/**
	 * A list string is LIST_BEG, then items separated by LIST_ITM, then LIST_END; convertToList
	 * builds this form and findItemInList searches it.
	 */
	public static final char LIST_BEG = ((char)1), LIST_ITM = ((char)3), LIST_END = ((char)2);
	public static final char StrListCommentLineChar = ';';
	/**
	 * In saveMultiString lines a doubled backslash stands for one literal backslash, and a single
	 * one at the end of a line marks that the value continues on the next line.
	 */
	static final char MULTI_STRING_SPEC_CHAR = '\\';
	/**
	 * Index 0 holds the text for false and index 1 the text for true; both slots stay unset until
	 * initializeModule runs.
	 */
	static String [] SAVE_BOOLEAN_AS_STR = new String [2];

	/**
	 * Callers check the prefix first, so the exception only fires on a mismatch. Counting from 1,
	 * copying starts right after '=': with NAME "Size" and line "Size=12", it copies 7-4-1=2
	 * characters from position 6, giving "12".
	 */
	public static @NonNull String getNamedValue(@NonNull String NAME, @NonNull String sgetNamedValue) {
		if(sgetNamedValue.startsWith(NAME+"=")) {
			return SYSTEM.Copy(sgetNamedValue, (NAME.length()+2), sgetNamedValue.length()-NAME.length()-1);
		}
		throw ExceptionDelphi.Create("Name of the field is not correct");
	}

	/**
	 * Moves Line.L to the first line that is neither a comment nor, when SkipEmptyLines is set,
	 * empty. Reaching the end of the list throws, even when the cursor already starts past the
	 * end.
	 */
	public static void skipComments(TStringList StrList, TLinePos Line, boolean SkipEmptyLines) {
		String CurLine = ""; int strListCount = StrList.count();
		while(Line.L < strListCount) {
			CurLine = StrList.get(Line.L);
			if((CurLine.length() == 0) ? (!SkipEmptyLines) : (!(CurLine.charAt(0) == StrListCommentLineChar))) {
				return;
			}
			Line.L = (Line.L+1);
		}
		throw ExceptionDelphi.Create("Line too big");
	}

	public static void saveComment(TStringList StrList, String CommentLine) {
		if(CommentLine.length() == 0) {
			StrList.append("");
		} else {
			StrList.append(StrListCommentLineChar+CommentLine);
		}
	}

	/**
	 * Works on a copy of the cursor, so the caller's Line never moves. Any exception, such as the
	 * one skipComments throws at the end of the list, gives false.
	 */
	public static boolean isCorrectName(TStringList StrList, TLinePos Line, String NAME) {
		boolean Result = false; TLinePos LocLP = null;
		try {
			LocLP = new TLinePos();
			try {
				LocLP.L = Line.L;
				skipComments(StrList, LocLP, NAME.length() != 0);
				if(LocLP.L >= StrList.count()) {
					return Result;
				}
				String CurLine = StrList.get(LocLP.L);
				// A line no longer than NAME cannot hold NAME, '=' and a value, so it is rejected
				// before the prefix test.
				if(CurLine.length() <= NAME.length()) {
					return Result;
				}
				if(CurLine.startsWith(NAME+"=")) {
					Result = true;
				}
			}
			finally {
				LocLP.Destroy();
			}
		}
		catch(Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}
		return Result;
	}

	/**
	 * Returns "" when the next meaningful line is a section header or when the list ends.
	 * Otherwise it returns what TStringList.getName gives for that line, and the caller's cursor
	 * is left unchanged.
	 */
	public static String getCurrentName(TStringList StrList, TLinePos Line) {
		String Result = ""; TLinePos LocLP = null;
		try {
			LocLP = new TLinePos();
			try {
				LocLP.L = Line.L;
				skipComments(StrList, LocLP, true);
				if(LocLP.L >= StrList.count()) {
					return Result;
				}
				if(isCorrectSection(StrList, LocLP)) {
					return Result;
				}
				Result = StrList.getName(LocLP.L);
			}
			finally {
				LocLP.Destroy();
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}
		return Result;
	}

	/**
	 * On success Line.L points at the matching line. On failure it is restored to where it
	 * started. With an empty NAME the first non-comment line matches, and empty lines count as
	 * values unless NonEmptyValue is set.
	 */
	public static boolean findNamedLine(TStringList StrList, TLinePos Line, String NAME, boolean NonEmptyValue) {
		boolean Result = false; String CurLine = ""; boolean SkipEmptyLines = false; int strListCount = StrList.count();
		if(Line.L >= strListCount) {
			return Result;
		}
		int PuvodniLine = Line.L;
		while(true) {
			SkipEmptyLines = NonEmptyValue || NAME.length() != 0;
			try {
				skipComments(StrList, Line, SkipEmptyLines);
			} catch (Exception e) {
				Line.L = PuvodniLine;
				return Result;
			}
			if(Line.L >= strListCount) {
				Line.L = PuvodniLine;
				return Result;
			}
			CurLine = StrList.get(Line.L);
			// A line starting with '[' ends the current section, so the search never crosses into
			// the next section.
			if(CurLine.length() != 0 && CurLine.charAt(0) == '[') {
				Line.L = PuvodniLine;
				return Result;
			}
			// A named line that does not match is stepped over, which lets a reader skip entries
			// it does not ask for.
			if((NAME.length() != 0) && !isCorrectName(StrList, Line, NAME)) {
				Line.L = (Line.L+1);
			} else {
				Result = true;
				return Result;
			}
		}
	}

	/**
	 * The header test needs at least the two brackets, so "[]" passes here, although loadSection
	 * skips it.
	 */
	public static boolean isCorrectSection(TStringList StrList, TLinePos Line) {
		boolean Result = false; String Str = ""; TLinePos LocLP = null;
		try {
			LocLP = new TLinePos();
			try {
				LocLP.L = Line.L;
				skipComments(StrList, LocLP, true);
				if(LocLP.L >= StrList.count()) {
					return Result;
				}
				Str = StrList.get(LocLP.L);
				if(Str.length() < 2 || !(Str.charAt(0) == '[') || !(Str.charAt(Str.length()-1) == ']')) {
					return Result;
				}
			}
			finally {
				LocLP.Destroy();
			}
			Result = true;
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}
		return Result;
	}

	/**
	 * Consumes lines until it reaches a header longer than two characters, so any non-header lines
	 * before it are dropped. Line ends just after the header. "[Main]" yields Copy from position 2
	 * for 4 characters, which is "Main".
	 */
	public static String loadSection(TStringList StrList, TLinePos Line) {
		String Result = "";
		try {
			do {
				if(Line.L >= StrList.count()) {
					return (Result = "");
				}
				Result = StrList.get(Line.L);
				Line.L = (Line.L+1);
			} while(!(Result.length() > 2) || !(Result.charAt(0) == '[') || !(Result.charAt(Result.length()-1) == ']'));
			Result = SYSTEM.Copy(Result, 2, Result.length()-2);
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result = "";
		}
		return Result;
	}

	/**
	 * Only the first line starting with '[' at or after the cursor is compared, and it must equal
	 * "[NAME]" exactly. On a mismatch Line is left unchanged, and on success it points just below
	 * the header.
	 */
	public static boolean loadCorrectSection(TStringList StrList, TLinePos Line, String NAME) {
		boolean Result = false; int TestLine = 0; String CurLine = "";
		try {
			for(TestLine = Line.L; TestLine < StrList.count(); TestLine++) {
				CurLine = StrList.get(TestLine);
				if(CurLine.length() != 0 && CurLine.charAt(0) == '[') {
					break;
				}
			}
			// When the loop runs to the end without finding a header, TestLine equals count, and
			// this check stops the last line held in CurLine from matching.
			if(TestLine < StrList.count() && CurLine.contentEquals(new StringBuffer("[").append(NAME).append(']'))) {
				Line.L = TestLine + 1;
				Result = true;
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}
		return Result;
	}

	/**
	 * An empty NAME writes nothing, not even the optional blank line.
	 */
	public static void saveSection(TStringList StrList, String NAME, boolean EmptyLine) {
		if(NAME.isEmpty()) {
			return;
		}
		if(EmptyLine) {
			StrList.append("");
		}
		StrList.append("["+NAME+"]");
	}

	public static @NonNull String loadString(@NonNull TStringList StrList, @NonNull TLinePos Line, @NonNull String NAME, @NonNull String Default) {
		String Result = "";
		try {
			// NonEmptyValue is false, so for an unnamed read an empty line is a valid value and
			// returns "".
			if(!findNamedLine(StrList, Line, NAME, false)) {
				Result = Default;
			} else {
				if(NAME.length() == 0) {
					Result = StrList.get(Line.L);
				} else {
					Result = getNamedValue(NAME, StrList.get(Line.L));
				}
				Line.L = (Line.L+1);
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result = Default;
		}
		return Result;
	}

	/**
	 * Reverses saveMultiString. Only the first line carries NAME=, and continuation lines are read
	 * raw, even when they start with ';' or '['.
	 */
	public static String loadMultiString(TStringList StrList, TLinePos Line, String NAME, String Default) {
		StringBuilder Result = new StringBuilder(); String CurName = ""; StringBuffer LineStr = new StringBuffer(); int Ind = 0; int LineLength = 0; boolean Cont = false;
		CurName = NAME;
		try {
			if(findNamedLine(StrList, Line, CurName, false)) {
				Result.setLength(0);
				do {
					if(CurName.length() != 0) {
						LineStr.setLength(0);
						LineStr.append(getNamedValue(CurName, StrList.get(Line.L)));
						CurName = "";
					} else {
						LineStr.setLength(0);
						LineStr.append(StrList.get(Line.L));
					}
					Ind = 1;
					LineLength = LineStr.length();
					Cont = false;
					while(Ind <= LineStr.length()) {
						// After the backslash is deleted, Ind still advances, so the character
						// that followed it is kept literally. For example, a line reading a\\b\
						// (two backslashes after a, one after b) becomes a\b and then continues
						// with CRLF.
						if(LineStr.charAt(Ind - 1) == MULTI_STRING_SPEC_CHAR) {
							SYSTEM.Delete(LineStr, Ind, 1);
							// a trailing escape char continues the value on the next line
							if(Ind > LineStr.length()) {
								// saveMultiString ends a line break's line at 8190 characters at most,
								// while a long line it cuts is longer and continues without a line break.
								if(LineLength <= 8190) {
									LineStr.append("\r\n");
								}
								Cont = true;
								break;
							}
						}
						Ind = (Ind+1);
					}
					Result.append(LineStr);
					Line.L = (Line.L+1);
				} while(Cont && (Line.L < StrList.count()));
			} else {
				Result.setLength(0);
				Result.append(Default);
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result.setLength(0);
			Result.append(Default);
		}
		return Result.toString();
	}

	public static void saveString(@NonNull TStringList StrList, @NonNull String NAME, @NonNull String Value) {
		if(NAME.length() == 0) {
			StrList.append(Value);
		} else {
			StrList.append(NAME+"="+Value);
		}
	}

	/**
	 * Only the first line written carries the name, because CurName is cleared here. An unnamed
	 * line that looks like "[x]" is given a leading space so that readers do not take it for a
	 * section header.
	 */
	static void saveMultiString_saveBuffer(@NonNull StringBuffer Buffer, @NonNull StringBuffer CurName, @NonNull TStringList StrList) {
		if(!((CurName.length() == 0) && (Buffer.length() != 0) && (Buffer.charAt(0) == '[') && (Buffer.charAt(Buffer.length() - 1) == ']'))) {
			saveString(StrList, UtilsText.safeToString(CurName), UtilsText.safeToString(Buffer));
		} else {
			saveString(StrList, UtilsText.safeToString(CurName), " "+Buffer);
		}
		CurName.setLength(0);
		Buffer.setLength(0);
	}

	/**
	 * A LF is dropped and a CR ends the line with a trailing backslash, so CRLF and a lone CR both
	 * become line breaks, while a lone LF is lost. A #0 goes to DelphiSystem.Assert and is not
	 * written.
	 */
	public static void saveMultiString(@NonNull TStringList StrList, @NonNull String NAME, @NonNull String Value) {
		StringBuffer Buffer = new java.lang.StringBuffer(); StringBuffer CurName = new java.lang.StringBuffer(); int ActPos = 0;
		if(Value.length() == 0) {
			saveString(StrList, NAME, Value);
			return;
		}
		Buffer.setLength(0);
		CurName.setLength(0);
		CurName.append(NAME);
		for(ActPos = 1; ActPos <= Value.length(); ActPos++) {
			switch((int)Value.charAt(ActPos - 1)) {
			case (int)(char)0:
				DelphiSystem.Assert(false, "#0 not supported instring");
				break;
			case (int)(char)10:
				break;
			case (int)(char)13:
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				saveMultiString_saveBuffer(Buffer, CurName, StrList);
				break;
			case (int)(char)92:
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				break;
			default:
				Buffer.append(Value.charAt(ActPos - 1));
				break;
			}
			// A line that reaches 8190 characters is cut and marked to continue. An escaped
			// backslash can push it to 8191 first, and the added marker makes a cut line longer
			// than any line ended by a CR.
			if(Buffer.length() >= 8190) {
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				saveMultiString_saveBuffer(Buffer, CurName, StrList);
			}
		}
		// Always writes the remainder, so a value that ends in CR produces a final empty
		// continuation line.
		saveMultiString_saveBuffer(Buffer, CurName, StrList);
	}

	/**
	 * If parsing throws, the result is Default, and Line stays on the line that was found instead
	 * of returning to its start.
	 */
	public static long loadInteger(TStringList StrList, TLinePos Line, String NAME, long Default) {
		long Result = 0; String LineStr = "";
		try {
			if(!findNamedLine(StrList, Line, NAME, true)) {
				return (Default);
			}
			if(NAME.length() == 0) {
				LineStr = StrList.get(Line.L);
				// A trailing H or h on an unnamed value marks hexadecimal: "1FH" is passed on as
				// "$1F". Named values do not get this treatment.
				if((LineStr.length() != 0) && ("H".contentEquals(SysUtils.UpperCase(LineStr.charAt(LineStr.length()-1) + "")))) {
					Result = SysUtilsReplacement.strToInt64("$"+SYSTEM.Copy(LineStr, 1, LineStr.length()-1));
				} else {
					Result = SysUtilsReplacement.strToInt64(LineStr);
				}
			} else {
				Result = SysUtilsReplacement.strToInt64(getNamedValue(NAME, StrList.get(Line.L)));
			}
			Line.L = (Line.L+1);
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result = Default;
		}
		return Result;
	}

	public static void saveInteger(@NonNull TStringList StrList, @NonNull String NAME, long Value) {
		if(NAME.isEmpty()) {
			StrList.append(String.valueOf(Value));
		} else {
			StrList.append((NAME+'=')+String.valueOf(Value));
		}
	}

	/**
	 * Accepts Yes or No in any case, or 1 or 0. Named values are trimmed but unnamed ones are not.
	 */
	public static boolean loadBoolean(TStringList StrList, TLinePos Line, String NAME, boolean Default) {
		boolean Result = false; String Str = "";
		try {
			if(!findNamedLine(StrList, Line, NAME, true)) {
				Result = Default;
				return Result;
			}
			if(NAME.length() == 0) {
				Str = StrList.get(Line.L);
			} else {
				Str = getNamedValue(NAME, StrList.get(Line.L)).trim();
			}
			Result = (Str.equalsIgnoreCase("YES")) || "1".contentEquals(Str);
			// An unrecognized value leaves Line unmoved. In FSL debug mode it throws and the
			// result becomes Default. Otherwise the method returns false, not Default.
			if(!Result && !(Str.equalsIgnoreCase("NO")) && !("0".contentEquals(Str))) {
				if(PEDebug.isFSLdebug()) {
					throw ExceptionDelphi.Create("Error in boolean value, \"Yes\" or \"No\" expected, line "+String.valueOf(Line.L));
				}
			} else {
				Line.L = (Line.L + 1);
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result = Default;
		}
		return Result;
	}

	/**
	 * Before initializeModule the table entries are unset.
	 */
	public static void saveBoolean(TStringList StrList, String NAME, boolean Value) {
		if(NAME.length() == 0) {
			StrList.append(SAVE_BOOLEAN_AS_STR[((Value)?1:0)]);
		} else {
			StrList.append(NAME+'='+SAVE_BOOLEAN_AS_STR[((Value)?1:0)]);
		}
	}

	/**
	 * Sorting is switched off while loading so that lines keep their stored order, and the finally
	 * block restores it. Loading stops early when the next entry is not named "Line". A missing
	 * count reads as 0 and leaves Text empty.
	 */
	public static void loadText(@NonNull TStringList StrList, @NonNull TLinePos Line, @NonNull String NAME, @NonNull TStringList Text) {
		long Cnt = 0; boolean wasSorted = false;
		Text.clear();
		wasSorted = Text.getSorted();
		try {
			Text.setSorted(false);
			for(Cnt = loadInteger(StrList, Line, NAME, 0); (Cnt > 0) && (isCorrectName(StrList, Line, "Line")); Cnt = (Cnt-1)) {
				Text.add(loadString(StrList, Line, "Line", ""));
			}
		} finally {
			Text.setSorted(wasSorted);
		}
		// Leftover "Line" entries mean the stored count was smaller than the number of lines
		// written.
		if(PEDebug.isFSLdebug() && (isCorrectName(StrList, Line, "Line"))) {
			Utils_Console.logConsole_Internal("ERROR: Number of lines stored in string-list (text) does not match !!!");
		}
	}

	/**
	 * Writes the count first, which loadText needs in order to know how many "Line" entries
	 * follow.
	 */
	public static void saveText(@NonNull TStringList StrList, @NonNull String NAME, @NonNull TStringList Text) {
		int Ind = 0;
		saveInteger(StrList, NAME, Text.count());
		for(Ind = 0; Ind < Text.count(); Ind++) {
			saveString(StrList, "Line", Text.get(Ind));
		}
	}

	public static double loadReal(TStringList StrList, TLinePos Line, String NAME, double Default) {
		double Result = 0.0;
		try {
			if(!findNamedLine(StrList, Line, NAME, true)) {
				Result = Default;
			} else {
				if(NAME.length() == 0) {
					Result = Utils_Convert.strToReal(StrList.get(Line.L));
				} else {
					Result = Utils_Convert.strToReal(getNamedValue(NAME, StrList.get(Line.L)));
				}
				Line.L = (Line.L+1);
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result = Default;
		}
		return Result;
	}

	public static void saveReal(TStringList StrList, String NAME, double Value) {
		if(NAME.length() == 0) {
			StrList.append(Utils_Convert.realToStr0or12(Value));
		} else {
			StrList.append(NAME+'='+Utils_Convert.realToStr0or12(Value));
		}
	}

	/**
	 * Returns the zero-based index of the first item equal to Item, or -1. For BEG a ITM bc END,
	 * "a" gives 0 and "bc" gives 1. A list with no items, BEG END, holds one empty item, so ""
	 * gives 0.
	 */
	public static int findItemInList(String List, String Item) {
		int Result = -1; int StartItem = 0; int EndItem = 0;
		if(List.length() < 2) {
			return Result;
		}
		if(!(List.charAt(0) == LIST_BEG) || !(List.charAt(List.length()-1) == LIST_END)) {
			return Result;
		}
		for(EndItem = 1; true; ) {
			StartItem = (EndItem+1);
			Result = (Result + 1);
			do {
				EndItem = (EndItem + 1);
			} while(!(List.charAt(EndItem - 1) == LIST_END) && !(List.charAt(EndItem - 1) == LIST_ITM));
			if(SYSTEM.Copy(List, StartItem, EndItem - StartItem).contentEquals(Item)) {
				return Result;
			}
			if(!(List.charAt(EndItem - 1) == LIST_END)) {
				continue;
			}
			return -1;
		}
	}

	/**
	 * Walks backward so that deleting a blank character never shifts characters that are still to
	 * be visited. The separator test runs first, so a blank separator still becomes LIST_ITM. With
	 * separator ',' and RemoveSpaces set, "a, b" becomes BEG a ITM b END.
	 */
	public static String convertToList(String List, char SeparatedBy, boolean RemoveSpaces) {
		StringBuffer Result = new java.lang.StringBuffer(); int Ind = 0;
		if(List.length() > 0) {
			Result.setLength(0);
			Result.append(List);
			for(Ind = Result.length(); Ind > 0; Ind = (Ind - 1)) {
				if(Result.charAt(Ind - 1) == SeparatedBy) {
					Result.setCharAt(Ind - 1, LIST_ITM);
				} else {
					if(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Result.charAt(Ind - 1), 256)) {
						if(RemoveSpaces) {
							SYSTEM.Delete(Result, Ind, 1);
						}
					}
				}
			}
			// Text already starting with LIST_BEG is returned as it is. "[a,b]" has its brackets
			// swapped for the markers, and any other text is wrapped, including text that became
			// empty once blanks were removed.
			if(Result.length() == 0 || !(Result.charAt(0) == LIST_BEG)) {
				if(Result.length() != 0 && Result.charAt(0) == '[' && Result.charAt(Result.length()-1) == ']') {
					Result.setCharAt(0, LIST_BEG);
					Result.setCharAt(Result.length() - 1, LIST_END);
				} else {
					List = String.valueOf(LIST_BEG) + Result + LIST_END;
					Result.setLength(0);
					Result.append(List);
				}
			}
		} else {
			Result.setLength(0);
			Result.append(LIST_BEG);
			Result.append(LIST_END);
		}
		return Result.toString();
	}

	/**
	 * Lists with different counts differ at once. Otherwise lines are compared from last to first
	 * with case-sensitive equals, and two empty lists are equal.
	 */
	public static boolean compareStringLists(TStringList Str1, TStringList Str2) {
		assert Str1!=null;
		assert Str2!=null;
		int Line = Str1.count();
		if(!(Line == Str2.count())) {
			return false;
		}
		while (true) {
			if( (-- Line) < 0) return true;

			if(!(Str1.get(Line).equals(Str2.get(Line)))) {
				return false;
			}
		}
	}
	public static void initializeModule() {
		if(Utils_StrList_loaded) return;
		Utils_StrList_loaded = true;
		SYSTEM.InitArray(SAVE_BOOLEAN_AS_STR);

		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils_Mem.initializeModule();
		Utils_Console.initializeModule();
		Utils_System.initializeModule();
		SysUtils.initializeModule();
		Utils_Convert.initializeModule();
		Utils_Text.initializeModule();

		// Filled only after the dependency modules are initialized.
		SAVE_BOOLEAN_AS_STR[0] = "No";
		SAVE_BOOLEAN_AS_STR[1] = "Yes";
	}
}
