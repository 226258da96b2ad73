/*
 * Looks up symbols and tracks renames for an inspector list tied to a component node. findLink
 * searches the component first, then the inherited lookup, and finally the global item list held
 * by PE_Sts. Renamed symbols go into a map that is created on first use and read back into a
 * caller's buffer. Clearing errors calls changedErrorText only when the error state actually
 * changed, and any item change also invalidates the component.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.HashMap;
import java.util.Map;

public class TCompntList extends TNodeList {

	protected Map<String, String> itemSymbolsRenamed; // repository for renamed symbols

	public TCompntList(final TCompPred Bean, final @NonNull TPE_Sts APE_Sts) {
		super(Bean, APE_Sts);
	}

	@Override
	public void Destroy() {
		itemSymbolsRenamed = null;
		super.Destroy();
	}

	@Override
	public TInspItem findLink(final String ASymbol) {
		// The literal symbol "NULL" resolves to no item, and no search is made.
		if ("NULL".contentEquals(ASymbol))
			return null;

		TInspItem Result = null;
		if (getBean() != null) {
			Result = (TInspItem) getBean().findBySymbol(ASymbol);
			if (Result == null)
				Result = super.findLink(ASymbol);
		} else Result = super.findLink(ASymbol);
		// The global list is reached only when neither the component nor the inherited lookup
		// found the symbol.
		if (Result == null) {
			final TInspList globalItemsList = PE_Sts.getGlobalItemList();
			Result = globalItemsList.findLink(ASymbol);
		}
		return Result;
	}

	@Override
	public void clearErrors() {
		// The error state is captured before clearing, so changedErrorText runs only if there were
		// errors to clear.
		final boolean WasError = this.containsAnyError();
		super.clearErrors();
		if (WasError) changedErrorText();
	}

	/**
	 * On a hit, the buffer is overwritten in place with the new symbol and true is returned. With
	 * no map or no entry, the buffer is left unchanged and false is returned.
	 */
	public boolean wasItemSymbolRenamed(final StringBuffer itemSymbol) {
		if (itemSymbolsRenamed == null) return false;
		final String newSymbol = itemSymbolsRenamed.get(itemSymbol.toString());
		if (newSymbol != null) {
			itemSymbol.setLength(0);
			itemSymbol.append(newSymbol);
			return true;
		}
		return false;
	}

	public void addItemSymbolRenamed(final String oldItemSymb, final String renamedTo) {
		if (itemSymbolsRenamed == null) itemSymbolsRenamed = new HashMap<String, String>();
		// The first mapping for an old symbol wins; a later one for the same key is logged and
		// dropped.
		if (itemSymbolsRenamed.containsKey(oldItemSymb)) {
			Utils_Console.logConsole_Internal("Renamed symbol duplicated: " + oldItemSymb);
			return;
		}
		itemSymbolsRenamed.put(oldItemSymb, renamedTo);
	}

	@Override
	public boolean clearErrors_KeepChg() {
		final boolean WasError = this.containsAnyError();
		final boolean Result = super.clearErrors_KeepChg();
		// XOR fires the notification only when the prior error state and the returned value
		// differ, for example true before and false returned.
		if (WasError ^ Result) changedErrorText();
		return Result;
	}

	public TCompnt getBean() {
		return (TCompnt) Node;
	}

	@Override
	public void itemChanged(final TInspItem item) {
		final TCompnt compnt = getBean();
		super.itemChanged(item);
		if (compnt != null) compnt.invalidateChg();
	}

}
