/*
 * Holds shared DDR text-matching constants: a regex with one captured digit, and a compiled
 * digit-run pattern.
 */
package com.ralvelor.swtools.ddr;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.regex.Pattern;

public class DDRConstants {

    @NonNull
    public static final String REGEX_DDR_NUMERIC_TYPE_CAPTURE = "[ddr|DDR](\\d)";
    public static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");

}
