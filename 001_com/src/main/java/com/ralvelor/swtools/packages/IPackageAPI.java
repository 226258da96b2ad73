package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Set;

/**
 * A package for files.
 * 
 */
public interface IPackageAPI {

    /**
     * Opens a file in a package as input stream.
     * 
     * @param fileName filename (or relative path) to the file
     * @return inputstream or null, if not found
     */
    InputStream getFileAsStream(String fileName);

    /**
     * Checks for existence of a file within the package.
     * 
     * @param fileName
     *            filename (or relative path) to a file
     * @return true, if the file exists
     */
    boolean fileExists(String fileName);

    /**
     * Returns the "last modified"-timestamp (equivalent to java.io.File#lastModified())
     * 
     * @param fileName
     *            filename (or relative path) to a file
     * @return System time in milliseconds, of last modification date.
     */
    long lastModified(String fileName);

    /**
     * Returns the file size of the file.
     * 
     * @param fileName filename (or relative path) to a file
     * @return size of the file
     */
    long fileSize(String fileName);

    /**
     * Gets the type of the file encoding.
     * 
     * @param fileName filename (or relative path) to a file
     * @return code type of the file
     */
    int getFileCodeType(@NonNull String fileName);

    /**
     * Returns the list of all files in the package below the given directory.
     * 
     * @param relativeDir relative directory in the package, or null for the package root
     * @return a set with file names
     */
    Set<String> getAllFiles(@Nullable String relativeDir);

    /**
     * List the files and directories found at the relative path
     * 
     * @param relativePath
     *            path relative to the package
     * @param filter a filename filter or null to do not use it
     * @return file array
     */
    IPEFile[] listFiles(@NonNull String relativePath, FilenameFilter filter);

    /** 
     * Returns the {@link Object} which was registered once by {@link #setOwner(Object)} or if not set by anybody, null.
     * @return {@link Object}
     */
    Object getOwner();
    
    /**
     * Allows to set an {@link Object} which will be returned. Useful for linking an object with a package
     * @param owner {@link Object}
     */
    void setOwner(Object owner);
    
    /**
     * True if the name is a directory inside the package. FolderPackage applies the same case
     * correction as for files.
     */
    boolean isDirectory(String fileName);

    /**
     * Allows a package to state if certain optional package-specific requirements are fulfilled or not.
     * 
     * @param rtos A series of arbitrary, package-specific features (which will not be interpreted here and must be implemented in each class)
     * @return true, if package is valid for the given features
     */
    boolean isSpecificPackageValid(String[] rtos);

    /**
     * Simple package priority within the list of packages.
     * @return numeric priority
     */
    long getPackagePriority();

    /**
     * Returns e.g. directory name or zip-file-name.
     * @return String
     */
    @NonNull
    String getPackageBaseDirLocation();

    /**
     * Returns the relative directory path (or file name, depending on package implementation) with respect to the base directory path.
     * @return String
     */
    @NonNull
    String getPackageRelDir();
    
    /**
     * If set to true, it will report possible problems with case sensitive names of files and directories.
     * @param reportProblems
     */
    void setReportCaseSensitiveProblems(boolean reportProblems);
    
    /**
     * Returns the value last set by setReportCaseSensitiveProblems.
     */
    boolean isReportCaseSensitiveProblems();

    /**
     * Returns true if the package underlying implementation may be cached.
     * @return boolean true - may be cached, false not.
     */
    boolean isCacheable();

    /**
     * Sets the cacheable flag in packages supporting this feature.
     */
    void setCacheableIfSupported();

    /**
     * Identifier of the package. FolderPackage builds it from its simple class name, "@" and its
     * location, so two folder packages on the same location share an id even if their priorities
     * differ.
     */
    @NonNull
    String getPackageId();
    
    /**
     * Tells whether this package belongs to a shared repository rather than being specific to one
     * place.
     */
    boolean isSharedRepositoryPackage();



}
