package com.ralvelor.swtools.pefiles;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.FilenameFilter;
import java.io.InputStream;

/**
 * This interface provides a set of methods used to parse/explore content in a PE file.
 * <br>
 * <br> 
 * The need of this interface arises from the difference between how the <code>java.util.zip</code> 
 * archive API and the <code>java.io.File</code> representation of files and folders in the filesystem.
 * <p>
 * The {@link InputStream} is only used in case of element from a zip file, nevertheless
 * it is probably better to use the InputStream associated with both cases
 * in order to avoid unecessary loading of data from disk possibly.
 */
public interface IPEFile {
	
	boolean isDirectory(); 
	String getName();
	@NonNull String getPath();
	@NonNull String getAbsolutePath();
			
	InputStream getInputStream();
	
	IPEFile[] listFiles();
	IPEFile[] listFiles(FilenameFilter filter);
	void discardCachedInfo();

	boolean exists();
	long lastModified();

	/**
	 * List the contents of the directory represented by this abstract file<br>
	 * The returned names are either files or directories 
	 * 
	 * @return returns the list of files or folders <br>
	 * null is returned if this abstract file is not a directory
	 */
	String[] list();  // listFiles in IPEFile is not enough. We need the names as well ...
	/**
	 * List the contents of the directory represented by this abstract file<br>
	 * The returned names are either files or directories 
	 * 
	 * @param filter  here, the filter is a {@link FilenameFilter} because IPEFiles are not actual files. Pure information is needed, the File itself is not so relevant
	 * 
	 * @return returns the list of files or folders that are accepted by the filter <br>
	 * null is returned if this abstract file is not a directory
	 */
	String[] list(FilenameFilter filter);

}
