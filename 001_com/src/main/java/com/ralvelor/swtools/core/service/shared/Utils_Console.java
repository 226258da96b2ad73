/*
 * Routes console messages to Logging.logDebug under the "com.ralvelor.swtools.core.service"
 * category, and error messages go to the same debug call as normal ones. The _Internal and _CDE
 * variants forward a message only when the matching PEDebug flag is on. They tag the text with
 * "{{INTERNAL}} " or "{{DEVELOPMENT}} " unless it already starts with that tag, so a message
 * passed through twice is tagged once. initializeModule is guarded by a static flag, so the
 * dependent module initializers run only on the first call.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.debug.Logging;

import mhc.runtime.pas.SYSTEM;

public class Utils_Console
{
	static boolean Utils_Console_loaded = false;

	public static void logConsole(final String msgText)
	{
		// The assertion only acts when assertions are enabled; otherwise empty text is still
		// passed on to the logger.
		assert (!UtilsText.isEmpty(msgText));
		Logging.logDebug(UtilsText.safeString(msgText), "com.ralvelor.swtools.core.service");
	}

	public static void logConsoleError(final String msgText)
	{
		assert (!UtilsText.isEmpty(msgText));
		// Uses the same debug call and category as logConsole, so error messages are not told
		// apart in the log.
		Logging.logDebug(UtilsText.safeString(msgText), "com.ralvelor.swtools.core.service");
	}

	// Log-messages inserting a prefix at the start of each console message, only in debug configuration.
	public static void logConsole_Internal(final String msgText)
	{
		assert (msgText != null);
		// The null check still guards when assertions are disabled; with FSL debug off nothing is
		// logged.
		if ((PEDebug.isFSLdebug() == false) || (msgText == null))
			return;

		// The prefix check keeps an already tagged message such as "{{INTERNAL}} x" from being
		// tagged again.
		if (msgText.startsWith("{{INTERNAL}} "))
			logConsole(msgText);
		else
			logConsole("{{INTERNAL}} " + msgText);
	}

	public static void logConsoleError_Internal(final String msgText)
	{
		assert (msgText != null);
		if ((PEDebug.isFSLdebug() == false) || (msgText == null))
			return;

		if (msgText.startsWith("{{INTERNAL}} "))
			logConsoleError(msgText);
		else
			logConsoleError("{{INTERNAL}} " + msgText);
	}

	public static void logConsole_CDE(final String msgText)
	{
		assert (msgText != null);
		// Same pattern as the internal variant, but gated by the CDE debug flag and using the
		// development tag.
		if ((PEDebug.isCDEdebug() == false) || (msgText == null))
			return;

		if (msgText.startsWith("{{DEVELOPMENT}} "))
			Utils_Console.logConsole(msgText);
		else
			Utils_Console.logConsole("{{DEVELOPMENT}} " + msgText);
	}

	public static void logConsoleError_CDE(final String msgText)
	{
		assert (msgText != null);
		if ((PEDebug.isCDEdebug() == false) || (msgText == null))
			return;

		if (msgText.startsWith("{{DEVELOPMENT}} "))
			Utils_Console.logConsoleError(msgText);
		else
			Utils_Console.logConsoleError("{{DEVELOPMENT}} " + msgText);
	}

	@Deprecated
	public static void main(final String[] args)
	{
		initializeModule();
	}

	public static void initializeModule()
	{
		if (Utils_Console_loaded)
			return;
		// The flag is set before the dependents run, so a cycle that calls back into this method
		// returns at once instead of recursing.
		Utils_Console_loaded = true;

		// Runtime system modules are initialized first, then PE types, Config and the other shared
		// utilities.
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils_System.initializeModule();
		SysUtils.initializeModule();

		PEtypes.initializeModule();
		Config.initializeModule();
		Utils_Files.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Text.initializeModule();
	}
}
