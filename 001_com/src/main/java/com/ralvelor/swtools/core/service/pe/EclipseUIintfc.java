/*
 * Turns dialog requests into XML text, passes that text to the project's handleShowMessage and
 * parses the reply. ecl_zprava_WithCheckBox builds a ShowMessage section from the message kind,
 * buttons, text and an optional checkbox. ecl_zprava calls it with no checkbox. ecl_checkList
 * sends a ShowCheckList section the same way. Both read a Result section from the reply.
 * initializeModule runs the dependent modules' initializers only on its first call.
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

	/**
	 * Message-type codes, written as the MessageType value.
	 */
	public final static int tmINFORMATION = 0;
	public final static int tmCONFIRMATION = 1;
	public final static int tmQUESTION = 2;
	public final static int tmWARNING = 3;
	public final static int tmERROR = 4;
	public final static int tmINTERNAL_ERROR = 5;

	/**
	 * Button bit flags, combined with bitwise or into MessageButtons.
	 */
	public final static int ubOK = 1;
	public final static int ubCANCEL = 2;

	public final static int ubYES = 4;
	public final static int ubNO = 8;
	/**
	 * Added only for the NO_YES variants; it is the one difference between their codes and the
	 * YES_NO codes.
	 */
	public final static int ubDEFBUT_2 = 0x1000;

	public final static int chloCANNOT_CANCEL = 1;

	/**
	 * display a dialog containing a permanent checkbox (e.g. "remember this choice")
	 *
	 * @param peSts
	 * @param msgType message type flag
	 * @param msgButtons buttons flag
	 * @param msgText
	 * @param checkBoxText text of the checkbox, empty for no checkbox
	 * @param checkBoxValue pointer to the checkbox value
	 * @return result of the dialog
	 */
	public static Utils_System.ModalResult ecl_zprava_WithCheckBox(TPE_Sts peSts, InfoWin.TZpravaFlag msgType, InfoWin.TZpravaFlag msgButtons, String msgText, String checkBoxText, SYSTEM_PBOOLEAN checkBoxValue) {
		// Starts as CANCEL, so any path that does not get a usable reply returns CANCEL.
		Utils_System.ModalResult Result = Utils_System.ModalResult.CANCEL;
		String Res = "";
		int MessageType = 0;
		int MessageButtons = 0;

		TXMLDOC_Storage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
		Strg.saveSection("ShowMessage", false);
		switch (msgType) {
			case zprTYPE_INFORMATION: {
				MessageType = tmINFORMATION;
				break;
			}
			case zprTYPE_CONFIRMATION: {
				MessageType = tmCONFIRMATION;
				break;
			}
			case zprTYPE_QUESTION: {
				MessageType = tmQUESTION;
				break;
			}
			case zprTYPE_WARNING: {
				MessageType = tmWARNING;
				break;
			}
			case zprTYPE_ERROR: {
				MessageType = tmERROR;
				break;
			}
			case zprTYPE_INTERNAL_ERROR: {
				MessageType = tmINTERNAL_ERROR;
				break;
			}
			default : {
				// If the assertion does not stop execution, an unknown kind is sent as an internal
				// error.
				DelphiSystem.Assert(false, "Unsupported msgType");
				MessageType = tmINTERNAL_ERROR;
			}
		}
		Strg.saveInteger("MessageType", MessageType);
		switch (msgButtons) {
			case zprBUT_OK: {
				MessageButtons = ubOK;
				break;
			}
			case zprBUT_CANCEL: {
				MessageButtons = ubCANCEL;
				break;
			}
			case zprBUT_YES_NO: {
				MessageButtons = ubYES | ubNO;
				break;
			}
			case zprBUT_YES_NO_CANCEL: {
				MessageButtons = ubYES | ubNO | ubCANCEL;
				break;
			}
			case zprBUT_NO_YES: {
				MessageButtons = ubDEFBUT_2 | ubYES | ubNO;
				break;
			}
			case zprBUT_NO_YES_CANCEL: {
				// For example, 0x1000 | 4 | 8 | 2 gives 0x100E, which is 4110.
				MessageButtons = ubDEFBUT_2 | ubYES | ubNO | ubCANCEL;
				break;
			}
			default : {
				DelphiSystem.Assert(false, "Unsupported msgButtons");
				MessageButtons = ubCANCEL;
			}
		}
		Strg.saveInteger("MessageButtons", MessageButtons);
		Strg.saveString("Text", msgText);
		// The checkbox fields are written only when a checkbox caption is given; ecl_zprava passes
		// an empty caption, so no checkbox is sent.
		if (checkBoxText.length()!=0) {
			Strg.saveString("CheckBoxText", checkBoxText);
			Strg.saveBoolean("CheckBoxValue", checkBoxValue.val);
		}
		Strg.saveSectionEnd("", "ShowMessage", false);
		// Project must be a TProjectWithPEAPI, or the cast throws. The reply comes back as text.
		Res = ((TProjectWithPEAPI)peSts.Project).handleShowMessage(Strg.getData().getTextStr());
		Strg.Destroy();
		// The writer is destroyed and replaced by a reader on the reply, so Strg now refers to a
		// different object.
		Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
		Strg.setData(Res);
		if (Strg.loadCorrectSection("Result")) {
			// dialog result codes
			switch (Strg.loadInt32("Value", 0)) {
				case tmINFORMATION :
				case tmQUESTION : {
					Result = Utils_System.ModalResult.CANCEL;
					break;
				}
				case ubOK : {
					Result = Utils_System.ModalResult.OK;
					break;
				}
				case 6 : {
					Result = Utils_System.ModalResult.YES;
					break;
				}
				case 7 : {
					Result = Utils_System.ModalResult.NO;
					break;
				}
				case 8 : {
					Result = Utils_System.ModalResult.ALL;
					break;
				}
				case 9 : {
					Result = Utils_System.ModalResult.NO_TO_ALL;
					break;
				}
				case 10 : {
					Result = Utils_System.ModalResult.YES_TO_ALL;
					break;
				}
				default : {
					DelphiSystem.Assert(false);
					Result = Utils_System.ModalResult.CANCEL;
				}
			}
			// The current value is the default, so the checkbox value is left unchanged when the
			// reply has no checkbox field.
			checkBoxValue.val = Strg.loadBoolean("CheckBoxValue",checkBoxValue.val);
		} else {
			// No Result section means CANCEL, and the checkbox value is not touched.
			Result = Utils_System.ModalResult.CANCEL;
		}
		Strg.Destroy();
		return Result;
	}

	public static Utils_System.ModalResult ecl_zprava(TPE_Sts peSts, InfoWin.TZpravaFlag msgType, InfoWin.TZpravaFlag msgButtons, String msgText) {
		return EclipseUIintfc.ecl_zprava_WithCheckBox(peSts, msgType, msgButtons, msgText, "", new SYSTEM_PBOOLEAN(false));
	}


	public static boolean ecl_checkList(TPE_Sts PE_Sts, String Title, String Header, TStringList Items, TStringList Checked, TStringList Hints, /*TCheckListOptions*/int/*set*/ Opt, boolean AllowOnlyOne) {
		boolean Result = false;
		String Res = "";
		TXMLDOC_Storage Strg ;
		int ResVal = 0;
		Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
		Strg.saveSection("ShowCheckList", false);
		Strg.saveString("Title", Title);
		Strg.saveString("Header", Header);
		Strg.saveText("Items", Items);
		Strg.saveText("Checked", Checked);
		Strg.saveText("Hints", Hints);
		Strg.saveString("ExtraCmdCaption", "");
		Strg.saveBoolean("AllowOnlyOne", AllowOnlyOne);
		// Only the cannot-cancel bit of Opt is read; any other bits are ignored.
		if ((chloCANNOT_CANCEL & Opt) != 0) {
			Strg.saveBoolean("CannotCancel", true);
		}
		Strg.saveSectionEnd("", "ShowCheckList", false);
		Res = ((TProjectWithPEAPI)PE_Sts.Project).handleShowMessage(Strg.getData().getTextStr());
		Strg.Destroy();
		Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
		Strg.setData(Res);
		// The return value is ignored, so a reply without a Result section gives Value 0 and a
		// false result.
		Strg.loadCorrectSection("Result");
		ResVal = Strg.loadInt32("Value", 0);
		// Checked is both input and output: the reply's checked entries are loaded into the list
		// the caller passed in.
		Strg.loadText("Checked", Checked);
		// True only when the reply's Value is exactly 1.
		Result = (ResVal==1);
		Strg.Destroy();
		return Result;
	}

	static boolean EclipseUIintfc_loaded = false;
	@Deprecated
	public static void main(String _args[]) {
		initializeModule();
	}

	public static void initializeModule() {
		if (EclipseUIintfc_loaded) return;
		// The flag is set before the dependencies are initialized, so a dependency that calls back
		// here returns at once.
		EclipseUIintfc_loaded = true;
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
