/*
 * Bit-field provider that also exposes its underlying configs as an untyped list.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

import java.util.List;

public interface IScriptConfigsContainer extends IScriptBitFieldsProvidable
{

    List<?> getConfigs();
    
}
