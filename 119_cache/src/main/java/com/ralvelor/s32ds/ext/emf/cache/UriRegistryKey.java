package com.ralvelor.s32ds.ext.emf.cache;

import org.eclipse.emf.common.util.URI;

/**
 *	Key class used to index the cache mechanism
 *	The resource URi is used as a basis for the hash key. 
 */

public class UriRegistryKey {
	
	/** the resource URI */
	private final URI uri;

	/** c-tor */
	public UriRegistryKey(URI uri) {
		this.uri = uri;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality depend on the URI alone; a null URI is allowed and hashes to 31.
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance never equals this one.
		if (getClass() != obj.getClass())
			return false;
		UriRegistryKey other = (UriRegistryKey) obj;
		if (uri == null) {
			if (other.uri != null)
				return false;
		} else if (!uri.equals(other.uri))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "UriRegistryKey [uri=" + uri + "]";
	}
	
}
