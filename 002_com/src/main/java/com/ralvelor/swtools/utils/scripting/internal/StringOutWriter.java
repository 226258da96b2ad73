/*
 * Collects text output in memory with optional tab indentation. Text inputs are split on newline
 * and each resulting line is appended with a trailing newline; indented calls prepend tabs first.
 * Calls without a level use the prefix stored by setIndent, which starts empty. getText and
 * getBytes return everything written so far, and close does nothing.
 */
package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;

public class StringOutWriter implements IOutWriter {

    @NonNull
    private static final String NL_SIGN = "\n";

    @NonNull
    private StringBuilder sb;

    /**
     * Stays until setIndent changes it and does not affect calls that pass an explicit level.
     */
    @NonNull
    private String prefix = "";

    // @formatter:off
    @NonNull
    private static final String @NonNull [] PREFIX_CACHE = {
            "",
            "\t",
            "\t\t",
            "\t\t\t",
            "\t\t\t\t",
            "\t\t\t\t\t",
            "\t\t\t\t\t\t",
            "\t\t\t\t\t\t\t",
            "\t\t\t\t\t\t\t\t",
            "\t\t\t\t\t\t\t\t\t",
            "\t\t\t\t\t\t\t\t\t\t"
    };
    // @formatter:on

    public StringOutWriter() {
        super();
        sb = new StringBuilder();
    }

    @Override
    public void setIndent(final int level) {
        prefix = createPrefix(level);
    }

    @Override
    public boolean writeIndented(@NonNull final String @NonNull [] lines) {
        return writeIndented(lines, prefix);
    }

    @Override
    public boolean writeIndented(final String text) {
        return writeIndented(UtilsText.splitLines(text, NL_SIGN));
    }

    @Override
    public boolean writeIndented(@NonNull final String @NonNull [] lines, final int level) {
        return writeIndented(lines, createPrefix(level));
    }

    @Override
    public boolean write(final String text) {
        return write(UtilsText.splitLines(text, NL_SIGN));
    }

    @Override
    public boolean writeIndented(final String text, final int level) {
        return writeIndented(UtilsText.splitLines(text, NL_SIGN), level);
    }

    @Override
    public String getText() {
        return sb.toString();
    }

    @NonNull
    private static String createPrefix(final int level) {
        // Levels 0 to 10 come from the cache, for example level 3 gives three tabs.
        if (level >= 0 && level < PREFIX_CACHE.length) {
            return PREFIX_CACHE[level];
        }
        // Outside the cache a negative level becomes 0 and yields an empty string, while a larger
        // one is built: level 12 makes 12 NUL characters, each replaced by a tab.
        int level_ = level;
        if (level_ < 0) {
            level_ = 0;
        }
        final String result = new String(new char[level_]).replace("\0", "\t");
        assert result!=null;
        return result;
    }

    private boolean write(@NonNull final String[] lines) {
        for (final String s : lines) {
            sb.append(s);
            // Every line, the last included, ends with a newline, so lines {"a", "b"} append
            // "a\nb\n".
            sb.append(NL_SIGN.charAt(0));
        }
        return true;
    }

    private boolean writeIndented(@NonNull final String[] lines, @NonNull final String localPrefix) {
        for (final String s : lines) {
            sb.append(localPrefix);
            sb.append(s);
            sb.append(NL_SIGN.charAt(0));
        }
        return true;
    }

    @Override
    public boolean close() {
        return true;
    }

    @Override
    public IOutWriterFactory.FileType getType() {
        return IOutWriterFactory.FileType.TEXT;
    }

    @Override
    public byte @NonNull [] getBytes() {
        // Encodes with the platform default charset, which write(byte[]) also uses to decode, so
        // bytes survive the trip only if valid in that charset.
        return sb.toString().getBytes();
    }

    @Override
    public boolean write(final byte @NonNull [] writeBytes) {
        sb.append(new String(writeBytes));
        return true;
    }
}
