/*
 * Collection whose added packages, when they extend PackageBase, are flagged as shared-repository
 * packages.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;

public class PackagesForSharedRepositories extends PackagesImpl {

	public PackagesForSharedRepositories(@NonNull String rootDirectory, @NonNull String @NonNull [] directories) {
		super(rootDirectory, directories);
	}

	public PackagesForSharedRepositories() {
		super();
	}

	@Override
	public synchronized void addPackage(IPackageAPI pak) {
		super.addPackage(pak);
		// The shared flag lets any non-shared package holding the same file win in
		// findPakWithNewestFile, whatever its priority.
		if (pak instanceof PackageBase base) {
			base.setSharedRepository(true);
		} else {
			assert false;
		}
	}
}
