/*
 * Builds dependency records and their feature data by creating a fresh storage object and copying
 * each argument in through its setter. Callers get a StorageDependency directly, while feature
 * data comes back typed as IFeatureData.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependencyFeatureData;

public class DependencyFactory {

    public static StorageDependency createDependency(String resourceType, String resourceId, String description, int problemLevel, String source, DependencyCreator dependencyCreator, boolean bootInitOnly) {
        StorageDependency dependency = new StorageDependency();

        dependency.setResourceType(resourceType);
        dependency.setResourceId(resourceId);
        dependency.setDescription(description);
        dependency.setProblemLevel(problemLevel);
        dependency.setSource(source);
        // This runs after setSource. With assertions enabled, a source such as "Pins:X" passes and
        // "Pins: X" fails; without assertions nothing checks it. A null source throws here only
        // when assertions are on.
        assert !source.contains(": ") : "Source should not contain space after the colon separator";
        dependency.setDependencyCreator(dependencyCreator);
        dependency.setBootInitOnly(bootInitOnly);

        return dependency;
    }

    /**
     * Short form that leaves type, minimum and maximum unset on the new object.
     */
    public static IFeatureData createFeatureData(String value, @Nullable String unit) {
        StorageDependencyFeatureData result = new StorageDependencyFeatureData();

        result.setValue(value);
        result.setUnit(unit);

        return result;
    }

    public static IFeatureData createFeatureData(String value,
                                          @Nullable String type, @Nullable String unit,
                                          @Nullable String minValue, @Nullable String maxValue) {
        StorageDependencyFeatureData result = new StorageDependencyFeatureData();

        result.setValue(value);
        result.setType(type);
        result.setUnit(unit);
        result.setMinValue(minValue);
        result.setMaxValue(maxValue);

        return result;
    }

}
