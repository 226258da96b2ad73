package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.Collection;

@NonNullByDefault
public interface IYamlConvertible {

    /**
     * Stores the state of this object into the given YAML.
     *
     * @param yaml YAML to optionally fill
     */
    void fillYamlStorable(IYamlStorable yaml);

    static void fillYamlStorable(IYamlStorable yaml, Collection<? extends IYamlConvertible> collectionToConvert) {
        collectionToConvert.forEach(c -> c.fillYamlStorable(yaml));
    }

    /**
     * Updates this object from the given YAML.
     *
     * @param yaml YAML to change model based on.
     * @return true if model (object) was changed
     */
    boolean updateFromYamlStorable(IYamlStorable yaml);

}
