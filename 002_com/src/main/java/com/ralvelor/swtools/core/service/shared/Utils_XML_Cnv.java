/*
 * Converts text between plain, XML-escaped and HTML forms, using two entity tables and three
 * 256-bit character sets that initializeModule fills and the conversion methods read. toXMLformat
 * escapes text for XML by editing a buffer from its end backwards. removeHtmlTagsGetResult turns a
 * simple HTML fragment into plain text with light markup and reports through two flag holders
 * whether HTML was found or was malformed. textToAmpersand escapes the characters marked for
 * encoding, and fixTextForHtml uses both HTML methods to prepare text for display as HTML.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class Utils_XML_Cnv {

	/**
	 * Set on the first call of initializeModule, so later calls return at once.
	 */
	static boolean Utils_XML_Cnv_loaded = false;

	@NonNull public static final String XML_VERSION_PREFIX = "<?xml version=\"";
	@NonNull public static final String XML_VERSION_1_0_PREFIX = "<?xml version=\"1.0\"";
	@NonNull public static final String XML_VERSION_1_0_UTF8 = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

	/**
	 * Highest index, not the count: the table holds this value plus one entries (indices 0 to 4),
	 * and the loops run up to it inclusive.
	 */
	public final static int NUM_OF_XML_AMPRSAND_ENTITIES = 4;

	/**
	 * Each entry pairs a character (TxtSequence) with its entity name (AmprsandId), which includes
	 * the trailing ';' but not the '&'.
	 */
	public static TAmprsandEntity [] XML_AMPRSAND_ENTITIES = new TAmprsandEntity[NUM_OF_XML_AMPRSAND_ENTITIES + 1];

	/**
	 * Highest index again, so there are 23 entries (0 to 22); several characters appear twice,
	 * with a named form and a numeric form, and only entries with ConvertToHtml set are used when
	 * encoding.
	 */
	static final int NUM_OF_HTML_AMPRSAND_ENTITIES = 22;
	static TAmprsandEntity [] HTML_AMPRSAND_ENTITIES = new TAmprsandEntity[NUM_OF_HTML_AMPRSAND_ENTITIES + 1];


	/**
	 * One bit per character code 0 to 255 in 32 bytes; it holds letters, digits, space and most
	 * ASCII punctuation, but not '&', '<', '>', the two quotes, '`', '~' or control characters.
	 */
	static byte [] C_XML_KNOWN_CHARS = new byte[32];    //known characters in xml, no need to set in amprsand format

	/**
	 * Same layout, holding only ASCII letters and digits.
	 */
	static byte [] C_URL_KNOWN_CHARS = new byte[32];
	/**
	 * Same layout, holding space, tab, line feed and carriage return.
	 */
	static byte [] C_XML_SPACES = new byte[32];


	//replaces unknown xml characters to amprsand format (e.g. "<" to "&lt;")
	public static @NonNull String toXMLformat(@NonNull String /*IN*/ value) {

		StringBuffer result = new StringBuffer();

		int pos;
		int i;
		boolean foundAbbr = false;
		char curChar = 0;

		result.setLength(0);
		// The buffer is edited in place from the last character back to the first, so text
		// inserted after pos is never revisited and the positions still to be checked do not move.
		result.append(value);
		pos = result.length();
		while (pos >= 1) {
			curChar = result.charAt(pos - 1);
			// Carriage returns are dropped, so a CRLF line end leaves only the line feed, which is
			// then escaped numerically.
			if (curChar == '\r') {
				SYSTEM.Delete(result, pos, 1);
			}
			else if (!SYSTEM.TestBit(C_XML_KNOWN_CHARS, curChar, 256)) {
				foundAbbr = false;
				// An '&' in the input matches entry 0 and becomes "&amp;"; the two quote
				// characters become "&apos;" and "&quot;".
				for (i = 0; i <= NUM_OF_XML_AMPRSAND_ENTITIES; i++) {
					if (XML_AMPRSAND_ENTITIES[i].TxtSequence.equalsIgnoreCase(String.valueOf(curChar))) {
						// The entity name is inserted after the current character, which is then
						// overwritten with '&'. For example, "<" becomes "&lt;".
						SYSTEM.Insert(XML_AMPRSAND_ENTITIES[i].AmprsandId, result, pos + 1);
						result.setCharAt(pos - 1, '&');
						foundAbbr = true;
						break;
					}
				}
				if (!foundAbbr) {
					// Characters with no named entity become a numeric reference. For example, a
					// line feed (code 10, absent from the known set) becomes "&#10;".
					int codePoint = curChar;
					// When the low half of a surrogate pair is found, it is deleted and pos steps
					// back onto the high half, which is then overwritten with '&'; for example,
					// U+1F600 becomes "&#128512;".
					if (Character.isLowSurrogate(curChar) && pos >= 2 && Character.isHighSurrogate(result.charAt(pos - 2))) {
						// a surrogate pair becomes one reference for its code point
						codePoint = Character.toCodePoint(result.charAt(pos - 2), curChar);
						result.deleteCharAt(pos - 1);
						pos--;
					}
					SYSTEM.Insert("#" + String.valueOf(codePoint) + ";", result, pos + 1);
					result.setCharAt(pos - 1, '&');
				}
			}
			pos--;
		}

		return UtilsText.safeToString(result);
	}



	public static @NonNull String removeHtmlTagsGetResult (@NonNull String text, @NonNull SYSTEM_PBOOLEAN containsHtmlCode, @NonNull SYSTEM_PBOOLEAN containsHtmlError) {

		StringBuffer result = new StringBuffer();
		StringBuilder lineStr = new StringBuilder();
		StringBuilder tagStrBldr = new StringBuilder();

		// Positions are 1-based, as the Copy call below expects; reading one past the end gives
		// char 0, which the switch handles as end of input.
		int curPos = 1;
		int toTextInd = 0;
		boolean breakInCase = false;
		boolean inTag = false;
		// Nesting depth of ul/ol tags; list items are indented by two spaces per level.
		int listIndent = 0;
		int ind = 0;
		String tagStr;
		char curChar = 0;

		containsHtmlCode.val = false;
		containsHtmlError.val = false;

		// Empty input returns an empty string with both flags false.
		if (text.length() == 0) {
			return UtilsText.safeToString(result);
		}


		try {

			while (true) {          //'break' inside the switch only leaves the switch, so breakInCase ends the loop

				// A NUL character inside the text is also read as 0, so processing ends there as
				// if the input had ended.
				if (curPos > text.length()) {
					curChar = 0;
				}
				else {
					curChar = text.charAt(curPos - 1);
				}


				breakInCase = false;

				switch (curChar) {
					// Tab, space, line feed, backspace and carriage return collapse into one space
					// in whichever buffer is active and never start a buffer, so "<  b>" still
					// reads as tag "b".
					case 9:
					case 32:
					case 10:
					case 8:
					case 13:
						if (inTag) {
							if ((tagStrBldr.length() != 0) && (tagStrBldr.charAt(tagStrBldr.length() - 1) != ' ')) {
								tagStrBldr.append(' ');
							}
						}
						else {
							if ((lineStr.length() != 0) && (lineStr.charAt(lineStr.length() - 1) != ' ')) {
								lineStr.append(' ');
							}
						}
						break;
					case 38:
						toTextInd = -1;
						ind = NUM_OF_HTML_AMPRSAND_ENTITIES;

						// The scan runs from the top index down, so for "&#34;" entry 15 matches
						// and yields '"'.
						while (ind >= 0) {
							// AmprsandId includes the ';', so a match consumes the whole
							// reference: curPos lands on the ';' and the increment at the loop's
							// end moves past it.
							if (SYSTEM.Copy(text, curPos + 1, HTML_AMPRSAND_ENTITIES[ind].AmprsandId.length()).equals(
								HTML_AMPRSAND_ENTITIES[ind].AmprsandId)) {
								curPos += HTML_AMPRSAND_ENTITIES[ind].AmprsandId.length();
								toTextInd = ind;
								containsHtmlCode.val = true;
								break;
							}
							ind--;
						}

						// An '&' that starts no known reference is kept as a literal '&' and does
						// not by itself mark the text as HTML.
						if (toTextInd >= 0) {

							if (inTag) {
								tagStrBldr.append((HTML_AMPRSAND_ENTITIES[toTextInd].TxtSequence));
							}
							else {
								lineStr.append((HTML_AMPRSAND_ENTITIES[toTextInd].TxtSequence));
							}
						}
						else if (inTag) {
							tagStrBldr.append(curChar);
						}
						else {
							lineStr.append(curChar);
						}
						break;
					case 60:
						// A second '<' before '>', or a '>' outside a tag, is malformed: the error
						// flag is set, the HTML flag is cleared and the loop ends, so the input
						// text is returned.
						if (inTag) {
							containsHtmlError.val = true;
							containsHtmlCode.val = false;
							breakInCase = true;
						}
						else {
							inTag = true;
						}
						break;
					case 62:
						if (!inTag) {
							containsHtmlError.val = true;
							containsHtmlCode.val = false;
							breakInCase = true;
						}
						else {
							inTag = false;
							tagStr = tagStrBldr.toString();

							// Tag text is compared whole, ignoring case, so attributes make it
							// differ; only "b ..." and "a href=..." are matched by prefix.
							if (tagStr.equalsIgnoreCase("br") || tagStr.equalsIgnoreCase("br/") || tagStr.equalsIgnoreCase("br /") || tagStr.equalsIgnoreCase("p") || tagStr.equalsIgnoreCase("p/")) {
								// A line break flushes the current line with CRLF; for example,
								// "x<br>y" gives "x", CRLF, "y".
								result.append(lineStr);
								result.append("\r\n");
								lineStr.setLength(0);
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("ul") || tagStr.equalsIgnoreCase("ol")) {
								listIndent++;
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("/ul") || tagStr.equalsIgnoreCase("/ol")) {
								if (listIndent > 0) {
									listIndent--;
								}
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("li")) {
								// Inside one <ul>, "<li>a<li>b" builds "  - a", CRLF, "  - b"; a
								// pending line that is a single space is discarded instead of
								// flushed.
								if ((lineStr.length() != 0) && !(" ".contentEquals(lineStr))) {
									result.append(lineStr);
									result.append("\r\n");
								}
								lineStr.setLength(0);
								for (ind = 1; ind <= listIndent; ind++) {
									lineStr.append("  ");
								}
								lineStr.append("- ");
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("sub")) {
								lineStr.append("_[");
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("sup")) {
								lineStr.append("^[");
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("/sub") || tagStr.equalsIgnoreCase("/sup")) {
								lineStr.append(']');
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("u") || tagStr.equalsIgnoreCase("/u")) {
								lineStr.append('_');
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("i")) {
								lineStr.append("_/");
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("/i")) {
								lineStr.append("/_");
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("tt") || tagStr.equalsIgnoreCase("b") || Utils_Text.beginsWith_CaseInsens(tagStrBldr.toString(), "b ")) {
								lineStr.append('[');
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("/tt") || tagStr.equalsIgnoreCase("/b")) {
								lineStr.append(']');
								containsHtmlCode.val = true;
							}
							else if (Utils_Text.beginsWith_CaseInsens(tagStrBldr.toString(), "a href=")) {
								lineStr.append('<');
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("/a")) {
								lineStr.append('>');
								containsHtmlCode.val = true;
							}
							else if (tagStr.equalsIgnoreCase("small") || tagStr.equalsIgnoreCase("/small")) {
								containsHtmlCode.val = true;
							}
							else {
								// Any other tag is removed without trace but still counts as HTML.
								containsHtmlCode.val = true;
							}

							tagStrBldr.setLength(0);

						}
						break;
					case 0:
						// Input that ends inside a tag is malformed: the partial tag text joins
						// the line, but because the HTML flag is cleared the input text is
						// returned instead.
						if (tagStrBldr.length() != 0) {
							containsHtmlError.val = true;
							containsHtmlCode.val = false;
							lineStr.append(tagStrBldr);
						}
						if (lineStr.length() != 0) {
							result.append(lineStr);
						}
						else {
							// With no pending line text, a trailing CRLF left by a final br or p
							// is removed; the 1-based Delete at length minus one takes the last
							// two characters.
							if ((result.length() > 1) && (result.charAt(result.length() - 1) == '\n')) {
								SYSTEM.Delete(result, result.length() - 1, 2);
							}
						}
						// Trailing spaces are trimmed one at a time from the end of the result.
						while ((result.length() > 0) && (result.charAt(result.length() - 1) == ' ')) {
							SYSTEM.Delete(result, result.length(), 1);
						}


						// Only a result that contains HTML is returned from here; otherwise the
						// loop ends and the input is returned below.
						if (containsHtmlCode.val) {
							return Utils_Text.removeBackSlashN(UtilsText.safeToString(result));
						}
						else {
							breakInCase = true;
						}
						break;
					default:
						if (inTag) {
							tagStrBldr.append(curChar);
						}
						else {
							lineStr.append(curChar);
						}
						break;

				}

				if (breakInCase) {
					break;
				}

				curPos++;
			}

		}
		catch (Exception e) {
			// Any exception during the scan counts as malformed input.
			PEDebug.printStackTraceForDebug(e);
			containsHtmlError.val = true;
			containsHtmlCode.val = false;
		}


		// Covers the no-HTML, malformed and exception cases alike: the input text is returned
		// unchanged.
		if (!containsHtmlCode.val) {
			result.setLength(0);
			result.append(text);
		}

		return UtilsText.safeToString(result);


	}


	//converts the characters of entities marked for html conversion into html entities
	public static @NonNull String textToAmpersand(@NonNull String text) {
		String result = text;
		// Entry 0 ('&') must stay first, so the '&' of later entities is not escaped again. For
		// example, "a<b&c" gives "a&amp;b..." order-free: "a&lt;b&amp;c".
		for (int i = 0; i <= NUM_OF_HTML_AMPRSAND_ENTITIES; i++) {
			// Only entries 0, 2, 4, 14, 19, 21 and 22 have ConvertToHtml set, so only '&', '<',
			// '>', '"', '±', '|' and the apostrophe are escaped; for example, "it's" becomes
			// "it&apos;s".
			if (HTML_AMPRSAND_ENTITIES[i].ConvertToHtml) {
				result = Utils_Text.stringReplaceAll(result,HTML_AMPRSAND_ENTITIES[i].TxtSequence, new StringBuilder("&").append(HTML_AMPRSAND_ENTITIES[i].AmprsandId).toString());
			}
		}
		return result;

	}



	public static @NonNull String fixTextForHtml (@NonNull String text, boolean onlyIfNoHtmlTags ) {

		String result = text;

		// Text with a recognised tag or entity is returned as it is; text the parser rejects
		// counts as plain, so "a > b" is escaped to "a &gt; b".
		if (onlyIfNoHtmlTags) {
			SYSTEM_PBOOLEAN containsHtml = new SYSTEM_PBOOLEAN(false);
			// Only the HTML flag is used here, and the error flag is discarded.
			removeHtmlTagsGetResult(text, containsHtml, new SYSTEM_PBOOLEAN(false));
			if (containsHtml.val) {
				return result;
			}
		}

		// Escaping runs before line breaks become "<br />", so the tags inserted here are not
		// escaped themselves.
		result = textToAmpersand(result);
		result = Utils_Text.stringReplaceAll(result, Utils_Text.CRLF,"<br />");
		result = Utils_Text.stringReplaceAll(result, Utils_Text.CR_STR,"<br />");
		result = Utils_Text.stringReplaceAll(result,"|", "&#124;");

		return result;

	}


	public static void initializeModule() {
		if (Utils_XML_Cnv_loaded) {
			return;
		}
		// The flag is set before the calls below, so a call that comes back here during them
		// returns at once instead of starting again.
		Utils_XML_Cnv_loaded = true;


		//load/initialize used modules

		SYSTEM.InitArray(XML_AMPRSAND_ENTITIES);
		// The tables are prepared before their entries' fields are assigned below.
		SYSTEM.InitArray(HTML_AMPRSAND_ENTITIES);

		SYSTEM.initializeModule();
		SysUtils.initializeModule();
		Classes.initializeModule();
		Utils_Convert.initializeModule();
		PEtypes.initializeModule();
		Utils_Text.initializeModule();
		Utils_System.initializeModule();

		//initialize xml amprsand entities

		XML_AMPRSAND_ENTITIES[0].TxtSequence = "&";
		XML_AMPRSAND_ENTITIES[0].AmprsandId = "amp;";
		XML_AMPRSAND_ENTITIES[1].TxtSequence = "<";
		XML_AMPRSAND_ENTITIES[1].AmprsandId = "lt;";
		XML_AMPRSAND_ENTITIES[2].TxtSequence = ">";
		XML_AMPRSAND_ENTITIES[2].AmprsandId = "gt;";
		XML_AMPRSAND_ENTITIES[3].TxtSequence = "'";
		XML_AMPRSAND_ENTITIES[3].AmprsandId = "apos;";
		XML_AMPRSAND_ENTITIES[4].TxtSequence = "\"";
		XML_AMPRSAND_ENTITIES[4].AmprsandId = "quot;";

		//initialize html amprsand entities

		//TxtSequence, AmprsandId, ConvertToHtml
		HTML_AMPRSAND_ENTITIES[0].TxtSequence = "&";
		// Decoding scans this table from the highest index down, and encoding walks it from index
		// 0 up, so '&' at index 0 is escaped before any later entry adds an '&'.
		HTML_AMPRSAND_ENTITIES[0].AmprsandId = "amp;";
		HTML_AMPRSAND_ENTITIES[0].ConvertToHtml = true;
		HTML_AMPRSAND_ENTITIES[1].TxtSequence = "&";
		HTML_AMPRSAND_ENTITIES[1].AmprsandId = "#38;";
		HTML_AMPRSAND_ENTITIES[1].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[2].TxtSequence = "<";
		HTML_AMPRSAND_ENTITIES[2].AmprsandId = "lt;";
		HTML_AMPRSAND_ENTITIES[2].ConvertToHtml = true;
		HTML_AMPRSAND_ENTITIES[3].TxtSequence = "<";
		HTML_AMPRSAND_ENTITIES[3].AmprsandId = "#60;";
		HTML_AMPRSAND_ENTITIES[3].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[4].TxtSequence = ">";
		HTML_AMPRSAND_ENTITIES[4].AmprsandId = "gt;";
		HTML_AMPRSAND_ENTITIES[4].ConvertToHtml = true;
		HTML_AMPRSAND_ENTITIES[5].TxtSequence = ">";
		HTML_AMPRSAND_ENTITIES[5].AmprsandId = "#62;";
		HTML_AMPRSAND_ENTITIES[5].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[6].TxtSequence = "~";
		HTML_AMPRSAND_ENTITIES[6].AmprsandId = "tilde;";
		HTML_AMPRSAND_ENTITIES[6].ConvertToHtml = false;
		HTML_AMPRSAND_ENTITIES[7].TxtSequence = "~";
		HTML_AMPRSAND_ENTITIES[7].AmprsandId = "#732;";
		HTML_AMPRSAND_ENTITIES[7].ConvertToHtml = false;

		// Entries 8 to 13 decode spacing entities to spaces ("ensp" to two spaces, the others to
		// one), and none of them is used for encoding.
		HTML_AMPRSAND_ENTITIES[8].TxtSequence = "  ";
		HTML_AMPRSAND_ENTITIES[8].AmprsandId = "ensp;";
		HTML_AMPRSAND_ENTITIES[8].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[9].TxtSequence = "  ";
		HTML_AMPRSAND_ENTITIES[9].AmprsandId = "#8194;";
		HTML_AMPRSAND_ENTITIES[9].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[10].TxtSequence = " ";
		HTML_AMPRSAND_ENTITIES[10].AmprsandId = "thinsp;";
		HTML_AMPRSAND_ENTITIES[10].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[11].TxtSequence = " ";
		HTML_AMPRSAND_ENTITIES[11].AmprsandId = "#8201;";
		HTML_AMPRSAND_ENTITIES[11].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[12].TxtSequence = " ";
		HTML_AMPRSAND_ENTITIES[12].AmprsandId = "nbsp;";
		HTML_AMPRSAND_ENTITIES[12].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[13].TxtSequence = " ";
		HTML_AMPRSAND_ENTITIES[13].AmprsandId = "#160;";
		HTML_AMPRSAND_ENTITIES[13].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[14].TxtSequence = "\"";
		HTML_AMPRSAND_ENTITIES[14].AmprsandId = "quot;";
		HTML_AMPRSAND_ENTITIES[14].ConvertToHtml = true;
		HTML_AMPRSAND_ENTITIES[15].TxtSequence = "\"";
		HTML_AMPRSAND_ENTITIES[15].AmprsandId = "#34;";
		HTML_AMPRSAND_ENTITIES[15].ConvertToHtml = false;

		// Entries 16 to 18 decode to plain ASCII text, "u" and "(c)", and are never used for
		// encoding.
		HTML_AMPRSAND_ENTITIES[16].TxtSequence = "u";
		HTML_AMPRSAND_ENTITIES[16].AmprsandId = "micro;";
		HTML_AMPRSAND_ENTITIES[16].ConvertToHtml = false;
		HTML_AMPRSAND_ENTITIES[17].TxtSequence = "u";
		HTML_AMPRSAND_ENTITIES[17].AmprsandId = "#181;";
		HTML_AMPRSAND_ENTITIES[17].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[18].TxtSequence = "(c)";
		HTML_AMPRSAND_ENTITIES[18].AmprsandId = "copy;";
		HTML_AMPRSAND_ENTITIES[18].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[19].TxtSequence = "\u00b1";
		HTML_AMPRSAND_ENTITIES[19].AmprsandId = "plusmn;";
		HTML_AMPRSAND_ENTITIES[19].ConvertToHtml = true;
		HTML_AMPRSAND_ENTITIES[20].TxtSequence = "\u00b1";
		HTML_AMPRSAND_ENTITIES[20].AmprsandId = "#177;";
		HTML_AMPRSAND_ENTITIES[20].ConvertToHtml = false;

		HTML_AMPRSAND_ENTITIES[21].TxtSequence = "|";
		HTML_AMPRSAND_ENTITIES[21].AmprsandId = "#124;";
		HTML_AMPRSAND_ENTITIES[21].ConvertToHtml = true;

		HTML_AMPRSAND_ENTITIES[22].TxtSequence = "'";
		HTML_AMPRSAND_ENTITIES[22].AmprsandId = "apos;";
		HTML_AMPRSAND_ENTITIES[22].ConvertToHtml = true;



		// The set is built in a new 32-byte array, with Set2 adding a range of codes and Set1
		// adding a single code: digits 48-57, space 32, letters 97-122 and 65-90, then each
		// punctuation code listed; the result is copied into C_XML_KNOWN_CHARS.
		System.arraycopy(
				SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
						SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
								SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set2(new byte[32], 48, 57), 32), 97, 122), 65, 90),
								46),
								44),
								95),
								61),
								43),
								45),
								42),
								33),
								63),
								64),
								35),
								36),
								37),
								94),
								40),
								41),
								91),
								93),
								123),
								125),
								124),
								58),
								59),
								92),
								47),
								0,
								C_XML_KNOWN_CHARS, 0, 32);

		// The URL set gets only the three alphanumeric ranges.
		System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 48, 57), 97, 122), 65, 90), 0, C_URL_KNOWN_CHARS, 0, 32);

		// The space set gets codes 32, 9, 10 and 13.
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 32), 9), 10), 13), 0, C_XML_SPACES, 0, 32);



	}
}
