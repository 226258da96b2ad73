/*
 * Interrupt settings of one config, split into masking and security bit-field providers, plus a
 * core id that may be null.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IScriptInterruptsConfig extends IScriptBitFieldsProvidable
{
    public IScriptBitFieldsProvidable getInterruptsMaskingConfig(); 
    public IScriptBitFieldsProvidable getInterruptsSecurityConfig();
    public @Nullable String getCore();
}
