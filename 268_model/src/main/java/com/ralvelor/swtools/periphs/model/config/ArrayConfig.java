/*
 * Gives the peripherals model its own ArrayConfig type without adding state or behavior. Each
 * constructor passes its arguments unchanged to the shared resource-tables ArrayConfig, to copy an
 * existing array, to build one around stored array settings, or to build one with an explicit
 * name.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

public class ArrayConfig extends com.ralvelor.swtools.resourcetables.model.config.ArrayConfig {
    public ArrayConfig(final ArrayConfig original) {
        super(original);
    }

    public ArrayConfig(final String id, final ISetting setting, final ChildContext parentContext,
            final StoragePeriphsArraySetting storageSetting, final ICommonMcu mcu) {
        super(id, setting, parentContext, storageSetting, mcu);
    }

    public ArrayConfig(final String id, final String name, final ISetting setting, final ChildContext parentContext,
            final ICommonMcu mcu) {
        super(id, name, setting, parentContext, mcu);
    }
}
