/*
 * Connects a script interpreter to the console and to its macro processor. Text written through
 * the Writer methods or print goes straight to the console, while gen adds lines to the macro
 * processor's currentOutput. The instance report methods read the macro processor's comp. When
 * comp is null they log a RuntimeException through ServiceActivator instead of printing the
 * message. checkList turns the script's arrays into string lists, shows a dialog, and returns the
 * checked items.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.pe.EclipseUIintfc;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptOutputAPI;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * Used as output of JavaScript interpreter. Printed text and reported messages are written to the console.
 */
public class JavaScriptOutput extends Writer implements IPExScriptOutputAPI {

	/**
	 * Shared with the caller and only assigned in the constructor; every report method and gen
	 * read its current state at call time.
	 */
	@NonNull
	private TMacroProcessor macroprocessor;

	/**
	 * Constructor for JavaScript handler, macro processor is provided, so handler is able to provide answers on the
	 * script requests.
	 * 
	 * @param macroprocessor
	 *            {@link TMacroProcessor Macroprocessor} porcessing the JavaScript handled by the output.
	 */
	public JavaScriptOutput(@NonNull TMacroProcessor macroprocessor) {
		this.macroprocessor = macroprocessor;
	}

	public void gen(@NonNull String newLine) {
		// The parameter is annotated non-null, but a null still reaches this check; it adds no
		// line and only logs a warning.
		if (newLine != null) {
			macroprocessor.currentOutput.add(newLine);
		} else {
			LogManager.getLogger(JavaScriptOutput.class).warning("Null text to be generated");
		}
	}

	public boolean setOutputFile(@NonNull String fileName) {
		return macroprocessor.setOutputFileFromScript(fileName);
	}

	public void log(@NonNull String msg) {
		Utils_Console.logConsole(msg);
	}

	@Override
	public void reportError(@NonNull String msg) {
		// With no component selected the script's message is dropped; only the generic exception
		// is logged.
		if (macroprocessor.comp == null) {
			ServiceActivator.logError(new RuntimeException("No component selected.")); //$NON-NLS-1$

		} else {
			reportStatusMessage(PEtypes.TErrorType.errERROR, msg, macroprocessor.comp);
		}
	}

	@Deprecated
	public void addError(@NonNull String msg) {
		reportError(msg);
	}

	public void reportInternalError(@NonNull String msg) {
		if (macroprocessor.comp == null) {
			ServiceActivator.logError(new RuntimeException("No component selected.")); //$NON-NLS-1$
		} else {
			// Outside FSL debug the caller's text is replaced by a fixed notice, so the real
			// message reaches the console only in debug mode.
			if (PEDebug.isFSLdebug()) {
				reportStatusMessage(PEtypes.TErrorType.errERROR, "{{INTERNAL}} " + msg, macroprocessor.comp); //$NON-NLS-1$
			} else {
				reportStatusMessage(PEtypes.TErrorType.errERROR, "Unexpected status, please contact Elnerix support.", macroprocessor.comp); //$NON-NLS-1$
			}

		}
	}

	@Deprecated
	public void addInternalError(@NonNull String msg) {
		reportInternalError(msg);
	}

	public static void reportDevelopmentErrorForItem(@NonNull TInspItem item, @NonNull String msg) {
		final TPE_Sts peSts = item.getPE_Sts();

		// The item's status is used only as a gate; with a null status nothing is printed at all.
		if (peSts != null) {

			if (PEDebug.isCDEdebug()) {
				Utils_Console.logConsole_CDE("{{DEVELOPMENT}} Critical error: " + msg);
			} else {
				Utils_Console.logConsole("Unexpected status, please contact Elnerix support.");
			}

		}
	}

	private static void reportStatusMessage(PEtypes.TErrorType type, @NonNull String msg, @Nullable TCompPred com) {
		Utils_Console.logConsole(msg);
	}

