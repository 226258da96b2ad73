/*
 * Looks up property values by name; the result may be null.
 */
package com.ralvelor.swtools.provider.toolui;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IToolUiContext {

    @Nullable
    String getPropertyValue(String property);

}
