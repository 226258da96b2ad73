package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Provides some helper methods for child providers (i.e. {@link IChildProvidable}).
 * <p>
 * Generic helper methods for cache are available in {@link CacheHelper}.
 */
public class ChildProviderHelper {

    /**
     * Names of the dollar variables. If the first segment of an id starts with "$", getChild
     * resolves it through getValueOfDollarVariable instead of relative to the current child.
     */
    public static final String DOLLAR_ROOT = "$root";
    public static final String DOLLAR_GROUP = "$group";
    public static final String DOLLAR_COMPONENT = "$component";
    public static final String DOLLAR_GLOBAL = "$global";
    public static final String DOLLAR_INSTANCE = "$instance";
    public static final String DOLLAR_CONFIG_SET = "$configSet";
    public static final String DOLLAR_THIS = "$this";
    public static final String DOLLAR_PARENT = "$parent";

    /**
     * Gets the child specified by the id relative to the given childProvidable.
     * <p>
     * For example, given a child with the id <code>a</code> has a child with the id <code>b</code> and <code>b</code> has a child with <code>c</code>,
     * <code>getChildRelative(a, "b.c")</code> would return child <code>c</code>.
     * 
     * @param childProvidable
     * @param id
     * @return the child
     */
    public static @Nullable IChild getChildRelative(IChildProvidable childProvidable, String id) {
        // Splits only at the first dot and recurses on the rest. For example "b.c.d" becomes "b"
        // and "c.d", and then "c" and "d". A trailing dot, as in "b.", leaves an empty rest, so b
        // itself is returned.
        int dotIdx = id.indexOf(".");
        String fstPart = id;
        String sndPart = "";
        if (dotIdx >= 0) {
            fstPart = id.substring(0, dotIdx);
            sndPart = id.substring(dotIdx + ".".length(), id.length());
        }
        IChild child = childProvidable.getChild(fstPart);
        // Only providables can be descended into. A non-providable child is returned only when no
        // id segments remain.
        if (child instanceof IChildProvidable) {
            if (sndPart.isEmpty()) {
                return child;
            }
            return getChildRelative((IChildProvidable)child, sndPart);
        }
        return sndPart.isEmpty() && child != null ? child : null;
    }

    /**
     * Resolves the given child id for the given {@link ChildContext}.
     * 
     * @param context the context in which the id shall be resolved
     * @param id the id to resolve
     * @return the resolved child or <code>null</code>
     */
    public static @Nullable IChild getChild(ChildContext context, String id) {
        // For "$instance.x.y" the variable "$instance" gives the start and "x.y" is resolved below
        // it. Without a leading "$", the whole id is resolved relative to the current child. An
        // unknown "$" name yields a null start, so the result is null.
        int dotIdx = id.indexOf(".");
        String fstPart = id;
        String sndPart = "";
        if (dotIdx >= 0) {
            fstPart = id.substring(0, dotIdx);
            sndPart = id.substring(dotIdx + ".".length(), id.length());
        }
        IChild relativeParent = context.getCurrent();
        String relativeId = id;
        if (fstPart.startsWith("$")) {
            relativeId = sndPart;
            relativeParent = getValueOfDollarVariable(context, fstPart);
        }
        // A bare variable such as "$root" returns the referenced child itself.
        if (relativeId.isEmpty()) {
            return relativeParent;
        }
        return (relativeParent instanceof IChildProvidable) ? getChildRelative((IChildProvidable)relativeParent, relativeId) : null;
    }

    /**
     * Gets the successor (can also be a non-direct successor, e.g., a great-grand child of the given setting) by its name.
     * 
     * @param setting the starting point for retrieving the successor
     * @param name the name of the successors to retrieve
     * @return the successor
     */
    public static @Nullable IChild getSuccessor(IStructuredSettingConfig setting, String name) {
        // first, try to get child from context if it is a dollar variable such as $instance
        IChild directSuccessor = getChild(setting.getChildContext(), name);
        // Context resolution, including dollar variables, takes precedence. The hierarchy search
        // returns the first match in the pre-order produced by getAllSettings.
        if (directSuccessor != null) {
            return directSuccessor;
        }
        // not found -> perform a search through the setting hierarchy
        return CollectionsUtils.nullableOptionalGet(getAllSettings(setting) //
            .stream() //
            .filter(child -> child.getName().equals(name)) //
            .findFirst());
    }

