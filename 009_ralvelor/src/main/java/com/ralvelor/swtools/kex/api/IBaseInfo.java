/*
 * Common view of a named, versioned item whose string attributes are looked up by key.
 */
package com.ralvelor.swtools.kex.api;

import com.ralvelor.annotation.Nullable;

import java.util.Collection;

public interface IBaseInfo {

    String getName();

    @Nullable
    String getAttribute(String key);

    Collection<String> getAttributeKeys();

    String getVersion();
}
