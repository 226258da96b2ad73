/*
 * Builds a read-mode storage from text content, choosing between an XML-backed storage and a
 * line-list storage by inspecting the first lines. One entry point consumes a string list passed
 * through a pointer wrapper and clears that wrapper. The other peeks into a markable stream,
 * rewinds it, hands it to the chosen storage and then closes it. On the line-list path both append
 * an "[_end_]" line before passing the lines on. initializeModule uses a static flag so dependency
 * setup runs once.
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

public class Utils_StorageTxt {
public static enum TStorageMode
{
  lmREAD, 
  lmWRITE, 
  lmWRITE_NOHEADER;
}


static boolean Utils_StorageTxt_loaded = false;


/**
 * Returns null only when Content.val is null. Otherwise it takes ownership of the list and leaves
 * Content.val null. If every line is blank, FirstLineNum equals the count, no check runs, and a
 * line-list storage holding just "[_end_]" is returned.
 */
public static TAbstractStorage createStorageForFileLoading(SYSTEM_PPOINTER Content) {
    TAbstractStorage result=null;
  int FirstLineNum=0, CurLineNum=0, LastLineChecked=0;
  boolean XmlFormat=false;
  String ContentStr="", ExMsg="";

  if ((TStringList)Content.val==null) return null;
  // Preskocim prazdne radky
  for (FirstLineNum=0;FirstLineNum<((TStringList)Content.val).count();FirstLineNum++) {
    if (((TStringList)Content.val).get(FirstLineNum).trim().length()!=0) break;
  }
  // Kontrolu XML budu provadet jen na zacatku souboru
  // Pokud je v prvnich 4 radkach <?XML -> je to XML
  LastLineChecked=Utils_Convert.minI(FirstLineNum+4,((TStringList)Content.val).count());
  XmlFormat=false;
  for (CurLineNum=FirstLineNum;CurLineNum<LastLineChecked;CurLineNum++) {
    // indexOf gives -1 when absent, so 1+index>0 means "<?XML" appears anywhere in the line, not
    // only at its start.
    if (1+SysUtils.UpperCase(((TStringList)Content.val).get(CurLineNum)).indexOf("<?XML")>0) {
      XmlFormat=true;break;
    }
  }
  if ((!XmlFormat)&&(FirstLineNum<((TStringList)Content.val).count())) {
    ContentStr=((TStringList)Content.val).get(FirstLineNum).trim();
    // The line is non-blank after trim, so charAt(0) cannot fail. A tag-shaped first line counts
    // as XML only if the whole trimmed text also ends with '>'.
    if ((ContentStr.charAt(0)=='<')&&(ContentStr.charAt(ContentStr.length()-1)=='>')) {
      ContentStr=((TStringList)Content.val).getTextStr().trim();
      if ((ContentStr.charAt(ContentStr.length()-1)=='>')) {
        XmlFormat=true;
      }
    }
  }
  if (XmlFormat) {
    result=new TXMLDOC_Storage(TStorageMode.lmREAD);
    ExMsg+=((TXMLDOC_Storage)result).setData(((TStringList)Content.val).getTextStr());
    // The list is destroyed before the error check, so it is gone even when XML parsing fails.
    SysUtils.DestroyNotNil(Content.val);Content.val=null;
    if (ExMsg.length()!=0) {
      SysUtils.DestroyNotNil(result);result=null;
      throw ExceptionDelphi.Create(ExMsg);
    }
  } else {
    result=(new TStringsStorage(TStorageMode.lmREAD));
    // Zde Content vzdy existuje
    ((TStringList)Content.val).add("[_end_]"); //kvuli nacitani posledni sekce
    ((TStringsStorage)result).setStrings((TStringList)Content.val,true);
    Content.val=null;
  }
  return result;
}

