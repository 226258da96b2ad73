/*
 * Holds the program's global constants, configuration flags and identifier checking, along with
 * module startup and shutdown. initializeModule runs once, initializes the modules this code
 * depends on and fills the CHECK_IDENT_CHARS bitsets. Config_initialization builds the
 * SupportedPEversions and ReservedFileNames lists, and Config_finalization destroys them.
 * checkIdent reads both CHECK_IDENT_CHARS and ReservedFileNames, so a filename check needs
 * Config_initialization to have run first; until then ReservedFileNames is null. CriticalErrorCode
 * and the other public statics are shared mutable state that other modules read and write.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

import mhc.runtime.pas.SYSTEM;

//Unit containing program constants + utility functions

public class Config {

    public enum TNewBeanInCnfgrtns {
        inALL, inACTIVE, ASK
    }

    public enum TIdentifierType {
        idtFILENAME,
        idtIDENTIFIER,
        idtOPT_IDENTIFIER,
        idtIDENTIFIER_NUM,
        idtPERIPHERAL
    }

    public enum TCheckIdentResult {
        chirOK,
        chirWARN,
        chirERROR
    }

    // program constants    
    public static @NonNull
    StringBuffer ProductVersionNumber = new StringBuffer("?.??");
    /**
     * Config_initialization empties this buffer.
     */
    public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();

    public static final @NonNull
    String BEAN_NAME_ITEM_SYMBOL = "DeviceName";

    public static final @NonNull
    String TEXT_DOC_EXT = "txt";
    public static final @NonNull
    String PROJECT_FILE_EXT = "pe";          // default project file extension is "pe"
    public static final @NonNull
    String COMP_FILE_EXT = "comp";         // default component file extension is "comp"
    public static final @NonNull
    String JS_FILE_EXT = "js";            // default java script file extension is "js"
    public static final @NonNull
    String UNTITLED_PROJECT_NAME = "Untitled";// name of new project
    public static final @NonNull
    String reldirDRIVERS = "Drivers\\";  // drivers directory
    public static final @NonNull
    String reldirCPUs = "CPUs\\";      // CPU directory
    public static final @NonNull
    String reldirBEANS = "components\\"; // bean directory
    public static final @NonNull
    String reldirCONFIG = "Config\\";    // configurations directory

    public static final @NonNull
    String SYSTEM_SCRIPT_NAME_PREFIX = "PEx_";// Prefix for systems scripts

    public static final int CEC_OK = 0; // error messages
    public static final int CEC_PE_CFG = 1;
    public static final int CEC_PE_REGISTR = 2;
    public static final int CEC_PE_VERSION = 3;
    public static final int CEC_PE_USER_MSG = 130;
    public static final int CEC_ERR_INIT_MSXML = 254;

    public static final int CEC_ERR_SERVICE = 160;

    /**
     * Starts at -1, which is not CEC_OK (0), and both Config_initialization and initializeModule
     * reset it to -1.
     */
    public static int CriticalErrorCode = -1; // errors
    public static String CriticalErrorMessage = "";         // extra error message

    
    private static @NonNull StringBuffer SystemDirectory = new StringBuffer(); // system path
    
    /**
     * Returns the text of SystemDirectory converted through UtilsText.safeToString.
     */
    public static @NonNull String getSystemDirectory() {return UtilsText.safeToString(SystemDirectory);}
    
    public static boolean CnfPreferHexNumberFormat;        // project configuration values
    /**
     * Defaults to inALL, but Config_initialization changes it to ASK.
     */
    public static TNewBeanInCnfgrtns CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.inALL;

    // Program global-variables   
    public static TStringList SupportedPEversions;
    public static boolean CfgInspectorForceCheckBoxAlsoForEnumWithChangeableTypes = false;

    /**
     * Guard for initializeModule; once set, later calls return at once.
     */
    static boolean Config_loaded = false;

    // this list must be in uppercase characters
    static TStringList ReservedFileNames;

    /**
     * One 32-byte bitset per TIdentType ordinal, giving 256 bits, one per 8-bit character code.
     * initializeModule fills the rows for idtCHARS, idtCHARSNUMS and idtANSI; other rows stay as
     * allocated.
     */
    static byte[] CHECK_IDENT_CHARS[] = new byte[PEtypes.TIdentType.values().length][32];

    /**
     * Validates Ident for the given IdentifierType and returns chirOK or chirERROR. errMsg is
     * cleared on entry and holds the reason on error. The checks run in order: empty string,
     * reserved file name (filenames only), allowed characters, then first character. The first
     * failure returns.
     */
    public static TCheckIdentResult checkIdent(TIdentifierType IdentifierType, String Ident, StringBuffer errMsg, TPE_Sts PE_Sts) {
        TCheckIdentResult Result = TCheckIdentResult.chirOK;
        int i;
        int Lng;
        PEtypes.TIdentType IdentType;

        Lng = Ident.length();

        errMsg.setLength(0);

        // maybe it's NIL string?
        if (Lng == 0) {
            // An empty identifier is an error unless it is optional; for idtOPT_IDENTIFIER, ""
            // returns chirOK with an empty errMsg.
            if (IdentifierType != TIdentifierType.idtOPT_IDENTIFIER) {
                errMsg.setLength(0);
                errMsg.append("no identifier defined");
                Result = TCheckIdentResult.chirERROR;
            }

            return Result;
        }

        // OS reserved file names?
        if ((IdentifierType == TIdentifierType.idtFILENAME) && (ReservedFileNames.indexOf(Ident) >= 0)) {
            // Ident is looked up as given. The list holds uppercase entries such as COM1, LPT9,
            // PRN and NUL.
            errMsg.setLength(0);
            errMsg.append("\"" + Ident + "\" is OS reserved file name");
            Result = TCheckIdentResult.chirERROR;
            return Result;
        }

        // get type of identifier characters
        IdentType = PEtypes.TIdentType.idtANSI;

        if ((IdentType == PEtypes.TIdentType.idtANY) && (IdentifierType == TIdentifierType.idtIDENTIFIER)) {
            IdentType = PEtypes.TIdentType.idtANSI;
        }

        // check one - identifier chars
        if (IdentType != PEtypes.TIdentType.idtANY) {

            byte[] check_ident_chars;

            if (IdentifierType == TIdentifierType.idtPERIPHERAL) {

                // Peripheral names get their own set, rebuilt on every call: letters, digits, '_'
                // and '/'. For example, "GPIO_1/A" passes this step.
                check_ident_chars = new byte[32 /*256/8 */];
                SYSTEM.Set2(check_ident_chars, 'a', 'z'); // lowercase letters
                SYSTEM.Set2(check_ident_chars, 'A', 'Z'); // uppercase letters
                SYSTEM.Set2(check_ident_chars, '0', '9'); // digits
                SYSTEM.Set1(check_ident_chars, '_'); //underscore
                SYSTEM.Set1(check_ident_chars, '/'); //slash

            } else {
                // All other types use the precomputed idtANSI row, which allows letters, digits
                // and '_'. A '/' is rejected here but allowed for peripherals.
                check_ident_chars = CHECK_IDENT_CHARS[IdentType.ordinal()];

            }

            // Scans from the last character to the first, so the reported character is the
            // rightmost bad one. For example, "a-b.c" reports '.' rather than '-'.
            for (i = Lng; i >= 1; i--) {

                if (!SYSTEM.TestBit(check_ident_chars, Ident.charAt(i - 1), 256)) {
                    errMsg.setLength(0);
                    errMsg.append("unknown char in identifier: \"" + Ident.charAt(i - 1) + '"');
                    Result = TCheckIdentResult.chirERROR;
                    return Result;
                }
            }
            // check two - the first character
            if (IdentifierType != TIdentifierType.idtIDENTIFIER_NUM && Character.isDigit(Ident.charAt(0))) {
                errMsg.setLength(0);
                errMsg.append("incorrect first character in identifier: \"" + String.valueOf(Ident.charAt(0)) + "\"");
                Result = TCheckIdentResult.chirERROR;
                return Result;
            }
        }

        return Result;
    }

    /**
     * Returns "txt" only for extTEXT_DOC and "" for every other extension type; PE_Sts is not
     * consulted.
     */
    public static String getDestExt(TPE_Sts PE_Sts, PEtypes.TExtType ExtType) {
        if (ExtType == PEtypes.TExtType.extTEXT_DOC) {
            return Config.TEXT_DOC_EXT;
        } else {
            return "";
        }
    }

    /**
     * Empties the relative, absolute and true project generation paths held in PE_Sts with
     * setLength(0). The StringBuffer objects themselves stay in place, so references to them held
     * elsewhere remain valid.
     */
    public static void clearGenInformations(TPE_Sts PE_Sts) {
// clear all TrueGen*, Gen* and GenRel* variables
        PE_Sts.GenRelDestDrivDirectory.setLength(0);
        PE_Sts.GenRelDestEvntDirectory.setLength(0);
        PE_Sts.GenRelDestDocuDirectory.setLength(0);
        PE_Sts.GenRelDestBinrDirectory.setLength(0);

        PE_Sts.GenRelDestTempDirectory.setLength(0); // clear

        PE_Sts.GenDestDrivDirectory.setLength(0);
        PE_Sts.GenDestEvntDirectory.setLength(0);
        PE_Sts.GenDestDocuDirectory.setLength(0);
        PE_Sts.GenDestBinrDirectory.setLength(0);

        PE_Sts.GenDestTempDirectory.setLength(0); // clear

        PE_Sts.GenProjectDirectory.setLength(0);// clear

        PE_Sts.TrueGenProjectDirectory.setLength(0);// clear
    }

    /**
     * Resets the shared configuration state and rebuilds the lists that checkIdent and version
     * handling use. It can run again after Config_finalization to restore them.
     */
    public static void Config_initialization() {
        ReservedFileNames = null;

        CriticalErrorCode = -1;
        SupportedPEversions = null;
        CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.ASK;

        SupportedPEversions = new TStringList(2 /*Count*/);
        SupportedPEversions.setSorted(true);
        // The versions list is kept sorted and set to dupError, so the same version is not
        // expected to be added twice.
        SupportedPEversions.duplicates = Classes.TDuplicates.dupError;

        // Windows device names that cannot be used as file names; checkIdent rejects these for
        // idtFILENAME.
        ReservedFileNames = new TStringList(0 /*Count*/);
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
        // Sorting is switched on only after all names have been added.
        ReservedFileNames.setSorted(true);

        ProductSpecificVersionForInfoName.setLength(0);
    }

    /**
     * Destroys both lists and nulls the references. After this, checkIdent with idtFILENAME needs
     * Config_initialization to run again before it can look up reserved names.
     */
    public static void Config_finalization() {

        SysUtils.DestroyNotNil(SupportedPEversions);
        SupportedPEversions = null;

        SysUtils.DestroyNotNil(ReservedFileNames);
        ReservedFileNames = null;
    }

    /**
     * The flag is set before the dependent modules are initialized, so a nested call reaching here
     * during that chain returns early instead of recursing.
     */
    public static void initializeModule() {
        if (Config_loaded) return;
        Config_loaded = true;
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils.initializeModule();

        Utils_StrList.initializeModule();
        Utils_StorageTxt.initializeModule();
        Utils_Console.initializeModule();
        PEtypes.initializeModule();
        TPE_Sts.initializeModule();
        Utils_System.initializeModule();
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

        // Builds the idtCHARS row, the English letters only. The a..z set is copied into the row,
        // then A..Z is added, and the result of Set2 is stored back into the row.
        System.arraycopy(SYSTEM.Set2(new byte[32], 'a', 'z'), 0,
                CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARS.ordinal()], 0, 32); // a..z A..Z (english alphabet)
        CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARS.ordinal()] = SYSTEM.Set2(CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARS.ordinal()], 'A', 'Z');

        // The idtCHARSNUMS row holds letters plus digits. For example, "var1" passes, but "my_var"
        // fails on '_'.
        System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 'a', 'z'), 'A', 'Z'), 0,
                CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARSNUMS.ordinal()], 0, 32); // a..z A..Z (english alphabet)
        CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARSNUMS.ordinal()] = SYSTEM.Set2(CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARSNUMS.ordinal()], '0', '9');

        // The idtANSI row holds letters, digits and '_', and is the set checkIdent uses for
        // non-peripheral identifiers. For example, "my_var1" passes.
        System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 'a', 'z'), 'A', 'Z'), '0', '9'), 0,
                CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANSI.ordinal()], 0, 32); // 0..9 a..z A..Z
        CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANSI.ordinal()] = SYSTEM.Set1(CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANSI.ordinal()], '_'); // + '_'

        // Resets the error code after initialization, so it does not read as CEC_OK.
        CriticalErrorCode = -1;
    }

}
