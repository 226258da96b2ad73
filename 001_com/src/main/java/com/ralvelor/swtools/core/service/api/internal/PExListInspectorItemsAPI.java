/*
 * Wraps an inspector item list for scripts, turning indexed access into item wrappers obtained
 * from APITable with this list's script context. If a parent component has been set on the list,
 * each wrapper handed out gets it as its explicit parent, overriding the one derived from the
 * item's owner.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExListInspectorItemsAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

public class PExListInspectorItemsAPI implements IPExListInspectorItemsAPI {

	@NonNull
	private TInspList list;
	
	@Nullable
	private IPExScriptContextSimpleAPI scriptContext;

	@Nullable
	protected PExComponentAPI parentComponent;

	PExListInspectorItemsAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TInspList list) {
		assert (list != null);
		this.list = list;
		this.scriptContext = scriptContext;
	}

	@Override
	public int count() {
		return list.getCount();
	}

	/**
	 * A null entry at the index gives null. The parent override applies only after
	 * setParentComponent was called on this list, and the cast assumes APITable returns a
	 * PExInspectorItemAPI.
	 */
	@Override
	public IPExInspectorItemAPI getItem(int index) {
		TInspItem itm = (TInspItem) list.getItem(index);
		
		if (itm == null) {
			return null;
		} else {
			IPExInspectorItemAPI itemAPI = APITable.getItemAPI(scriptContext, itm);
			PExComponentAPI parentAPI = getParentComponent();
			// use inherited parent component
			if (itemAPI != null && parentAPI != null) {
				((PExInspectorItemAPI)itemAPI).setParentComponent(parentAPI);
			}
			return itemAPI;
		}
	}

	public @Nullable PExComponentAPI getParentComponent() {
		return parentComponent;
	}
	
	public void setParentComponent(@NonNull PExComponentAPI parent){
		parentComponent = parent;
	}

}
