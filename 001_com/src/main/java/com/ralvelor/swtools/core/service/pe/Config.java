/*
 * Holds process-wide configuration state as static fields: directories, file-name constants,
 * critical-error codes and string lists. initializeModule runs only once, because Config_loaded
 * guards it; it initializes the modules this one depends on and fills the package subdirectory
 * table, the boolean-to-sign table and the identifier character sets. Config_initialization builds
 * the reserved file name and version lists, and Config_finalization destroys them. loadPrjOptions
 * reads project options from a storage into a TPE_Sts, resolving each directory through
 * loadPrjOptions_loadDir, loadPrjOptions_setRelDir, createAbsoluteDir and
 * makeDir_4createAbsoluteDir. checkIdent needs both initializeModule and Config_initialization to
 * have run first.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.cpumodel.Devices;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.TLinePos;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

import java.util.HashMap;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

/* ****************************************************
 * Unit Config
 */
 public class Config {

/* Element types: */


/* **** START:	Element type: TCheckIdentResult **** */
public enum TCheckIdentResult {
    /**
     * Result of checkIdent; the checks below only ever return chirOK or chirERROR.
     */
    chirOK, chirWARN, chirERROR, 
}
/* **** END:     Element type: TCheckIdentResult **** */


/* **** START:	Element type: TIdentifierType **** */
public enum TIdentifierType {
    /**
     * Selects the rules checkIdent applies: idtOPT_IDENTIFIER allows an empty name, idtFILENAME
     * also rejects reserved file names, idtIDENTIFIER_NUM allows a leading digit, and
     * idtPERIPHERAL uses its own character set.
     */
    idtFILENAME, idtIDENTIFIER, idtOPT_IDENTIFIER, idtIDENTIFIER_NUM, 
    idtPERIPHERAL, 
}
/* **** END:     Element type: TIdentifierType **** */




/* **** START:	Element type: TNewBeanInCnfgrtns **** */
public static enum TNewBeanInCnfgrtns {
    /**
     * The field below starts as inALL, but Config_initialization replaces it with ASK.
     */
    inALL, inACTIVE, ASK, 
} ;
/* **** END:     Element type: TNewBeanInCnfgrtns **** */





/* Global variables: */
 static boolean Config_loaded = false;
  public static @NonNull StringBuffer ProductVersionNumber = new StringBuffer("?.??");

  public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();
  public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();


  public static StringBuffer UserDataPathSubDir = new StringBuffer();





/* Constants: */
 public static final @NonNull String PROJECT_HEADER_STR = "Processor Expert Version ";

 public static final @NonNull String BEAN_NAME_ITEM_SYMBOL = "DeviceName";
 public static final @NonNull String TEXT_DOC_EXT = "txt";
 public static final @NonNull String PROJECT_FILE_EXT = "pe";
 public static final @NonNull String COMP_FILE_EXT = "comp";
 public static final @NonNull String CHG_FILE_EXT = "chg";
 public static final @NonNull String JS_FILE_EXT = "js";

 public static final @NonNull String UNTITLED_PROJECT_NAME = "Untitled";

 public static final @NonNull String reldirDRIVERS = "Drivers\\";
 public static final @NonNull String reldirCPUs = "CPUs\\";
 public static final @NonNull String reldirBEANS = "components\\";
 public static final @NonNull String reldirCONFIG = "Config\\";



 public static final @NonNull String SYSTEM_SCRIPT_NAME_PREFIX = "PEx_";

  /**
   * Sized 3 + 1 = 4 entries; initializeModule fills them with the same four subdirectory strings
   * as the reldir constants.
   */
  public static String[] PE_PACKAGES_SUBDIRS = new String[3 + 1];
  /**
   * initializeModule puts '-' at index 0 and '+' at index 1.
   */
  public static char[] BOOL_2_PLUS_MINUS_CHAR = new char[1 + 1];






/* critical errors: */

public static final int CEC_OK = 0;

public static final int CEC_PE_CFG = 1;

public static final int CEC_PE_REGISTR = 2;

public static final int CEC_PE_VERSION = 3;

public static final int CEC_PE_USER_MSG = 130;

public static final int CEC_ERR_INIT_MSXML = 254;
public static final int CEC_ERR_SERVICE = 160;


/**
 * -1 marks that no code has been set yet, which differs from CEC_OK = 0; Config_initialization and
 * initializeModule both reset it to -1.
 */
public static int CriticalErrorCode = -1;

public static String CriticalErrorMessage = "";


public static TStringList KnownBeanList;


public static TStringList GlobalSymbolsFromPeCfg;


/**
 * Filled once by initSysDir; an empty buffer is what tells initSysDir that it has not yet
 * succeeded.
 */
private static @NonNull StringBuffer SystemDirectory = new StringBuffer();

 public static @NonNull String getSystemDirectory() {

 // Stays empty until initSysDir has run successfully.
 return UtilsText.safeToString(SystemDirectory); }

@NonNull
/**
* Configuration directory for all users, ending with a backslash.
*/ 
public static String AllUsersConfigDirectory = ""; 

/* ************************** CONFIGURATION SETTINGS ***************************************** */
/**
* 	if true, numbers are preferred in hexadecimal format
*/
 public static boolean CnfPreferHexNumberFormat = false;

/**
 * Config_initialization overwrites this default with ASK.
 */
public static TNewBeanInCnfgrtns CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.inALL;

 public static TStringList CnfEnabledTools;

public static TStringList SupportedPEversions; /* set of strings */

/**
* Use following flag to show third-party tools install section or not.
*/ 
public static boolean CnfShowThirdPartyToolsSummary = false;

/**
* URL with list of third-party tools to be installed by user
*/ 
@NonNull
public static String ThirdPartyToolsSummaryURL = ""; 

/* ************************ end of key CONFIGURATION SETTINGS ******************************* */



/**
* If true, check boxes in Configuration Inspector are applied also on enums with changeable types.
*/ 
public static boolean CfgInspectorForceCheckBoxAlsoForEnumWithChangeableTypes = false;


/**
 * Config_finalization clears this map rather than replacing it, so the instance stays non-null for
 * the whole run.
 */
@NonNull
    static Map<String, String> renamedComponents = new HashMap<>();

@NonNull
    static Map<String, String> renamedComponentTemplates = new HashMap<>();

/**
 * Created in Config_initialization with 20 device names; checkIdent calls indexOf on it for
 * idtFILENAME, so it must exist before any file name is checked.
 */
static TStringList ReservedFileNames;

/**
 * Idempotent: once SystemDirectory holds text, later calls return at once.
 */
public static void initSysDir ()
{
  String   s;
  TLinePos PathLinePos;

  if (SystemDirectory.length() != 0  /* System directory already initialized */) return;
  PathLinePos = new TLinePos ();
  s = "";
  // Exceptions from the configuration lookup are only printed for debugging; SystemDirectory may
  // then stay empty, so a later call tries again.
  try {
    s = SysUtilsReplacement.includeTrailingBackslash (PEConfiguration.getSystemDirectory());
    // Cleared before appending so that the buffer holds exactly one path.
    SystemDirectory.setLength(0);
    SystemDirectory.append(s);

    AllUsersConfigDirectory = PEConfiguration.getAllUsersConfigDirectory();
    AllUsersConfigDirectory = SysUtilsReplacement.includeTrailingBackslash(AllUsersConfigDirectory);
  } catch (Exception e)
     { PEDebug.printStackTraceForDebug(e); };
  PathLinePos.Destroy();
}

/**
 * Rewrites Dir in place with the output of Utils_Files.skonciLomitkem, so the caller sees the
 * normalized relative path, then expands that path against BaseDir.
 */
static String makeDir_4createAbsoluteDir (@NonNull String BaseDir, @NonNull StringBuffer Dir, boolean PathMustExist)
{
  String Result;

  String tmpDirStr = Utils_Files.skonciLomitkem(UtilsText.safeToString(Dir));
  Dir.setLength(0);
  Dir.append(tmpDirStr);

  Result = Utils_Files.expandRelDir (BaseDir, tmpDirStr, false);

  // Directories are created only when PathMustExist is true; otherwise the path is only computed.
  if (PathMustExist) SysUtilsReplacement.forceDirectories(Result); /* on THIS machine only!!! */

  return Result;
}

 /**
  * Resolves the %...% macros before expansion. For example, "%temp%" (compared case-insensitively)
  * becomes PE_Sts.DestTempDirectory, and any other form such as "%FOO%" becomes BaseDir.
  */
 public static String createAbsoluteDir (@NonNull String BaseDir, StringBuffer Dir, boolean PathMustExist, TPE_Sts PE_Sts)
{
  String Result;

    // Requires more than two characters, so "%" and "%%" are treated as ordinary relative paths.
    if (Dir.length() > 2)
     if (Dir.charAt(0) == '%')
      if (Dir.charAt( Dir.length() - 1) == '%')  {
        if (Dir.toString().equalsIgnoreCase( "%TEMP%")) {
          Dir.setLength(0); Dir.append(PE_Sts.DestTempDirectory); }
         else { Dir.setLength(0); Dir.append(BaseDir); } }

   // Dir may have been replaced above, and it is normalized again in place here.
   Result = makeDir_4createAbsoluteDir(BaseDir, Dir, PathMustExist);
   return Result;
}



/**
 * One 32-byte row per TIdentType, giving 256 bits, one for each character code 0..255;
 * initializeModule fills the rows for idtCHARS, idtCHARSNUMS and idtANSI.
 */
static byte[][] CHECK_IDENT_CHARS = new byte[PEtypes.TIdentType.values().length][32];

/* identifier check funcions to distinguish allowed char sets on platforms */
 /** /warning Does not check for reserved words !*/

  public  static TCheckIdentResult checkIdent (TIdentifierType IdentifierType, String Ident, StringBuffer errMsg, TPE_Sts PE_Sts)
{
      TCheckIdentResult Result = TCheckIdentResult.chirOK;

      int i, Lng;
      PEtypes.TIdentType IdentType;

      byte[] check_ident_chars;


      // errMsg is emptied up front, so on chirOK the caller always finds an empty message.
      Lng = Ident.length();
      errMsg.setLength(0);
      // An empty name passes only for idtOPT_IDENTIFIER; every other type returns chirERROR with
      // "no identifier defined".
      if (Lng == 0) {
        if (IdentifierType != TIdentifierType.idtOPT_IDENTIFIER) {
          errMsg.setLength(0);
          errMsg.append( "no identifier defined");
          return TCheckIdentResult.chirERROR; }
        return Result; }
       /* check reserved filename */
      if (IdentifierType == TIdentifierType.idtFILENAME) {
        // Matches the whole name against the list, so "COM1" is rejected but "COM10" goes on to
        // the character scan.
        if (ReservedFileNames.indexOf(Ident) >= 0) {
          errMsg.setLength(0);
          errMsg.append( "\"" + Ident + "\" is OS reserved file name" );
          return TCheckIdentResult.chirERROR; }; }
      IdentType = PEtypes.TIdentType.idtANSI;
/* scan all chars of identifier */
      if (IdentType == PEtypes.TIdentType.idtANY)
        if (IdentifierType == TIdentifierType.idtIDENTIFIER)
          IdentType = PEtypes.TIdentType.idtANSI;

      // IdentType is idtANSI at this point, so every type except idtPERIPHERAL is checked against
      // letters, digits and underscore.
      if (IdentType != PEtypes.TIdentType.idtANY) {
        if (IdentifierType == TIdentifierType.idtPERIPHERAL) {
          // The peripheral set is built fresh on each call: letters, digits, '_' and the character
          // with code 0x2f.
          check_ident_chars = new byte[32];

          check_ident_chars = SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(check_ident_chars, 'a', 'z'), 'A', 'Z'), '0', '9');
          check_ident_chars = SYSTEM.Set1(check_ident_chars, '_');
          check_ident_chars = SYSTEM.Set1(check_ident_chars, 0x2f);
          }
         else check_ident_chars = CHECK_IDENT_CHARS[IdentType.ordinal()];
        // Scans from the end, so the last bad character is the one reported; for "a-b#", the
        // message names '#', not '-'.
        for ( /* scan from the last char */ i = Lng; i >= 1; i--)
          if (!SYSTEM.TestBit(check_ident_chars, Ident.charAt(i - 1), 256))  {
            errMsg.setLength(0);
            errMsg.append( "unknown char in identifier: \"" + String.valueOf(Ident.charAt(i - 1)) + '\"');
            return TCheckIdentResult.chirERROR; };
        /* test first character */
        if (IdentifierType != TIdentifierType.idtIDENTIFIER_NUM && Character.isDigit(Ident.charAt(0))) {
          errMsg.setLength(0);
          errMsg.append( "incorrect first character in identifier: \"" + String.valueOf(Ident.charAt(0)) + "\"" );

          return TCheckIdentResult.chirERROR; }; };

      return Result;
    }



 /**
  * Returns "txt" only for extTEXT_DOC; every other extension type gets an empty string.
  */
 public static String getDestExt (TPE_Sts PE_Sts, PEtypes.TExtType ExtType)
{
  String Result;

  Result = "";
  if (ExtType == PEtypes.TExtType.extTEXT_DOC) return TEXT_DOC_EXT;
  return Result;
}

 /**
  * The stored id of nfDEC serves as the default when the item is missing, and string2enum also
  * falls back to nfDEC for an unrecognized string.
  */
 public static PEtypes.TNumberFormat loadNumberFormat (TAbstractStorage Strg, String ItmName)
{
  String s;

  s = Strg.loadString(ItmName, PEtypes.NUM_FORMAT_2_IDSTR[PEtypes.TNumberFormat.nfDEC.ordinal()]);
  return Utils_Text.string2enum(s, PEtypes.NUM_FORMAT_2_IDSTR, PEtypes.TNumberFormat.nfDEC);
}

