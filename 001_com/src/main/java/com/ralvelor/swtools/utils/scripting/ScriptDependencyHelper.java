/*
 * Keeps, for each dependencies configuration, a working list of dependencies created by scripts,
 * lets scripts add to those lists, and writes them back to the configurations. The constructor
 * seeds one list per configuration. addDependency appends to the list whose configuration name
 * ends the dependency source. applyScriptDependencies replaces each configuration's script
 * dependencies with its list. Script objects are read by reflection on ScriptObjectMirror, a class
 * looked up by name through the object's class loader. The shared map changes with every add or
 * clear call, but configurations see those changes only after applyScriptDependencies.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependencyFeature;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper for script to handle dependencies.
 */
public class ScriptDependencyHelper implements IScriptDependencyHelper {

    private static final Logger LOGGER = LogManager.getLogger(ScriptDependencyHelper.class);
    /**
     * Keys are the configurations given to the constructor; each value is a mutable list that
     * addDependency appends to and clearScriptDependencies prunes. Configurations that are equal
     * to each other share one key, and the last list put wins.
     */
    @NonNull
    private Map<@NonNull IDependenciesConfiguration, @NonNull Collection<@NonNull IDependency>> configToDependenciesMap =
        new HashMap<>();

    /**
     * Create storage dependency helper.
     *
     * @param configurations configurations
     * @param importExisting import existing dependencies with creator {@link DependencyCreator#SCRIPT}
     */
    public ScriptDependencyHelper(@NonNull final Collection<? extends @NonNull IDependenciesConfiguration> configurations,
        final boolean importExisting) {
        // Every configuration gets a list, even when importExisting is false, so addDependency can
        // later find it by name.
        configurations.forEach(c -> {
            final Collection<@NonNull IDependency> dependencies = new ArrayList<>();
            if (importExisting) {
                // Only dependencies whose creator is SCRIPT are copied into the local list.
                c.getConfigurationDependencies().stream().filter(dep -> DependencyCreator.SCRIPT.equals(dep.getDependencyCreator()))
                    .forEach(dep -> dependencies.add(dep));
            }
            this.configToDependenciesMap.put(c, dependencies);
        });
    }

    @Override
    public void clearScriptDependencies() {
        // Only the local lists change; configurations keep their current dependencies until
        // applyScriptDependencies runs.
        this.configToDependenciesMap.forEach((cfg, deps) -> {
            deps.removeIf(d -> DependencyCreator.SCRIPT.equals(d.getDependencyCreator()));
        });
    }

    /**
     * Hands each list to its configuration as the set for the SCRIPT creator; after a clear with
     * no later adds, this passes empty lists.
     */
    public void applyScriptDependencies() {
        this.configToDependenciesMap.forEach((cfg, deps) -> {
            assert deps != null;
            cfg.setCreatorDependencies(DependencyCreator.SCRIPT, deps);
        });
    }

    /**
     * Returns the list of an entry whose configuration satisfies the condition, or null if none
     * does. When several configurations match, the one chosen depends on findAny and on HashMap
     * iteration, which has no fixed order.
     */
    private @Nullable Collection<@NonNull IDependency> getDependecies(
        @NonNull final Predicate<IDependenciesConfiguration> condition) {
        final Collection<java.util.Map.Entry<@NonNull IDependenciesConfiguration, Collection<@NonNull IDependency>>> entrySet =
            this.configToDependenciesMap.entrySet();
        assert entrySet != null;
        final Map.Entry<@NonNull IDependenciesConfiguration, Collection<@NonNull IDependency>> entry = CollectionsUtils
            .findAny(entrySet, e -> condition.test(e.getKey()));
        return entry == null ? null : entry.getValue();
    }

