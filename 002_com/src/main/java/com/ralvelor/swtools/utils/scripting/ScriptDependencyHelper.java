/*
 * Collects script-created dependencies per configuration in a private map, then writes them back
 * to the configurations. The constructor gives each configuration its own working list, optionally
 * seeded with its existing SCRIPT dependencies. Each addDependency call appends to the list of the
 * configuration named by the last colon-separated segment of its source. The Object overload reads
 * a Nashorn script object by reflection through getJSObjectField and getJSObjectArray, builds the
 * features and delegates to the typed overload. Nothing reaches the configurations until
 * applyScriptDependencies is called.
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
 * A helper class for scripting dependency manipulation.
 * 
 */
public class ScriptDependencyHelper implements IScriptDependencyHelper{

    /** The logger */
    private static final Logger LOGGER = LogManager.getLogger(ScriptDependencyHelper.class);

    /** Map with configs and their dependencies */
    @NonNull
    private Map<@NonNull IDependenciesConfiguration, @NonNull Collection<@NonNull IDependency>> configToDependenciesMap = new HashMap<>();

    /**
     * Constructor.
     * 
     * @param configurations - the list of configurations which will be modified
     * @param importExisting - if {@code true}, then all existing script dependencies of the configurations
     *                             will be imported, if {@code false} then they will be lost  
     */
    public ScriptDependencyHelper(@NonNull Collection<? extends @NonNull IDependenciesConfiguration> configurations, boolean importExisting) {
        // Each configuration gets a fresh list. If two entries of the collection are equal as map
        // keys, the later put replaces the earlier list.
        configurations.forEach(c -> {

            Collection<@NonNull IDependency> dependencies = new ArrayList<>(); 
            if (importExisting) {
                // Only SCRIPT dependencies are copied, so every list in the map holds only
                // dependencies created by SCRIPT.
                c.getConfigurationDependencies().stream()
                    .filter(dep->(DependencyCreator.SCRIPT.equals(dep.getDependencyCreator())))
                    .forEach(dep -> dependencies.add(dep));
            }
            
            configToDependenciesMap.put(c, dependencies);
        });
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void clearScriptDependencies() {
        // Only the working lists change; configurations keep their dependencies until
        // applyScriptDependencies runs. Since the constructor and addDependency only add SCRIPT
        // dependencies, this empties each list.
        configToDependenciesMap.forEach((cfg, deps) -> 
        {
            deps.removeIf(d -> DependencyCreator.SCRIPT.equals(d.getDependencyCreator()));
        });
    }
    
    /**
     * Apply the gathered information about dependencies to the configurations.
     */
    public void applyScriptDependencies() {

        configToDependenciesMap.forEach((cfg, deps) -> 
        {
            assert (deps != null);
            // The working list itself is handed over, and an empty list is still passed for a
            // configuration that received no dependencies. The method may be called again after
            // further additions.
            cfg.setCreatorDependencies(DependencyCreator.SCRIPT, deps);
        });
    }

    /**
     * Get dependencies for configuration which satisfies the condition.
     * 
     * @param condition - should identify the configuration
     * @return dependencies of the identified configuration
     */
    private @Nullable Collection<@NonNull IDependency> getDependecies(@NonNull Predicate<IDependenciesConfiguration> condition) {

        // Gives findAny a collection of entries so the predicate can be tested on keys while
        // keeping access to each key's list.
        Collection<Map.Entry<@NonNull IDependenciesConfiguration, Collection<@NonNull IDependency>>> entrySet = configToDependenciesMap.entrySet();
        assert (entrySet!=null);
        // If several configurations satisfy the condition, the HashMap's iteration order does not
        // fix which one is chosen.
        Map.Entry<@NonNull IDependenciesConfiguration, Collection<@NonNull IDependency>> entry = CollectionsUtils.findAny(entrySet, e -> condition.test(e.getKey()));
        // Null means no configuration matched, which addDependency reports as a failure.
        return (entry == null) ? null : entry.getValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addDependency(@NonNull String resourceType, @NonNull String resourceId, @NonNull String description, int problemLevel, @NonNull String source, boolean bootInitOnly, @NonNull List<@NonNull IDependencyFeature> features) {

        // The dependency is built with the source as given; if the separator is corrected below,
        // setSource updates it.
        StorageDependency dependency = DependencyFactory.createDependency(resourceType, resourceId, description, problemLevel, source, DependencyCreator.SCRIPT, bootInitOnly);
        List<@NonNull IDependencyFeature> featuresToSet = new ArrayList<>(features);
        dependency.setFeatures(featuresToSet);

        // A source such as "a.b.cfg", with no ':' but with '.', is rewritten to "a:b:cfg". A
        // source containing both characters is left unchanged. With assertions enabled and
        // verification on, the assert fails instead.
        if (!source.contains(":") && source.contains(".")) {
            LOGGER.log(Level.WARNING, MessageFormat.format("[DATA] Dependency source (from javascript) contains '.' as separator instead of ':' {0}", source));
            assert (!SWToolsProperties.isVerificationOn());

            source = source.replace('.', ':');
            dependency.setSource(source);
        }

        // For "plant:unit:cfgA" the name is "cfgA". With no ':', lastIndexOf gives -1, so the
        // whole source is used. A trailing ':' yields an empty name.
        String newDependencyConfigurationName = source.substring(source.lastIndexOf(":") + 1);
        // The name may match the configuration's main name or any of its alternative names.
        Collection<@NonNull IDependency> dependencies = getDependecies(c -> (newDependencyConfigurationName.equals(c.getConfigurationName()) || c.getAlternativeNames().stream().anyMatch(a->a.equals(newDependencyConfigurationName)) ));
        if (dependencies != null) {
            // Duplicates, as judged by the dependency's equals, are skipped, but the call still
            // reports success.
            if(!dependencies.contains(dependency)) {
                dependencies.add(dependency);
            }
            return true;
        } else {
            // The dependency is discarded and the caller gets false.
            LOGGER.log(Level.SEVERE, MessageFormat.format("Dependency source (from javascript) configuration {0} not found", source));
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addDependency(@NonNull Object dependency) {
        // One message serves every validation failure. Any failure returns false before
        // delegation, so a malformed object adds nothing.
        String errorMsg = "Unexpected structure of dependency";
        Object jsObj = null;

        // Each field is accepted only if it is an instance of the exact Java type; a value of any
        // other type becomes null and fails the check below.
        String resourceType = (jsObj = getJSObjectField(dependency, "resourceType")) instanceof String ? (String) jsObj : null;
        String resourceId = (jsObj = getJSObjectField(dependency, "resourceId")) instanceof String ? (String) jsObj : null;
        String description = (jsObj = getJSObjectField(dependency, "description")) instanceof String ? (String) jsObj : null;
        // problem_level must arrive as an Integer; other numeric types are rejected.
        Integer problemLevel = (jsObj = getJSObjectField(dependency, "problem_level")) instanceof Integer ? (Integer) jsObj : null;
        String source = (jsObj = getJSObjectField(dependency, "source")) instanceof String ? (String) jsObj : null;
        // boot_init_only is optional and defaults to false when missing or not a Boolean.
        boolean bootInitOnly = (jsObj = getJSObjectField(dependency, "boot_init_only")) instanceof Boolean ? (boolean) (Boolean) jsObj : false;
        Object features = getJSObjectField(dependency, "features");

        // Every field except boot_init_only is required. Features must be present but may be
        // empty.
        if (resourceType != null && resourceId != null && description != null &&
            problemLevel != null && source != null && features != null) {

            // values() of the mirror is expected to return a Collection, which the cast in the
            // loop relies on.
            Object featuresArr = getJSObjectArray(features);
            if (featuresArr == null) {
                LOGGER.log(Level.SEVERE, errorMsg);
                return false;
            }
            
            List<@NonNull IDependencyFeature> featuresToSet = new ArrayList<>();
            for (Object feature : (Collection<?>) featuresArr) {
                // Null array elements are skipped silently, while malformed elements abort the
                // whole call.
                if (feature == null) {
                    continue;
                }

                String featureName = (jsObj = getJSObjectField(feature, "feature_name")) instanceof String ? (String) jsObj : null;
                String evaluation = (jsObj = getJSObjectField(feature, "evaluation")) instanceof String ? (String) jsObj : null;
                // configuration is optional; a null value is stored on the feature as is.
                String configuration = (jsObj = getJSObjectField(feature, "configuration")) instanceof String ? (String) jsObj : null;
                Object dataObj = getJSObjectField(feature, "data");

                if (featureName == null || evaluation == null || dataObj == null) {
                    LOGGER.log(Level.SEVERE, errorMsg);
                    return false;
                }
                
                StorageDependencyFeature storageDepFeature = new StorageDependencyFeature();
                storageDepFeature.setName(featureName);
                storageDepFeature.setEvaluation(evaluation);
                storageDepFeature.setConfiguration(configuration);

                // The data member must itself be array-like; its elements are read the same way as
                // the features.
                Collection<?> dataArr = (Collection<?>) getJSObjectArray(dataObj);

                if (dataArr == null) {
                    LOGGER.log(Level.SEVERE, errorMsg);
                    return false;
                }
                
                for (Object dataObjContent : dataArr) {
                    if (dataObjContent == null) {
                        continue;
                    }

                    String value = (jsObj = getJSObjectField(dataObjContent, "value")) instanceof String ? (String) jsObj : null;
                    String type = (jsObj = getJSObjectField(dataObjContent, "type")) instanceof String ? (String) jsObj : null;
                    String unit = (jsObj = getJSObjectField(dataObjContent, "unit")) instanceof String ? (String) jsObj : null;
                    // type, unit, min and max are optional and passed on as null when missing or
                    // not strings.
                    String minValue = (jsObj = getJSObjectField(dataObjContent, "min")) instanceof String ? (String) jsObj : null;
                    String maxValue = (jsObj = getJSObjectField(dataObjContent, "max")) instanceof String ? (String) jsObj : null;

                    // value is the only required member of a data entry.
                    if (value == null) {
                        LOGGER.log(Level.SEVERE, errorMsg);
                        return false;
                    }

                    storageDepFeature.addData(value, type, unit, minValue, maxValue);
                }
                
                featuresToSet.add(storageDepFeature);
            }

            // problemLevel is unboxed here. Validated input then goes through the same source
            // handling and configuration lookup as direct calls.
            return addDependency(resourceType, resourceId, description, problemLevel, source, bootInitOnly, featuresToSet);
        }

        LOGGER.log(Level.SEVERE, errorMsg);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull IDependencyFeature createDependencyFeature(@NonNull String name, @NonNull String evaluation, @NonNull List<@NonNull IFeatureData> data) {

        // No configuration is set here, unlike the features built from script objects.
        StorageDependencyFeature result = new StorageDependencyFeature();
        result.setName(name);
        result.setEvaluation(evaluation);
        result.setData(data);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull IFeatureData createFeatureData(@NonNull String value, @Nullable String type, @Nullable String unit, @Nullable String minValue, @Nullable String maxValue) {
        // Creation is delegated to DependencyFactory, the same factory used for dependencies in
        // addDependency.
        return DependencyFactory.createFeatureData(value, type, unit, minValue, maxValue);
    }
    
    /**
     * Get object in JSObject cast into Java object.
     * 
     * @param objectJS  - should be instance of JSObject
     * @param fieldName - the name of the field which should be returned
     * @return a java object
     */
    public static @Nullable Object getJSObjectField(@NonNull Object objectJS, @NonNull String fieldName) {
        // Returns null when the class loader is null (classes loaded by the bootstrap loader),
        // when the mirror class cannot be loaded, or when the reflective call fails. Each failure
        // except the null loader is logged.
        String errorMsg = "Error during parsing JS object: ";
        Class<?> scriptObjectMirror = null;
        try {
            ClassLoader loader = objectJS.getClass().getClassLoader();
            if (loader != null) {
                // The mirror class is loaded through the argument's own class loader, so a script
                // object and its mirror class resolve to the same class.
                scriptObjectMirror = getScriptObjectMirror(loader);
            }
        } catch (ClassNotFoundException e) {
            LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
            return null;
        }

        if (scriptObjectMirror != null) {

            // reflective call of ScriptObjectMirror.getMember(fieldName)
            Method getMember = null;
            try {
                // getDeclaredMethod finds only methods declared directly on the mirror class, not
                // inherited ones.
                getMember = scriptObjectMirror.getDeclaredMethod("getMember", String.class);
            } catch (NoSuchMethodException | SecurityException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            }
            if (getMember == null) {
                return null;
            }

            Object result = null;
            try {
                // If objectJS is not an instance of the mirror class, invoke throws
                // IllegalArgumentException, which is logged and yields null.
                result = getMember.invoke(objectJS, fieldName);
                return result;
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            }
        }

        return null;
    }
   
    /**
     * Load the ScriptObjectMirror class of the Nashorn engine in use.
     */
    private static Class<?> getScriptObjectMirror(ClassLoader loader) throws ClassNotFoundException {
        Class<?> scriptObjectMirror;
        // Chooses between the package of the standalone Nashorn engine and the package of the
        // engine bundled with the JDK.
        if(JavaScriptHelper.isNewNashorn()) {
            scriptObjectMirror = loader.loadClass("org.openjdk.nashorn.api.scripting.ScriptObjectMirror");
        } else {
            scriptObjectMirror = loader.loadClass("jdk.nashorn.api.scripting.ScriptObjectMirror");
        }
        return scriptObjectMirror;
    }
    
    /**
     * Get object in JSObject cast into Java array.
     * 
     * @param objectJS - should be instance of JSObject
     * @return a java object array
     */
    public static @Nullable Object getJSObjectArray(@NonNull Object objectJS) {
        // Mirrors getJSObjectField but calls the no-argument values() instead of getMember.
        String errorMsg = "Error during parsing JS object: ";
        Class<?> scriptObjectMirror = null;
        try {
            ClassLoader loader = objectJS.getClass().getClassLoader();
            if (loader != null) {
                scriptObjectMirror = getScriptObjectMirror(loader);
            }
        } catch (ClassNotFoundException e) {
            LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
            return null;
        }

        if (scriptObjectMirror != null) {

            Method getMember = null;
            try {
                getMember = scriptObjectMirror.getDeclaredMethod("values");
            } catch (NoSuchMethodException | SecurityException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            }
            if (getMember == null) {
                return null;
            }

            Object result = null;
            try {
                // The returned object is the mirror's values; callers cast it to Collection. A
                // non-mirror argument fails here and yields null.
                result = getMember.invoke(objectJS);
                return result;
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, errorMsg + e.getMessage(), e);
                return null;
            } 
        }
        return null;
    }
}