/* load from settings base directory from dialog of output directory */
 static boolean loadPrjOptions_setRelDir (boolean PathMustExist, TPE_Sts PE_Sts, @NonNull String BaseDir, StringBuffer RelDir, StringBuffer AbsDir)
{
      // Returns true only when the relative directory was dropped, either emptied by the
      // resolution or cleared after an exception; AbsDir always ends up holding a path.
      boolean Result;


      try {
        Result = false;
        // An empty RelDir means the base directory itself, and that counts as no change.
        if (RelDir.length() == 0) {
          AbsDir.setLength(0);
          AbsDir.append(BaseDir);; }
         else {

          AbsDir.setLength(0);
          AbsDir.append(createAbsoluteDir(BaseDir, RelDir, PathMustExist, PE_Sts));
          // Result becomes true only if createAbsoluteDir left RelDir empty.
          if (RelDir.length() == 0) Result = true;  }
           } catch (Exception e) {
        // On any failure, falls back to BaseDir and reports a change so that the caller knows the
        // stored value was not used.
        PEDebug.printStackTraceForDebug(e);
        RelDir.setLength(0);
        AbsDir.setLength(0);
        AbsDir.append(BaseDir);
        Result = true; }

      return Result;
    }

/* load from settings actual directory from dialog of output directory into itemName ('', '%TEMP%' supported) */
/* On exception during parsing the dir... set base directory */
static boolean loadPrjOptions_loadDir (TAbstractStorage Strg, boolean PathMustExist, TPE_Sts PE_Sts, String Symb, @NonNull String BaseDir, @NonNull String DefaultDir, StringBuffer RelDir, StringBuffer AbsDir)
{
  String   s;
  // Result is true when the directory fell back to the base or was dropped.
  boolean Result, AnyChange;

        Result = false;
        AnyChange = false;
        try {

          // Without an item name, nothing is read from storage and the default is used.
          if (Symb.length() == 0) {
            RelDir.setLength(0);
            RelDir.append(DefaultDir); }
           else {

            RelDir.setLength(0);
            RelDir.append(Strg.loadString(Symb, DefaultDir));
            // Leaves "%...%" macros verbatim for createAbsoluteDir; for example, "%TEMP%" is kept,
            // while "out/gen" is converted to Windows format and normalized.
            if (RelDir.length() != 0 && (RelDir.charAt(0) != '%' || RelDir.charAt(RelDir.length() - 1) != '%')) {
              s = UtilsFile.convertToWinPathFormat(UtilsText.safeToString(RelDir));
              s = Utils_Files.skonciLomitkem(s);
              RelDir.setLength(0);
              RelDir.append(s); } }
            // Also runs when Symb is empty, so a stored or default value that is not relative is
            // replaced by DefaultDir.
            if (!SysUtilsReplacement.pathIsRelative(UtilsText.safeToString(RelDir)))
            { RelDir.setLength(0);  RelDir.append(DefaultDir); }

          AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts, BaseDir, RelDir, AbsDir);
          if (AnyChange) Result = true;
         } catch (Exception e) {
          PEDebug.printStackTraceForDebug(e);
          RelDir.setLength(0);
          AbsDir.setLength(0);
          AbsDir.append(BaseDir);
          Result = true; };

        return Result;
      }

