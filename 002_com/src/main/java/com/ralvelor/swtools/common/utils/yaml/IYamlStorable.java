/*
 * A node in a tree of YAML settings: each node has an id and either a scalar value (value nodes
 * report hasYamlState) or child nodes, plus an optional flow style. The two constants are fixed
 * marker lines placed around the YAML text.
 */
package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

public interface IYamlStorable {

    @NonNull
    public String YAML_CONFIG_BEGIN = " * TEXT BELOW IS USED AS SETTING FOR THE PINS TOOL *****************************";

    @NonNull
    public String YAML_CONFIG_END = " * BE CAREFUL MODIFYING THIS COMMENT - IT IS YAML SETTINGS FOR THE PINS TOOL ***";

    public boolean hasYamlState();

    public @NonNull String getYamlId();

    public @NonNull String getYamlValue();

    default int getValueAsInt() throws NumberFormatException {
        // Throws NumberFormatException for any value that is not a plain decimal int, e.g. "" or
        // "1.5".
        return Integer.parseInt(getYamlValue());
    }

    default boolean getValueAsBoolean() {
        // Never throws: only "true" in any letter case gives true, so "1" or "" give false.
        return Boolean.parseBoolean(getYamlValue());
    }

    public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage);

    public boolean hasYamlChildrenStructure();

    public @Nullable Collection<Collection<IYamlStorable>> getYamlChildrenStructure();

    public @Nullable Collection<@NonNull ? extends IYamlStorable> getYamlChildren();

    default boolean addYamlChild(IYamlStorable yaml) {
        return false;
    }

    public @Nullable Boolean getYamlFlowStyle();

    /**
     * If a list must be a sequence even lists having 1 item.
     */
    default boolean forceSequence() {
        return false;
    }

}
