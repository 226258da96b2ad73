package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IIdWithOptionalName extends IId, IName {

    @Override
    String getName();

    @Override
    void setName(@Nullable String name);

    /**
     * Sets the id and name together. As with setName, the name may be null.
     */
    void setIdName(String id, @Nullable String name);

    /**
     * @return name contained in this instance, but null if it is the same as id
     */
    @Nullable
    String getRawName();
}
