/*
 * Builds a parameter value of the class that fits the parameter: TIME parameters get a time value,
 * FILE parameters a file value, and every other type the plain value class. The copy form checks
 * the runtime class of the prototype, so a copy keeps its subclass and that subclass's extra
 * state.
 */
package com.ralvelor.swtools.mem.validation.model.scripts;

public class VScriptParamValueFactory {

	public static VScriptParamValue create(VScriptParam param, Object value) {
		switch (param.getType()) {
			case TIME:
				return new VScriptTimeParamValue( param, value );

			case FILE:
				return new VScriptFileParamValue( param, value );

			default:
				return new VScriptParamValue( param, value );
		}
	}

	public static VScriptParamValue create(VScriptParamValue proto) {
		if (proto instanceof VScriptTimeParamValue)
			return new VScriptTimeParamValue( (VScriptTimeParamValue) proto );

		if (proto instanceof VScriptFileParamValue)
			return new VScriptFileParamValue( (VScriptFileParamValue) proto );

		return new VScriptParamValue( proto );
	}

}
