/*
 * Builds a read-mode storage object from text content, choosing XML document storage or
 * string-list storage by sniffing the first lines. createStorageForFileLoading works on a string
 * list already loaded into a pointer holder, consumes it and clears the holder.
 * createStorageFromInputStream peeks at a stream, rewinds it, feeds it to the chosen storage and
 * then closes it. Both paths append an "[_end_]" marker line before giving a list to
 * TStringsStorage, and initializeModule initializes the units this code relies on.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

@SuppressWarnings("unused")
public class Utils_StorageTxt {

    /**
     * Only lmREAD is used by the two factories here.
     */
    public enum TStorageMode {
        lmREAD, lmWRITE, lmWRITE_NOHEADER
    }

    static boolean Utils_StorageTxt_loaded = false;

    public static final int doTEXT_AS_REAL = 1;
    public static final int doTEXT_AS_CZ_DATE = 2;

    public static TAbstractStorage createStorageForFileLoading(SYSTEM_PPOINTER content) {
        TAbstractStorage result = null;
        int firstLineNum = 0;
        int curLineNum = 0;
        int lastLineChecked = 0;
        boolean xmlFormat = false;
        String contentStr = "";

        String exMsg = "";

        // A holder with no list yields null and is left as it is.
        if (((TStringList) content.val) == null) {
            return null;
        }
        // If every line is blank, firstLineNum ends equal to count, so the XML scan checks
        // nothing, the fallback at 433 is skipped and string-list storage is chosen.
        for (firstLineNum = 0; firstLineNum < ((TStringList) content.val).count(); firstLineNum++) {
            // find first non-blank line
            if (((TStringList) content.val).get(firstLineNum).trim().length() != 0) {
                break;
            }
        }

        lastLineChecked = Utils_Convert.minI(firstLineNum + 4, ((TStringList) content.val).count());
        // check up to 4 lines starting at the first non-blank one
        xmlFormat = false;
        for (curLineNum = firstLineNum; curLineNum < lastLineChecked; curLineNum++) {
            // XML declaration present?
            if (1 + SysUtils.UpperCase(((TStringList) content.val).get(curLineNum)).indexOf("<?XML") > 0) {
                xmlFormat = true;
                break;
            }
        }

        if (!xmlFormat && firstLineNum < ((TStringList) content.val).count()) {
            contentStr = ((TStringList) content.val).get(firstLineNum).trim();
            // The trimmed line is non-blank here, so charAt(0) cannot fail. A line like "<a>" only
            // counts as XML if the whole trimmed text also ends with '>'.
            if ((contentStr.charAt(0) == '<') && (contentStr.charAt(contentStr.length() - 1) == '>')) {

                contentStr = ((TStringList) content.val).getTextStr().trim();
                if (contentStr.charAt(contentStr.length() - 1) == '>') {
                    xmlFormat = true;

                }
            }
        }

        if (xmlFormat) {

            result = new TXMLDOC_Storage(TStorageMode.lmREAD);

            // setData reports an error as text, with an empty string meaning success. The list is
            // destroyed and the holder cleared whether parsing succeeds or not.
            exMsg = ((TXMLDOC_Storage) result).setData(((TStringList) content.val).getTextStr()) + "";
            SysUtils.DestroyNotNil(content.val);
            content.val = null;

            if (exMsg.length() != 0) {
                SysUtils.DestroyNotNil(result);
                result = null;
                throw ExceptionDelphi.Create(exMsg);
            }
        }

        else {
            // string list storage

            result = new TStringsStorage(TStorageMode.lmREAD);

            ((TStringList) content.val).add("[_end_]");
            ((TStringsStorage) result).setStrings((TStringList) content.val, true);
            // The holder is cleared so the caller no longer refers to the list now handed to the
            // storage.
            content.val = null;

        }
        return result;

    }

    public static @Nullable TAbstractStorage createStorageFromInputStream(@Nullable InputStream strm) {
        if (strm == null) {
            return null;
        }

        TAbstractStorage result = null;
        boolean xmlFormat = false;
        String errMsg = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(strm, StandardCharsets.UTF_8));
        String trimmedLine = "";

        // check type (XML or TXT)
        try {
            // reset() below can only rewind if the stream supports marks and no more than 16384
            // bytes are consumed while sniffing; otherwise it throws the IOException handled
            // below.
            strm.mark(16384);
            xmlFormat = false;

            int maxLineNum = 0;
            // ready() ends the scan as soon as no further input is available without blocking.
            while (reader.ready()) {
                trimmedLine = reader.readLine();
                if (trimmedLine == null) {
                    trimmedLine = "";
                } else {
                    trimmedLine = trimmedLine.trim();
                }
                // Skip empty lines
                if (trimmedLine.length() == 0) {
                    continue;
                }

                // Rules in order: an XML declaration means XML, a "[...]" line means text, and a
                // line wrapped in angle brackets means XML only if it is the first non-empty line.
                // Default is text.
                if (trimmedLine.toLowerCase().startsWith("<?xml")) {
                    xmlFormat = true;
                    break;
                } else if (trimmedLine.startsWith("[") && trimmedLine.endsWith("]")) {
                    // This should be a
                    // c5 revision text file
                    xmlFormat = false;
                    break;
                } else if ((maxLineNum == 0) && trimmedLine.startsWith("<") && trimmedLine.endsWith(">")) {
                    xmlFormat = true;
                    break;
                } else if (++maxLineNum > 8) {
                    break;
                }
            }

            // Reset stream to start after this check
            strm.reset();

        } catch (IOException e) {
            // errMsg is always non-empty at this point, so the stream is closed and an exception
            // always follows.
            errMsg += "Failed to create storage for reading: " + e.getMessage();
            if (errMsg.length() != 0) {
                try { strm.close(); } catch (IOException exc) { PEDebug.printStackTraceForDebug(exc); }
                throw ExceptionDelphi.Create(errMsg);
            }
        }

        if (xmlFormat) {

            result = new TXMLDOC_Storage(TStorageMode.lmREAD);

            // Returns error text, empty on success; the stream is still open afterwards and is
            // closed at the end.
            errMsg += ((TXMLDOC_Storage) result).setDataFromInputStream(strm);
            if (errMsg.length() != 0) {
                SysUtils.DestroyNotNil(result);
                try { strm.close(); } catch (IOException exc) { PEDebug.printStackTraceForDebug(exc); }
                throw ExceptionDelphi.Create(errMsg);
            }

        }

        else {
            // string list storage

            result = new TStringsStorage(TStorageMode.lmREAD);

            TStringList StrList = new TStringList();
            try {
                // Reads from the rewound stream, so the sniffed lines are included.
                StrList.loadFromStream(strm);
            } catch (IOException e) {
                errMsg += "Failed to create storage for reading: " + e.getMessage();
                if (errMsg.length() != 0) {
                    StrList.Destroy();
                    SysUtils.DestroyNotNil(result);
                    try { strm.close(); } catch (IOException exc) { PEDebug.printStackTraceForDebug(exc); }
                    throw ExceptionDelphi.Create(errMsg);
                }
            }

            // The marker becomes the last line, after all content.
            StrList.add("[_end_]");
            ((TStringsStorage) result).setStrings(StrList, true);
            StrList = null;
        }
        // Try to close the stream, do not bother if this
        // goes wrong.
        try {
            // The stream is closed here after a successful load. The exceptions thrown above
            // close it first.
            strm.close();
        } catch (IOException exc) {
            // A failed close is only logged; the loaded storage is still returned.
            PEDebug.printStackTraceForDebug(exc);
        }
        return result;

    }

    // *** initialization ***

    public static void initializeModule() {
        // Repeated calls return at once. The flag is set before the dependencies run, so a call
        // that comes back here during their initialization also returns immediately.
        if (Utils_StorageTxt_loaded) {
            return;
        }
        Utils_StorageTxt_loaded = true;

        // make sure all included units are initialized
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils_StrList.initializeModule();
        Utils_System.initializeModule();
        SysUtils.initializeModule();
        Utils_Text.initializeModule();
        Utils_Mem.initializeModule();
        Utils_Convert.initializeModule();

    }

}