    /**
     * Gets all successors (can also be a non-direct successor, e.g., a great-grand child of the given setting) by its name.
     * 
     * @param setting the starting point for retrieving the successors
     * @param name the name of the successors to retrieve
     * @return the successors
     */
    public static List<IChild> getSuccessors(IStructuredSettingConfig setting, String name) {
        // first, try to get child from context if it is a dollar variable such as $instance
        IChild directSuccessor = getChild(setting.getChildContext(), name);
        if (directSuccessor != null) {
            // Arrays.asList gives a fixed-size list, so callers cannot add to this result.
            return Arrays.asList(directSuccessor);
        }
        // not found -> perform a search through the setting hierarchy
        return getAllSettings(setting) //
            .stream() //
            .filter(child -> child.getName().equals(name)) //
            .collect(CollectorsUtils.toList());
    }

    /**
     * Returns null for any name not listed, because the switch has no default.
     */
    public static @Nullable IChild getValueOfDollarVariable(ChildContext context, String dollarVariable) {
        IChild result = null;
        switch (dollarVariable) {
            case DOLLAR_ROOT:
                result = context.getRoot();
                break;
            case DOLLAR_GLOBAL:
                IComponentConfig componentConfig = context.getComponentConfig();
                result = (componentConfig != null) ? componentConfig.getGlobalConfigSet() : null;
                break;
            case DOLLAR_COMPONENT:
                result = context.getComponentConfig();
                break;
            // A new ComponentsProvider is built on every call, so two resolutions of "$components"
            // are never the same object.
            case ComponentsProvider.DOLLAR_COMPONENTS:
                result = new ComponentsProvider(context.getRoot());
                break;
            case DOLLAR_INSTANCE:
                result = context.getComponentInstanceConfig();
                break;
            case DOLLAR_CONFIG_SET:
                result = context.getConfigSetConfig();
                break;
            case DOLLAR_GROUP:
                result = context.getFunctionalGroup();
                break;
            case DOLLAR_THIS:
                result = context.getCurrent();
                break;
            case DOLLAR_PARENT:
                result = context.getParent();
                break;
        }
        return result;
    }

    /**
     * Makes check if all children types have the same pathes to deep-most child (based on getTypesOfAllChildren).
     * 
     * @param left config to check
     * @param right anther config to check
     */
    public static boolean typesOfChildrenEquals(IStructuredSettingConfig left, StructConfig right) {

        // Compares the flattened type-name sequences element by element. Items may be null, which
        // is why Objects.equals is used.
        List<String> leftPath = getTypesOfAllChildren(left);
        Iterator<String> leftPathIterator = leftPath.iterator();
        List<String> rightPath = getTypesOfAllChildren(right);
        Iterator<String> rightPathIterator = rightPath.iterator();

        while (leftPathIterator.hasNext() && rightPathIterator.hasNext()) {
            @Nullable
            final String leftItem = leftPathIterator.next();
            @Nullable
            final String rightItem = rightPathIterator.next();
            if (!Objects.equals(leftItem, rightItem)) {
                return false;
            }
        }
        // If one sequence is a strict prefix of the other, the types differ.
        if (leftPathIterator.hasNext()) {
            return false;
        }
        if (rightPathIterator.hasNext()) {
            return false;
        }
        return true;

    }

    /**
     * Gets List of all deep-most child instances of the particular parent.
     * 
     * @param root parent
     * @return List (sequential) for all deep-most children
     */
    public static List<ISettingConfig> getAllSettings(IChildProvidable root) {

        // Pre-order: each setting is added before its descendants. Config sets are not added
        // themselves, only the settings under them.
        List<ISettingConfig> subPath = new LinkedList<>();
        for (IChild child : root.getChildren()) {
            if (child instanceof ISettingConfig) {
                subPath.add((ISettingConfig)child);
            }

            if (child instanceof IConfigSetConfig) {
                subPath.addAll(getAllSettings((IConfigSetConfig)child));
            }
            if (child instanceof IStructuredSettingConfig) {
                subPath.addAll(getAllSettings((IStructuredSettingConfig)child));
            }

        }
        return subPath;
    }

