package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.pefiles.IPEFile;
import com.ralvelor.swtools.pefiles.PEFileAbstract;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;

/**
 * {@link IPEFile} implementation for files inside of a package
 */
public class PEPackageFile extends PEFileAbstract {

	private @NonNull IPackageAPI pack;
	/**
	 * Name relative to the package root, not a file-system path; getAbsolutePath returns it as is.
	 */
	@NonNull String fileName;

	/**
	 * Create a new PEPackageFile for any given file in any given package
	 * 
	 * @param fileName File name relative to package root
	 * @param pack IPackageAPI offering the file
	 */
	public PEPackageFile(@NonNull String fileName, @NonNull IPackageAPI pack) {
		this.fileName = fileName;

		this.pack = pack;
	}

	@Override
	public boolean exists() {
		return pack.fileExists(fileName);
	}

	@Override
	public String getAbsolutePath() {
		return fileName;
	}

	@Override
	public InputStream getInputStream() {
		return pack.getFileAsStream(fileName);
	}

	@Override
	public String getName() {
		// Last segment of the relative name, e.g. "a/B.c" gives "B.c".
		return new File(fileName).getName();
	}

	@Override
	public boolean isDirectory() {
		return pack.isDirectory(fileName);
	}

	@Override
	public long lastModified() {
		return pack.lastModified(fileName);
	}

	@Override
	public IPEFile[] listFiles(FilenameFilter filter) {
		// When the owner is a Packages set, the listing comes from all its packages for this
		// relative path and is filtered afterwards. The entries may therefore belong to packages
		// other than this file's own.
		if (pack.getOwner() != null && pack.getOwner() instanceof Packages) {
			System.out.println("List file in package calling to owner ?! - loosing the context");
			// We can not determine from which package we came here, so the owner lists the files and the result is filtered.
			return doFiltering(((Packages)pack.getOwner()).listFiles(getAbsolutePath(), null), filter);
		}
		else {
			return pack.listFiles(fileName, filter);
		}
	}

	/**
	 * @return IPackageAPI
	 */
	public @NonNull IPackageAPI getPackage() {
		return pack;
	}
	
	@Override
	public String toString() {
		return "PEPackageFile [pack=" + pack + ", fileName=" + fileName + "]";
	}

}
