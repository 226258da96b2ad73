/*
 * Address and value sizes of a register setting; count size is 0 unless overridden.
 */
package com.ralvelor.swtools.dcd.model.settings;

public interface IRegisterSetting {
	int getAddressSize();

	int getValueSize();

	default int getCountSize() {
		return 0;
	}

}
