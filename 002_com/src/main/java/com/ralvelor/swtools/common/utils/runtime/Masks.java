package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Provides mask related functionalities.
 */
public class Masks 
{
	/** Private enum for internal state machine usage */
	private enum States{OUTSIDE_SET, INSIDE_SET};


	/**
	 * Check that the string to match matches a Delphi like mask.
	 * The mask definition is the following:
	 * <ul>
	 * <li> ? = any single characters
	 * <li> * = zero or more characters
	 * <li> [ <i>&lt;chars&gt;</i> ] = characters set (e.g. [abcd]
	 * <li> [ <i>&lt;char&gt;</i> - <i>&lt;char&gt;</i> ] = characters range (e.g. [0-9])
	 * <li> [ ! <i>&lt;set&gt;</i> ] = characters NOT belonging to a set (e.g. [!HEX])
	 * </ul>
	 *
	 * @param stringToMatch -- string that has to match the mask.
	 * @param delphiMask -- mask that has to be used for the matching.
	 * @return true if the string matches the mask, else false.
	 */
	public static boolean MatchesMask(String stringToMatch, String delphiMask) {
		// The mask is compiled again on every call, and an invalid mask throws
		// PatternSyntaxException. matches() requires the whole string to fit, so "a*" matches
		// "abc" but "b" does not.
		Pattern pattern = convertDelphiMaskToPattern(delphiMask);
		return pattern.matcher(stringToMatch).matches();
	}

	/**
	 * Converts the Delphi mask to a Java Pattern object with proper
	 * escaping of the regular expressions characters etc.
	 */
	public static Pattern convertDelphiMaskToPattern(String delphiMask) {
		StringBuilder patternStr = new StringBuilder();
		States state = States.OUTSIDE_SET;
		for (int pos = 0; pos < delphiMask.length(); pos++) {
			char delphiChar = delphiMask.charAt(pos);
			switch (state) {
				case OUTSIDE_SET:
					switch (delphiChar) {
						case '?':
							patternStr.append('.');
							break;
						case '*':
							patternStr.append(".*");
							break;
						case '[':
							// "[!" opens a negated set. pos++ consumes the '!' so it is not added
							// as a set member.
							if (pos + 1 < delphiMask.length() && delphiMask.charAt(pos + 1) == '!') {
								patternStr.append("[^");
								pos++;
							} else if (pos + 1 < delphiMask.length() && delphiMask.charAt(pos + 1) == ']') {
								// Disallow empty sets in the mask, because Pattern.compile() throws an exception
								// for those cases.
								throw new PatternSyntaxException("Invalid set specifier", delphiMask, pos);
							} else {
								patternStr.append('[');
							}
							state = States.INSIDE_SET;
							break;
						default:
							// Outside a set, every other character is literal, so regex
							// metacharacters must be escaped here.
							patternStr.append(escapeOutsideSetLiteral(delphiChar));
							break;
					}
					break;
				case INSIDE_SET:
					switch (delphiChar) {
						case ']':
							patternStr.append(']');
							state = States.OUTSIDE_SET;
							break;
						default:
							// A '-' after a character always starts a range, and the character
							// after it is taken as the range end even if it is ']'. For example,
							// "[0-9]" becomes "[0-9]", and pos += 2 skips the '-' and the end
							// character.
							if (pos + 1 < delphiMask.length() && delphiMask.charAt(pos + 1) == '-') {
								if (pos + 2 < delphiMask.length()) {
									char firstChar = delphiChar;
									char lastChar = delphiMask.charAt(pos + 2);
									if (firstChar <= lastChar) {
										// Append range specifier
										patternStr.append(escapeInsideSetLiteral(firstChar));
										patternStr.append('-');
										patternStr.append(escapeInsideSetLiteral(lastChar));
										pos += 2;
									} else {
										// Last character is lower than first character -> disallow this
										throw new PatternSyntaxException("Invalid range specification", delphiMask, pos);
									}
								} else {
									throw new PatternSyntaxException("Unexpected end of mask after '-' character", delphiMask, pos);
								}
							} else {
								patternStr.append(escapeInsideSetLiteral(delphiChar));
							}
							break;
					}
					break;
			}
		}
		// An unterminated set such as "[abc" is rejected here rather than left to Pattern.compile.
		if (state != States.OUTSIDE_SET) {
			throw new PatternSyntaxException("Missing closing ']'", delphiMask, delphiMask.length());
		}
		return Pattern.compile(patternStr.toString(), Pattern.CASE_INSENSITIVE); // masks are matched case-insensitively
	}
	
	/**
	 * Converts a DOS file mask, like those made of ? and * to a regular expression
	 *   
	 * @param dosMask
	 * @return regex-created from dosMask
	 */
	@NonNull
    public static String convertDosFileMaskToRegex(@NonNull String dosMask)
    {
		// $ -> $$
		// . -> $A
		// **/ -> $B
		// * -> $C
		// ? -> $D
		// $A -> \.
		// $B -> .*/
		// $C -> [^/]*
		// $D -> [^/]
		// $$ -> $
		
		dosMask = dosMask.replace("$", "$$");
		dosMask = dosMask.replace(".", "$A");
		dosMask = dosMask.replace("**/", "$B");
		dosMask = dosMask.replace("*", "$C");
		dosMask = dosMask.replace("?", "$D");
		dosMask = dosMask.replace("$A", "\\.");
		dosMask = dosMask.replace("$B", ".*/");
		dosMask = dosMask.replace("$C", "[^/]*");
		dosMask = dosMask.replace("$D", "[^/]");
		dosMask = dosMask.replace("$$", "$");
		
	    return dosMask;
    }
	
	/**
	 * Escapes special regular expression characters in a literal that is pasted outside a set.
	 * 
	 * @param charOutsideSet The literal character to be escaped.
	 * 
	 * @return Either the escaped character if a literal backslash is needed, or just the pasted-in character.
	 */
	private static String escapeOutsideSetLiteral(char charOutsideSet) {
		switch (charOutsideSet) {
			case '.':
			case '$':
			case '^':
			case '{':
			case '}':
			// Outside a set, ']' is a literal, so it is escaped. '[' never reaches this method
			// because it opens a set.
			case ']':
			case '(':
			case ')':
			case '|':
			case '+':
			case '\\':
				return "\\" + charOutsideSet;
			default:
				return String.valueOf(charOutsideSet);
		}
		
		// Special cases of '*', '?' and '[' never reach here
	}
	
	/**
	 * Escape special regular expression characters in a literal that is pasted inside a set.
	 * 
	 * @param charInsideSet The literal character to be escaped.
	 * 
	 * @return Either the escaped character if a literal backslash is needed, or just the pasted-in character.
	 */
	private static String escapeInsideSetLiteral(char charInsideSet) {
		// Only these characters are special inside a Java character class. '-' passes through
		// unchanged when it does not follow a character.
		switch (charInsideSet) {
			case ']':
			case '[':
			case '^':
			case '&':
			case '\\':
				return "\\" + charInsideSet;
			default:
				return String.valueOf(charInsideSet);
		}
	}
	
	/** main method. */
	@Deprecated 
	public static void main(String[] args) 
	{
		
	}
}
