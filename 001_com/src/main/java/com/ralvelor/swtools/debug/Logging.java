package com.ralvelor.swtools.debug;

import com.ralvelor.swtools.common.ui.utils.console.IConsoleStream;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

/**
 * Class contains different methods related to logging and message recording. It also defines different logging levels
 * and informs how the verbose level used to show the different messages. If the RAP ( remote application platform ) is used
 * then all messages are logged regardless the verbose level. 
 * 
 * @see {@link LogManager}
 */
public class Logging {

	/**
	 * No logging
	 */
	public final static int LOG_NONE = 0;
	/**
	 * Logging level for tracing
	 */
	public final static int LOG_TRACE = 0x01;
	/**
	 * Logging level for debug messages
	 */
	public final static int LOG_DEBUG = 0x02;
	/**
	 * Logging level for hints
	 */
	public final static int LOG_HINT = 0x04;
	/**
	 * Logging level for warnings showed to the user
	 */
	public final static int LOG_WARNING = 0x08;
	/**
	 * Logging level for errors
	 */
	public final static int LOG_ERROR = 0x10;

	/**
	 * Default value of the verbose level filter for console 
	 */
	public final static int FILTER_CONSOLE_VIEW = LOG_ERROR | LOG_WARNING | LOG_HINT;
	public final static int FILTER_CONSOLE_SYSTEM = LOG_ERROR | LOG_WARNING | LOG_HINT;
	
	/**
	 * Bit mask of LOG_* flags; a message passes when its severity bit is set here. The default is
	 * 0x10 | 0x08 | 0x04 = 0x1C, so trace and debug are filtered out.
	 */
	private static int verboseLevel = LOG_ERROR | LOG_WARNING | LOG_HINT;
	private static int consoleVerboseLevel = LOG_ERROR | LOG_WARNING | LOG_HINT;
	private static String previousMsg = null;
	private static String previousOwner = null;
	private static int previousSeverity = -1;

	private static IConsoleStream consoleStream;

	@NonNull
	private final static String CRLF = "\r\n";
	
	/**
	 * Falls back to CRLF when the "line.separator" property is not set.
	 */
	public final static String platformEOL;

	@NonNull
	final static Logger LOGGER = LogManager.getLogger(Logging.class);
	
	@NonNull
	static Queue<@NonNull String> consoleMessagesQueue = new ConcurrentLinkedQueue<>();
	
	static {
		final String platformEOLProp = System.getProperty("line.separator");
		platformEOL = platformEOLProp != null ? platformEOLProp : CRLF;
	} /* static */
	
	/**
	 * Shows to the user the message
	 * 
	 * @param message The error message
	 * @param ownerId Identifier of the message owner
	 * 
	 * @see {@link Logging} 
	 */
	public static void log(@Nullable String message, final @Nullable String ownerId) {
		final String safeMessage = UtilsText.safeString(message);
		log(safeMessage, ownerId, LOG_ERROR);
	}

	/**
	 * Shows to the user the message. The owner is derived from the calling stack frame.
	 * 
	 * @param message The error message
	 * 
	 * @see {@link Logging} 
	 */
	public static void log(@Nullable String message) {
		final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// With the usual stack layout, index 0 is getStackTrace and 1 is this method, so 2 is the
		// caller whose name becomes the owner.
		final StackTraceElement element = stackTrace[2];
		final String ownerId;
		{
			final String clazz = element.getClassName();
			final String className;
			// lastIndexOf returns -1 for a class in the default package, and +1 then keeps the
			// whole name. For example, "a.b.Foo" becomes "Foo".
			className = clazz.substring(clazz.lastIndexOf('.')+1);
			ownerId = className+"."+element.getMethodName()+"("+element.getFileName()+": "+element.getLineNumber()+")";
		}

		final String safeMessage = UtilsText.safeString(message);
		log(safeMessage, ownerId, LOG_ERROR);
	}

