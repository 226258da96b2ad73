/*
 * Abstract name/value storage that load and save code reads and writes through, without depending
 * on the storage format. Subclasses supply the primitives: named-value lookup, section markers,
 * position handling and raw text. This base class builds typed helpers on top of
 * get_Named_Value(name, StringBuffer) and saveString. Loaders convert the stored string and fall
 * back to the caller's default when the value is missing or fails to convert. The loadCorrect
 * variants check isCorrectName first, and FStorageMode holds the read or write mode set by the
 * constructors or switchMode.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM_PPOINTER;

/*
		Universal Abstract Storage class used for Load/Save classes
		Serves as encapsulation layer to make storage format transparent
*/


public abstract class TAbstractStorage extends TObject
{
	
	public char listSeparator;

	/**************************************************************************************************
		These MUST be implemented in all descendants 
	**************************************************************************************************/
	abstract public @NonNull TStringList getData ();
	/**
	 * Positions are handed out as TObject. releaseCurrentPosition destroys one once it is stored
	 * in a SYSTEM_PPOINTER holder.
	 */
	abstract public @NonNull TObject /*TImpPPOINTER*/ 	getCurrentPosition();
	abstract public String getCurrentPositionDescription ();
	abstract public void setCurrentPosition(SYSTEM_PPOINTER curPos);
	abstract public boolean sameAsCurrentPosition(SYSTEM_PPOINTER curPos);
	abstract public void	getDataFromPosToPos(@NonNull TObject /*TImpPPOINTER*/ startPos, @NonNull TObject /*TImpPPOINTER*/ endPos, @NonNull TStringList data);

	abstract public void	addData(TStringList data);  
	abstract public void	saveComment(String comment);
	abstract public void	saveEmptyLine();
	
	abstract public boolean 	isCorrectName(String name);
	abstract public String	getCurrentName();
	@Deprecated
	abstract public boolean 	get_Named_Value(String name, StringBuffer result);
	/** Returns the named value, or null if it is not present */ 
	public @Nullable String	get_Named_Value(String name) {
		StringBuffer strBuf = new StringBuffer();
		if (get_Named_Value(name, strBuf)) {
			return strBuf.toString();
		} else {
			return null;
		}
	}
	abstract public boolean 	isCorrectSection();
	abstract public boolean 	isCorrectSectionEnd(String section, String sectionEnd);
	abstract public String	loadSection();
	abstract public boolean 	loadCorrectSection(String section);
	abstract public boolean  loadCorrectSectionEnd (String section, String sectionEnd);
	abstract public void	saveSection(String section, boolean optLineEnd);
	abstract public void  saveSectionEnd(String section, String sectionEnd, boolean optLineEnd);
	abstract public boolean	skipUntilSectionEnd(String section, String sectionEnd);

	abstract public @NonNull String loadMultiString(String name, @NonNull String defaultValue);
	abstract public void    saveString(String name, String value);
	abstract public void	saveMultiString (String name, String value);
	abstract public void    loadText(String name,TStringList text);
	abstract public void    saveText(String name,TStringList text);

	/**************************************************************************************************
		Common implementation below
	**************************************************************************************************/

	public Utils_StorageTxt.TStorageMode FStorageMode = Utils_StorageTxt.TStorageMode.lmREAD;
	
	/**
	 * Leaves the mode at lmREAD and listSeparator unset.
	 */
	public TAbstractStorage() {
		_init();
	}
	
	public TAbstractStorage(Utils_StorageTxt.TStorageMode mode) { 
		_init ();
		// lmWRITE_NOHEADER is stored as plain lmWRITE, so later mode checks only ever see lmREAD,
		// lmWRITE or the other modes passed in.
		if (mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) {
			FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE;
		} else {
			FStorageMode = mode;
		} 
		listSeparator = ',';
	} 	