    @Override
    public boolean addDependency(@NonNull final String resourceType, @NonNull final String resourceId,
        @NonNull final String description, final int problemLevel, @NonNull String source, final boolean bootInitOnly,
        @NonNull final List<@NonNull IDependencyFeature> features) {
        final StorageDependency dependency =
            DependencyFactory.createDependency(resourceType, resourceId, description, problemLevel, source, DependencyCreator.SCRIPT,
                bootInitOnly);
        // A new list, so later changes to the caller's list do not reach the dependency.
        final List<@NonNull IDependencyFeature> featuresToSet = new ArrayList<>(features);
        dependency.setFeatures(featuresToSet);

        // A source with a '.' but no ':' is taken as dot-separated. For example, "a.b" is logged,
        // asserted against when verification and Java assertions are both on, then rewritten to
        // "a:b". A source containing both characters is left unchanged.
        if (!source.contains(":") && source.contains(".")) {
            LOGGER.log(Level.WARNING,
                MessageFormat.format("[DATA] Dependency source (from javascript) contains '.' as separator instead of ':' {0}", source));
            // Incorrect source format, the expected separator is ':'
            if (SWToolsProperties.isVerificationOn()) {
                assert false;
            }
            source = source.replace('.', ':');
        }

        // Needed because source is reassigned above and the lambda can only capture an effectively
        // final variable.
        final String sourceFinal = source;
        // A configuration matches when the source ends with ':' plus its name. For source
        // "x:disk", a configuration named "disk" matches, but one named "sk" does not, because the
        // colon is part of the suffix.
        final Collection<@NonNull IDependency> dependencies =
            getDependecies(c -> sourceFinal.endsWith(new StringBuilder().append(':').append(c.getConfigurationName()).toString()));
        if (dependencies != null) {
            dependencies.add(dependency);
            return true;
        }
        // No configuration matched, so the built dependency is discarded and the caller gets
        // false.
        LOGGER.log(Level.SEVERE, MessageFormat.format("Dependency source (from javascript) configuration {0} not found", source));
        return false;
    }

    /**
     * Turns a script object into a call to the typed overload above. resourceType, resourceId,
     * description, problem_level, source and features are required, and boot_init_only defaults to
     * false. Any missing or wrongly typed required field, at any depth, logs one generic message
     * and returns false before anything is stored.
     */
    @Override
    public boolean addDependency(@NonNull Object dependency) {
        final String errorMsg = "Unexpected structure of dependency";
        Object jsValue;
        final String resourceType =
            (jsValue = getJSObjectField(dependency, "resourceType")) instanceof String ? (String) jsValue : null;
        final String resourceId = (jsValue = getJSObjectField(dependency, "resourceId")) instanceof String ? (String) jsValue : null;
        final String description = (jsValue = getJSObjectField(dependency, "description")) instanceof String ? (String) jsValue : null;
        // problem_level must arrive as an Integer; a value boxed as any other type becomes null
        // here and rejects the dependency.
        final Integer problemLevel =
            (jsValue = getJSObjectField(dependency, "problem_level")) instanceof Integer ? (Integer) jsValue : null;
        final String source = (jsValue = getJSObjectField(dependency, "source")) instanceof String ? (String) jsValue : null;
        final boolean bootInitOnly =
            (jsValue = getJSObjectField(dependency, "boot_init_only")) instanceof Boolean ? ((Boolean) jsValue).booleanValue() : false;
        final Object features = getJSObjectField(dependency, "features");
        if ((resourceType == null) || (resourceId == null) || (description == null) || (problemLevel == null) || (source == null)
            || (features == null)) {
            LOGGER.log(Level.SEVERE, errorMsg);
            return false;
        }
        // features must answer values() through the mirror, and that result is then iterated as a
        // Collection.
        final Object featuresArr = getJSObjectArray(features);
        if (featuresArr == null) {
            LOGGER.log(Level.SEVERE, errorMsg);
            return false;
        }
        final List<@NonNull IDependencyFeature> featuresToSet = new ArrayList<>();
        for (final Object feature : (Collection<?>) featuresArr) {
            // Null elements are skipped instead of rejecting the dependency.
            if (feature == null) {
                continue;
            }
            final String featureName =
                (jsValue = getJSObjectField(feature, "feature_name")) instanceof String ? (String) jsValue : null;
            final String evaluation =
                (jsValue = getJSObjectField(feature, "evaluation")) instanceof String ? (String) jsValue : null;
            // configuration is optional; when it is absent or not a string, null is set on the
            // feature.
            final String configuration =
                (jsValue = getJSObjectField(feature, "configuration")) instanceof String ? (String) jsValue : null;
            final Object dataObj = getJSObjectField(feature, "data");
            // One invalid feature rejects the whole dependency, including features already built.
            if ((featureName == null) || (evaluation == null) || (dataObj == null)) {
                LOGGER.log(Level.SEVERE, errorMsg);
                return false;
            }

            final StorageDependencyFeature storageDepFeature = new StorageDependencyFeature();
            storageDepFeature.setName(featureName);
            storageDepFeature.setEvaluation(evaluation);
            storageDepFeature.setConfiguration(configuration);

            // The data field must also be a mirror whose values() yields a Collection; a null
            // result rejects the dependency.
            @SuppressWarnings("null")
            final Collection<?> dataArr = (Collection<?>) getJSObjectArray(dataObj);
            if (dataArr == null) {
                LOGGER.log(Level.SEVERE, errorMsg);
                return false;
            }
            for (final Object dataObjContent : dataArr) {
                if (dataObjContent == null) {
                    continue;
                }
                // Each data entry needs a string value. Type, unit, min and max are optional and
                // pass as null when missing or not strings.
                final String value = (jsValue = getJSObjectField(dataObjContent, "value")) instanceof String ? (String) jsValue : null;
                final String type = (jsValue = getJSObjectField(dataObjContent, "type")) instanceof String ? (String) jsValue : null;
                final String unit = (jsValue = getJSObjectField(dataObjContent, "unit")) instanceof String ? (String) jsValue : null;
                final String minValue = (jsValue = getJSObjectField(dataObjContent, "min")) instanceof String ? (String) jsValue : null;
                final String maxValue = (jsValue = getJSObjectField(dataObjContent, "max")) instanceof String ? (String) jsValue : null;
                if (value == null) {
                    LOGGER.log(Level.SEVERE, errorMsg);
                    return false;
                }
                storageDepFeature.addData(value, type, unit, minValue, maxValue);
            }
            featuresToSet.add(storageDepFeature);
        }
        // problemLevel was checked for null above, so unboxing here cannot throw.
        return addDependency(resourceType, resourceId, description, problemLevel.intValue(), source, bootInitOnly, featuresToSet);
    }

