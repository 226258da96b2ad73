/*
 * Base for IPEFile implementations that derives the name, parent path and name listings from
 * getAbsolutePath and listFiles(filter), which subclasses supply; doFiltering lets them apply a
 * FilenameFilter to an entry array they have already built.
 */
package com.ralvelor.swtools.pefiles;

import com.ralvelor.swtools.common.utils.files.UtilsFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public abstract class PEFileAbstract implements IPEFile {

	@Override public void discardCachedInfo() {}

	@Override
	public String getName() {
		File f = new File(getAbsolutePath());
		return f.getName();
	}

	@Override
	public String getPath() {
		return UtilsFile.getFilePath(getAbsolutePath()); // this assume a same separator char in file and zip
	}

	@Override
	public String[] list() {
		return list(null);
	}
	
	
	@Override
	public String[] list(FilenameFilter filter) {
		// A null from listFiles marks a non-directory and is passed on as null.
		IPEFile[] fls = listFiles(filter);
		if (fls == null)
			return null;
		String[] flsStr = new String[fls.length];
		for (int i=0; i<fls.length; i++)
			flsStr[i] = fls[i].getName();
		return flsStr;
	}

	@Override
	public IPEFile[] listFiles() {
		return listFiles(null);
	}

	/**
	 * With a null filter, the same array is returned unchanged; otherwise the filter receives each
	 * entry's directory, from UtilsFile.getFilePath, as a File, plus its name.
	 */
	public static IPEFile[] doFiltering(IPEFile[] files, FilenameFilter filter) {
		if (filter == null)
			return files;
		Vector<IPEFile> filtered = new Vector<IPEFile>();
		for (IPEFile file : files) {
			if (filter.accept(new File(UtilsFile.getFilePath(file.getAbsolutePath())), file.getName()))
				filtered.add(file);
		}
			
		return filtered.toArray(new IPEFile[filtered.size()]);
	}

}
