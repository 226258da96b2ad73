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

	/**
	 * Returns an item from the string with items separated by ';'
	 */
	@NonNull
	public static String itemFromCList(@NonNull String list,int index,boolean withoutSpaces) {
		String Result = EMPTY_STRING;
		int Ln;
		int Pos, PrevPos;
		// positions are 1-based as in SYSTEM.Copy
		Pos=PrevPos=1;
		Ln=list.length();
		while( Pos <= Ln ){
			if( list.charAt(Pos - 1) == ';' ){
				// index is 1-based. For "a; b;c", index 2 gives " b", or "b" when withoutSpaces is
				// set. An index past the last item gives "". An index of 0 or below never matches
				// a separator and yields the last item.
				if( --index ==  0 ){
					Result = SYSTEM.Copy(list,PrevPos,Pos - PrevPos);
					if( withoutSpaces != false )
						Result = UtilsText.safeTrim(Result);
					return Result;
				};
				PrevPos = Pos+1;
			};
			Pos++;
		};
		// This accounts for the text after the final separator. For "a;b;c" with index 3, index
		// reaches 0 here and "c" is returned.
		--index;
		if( index > 0 )
			return EMPTY_STRING;
		Result = SYSTEM.Copy(list,PrevPos,Pos - PrevPos);
		if( withoutSpaces != false )
			Result = UtilsText.safeTrim(Result);
		return Result;
	}

	/**
	 * Converts the sentence part for use in the middle of a sentence by lowering its leading capital letter,
	 * unless the second character is also upper case.
	 */
	@NonNull
	public static String convertForMidSentence(@NonNull String SentencePart){
		StringBuilder result = new StringBuilder();
		result.setLength(0);
		result.append(SentencePart);
		// Strings of up to two characters are returned unchanged. "Timer" becomes "timer", while
		// "CPU" stays as it is.
		if(result.length()<=2) return result.toString();
		if(result.charAt(0)   ==Character.toUpperCase(result.charAt(0)) &&
				result.charAt(1)!=Character.toUpperCase(result.charAt(1)))  {
			result.setCharAt(0,downCase(result.charAt(0)));
		}
		return UtilsText.safeToString(result);


	}

	static char downCase(char Ch) {
		// Only ASCII A to Z are lowered, and other characters pass through unchanged.
		if ((Ch<'A')||(Ch>'Z'))
			return (Ch);
		else
			return ((char)(Ch+'a'-'A'));
	}
	static boolean Utils_loaded=false;
	public static void initializeModule() {
		// The flag is set before the dependencies are initialized, so a cyclic call returns at
		// once.
		if(Utils_loaded)  return; else Utils_loaded=true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		PEtypes.initializeModule();
		Utils_System.initializeModule();
		Utils_Text.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Convert.initializeModule();
	}
	/**
	 * A constant for an empty string.
	 */
	@NonNull
	private static final String EMPTY_STRING = "";

}
