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
 * Static helpers for reading register database XML. Every error path either throws
 * DatabaseLoadingException or, in file-format check mode, only logs and returns. Because of that,
 * each getter below still returns a value after reporting an error.
 */
public class DatabaseXmlLoader {

    /** message prefix used for showing as warning in the Log window */
    @NonNull
    public final static String WARNING_MSG_PREFIX = "Warning: "; //$NON-NLS-1$

    /**
     * When non-null, logProblem appends each message here instead of writing to the logger. It is
     * set only through setFileFormatCheckingModeForTest.
     */
    @Nullable
    static List<String> redirectLogToList = null;

    /**
     * When true, throwInvalidFormatException logs the message instead of throwing, so loading
     * continues past format errors.
     */
    static boolean fileFormatCheckMode = false;

    /**
     * Set checking mode to only check file format
     *
     * @param checkMode
     *            true when file format checking should be performed, false otherwise
     * @param failedTest
     *            list of strings that the test is expecting to be logged while the checking mode was enabled
     */
    public static void setFileFormatCheckingModeForTest(final boolean checkMode, final @Nullable List<String> failedTest) {
        // Both fields are set together. Passing false and null restores throwing and logger
        // output.
        fileFormatCheckMode = checkMode;
        redirectLogToList = failedTest;
    }

    /**
     * Return if we are in a test mode where we only want to check the file format
     *
     * @return true if we are checking the format
     */
    public static boolean isCheckingFileFormat() {
        return fileFormatCheckMode;
    }

    /**
     * Log some warning about a problem found inside register database with XML
     *
     * @param msg
     *            the text message to display
     */
    public static void logProblem(@NonNull final String msg) {
        // The list takes precedence over the logger. Messages are stored with any "Warning: "
        // prefix intact, so warnings stay distinguishable from errors.
        if (redirectLogToList != null) {
            redirectLogToList.add(msg);
            return;
        }

        final Logger log = LogManager.getLogger(DatabaseXmlLoader.class);
        // The prefix selects the level and is stripped. For example, "Warning: x" logs "x" as a
        // warning, while "x" alone logs "[DATA] x" as severe.
        if (msg.startsWith(WARNING_MSG_PREFIX)) {
            log.warning(msg.substring(WARNING_MSG_PREFIX.length()));
        } else {
            log.severe("[DATA] " + msg); //$NON-NLS-1$
        }
    }

    /**
     * Appends the element's location text from RegistersFactory to the message.
     */
    public static void logProblem(@NonNull final String msg, @Nullable final Element valueeElem) {
        logProblem(msg + RegistersFactory.getProblemLocation(valueeElem));
    }

    public static void logWarning(@NonNull final String msg, @Nullable final Element valueeElem) {
        // The prefix goes before the location text, so logProblem still sees it at the start and
        // routes the message to warning.
        logProblem(WARNING_MSG_PREFIX + msg, valueeElem);
    }

    /**
     * Throw an exception that alerts the user or the caller that the data for the given units is wrong
     *
     * @param msg
     *            the error message to display to the user
     * @param el
     *            the element that has the problem
     * @throws DatabaseLoadingException
     *             exception that describes the problem
     */
    public static void throwInvalidFormatException(final String msg, @Nullable final Element el) throws DatabaseLoadingException {
        throwInvalidFormatException(msg, el, null);
    }

    /**
     * Throw an exception that alerts the user or the caller that the data for the given units is wrong
     *
     * @param msg
     *            the error message to display to the user
     * @throws DatabaseLoadingException
     *             exception that describes the problem
     */
    public static void throwInvalidFormatException(final String msg) throws DatabaseLoadingException {
        assert msg != null;
        // In check mode this returns normally. Callers must not assume control stops here.
        if (isCheckingFileFormat()) {
            logProblem(msg);
        } else {
            throw new DatabaseLoadingException(msg);
        }
    }

