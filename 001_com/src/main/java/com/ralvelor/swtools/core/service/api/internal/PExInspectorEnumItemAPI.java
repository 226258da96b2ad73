/*
 * Script API for enumeration inspector items. Reads pass straight to the wrapped TEnumItem. Each
 * setter first checks the parent class's hasReadOnlyAccess; when access is read-only, it reports a
 * development error for the item and returns without changing it. The inherited item field is cast
 * on every call, so the wrapper holds only when built over a TEnumItem, which the constructor's
 * parameter type ensures.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.items.TEnumBoolItem_Pred;
import com.ralvelor.swtools.core.service.inspector.items.TEnumItem;
import com.ralvelor.swtools.core.service.macrolanguage.JavaScriptOutput;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithModifiableStatus;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorEnumItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

import java.util.ArrayList;
import java.util.List;

public class PExInspectorEnumItemAPI extends PExInspectorItemAPI implements IPExInspectorEnumItemAPI {

	public PExInspectorEnumItemAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext, @NonNull final TEnumItem itm) {
		super(scriptContext, itm);
	}

	@Override
	public int getIndex() {
		return ((TEnumItem) item).getIndex();
	}

	@Override
	public void setIndex(final int index) {
		// A rejected write does not throw. The script sees no change, and the message is reported
		// through JavaScriptOutput against this item.
		if (hasReadOnlyAccess()) {
			JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() +
					": not possible to set index from this type of script. Properties can be modified from CHG scripts only.");
			return;
		}

		((TEnumItem) item).setIndex(index);
	}

	/**
	 * Unlike the other setters, this one casts the item to TEnumBoolItem_Pred. On an enum item of
	 * any other type, it throws ClassCastException once the access check passes.
	 */
	@Override
	public void setIndexError(final int index, @NonNull final String error) {
		if (hasReadOnlyAccess()) {
			JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() +
					": not possible to set index error from this type of script. Properties can be modified from CHG scripts only.");
			return;
		}

		((TEnumBoolItem_Pred) item).setIndexError(index, error);
	}

	@Override
	public void setIndexWarning(final int index, @NonNull final String warning) {
		if (hasReadOnlyAccess()) {
			JavaScriptOutput.reportDevelopmentErrorForItem(item, item.getItemNameSymbol() +
					": not possible to set index warning from this type of script. Properties can be modified from CHG scripts only.");
			return;
		}

		((TEnumItem) item).setIndexWarning(index, warning);
	}

	@Override
	public int getItemsCount() {
		return ((TEnumItem) item).getItemsCount();
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull IPExInspectorDropDownValueWithModifiableStatus @NonNull [] getDropDownValuesWithStatus() {
		// The item's values are copied into a list typed by the interface before conversion. The
		// returned array is therefore new on each call, and changing the array does not change the
		// item's list.
		final List<IPExInspectorDropDownValueWithModifiableStatus> typedList =
				new ArrayList<>(((TEnumItem) item).getDropDownValuesWithModifiableStatus());
		return typedList.toArray(new IPExInspectorDropDownValueWithModifiableStatus[0]);
	}

}
