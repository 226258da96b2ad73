/*
 * Gives an optional operator that decides when content is disabled.
 */
package com.ralvelor.swtools.provider.toolui;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IToolUiWhen {

    @Nullable
    IToolUiConditionOperator getDisableContentWhen();

}
