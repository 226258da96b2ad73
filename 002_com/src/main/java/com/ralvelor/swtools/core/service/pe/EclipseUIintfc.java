/*
 * Shows messages and check-list dialogs by writing an XML request with TXMLDOC_Storage, handing
 * its text to the project's handleShowMessage, and reading the reply's Result section back into a
 * return value. Each call creates a writer, destroys it once the request text is taken, then
 * creates a separate reader for the reply and destroys that before returning. The project held in
 * TPE_Sts must be a TProjectWithPEAPI, since both dialog methods cast to it. Message type and
 * button flags are translated into the integer codes declared at the top of the class.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.project.ProjExt;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.project.TProjectWithPEAPI;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.InfoWin;
import com.ralvelor.swtools.core.service.shared.TXMLDOC_Storage;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class EclipseUIintfc {
    static boolean EclipseUIintfc_loaded = false;

    /**
     * Integer codes written as MessageType in the ShowMessage request.
     */
    public static final int tmINFORMATION = 0;   // message type
    public static final int tmCONFIRMATION = 1;
    public static final int tmQUESTION =  2;
    public static final int tmWARNING = 3;
    public static final int tmERROR = 4;
    public static final int tmINTERNAL_ERROR = 5;

    /**
     * Bit flags written as MessageButtons; they combine with OR, so YES_NO_CANCEL sends 4|8|2 =
     * 14.
     */
    public static final int ubOK = 1;            // message buttons
    public static final int ubCANCEL = 2;
    public static final int ubYES = 4;
    public static final int ubNO = 8;
    public static final int ubDEFBUT_2 = 0x1000; // the second button is the default button

    public static final int chloCANNOT_CANCEL = 1; //1h /* can't press Cancel */

    /**
     * Returns the dialog result decoded from the reply; a reply without a Result section yields
     * CANCEL. When checkBoxText is non-empty the check box text and checkBoxValue are sent, and
     * whenever the reply has a Result section checkBoxValue is set from its CheckBoxValue, keeping
     * the current value when that key is absent.
     */
    public static Utils_System.ModalResult ecl_zprava_WithCheckBox( // report interface
                                                               TPE_Sts peSts,
                                                               InfoWin.TZpravaFlag msgType,
                                                               InfoWin.TZpravaFlag msgButtons,
                                                               String msgText,
                                                               String checkBoxText,
                                                               SYSTEM_PBOOLEAN checkBoxValue) {
        Utils_System.ModalResult Result = Utils_System.ModalResult.CANCEL;
        String Res = "";

        int MessageType = 0;
        int MessageButtons = 0;

        TXMLDOC_Storage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);

        Strg.saveSection("ShowMessage", false);

        switch (msgType) {
            case zprTYPE_INFORMATION:
                MessageType = EclipseUIintfc.tmINFORMATION;
                break;
            case zprTYPE_CONFIRMATION:
                MessageType = EclipseUIintfc.tmCONFIRMATION;
                break;
            case zprTYPE_QUESTION:
                MessageType = EclipseUIintfc.tmQUESTION;
                break;
            case zprTYPE_WARNING:
                MessageType = EclipseUIintfc.tmWARNING;
                break;
            case zprTYPE_ERROR:
                MessageType = EclipseUIintfc.tmERROR;
                break;
            case zprTYPE_INTERNAL_ERROR:
                MessageType = EclipseUIintfc.tmINTERNAL_ERROR;
                break;
            // If the assertion does not stop execution, an unknown type is sent as
            // tmINTERNAL_ERROR.
            default:
                DelphiSystem.assertTrue(false, "Unsupported msgType");
                MessageType = EclipseUIintfc.tmINTERNAL_ERROR;
                break;

        }
        Strg.saveInteger("MessageType", MessageType);

        switch (msgButtons) {
            case zprBUT_OK:
                MessageButtons = EclipseUIintfc.ubOK;
                break;
            case zprBUT_CANCEL:
                MessageButtons = EclipseUIintfc.ubCANCEL;
                break;
            case zprBUT_YES_NO:
                MessageButtons = EclipseUIintfc.ubYES | EclipseUIintfc.ubNO;
                break;
            case zprBUT_YES_NO_CANCEL:
                MessageButtons = EclipseUIintfc.ubYES | EclipseUIintfc.ubNO | EclipseUIintfc.ubCANCEL;
                break;
            // The NO_YES variants send the same YES and NO bits plus ubDEFBUT_2 to make the second
            // button the default: NO_YES_CANCEL sends 4|8|2|0x1000 = 0x100E.
            case zprBUT_NO_YES:
                MessageButtons = EclipseUIintfc.ubYES | EclipseUIintfc.ubNO | EclipseUIintfc.ubDEFBUT_2;
                break;
            case zprBUT_NO_YES_CANCEL:
                MessageButtons = EclipseUIintfc.ubYES | EclipseUIintfc.ubNO | EclipseUIintfc.ubCANCEL | EclipseUIintfc.ubDEFBUT_2;
                break;
            default:
                DelphiSystem.assertTrue(false, "Unsupported msgButtons");
                MessageButtons = EclipseUIintfc.ubCANCEL;
                break;

        }
        Strg.saveInteger("MessageButtons", MessageButtons);

        Strg.saveString("Text", msgText);

        // With empty check box text neither key is written, so checkBoxValue is not read for the
        // request.
        if (checkBoxText.length() != 0) {
            Strg.saveString("CheckBoxText", checkBoxText);
            Strg.saveBoolean("CheckBoxValue", checkBoxValue.val);
        }

        Strg.saveSectionEnd("", "ShowMessage", false);

        // The whole request is passed as one string; a project that is not a TProjectWithPEAPI
        // throws ClassCastException here.
        Res = ((TProjectWithPEAPI) peSts.Project).handleShowMessage(Strg.getData().getTextStr());

        Strg.Destroy();
        // A new storage in lmREAD mode parses the reply, after the writer has been destroyed.
        Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);

        Strg.setData(Res);

        if (Strg.loadCorrectSection("Result")) {
            // Reply codes map 1 to OK, 2 to CANCEL, 6 to YES, 7 to NO, 8 to ALL, 9 to NO_TO_ALL
            // and 10 to YES_TO_ALL; 0 or a missing Value (default 0) gives CANCEL, and any other
            // code asserts and falls back to CANCEL.
            switch (Strg.loadInt32("Value", 0)) {
                case 1:
                    Result = Utils_System.ModalResult.OK;
                    break;
                case 2:
                    Result = Utils_System.ModalResult.CANCEL;
                    break;
                case 6:
                    Result = Utils_System.ModalResult.YES;
                    break;
                case 7:
                    Result = Utils_System.ModalResult.NO;
                    break;
                case 8:
                    Result = Utils_System.ModalResult.ALL;
                    break;
                case 9:
                    Result = Utils_System.ModalResult.NO_TO_ALL;
                    break;
                case 10:
                    Result = Utils_System.ModalResult.YES_TO_ALL;
                    break;
                case 0:
                    Result = Utils_System.ModalResult.CANCEL;
                    break;
                default:
                    DelphiSystem.assertTrue(false);
                    Result = Utils_System.ModalResult.CANCEL;
                    break;
            }

            checkBoxValue.val = Strg.loadBoolean("CheckBoxValue", checkBoxValue.val);

        } else {
            Result = Utils_System.ModalResult.CANCEL;
        }

        Strg.Destroy();

        return Result;
    }

    /**
     * Same as ecl_zprava_WithCheckBox without a check box; a throwaway flag is passed so the
     * reply's CheckBoxValue has somewhere to go.
     */
    public static Utils_System.ModalResult ecl_zprava(// report interface
                                                 TPE_Sts peSts,
                                                 InfoWin.TZpravaFlag msgType,
                                                 InfoWin.TZpravaFlag msgButtons,
                                                 String msgText) {
        return ecl_zprava_WithCheckBox(peSts, msgType, msgButtons, msgText, "", new SYSTEM_PBOOLEAN(false));
    }

    /**
     * Sends the title, the header and the three lists, then reads the reply's Checked list back
     * into the caller's Checked object, so that list carries the user's selection afterwards.
     * Returns true only when the reply's Value is 1; any other value, including the default 0 when
     * Value is absent, returns false.
     */
    public static boolean ecl_checkList(
                                        TPE_Sts PE_Sts,
                                        String Title,
                                        String Header,
                                        TStringList Items,
                                        TStringList Checked,
                                        TStringList Hints,
                                        int Opt, //int chlo
                                        boolean AllowOnlyOne) {
        boolean Result = false;
        String Res = "";

        TXMLDOC_Storage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);

        Strg.saveSection("ShowCheckList", false);

        Strg.saveString("Title", Title);
        Strg.saveString("Header", Header);
        Strg.saveText("Items", Items);
        Strg.saveText("Checked", Checked);
        Strg.saveText("Hints", Hints);

        // ExtraCmdCaption is always sent empty; CannotCancel is written only when the
        // chloCANNOT_CANCEL bit is set in Opt and is otherwise left out.
        Strg.saveString("ExtraCmdCaption", "");
        Strg.saveBoolean("AllowOnlyOne", AllowOnlyOne);

        if ((EclipseUIintfc.chloCANNOT_CANCEL & Opt) != 0) {
            Strg.saveBoolean("CannotCancel", true);
        }

        Strg.saveSectionEnd("", "ShowCheckList", false);

        Res = ((TProjectWithPEAPI) PE_Sts.Project).handleShowMessage(Strg.getData().getTextStr());

        Strg.Destroy();
        Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);

        Strg.setData(Res);
        Strg.loadCorrectSection("Result");

        int ResVal = Strg.loadInt32("Value", 0);
        Strg.loadText("Checked", Checked);
        Result = (ResVal == 1);

        Strg.Destroy();

        return Result;
    }

    /**
     * Same once-only guard as in Config: the flag is set before the dependency modules are
     * initialized, so a call back into this method returns at once.
     */
    static public void initializeModule(){
        if(EclipseUIintfc_loaded) return;
        EclipseUIintfc_loaded=true;

        SYSTEM.initializeModule();
        Classes.initializeModule();
        TPE_Sts.initializeModule();
        InfoWin.initializeModule();
        Utils_System.initializeModule();
        SysUtils.initializeModule();
        Utils_Files.initializeModule();
        Config.initializeModule();
        Idea2Text.initializeModule();
        Utils_StorageTxt.initializeModule();
        PEtypes.initializeModule();
        Beans.initializeModule();
        Project.initializeModule();
        ProjExt.initializeModule();
    }
}
