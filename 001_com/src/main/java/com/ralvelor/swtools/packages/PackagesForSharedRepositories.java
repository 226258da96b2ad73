/*
 * Registers packages like PackagesImpl, then flags each PackageBase it receives as a shared
 * repository, so in findPakWithNewestFile such a package loses to any non-shared package that
 * holds the same file.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;

public class PackagesForSharedRepositories extends PackagesImpl {

	public PackagesForSharedRepositories(@NonNull String rootDirectory,
			@NonNull String @NonNull []  directories) {
		super(rootDirectory, directories);
	}
	
	public PackagesForSharedRepositories() {
		super();
	}

	@Override
	public synchronized void addPackage(IPackageAPI pak) {
		super.addPackage(pak);
		
		if ( pak instanceof PackageBase ) {
			PackageBase packageBase = (PackageBase) pak;
			packageBase.setSharedRepository(true);
		} else {
			assert false;
		}
	}
}
