package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/**
 * Interface implemented by classes which can be converted to yaml storage format.
 */
public interface IYamlStorable {
    /**
     * Opening marker line for yaml settings kept inside a block comment. It starts with " * " so
     * it reads as an ordinary comment line. Any edit changes the exact text that surrounds the
     * settings.
     */
    @NonNull String YAML_CONFIG_BEGIN = " * TEXT BELOW IS USED AS SETTING FOR THE PINS TOOL *****************************";
    /**
     * Closing marker line paired with YAML_CONFIG_BEGIN. Like the opening marker, it starts with "
     * * " and is exact text, so both markers must change together.
     */
    @NonNull String YAML_CONFIG_END = " * BE CAREFUL MODIFYING THIS COMMENT - IT IS YAML SETTINGS FOR THE PINS TOOL ***";

    /**
     * Checks whether this item is a simple state (value) or more complex structure with children.
     *
     * @return true: simple state (no children, use getYamlValue())
     *         false: this item uses structure (use getYamlChildren())
     */
    boolean hasYamlState();

    /**
     * @return Identifier of the value in a yaml.
     */
    @NonNull String getYamlId();

    /**
     * @return The value of the yaml object. It has sense only in case a state is used.
     *         It throws an error if state is not used (hasYamlState()==false)
     */
    @NonNull String getYamlValue();

    /**
     * If possible, sets the state value.
     * 
     * @param value
     *            the value to set
     * @param errorMessage
     *            updated with error message if failed
     * @return true if set successfully, false if value unknown or the object has structure
     */
    boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage);

    /**
     * Checks whether this item has children.
     *
     * @return true if the object has structure (use getYamlChildrenStructure() to get it)
     *         false if object is simple state (has not yamlStructure)
     */
    boolean hasYamlChildrenStructure();

    /**
     * Returns the structure of the children in a way the children can be reordered.
     *
     * In case it is a flat structure, it contains nested collections with multiple sorted items:
     * { children={ {a, b}, {c}, {d, e} }}, it means the children of this collection are: a, b, c, d, e.
     *
     * In case a map is created:
     * { a: b, c: { d: e,f, g: { h: i}}, j: k }
     * The structure of the children will be:
     * { children = { { a }, {c, j} } }
     * That means these nested children are in their own mapping.
     * { a }, {c,j} are two groups which can freely reorder. {d,f}, {h} are also groups which can be reordered.
     * The i object is a state itself, so it does not have structure.
     * We want to have as less groups as possible. We don't want to have a: { children = {a} }.
     *
     * null is used if the object is simple state (has not yamlStructure)
     */
    @Nullable Collection<Collection<IYamlStorable>> getYamlChildrenStructure();

    /**
     * @return immutable collection of yaml object children for which storage is interested.
     *         null in case the object is a yaml state and has no yaml children (@see getYamlValue())
     */
    @Nullable Collection<? extends IYamlStorable> getYamlChildren();

    /**
     * If not null, force yaml flow style output.
     */
    @Nullable Boolean getYamlFlowStyle();
}
