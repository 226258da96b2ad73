/*
 * Exposes an element's optional EncryptEnable setting for reading only; no setter is declared.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.apu_model.EncryptEnable;

public interface IElementWithEncryptEnable {

	@Nullable
	public EncryptEnable getEncryptEnable();
}
