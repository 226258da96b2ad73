/*
 * Exposes a DomainId that implementations may return as null.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IDomainId {
    @Nullable
    DomainId getDomainId();
}
