/*
 * Keeps the user-facing message texts in a string table indexed by the ordinal of each TMsgId
 * constant. initializeModule fills the table once, after initializing the SYSTEM and SysUtils
 * modules. A later call returns at once because of the Messgs_loaded flag. getMsg reads a slot by
 * ordinal and passes it through UtilsText.safeString. Before initializeModule has run, every slot
 * is still null, so initializeModule must come first for getMsg to yield the real text.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class Messgs {
	/**
	 * Each constant's ordinal is its slot in MSG_ARR. A new constant gets a slot automatically,
	 * because the array length comes from values().length, but it stays unset until
	 * initializeModule assigns it a text.
	 */
	public static enum TMsgId {
		msgzprCANNOT_LOAD_PROJECT_FROM, msgzprPRESERVE_CHANGES, msgzprGENERATE_BEFORE_FREEZE, msgzprRESTART_IDE, msgzprINT_ERROR_LOADING_PROJECT,
		msgzprINT_ERROR_NO_COMAPI_SERVER,
		msgzprINT_ERROR_NO_SOCKET_SERVER,
		msgzprINT_ERROR_INVALID_PORT_NUMBER,
		msgzprSAVE_BEFORE_CLOSE,
		msgzprCONFIRM_CPU_AND_VARIANT_CHANGE,
		msgzprQ_MCUINIT_DELBEAN,
		msgCOM_CLOSE_REFERENCED_PROJECT,
		msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU,
		msgerrTGT_CPU_IS_NOT_SEL,
		msgerrUSER_MODULE_INSP,
		msginspPRPH_NOT_SUPPORT_INTERRUPT,
		msginspCPU_IS_DISABLED,
		msgMODEL_WRONG_TIMING,
		msgMODEL_WRONG_TIMING_PRESCALER,
		msgMODEL_TIMING_MINRESOLUTION,
		msgMODEL_TIMING_MINRESOLUTION_VALUE,
		msgMODEL_TIMING_MINRESOLUTION_PRESC,
		msgMODEL_TIMING_INTERVAL,
		msgMODEL_TIMING_SUBCLOCK,
		msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE,
		msgMODEL_TIMING_INCORRECT_ITMS,
		msgMODEL_TIMING_MUTUALLY_INCORRECT_ITMS,
		msgMODEL_TIMING_LOWADCLOCK,
		msgMODEL_TIMING_MINCOUNT,
		msgMODEL_TIMING_NO_CLOCK,
		msgCPU_WRITE_ONCE_PRESCALER,
		msgUSRSETREG_READONLY_REASON_TEXT,
		msgNONE,
		msgUSER,
		msgUNDO_AUTOSELECT_CPU,
		msgUNDO_AUTOSELECT_CONF;
	}
	
	/**
	 * Appended to the msgzprINT_ERROR_LOADING_PROJECT text, and public so other code can append it
	 * to its own messages.
	 */
	public static final @NonNull String PLEASE_CONTACT_SUPPORT_TXT = "please contact Elnerix support.";
	/**
	 * Sized from the enum at class load. Lookups and assignments both use ordinal(), so reordering
	 * the constants keeps each text with its own constant.
	 */
	static String[/*TMsgId*/] MSG_ARR = new String[TMsgId.values().length];
	
	/**
	 * Set to true before any other work in initializeModule. A nested call made while SYSTEM or
	 * SysUtils initialize therefore returns at once instead of refilling the table.
	 */
	static boolean Messgs_loaded = false;
	/**
	 * Returns the raw text without formatting, so %s markers remain for the caller to fill, for
	 * example with String.format(getMsg(TMsgId.msgzprSAVE_BEFORE_CLOSE), projectName).
	 */
	public static @NonNull String getMsg(TMsgId MsgId) {
		return UtilsText.safeString(MSG_ARR[MsgId.ordinal()]);
	}
	public static void initializeModule() { 
		if (Messgs_loaded) {
			return;
		}
		Messgs_loaded = true;
		// Runs before the assignments below, so each slot assigned later ends up with its literal
		// text whatever InitArray left there.
		SYSTEM.InitArray(MSG_ARR);
		SYSTEM.initializeModule();
		SysUtils.initializeModule();
		// Texts with %s expect one argument per marker from the caller;
		// msgzprCONFIRM_CPU_AND_VARIANT_CHANGE has two, current variant first and then the new
		// one.
		MSG_ARR[TMsgId.msgzprCANNOT_LOAD_PROJECT_FROM.ordinal()] = "Cannot load project from file: \"%s\"";
		MSG_ARR[TMsgId.msgzprPRESERVE_CHANGES.ordinal()] = "Smart detection of user changes in the component drivers help you to preserve changes in the generated code. It's necessary to generate code prior to any modification of generated sources. Do you want to generate the code now?";
		MSG_ARR[TMsgId.msgzprGENERATE_BEFORE_FREEZE.ordinal()] = "Generated code is not updated. Do you want to re-generate the code before freezing?";
		MSG_ARR[TMsgId.msgzprRESTART_IDE.ordinal()] = "To finish Processor Expert update please restart %s.";
		MSG_ARR[TMsgId.msgzprINT_ERROR_LOADING_PROJECT.ordinal()] = "An internal error occurred while loading Processor Expert project %s. " + PLEASE_CONTACT_SUPPORT_TXT;
		MSG_ARR[TMsgId.msgzprINT_ERROR_NO_COMAPI_SERVER.ordinal()] = "This version of Processor Expert doesn't support COM server. Please contact Elnerix's Technical Information Center and ask for Processor Expert support for COM server version.";
		MSG_ARR[TMsgId.msgzprINT_ERROR_NO_SOCKET_SERVER.ordinal()] = "This version of Processor Expert doesn't support socket server. Please contact Elnerix's Technical Information Center and ask for Processor Expert support for socket server version.";
		MSG_ARR[TMsgId.msgzprINT_ERROR_INVALID_PORT_NUMBER.ordinal()] = "Invalid parameter port number";
		// The project name goes on a second line separated by a bare carriage return, while
		// msgCOM_CLOSE_REFERENCED_PROJECT below uses \r\n pairs.
		MSG_ARR[TMsgId.msgzprSAVE_BEFORE_CLOSE.ordinal()] = "Save current project before closing?\r(%s)";
		MSG_ARR[TMsgId.msgzprCONFIRM_CPU_AND_VARIANT_CHANGE.ordinal()] = "Current processor variant (%s) do not match processor selected in CodeWarrior Project. Do you want to switch the processor variant to %s?";
		MSG_ARR[TMsgId.msgzprQ_MCUINIT_DELBEAN.ordinal()] = "Your peripheral settings will be lost if you proceed. Do you really want to remove the component from the current design?";
		MSG_ARR[TMsgId.msgCOM_CLOSE_REFERENCED_PROJECT.ordinal()] = "The project is still active as COM object. One ore more clients have references to it so manually closing this project may cause those client application(s) to "+ "fail" + ".\r\n" + 
				"\r\n" + 
				"Are you sure you want to close this project?";
		
		MSG_ARR[TMsgId.msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU.ordinal()] = "Peripheral Initialization component is not supported for selected target processor";
		MSG_ARR[TMsgId.msgerrTGT_CPU_IS_NOT_SEL.ordinal()] = "Target processor is not selected";
		MSG_ARR[TMsgId.msgerrUSER_MODULE_INSP.ordinal()] = "Error in the user module setting. More details provided by User Module Inspector";
		
		MSG_ARR[TMsgId.msginspPRPH_NOT_SUPPORT_INTERRUPT.ordinal()] = "Peripheral %s does not support selected interrupt";
		MSG_ARR[TMsgId.msginspCPU_IS_DISABLED.ordinal()] = "Processor is disabled";
		// This and the next text end in ": " so that a device name appended by the caller follows
		// directly.
		MSG_ARR[TMsgId.msgMODEL_WRONG_TIMING.ordinal()] = "Wrong requirements of timing settings for the device: ";
		MSG_ARR[TMsgId.msgMODEL_WRONG_TIMING_PRESCALER.ordinal()] = "It's not possible to set timing (prescaler is already used with different settings) for the device: ";
		// Short lowercase fragments like this one are written to follow a prefix such as
		// msgMODEL_WRONG_TIMING rather than to stand alone.
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION.ordinal()] = "minimal resolution failed";
		// Begins with ". " and ends with ": ", so it continues a preceding fragment and is
		// followed by a resolution value the caller supplies.
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION_VALUE.ordinal()] = ". Minimal applicable resolution for the selected limits is: ";
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINRESOLUTION_PRESC.ordinal()] = " or the interval can't be set with one prescaler";
		MSG_ARR[TMsgId.msgMODEL_TIMING_INTERVAL.ordinal()] = "interval too wide";
		MSG_ARR[TMsgId.msgMODEL_TIMING_SUBCLOCK.ordinal()] = "sub-clock (power-low-clock) is off";
		MSG_ARR[TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE.ordinal()] = "settings for the device are mutually incompatible (or can't be used with another device)";
		MSG_ARR[TMsgId.msgMODEL_TIMING_INCORRECT_ITMS.ordinal()] = "it is impossible to set the following items: ";
		MSG_ARR[TMsgId.msgMODEL_TIMING_MUTUALLY_INCORRECT_ITMS.ordinal()] = "it is impossible to set the following items or items in the list couldn't be set by one prescaler: ";
		MSG_ARR[TMsgId.msgMODEL_TIMING_LOWADCLOCK.ordinal()] = "A/D converter input clock too low";
		MSG_ARR[TMsgId.msgMODEL_TIMING_MINCOUNT.ordinal()] = "minimal counter ticks are above timer limitations. Maximum value is: ";
		MSG_ARR[TMsgId.msgMODEL_TIMING_NO_CLOCK.ordinal()] = "No timing clock signal for device ";
		MSG_ARR[TMsgId.msgCPU_WRITE_ONCE_PRESCALER.ordinal()] = "Prescaler value is selectable in write-once bit/register value must be same for all speed modes";
		MSG_ARR[TMsgId.msgUSRSETREG_READONLY_REASON_TEXT.ordinal()] = "Reason why setting is disabled: ";
		// An empty text, so getMsg on msgNONE yields an empty message.
		MSG_ARR[TMsgId.msgNONE.ordinal()] = "";

		// A bare %s marker, so formatting it with a caller's text gives back exactly that text.
		MSG_ARR[TMsgId.msgUSER.ordinal()] = "%s";
		MSG_ARR[TMsgId.msgUNDO_AUTOSELECT_CPU.ordinal()] = "Autoselect target processor accoring to CW project";
		MSG_ARR[TMsgId.msgUNDO_AUTOSELECT_CONF.ordinal()] = "Autoselect configuration with target processor accoring to CW project";
	}

}
