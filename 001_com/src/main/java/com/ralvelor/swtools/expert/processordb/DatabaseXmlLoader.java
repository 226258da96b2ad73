package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;

import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Provides common routines for loading XML files in processor database files.
 */
public class DatabaseXmlLoader {
	/**
	 * Messages starting with this prefix are logged as warnings with the prefix removed; all
	 * others are logged as severe.
	 */
	@NonNull
	public static final String WARNING_MSG_PREFIX = "Warning: ";

	/**
	 * When set, problems are collected here instead of logged, with any warning prefix kept.
	 */
	@Nullable
	static List<String> redirectLogToList = null;
	/**
	 * In check mode format errors are recorded and loading continues instead of throwing.
	 */
	static boolean fileFormatCheckMode = false;

	/**
	 * Both values are static and shared by every loader until set again.
	 */
	@SuppressWarnings("javadoc")
	public static void setFileFormatCheckingModeForTest(boolean checkMode, @Nullable List<String> list) {
		fileFormatCheckMode = checkMode;
		redirectLogToList = list;
	}

	/**
	 * Tells if the database is loaded just for testing proper format of the data
	 * or for normal use.
	 *
	 * @return <code>true</code> if file is loaded only to verify proper format of
	 *         data, <code>false</code> if database is loaded for normal use.
	 */
	public static boolean isCheckingFileFormat() {
		return fileFormatCheckMode;
	}

	@SuppressWarnings("javadoc")
	public static void logProblem(@NonNull String message) {
		if (redirectLogToList != null) {
			redirectLogToList.add(message);
		} else {
			Logger logger = LogManager.getLogger(DatabaseXmlLoader.class);
			if (message.startsWith(WARNING_MSG_PREFIX)) {
				logger.warning(message.substring(WARNING_MSG_PREFIX.length()));
			} else {
				logger.severe(message);
			}
		}
	}

	/**
	 * Log warning that we tolerate, but we want to log it.
	 *
	 * @param message
	 *            The message to be shown.
	 * @param valueElem
	 *            Element where problem was found, can be <code>null</code>.
	 */
	public static void logWarning(@NonNull String message, @Nullable Element valueElem) {
		// The prefix makes logProblem report this at warning level.
		logProblem(WARNING_MSG_PREFIX + message + RegistersFactory.getProblemLocation(valueElem));
	}

	/**
	 * Common method to throw invalid format exception without detailed nested
	 * exception.
	 *
	 * @param errMsg
	 *            The error message.
	 * @param valueElem
	 *            Element where problem was found, can be <code>null</code>.
	 *
	 * @throws DatabaseLoadingException
	 */
	public static void throwInvalidFormatException(String errMsg, @Nullable Element valueElem)
			throws DatabaseLoadingException {
		throwInvalidFormatException(errMsg, valueElem, null);
	}

	/**
	 * Common method to throw invalid format exception without detailed nested
	 * exception.
	 *
	 * @param errMsg
	 *            The error message.
	 * @throws DatabaseLoadingException
	 */
	public static void throwInvalidFormatException(String errMsg) throws DatabaseLoadingException {
		assert errMsg != null;
		// In check mode this returns normally, so callers go on with whatever value they return
		// after the call.
		if (isCheckingFileFormat()) {
			logProblem(errMsg);
		} else {
			throw new DatabaseLoadingException(errMsg);
		}
	}

	/**
	 * Common method to throw invalid format exception with nested exception.
	 *
	 * @param message
	 *            The error message.
	 * @param valueElem
	 *            Element where problem was found, can be <code>null</code>.
	 * @param e
	 *            The nested exception.
	 *
	 * @throws DatabaseLoadingException
	 */
	public static void throwInvalidFormatException(String message, @Nullable Element valueElem, @Nullable Exception e)
			throws DatabaseLoadingException {
		assert message != null;
		// Location is appended before any nested detail. With an exception, the text gets a period
		// unless it already ends in one, then a space and the exception's localized message.
		message += RegistersFactory.getProblemLocation(valueElem);
		if (e != null) {
			if (!message.endsWith(".")) {
				message += '.';
			}
			message += ' ' + e.getLocalizedMessage();
		}
		throwInvalidFormatException(message);
	}

	/**
	 * Get all child elements from the element.
	 *
	 * @param valueElem
	 *            The element to get child elements from.
	 * @param name
	 *            The name of the child elements.
	 *
	 * @param canBeEmpty
	 *            This is a flag for whether the result list can be empty
	 *
	 * @return List of the found elements.
	 *
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull List<@NonNull Element> getChildElements(@NonNull Element valueElem, @NonNull String name,
			boolean canBeEmpty) throws DatabaseLoadingException {
		List<@NonNull Element> result = UtilsXmlDom.getChildrenElements(valueElem, name);
		// With canBeEmpty false an empty result is an error, yet in check mode the empty list is
		// still returned.
		if (!canBeEmpty && result.isEmpty()) {
			throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_TAG_NOT_FOUND, name), valueElem);
		}
		return result;
	}

	/**
	 * Get mandatory string attribute of the element.
	 *
	 * @param valueElem
	 *            The element to get attribute of.
	 * @param name
	 *            The name of the attribute.
	 *
	 * @return The attribute string value (cannot be <code>null</code>).
	 *
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull String getAttribute_MustExist(@NonNull Element valueElem, @NonNull String name)
			throws DatabaseLoadingException {
		try {
			return UtilsXmlDom.getRequiredAttr(valueElem, name);
		} catch (UtilsXmlDom.InvalidXmlFormatException e) {
			throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_FOUND, name), valueElem);
			// Reached only in check mode, where the missing attribute is returned as an empty
			// string.
			return "";
		}
	}

	/**
	 * Get optional string attribute of the element.
	 *
	 * @param valueElem
	 *            The element to get attribute of.
	 * @param name
	 *            The name of the attribute.
	 *
	 * @return The attribute string value (can be <code>null</code> if it does not
	 *         exist).
	 */
	public static @Nullable String getAttribute_IfExist(@NonNull Element valueElem, @NonNull String name) {
		return UtilsXmlDom.getOptionalAttr(valueElem, name);
	}

