/*
 * Common read view over parsed feature elements and the containers around them. Each
 * implementation here reports the features it holds and the cores, parts and peripherals they
 * apply to, overall and per feature. It returns null where that kind of scope does not apply.
 */
package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Set;

/**
 * Simple interface defining feature "groups".
 */
public interface IFeatureSet {
    
    @Nullable
    Set<@NonNull String> getCores();
    
    @Nullable
    Set<@NonNull String> getCoresByFeature(
            @NonNull
            Feature f);
    
    @NonNull
    Set<@NonNull Feature> getFeatures();
    
    @Nullable
    Set<@NonNull String> getParts();
    
    @Nullable
    Set<@NonNull String> getPartsByFeature(
            @NonNull
            Feature f);
    
    @Nullable
    Set<@NonNull String> getPeriphs();
    
    @Nullable
    Set<@NonNull String> getPeriphsByFeature(
            @NonNull
            Feature f);
    
}
