/*
 * Binds a parameter to a named default value and forwards a chosen value to that parameter's
 * applyConfiguration. The copy constructor keeps the name and value but attaches them to a
 * different parameter, such as one made by createCopy.
 */
package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.Nullable;

public class VParamValue {
	protected VParam param;
	protected String name;
	protected Object value;

	public VParamValue(final VParam _param, final String _name, final Object _value) {
		this.param = _param;
		this.name = _name;
		this.value = _value;
	}

	public VParamValue(final VParamValue proto, final VParam newParam) {
		this.param = newParam;
		this.name = proto.name;
		this.value = proto.value;
	}
	
	public void applyConfiguration(final boolean useDefaultValue, final @Nullable Object customValue,
			final boolean handleChanges, final boolean genCode) {
		if (useDefaultValue) {
			this.param.applyConfiguration(this.value, handleChanges, genCode);
		} else {
			// When the default is not used and no custom value is given, nothing is applied.
			if (customValue != null) {
				this.param.applyConfiguration(customValue, handleChanges, genCode);
			}
		}
	}

	public String getName() {
		return this.name;
	}

	public VParam getParam() {
		return this.param;
	}

	public Object getValue() {
		return this.value;
	}
}
