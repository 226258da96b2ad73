/*
 * Serves package files from the "mcu_data" folder inside the com.ralvelor.swtools.core OSGi
 * bundle, answering existence, directory, listing, size and timestamp queries through bundle entry
 * URLs. Most queries turn a relative name into a bundle entry URL, convert it to a local file URL
 * with FileLocator and then work on a java.io.File built from it. Before lookup, getURLPath passes
 * names through a case-correcting step that reads and fills the inherited lower-case name table.
 * The package location is resolved lazily from the bundle the first time it is requested while
 * still empty.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Bundle Package implementation
 *
 */
public class BundlePackage extends FolderPackage {

	/**
	 * Construct a Bundle Package with specific location
	 * 
	 * @param packageLocation
	 *            Package location
	 */
	public BundlePackage(final @NonNull String packageLocation) {
		super(packageLocation);
		setPackageLocation(packageLocation);
		// The case-insensitive name map is built here only on Unix-like systems.
		if (OSDetect.isUnix()) {
			buildCaseInSensitiveFileNamesMap();
		}
	}

	
	
	/**
	 * On Linux it is possible to have file names that differ only in the letter casing.
	 * This method looks up the file name with the letter casing used in the package.
	 * 
	 * @param fileName File name to be checked
	 * @return the file name with the letter casing found in the package, or the given file name
	 */
	private String checkCaseSensitiveFiles(String fileName) {
		// The table path runs only when a name table exists and the name is non-empty; otherwise
		// the name is returned as given, after an optional debug check.
		if ((fileNameTable != null) && !UtilsText.isEmpty(fileName)) {
			// Backslashes become the platform separator so keys match: on Unix, "a\B.xml" becomes
			// "a/B.xml" and is looked up under the key "a/b.xml".
			fileName = fileName.replace("\\", File.separator);
			// search in hash table
			String fileNameTmp = fileNameTable.get(fileName.toLowerCase(Locale.ENGLISH));
			if ((fileNameTmp == null) && !fileNameTableCompleted) {
				/*
				 * If we are not able to find it but the table haven't been
				 * completed than we should make sure that we are really unable
				 * to find the file
				 */
				File f = new File(getFullPathNoCheck(fileName));
				if (!f.exists()) {
					// When the exact name is missing on disk, fixFileNameCase searches under the
					// package location for a match with different casing.
					f = UtilsFile.fixFileNameCase(new File(getPackageLocation()), fileName);
				} /* if */
				if ((f != null) && f.exists()) {
					// The stored value is the found path minus the package location and the
					// separator after it, leaving a relative name such as "a/B.xml".
					fileNameTable.put(fileName.toLowerCase(Locale.ENGLISH),
							f.getPath().substring(getPackageLocation().length() + 1));
				} /* if */
				fileNameTmp = fileNameTable.get(fileName.toLowerCase(Locale.ENGLISH));
			} // if
			if (fileNameTmp != null) {
				if (debug) {
					if (!fileNameTmp.equals(fileName)) {
						logCaseSensitiveProblem(fileName,fileNameTmp);
					}
				}
				return fileNameTmp;
			} /* if */
			return fileName;
		} /* if */
		// Without a table, debug mode compares the tail of the canonical path with the given name;
		// for "a/b.xml" resolving to ".../a/B.xml", the last seven characters differ and the
		// mismatch is logged.
		if (debug) {
			final File f = new File(getFullPathNoCheck(fileName));
			assert fileName != null;
			try {
				final String fileNameCanonical = f.getCanonicalFile().getCanonicalPath();
				if (fileNameCanonical.length() > fileName.length()) {
					if (!fileNameCanonical.substring(fileNameCanonical.length()- fileName.length()).equals(fileName)) {
						logCaseSensitiveProblem(fileName, fileNameCanonical.substring(fileNameCanonical.length() - fileName.length()));							
					} 
				}
			} catch (IOException e) {
				final Logger logger = LogManager.getLogger(BundlePackage.class);
				logger.log(Level.WARNING, e.getMessage(), e);

				e.printStackTrace();
			} /* try-catch */
		} /* if */
		return fileName;
	}

	
	protected @Nullable URL getURLPath(String fileName) {
		// Paths are resolved under "mcu_data" inside the com.ralvelor.swtools.core bundle. Returns null
		// when that bundle is absent, and the unresolved entry URL when conversion to a file URL
		// fails.
		fileName = checkCaseSensitiveFiles(fileName);
		URL locUrl = null;
		final Bundle bundle = Platform.getBundle("com.ralvelor.swtools.core");
		if (bundle != null) {
			locUrl = bundle.getEntry(UtilsFile.convertToEclipsePathFormat("mcu_data" + File.separator + fileName));
			if (locUrl == null) {
				return null;
			} /* if */
			try {
				return FileLocator.toFileURL(locUrl);
			} catch (IOException e) {
				e.printStackTrace();
				final Logger logger = LogManager.getLogger(BundlePackage.class);
				logger.log(Level.WARNING, e.getMessage(), e);
				return locUrl;
			} /* try-catch */
		} /* if */
		return null;
	}
	
	
	@Override
	protected @NonNull String getPackageRelPath(String relPath, String fileName) {
		// An empty relPath adds no separator: ("", "x.xml") gives "x.xml", while ("dir", "x.xml")
		// gives "dir" plus the separator plus "x.xml".
		if (!"".equals(relPath)) {
			relPath += File.separator;
		}
		return relPath + fileName;
	}

