package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

@NonNullByDefault
public final class YamlStorableHelper {

    private static final Logger LOGGER = LogManager.getLogger(YamlStorableHelper.class);

    private YamlStorableHelper() {
        throw new IllegalStateException("Should not be instantiated");
    }

    /**
     * Same as {@link #getChildrenAndSkipMapLayer(IYamlStorable)}, but children are returned only when the id of the
     * given list matches the required id (or the required id is empty). For details see
     * {@link #skipMapLayer(YamlStorableList)}.
     *
     * @param list List structure which contains a category list
     * @param requiredListId What is the expected ID of the list
     * @return children of the list with skipped map layer, empty collection when the list does not match
     */
    public static Collection<IYamlStorable> getChildrenCheckIdAndSkipMapLayer(final IYamlStorable list,
            final String requiredListId) {
        return getChildrenAndSkipMapLayer(list, requiredListId);
    }

    /**
     * Should be used when a node is parsed as a list containing a value. Returns children of the given list; every
     * child that is a list is replaced by the result of {@link #skipMapLayer(YamlStorableList)}.
     *
     * @see #skipMapLayer(YamlStorableList)
     * @param list List structure that contains a category list
     * @return children of the list with skipped map layer, empty collection when the given yaml is not a list
     */
    public static Collection<IYamlStorable> getChildrenAndSkipMapLayer(final IYamlStorable list) {
        return getChildrenAndSkipMapLayer(list, null);
    }

    /**
     * Map in yaml representation encloses its elements in a top node with "map" as id. When such a node keeps only 1
     * item, the item is returned instead of the node itself.
     *
     * @param yamlList list to process
     * @return the only child of a "map" node, otherwise the given list
     */
    public static IYamlStorable skipMapLayer(final YamlStorableList<? extends IYamlStorable> yamlList) {
        return skipMapLayer(yamlList, null);
    }

    /**
     * same as {@link #skipMapLayer(YamlStorableList)} but validates child before retrieving
     *
     * @see #getChildrenAndSkipMapLayer(IYamlStorable)
     * @param yamlList list to process
     * @param expectedChldId expected id of the child, not checked when empty
     * @return the only child of a "map" node having the expected id, otherwise the given list
     */
    public static IYamlStorable skipMapLayer(final YamlStorableList<? extends IYamlStorable> yamlList,
            @Nullable final String expectedChldId) {

        if (yamlList.getYamlId().equals("map")) {
            final List<?> children = (List<?>) yamlList.getYamlChildren();
            if ((children != null) && !children.isEmpty() && (children.size() == 1)) {
                final IYamlStorable onlyChild = (IYamlStorable) children.get(0);
                final IYamlStorable nonNullChild = Objects.requireNonNull(onlyChild);
                // validate children only when id is set
                if (UtilsText.isEmpty(expectedChldId) || nonNullChild.getYamlId().equals(expectedChldId)) {
                    return nonNullChild;
                }
            }
        }
        return yamlList;
    }

    private static Collection<IYamlStorable> getChildrenAndSkipMapLayer(final IYamlStorable list,
            @Nullable String requiredListId) {

        final List<@NonNull IYamlStorable> resultList = new ArrayList<>();

        if ((list instanceof YamlStorableList) && (UtilsText.isEmpty(requiredListId)
                || list.getYamlId().equals(requiredListId))) {

            for (IYamlStorable childYaml : CollectionsUtils.safeCollection(list.getYamlChildren())) {
                if (childYaml instanceof YamlStorableList) {
                    // replace a map node having a single item by the item
                    childYaml = skipMapLayer((YamlStorableList<?>) childYaml);
                }
                resultList.add(childYaml);
            }
            return resultList;
        }
        return resultList;
    }

    /**
     * Converts a yaml from short form into long form. For each child of the given yaml and each of its values a list
     * with the given id is created; it contains a value with id groupedByKey holding the id of the child and the value
     * itself.
     *
     * @see #convertToShortForm(IYamlStorable, String)
     * @param yamlToConvert yaml to convert
     * @param groupedByKey id of the value holding the id of the child
     * @param id id of the created lists
     * @return converted yaml
     */
    public static IYamlStorable convertToLongForm(final IYamlStorable yamlToConvert, final String groupedByKey,
            final String id) {

        final List<IYamlStorable> childrenResultList = new ArrayList<>();

        final Collection<IYamlStorable> children = getChildrenAndSkipMapLayer(yamlToConvert);

        for (IYamlStorable childYaml : children) {
            Collection<YamlStorableValue> recreatedYamlValues;
            YamlStorableValue yamlFromKey = new YamlStorableValue(groupedByKey, childYaml.getYamlId());

            Boolean flowStyle = childYaml.getYamlFlowStyle();
            Collection<IYamlStorable> oneItemColletionToGetIdFrom = getChildrenAndSkipMapLayer(childYaml);

            if (!oneItemColletionToGetIdFrom.isEmpty()) {
                IYamlStorable firstItem = CollectionsUtils.first(oneItemColletionToGetIdFrom);
                if (!firstItem.hasYamlChildrenStructure()) { // case: mapping with not-grouped values
                    // values are taken over as they are
                    recreatedYamlValues = createYamlStorableValuesLegacy(oneItemColletionToGetIdFrom);
                } else { // case: mapping with grouped values
                    if (oneItemColletionToGetIdFrom.size() != 1) {
                        LOGGER.severe(
                                "Only one list should be present here. Id of the list is a key for yamlValues in it.");
                    }
                    Collection<IYamlStorable> itemsInGroup = getChildrenAndSkipMapLayer(firstItem);
                    recreatedYamlValues = createYamlStorableValues(itemsInGroup, firstItem.getYamlId());
                }
                recreatedYamlValues.forEach(yamlStorableValue -> {
                    childrenResultList.add(new YamlStorableList<>(id, Arrays.asList(yamlFromKey, yamlStorableValue),
                            flowStyle));
                });
            }

        }

        return new YamlStorableList<>(yamlToConvert.getYamlId(), childrenResultList, yamlToConvert.getYamlFlowStyle());
    }

