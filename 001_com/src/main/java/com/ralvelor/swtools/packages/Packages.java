package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

/**
 * Resolves a file name across many registered packages. Subclasses supply storage, addPackage and
 * getPackagesCopy; this class picks which package serves each file.
 */
public abstract class Packages implements IPackageAPI2 {

	private Object owner;
	
	/**
	 * Used to mark whether the package system contains packages that are cacheable.
	 */
	protected boolean containsCacheablePackages = false;
	
	private boolean debug = false;
	
	public Packages() {
		
	}
	
	/**
	 * Note that, if the packages cannot be found it will not throw an exception. 
	 * 
	 * @param rootDirectory
	 * @param directories
	 */
	public static void addPackages(final Packages packages, String rootDirectory, 
			String[] directories) {
		if ( directories == null ) {
			return;
		}
		for ( String dir : directories ) {
			assert dir != null;
			
			final File fdir = new File(rootDirectory + File.separator + dir);
			final File[] packageList = fdir.listFiles(new FilenameFilter() {
				
				@Override
				public boolean accept(File directory, String name) {
					return 
							name.endsWith(".pak");
				}
			});
			
			// listFiles returns null for a missing or unreadable directory, which is skipped
			// silently.
			if ( packageList == null ) {
				continue;
			}
						
			for ( File pakFile : packageList ) {
				final String absPath = pakFile.getAbsolutePath();
				assert absPath != null;
				IPackageAPI newPak = new Package(absPath, dir);
				packages.addPackage(newPak);
			}
		}
	}

	public Collection<IPackageAPI> getPackagesForSpecific() {
		Vector<IPackageAPI> result = new Vector<IPackageAPI>();
		
		for ( IPackageAPI pak : getPackagesCopy(null) ) {
			result.add(pak);
		}
		return result;
	}
	
	/**
	 * Null until the first cached lookup. invalidateCache drops all entries at once.
	 */
	protected SearchFileCache cacheWithoutVector = null;
	/**
	 * This cache maintains a hash table, so that we don't reexecute the search multiple times 
	 */
	static class SearchFileCache {
		private Map<String, IPackageAPI> fileMap = new HashMap<String, IPackageAPI>();
		
		@Nullable IPackageAPI findCachedPackage(String fileName) {
			return fileMap.get(fileName);
		}
		
		void addCachedFile(String fileName, @NonNull IPackageAPI pak) {
			assert pak.isCacheable();
			fileMap.put(fileName, pak);
		}
	}
	
	protected void invalidateCache() {
		cacheWithoutVector = null; 
	}
	
	/*
	1. Packages that are not shared repository packages are preferred over shared repository packages.
	2. In case 2 or more packages have the file the priorities of the packages are taken too: a package with higher priority wins
over a package with a smaller priority.
	3. If the file is found again with equal priority in 2 or more packages, then the newest one (the one with the newer timestamp) is used.
	 */
	@NonNull
	private static final IPackageAPI NOT_FOUND_IN_CACHE = new DummyPackage();

