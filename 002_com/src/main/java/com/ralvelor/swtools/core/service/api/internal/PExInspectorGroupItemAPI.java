/*
 * Exposes an inspector group item (a TGrupPrev) to scripts, adding child access on top of the
 * per-item API it inherits. getChildren wraps the group's child list in a list API bound to the
 * same script context. findChildByBaseSymbol looks up one child and converts it through
 * getPExInspectorItemAPI, which picks the API class through APITable.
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

/**
 * This api is for features available only for the group items (like container items in inspector tree).
 * An example is getChildren().
 */
public class PExInspectorGroupItemAPI extends PExInspectorItemAPI implements IPExInspectorGroupItemAPI {
    
    public PExInspectorGroupItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TGrupPrev grp){
        super(scriptContext, grp);
    }
    
    @Override
    @Nullable
    public IPExListInspectorItemsAPI getChildren() {
        // The cast holds because the only constructor takes a TGrupPrev; a null child list gives
        // null, not an empty list API.
        TInspList children = ((TGrupPrev) item).getChilds();
        if(children==null) {
            return null; 
        } else {
           return new PExListInspectorItemsAPI(getScriptContext(), children);
        }
    }
    
    @Override
    public boolean isGroupItem() {
        // Overrides the base class's false, so a group item reports itself as a group.
        return true;
    }
    
    @Override
    @Nullable
    public IPExInspectorItemAPI findChildByBaseSymbol(@NonNull String baseSymbol){
        // A missing child gives null here, and getPExInspectorItemAPI then returns null without
        // consulting APITable.
        TInspItem itm = (TInspItem) ((TGrupPrev) item).findChildByBaseSymbol(baseSymbol);
        IPExInspectorItemAPI itmAPI = PExInspectorItemAPI.getPExInspectorItemAPI(getScriptContext(), itm);
        if(itmAPI==null){
            return null;
        }else{
            return itmAPI;
        }
    }
}