    /**
     * Throw an exception that alerts the user or the caller that the data for the given units is wrong
     *
     * @param msg
     *            the error message to display to the user
     * @param el
     *            the element that has the problem
     * @param e
     *            @Nullable optional exception with additional informations about the cause (not null if we parsed an int
     *            that was wrong)
     * @throws DatabaseLoadingException
     *             exception that describes the problem
     */
    public static void throwInvalidFormatException(final String msg, @Nullable final Element el, @Nullable final Exception e)
            throws DatabaseLoadingException {
        assert msg != null;
        // The location is appended first. A period is then added if missing, followed by a space
        // and the cause's message. For example, "Bad value" + location + "." + " " + cause text.
        String message = msg + RegistersFactory.getProblemLocation(el);
        if (e != null) {
            if (!message.endsWith(".")) { //$NON-NLS-1$
                message = message + "."; //$NON-NLS-1$
            }
            message = message + ' ' + e.getLocalizedMessage();
        }

        throwInvalidFormatException(message);
    }

    /** Get the list of child XML elements for the given parent and name */
    public static @NonNull List<@NonNull Element> getChildElements(final @NonNull Element parent, final @NonNull String elname,
            boolean canBeEmpty) throws DatabaseLoadingException {
        final List<@NonNull Element> result = UtilsXmlDom.getChildrenElements(parent, elname);
        // When canBeEmpty is false and no child is found, the error points at the parent. In check
        // mode the empty list is still returned.
        if (!canBeEmpty) {
            if (result.isEmpty()) {
                throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_TAG_NOT_FOUND, elname), parent);
            }
        }
        return result;
    }

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static @NonNull String getAttribute_MustExist(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        try {
            return UtilsXmlDom.getRequiredAttr(el, attribName);
        } catch (UtilsXmlDom.InvalidXmlFormatException e) {
            // The empty string is returned only in check mode, where the call above does not
            // throw.
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_FOUND, attribName), el);
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * Get the value of the specified attribute if it exists
     *
     * @param el
     *            the element that may have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute or null if the attribute is not present
     */
    public static @Nullable String getAttribute_IfExist(final @NonNull Element el, final @NonNull String attribName) {
        return UtilsXmlDom.getOptionalAttr(el, attribName);
    }

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static @NonNull String getAttribute_MustExistNonEmpty(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        final String result = getAttribute_MustExist(el, attribName);
        // An empty value counts as an error. The empty string is returned only in check mode.
        if (result.isEmpty()) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_EMPTY, attribName), el);
            return ""; //$NON-NLS-1$
        }

        return result;
    }

    /**
     * Letter first, then letters, digits or underscore. For example, "CTRL_1" matches, but
     * "1CTRL", "_A" and "a.b" do not.
     */
    @NonNull
    static final Pattern IDENTIFIER_REG_EXPR_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*"); //$NON-NLS-1$

    /**
     * May start with a digit and may contain dots. For example, "2.0" and "0x1F" match.
     */
    @NonNull
    static final Pattern IDENTIFIER_WITH_NUM_REG_EXPR_PATTERN = Pattern.compile("[a-zA-Z0-9][a-zA-Z0-9_.]*"); //$NON-NLS-1$

    /**
     * Name characters with dots allowed, then at most one bracketed index of digits (possibly
     * empty), then more name characters. For example, "GPIO.PDOR[3]_X" and "A[]" match, while
     * "A[x]" does not.
     */
    @NonNull
    static final Pattern REGISTER_REG_EXPR_PATTERN = Pattern
            .compile("[a-zA-Z][a-zA-Z0-9_.]*(\\[[0-9]*\\])?[a-zA-Z0-9_.]*"); //$NON-NLS-1$

    /**
     * Same as the plain identifier pattern, except that the first character may also be an
     * underscore.
     */
    @NonNull
    static final Pattern IDENTIFIER_WITH_UNDERSCORE_REG_EXPR_PATTERN = Pattern
            .compile("[a-zA-Z_][a-zA-Z0-9_]*"); //$NON-NLS-1$

    /**
     * Inside the class, the parentheses, braces and digits are single members, not a group. After
     * the first character, any mix of them with letters and underscore matches, for example
     * "PIN{0}_MUX".
     */
    @NonNull
    static final Pattern IDENTIFIER_WITH_PLACEHOLDERS_REG_EXPR_PATTERN = Pattern
            .compile("[a-zA-Z_][(\\{\\d\\})a-zA-Z0-9_]*");

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static @NonNull String getAttribute_Id_MustExist(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        final String result = getAttribute_MustExistNonEmpty(el, attribName);
        // The non-empty check runs first, then the pattern. In check mode the value that failed
        // the pattern is still returned.
        if (!IDENTIFIER_REG_EXPR_PATTERN.matcher(result).matches()) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER, attribName), el);
        }
        return result;
    }

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static @NonNull String getAttribute_Id_placeholder_MustExist(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        final String result = getAttribute_MustExistNonEmpty(el, attribName);
        if (!IDENTIFIER_WITH_PLACEHOLDERS_REG_EXPR_PATTERN.matcher(result).matches()) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER_UNDERSCORE, attribName), el);
        }
        return result;
    }

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static @NonNull String getAttribute_RegName_MustExist(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        final String result = getAttribute_MustExistNonEmpty(el, attribName);
        if (!REGISTER_REG_EXPR_PATTERN.matcher(result).matches()) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_REGISTER_NAME, attribName), el);
        }
        return result;
    }

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static @NonNull String getAttribute_IdWithUnderscore_MustExist(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        final String result = getAttribute_MustExistNonEmpty(el, attribName);
        if (!IDENTIFIER_WITH_UNDERSCORE_REG_EXPR_PATTERN.matcher(result).matches()) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER_UNDERSCORE, attribName),
                    el);
        }
        return result;
    }

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static @NonNull String getAttribute_IdWithNum_MustExist(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        final String result = getAttribute_MustExistNonEmpty(el, attribName);
        if (!IDENTIFIER_WITH_NUM_REG_EXPR_PATTERN.matcher(result).matches()) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER_NUMBER, attribName), el);
        }
        return result;
    }

    /**
     * Get the value of the specified attribute
     *
     * @param el
     *            the element that must have the attribute
     * @param attribName
     *            the name of the attribute to get
     * @return the value of the attribute
     * @throws DatabaseLoadingException
     *             when the attribute is not here
     */
    public static short getAttribute_Short(final @NonNull Element el, final @NonNull String attribName)
            throws DatabaseLoadingException {
        try {
            // Short.valueOf takes an optional sign and decimal digits in -32768..32767. Values
            // such as "40000" or "0x10" fail, and the cause text is added to the error.
            return Short.valueOf(getAttribute_MustExistNonEmpty(el, attribName)).shortValue();
        } catch (NumberFormatException e) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_A_NUMBER, attribName), el, e);
            // Returned only in check mode. An empty attribute reaches here too, after being
            // reported once already as empty.
            return 1;
        }
    }

    /**
     * Get the (single) child element for the given name
     *
     * @param parent
     *            the base element
     * @param elname
     *            the element tag name
     * @return the child XML element
     * @throws DatabaseLoadingException
     *             when the child element is not here
     */
    public static @NonNull Element getChildElement_MustExist(final @NonNull Element parent, final @NonNull String elname)
            throws DatabaseLoadingException {
        // A missing child is reported against the parent's location.
        final Element result = UtilsXmlDom.getChildElement(parent, elname);
        if (result == null) {
            throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_TAG_NOT_FOUND, elname), parent);
            // Only reached in check mode. The parent is returned so the result stays non-null.
            return parent;
        }
        return result;
    }

    /**
     * Get the (single) child element for the given name if it exists
     *
     * @param parent
     *            the base element
     * @param elname
     *            the element tag name
     * @return the child XML element or null if not found
     */
    public static @Nullable Element getChildElement_IfExist(final @NonNull Element parent, final @NonNull String elname) {
        return UtilsXmlDom.getChildElement(parent, elname);
    }

}
