/*
 * Works like the handler for ghs_fpu_set_sp_dp_neon, but initialisation attaches the "fpuSet" data
 * set ghs_fpu_set_sp_dp instead. onInit returns a ChangeResult holding one ContextChange for the
 * tag that carries that set; the parameter is always reported disabled, and edits and parsing
 * produce null.
 */
package com.ralvelor.s32ds.cle.arm.mbs.ghs;

import com.elnerix.s32ds.cross.core.model.IParameterHandler;
import com.elnerix.s32ds.cross.core.model.context.AbstractContext;
import com.elnerix.s32ds.cross.core.model.context.CProjectMasterContext;
import com.elnerix.s32ds.cross.core.model.context.ChangeResult;
import com.elnerix.s32ds.cross.core.model.context.ContextChange;
import com.elnerix.s32ds.cross.core.model.data.DataSet;
import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

import java.util.Arrays;

public class GHSFpuParameterHandler implements IParameterHandler {

    private static final String FLOAT_GHS_SET = "ghs_fpu_set_sp_dp";

    public boolean isEnabled(String tag, AbstractContext context) {
        return false;
    }

    public ChangeResult onInit(String tag, Object value, AbstractContext context) {
        ChangeResult changeResult = null;
        if (context instanceof CProjectMasterContext && value != null) {
            ModelRegistry registry = context.getRegistry();
            // A master context without a registry yields null before any ContextChange is built.
            if (registry == null)
                return null;
            ContextChange contextChange = new ContextChange(context, tag);
            DataSet set = registry.getDataSet("fpuSet", FLOAT_GHS_SET);
            contextChange.addDataSet(set);
            changeResult = new ChangeResult(Arrays.asList(new ContextChange[] { contextChange }));
        }
        return changeResult;
    }

    public ChangeResult onEdit(String tag, Object value, AbstractContext context) {
        // Edits never produce a change, so only the value seen at init has an effect.
        return null;
    }

    public Object parseValue(String tag, String value, AbstractContext context) {
        return null;
    }

}