	/**
	 * Applies the same mapping as the constructor but leaves listSeparator as it is.
	 */
	public void switchMode (Utils_StorageTxt.TStorageMode mode) {
		if (mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) {
			FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE;
		} else {
			FStorageMode = mode;
		} 
	}

	/**
	 * Destroys the position object and clears the holder, so that holder can no longer hand out
	 * the destroyed object. curPos itself must be non-null.
	 */
	public void releaseCurrentPosition(SYSTEM_PPOINTER curPos) {
		SysUtils.DestroyNotNil(curPos.val);
		curPos.val =null;
	};

	
	/**
	 * A missing name gives defaultValue, and so does any exception from parsing, which is also
	 * printed for debugging. Unlike loadInt32, an empty value is passed on to strToInt64, and it
	 * becomes defaultValue only if that call throws. For example, "42" yields 42.
	 */
	public long loadInteger(String name, long defaultValue) {
		try {
			String valueStr = get_Named_Value(name);
			if (valueStr == null) {
				return defaultValue;
			} else {
				return SysUtilsReplacement.strToInt64(valueStr);
			}
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return defaultValue;
		}
	}
	
	/**
	 * @param name Name of value to be load.
	 * @param defaultValue default value returned if the value name is not present in storage.
	 * @return {@link BigInteger} loaded from storage.
	 */
	public @NonNull BigInteger loadBigInteger(@NonNull String name, BigInteger defaultValue) {
		// Checked only when assertions are enabled; otherwise a null default can come back for a
		// missing value.
		assert defaultValue != null; // The method should not return null for valid imput.
		String valueStr = get_Named_Value(name);
		try {
			// Both null and "" count as missing. A parse failure is logged to the console with the
			// raw text and then returns defaultValue.
			return valueStr == null || "".equals(valueStr ) ? defaultValue : SysUtilsReplacement.strToBigInt( valueStr );
		} catch (Exception ex) {
			Utils_Console.logConsole_CDE("Failed to load integer value '" + valueStr + "'");
			return defaultValue;
		}
	}

	public int loadInt32(String name, int defaultValue) {
		try {
			String valueStr = get_Named_Value(name);
			// Here an empty value is treated like a missing one and returns defaultValue without
			// parsing.
			if (valueStr == null || valueStr.isEmpty()) {
				return defaultValue;
			} else {
				return SysUtilsReplacement.strToInt(valueStr);
			}
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return defaultValue;
		}
	}

	public void saveInteger(String name, long value) {
		// Written in decimal, for example -5 as "-5", which loadInteger reads back.
		saveString(name, String.valueOf(value));
	}

	/**
	 * @param name name of value to save
	 * @param value value to save
	 */
	public void saveBigInteger(String name, BigInteger value) {
		saveString(name, String.valueOf(value));
	}
	
