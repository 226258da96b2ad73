/*
 * Wraps a list inspector item for scripts, adding a count of its children on top of the group item
 * behaviour it inherits.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.items.TListItem;
import com.ralvelor.swtools.core.service.macrolanguage.JavaScriptOutput;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorListItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

public class PExInspectorListItemAPI extends PExInspectorGroupItemAPI implements IPExInspectorListItemAPI {
    public PExInspectorListItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TListItem itm) {
        super(scriptContext, itm);
    }
    
    @Override
    public int getItemsCount() {
        // item is a protected field, so the type is checked again here; anything other than a
        // TListItem is reported and yields -1.
        if(item instanceof TListItem) {
            TListItem list = (TListItem) item;
            // The count is that of the item's child list, read fresh on each call.
            return list.getChilds().getCount();
        } else {
            JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() + " is not a list property.");
            return -1;
        }
    }
}
