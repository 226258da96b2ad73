package com.ralvelor.swtools.resourcetables.model;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * This class can convert to specific type options config files which are defined with an object type
 */
public class OptionsHelper {
    /**
     * Only static helpers; the class is not meant to be instantiated.
     */
    private OptionsHelper() {

    }

    /**
     * @param input the object which to be converted to boolean expected to be an instance of {@link Boolean} or
     *        {@link String}
     * @return the boolean entity if the expected conversion was done, if <code>null</code> was specified as the input it
     *         will return <code>null</code>, if the object passed is not an instance of {@link Boolean} or {@link
     *         String} than the returned value will also be <code>null</code>
     */
    public static @Nullable Boolean parseBoolean(@Nullable Object input) {
        if (input == null) {
            return null;
        }
        Object o = input;
        Boolean b;
        // The identity comparison is always true; it only binds b inside the condition.
        if (o instanceof Boolean && ((b = ((Boolean) o)) == ((Boolean) o))) {
            return b;
        }
        Object o1 = input;
        String s;
        if (o1 instanceof String && ((s = ((String) o1)) == ((String) o1))) {
            // Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" give
            // false.
            return Boolean.valueOf(s);
        }
        // Any other type, for example an Integer, yields null instead of a conversion.
        return null;
    }
}
