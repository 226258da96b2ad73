/*
 * Names one resource type and the features a query answers for it; supportedQuery compares both
 * ignoring case.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DependencyResourceAnotation {
    String resourceType();
    @NonNull String[] features();
}
