package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

@NonNullByDefault
public class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /**
     * Determine if StringBuilder endswith any string in the possibleEndings array
     *
     * @param builder
     * @param possibleEndings
     * @return possibleEndings[i] if the builder ends with it, otherwise null
     */
    public static @Nullable String endsWithAny(StringBuilder builder, String[] possibleEndings) {
        int builderLength = builder.length();
        if (builderLength == 0) {
            return null;
        }
        for (String ending : possibleEndings) {
            int endingLength = ending.length();
            if (endingLength > builderLength) {
                continue;
            } else {
                if (ending.equals(builder.substring(builderLength - endingLength))) {
                    return ending;
                }
            }
        }
        return null;
    }
}
