/*
 * Stores values as lines in a string list with a line cursor FLine. Read mode parses from the
 * cursor and advances it; write mode appends lines; most field work is delegated to Utils_StrList.
 * Saved positions are TStoredPositionFromStringsStorage objects holding a line index, and
 * setCurrentPosition and sameAsCurrentPosition release the position they receive. SkipSectionEnds
 * maps a section name to the name that ends it, so skipUntilSectionEnd can jump over nested
 * sections. The typed load and save overrides call Utils_StrList directly instead of using the
 * base class parsing.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TStringsStorage extends TAbstractStorage {

	public TStringList SkipSectionEnds;
	public TStringList FStrings;
	public TLinePos FLine;
	/**
	 * When true, FStrings belongs to this storage and is destroyed when replaced or when the
	 * storage is destroyed.
	 */
	public boolean FFreeStringsWithLoader;

	@Override
	public void _init() {
		if (_init_called) { return; } else super._init();
	}

	@Deprecated
	public TStringsStorage() {
		_init();
	}

	public TStringsStorage(Utils_StorageTxt.TStorageMode	Mode) {
		super(Mode);
		// super(Mode) already ran _init; this repeat call returns early once _init_called is set.
		_init();
		// FLine must exist before setStrings, because setStrings resets FLine.L.
		FLine = new TLinePos();
		ListSeparator = ',';
		setStrings(new TStringList(), true);
		SkipSectionEnds = new TStringList();
	}

	public void switchMode(Utils_StorageTxt.TStorageMode	Mode) 
	{
		FLine.L = 0;
		// Entering a write mode empties the list so writing starts over. Read mode keeps the lines
		// and only rewinds.
		if (Mode == Utils_StorageTxt.TStorageMode.lmWRITE || Mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) 
		{
			FStrings.clear();
		}
		super.switchMode(Mode);
	 }

	public void Destroy() {
		SysUtils.DestroyNotNil(SkipSectionEnds);
		SkipSectionEnds = null;
		// Frees the list only if this storage owns it.
		setStrings(null, false);
		SysUtils.DestroyNotNil(FLine);
		FLine = null;
		super.Destroy();
	}

	//***** set text strings list,  if FreeWithLoader is true, strings list will be freed together with loader */
	public void setStrings(TStringList Strings, boolean FreeWithLoader) {
		// Only an owned list is destroyed; a list passed with FreeWithLoader false is left to its
		// owner.
		if (FStrings != null && FFreeStringsWithLoader) {
			SysUtils.DestroyNotNil(FStrings);
			FStrings = null;
		}
		FStrings = Strings;
		FFreeStringsWithLoader = FreeWithLoader;
		FLine.L = 0;
	}

	public TStringList getData() {
		return FStrings;
	}

	public TObject getCurrentPosition() {
		TObject Result = null;
		Result = new TStoredPositionFromStringsStorage();
		// In write mode the position is the line count, which is the index the next saved line
		// will take. The caller owns the returned object.
		if (FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD) {
			((TStoredPositionFromStringsStorage)Result).L = FLine.L;
		 } else {
			((TStoredPositionFromStringsStorage)Result).L = FStrings.count();
		 }
		return Result;
	}

	public String getCurrentPositionDescription() {
		String Result="";
		if (FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD) {
			Result="line "+String.valueOf(FLine.L);
		 } else {
			DelphiSystem.Assert(false, "getCurrentPositionDescription is not support in WRITE mode");
			Result="line "+String.valueOf(FStrings.count());
		 }
		return Result;
	}

	public void setCurrentPosition(SYSTEM_PPOINTER	CurPos) {
		DelphiSystem.Assert(FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD, "setCurrentPosition is not supported in WRITE mode");
		// Restores the cursor, then destroys the position and nulls CurPos.val, so a position can
		// be restored only once.
		FLine.L = ((TStoredPositionFromStringsStorage) (TObject)CurPos.val).L;
		releaseCurrentPosition(CurPos);
	 }

	public boolean sameAsCurrentPosition(SYSTEM_PPOINTER	CurPos) {
		boolean Result = false;
		TObject Tmp = null;
		TStoredPositionFromStringsStorage CP=( TStoredPositionFromStringsStorage)getCurrentPosition();
		// Both the temporary current position and the passed one are released afterwards, so
		// CurPos cannot be reused.
		Result = ((TStoredPositionFromStringsStorage) (TObject)CurPos.val).L == CP.L;
		Tmp = CP;
		releaseCurrentPosition(new SYSTEM_PPOINTER(Tmp));
		releaseCurrentPosition(CurPos);
		return Result;
	}

	public void getDataFromPosToPos(TObject	StartPos, TObject EndPos, TStringList Data) {
		
		Data.clear();
		for (int Line=((TStoredPositionFromStringsStorage) StartPos).L; Line< ((TStoredPositionFromStringsStorage) EndPos).L; Line++ )
		{
			Data.add(FStrings.get(Line));
		}
	}

	public void addData(TStringList	Data) 
	{
		FStrings.addStrings(Data);
	}

	public void saveComment(String	CommentLine) 
	{
		Utils_StrList.saveComment(FStrings, CommentLine);
	}

	public boolean isCorrectName(String	NAME) 
	{
		return Utils_StrList.isCorrectName(FStrings, FLine, NAME);
	 }

	public String getCurrentName() 
	{
		return Utils_StrList.getCurrentName(FStrings, FLine);
	}

	public boolean get_Named_Value(String	name, StringBuffer	Value) 
	{
		boolean Result = false;
		int WasLine = 0;
		// Comments are skipped before WasLine is taken, so skipping them alone does not count as
		// finding the value.
		Utils_StrList.skipComments(FStrings, FLine, true);
		WasLine = FLine.L;
		Value.setLength(0);
		Value.append(Utils_StrList.loadString(FStrings, FLine, name, ""));
		// Found is judged by the cursor moving, not by the text, so a present empty value still
		// returns true.
		if (WasLine < FLine.L) {
			Result = true;
		} else {
			Result = false;
		}
		return Result;
	}

	public boolean isCorrectSection() {
		return  Utils_StrList.isCorrectSection(FStrings, FLine);
	}

	public boolean isCorrectSectionEnd(String	NAME, String	OrigName) 
	{
		boolean Result =false;
		int WasLine=0;
		if (isCorrectSection()) 
		{
			// An empty NAME accepts any section header.
			if (NAME.length() == 0) 
			{
				Result = true;
			} 
			else 
			{
				WasLine = FLine.L;
				Result = loadSection().contentEquals(NAME);
				// The cursor is restored, so the check only peeks and does not consume the header.
				FLine.L = WasLine;
			}
		 } else {
			Result = false;
		 }
		return Result;
	}

	public String loadSection() 
	{
		return Utils_StrList.loadSection(FStrings, FLine);
	}

	public boolean loadCorrectSection(String	NAME) 
	{
		return Utils_StrList.loadCorrectSection(FStrings, FLine, NAME);
	}

	public boolean loadCorrectSectionEnd(String	NAME, String	OrigName) 
	{
		return Utils_StrList.loadCorrectSection(FStrings, FLine, NAME);
	}

	public void saveSection(String	NAME, boolean EmptyLine) 
	{
		Utils_StrList.saveSection(FStrings, NAME, EmptyLine);
	}

	public void saveSectionEnd(String	NAME, String	OrigName, boolean EmptyLine) 
	{
		// An empty NAME writes nothing.
		if (NAME.length() != 0)
			Utils_StrList.saveSection(FStrings, NAME, EmptyLine);
	}

	public boolean skipUntilSectionEnd(String	NAME, String	OrigName) 
	{
		boolean Result = false;
		int TmpLine=0;
		String Sect="";
		int Ind=0;
		if (NAME.length() != 0) {
			Result = false;
			TmpLine = FLine.L;
			while (true )
			{
				Sect = loadSection();
				if (Sect.contentEquals(NAME)) {
					Result = true;
					break;
				}
				// An empty section name stops the search: the cursor returns to where it began and
				// false is returned.
				if (Sect.length() == 0) {
					FLine.L = TmpLine;
					break;
				}
				Ind = SkipSectionEnds.indexOfName(Sect);
				// A section listed in SkipSectionEnds is first skipped to its own end, so a
				// matching name inside it is not taken as the end being sought.
				if (Ind >= 0) skipUntilSectionEnd(SkipSectionEnds.getValue(Ind), Sect);
			}
		}
		else Result = true;
		return Result;
	}

	//********Load/save AnsiString */
	public String loadString(String	NAME, String	Default) {
		return Utils_StrList.loadString(FStrings, FLine, NAME, Default);
	}

	public String loadMultiString(String	NAME, String	Default) {
		return Utils_StrList.loadMultiString(FStrings, FLine, NAME, Default);
	}

	public void saveString(String	NAME, String	Value) 
	{
		Utils_StrList.saveString(FStrings, NAME, Value);
	}

	public void saveMultiString(String	NAME, String Value) 
	{
		Utils_StrList.saveMultiString(FStrings, NAME, Value);
	}

	//********Load/save long value */
	public long loadInteger(String	NAME, long Default) {
		return Utils_StrList.loadInteger(FStrings, FLine, NAME, Default);
	}

	public void saveInteger(String	NAME, long Value) 
	{
		Utils_StrList.saveInteger(FStrings, NAME, Value);
	}

	//********Load/save Boolean */
	public boolean loadBoolean(String	NAME, boolean Default) {
		return Utils_StrList.loadBoolean(FStrings, FLine, NAME, Default);
	}

	public void saveBoolean(String	NAME, boolean Value) 
	{
		Utils_StrList.saveBoolean(FStrings, NAME, Value);
	}

	public void loadText(String	NAME, TStringList Text) 
	{
		Utils_StrList.loadText(FStrings, FLine, NAME, Text);
	}

	public void saveText(String	NAME, TStringList Text) 
	{
		Utils_StrList.saveText(FStrings, NAME, Text);
	}


	//********Load/save Real */
	public double loadReal(String	NAME, double Default) {
		return Utils_StrList.loadReal(FStrings, FLine, NAME, Default);
	}

	public void saveReal(String	NAME, double Value) 
	{
		Utils_StrList.saveReal(FStrings, NAME, Value);
	}

	public void saveEmptyLine() {
		FStrings.append("");
	}
	
	public void skipComments() {
		Utils_StrList.skipComments(FStrings, FLine, true);
	}
}
