/*
 * Ignores the path filter and offers every registered package as a candidate for each lookup,
 * deduplicated through a HashSet, so the order of the returned array is unspecified. It also holds
 * a shared-repository package set that is meant to be assigned only once.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashSet;
import java.util.Set;

public class PackagesWithRepositories extends PackagesImpl {

	@Nullable
	private IPackageAPI2 sharedRepositoryPackages;

	/**
	 * Returns all packages, regardless of the required path.
	 */
	@Override
	public synchronized IPackageAPI[] getPackagesCopy(String requiredPath) {
		Set<IPackageAPI> packagesCopy = new HashSet<>();
		for ( Set<IPackageAPI> packagesList : packages.values() ) {
			packagesCopy.addAll(packagesList);
		}
		return packagesCopy.toArray(new IPackageAPI[packagesCopy.size()]);
	}

	public void setSharedRepositoryPackage(@NonNull IPackageAPI2 repoPackages) {
		assert sharedRepositoryPackages == null;
		sharedRepositoryPackages = repoPackages;
	}

}