	/**
	 * A missing name returns defaultValue. A present value gives true for "true", "Y" or "YES" in
	 * any letter case, or for exactly "1". Any other text, including "N", "0" and "", gives false,
	 * not the default.
	 */
	public boolean loadBoolean(String name, boolean defaultValue) {
		try {
			String valueStr = get_Named_Value(name);
			if (valueStr == null) {
				return defaultValue;
			} else { 
				if (valueStr.equalsIgnoreCase("true") || valueStr.equalsIgnoreCase("Y")
								|| valueStr.equalsIgnoreCase("YES") || "1".equals(valueStr)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return defaultValue;
		}
	}
	
	public void saveBoolean(String name, boolean value) {
		if (value) {
			// Stored as Y or N, both of which loadBoolean reads back correctly.
			saveString(name,"Y");
		} else {
			saveString(name,"N");
		}
	}

	/**
	 * Text is converted by Utils_Convert.strToReal, and any exception from that call falls back to
	 * defaultValue.
	 */
	public double loadReal(String name, double defaultValue) {
		try {
			String valueStr = get_Named_Value(name);
			if (valueStr == null) {
				return defaultValue;
			} else { 
				return Utils_Convert.strToReal(valueStr);
			}
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return defaultValue;
		}
	}
	
	public void saveReal(String name, double value) {
		// The text comes from Utils_Convert.realToStr0or12 and goes through saveString like the
		// other typed savers.
		saveString(name, Utils_Convert.realToStr0or12(value));
	}

	/**
	 * @param options bit 1: date stored as real number, bit 2: date stored as "dd.MM.yyyy" string
	 */
	public double loadDate(String name, double defaultValue, int /*TStorageNumericOptions*/ options) {
		// Bit 1 is tested first, so options = 3 loads a real number and ignores the string format.
		double result = 0D;
		if ((1 & options) != 0) {
			result = loadReal(name, defaultValue);
		} else if ((2 & options) != 0) {
			// A missing name becomes "" before conversion. Any negative result from strCzToDate is
			// taken as unreadable and replaced by defaultValue.
			result = Utils_Convert.strCzToDate(loadString(name, ""));
			if (result < 0) {
				result = defaultValue;
			}
		} else {
			// Reports the missing format bit through DelphiSystem.assertTrue; if that returns, the
			// result is defaultValue.
			DelphiSystem.assertTrue(false, "Storage options does not specify date format");
			result = defaultValue;
		}
		return result;
	}

	/**
	 * @param options bit 1: date stored as real number, bit 2: date stored as "dd.MM.yyyy" string
	 */
	public void saveDate(String name, double value, int /*TStorageNumericOptions*/ options) {
		// Same bit priority as loadDate. With neither bit set, nothing is written.
		if ((1 & options) != 0) {
			saveReal(name, value);
		} else if ((2 & options) != 0) {
			// Matches the dd.MM.yyyy form that loadDate reads under bit 2.
			saveString(name, SysUtilsReplacement.formatDateTime_JavaFormat("dd.MM.yyyy", value));
		} else {
			DelphiSystem.assertTrue(false, "Storage options does not specify date format");
		}
	}
	
	/**
	 * Returns the stored text unconverted, so a present but empty value gives "" and not
	 * defaultValue.
	 */
	public @NonNull String loadString(String name, @NonNull String defaultValue) {
		String valueStr = get_Named_Value(name);
		if (valueStr == null) {
			return defaultValue;
		} else {
			return valueStr;
		}
	}
		
	/**
	 * Each loadCorrect variant reads only when the subclass's isCorrectName accepts the name.
	 * Otherwise it returns defaultValue without touching the storage.
	 */
	public @NonNull String loadCorrectString(String name, @NonNull String defaultValue) {
		if (isCorrectName(name)) {
			return loadString(name, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	public @NonNull String loadCorrectMultiString(String name, @NonNull String defaultValue) {
		if (isCorrectName(name)) {
			return loadMultiString(name, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	
	/**
	 * On an accepted name, the rules of loadInteger apply, including its handling of empty text.
	 */
	public long loadCorrectInteger(String name, long defaultValue) {
		if (isCorrectName(name)) {
			return loadInteger(name, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * @return {@link BigInteger} value read from storage
	 */
	public @NonNull BigInteger loadCorrectBigInteger(@NonNull String name, BigInteger defaultValue) {
		// Same assertion-only check as loadBigInteger; when assertions are disabled, a rejected
		// name with a null default returns null.
		assert defaultValue != null; // The method should not return null for valid imput.
		if (isCorrectName(name)) {
			return loadBigInteger(name, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	public int loadCorrectInt32(String name, int defaultValue) {
		if (isCorrectName(name)) {
			return loadInt32(name, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	public boolean loadCorrectBoolean(String name, boolean defaultValue) {
		if (isCorrectName(name)) {
			return loadBoolean(name, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	public double loadCorrectReal(String name, double defaultValue) {
		if (isCorrectName(name)) {
			return loadReal(name, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * The base class reports 0. A subclass that keeps root elements has to override this to give a
	 * real count.
	 */
	public int /*uint32*/ getRootElementsNumber() {
		return 0;
	}
	
}
