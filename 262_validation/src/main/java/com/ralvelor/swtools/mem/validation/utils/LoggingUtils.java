package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provide list of regex and predefined methods that helps to detect
 * and avoid errors while working with Memory validation case operations
 * 
 **/
@SuppressWarnings("javadoc")
public class LoggingUtils
{
    /**
     * The words are matched case-insensitively as plain substrings, so longer words such as
     * "failed" or "already" also match. isErrorMessage uses this pattern.
     */
    public static final String ERROR_REGEX = "([Ee][Rr][Rr][Oo][Rr])|([Ee][Xx][Cc][Ee][Pp][Tt][Ii][Oo][Nn])|([Ff][Aa][iI][Ll])|([Rr][Ee][Aa][Dd][Yy])";
    public static final String WARNING_PHYINIT_REGEX = "(\\[[Ww][Aa][Rr][Nn][Ii][Nn][Gg]\\])";
    public static final String ERROR_PHYINIT_REGEX = "(\\[[Ee][Rr][Rr][Oo][Rr]\\])";
    /**
     * These are the same words as ERROR_REGEX, followed by a colon and the rest of the line.
     * Without DOTALL, '.' stops at a line break.
     */
    public static final String ERROR_MSG_REGEX = "(([Ee][Rr][Rr][Oo][Rr])|([Ee][Xx][Cc][Ee][Pp][Tt][Ii][Oo][Nn])|([Ff][Aa][iI][Ll])|([Rr][Ee][Aa][Dd][Yy]))\\s*:\\s*.*";
    public static final String PHY_ERROR_REGEX = "(DDR PHY:)(.*)(training failed)";
    /**
     * This is compiled with DOTALL, so the first branch may span lines. The bare "Traceback"
     * branch makes any occurrence of that word match.
     */
    public static final String PY_TRACEBACK_REGEX = "(^\\s*Traceback \\(most recent call last\\):\\s*(.*)(Error|Exception))|Traceback";
    public static final String CMD_ERROR_REGEX = "'quit' is not recognized as an internal or external command";
    public static final String FAIL_REASON_REGEX = "([Ff][Aa][Ii][Ll][\\s][Rr][Ee][Aa][Ss][Oo][Nn][:][\\s])";
    public static final String CCS_EXCEPTION_START = "(";
    public static final String CCS_EXCEPTION_END = ")";
    public static final String ERR_PREFIX = "<<";
    public static final String ERR_POSTFIX = ">>";
    public static final String ERR_DETAILS_PREFIX = "{{";
    public static final String ERR_DETAILS_POSTFIX = "}}";
    public static final Pattern errorPattern = Pattern.compile(ERROR_REGEX);
    public static final Pattern errorMsgPattern = Pattern.compile(ERROR_MSG_REGEX);
    public static final Pattern phyFailurePattern = Pattern.compile(PHY_ERROR_REGEX);
    public static final Pattern failReasonPattern = Pattern.compile(FAIL_REASON_REGEX);
    public static final Pattern pyTracePattern = Pattern.compile(PY_TRACEBACK_REGEX, Pattern.DOTALL);
    public static final Pattern cmdErrorPattern = Pattern.compile(CMD_ERROR_REGEX);
    public static final Pattern phyinitWarningPattern = Pattern.compile(WARNING_PHYINIT_REGEX);
    public static final Pattern phyinitErrorPattern = Pattern.compile(ERROR_PHYINIT_REGEX);

    /**
     * Extract the detailed error message from a given string
     * 
     * @param logResults
     *            The string that may contain the error message
     * @return The extracted error message
     */
    public static @Nullable String extractErrorMessage(final String logResults)
    {
        String results = logResults;

        if (results.isEmpty()) {
            return null;
        }

        // return if message contains markers for error details
        if (results.contains(ERR_DETAILS_PREFIX) && results.contains(ERR_DETAILS_POSTFIX)) {
            // Takes the text between the first "{{" and the next "}}" after it, e.g. "x{{bad}}y"
            // gives "bad". If no "}}" follows the first "{{", the checks below are used.
            int start = results.indexOf(ERR_DETAILS_PREFIX) + ERR_DETAILS_PREFIX.length();
            int end = results.indexOf(ERR_DETAILS_POSTFIX, start);
            if (end != -1) {
                return results.substring(start, end);
            }
        }

        // Order matters: detail markers win over the target states, and a disconnected target is
        // checked before not-ready and connected.
        if (results.contains(Messages.TargetDisconnected)) {
            return Messages.TargetDisconnected;
        }

        if (results.contains(Messages.TargetNotReady)) {
            return results;
        }

        if (results.contains(Messages.TargetConnected)) {
            return null;
        }

        final Matcher m = errorMsgPattern.matcher(results);

        // Narrows the text to the first "error: ..." style line, if there is one.
        if (m.find()) {
            results = m.group();
        }

        int indexStart = results.lastIndexOf(ERR_PREFIX);
        int indexEnd = results.lastIndexOf(ERR_POSTFIX);
        int prefixLen = ERR_PREFIX.length();
        // Parentheses are used only when either angle marker is absent. E.g. "Error: read
        // <<timeout>>" gives "timeout", and "Error: (code 5)" gives "code 5".
        if (indexStart == -1 || indexEnd == -1) {
            indexStart = results.lastIndexOf(CCS_EXCEPTION_START);
            indexEnd = results.lastIndexOf(CCS_EXCEPTION_END);
            prefixLen = CCS_EXCEPTION_START.length();
        }

        // If a marker is missing or the closing one comes before the opening one, the narrowed
        // text is returned unchanged.
        return (indexStart <= indexEnd && indexStart != -1 && indexEnd != -1)
            ? results.substring(indexStart + prefixLen, indexEnd) : results;
    }

    /**
     * This method checks if a specific log contains error message.
     * 
     * @param logResults
     *            The string to scan for errors
     * @return If the string is null, empty or contains errors, returns true.
     *         Returns false otherwise
     */
    public static boolean isErrorMessage(final @Nullable String logResults)
    {
        // Null or empty output is treated as an error.
        if (logResults == null || logResults.isEmpty()) {
            return true;
        }
        final Matcher matcher = errorPattern.matcher(logResults);

        return matcher.find();
    }

    /**
     * Checks whether string contains a python traceback
     * 
     * @param result
     *            String to search for python traceback
     * @return Whether python traceback is present or not
     */
    public static boolean isPyException(final String result)
    {
        final Matcher matcher = pyTracePattern.matcher(result);
        return matcher.find();
    }

    /**
     * Checks if string contains phyinit library warning
     * 
     * @param logResult
     *            String to search for phyinit library warning
     * @return Whether string contains phyinit library warning or not
     */
    public static boolean isPhyinitWarning(final String logResult)
    {
        final Matcher matcherWarning = phyinitWarningPattern.matcher(logResult);
        return matcherWarning.find();
    }

    /**
     * Checks whether string contains phyinit library error
     * 
     * @param logResult
     *            String to search for phyinit library error
     * @return Whether string contains phyinit library error or not
     */
    public static boolean isPhyinitError(final String logResult)
    {
        final Matcher matcherWarning = phyinitErrorPattern.matcher(logResult);
        return matcherWarning.find();
    }
}
