package com.ralvelor.swtools.provider.configuration.sources.impl;

import java.nio.charset.StandardCharsets;

/**
 * 
 * Simple class implementing the ISourceFile interface with a byte array for
 * content.
 */
public class SourceFileByte extends SourceFileAbstract {

    /**
     * The file bytes content.
     */
    final byte[] content;

    /**
     * The SourceFileByte class constructor.
     * 
     * @param relFileName
     *            the relative path to the file name (internal to the ICD content)
     *            not standard String format!
     * @param binary
     *            true if the file is a binary file, false otherwise (utf8 text)
     * @param content
     *            The file byte array.
     */
    public SourceFileByte(String relFileName, boolean binary, byte[] content) {
        super(relFileName, binary);
        // The array is kept as given and getBytes returns that same array, so later changes by the
        // caller or a reader show up in this file.
        this.content = content;
    }

    @Override
    public byte[] getBytes() {
        return content;
    }

    @Override
    public String getAsString() {
        // Always decoded as UTF-8, even when the binary flag is set; bytes that are not valid
        // UTF-8 become replacement characters.
        return new String(content, StandardCharsets.UTF_8);
    }

}
