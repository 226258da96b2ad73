/*
 * Trust-model access rule that adds only constructors to AStorageTeeRwxAccessRule; the optional
 * security level goes unchanged to the parent constructor.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeRwxAccessRule;

public class RwxAccessRule extends AStorageTeeRwxAccessRule {

    public RwxAccessRule() {}

    public RwxAccessRule(@Nullable String securityLevel) {
        super(securityLevel);
    }

}
