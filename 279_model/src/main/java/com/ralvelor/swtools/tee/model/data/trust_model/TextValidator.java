package com.ralvelor.swtools.tee.model.data.trust_model;

import java.util.regex.Pattern;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Regex based validator of attribute values.
 * 
 * <pre>
 * {@code
 *       <validator regex="(0x)?[\dA-F]+" problem_level="error" problem_msg="Invalid value"/>
 * }
 * </pre>
 */
@Root(name = "validator", strict = false)
@Order(attributes = {"regex", "problem_level", "problem_msg"})
public class TextValidator {
    // Until the regex attribute is set, ".*" accepts any text.
    private Pattern regex = Pattern.compile(".*");

    @Attribute(name = "problem_level", required = true)
    private String problemLevel = "";

    /** A message to display if the regex pattern is not respected. */
    @Attribute(name = "problem_msg", required = true)
    private String problemMsg = "";

    public TextValidator() {}

    // Simple XML reads the regex attribute through this setter. An invalid expression throws
    // PatternSyntaxException while loading.
    @Attribute(name = "regex", required = true)
    public void setRegexString(String regex) {
        this.regex = Pattern.compile(regex);
    }

    @Attribute(name = "regex", required = true)
    public String getRegexString() {
        // Returns the source text of the pattern, so writing back keeps the original expression.
        return regex.toString();
    }

    public Pattern getRegex() {
        return regex;
    }

    public void setProblemLevel(String problemLevel) {
        this.problemLevel = problemLevel;
    }

    public void setProblemMsg(String problemMsg) {
        this.problemMsg = problemMsg;
    }

    /** Returns the severity of the problem: 0 for info, 1 for warning, 2 for error. */
    public int getProblemLevel() {
        return switch (problemLevel) {
            case "info" -> 0;
            case "warning" -> 1;
            case "error" -> 2;
            // Any other level, including "", is treated like info.
            default -> 0;
        };
    }

    public String getProblemMsg() {
        return problemMsg;
    }
}
