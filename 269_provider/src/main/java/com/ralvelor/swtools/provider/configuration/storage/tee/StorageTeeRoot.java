package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

/**
 * <p>
 * Root element storage, which behaves like a Security peripheral.
 * </p>
 */
public class StorageTeeRoot extends StorageTeeSecurityPeripheralBase {

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // Wraps all peripheral output under a single "root" key instead of adding it to the parent
        // node directly.
        YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>("root", Boolean.FALSE); //$NON-NLS-1$
        super.fillYamlStorable(yamlStorable);
        yaml.addYamlChild(yamlStorable);
    }
}
