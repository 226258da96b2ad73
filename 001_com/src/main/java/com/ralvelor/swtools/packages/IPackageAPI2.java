package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Set;

/**
 * Access to files over a set of packages.
 */

public interface IPackageAPI2 {

    /**
     * Opens a file of the first matching package for the relative file name as input stream.
     * @param relativeFileName filename (or relative path) to the file
     * @return InputStream or null, if not found
     */
    InputStream getFileAsStream(@NonNull String relativeFileName);

    /**
     * Returns the location of the base directory of the first matching package for the relative directory.
     * @param relativeDir relative directory
     * @return the base directory, or null if not found
     */
    @Nullable String getBaseDirLocationPath(@NonNull String relativeDir);

    /**
     * Checks for existence of a file within the packages
     * @param relativeFileName filename (or relative path) to a file
     * @return true, if the file exists
     */
    boolean fileExists(@NonNull String relativeFileName);

    /**
     * Returns the "last modified"-timestamp (equivalent to java.io.File#lastModified())
     * @param relativeFileName
     *            filename (or relative path) to a file
     * @return System time in milliseconds, of last modification date.
     */
    long lastModified(@NonNull String relativeFileName);

    /**
     * Gets the type of the file encoding.
     * 
     * @param owner
     * @param fileName
     * @return code type of the file
     */
    int getFileCodeType(@Nullable Object owner, @NonNull String fileName);    
    


    /**
     * Returns the list of all files in the packages below the given directory.
     * @param relativeDir relative directory, or null for the package roots
     * @return a set with file names
     */
    @NonNull 
    Set<String> getAllFiles(@Nullable String relativeDir);

    /**
     * List the files and directories found at the relative path
     * @param relativePath      path relative to the packages
     * @param filter            a filename filter or null to do not use it
     * 
     * @return file array
     */
    IPEFile[] listFiles(@NonNull String relativePath, FilenameFilter filter);

    /**
     * Object linked with this set of packages by setOwner, or null if none was set.
     */
    Object getOwner();

    /**
     * Links an arbitrary object with this set of packages, to be returned by getOwner.
     */
    void setOwner(Object owner);

    /**
     * True if the relative name is a directory in the packages.
     */
    boolean isDirectory(@NonNull String fileName);

    /**
     * If true, possible problems with the case of file and directory names are reported.
     */
    void setReportCaseSensitiveProblems(boolean reportProblems);

    /**
     * Returns the value last set by setReportCaseSensitiveProblems.
     */
    boolean isReportCaseSensitiveProblems();

    /**
     * @param relativeDir relative directory
     * @return copy of the packages in this object 
     */
    IPackageAPI[] getPackagesCopy(@Nullable String relativeDir);
}
