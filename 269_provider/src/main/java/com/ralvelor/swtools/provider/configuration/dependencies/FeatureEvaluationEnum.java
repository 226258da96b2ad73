/*
 * Maps the text names "any_of", "all" and "none" to enum constants by scanning every constant for
 * an exact match.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;

public enum FeatureEvaluationEnum {
    ANY_OF("any_of"),

    ALL("all"),

    NONE("none");

    private @NonNull String name;

    FeatureEvaluationEnum(@NonNull String name) {
        this.name = name;
    }

    public static @NonNull FeatureEvaluationEnum get(@NonNull String name) {
        for (FeatureEvaluationEnum fet : FeatureEvaluationEnum.values()) {
            // Matching is case-sensitive, so "ALL" finds no constant and falls through to ANY_OF.
            if (fet.name.equals(name)) {
                return fet;
            }
        }
        return ANY_OF; // unknown names default to ANY_OF
    }
}