    @Override
    public @NonNull IDependencyFeature createDependencyFeature(@NonNull final String name, @NonNull final String evaluation,
        @NonNull final List<@NonNull IFeatureData> data) {
        // Unlike features built from script objects, features built here get no configuration set.
        final StorageDependencyFeature result = new StorageDependencyFeature();
        result.setName(name);
        result.setEvaluation(evaluation);
        result.setData(data);
        return result;
    }

    @Override
    public @NonNull IFeatureData createFeatureData(@NonNull final String value, @Nullable final String type,
        @Nullable final String unit, @Nullable final String minValue, @Nullable final String maxValue) {
        return DependencyFactory.createFeatureData(value, type, unit, minValue, maxValue);
    }

    /**
     * Get object field by using reflections.
     * 
     * @param objectJS object
     * @param fieldName field name
     * @return object field or null if it cannot be read
     */
    public static @Nullable Object getJSObjectField(@NonNull final Object objectJS, @NonNull final String fieldName) {
        // Loads ScriptObjectMirror through objectJS's own class loader and calls its getMember
        // method reflectively. It returns null when that loader is null, as for classes on the
        // bootstrap loader such as String. It also returns null, after logging, when the class or
        // method cannot be found or the call fails. A call fails, for example, when objectJS is
        // not a ScriptObjectMirror, because invoke then throws IllegalArgumentException.
        final String errorMsg = "Error during parsing JS object: ";
        final ClassLoader loader = objectJS.getClass().getClassLoader();
        Class<?> scriptObjectMirrorClass = null;
        try {
            if (loader != null) {
                scriptObjectMirrorClass = loader.loadClass("jdk.nashorn.api.scripting.ScriptObjectMirror");
            }
        } catch (final ClassNotFoundException e) {
            LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
            return null;
        }
        if (scriptObjectMirrorClass != null) {
            Method getMember = null;
            try {
                getMember = scriptObjectMirrorClass.getDeclaredMethod("getMember", String.class);
            } catch (NoSuchMethodException | SecurityException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            }
            if (getMember == null) {
                return null;
            }
            Object result = null;
            try {
                // The member value is returned as is; callers test its type with instanceof, so a
                // value of an unexpected type is treated like a missing one.
                result = getMember.invoke(objectJS, fieldName);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            }
            return result;
        }
        return null;
    }

    /**
     * Gets script object array values by using reflections.
     * 
     * @param objectJS object
     * @return array values or null if they cannot be read
     */
    @SuppressWarnings("null")
    public static @Nullable Object getJSObjectArray(@NonNull final Object objectJS) {
        // Uses the same class lookup and null or error handling as getJSObjectField, but calls the
        // no-argument values() method. Callers cast the result to Collection, so that cast depends
        // on what values() returns.
        final String errorMsg = "Error during parsing JS object: ";
        final ClassLoader loader = objectJS.getClass().getClassLoader();
        Class<?> scriptObjectMirrorClass = null;
        try {
            if (loader != null) {
                scriptObjectMirrorClass = loader.loadClass("jdk.nashorn.api.scripting.ScriptObjectMirror");
            }
        } catch (final ClassNotFoundException e) {
            LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
            return null;
        }
        if (scriptObjectMirrorClass != null) {
            Method valuesMethod = null;
            try {
                valuesMethod = scriptObjectMirrorClass.getDeclaredMethod("values");
            } catch (NoSuchMethodException | SecurityException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            }
            if (valuesMethod == null) {
                return null;
            }
            Object result = null;
            try {
                result = valuesMethod.invoke(objectJS);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            }
            return result;
        }
        return null;
    }

}
