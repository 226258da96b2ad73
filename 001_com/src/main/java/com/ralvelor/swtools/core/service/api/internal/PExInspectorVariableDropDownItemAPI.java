/*
 * Wraps a drop-down inspector item for scripts, returning its selectable values together with
 * their status as a script-facing array.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithStatus;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;

import java.util.List;

public class PExInspectorVariableDropDownItemAPI extends PExInspectorItemAPI
		implements IPExInspectorDropDownItemAPI {

	public PExInspectorVariableDropDownItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TVrntItem itm) {
		super(scriptContext, itm);
	}

	@Override
	@NonNull
	public IPExInspectorDropDownValueWithStatus[] getDropDownValuesWithStatus() {
		// The item is expected to return a non-null list. The assert checks this only when
		// assertions are enabled.
		List<IInspectorDropDownValueAndStatus> dropDownList = ((TVrntItem) item)
				.getDropDownValuesWithStatus();
		assert (dropDownList != null);
		// Each element must also implement IPExInspectorDropDownValueWithStatus, or toArray throws
		// ArrayStoreException.
		return dropDownList.toArray(new IPExInspectorDropDownValueWithStatus[0]);
	}
}
