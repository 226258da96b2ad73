package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;

/** Interface to support a description that should be shown to the user. */
public interface IDescription {

    /** @return A string that could be shown to the user. */
    @Nullable
    public String getDescription();

}