	@Override
	public boolean fileExists(String fileName) {
		// Existence depends only on whether the bundle has an entry, with no case correction; an
		// empty name or a missing bundle yields false.
		final Bundle bundle = Platform.getBundle("com.ralvelor.swtools.core");
		if (bundle != null) {
			if (!UtilsText.isEmpty(fileName)) {
				final URL locUrl = bundle.getEntry(UtilsFile
						.convertToEclipsePathFormat("mcu_data" + File.separator + fileName));
				if (locUrl != null) {
					return true;
				} /* if */
			} /* if */
			return false;
		} /* if */
		return false;
	}

	@Override
	public Set<String> getAllFiles(String relativeDir) {
		final Set<String> names = new HashSet<>();
		// The local Helper recurses depth-first and adds each entry's path after visiting its
		// children, so both directories and files end up in the set.
		class Helper {
			public void traverse(@NonNull String dir, Set<String> nameSet) {
				final IPEFile[] files = listFiles(dir, null);
				for (IPEFile file : files) {
					// The directory test uses the full path from getFullPathNoCheck, while the
					// recursion passes the entry's own path on as the next relative directory.
					File f = new File(getFullPathNoCheck(file.getAbsolutePath()));
					if (f.isDirectory()) {
						traverse(file.getAbsolutePath(), nameSet);
					}
					nameSet.add(file.getAbsolutePath());
				} /* for */
			} /* traverse() */
		}
		new Helper().traverse(UtilsText.safeString(relativeDir), names);
		
		return names;
	} /* getAllFiles() */
	
	
	@Override
	public InputStream getFileAsStream(String fileName) {
		if (fileName == null) {
			return null;
		}
		// Reading goes through the running application's getSystemFile instead of the bundle URL;
		// the cast requires that application to be a PEApplication.
		PEApplication peApp = (PEApplication) PEApi.getPEApplicationNonNull();
		return peApp.getSystemFile(fileName);
	}
	
	@Override
	public long lastModified(String fileName) {
		final URL fileURL = getURLPath(fileName);
		if (fileURL == null) {
			return 0;
		}
		File file;
		try {
			// The multi-argument URI constructor quotes characters such as spaces in the path; 0
			// is returned both for an unresolved name and for a URI failure.
			URI fileURI = new URI(fileURL.getProtocol(), fileURL.getPath(), null);
			file = new File(fileURI);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			final Logger logger = LogManager.getLogger(BundlePackage.class);
			logger.log(Level.WARNING, e.getMessage(), e);
			return 0;
		}
		return file.lastModified();
	}

