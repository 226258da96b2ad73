/*
 * A script run reason that carries a special symbol and its value. The other getters keep the base
 * class's null answers; the one-argument constructor stores an empty value.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;

public class ScriptRunReason_SpecialSymbol extends ScriptRunReason_None {

	private @NonNull String specialSymbol;
	private @NonNull String specialSymbolValue;

	public ScriptRunReason_SpecialSymbol(@NonNull String specialSymbol, @NonNull String specialSymbolValue) {
		// The symbol must be non-null and non-empty, but this is checked only when assertions are
		// enabled.
		assert specialSymbol!=null&& !specialSymbol.isEmpty();
		assert specialSymbolValue!=null;
		this.specialSymbol = specialSymbol;
		this.specialSymbolValue = specialSymbolValue;
	}

	public ScriptRunReason_SpecialSymbol(@NonNull String specialSymbol) {
		// Delegates so that the value is never null.
		this(specialSymbol, "");
	}

	@Override
	public String getSpecialSymbol() {
		return specialSymbol;
	}

	@Override
	public String getSpecialSymbolValue() {
		return specialSymbolValue;
	}

}
