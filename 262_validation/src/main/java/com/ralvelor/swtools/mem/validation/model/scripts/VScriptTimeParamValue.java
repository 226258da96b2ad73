/*
 * Adds an on/off state to a time parameter value. A new value starts disabled, and getValue
 * reports -1 until a value other than -1 is set. Setting -1 disables it but keeps the stored time,
 * which getTimeValue still returns.
 */
package com.ralvelor.swtools.mem.validation.model.scripts;

public class VScriptTimeParamValue extends VScriptParamValue {

	// boolean value specifies if the time parameter is used or not
	boolean enabledState;

	public VScriptTimeParamValue(VScriptParam param, Object value) {
		super( param, value );
		enabledState = false;
	}

	public VScriptTimeParamValue(VScriptTimeParamValue proto) {
		super(proto);
		this.enabledState = proto.enabledState;
	}

	@Override
	public Object getValue() {
		if(enabledState)
			return super.getValue();

		return new Integer(-1);
	}

	public Object getTimeValue(){
		return value;
	}

	@Override
	public void setValue(Object value) {
		if (new Integer(-1).equals(value)) {
			enabledState = false;
		} else {
			super.setValue(value);
			enabledState = true;
		}
	}

	public boolean isEnabled(){
		return enabledState;
	}
}