	/**
	 * Rules are in the comment above NOT_FOUND_IN_CACHE. When priority and timestamp are equal,
	 * the package met first in getPackagesCopy order wins.
	 */
	public @Nullable IPackageAPI findPakWithNewestFile(@NonNull String fileName) {

		if ( Objects.isNull(fileName) ) {
			throw new InvalidParameterException("File name cannot be null");
		}

		SearchFileCache cache;
		IPackageAPI[] packagesCopy;
		String fileNameKeyForCache;
		IPackageAPI pakFoundInCache;
		boolean addResultToCache;
		IPackageAPI foundPak;
		long lastModified;
		if ( containsCacheablePackages ) {
			// If there are cacheable packages, we will use also the cache, for performance reasons
			if ( cacheWithoutVector == null ) {
				cacheWithoutVector = new SearchFileCache();
			}
			cache = cacheWithoutVector;
			assert cache != null;
			// "Drivers\\a.h" and "drivers/a.h" share one cache entry.
			fileNameKeyForCache = fileName.replace('\\', '/').toLowerCase(Locale.ENGLISH);
			pakFoundInCache = cache.findCachedPackage(fileNameKeyForCache);
			if ( pakFoundInCache == null ) {
				// No package found in the cache
				packagesCopy =  getPackagesCopy(UtilsFile.getFilePath(UtilsFile.convertToOSPathFormat(fileName)));
				addResultToCache = true;
				foundPak = null;
				lastModified = 0;
			} else {
				// On a hit, the cached winner seeds the search, so only non-cacheable packages
				// compete with it.
				packagesCopy = getNonCacheablePackages(UtilsFile.getFilePath(UtilsFile.convertToOSPathFormat(fileName)));
				addResultToCache = false;
				if ( pakFoundInCache == NOT_FOUND_IN_CACHE ) {
					foundPak = null;
					lastModified = 0;
				} else {
					foundPak = pakFoundInCache;
					lastModified = foundPak.lastModified(fileName);
				}
			}
		} else {
			// not using caching
			addResultToCache = false;
			packagesCopy = getPackagesCopy(UtilsFile.getFilePath(UtilsFile.convertToOSPathFormat(fileName)));
			foundPak = null;
			lastModified = 0;
			pakFoundInCache = null;
			fileNameKeyForCache = null;
			cache = null;
		}

		IPackageAPI foundForCache = null;
		long lastModifiedForCache = 0;
		for ( IPackageAPI pak : packagesCopy  ) {
			if ( pak.fileExists(fileName) ) {
				if ( isPreferredPackage(pak, foundPak, lastModified, fileName) ) {
					foundPak = pak;
				}
				// Tracks the current winner's timestamp, not that of the package just checked.
				lastModified = foundPak.lastModified(fileName);
				
				
				// we process the package also for the cache
				if ( addResultToCache && pak.isCacheable() ) {
					
					// The cache choice uses the same rules, over cacheable packages only.
					if ( isPreferredPackage(pak, foundForCache, lastModifiedForCache, fileName) ) {
						foundForCache = pak;
					}
					lastModifiedForCache = foundForCache.lastModified(fileName);
				}
			}
		}
		if ( addResultToCache ) {
			assert cache != null && fileNameKeyForCache != null && pakFoundInCache == null;
			if ( !Objects.isNull(cache) ) {
				cache.addCachedFile(fileNameKeyForCache, foundForCache == null ? NOT_FOUND_IN_CACHE : foundForCache);
			}
		}
		return foundPak;
	}
	
	/**
	 * Whether pak, which has the file, wins over the package chosen so far (none when null), whose
	 * copy of the file has the timestamp chosenLastModified. The rules are in the comment above
	 * NOT_FOUND_IN_CACHE; a full tie keeps the package chosen so far.
	 */
	private static boolean isPreferredPackage(@NonNull IPackageAPI pak, @Nullable IPackageAPI chosen,
			long chosenLastModified, @NonNull String fileName) {
		if ( chosen == null ) {
			return true;
		}
		// Not being a shared repository package beats any priority.
		if ( !pak.isSharedRepositoryPackage() && chosen.isSharedRepositoryPackage() ) {
			return true;
		}
		if ( pak.isSharedRepositoryPackage() && !chosen.isSharedRepositoryPackage() ) {
			return false;
		}
		if ( pak.getPackagePriority() > chosen.getPackagePriority() ) {
			// compare priorities
			return true;
		}
		// if priorities are equals, get the most recent one
		return pak.getPackagePriority() == chosen.getPackagePriority()
				&& pak.lastModified(fileName) > chosenLastModified;
	}
	
	private synchronized IPackageAPI[] getNonCacheablePackages(@NonNull String requiredPath) {
		List<IPackageAPI> result = new ArrayList<IPackageAPI>();
		for ( IPackageAPI pack : getPackagesCopy(requiredPath) ) {
			if ( !pack.isCacheable() ) {
				result.add(pack);
			}
		}
		return result.toArray(new IPackageAPI[result.size()]);
	}