    /**
     * Gets List of all deep-most child instances of the particular {@link IConfigSetConfig}.
     * 
     * @param node parent
     * @return List (sequential) for all deep-most children
     */
    public static List<ISettingConfig> getAllSettings(IConfigSetConfig node) {
        List<ISettingConfig> subPath = new LinkedList<>();

        for (ISettingConfig child : node.getChildren()) {
            getAllSettingsInternal(subPath, child);
        }

        return subPath;
    }

    /**
     * Gets List of all deep-most child instances of the particular {@link IStructuredSettingConfig}.
     * 
     * @param node parent
     * @return List (sequential) for all deep-most children
     */
    public static List<ISettingConfig> getAllSettings(IStructuredSettingConfig node) {
        List<ISettingConfig> subPath = new LinkedList<>();

        for (ISettingConfig child : node.getChildren()) {
            getAllSettingsInternal(subPath, child);
        }

        return subPath;
    }

    /**
     * Adds the child before its descendants, which keeps the pre-order of the public overloads.
     */
    private static void getAllSettingsInternal(List<ISettingConfig> subPath, ISettingConfig child) {
        subPath.add(child);
        if (child instanceof IStructuredSettingConfig) {
            List<ISettingConfig> childrenOfChild = getAllSettings((IStructuredSettingConfig)child);
            subPath.addAll(childrenOfChild);
        }
    }

    /**
     * Gets List of all types of deepmost-children types. Classes: <li>
     * {@link StructConfig}.GeneralInfo <li>
     * {@link ScalarConfig} <li>
     * {@link ArrayConfig} <li>
     * element type of {@link ArrayConfig} (its instance setting).
     * 
     * @param node parent
     * @return List (sequential) for all deep-most children
     */

    public static List<String> getTypesOfAllChildren(IStructuredSettingConfig node) {
        // Each direct child contributes its own type name. A structured child is followed by the
        // type names of all its descendants, in getAllSettings order.
        List<String> subPath = new LinkedList<>();
        for (ISettingConfig child : node.getChildren()) {

            subPath.add(UtilsText.safeString(child.getTypeName()));
            if (child instanceof ArrayConfig) {
                ArrayConfig arrayConfig = (ArrayConfig)child;
                // The element type comes from the array's model, so arrays that differ only in
                // item count still compare equal.
                subPath.add(UtilsText.safeString(arrayConfig.getInstanceSetting().getTypeName()));
            } else if (child instanceof IStructuredSettingConfig) {
                List<ISettingConfig> childrenOfChild = getAllSettings((IStructuredSettingConfig)child);
                childrenOfChild.forEach(childOfChild -> subPath.add(UtilsText.safeString(childOfChild.getTypeName())));
            }
        }
        return subPath;
    }

    /**
     * Gets all children of the given child recursively, cached if the child is {@link ICacheable}.
     *
     * @param child the parent
     * @return all children
     */
    @SuppressWarnings("null")
    public static List<IChild> getAllChildren(IChild child) {
        if (child instanceof ICacheable) {
            // The cache key is the child id plus "*all_children". Recursion goes through
            // getAllChildren, so each cacheable descendant gets its own cached entry. The cached
            // list may be shared, so callers must not modify it.
            return CacheHelper.getValueCaching((ICacheable)child, child.getId() + "*all_children", () -> getAllChildrenInternal(child));
        }
        return getAllChildrenInternal(child);
    }

    private static List<IChild> getAllChildrenInternal(IChild child) {
        if (child instanceof IChildProvidable) {
            IChildProvidable root = (IChildProvidable)child;
            // Pre-order: each child comes before its own descendants.
            List<IChild> subPath = new ArrayList<>();
            for (IChild childLoc : root.getChildren()) {
                subPath.add(childLoc);
                if (childLoc instanceof IChildProvidable) {
                    List<IChild> childrenOfChild = getAllChildren(childLoc);
                    subPath.addAll(childrenOfChild);
                }
            }
            return subPath;
        }
        // Children that cannot provide children have no descendants, so an empty list is returned.
        return Collections.emptyList();
    }

    /**
     * Unsets the values of the quick selections of the parent configs of the given child, if there are any.
     * 
     * @param child a config that may have parent configs with quick selections
     */
    public static void unsetParentQuickSelections(IChild child) {
        // Walks every ancestor up to the point where getParent returns null, clearing the quick
        // selection of each presettable one.
        IChildProvidable parent = child.getChildContext().getParent();
        while (parent != null) {
            if (parent instanceof IPresettable) {
                ((IPresettable)parent).setQuickSelection(null);
            }
            parent = parent.getChildContext().getParent();
        }
    }

