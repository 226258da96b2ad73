/*
 * A package with no content: every lookup reports nothing found, with no existence, zero sizes and
 * times, and an empty base directory, so callers can hold a package object without any files
 * behind it.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Set;

/**
 * Dummy package implementation which provides no files
 *
 */
public class DummyPackage extends PackageBase {

	@Override
	public InputStream getFileAsStream(String fileName) {
		return null;
	}

	@Override
	public boolean fileExists(String fileName) {
		return false;
	}

	@Override
	public long lastModified(String fileName) {
		return 0;
	}

	@Override
	public long fileSize(String fileName) {
		return 0;
	}

	@Override
	public int getFileCodeType(String fileName) {
		return 512;
	}

	@Override
	public Set<String> getAllFiles(String relativeDir) {
		// Returns null instead of an empty set, so callers must check for null.
		return null;
	}

	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter) {
		// Also null, not an empty array.
		return null;
	}

	@Override
	public boolean isDirectory(String fileName) {
		return false;
	}

	@Override
	public boolean isSpecificPackageValid(String[] ids) {
		return false;
	}

	@Override
	public long getPackagePriority() {
		return 0;
	}

	@Override
	public String getPackageBaseDirLocation() {
		return "";
	}

	@Override
	public String getPackageRelDir() {
		return "";
	}

	@Override
	public boolean isCacheable() {
		return true;
	}
	
	@Override
	public String getPackageId() {
		// Every instance gives the same id, "DummyPackage@", built from the class's simple name.
		return getClass().getSimpleName() + "@";
	}
	
	

} /* DummyPackage */