	@Override
	public InputStream getFileAsStream(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null) {
			return null;
		}
		return pak.getFileAsStream(fileName);
	}

	@Override
	public boolean fileExists(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null) {
			return false;
		}
		// A package that holds the file but reports size -1 counts as not existing.
		return pak.fileSize(fileName) == -1 ? false : true;
	}

	@Override
	public long lastModified(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null) {
			return 0;
		}
		return pak.lastModified(fileName);
	}

	@Override
	public int getFileCodeType(Object packageFilter, String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null) {
			return 512; 
		}
		return pak.getFileCodeType(fileName);
	}

	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter) {
		// Results from all packages are concatenated. The same path from two packages appears
		// twice.
		Vector<IPEFile> result = new Vector<IPEFile>();
		for (IPackageAPI pak : getPackagesCopy(UtilsFile.convertToOSPathFormat(relativePath))) {
			if ( pak.isDirectory(relativePath) ) {
				IPEFile[] res = pak.listFiles(UtilsText.safeString(relativePath), filter);
				if ( res == null ) {
					continue; // no files matching the filter in this package
				}
				for ( IPEFile f : res ) {
					result.add(f);
				}
			}
		}
		return result.toArray(new IPEFile[result.size()]);
	}

	@Override
	public Set<String> getAllFiles(String relativeDir) {
		// The set merges names that several packages share.
		Set<String> allFiles = new HashSet<String>();
		for ( IPackageAPI pak : getPackagesCopy(relativeDir) ) {
			allFiles.addAll(pak.getAllFiles(relativeDir));
		}
		return allFiles;
	}

	@Override
	public Object getOwner() {
		return owner;
	}

	@Override
	public void setOwner(Object owner) {
		this.owner = owner;
	}

	@Override
	public boolean isDirectory(String fileName) {
		for ( IPackageAPI pak : getPackagesCopy(UtilsFile.convertToOSPathFormat(fileName)) ) {
			if ( pak.isDirectory(fileName) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getBaseDirLocationPath(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null) {
			return null;
		}
		return pak.getPackageBaseDirLocation();
	}
	
	@Override
	public void setReportCaseSensitiveProblems(boolean val) {
		this.debug = val;
		// Only packages present now receive the flag. addPackage does not pass it to later
		// packages.
		for ( IPackageAPI pak : getPackagesCopy(null) ) {
			pak.setReportCaseSensitiveProblems(val);
		}
	}
	
	@Override
	public boolean isReportCaseSensitiveProblems() {
		return debug;
	}
	
	public abstract void setCacheableWhereSupported();
	public abstract void addPackage(@NonNull IPackageAPI pak);

	public static final String @NonNull [] SYSTEM_PACKAGES_SUBDIRECTORIES = new String[]{"Config", "components", "CPUs", "Drivers"};
	
	@NonNull
	public static final String @NonNull [] REPOSITORY_PACKAGES_SUBDIRECTORIES = new String[]{"Config", "components", "CPUs", "Drivers"};

	/**
	 * Value is the search depth: how many leading path segments getPackagesCopy turns into lookup
	 * keys.
	 */
	@NonNull
	public static final Map<String, Integer> SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES = new HashMap<>();	
	static{
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("Config", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("components", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("CPUs", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("Drivers", 1);
	};

	@NonNull
	public static final Map<String, Integer> REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES = new HashMap<>();	
	static{
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("", 1); 
		// "components/x/y.h" looks up both "components" and "components/x".
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("components", 2); // go two levels
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("CPUs", 2); // go two levels
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("Drivers", 1); 
	};
	
	@NonNull
	public static final Map<String, Integer> SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES = new HashMap<>(); 
	static{
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("", 1); 
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("Config", 1); 
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("components", 1);
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("CPUs", 1);
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("Drivers", 1);
	};
}
