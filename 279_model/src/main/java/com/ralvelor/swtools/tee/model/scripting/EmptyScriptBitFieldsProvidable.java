/*
 * Supplies a bit-field source that always reports no bit fields, using the shared immutable empty
 * list.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.Collections;
import java.util.List;

public class EmptyScriptBitFieldsProvidable implements IScriptBitFieldsProvidable {
    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return Collections.emptyList();
    }
}
