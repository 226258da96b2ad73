/*
 * Defines a base for named-value storage that reads or writes settings, with the current mode held
 * in FStorageMode. Subclasses supply the raw access: positions, sections, text blocks and the
 * string lookup get_Named_Value. This class builds typed load and save helpers on top of those.
 * Each loader fetches the string by name, returns the caller's Default when the name is absent or
 * conversion throws, and otherwise converts it. Each saver turns the value into text and passes it
 * to saveString, while the loadCorrect variants first ask isCorrectName and skip the read when it
 * answers false.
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

public abstract class TAbstractStorage extends TObject {

	/**
	 * Starts as lmREAD until the mode constructor or switchMode changes it.
	 */
	public Utils_StorageTxt.TStorageMode FStorageMode = Utils_StorageTxt.TStorageMode.lmREAD;

	/**
	 * Unlike the mode constructor, this one leaves ListSeparator at the char default rather than
	 * ',' and keeps the mode at lmREAD.
	 */
	public TAbstractStorage()
	{
		_init();
	}
	
	public abstract @NonNull TStringList getData ();
	
	public abstract @NonNull TObject getCurrentPosition ();

	public abstract String getCurrentPositionDescription ();

	public abstract void setCurrentPosition (SYSTEM_PPOINTER CurPos);

	public abstract boolean sameAsCurrentPosition (SYSTEM_PPOINTER CurPos);

	public abstract void getDataFromPosToPos (@NonNull TObject StartPos, @NonNull TObject EndPos, @NonNull TStringList Data);

	public abstract void addData (TStringList Data);

	public abstract void saveComment (String CommentLine);

	public abstract void saveEmptyLine ();

	public abstract boolean isCorrectName (String NAME);

	public abstract String getCurrentName ();

	public abstract @Deprecated boolean get_Named_Value (String	name, StringBuffer Value);
	
	/**
	 * Wraps the buffer-filling form, so null means the name was not found and callers can tell a
	 * missing value from an empty one.
	 */
	public @Nullable String get_Named_Value(String	name)
	{
		StringBuffer strBuf = new StringBuffer();
		if (get_Named_Value(name, strBuf))
		{
			return strBuf.toString();
		}
		return null;
	}

	public abstract boolean isCorrectSection ();

	public abstract boolean isCorrectSectionEnd (String NAME, String OrigName);

	public abstract String loadSection ();

	public abstract boolean loadCorrectSection (String NAME);

	public abstract boolean loadCorrectSectionEnd (String NAME, String OrigName);

	public abstract void saveSection (String NAME, boolean EmptyLine);

	public abstract void saveSectionEnd (String NAME, String OrigName, boolean EmptyLine);

	public abstract boolean skipUntilSectionEnd (String NAME, String OrigName);

	public abstract @NonNull String loadMultiString (String NAME, @NonNull String Default);

	public abstract void saveString (String NAME, String Value);

	public abstract void saveMultiString (String NAME, String Value);

	public abstract void loadText (String NAME, TStringList Text);

	public abstract void saveText (String NAME, TStringList Text);

	public char ListSeparator;

    public TAbstractStorage (Utils_StorageTxt.TStorageMode	Mode)
    { 
    	_init();
    	// lmWRITE_NOHEADER is stored as lmWRITE, so FStorageMode never holds it and later checks
    	// of the mode cannot tell the two apart.
    	if (Mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE;
      	else FStorageMode = Mode;
      ListSeparator = ','; 
     }

	/**
	 * Applies the same lmWRITE_NOHEADER to lmWRITE mapping as the constructor.
	 */
	public void switchMode (Utils_StorageTxt.TStorageMode	Mode)
	{
      if (Mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE; else
          FStorageMode = Mode;
	}

	/**
	 * Destroys the object held in the pointer, then nulls the slot so it no longer refers to the
	 * destroyed object.
	 */
	public void releaseCurrentPosition (SYSTEM_PPOINTER	CurPos)
	{ SysUtils.DestroyNotNil (CurPos.val); CurPos.val = null ; }

	public long loadInteger(String	name, long Default)
	{
		try {
			final String valueStr=get_Named_Value(name);

			// An empty string is not treated as missing here, unlike loadInt32 and loadBigInteger;
			// it goes to strToInt64, and if that throws the catch returns Default.
			return valueStr==null?Default:SysUtilsReplacement.strToInt64(valueStr);
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return Default;
		}
	}
	
	public @NonNull BigInteger loadBigInteger(@NonNull String	name, BigInteger Default)
	{
		// The assert only runs with assertions enabled; the @NonNull result relies on callers
		// passing a non-null Default.
		assert Default != null;
		final String valueStr=get_Named_Value(name);
		try {
		return valueStr==null || "".equals(valueStr)?Default:SysUtilsReplacement.strToBigInt(valueStr);
		}catch(Exception e)
		{
			// On a parse failure the offending text is logged instead of a stack trace, and
			// Default is returned.
			Utils_Console.logConsole_CDE("Failed to load integer value '"+valueStr+"'");
			return Default;
		}
	}

	public int loadInt32 (String	name, int Default)
	{
		try {
			final String valueStr=get_Named_Value(name);
			// An empty value returns Default without parsing, e.g. "" gives Default, "42" gives
			// 42.
			return valueStr==null || valueStr.isEmpty()?Default:SysUtilsReplacement.strToInt(valueStr);
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return Default;
		}
	}

	public void saveInteger(String	NAME, long Value)
	{
      saveString (NAME,String.valueOf(Value));
	}

	public void saveBigInteger(String NAME, BigInteger Value)
	{
      saveString (NAME,String.valueOf(Value));
	}

	public boolean loadBoolean (String	name, boolean Default)
	{
		try {
			final String valueStr=get_Named_Value(name);

			// Only "true", "Y" or "YES" in any case, or exactly "1", give true; any other present
			// text, such as "N" or "0", gives false rather than Default.
			return valueStr==null?Default:((valueStr.equalsIgnoreCase("true") || valueStr.equalsIgnoreCase("Y")
					|| valueStr.equalsIgnoreCase("YES") || "1".equals(valueStr)) ? true:false);
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return Default;
		}
	}

	public void saveBoolean (String	NAME, boolean Value)
	{
		// Writes "Y" or "N", which loadBoolean reads back as true or false.
		if (Value) saveString (NAME,"Y"); else saveString (NAME,"N");
	}

	public double loadReal(String	name, double Default)
	{
		try {
			final String valueStr=get_Named_Value(name);

			return valueStr==null?Default:Utils_Convert.strToReal(valueStr);
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			return Default;
		}
	}

	public void saveReal(String	NAME, double Value)
	{
      saveString (NAME, Utils_Convert.realToStr0or12 (Value));
	}

	/** Options bit 1: date stored as real, bit 2: date stored as string */
	public double loadDate (String	NAME, double Default, int Options) 
	{
      double Result = 0;
      // Bit 1 takes priority, so Options 3 reads the date as a real and ignores the string format.
      if ((1 & Options) != 0) Result = loadReal (NAME, Default); else
      if ((2 & Options) != 0) {
          Result = Utils_Convert.strCzToDate (loadString (NAME, ""));
          // A negative result from strCzToDate is treated as a failed parse, and Default is used
          // instead.
          if (Result < 0) Result = Default; 
         } else { DelphiSystem.Assert (false, "Storage options does not specify date format"); Result = Default; }
      return Result;
}

	public void saveDate(String	NAME, double Value, int Options) 
	{
    // As in loadDate, bit 1 wins. The string form is written as dd.MM.yyyy, and with neither bit
    // set nothing is saved.
    if ((1 & Options) != 0) saveReal (NAME, Value); else
      if ((2 & Options) != 0) saveString (NAME, SysUtilsReplacement.formatDateTime_JavaFormat ("dd.MM.yyyy", Value)); else
        DelphiSystem.Assert (false, "Storage options does not specify date format");
	}

	/** returns Default if not found **/
	public @NonNull String loadString(String	name, @NonNull String Default)
	{
		final String valueStr=get_Named_Value(name);
		// A present but empty value is returned as-is, not replaced by Default.
		return valueStr==null?Default:valueStr;
	}

	public @NonNull String loadCorrectString (String	NAME, @NonNull String Default)
	{
      // Each loadCorrect method gates its read on isCorrectName for the name, so a mismatch
      // returns Default without any lookup.
      if (isCorrectName (NAME)) return loadString (NAME, Default); else return Default;
	}

	public @NonNull String loadCorrectMultiString (String	NAME, @NonNull String Default)
	{
      if (isCorrectName (NAME)) return loadMultiString (NAME, Default); else return Default;
	}

	public long loadCorrectInteger (String	NAME, long Default)
	{
      if (isCorrectName (NAME)) return loadInteger (NAME, Default); else return Default;
	}

	public @NonNull BigInteger loadCorrectBigInteger(@NonNull String NAME, BigInteger Default)
	{
		// Same assert-only guard as in loadBigInteger; it is repeated here because the mismatch
		// path returns Default directly.
		assert Default != null;
      if (isCorrectName (NAME)) return loadBigInteger (NAME, Default); else return Default;
	}

	public int loadCorrectInt32 (String	NAME, int Default)
	{
      if (isCorrectName (NAME)) return loadInt32 (NAME, Default); else return Default;
	}

	public boolean loadCorrectBoolean (String	NAME, boolean Default)
	{
      if (isCorrectName (NAME)) return loadBoolean (NAME, Default); else return Default;
	}

	public double loadCorrectReal (String	NAME, double Default)
	{
      if (isCorrectName (NAME)) return loadReal (NAME, Default); else return Default;
	}

	public int getRootElementsNumber ()
	{
	  // The base class reports zero root elements; subclasses may override this.
	  return 0;
	}
}