	/**
	 * Method which shows the log messages of the user's choice
	 * 
	 * @param message The message which is being printed on the console screen to the user
	 * @param ownerId Identifier of the message owner
	 * @param severity The level of logging where this messages is allowed to be shown to the user
	 * 
	 * @see {@link Logging}
	 */
	public static void log(@NonNull String message, @Nullable String ownerId, int severity) {
		// Trace messages are dropped outright unless RAP is active.
		if ((severity == LOG_TRACE) && !Rap.isActive()) {
			return;
		} /* if */
		// skip repeated non-trace messages from the same owner
		if ((severity & LOG_TRACE) == 0) {
			// Only the last non-trace message is remembered, so only an immediate repeat is
			// dropped: A, A logs once, but A, B, A logs three times. Owners match when they are
			// equal or when both are null.
			if (previousSeverity == severity) {
				if (previousMsg != null) {
					if (previousMsg.equals(message)) {
						if (((ownerId != null) && ownerId.equals(previousOwner)) ||
							((ownerId == null) && (previousOwner == null))) {
							return;
						} /* if */
					} /* if */
				} /* if */
			} /* if */
		} /* if */
		
		{
			// Callers must pass a non-empty message when assertions are enabled.
			assert !message.isEmpty();
		}
		
		// The message is written at FINE level, so the Logger's own level must also allow FINE for
		// it to appear. For example, LOG_DEBUG 0x02 & 0x1C = 0, so it is skipped unless RAP is
		// active.
		if (((severity & verboseLevel) > 0) || Rap.isActive()) {
			LOGGER.fine((ownerId == null ? "" : ownerId+": ")+message);
		} /* if */
		
		// The message is stored even when the verbose level filtered it out, so a filtered message
		// still suppresses its own repeat.
		if ((severity & LOG_TRACE) == 0) {
			previousMsg = message;
			previousOwner = ownerId;
			previousSeverity = severity;
		} /* if */
	}

	public static void logHint(@NonNull String message, @Nullable String ownerId) {
		log(message, ownerId, LOG_HINT);
	}

	public static void logWarning(@NonNull String message, @Nullable String ownerId) {
		log(message, ownerId, LOG_WARNING);
	}

	public static void logDebug(@Nullable String message, @Nullable String ownerId) {
		String safeMessage = UtilsText.safeString(message);
		log(safeMessage, ownerId, LOG_DEBUG);
	}

	public static void trace(@NonNull String message, @Nullable String ownerId) {
		log(message, ownerId, LOG_TRACE);
	}

	/**
	 * Get the verbose level
	 * @return verbose level
	 */
	public static int getVerboseLevel() {
		return verboseLevel;
	}

	/**
	 * Set the verbose level
	 * @param verboseLevel new verbose level
	 */
	public static void setVerboseLevel(int verboseLevel) {
		Logging.verboseLevel = verboseLevel;
	}
	
	/**
	 * Set the console verbose level
	 * @param level new console verbose level
	 */
	public static void setConsoleVerboseLevel(int level){
		Logging.consoleVerboseLevel=level;
	}
	
	/**
	 * Get the console verbose level
	 * @return console verbose level
	 */
	public static int getConsoleVerboseLevel(){
		return Logging.consoleVerboseLevel;
	}

	/**
	 * Check if we run in console less mode.<br>
	 * Console less means without a console being displayed.
	 * @return <code>true</code> if we run in console less mode.
	 */
	public static boolean isHeadLessMode() {
		// Headless when the CDT console property names the system console, or when the tool
		// property equals its own name or parses as true, ignoring case.
		String consoleProperty = System.getProperty("org.eclipse.cdt.core.console");
		if (consoleProperty != null) {
			if ("org.eclipse.cdt.core.systemConsole".equals(consoleProperty)) {
				return true;
			}
		}
		final String consoleSWProperty = System.getProperty("com.ralvelor.swtools.core.console");
		if ("com.ralvelor.swtools.core.console".equals(consoleSWProperty)) {
			return true;
		}
		if (Boolean.parseBoolean(System.getProperty("com.ralvelor.swtools.core.console"))) {
			return true;
		}

		return false;
	}

	/**
	 * Get the console stream
	 * @return console stream
	 */
	protected static IConsoleStream getConsoleStream() {
		return consoleStream;
	}

}
