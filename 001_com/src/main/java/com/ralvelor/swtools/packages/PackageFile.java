/*
 * Describes one entry of a package index: its full path, its byte offset and size inside the .pak,
 * its date, and the package it belongs to. The directory part of the path is computed once at
 * construction and passed through StringPool, and its lower-case form is computed on first use and
 * kept, so listings that compare many entries' directories do not rebuild them.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;

public class PackageFile
{
    @NonNull
    private String fileName;
    private long fileOffset;
    private int fileSize;
    private long fileDate;
    @NonNull
    private Package pack;
    @NonNull
    private String directory;
    /**
     * Null until getPathLowerCase first runs.
     */
    private String directoryLowerCase = null;

    public PackageFile(@NonNull Package pack, @NonNull String fileName, long fileOffset, int fileSize, long fileDate)
    {
        this.pack = pack;
        this.fileName = fileName;
        this.fileOffset = fileOffset;
        this.fileSize = fileSize;
        this.fileDate = fileDate;

        directory = StringPool.intern(UtilsFile.getFilePath(fileName));
    }

    public @NonNull Package getPack()
    {
        return pack;
    }

    public @NonNull String getFileName()
    {
        return fileName;
    }

    public long getFileOffset()
    {
        return fileOffset;
    }

    public int getFileSize()
    {
        return fileSize;
    }

    public long getFileDate()
    {
        return fileDate;
    }

    public @NonNull String getPath()
    {
        return directory;
    }

    public String getPathLowerCase()
    {
        // Computed on first call and cached; Package.listFiles compares this against the requested
        // path for each entry.
        if (directoryLowerCase == null)
            directoryLowerCase = StringPool.intern(UtilsText.safeString(directory.toLowerCase()));
        return directoryLowerCase;
    }
}
