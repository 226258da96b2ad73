/*
 * Pairs an optional shared configuration with its Eclipse project; both package-private final
 * fields are set once in the constructor.
 */
package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import org.eclipse.core.resources.IProject;

/**
 * Parameters holding the shared configuration and the Eclipse project it belongs to
 *
 */
@SuppressWarnings("null")
public class EclipseProjectAdapterParams {

    /**
     * May be null when no shared configuration exists.
     */
    @Nullable
    @SuppressWarnings("unused")
    final ISharedConfiguration sharedConfig;

    @NonNull
    final IProject eclipseProject;

    /**
     * Stores both arguments as given, without null checks.
     */
    public EclipseProjectAdapterParams(@Nullable ISharedConfiguration sharedConfig, @NonNull IProject eclipseProject) {
        this.sharedConfig = sharedConfig;
        this.eclipseProject = eclipseProject;
    }

}