//@param Strg     - persistent namespace on some Storage
//@param PathMustExist - create missing directories
//@param PE_Sts   - status receiving the loaded options
 public static boolean loadPrjOptions (TAbstractStorage Strg, boolean PathMustExist, TPE_Sts PE_Sts)
{
  // Result becomes true if any directory had to fall back during loading.
  boolean Result;
  String s, Nm;
  boolean AnyChange;

        Result = false;
          // Clears the twelve generation-time copies, the same set that clearGenInformations
          // clears.
          PE_Sts.GenProjectDirectory.setLength(0);
          PE_Sts.TrueGenProjectDirectory.setLength(0);
          PE_Sts.GenDestDrivDirectory.setLength(0);
          PE_Sts.GenDestEvntDirectory.setLength(0);
          PE_Sts.GenDestDocuDirectory.setLength(0);
          PE_Sts.GenDestBinrDirectory.setLength(0);
          PE_Sts.GenDestTempDirectory.setLength(0);
          PE_Sts.GenRelDestDrivDirectory.setLength(0);
          PE_Sts.GenRelDestEvntDirectory.setLength(0);
          PE_Sts.GenRelDestDocuDirectory.setLength(0);
          PE_Sts.GenRelDestBinrDirectory.setLength(0);
          PE_Sts.GenRelDestTempDirectory.setLength(0);

          s = Strg.loadString("ProjectMainModule", PE_Sts.projectMainModuleName);
          // A changed main module name invalidates the project; a null result skips the
          // invalidation and is stored through safeString.
          if (s != null && (!s.equals(PE_Sts.projectMainModuleName))) PE_Sts.Project.invalidate();
          PE_Sts.projectMainModuleName = UtilsText.safeString(s);

          PE_Sts.RelDestEvntDirectory.setLength(0);

            Nm = "EventsDirectory" ; /* eventsDirectoryName */
            // The events directory is resolved against the project directory and defaults to
            // "Sources\\".
            AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts, Nm, PE_Sts.getProjectDirectory(), "Sources\\", PE_Sts.RelDestEvntDirectory, PE_Sts.DestEvntDirectory);
            if (AnyChange) Result = true;

          s = Strg.loadString("GeneratedCodeDirectory", PE_Sts.EcliClient_GeneratedCodeDir.toString());
          PE_Sts.EcliClient_GeneratedCodeDir.setLength(0);
          PE_Sts.EcliClient_GeneratedCodeDir.append(s);

          /* relative path for RelDestDrivDirectory computed from sources dir + predefined path from ecli client */
          PE_Sts.RelDestDrivDirectory.setLength(0);
          // The drivers path is built from the events relative path plus the generated code
          // directory, and the call below resolves it against the absolute events directory, so
          // the events directory must be loaded first.
          PE_Sts.RelDestDrivDirectory.append(Utils_Files.relDirFromSubDir(new StringBuffer().append(PE_Sts.RelDestEvntDirectory)) + PE_Sts.EcliClient_GeneratedCodeDir);

          /* now load all other directories: */

          //drivers dir is computed relative to events dir
          AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts, PE_Sts.DestEvntDirectory.toString(), PE_Sts.RelDestDrivDirectory, PE_Sts.DestDrivDirectory);
          if (AnyChange) Result = true;

          // Cleared first, so the default passed below as its toString() is empty.
          PE_Sts.RelDestDocuDirectory.setLength(0);

         Nm = "DocumentationDir" ; /* documentationDirName */
           AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts, Nm, PE_Sts.getProjectDirectory(), PE_Sts.RelDestDocuDirectory.toString(), PE_Sts.RelDestDocuDirectory, PE_Sts.DestDocuDirectory);
          if (AnyChange) Result = true;

           PE_Sts.RelDestBinrDirectory.setLength(0);
           //binaries location, relative from events location
            Nm = "CompiledFilesSubDir" ; /* binariesDirName */
            // Binaries resolve against the absolute events directory, which makes their location
            // relative to the events location, not the project.
            AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts, Nm, PE_Sts.DestEvntDirectory.toString(), "", PE_Sts.RelDestBinrDirectory, PE_Sts.DestBinrDirectory);
            if (AnyChange) Result = true;

            Nm = "ProjectSettingsDirectory";
            Strg.loadCorrectString(Nm, "");
            PE_Sts.relDestStaticCodeDirectory  = Strg.loadString("StaticCodeDirectory", PE_Sts.relDestStaticCodeDirectory);
            Nm = "TemporaryDir";
            s = Strg.loadString(Nm, PE_Sts.NonEcli_RelDestTempDirectory.toString());
            PE_Sts.NonEcli_RelDestTempDirectory.setLength(0);
            PE_Sts.NonEcli_RelDestTempDirectory.append(s);
            // The stored integer is used directly as an index into values(), so it must lie within
            // the enum's ordinal range.
            PE_Sts.OtherUserModulesUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32("OverwriteEvents", PE_Sts.OtherUserModulesUpdate.ordinal())];
            // Uses the OtherUserModulesUpdate value just loaded as the default, so an absent key
            // inherits that setting; the next line does the same.
            PE_Sts.MainModuleUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32("MainModuleUpdate", PE_Sts.OtherUserModulesUpdate.ordinal())];
            PE_Sts.EventModulesUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32("EventModulesUpdate", PE_Sts.OtherUserModulesUpdate.ordinal())];

           PE_Sts.UpdateUserModuleIncludes = Strg.loadBoolean("UpdateUserModuleIncludes", PE_Sts.UpdateUserModuleIncludes);

            PE_Sts.GenerateISRs = Strg.loadBoolean("GenerateISRs", PE_Sts.GenerateISRs);
            PE_Sts.DeleteUnusedEvents = Strg.loadBoolean("DeleteUnusedEvents", PE_Sts.DeleteUnusedEvents);
            PE_Sts.OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.values()[Strg.loadInt32("OverwriteBeanDrv", PE_Sts.OverWriteBeanDrivers.ordinal())];
            PE_Sts.ReviewCodeGenChanges = Strg.loadBoolean("ReviewCodeGenChanges", PE_Sts.ReviewCodeGenChanges);
            PE_Sts.ReviewCommentChanges = Strg.loadBoolean("ReviewCommentChanges", PE_Sts.ReviewCommentChanges);
        Strg.loadCorrectBoolean("UseExistingModules", false);
        PE_Sts.CnfRenamePeripheries = Strg.loadBoolean("RenamePeripheries", false);
        PE_Sts.CnfAutodependency = Strg.loadCorrectBoolean("Autodependency", PE_Sts.CnfAutodependency);
        Strg.loadCorrectString("CommonExternModules", "");
        // Defaults to 1 when the item is absent.
        PE_Sts.ProjectCompNumb = Strg.loadInt32("ProjectCompNumb", 1);
        PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles = Strg.loadBoolean("DelUnusedPreviouslyGenFiles", PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles);
        /*(*PROJECT SETTINGS: INTERNAL PRODUCT SPECIFIC CONTROLS*)*/
        Strg.loadCorrectBoolean("GeneratedCodeFrozen", false);
        Strg.loadCorrectBoolean("AssignInitComponentNameToPrph", false);
        Strg.loadCorrectString("McuInit_GenFileType", "");
        // Reads the text into the project's DontWriteGeneratedModules list.
        Strg.loadText("DontWriteGeneratedModules", PE_Sts.Project.DontWriteGeneratedModules);
        // The current mode is both the stored default and the fallback for an unrecognized string.
        PE_Sts.projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.string2enum( Strg.loadString("ProjectStaticFilesGenerationMode", PE_Sts.projectStaticFilesGenerationMode.getStorageId()), PE_Sts.projectStaticFilesGenerationMode);

        return Result;
      }

 /**
  * Only enables linked data-driven component models.
  */
 public static void loadPE_Config (@NonNull TPE_Sts PE_Sts)
{
   CompClsReg.enableLinkedDataDrivenComponentModels();
}

 /**
  * Clears the same twelve Gen* directory fields that loadPrjOptions clears at its start.
  */
 public static void clearGenInformations (TPE_Sts PE_Sts)
{

  PE_Sts.GenRelDestDrivDirectory.setLength(0);
  PE_Sts.GenRelDestEvntDirectory.setLength(0);
  PE_Sts.GenRelDestDocuDirectory.setLength(0);
  PE_Sts.GenRelDestBinrDirectory.setLength(0);
  PE_Sts.GenRelDestTempDirectory.setLength(0);
  PE_Sts.GenDestDrivDirectory.setLength(0);
  PE_Sts.GenDestEvntDirectory.setLength(0);
  PE_Sts.GenDestDocuDirectory.setLength(0);
  PE_Sts.GenDestBinrDirectory.setLength(0);
  PE_Sts.GenDestTempDirectory.setLength(0);
  PE_Sts.GenProjectDirectory.setLength(0);
  PE_Sts.TrueGenProjectDirectory.setLength(0);
}

 /**
  * Must run before checkIdent checks a file name, because it creates ReservedFileNames; it also
  * calls initSysDir before building the lists.
  */
 public static void Config_initialization()
{
  ReservedFileNames = null;
  CriticalErrorCode = -1;
  SupportedPEversions = null;
  CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.ASK;
  CnfEnabledTools = null;
  initSysDir();
  // Sorted, and duplicates are set to dupError, so the list keeps each version string once.
  SupportedPEversions = new TStringList(2);
  (SupportedPEversions).setSorted(true);
  (SupportedPEversions).duplicates = Classes.TDuplicates.dupError;
  /* names that can't be used as filename */
  ReservedFileNames = new TStringList(0);
  // Twenty names in all: COM1-COM9, LPT1-LPT9, PRN and NUL; the list is sorted only after every
  // name has been added.
  ReservedFileNames.add("COM1");
  ReservedFileNames.add("COM2");
  ReservedFileNames.add("COM3");
  ReservedFileNames.add("COM4");
  ReservedFileNames.add("COM5");
  ReservedFileNames.add("COM6");
  ReservedFileNames.add("COM7");
  ReservedFileNames.add("COM8");
  ReservedFileNames.add("COM9");
  ReservedFileNames.add("LPT1");
  ReservedFileNames.add("LPT2");
  ReservedFileNames.add("LPT3");
  ReservedFileNames.add("LPT4");
  ReservedFileNames.add("LPT5");
  ReservedFileNames.add("LPT6");
  ReservedFileNames.add("LPT7");
  ReservedFileNames.add("LPT8");
  ReservedFileNames.add("LPT9");
  ReservedFileNames.add("PRN");
  ReservedFileNames.add("NUL");
  ReservedFileNames.setSorted(true);
  // Resets these global buffers in place so that a repeated initialization starts from empty text.
  ProductSpecificVersionForInfoName.setLength(0);
  PE_SpecificVersionForInfoName.setLength(0);
  /* reinit global variable */
  UserDataPathSubDir.setLength(0);

}

 /**
  * Destroys each list and sets its reference to null; until Config_initialization runs again,
  * checkIdent cannot check file names.
  */
 public static void Config_finalization()
{
  SysUtils.DestroyNotNil(SupportedPEversions);
  SupportedPEversions = null;
  SysUtils.DestroyNotNil(CnfEnabledTools);
  CnfEnabledTools = null;
  SysUtils.DestroyNotNil(ReservedFileNames);
  ReservedFileNames = null;
  SysUtils.DestroyNotNil(KnownBeanList);
  KnownBeanList = null;
  renamedComponents.clear();
  renamedComponentTemplates.clear();
  SysUtils.DestroyNotNil(GlobalSymbolsFromPeCfg);
  GlobalSymbolsFromPeCfg = null;
}

