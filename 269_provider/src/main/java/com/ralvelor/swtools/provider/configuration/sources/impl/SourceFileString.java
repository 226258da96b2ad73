package com.ralvelor.swtools.provider.configuration.sources.impl;

import java.nio.charset.StandardCharsets;

/**
 * 
 * Simple class implementing the ISourceFile interface with a string for
 * content.
 */
public class SourceFileString extends SourceFileAbstract {

    /**
     * The file string content.
     */
    final String content;

    /**
     * The SourceFileString class constructor.
     * 
     * @param relFileName
     *            the relative path to the file name (internal to the ICD content)
     *            not standard String format!
     * @param binary
     *            true if the file is a binary file, false otherwise (utf8 text)
     * @param content
     *            The file string content.
     */
    public SourceFileString(String relFileName, boolean binary, String content) {
        super(relFileName, binary);
        this.content = content;
    }

    @Override
    public byte[] getBytes() {
        // Encodes to a new UTF-8 array on every call, whatever the binary flag says.
        return content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getAsString() {
        // Returns the text as stored; no decoding takes place.
        return content;
    }

}
