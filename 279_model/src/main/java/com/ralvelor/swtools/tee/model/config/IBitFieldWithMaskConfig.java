/*
 * Bit field config that also carries a MaskedFlag mask, read and replaced through a getter and a
 * setter.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;

public interface IBitFieldWithMaskConfig extends IBitFieldConfig {

	MaskedFlag getMask();
	void setMask(MaskedFlag mask);
}
