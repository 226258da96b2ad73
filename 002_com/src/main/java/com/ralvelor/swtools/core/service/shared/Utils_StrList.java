/*
 * Reads and writes a line-based settings format held in a TStringList: section headers of the form
 * [name], name=value lines, and comment lines starting with ';'. The save methods append lines to
 * the end of the list, while the load methods read at a TLinePos cursor whose field L is a 0-based
 * line index. loadString, loadMultiString, loadInteger, loadBoolean and loadReal find their line
 * through findNamedLine, which looks no further than the next line starting with '['. When no line
 * matches, they return the caller's default with the cursor unchanged; on success the cursor moves
 * past what was read. initializeModule must run before saveBoolean, since it fills the Yes/No
 * strings.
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

// UNIT Utils_StrList
public class Utils_StrList {
	

	static boolean					Utils_StrList_loaded	= false;

	public static final int				eslCASE_IGNORE			= 0;
	public static final int				eslCASE_IGNORE_HASH		= 1;
	public static final int				eslCASE_SENSITIVE		= 2;
	public static final int				eslNUMBERS				= 3;
	
	/**
	 * Item-list format used by findItemInList and convertToList: LIST_BEG, then items separated by
	 * LIST_ITM, then LIST_END.
	 */
	public static final char			LIST_BEG			= 0x01;
	public static final char			LIST_ITM			= 0x03;
	public static final char			LIST_END			= 0x02;

	public static final char StrListCommentLineChar = ';'; // ; is comment character

	/**
	 * Escape and line-continuation character in lines written by saveMultiString and read by
	 * loadMultiString.
	 */
	static final char					MULTI_STRING_SPEC_CHAR		= '\\';

	/**
	 * Text that saveBoolean writes, index 0 for false and 1 for true; it is filled only by
	 * initializeModule.
	 */
	static String[]						SAVE_BOOLEAN_AS_STR			= new String[2];


	// returns the value of a name=value pair, throws if the line does not start with name=
	public static @NonNull
	String getNamedValue( final @NonNull String name, final @NonNull String s)

	{

		String result = null;
		if (!s.startsWith(name+"=")) {
			throw (ExceptionDelphi.Create("Name of the field is not correct"));
		}

		// SYSTEM.Copy is 1-based: for name Size and s Size=12 it copies from position 6 for 7-4-1
		// = 2 characters, giving 12; a line of just name= gives an empty value.
		result = SYSTEM.Copy(s,name.length()+ 1 +1,s.length()-name.length()-1);

		return result;
	}

	/**
	 * Moves line.L past comment lines, and past empty lines too when allLines is true, stopping on
	 * the first other line. It throws "Line too big" when the cursor starts at or runs past the
	 * last line, so a list ending in skipped lines always makes it throw.
	 */
	public static void skipComments(TStringList strList, TLinePos line, boolean allLines)

	{
		String CurLine;
		int strListCount = strList.count();
		CurLine ="";

		while (true) {
			if (line.L>= strListCount) {
				throw (ExceptionDelphi.Create("Line too big"));
			}

			CurLine = strList.get(line.L);

			// An empty line is skipped only for allLines; any other line is skipped only when it
			// starts with the comment character.
			if (((CurLine.length() == 0) ? allLines : (CurLine.charAt(0) == StrListCommentLineChar))) {
				line.L++;
			} else {
				return;
			}
		}

	}

	/**
	 * An empty comment becomes an empty line, which skipComments passes over only when allLines is
	 * set.
	 */
	public static void saveComment(TStringList strList, String commentLine)

	{
		if (commentLine.length() == 0) {
			strList.append("");
		} else {
			strList.append(StrListCommentLineChar+commentLine);
		}
	}

	/**
	 * Checks, without moving the caller's cursor, whether the next line after comments starts with
	 * name=; empty lines are skipped only for a non-empty name. Any exception, such as
	 * skipComments reaching the end of the list, gives false.
	 */
	public static boolean isCorrectName(TStringList   strList, TLinePos line, String name)

	{
		boolean result = true;
		TLinePos LocLP = null;
		String CurLine;

		try {
			result = false;
			LocLP = new TLinePos();
			try {
				LocLP.L = line.L;
				skipComments(strList, LocLP, name.length() != 0);

				if (LocLP.L>= strList.count()) {
					return result;
				}

				CurLine = strList.get(LocLP.L);

				if ((CurLine.length() <= name.length())) {
					return result;
				}

				if (CurLine.startsWith(name+"=")) {
					result = true;
				}

			} finally {
				LocLP.Destroy();
			}
		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
		}

		return result;
	}

	/**
	 * Returns strList.getName for the next line after comments and empty lines, without moving the
	 * caller's cursor; "" results at the end of the list, on a section header, or when
	 * skipComments throws.
	 */
	public static String getCurrentName(TStringList strList, TLinePos line)

	{
		String result = null;
		TLinePos LocLP = null;

		result = "";
		try {
			LocLP = new TLinePos();
			try {
				LocLP.L = line.L;
				skipComments(strList, LocLP, true);

				if (LocLP.L>= strList.count()) {
					return result;
				}

				if (isCorrectSection(strList, LocLP)) {
					return result;
				}


				
				result = strList.getName(LocLP.L);
				
				

			} finally {
				LocLP.Destroy();
			}
		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
		}

		return result;
	}

	/**
	 * Scans forward through the current section: on a match the cursor is left on the matching
	 * line. When a '[' line or the end of the list comes first, the cursor is restored to its
	 * start and false is returned. With an empty name the first line reached counts as a match,
	 * and empty lines are then skipped only when nonEmptyValue is set, so loadString can read an
	 * empty line as its value.
	 */
	public static boolean findNamedLine(TStringList strList, TLinePos line, String name, boolean nonEmptyValue)

	{
		boolean result = false;
		String curLine; // string
		boolean skipEmptyLines;
		int strListCount;
		int origLine;

		result = false;
		curLine = "";
		skipEmptyLines = false;
		strListCount = strList.count();

		if (line.L>= strListCount) {
			return result;
		}

		origLine = line.L;

		while (true) {
			skipEmptyLines = (nonEmptyValue) || (name.length() != 0);

			try {
				// skipComments throws when only skipped lines remain before the end, which is
				// treated as not found.
				skipComments(strList, line, skipEmptyLines);
			} catch (Exception e) {
				line.L = origLine;
				return result;
			}

			if (line.L>= strListCount) {
				line.L = origLine;
				return result;
			}

			curLine = strList.get(line.L);

			// Any line starting with '[' ends the search, even one isCorrectSection would not
			// accept, so a value is never taken from the next section.
			if (curLine.length() != 0 && curLine.charAt(0) == '[') {
				line.L = origLine;
				return result;
			}

			if ((name.length() == 0) || isCorrectName(strList, line, name)) {
				result = true;
				return result;

			} else {
				line.L++;
			}

		}

	}

	/**
	 * True when the next line after comments and empty lines has at least two characters, starts
	 * with '[' and ends with ']'; the caller's cursor does not move, and the end of the list gives
	 * false.
	 */
	public static boolean isCorrectSection(TStringList strList, TLinePos line)

	{
		boolean result = true;
		String str;
		TLinePos locLP = null;

		try {
			result = false;

			locLP = new TLinePos();
			try {
				locLP.L= line.L;
				skipComments(strList, locLP, true);

				if (locLP.L>= strList.count()) {
					return result;
				}

				str = strList.get(locLP.L);

				if (!((str.length() >= 2) && (str.charAt(0)== '[') &&
						(str.charAt(str.length()-1)== ']'))) {
					return result;
				}

			}

			finally {
				locLP.Destroy();
			}

			result = true;

		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
		}

		return result;
	}

	/**
	 * Moves the cursor past every line up to and including the next header and returns the text
	 * inside its brackets; a header of fewer than three characters, such as [], is passed over. At
	 * the end of the list it returns "" with the cursor at the list's count.
	 */
	public static String loadSection(TStringList strList, TLinePos line)

	{
		String result = null; // string;

		result = "";
		try {
			while (true) {
				if (line.L>= strList.count()) {
					result = "";
					return result;
				}

				result = strList.get(line.L);

				line.L++;

				if ((result.length() > 2) && (result.charAt(0) == '[') &&
						(result.charAt(result.length()-1) == ']')) {
					break;
				}
			}

			String section;
			// Example: [Main] has length 6, so Copy from position 2 for 4 characters gives Main.
			section = SYSTEM.Copy(result,2,result.length()-2); // string;
			result = section;

		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
			result = "";
		}

		return result;
	}

	/**
	 * Finds the first line at or after the cursor that starts with '[' and accepts it only if it
	 * is exactly [name], moving the cursor to the line after it. Otherwise the cursor stays and
	 * false is returned, without looking at later sections.
	 */
	public static boolean loadCorrectSection(TStringList strList,TLinePos line, String name)

	{
		boolean result = false;
		int testLine;
		String curLine; // string

		result = false;
		testLine = 0;
		curLine = "";

		try {
			testLine = line.L;

			while (testLine < strList.count()) {
				curLine = strList.get(testLine);

				if ((curLine.length() != 0) && (curLine.charAt(0) == '[')) {
					break;
				}

				testLine++;
			}

			if ((testLine < strList.count()) && (curLine.contentEquals( "["+name+']'))) {
				line.L = testLine + 1;
				result = true;
			}

		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
		}

		return result;
	}

	/**
	 * An empty name writes nothing; emptyLine puts a blank line before the header.
	 */
	public static void saveSection(TStringList strList, String name, boolean emptyLine)

	{
		if (name.isEmpty()) {
			return;
		}

		if (emptyLine) {
			strList.append("");
		}

		strList.append("["+name+"]");
	}

	/**
	 * Returns the text after name=, or the whole line for an empty name, and moves the cursor one
	 * line down; when findNamedLine finds nothing, defaultValue is returned and the cursor stays.
	 */
	public static @NonNull
	String loadString(@NonNull TStringList strList, @NonNull TLinePos line, @NonNull String name,
			@NonNull String defaultValue)

	{
		String result = null; // string;

		result = "";
		try {
			if (!findNamedLine(strList, line, name, false)) {
				result = defaultValue;

			} else {
				if (name.length() == 0) {
					result = strList.get(line.L);
				} else {
					result = getNamedValue(name, strList.get(line.L));
				}

				line.L++;
			}

		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
			result = defaultValue;
		}

		return result;
	}

	/**
	 * A backslash at the very end of a line means "continued": it is removed, CRLF is added (not
	 * after a long line that saveMultiString cut, of more than 8190 characters), and the next line
	 * is read raw, without name=. Any other backslash is dropped and the character
	 * after it is kept literally. For example, the lines x\\y\ and z load as x\y CRLF z.
	 */
	public static String loadMultiString(TStringList strList, TLinePos line, String name, String defaultValue)

	{
		StringBuilder result = new StringBuilder(); // string;
		String curName; // string;
		StringBuffer lineStr; // string;
		int ind; // Longint;
		int lineLength; // Longint;
		boolean cont; // Boolean;

		curName = name;

		lineStr = new StringBuffer();

		try {
			if (!findNamedLine(strList, line, curName, false)) {
				result.setLength(0);
				result.append(defaultValue);

			} else {
				result.setLength(0);

				while (true) {
					// Only the first line carries name=; clearing curName makes every continuation
					// line be read whole.
					if (curName.length() != 0) {

						lineStr.setLength(0);
						lineStr.append(getNamedValue(curName, strList.get(line.L)));

						curName = "";

					} else {
						lineStr.setLength(0);
						lineStr.append(strList.get(line.L));
					}

					ind = 1;
					// Taken before any backslash is deleted, so the 8190 test below sees the line
					// as stored, where an escaped backslash counts as two characters.
					lineLength = lineStr.length();
					cont = false;

					while (ind <= lineStr.length()) {
						if (!(lineStr.charAt(ind - 1) == MULTI_STRING_SPEC_CHAR)) {
							ind++;
							continue;
						}

						// may be the end of line
						SYSTEM.Delete(lineStr,ind, 1);

						// A character follows the removed backslash, so ind steps past it and it
						// is kept even if it is another backslash.
						if (ind <= lineStr.length()) {
							ind++;
							continue;
						}

						// saveMultiString ends a line break's line at 8190 characters at most, while a
						// long line it cuts is longer and continues without a line break.
						if (lineLength <= 8190) {
							lineStr.append("\r\n");
						}
						cont = true;
						break;
					}

					result.append(lineStr);

					line.L++;

					// Reading stops at a line without a trailing backslash, or at the end of the
					// list even when the last line asked to continue.
					if (!((cont) && (line.L< strList.count()))) {
						break;
					}
				}
			}

		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
			result.setLength(0);
			result.append(defaultValue);
		}

		return result.toString();
	}

	/**
	 * Counterpart of loadString; an empty name writes the value as a bare line.
	 */
	public static void saveString(@NonNull TStringList strList, @NonNull String name, @NonNull String value)

	{
		if (name.length() == 0) {
			strList.append(value);
		} else {
			strList.append(name + "=" + value);
		}

	}

	/**
	 * Appends the buffer as one line, under curName while it is still set, then empties both, so
	 * later lines are written without a name. A nameless buffer shaped like [text] gets a leading
	 * space, so the stored line does not start with '[' and findNamedLine, loadSection and
	 * loadCorrectSection do not take it as a section header.
	 */
	static void saveMultiString_saveBuffer( @NonNull StringBuffer buffer,
			@NonNull StringBuffer curName, @NonNull TStringList strList)

	{

		if (curName.length() == 0 && buffer.length()!=0 && buffer.charAt(0) == '[' && buffer.charAt(buffer.length() -1)==  ']') {
			saveString(strList, UtilsText.safeToString(curName), " " + buffer);
		} else {
			saveString(strList, UtilsText.safeToString(curName), UtilsText.safeToString(buffer));
		}

		curName.setLength(0);
		buffer.setLength(0);
	}

	/**
	 * Writes value so that loadMultiString gives it back: a CR ends a line with a trailing
	 * backslash, LF is dropped and a backslash is doubled. For example, name N and value ab CR LF
	 * c\d give the lines N=ab\ and c\\d. An empty value becomes the single line name=.
	 */
	public static void saveMultiString( @NonNull TStringList strList,
			@NonNull String name, @NonNull String value)

	{
		StringBuffer buffer; // String;
		StringBuffer curName; // String;
		int actPos; // Integer;

		if (value.length() == 0) {
			saveString(strList, name, value);
			return;
		}

		buffer = new StringBuffer();
		curName = new StringBuffer();
		buffer.setLength(0);
		curName.setLength(0);
		curName.append(name);

		actPos = 1;

		while (actPos <= value.length()) {
			switch (value.charAt(actPos-1)) {
			// CR alone and CR LF both become one line break; a lone LF is dropped and does not
			// come back on load.
			case '\r': // 13
				buffer.append(MULTI_STRING_SPEC_CHAR);
				saveMultiString_saveBuffer(buffer, curName, strList);
				break;
			case '\n': // 10
				// ignore - do nothing
				break;
			// A NUL is never written; it is passed to DelphiSystem.assertTrue as a failed
			// condition.
			case 0: // 0
				DelphiSystem.assertTrue(false, "#0 not supported instring");
				break;
			case MULTI_STRING_SPEC_CHAR: // 92
				buffer.append(MULTI_STRING_SPEC_CHAR);
				buffer.append(MULTI_STRING_SPEC_CHAR);
				break;
			default:
				buffer.append(value.charAt(actPos-1));
				break;
			}

			// Checked after every character, so a cut line holds at least 8190 characters plus the
			// backslash. A line ended by CR holds at most 8190, since its buffer was below 8190
			// before the backslash; this is the split loadMultiString relies on.
			if (buffer.length()>= 8190) { // very long line
				buffer.append(MULTI_STRING_SPEC_CHAR);
				saveMultiString_saveBuffer(buffer, curName, strList);
			}

			actPos++;
		}

		// After a value ending in CR the buffer is empty here, so an empty line is written;
		// loadMultiString reads it as the continuation and the final line break comes back.
		saveMultiString_saveBuffer(buffer, curName, strList);
	}

	/**
	 * Empty lines are skipped even for an empty name. A nameless line ending in H or h is treated
	 * as hex: 1FH is passed to strToInt64 as $1F; named values get no suffix handling. If parsing
	 * throws, defaultValue is returned and the cursor stays, since line.L++ comes after the parse.
	 */
	public static long loadInteger(TStringList strList, TLinePos line, String name, long defaultValue)

	{
		long result = 0;
		String lineStr; // string;

		lineStr = "";
		try {
			if (!findNamedLine(strList, line, name, true)) {
				return defaultValue;
			}

			if (name.length() == 0) {
				lineStr = strList.get(line.L);
				if ((lineStr.length() != 0) &&
						("H".contentEquals(SysUtils.UpperCase(""+lineStr.charAt(lineStr.length() -1))))) {
					result = SysUtilsReplacement.strToInt64("$" + SYSTEM.Copy(lineStr,1,lineStr.length()-1));
				} else {
					result = SysUtilsReplacement.strToInt64(lineStr);
				}

			} else {
				result = SysUtilsReplacement.strToInt64(getNamedValue(name, strList.get(line.L)));
			}

			line.L++;
		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
			result = defaultValue;
		}

		return result;
	}

	public static void saveInteger(@NonNull TStringList strList,@NonNull String name, long value)

	{
		if (name.isEmpty()) {
			strList.append(""+value);
		} else {
			strList.append(name+'=' + value);
		}
	}

	/**
	 * Accepts Yes or No in any case, and 1 or 0; named values are trimmed first, nameless lines
	 * are not. Only an accepted value moves the cursor. Other text returns false, not
	 * defaultValue, and leaves the cursor on the line; in PEDebug.isFSLdebug mode the exception is
	 * caught below and defaultValue is returned.
	 */
	public static boolean loadBoolean(TStringList strList, TLinePos line, String name, boolean defaultValue)

	{
		boolean result = false;
		String str;

		str = "";
		try {
			if (!findNamedLine(strList, line, name, true)) {
				result = defaultValue;
				return result;
			}

			if (name.length() == 0) {
				str = strList.get(line.L);
			} else {
				str = getNamedValue(name,  strList.get(line.L)).trim();
			}

			result = str.equalsIgnoreCase("YES")||"1".contentEquals(str);

			if (result || str.equalsIgnoreCase("NO")||"0".contentEquals(str)) {
				line.L++;
				return result;
			} else {
				if (PEDebug.isFSLdebug()) {
					throw (ExceptionDelphi.Create(
							"Error in boolean value, \"Yes\" or \"No\" expected, line " + line.L));
				} else {
					return result;
				}

			}

		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
			result = defaultValue;
		}

		return result;
	}

	/**
	 * Writes Yes or No from SAVE_BOOLEAN_AS_STR, so initializeModule must have run first.
	 */
	public static void saveBoolean(TStringList strList,String name, boolean value)

	{
		if (name.length() == 0) {
			strList.append(SAVE_BOOLEAN_AS_STR[((value) ? 1 : 0)]);
		} else {
			strList.append(name+'=' + SAVE_BOOLEAN_AS_STR[((value) ? 1 : 0)]);
		}
	}

	/**
	 * Clears text, reads the count stored under name, then adds up to that many Line= values in
	 * order, stopping early when the next entry is not a Line= line. The sorted flag is off for
	 * the adds and is restored in finally even if loading throws.
	 */
	public static void loadText(@NonNull TStringList strList,
			@NonNull TLinePos line, @NonNull String name, @NonNull TStringList text)
	{
		long Cnt;
		boolean wasSorted;

		text.clear();
		wasSorted = text.getSorted();
		try {
			text.setSorted(false);

			Cnt = loadInteger(strList, line, name, 0);
			while ((Cnt >0) && isCorrectName(strList,line,"Line")) {
				text.add(loadString(strList,line,"Line",""));
				Cnt--;
			}
		} finally {
			text.setSorted(wasSorted);
		}


		// A Line= entry left after the count is used up means the stored count was too small; this
		// is only logged in debug mode.
		if (PEDebug.isFSLdebug() && isCorrectName(strList,line,"Line")) {
				Utils_Console.logConsole_Internal("ERROR: Number of lines stored in string-list (text) does not match !!!");
		}
	}

	/**
	 * For example, name Notes and lines a, b write Notes=2, Line=a, Line=b, the layout loadText
	 * expects.
	 */
	public static void saveText(@NonNull TStringList strList,@NonNull String name, @NonNull TStringList text)

	{
		int ind;

		saveInteger(strList,name,text.count());

		for (ind = 0; ind < text.count(); ind++) {
			saveString(strList,"Line",text.get(ind));
		}
	}

	/**
	 * Same search and cursor rules as loadInteger; Utils_Convert.strToReal parses, and a failure
	 * gives defaultValue.
	 */
	public static double loadReal(TStringList strList, TLinePos line, String name, double defaultValue)

	{
		double result = 0.0;

		try {
			if (!findNamedLine(strList, line, name, true)) {
				result = defaultValue;
			} else {
				if (name.length() == 0) {
					result = Utils_Convert.strToReal((strList.get(line.L)));

				} else {
					result = Utils_Convert.strToReal(getNamedValue(name,  (strList.get(line.L))));
				}

				line.L++;
			}

		} catch (Exception ex) {
			PEDebug.printStackTraceForDebug(ex);
			result = defaultValue;
		}

		return result;
	}

	public static void saveReal(TStringList strList,String name, double value)

	{
		if (name.length() == 0) {
			strList.append(Utils_Convert.realToStr0or12(value));
		} else {
			strList.append(name+'=' + Utils_Convert.realToStr0or12(value));
		}
	}

	public static int findItemInList(String list,String item)
	// Looks for 'item' in 'list'
	// returns zero base index of item in list
	// returns -1 if item was not found in list
	{
		int findItemInList = 0;
		int endItem = 0;
		int startItem = 0;

		findItemInList = -1;

		// A list shorter than two characters cannot hold both end marks.
		if (list.length() < 2) {
			return findItemInList; // empty list
		}

		if (list.charAt(0) != LIST_BEG || list.charAt(list.length() - 1) != LIST_END) {
			return findItemInList; // illegal list format
		}

		// Positions are 1-based and endItem starts on LIST_BEG. For LIST_BEG a LIST_ITM b LIST_END
		// and item b, the first pass copies a from position 2, and the second copies b from
		// position 4 and returns 1. In LIST_BEG LIST_END the single item is "", so an empty item
		// is found at index 0.
		endItem = 1;

		while (true) {
			startItem = endItem + 1;
			findItemInList++;

			do {
				endItem++;
			} while (!((list.charAt(endItem-1) == LIST_END) || (list.charAt(endItem-1) == LIST_ITM)));
			if (SYSTEM.Copy(list,startItem ,endItem-startItem).contentEquals(item)) {
				return findItemInList;
			}

			if (list.charAt(endItem-1) == LIST_END) {
				break;
			}

		}

		return -1;
	}

	public static String convertToList(String list,char separatedBy,boolean removeSpaces)
	// Replaces 'separatedBy' mark with Item mark
	// if needed adds Begin and End mark to te beginning and the end of the string
	{
		StringBuffer result = new StringBuffer();// as String
		int ind;
		String wrapped;

		if (list.length() > 0) {
			result.setLength(0);
			result.append(list);

			// Walking from the end means a deleted blank shifts only characters already handled.
			// The separator test comes first, so a separator that is also a blank becomes LIST_ITM
			// rather than being removed.
			for (ind = result.length(); ind>0; ind--) {
				if (result.charAt(ind - 1) == separatedBy) {
					result.setCharAt(ind - 1,LIST_ITM);
				} else if ((SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,result.charAt(ind - 1), 256)) && removeSpaces) {
					SYSTEM.Delete(result, ind, 1);
				}
			}

			// A result already starting with LIST_BEG is kept as is; text in [ ] has its brackets
			// swapped for the marks, and anything else is wrapped. Example: a, b with ',' and
			// removeSpaces gives LIST_BEG a LIST_ITM b LIST_END; if removing blanks leaves
			// nothing, the result is LIST_BEG LIST_END.
			if (result.length() == 0 || result.charAt(0) != LIST_BEG) {
				if (result.length() != 0 && result.charAt(0) == '[' && result.charAt(result.length() -1) == ']') {
					result.setCharAt(0, LIST_BEG);
					result.setCharAt(result.length() -1, LIST_END);
				} else {
					wrapped = ""+LIST_BEG + result + LIST_END;
					result.setLength(0);
					result.append(wrapped);
				}
			}

		} else {
			// empty list
			result.setLength(0);
			result.append(LIST_BEG);
			result.append(LIST_END);
		}

		return result.toString();
	}


	public static boolean compareStringLists(TStringList str1,TStringList str2)
	// Compares contents of two string lists
	// returns true if both string lists have the identical content
	{
		assert (str1 != null);
		assert (str2 != null);

		int line = str1.count();
		if (line != str2.count()) {
			return false;
		}

		// Lines are compared case-sensitively from last to first; two empty lists are equal.
		while (true) {
			if (--line < 0) {
				return true;
			}
			
			if (!(str1.get(line).equals(str2.get(line)))){
				return false;
			}
		}
	}

	public static void initializeModule() {

		if (Utils_StrList_loaded) {
			return;
		}
		// Set before the dependent modules are initialized: Utils_Text.initializeModule calls back
		// into this method, and the flag makes that call return at once.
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

		SAVE_BOOLEAN_AS_STR[0] = "No";
		SAVE_BOOLEAN_AS_STR[1] = "Yes";

	}

}