/**
 * Only delegates to initializeModule.
 */
@Deprecated public static void main (String[] args)
{
  initializeModule();
}

  /**
   * Runs only once; the flag is set before the dependent modules are initialized, so a call that
   * re-enters during that chain returns immediately.
   */
  public static void initializeModule() {
    if(Config_loaded) {
      return;
    }

    Config_loaded = true;

    // The array is prepared before the dependent modules are initialized, and its entries are
    // assigned only after them.
    SYSTEM.InitArray(PE_PACKAGES_SUBDIRS);
    SYSTEM.initializeModule();
    Classes.initializeModule();
    Utils.initializeModule();
    Utils_StrList.initializeModule();
    Utils_StorageTxt.initializeModule();
    Utils_Console.initializeModule();
    PEtypes.initializeModule();
    TPE_Sts.initializeModule();
    Utils_System.initializeModule();
    Devices.initializeModule();
    Project.initializeModule();
    SysUtils.initializeModule();
    Utils_Convert.initializeModule();
    Utils_Text.initializeModule();
    Utils_Files.initializeModule();
    Utils_Mem.initializeModule();
    ErrorAdapter.initializeModule();
    CompntUtils.initializeModule();
    Beans.initializeModule();
    Cmpnts.initializeModule();
    CompClsReg.initializeModule();
    Idea2Text.initializeModule();

    // Holds the same strings as the reldir constants, in the order components, CPUs, Config,
    // Drivers.
    PE_PACKAGES_SUBDIRS[0] = "components\\";
    PE_PACKAGES_SUBDIRS[1] = "CPUs\\";
    PE_PACKAGES_SUBDIRS[2] = "Config\\";
    PE_PACKAGES_SUBDIRS[3] = "Drivers\\";

    BOOL_2_PLUS_MINUS_CHAR[0] = '-';
    BOOL_2_PLUS_MINUS_CHAR[1] = '+';

    // idtCHARS gets letters only; each 32-byte row holds one bit per character code, copied into
    // the preallocated row.
    System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 'a', 'z'), 'A', 'Z'),
        0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARS.ordinal()], 0, 32);

    // idtCHARSNUMS gets letters and digits.
    System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 'a', 'z'), 'A', 'Z'), '0', '9'),
        0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARSNUMS.ordinal()], 0, 32);

    // idtANSI gets letters, digits and '_'; checkIdent uses this set for every type except
    // idtPERIPHERAL.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 'a', 'z'), 'A', 'Z'), '0', '9'), '_'),
        0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANSI.ordinal()], 0, 32);

    // Resets the code so that the run starts with no critical error recorded.
    CriticalErrorCode = -1;
  }
 }
