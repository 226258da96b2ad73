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
 * Combines several packages into one file view. Each file lookup resolves to a single package,
 * ranked as described at findPakWithNewestFile.
 */
public abstract class Packages implements IPackageAPI2 {

	private Object owner;

	protected boolean containsCacheablePackages = false;

	private boolean debug = false;

	/**
	 * Array with subdirectories of a repository that contain packages.
	 */
	@NonNull public static final String @NonNull [] REPOSITORY_PACKAGES_SUBDIRECTORIES =
		new String @NonNull [] { "Z_Config", "components", "CPUs", "Drivers" };

	/**
	 * Map with "m_" subdirectories to search for files in system packages, and a search level.
	 */
	@NonNull public static final Map<String /* m_* subdirectories */, Integer /* search level */> SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES =
		new HashMap<>();

	static {
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("Z_Config", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("components", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("CPUs", 1);
		SYSTEM_ZIP_PACKAGES_SUBDIRECTORIES.put("Drivers", 1); // For Drivers no search deeper
	}

	/**
	 * Map with "m_" subdirectories to search for files in the current repository, and a search level.
	 */
	@NonNull public static final Map<String /* m_* subdirectories */, Integer /* search level */> REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES =
		new HashMap<>(); // Local zip packages may be located deeper in the repository

	static {
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("", 1);
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("components", 2);
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("CPUs", 2);
		REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES.put("Drivers", 1); // For Drivers no search deeper
	}

	/**
	 * Map with "m_" subdirectories to search for files in shared repositories, and a search level.
	 */
	@NonNull public static final Map<String /* m_* subdirectories */, Integer /* search level */> SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES =
		new HashMap<>();
	static {
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("", 1);
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("Z_Config", 1);
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("components", 1);
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("CPUs", 1);
		SHARED_REPOSITORIES_ZIP_PACKAGES_SUBDIRECTORIES.put("Drivers", 1);
	}

	/**
	 * A null directories array adds nothing. A directory that is missing or unreadable makes
	 * listFiles return null and is skipped. Each package found is tagged with the subdirectory
	 * name it came from.
	 */
	public static void addPackages(Packages packages, String rootDirectory,
			String[] directories) {

		if (directories != null) { // List of directories to search for packages

			for (String dir : directories) {
				assert dir != null;

				File fdir = new File(rootDirectory + File.separator + dir);
				File[] packageList = fdir.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String name) {
						// The suffix check is case-sensitive, so "X.PAK" is not picked up.
						return name.endsWith(".pak");
					}
				});
				if (packageList != null) {
					for (File pakFile : packageList) {
						String absPath = pakFile.getAbsolutePath();
						assert absPath != null;
						IPackageAPI newPak = new Package(absPath, dir);

						packages.addPackage(newPak);

					}
				}
			}
		}
	}

	/**
	 * Passing null as the path asks getPackagesCopy for every package, with no path filter.
	 */
	public Collection<IPackageAPI> getPackagesForSpecific() {
		// Return all packages as a collection
		Collection<IPackageAPI> result = new Vector<>();
		for (IPackageAPI pak : getPackagesCopy(null)) {
			result.add(pak);
		}
		return result;
	}

	/**
	 * Adds the given package.
	 */
	public abstract void addPackage(@NonNull IPackageAPI pak);

	/**
	 * Drops the whole search cache. The next cached lookup starts again with an empty cache and
	 * refills it.
	 */
	protected void invalidateCache() {
		cacheWithoutVector = null;
	}

	protected SearchFileCache cacheWithoutVector = null;

	public abstract void setCacheableWhereSupported();

	/**
	 * Special package object used for caching packages in a map. This is needed so we can distinguish between a package found (non NULL) and
	 * a package that is not found (NULL).
	 */
	@NonNull private final static IPackageAPI NOT_FOUND_IN_CACHE = new DummyPackage();

	/**
	 * Ranking among packages that contain the file: a non-shared package always beats a shared
	 * one, then the higher priority wins, then the newer lastModified at equal priority. A full
	 * tie keeps the package found first. Returns null when no package has the file.
	 */
	public @Nullable IPackageAPI findPakWithNewestFile(@NonNull String fileName) {
		if (Objects.isNull(fileName)) {
			throw new InvalidParameterException("File name cannot be null");
		}
		// ITERATION 1: GET PACKAGES TO BE CACHED AND NON-CACHED PACKAGES TO BE ITERATED OVER
		final IPackageAPI @NonNull [] packagesToSearch;
		// Packages Copy will return the required path specific package collection
		boolean addResultToCache;
		IPackageAPI pakFoundInCache;
		IPackageAPI resultPak;
		String fileNameKeyForCache;
		SearchFileCache cache;
		long resultPakLastModifiedTime;
		// * Find in cache. If the result is in the cache, we only
		// iterate over the non-cacheable packages
		if (containsCacheablePackages) {
			// Get/calculate cached search result
			if (cacheWithoutVector == null) {
				cacheWithoutVector = new SearchFileCache();
			}
			assert cacheWithoutVector != null;
			cache = cacheWithoutVector;
			// The cache key ignores separator style and case, so "Inc\\Board.H" and "inc/board.h"
			// share one entry.
			fileNameKeyForCache = fileName.replace('\\', '/').toLowerCase(Locale.ENGLISH);
			pakFoundInCache = cache.findCachedPackage(fileNameKeyForCache);

			// A missing entry means this file was never searched. All packages are scanned and the
			// outcome is recorded below.
			if (pakFoundInCache == null) {
				// The result may come from any package, so use getPackagesCopy
				packagesToSearch = getPackagesCopy(UtilsFile.getFilePath(UtilsFile.convertToOSPathFormat(fileName)));
				addResultToCache = true;
				resultPak = null;
				resultPakLastModifiedTime = 0L;
			} else {
				// If the file is in the cache, start searching from the non-cached packages and later
				// compare to cached result.
				packagesToSearch = getNonCacheablePackages(UtilsFile.getFilePath(UtilsFile.convertToOSPathFormat(fileName)));
				// Start search from the "not found in cache" result
				if (pakFoundInCache == NOT_FOUND_IN_CACHE) {
					// The cache holds the "no cacheable package has it" marker, so only
					// non-cacheable packages can supply a result.
					addResultToCache = false;
					resultPak = null;
					resultPakLastModifiedTime = 0L;
				} else {
					addResultToCache = false;
					resultPak = pakFoundInCache;
					// Seeds the comparison with the cached package's time, so a non-cacheable
					// package needs a newer file at equal priority to replace it.
					resultPakLastModifiedTime = resultPak.lastModified(fileName);
				}
			}
		} else {
			cache = null;
			pakFoundInCache = null;
			fileNameKeyForCache = null;
			addResultToCache = false;
			// The result may come from any package, so use getPackagesCopy
			packagesToSearch = getPackagesCopy(UtilsFile.getFilePath(UtilsFile.convertToOSPathFormat(fileName)));
			resultPak = null;
			resultPakLastModifiedTime = 0L;
		}

		// ITERATION 2: SEARCH THROUGH THE APPROPRIATE SET OF PACKAGES
		// getPackagesCopy will return the required path specific package collection, no need to iterate and filter for it
		// Find the "latest" packages at the same time from the appropriate set
		IPackageAPI resultPakForCache = null;
		long resultPakForCacheLastModifiedTime = 0L;
		for (IPackageAPI pak : packagesToSearch) {
			if (pak.fileExists(fileName)) {
				if (isPreferredPackage(pak, resultPak, resultPakLastModifiedTime, fileName)) {
					resultPak = pak;
				}
				// Take the previous-found value of lastModified time or the newly-found value
				resultPakLastModifiedTime = resultPak.lastModified(fileName);

				// The cacheable best is tracked separately, because the overall winner may be a
				// non-cacheable package. That package must not be cached, since it is searched
				// again on every call.
				if (addResultToCache && pak.isCacheable()) {
					// Track the best cacheable package for caching later
					if (isPreferredPackage(pak, resultPakForCache, resultPakForCacheLastModifiedTime, fileName)) {
						resultPakForCache = pak;
					}
					// Cacheable candidates are ranked by the same rules as the result.
					resultPakForCacheLastModifiedTime = resultPakForCache.lastModified(fileName);
				}
			}
		}

		// ITERATION 3: ADD RESULT TO THE CACHE IF NECESSARY
		if (addResultToCache) {
			// If no cacheable package contains the file, cache the "not found" marker
			assert (cache != null) && (fileNameKeyForCache != null) && (pakFoundInCache == null);
			// Assertions may be disabled at run time, so the null check is still needed.
			if (!Objects.isNull(cache)) {
				// The marker separates "searched, no cacheable package has it" from "never
				// searched", because the map returns null for a missing key.
				cache.addCachedFile(fileNameKeyForCache, Objects.isNull(resultPakForCache) ? NOT_FOUND_IN_CACHE : resultPakForCache);
			}
		}

		return resultPak;
	}

	/**
	 * Whether pak, which has the file, wins over the package chosen so far (none when null), whose
	 * copy of the file has the time chosenLastModifiedTime. The ranking is the one described at
	 * findPakWithNewestFile; a full tie keeps the package chosen so far.
	 */
	private static boolean isPreferredPackage(@NonNull IPackageAPI pak, @Nullable IPackageAPI chosen,
			long chosenLastModifiedTime, @NonNull String fileName) {
		if (chosen == null) {
			return true;
		}
		if ((!pak.isSharedRepositoryPackage()) && chosen.isSharedRepositoryPackage()) {
			// None shared always have higher prio, even if other attributes may be different
			return true;
		}
		if (pak.isSharedRepositoryPackage() && (!chosen.isSharedRepositoryPackage())) {
			// None shared always have higher prio, even if other attributes may be different
			return false;
		}
		if (pak.getPackagePriority() > chosen.getPackagePriority()) {
			// Check for package priority if shared or not shared
			return true;
		}
		// Same priority? Is the modification date newer?
		return (pak.getPackagePriority() == chosen.getPackagePriority())
				&& (pak.lastModified(fileName) > chosenLastModifiedTime);
	}

	/**
	 * Returns the packages that are not cacheable.
	 */
	private synchronized IPackageAPI @NonNull [] getNonCacheablePackages(@NonNull String requiredPath) {
		List<IPackageAPI> result = new ArrayList<>();
		for (IPackageAPI pack : getPackagesCopy(requiredPath)) {
			if (!pack.isCacheable()) {
				result.add(pack);
			}
		}
		return result.toArray(new IPackageAPI[result.size()]);
	}

	@Override
	public InputStream getFileAsStream(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null)
			return null;
		return pak.getFileAsStream(fileName);
	}

	@Override
	public boolean fileExists(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null)
			return false;

		// A package that reports a size of -1 counts as not having the file, even though the
		// lookup selected it.
		if (pak.fileSize(fileName) == -1) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public long lastModified(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null)
			return 0L;
		return pak.lastModified(fileName);
	}

	@Override
	public int getFileCodeType(Object packageFilter, String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null)
			return 512;
		return pak.getFileCodeType(fileName);
	}

	// Collects the files of the given directory from all packages containing it.
	@Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter) {
		Vector<IPEFile> result = new Vector<>();

		// Results are not deduplicated, so a file present in two packages is listed twice.
		// getAllFiles, by contrast, merges its results through a set.
		for (IPackageAPI pak : getPackagesCopy(UtilsFile.convertToOSPathFormat(relativePath))) {
			if (pak.isDirectory(relativePath)) {
				IPEFile[] res = pak.listFiles(UtilsText.safeString(relativePath), filter);
				if (res != null) {
					IPEFile @NonNull [] pefiles = res;
					for (IPEFile f : pefiles) {
						result.add(f);
					}
				}
			}
		}

		return result.toArray(new IPEFile[result.size()]);
	}

	@Override
	public Set<String> getAllFiles(String relativeDir) {
		Set<String> allFiles = new HashSet<>(); 
		for (IPackageAPI pak : getPackagesCopy(relativeDir)) {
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
		// True as soon as any single package has the directory.
		for (IPackageAPI pak : getPackagesCopy(UtilsFile.convertToOSPathFormat(fileName))) {
			if (pak.isDirectory(fileName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getBaseDirLocationPath(String fileName) {
		IPackageAPI pak = findPakWithNewestFile(fileName);
		if (pak == null)
			return null;
		return pak.getPackageBaseDirLocation();
	}

	@Override
	public void setReportCaseSensitiveProblems(boolean val) {
		debug = val;
		// Only the packages present at this moment receive the flag.
		for (IPackageAPI pak : getPackagesCopy(null)) {
			pak.setReportCaseSensitiveProblems(val);
		}
	}

	@Override
	public boolean isReportCaseSensitiveProblems() {
		return debug;
	}

	/**
	 * Backed by a plain HashMap with no locking of its own.
	 */
	static class SearchFileCache {
		// Map from "file to find key" -> "finding package"
		private Map<String, IPackageAPI> fileMap = new HashMap<>();

		@Nullable IPackageAPI findCachedPackage(String fileName) {
			return fileMap.get(fileName);
		}

		void addCachedFile(String fileName, @NonNull IPackageAPI pak) {
			assert pak.isCacheable();
			// Always replace an existing entry
			fileMap.put(fileName, pak);
		}

	}
}