    /**
     * A setting with the given default values shall be replaced with a random integer that is guaranteed to be unique.
     *
     * @param settings settings that shall be unified
     */
    public static void handleUniqueIntegersInternal(List<ScalarConfig> settings) {
        // For each scalar in a UNIQUE_ID_GROUP, every scalar of that group sharing its current
        // value gets one fresh value. toSkip keeps only the last handled value set per group. For
        // example, with group G and values "5", "5", "7": the first scalar sets both "5"s to U1,
        // the second is skipped, and the third sets "7" to U2.
        HashMap<Object, List<ScalarConfig>> toSkip = new HashMap<>();
        for (ScalarConfig scalar : settings) {
            Object optionValue = scalar.getOptionValue("UNIQUE_ID_GROUP");
            // Scalars outside any unique group are never changed, and scalars already rewritten in
            // this pass are not rewritten again.
            if (optionValue == null //
                || (toSkip.containsKey(optionValue) && toSkip.get(optionValue).contains(scalar))) {
                continue;
            }

            // Values are compared in string form, so a null value becomes "null" and matches other
            // null values.
            String notUniqueValue = String.valueOf(scalar.getValue());
            // create new, unique random value for each specific configSet
            // create values that are unique for each specific configSets
            String uniqueValue = String.valueOf(ExpressionFunctions.getUniqueInt64Internal());

            List<ScalarConfig> childrenWithSameValue = getScalarsWithUniqueGroupAndValue(settings, optionValue, notUniqueValue);
            toSkip.put(optionValue, childrenWithSameValue);

            // set the new values
            for (ScalarConfig other : childrenWithSameValue) {
                other.setValue(uniqueValue);
            }
        }

    }

    /**
     * Gets scalar settings with specific a combination of unique group and value .
     * 
     * @param settings container with all scalar children
     * @param uniqueIdGroup expected unique group name
     * @param expectedValue expected value
     * @return matching scalar settings
     */
    public static List<ScalarConfig> getScalarsWithUniqueGroupAndValue(List<? extends IChild> settings, Object uniqueIdGroup, Object expectedValue) {
        // Matching is by the string form of the value, so Integer 5 and "5" are treated as equal.
        return settings.stream().filter(s -> s instanceof ScalarConfig) //
            .map(s -> (ScalarConfig)s) //
            .filter(s -> Objects.equals(s.getOptionValue("UNIQUE_ID_GROUP"), uniqueIdGroup) //
                && Objects.equals(String.valueOf(expectedValue), String.valueOf(s.getValue()))) //
            .collect(CollectorsUtils.toList());

    }

    /**
     * Gets all children of a {@link IChild} including itself.
     *
     * @param child the parent
     * @return all children
     */
    public static final List<IChild> getSelfAndAllChildren(IChild child) {
        // The list is new, with the child first and then its descendants, so modifying it does not
        // affect the cached list.
        List<IChild> allChildren = getAllChildren(child);
        ArrayList<IChild> list = new ArrayList<IChild>();
        list.add(child);
        list.addAll(allChildren);
        return list;
    }

    /**
     * Filters a list of setting children by a lists of predicates.
     *
     * @param inputList list of settings to filter
     * @param predicates custom predicates to use
     * @return filtered scalar
     */
    @SafeVarargs
    public final static List<ScalarConfig> getScalarsThatMatchPredicates(List<IChild> inputList, Predicate<ScalarConfig>... predicates) {
        // Non-scalar entries are dropped. A scalar must have the UNIQUE_ID_GROUP option available
        // and pass every given predicate, checked in order. With no predicates, only the group
        // check applies.
        Predicate<IChild> scalarConfigPredicate = ScalarConfig.class::isInstance;
        Predicate<ScalarConfig> isPartOfUniqueGroupPredicate = x -> x.isOptionAvailable("UNIQUE_ID_GROUP");
        Predicate<ScalarConfig> scalarPredicate = isPartOfUniqueGroupPredicate;
        for (Predicate<ScalarConfig> predicate : predicates) {
            scalarPredicate = scalarPredicate.and(predicate);
        }

        return inputList.stream() //
            .filter(scalarConfigPredicate) //
            .map(x -> (ScalarConfig)x) //
            .filter(scalarPredicate) //
            .collect(CollectorsUtils.toList());
    }

}
