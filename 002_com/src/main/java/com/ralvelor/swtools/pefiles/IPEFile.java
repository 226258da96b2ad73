package com.ralvelor.swtools.pefiles;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.FilenameFilter;
import java.io.InputStream;

/**
 * The IPEFile interface is used to access a file or directory of an image
 * filesystem in a generic and abstract manner.
 */
public interface IPEFile {

	/**
	 * Checks if the file represented by this object is a directory.
	 * 
	 * @return <code>true</code> if this file is a directory; <code>false</code>
	 *         otherwise.
	 */
	public boolean isDirectory();

	/**
	 * Gets the name of the file or directory represented by this object.
	 * 
	 * @return the file name or directory name.
	 */
	public String getName();

	/**
	 * Gets the path of this object within the image filesystem object hierarchy.
	 * 
	 * @return the path
	 */
	public @NonNull String getPath();

	/**
	 * Returns the absolute and full path name of the file represented by this
	 * object.
	 * 
	 * @return the absolute and full path name of the file represented by this
	 *         object.
	 */
	public @NonNull String getAbsolutePath();

	/**
	 * Creates and returns the InputStream for the IPEFile.
	 * 
	 * @return the InputStream of the file
	 */
	public InputStream getInputStream();

	/**
	 * Returns an array of IPEFile objects denoting the files and directories in the folder
	 * represented by this IPEFile object.
	 * 
	 * @return An IPEFile array with the files present in the directory.
	 */
	public IPEFile[] listFiles();

	/**
	 * Returns an array of IPEFile objects denoting the files and directories in the folder
	 * represented by this image filesystem object and that satisfy the specified
	 * filter.
	 * 
	 * @param filter
	 *            the filter to match names against.
	 * @return an array of image filesystem objects.
	 */
	public IPEFile[] listFiles(FilenameFilter filter);

	/**
	 * Discards the cached information of this file.
	 * */
	public void discardCachedInfo();

	/**
	 * Returns an array of strings naming the files and directories that are inside the
	 * folder represented by this IPEFile instance.
	 * 
	 * @return A String array with the names of the files available to be accessed.
	 */
	public String[] list();

	/**
	 * Returns an array of strings naming the files and directories that are inside the
	 * folder represented by this IPEFile instance and that satisfy the specified filter.
	 * 
	 * @param filter
	 *            the filter to match names against.
	 * @return An array of Strings with the names of the files and folders available to
	 *         be accessed.
	 */
	public String[] list(FilenameFilter filter);

	/**
	 * Checks if the represented file exists.
	 * 
	 * @return True if the file exists, false otherwise.
	 */
	public boolean exists();

	/**
	 * Gets the time the represented file was last modified.
	 * 
	 * @return the time since the epoch (00:00:00 GMT, January 1, 1970), measured in
	 *         milliseconds.
	 */
	public long lastModified();

}