	@Override
	public void reportDevelopmentError(@NonNull String msg) {
		// Unlike the other report methods, this one does nothing unless CDE debug is on, and the
		// component check happens only inside that branch.
		if (PEDebug.isCDEdebug()) {
			if (macroprocessor.comp == null) {
				ServiceActivator.logError(new RuntimeException("No component selected.")); //$NON-NLS-1$
			} else {
				reportStatusMessage(PEtypes.TErrorType.errERROR, "{{DEVELOPMENT}} " + msg, macroprocessor.comp); //$NON-NLS-1$
			}
		}
	}

	@Deprecated
	public void addDevelopmentError(@NonNull String msg) {
		reportDevelopmentError(msg);
	}

	public void reportWarning(@NonNull String msg) {
		if (macroprocessor.comp == null) {
			ServiceActivator.logError(new RuntimeException("No component selected.")); //$NON-NLS-1$
		} else {
			reportStatusMessage(PEtypes.TErrorType.errWARN, msg, macroprocessor.comp);
		}
	}

	@Deprecated
	public void addWarning(@NonNull String msg) {
		reportWarning(msg);
	}

	public void reportHint(@NonNull String msg) {
		if (macroprocessor.comp == null) {
			ServiceActivator.logError(new RuntimeException("No component selected.")); //$NON-NLS-1$

		} else {
			reportStatusMessage(PEtypes.TErrorType.errHINT, msg, macroprocessor.comp);
		}
	}

	@Deprecated
	public void addHint(@NonNull String msg) {
		reportHint(msg);
	}

	/**
	 * close and flush are empty because nothing is buffered; each write prints at once.
	 */
	@Override
	public void close() throws IOException {

	}

	@Override
	public void flush() throws IOException {

	}

	@Override
	public void write(char[] text, int start, int len) throws IOException {

		// Negative values or a null array fail, but out-of-range values are ignored: for a 5-char
		// array, start 3 and len 4 give 7 > 5, so nothing is printed.
		if (text == null || start < 0 || len < 0) {
			throw new IOException("Bad arguments");
		}

		if (start >= text.length || (start + len > text.length)) {
			return;
		}

		// For the chars "hello" with start 1 and len 3, the substring is "ell".
		String string = new String(text);
		String subs = string.substring(start, start + len);

		print(subs);
	}

	public void print(@NonNull String message) {
		Utils_Console.logConsole(message);
	}

	public String[] checkList(String title, String message, String[] items, String[] toolTips, String[] initiallyChecked, int flags) {

		// Bad input goes to reportDevelopmentError, which prints only in CDE debug, and the method
		// returns null.
		if (title != null && message != null && items != null && items.length != 0) {

			final TStringList itemsSL = new TStringList(2);
			final TStringList toolTipsSL = new TStringList(2);
			final TStringList checkedSL = new TStringList(2);

			itemsSL.addAll(Arrays.asList(items));

			// If the tooltip count differs from the item count, the tooltips are dropped and an
			// empty list is passed.
			if (toolTips != null && toolTips.length == items.length) {
				// if and only if toolTips has "valid" length
				toolTipsSL.addAll(Arrays.asList(toolTips));
			}

			// With a null initiallyChecked array, every item starts checked.
			if (initiallyChecked != null) {
				checkedSL.addAll(Arrays.asList(initiallyChecked));
			} else {
				// all items to be checked
				checkedSL.addStrings(itemsSL);
			}

			// bit 0 of flags is passed as option, bit 1 selects single pick mode
			final int option = (flags & 1) != 0 ? 1 : 0;

			// For example, flags 3 gives option 1 with single pick mode, and flags 2 gives option
			// 0 with single pick mode.
			final boolean singlePickMode = (flags & 2) != 0;

			// The result is read from checkedSL after this call, so it is whatever that list holds
			// once the dialog returns true.
			final boolean display = EclipseUIintfc.ecl_checkList(macroprocessor.getPE_Sts(), title, message, itemsSL, checkedSL, toolTipsSL,
					option, singlePickMode);

			if (display) {
				return checkedSL.toArray();
			}

		} else {
			reportDevelopmentError("checkList: parameter cannot be null");
		}

		// A null result covers both invalid input and a dialog call that returned false.
		return null;
	}

}
