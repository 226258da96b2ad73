/*
 * Base for source files that keeps the relative file name and binary flag given at construction;
 * the byte-backed and string-backed subclasses add the content and how it becomes bytes or text.
 */
package com.ralvelor.swtools.provider.configuration.sources.impl;

import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Abstract class implementing the ISourceFile interface.<br>
 * Potential attributes can be added to this class.
 */
public abstract class SourceFileAbstract implements ISourceFile {

    protected final String relFileName;

    protected final boolean binary;

    public SourceFileAbstract(String relFileName, boolean binary) {
        super();
        this.relFileName = relFileName;
        this.binary = binary;
    }

    @Override
    public String getRelFileName() {
        return relFileName;
    }

    @Override
    public Path getRelFilePath() {
        // Parsed again on every call with the default file system, so a name that system rejects
        // fails here with InvalidPathException, not in the constructor.
        return Paths.get(relFileName);
    }

    @Override
    public boolean isBinary() {
        return binary;
    }

    @Override
    public String toString() {
        return "SourceFileAbstract [relFileName=" + relFileName + ", binary=" + binary + "]";
    }

}
