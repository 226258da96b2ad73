package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;

/** Interface to support the user-visible name of the model. The user name is shown to the user. */
public interface IUIName {

    /** @return The name that should be shown to the user for this model. */
    @NonNull
    public String getUIName();

}
