/*
 * Pairs a parameter description with its current value, which setValue can replace; the copy
 * constructor shares both the parameter and the value object with its source.
 */
package com.ralvelor.swtools.mem.validation.model.scripts;

public class VScriptParamValue {

	protected VScriptParam param;
	protected Object value;

	public VScriptParamValue(VScriptParam _param, Object _value) {
		this.param = _param;
		this.value = _value;
	}
	public VScriptParamValue(VScriptParamValue proto) {
		this.param = proto.param;
		this.value = proto.value;
	}

	public VScriptParam getParam() {
		return param;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object newValue) {
		this.value = newValue;
	}
}