	@Override
	public long fileSize(String fileName) {
		final URL fileURL = getURLPath(fileName);
		if (fileURL == null) {
			return 0;
		}
		File file;
		try {
			URI fileURI = new URI(fileURL.getProtocol(), fileURL.getPath(), null);
			file = new File(fileURI);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			final Logger logger = LogManager.getLogger(BundlePackage.class);
			logger.log(Level.WARNING, e.getMessage(), e);

			// A URI failure here returns -1, which is distinct from the 0 returned for an
			// unresolved name.
			return -1;
		}
		return file.length();
	}

	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter) {
		File[] fileList = null;
		URL fileURL = getURLPath(relativePath);
		if (fileURL != null) {
			try {
				URI fileURI = new URI(fileURL.getProtocol(), fileURL.getPath(), null);
				File file = new File(fileURI);
				// File.listFiles returns null when the path is not a readable directory; a null
				// filter accepts every entry.
				fileList = file.listFiles(filter);
			} catch (URISyntaxException e) {
				final Logger logger = LogManager.getLogger(BundlePackage.class);
				logger.log(Level.WARNING, e.getMessage(), e);
				e.printStackTrace();
			} /* try-catch */
		} /* if */
		// Every failure along the way ends in an empty array rather than null.
		if (fileList == null) {
			return new IPEFile[0];
		} /* if */
		final IPEFile[] resultList = new IPEFile[fileList.length];
		int resultIndex = 0;
		for (File f : fileList) {
			// Each child is wrapped with a path relative to the package root, built from the
			// listed directory and the child's name.
			IPEFile peFile = new PEPackageFile(getPackageRelPath(relativePath, f.getName()), this);
			resultList[resultIndex++] = peFile;
		}
		return resultList;
	}

	@Override
	public boolean isDirectory(String fileName) {
		// The raw name is used without case correction; a missing bundle, a missing entry or a
		// failed conversion all give false.
		final Bundle bundle = Platform.getBundle("com.ralvelor.swtools.core");
		if (bundle != null) {
			final URL locUrl = bundle
					.getEntry(UtilsFile.convertToEclipsePathFormat("mcu_data" + File.separator + fileName));
			if (locUrl != null) {
				try {
					return new File(FileLocator.toFileURL(locUrl).getPath()).isDirectory();
				} catch (IOException e) {
					final Logger logger = LogManager.getLogger(BundlePackage.class);
					logger.log(Level.WARNING, e.getMessage(), e);
					return false;
				} /* try-catch */
			} /* if */			
			return false;
		} /* if */
		return false;
	}

	@Override
	public boolean isSpecificPackageValid(String[] ids) {
		// Every id set is accepted.
		return true;
	}

	@Override
	public String getPackageRelDir() {
		return "";
	}

	@Override
	public String getPackageLocation() {
		// When the stored location is empty, it is taken from the bundle's mcu_data entry,
		// resolved by FileLocator and stored as a URI string, so later calls return the stored
		// value.
		if (UtilsText.isEmpty(super.getPackageLocation())) {
			URL locUrl = null;
			final Bundle bundle = Platform.getBundle("com.ralvelor.swtools.core");
			if (bundle != null) {
				locUrl = bundle.getEntry("mcu_data");
			}
			String loc = null;
			try {
				if (locUrl != null) {
					loc = FileLocator.resolve(locUrl).toURI().toString();
				}
			} catch (URISyntaxException | IOException | IllegalArgumentException e) {
				final Logger logger = LogManager.getLogger(BundlePackage.class);
				logger.log(Level.WARNING, e.getMessage(), e);

				e.printStackTrace();
				{
			    	// With assertions enabled a failed resolution stops here; otherwise the
			    	// location stays empty and the lookup is retried on the next call.
			    	assert false;
				}
			} /* try-catch */
			if (loc != null) {
				setPackageLocation(UtilsText.safeString(loc));
			} else {
				assert(false);
			}
		}
		return super.getPackageLocation();
	} /* getPackageLocation() */

	@Override
	public String toString() {
		return "Bundle Package [" + "directory=" + getPackageLocation() + "]";
	} /* toString() */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A fixed tag is mixed with the priority folded to 32 bits; with priority 5 the last term
		// adds (int)(5 ^ 0) = 5. The location is left out, which still agrees with equals because
		// equal packages share a priority.
		result = prime * result + "bundle".hashCode();
		result = prime * result + (int) (packagePriority ^ (packagePriority >>> 32));
		return result;
	} /* hashCode() */

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BundlePackage other = (BundlePackage) obj;
		// Comparing locations goes through getPackageLocation, so it may trigger the lazy bundle
		// lookup on either object.
		if (!getPackageLocation().equals(other.getPackageLocation()))
			return false;
		if (packagePriority != other.packagePriority)
			return false;
		return true;
	} /* equals() */

} /* BundlePackage */
