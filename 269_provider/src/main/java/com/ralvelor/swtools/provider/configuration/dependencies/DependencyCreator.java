/*
 * Kinds of creator that DependencyFactory.createDependency tags a StorageDependency with.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

public enum DependencyCreator {
    UNKNOWN,
    TOOL,
    SCRIPT,
    XML_FILE
}