// Creates storage for reading from an InputStream.
// The InputStream must support mark/reset.
// If strm is nil, returns nil.
public static @Nullable TAbstractStorage createStorageFromInputStream(@Nullable InputStream strm) {
  if (strm==null) return null;
  
  TAbstractStorage result=null;
  boolean XmlFormat=false;
  
  String ErrMsg = "";
  
  // Kontrolu XML budu provadet jen na zacatku souboru
  // Prazdne radky se preskakuji; radek zacinajici "<?xml" -> XML, radek "[...]" -> neni XML,
  // prvni neprazdny radek "<...>" -> XML; kontroluje se nejvyse 9 neprazdnych radku
  BufferedReader reader = new BufferedReader(new InputStreamReader(strm, StandardCharsets.UTF_8));
  String trimmedLine = "";
  try {
	  strm.mark(16*1024);  // Up to 16 KB can be read before resetting the stream after format detection
	  XmlFormat = false;
	  int MaxLineNum=0;
	  // The BufferedReader pulls bytes from strm in blocks, so the mark limit must cover what it
	  // buffered, not only the lines examined here.
	  while (reader.ready()) {
		    trimmedLine = reader.readLine();
		    if (trimmedLine == null) trimmedLine = "";
		    else trimmedLine = trimmedLine.trim();
		    if(trimmedLine.length() == 0) continue;
		    if(trimmedLine.toLowerCase().startsWith("<?xml")) {
		    	XmlFormat = true;
		    	break;
		    }
		    if(trimmedLine.startsWith("[") && trimmedLine.endsWith("]")) {
		    	XmlFormat = false;
		    	break;
		    }
		    // The bare "<...>" form is accepted only on the first non-blank line; later lines can
		    // decide only through "<?xml" or "[...]".
		    if((MaxLineNum == 0) && trimmedLine.startsWith("<") && trimmedLine.endsWith(">")) {
		    	XmlFormat = true;
		    	break;
		    }
		    if(++MaxLineNum > 8) break;
	  }
	  // Rewinds strm to the mark so the chosen storage reads from the start. Characters already
	  // buffered in reader are discarded with it.
	  strm.reset();
  } catch(IOException e) {
	  ErrMsg += "Failed to create storage for reading: " + e.getMessage();
	  if (ErrMsg.length()!=0) {
	      try {strm.close();}catch(IOException exc) {PEDebug.printStackTraceForDebug(exc);}
	      throw ExceptionDelphi.Create(ErrMsg);
	  }
  }
  if(XmlFormat) {
    result=new TXMLDOC_Storage(TStorageMode.lmREAD);
    ErrMsg=ErrMsg+((TXMLDOC_Storage)result).setDataFromInputStream(strm);
    if (ErrMsg.length()!=0) {
        SysUtils.DestroyNotNil(result);result=null;
        try {strm.close();}catch(IOException exc) {PEDebug.printStackTraceForDebug(exc);}
        throw ExceptionDelphi.Create(ErrMsg);
    }
  } else {
    result=new TStringsStorage(TStorageMode.lmREAD);
    TStringList StrList = new TStringList();
    try {
		// Loads from the rewound position, so the lines read during detection are included.
		StrList.loadFromStream(strm);
	} catch (IOException e) {
		ErrMsg += "Failed to create storage for reading: " + e.getMessage();
		  if (ErrMsg.length()!=0) {
		      StrList.Destroy();
		      SysUtils.DestroyNotNil(result);result=null;
		      try {strm.close();}catch(IOException exc) {PEDebug.printStackTraceForDebug(exc);}
		      throw ExceptionDelphi.Create(ErrMsg);
		  }
	}
    StrList.add("[_end_]"); //kvuli nacitani posledni sekce
    ((TStringsStorage)result).setStrings(StrList, true);
    StrList = null;
  }
  // The stream is closed on success as well, so the caller cannot reuse it afterwards.
  try {strm.close();}catch(IOException exc) {PEDebug.printStackTraceForDebug(exc);}
  return result;
}


  public static final int doTEXT_AS_REAL=1;
  public static final int doTEXT_AS_CZ_DATE=2;


  @Deprecated
  public static void main(String[] args) {
	   initializeModule();
  }
  /**
   * The flag is set before the dependencies initialize, so a re-entrant call during their setup
   * returns at once.
   */
  public static void initializeModule() {
  	   if (Utils_StorageTxt_loaded) return;
  	   Utils_StorageTxt_loaded = true;
  	
  		//Dependencies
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
