/*
 * Read access to one named feature of a dependency, with its evaluation string, its data list and
 * an optional configuration, plus addData to append a data entry.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

public interface IDependencyFeature {
    String getName();
    String getEvaluation();

    List<@NonNull IFeatureData> getData();
    
    @Nullable String getConfiguration();

    void addData(String value, @Nullable String type, @Nullable String unit, @Nullable String minValue, @Nullable String maxValue);

}
