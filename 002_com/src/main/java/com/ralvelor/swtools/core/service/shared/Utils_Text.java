/*
 * Text helpers for backslash escapes and small conversions: stringToEnter turns \n escapes into
 * CRLF within one string, stringToItems splits at them into list items, and removeBackSlashN
 * replaces them with a space. string2enum maps a string to an enum constant by its position in a
 * lookup array. initializeModule sets its guard flag before initializing other modules, including
 * Utils_StrList, which calls back into it.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

// UNIT Utils_Text
public class Utils_Text {

	static boolean					Utils_Text_loaded		= false;
	
	// ASCII sign constants
	public static final char			CR					= 13;
	public static final @NonNull String			CR_STR					= CR + "";
	public static final char			LF					= 10;
	public static final @NonNull String			LF_STR					= LF + "";
	public static final @NonNull String			CRLF					= CR_STR + LF_STR;


	// \n is replaced with CRLF
	// \\ is replaced with \ 
	// \\n is replaced with \n
	public static @NonNull String stringToEnter( @NonNull String text)
	{
		StringBuilder result = new StringBuilder();
		result.setLength(0);
		// back marks a pending backslash. A backslash before any other character is kept together
		// with that character, and one at the very end is dropped: a\qb stays a\qb, while ab\
		// becomes ab.
		boolean back=false;
		
		int textLen=text.length();
		for (int i=1;i<= textLen;i++) {
			if( text.charAt(i-1)=='n' && back) {
				result.append("\r\n");
				back=false;
			} else if( text.charAt(i-1)=='\\' && back) {
				result.append('\\');
				back=false;
			} else if( text.charAt(i-1)=='\\') {
				back=true;
			} else {
				if( back) {
					result.append('\\');
					result.append(text.charAt(i-1));
					back=false;						
				} else 
					result.append(text.charAt(i-1));
			}
		}

		return UtilsText.safeToString(result);
	}

	/**
	 * Unlike stringToEnter, a backslash before another character is dropped. Empty parts between
	 * two \n escapes are added, but an empty last part is not: a\n\nb gives a, "", b, while a\n
	 * gives only a.
	 */
	public static void stringToItems( String text, TStringList items)
		// Splits text at \n escapes and adds the parts as items to the list.
		// \\ stands for a single backslash.
	{
		StringBuilder	str = new StringBuilder();
		
		assert(items!=null);
		
		str.setLength(0);
		boolean back=false;
		
		int textLen=text.length();
		for ( int i=1;i<= textLen;i++) {
			if( text.charAt(i-1)=='n' && back) {
				items.add( UtilsText.safeToString(str));
				str.setLength(0);
				back=false;
			} else if( text.charAt(i-1)=='\\' && back) {
				str.append('\\');
				back=false;
			} else if( text.charAt(i-1)=='\\') {
				back=true;
			} else {
				str.append(text.charAt(i-1));
				back=false;						
			}
		}
		
		if( str.length()!=0 )
			items.add( UtilsText.safeToString(str));

	}
	
	// replace \n with a space
	public static @NonNull String removeBackSlashN(@NonNull String str)
	{
		StringBuffer result = new StringBuffer();// as String
		int p;
		
		int pm1;
		int pp1;
		result.setLength(0);
		result.append(str);
		
		p=0;
		while (true) {
			// indexOf is 0-based, so p is the 1-based position that SYSTEM.Delete and Insert
			// expect; after the delete, positions p-1 and p hold the characters that were around
			// the escape.
			p=1+result.indexOf("\\n");
			if( p<=0 )
				return UtilsText.safeToString(result);
			SYSTEM.Delete( result, p, 2 );
			pm1=p-1;
			pp1=p;
			// A space goes in only when characters exist on both sides and neither is a space,
			// tab, CR or LF: a\nb becomes a b, a \nb becomes a b, and \nb becomes b.
			if( p > 1 && p<=result.length() &&
					result.charAt(pm1-1) != ' ' && result.charAt(pm1-1) != '\t' && result.charAt(pm1-1) != '\n' && result.charAt(pm1-1) != '\r' &&
					result.charAt(pp1-1) != ' ' && result.charAt(pp1-1) != '\t' && result.charAt(pp1-1) != '\n' && result.charAt(pp1-1) != '\r' )
			{
				SYSTEM.Insert( " ", result, p );
			}
		}
	}

	public static @NonNull String stringReplaceAll( @NonNull String str,
										@NonNull String oldPattern,
										@NonNull String newPattern)
	{
		return SysUtilsReplacement.stringReplace(str, oldPattern, newPattern, true, false);
	}


	// simple string to enum translation with specified default value
	// note: assumes converting array has the same order like enum (and also in amount of values)
	public static <T extends Enum<T>> T string2enum(String str, String[] cnvArr, @NonNull T defaultVal) {
		int index;
		index=0;
		// The first equal entry wins, and its index picks the constant with that ordinal from
		// defaultVal's enum class: with cnvArr {"on","off"} and str off, the second constant is
		// returned. Matching is case-sensitive, and no match returns defaultVal.
		for (String sb : cnvArr) {
			if (str.equals(sb))
				try {
					Enum<?>[] enumConstants = defaultVal.getDeclaringClass().getEnumConstants();
					assert(enumConstants!=null);
					return (T)enumConstants[index];
				} catch (IllegalArgumentException e) {  //should not happen
					return defaultVal;
				}				
				
			index++;
		}
		return defaultVal;		
	}


	
	public static @NonNull String firstLetterCapital(@NonNull String str) {
		StringBuffer result = new StringBuffer(str);
		if (result.length()>0)
			result.setCharAt(0,Character.toUpperCase(result.charAt(0)));
		return UtilsText.safeToString(result);
	}


	/**
	 * An empty prefix always matches, and a prefix longer than text never does.
	 */
	public static boolean beginsWith_CaseInsens(  @NonNull String text,@NonNull String prefix) {
		return text.regionMatches(true, 0, prefix, 0, prefix.length());		
	}

	public static void initializeModule( ) {
		
		if (Utils_Text_loaded)  return;
		// Set before the calls below, so Utils_StrList.initializeModule, which calls back into
		// this method, returns at once.
		Utils_Text_loaded=true;
		
		SYSTEM.initializeModule     ();
		Classes.initializeModule    ();
		Utils_System.initializeModule    ();
		SysUtils.initializeModule           ();
		Utils_Mem.initializeModule          ();
		Utils_Convert.initializeModule      ();
		PEtypes.initializeModule            ();
		Utils_Files.initializeModule        ();
		Utils_StrList.initializeModule      ();

	}

	
	
	
}