    private static Collection<YamlStorableValue> createYamlStorableValues(Collection<IYamlStorable> itemsInGroup,
            String itemsId) {
        List<YamlStorableValue> childrenResultList = new ArrayList<>();

        for (IYamlStorable itemInGroup : itemsInGroup) {
            childrenResultList.add(new YamlStorableValue(itemsId, itemInGroup.getYamlValue()));
        }
        return childrenResultList;
    }

    private static Collection<YamlStorableValue> createYamlStorableValuesLegacy(
            Collection<IYamlStorable> itemsInGroup) {
        return CollectionsUtils.getInstancesOf(itemsInGroup, YamlStorableValue.class)
                .collect(CollectorsUtils.toList());
    }

    /**
     * Converts long form yaml into short. Second level items are grouped by the value of their child with id
     * thirdLevelGroupById; each of them must contain exactly 1 other value, otherwise a severe message is logged and
     * the conversion is aborted.
     *
     * @param yamlToConvert yaml to be converted
     * @param thirdLevelGroupById id of the subnode whose value is used for grouping
     * @return converted yaml, or the given yaml when nothing could be converted
     */
    public static IYamlStorable convertToShortForm(IYamlStorable yamlToConvert, String thirdLevelGroupById) {
        CollectionMap<String, YamlStorableValue> resultMap = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
        String thirdLevelId = null;
        Collection<IYamlStorable> secondLevelYamls = CollectionsUtils
                .getInstancesOf(yamlToConvert.getYamlChildren(), IYamlStorable.class).collect(CollectorsUtils.toList());
        if (!(secondLevelYamls.isEmpty())) {
            for (IYamlStorable secondLevelYaml : secondLevelYamls) {
                Collection<IYamlStorable> thirdLevelYamls = CollectionsUtils
                        .getInstancesOf(secondLevelYaml.getYamlChildren(), IYamlStorable.class)
                        .collect(CollectorsUtils.toList());
                if (!(thirdLevelYamls.isEmpty())) {
                    IYamlStorable yamlWithId = CollectionsUtils.findAny(thirdLevelYamls,
                            child -> child.getYamlId().equals(thirdLevelGroupById));
                    if (yamlWithId != null) {
                        thirdLevelYamls.remove(yamlWithId);
                        if (thirdLevelYamls.size() == 1) {
                            YamlStorableValue[] yamlValues = thirdLevelYamls.toArray(new YamlStorableValue[0]);
                            // no index out of bound exceptions
                            YamlStorableValue valueToStore = yamlValues[0];
                            String valueToStoreId = valueToStore.getYamlId();
                            if (thirdLevelId == null) {
                                thirdLevelId = valueToStoreId;
                            } else if (!(thirdLevelId.equals(valueToStoreId))) {
                                LOGGER.severe("Conversion of a yaml from long form to short form is possible only when"
                                        + " exactly 1 value is present in addition to a value defined by"
                                        + " 'thirdLevelGroupById'."
                                        + " Different IDs were identified in the process: [" + thirdLevelId + ", "
                                        + valueToStoreId + "].");
                                return yamlToConvert;
                            }
                            resultMap.add(yamlWithId.getYamlValue(), valueToStore);
                        } else {
                            LOGGER.severe("Conversion of a yaml from long form to short form is possible only when"
                                    + " exactly 1 value is present in addition to a value defined by"
                                    + " 'thirdLevelGroupById'");
                            return yamlToConvert;
                        }
                    }
                }
            }
        }

        if (!resultMap.isEmpty() && thirdLevelId != null) {
            List<IYamlStorable> resultList = new ArrayList<>();
            for (Map.Entry<String, Collection<YamlStorableValue>> entry : resultMap.entrySet()) {
                YamlStorableList<YamlStorableValue> thirdLevelList = new YamlStorableList<>(thirdLevelId,
                        entry.getValue(), Boolean.TRUE, false, true);
                resultList.add(new YamlStorableList<>(entry.getKey(), Arrays.asList(thirdLevelList), Boolean.FALSE,
                        false));
            }
            return new YamlStorableList<>(yamlToConvert.getYamlId(), resultList, yamlToConvert.getYamlFlowStyle());
        }
        return yamlToConvert;
    }

}
