/*
 * Serves as the repository for components whose repository is not supported. Its name and id are
 * fixed strings, its URL is optional, and its descriptor is disabled, while the header cache,
 * pin-connect and processor references, and packages are all null.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.configuration.repositories.LocalComponentRepositoryDescriptor;
import com.ralvelor.swtools.core.internal.ComponentHeaderCacheProvider;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepository;
import com.ralvelor.swtools.packages.IPackageAPI2;

/**
 * This is repository, which is used when repository is not supported. Very simplified,
 * it provides no components, packages or header cache.
 */
public class UnsupportedComponentRepository implements IComponentRepository {

	/**
	 * Shared instance with no URL, used as the owner of every TestDummyComponentReference.
	 */
	public static final UnsupportedComponentRepository UNSUPPORTED_REPOSITORY = new UnsupportedComponentRepository(null);

	@Nullable String repositoryUrl = null;

	/** Can be null */
	public UnsupportedComponentRepository(@Nullable String repositoryUrl) {
		// A URL that UtilsText.isEmpty reports as empty is stored as null, so getURL then returns
		// the placeholder URL.
		this.repositoryUrl = UtilsText.isEmpty(repositoryUrl) ? null : repositoryUrl;
	}

	@Override
	public String getName() {
		return "Unsupported";
	}

	@Override
	public String getURL() {
		String result = repositoryUrl;
		// getLocalPath returns this same value.
		return result == null ? "file://<?#_unsupported_#?>" : result;
	}

	@Override
	public String getId() {
		return "unsupported";
	}

	@Override
	public String getLocalPath() {
		return getURL();
	}

	@Override
	public IComponentRepositoryDescriptor getDescriptor() {
		LocalComponentRepositoryDescriptor loc =  new LocalComponentRepositoryDescriptor(getName(), getURL(), getId(), true, true, true);
		// A new descriptor is built on every call and disabled before it is returned.
		loc.setEnabled(false);
		return loc;
	}

	@Override
	public ComponentHeaderCacheProvider getComponentHeaderCacheProvider() {
		// Callers must allow for null from this getter and from the three that follow.
		return null;
	}

	@Override
	public IComponentReference getPinConnectComponentRef() {
		return null;
	}

	@Override
	public IComponentReference getProcessorComponentRef() {
		return null;
	}

	@Override
	public IPackageAPI2 getPackages() {
		return null;
	}

}
