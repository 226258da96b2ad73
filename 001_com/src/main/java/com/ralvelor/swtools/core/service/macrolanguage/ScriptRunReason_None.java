package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.core.service.inspector.TInspItem;

/**
 * implementation for IScriptRunReason which returns null for all values (the reason is unknown)
 */
abstract class ScriptRunReason_None implements IScriptRunReason {

	/**
	 * Subclasses override only the getters their reason supplies; every other getter keeps
	 * answering null.
	 */
	@Override
	public TInspItem getChangedItemInstance() {
		return null;
	}

	@Override
	public String getPreviousItemTextValue() {
		return null;
	}

	@Override
	public String getSpecialSymbol() {
		return null;
	}

	@Override
	public String getSpecialSymbolValue() {
		return null;
	}

	@Override
	public String getChangedRegisterName() {
		return null;
	}

}
