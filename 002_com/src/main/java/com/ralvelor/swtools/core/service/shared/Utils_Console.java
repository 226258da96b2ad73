/*
 * Routes console messages to Logging.logDebug under one fixed tag. The _Internal and _CDE variants
 * log only when the matching PEDebug flag is on, and they add their prefix only if the message
 * does not already start with it, so passing a message through twice does not double the prefix.
 * initializeModule runs the initialisation of the units this one depends on, once per process.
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

    //-----------------------
    public static void logConsole(String msgText)
    {
        assert !UtilsText.isEmpty(msgText);
        // safeString is applied so that the logger receives a usable string even when assertions
        // are off and the assert did not stop an empty message.
        Logging.logDebug(UtilsText.safeString(msgText), "com.ralvelor.swtools.core.service");
    }

    public static void logConsoleError(String msgText)
    {
        assert !UtilsText.isEmpty(msgText);
        Logging.logDebug(UtilsText.safeString(msgText), "com.ralvelor.swtools.core.service");
    }

    public static void logConsole_Internal(String msgText)
    {
        assert msgText != null;
        // The null check repeats the assert so that a null message is skipped when assertions are
        // disabled.
        if (PEDebug.isFSLdebug() && (msgText != null)) {
            if (msgText.startsWith("{{INTERNAL}} ")) {
                logConsole(msgText);
            } else {
                logConsole("{{INTERNAL}} " + msgText);
            }
        }
    }

    public static void logConsoleError_Internal(String msgText)
    {
        assert msgText != null;
        if (PEDebug.isFSLdebug() && (msgText != null)) {
            // Do not add the prefix twice:
            if (msgText.startsWith("{{INTERNAL}} ")) {
                logConsoleError(msgText);
            } else {   // add the prefix:
                logConsoleError("{{INTERNAL}} " + msgText);
            }
        }
    }

    public static void logConsole_CDE(String msgText)
    {
        assert msgText != null;
        // Only in the CDE debug version:
        if (PEDebug.isCDEdebug() && (msgText != null)) {
            // A message that already carries the prefix is logged unchanged. Any other message
            // gets the prefix once.
            if (msgText.startsWith("{{DEVELOPMENT}} ")) {
                logConsole(msgText);
            } else {   // add the prefix:
                logConsole("{{DEVELOPMENT}} " + msgText);
            }
        }
    }

    public static void logConsoleError_CDE(String msgText)
    {
        assert msgText != null;
        // Only in the CDE debug version:
        if (PEDebug.isCDEdebug() && (msgText != null)) {
            // Do not add the prefix twice:
            if (msgText.startsWith("{{DEVELOPMENT}} ")) {
                logConsoleError(msgText);
            } else {   // add the prefix:
                logConsoleError("{{DEVELOPMENT}} " + msgText);
            }
        }
    }

    public static void initializeModule()
    {
        if (Utils_Console_loaded) {
            return;
        }
        // The flag is set before the other units are initialised, so a call that comes back here
        // during that chain returns at once.
        Utils_Console_loaded = true;
        // initializing of another units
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
    //==================================================
}
