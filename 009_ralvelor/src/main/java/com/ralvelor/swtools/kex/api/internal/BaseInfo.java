/*
 * Holds the name, version and string attribute map that the info types in this package share.
 * Subclasses call this constructor and add their own fields, and the getters read the stored
 * values directly.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IBaseInfo;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public abstract class BaseInfo implements IBaseInfo {

    String name;
    String version;
    Map<String, String> attributes = new Hashtable<String, String>();

    public BaseInfo(String name, String version,
            @com.ralvelor.annotation.Nullable Map<String, String> attributes) {
        this.name = name;
        this.version = version;
        // A null map keeps the empty Hashtable from the field initializer. Otherwise the caller's
        // map is kept by reference and not copied, so later changes to it show through
        // getAttribute and getAttributeKeys.
        if (attributes != null) {
            this.attributes = attributes;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public @Nullable String getAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public Collection<String> getAttributeKeys() {
        return attributes.keySet();
    }

}