	/**
	 * Get mandatory non-empty string attribute of the element.
	 *
	 * @param valueElem
	 *            The element to get attribute of.
	 * @param name
	 *            The name of the attribute.
	 *
	 * @return The attribute string value (cannot be <code>null</code> or empty
	 *         string).
	 *
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull String getAttribute_MustExistNonEmpty(@NonNull Element valueElem, @NonNull String name)
			throws DatabaseLoadingException {
		// A missing attribute is checked before emptiness, so each case gets its own message.
		String result = getAttribute_MustExist(valueElem, name);
		if (result.isEmpty()) {
			throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_EMPTY, name), valueElem);
			// Reached only in check mode; the empty value is returned so loading can go on.
			return "";
		}
		return result;
	}

	// internal valid identifier pattern
	@NonNull
	final static Pattern IDENTIFIER_REG_EXPR_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*");

	// valid string with a letter start followed by any number of letters,
	// digits, underscores and dots, with at most one bracketed numeric index
	@NonNull
	final static Pattern REGISTER_REG_EXPR_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_.]*(\\[[0-9]*\\])?[a-zA-Z0-9_.]*");

	// internal valid identifier pattern with a letter or underscore start
	@NonNull
	final static Pattern IDENTIFIER_WITH_UNDERSCORE_REG_EXPR_PATTERN = Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*");

	/**
	 * Get mandatory internal identifier that must start with letter attribute of
	 * the element.
	 *
	 * @param valueElem
	 *            The element to get attribute of.
	 * @param name
	 *            The name of the attribute.
	 *
	 * @return The attribute value (cannot be <code>null</code>).
	 *
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull String getAttribute_Id_MustExist(@NonNull Element valueElem, @NonNull String name)
			throws DatabaseLoadingException {
		String result = getAttribute_MustExistNonEmpty(valueElem, name);

		// Letter first, then letters, digits or underscores: "clk_1" matches, "_clk" and "1clk" do
		// not. In check mode the invalid value is still returned.
		if (!IDENTIFIER_REG_EXPR_PATTERN.matcher(result).matches()) {
			throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER, name),
					valueElem);
		}
		return result;
	}

	/**
	 * Get mandatory register name attribute of the element.
	 *
	 * @param valueElem
	 *            The element to get attribute of.
	 * @param name
	 *            The name of the attribute.
	 *
	 * @return The attribute value (cannot be <code>null</code>).
	 *
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull String getAttribute_RegName_MustExist(@NonNull Element valueElem, @NonNull String name)
			throws DatabaseLoadingException {
		String result = getAttribute_MustExistNonEmpty(valueElem, name);

		// Allows dots and one bracketed index after the first letter: "CTRL[3].EN" and "A.B"
		// match, "CTRL[3][4]" does not; an empty index as in "CTRL[]" matches too.
		if (!REGISTER_REG_EXPR_PATTERN.matcher(result).matches()) {
			throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_REGISTER_NAME, name),
					valueElem);
		}
		return result;
	}

	/**
	 * Get mandatory internal identifier that can start with underscore attribute of
	 * the element.
	 *
	 * @param valueElem
	 *            The element to get attribute of.
	 * @param name
	 *            The name of the attribute.
	 *
	 * @return The attribute value (cannot be <code>null</code>).
	 *
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull String getAttribute_IdWithUnderscore_MustExist(@NonNull Element valueElem,
			@NonNull String name) throws DatabaseLoadingException {
		String result = getAttribute_MustExistNonEmpty(valueElem, name);

		// Like an identifier but may start with an underscore: "_clk" matches, "1clk" does not.
		if (!IDENTIFIER_WITH_UNDERSCORE_REG_EXPR_PATTERN.matcher(result).matches()) {
			throwInvalidFormatException(
					String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER_UNDERSCORE, name), valueElem);
		}
		return result;
	}

	/**
	 * Get mandatory short integer attribute of the element.
	 *
	 * @param valueElem
	 *            The element to get attribute of.
	 * @param name
	 *            The name of the attribute.
	 *
	 * @return The attribute short value.
	 *
	 * @throws DatabaseLoadingException
	 */
	public static short getAttribute_Short(@NonNull Element valueElem, @NonNull String name)
			throws DatabaseLoadingException {
		try {
			// Short.valueOf accepts an optional sign and decimal digits within -32768..32767;
			// "40000" or "0x10" fails.
			return Short.valueOf(getAttribute_MustExistNonEmpty(valueElem, name));
		} catch (NumberFormatException e) {
			throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_A_NUMBER, name),
					valueElem, e);

			// Reached only in check mode; a parse failure then yields 1 so loading continues.
			return 1;
		}
	}

	/**
	 * Get mandatory child element of the element.
	 *
	 * @param valueElem
	 *            The element to get child element of.
	 * @param name
	 *            The name of the child element.
	 *
	 * @return The child element (cannot be <code>null</code>).
	 *
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull Element getChildElement_MustExist(@NonNull Element valueElem, @NonNull String name)
			throws DatabaseLoadingException {
		Element result = UtilsXmlDom.getChildElement(valueElem, name);
		if (result == null) {
			throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_TAG_NOT_FOUND, name), valueElem);
			// Reached only in check mode; the parent element itself is returned, so later lookups
			// run against it.
			return valueElem;
		}
		return result;
	}

}
