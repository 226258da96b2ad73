/*
 * Attaches the "fpuSet" data set float_ghs_set to a master project context when its parameter is
 * initialised with a non-null value. Every other method answers with false or null, so the
 * parameter is never enabled, edits change nothing and text is not parsed into a value.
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

public class GHSFpuSngParameterHandler implements IParameterHandler{
	
	private static final String FLOAT_GHS_SET = "float_ghs_set";

	public boolean isEnabled(String tag, AbstractContext context) {
		return false;
	}

	public ChangeResult onInit(String tag, Object value, AbstractContext context) {
		 ChangeResult changeResult = null;
		 if(context instanceof CProjectMasterContext && value != null)
		    {
			 ModelRegistry registry = context.getRegistry();
		     if(registry == null)
				 return null;
		     ContextChange contextChange = new ContextChange(context, tag);
		     // The set is added as the registry returns it; for example, tag t yields one
		     // ContextChange(context, t) carrying float_ghs_set.
		     DataSet set = registry.getDataSet("fpuSet", FLOAT_GHS_SET);
               contextChange.addDataSet(set);
               changeResult = new ChangeResult(Arrays.asList(new ContextChange[] {contextChange}));
		    }
		return changeResult;
	}

	public ChangeResult onEdit(String tag, Object value, AbstractContext context) {
		return null;
	}

	public Object parseValue(String tag, String value, AbstractContext context) {
		// Parsing a stored string always gives null.
		return null;
	}

}
