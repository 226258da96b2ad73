/*
 * Reads and writes named values, sections, comments and text blocks as lines of a TStringList,
 * passing the line format to Utils_StrList. In read mode FLine is the cursor into those lines, and
 * every load call moves it forward. In write mode new lines are appended to the end of the list.
 * Positions are TStoredPositionFromStringsStorage objects holding a line index, and the caller
 * must hand each one back through setCurrentPosition, sameAsCurrentPosition or
 * releaseCurrentPosition. Whether the list is destroyed along with this storage depends on the
 * flag passed to setStrings.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TStringsStorage extends TAbstractStorage
{
    /**
     * Name=value pairs that map a section name to the name of its end section. skipUntilSectionEnd
     * uses them to skip nested sections as a whole. No entries are added in this class.
     */
    private TStringList   SkipSectionEnds;
    private TStringList   FStrings;
    /**
     * Index of the next line to read. setStrings and switchMode both reset it to 0.
     */
    private TLinePos      FLine;
    /**
     * True when FStrings is owned here and must be destroyed when it is replaced or when the
     * storage is destroyed.
     */
    private boolean       FFreeStringsWithLoader;

    @Override
    public void _init()
    {
        // Makes repeat calls do nothing, so the base initialisation runs only once even though
        // constructors call _init explicitly.
        if (_init_called) {
            return;
        }
        super._init();
    }

    @Deprecated
    public TStringsStorage()
    {
        _init();
    }

    public TStringsStorage(Utils_StorageTxt.TStorageMode AStorageMode)
    {
        super(AStorageMode);
        _init();
        // FLine must exist before setStrings, because setStrings resets FLine.L.
        FLine = new TLinePos();
        listSeparator = ',';
        // The storage owns this list, so it is destroyed in Destroy or when another list replaces
        // it.
        setStrings(new TStringList(), true);
        SkipSectionEnds = new TStringList();
    }

    @Override
    public void switchMode(Utils_StorageTxt.TStorageMode AStorageMode)
    {
        // Any mode change restarts reading at the first line.
        FLine.L = 0;
        // If we switch to the write mode, we must clear the stored content.
        if ((AStorageMode == Utils_StorageTxt.TStorageMode.lmWRITE) || (AStorageMode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER)) {
            FStrings.clear();
        }
        super.switchMode(AStorageMode);
    }

    @Override
    public void Destroy()
    {
        SysUtils.DestroyNotNil(SkipSectionEnds);
        SkipSectionEnds = null;
        // FLine is destroyed only after this call, because setStrings still writes FLine.L.
        setStrings(null, false);   // releases the owned string list
        SysUtils.DestroyNotNil(FLine);
        FLine = null;
        super.Destroy();
    }

    //==========================================

    public void setStrings(TStringList strings, boolean freeWithLoader)
    {
        // The previous list is destroyed only if it is owned by this storage
        if ((FStrings != null) && FFreeStringsWithLoader) {
            SysUtils.DestroyNotNil(FStrings);
            FStrings = null;
        }
        FStrings = strings;
        FFreeStringsWithLoader = freeWithLoader;
        FLine.L = 0;
    }

    @Override
    public TStringList getData()
    {
        return FStrings;
    }

    //==========================================

    @Override
    public TObject getCurrentPosition()
    {
        TObject result = null;

        // In read mode the position is the cursor. In write mode it is the current line count,
        // which is the index the next saved line will get: after 3 lines have been written, L is
        // 3.
        result = new TStoredPositionFromStringsStorage();
        if (FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD) {
            ((TStoredPositionFromStringsStorage) result).L = FLine.L;
        } else {
            // Save the current position for WRITE mode:
            ((TStoredPositionFromStringsStorage) result).L = FStrings.count();
        }
        return result;
    }

    @Override
    public String getCurrentPositionDescription()
    {
        String result = "";

        if (FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD) {
            result = "line " + String.valueOf(FLine.L);
        } else {
            // Not supported in WRITE mode:
            DelphiSystem.assertTrue(false, "getCurrentPositionDescription is not support in WRITE mode");
            result = "line " + String.valueOf(FStrings.count());
        }
        return result;
    }

    @Override
    public void setCurrentPosition(SYSTEM_PPOINTER CurPos)
    {
        DelphiSystem.assertTrue(FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD, "setCurrentPosition is not supported in WRITE mode");
        // The passed position is consumed: its line is copied into the cursor and the object is
        // then released.
        FLine.L = ((TStoredPositionFromStringsStorage) CurPos.val).L;
        releaseCurrentPosition(CurPos);
    }

    @Override
    public boolean sameAsCurrentPosition(SYSTEM_PPOINTER curPos)
    {
        boolean result = false;
        TObject tmp = null;

        // Create the current position and compare:
        TStoredPositionFromStringsStorage cp = (TStoredPositionFromStringsStorage) getCurrentPosition();
        result = ((TStoredPositionFromStringsStorage) curPos.val).L == cp.L;
        // Release the current position:
        tmp = cp;
        SYSTEM_PPOINTER tmpPtr = new SYSTEM_PPOINTER(tmp);
        releaseCurrentPosition(tmpPtr);
        // Release the passed current position:
        releaseCurrentPosition(curPos);   //release it
        return result;
    }

    @Override
    public void getDataFromPosToPos(TObject startPos, TObject endPos, TStringList data)
    {
        int Line;

        data.clear();
        for (Line = ((TStoredPositionFromStringsStorage) startPos).L;
             Line < ((TStoredPositionFromStringsStorage) endPos).L;
             Line++) {
            data.add(FStrings.get(Line));
        }
    }

    @Override
    public void addData(TStringList data)
    {
        FStrings.addStrings(data);
    }

    //==========================================
    // Functions specific to TStringList:

    @Override
    public void saveComment(String S)
    {
        Utils_StrList.saveComment(FStrings, S);
    }

    @Override
    public boolean isCorrectName(String name)
    {
        return Utils_StrList.isCorrectName(FStrings, FLine, name);
    }

    @Override
    public String getCurrentName()
    {
        return Utils_StrList.getCurrentName(FStrings, FLine);
    }

    @Override
    public boolean get_Named_Value(String Name, StringBuffer Value)
    {
        boolean result = false;
        // Comments are skipped before WasLine is taken, so the cursor comparison below reflects
        // only the value line.
        Utils_StrList.skipComments(FStrings, FLine, true);
        int WasLine = FLine.get();
        Value.setLength(0);
        Value.append(Utils_StrList.loadString(FStrings, FLine, Name, ""));
        // Reports success only if loadString moved the cursor. At cursor 4, a matched value leaves
        // it at 5 and gives true; a non-matching line leaves it at 4 and gives false. In both
        // cases Value holds whatever loadString returned, with an empty default.
        if (WasLine < FLine.get()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean isCorrectSection()
    {
        return Utils_StrList.isCorrectSection(FStrings, FLine);
    }

    @Override
    public boolean isCorrectSectionEnd(String AName, String AOrigName)
    {
        boolean result = false;
        int wasLine = 0;

        if (isCorrectSection()) {
            // An empty name accepts any section header.
            if (AName.length() == 0) {
                result = true;
            } else {
                // The header is read only to compare it, and the cursor is then put back so that
                // this check consumes nothing.
                wasLine = FLine.L;
                result = loadSection().contentEquals(AName);
                FLine.L = wasLine;
            }
        } else {
            result = false;   // no error raised
        }
        return result;
    }

    @Override
    public String loadSection()
    {
        return Utils_StrList.loadSection(FStrings, FLine);
    }

    @Override
    public boolean loadCorrectSection(String name)
    {
        return Utils_StrList.loadCorrectSection(FStrings, FLine, name);
    }

    @Override
    public boolean loadCorrectSectionEnd(String AName, String AOrigName)
    {
        boolean result = false;
        // An end section is stored as an ordinary section line named AName, matching what
        // saveSectionEnd writes.
        result = Utils_StrList.loadCorrectSection(FStrings, FLine, AName);
        return result;
    }

    @Override
    public void saveSection(String name, boolean Active)
    {
        Utils_StrList.saveSection(FStrings, name, Active);
    }

    @Override
    public void saveSectionEnd(String AName, String AOrigName, boolean Active)
    {
        // An empty end name writes nothing. isCorrectSectionEnd and skipUntilSectionEnd treat an
        // empty name as already matched.
        if (AName.length() != 0) {
            Utils_StrList.saveSection(FStrings, AName, Active);
        }
    }

    @Override
    public boolean skipUntilSectionEnd(String AName, String AOrigName)
    {
        boolean result = false;
        int tmpLine = 0;
        String sect = "";
        int ind = 0;

        if (AName.length() != 0) {
            result = false;   //not found
            tmpLine = FLine.L;
            // Reads section headers forward until one is named AName. Lines in between are passed
            // over by loadSection.
            while (true) {
                sect = loadSection();
                if (sect.contentEquals(AName)) {
                    result = true;
                    break;
                }
                // No more sections: restore the original line
                if (sect.length() == 0) {
                    FLine.L = tmpLine;
                    break;
                }
                // Nested sections with a registered end are skipped as a whole
                ind = SkipSectionEnds.indexOfName(sect);
                if (ind >= 0) {
                    // If SkipSectionEnds holds Block=EndBlock and AName is End, meeting Block
                    // first skips ahead to EndBlock. Sections inside Block are therefore not
                    // tested against End.
                    skipUntilSectionEnd(SkipSectionEnds.getValue(ind), sect);
                }
            }
        } else {
            result = true;   //found
        }
        return result;
    }

    @Override
    public String loadString(String name, String defaultValue)
    {
        return Utils_StrList.loadString(FStrings, FLine, name, defaultValue);
    }

    @Override
    public String loadMultiString(String name, String defaultValue)
    {
        return Utils_StrList.loadMultiString(FStrings, FLine, name, defaultValue);
    }

    @Override
    public void saveString(String name, String value)
    {
        Utils_StrList.saveString(FStrings, name, value);
    }

    @Override
    public void saveMultiString(String name, String value)
    {
        Utils_StrList.saveMultiString(FStrings, name, value);
    }

    @Override
    public long loadInteger(String name, long defaultValue)
    {
        return Utils_StrList.loadInteger(FStrings, FLine, name, defaultValue);
    }

    @Override
    public void saveInteger(String name, long defaultValue)
    {
        Utils_StrList.saveInteger(FStrings, name, defaultValue);
    }

    @Override
    public boolean loadBoolean(String name, boolean defaultValue)
    {
        return Utils_StrList.loadBoolean(FStrings, FLine, name, defaultValue);
    }

    @Override
    public void saveBoolean(String name, boolean value)
    {
        Utils_StrList.saveBoolean(FStrings, name, value);
    }

    @Override
    public void loadText(String name, TStringList value)
    {
        Utils_StrList.loadText(FStrings, FLine, name, value);
    }

    @Override
    public void saveText(String name, TStringList value)
    {
        Utils_StrList.saveText(FStrings, name, value);
    }

    @Override
    public double loadReal(String name, double defaultValue)
    {
        return Utils_StrList.loadReal(FStrings, FLine, name, defaultValue);
    }

    @Override
    public void saveReal(String name, double value)
    {
        Utils_StrList.saveReal(FStrings, name, value);
    }

    @Override
    public void saveEmptyLine()
    {
        // Appends a blank line directly, without going through the Utils_StrList line format.
        FStrings.append("");
    }

    //==========================================

    public void skipComments()
    {
        Utils_StrList.skipComments(FStrings, FLine, true);
    }

    //---------
} //TStringsStorage
