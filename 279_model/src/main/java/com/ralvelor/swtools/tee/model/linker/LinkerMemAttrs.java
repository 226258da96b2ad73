/*
 * Turns a linker map attribute string into ten flags: five for attributes a region has and five
 * for ones it is marked as lacking. Text before the first '!' gives the positive flags and text
 * from that '!' on gives the negative ones, and each letter is matched in either case. The flags
 * are fixed at construction and only read afterwards.
 */
package com.ralvelor.swtools.tee.model.linker;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>.map</code> file memory region attributes
 */
public class LinkerMemAttrs {

    /**
     * NEGATIVE takes everything from the first '!' to the end of the line; POSITIVE lazily takes
     * the shortest non-empty run that ends just before the first '!', so "!x" yields no positive
     * part.
     */
    private static final Pattern NEGATIVE = Pattern.compile("(?=\\!).+");
    private static final Pattern POSITIVE = Pattern.compile(".+?(?=\\!)");

    private boolean allocated;
    private boolean executable;
    private boolean initialized;
    private boolean readOnly;
    private boolean readWrite;

    private boolean notAllocated;
    private boolean notExecutable;
    private boolean notInitialized;
    private boolean notReadOnly;
    private boolean notReadWrite;

    public LinkerMemAttrs(String attrs) {
        final boolean containsNot = attrs.contains("!");

        // Without any '!', the whole string is the positive part and the negative part is empty.
        // For "rw!x", the positive part is "rw" and the negative part is "!x", which sets
        // readOnly, readWrite and notExecutable.
        String positive = containsNot ? firstMatch(POSITIVE, attrs) : attrs;
        allocated = positive.contains("A") || positive.contains("a");
        executable = positive.contains("X") || positive.contains("x");
        initialized = positive.contains("I") || positive.contains("i") || positive.contains("L")
                || positive.contains("l");
        readOnly = positive.contains("R") || positive.contains("r");
        readWrite = positive.contains("W") || positive.contains("w");

        String negative = containsNot ? firstMatch(NEGATIVE, attrs) : "";
        notAllocated = negative.contains("A") || negative.contains("a");
        notExecutable = negative.contains("X") || negative.contains("x");
        notInitialized = negative.contains("I") || negative.contains("i") || negative.contains("L")
                || negative.contains("l");
        notReadOnly = negative.contains("R") || negative.contains("r");
        notReadWrite = negative.contains("W") || negative.contains("w");
    }

    /**
     * Returns the first match of <code>pattern</code> in <code>text</code>, or an empty string if there is none
     */
    private static String firstMatch(final Pattern pattern, final String text) {
        // find searches anywhere in the text, and group returns the whole match, since neither
        // pattern has capture groups.
        final Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    public boolean isAllocated() {
        return allocated;
    }

    public boolean isExecutable() {
        return executable;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isReadWrite() {
        return readWrite;
    }

    public boolean isNotAllocated() {
        return notAllocated;
    }

    public boolean isNotExecutable() {
        return notExecutable;
    }

    public boolean isNotInitialized() {
        return notInitialized;
    }

    public boolean isNotReadOnly() {
        return notReadOnly;
    }

    public boolean isNotReadWrite() {
        return notReadWrite;
    }

    @Override
    public int hashCode() {
        // Only three of the ten flags feed the hash; equals compares all ten, so equal objects
        // still hash alike.
        return Boolean.hashCode(executable) + Boolean.hashCode(readOnly) + Boolean.hashCode(readWrite);
    }

    /**
     * All fields must be the same in all aspects
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final LinkerMemAttrs other = (LinkerMemAttrs) obj;
        if (allocated != other.allocated || executable != other.executable || initialized != other.initialized
                || readOnly != other.readOnly || readWrite != other.readWrite
                || notAllocated != other.notAllocated || notExecutable != other.notExecutable
                || notInitialized != other.notInitialized || notReadOnly != other.notReadOnly
                || notReadWrite != other.notReadWrite) {
            return false;
        }
        return true;
    }
}
