/*
 * Holds a CPU and an optional child list, so the peripheral tree can show a top node named after
 * the CPU type with children served by the content provider.
 */
package com.ralvelor.swtools.mux.view.peripherals;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.CPU;

import java.util.Collection;

public class RootPeripheralItemObject {

	private Collection<?> children;
	@NonNull
	private CPU cpu;
	
	public RootPeripheralItemObject(@NonNull CPU cpu) {
		this.cpu = cpu;
	}

	public void setChildren(@Nullable Collection<?> children) {
		this.children = children;
	}

	public @Nullable Collection<?> getChildren(){
		return this.children;
	}
	
	public @NonNull String getName() {
		// Wrapped in safeString to honour the non-null return.
		return UtilsText.safeString(this.cpu.getTypeForUI());
	}
}
