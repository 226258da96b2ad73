package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Definition to provide tool bar content
 */
public interface IToolbarContentProvider {

    /**
     * @return the function manager used to update the tool bar items
     */
    @NonNull
    IFunctionManager getFunctionManager();

}
