/*
 * Describes a pins-model requirement by its requirement owner, an optional configuration strategy
 * string, and whether it is automatic.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

public interface IPinsModelRequirement {
    public @NonNull IReqOwner getOwner();

    public @Nullable String getCfgStrategy();

    public boolean isAutomatic();
}
