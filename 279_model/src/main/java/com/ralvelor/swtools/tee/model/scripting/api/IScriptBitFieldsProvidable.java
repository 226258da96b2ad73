/*
 * Common contract for script configs that expose their register bit fields as a list.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;

public interface IScriptBitFieldsProvidable
{

    List<BitFieldInfo> getBitFieldsInfo();
    
}
