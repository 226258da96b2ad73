/*
 * Holds an API version string with the config components published under it, as a plain value pair
 * whose equality and hash both rest on the version and the collection.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Objects;

@NonNullByDefault
/**
 * Definition of config component api information
 */
public class ConfigComponentApi implements IConfigComponentApi {

    private final String api;

    private final Collection<IConfigComponentInfo> components;

    /**
     * @param api
     * @param components
     */
    public ConfigComponentApi(String api, Collection<IConfigComponentInfo> components) {
        // Both values are kept as passed, so a caller that later changes the collection also
        // changes what getComponents returns and what equals and hashCode see.
        this.api = api;
        this.components = components;
    }

    @Override
    public String getApiVersion() {
        return api;
    }

    @Override
    public Collection<IConfigComponentInfo> getComponents() {
        return components;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Adding 31 to Objects.hash(api, components) keeps equal objects on equal hashes, since
        // every instance uses the same formula.
        result = prime * result + Objects.hash(api, components);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConfigComponentApi other = (ConfigComponentApi) obj;
		if (!Objects.equals(api, other.api)) {
            return false;
        }
		// Collection equality follows the collection's own equals, so a List and a Set holding the
		// same components do not match.
		if (!Objects.equals(components, other.components)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ConfigComponentApi [api=" + api + ", components=" + components + "]";
    }
}
