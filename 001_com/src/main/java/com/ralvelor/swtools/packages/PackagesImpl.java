/*
 * Packages are grouped by their relative directory, lower-cased in English locale, in a concurrent
 * map of concurrent sets. addPackage files each package under that key, makes this object its
 * owner, and records whether any cacheable package exists. It also drops the inherited search
 * cache. getPackagesCopy turns a path into the list of candidate packages, using the depth tables
 * declared in Packages. Packages filed under the empty key are included for every path.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

public class PackagesImpl extends Packages {

	protected ConcurrentMap<String, Set<IPackageAPI>> packages = new ConcurrentHashMap<String, Set<IPackageAPI>>();
	
	public PackagesImpl() {
		
	}
	
	public PackagesImpl(@NonNull String rootDirectory, @NonNull String @NonNull []  directories) {
		this();
		addPackages(this, rootDirectory, directories);
	}

	
	@Override
	public synchronized void addPackage(IPackageAPI pak) {
		
		String relDirLowerCase = pak.getPackageRelDir().toLowerCase(Locale.ENGLISH);
		
		Set<IPackageAPI> relDirPackages =  packages.get(relDirLowerCase);
		if ( relDirPackages == null ) {
			// The set is backed by a ConcurrentHashMap, so it can be iterated while other threads
			// add to it.
			relDirPackages = Collections.newSetFromMap(new ConcurrentHashMap<IPackageAPI, Boolean>());
			packages.put(relDirLowerCase, relDirPackages);
		}
		
		// A package the set already holds makes add return false, so a duplicate leaves the owner,
		// the cacheable flag and the search cache unchanged.
		if ( relDirPackages.add(pak) ) {
			pak.setOwner(this);
			
			// remember cacheable packages and invalidate the search cache
			containsCacheablePackages |= pak.isCacheable();
			
			invalidateCache();
		}
		
	}
	
	@Override
	public synchronized void setCacheableWhereSupported() {
		for ( Set<IPackageAPI> packagesSet : packages.values() ) {
			for ( IPackageAPI pak : packagesSet ) {
				// Packages that become cacheable here set containsCacheablePackages, which makes
				// findPakWithNewestFile start using its cache.
				pak.setCacheableIfSupported();
				containsCacheablePackages |= pak.isCacheable();
			}
		}
	}
	
	@Override
	public synchronized IPackageAPI[] getPackagesCopy(String requiredPath) {
		final ArrayList<IPackageAPI> result = new ArrayList<IPackageAPI>();
		
		// An empty path or a lone separator means no directory to narrow by, so every package in
		// every group is returned.
		if ( UtilsText.isEmpty(requiredPath) || File.separator.equals(requiredPath) ) {
			for ( Set<IPackageAPI> dirPackages : packages.values() ) {
				result.addAll(dirPackages);
			}
		} else {
			// the separator is quoted, because split takes a regular expression
			final String[] dirTokens = UtilsText.safeString(requiredPath).split(Pattern.quote(File.separator));
			
			// get the repository packages
			Integer searchDepth = getSearchDepthCaseInsensitive(REPOSITORY_ZIP_PACKAGES_SUBDIRECTORIES, 
					UtilsText.safeString(dirTokens[0]));
			if ( searchDepth == null ) {
				// A first directory found only in the plain list gets depth 1, so "Config"
				// searches just the "config" group.
				searchDepth = containsCaseInsensitive( REPOSITORY_PACKAGES_SUBDIRECTORIES, 
						UtilsText.safeString(dirTokens[0])) ? 1 : null;
			}
			if ( searchDepth != null ) {
				StringBuilder relDirLowCase = new StringBuilder();
				// Worked case with separator "/": for "components/foo/bar", the depth for
				// "components" is 2, so the keys "components" and "components/foo" are looked up
				// and "bar" is not.
				for ( int i = 0; i < dirTokens.length && i < searchDepth; i++ ) {
					
					// assemble the key
					relDirLowCase.append(dirTokens[i].toLowerCase(Locale.ENGLISH));
					
					final Set<IPackageAPI> relDirPackages = packages.get(relDirLowCase.toString());
					if ( relDirPackages != null ) {
						result.addAll(relDirPackages);
					}
					
					// add a separator to the key
					relDirLowCase.append(File.separator);
				}
				
			}
			
			// get packages from the root
			final Set<IPackageAPI> relDirPackages = packages.get("");
			if ( relDirPackages != null ) {
				result.addAll(relDirPackages);
			}
		}
		
		return result.toArray(new IPackageAPI[result.size()]);
	}

	/**
	 * Same as subdirectories.get(subdirectory) searching without case sensitivity 
	 */
	private static Integer getSearchDepthCaseInsensitive(@NonNull Map<String, Integer> subdirectories, 
				@NonNull String subdirectory) {
		
		for ( Map.Entry<String, Integer> dirEntry : subdirectories.entrySet() ) {
			if ( subdirectory.equalsIgnoreCase(dirEntry.getKey()) ) {
				return dirEntry.getValue();
			}
		}
		return null;
	}

	private static boolean containsCaseInsensitive(@NonNull final String[] stringArray, @NonNull final String strToCompare) {
		for ( String dir : stringArray ) {
			if ( strToCompare.equalsIgnoreCase(dir) ) {
				return true;
			}
		}
		return false;
	}

}
