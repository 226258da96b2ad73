/*
 * Script-facing wrapper for a group inspector item. It keeps all behaviour of the plain item
 * wrapper and adds access to the group's children, either as a wrapped list or by lookup on a base
 * symbol. Child wrappers carry the group's script context.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorGroupItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExListInspectorItemsAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

public class PExInspectorGroupItemAPI extends PExInspectorItemAPI implements IPExInspectorGroupItemAPI {

	public PExInspectorGroupItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TGrupPrev grp) {
		super(scriptContext, grp);
	}

	@Override
	public IPExListInspectorItemsAPI getChildren() {
		// The cast holds because the constructor only accepts a TGrupPrev. A group whose child
		// list is null yields null, not an empty list.
		TInspList children = ((TGrupPrev) item).FChilds;
		if (children == null) {
			return null;
		} else {
			return new PExListInspectorItemsAPI(getScriptContext(), children);
		}
	}

	@Override
	public boolean isGroupItem() {
		return true;
	}

	@Nullable
	@Override
	public IPExInspectorItemAPI findChildByBaseSymbol(@NonNull String baseSymbol) {
		// When no child matches, the factory receives null and returns null.
		IPExInspectorItemAPI inspItem = getPExInspectorItemAPI(
				this.getScriptContext(), 
				(TInspItem)((TGrupPrev)item).findChildByBaseSymbol(baseSymbol));
		if(inspItem == null)
			return null;
		else
			return inspItem;
	}

}
