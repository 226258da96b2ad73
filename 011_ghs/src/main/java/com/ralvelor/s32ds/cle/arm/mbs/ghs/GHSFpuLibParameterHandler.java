/*
 * Supplies, on project initialisation, the "fpuSet" data set named by FLOAT_GHS_SET: onInit
 * fetches it from the context's registry and returns it inside one ContextChange keyed by the tag.
 * The other three methods return fixed values: false, null and null.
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

public class GHSFpuLibParameterHandler implements IParameterHandler{
	
    /**
     * Data set name looked up under the "fpuSet" group; the other handlers here differ from this
     * one only in this string.
     */
    private static final String FLOAT_GHS_SET = "ghs_fpu_set_sp_dp_neon";
    
    public boolean isEnabled(String tag, AbstractContext context) {
        return false;
    }

    public ChangeResult onInit(String tag, Object value, AbstractContext context) {
        ChangeResult changeResult = null;
        // Any context that is not a CProjectMasterContext, or a null value, skips this block and
        // returns null, so no change is made.
        if (context instanceof CProjectMasterContext && value != null) {
            ModelRegistry registry = context.getRegistry();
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
        return null;
    }

    public Object parseValue(String tag, String value, AbstractContext context) {
        return null;
    }

}
