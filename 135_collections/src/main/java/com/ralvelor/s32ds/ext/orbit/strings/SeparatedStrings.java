package com.ralvelor.s32ds.ext.orbit.strings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits strings at a literal separator. Empty segments are dropped, so "a,,b," gives [a, b] and
 * an empty or null string gives no segment.
 */
public class SeparatedStrings {

    public static final SeparatedStrings COMMA_SEPARATED = new SeparatedStrings(","); //$NON-NLS-1$

    private final String separator;

    public SeparatedStrings(String separator) {
        this.separator = separator;
    }

    public List<String> asList(String string) {
        List<String> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (String segment : string.split(Pattern.quote(separator))) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    public String[] asArray(String string) {
        return asList(string).toArray(new String[0]);
    }
}
